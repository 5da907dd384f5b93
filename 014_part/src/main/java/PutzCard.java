/**
 * Card holding its deck and an index 0–51, split into suit (index/13) and rank (index%13).
 */
public class PutzCard {
    int decknum;
    int cardnum;
  
    public PutzCard(int decknum, int cardnum) {
      this.decknum=decknum;
      this.cardnum=cardnum;
    }
  
    public int getSuit() { return cardnum/13; }
    public int getCardNum() { return cardnum%13; }
  }
