import java.awt.image.BufferedImage;
import org.junit.Test;

public class atomTest {
    static int count(BufferedImage img, int rgb) {
        int n = 0;
        for (int y = 0; y < img.getHeight(); y++)
            for (int x = 0; x < img.getWidth(); x++)
                if ((img.getRGB(x, y) & 0xffffff) == rgb) n++;
        return n;
    }

    @Test
    public void drawsTurningRingsWithElectronsInTheParamColours() throws Exception {
        try (AppletPage page = new AppletPage("084_part/atom.html")) {
            AppletPage.waitFor("cyan rings and yellow electrons on black", () -> {
                BufferedImage img = page.capture();
                return count(img, 0x00ffff) > 100 && count(img, 0xffff00) > 50 && count(img, 0) > 10000;
            });
            BufferedImage before = page.capture();
            AppletPage.waitFor("the rings to turn", () -> AppletPage.changed(before, page.capture()) > 200);
        }
    }
}
