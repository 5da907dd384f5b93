import java.awt.image.BufferedImage;
import org.junit.Test;

public class HawkRayTest {
    static boolean still(AppletPage page) {
        BufferedImage a = page.capture();
        try {
            Thread.sleep(400);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        return AppletPage.changed(a, page.capture()) == 0;
    }

    @Test
    public void fliesOverTheGroundAndAClickPausesIt() throws Exception {
        try (AppletPage page = new AppletPage("047_part/HawkRay.html")) {
            AppletPage.waitFor("the flight", () -> !still(page));
            page.click(100, 50);
            AppletPage.waitFor("the flight to pause", () -> still(page));
            page.click(100, 50);
            AppletPage.waitFor("the flight to go on", () -> !still(page));
        }
    }
}
