/*
 * Tells the ChannelsApplet's static frame from a waved one by whether row 80 is all white for x 0
 * to 119. It waits to see the static frame, then a waved one, then the static frame again.
 */
import java.awt.image.BufferedImage;
import org.junit.Test;

public class ChannelsAppletTest {
    /** Whether row 80, the picture's straight white line, is unbent (the static frame). */
    static boolean straight(AppletPage page) {
        BufferedImage img = page.capture();
        for (int x = 0; x < 120; x++)
            if ((img.getRGB(x, 80) & 0xffffff) != 0xffffff) return false;
        return true;
    }

    /**
     * A red pixel at (35, 45) confirms that the picture is shown before straightness is judged.
     */
    static boolean red(AppletPage page) {
        return (page.capture().getRGB(35, 45) & 0xffffff) == 0xff4040;
    }

    @Test
    public void playsTheRenderedFramesToAndFro() throws Exception {
        try (AppletPage page = new AppletPage("035_part/ChannelsApplet.html")) {
            AppletPage.waitFor("the static frame", () -> red(page) && straight(page));
            AppletPage.waitFor("a waved frame", () -> red(page) && !straight(page));
            AppletPage.waitFor("the static frame again", () -> red(page) && straight(page));
        }
    }
}
