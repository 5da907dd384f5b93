/*
 * Runs and draws a blackjack table on an AWT canvas. redraw takes a Deal, Hit or Stand command
 * with a bet, updates the hands, the flags and the bankroll, then calls repaint, which reaches
 * real_paint through update and paint. Hands are Vectors of PutzCard taken from a six-deck
 * PutzDeck, and a new deck is built whenever the current one is empty. score and dealer_score
 * count each ace as 11 and drop it to 1 while the total is over 21. The flags canHit, canStand and
 * shownoface decide which commands act and whether the dealer's first card is face up.
 */
import java.applet.Applet;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Label;
import java.awt.Rectangle;
import java.util.Vector;

class BCanvas extends Canvas{
	Applet applet;
    Graphics offscreen;
    Image im;
    Rectangle r;
    Label label;
	Font font;
	FontMetrics fm;
	/**
	 * Indexed by suit 0..3 and card number plus one (1..13); column 0 is never loaded and stays
	 * null.
	 */
	Image[][] images=new Image[4][14]; 
	Image noface, jbt;
	boolean shownoface=false;
	PutzDeck deck;
	PutzCard card, faceless;
	Vector dealer, player;
	int dealerScore, playerScore;
	String plScoremsg, dScoremsg, resultMsg;
	boolean firstMsg=true;
	int val, value;
	boolean deal=true, hit;
	int dealerX, dealerY=10;
	int playerX, playerY;
	boolean canHit=true, playerLost=false, blackJack=false;
	boolean canStand=true, playerAceUp=false, dealerAceUp=false;
	int dollars=1000, playerbet;
	boolean playerWon=false, dealerWon=false, bothWon=false, BLACKJACK=false;
	boolean showStartUpImage=true;

    public BCanvas(Applet app)   {
        applet=app;
		 
		 deck = new PutzDeck(6);
		 noface=applet.getImage(applet.getDocumentBase(), "images/00.gif");
		 jbt=applet.getImage(applet.getDocumentBase(), "images/jbt.gif");
		 
		 // File names follow "images/s-c.gif", where c is the card number plus one, matching the
		 // c+1 lookups in real_paint.
		 for(int s=0; s<4; s++){
			for(int c=1; c<14; c++){
				images[s][c]=applet.getImage(applet.getDocumentBase(), "images/"+s+"-"+c+".gif");
			}
		 }

    }

