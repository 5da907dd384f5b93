import java.awt.image.BufferedImage;
import org.junit.Test;

public class ImageChunksTest {
    static int red(BufferedImage img) {
        int n = 0;
        for (int y = 0; y < img.getHeight(); y++)
            for (int x = 0; x < img.getWidth(); x++)
                if ((img.getRGB(x, y) & 0xffffff) == 0xff0000) n++;
        return n;
    }

    @Test
    public void chunksFlyInAndAClickStartsAgain() throws Exception {
        try (AppletPage page = new AppletPage("050_part/ImageChunks.html")) {
            // 200x100 less the 81x41 white box: the whole picture is in
            int whole = 200 * 100 - 81 * 41;
            AppletPage.waitFor("the whole picture", () -> red(page.capture()) == whole);
            page.click(100, 50);
            AppletPage.waitFor("the chunks to fly again", () -> red(page.capture()) < whole / 2);
            AppletPage.waitFor("the whole picture again", () -> red(page.capture()) == whole);
        }
    }
}
