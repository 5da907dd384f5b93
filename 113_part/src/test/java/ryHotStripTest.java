/*
 * Checks the HotStrip navigation strip in two pages. Hovering over the second entry changes over
 * 50 pixels, and a click prints both of its links and its status, but not the first entry's link.
 * A page without a lock option draws the strip with no 0xcc0000 pixels and no strip colour past
 * its last entry.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import org.junit.Test;

public class ryHotStripTest {
    @Test
    public void hoverHighlightsAnEntryAndAClickOpensItsLinks() throws Exception {
        try (AppletPage page = new AppletPage("113_part/ryHotStrip.html")) {
            ryHotStrip a = (ryHotStrip) page.applet();
            String base = "showDocument http://127.0.0.1:" + page.viewer.page.getPort() + "/113_part/";
            // The strip starts 7 px in, and each entry is its label width plus a 20-px gap. The
            // point lies 10 px into the second entry, after "Home" and its gap.
            int news = 7 + a.displayFontMetrics.stringWidth("Home") + 20 + 10;
            BufferedImage before = page.capture();
            // MOUSE_ENTERED is sent before the move, so the applet sees the pointer come in.
            AppletPage.mouse(a, MouseEvent.MOUSE_ENTERED, news, 15);
            page.move(news, 15);
            AppletPage.waitFor("the highlight and message", () -> AppletPage.changed(before, page.capture()) > 50);
            page.click(news, 15);
            AppletPage.waitFor("the entry's links", () -> page.printed(base + "side.html _top"));
            // One click opens two links, side.html in _top and news.html in main; Home's
            // index.html must not appear.
            assertTrue(page.printed(base + "news.html main"));
            assertTrue(page.printed("showStatus HotStrip"));
            assertTrue(!page.printed(base + "index.html"));
        }
    }

    @Test
    public void withoutALockOptionTheStripShowsOnceWithNothingLocked() throws Exception {
        try (AppletPage page = new AppletPage("113_part/src/test/ryHotStripPlain.html")) {
            ryHotStrip a = (ryHotStrip) page.applet();
            // The end of the strip is 7 px plus three 20-px gaps plus the three label widths.
            int end = 7 + 3 * 20 + a.displayFontMetrics.stringWidth("Home") + a.displayFontMetrics.stringWidth("News")
                    + a.displayFontMetrics.stringWidth("Mail");
            AppletPage.waitFor("the strip", () -> AppletPage.count(page.capture(), 0x606060) > 50);
            BufferedImage img = page.capture();
            assertEquals(0, AppletPage.count(img, 0xcc0000));
            // No strip-grey pixel may lie to the right of the last entry.
            assertEquals(0, AppletPage.count(img.getSubimage(end, 0, img.getWidth() - end, img.getHeight()), 0x606060));
        }
    }
}
