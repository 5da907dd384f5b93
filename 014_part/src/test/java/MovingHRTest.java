/*
 * Follows the MovingHR applet's blue runner through screen captures. The test waits for the runner
 * in the left half and checks that it is centred on the applet's hr rectangle. It then waits for
 * the runner past x 250 and back below x 100, and finally counts pure red pixels for the balls.
 */
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import org.junit.Test;

public class MovingHRTest {
    /** Bounds of the blue runner, or null. */
    static Rectangle runner(BufferedImage img) {
        // Grows a rectangle from the first pure blue pixel over every later one. The 0xffffff mask
        // drops alpha so only RGB is compared. The result is null when no pixel is blue, and the
        // waits treat that as not yet.
        Rectangle r = null;
        for (int y = 0; y < img.getHeight(); y++)
            for (int x = 0; x < img.getWidth(); x++)
                if ((img.getRGB(x, y) & 0xffffff) == 0x0000ff) {
                    if (r == null) r = new Rectangle(x, y, 1, 1);
                    else r.add(x, y);
                }
        return r;
    }

    @Test
    public void theRunnerRunsAlongTheBarAndComesRoundAgain() throws Exception {
        try (AppletPage page = new AppletPage("014_part/MovingHR.html")) {
            AppletPage.waitFor("the runner in the left half", () -> {
                Rectangle r = runner(page.capture());
                return r != null && r.x > 20 && r.x < 150;
            });
            Rectangle r = runner(page.capture());
            // Vertical middle of hr: for y 100 and height 10 the bar is at 105, so the runner's
            // centre must lie between 103 and 107.
            int bar = ((MovingHR) page.applet()).hr.y + ((MovingHR) page.applet()).hr.height / 2;
            assertTrue(r + " centred on the bar at " + bar, Math.abs(r.y + r.height / 2 - bar) <= 2);
            AppletPage.waitFor("the runner in the right half", () -> {
                Rectangle now = runner(page.capture());
                return now != null && now.x > 250;
            });
            // Reaching the right half and then coming back below 100 shows the runner comes round
            // again rather than stopping at the end.
            AppletPage.waitFor("the runner back at the left", () -> {
                Rectangle now = runner(page.capture());
                return now != null && now.x < 100;
            });
            BufferedImage img = page.capture();
            int red = 0;
            for (int y = 0; y < img.getHeight(); y++)
                for (int x = 0; x < img.getWidth(); x++)
                    if ((img.getRGB(x, y) & 0xffffff) == 0xff0000) red++;
            assertTrue("the swinging and waving balls", red > 100);
        }
    }
}
