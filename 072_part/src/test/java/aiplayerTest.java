import java.awt.image.BufferedImage;
import org.junit.Test;

public class aiplayerTest {
    @Test
    public void zoomsAndTurnsLayersOfThePicture() throws Exception {
        BufferedImage picture = aipblossomTest.picture("072_part");
        try (AppletPage page = new AppletPage("072_part/aiplayer.html")) {
            // each frame lays a smaller, turned and shifted copy over the last, then they go back
            // down to the bare picture
            AppletPage.waitFor("layers over the picture", () -> {
                BufferedImage f = page.capture();
                return aipblossomTest.colours(f) > 200 && AppletPage.changed(picture, f) > 2000;
            });
            AppletPage.waitFor("the bare picture again", () -> AppletPage.changed(picture, page.capture()) == 0);
        }
    }
}
