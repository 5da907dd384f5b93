/*
 * Checks the ticker: the applet reaches 320 by 240, orange pixels appear, the pixel at (300, 200)
 * is black, and later frames differ from that capture.
 */
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import org.junit.Test;

public class aktuellTest {
    static int orange(BufferedImage img) {
        return AppletPage.count(img, 0xffba00);
    }

    @Test
    public void scrollsOrangeTextLeftOnBlack() throws Exception {
        try (AppletPage page = new AppletPage("082_part/aktuell.html")) {
            // The size is awaited first because the pixel read at (300, 200) needs a capture at
            // least that large.
            AppletPage.waitFor("the 320x240 ticker", () -> page.applet().getWidth() == 320 && page.applet().getHeight() == 240);
            AppletPage.waitFor("orange text", () -> orange(page.capture()) > 100);
            BufferedImage img = page.capture();
            assertTrue("black background", (img.getRGB(300, 200) & 0xffffff) == 0);
            AppletPage.waitFor("the text to scroll", () -> AppletPage.changed(img, page.capture()) > 100);
        }
    }
}
