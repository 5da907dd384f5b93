/*
 * Loads the AnimCercles page and waits for more than 20 pure red and more than 1000 pure blue
 * pixels. It then waits until more than 500 pixels differ from that frame.
 */
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import org.junit.Test;

public class AnimCerclesTest {
    @Test
    public void ringsMoveOutwardBehindTheText() throws Exception {
        try (AppletPage page = new AppletPage("014_part/AnimCercles.html")) {
            AppletPage.waitFor("red text over blue rings",
                    () -> { BufferedImage i = page.capture(); return AppletPage.count(i, 0xff0000) > 20 && AppletPage.count(i, 0x0000ff) > 1000; });
            BufferedImage before = page.capture();
            AppletPage.waitFor("the rings to move", () -> AppletPage.changed(before, page.capture()) > 500);
        }
    }
}
