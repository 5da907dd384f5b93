/*
 * Checks a slice-by-slice image transition on a 100x100 applet. First green must enter alternate
 * slices from opposite sides over red, then a frame must be fully green, then blue slices must
 * start the next transition.
 */
import java.awt.image.BufferedImage;
import org.junit.Test;

public class imageShifterTest {
    @Test
    public void slidesSlicesOfTheNextImageOverTheLast() throws Exception {
        try (AppletPage page = new AppletPage("094_part/imageShifter.html")) {
            // four slices 25 px high: green comes in from the right on slice 0 and from the left on slice 1
            AppletPage.waitFor("green sliding into alternate slices from opposite sides", () -> {
                BufferedImage img = page.capture();
                // Points at x 5 and 95 lie near the left and right edges, and rows 12, 37, 62 and
                // 87 fall in slices 0 to 3. Slices 2 and 3 are checked only on the side green
                // enters from.
                return (img.getRGB(95, 12) & 0xffffff) == 0x00ff00 && (img.getRGB(5, 12) & 0xffffff) == 0xff0000
                        && (img.getRGB(5, 37) & 0xffffff) == 0x00ff00 && (img.getRGB(95, 37) & 0xffffff) == 0xff0000
                        && (img.getRGB(95, 62) & 0xffffff) == 0x00ff00 && (img.getRGB(5, 87) & 0xffffff) == 0x00ff00;
            });
            // All 10000 pixels green means the whole image has arrived.
            AppletPage.waitFor("the green image in full", () -> AppletPage.count(page.capture(), 0x00ff00) == 100 * 100);
            AppletPage.waitFor("blue slices coming in", () -> AppletPage.count(page.capture(), 0x0000ff) > 500);
        }
    }
}
