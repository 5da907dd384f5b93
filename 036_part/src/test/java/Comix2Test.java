import java.awt.image.BufferedImage;
import org.junit.Test;

public class Comix2Test {
    static int white(BufferedImage img) {
        int n = 0;
        for (int y = 0; y < img.getHeight(); y++)
            for (int x = 0; x < img.getWidth(); x++)
                if ((img.getRGB(x, y) & 0xffffff) == 0xffffff) n++;
        return n;
    }

    @Test
    public void playsTheScriptInALoopAndAClickOpensTheComicsLink() throws Exception {
        try (AppletPage page = new AppletPage("036_part/Comix2.html")) {
            AppletPage.waitFor("the scene with its bubbles", () -> {
                BufferedImage img = page.capture();
                return (img.getRGB(150, 100) & 0xffffff) == 0x80c0ff && white(img) > 6000;
            });
            BufferedImage first = page.capture();
            AppletPage.waitFor("the next bubbles", () -> AppletPage.changed(first, page.capture()) > 1000);
            AppletPage.waitFor("the first bubbles again (loop back)", () -> AppletPage.changed(first, page.capture()) == 0);
            page.click(150, 100);
            AppletPage.waitFor("the comic's link", () -> page.printed("showDocument http://example.org/comic.html null"));
        }
    }
}
