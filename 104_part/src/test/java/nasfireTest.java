/*
 * Holds the check shared by four photo-effect applets. The applet must take the photo's 200x150
 * size and animate. While hovered it must draw a red-outlined signature and put the URL in the
 * status. On exit it must show its credit and drop the signature, and a click must open the link.
 * The credit string is the only part that varies, besides the page.
 */
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.net.URL;
import org.junit.Test;

public class nasfireTest {
    static int red(BufferedImage img) {
        return AppletPage.count(img, 0xff0000);
    }

    @Test
    public void burnsOverThePhotoSignsOnHoverAndLinksOnClick() throws Exception {
        animatesSignsAndLinks("104_part/nasfire.html", "NAS by Dana Whitfield (C) 1999");
    }

    /** The shared job of the four NAS applets (fire, fog, rain, snow) over their photo. */
    static void animatesSignsAndLinks(String html, String credit) throws Exception {
        try (AppletPage page = new AppletPage(html)) {
            AppletPage.waitFor("the applet at the photo's size", () -> page.applet().getWidth() == 200
                    && page.applet().getHeight() == 150);
            BufferedImage first = page.capture();
            // More than 500 changed pixels counts as the effect running.
            AppletPage.waitFor("the picture to move", () -> AppletPage.changed(first, page.capture()) > 500);
            page.move(100, 75);
            // The status shows the link as written in the page, while the opened link below is
            // absolute.
            AppletPage.waitFor("the url in the status", () -> page.printed("showStatus index.html"));
            AppletPage.waitFor("the red-outlined signature", () -> red(page.capture()) > 20);
            AppletPage.mouse(page.applet(), MouseEvent.MOUSE_EXITED, 250, 75);
            AppletPage.waitFor("the credit in the status", () -> page.printed("showStatus " + credit));
            AppletPage.waitFor("the signature gone", () -> red(page.capture()) == 0);
            page.click(100, 75);
            // The line ends in null, the target as the viewer records it for this call.
            String link = "showDocument " + new URL(page.viewer.page, "index.html") + " null";
            AppletPage.waitFor("the link opened", () -> page.printed(link));
        }
    }
}
