/*
 * Exercises a basketball applet through its public fields (ball, baskets, arrow origin, hit flag,
 * counters) and through a 300x55 text region of captured frames. The first test finds a drag
 * offset by simulating throws offline in aim. It applies that offset to the arrow origin and
 * expects one shot and one hit. The second test carries the ball over the basket with a
 * right-button drag. It expects the cheat message and no hit, and after a click it expects the
 * text region to return to its earlier state.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import org.junit.Test;

public class BBAppletTest {
    /** the info text and the score line "n Shots m Hits" under it */
    static BufferedImage text(AppletPage page) {
        return page.capture().getSubimage(50, 55, 300, 55);
    }

    static boolean near(int x, int y, int px, int py) {
        // Compares squared distance with 30 squared (900), so no square root is needed.
        return (x - px) * (x - px) + (y - py) * (y - py) <= 30 * 30;
    }

    /** where to let go of an arrow from (x0, y0) so that the throw, moved as BBall moves it, drops through the basket */
    static Point aim(int x0, int y0, int w, int h, int bx, int by) {
        // Tries upward drags dy from -40 to -160 and, for each, rightward dx from 1 to 40. It
        // returns the first offset whose simulated path crosses the basket height inside the rim,
        // or null if none does.
        for (int dy = -40; dy >= -160; dy--)
            for (int dx = 1; dx <= 40; dx++) {
                // The speed is the drag length divided by 4, pointed along atan2(dx, dy), so vx
                // and vy come out close to dx/4 and dy/4; for example, dx=3, dy=-40 gives v≈10.03,
                // vx≈0.75, vy≈-10.
                double v = Math.sqrt(dx * dx + dy * dy) / 4d, dir = Math.atan2(dx, dy);
                double vx = v * Math.sin(dir), vy = v * Math.cos(dir);
                int x = x0, y = y0;
                for (int t = 0; t < 200; t++) {
                    int oldy = y;
                    // Positions are truncated to int on every step, so for x above zero a vx of
                    // 0.75 never moves x at all; only offsets with |vx| of at least 1 drift
                    // sideways.
                    x = (int) (x + vx);
                    y = (int) (y + vy);
                    // Abandons the candidate at the 25-pixel side or floor margins, or when the
                    // ball comes within 30 pixels of either rim point (bx or bx+60).
                    if (x <= 25 || x >= w - 25 || y >= h - 25 || near(x, y, bx, by) || near(x, y, bx + 60, by)) break;
                    // A hit needs the ball to cross the basket height moving down between two
                    // steps with x strictly between bx+15 and bx+45; a crossing anywhere else ends
                    // the candidate.
                    if (oldy < by && y >= by) {
                        if (x > bx + 15 && x < bx + 45) return new Point(x0 + dx, y0 + dy);
                        break;
                    }
                    // Gravity adds 0.8 to the vertical speed after each step.
                    vy += 0.8;
                }
            }
        return null;
    }

    static BBApplet open(AppletPage page) {
        BBApplet applet = (BBApplet) page.applet();
        // Throwing only works once images are loaded and the ball rests low in the 300-pixel-high
        // field.
        AppletPage.waitFor("the ball down on the floor", () -> applet.loaded && applet.ball.y > 260);
        return applet;
    }

    @Test
    public void aThrownBallThroughTheBasketCountsAShotAndAHit() throws Exception {
        try (AppletPage page = new AppletPage("014_part/BBApplet.html")) {
            BBApplet applet = open(page);
            BufferedImage before = text(page);
            AppletPage.mouse(applet, MouseEvent.MOUSE_PRESSED, applet.ball.x, applet.ball.y);
            // Waits until the arrow is drawn and the ball thread has ended, so the ball is no
            // longer being moved when the drag starts.
            AppletPage.waitFor("the arrow", () -> applet.drawpfeil && !applet.ball.ballthread.isAlive());
            Point p = aim(applet.ball.x, applet.ball.y, 400, 300, applet.basket[0].basketx, applet.basket[0].baskety);
            assertNotNull(p);
            // The offset is found relative to the ball but applied to the arrow origin
            // pfeilx0/pfeily0, where the drag is measured.
            int dx = p.x - applet.ball.x, dy = p.y - applet.ball.y;
            AppletPage.mouse(applet, MouseEvent.MOUSE_DRAGGED, applet.pfeilx0 + dx, applet.pfeily0 + dy);
            AppletPage.mouse(applet, MouseEvent.MOUSE_RELEASED, applet.pfeilx0 + dx, applet.pfeily0 + dy);
            AppletPage.waitFor("the ball in flight", () -> applet.ball.y < 200);
            AppletPage.waitFor("the hit", () -> applet.getroffen);
            AppletPage.waitFor("the hit text and score shown", () -> AppletPage.changed(before, text(page)) > 100);
            assertEquals(1, applet.versuche);
            assertEquals(1, applet.basket[0].hits);
        }
    }

    @Test
    public void aBallMovedByHandIsNoHitAndAClickGoesOn() throws Exception {
        try (AppletPage page = new AppletPage("014_part/BBApplet.html")) {
            BBApplet applet = open(page);
            BufferedImage before = text(page);
            // Meta plus button 3 marks a right-button gesture, which moves the ball by hand
            // instead of aiming.
            int meta = InputEvent.META_DOWN_MASK | InputEvent.BUTTON3_DOWN_MASK;
            AppletPage.post(new MouseEvent(applet, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), meta,
                    applet.ball.x, applet.ball.y, 1, false, MouseEvent.BUTTON3));
            AppletPage.post(new MouseEvent(applet, MouseEvent.MOUSE_DRAGGED, System.currentTimeMillis(), meta, 350, 80, 1, false, 0));
            AppletPage.post(new MouseEvent(applet, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), meta, 350, 80, 1, false, MouseEvent.BUTTON3));
            AppletPage.waitFor("the ball dropped through the basket", () -> applet.getroffen);
            AppletPage.waitFor("the cheat text", () -> AppletPage.changed(before, text(page)) > 50);
            assertEquals("You cheated, try again!", applet.infotext);
            assertEquals(0, applet.basket[0].hits);
            page.click(10, 10);
            // The game goes on when the hit flag clears and the text region is pixel-identical to
            // the capture taken before the cheat.
            AppletPage.waitFor("the game going on", () -> !applet.getroffen && AppletPage.changed(before, text(page)) == 0);
        }
    }
}
