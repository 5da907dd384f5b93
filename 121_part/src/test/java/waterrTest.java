/*
 * Checks the waterr ripple applet. A click shows the Lware info window and the ripples must
 * freeze, which is seen as ten identical captures in a row. Cancel must hide the window and the
 * ripples must move again. A second click must reopen the window after that close, which was done
 * while the ripples were paused.
 */
import static org.junit.Assert.assertEquals;

import java.awt.Button;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import org.junit.Test;

public class waterrTest {
    /**
     * Returns the first showing Lware frame, or null when none is showing.
     */
    static Frame info() {
        for (Frame f : Frame.getFrames())
            if (f instanceof Lware && f.isShowing()) return f;
        return null;
    }

    static void ripples(AppletPage page) {
        BufferedImage before = page.capture();
        AppletPage.waitFor("ripples moving", () -> AppletPage.changed(before, page.capture()) > 1000);
    }

    @Test
    public void ripplesPauseWhileTheClickedInfoWindowShows() throws Exception {
        try (AppletPage page = new AppletPage("121_part/waterr.html")) {
            ripples(page);
            page.click(100, 75);
            AppletPage.waitFor("the info window", () -> info() != null);
            Frame info = info();
            assertEquals("Applet by Piet Jansen", info.getTitle());
            // One-element arrays carry the last capture and the streak of unchanged captures
            // across calls of the lambda.
            BufferedImage[] last = { page.capture() };
            int[] still = { 0 };
            AppletPage.waitFor("the ripples paused", () -> {
                BufferedImage now = page.capture();
                // Any changed pixel resets the streak, so ten captures in a row must be identical.
                still[0] = AppletPage.changed(last[0], now) == 0 ? still[0] + 1 : 0;
                last[0] = now;
                return still[0] >= 10;
            });
            for (Component c : info.getComponents())
                if (c instanceof Button && "Cancel".equals(((Button) c).getLabel()))
                    AppletPage.post(new ActionEvent(c, ActionEvent.ACTION_PERFORMED, "Cancel"));
            AppletPage.waitFor("the window hidden", () -> info() == null);
            // Ripples must move again after the window is cancelled.
            ripples(page);
            // closed while paused: stop() kills the drawing thread, which must not hold the AWT lock then
            page.click(100, 75);
            // The window must open again, which needs the applet to keep handling clicks after
            // that close.
            AppletPage.waitFor("the info window again", () -> info() != null);
        }
    }
}
