import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import org.junit.Test;

public class aktuellTest {
    static int orange(BufferedImage img) {
        int n = 0;
        for (int y = 0; y < img.getHeight(); y++)
            for (int x = 0; x < img.getWidth(); x++)
                if ((img.getRGB(x, y) & 0xffffff) == 0xffba00) n++;
        return n;
    }

    @Test
    public void scrollsOrangeTextLeftOnBlack() throws Exception {
        try (AppletPage page = new AppletPage("082_part/aktuell.html")) {
            AppletPage.waitFor("the 320x240 ticker", () -> page.applet().getWidth() == 320 && page.applet().getHeight() == 240);
            AppletPage.waitFor("orange text", () -> orange(page.capture()) > 100);
            BufferedImage img = page.capture();
            assertTrue("black background", (img.getRGB(300, 200) & 0xffffff) == 0);
            AppletPage.waitFor("the text to scroll", () -> AppletPage.changed(img, page.capture()) > 100);
        }
    }
}
