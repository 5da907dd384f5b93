/*
 * Waits for the yellowish sign and digits of the countdown applet and watches the 16-pixel slot at
 * x 187 change as the seconds tick. It then checks the status text on mouse entry and that a click
 * opens the next page.
 */
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import org.junit.Test;

public class countdownTest {
    static BufferedImage slot(AppletPage page, int x, int w) {
        return page.capture().getSubimage(x, 0, w, 21);
    }

    static int yellow(BufferedImage img) {
        // The 0xc0c0c0 mask keeps the top two bits of each channel, so red and green of at least
        // 0xc0 with blue below 0x40 count as yellow.
        return AppletPage.count(img, p -> (p & 0xc0c0c0) == 0xc0c000);
    }

    @Test
    public void countsDownEverySecondAndLinksOnAClick() throws Exception {
        try (AppletPage page = new AppletPage("014_part/countdown.html")) {
            // slot 0 is the sign, the last slot (x 187) the seconds' units digit
            AppletPage.waitFor("the sign and the digits", () -> yellow(page.capture()) > 200);
            BufferedImage seconds = slot(page, 187, 16);
            AppletPage.waitFor("the seconds to tick", () -> AppletPage.changed(seconds, slot(page, 187, 16)) > 5);
            AppletPage.mouse(page.applet(), MouseEvent.MOUSE_ENTERED, 50, 20);
            AppletPage.waitFor("the text in the status line", () -> page.printed("showStatus Countdown"));
            page.click(50, 20);
            AppletPage.waitFor("the link", () -> page.printed("showDocument http://127.0.0.1:")
                    && page.viewer.printed.toString().contains("/014_part/next.html null"));
        }
    }
}
