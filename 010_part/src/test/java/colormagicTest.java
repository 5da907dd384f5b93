import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.util.HashSet;
import java.util.Set;
import org.junit.Test;

public class colormagicTest {
    static int colours(BufferedImage img) {
        Set<Integer> seen = new HashSet<>();
        for (int y = 0; y < img.getHeight(); y += 8)
            for (int x = 0; x < img.getWidth(); x += 8)
                seen.add(img.getRGB(x, y));
        return seen.size();
    }

    @Test
    public void paintsAFlowingColourFieldThatFollowsThePointer() throws Exception {
        try (AppletPage page = new AppletPage("010_part/colormagic.html")) {
            assertTrue(page.applet().getWidth() == 160 && page.applet().getHeight() == 160);
            AppletPage.waitFor("a field of colour cells", () -> colours(page.capture()) > 20);
            BufferedImage before = page.capture();
            AppletPage.waitFor("the field to change", () -> AppletPage.changed(before, page.capture()) > 1000);
            page.move(10, 10);
            page.click(80, 80);
            BufferedImage after = page.capture();
            AppletPage.waitFor("the field to go on after a click", () -> AppletPage.changed(after, page.capture()) > 1000);
        }
    }
}
