/*
 * Checks the BalloonSaver applet's size, waits for red balloons and for the picture to change,
 * then clicks and expects two credit lines in the status output.
 */
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import org.junit.Test;

public class BalloonSaverTest {
    /**
     * Counts only pixels of exactly 0xff2020, the balloons' red.
     */
    static int red(BufferedImage img) {
        return AppletPage.count(img, 0xff2020);
    }

    @Test
    public void balloonsRiseAndAClickShowsTheCreditLines() throws Exception {
        try (AppletPage page = new AppletPage("031_part/BalloonSaver.html")) {
            // The applet must measure exactly 240 by 165 pixels.
            assertTrue(page.applet().getWidth() == 240 && page.applet().getHeight() == 165);
            AppletPage.waitFor("balloons", () -> red(page.capture()) > 100);
            BufferedImage before = page.capture();
            AppletPage.waitFor("the balloons to rise", () -> AppletPage.changed(before, page.capture()) > 100);
            page.click(120, 80);
            AppletPage.waitFor("the credit lines", () -> page.printed("showStatus Copyright (C) 1996 Brightfield Labs.")
                    && page.printed("showStatus More Applets at http://www.brightfield.example/"));
        }
    }
}
