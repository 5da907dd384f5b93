/*
 * Tests vmaxticker through its fields. Unlicensed, it starts with a red header whose click opens
 * the vendor page; once ix reaches 400 the header turns white, and a click opens a link built from
 * the document base. Another test stops the thread and calls preparepaint directly to see ix snap
 * to a multiple of 400 while the pointer is inside. A page without alignments must still start
 * with the red header.
 */
import static org.junit.Assert.assertEquals;

import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import org.junit.Test;

public class vmaxtickerTest {
    /**
     * Counts pixels of exactly rgb in the leftmost 100 columns, where the header is checked.
     */
    static int header(BufferedImage img, int rgb) {
        return AppletPage.count(img.getSubimage(0, 0, 100, img.getHeight()), rgb);
    }

    @Test
    public void unlicensedItLeadsWithItsNoticeAndAClickOpensTheFramesLink() throws Exception {
        try (AppletPage page = new AppletPage("014_part/vmaxticker.html")) {
            vmaxticker t = (vmaxticker) page.applet();
            AppletPage.mouse(t, MouseEvent.MOUSE_ENTERED, 200, 20);
            AppletPage.waitFor("the red Non-Licensed header", () -> header(page.capture(), 0xff0000) > 20);
            page.click(200, 20);
            AppletPage.waitFor("the vendor's page", () -> page.printed("showDocument http://www.ticker.example/ _self"));
            AppletPage.mouse(t, MouseEvent.MOUSE_EXITED, 200, 50);
            AppletPage.waitFor("the first message", () -> t.ix == 400);
            AppletPage.mouse(t, MouseEvent.MOUSE_ENTERED, 200, 20);
            AppletPage.waitFor("its white header", () -> header(page.capture(), 0xffffff) > 20 && header(page.capture(), 0xff0000) == 0);
            page.click(200, 20);
            // The expected link is the document base with vmaxticker replaced by VasScrollStatus.
            AppletPage.waitFor("its link", () -> page.printed("showDocument " + t.getDocumentBase().toString().replace("vmaxticker", "VasScrollStatus") + " _self"));
        }
    }

    @Test
    public void pointingHoldsTheNearestFrame() throws Exception {
        try (AppletPage page = new AppletPage("014_part/vmaxticker.html")) {
            vmaxticker t = (vmaxticker) page.applet();
            t.stop();
            // Keeps the last step seen and when it changed; the thread counts as ended once step
            // has stood still for 1.5 s.
            long[] last = {t.step, System.currentTimeMillis()};
            AppletPage.waitFor("the ticker thread to end", () -> {
                if (t.step != last[0]) {
                    last[0] = t.step;
                    last[1] = System.currentTimeMillis();
                }
                return System.currentTimeMillis() - last[1] > 1500;
            });
            // Setting these by hand gives preparepaint a pointer-inside state after the first
            // pass, with no thread moving ix meanwhile.
            t.inside = true;
            t.firsttime = false;
            t.ix = 400 + 300;
            t.preparepaint();
            // 700 is 300 past the frame at 400, three quarters of the 400 spacing, so it moves on
            // to 800; 460 is only 60 past and goes back to 400.
            assertEquals("three quarters on, it holds the next frame", 800, t.ix);
            t.ix = 400 + 60;
            t.preparepaint();
            assertEquals("just past a frame, it holds that frame", 400, t.ix);
        }
    }

    @Test
    public void withoutAlignmentsItStartsWithItsNotice() throws Exception {
        try (AppletPage page = new AppletPage("014_part/src/test/java/vmaxtickerNoAlign.html")) {
            AppletPage.mouse(page.applet(), MouseEvent.MOUSE_ENTERED, 200, 20);
            AppletPage.waitFor("the red Non-Licensed header", () -> header(page.capture(), 0xff0000) > 20);
        }
    }
}
