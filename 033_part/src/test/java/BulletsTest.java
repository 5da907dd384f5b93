/*
 * Runs a page holding three Bullets applets, two bullets and a separator bar, and compares their
 * captures. The first bullet must fade, the second must match the first's frame pixel for pixel,
 * and the bar's set of colours must change over time.
 */
import java.applet.Applet;
import java.awt.EventQueue;
import java.awt.image.BufferedImage;
import java.util.Set;
import org.junit.Test;

public class BulletsTest {
    @Test
    public void bulletsOfEqualSettingsFadeTogetherAndTheSeparatorCyclesColours() throws Exception {
        try (AppletPage page = new AppletPage("033_part/Bullets.html")) {
            // the viewer opens every frame at the same place: set them apart to see each one
            EventQueue.invokeAndWait(() -> {
                // The frames are moved on the event dispatch thread through invokeAndWait, so the
                // moves are finished before any capture.
                for (int i = 0; i < page.viewer.frames.size(); i++) page.viewer.frames.get(i).setLocation(i * 100, i * 100);
            });
            // Applets are taken in the viewer's list order: the first two are the bullets, the
            // third is the bar.
            Applet first = page.viewer.applets.get(0), second = page.viewer.applets.get(1), bar = page.viewer.applets.get(2);
            AppletPage.waitFor("a coloured bullet", () -> AppletPage.colours(AppletPage.capture(first), 1).size() > 2);
            BufferedImage before = AppletPage.capture(first);
            AppletPage.waitFor("the bullet to fade", () -> AppletPage.changed(before, AppletPage.capture(first)) > 20);
            AppletPage.waitFor("the second bullet to show the first one's frame", () -> {
                BufferedImage a = AppletPage.capture(first);
                // Also requiring a change from before shows that the match is a faded frame, not
                // both bullets still at their start.
                return AppletPage.changed(a, AppletPage.capture(second)) == 0 && AppletPage.changed(before, a) > 20;
            });
            AppletPage.waitFor("the separator's colour bands", () -> AppletPage.colours(AppletPage.capture(bar), 1).size() >= 3);
            Set<Integer> bands = AppletPage.colours(AppletPage.capture(bar), 1);
            AppletPage.waitFor("the bands to cycle", () -> !AppletPage.colours(AppletPage.capture(bar), 1).equals(bands));
        }
    }
}
