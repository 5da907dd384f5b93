/*
 * Checks that the flight animates, that a click at (100, 50) makes the page hold still over 400,
 * and that a second click starts the flight again.
 */
import org.junit.Test;

public class HawkRayTest {
    @Test
    public void fliesOverTheGroundAndAClickPausesIt() throws Exception {
        try (AppletPage page = new AppletPage("047_part/HawkRay.html")) {
            AppletPage.waitFor("the flight", () -> !page.still(400));
            page.click(100, 50);
            AppletPage.waitFor("the flight to pause", () -> page.still(400));
            page.click(100, 50);
            AppletPage.waitFor("the flight to go on", () -> !page.still(400));
        }
    }
}