	/**
	 * cmd is matched against the button labels; any other string only repaints. bet is used only
	 * by Deal.
	 */
	public void redraw(String cmd, int bet){
		
		if(cmd.equals("Deal")){ 
			// An unfinished hand is given up as a loss before the new deal.
			if(canStand && player!=null) dollars -= playerbet;
			playerbet=bet;
			// The bet is checked after any forfeit above, so a bet equal to the remaining dollars
			// is still accepted. A refused bet keeps the old hands on screen but turns off Hit and
			// Stand.
			if(playerbet <= dollars){			
			showStartUpImage=false;		
			resultMsg="Dana's Blackjack Table";
			playerLost=false;
			canHit=true;
			shownoface=false;
			canStand=true;
			firstMsg=false;
			playerAceUp=false;
			dealerAceUp=false;
			dealerScore=0;
			playerScore=0;
			blackJack=false;                    
							
			playerWon=false;
			dealerWon=false;
			bothWon=false;
			BLACKJACK=false;
			
			dealer=new Vector(10);
			player=new Vector(10);
		      
			// Cards go dealer, player, dealer, player, so dealer.elementAt(0) is the first card
			// dealt and is the one drawn face down.
			for(int i=0; i<2; i++){	
				if(deck.cardsLeft()!=0) dealer.addElement(deck.getNextCard());
				else {
					deck = new PutzDeck(6);
				dealer.addElement(deck.getNextCard());
				}
			
				if(deck.cardsLeft()!=0) player.addElement(deck.getNextCard());
				else{
					deck = new PutzDeck(6);
					player.addElement(deck.getNextCard());
				}			
			}
			
			// score also sets blackJack when the two cards total 21 before any ace reduction, such
			// as an ace (11) with a king (10).
			playerScore=score();
			// A natural ends the hand at once; with a bet of 50 and 1000 dollars the bankroll
			// becomes 1100.
			if(playerScore==21 && blackJack){   
				canStand=false;
				dollars += 2*playerbet;
				canHit=false;
				resultMsg="BlackJack!!";
			}
			}
			else{
				resultMsg="Can't bet more than what you have!!";
				canHit=false;
				canStand=false;
			}
		}
		
		else if(cmd.equals("Hit")){
			if(canHit && dealer!=null && player!=null){
			if(deck.cardsLeft()!=0) player.addElement(deck.getNextCard());
			else {
			deck = new PutzDeck(6);
			player.addElement(deck.getNextCard());
			}

			playerScore = score(); 
			// After ace reduction a total over 21 busts; for example 10+9+5=24 sets dealerWon, so
			// the check below subtracts the bet.
			if(playerScore>21){
				canHit=false;
				dealerWon=true;
				resultMsg="You Busted";
				canStand=false;
			}
			
			if(playerWon) dollars = dollars + playerbet;
			else if(dealerWon) dollars = dollars - playerbet;   		

			}	
		}
		
		else if(cmd.equals("Stand")){
		   	if(canStand && player!=null){
			// Standing turns the hole card face up and locks out further Hit and Stand, so the
			// hand is settled only once.
			canHit=false; shownoface=true;
			canStand=false;  

			while(true){
			dealerScore=dealer_score();	

				// The loop stops as soon as dealerScore is 17 or more. A dealer at 16 draws again,
				// and ace plus six (17) stands.
				if((dealerScore > playerScore && dealerScore > 17) || dealerScore >= 17) break;
				if(deck.cardsLeft()!=0) dealer.addElement(deck.getNextCard());
				else {
				deck = new PutzDeck(6);
				dealer.addElement(deck.getNextCard());
				}					
			}	

			// A player who busts can no longer stand, so playerScore is at most 21 here. A dealer
			// total over 21 therefore fails the first two tests and is caught by the bust test
			// before the plain dealer-win test.
			if(dealerScore < playerScore){
					resultMsg="You Won!"; 
                    playerWon=true;
            } else if(dealerScore == playerScore){
                    resultMsg= "Push !!";
            } else if(dealerScore > 21){
                    resultMsg= "Dealer Busted!"; 
                    playerWon=true;
            }else if(dealerScore > playerScore){
                    resultMsg= "Dealer Won!"; 
                    dealerWon=true;
            }

            // A win adds the bet and a loss subtracts it. A push sets neither flag, so dollars
            // stay the same.
            if(playerWon) dollars = dollars + playerbet;
			else if(dealerWon) dollars = dollars - playerbet;  	

			}
		}

		// Every command repaints, even one that was refused.
		repaint();
	}


	/**
	 * Card numbers run from 0 to 12. For example, number 4 gives 5 and number 11 gives 10.
	 */
	int faceValue(int num){
		if(num==0) return 11; //for getting the ace's value
		else if(num>0 && num<10) return num+1; //for getting cards from 2-10's values.
		else return 10; //since all j, q, k's value is 10;
	}

	
	/**
	 * Also overwrites the shared card field. Example: ace, ace and a five give 11+11+5=27, then 17
	 * after one ace drops, and the loop stops.
	 */
	int dealer_score(){ //for calculating the value of all the dealer's cards that's in the hand.
		int cardsWithAce=0, total=0;
		for(int i=0; i<dealer.size(); i++){
			card = (PutzCard)dealer.elementAt(i);
			if(card.getCardNum()==0) cardsWithAce++;
			total += faceValue(card.getCardNum()); //total = total + faces;
		}

		while(total > 21 && cardsWithAce > 0){
			total -= 10; cardsWithAce--;
		}

        return total;
	}
	
	
	/**
	 * The blackJack test runs on the raw total, before aces are reduced. Two aces give 22, so they
	 * are not flagged and score 12.
	 */
	int score(){ //for calculating the value of all the player's cards that's in the hand.
		int cardsWithAce=0, total=0;
		for(int i=0; i<player.size(); i++){
			card = (PutzCard)player.elementAt(i);
			if(card.getCardNum()==0) cardsWithAce++;
			total += faceValue(card.getCardNum());
		}
	
		if(total==21 && player.size()==2) blackJack=true;

		while(total > 21 && cardsWithAce > 0){
			total -= 10; cardsWithAce--;
		}


		return total;
	}
	
