/*
 * Checks that anfybump's light wanders, follows the pointer, and that a click shows the author
 * window. Following is judged by comparing the brightness of two 60x50 boxes in opposite corners
 * while the pointer stays near one of them.
 */
import java.awt.Button;
import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import org.junit.Test;

public class anfybumpTest {
    /** Mean brightness of a 60x50 box. */
    static int light(BufferedImage img, int x0, int y0) {
        long sum = 0;
        for (int y = y0; y < y0 + 50; y++)
            for (int x = x0; x < x0 + 60; x++) {
                int p = img.getRGB(x, y);
                sum += ((p >> 16) & 255) + ((p >> 8) & 255) + (p & 255);
            }
        return (int) (sum / 3000);
    }

    /** The box at bx,by is lit and the one at ox,oy dark in three captures in a row, the pointer at x,y. */
    static boolean lightFollows(AppletPage page, int x, int y, int bx, int by, int ox, int oy) {
        // The pointer is moved again before each capture to hold the light in place. The lit box
        // must beat twice the dark one plus 20: 100 against a dark 30 passes (100 > 80), and 70
        // fails.
        for (int i = 0; i < 3; i++) {
            page.move(x, y);
            BufferedImage img = page.capture();
            if (light(img, bx, by) <= 2 * light(img, ox, oy) + 20) return false;
        }
        return true;
    }

    static Lware window() {
        for (Frame f : Frame.getFrames())
            if (f instanceof Lware && f.isShowing()) return (Lware) f;
        return null;
    }

    @Test
    public void thePointerSteersTheLightAndAClickShowsTheAuthorWindow() throws Exception {
        try (AppletPage page = new AppletPage("012_part/anfybump.html")) {
            AppletPage.waitFor("the lit picture", () -> page.printed("showStatus Bump started."));
            BufferedImage before = page.capture();
            AppletPage.waitFor("the light to wander", () -> AppletPage.changed(before, page.capture()) > 2000);
            AppletPage.mouse(page.applet(), MouseEvent.MOUSE_ENTERED, 170, 30);
            AppletPage.waitFor("the status message", () -> page.printed("showStatus Bump: move the light with the pointer"));
            // With the pointer at (170,30), the top right box at (130,5) must outshine the bottom
            // left box at (10,105); the next wait swaps the two.
            AppletPage.waitFor("the light at the top right", () -> lightFollows(page, 170, 30, 130, 5, 10, 105));
            AppletPage.waitFor("the light at the bottom left", () -> lightFollows(page, 30, 130, 10, 105, 130, 5));
            // served from 127.0.0.1 with no regcode: unregistered, so a click shows the author window
            page.click(30, 130);
            // window() only finds a showing Lware, so it stays null until the click's window is on
            // screen.
            AppletPage.waitFor("the author window", () -> window() != null);
            // Component 3 is taken as the Connect button.
            Button connect = (Button) window().getComponent(3);
            AppletPage.waitFor("the Connect button", connect::isShowing);
            AppletPage.click(connect, 10, 5);
            AppletPage.waitFor("the author's page", () -> page.printed("showDocument http://www.applets-page.example/page1/index2.html _blank"));
        }
    }
}
