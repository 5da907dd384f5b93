/*
 * Tests the flipper: the Start button opens one Flipper window and stays disabled meanwhile; each
 * press of the window's >> button shows the next listed page in a named target, and Stop closes
 * the window and enables Start again.
 */
import static org.junit.Assert.assertFalse;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import org.junit.Test;

public class flipperTest {
    /**
     * Searches depth-first through nested containers and returns the first button with the exact
     * label, or null; a child container holding a match is searched twice, once to test and once
     * to return.
     */
    static Button button(Container c, String label) {
        for (Component k : c.getComponents()) {
            if (k instanceof Button && label.equals(((Button) k).getLabel())) return (Button) k;
            if (k instanceof Container && button((Container) k, label) != null) return button((Container) k, label);
        }
        return null;
    }

    static void press(Button b) {
        AppletPage.post(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getLabel()));
    }

    /**
     * Only a showing frame counts, so a closed Flipper frame still among the frames yields null.
     */
    static Frame flipperWindow() {
        for (Frame f : Frame.getFrames())
            if ("Flipper".equals(f.getTitle()) && f.isShowing()) return f;
        return null;
    }

    static boolean shown(AppletPage page, String doc) {
        synchronized (page.viewer.printed) {
            // A line matches when it shows a document from the local address that ends with the
            // page path and the Flipper Document target.
            for (String line : page.viewer.printed)
                if (line.startsWith("showDocument http://127.0.0.1:") && line.endsWith(doc + " Flipper Document")) return true;
        }
        return false;
    }

    @Test
    public void startOpensOneFlipperWindowThatShowsTheListedPagesUntilStop() throws Exception {
        try (AppletPage page = new AppletPage("091_part/flipper.html")) {
            AppletPage.waitFor("the Start button", () -> button(page.applet(), "Start") != null);
            Button start = button(page.applet(), "Start");
            press(start);
            AppletPage.waitFor("the Flipper window", () -> flipperWindow() != null);
            assertFalse("Start stays off while the window runs", start.isEnabled());
            Frame window = flipperWindow();
            press(button(window, ">>"));
            AppletPage.waitFor("the first listed page", () -> shown(page, "/091_part/a.html"));
            press(button(window, ">>"));
            AppletPage.waitFor("the second listed page", () -> shown(page, "/091_part/b.html"));
            press(button(window, "Stop"));
            AppletPage.waitFor("the window gone and Start back", () -> flipperWindow() == null && start.isEnabled());
        }
    }
}
