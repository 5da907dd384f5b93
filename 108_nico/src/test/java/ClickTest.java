/*
 * Plays the click game through its Feld squares. It sorts the applet's children into the 48
 * squares, the Stop/Start button and the label showing the next number, then presses squares with
 * synthetic events. A press on a non-current square must change nothing. Pressing 1 to 48 in order
 * must end the game with an empty label, a Start button and coloured squares. Start must then
 * begin a new game and reset the colours.
 */
import static org.junit.Assert.assertEquals;

import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import nico.games.Feld;

public class ClickTest {
    /**
     * Finds a square by its current number; null if no square holds it.
     */
    static Feld square(List<Feld> squares, int value) {
        for (Feld f : squares)
            if (f.getValue() == value) return f;
        return null;
    }

    /**
     * Samples every fourth pixel each way and counts those whose channel spread exceeds 40. Greys
     * count as uncoloured: 0xc0c0c0 has spread 0, pure red 255.
     */
    static int coloured(BufferedImage img) {
        int n = 0;
        for (int y = 0; y < img.getHeight(); y += 4)
            for (int x = 0; x < img.getWidth(); x += 4) {
                Color c = new Color(img.getRGB(x, y));
                if (Math.max(c.getRed(), Math.max(c.getGreen(), c.getBlue()))
                        - Math.min(c.getRed(), Math.min(c.getGreen(), c.getBlue())) > 40) n++;
            }
        return n;
    }

    @Test
    public void clickingTheSquaresInOrderCountsUpAndEndsTheGame() throws Exception {
        try (AppletPage page = new AppletPage("108_nico/Click.html")) {
            List<Feld> squares = new ArrayList<>();
            Label next = null;
            Button button = null;
            for (Component c : page.applet().getComponents()) {
                if (c instanceof Feld) squares.add((Feld) c);
                else if (c instanceof Button) button = (Button) c;
                else if (c instanceof Label && !">>".equals(((Label) c).getText())) next = (Label) c;
            }
            assertEquals(48, squares.size());
            // Final copies are needed because the lambdas may capture only effectively final
            // variables, and next and button change in the loop.
            final Label shown = next;
            assertEquals("1", shown.getText());
            assertEquals("Stop", button.getLabel());
            // a square that is not the current one does nothing; the current one counts on
            AppletPage.mouse(square(squares, 2), MouseEvent.MOUSE_PRESSED, 5, 5);
            AppletPage.mouse(square(squares, 1), MouseEvent.MOUSE_PRESSED, 5, 5);
            AppletPage.waitFor(">> 2", () -> "2".equals(shown.getText()));
            // Square 5 is one more press out of turn before the full run.
            AppletPage.mouse(square(squares, 5), MouseEvent.MOUSE_PRESSED, 5, 5);
            // The run starts at 2 because square 1 has already counted.
            for (int n = 2; n <= 48; n++)
                AppletPage.mouse(square(squares, n), MouseEvent.MOUSE_PRESSED, 5, 5);
            final Button start = button;
            AppletPage.waitFor("the game over", () -> "".equals(shown.getText()) && "Start".equals(start.getLabel()));
            // More than 1000 sampled points coloured shows the squares got colours at game end.
            AppletPage.waitFor("the squares coloured", () -> coloured(page.capture()) > 1000);
            AppletPage.post(new ActionEvent(start, ActionEvent.ACTION_PERFORMED, "Start"));
            AppletPage.waitFor("a new game", () -> "1".equals(shown.getText()) && "Stop".equals(start.getLabel()));
            AppletPage.waitFor("the colours reset", () -> coloured(page.capture()) < 100);
        }
    }
}
