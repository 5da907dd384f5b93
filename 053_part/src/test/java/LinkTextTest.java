/*
 * Follows the link text through its three looks by sampling the corner pixel: white when normal,
 * yellow when the mouse enters and red when pressed. The release then opens the link in _self.
 */
import java.awt.event.MouseEvent;
import org.junit.Test;

public class LinkTextTest {
    static boolean shows(AppletPage page, int rgb) {
        // The corner pixel at (2, 2) serves as the sample of the applet's background colour for
        // each state.
        return (page.capture().getRGB(2, 2) & 0xffffff) == rgb;
    }

    @Test
    public void highlightsPressesAndOpensTheLink() throws Exception {
        try (AppletPage page = new AppletPage("053_part/LinkText.html")) {
            AppletPage.waitFor("the normal look", () -> shows(page, 0xffffff));
            AppletPage.mouse(page.applet(), MouseEvent.MOUSE_ENTERED, 50, 20);
            AppletPage.waitFor("the highlighted look", () -> shows(page, 0xffff00));
            AppletPage.mouse(page.applet(), MouseEvent.MOUSE_PRESSED, 50, 20);
            AppletPage.waitFor("the clicked look", () -> shows(page, 0xff0000));
            AppletPage.mouse(page.applet(), MouseEvent.MOUSE_RELEASED, 50, 20);
            AppletPage.waitFor("the link", () -> page.printed("showDocument http://example.org/ _self"));
        }
    }
}
