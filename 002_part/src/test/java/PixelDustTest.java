/*
 * Loads the PixelDust page and waits for the logo to be built, sampling one pixel in the yellow
 * square and one in the red disc. It then checks that two background points are black, clicks, and
 * expects the link to be opened.
 */
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import org.junit.Test;

public class PixelDustTest {
    @Test
    public void buildsTheLogoFromParticlesAndAClickFollowsTheLink() throws Exception {
        try (AppletPage page = new AppletPage("002_part/PixelDust.html")) {
            // the yellow square (20..80) and the red disc (centre 140,50) of logo.gif land row by row
            AppletPage.waitFor("the logo to be built", () -> {
                BufferedImage img = page.capture();
                return (img.getRGB(50, 75) & 0xffffff) == 0xffff00 && (img.getRGB(140, 75) & 0xffffff) == 0xff0000;
            });
            BufferedImage img = page.capture();
            // The gap between the shapes at (100,50) and the corner at (5,5) must still be black
            // once the logo is complete.
            assertTrue((img.getRGB(100, 50) & 0xffffff) == 0 && (img.getRGB(5, 5) & 0xffffff) == 0);
            page.click(50, 50);
            AppletPage.waitFor("the link", () -> page.printed("showDocument http://example.com/ "));
        }
    }
}
