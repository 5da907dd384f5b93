/*
 * Waits for blue text, then measures the yellow run along row 2 from the left. The run must end at
 * the greeting's width in bold 18-point Dialog plus 20, or at the applet's edge if the applet is
 * narrower.
 */
import static org.junit.Assert.assertEquals;

import java.awt.Font;
import java.awt.image.BufferedImage;
import java.net.InetAddress;
import org.junit.Test;

public class WhoYouAreTest {
    static int blue(BufferedImage img) {
        return AppletPage.count(img, 0x0000ff);
    }

    @Test
    public void greetsTheVisitorsHostOnABoxSizedToTheText() throws Exception {
        try (AppletPage page = new AppletPage("014_part/WhoYouAre.html")) {
            AppletPage.waitFor("blue text", () -> blue(page.capture()) > 50);
            String text = "Hello " + InetAddress.getLocalHost().getHostName() + "!";
            int w = page.applet().getFontMetrics(new Font("Dialog", Font.BOLD, 18)).stringWidth(text) + 20;
            BufferedImage img = page.capture();
            int right = 0;
            while (right < img.getWidth() && (img.getRGB(right, 2) & 0xffffff) == 0xffff00) right++;
            assertEquals("the yellow box ends after the text and a margin", Math.min(w, img.getWidth()), right);
        }
    }
}
