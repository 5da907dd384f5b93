import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import org.junit.Test;

public class AquariumCityTest {
    static int count(BufferedImage img, int rgb) {
        int n = 0;
        for (int y = 0; y < img.getHeight(); y++)
            for (int x = 0; x < img.getWidth(); x++)
                if ((img.getRGB(x, y) & 0xffffff) == rgb) n++;
        return n;
    }

    @Test
    public void fishSwimAndTheHoveredFishShowsItsMessageAndLinks() throws Exception {
        try (AppletPage page = new AppletPage("029_part/AquariumCity.html")) {
            AppletPage.waitFor("the orange fish", () -> count(page.capture(), 0xffa500) > 100);
            BufferedImage before = page.capture();
            AppletPage.waitFor("the fish to move", () -> AppletPage.changed(before, page.capture()) > 200);
            assertTrue(count(before, 0xffffff) < 10);
            AppletPage.waitFor("the fish's link on hover", () -> {
                page.move(390, 50);
                return page.printed("showStatus AquariumCity Jump to http://example.org/fish");
            });
            AppletPage.waitFor("the fish's message", () -> count(page.capture(), 0xffffff) > 20);
            page.click(390, 50);
            AppletPage.waitFor("the link to open", () -> page.printed("showDocument http://example.org/fish null"));
        }
    }
}
