/*
 * Drives a pair of eyes with synthetic mouse events. The left eye's pupil must follow the pointer
 * to either side, a click must turn that eye blue while the right stays white, and an exit must
 * bring back white eyes.
 */
import java.awt.event.MouseEvent;
import org.junit.Test;

public class javaeyesTest {
    static int rgb(AppletPage page, int x, int y) {
        return page.capture().getRGB(x, y) & 0xffffff;
    }

    @Test
    public void pupilsFollowThePointerAndAPokeTurnsAnEyeBlueUntilExit() throws Exception {
        try (AppletPage page = new AppletPage("096_part/javaeyes.html")) {
            AppletPage.mouse(page.applet(), MouseEvent.MOUSE_ENTERED, 0, 50);
            page.move(0, 50);
            // Points 44 and 58 on row 51 lie on the left and right of the left eye: black marks
            // the pupil's side and white the other.
            AppletPage.waitFor("the left eye looking left", () -> rgb(page, 44, 51) == 0 && rgb(page, 58, 51) == 0xffffff);
            page.move(119, 50);
            AppletPage.waitFor("the left eye looking right", () -> rgb(page, 58, 51) == 0 && rgb(page, 44, 51) == 0xffffff);
            page.click(50, 50);
            // A click at 50,50 falls on the left eye only.
            AppletPage.waitFor("the poked left eye blue", () -> rgb(page, 45, 45) == 0x0000ff);
            AppletPage.waitFor("the right eye still white", () -> rgb(page, 75, 45) == 0xffffff);
            AppletPage.mouse(page.applet(), MouseEvent.MOUSE_EXITED, 200, 50);
            AppletPage.waitFor("closed white eyes", () -> rgb(page, 45, 45) == 0xffffff);
        }
    }
}
