import java.awt.image.BufferedImage;
import org.junit.Test;

public class aipvanishTest {
    @Test
    public void drawsThePicturesPixelsIntoACentreOverAndOver() throws Exception {
        BufferedImage picture = aipblossomTest.picture("080_part");
        try (AppletPage page = new AppletPage("080_part/aipvanish.html")) {
            // the pixels move a random part of the way to a centre, frame by frame; every
            // nframes frames the picture starts again whole
            AppletPage.waitFor("the picture drawn in", () -> {
                BufferedImage f = page.capture();
                return aipblossomTest.colours(f) > 200 && AppletPage.changed(picture, f) > 2000;
            });
            AppletPage.waitFor("the whole picture again", () -> AppletPage.changed(picture, page.capture()) == 0);
        }
    }
}
