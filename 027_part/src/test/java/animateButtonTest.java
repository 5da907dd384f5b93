/*
 * Checks that the animateButton applet shows its three frames in order and wraps back to the
 * first, then that a click requests the link with no target.
 */
import org.junit.Test;

public class animateButtonTest {
    static boolean shows(AppletPage page, int rgb) {
        return (page.capture().getRGB(50, 5) & 0xffffff) == rgb;
    }

    @Test
    public void stepsThroughItsFramesAndAClickOpensTheLink() throws Exception {
        try (AppletPage page = new AppletPage("027_part/animateButton.html")) {
            // b0.gif red, b1.gif green, b2.gif blue, in turn
            AppletPage.waitFor("frame 0", () -> shows(page, 0xff0000));
            AppletPage.waitFor("frame 1", () -> shows(page, 0x00c000));
            AppletPage.waitFor("frame 2", () -> shows(page, 0x0000ff));
            AppletPage.waitFor("frame 0 again", () -> shows(page, 0xff0000));
            // The applet navigates from mouseUp, so the click's release is what triggers the
            // showDocument request.
            page.click(50, 20);
            AppletPage.waitFor("the link", () -> page.printed("showDocument http://example.org/ null"));
        }
    }
}
