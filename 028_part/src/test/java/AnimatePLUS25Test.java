/*
 * Watches the AnimatePLUS25 applet play a red, a green and a blue frame, counting pixels of each
 * colour. It then checks that the blue frame waits, shows its link on hover and goes on only after
 * a click that requests that link.
 */
import static org.junit.Assert.assertTrue;

import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import org.junit.Test;

public class AnimatePLUS25Test {
    @Test
    public void playsTheFramesAndAClickOnThePausedFrameFollowsItsLinkAndGoesOn() throws Exception {
        try (AppletPage page = new AppletPage("028_part/AnimatePLUS25.html")) {
            AppletPage.waitFor("the red frame", () -> AppletPage.count(page.capture(), 0xc00000) > 3000);
            AppletPage.waitFor("the green frame", () -> AppletPage.count(page.capture(), 0x00a000) > 3000);
            AppletPage.waitFor("the blue frame, which waits for a click", () -> AppletPage.count(page.capture(), 0x0000c0) > 3000);
            AppletPage.mouse(page.applet(), MouseEvent.MOUSE_ENTERED, 60, 40);
            AppletPage.waitFor("the frame's link in the status line",
                    () -> page.printed("showStatus LINK TO: http://example.org/three"));
            // The hover must not advance the animation, so the blue frame is still on screen.
            assertTrue(AppletPage.count(page.capture(), 0x0000c0) > 3000);
            // a click that comes before the frame's pause has begun is lost, as in a browser: click again
            AppletPage.waitFor("the animation to go on after a click", () -> {
                // Seeing red again means the click was taken; otherwise another click is sent and
                // the check runs again.
                if (AppletPage.count(page.capture(), 0xc00000) > 3000) return true;
                page.click(60, 40);
                return false;
            });
            assertTrue(page.printed("showDocument http://example.org/three null"));
        }
    }
}
