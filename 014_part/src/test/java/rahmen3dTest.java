/*
 * Waits for black at (200, 15), then reads column 100 downwards: white at y 0, grey 0xc0c0c0 at y
 * 2 and darker 0x808080 at y 4, the layers of a raised frame.
 */
import static org.junit.Assert.assertEquals;

import java.awt.image.BufferedImage;
import org.junit.Test;

public class rahmen3dTest {
    @Test
    public void paintsARaisedGreyFrameAroundABlackField() throws Exception {
        try (AppletPage page = new AppletPage("014_part/rahmen3d.html")) {
            AppletPage.waitFor("the black field", () -> (page.capture().getRGB(200, 15) & 0xffffff) == 0);
            BufferedImage img = page.capture();
            assertEquals("light top edge", 0xffffff, img.getRGB(100, 0) & 0xffffff);
            assertEquals("grey band", 0xc0c0c0, img.getRGB(100, 2) & 0xffffff);
            assertEquals("sunken inner edge", 0x808080, img.getRGB(100, 4) & 0xffffff);
        }
    }
}
