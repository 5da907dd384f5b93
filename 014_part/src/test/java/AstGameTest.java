/*
 * Plays AstGame through key events and direct changes to its fields. key turns a character into a
 * key press on the applet. onTheShip places asteroid 0 on the ship while holding the game's
 * monitor. The first test turns and fires until the score rises. The second clears a level, then
 * checks the collision rules around a score of 50 and the shield.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import org.junit.Test;

public class AstGameTest {
    static void key(AstGame game, char ch) {
        AppletPage.type(game, ch == ' ' ? KeyEvent.VK_SPACE : KeyEvent.getExtendedKeyCodeForChar(ch), ch);
    }

    /** Puts asteroid 0 still on the ship, as a collision would. */
    static void onTheShip(AstGame game) {
        synchronized (game) {
            Ast a = game.asts.asts[0];
            a.create(game.ph.players.xco, game.ph.players.yco, 0, 0.5, 40);
        }
    }

    @Test
    public void turningAndFiringShootsAnAsteroidAndTheScoreRises() throws Exception {
        try (AppletPage page = new AppletPage("014_part/AstGame.html")) {
            AstGame game = (AstGame) page.applet();
            // An image of TYPE_INT_RGB starts all black, so more than 500 changed pixels means the
            // field has been drawn.
            AppletPage.waitFor("the field drawn", () -> AppletPage.changed(page.capture(), new BufferedImage(500, 400, 1)) > 500);
            // The 120 by 20 strip at the bottom left is where the score is expected to be shown.
            BufferedImage before = page.capture().getSubimage(0, 380, 120, 20);
            AppletPage.waitFor("a hit", () -> {
                // Each poll turns one step and fires, so the heading sweeps round until a shot
                // hits.
                key(game, 'l');
                key(game, ' ');
                return game.score > 0;
            });
            assertEquals(0, game.score % 5);
            AppletPage.waitFor("the new score shown", () -> AppletPage.changed(before, page.capture().getSubimage(0, 380, 120, 20)) > 10);
        }
    }

    @Test
    public void aClearedLevelKeepsTheScoreAndTheShipDiesOnlyUnshieldedAbove50() throws Exception {
        try (AppletPage page = new AppletPage("014_part/AstGame.html")) {
            AstGame game = (AstGame) page.applet();
            synchronized (game) {
                // Setting every asteroid to state -1 empties the field, which should start level
                // 2.
                for (Ast a : game.asts.asts) a.state = -1;
                game.score = 35;
            }
            AppletPage.waitFor("level 2", () -> game.level == 2);
            assertEquals(35, game.score);
            assertTrue(game.asts.asts[0].state == 1 && game.asts.asts[3].state == 1);

            onTheShip(game);
            // Once asteroid 0 has moved off the ship, the game has had its chance to register the
            // collision.
            AppletPage.waitFor("the asteroid to pass", () -> Math.abs(game.asts.asts[0].xco - game.ph.players.xco) > 5);
            assertTrue("no collision up to a score of 50", game.ph.players.alive());

            key(game, 'z');
            AppletPage.waitFor("the shield", () -> game.ph.players.shield);
            // A score above 50 makes the collision deadly, so only the shield keeps the ship
            // alive.
            game.score = 60;
            onTheShip(game);
            AppletPage.waitFor("the asteroid to pass", () -> Math.abs(game.asts.asts[0].xco - game.ph.players.xco) > 5);
            assertTrue("the shield holds", game.ph.players.alive());

            // A hundred presses use up the shield, after which ss is expected to be -1.
            for (int i = 0; i < 100; i++) key(game, 'z');
            AppletPage.waitFor("the shield spent", () -> !game.ph.players.shield);
            assertEquals(-1, game.ph.ss);
            onTheShip(game);
            AppletPage.waitFor("the ship lost", () -> !game.ph.players.alive());
        }
    }
}
