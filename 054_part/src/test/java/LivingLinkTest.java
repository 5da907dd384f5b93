/*
 * Waits for the strip's red first frame and its yellow last frame at the centre, then clicks and
 * expects the link with a null target.
 */
import org.junit.Test;

public class LivingLinkTest {
    static boolean shows(AppletPage page, int rgb) {
        return (page.capture().getRGB(50, 50) & 0xffffff) == rgb;
    }

    @Test
    public void playsTheStripAndLinksOnAClick() throws Exception {
        try (AppletPage page = new AppletPage("054_part/LivingLink.html")) {
            AppletPage.waitFor("the first frame", () -> shows(page, 0xff0000));
            AppletPage.waitFor("the last frame", () -> shows(page, 0xffff00));
            page.click(50, 50);
            AppletPage.waitFor("the link", () -> page.printed("showDocument http://example.org/ null"));
        }
    }
}
