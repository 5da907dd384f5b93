/*
 * Tests a 4x4 sliding puzzle drawn in 80 px cells offset by 11 px. gap finds the single cell
 * without the tiles' number colour; it returns -1 when there is none and -2 when there are
 * several. One test shuffles with a click, clicks a diagonal neighbour of the gap, then a side
 * neighbour, and checks that only that tile moved into the gap. The other starts the puzzle
 * through main and expects the solved board with the gap last.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.awt.Frame;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import nico.games.Schiebespiel;
import org.junit.Test;

public class SchiebespielTest {
    static int[] cell(BufferedImage img, int i) {
        // Reads the 80x80 pixels of cell i, column i%4 and row i/4; e.g. cell 6 starts at 171,91.
        return img.getRGB(80 * (i % 4) + 11, 80 * (i / 4) + 11, 80, 80, null, 0, 80);
    }

    /** The empty cell: the one without the tiles' number colour. */
    static int gap(BufferedImage img) {
        int gap = -1;
        for (int i = 0; i < 16; i++)
            if (Arrays.stream(cell(img, i)).noneMatch(p -> (p & 0xffffff) == 0x007fbf)) gap = gap == -1 ? i : -2;
        return gap;
    }

    static void clickCell(AppletPage page, int i) {
        // 51 is 11 + 40, the middle of the cell.
        page.click(80 * (i % 4) + 51, 80 * (i / 4) + 51);
    }

    @Test
    public void aClickShufflesThenTilesBesideTheGapSlideIntoIt() throws Exception {
        try (AppletPage page = new AppletPage("110_games/Schiebespiel.html")) {
            page.click(170, 170);
            AppletPage.waitFor("the shuffled board", () -> gap(page.capture()) >= 0);
            BufferedImage before = page.capture();
            int gap = gap(before);
            // The left neighbour, unless the gap is in column 0, then the right one; e.g. gap 4
            // gives 5.
            int beside = gap % 4 > 0 ? gap - 1 : gap + 1;
            // Steps one row down from the top row, else one up, so the cell is diagonal to the
            // gap; gap 4 with beside 5 gives 1.
            int diagonal = (gap < 4 ? beside + 4 : beside - 4);
            clickCell(page, diagonal);
            clickCell(page, beside);
            AppletPage.waitFor("the tile moved", () -> gap(page.capture()) == beside);
            BufferedImage after = page.capture();
            // The moved tile's pixels must match exactly in its new place.
            assertArrayEquals(cell(before, beside), cell(after, gap));
            int changed = 0;
            for (int i = 0; i < 16; i++)
                if (!Arrays.equals(cell(before, i), cell(after, i))) changed++;
            // Only the old gap and the moved tile's cell may differ, which also shows the diagonal
            // click moved nothing.
            assertEquals(2, changed);
        }
    }

    @Test
    public void mainShowsTheSolvedBoardAtOnce() throws Exception {
        // main builds its own frame, so it is found afterwards by its first child.
        Schiebespiel.main(new String[0]);
        Frame frame = null;
        for (Frame f : Frame.getFrames())
            if (f.isShowing() && f.getComponentCount() > 0 && f.getComponent(0) instanceof Schiebespiel) frame = f;
        try {
            Schiebespiel applet = (Schiebespiel) frame.getComponent(0);
            AppletPage.waitFor("the solved board, gap last", () -> gap(AppletPage.capture(applet)) == 15);
        } finally {
            // Disposed in finally so that a failed wait still closes the window.
            frame.dispose();
        }
    }
}
