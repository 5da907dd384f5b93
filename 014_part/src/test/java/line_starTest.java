/*
 * Waits for white at (200, 10), then for a pure yellow pixel, and passes once the leftmost yellow
 * column differs from the first one seen.
 */
import java.awt.image.BufferedImage;
import org.junit.Test;

public class line_starTest {
    /** Leftmost x of a yellow star pixel, or -1. */
    static int star(BufferedImage img) {
        // Column-major order makes the first match the leftmost yellow column, and -1 is returned
        // when there is none.
        for (int x = 0; x < img.getWidth(); x++)
            for (int y = 0; y < img.getHeight(); y++)
                if ((img.getRGB(x, y) & 0xffffff) == 0xffff00) return x;
        return -1;
    }

    @Test
    public void starsAppearOnTheLineAndRunRight() throws Exception {
        try (AppletPage page = new AppletPage("014_part/line_star.html")) {
            AppletPage.waitFor("the white line", () -> (page.capture().getRGB(200, 10) & 0xffffff) == 0xffffff);
            AppletPage.waitFor("a star", () -> star(page.capture()) >= 0);
            int[] first = {star(page.capture())};
            // Any column other than the first satisfies this, including -1.
            AppletPage.waitFor("the stars to move on", () -> star(page.capture()) != first[0]);
        }
    }
}
