/*
 * Waits for red on row 29 of the wavebar, checks at six columns that red is 0 on row 0 and 255 on
 * row 29, and waits for more than 1000 pixels to change. It then expects a status hint on pointer
 * entry and a page opened by a click.
 */
import static org.junit.Assert.assertEquals;

import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import org.junit.Test;

public class wavebarTest {
    @Test
    public void wavesRunOverARedGradientAndAClickOpensItsPage() throws Exception {
        try (AppletPage page = new AppletPage("014_part/wavebar.html")) {
            AppletPage.waitFor("the bar drawn", () -> (page.capture().getRGB(150, 29) >> 16 & 0xff) > 0);
            BufferedImage img = page.capture();
            for (int x = 0; x < 300; x += 50) {
                // In getRGB(...) >> 16 & 0xff the shift binds tighter than &, so the result is the
                // red channel.
                assertEquals("no red at the top", 0, img.getRGB(x, 0) >> 16 & 0xff);
                assertEquals("full red on the last row", 255, img.getRGB(x, 29) >> 16 & 0xff);
            }
            AppletPage.waitFor("the waves to move", () -> AppletPage.changed(img, page.capture()) > 1000);
            AppletPage.mouse(page.applet(), MouseEvent.MOUSE_ENTERED, 10, 10);
            AppletPage.waitFor("the hint", () -> page.printed("showStatus Click for info on Wave Bar 1.21"));
            page.click(10, 10);
            AppletPage.waitFor("its page", () -> page.printed("showDocument http://wavebar.example/wavebar/index.html?1.21 WAVEBAR"));
        }
    }
}
