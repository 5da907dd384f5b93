/*
 * Waits for the FireLink applet's flames and for them to move. It then checks that entering shows
 * the link in the status line, that a left click opens it with a null target and that a
 * right-button press opens a different home link.
 */
import static org.junit.Assert.assertTrue;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import org.junit.Test;

public class FireLinkTest {
    /**
     * A pixel counts as flame when its red byte is above 0x40.
     */
    static int lit(BufferedImage img) {
        return AppletPage.count(img, p -> (p & 0xff0000) > 0x400000);
    }

    @Test
    public void burnsAndLinksOnAClick() throws Exception {
        try (AppletPage page = new AppletPage("042_part/FireLink.html")) {
            AppletPage.waitFor("flames", () -> lit(page.capture()) > 500);
            BufferedImage before = page.capture();
            AppletPage.waitFor("the flames to move", () -> AppletPage.changed(before, page.capture()) > 200);
            AppletPage.mouse(page.applet(), MouseEvent.MOUSE_ENTERED, 50, 50);
            AppletPage.waitFor("the link in the status", () -> page.printed("showStatus http://example.org/"));
            page.click(50, 50);
            AppletPage.waitFor("the link", () -> page.printed("showDocument http://example.org/ null"));
            // Only a press is posted for the right button, with no release, and that alone must
            // request the home link.
            AppletPage.post(new MouseEvent(page.applet(), MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                    InputEvent.BUTTON3_DOWN_MASK, 50, 50, 1, false, MouseEvent.BUTTON3));
            AppletPage.waitFor("the right click's home link", () -> page.printed("showDocument http://firelink.example/"));
        }
    }
}
