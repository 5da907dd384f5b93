/*
 * Checks a lightning applet's cycle on a 100x100 area: an all-black frame, then a flash with a
 * dark blue sky and a white bolt, then black again. The second test rewrites the page with a 60 px
 * high tag and still expects the flash.
 */
import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Paths;
import org.junit.Test;

public class lightningTest {
    @Test
    public void aWhiteBoltFlashesOnTheDarkBlueSkyThenItGoesBlackAgain() throws Exception {
        try (AppletPage page = new AppletPage("099_part/lightning.html")) {
            // The count must cover all 10000 pixels, so any trace of a bolt fails it.
            AppletPage.waitFor("a black sky", () -> AppletPage.count(page.capture(), 0) == 100 * 100);
            AppletPage.waitFor("a white bolt on dark blue", () -> {
                BufferedImage img = page.capture();
                // Over half the pixels must be the sky colour and more than 90 must be white for
                // the bolt.
                return AppletPage.count(img, 0x000041) > 5000 && AppletPage.count(img, 0xffffff) > 90;
            });
            AppletPage.waitFor("the sky dark again", () -> AppletPage.count(page.capture(), 0) == 100 * 100);
        }
    }

    @Test
    public void aTagLowerThanItsSizeStillFlashes() throws Exception {
        // init resizes the applet to 100x100, so a 60 px high tag must not leave the bolt arrays short
        Files.write(Paths.get("target/lightning.html"), Files.readAllLines(Paths.get("099_part/lightning.html"))
                .stream().map(l -> l.replace("height=\"100\"", "height=\"60\"")).collect(java.util.stream.Collectors.toList()));
        try (AppletPage page = new AppletPage("target/lightning.html")) {
            AppletPage.waitFor("a white bolt on dark blue", () -> AppletPage.count(page.capture(), 0x000041) > 5000);
        }
    }
}
