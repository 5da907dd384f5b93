/*
 * Checks a menu button. On mouse entry it must show its link in the status, a grey face, yellow
 * icon pixels and blue text. A click must open the link, and an exit must bring back black text.
 */
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.net.URL;
import org.junit.Test;

public class menubuttonTest {
    @Test
    public void lightsUpOnEnterAndLinksOnClick() throws Exception {
        try (AppletPage page = new AppletPage("102_part/menubutton.html")) {
            AppletPage.mouse(page.applet(), MouseEvent.MOUSE_ENTERED, 60, 15);
            // The expected text is index.html resolved against the page URL, the absolute form the
            // status is matched against.
            String status = "showStatus " + new URL(page.viewer.page, "index.html");
            AppletPage.waitFor("the link in the status", () -> page.printed(status));
            AppletPage.waitFor("the grey button, its icon and the text in the active colour", () -> {
                BufferedImage img = page.capture();
                return AppletPage.count(img, 0xc0c0c0) > 1000 && AppletPage.count(img, 0xffff00) > 10 && AppletPage.count(img, 0x0000ff) > 10;
            });
            page.click(60, 15);
            String link = "showDocument " + new URL(page.viewer.page, "index.html") + " _self";
            AppletPage.waitFor("the link opened", () -> page.printed(link));
            AppletPage.mouse(page.applet(), MouseEvent.MOUSE_EXITED, 200, 15);
            // No blue pixels and some black ones mean the text is back in the passive colour.
            AppletPage.waitFor("the passive colour again", () -> AppletPage.count(page.capture(), 0x0000ff) == 0
                    && AppletPage.count(page.capture(), 0x000000) > 10);
        }
    }
}
