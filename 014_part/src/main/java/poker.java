/*
 * Runs a five-card draw video poker game as an applet. The bet and max-bet handlers move cash into
 * the wager. The draw handler then alternates between two phases: dealing five cards, and
 * replacing unheld cards before scoring the hand with CheckHand and paying wager times the payoff
 * entry. Between those two presses, card-button clicks toggle holds. Three flags (cardBtnsOn,
 * betBtnOn and drawBtnOn) gate the handlers; the set methods change them and also blank or restore
 * the button labels, while startingHand picks which draw phase runs.
 */
import java.applet.Applet;
import java.awt.Button;
import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Label;
import java.awt.MediaTracker;
import java.awt.TextField;

public class poker extends Applet 

  {

   /**
    * Source of cards for clickedDrawBtn, which shuffles it when fewer than 10 cards remain.
    */
   Deck deck = new Deck();

   final String cardName[] = { "2","3","4","5","6","7","8","9","10","J","Q","K","A"};

   /**
    * Ranks are indexes into cardName, so kTen is 8 because "10" sits at index 8; CheckHand
    * compares card % 13 against these.
    */
   final int kTen = 8;
   final int kJack = 9;
   final int kQueen = 10;
   final int kKing = 11;
   final int kAce = 12;

   /**
    * Not final and never assigned, so it keeps the default 0, matching the "Nothing" entry at
    * index 0 of resultStrings and payoff.
    */
   int kNothing;
   /**
    * Hand codes returned by CheckHand, in ascending rank; each one indexes both resultStrings and
    * payoff.
    */
   final int kJacksOrBetter = 1;
   final int kTwoPair = 2;
   final int kThreeOfAKind = 3;
   final int kStraight = 4;
   final int kFlush = 5;
   final int kFullHouse = 6;
   final int kFourOfAKind = 7;
   final int kStraightFlush = 8;
   final int kRoyalFlush = 9;


   final String resultStrings[] = {"Nothing",                                         
                        "Jacks or Better - win 1 * wager",
                        "Two Pair - win 2 * wager",
                        "Three of a Kind - win 3 * wager",
                        "Straight - win 4 * wager",
                        "Flush - win 5 * wager",
                        "Full House - win 8 * wager",
                        "Four of a Kind - win 25",
                        "Straight Flush - win 50",
                        "Royal Flush - win 250",
                        "Royal Flush - win 400!"};

   /**
    * Multiplier applied to the wager in clickedDrawBtn; with a wager of 5, a full house (code 6)
    * pays 5 * 8 = 40.
    */
   final int payoff[] = {0,1,2,3,4,5,8,25,50,250,400};    

   Font bigFont;
   Image suit[] = new Image[4];
   /**
    * Current hand; paint reads each value as suit * 13 + rank, so 27 is suit 2, rank 1, drawn as
    * "3" with the club image.
    */
   int card[] = new int[5];    
   /**
    * Static, so shared across instances of the class; paint draws cards only once this is true,
    * which first happens on a draw.
    */
   static boolean gameStarted; 
   /**
    * True when the next draw press deals a fresh hand; false when it replaces unheld cards and
    * scores.
    */
   boolean startingHand;
   /**
    * The buttons themselves are never disabled, so each click handler returns early when its flag
    * is false.
    */
   boolean cardBtnsOn;
   boolean betBtnOn;
   boolean drawBtnOn;
   boolean hold[] = new boolean[5];
   /**
    * Units bet on the current hand, from 0 to 5; each unit is deducted from currentCash when
    * placed.
    */
   int wager;
   int currentCash = 5000; 

   MediaTracker tracker;    

   Label startUp; 
   Label label1;
   Label label2;
   Label label3;
   TextField betAmt;
   Button drawBtn;
   Button betBtn;
   Button maxBet;
   Label result;
   Label winnings;
   Label amtWon;


   public void init() 
     {

      bigFont = new Font("Courier",Font.BOLD,36);
      tracker = new MediaTracker(this);

      // All four suit images share tracker ID 0, which paint waits on; this array order makes
      // suits 0 and 1 (diamond, heart) the red ones.
      suit[0] = getImage(getCodeBase(), "diamond.gif");
      tracker.addImage(suit[0],0);
      suit[1] = getImage(getCodeBase(), "heart.gif");
      tracker.addImage(suit[1],0);
      suit[2] = getImage(getCodeBase(), "club.gif");
      tracker.addImage(suit[2],0);
      suit[3] = getImage( getCodeBase() , "spade.gif");
      tracker.addImage(suit[3],0);

      super.init();
      // With a null layout, every component is placed by the absolute reshape and move calls
      // below.
      setLayout(null); addNotify();
      resize(insets().left + insets().right + 609, insets().top + insets().bottom + 330);

      startUp = new Label("Please wait while cards are being shuffled for the first time...",Label.CENTER);
      startUp.setFont(new Font("Dialog", Font.BOLD | Font.ITALIC, 16));
      add(startUp);
      startUp.resize(startUp.preferredSize()); 
      startUp.move(7,292);
      
      label1 = new Label("[Starting Bankroll = $5000]");
      add(label1);
      label1.reshape(insets().left + 14,insets().top + 8,147,15);

      label2 = new Label("Current Cash");
      add(label2);
      label2.reshape(insets().left + 182,insets().top + 8,84,15);

      label3 = new Label("Wager: ");
      add(label3);
      label3.reshape(insets().left + 14,insets().top + 264,49,15);

      betAmt = new TextField(4);
      betAmt.setFont(new Font("Dialog", Font.BOLD, 14));
      add(betAmt);
      betAmt.reshape(insets().left + 65,insets().top + 259,35,24);

      drawBtn = new Button("Draw"); 
      add(drawBtn);
      drawBtn.reshape(insets().left + 156,insets().top + 257,91,30);

      betBtn = new Button("bet");
      add(betBtn);  
      betBtn.reshape(insets().left + 107,insets().top + 257,42,30);

      maxBet = new Button("Max Bet");
      add(maxBet);
      maxBet.reshape(insets().left + 259,insets().top + 257,49,30);

      result = new Label("");
      add(result);
      result.reshape(insets().left + 327,insets().top + 261,184,22);

      winnings = new Label("");
      winnings.setFont(new Font("Dialog", Font.BOLD, 14));
      add(winnings);
      winnings.reshape(insets().left + 273,insets().top + 8,70,15);

      amtWon = new Label("");
      add(amtWon);
      amtWon.reshape(insets().left + 520,insets().top + 261,77,22);

      // cardBtn is declared further down, but its field initializer runs at construction, before
      // init, so the array already exists here.
      for (int i=0;i<5;i++)
         {
          cardBtn[i] = new Button();
          add(cardBtn[i]);
          hold[i] = false;
         }   

   cardBtn[0].reshape(insets().left + 46,insets().top + 203,91,30);
   cardBtn[1].reshape(insets().left + 158,insets().top + 203,91,30);
   cardBtn[2].reshape(insets().left + 271,insets().top + 203,91,30);
   cardBtn[3].reshape(insets().left + 387,insets().top + 203,91,30);
   cardBtn[4].reshape(insets().left + 501,insets().top + 203,91,30);
  
   // Initial state: only betting is active, and the five card buttons spell out a prompt until the
   // first bet clears them.
   setCardBtns(false);
   setDrawBtn(false);
   setBetBtn(true);
   startingHand = true;                           
                 
   winnings.setText("$" + currentCash);
   cardBtn[0].setLabel("MAKE");
   cardBtn[1].setLabel("A");
   cardBtn[2].setLabel("BET");
   cardBtn[3].setLabel("TO");
   cardBtn[4].setLabel("BEGIN");
   // The bet label stays empty even though betBtnOn is true; paint sets it to "Bet" once the suit
   // images have loaded.
   betBtn.setLabel("");

     }


  public boolean handleEvent(Event evt) 
     {

      if (evt.id == Event.ACTION_EVENT)
         {
         if ((evt.target == betBtn)) 
            { 
            clickedBetBtn();
            return true;
            }
   
         if ((evt.target == drawBtn))
            { 
            clickedDrawBtn();
            return true;
            }

      for (int i=0; i<5; i++) 
         {
         if ((evt.target == cardBtn[i])) 
            { 
            clickedCardBtn(i);
            return true;
            }

         // This test sits inside the loop but is already checked on the first pass, so it acts as
         // a single check.
         if ((evt.target == maxBet)) 
            { 
            clickedMaxBet();
            return true;
            }
         } 
       }

       return super.handleEvent(evt);

    }




   Button cardBtn[] = new Button[5];


   /**
    * Calls paint without the default background clear, so card faces are drawn over the old ones
    * in place.
    */
   public void update( Graphics g )
     { 
      paint(g);
     } 

   public void paint(Graphics g)  
     {

      // Before the first deal no cards are drawn; paint instead blocks until the suit images load,
      // then removes the startup message.
      if (gameStarted) 
        {
         for (int i=0; i<5; i++)
            {
             g.setColor(Color.white);
             // Card i is a 98 x 160 face at x = 42 + i * 114; card 2, for example, starts at x =
             // 270.
             g.fillRect(42+i*114,40,98,160);
             g.setColor(Color.black);
             g.drawRect(42+i*114 - 1,39,98,160);

             if ((card[i] / 13) < 2) {g.setColor(Color.red);} else {g.setColor(Color.black);};
             g.setFont(bigFont);
             g.drawString(cardName[card[i] % 13],42+i*114 + 40,90);
             g.drawImage(suit[card[i] / 13],42 + i*114 + 26,130,this);

            } 
        } 
      else 
        {
         try { tracker.waitForID(0); } catch (InterruptedException e) { System.out.println("ERROR- Reading in images"); }
         startUp.setText("");
         betBtn.setLabel("Bet");
        }

     }


/**
 * Returns a hand code from kNothing to kRoyalFlush. Each test runs from weaker hands upward and
 * overwrites ret, so the last match decides. For K K K 2 2, the jacks test gives 1, the pair count
 * 2, the trips test 3 and the full-house test 6.
 */
public int CheckHand() 
    {

     int ret = kNothing;
     int flush = 0;
     int straight = 0;
     int three = 0;
     int valsInOrder[] = new int[5];


     for (int x=0;x<5;x++) 
        {
         // valsInOrder holds ranks only; the flush test reads suits from card[] again.
         valsInOrder[x] = card[x];
         if (valsInOrder[x] > 12) {valsInOrder[x] = valsInOrder[x] % 13;};
        }

     for (int x=0; x<5; x++) 
        {
         // A pair of jacks or better means rank 9 (J) or above appears at two positions.
         if (valsInOrder[x] >= kJack) 
           { 
            for (int y=0; y<5; y++) 
              {
               if ((x != y) && (valsInOrder[x] == valsInOrder[y])) 
                { ret=kJacksOrBetter;};
              };
           };
       };

   
      int pairs = 0;
      // Counts positions that have an equal rank somewhere later, one per position. Two pair gives
      // 2, and trips or quads also give 2 or more, which the trips test then overrides.
      for (int x=0; x<4; x++) 
         {
         for (int y=x+1; y<5; y++) 
            {
            if (valsInOrder[x] == valsInOrder[y]) 
               {
               pairs++;
               break;
               }
            }
         }

      if (pairs > 1) { ret = kTwoPair; };

      // Three of a kind when a position among the first three has two or more equal ranks after
      // it. Four of a kind also passes this test, and three = 1 enables the full-house and
      // four-of-a-kind tests.
      for (int x=0; x<3;x++) 
         {
         int trips = 0;
         for (int y=x+1; y<5; y++) 
            {
            if (valsInOrder[x] == valsInOrder[y]) 
               {
               trips++;
               }
            }

         if (trips > 1) 
            { 
            ret = kThreeOfAKind;
            three = 1; 
            break;
            }
         }


      boolean swapped;
      // Sorts ranks ascending; the straight, full-house, four-of-a-kind and royal tests below
      // depend on this order.
      do
         {
         swapped = false;
         for (int c=0; c < 4; c++)
            {
            if ( valsInOrder[c] > valsInOrder[c+1])
               {
               int temp = valsInOrder[c];
               valsInOrder[c] = valsInOrder[c+1];
               valsInOrder[c+1] = temp;
               swapped = true;
               }
            }
         } while (swapped == true);


      int straightRun = 0;
      for (int x=0; x<4; x++) 
         {
          if (valsInOrder[x+1] == valsInOrder[x]+1) { straightRun++; };
         }

     // The ace-low straight 2-3-4-5-A sorts to 0,1,2,3,12, which has only 3 single steps, so it is
     // promoted to a full run.
     if ((straightRun == 3) && (valsInOrder[0] == 0) && (valsInOrder[3] == 3) && (valsInOrder[4] == kAce))
        { straightRun = 4; };

     if (straightRun == 4) 
        { ret = kStraight; straight = 1; }; 


     int flushTally = 0;
     // A flush means cards 1 to 4 all share card 0's suit, giving a tally of 4.
     int flushSuit = (card[0] / 13);
     for (int x=1;x<5;x++) 
         { if ((card[x] / 13) == flushSuit) { flushTally++; }; }

     if (flushTally == 4) 
        { ret = kFlush; flush = 1; }; 

     int fullVal = 0;
     // Counts the distinct ranks other than the lowest; exactly one means only two ranks are
     // present. Sorted 2,2,5,5,5 gives 1 (full house), while 5,5,5,7,9 gives 2. Quads also give 1,
     // and the next test overrides that.
     if (three == 1) 
        {
         int wrongT = -1;
         for (int x=1;x<5;x++) 
            { if (valsInOrder[x] != valsInOrder[0]) 
            {
             if (fullVal == 0)
               {
                fullVal++;
                wrongT = valsInOrder[x];
               } else 
             if (valsInOrder[x] != wrongT) 
               { 
                 fullVal++;  
               };
            }
            }                                          
          if (fullVal == 1) {ret = kFullHouse; };
        }

     // In sorted order the four equal ranks start at position 0 or 1, so three equal ranks after
     // one of those positions means four of a kind.
     if (three == 1) 
        {
         for (int x=0;x<2;x++) 
            {
             int match = 0;
             for (int y=x+1;y<5;y++) 
                {                                        
                 if (valsInOrder[x] == valsInOrder[y]) 
                    {
                    match++; 
                    } 
                }

             if (match > 2)
                {
                 ret = kFourOfAKind;
                 break;
                }
            }
        }

     if ((straight == 1) && (flush == 1))
       {
        ret = kStraightFlush;

        // A straight flush whose lowest sorted rank is 8 (the ten) runs ten to ace, which makes it
        // royal; the ace-low one starts at 0 and is not royal.
        if (valsInOrder[0] == 8) {ret = kRoyalFlush;};

       }

     return ret;

    }


/**
 * The label shows the state after the toggle, so a card not yet held becomes "***HELD***".
 */
public void clickedCardBtn(int which) 
    {
     if (cardBtnsOn)
        {
         if (hold[which])
            {
            cardBtn[which].setLabel("HOLD");
            } else 
            {
            cardBtn[which].setLabel("***HELD***");
            }
         hold[which] = !hold[which];
         setBetBtn(false);
         startingHand = false;                           
        }          
    }



/**
 * Each enabled press runs the phase chosen by startingHand. The first deals five new cards; the
 * second replaces unheld cards, scores, pays and then reopens betting.
 */
public void clickedDrawBtn() 
    {
     int res=0;
     int win=0;
     
     if (!drawBtnOn) {return;};

     gameStarted = true;
      
     if (startingHand)
        {       
         // A deal plus a full redraw calls draw at most 10 times, so shuffling below 10 keeps both
         // phases supplied.
         if (deck.cardsAvailable() < 10) {deck.shuffle();};

         for (int x=0; x<5; x++) 
           {
            hold[x] = false;
            card[x] = deck.draw();
           }

         setCardBtns(true);
         setBetBtn(false);
         setDrawBtn(true);
         startingHand = false;                           
        } else 
        {
         for (int x=0; x<5; x++) 
            { if (hold[x] == false) { card[x] = deck.draw();}};

         res = CheckHand();

         result.setText(resultStrings[res]);
         // The stake was already deducted, so the payoff includes it. A wager of 5 on jacks or
         // better pays 5 * 1 = 5, leaving cash where it was before the bet.
         win = (wager * payoff[res]);
         currentCash += win;
         winnings.setText("$" + currentCash);

         if (win != 0) 
            { 
            amtWon.setText("[won " + win + "]");
            }

         // Resetting to 0 makes the next series of bet clicks start from 1.
         wager = 0;
         betAmt.setText("");  

         setCardBtns(false);
         setBetBtn(true);
         setDrawBtn(false);
         startingHand = true;                           
     }     

     repaint(); 

    }



/**
 * Each press moves one unit from currentCash into the wager, resetting the bankroll to 5000 first
 * when cash is zero. Enabling draw lets the player deal with 1 to 4 units. The fifth unit deals
 * automatically, which turns betting off until the hand ends.
 */
public void clickedBetBtn() 
    {
     boolean outOfMoney = false;

     if (!betBtnOn) {return;};

     if (currentCash == 0)
        { 
         result.setText("Borrowing 5 grand more!");
         currentCash = 5000;
         outOfMoney = true;

        };

     currentCash--;
     wager++;
     if (wager > 5) {wager = 5;};
     betAmt.setText("" + wager);
     winnings.setText("$" + currentCash);
     amtWon.setText("");

     setDrawBtn(true);
     if (outOfMoney == false) {result.setText("");};
     // Before the first deal, this clears the prompt spelled on the card buttons.
     if (gameStarted == false) {setCardBtns(false);};
     if (wager == 5) {clickedDrawBtn();};

     repaint(); 

    }


/**
 * Tops the wager up to 5 and deals at once; with a wager of 2 it charges 3. When cash cannot cover
 * the amount, 5000 is added before deducting.
 */
public void clickedMaxBet() 
    {
     boolean outOfMoney = false;

     if (!betBtnOn) {return;};

     int amt = 5 - wager;

     if (currentCash < amt)
        { 
         result.setText("Borrowing 5 grand more!");
         outOfMoney = true;
         currentCash += 5000; 
        };

     currentCash = currentCash - amt;

     wager = 5;
     betAmt.setText("" + wager);
     winnings.setText("$" + currentCash);
     amtWon.setText("");


     setDrawBtn(true);


     if (outOfMoney == false) {result.setText("");};
     if (gameStarted == false) {setCardBtns(false);};
     if (wager == 5) {clickedDrawBtn();};

     repaint(); 

    }


public void setDrawBtn(boolean state) 
    {
     if (state) {drawBtn.setLabel("DRAW");} else {drawBtn.setLabel("");};
     drawBtnOn = state;                           
      repaint();             
    }

public void setBetBtn(boolean state) 
    {
     if (state) {betBtn.setLabel("Bet"); 
                 maxBet.setLabel("Max Bet");}
              else {betBtn.setLabel(""); 
                 maxBet.setLabel("");};
     betBtnOn = state;                           
     repaint();             
    }


/**
 * Shows "HOLD" or a blank on all five buttons and sets the flag that clickedCardBtn checks; hold[]
 * itself is cleared only on a deal.
 */
public void setCardBtns(boolean state) 
    {

     for (int x=0; x<5; x++)
        {
         if (state) {cardBtn[x].setLabel("HOLD");} else {cardBtn[x].setLabel("");};
         cardBtnsOn = state;                           
         repaint();             
        }
   
     repaint();         

    }


  }
