import static org.junit.Assert.assertEquals;

import java.awt.image.BufferedImage;
import org.junit.Test;

public class jumpingtitleTest {
    static int yellow(BufferedImage img) {
        int n = 0;
        for (int y = 0; y < img.getHeight(); y++)
            for (int x = 0; x < img.getWidth(); x++)
                if ((img.getRGB(x, y) & 0xffff00) == 0xffff00) n++;
        return n;
    }

    @Test
    public void unregisteredItShowsTheNoticeAndDoesNotJump() throws Exception {
        try (AppletPage page = new AppletPage("014_part/jumpingtitle.html")) {
            AppletPage.waitFor("the yellow notice", () -> yellow(page.capture()) > 100);
            BufferedImage notice = page.capture();
            page.applet().repaint();
            Thread.sleep(500);
            assertEquals("the notice stands still", 0, AppletPage.changed(notice, page.capture()));
        }
    }
}
