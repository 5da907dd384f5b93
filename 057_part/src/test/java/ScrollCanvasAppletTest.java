/*
 * Finds the left edge of a red block on row 50 and checks that this edge moves to a smaller x
 * while it is still on screen.
 */
import java.awt.image.BufferedImage;
import org.junit.Test;

public class ScrollCanvasAppletTest {
    /** Leftmost column of the red block on row 50, or -1. */
    static int red(BufferedImage img) {
        for (int x = 0; x < img.getWidth(); x++)
            if ((img.getRGB(x, 50) & 0xffffff) == 0xff0000 && (x == 0 || (img.getRGB(x - 1, 50) & 0xffffff) != 0xff0000))
                return x;
        return -1;
    }

    @Test
    public void scrollsTheImageLeft() throws Exception {
        try (AppletPage page = new AppletPage("057_part/ScrollCanvasApplet.html")) {
            // Requiring a value above 0 means an edge found at column 0 counts as not yet shown,
            // which leaves room to see it move left.
            AppletPage.waitFor("the image", () -> red(page.capture()) > 0);
            int start = red(page.capture());
            AppletPage.waitFor("the image to move left", () -> {
                int now = red(page.capture());
                // The edge must still be found on screen (above 0) and must lie left of where it
                // started.
                return now > 0 && now < start;
            });
        }
    }
}
