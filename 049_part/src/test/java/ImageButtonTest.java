import java.awt.event.MouseEvent;
import org.junit.Test;

public class ImageButtonTest {
    static boolean shows(AppletPage page, int rgb) {
        return (page.capture().getRGB(50, 20) & 0xffffff) == rgb;
    }

    @Test
    public void changesImageOverAndPressedAndLinksOnRelease() throws Exception {
        try (AppletPage page = new AppletPage("049_part/ImageButton.html")) {
            AppletPage.waitFor("the up image", () -> shows(page, 0x808080));
            AppletPage.mouse(page.applet(), MouseEvent.MOUSE_ENTERED, 50, 20);
            AppletPage.waitFor("the over image", () -> shows(page, 0xffff00));
            AppletPage.waitFor("the link in the status", () -> page.printed("showStatus http://example.org/"));
            AppletPage.mouse(page.applet(), MouseEvent.MOUSE_PRESSED, 50, 20);
            AppletPage.waitFor("the down image", () -> shows(page, 0xff0000));
            AppletPage.mouse(page.applet(), MouseEvent.MOUSE_RELEASED, 50, 20);
            AppletPage.waitFor("the link", () -> page.printed("showDocument http://example.org/ _blank"));
        }
    }
}
