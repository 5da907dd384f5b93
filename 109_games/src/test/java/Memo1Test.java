/*
 * Plays a memory game drawn as N sectors of a circle centred at 159,159. centre gives a sample
 * point in each sector, and lit finds a sector drawn in a fully saturated, bright colour. sequence
 * records the distinct sectors lit in turn until six captures in a row show none. The test
 * restarts, repeats the first sector shown and checks that the next showing ends elsewhere. It
 * then presses a wrong sector and expects the circle erased and a one-sector showing.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class Memo1Test {
    static final int N = 5; // the page's default level: five sectors

    /** The middle of sector k at radius 100 (sector 2's lies on the line left of the centre). */
    static int[] centre(int k) {
        // The angle runs through the middle of sector k: for k 2 and N 5, (2.5*360)/5 = 180
        // degrees, giving the point 59,159.
        double a = Math.toRadians((k + 0.5) * 360 / N);
        // y subtracts the sine because screen y grows downward.
        return new int[] { 159 + (int) (100 * Math.cos(a)), 159 - (int) (100 * Math.sin(a)) };
    }

    /** The lit sector, or -1. */
    static int lit(BufferedImage img) {
        for (int k = 0; k < N; k++) {
            int[] c = centre(k);
            int rgb = img.getRGB(c[0], c[1]);
            float[] hsb = Color.RGBtoHSB((rgb >> 16) & 255, (rgb >> 8) & 255, rgb & 255, null);
            // Saturation and brightness above 0.95 pick out the lit colour; grey 0xc0c0c0 has
            // saturation 0 and never passes.
            if (hsb[1] > 0.95f && hsb[2] > 0.95f) return k;
        }
        return -1;
    }

    static boolean erased(BufferedImage img) {
        for (int k = 0; k < N; k++) {
            int[] c = centre(k);
            // Every sample point must be the grey 0xc0c0c0 for the circle to count as erased.
            if ((img.getRGB(c[0], c[1]) & 0xffffff) != 0xc0c0c0) return false;
        }
        return true;
    }

    /** Watches one showing of the sequence, until no sector is lit for a while: the player's turn. */
    static List<Integer> sequence(AppletPage page) {
        List<Integer> seen = new ArrayList<>();
        // A one-element array, so the lambda can update the counter.
        int[] dim = { 0 };
        AppletPage.waitFor("the sequence shown", () -> {
            int k = lit(page.capture());
            // A sector is added only if it differs from the last one recorded, so one sector lit
            // twice in a row counts once, even with a dark pause between.
            if (k >= 0 && (seen.isEmpty() || seen.get(seen.size() - 1) != k)) seen.add(k);
            // Counts dark captures in a row only after something has been seen; any lit capture
            // resets it to 0.
            dim[0] = k == -1 && !seen.isEmpty() ? dim[0] + 1 : 0;
            return dim[0] >= 6;
        });
        return seen;
    }

    /** Presses sector k, waits for what the press itself draws, then releases. */
    static void press(AppletPage page, int k, String what, java.util.function.BooleanSupplier drawn) {
        int[] c = centre(k);
        AppletPage.mouse(page.applet(), MouseEvent.MOUSE_PRESSED, c[0], c[1]);
        AppletPage.waitFor(what, drawn);
        AppletPage.mouse(page.applet(), MouseEvent.MOUSE_RELEASED, c[0], c[1]);
    }

    static int last(List<Integer> list) {
        return list.get(list.size() - 1);
    }

    @Test
    public void repeatingTheSequenceLengthensItAndAMistakeStartsAgain() throws Exception {
        try (AppletPage page = new AppletPage("109_games/Memo1.html")) {
            Button restart = null;
            for (Component c : page.applet().getComponents())
                if (c instanceof Button) restart = (Button) c;
            AppletPage.post(new ActionEvent(restart, ActionEvent.ACTION_PERFORMED, "Neustart"));
            // The first showing after the restart; its last sector is the one to repeat.
            int s0 = last(sequence(page));
            press(page, s0, "the right sector lit", () -> lit(page.capture()) == s0);
            assertNotEquals("a second move shown after the first", s0, last(sequence(page)));
            // The showing again begins with s0, so its neighbour (s0+1)%N is wrong; for s0 4 it
            // wraps to 0.
            press(page, (s0 + 1) % N, "the circle erased", () -> erased(page.capture()));
            // After the mistake the game starts over with a single sector.
            assertEquals(1, sequence(page).size());
        }
    }
}
