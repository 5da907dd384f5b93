/*
 * Checks that the Writingclock applet draws green text on black and that its greet string reads as
 * a time in words. It then calls ausgabe directly with fixed hours and minutes to pin down the
 * rounding and the part of the day.
 */
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import org.junit.Test;

public class WritingclockTest {
    static int green(BufferedImage img) {
        return AppletPage.count(img, 0x00ff00);
    }

    @Test
    public void writesTheTimeInWords() throws Exception {
        try (AppletPage page = new AppletPage("014_part/Writingclock.html")) {
            Writingclock w = (Writingclock) page.applet();
            AppletPage.waitFor("the green text", () -> green(page.capture()) > 200);
            assertTrue(w.greet, w.greet.matches("It's now about [a-z' -]+ (in the (morning|afternoon|evening)|at night)\\."));
            assertTrue("black background", (page.capture().getRGB(2, 2) & 0xffffff) == 0);
        }
    }

    @Test
    public void roundsToTheNearestFiveMinutesAndNamesThePartOfTheDay() throws Exception {
        try (AppletPage page = new AppletPage("014_part/Writingclock.html")) {
            Writingclock w = (Writingclock) page.applet();
            AppletPage.waitFor("the first text", () -> w.greet != null);
            // Each row is hour, minute and expected text. 13:06 rounds to five past one, 14:40 to
            // twenty to three and 23:46 to quarter to twelve, while hour 0 reads twelve in the
            // morning.
            String[][] cases = {
                {"0", "0", "It's now about twelve o'clock in the morning."},
                {"13", "6", "It's now about five past one in the afternoon."},
                {"14", "40", "It's now about twenty to three in the afternoon."},
                {"23", "46", "It's now about quarter to twelve at night."},
                {"19", "31", "It's now about half past seven in the evening."}};
            for (String[] c : cases)
                org.junit.Assert.assertEquals(c[2], w.ausgabe(Integer.parseInt(c[0]), Integer.parseInt(c[1])));
        }
    }
}
