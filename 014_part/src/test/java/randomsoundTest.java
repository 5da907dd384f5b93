/*
 * Checks that randomsound is 200 wide with both sounds loaded, waits for its yellow notice, then
 * clicks and repaints and requires the capture to match the notice exactly.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.awt.image.BufferedImage;
import org.junit.Test;

public class randomsoundTest {
    static int yellow(BufferedImage img) {
        return AppletPage.count(img, p -> (p & 0xffff00) == 0xffff00);
    }

    @Test
    public void unregisteredItShowsTheNoticeAndAClickChangesNothing() throws Exception {
        try (AppletPage page = new AppletPage("014_part/randomsound.html")) {
            randomsound r = (randomsound) page.applet();
            assertEquals(200, r.getWidth());
            assertNotNull("a.au", r.sound[0]);
            assertNotNull("b.au", r.sound[1]);
            AppletPage.waitFor("the yellow notice", () -> yellow(page.capture()) > 100);
            BufferedImage notice = page.capture();
            page.click(100, 50);
            // The pauses let the click, and then the repaint, be handled before the final capture.
            Thread.sleep(300);
            r.repaint();
            Thread.sleep(300);
            assertEquals("still the notice, not the registered background", 0, AppletPage.changed(notice, page.capture()));
        }
    }
}
