/*
 * Waits for a frame that keeps the picture's colours and holds over 20 pixels of each of three
 * fixed greys, then for later frames to change by over 100.
 */
import java.awt.image.BufferedImage;
import org.junit.Test;

public class aipraiseTest {
    @Test
    public void raisesBlocksOfThePicture() throws Exception {
        try (AppletPage page = new AppletPage("075_part/aipraise.html")) {
            // a raised block shows a light top, a mid left side and a dark edge
            AppletPage.waitFor("raised blocks", () -> {
                BufferedImage f = page.capture();
                // All three greys must appear at once, so a frame showing only one face of the
                // blocks does not pass.
                return aipblossomTest.colours(f) > 200 && aipblossomTest.count(f, 0xFFDCDCDC) > 20
                        && aipblossomTest.count(f, 0xFFAAAAAA) > 20 && aipblossomTest.count(f, 0xFF787878) > 20;
            });
            BufferedImage before = page.capture();
            AppletPage.waitFor("the blocks to rise and fall", () -> AppletPage.changed(before, page.capture()) > 100);
        }
    }
}
