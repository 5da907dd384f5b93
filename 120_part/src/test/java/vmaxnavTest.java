/*
 * Checks the vmaxnav tree menu. The test waits for the tiled background, clicks the Products
 * folder in row 1 to open it, and hovers over Widgets in row 2. There it must see the 0x80ff00
 * highlight and the status, see the highlight go when the pointer leaves, and get the link on a
 * click. Rows are spaced by the height of an Arial bold 12 font.
 */
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.net.URL;
import org.junit.Test;

public class vmaxnavTest {
    static int active(BufferedImage img) {
        // Number of pixels in the highlight colour 0x80ff00.
        return AppletPage.count(img, 0x80ff00);
    }

    @Test
    public void foldersOpenHoverHighlightsAndLabelsLink() throws Exception {
        try (AppletPage page = new AppletPage("120_part/vmaxnav.html")) {
            // rows are one font height (FONT "Arial 1 12") apart; over http it is unregistered, so
            // row 0 is the "Unregistered applet" banner, then Products (closed) and About
            int fh = page.applet().getFontMetrics(new Font("Arial", 1, 12)).getHeight();
            // The background is seen once (190, 240) differs from the pixel 9 px to its right or 9
            // px below.
            AppletPage.waitFor("the menu over the tiled background", () -> {
                BufferedImage img = page.capture();
                return (img.getRGB(190, 240) & 0xffffff) != (img.getRGB(199, 240) & 0xffffff)
                        || (img.getRGB(190, 240) & 0xffffff) != (img.getRGB(190, 249) & 0xffffff);
            });
            // Clicks the centre of row 1, which is Products; with fh 15 this is (22, 22).
            page.click(fh + fh / 2, fh + fh / 2);
            // Centre of row 2, which is Widgets after Products opens; with fh 15 this is 37.
            int widgets = 2 * fh + fh / 2;
            page.move(3 * fh + 10, widgets);
            AppletPage.waitFor("Widgets lit, its link in the status", () -> active(page.capture()) > 20
                    && page.printed("showStatus widgets.html"));
            // MOUSE_EXITED is sent at x 300 on the same row, so the highlight must clear without a
            // move.
            AppletPage.mouse(page.applet(), MouseEvent.MOUSE_EXITED, 300, widgets);
            AppletPage.waitFor("the highlight gone when the pointer leaves", () -> active(page.capture()) == 0);
            page.click(3 * fh + 10, widgets);
            // The link resolves against the page URL and opens in _self.
            String link = "showDocument " + new URL(page.viewer.page, "widgets.html") + " _self";
            AppletPage.waitFor("the link opened", () -> page.printed(link));
        }
    }
}
