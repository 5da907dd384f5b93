/*
 * Waits for BackgroundReady and a light tile, then checks samples 10 pixels apart against a
 * checkerboard. An even (x/10 + y/10) gives 0xc0d0f0 and an odd one gives 0x4060a0. For example,
 * (185,85) gives 18+8=26, which is even, so it is light.
 */
import static org.junit.Assert.assertEquals;

import java.awt.image.BufferedImage;
import org.junit.Test;

public class TransparentTest {
    @Test
    public void tilesThePagesBackgroundImage() throws Exception {
        try (AppletPage page = new AppletPage("014_part/Transparent.html")) {
            AppletPage.waitFor("init done", () -> ((Transparent) page.applet()).BackgroundReady);
            AppletPage.waitFor("the tiles", () -> (page.capture().getRGB(185, 85) & 0xffffff) == 0xc0d0f0);
            BufferedImage img = page.capture();
            for (int x = 5; x < 200; x += 10)
                for (int y = 5; y < 100; y += 10)
                    assertEquals(x + "," + y, (x / 10 + y / 10) % 2 == 0 ? 0xc0d0f0 : 0x4060a0, img.getRGB(x, y) & 0xffffff);
            org.junit.Assert.assertTrue(page.printed("showStatus Waiting for background loading..."));
        }
    }
}
