/*
 * Waits for the BumpyExtreme applet's lit surface, with more than 30 colours, and for the light to
 * move. It then hovers a link area and clicks it twice: once with Ctrl held and once plainly.
 */
import static org.junit.Assert.assertEquals;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import org.junit.Test;

public class BumpyExtremeTest {
    @Test
    public void lightsTheBumpsAndALinkAreaLinksUnlessCtrlIsHeld() throws Exception {
        try (AppletPage page = new AppletPage("034_part/BumpyExtreme.html")) {
            AppletPage.waitFor("the lit surface", () -> AppletPage.colours(page.capture(), 4).size() > 30);
            BufferedImage before = page.capture();
            AppletPage.waitFor("the light to move", () -> AppletPage.changed(before, page.capture()) > 500);
            page.move(20, 20);
            AppletPage.waitFor("the link's name", () -> page.printed("showStatus Home"));
            long now = System.currentTimeMillis();
            // The Ctrl press and release are posted directly so the modifier reaches the applet;
            // this click must not navigate.
            AppletPage.post(new MouseEvent(page.applet(), MouseEvent.MOUSE_PRESSED, now, InputEvent.CTRL_DOWN_MASK | InputEvent.BUTTON1_DOWN_MASK,
                    20, 20, 1, false, MouseEvent.BUTTON1));
            AppletPage.post(new MouseEvent(page.applet(), MouseEvent.MOUSE_RELEASED, now, InputEvent.CTRL_DOWN_MASK, 20, 20, 1, false, MouseEvent.BUTTON1));
            page.click(20, 20);
            // The expected link is the page-relative page.html, resolved on the viewer's local
            // server port and opened in _self.
            String link = "showDocument http://127.0.0.1:" + page.viewer.page.getPort() + "/034_part/page.html _self";
            AppletPage.waitFor("the link", () -> page.printed(link));
            // Exactly one showDocument line shows that the Ctrl click opened nothing.
            assertEquals(1, page.viewer.printed.stream().filter(l -> l.startsWith("showDocument")).count());
        }
    }
}
