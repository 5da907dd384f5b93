import java.awt.image.BufferedImage;
import org.junit.Test;

public class CrossfadeTest {
    static int dark(BufferedImage img) {
        int n = 0;
        for (int y = 0; y < img.getHeight(); y++)
            for (int x = 0; x < img.getWidth(); x++)
                if ((img.getRGB(x, y) & 0xff) < 64) n++;
        return n;
    }

    @Test
    public void oneMessageFadesIntoTheNext() throws Exception {
        try (AppletPage page = new AppletPage("014_part/Crossfade.html")) {
            AppletPage.waitFor("a message in black", () -> dark(page.capture()) > 100);
            BufferedImage first = page.capture();
            AppletPage.waitFor("the next message", () -> AppletPage.changed(first, page.capture()) > 100 && dark(page.capture()) > 100);
            BufferedImage second = page.capture();
            AppletPage.waitFor("the first message again", () -> AppletPage.changed(first, page.capture()) < 10);
            AppletPage.waitFor("the second message again", () -> AppletPage.changed(second, page.capture()) < 10);
        }
    }
}
