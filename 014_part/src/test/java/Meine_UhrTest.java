/*
 * Loads the clock applet page, checks its 120 by 36 size, and waits for the red segments to appear
 * and then for a later capture to differ from a saved one, which shows the seconds ticking.
 */
import static org.junit.Assert.assertEquals;

import java.awt.image.BufferedImage;
import org.junit.Test;

public class Meine_UhrTest {
    static int red(BufferedImage img) {
        return AppletPage.count(img, 0xff0000);
    }

    @Test
    public void redLedDigitsTickEverySecond() throws Exception {
        try (AppletPage page = new AppletPage("014_part/Meine_Uhr.html")) {
            assertEquals(120, page.applet().getWidth());
            assertEquals(36, page.applet().getHeight());
            // More than 50 pixels by AppletPage.count for pure red are taken to mean the digits
            // are drawn.
            AppletPage.waitFor("red segments", () -> red(page.capture()) > 50);
            BufferedImage before = page.capture();
            AppletPage.waitFor("the seconds to change", () -> AppletPage.changed(before, page.capture()) > 10);
        }
    }
}
