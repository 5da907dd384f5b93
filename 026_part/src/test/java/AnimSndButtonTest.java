/*
 * Sends synthetic enter, press, exit and release events to the AnimSndButton applet and follows
 * its state by the colour of pixel (3, 3): grey at rest, green on hover and dark grey while
 * pressed. A press that leaves the button before release must only clear the status. A full press
 * and release inside it must request the destination in the _top target.
 */
import static org.junit.Assert.assertFalse;

import java.awt.event.MouseEvent;
import org.junit.Test;

public class AnimSndButtonTest {
    static int at(AppletPage page) {
        return page.capture().getRGB(3, 3) & 0xffffff;
    }

    @Test
    public void hoverAndPressShowTheirImagesAndAReleaseOverItNavigates() throws Exception {
        try (AppletPage page = new AppletPage("026_part/AnimSndButton.html")) {
            java.awt.Component c = page.applet();
            AppletPage.waitFor("the button", () -> at(page) == 0x808080);
            // pressed, then released off the button: no navigation
            AppletPage.mouse(c, MouseEvent.MOUSE_ENTERED, 50, 15);
            AppletPage.mouse(c, MouseEvent.MOUSE_PRESSED, 50, 15);
            AppletPage.mouse(c, MouseEvent.MOUSE_EXITED, 150, 15);
            AppletPage.mouse(c, MouseEvent.MOUSE_RELEASED, 150, 15);
            AppletPage.waitFor("the status cleared on exit", () -> page.printed("showStatus "));
            AppletPage.mouse(c, MouseEvent.MOUSE_ENTERED, 50, 15);
            AppletPage.waitFor("the hover image", () -> at(page) == 0x00a000);
            AppletPage.waitFor("the status", () -> page.printed("showStatus Go to example.org"));
            AppletPage.mouse(c, MouseEvent.MOUSE_PRESSED, 50, 15);
            AppletPage.waitFor("the pressed image", () -> at(page) == 0x404040);
            // Checked before the release, this shows that a press alone requests no document.
            assertFalse(page.printed("showDocument"));
            AppletPage.mouse(c, MouseEvent.MOUSE_RELEASED, 50, 15);
            AppletPage.waitFor("the destination", () -> page.printed("showDocument http://example.org/ _top"));
            AppletPage.waitFor("the hover image again", () -> at(page) == 0x00a000);
        }
    }
}
