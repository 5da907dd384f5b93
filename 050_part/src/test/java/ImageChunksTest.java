/*
 * Waits until the picture's red pixels reach an exact count, clicks, waits for the count to fall
 * below half, and then waits for it to reach the full count again.
 */
import java.awt.image.BufferedImage;
import org.junit.Test;

public class ImageChunksTest {
    static int red(BufferedImage img) {
        return AppletPage.count(img, 0xff0000);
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
