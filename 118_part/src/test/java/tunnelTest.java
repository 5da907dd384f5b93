/*
 * Checks that the tunnel animates with a texture, that a click opens the tunnelb info window, and
 * that its Connect button prints the status and link, hides the window and lets the animation run
 * on. info() finds the window among all frames, and moving() waits for more than 1000 pixels to
 * change between two captures.
 */
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import org.junit.Test;

public class tunnelTest {
    /**
     * Returns the first showing tunnelb frame, or null once it is hidden or disposed.
     */
    static Frame info() {
        for (Frame f : Frame.getFrames())
            if (f instanceof tunnelb && f.isShowing()) return f;
        return null;
    }

    static void moving(AppletPage page) {
        BufferedImage before = page.capture();
        AppletPage.waitFor("the tunnel moving", () -> AppletPage.changed(before, page.capture()) > 1000);
    }

    @Test
    public void theTunnelRunsAndAClickOffersTheAuthorsPage() throws Exception {
        try (AppletPage page = new AppletPage("118_part/tunnel.html")) {
            moving(page);
            // the texture covers the whole tunnel: no one colour fills most of the picture
            BufferedImage shown = page.capture();
            // For a 200×150 picture no single colour may cover 3/4 of it, that is 22500 pixels.
            assertTrue(AppletPage.count(shown, shown.getRGB(100, 75) & 0xffffff) < 200 * 150 * 3 / 4);
            page.click(100, 75);
            AppletPage.waitFor("the info window", () -> info() != null);
            // Posts the action straight to the button labelled Connect rather than clicking it.
            for (Component c : info().getComponents())
                if (c instanceof Button && "Connect".equals(((Button) c).getLabel()))
                    AppletPage.post(new ActionEvent(c, ActionEvent.ACTION_PERFORMED, "Connect"));
            AppletPage.waitFor("the link", () -> page.printed("showStatus Linking with Tunnelapplets")
                    && page.printed("showDocument http://www.tunnelapplets.example/java.html null"));
            AppletPage.waitFor("the window hidden", () -> info() == null);
            // The animation must run again once the window has gone.
            moving(page);
        }
    }
}
