/*
 * Waits for the applet to take the 70x46 size of its picture. It then counts the columns whose
 * middle-row pixel is the curtain grey 0xc0c0c0, expecting at least 60 of the 70 (nearly closed)
 * and later at most 20 (nearly open).
 */
import java.awt.image.BufferedImage;
import org.junit.Test;

public class CurtainTest {
    /** columns whose middle pixel is the curtain's light grey */
    static int curtain(BufferedImage img) {
        int n = 0;
        for (int x = 0; x < img.getWidth(); x++)
            if ((img.getRGB(x, img.getHeight() / 2) & 0xffffff) == 0xc0c0c0) n++;
        return n;
    }

    @Test
    public void theCurtainClosesAndOpensOverThePicture() throws Exception {
        try (AppletPage page = new AppletPage("014_part/Curtain.html")) {
            AppletPage.waitFor("the applet to take the picture's size",
                    () -> page.applet().getWidth() == 70 && page.applet().getHeight() == 46);
            AppletPage.waitFor("the curtain nearly closed", () -> curtain(page.capture()) >= 60);
            AppletPage.waitFor("the curtain nearly open", () -> curtain(page.capture()) <= 20);
        }
    }
}
