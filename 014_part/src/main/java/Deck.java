/**
 * Numbers 52 cards in order, mixes them with 100 random pair swaps, then draw hands them out from
 * the front; callers check cardsAvailable, since a 53rd draw indexes past the array.
 */
class Deck {
    final int SHUFFLES = 100;
    final int NCARDS = 52;
    int[] cards = new int[NCARDS];
    int card;
    public Deck() {
	shuffle();
    }
    public void shuffle() {
 	int i, n, n1, n2;
	for (i = 0; i < NCARDS; i++)
	    cards[i] = i;
	for (n = SHUFFLES; --n >= 0;) {
	    n1 = (int)(Math.random() * (double)NCARDS);
	    n2 = (int)(Math.random() * (double)NCARDS);
	    i = cards[n2];
	    cards[n2] = cards[n1];
	    cards[n1] = i;
	}
	card = 0;
    }
    public int draw() {
	return cards[card++];
    }
    public int cardsAvailable() {
	return NCARDS-card;
    }
}
