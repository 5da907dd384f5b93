/*
 * Opens the dot game's window by posting an action to the Button found in the applet's first
 * panel. It then finds the showing dgGame frame among all frames. The first box is given three
 * sides by calling turnOn, and the player draws the fourth with a press. That must score for the
 * player and keep the turn, and a later edge that closes nothing must bring a computer reply.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.Color;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import org.junit.Test;

public class DotGameTest {
    static int drawn(dgGame g) {
        int n = 0;
        for (dgEdge e : g.edges)
            if (e.isDrawn()) n++;
        return n;
    }

    @Test
    public void aClosedBoxScoresForItsPlayerAndTheComputerAnswers() throws Exception {
        try (AppletPage page = new AppletPage("014_part/DotGame.html")) {
            Button play = null;
            for (java.awt.Component c : ((java.awt.Container) page.applet().getComponent(0)).getComponents())
                if (c instanceof Button) play = (Button) c;
            AppletPage.post(new ActionEvent(play, ActionEvent.ACTION_PERFORMED, "Play the Game"));
            AppletPage.waitFor("the game window", () -> page.printed("showStatus You vs Java Man"));
            dgGame game = null;
            for (Frame f : Frame.getFrames())
                if (f instanceof dgGame && f.isShowing()) game = (dgGame) f;
            dgGame g = game;
            // 25 cells are the 5x5 boxes that six dots a side enclose.
            assertEquals("six dots a side", 25, g.cells.length);

            // three sides of the first box are drawn; the player draws the fourth
            int top = 0, left = 30, right = 31, bottom = 5;
            // turnOn marks these edges without a mouse press, so only the press on the fourth edge
            // goes through the player's move.
            g.edges[top].turnOn(Color.black);
            g.edges[left].turnOn(Color.black);
            g.edges[right].turnOn(Color.black);
            AppletPage.waitFor("the edge on screen", () -> g.edges[bottom].isShowing());
            AppletPage.mouse(g.edges[bottom], MouseEvent.MOUSE_PRESSED, 2, 2);
            AppletPage.waitFor("the box claimed and scored", () -> g.score[0] == 1 && g.scoreLabel[0].getText().endsWith(": 1"));
            assertEquals(Color.blue, g.cells[0].getBackground());
            // Exactly four edges drawn means the computer drew none: closing a box kept the turn
            // with the player.
            assertEquals("the player keeps the turn", 4, drawn(g));

            // an edge far from the box closes nothing: the computer plays next
            AppletPage.mouse(g.edges[g.edges.length - 1], MouseEvent.MOUSE_PRESSED, 2, 2);
            // At least six edges: the five drawn so far plus at least one from the computer, after
            // which the turn label returns to the player.
            AppletPage.waitFor("the computer's answer", () -> drawn(g) >= 6 && "You to play".equals(g.turnLabel.getText()));
            assertEquals(0, g.turn);
        }
    }
}
