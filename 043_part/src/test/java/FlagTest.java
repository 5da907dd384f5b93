/*
 * Opens the Flag page and checks three things: that a frame of the film appears, that the film
 * moves on, and that hovering and then clicking at (10, 10) first shows the credit in the status
 * line and then opens the link.
 */
import java.awt.image.BufferedImage;
import org.junit.Test;

public class FlagTest {
    @Test
    public void playsTheFilmAndLinksOnAClick() throws Exception {
        try (AppletPage page = new AppletPage("043_part/Flag.html")) {
            // Masking with 0xff0000 keeps only the red channel, so any red at all at (50, 20)
            // counts as a drawn frame.
            AppletPage.waitFor("a frame of the film", () -> (page.capture().getRGB(50, 20) & 0xff0000) > 0);
            BufferedImage before = page.capture();
            AppletPage.waitFor("the next frame", () -> AppletPage.changed(before, page.capture()) > 1000);
            page.move(10, 10);
            AppletPage.waitFor("the credit in the status", () -> page.printed("showStatus American Flag - by Sam Porter"));
            page.click(10, 10);
            AppletPage.waitFor("the link", () -> page.printed("showDocument http://www.applets.example/java/flag/flag.html"));
        }
    }
}
