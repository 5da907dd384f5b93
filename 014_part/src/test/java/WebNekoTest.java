/*
 * Moves the pointer to (200,150) over the WebNeko applet and waits for the cat's brown pixels to
 * cover that point on a white ground. It then clicks button1 and expects the cat to be more than
 * 10 pixels wider and still over the point.
 */
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import org.junit.Test;

public class WebNekoTest {
    /** Bounds of the brown cat pixels left of the buttons, or null. */
    static Rectangle cat(BufferedImage img) {
        Rectangle r = null;
        for (int y = 0; y < img.getHeight(); y++)
            for (int x = 0; x < 350; x++)
                if ((img.getRGB(x, y) & 0xe0e0e0) == 0x804000) {
                    if (r == null) r = new Rectangle(x, y, 1, 1);
                    else r.add(x, y);
                }
        return r;
    }

    @Test
    public void theCatRunsToThePointerAndLargerMakesItBigger() throws Exception {
        try (AppletPage page = new AppletPage("014_part/WebNeko.html")) {
            WebNeko neko = (WebNeko) page.applet();
            AppletPage.waitFor("the images", () -> neko.tracker.checkAll());
            page.move(200, 150);
            AppletPage.waitFor("the cat at the pointer", () -> {
                Rectangle r = cat(page.capture());
                return r != null && r.contains(200, 150) && r.x > 150 && r.y > 100;
            });
            AppletPage.waitFor("white around it", () -> (page.capture().getRGB(20, 20) & 0xffffff) == 0xffffff);
            int small = cat(page.capture()).width;
            AppletPage.click(neko.button1, 5, 5);
            AppletPage.waitFor("a bigger cat", () -> {
                Rectangle r = cat(page.capture());
                return r != null && r.width > small + 10;
            });
            assertTrue(cat(page.capture()).contains(200, 150));
        }
    }
}
