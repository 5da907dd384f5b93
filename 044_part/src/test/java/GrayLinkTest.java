import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import org.junit.Test;

public class GrayLinkTest {
    static int count(BufferedImage img, int rgb) {
        int n = 0;
        for (int y = 0; y < img.getHeight(); y++)
            for (int x = 0; x < img.getWidth(); x++)
                if ((img.getRGB(x, y) & 0xffffff) == rgb) n++;
        return n;
    }

    @Test
    public void stripesTheWordUnderTheMouseAndLinksOnAClick() throws Exception {
        try (AppletPage page = new AppletPage("044_part/GrayLink.html")) {
            AppletPage.waitFor("the green word", () -> count(page.capture(), 0x00ff00) > 20);
            AppletPage.mouse(page.applet(), MouseEvent.MOUSE_ENTERED, 60, 10);
            AppletPage.waitFor("grey stripes", () -> count(page.capture(), 0xc0c0c0) > 300);
            page.click(60, 10);
            AppletPage.waitFor("the plain word again", () -> count(page.capture(), 0xc0c0c0) == 0);
            AppletPage.waitFor("the link", () -> page.printed("showDocument http://127.0.0.1:")
                    && page.viewer.printed.toString().contains("/044_part/index.html"));
        }
    }
}
