/*
 * Drives the poker applet through its fields. In the first test, a max bet of 5 deals a hand, the
 * held first card survives the draw, and the winnings after scoring equal 4995 plus the wager
 * times the payoff at the result's index. The second test replaces the dealt hand, holds all five
 * cards so the draw keeps them, and checks the straight result and its payout.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import org.junit.Test;

public class pokerTest {
    @Test
    public void maxBetDealsAHeldCardStaysAndTheDrawIsPaid() throws Exception {
        try (AppletPage page = new AppletPage("014_part/poker.html")) {
            poker p = (poker) page.applet();
            AppletPage.waitFor("the Max Bet button", () -> "Max Bet".equals(p.maxBet.getLabel()));
            assertEquals("$5000", p.winnings.getText());
            AppletPage.click(p.maxBet, 5, 5);
            AppletPage.waitFor("five cards dealt", () -> "HOLD".equals(p.cardBtn[0].getLabel()) && "DRAW".equals(p.drawBtn.getLabel()));
            assertEquals("5", p.betAmt.getText());
            assertEquals("$4995", p.winnings.getText());
            AppletPage.waitFor("white card faces", () -> (page.capture().getRGB(50, 50) & 0xffffff) == 0xffffff);
            int held = p.card[0];
            AppletPage.click(p.cardBtn[0], 5, 5);
            AppletPage.waitFor("the first card held", () -> "***HELD***".equals(p.cardBtn[0].getLabel()));
            AppletPage.click(p.drawBtn, 5, 5);
            AppletPage.waitFor("the hand scored", () -> "Bet".equals(p.betBtn.getLabel()));
            assertEquals("the held card stays", held, p.card[0]);
            // The result label's position in resultStrings selects the matching multiplier in
            // payoff, and -1 means the text is not one of them.
            int res = Arrays.asList(p.resultStrings).indexOf(p.result.getText());
            assertTrue(p.result.getText(), res >= 0);
            // For example, a payoff of 2 gives 4995 + 5 * 2 = 5005.
            assertEquals("$" + (4995 + 5 * p.payoff[res]), p.winnings.getText());
            assertEquals("", p.betAmt.getText());
        }
    }

    @Test
    public void aceToFiveIsPaidAsAStraight() throws Exception {
        try (AppletPage page = new AppletPage("014_part/poker.html")) {
            poker p = (poker) page.applet();
            AppletPage.waitFor("the Max Bet button", () -> "Max Bet".equals(p.maxBet.getLabel()));
            AppletPage.click(p.maxBet, 5, 5);
            AppletPage.waitFor("five cards dealt", () -> "DRAW".equals(p.drawBtn.getLabel()));
            // With every card held, the draw keeps exactly these codes, the hand the test expects
            // to be scored as a straight.
            p.card = new int[] {12, 13, 27, 41, 3};
            Arrays.fill(p.hold, true);
            AppletPage.click(p.drawBtn, 5, 5);
            AppletPage.waitFor("the hand scored", () -> "Bet".equals(p.betBtn.getLabel()));
            assertEquals("Straight - win 4 * wager", p.result.getText());
            // 5000 - 5 + 5 * 4 = 5015, in line with the four-times-wager result text.
            assertEquals("$5015", p.winnings.getText());
        }
    }
}
