/*
 * Checks that colormagic's 160x160 field shows many colours and keeps changing, both before and
 * after a click.
 */
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import org.junit.Test;

public class colormagicTest {
    @Test
    public void paintsAFlowingColourFieldThatFollowsThePointer() throws Exception {
        try (AppletPage page = new AppletPage("010_part/colormagic.html")) {
            assertTrue(page.applet().getWidth() == 160 && page.applet().getHeight() == 160);
            // More than 20 entries from colours(..., 8) means a varied field rather than one flat
            // colour.
            AppletPage.waitFor("a field of colour cells", () -> AppletPage.colours(page.capture(), 8).size() > 20);
            BufferedImage before = page.capture();
            AppletPage.waitFor("the field to change", () -> AppletPage.changed(before, page.capture()) > 1000);
            // The move comes before the click, so the applet has a pointer position away from the
            // click point.
            page.move(10, 10);
            page.click(80, 80);
            BufferedImage after = page.capture();
            AppletPage.waitFor("the field to go on after a click", () -> AppletPage.changed(after, page.capture()) > 1000);
        }
    }
}
