/*
 * Waits until the colours helper returns more than 30 entries for a capture, and then until the
 * capture changes by more than 3000.
 */
import java.awt.image.BufferedImage;
import org.junit.Test;

public class RainbowStringTest {
    @Test
    public void scrollsARainbowThroughTheString() throws Exception {
        try (AppletPage page = new AppletPage("056_part/RainbowString.html")) {
            AppletPage.waitFor("rainbow colours", () -> AppletPage.colours(page.capture(), 2).size() > 30);
            BufferedImage before = page.capture();
            AppletPage.waitFor("the rainbow to scroll", () -> AppletPage.changed(before, page.capture()) > 3000);
        }
    }
}
