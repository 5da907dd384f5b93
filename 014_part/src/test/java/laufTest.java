/*
 * Checks that the lauf applet's blue text moves more than 10 pixels left of where it was first
 * seen, samples the black border at two points, and expects a pointer entering the applet to show
 * the text as status.
 */
import static org.junit.Assert.assertTrue;

import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import org.junit.Test;

public class laufTest {
    /** Leftmost x of a blue text pixel, or -1. */
    static int textLeft(BufferedImage img) {
        // Scans column by column, so the first hit is the leftmost one. The two top and two bottom
        // rows are not searched.
        for (int x = 0; x < img.getWidth(); x++)
            for (int y = 2; y < img.getHeight() - 2; y++)
                if ((img.getRGB(x, y) & 0xffffff) == 0x0000ff) return x;
        return -1;
    }

    @Test
    public void theTextRunsLeftAndPointingShowsIt() throws Exception {
        try (AppletPage page = new AppletPage("014_part/lauf.html")) {
            AppletPage.waitFor("the blue text inside the frame", () -> textLeft(page.capture()) > 0);
            int[] first = {textLeft(page.capture())};
            AppletPage.waitFor("the text further left", () -> {
                int x = textLeft(page.capture());
                // The x >= 0 test keeps a capture with no blue pixel, where textLeft returns -1,
                // from passing the less-than check.
                return x >= 0 && x < first[0] - 10;
            });
            BufferedImage img = page.capture();
            assertTrue("black border", (img.getRGB(0, 20) & 0xffffff) == 0 && (img.getRGB(150, 39) & 0xffffff) == 0);
            AppletPage.mouse(page.applet(), MouseEvent.MOUSE_ENTERED, 10, 10);
            AppletPage.waitFor("the text in the status line", () -> page.printed("showStatus Hello world"));
        }
    }
}
