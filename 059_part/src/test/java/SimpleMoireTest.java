import java.awt.image.BufferedImage;
import org.junit.Test;

public class SimpleMoireTest {
    static int grey(BufferedImage img) {
        int n = 0;
        for (int y = 0; y < img.getHeight(); y++)
            for (int x = 0; x < img.getWidth(); x++)
                if ((img.getRGB(x, y) & 0xffffff) != 0) n++;
        return n;
    }

    @Test
    public void growsAMoirePattern() throws Exception {
        try (AppletPage page = new AppletPage("059_part/SimpleMoire.html")) {
            AppletPage.waitFor("a grey pattern", () -> grey(page.capture()) > 1000);
            BufferedImage before = page.capture();
            AppletPage.waitFor("the pattern to grow", () -> AppletPage.changed(before, page.capture()) > 1000);
        }
    }
}
