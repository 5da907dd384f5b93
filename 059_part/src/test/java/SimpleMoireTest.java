/*
 * Waits for a non-black pattern of more than 1000 pixels, then for the pattern to change by more
 * than 1000 against a baseline.
 */
import java.awt.image.BufferedImage;
import org.junit.Test;

public class SimpleMoireTest {
    static int grey(BufferedImage img) {
        // Every pixel that is not pure black counts, whatever its shade.
        return AppletPage.count(img, p -> (p & 0xffffff) != 0);
    }

    @Test
    public void growsAMoirePattern() throws Exception {
        try (AppletPage page = new AppletPage("059_part/SimpleMoire.html")) {
            AppletPage.waitFor("a grey pattern", () -> grey(page.capture()) > 1000);
            BufferedImage before = page.capture();
            AppletPage.waitFor("the pattern to grow", () -> AppletPage.changed(before, page.capture()) > 1000);
        }
    }
}
