import java.awt.event.MouseEvent;
import org.junit.Test;

public class GrowButtonTest {
    static boolean shows(AppletPage page, int rgb) {
        return (page.capture().getRGB(50, 20) & 0xffffff) == rgb;
    }

    @Test
    public void changesImageOverAndPressedAndLinksOnRelease() throws Exception {
        try (AppletPage page = new AppletPage("046_part/GrowButton.html")) {
            AppletPage.mouse(page.applet(), MouseEvent.MOUSE_ENTERED, 50, 20);
            AppletPage.waitFor("the hover image", () -> shows(page, 0xffff00));
            AppletPage.waitFor("the link in the status", () -> page.printed("showStatus http://example.org/"));
            AppletPage.mouse(page.applet(), MouseEvent.MOUSE_PRESSED, 50, 20);
            AppletPage.waitFor("the pressed image", () -> shows(page, 0xff0000));
            AppletPage.mouse(page.applet(), MouseEvent.MOUSE_RELEASED, 50, 20);
            AppletPage.waitFor("the link", () -> page.printed("showDocument http://example.org/ _blank"));
        }
    }
}
