import java.awt.image.BufferedImage;
import org.junit.Test;

public class WaveTest {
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
    public void wavesThePictureAndAClickStopsAndStartsIt() throws Exception {
        try (AppletPage page = new AppletPage("063_part/Wave.html")) {
            AppletPage.waitFor("the wave", () -> !still(page));
            page.click(50, 50);
            AppletPage.waitFor("the wave to stop", () -> still(page));
            page.click(50, 50);
            AppletPage.waitFor("the wave to go on", () -> !still(page));
        }
    }
}
