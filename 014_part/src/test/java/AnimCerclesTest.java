import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import org.junit.Test;

public class AnimCerclesTest {
    static int count(BufferedImage img, int rgb) {
        int n = 0;
        for (int y = 0; y < img.getHeight(); y++)
            for (int x = 0; x < img.getWidth(); x++)
                if ((img.getRGB(x, y) & 0xffffff) == rgb) n++;
        return n;
    }

    @Test
    public void ringsMoveOutwardBehindTheText() throws Exception {
        try (AppletPage page = new AppletPage("014_part/AnimCercles.html")) {
            AppletPage.waitFor("red text over blue rings",
                    () -> { BufferedImage i = page.capture(); return count(i, 0xff0000) > 20 && count(i, 0x0000ff) > 1000; });
            BufferedImage before = page.capture();
            AppletPage.waitFor("the rings to move", () -> AppletPage.changed(before, page.capture()) > 500);
        }
    }
}
