/*
 * Opens the hole applet and waits for a frame that keeps the picture's many colours and is black
 * at (48, 32), then waits for later frames to differ from that one by over 1000.
 */
import java.awt.image.BufferedImage;
import org.junit.Test;

public class aipholeTest {
    @Test
    public void turnsThePictureIntoASpinningTunnel() throws Exception {
        try (AppletPage page = new AppletPage("070_part/aiphole.html")) {
            // the tunnel darkens towards its end at the centre, which is black
            AppletPage.waitFor("a tunnel", () -> {
                BufferedImage f = page.capture();
                return aipblossomTest.colours(f) > 200 && f.getRGB(48, 32) == 0xFF000000;
            });
            BufferedImage before = page.capture();
            AppletPage.waitFor("the tunnel to spin", () -> AppletPage.changed(before, page.capture()) > 1000);
        }
    }
}
