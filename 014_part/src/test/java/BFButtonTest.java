/*
 * Follows a picture button through its normal, hover and pressed faces by sampling pixel (60,20).
 * It also checks the status and link calls that the page viewer records. The events go in the
 * order entered, pressed, released, exited, and each face is awaited before the next event is
 * sent.
 */
import java.awt.event.MouseEvent;
import org.junit.Test;

public class BFButtonTest {
    static int face(AppletPage page) {
        return page.capture().getRGB(60, 20) & 0xffffff;
    }

    @Test
    public void theFaceFollowsThePointerAndAClickLinks() throws Exception {
        try (AppletPage page = new AppletPage("014_part/BFButton.html")) {
            AppletPage.waitFor("the normal face", () -> face(page) == 0xa0a0a0);
            AppletPage.mouse(page.applet(), MouseEvent.MOUSE_ENTERED, 60, 20);
            AppletPage.waitFor("the hover face", () -> face(page) == 0xffff80);
            // The link target shows as status text as soon as the pointer enters.
            AppletPage.waitFor("dest in the status line", () -> page.printed("showStatus http://localhost/next.html"));
            AppletPage.mouse(page.applet(), MouseEvent.MOUSE_PRESSED, 60, 20);
            AppletPage.waitFor("the pressed face", () -> face(page) == 0xff4040);
            AppletPage.mouse(page.applet(), MouseEvent.MOUSE_RELEASED, 60, 20);
            // The document is opened after the release, not the press; the test only waits for it
            // once the release is sent.
            AppletPage.waitFor("the link", () -> page.printed("showDocument http://localhost/next.html"));
            AppletPage.mouse(page.applet(), MouseEvent.MOUSE_EXITED, 200, 20);
            AppletPage.waitFor("the normal face again", () -> face(page) == 0xa0a0a0);
        }
    }
}
