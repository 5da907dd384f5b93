/*
 * Checks that the bubbles canvas reaches 200x200, that bubbles are drawn on it and that they move.
 */
import java.awt.Component;
import java.awt.image.BufferedImage;
import org.junit.Test;

public class bubblesTest {
    /**
     * Counts pixels that differ from the 0x000040 background. A count between 300 and 20000, out
     * of 40000, means some bubbles are drawn but the canvas is not filled with another colour.
     */
    static int bubblePixels(BufferedImage img) {
        return AppletPage.count(img, p -> (p & 0xffffff) != 0x000040);
    }

    @Test
    public void bubblesRiseOverTheBackground() throws Exception {
        try (AppletPage page = new AppletPage("008_part/bubbles.html")) {
            Component canvas = page.applet().getComponent(0);
            AppletPage.waitFor("the canvas at full size", () -> canvas.getWidth() == 200 && canvas.getHeight() == 200);
            AppletPage.waitFor("bubbles drawn on the #000040 background", () -> {
                int n = bubblePixels(AppletPage.capture(canvas));
                return n > 300 && n < 20000;
            });
            BufferedImage before = AppletPage.capture(canvas);
            AppletPage.waitFor("the bubbles to move", () -> AppletPage.changed(before, AppletPage.capture(canvas)) > 300);
        }
    }
}
