import static org.junit.Assert.assertTrue;

import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import org.junit.Test;

public class AnimatePLUS25Test {
    static int count(BufferedImage img, int rgb) {
        int n = 0;
        for (int y = 0; y < img.getHeight(); y++)
            for (int x = 0; x < img.getWidth(); x++)
                if ((img.getRGB(x, y) & 0xffffff) == rgb) n++;
        return n;
    }

    @Test
    public void playsTheFramesAndAClickOnThePausedFrameFollowsItsLinkAndGoesOn() throws Exception {
        try (AppletPage page = new AppletPage("028_part/AnimatePLUS25.html")) {
            AppletPage.waitFor("the red frame", () -> count(page.capture(), 0xc00000) > 3000);
            AppletPage.waitFor("the green frame", () -> count(page.capture(), 0x00a000) > 3000);
            AppletPage.waitFor("the blue frame, which waits for a click", () -> count(page.capture(), 0x0000c0) > 3000);
            AppletPage.mouse(page.applet(), MouseEvent.MOUSE_ENTERED, 60, 40);
            AppletPage.waitFor("the frame's link in the status line",
                    () -> page.printed("showStatus LINK TO: http://example.org/three"));
            assertTrue(count(page.capture(), 0x0000c0) > 3000);
            // a click that comes before the frame's pause has begun is lost, as in a browser: click again
            AppletPage.waitFor("the animation to go on after a click", () -> {
                if (count(page.capture(), 0xc00000) > 3000) return true;
                page.click(60, 40);
                return false;
            });
            assertTrue(page.printed("showDocument http://example.org/three null"));
        }
    }
}
