/*
 * Plays the talk applet's sounds and counts the ADVERT status line, which the applet shows once
 * for each play.
 */
import static org.junit.Assert.assertEquals;

import java.awt.event.MouseEvent;
import org.junit.Test;

public class talkTest {
    static final String ADVERT = "showStatus Why not go http://homepages.example/applets  to place this applet in your page?!";

    /**
     * Holds the lock of the shared printed list while streaming it, because lines can be added to
     * it from other threads.
     */
    static long adverts(AppletPage page) {
        synchronized (page.viewer.printed) {
            return page.viewer.printed.stream().filter(ADVERT::equals).count();
        }
    }

    @Test
    public void playsThePrimarySoundThenTheListOnceAndStops() throws Exception {
        try (AppletPage page = new AppletPage("007_part/talk.html")) {
            talk applet = (talk) page.applet();
            // one status line per play: the primary clip and the five clips of the unregistered set
            AppletPage.waitFor("six plays", () -> adverts(page) == 6);
            // animator is the applet's player thread; the assert after this wait checks that the
            // count is still six once that thread has ended.
            AppletPage.waitFor("the list to end and stop its player", () -> !applet.animator.isAlive());
            assertEquals(6, adverts(page));
            AppletPage.mouse(applet, MouseEvent.MOUSE_EXITED, 20, 20);
            // Leaving the applet must make the last recorded line an empty status.
            AppletPage.waitFor("the status cleared", 
                    () -> page.viewer.printed.get(page.viewer.printed.size() - 1).equals("showStatus "));
        }
    }
}
