import java.awt.image.BufferedImage;
import org.junit.Test;

public class CrossfadeTest {
    static int dark(BufferedImage img) {
        return AppletPage.count(img, p -> (p & 0xff) < 64);
    }

    /**
     * The frame when a faded-in message is held, else null: two captures 200 ms apart alike (a
     * fade changes the picture every 10 ms for over a second; a message is held for one).
     */
    static BufferedImage held(AppletPage page) {
        BufferedImage a = page.capture();
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        BufferedImage b = page.capture();
        return AppletPage.changed(a, b) == 0 && dark(a) > 100 ? a : null;
    }

    @Test
    public void oneMessageFadesIntoTheNext() throws Exception {
        try (AppletPage page = new AppletPage("014_part/Crossfade.html")) {
            BufferedImage[] first = new BufferedImage[1], second = new BufferedImage[1];
            AppletPage.waitFor("a message held", () -> (first[0] = held(page)) != null);
            AppletPage.waitFor("the next message held", () -> (second[0] = held(page)) != null
                    && AppletPage.changed(first[0], second[0]) > 100);
            AppletPage.waitFor("the first message again", () -> {
                BufferedImage h = held(page);
                return h != null && AppletPage.changed(first[0], h) == 0;
            });
        }
    }

    @Test
    public void aSingleMessageShows() throws Exception {
        try (AppletPage page = new AppletPage("014_part/src/test/java/CrossfadeOne.html")) {
            AppletPage.waitFor("the message held", () -> held(page) != null);
        }
    }
}
