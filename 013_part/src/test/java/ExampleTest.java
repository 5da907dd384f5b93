/*
 * Checks the Example applet: a blue note and a brown cup must appear, each must leave the spot
 * where it was first found, and the four corners must show the grey and white quarters.
 */
import java.awt.Point;
import java.awt.image.BufferedImage;
import org.junit.Test;

public class ExampleTest {
    /** Where the first pixel of this colour is, or null. */
    static Point find(BufferedImage img, int rgb) {
        for (int y = 0; y < img.getHeight(); y++)
            for (int x = 0; x < img.getWidth(); x++)
                if ((img.getRGB(x, y) & 0xffffff) == rgb) return new Point(x, y);
        return null;
    }

    @Test
    public void theNoteAndTheCupBounceOverTheQuarteredBackground() throws Exception {
        try (AppletPage page = new AppletPage("013_part/Example.html")) {
            AppletPage.waitFor("the note (blue) and the cup (brown)", () -> {
                BufferedImage img = page.capture();
                return find(img, 0x0000c0) != null && find(img, 0x804000) != null;
            });
            BufferedImage img = page.capture();
            Point note = find(img, 0x0000c0), cup = find(img, 0x804000);
            AppletPage.waitFor("both to move", () -> {
                BufferedImage now = page.capture();
                // The position of the first matching pixel stands for each object's place; a null
                // from find also counts as moved, because equals with null is false.
                return !note.equals(find(now, 0x0000c0)) && !cup.equals(find(now, 0x804000));
            });
            AppletPage.waitFor("the background quarters", () -> {
                BufferedImage now = page.capture();
                // The top left and bottom right corners must be grey 0x808080 and the other two
                // white, sampled 2 or 3 px in from the edges.
                return (now.getRGB(2, 2) & 0xffffff) == 0x808080 && (now.getRGB(197, 2) & 0xffffff) == 0xffffff
                        && (now.getRGB(2, 197) & 0xffffff) == 0xffffff && (now.getRGB(197, 197) & 0xffffff) == 0x808080;
            });
        }
    }
}
