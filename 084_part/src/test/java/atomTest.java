/*
 * Waits for a frame with over 100 cyan, over 50 yellow and over 10000 black pixels, then for later
 * frames to change by over 200 as the rings turn.
 */
import java.awt.image.BufferedImage;
import org.junit.Test;

public class atomTest {
    @Test
    public void drawsTurningRingsWithElectronsInTheParamColours() throws Exception {
        try (AppletPage page = new AppletPage("084_part/atom.html")) {
            AppletPage.waitFor("cyan rings and yellow electrons on black", () -> {
                BufferedImage img = page.capture();
                return AppletPage.count(img, 0x00ffff) > 100 && AppletPage.count(img, 0xffff00) > 50 && AppletPage.count(img, 0) > 10000;
            });
            BufferedImage before = page.capture();
            AppletPage.waitFor("the rings to turn", () -> AppletPage.changed(before, page.capture()) > 200);
        }
    }
}
