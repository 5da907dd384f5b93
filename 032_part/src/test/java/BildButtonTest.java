/*
 * Drives the BildButton applet with synthetic mouse events and tells its normal, hover and pressed
 * images apart by the colour at (2, 2). One test presses and releases over the button, then
 * expects the link request followed by the hover image again. The other releases after leaving the
 * button and expects the normal image and no navigation.
 */
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import org.junit.Test;

public class BildButtonTest {
    static int rgb(AppletPage page) {
        BufferedImage img = page.capture();
        return img.getRGB(2, 2) & 0xffffff;
    }

    @Test
    public void showsHoverAndPressedImagesAndFollowsTheLinkOnRelease() throws Exception {
        try (AppletPage page = new AppletPage("032_part/BildButton.html")) {
            AppletPage.waitFor("the normal image", () -> rgb(page) == 0x4060c0);
            AppletPage.mouse(page.applet(), MouseEvent.MOUSE_ENTERED, 50, 15);
            AppletPage.waitFor("the hover image and the link in the status line",
                    () -> rgb(page) == 0xe0a000 && page.printed("showStatus http://example.org/"));
            AppletPage.mouse(page.applet(), MouseEvent.MOUSE_PRESSED, 50, 15);
            AppletPage.waitFor("the pressed image", () -> rgb(page) == 0xc02020);
            AppletPage.mouse(page.applet(), MouseEvent.MOUSE_RELEASED, 50, 15);
            AppletPage.waitFor("the link", () -> page.printed("showDocument http://example.org/ null"));
            // After the release the pointer is still inside the button, so the hover image, not
            // the normal one, must come back.
            AppletPage.waitFor("the hover image again", () -> rgb(page) == 0xe0a000);
        }
    }

    @Test
    public void aPressReleasedOutsideTheButtonFollowsNoLink() throws Exception {
        try (AppletPage page = new AppletPage("032_part/BildButton.html")) {
            AppletPage.waitFor("the normal image", () -> rgb(page) == 0x4060c0);
            AppletPage.mouse(page.applet(), MouseEvent.MOUSE_ENTERED, 50, 15);
            AppletPage.mouse(page.applet(), MouseEvent.MOUSE_PRESSED, 50, 15);
            AppletPage.mouse(page.applet(), MouseEvent.MOUSE_EXITED, 150, 15);
            // Leaving while the button is pressed shows the hover image rather than the pressed
            // one.
            AppletPage.waitFor("the hover image while pressed outside", () -> rgb(page) == 0xe0a000);
            AppletPage.mouse(page.applet(), MouseEvent.MOUSE_RELEASED, 150, 15);
            // A release outside returns the button to its normal image.
            AppletPage.waitFor("the normal image again", () -> rgb(page) == 0x4060c0);
            org.junit.Assert.assertFalse(page.printed("showDocument"));
        }
    }
}
