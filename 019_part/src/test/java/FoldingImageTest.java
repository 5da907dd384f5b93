/*
 * Polls the pixel at (100, 70) for red, then blue, then a frame with black at (1, 45) but not at
 * (60, 45), then red again, so the applet must fold from one image to the other and back.
 */
import java.awt.image.BufferedImage;
import org.junit.Test;

public class FoldingImageTest {
    static boolean shows(AppletPage page, int rgb) {
        return (page.capture().getRGB(100, 70) & 0xffffff) == rgb;
    }

    @Test
    public void foldsImageAOverIntoImageBAndBack() throws Exception {
        try (AppletPage page = new AppletPage("019_part/FoldingImage.html")) {
            // a.gif is red, b.gif blue, at (100,70); a half-folded row leaves black at its ends
            AppletPage.waitFor("image A", () -> shows(page, 0xff0000));
            AppletPage.waitFor("image B", () -> shows(page, 0x0000ff));
            AppletPage.waitFor("a fold between them", () -> {
                BufferedImage now = page.capture();
                return (now.getRGB(1, 45) & 0xffffff) == 0 && (now.getRGB(60, 45) & 0xffffff) != 0;
            });
            AppletPage.waitFor("image A again", () -> shows(page, 0xff0000));
        }
    }
}
