import java.awt.image.BufferedImage;
import org.junit.Test;

public class aipcubeTest {
    @Test
    public void spinsThePictureOnACubeOverTheBackground() throws Exception {
        try (AppletPage page = new AppletPage("066_part/aipcube.html")) {
            // the cube stays in the 64x64 square at the left; right of it is the black background
            AppletPage.waitFor("a cube on black", () -> {
                BufferedImage f = page.capture();
                return aipblossomTest.colours(f) > 200
                        && aipblossomTest.count(f.getSubimage(66, 0, 30, 64), 0xFF000000) == 30 * 64;
            });
            BufferedImage before = page.capture();
            AppletPage.waitFor("the cube to turn", () -> AppletPage.changed(before, page.capture()) > 500);
        }
    }
}
