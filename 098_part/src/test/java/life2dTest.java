/*
 * Tests a Game of Life applet. Yellow live cells on a non-black background must appear and change
 * between generations, and a click must open an info frame, found by its title. Cancel there must
 * hide the frame and let the generations go on. Connect must open the link, set a status line and
 * hide the frame.
 */
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import org.junit.Test;

public class life2dTest {
    /**
     * Returns the frame with that exact title, or null when none has it.
     */
    static Frame info() {
        for (Frame f : Frame.getFrames())
            if ("Anfy Life2d Applet by Luca Bianchi".equals(f.getTitle())) return f;
        return null;
    }

    /**
     * Posts an action event to every button whose label matches; if none matches, nothing is sent.
     */
    static void press(Frame f, String label) {
        for (Component c : f.getComponents())
            if (c instanceof Button && label.equals(((Button) c).getLabel()))
                AppletPage.post(new ActionEvent(c, ActionEvent.ACTION_PERFORMED, label));
    }

    static int live(BufferedImage img) {
        return AppletPage.count(img, 0xfafa3c);
    }

    @Test
    public void generationsFollowEachOtherAndAClickShowsTheInfoWindowThatLinksOrResumes() throws Exception {
        try (AppletPage page = new AppletPage("098_part/life2d.html")) {
            // The corner pixel must not be black, so the background has already been painted.
            AppletPage.waitFor("yellow live cells on blue", () -> live(page.capture()) > 100
                    && (page.capture().getRGB(0, 0) & 0xffffff) != 0);
            BufferedImage first = page.capture();
            AppletPage.waitFor("the next generations", () -> AppletPage.changed(first, page.capture()) > 100);

            page.click(100, 75);
            AppletPage.waitFor("the info window", () -> info() != null && info().isShowing());
            press(info(), "Cancel");
            AppletPage.waitFor("the info window to close", () -> !info().isShowing());
            BufferedImage resumed = page.capture();
            // Any changed pixel after Cancel shows that the animation resumed.
            AppletPage.waitFor("life to go on", () -> AppletPage.changed(resumed, page.capture()) > 0);

            page.click(100, 75);
            AppletPage.waitFor("the info window again", () -> info().isShowing());
            press(info(), "Connect");
            AppletPage.waitFor("the link", () -> page.printed("showDocument http://www.lifeapplets.example/java.html"));
            // The status line is checked only once the link is seen.
            assertTrue(page.printed("showStatus Linking with Lifeapplets"));
            assertTrue(!info().isShowing());
        }
    }
}
