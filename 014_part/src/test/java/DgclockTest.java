/*
 * Checks a digital clock. It waits for the green digits and watches the 14x9 seconds region at
 * (79,4) change. It hovers to get the version status, then clicks to stop the clock, after which
 * the region must stay unchanged for 2.5 seconds. A second click starts the clock again.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import org.junit.Test;

public class DgclockTest {
    /** the small seconds digits, right of the minutes */
    static BufferedImage seconds(AppletPage page) {
        return page.capture().getSubimage(79, 4, 14, 9);
    }

    static int green(BufferedImage img) {
        // A pixel counts as digit green when its green channel exceeds 0x80.
        return AppletPage.count(img, p -> (p & 0x00ff00) > 0x008000);
    }

    @Test
    public void showsTheTimeAndAClickStopsAndRestartsIt() throws Exception {
        try (AppletPage page = new AppletPage("014_part/Dgclock.html")) {
            AppletPage.waitFor("the digits", () -> green(page.capture()) > 100);
            BufferedImage s = seconds(page);
            AppletPage.waitFor("the seconds to tick", () -> AppletPage.changed(s, seconds(page)) > 0);
            page.move(50, 15);
            AppletPage.waitFor("the version in the status line", () -> page.printed("showStatus Dgclock 2.1 by author@example.com"));
            page.click(50, 15);
            // The half-second pause lets a tick already under way land before the stopped frame is
            // captured.
            Thread.sleep(500);
            BufferedImage stopped = seconds(page);
            // 2.5 seconds spans at least two ticks of the seconds, so a running clock would have
            // changed the digits.
            Thread.sleep(2500);
            assertEquals("stopped clock", 0, AppletPage.changed(stopped, seconds(page)));
            page.click(50, 15);
            AppletPage.waitFor("the clock to go on", () -> AppletPage.changed(stopped, seconds(page)) > 0);
        }
    }
}
