/*
 * Checks the applet's background colour, then waits for three status lines. The first has the
 * message with one leading space, the second has it flush left, and the third has its first letter
 * gone, showing it scrolling left through the status line.
 */
import static org.junit.Assert.assertEquals;

import java.awt.Color;
import org.junit.Test;

public class VasScrollStatusTest {
    @Test
    public void theMessageScrollsThroughTheStatusLine() throws Exception {
        try (AppletPage page = new AppletPage("014_part/VasScrollStatus.html")) {
            assertEquals(new Color(0xB4, 0xB8, 0x8C), page.applet().getBackground());
            AppletPage.waitFor("the message coming in", () -> page.printed("showStatus  Hello from the status line   (C) VasScrollStatus"));
            AppletPage.waitFor("the message at the left", () -> page.printed("showStatus Hello from the status line   (C) VasScrollStatus"));
            AppletPage.waitFor("the message going out", () -> page.printed("showStatus ello from the status line   (C) VasScrollStatus"));
        }
    }
}
