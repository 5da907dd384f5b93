/*
 * Checks that white flakes fall, that hovering shows the relative link in the status line, and
 * that a click opens that link resolved against the page's folder. A second test runs a copy of
 * the page without its picture.
 */
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Paths;
import org.junit.Test;

public class SnowTest {
    static int white(BufferedImage img) {
        return AppletPage.count(img, 0xffffff);
    }

    @Test
    public void snowFallsOverThePictureAndAClickFollowsTheLink() throws Exception {
        try (AppletPage page = new AppletPage("060_part/Snow.html")) {
            AppletPage.waitFor("flakes", () -> white(page.capture()) > 20);
            BufferedImage before = page.capture();
            // The baseline is taken after the flakes appear, so a change of more than 20 shows
            // that they are falling.
            AppletPage.waitFor("the flakes to fall", () -> AppletPage.changed(before, page.capture()) > 20);
            AppletPage.mouse(page.applet(), MouseEvent.MOUSE_ENTERED, 100, 75);
            // The status line shows the link as written, while the opened link is resolved against
            // the page folder and carries a null target.
            AppletPage.waitFor("the link in the status", () -> page.printed("showStatus next.html"));
            page.click(100, 75);
            AppletPage.waitFor("the link", () -> page.viewer.printed.toString().contains("/060_part/next.html null"));
        }
    }

    @Test
    public void withItsPictureMissingSnowStillFalls() throws Exception {
        // a copy of the page in target/, where there is no scene.gif
        Files.write(Paths.get("target/Snow.html"), Files.readAllLines(Paths.get("060_part/Snow.html")));
        try (AppletPage page = new AppletPage("target/Snow.html")) {
            AppletPage.waitFor("flakes", () -> white(page.capture()) > 20);
        }
    }
}
