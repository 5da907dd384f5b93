import java.awt.image.BufferedImage;
import org.junit.Test;

public class urlscrollTest {
    /** Pixels of the hover colour (yellow, faded toward the navy background at the top). */
    static int yellow(BufferedImage img) {
        return AppletPage.count(img, p -> {
            int r = (p >> 16) & 255, b = p & 255;
            return r > 100 && b < r - 40;
        });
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
