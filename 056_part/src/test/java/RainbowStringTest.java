import java.awt.image.BufferedImage;
import java.util.HashSet;
import java.util.Set;
import org.junit.Test;

public class RainbowStringTest {
    static int colours(BufferedImage img) {
        Set<Integer> seen = new HashSet<>();
        for (int y = 0; y < img.getHeight(); y += 2)
            for (int x = 0; x < img.getWidth(); x += 2)
                seen.add(img.getRGB(x, y));
        return seen.size();
    }

    @Test
    public void scrollsARainbowThroughTheString() throws Exception {
        try (AppletPage page = new AppletPage("056_part/RainbowString.html")) {
            AppletPage.waitFor("rainbow colours", () -> colours(page.capture()) > 30);
            BufferedImage before = page.capture();
            AppletPage.waitFor("the rainbow to scroll", () -> AppletPage.changed(before, page.capture()) > 3000);
        }
    }
}
