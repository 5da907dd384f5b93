import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.stream.Collectors;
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

    @Test
    public void withoutItsYesNoAndAlignmentParamsTheListStillScrolls() throws Exception {
        Files.write(Paths.get("target/urlscroll.html"), Files.readAllLines(Paths.get("119_part/urlscroll.html")).stream()
                .filter(l -> !l.matches(".*\"(talign|userinteraction|fade|shadow|italic|bold)\".*")).collect(Collectors.toList()));
        try (AppletPage page = new AppletPage("target/urlscroll.html")) {
            AppletPage.waitFor("white items", () -> AppletPage.count(page.capture(), 0xffffff) > 20);
        }
    }
}
