/*
 * Builds a stack of shuffled PutzCards for the given number of decks and pops them one at a time.
 * getNextCard returns null once the stack is empty.
 */
import java.util.Stack;

public class PutzDeck {

  Stack thecards;
  int numdecks;

  public PutzDeck(int numdecks) {
      init(numdecks); }


  public void init(int numdecks) {
      this.numdecks=numdecks; 
      // Calling init again rebuilds the whole stack and drops any cards not yet dealt.
      shuffle(); }

  public int cardsLeft() {
      if (thecards==null) return 0;
      return this.thecards.size(); }

  public void shuffle() { 
      int allcards[] = new int[52*numdecks];   
      thecards=new Stack();

      //Initialise all the allcards
      for (int i=0; i<52*numdecks; i++) {
        allcards[i]=i;
      }

      for (int i=0; i<52*numdecks; i++) {
        int tmp,swap;
        // Picks a slot from i up to the end, i included; with one deck, i=50 picks 50 or 51.
        swap=i+(int) Math.floor(Math.random()*(52*numdecks-i));
        tmp=allcards[swap];
        allcards[swap]=allcards[i];
        allcards[i]=tmp;
       }

     for (int i=0; i<52*numdecks; i++) {
       PutzCard newcard;
       // Value 60 becomes deck 1, card 8.
       newcard=new PutzCard(allcards[i]/52,allcards[i]%52);
       thecards.push(newcard);
      }
  }

  public PutzCard getNextCard() {
      if (thecards.empty()) return null;
      return (PutzCard) this.thecards.pop(); }

}
