/*
 * Drives the Orbit applet. The test checks the image-loading status, waits for the yellow centre
 * pixel and green satellites, and sees them move. It then moves the mouse in for the hint and
 * clicks the centre to stop. Two captures 500 ms apart must be identical, and a second click must
 * start the movement again.
 */
import static org.junit.Assert.assertEquals;

import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import org.junit.Test;

public class OrbitTest {
    static int green(BufferedImage img) {
        return AppletPage.count(img, 0x00ff00);
    }

    @Test
    public void satellitesCircleTheStatorAndAClickStopsAndStartsThem() throws Exception {
        try (AppletPage page = new AppletPage("014_part/Orbit.html")) {
            Orbit o = (Orbit) page.applet();
            assertEquals(true, page.printed("showStatus Done Loading images for orbitor"));
            AppletPage.waitFor("the yellow stator in the centre", () -> (page.capture().getRGB(150, 150) & 0xffffff) == 0xffff00);
            AppletPage.waitFor("green satellites", () -> green(page.capture()) > 200);
            BufferedImage moving = page.capture();
            AppletPage.waitFor("them to move", () -> AppletPage.changed(moving, page.capture()) > 100);
            AppletPage.mouse(o, MouseEvent.MOUSE_ENTERED, 10, 10);
            AppletPage.waitFor("the hint", () -> page.printed("showStatus Click orbitor to start/stop animation"));
            page.click(150, 150);
            // Waits on cont_swirl, then sleeps 200 ms so that a frame still being drawn at the
            // stop does not end up in the still capture.
            AppletPage.waitFor("stopped", () -> !o.cont_swirl);
            Thread.sleep(200);
            BufferedImage still = page.capture();
            Thread.sleep(500);
            assertEquals("no movement while stopped", 0, AppletPage.changed(still, page.capture()));
            page.click(150, 150);
            // Compares against the still capture, so any redraw after the second click counts as
            // movement.
            AppletPage.waitFor("moving again", () -> AppletPage.changed(still, page.capture()) > 100);
        }
    }
}
