/*
 * Checks that the emboss applet draws its picture as a grey relief with over 20 shades, then that
 * later frames change as the light turns; grey tests every pixel.
 */
import java.awt.image.BufferedImage;
import org.junit.Test;

public class aipembossTest {
    static boolean grey(BufferedImage img) {
        for (int y = 0; y < img.getHeight(); y++)
            for (int x = 0; x < img.getWidth(); x++) {
                int c = img.getRGB(x, y);
                // A pixel counts as grey only when its red and green each equal its blue, so
                // 0x808080 passes while 0x808081 fails.
                if ((c >> 16 & 255) != (c & 255) || (c >> 8 & 255) != (c & 255)) return false;
            }
        return true;
    }

    @Test
    public void embossesThePictureInGreyAsTheLightTurns() throws Exception {
        try (AppletPage page = new AppletPage("067_part/aipemboss.html")) {
            AppletPage.waitFor("a grey relief", () -> {
                BufferedImage f = page.capture();
                return grey(f) && aipblossomTest.colours(f) > 20;
            });
            BufferedImage before = page.capture();
            AppletPage.waitFor("the light to turn", () -> AppletPage.changed(before, page.capture()) > 1000);
        }
    }
}
