/*
 * Plays the SSJ shooting game through its applet and checks its tape parser. play posts a level
 * button's ActionEvent and returns the shown game. shoot waits until door sees a colour at one of
 * the three doors and presses that door's key. money crops the money display so that a redraw
 * shows up as changed pixels.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import org.junit.Test;

public class SSJAppletTest {
    static final int KILLER = 0xff0000, VICTIM = 0x00c000;
    static final int[] KEYS = {KeyEvent.VK_LEFT, KeyEvent.VK_UP, KeyEvent.VK_RIGHT};

    /** the door (0..2) that shows this colour, else -1 */
    static int door(SSJGame game, int rgb) {
        // Samples every fourth pixel of a 160-wide strip from each iDoorX, for y 40 to 296. That
        // is 65 rows by 40 columns, or 2600 samples. More than 100 matches marks that door, and
        // lower doors are tried first.
        BufferedImage img = AppletPage.capture(game);
        for (int d = 0; d < 3; d++) {
            int n = 0;
            for (int y = 40; y < 300; y += 4)
                for (int x = SSJArtElems.iDoorX[d]; x < SSJArtElems.iDoorX[d] + 160; x += 4)
                    if ((img.getRGB(x, y) & 0xffffff) == rgb) n++;
            if (n > 100) return d;
        }
        return -1;
    }

    static Button button(Container c, String label) {
        for (Component k : c.getComponents()) {
            if (k instanceof Button && label.equals(((Button) k).getLabel())) return (Button) k;
            if (k instanceof Container && button((Container) k, label) != null) return button((Container) k, label);
        }
        return null;
    }

    static SSJGame play(AppletPage page, String level) {
        SSJApplet applet = (SSJApplet) page.applet();
        AppletPage.waitFor("the level buttons", () -> button(applet, level) != null && button(applet, level).isShowing());
        AppletPage.post(new ActionEvent(button(applet, level), ActionEvent.ACTION_PERFORMED, level));
        AppletPage.waitFor("the game", () -> applet.game != null && applet.game.isShowing());
        applet.game.requestFocus();
        return applet.game;
    }

    /** waits for the colour at a door, and shoots that door */
    static int shoot(SSJGame game, int rgb) {
        // A one-element array lets the lambda keep the found door for the key press after the
        // wait.
        int[] d = {-1};
        AppletPage.waitFor("a target at a door", () -> (d[0] = door(game, rgb)) >= 0);
        AppletPage.type(game, KEYS[d[0]], KeyEvent.CHAR_UNDEFINED);
        return d[0];
    }

    static BufferedImage money(SSJGame game) {
        return AppletPage.capture(game).getSubimage(SSJArtElems.MONEY_STARTX, SSJArtElems.SMONEY_STARTY, 100, 36);
    }

    @Test
    public void aKillerShotTwicePaysAndAShotVictimCostsALife() throws Exception {
        try (AppletPage page = new AppletPage("014_part/SSJApplet.html")) {
            SSJGame game = play(page, "Normal");
            assertEquals(SSJArtElems.NORMAL, SSJArtElems.iHardLevel);
            int d = shoot(game, KILLER);
            // Saves the money picture only after the first hit registers, so the later comparison
            // sees the pay being drawn.
            AppletPage.waitFor("the first hit counted", () -> game.Door[d].tempTarget.iDieAfter == 1);
            BufferedImage money = money(game);
            AppletPage.type(game, KEYS[d], KeyEvent.CHAR_UNDEFINED);
            // Money stands at 251 before the pay; once it moves, it must be exactly 100 more.
            AppletPage.waitFor("the pay", () -> game.iMoney != 251);
            assertEquals(251 + 100, game.iMoney);
            AppletPage.waitFor("the money shown", () -> AppletPage.changed(money, money(game)) > 20);

            // the killer is gone, so only the victim can cost this life
            shoot(game, VICTIM);
            AppletPage.waitFor("a life lost", () -> game.iLife == 2);
            assertEquals(0, game.iLevel);
            assertEquals(251 + 100, game.iMoney);
        }
    }

    @Test(timeout = 10000)
    public void aTapeWithoutItsEndRecordIsRefused() {
        // A tape ending in its E record gives three records; the 10 s timeout stops a parser that
        // loops.
        assertEquals(3, new SSJTape(" S,0,10, T,K,0, E,0,0,").vRecord.size());
        for (String tape : new String[] {"S,0,10,T,K,0,", "S,0,10", ""}) {
            try {
                new SSJTape(tape);
                // fail throws AssertionError, which the RuntimeException catch does not catch, so
                // a tape that is accepted fails the test.
                fail("refused: " + tape);
            } catch (RuntimeException e) {
            }
        }
    }
}
