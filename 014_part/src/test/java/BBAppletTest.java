import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import org.junit.Test;

public class BBAppletTest {
    /** the score line "n Shots m Hits" under the standard text */
    static BufferedImage score(AppletPage page) {
        return page.capture().getSubimage(100, 88, 200, 22);
    }

    @Test
    public void aDraggedArrowThrowsTheBallAndCountsTheShot() throws Exception {
        try (AppletPage page = new AppletPage("014_part/BBApplet.html")) {
            BBApplet applet = (BBApplet) page.applet();
            AppletPage.waitFor("the ball down on the floor", () -> applet.loaded && applet.ball.y > 260);
            BufferedImage before = score(page);
            int x = applet.ball.x, y = applet.ball.y;
            AppletPage.mouse(applet, MouseEvent.MOUSE_PRESSED, x, y);
            AppletPage.mouse(applet, MouseEvent.MOUSE_DRAGGED, x + 20, y - 40);
            AppletPage.mouse(applet, MouseEvent.MOUSE_DRAGGED, x + 30, y - 40);
            AppletPage.mouse(applet, MouseEvent.MOUSE_RELEASED, x + 30, y - 40);
            AppletPage.waitFor("the ball in flight", () -> applet.ball.y < y - 20);
            AppletPage.waitFor("the shot counted", () -> AppletPage.changed(before, score(page)) > 10);
        }
    }
}