	String intTostr(int i){
		return " "+i+" ";
	}

    // The update() method is overridden to simply call paint().
    public void update(Graphics g) {
        paint(g);
    }

    // Draw the table through an off-screen buffer when one can be created;
    // otherwise draw straight into g.
    public void paint(Graphics g) {
        // If there is no off-screen image buffer, create one
        if (im == null) {
            try {
                // The buffer is sized from bounds on the first paint and kept for later paints.
                im = createImage(bounds().width, bounds().height);
                offscreen = im.getGraphics();
            } catch (Exception e) { 
				offscreen=null;              // Oops!  Can't create an off-screen image.
			}
        }
       

	   if(offscreen != null) {
            real_paint(offscreen);
            g.drawImage(im,0,0,this);
        } else
            real_paint(g);
    }

    public void real_paint(Graphics g){
		r=bounds();
		int W=r.width, H=r.height;
		font=new Font("TimesRoman", Font.PLAIN, 12);
		int im_width=noface.getWidth(this);
		int im_height=noface.getHeight(this);
		fm=getFontMetrics(font);
		int fontHeight = fm.getHeight();
		
		// dealerX and playerX are reset on every paint because the loops below move them left one
		// card width per card.
		dealerX=W-im_width-10;
		playerX=W-im_width-10;
		playerY=H-im_height-10;

		g.setColor(Color.black);
		g.draw3DRect(6,6,r.width-6, r.height-6,false);
		g.setColor(new Color(0,100,0));
		g.fillRect(0,0,r.width, r.height);
		g.setColor(Color.black);

	   if(showStartUpImage){
		int jbt_im_width=jbt.getWidth(this);
		int jbt_im_height=jbt.getHeight(this);
		   g.drawImage(jbt, W/2-jbt_im_width/2, H/2-jbt_im_height/2, this);
	   }
	   else
		   g.draw3DRect(10,r.height/2-10,r.width-20,20,false); //draws center line
		
		// Before the first accepted Deal only the table and the start image are drawn.
		if(dealer==null || player==null) return;
		 
			
		  // faceless is captured while the card is hidden, so it is already set when Stand turns
		  // shownoface on.
		  if(!shownoface){
				faceless=(PutzCard)dealer.elementAt(0);
				g.drawImage(noface, dealerX, dealerY, this);
			} else g.drawImage(images[faceless.getSuit()][faceless.getCardNum()+1], dealerX, dealerY, this);

		 
		  // The dealer's other cards go left of the hole card. The player's row starts at index 0
		  // from the same right-hand x.
		  for(int i=1; i<dealer.size(); i++){
			  card=(PutzCard)dealer.elementAt(i);
			  int s=card.getSuit();
		      int c=card.getCardNum();
			  dealerX -= im_width;
			  g.drawImage(images[s][c+1], dealerX, dealerY, this);
		  }
		  

		for(int i =0; i<player.size(); i++){
			card=(PutzCard)player.elementAt(i);
			int s=card.getSuit();
			int c=card.getCardNum();
			g.drawImage(images[s][c+1], playerX, playerY, this); 	    
			playerX -= im_width;
		}

		// dealerScore is computed only during Stand, so it is shown only after that.
		if(shownoface)
			g.drawString("Dealer:"+intTostr(dealerScore), 10, 20);

	    g.drawString("You:"+intTostr(playerScore), 10, H-10);
		g.drawString("You got: $"+intTostr(dollars), 10, (W-W)+H/2+30);

		// The message is centred from its measured width, and its baseline is lowered by half the
		// font height.
		int msgWidth=fm.stringWidth(resultMsg);
		g.setColor(Color.yellow); //Message color
		g.drawString(resultMsg, W/2-msgWidth/2, H/2+fontHeight/2); // Draws center msg from left edge

		int cardsLeft;
			cardsLeft = deck.cardsLeft();
		applet.showStatus("cardsLeft:"+cardsLeft);
		
	}

}
