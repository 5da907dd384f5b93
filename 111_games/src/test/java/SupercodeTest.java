/*
 * Plays one Supercode game through the mouse and checks the scores that the applet draws against
 * the secret it shows at the end. After a restart the test captures the board once, as a reference
 * for the palette spheres in row y 266. Each guess fills all four rows of the next column with one
 * colour and presses the column's top cell. The test reads the black pins of each score from
 * pixels. At the end each slot of the revealed secret is matched against the palette, which gives
 * the number of secret slots of each colour to compare with the pins.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import org.junit.Test;

public class SupercodeTest {
    /**
     * Returns the size×size square at (x, y) as ARGB ints in row order with a scan width of size,
     * so a size of 48 gives 2304 values.
     */
    static int[] area(BufferedImage img, int x, int y, int size) {
        return img.getRGB(x, y, size, size, null, 0, size);
    }

    /**
     * True when the column's top 48-px cell at y 11 holds a pixel with green above 150 and red
     * below 100. The test uses it on column 0 to tell that the board is ready, and its
     * disappearance to tell that a guess has been scored.
     */
    static boolean checkMark(BufferedImage img, int column) {
        return Arrays.stream(area(img, 50 * column + 11, 11, 48))
                .anyMatch(p -> ((p >> 8) & 255) > 150 && ((p >> 16) & 255) < 100);
    }

    /**
     * A full click at one point: a press and then a release, sent straight to the applet.
     */
    static void press(AppletPage page, int x, int y) {
        AppletPage.mouse(page.applet(), MouseEvent.MOUSE_PRESSED, x, y);
        AppletPage.mouse(page.applet(), MouseEvent.MOUSE_RELEASED, x, y);
    }

    /** Black pins in a column's score cell. */
    static int blacks(BufferedImage img, int column) {
        // Samples the four points of a 2×2 grid 24 px apart, starting at (22 + 50·column, 22), and
        // counts those whose RGB is exactly 0, with alpha ignored. For column 2 the points are x
        // 122 and 146 at y 22 and 46.
        int n = 0;
        for (int i = 0; i < 2; i++)
            for (int j = 0; j < 2; j++)
                if ((img.getRGB(22 + 50 * column + 24 * i, 22 + 24 * j) & 0xffffff) == 0) n++;
        return n;
    }

    @Test
    public void guessesAreScoredAgainstTheSecretShownAtTheEnd() throws Exception {
        try (AppletPage page = new AppletPage("111_games/Supercode.html")) {
            // Restarts the game by posting the "Neustart" action from the applet's first
            // component, which is cast to a Button.
            AppletPage.post(new ActionEvent((Button) page.applet().getComponent(0), ActionEvent.ACTION_PERFORMED, "Neustart"));
            AppletPage.waitFor("the board", () -> checkMark(page.capture(), 0));
            BufferedImage board = page.capture();
            int[] blacks = new int[9];
            int moves = 0;
            // Stops after nine guesses or once the last guess scored four blacks; the moves == 0
            // test keeps blacks[-1] from being read.
            while (moves < 9 && (moves == 0 || blacks[moves - 1] < 4)) {
                // Guess m uses colour min(m, 6) in every row, so guesses 0 to 6 try each of the
                // seven colours once and guesses 7 and 8 repeat colour 6. The black pins of guess
                // m < 7 then equal the number of secret slots holding colour m.
                int column = moves, colour = Math.min(moves, 6);
                // The expected look of a placed sphere is copied from the reference board before
                // the press at the centre of that palette cell picks the colour.
                int[] sphere = area(board, 50 * colour + 11, 266, 48);
                press(page, 50 * colour + 35, 290);
                for (int row = 0; row < 4; row++) {
                    // Rows lie at y 61, 111, 161 and 211. Each press hits a cell's centre, and the
                    // test waits until that cell matches the palette sphere before it places the
                    // next one.
                    final int y = 61 + 50 * row;
                    press(page, 50 * column + 35, y + 24);
                    AppletPage.waitFor("the sphere placed", () ->
                            Arrays.equals(sphere, area(page.capture(), 50 * column + 11, y, 48)));
                }
                // the score is drawn by the paint that follows the press, so the button is held until then
                AppletPage.mouse(page.applet(), MouseEvent.MOUSE_PRESSED, 50 * column + 35, 35);
                AppletPage.waitFor("the guess scored", () -> !checkMark(page.capture(), column));
                AppletPage.mouse(page.applet(), MouseEvent.MOUSE_RELEASED, 50 * column + 35, 35);
                // Read after the release, from a fresh capture of the scored column.
                blacks[moves++] = blacks(page.capture(), column);
            }
            BufferedImage end = page.capture();
            // count[c] becomes the number of secret slots that show colour c. The 46-px inner
            // squares, inset 1 px, are compared, with the palette at y 267 and the secret in the
            // column at x 461.
            int[] count = new int[7];
            for (int slot = 0; slot < 4; slot++)
                for (int c = 0; c < 7; c++)
                    if (Arrays.equals(area(board, 50 * c + 12, 267, 46), area(end, 461, 50 * slot + 61, 46))) count[c]++;
            // Every one of the four slots must match exactly one palette colour, so the matches
            // sum to 4.
            assertEquals(4, Arrays.stream(count).sum());
            // Only guesses 0 to 6 each tried one distinct colour, so only those are compared with
            // count.
            for (int m = 0; m < Math.min(moves, 7); m++)
                assertEquals("black pins for all " + (m + 1), count[m], blacks[m]);
            // The game must have ended either by a full hit or after all nine guesses.
            assertTrue(moves == 9 || blacks[moves - 1] == 4);
        }
    }
}
