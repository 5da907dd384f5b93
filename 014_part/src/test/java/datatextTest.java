/*
 * Loads the datatext page, waits for the applet's height, a yellow notice and the end of its
 * typing thread, then counts pure green pixels and requires none.
 */
import static org.junit.Assert.assertEquals;

import java.awt.image.BufferedImage;
import org.junit.Test;

public class datatextTest {
    /**
     * Counts pixels whose bits under mask equal rgb, for example a mask of 0xffff00 matches any
     * full red and green.
     */
    static int count(BufferedImage img, int mask, int rgb) {
        return AppletPage.count(img, p -> (p & mask) == rgb);
    }

    @Test
    public void unregisteredItShowsTheNoticeAndTypesNothing() throws Exception {
        try (AppletPage page = new AppletPage("014_part/datatext.html")) {
            datatext applet = (datatext) page.applet();
            AppletPage.waitFor("the size from fontsize and maxrows", () -> applet.getHeight() == 72);
            AppletPage.waitFor("the yellow notice", () -> count(page.capture(), 0xffff00, 0xffff00) > 50);
            AppletPage.waitFor("the typing thread to end", () -> applet.program_thread == null || !applet.program_thread.isAlive());
            assertEquals("no item typed in the foreground colour", 0, count(page.capture(), 0xffffff, 0x00ff00));
        }
    }
}
