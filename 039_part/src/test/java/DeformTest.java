/*
 * Checks the Deform applet's rippled picture and yellow scrolling text, and that the ripples move.
 * Entering the applet must show a status message, and a click must open a notice frame without
 * navigation. A second page gives the text colour negative parts and checks that they are drawn as
 * zero. Each test disposes every notice frame in finally, since frames outlive the page.
 */
import static org.junit.Assert.assertFalse;

import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import org.junit.Test;

public class DeformTest {
    static Frame notice() {
        for (Frame f : Frame.getFrames())
            if ("Deform Applet by Sam Author".equals(f.getTitle()) && f.isShowing()) return f;
        return null;
    }

    @Test
    public void ripplesThePictureUnderItsScrollingTextAndUnregisteredAClickShowsTheNotice() throws Exception {
        try (AppletPage page = new AppletPage("039_part/Deform.html")) {
            AppletPage.waitFor("the rippled picture and the yellow text",
                    () -> AppletPage.count(page.capture(), 0x3060c0) > 2000 && AppletPage.count(page.capture(), 0xffff00) > 30);
            BufferedImage before = page.capture();
            // More than 2000 changed pixels means the ripple itself moves, not just the text.
            AppletPage.waitFor("the ripples to move", () -> AppletPage.changed(before, page.capture()) > 2000);
            AppletPage.mouse(page.applet(), MouseEvent.MOUSE_ENTERED, 80, 80);
            AppletPage.waitFor("the status message", () -> page.printed("showStatus Deform"));
            page.click(80, 80);
            AppletPage.waitFor("the notice window", () -> notice() != null);
            assertFalse(page.printed("showDocument"));
        } finally {
            for (Frame f : Frame.getFrames())
                if ("Deform Applet by Sam Author".equals(f.getTitle())) f.dispose();
        }
    }

    @Test
    public void negativeTextColoursAreClampedToZero() throws Exception {
        try (AppletPage page = new AppletPage("039_part/src/test/resources/DeformColours.html")) {
            // The test page sets the text colour to 255, -40, -40, so pure red 0xff0000 appears
            // only if both negative parts become 0.
            AppletPage.waitFor("the text in red (255, -40, -40)", () -> AppletPage.count(page.capture(), 0xff0000) > 30);
        } finally {
            for (Frame f : Frame.getFrames())
                if ("Deform Applet by Sam Author".equals(f.getTitle())) f.dispose();
        }
    }
}
