/*
 * Checks that the wave animates, that a click at (50, 50) makes the page hold still over 400, and
 * that a second click starts the wave again.
 */
import org.junit.Test;

public class WaveTest {
    @Test
    public void wavesThePictureAndAClickStopsAndStartsIt() throws Exception {
        try (AppletPage page = new AppletPage("063_part/Wave.html")) {
            AppletPage.waitFor("the wave", () -> !page.still(400));
            page.click(50, 50);
            AppletPage.waitFor("the wave to stop", () -> page.still(400));
            page.click(50, 50);
            AppletPage.waitFor("the wave to go on", () -> !page.still(400));
        }
    }
}
