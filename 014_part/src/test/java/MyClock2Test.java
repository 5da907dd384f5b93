import static org.junit.Assert.assertEquals;

import java.awt.image.BufferedImage;
import org.junit.Test;

public class MyClock2Test {
    static int red(BufferedImage img) {
        int n = 0;
        for (int y = 0; y < img.getHeight(); y++)
            for (int x = 0; x < img.getWidth(); x++)
                if ((img.getRGB(x, y) & 0xffffff) == 0xff0000) n++;
        return n;
    }

    @Test
    public void theSecondHandMoves() throws Exception {
        try (AppletPage page = new AppletPage("014_part/MyClock2.html")) {
            assertEquals(new java.awt.Dimension(150, 150), page.applet().getSize());
            AppletPage.waitFor("the red hand", () -> red(page.capture()) > 10);
            BufferedImage before = page.capture();
            AppletPage.waitFor("the hand to move", () -> AppletPage.changed(before, page.capture()) > 10);
        }
    }
}
