/*
 * Moves the pointer onto the q applet's button and waits for it to move, checks that it stays put
 * while the pointer is far away, then clicks it and waits for dark text in a strip near the top.
 */
import static org.junit.Assert.assertEquals;

import java.awt.Button;
import java.awt.Point;
import java.awt.image.BufferedImage;
import org.junit.Test;

public class qTest {
    /**
     * Counts pixels with blue below 0x80 in the 100 by 20 strip starting at y 35; there are none
     * before the click and more than 20 after it.
     */
    static int dark(BufferedImage img) {
        return AppletPage.count(img.getSubimage(0, 35, 100, 20), p -> (p & 0xff) < 0x80);
    }

    @Test
    public void theButtonRunsFromThePointerAndAClickWins() throws Exception {
        try (AppletPage page = new AppletPage("014_part/q.html")) {
            Button b = (Button) page.applet().getComponent(0);
            AppletPage.waitFor("the button laid out", () -> b.getWidth() > 0);
            Point at = b.getLocation();
            page.move(at.x + b.getWidth() / 2, at.y + b.getHeight() / 2);
            AppletPage.waitFor("the button to jump away", () -> !b.getLocation().equals(at));
            Point moved = b.getLocation();
            page.move(5, 195);
            Thread.sleep(300);
            // After 300 ms with the pointer at (5, 195), the button must still be where it jumped
            // to.
            assertEquals("far from the pointer it stays", moved, b.getLocation());
            assertEquals("no message yet", 0, dark(page.capture()));
            AppletPage.click(b, 5, 5);
            AppletPage.waitFor("You win!", () -> dark(page.capture()) > 20);
        }
    }
}
