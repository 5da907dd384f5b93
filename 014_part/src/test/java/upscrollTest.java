/*
 * Waits for bright text between rows 60 and 110, times how long its top row takes to rise 10
 * pixels, and requires at least 400 ms. The top of column 100 must end up black or low in blue.
 */
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import org.junit.Test;

public class upscrollTest {
    /** Top row holding bright text, or -1. */
    static int top(BufferedImage img) {
        for (int y = 0; y < img.getHeight(); y++)
            for (int x = 0; x < img.getWidth(); x++)
                if (((img.getRGB(x, y) >> 16) & 0xff) > 0x60) return y;
        return -1;
    }

    @Test
    public void theLinesScrollUpOnePixelPerFrame() throws Exception {
        try (AppletPage page = new AppletPage("014_part/upscroll.html")) {
            AppletPage.waitFor("a line in the middle", () -> {
                int y = top(page.capture());
                return y > 60 && y < 110;
            });
            long start = System.currentTimeMillis();
            int y0 = top(page.capture());
            AppletPage.waitFor("the line 10 px higher", () -> {
                int y = top(page.capture());
                return y >= 0 && y <= y0 - 10;
            });
            long took = System.currentTimeMillis() - start;
            // At one pixel per 60 ms frame, 10 px take about 600 ms; the check only asks for 400.
            assertTrue("10 px at 60 ms a frame took " + took + " ms", took >= 400);
            BufferedImage img = page.capture();
            assertTrue("faded to the background at the top", (img.getRGB(100, 0) & 0xffffff) == 0x000000 || (img.getRGB(100, 0) & 0xff) <= 0x80);
        }
    }
}
