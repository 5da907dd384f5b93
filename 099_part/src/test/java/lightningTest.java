import java.awt.image.BufferedImage;
import org.junit.Test;

public class lightningTest {
    static int count(BufferedImage img, int rgb) {
        int n = 0;
        for (int y = 0; y < img.getHeight(); y++)
            for (int x = 0; x < img.getWidth(); x++)
                if ((img.getRGB(x, y) & 0xffffff) == rgb) n++;
        return n;
    }

    @Test
    public void aWhiteBoltFlashesOnTheDarkBlueSkyThenItGoesBlackAgain() throws Exception {
        try (AppletPage page = new AppletPage("099_part/lightning.html")) {
            AppletPage.waitFor("a black sky", () -> count(page.capture(), 0) == 100 * 100);
            AppletPage.waitFor("a white bolt on dark blue", () -> {
                BufferedImage img = page.capture();
                return count(img, 0x000041) > 5000 && count(img, 0xffffff) > 90;
            });
            AppletPage.waitFor("the sky dark again", () -> count(page.capture(), 0) == 100 * 100);
        }
    }
}
