import static org.junit.Assert.assertFalse;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import org.junit.Test;

public class menu97Test {
    static void rightClick(Component c, int x, int y) {
        AppletPage.post(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                InputEvent.BUTTON3_DOWN_MASK | InputEvent.META_DOWN_MASK, x, y, 1, true, MouseEvent.BUTTON3));
        AppletPage.post(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(),
                InputEvent.META_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON3));
    }

    static boolean aboutShown() {
        for (Frame f : Frame.getFrames())
            if (f.isShowing() && "About Menu97".equals(f.getTitle())) return true;
        return false;
    }

    @Test
    public void startMenuAndPopupOpenTheirLinksAndTheAboutWindow() throws Exception {
        try (AppletPage page = new AppletPage("015_part/menu97.html")) {
            // the bar is 24 px high at the bottom of the 300x200 applet; the Start button sits on it
            AppletPage.waitFor("the start bar", () -> page.capture().getRGB(150, 190) != page.capture().getRGB(150, 50));
            int closed = page.capture().getRGB(10, 160);
            page.click(30, 190);
            // row 0 (Home) lies just above the bar, from y 145 to 175
            AppletPage.waitFor("the menu to open", () -> page.capture().getRGB(10, 160) != closed);
            // a click on the bar right of the Start button only closes the menu
            page.click(120, 190);
            AppletPage.waitFor("the menu to close", () -> page.capture().getRGB(10, 160) == closed);
            assertFalse(page.printed("showDocument"));
            page.click(30, 190);
            AppletPage.waitFor("the menu to open again", () -> page.capture().getRGB(10, 160) != closed);
            page.move(80, 160);
            page.click(80, 160);
            AppletPage.waitFor("Home's link", () -> page.printed("showDocument http://example.org/ "));
            assertFalse(page.printed("showDocument http://example.org/mail/"));

            rightClick(page.applet(), 50, 30);
            // popup rows are 16 px under a 2 px top: row 0 (Top) at y 32-48, row 1 (About) at 48-64
            AppletPage.waitFor("the popup", () -> page.capture().getRGB(60, 40) != closed);
            page.click(60, 40);
            AppletPage.waitFor("Top's link", () -> page.printed("showDocument http://example.org/top/ "));
            rightClick(page.applet(), 50, 30);
            AppletPage.waitFor("the popup again", () -> page.capture().getRGB(60, 40) != closed);
            page.click(60, 55);
            AppletPage.waitFor("the About window", menu97Test::aboutShown);
            for (Frame f : Frame.getFrames())
                if ("About Menu97".equals(f.getTitle())) f.dispose();
        }
    }
}
