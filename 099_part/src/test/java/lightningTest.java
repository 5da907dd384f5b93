import java.awt.image.BufferedImage;
import org.junit.Test;

public class lightningTest {
    @Test
    public void aWhiteBoltFlashesOnTheDarkBlueSkyThenItGoesBlackAgain() throws Exception {
        try (AppletPage page = new AppletPage("099_part/lightning.html")) {
            AppletPage.waitFor("a black sky", () -> AppletPage.count(page.capture(), 0) == 100 * 100);
            AppletPage.waitFor("a white bolt on dark blue", () -> {
                BufferedImage img = page.capture();
                return AppletPage.count(img, 0x000041) > 5000 && AppletPage.count(img, 0xffffff) > 90;
            });
            AppletPage.waitFor("the sky dark again", () -> AppletPage.count(page.capture(), 0) == 100 * 100);
        }
    }
}
