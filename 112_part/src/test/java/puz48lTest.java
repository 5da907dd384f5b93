/*
 * Drives the puzzle applet through clicks on its tray and board and reads its public fields to
 * follow its state. pickUpright pages the tray to the piece's slot, clicks the piece and presses
 * the turn button until the piece's turn count reaches 0; dropOnItsPlace then drags it to the
 * centre of its target. One test checks that a far piece is refused and that a neighbour of the
 * pre-placed piece is accepted. The other checks the home button's link.
 */
import static org.junit.Assert.assertEquals;

import java.awt.event.MouseEvent;
import org.junit.Test;

public class puz48lTest {
    /** Shows the piece's tray page with the prev/next buttons, selects it and turns it upright. */
    static void pickUpright(AppletPage page, puz48l p, int piece) {
        // The test uses datpuz[piece][7] as the piece's tray slot. Pages hold 16 slots, so slot 37
        // lies on the page starting at 32.
        int slot = p.datpuz[piece][7];
        while (p.zeigteil != slot / 16 * 16) {
            int before = p.zeigteil;
            // The button at x 660 pages forward and the one at x 510 pages back; each click must
            // change zeigteil before the next one is sent.
            page.click(p.zeigteil < slot ? 660 : 510, 340);
            AppletPage.waitFor("the tray to page", () -> p.zeigteil != before);
        }
        // A page shows 4 cells per column, each column 80 px wide from x 430 and each row 77 px
        // tall from y 5. Cell 5 lies in column 1, row 1, so the click lands at (550, 120).
        int cell = slot - p.zeigteil;
        page.click(430 + cell / 4 * 80 + 40, 5 + cell % 4 * 77 + 38);
        AppletPage.waitFor("the piece to be selected", () -> p.akuteil == piece);
        // Each click at (600, 345) must change datpuz[piece][6] before the next one, until that
        // value is 0.
        while (p.datpuz[piece][6] != 0) {
            int turns = p.datpuz[piece][6];
            page.click(600, 345);
            AppletPage.waitFor("the piece to turn", () -> p.datpuz[piece][6] != turns);
        }
    }

    /** Drags the selected piece onto the middle of its place on the board and lets go. */
    static void dropOnItsPlace(AppletPage page, puz48l p, int piece) {
        // The target is the board origin plus the piece's offset (entries 1 and 2) plus half its
        // size (entries 3 and 4). No press is sent, because the piece is already held from its
        // selection.
        int x = p.startx + p.datpuz[piece][1] + p.datpuz[piece][3] / 2;
        int y = p.starty + p.datpuz[piece][2] + p.datpuz[piece][4] / 2;
        AppletPage.mouse(p, MouseEvent.MOUSE_DRAGGED, x, y);
        AppletPage.mouse(p, MouseEvent.MOUSE_RELEASED, x, y);
    }

    @Test
    public void aNeighbourOfThePlacedPieceFitsAndAFarPieceIsRefused() throws Exception {
        try (AppletPage page = new AppletPage("112_part/puz48l.html")) {
            puz48l p = (puz48l) page.applet();
            AppletPage.waitFor("the board to load", () -> p.modus == 1);
            assertEquals("begin=10 pre-places piece 9", 1, p.datpuz[9][5]);

            pickUpright(page, p, 40);
            dropOnItsPlace(page, p, 40);
            // gut == 2 marks the judged drop; piece 40 stays unplaced and the placed count stays
            // at the one pre-placed piece.
            AppletPage.waitFor("the drop to be judged", () -> p.gut == 2);
            assertEquals(0, p.datpuz[40][5]);
            assertEquals(1, p.gesetzt);

            pickUpright(page, p, 10);
            dropOnItsPlace(page, p, 10);
            // Piece 10 is accepted, which raises the placed count to 2.
            AppletPage.waitFor("piece 10 to be placed", () -> p.datpuz[10][5] == 1);
            assertEquals(2, p.gesetzt);
            assertEquals(256, p.akuteil);
        }
    }

    @Test
    public void theHomeButtonOpensTheHomePage() throws Exception {
        try (AppletPage page = new AppletPage("112_part/puz48l.html")) {
            puz48l p = (puz48l) page.applet();
            AppletPage.waitFor("the board to load", () -> p.modus == 1);
            // The button at (50, 345) is expected to print a showDocument line for the home URL.
            page.click(50, 345);
            AppletPage.waitFor("showDocument of urlhome", () -> page.printed("showDocument http://home.example/"));
        }
    }
}
