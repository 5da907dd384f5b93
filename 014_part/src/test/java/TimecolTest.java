/*
 * Waits for black text pixels and takes the pixel at (1,1) as the background colour. It waits for
 * that pixel to change, then checks that black text is still drawn.
 */
import static org.junit.Assert.assertNotEquals;

import java.awt.image.BufferedImage;
import org.junit.Test;

public class TimecolTest {
    static int black(BufferedImage img) {
        // Counts pixels whose RGB, with alpha masked off, is zero.
        return AppletPage.count(img, p -> (p & 0xffffff) == 0);
    }

    @Test
    public void theTimeShowsOnABackgroundThatChangesEverySecond() throws Exception {
        try (AppletPage page = new AppletPage("014_part/Timecol.html")) {
            AppletPage.waitFor("the time in black", () -> black(page.capture()) > 50);
            int first = page.capture().getRGB(1, 1);
            AppletPage.waitFor("a new background", () -> page.capture().getRGB(1, 1) != first);
            assertNotEquals(0, black(page.capture()));
        }
    }
}
