/*
 * Plays the blackjack applet by posting action events to its Deal, Hit and Stand buttons and
 * reading the table's fields. A hand is settled once both canHit and canStand are false. The
 * helper after maps the result message to the expected bankroll after one bet of 50 from 1000. The
 * tests cover a played hand, an emptied bet field falling back to 50, a bust, an oversized bet
 * that is refused and leaves Hit and Stand without effect, and the ace rule of score.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.util.Vector;
import org.junit.Test;

public class BlackjackAppletTest {
    static void press(BControls controls, String label) {
        // Any label other than Deal or Hit selects the Stand button.
        Button b = label.equals("Deal") ? controls.dealButton : label.equals("Hit") ? controls.hitButton : controls.standButton;
        // Posting puts the action on the event queue, so it runs later on the event thread and
        // callers must wait for its effects.
        AppletPage.post(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, label));
    }

    /** What one settled hand of 50 must have done to the $1000 bankroll. */
    static int after(String msg) {
        // A win adds the bet: 1000+50=1050; a push keeps 1000, a loss gives 1000-50=950, and
        // blackjack adds twice the bet, 1100.
        if (msg.equals("You Won!") || msg.equals("Dealer Busted!")) return 1050;
        if (msg.equals("Push !!")) return 1000;
        if (msg.equals("Dealer Won!") || msg.equals("You Busted")) return 950;
        if (msg.equals("BlackJack!!")) return 1100;
        // Any other message fails the test, so an unsettled or refused hand cannot pass the
        // bankroll check.
        throw new AssertionError("not settled: " + msg);
    }

    static boolean settled(BCanvas t) {
        return !t.canHit && !t.canStand;
    }

    @Test
    public void dealHitAndStandSettleAHand() throws Exception {
        try (AppletPage page = new AppletPage("014_part/BlackjackApplet.html")) {
            BCanvas table = (BCanvas) page.applet().getComponent(0);
            BControls controls = (BControls) page.applet().getComponent(1);
            AppletPage.waitFor("the start picture", () -> table.jbt.getWidth(null) > 0);
            BufferedImage start = AppletPage.capture(table);
            press(controls, "Deal");
            AppletPage.waitFor("the cards dealt", () -> table.player != null
                    && AppletPage.changed(start, AppletPage.capture(table)) > 5000 && page.printed("showStatus cardsLeft:308"));
            press(controls, "Hit");
            // Either a third card arrives or the hit settled the hand at once.
            AppletPage.waitFor("a third card", () -> table.player.size() == 3 || settled(table));
            press(controls, "Stand");
            AppletPage.waitFor("the hand settled", () -> settled(table));
            assertEquals(table.resultMsg, after(table.resultMsg), table.dollars);
            // The dealer's total is only checked when the hole card has been shown.
            if (table.shownoface) assertTrue("the dealer draws to 17", table.dealerScore >= 17);
        }
    }

    @Test
    public void aClearedBetDealsTheStartingBet() throws Exception {
        try (AppletPage page = new AppletPage("014_part/BlackjackApplet.html")) {
            BCanvas table = (BCanvas) page.applet().getComponent(0);
            BControls controls = (BControls) page.applet().getComponent(1);
            controls.bet.setText("");
            press(controls, "Deal");
            AppletPage.waitFor("the cards dealt", () -> table.player != null);
            assertEquals(50, table.playerbet);
        }
    }

    @Test
    public void aBustLosesTheBetAndABetAboveTheBankrollIsRefused() throws Exception {
        try (AppletPage page = new AppletPage("014_part/BlackjackApplet.html")) {
            BCanvas table = (BCanvas) page.applet().getComponent(0);
            BControls controls = (BControls) page.applet().getComponent(1);
            press(controls, "Deal");
            AppletPage.waitFor("the cards dealt", () -> table.player != null);
            // Each poll presses Hit while the hand is unsettled, so cards keep coming until the
            // hand settles.
            AppletPage.waitFor("a bust", () -> {
                if (!settled(table)) press(controls, "Hit");
                return settled(table);
            });
            int dollars = table.dollars, cards = table.player.size();
            assertEquals(table.resultMsg, after(table.resultMsg), dollars);
            press(controls, "Stand");
            // 5000 is above the 1000 bankroll; the leading space is part of the typed bet.
            controls.bet.setText(" 5000");
            press(controls, "Deal");
            AppletPage.waitFor("the refusal", () -> "Can't bet more than what you have!!".equals(table.resultMsg));
            press(controls, "Hit");
            press(controls, "Stand");
            // An empty invokeAndWait returns only after the events posted earlier have run, since
            // the queue runs them in order, so the asserts below see their effects.
            EventQueue.invokeAndWait(() -> { });
            assertFalse("the hole card stays hidden", table.shownoface);
            assertEquals(dollars, table.dollars);
            assertEquals(cards, table.player.size());

            // Replaces the hand directly to test score on its own; the expected 21 relies on aces
            // dropping to 1 when the total would pass 21.
            table.player = new Vector();
            table.player.addElement(new PutzCard(0, 0));
            table.player.addElement(new PutzCard(0, 0));
            table.player.addElement(new PutzCard(0, 8));
            assertEquals("aces drop to 1 over 21", 21, table.score());
            assertFalse(table.blackJack);
        }
    }
}
