/*
 * Plays the FallingStars applet through its screens with mouse and key events and takes pure red
 * at set points as the sign of the highlighted menu row. The first test opens the level menu,
 * starts level 1, ends the game with Escape and follows the end board's site row. The second
 * presses Escape on the intro and checks that the next game is not ended by it.
 */
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import org.junit.Test;

public class FallingStarsTest {
    static boolean red(AppletPage page, int x, int y) {
        // Compares the full ARGB value, so only opaque pure red matches.
        return page.capture().getRGB(x, y) == 0xffff0000;
    }

    @Test
    public void levelMenuStartsAGameAndTheEndBoardLinksToTheSite() throws Exception {
        try (AppletPage page = new AppletPage("041_part/FallingStars.html")) {
            AppletPage.mouse(page.applet(), MouseEvent.MOUSE_MOVED, 200, 50);
            page.click(200, 50);
            // the level menu: the row under the mouse (level 1, y 68..117) turns red
            AppletPage.waitFor("the level menu", () -> red(page, 20, 90));
            page.click(200, 90);
            AppletPage.waitFor("the game to start", () -> !red(page, 20, 90));
            // Focus is requested so that the typed Escape keys reach the applet.
            page.applet().requestFocus();
            AppletPage.waitFor("game over", () -> {
                // Escape is typed on every check until the end board's red row shows at y 60.
                AppletPage.type(page.applet(), KeyEvent.VK_ESCAPE, (char) 27);
                return red(page, 20, 60);
            });
            page.move(200, 20);
            AppletPage.waitFor("the site's row", () -> red(page, 20, 20));
            page.click(200, 20);
            AppletPage.waitFor("the link", () -> page.printed("showDocument http://www.stars.example/~games"));
        }
    }

    @Test
    public void escapeOnTheIntroDoesNotEndTheNextGame() throws Exception {
        try (AppletPage page = new AppletPage("041_part/FallingStars.html")) {
            // Escape is typed before any game exists, so the second test depends on the intro not
            // holding it for later.
            page.applet().requestFocus();
            AppletPage.type(page.applet(), KeyEvent.VK_ESCAPE, (char) 27);
            AppletPage.mouse(page.applet(), MouseEvent.MOUSE_MOVED, 200, 50);
            page.click(200, 50);
            AppletPage.waitFor("the level menu", () -> red(page, 20, 90));
            page.click(200, 90);
            AppletPage.waitFor("the game to start", () -> !red(page, 20, 90));
            // a lost ship explodes for 1.2 s before the end board shows
            Thread.sleep(3000);
            assertFalse("the end board", red(page, 20, 60));
        }
    }
}
