/*
 * Waits for grey words on the dark background, then requires eight successive captures that each
 * differ from the one before in more than 50 pixels. Meanwhile a temporary default handler
 * collects uncaught exceptions from any thread, and the finally block restores the previous
 * handler.
 */
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class AtheraBlinkProTest {
    /** pixels drawn in a grey (the gray MODE's words), against the dark blue background */
    static int greys(BufferedImage img) {
        return AppletPage.count(img, c -> {
            int r = c >> 16 & 255, g = c >> 8 & 255, b = c & 255;
            // A pixel counts as grey when its three channels are equal and non-zero, so black
            // pixels are excluded.
            return r == g && g == b && r > 0;
        });
    }

    @Test
    public void wordsBlinkInGreys() throws Exception {
        List<Throwable> thrown = new ArrayList<>();
        Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler();
        try (AppletPage page = new AppletPage("014_part/AtheraBlinkPro.html")) {
            AppletPage.waitFor("grey words", () -> greys(page.capture()) > 50);
            // Set after the first grey frame, so only exceptions thrown during the blinking phase
            // are gathered and reported by the assertion below.
            Thread.setDefaultUncaughtExceptionHandler((t, e) -> thrown.add(e));
            for (int i = 0; i < 8; i++) {
                BufferedImage before = page.capture();
                AppletPage.waitFor("the words to blink", () -> AppletPage.changed(before, page.capture()) > 50);
            }
            assertTrue("paints that failed: " + thrown, thrown.isEmpty());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(old);
        }
    }
}
