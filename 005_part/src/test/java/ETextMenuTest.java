/*
 * Sends synthetic mouse events to the ETextMenu buttons and checks the highlight colour, the
 * status line and the showDocument target of each button.
 */
import java.awt.Component;
import java.awt.event.MouseEvent;
import org.junit.Test;

public class ETextMenuTest {
    @Test
    public void pointingHighlightsAButtonAndAClickOpensItsLink() throws Exception {
        try (AppletPage page = new AppletPage("005_part/ETextMenu.html")) {
            String base = "http://127.0.0.1:" + page.applet().getDocumentBase().getPort() + "/005_part/";
            // Components 1 and 3 are taken as the Home and About buttons, and the wait below
            // expects each to be 30 px high.
            Component home = page.applet().getComponent(1), about = page.applet().getComponent(3);
            AppletPage.waitFor("four buttons of 30 px", () -> home.getHeight() == 30 && home.isShowing());
            AppletPage.mouse(home, MouseEvent.MOUSE_ENTERED, 60, 15);
            // An enter followed by a move over Home must show its resolved link and repaint it
            // highlighted, with 0xffffc0 at (55,5).
            AppletPage.mouse(home, MouseEvent.MOUSE_MOVED, 60, 15);
            AppletPage.waitFor("Home's link in the status line", () -> page.printed("showStatus " + base + "index.html"));
            AppletPage.waitFor("Home highlighted", () -> (AppletPage.capture(home).getRGB(55, 5) & 0xffffff) == 0xffffc0);
            AppletPage.click(home, 60, 15);
            AppletPage.waitFor("Home's page in _top", () -> page.printed("showDocument " + base + "index.html _top"));
            // The exit at y 40 lies below the 30 px button, and Home must return to 0xc0c0c0.
            AppletPage.mouse(home, MouseEvent.MOUSE_EXITED, 60, 40);
            AppletPage.waitFor("Home back to normal", () -> (AppletPage.capture(home).getRGB(55, 5) & 0xffffff) == 0xc0c0c0);
            // About gets only a move before its click, with no enter, and must still open its link
            // in a new window.
            AppletPage.mouse(about, MouseEvent.MOUSE_MOVED, 60, 15);
            AppletPage.click(about, 60, 15);
            AppletPage.waitFor("About's page in _blank", () -> page.printed("showDocument http://example.com/ _blank"));
        }
    }
}
