/*
 * Drives the dmslinker Choice with the keyboard and checks which selections open a page through
 * showDocument and which do not.
 */
import static org.junit.Assert.assertFalse;

import java.awt.Choice;
import java.awt.event.KeyEvent;
import org.junit.Test;

public class dmslinkerTest {
    @Test
    public void choosingASiteOpensItsUrl() throws Exception {
        try (AppletPage page = new AppletPage("003_part/dmslinker.html")) {
            // The Choice is the applet's first component, and it needs focus before key events
            // reach it, hence the two waits.
            Choice c = (Choice) page.applet().getComponent(0);
            AppletPage.waitFor("the choice to show", c::isShowing);
            c.requestFocus();
            AppletPage.waitFor("focus", c::isFocusOwner);
            // One step down selects the second item, which opens its site and puts the credit line
            // in the status bar.
            AppletPage.type(c, KeyEvent.VK_DOWN, KeyEvent.CHAR_UNDEFINED);
            AppletPage.waitFor("the second site", () -> page.printed("showDocument http://example.com/ "));
            AppletPage.waitFor("the credit", () -> page.printed("showStatus    applet by Jane Example"));
            // back to the first item: its url is empty, so nothing is opened
            AppletPage.type(c, KeyEvent.VK_UP, KeyEvent.CHAR_UNDEFINED);
            AppletPage.waitFor("the first item", () -> c.getSelectedIndex() == 0);
            // Two steps down from the first item reach the third site.
            AppletPage.type(c, KeyEvent.VK_DOWN, KeyEvent.CHAR_UNDEFINED);
            AppletPage.type(c, KeyEvent.VK_DOWN, KeyEvent.CHAR_UNDEFINED);
            AppletPage.waitFor("the third site", () -> page.printed("showDocument http://example.org/ "));
            // No selection may pass a null url to showDocument, and that includes the empty first
            // item.
            assertFalse(page.printed("showDocument null"));
        }
    }
}
