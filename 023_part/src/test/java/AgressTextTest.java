import java.awt.image.BufferedImage;
import org.junit.Test;

public class AgressTextTest {
    /** Yellow (text colour) pixels on the black background. */
    static int text(BufferedImage img, int x0, int x1) {
        return AppletPage.count(img.getSubimage(x0, 0, x1 - x0, img.getHeight()), p -> (p & 0xffff00) == 0xffff00);
    }

    static int text(BufferedImage img) {
        return text(img, 0, img.getWidth());
    }

    /** Full-size "Hello" centred in the 300 px width, not the left-aligned "No modification". */
    static boolean grown(AppletPage page) {
        BufferedImage img = page.capture();
        return text(img) > 400 && text(img, 0, 60) == 0;
    }

    @Test
    public void theWordGrowsAndStartsSmallAgain() throws Exception {
        try (AppletPage page = new AppletPage("023_part/AgressText.html")) {
            // at full size (near 40 pt) "Hello" lights several hundred pixels; when it restarts, few
            AppletPage.waitFor("the word near full size", () -> grown(page));
            AppletPage.waitFor("the word small again", () -> text(page.capture()) < 50);
            AppletPage.waitFor("the word grown again", () -> grown(page));
        }
    }
}
