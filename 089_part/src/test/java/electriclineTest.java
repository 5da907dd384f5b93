import java.awt.image.BufferedImage;
import org.junit.Test;

public class electriclineTest {
    static int count(BufferedImage img, int rgb) {
        int n = 0;
        for (int y = 0; y < img.getHeight(); y++)
            for (int x = 0; x < img.getWidth(); x++)
                if ((img.getRGB(x, y) & 0xffffff) == rgb) n++;
        return n;
    }

    @Test
    public void drawsAFreshWhiteToBlueBeamAcrossTheBlackEachFrame() throws Exception {
        try (AppletPage page = new AppletPage("089_part/electricline.html")) {
            AppletPage.waitFor("a white-cored beam on black", () -> {
                BufferedImage img = page.capture();
                return count(img, 0xffffff) > 150 && count(img, 0) > 10000;
            });
            BufferedImage before = page.capture();
            AppletPage.waitFor("a new beam", () -> AppletPage.changed(before, page.capture()) > 300);
        }
    }
}
