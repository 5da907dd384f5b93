/*
 * Waits for the Comix2 scene with its white bubbles, then for the bubbles to change and for an
 * exact return to the first capture. It then clicks and expects the comic's link.
 */
import java.awt.image.BufferedImage;
import org.junit.Test;

public class Comix2Test {
    static int white(BufferedImage img) {
        return AppletPage.count(img, 0xffffff);
    }

    @Test
    public void playsTheScriptInALoopAndAClickOpensTheComicsLink() throws Exception {
        try (AppletPage page = new AppletPage("036_part/Comix2.html")) {
            AppletPage.waitFor("the scene with its bubbles", () -> {
                BufferedImage img = page.capture();
                return (img.getRGB(150, 100) & 0xffffff) == 0x80c0ff && white(img) > 6000;
            });
            BufferedImage first = page.capture();
            AppletPage.waitFor("the next bubbles", () -> AppletPage.changed(first, page.capture()) > 1000);
            // Zero changed pixels against the first capture shows that the script looped back to
            // its start.
            AppletPage.waitFor("the first bubbles again (loop back)", () -> AppletPage.changed(first, page.capture()) == 0);
            page.click(150, 100);
            AppletPage.waitFor("the comic's link", () -> page.printed("showDocument http://example.org/comic.html null"));
        }
    }
}
