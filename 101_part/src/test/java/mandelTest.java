/*
 * Tests a zooming fractal applet. The image must hold several colours and change in more than 1000
 * pixels, entering must show a status message, and a click must open an info frame of class Lware.
 * Its Connect button must open the author's page in a new window and hide the frame, and the
 * drawing thread must then reach a timed wait. A second page without the memdelay and priority
 * params must still draw.
 */
import static org.junit.Assert.assertEquals;

import java.awt.Button;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import org.junit.Test;

public class mandelTest {
    /**
     * Returns the first showing Lware frame, so it gives null once that frame is hidden.
     */
    static Frame info() {
        for (Frame f : Frame.getFrames())
            if (f instanceof Lware && f.isShowing()) return f;
        return null;
    }

    @Test
    public void zoomsAndUnregisteredAClickOffersTheAuthorsPage() throws Exception {
        try (AppletPage page = new AppletPage("101_part/mandel.html")) {
            // More than five colours tells the fractal apart from a blank or flat frame.
            AppletPage.waitFor("the fractal", () -> AppletPage.colours(page.capture(), 4).size() > 5);
            BufferedImage first = page.capture();
            AppletPage.waitFor("the zoom to move", () -> AppletPage.changed(first, page.capture()) > 1000);
            AppletPage.mouse(page.applet(), MouseEvent.MOUSE_ENTERED, 100, 75);
            AppletPage.waitFor("the status message", () -> page.printed("showStatus Mandel"));
            page.click(100, 75);
            AppletPage.waitFor("the info window", () -> info() != null);
            Frame info = info();
            assertEquals("Mandel Applet by Jane Doe", info.getTitle());
            // Posts the action straight to the Connect button rather than clicking it.
            for (Component c : info.getComponents())
                if (c instanceof Button && "Connect".equals(((Button) c).getLabel()))
                    AppletPage.post(new ActionEvent(c, ActionEvent.ACTION_PERFORMED, "Connect"));
            AppletPage.waitFor("the link", () -> page.printed(
                    "showDocument http://www.applets-page.example/page1/index2.html _blank"));
            AppletPage.waitFor("the window hidden", () -> info() == null);
            // closed between frames: stop() kills the drawing thread, which must not hold the AWT lock then
            mandel applet = (mandel) page.applet();
            // TIMED_WAITING shows the thread paused between frames, not blocked and not ended.
            AppletPage.waitFor("a pause between frames", () -> applet.thread.getState() == Thread.State.TIMED_WAITING);
        }
    }

    @Test
    public void startsWithoutMemdelayAndPriority() throws Exception {
        try (AppletPage page = new AppletPage("101_part/src/test/mandelDefaults.html")) {
            AppletPage.waitFor("the fractal", () -> AppletPage.colours(page.capture(), 4).size() > 5);
        }
    }
}
