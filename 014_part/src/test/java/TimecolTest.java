import static org.junit.Assert.assertNotEquals;

import java.awt.image.BufferedImage;
import org.junit.Test;

public class TimecolTest {
    static int black(BufferedImage img) {
        int n = 0;
        for (int y = 0; y < img.getHeight(); y++)
            for (int x = 0; x < img.getWidth(); x++)
                if ((img.getRGB(x, y) & 0xffffff) == 0) n++;
        return n;
    }

    @Test
    public void theTimeShowsOnABackgroundThatChangesEverySecond() throws Exception {
        try (AppletPage page = new AppletPage("014_part/Timecol.html")) {
            AppletPage.waitFor("the time in black", () -> black(page.capture()) > 50);
            int first = page.capture().getRGB(1, 1);
            AppletPage.waitFor("a new background", () -> page.capture().getRGB(1, 1) != first);
            assertNotEquals(0, black(page.capture()));
        }
    }
}
