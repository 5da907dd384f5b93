/*
 * Checks a menu applet built on a single AWT Choice with two entries. The first label must show as
 * dark text, entering must put the credit line in the status, and selecting the second entry must
 * open its address in _self.
 */
import static org.junit.Assert.assertEquals;

import java.awt.Choice;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import org.junit.Test;

public class jgmenuTest {
    static int dark(BufferedImage img) {
        // Counts pixels whose blue channel is under 80, a rough measure of dark label text.
        return AppletPage.count(img, p -> (p & 0xff) < 80);
    }

    @Test
    public void choosingALabelOpensItsUrlInTheTarget() throws Exception {
        try (AppletPage page = new AppletPage("097_part/jgmenu.html")) {
            // Waits until the single child exists and is on screen before it is cast to Choice.
            AppletPage.waitFor("the menu", () -> page.applet().getComponentCount() == 1 && page.applet().getComponent(0).isShowing());
            Choice menu = (Choice) page.applet().getComponent(0);
            assertEquals(2, menu.getItemCount());
            AppletPage.waitFor("its first label in black", () -> dark(AppletPage.capture(menu)) > 20);
            AppletPage.mouse(page.applet(), MouseEvent.MOUSE_ENTERED, 2, 2);
            AppletPage.waitFor("the credit in the status", () -> page.printed("showStatus J|GMen\u00FC v1.0 (c) 1998, a. Author - http://menu.example"));
            // Choice.select fires no ItemEvent, so one is posted by hand to reach the applet's
            // item handling.
            menu.select(1);
            AppletPage.post(new ItemEvent(menu, ItemEvent.ITEM_STATE_CHANGED, "Docs", ItemEvent.SELECTED));
            AppletPage.waitFor("the Docs link", () -> page.printed("showDocument http://example.org/d.html _self"));
        }
    }
}
