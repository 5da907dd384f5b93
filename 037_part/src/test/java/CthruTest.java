/*
 * Checks that the Cthru applet shows a blue and yellow texture only inside the foreground's white
 * square and that the texture moves. Pixels outside the square must keep the colour 0x303030.
 */
import static org.junit.Assert.assertEquals;

import java.awt.image.BufferedImage;
import org.junit.Test;

public class CthruTest {
    /** What shows through the white square of the foreground picture. */
    static int[] square(BufferedImage img) {
        // Reads the 50 by 60 block at (125, 30) row by row, with scan width 50, into a new array
        // of 3000 pixels.
        return img.getRGB(125, 30, 50, 60, null, 0, 50);
    }

    static boolean texture(BufferedImage img) {
        int blue = 0, yellow = 0;
        for (int p : square(img)) {
            if ((p & 0xffffff) == 0x4080ff) blue++;
            if ((p & 0xffffff) == 0xffd040) yellow++;
        }
        // Each colour needs more than 500 of the 3000 pixels.
        return blue > 500 && yellow > 500;
    }

    @Test
    public void theTextureScrollsThroughTheSeeThroughColourOnly() throws Exception {
        try (AppletPage page = new AppletPage("037_part/Cthru.html")) {
            AppletPage.waitFor("the texture through the white parts", () -> texture(page.capture()));
            BufferedImage before = page.capture();
            AppletPage.waitFor("the texture to scroll", () -> {
                BufferedImage now = page.capture();
                // Comparing only the square's arrays ignores any change in the rest of the
                // picture.
                return texture(now) && !java.util.Arrays.equals(square(before), square(now));
            });
            BufferedImage now = page.capture();
            // Points (10, 10) and (100, 100) lie outside the square, so the texture must not reach
            // them.
            assertEquals(0x303030, now.getRGB(10, 10) & 0xffffff);
            assertEquals(0x303030, now.getRGB(100, 100) & 0xffffff);
        }
    }
}
