/*
 * Checks a red title with a highlight sweeping over it. A capture must hold both plain red pixels
 * and brightened ones, and a later capture must differ from it in more than 50 pixels.
 */
import java.awt.image.BufferedImage;
import org.junit.Test;

public class hilitetitleTest {
    /** Pixels of the red title lit up by the sweeping square: red with green and blue added. */
    static int lit(BufferedImage img) {
        // A pixel counts only if red is above 200 and green and blue are each above 40, so pure
        // 0xff0000 pixels are left out.
        return AppletPage.count(img, p -> (p >> 16 & 0xff) > 200 && (p >> 8 & 0xff) > 40 && (p & 0xff) > 40);
    }

    static int red(BufferedImage img) {
        return AppletPage.count(img, 0xff0000);
    }

    @Test
    public void sweepsAHighlightAcrossTheRedTitle() throws Exception {
        try (AppletPage page = new AppletPage("093_part/hilitetitle.html")) {
            AppletPage.waitFor("the red title with a lit patch", () -> {
                BufferedImage img = page.capture();
                return red(img) > 50 && lit(img) > 10;
            });
            BufferedImage before = page.capture();
            AppletPage.waitFor("the highlight to move", () -> AppletPage.changed(before, page.capture()) > 50);
        }
    }
}
