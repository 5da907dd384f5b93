import static org.junit.Assert.assertEquals;

import java.awt.image.BufferedImage;
import org.junit.Test;

public class aipstretchTest {
    /** The middle of the picture's extent within the white margin, along the line x = at (down) or y = at (across). */
    static double middle(BufferedImage f, int at, boolean across) {
        int first = -1, last = -1;
        for (int i = 0; i < (across ? f.getWidth() : f.getHeight()); i++)
            if ((across ? f.getRGB(i, at) : f.getRGB(at, i)) != aipblossomTest.WHITE) {
                if (first < 0) first = i;
                last = i;
            }
        return (first + last) / 2.0;
    }

    @Test
    public void stretchesThePictureAboutItsCentre() throws Exception {
        try (AppletPage page = new AppletPage("077_part/aipstretch.html")) {
            BufferedImage[] frame = new BufferedImage[1];
            AppletPage.waitFor("a stretched picture in a white margin", () -> {
                frame[0] = page.capture();
                return aipblossomTest.colours(frame[0]) > 200
                        && aipblossomTest.count(frame[0], aipblossomTest.WHITE) > 96 * 64 / 5;
            });
            // the stretch is about the centre (48, 32): the middle row and column stay centred on it
            assertEquals(47.75, middle(frame[0], 32, true), 1);
            assertEquals(31.75, middle(frame[0], 48, false), 1);
        }
    }
}
