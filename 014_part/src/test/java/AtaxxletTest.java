import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.event.MouseEvent;
import org.junit.Test;

public class AtaxxletTest {
    /** the colour in the middle of square (sx, sy) of 40 px */
    static int square(AppletPage page, int sx, int sy) {
        return page.capture().getRGB(sx * 40 + 20, sy * 40 + 20) & 0xffffff;
    }

    static void drag(Component c, int x0, int y0, int x1, int y1) {
        AppletPage.mouse(c, MouseEvent.MOUSE_PRESSED, x0, y0);
        AppletPage.mouse(c, MouseEvent.MOUSE_DRAGGED, (x0 + x1) / 2, (y0 + y1) / 2);
        AppletPage.mouse(c, MouseEvent.MOUSE_DRAGGED, x1, y1);
        AppletPage.mouse(c, MouseEvent.MOUSE_RELEASED, x1, y1);
    }

    @Test
    public void aDraggedBlobClonesAndTheComputerReplies() throws Exception {
        try (AppletPage page = new AppletPage("014_part/Ataxxlet.html")) {
            Ataxxlet applet = (Ataxxlet) page.applet();
            AppletPage.waitFor("the human's turn", () -> applet.messageWindow.getText().contains("Your turn player 1."));
            drag(applet.display, 20, 20, 60, 60);
            AppletPage.waitFor("a red clone on square 1,1", () -> square(page, 1, 1) == 0xff0000);
            assertTrue(square(page, 0, 0) == 0xff0000);
            AppletPage.waitFor("the computer's move", () -> applet.messageWindow.getText().contains("Player 2 moves from"));
            AppletPage.waitFor("the human's next turn", () -> applet.messageWindow.getText().split("Your turn player 1.").length > 2);
        }
    }

    @Test
    public void wrongBlobsAndIllegalDropsAreRefused() throws Exception {
        try (AppletPage page = new AppletPage("014_part/Ataxxlet.html")) {
            Ataxxlet applet = (Ataxxlet) page.applet();
            AppletPage.waitFor("the human's turn", () -> applet.messageWindow.getText().contains("Your turn player 1."));
            drag(applet.display, 420, 20, 380, 60);
            AppletPage.waitFor("a press on the computer's blob refused", () -> applet.messageWindow.getText().contains("Wrong blob!"));
            drag(applet.display, 20, 20, 140, 20);
            AppletPage.waitFor("a drop three squares away refused", () -> applet.messageWindow.getText().contains("Illegal move."));
            assertTrue(square(page, 3, 0) != 0xff0000 && square(page, 0, 0) == 0xff0000);
            drag(applet.display, 20, 20, 100, 20);
            AppletPage.waitFor("a jump two squares away", () -> square(page, 2, 0) == 0xff0000 && square(page, 0, 0) != 0xff0000);
        }
    }
}
