/*
 * Checks that the light applet leaves most of its picture as decoded but for a bright spot, then
 * that the spot moves; spot compares each pixel of a frame with the picture.
 */
import java.awt.image.BufferedImage;
import org.junit.Test;

public class aiplightTest {
    /**
     * Adds the three 8-bit channels, so the result runs from 0 for black to 765 for white.
     */
    static int sum(int c) {
        return (c >> 16 & 255) + (c >> 8 & 255) + (c & 255);
    }

    /** Whether the frame shows the picture as it is, but for a bright spot. */
    static boolean spot(BufferedImage picture, BufferedImage f) {
        int same = 0, lit = 0;
        for (int y = 0; y < 64; y++)
            for (int x = 0; x < 96; x++) {
                if (f.getRGB(x, y) == picture.getRGB(x, y)) same++;
                else if (sum(f.getRGB(x, y)) - sum(picture.getRGB(x, y)) > 150) lit++;
            }
        return same > 2000 && lit > 20;
    }

    @Test
    public void movesALightSpotOverThePicture() throws Exception {
        BufferedImage picture = aipblossomTest.picture("073_part");
        try (AppletPage page = new AppletPage("073_part/aiplight.html")) {
            AppletPage.waitFor("a light spot", () -> spot(picture, page.capture()));
            BufferedImage before = page.capture();
            AppletPage.waitFor("the spot to move", () -> AppletPage.changed(before, page.capture()) > 200);
        }
    }
}
