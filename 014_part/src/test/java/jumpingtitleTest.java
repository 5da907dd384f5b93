/*
 * Waits for the jumpingtitle applet's yellow notice, forces a repaint, and after half a second
 * requires that not a single pixel has changed.
 */
import static org.junit.Assert.assertEquals;

import java.awt.image.BufferedImage;
import org.junit.Test;

public class jumpingtitleTest {
    /**
     * Counts pixels with full red and green, whatever their blue.
     */
    static int yellow(BufferedImage img) {
        return AppletPage.count(img, p -> (p & 0xffff00) == 0xffff00);
    }

    @Test
    public void unregisteredItShowsTheNoticeAndDoesNotJump() throws Exception {
        try (AppletPage page = new AppletPage("014_part/jumpingtitle.html")) {
            AppletPage.waitFor("the yellow notice", () -> yellow(page.capture()) > 100);
            BufferedImage notice = page.capture();
            page.applet().repaint();
            Thread.sleep(500);
            assertEquals("the notice stands still", 0, AppletPage.changed(notice, page.capture()));
        }
    }
}
