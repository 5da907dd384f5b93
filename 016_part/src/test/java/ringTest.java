import java.awt.image.BufferedImage;
import org.junit.Test;

public class ringTest {
    /** Lit pixels in the band the ring's text runs through (the 20 px glyph rows round mid-height). */
    static int lit(BufferedImage img) {
        return AppletPage.count(img.getSubimage(0, 91, img.getWidth(), 18), p -> (p & 0xffffff) != 0);
    }

    @Test
    public void scrollsTheTextOfThetextRoundTheRing() throws Exception {
        try (AppletPage page = new AppletPage("016_part/ring.html")) {
            // 200 one-pixel stars cannot light this many pixels of the band; glyphs from letter.gif do
            AppletPage.waitFor("glyphs on the ring", () -> lit(page.capture()) > 150);
            BufferedImage before = page.capture();
            AppletPage.waitFor("the text to move", () -> {
                BufferedImage now = page.capture();
                return lit(now) > 150 && AppletPage.changed(before.getSubimage(0, 91, 400, 18), now.getSubimage(0, 91, 400, 18)) > 200;
            });
        }
    }
}
