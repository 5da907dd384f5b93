/*
 * Checks the megauhr applet's 176 by 46 size, its red digits, the white outer edge and grey band
 * of its frame, that more than ten pixels change as time passes, and that pointer entry shows its
 * credit.
 */
import static org.junit.Assert.assertEquals;

import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import org.junit.Test;

public class megauhrTest {
    /**
     * The mask keeps the top two bits of each channel, so red of 0xc0 or more with green and blue
     * under 0x40 counts; for example 0xff2010 does and 0xc0c0c0 does not.
     */
    static int red(BufferedImage img) {
        return AppletPage.count(img, p -> (p & 0xc0c0c0) == 0xc00000);
    }

    @Test
    public void theDigitsFitTheFrameAndTick() throws Exception {
        try (AppletPage page = new AppletPage("014_part/megauhr.html")) {
            AppletPage.waitFor("the size from the digit images", () -> page.applet().getWidth() == 176 && page.applet().getHeight() == 46);
            AppletPage.waitFor("red digits", () -> red(page.capture()) > 200);
            BufferedImage img = page.capture();
            assertEquals("raised frame", 0xffffff, img.getRGB(0, 0) & 0xffffff);
            assertEquals("grey frame", 0xc0c0c0, img.getRGB(3, 3) & 0xffffff);
            BufferedImage before = page.capture();
            AppletPage.waitFor("the seconds to change", () -> AppletPage.changed(before, page.capture()) > 10);
            AppletPage.mouse(page.applet(), MouseEvent.MOUSE_ENTERED, 10, 10);
            AppletPage.waitFor("the credit", () -> page.printed("showStatus MegaUhr v0.9 by author@clock.example"));
        }
    }
}
