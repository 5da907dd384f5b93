/*
 * Checks that the tint applet recolours its picture while keeping its brightness, then keeps
 * changing; tinted compares each frame pixel by pixel with the decoded picture.
 */
import java.awt.image.BufferedImage;
import org.junit.Test;

public class aiptintTest {
    static int luma(int c) {
        // Weights red, green and blue by 30, 59 and 11 per hundred, so white gives 255 and pure
        // green 150.
        return (30 * (c >> 16 & 255) + 59 * (c >> 8 & 255) + 11 * (c & 255)) / 100;
    }

    /** Whether the frame keeps the picture's brightness while many pixels change colour. */
    static boolean tinted(BufferedImage picture, BufferedImage f) {
        int recoloured = 0;
        long lumaDiff = 0;
        for (int y = 0; y < 64; y++)
            for (int x = 0; x < 96; x++) {
                int p = picture.getRGB(x, y), c = f.getRGB(x, y);
                lumaDiff += Math.abs(luma(p) - luma(c));
                // A pixel counts as recoloured when its red and blue shifts add to over 40, e.g.
                // 25 and 20 give 45.
                if (Math.abs((p >> 16 & 255) - (c >> 16 & 255)) + Math.abs((p & 255) - (c & 255)) > 40) recoloured++;
            }
        // The luma limit means an average difference under 4 per pixel over the 96 by 64 area.
        return lumaDiff < 96 * 64 * 4 && recoloured > 1000;
    }

    @Test
    public void turnsThePicturesHues() throws Exception {
        BufferedImage picture = aipblossomTest.picture("078_part");
        try (AppletPage page = new AppletPage("078_part/aiptint.html")) {
            AppletPage.waitFor("the picture in other hues", () -> tinted(picture, page.capture()));
            BufferedImage before = page.capture();
            AppletPage.waitFor("the hues to turn on", () -> AppletPage.changed(before, page.capture()) > 1000);
        }
    }
}
