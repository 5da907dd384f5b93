/*
 * Checks that the applet draws its word in green, covers it with grey stripes when the mouse
 * enters, goes back to the plain word on a click, and then opens a link to the page's index.
 */
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import org.junit.Test;

public class GrayLinkTest {
    @Test
    public void stripesTheWordUnderTheMouseAndLinksOnAClick() throws Exception {
        try (AppletPage page = new AppletPage("044_part/GrayLink.html")) {
            AppletPage.waitFor("the green word", () -> AppletPage.count(page.capture(), 0x00ff00) > 20);
            // The enter event goes straight to the applet component, so it does not depend on a
            // real pointer position.
            AppletPage.mouse(page.applet(), MouseEvent.MOUSE_ENTERED, 60, 10);
            AppletPage.waitFor("grey stripes", () -> AppletPage.count(page.capture(), 0xc0c0c0) > 300);
            page.click(60, 10);
            AppletPage.waitFor("the plain word again", () -> AppletPage.count(page.capture(), 0xc0c0c0) == 0);
            // The server port is not fixed, so the prefix and the page path are matched separately
            // against the printed record.
            AppletPage.waitFor("the link", () -> page.printed("showDocument http://127.0.0.1:")
                    && page.viewer.printed.toString().contains("/044_part/index.html"));
        }
    }
}
