/*
 * Tests the conveyor LED scroller. The first test waits for lit LEDs and scrolling, then sends
 * mouse enter and release events. It expects the link's address in the status line and the next
 * page opened. The second test loads a page holding a character and its HTML entity and compares
 * their LED patterns in the applet's offscreen strip.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import org.junit.Test;

public class conveyorTest {
    static int lit(BufferedImage img) {
        return AppletPage.count(img, 0xff0000);
    }

    @Test
    public void theTextScrollsInLitLedsAndAReleaseFollowsTheLink() throws Exception {
        try (AppletPage page = new AppletPage("014_part/conveyor.html")) {
            AppletPage.waitFor("lit LEDs", () -> lit(page.capture()) > 100);
            BufferedImage before = page.capture();
            AppletPage.waitFor("the text to scroll", () -> AppletPage.changed(before, page.capture()) > 100);
            AppletPage.mouse(page.applet(), MouseEvent.MOUSE_ENTERED, 50, 20);
            AppletPage.waitFor("the link in the status", () -> page.printed("showStatus http://127.0.0.1:"));
            AppletPage.mouse(page.applet(), MouseEvent.MOUSE_RELEASED, 50, 20);
            AppletPage.waitFor("the link", () -> page.printed(
                    "showDocument http://127.0.0.1:" + page.viewer.page.getPort() + "/014_part/next.html"));
        }
    }

    /** The LED rows of character i's columns in the scrolling strip. */
    static int[] glyph(conveyor c, BufferedImage strip, int i) {
        // One LED step is ledSize + ledSpacing pixels, and first is the column width / pitch - 1.
        // For example, size 3, spacing 1 and width 400 give pitch 4 and first 99, so character 3
        // starts at column 99 + 18 = 117.
        int pitch = c.ledSize + c.ledSpacing, first = c.theDisplayWidth / pitch - 1;
        int[] columns = new int[6];
        for (int j = 0; j < 6; j++)
            for (int k = 0; k < 11; k++)
                if ((strip.getRGB((first + i * 6 + j) * pitch, k * pitch) & 0xffffff) == 0xff0000)
                    columns[j] |= 1 << k;
        return columns;
    }

    @Test
    public void anEntityShowsTheSameLedsAsItsCharacter() throws Exception {
        try (AppletPage page = new AppletPage("014_part/src/test/java/conveyorEntity.html")) {
            conveyor c = (conveyor) page.applet();
            AppletPage.waitFor("the strip", () -> lit(page.capture()) > 50);
            BufferedImage strip = (BufferedImage) c.offScreenImage;
            int[] e = glyph(c, strip, 3);
            assertTrue("é lights LEDs", e[1] != 0);
            assertArrayEquals("&eacute; is é", e, glyph(c, strip, 8));
        }
    }
}
