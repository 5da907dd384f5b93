/*
 * Tests the ShortCut page's two applets. In the first applet, a link button sets the status on a
 * move and links on a click. In the second applet, a Launch button opens the static NavWindow,
 * whose buttons link or close it. A second test copies the page with a relative link target and
 * checks that the target resolves beside the copy.
 */
import static org.junit.Assert.assertEquals;

import java.awt.Button;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.stream.Collectors;
import org.junit.Test;

public class ShortCutTest {
    static void launch(Button b) {
        // The action command is the button's current label, so the applet sees the same command a
        // real press would send.
        AppletPage.post(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getLabel()));
    }

    @Test
    public void linkButtonsInTheAppletAndInTheirWindow() throws Exception {
        try (AppletPage page = new AppletPage("058_part/ShortCut.html")) {
            // The link button under test is the second child of the first applet.
            Component docs = page.applet().getComponent(1);
            AppletPage.mouse(docs, MouseEvent.MOUSE_MOVED, 20, 10);
            AppletPage.waitFor("its message", () -> page.printed("showStatus Read the docs"));
            AppletPage.click(docs, 20, 10);
            AppletPage.waitFor("its link", () -> page.printed("showDocument http://example.org/docs _blank"));

            // The launcher is the first child of the second applet on the page.
            Button button = (Button) page.viewer.applets.get(1).getComponent(0);
            assertEquals("Launch", button.getLabel());
            launch(button);
            // The label must read Close while the static window is showing; after the window is
            // hidden it must read Launch again.
            AppletPage.waitFor("the window", () -> button.getLabel().equals("Close") && ShortCut.NavWindow.isShowing());
            Frame window = ShortCut.NavWindow;
            // Child 0 of the window links with _self, and child 2 hides the window.
            AppletPage.click(window.getComponent(0), 20, 10);
            AppletPage.waitFor("its link", () -> page.printed("showDocument http://example.org/ _self"));
            AppletPage.click(window.getComponent(2), 20, 10);
            AppletPage.waitFor("the window to hide", () -> !window.isShowing() && button.getLabel().equals("Launch"));
        }
    }

    @Test
    public void aRelativeTargetOpensBesideThePage() throws Exception {
        // The copy is written under target/ with the absolute docs URL replaced by docs.html, so
        // the link has to be resolved against the copy's location.
        Files.write(Paths.get("target/ShortCut.html"), Files.readAllLines(Paths.get("058_part/ShortCut.html")).stream()
                .map(l -> l.replace("http://example.org/docs", "docs.html")).collect(Collectors.toList()));
        try (AppletPage page = new AppletPage("target/ShortCut.html")) {
            AppletPage.click(page.applet().getComponent(1), 20, 10);
            // The port comes from the running page server, so the full expected URL is built at
            // run time.
            AppletPage.waitFor("its link", () -> page.printed("showDocument http://127.0.0.1:" + page.viewer.page.getPort() + "/target/docs.html _blank"));
        }
    }
}
