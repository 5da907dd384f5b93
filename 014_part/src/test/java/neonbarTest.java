/*
 * Waits for the neonbar credit in the status line, for more than 50 distinct colours along row 10
 * and for the bar to scroll, then requires column 100 to match at rows 0 and 19.
 */
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.util.HashSet;
import java.util.Set;
import org.junit.Test;

public class neonbarTest {
    /**
     * Collects full ARGB values along row 10, without masking off alpha.
     */
    static int colours(BufferedImage img) {
        Set<Integer> seen = new HashSet<>();
        for (int x = 0; x < img.getWidth(); x++)
            seen.add(img.getRGB(x, 10));
        return seen.size();
    }

    @Test
    public void aBarOfWanderingColoursScrolls() throws Exception {
        try (AppletPage page = new AppletPage("014_part/neonbar.html")) {
            AppletPage.waitFor("the credit in the status line", () -> page.printed(
                    "showStatus Java Neonbar 1.0 by Sam Doe. Best viewed on high-color and true-color displays."));
            AppletPage.waitFor("a bar of many colours", () -> colours(page.capture()) > 50);
            BufferedImage before = page.capture();
            AppletPage.waitFor("the bar to scroll", () -> AppletPage.changed(before, page.capture()) > 100);
            BufferedImage img = page.capture();
            assertTrue("vertical lines", img.getRGB(100, 0) == img.getRGB(100, 19));
        }
    }
}
