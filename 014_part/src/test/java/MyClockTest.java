/*
 * Loads the clock page and checks the applet is 200 by 232. It then waits for more than 10 pure
 * red pixels of the hand, and for a later capture to differ from a saved one by over 10.
 */
import static org.junit.Assert.assertEquals;

import java.awt.image.BufferedImage;
import org.junit.Test;

public class MyClockTest {
    static int red(BufferedImage img) {
        return AppletPage.count(img, 0xff0000);
    }

    @Test
    public void theSecondHandMoves() throws Exception {
        try (AppletPage page = new AppletPage("014_part/MyClock.html")) {
            assertEquals(new java.awt.Dimension(200, 232), page.applet().getSize());
            AppletPage.waitFor("the red hand", () -> red(page.capture()) > 10);
            BufferedImage before = page.capture();
            AppletPage.waitFor("the hand to move", () -> AppletPage.changed(before, page.capture()) > 10);
        }
    }
}
