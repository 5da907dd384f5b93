/*
 * Without a registration code the starmenu applet must draw a yellow-on-black notice and ignore
 * clicks on both rows: no pixel changes and no showDocument is printed.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.image.BufferedImage;
import org.junit.Test;

public class starmenuTest {
    static int yellow(BufferedImage img) {
        // Counts yellow pixels: red and green above 128, blue below 64.
        return AppletPage.count(img, p -> ((p >> 16) & 255) > 128 && ((p >> 8) & 255) > 128 && (p & 255) < 64);
    }

    @Test
    public void withoutARegistrationCodeItShowsTheNoticeAndClicksDoNothing() throws Exception {
        try (AppletPage page = new AppletPage("116_part/starmenu.html")) {
            AppletPage.waitFor("the notice in yellow on black", () -> yellow(page.capture()) > 50);
            BufferedImage notice = page.capture();
            // The background at (75, 120) is opaque black, 0xff000000.
            assertEquals(0xff000000, notice.getRGB(75, 120));
            page.click(75, 12);
            page.click(75, 37);
            // Clicks at y 12 and 37 must leave every pixel as it was.
            assertEquals(0, AppletPage.changed(notice, page.capture()));
            assertFalse(page.printed("showDocument"));
        }
    }
}
