import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.image.BufferedImage;
import org.junit.Test;

public class starmenuTest {
    static int yellow(BufferedImage img) {
        int n = 0;
        for (int y = 0; y < img.getHeight(); y++)
            for (int x = 0; x < img.getWidth(); x++) {
                int p = img.getRGB(x, y);
                if (((p >> 16) & 255) > 128 && ((p >> 8) & 255) > 128 && (p & 255) < 64) n++;
            }
        return n;
    }

    @Test
    public void withoutARegistrationCodeItShowsTheNoticeAndClicksDoNothing() throws Exception {
        try (AppletPage page = new AppletPage("116_part/starmenu.html")) {
            AppletPage.waitFor("the notice in yellow on black", () -> yellow(page.capture()) > 50);
            BufferedImage notice = page.capture();
            assertEquals(0xff000000, notice.getRGB(75, 120));
            page.click(75, 12);
            page.click(75, 37);
            assertEquals(0, AppletPage.changed(notice, page.capture()));
            assertFalse(page.printed("showDocument"));
        }
    }
}
