import java.awt.image.BufferedImage;
import org.junit.Test;

public class urlscrollTest {
    /** Pixels of the hover colour (yellow, faded toward the navy background at the top). */
    static int yellow(BufferedImage img) {
        int n = 0;
        for (int y = 0; y < img.getHeight(); y++)
            for (int x = 0; x < img.getWidth(); x++) {
                int p = img.getRGB(x, y), r = (p >> 16) & 255, b = p & 255;
                if (r > 100 && b < r - 40) n++;
            }
        return n;
    }

    @Test
    public void whileTheListRestsTheItemUnderThePointerLightsAndLinks() throws Exception {
        try (AppletPage page = new AppletPage("119_part/urlscroll.html")) {
            // the list scrolls up a page, then rests with Home in the first 20-px row and Docs in the second
            AppletPage.waitFor("Docs lit under the pointer while the list rests", () -> {
                page.move(100, 30);
                return yellow(page.capture()) > 10;
            });
            page.click(100, 30);
            AppletPage.waitFor("the item's link", () -> page.printed("showDocument http://example.org/d.html _self"));
        }
    }
}
