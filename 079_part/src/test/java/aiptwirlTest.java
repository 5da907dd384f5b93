/*
 * Waits for a twirled frame that keeps the picture's many colours and has over 100 white pixels,
 * then for later frames to differ from it by over 1000.
 */
import java.awt.image.BufferedImage;
import org.junit.Test;

public class aiptwirlTest {
    @Test
    public void twirlsThePictureRoundItsCentre() throws Exception {
        try (AppletPage page = new AppletPage("079_part/aiptwirl.html")) {
            // the corners turned in from outside the picture are white
            AppletPage.waitFor("a twirl", () -> {
                BufferedImage f = page.capture();
                return aipblossomTest.colours(f) > 200 && aipblossomTest.count(f, aipblossomTest.WHITE) > 100;
            });
            BufferedImage before = page.capture();
            AppletPage.waitFor("the twirl to turn", () -> AppletPage.changed(before, page.capture()) > 1000);
        }
    }
}
