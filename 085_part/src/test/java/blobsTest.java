/*
 * Checks the blobs applet in two rounds: blobs appear and move, a click opens the info window,
 * Cancel closes it and motion resumes, then a second click and Connect follow the link and hide
 * the window.
 */
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import org.junit.Test;

public class blobsTest {
    /**
     * Returns null while no frame bears this exact title.
     */
    static Frame info() {
        for (Frame f : Frame.getFrames())
            if ("Blobs Applet by Example Author".equals(f.getTitle())) return f;
        return null;
    }

    /**
     * Posts an action event to each top-level button with the label; buttons nested inside panels
     * are not searched.
     */
    static void press(Frame f, String label) {
        for (Component c : f.getComponents())
            if (c instanceof Button && label.equals(((Button) c).getLabel()))
                AppletPage.post(new ActionEvent(c, ActionEvent.ACTION_PERFORMED, label));
    }

    static int bright(BufferedImage img) {
        // Tests only the lowest byte, the blue channel, so a pixel counts when its blue is 129 or
        // more.
        return AppletPage.count(img, p -> (p & 0xff) > 128);
    }

    @Test
    public void blobsMoveAndAClickShowsTheInfoWindowThatLinksOrResumes() throws Exception {
        try (AppletPage page = new AppletPage("085_part/blobs.html")) {
            AppletPage.waitFor("bright blobs", () -> bright(page.capture()) > 200);
            BufferedImage first = page.capture();
            AppletPage.waitFor("the blobs to move", () -> AppletPage.changed(first, page.capture()) > 1000);

            page.click(100, 75);
            AppletPage.waitFor("the info window", () -> info() != null && info().isShowing());
            press(info(), "Cancel");
            AppletPage.waitFor("the info window to close", () -> !info().isShowing());
            // Captured after the window closes, so the following change proves the motion resumed
            // and not motion from before the click.
            BufferedImage resumed = page.capture();
            AppletPage.waitFor("the blobs to move again", () -> AppletPage.changed(resumed, page.capture()) > 1000);

            page.click(100, 75);
            AppletPage.waitFor("the info window again", () -> info().isShowing());
            press(info(), "Connect");
            AppletPage.waitFor("the link", () -> page.printed("showDocument http://www.blobs-author.example/java.html"));
            assertTrue(page.printed("showStatus Linking with Example Site"));
            assertTrue(!info().isShowing());
        }
    }
}
