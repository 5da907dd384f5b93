import java.awt.Rectangle;
import java.awt.TextArea;

//
// Class GameControl:
//

class GameControl extends Thread {
    
    /**
     * Player at index i is player number i+1 on the board.
     */
    AtaxxPlayer[]	players;
    AtaxxDisplay	display;
    AtaxxBoard		board;
    
    TextArea	messageWindow;
    
    //
    // Constructor: Needs a reference to the display, the board and the players so that it can keep 
    // the gui up to date:
    //
    
    GameControl(TextArea messageWindow, AtaxxDisplay display, AtaxxBoard board, AtaxxPlayer[] players)
    {
	this.messageWindow = messageWindow;
	this.display = display;
	this.players = players;
	this.board = board;
    }
    
    //
    // run:
    //	- each iteration it goes through all the users in turn making a move for each one if possible
    //
    public void run() 
    {
	boolean moveMade;
	// Runs one step below normal priority.
	this.setPriority(Thread.NORM_PRIORITY-1);
	Rectangle refreshSquares = new Rectangle();
	Move newMove;

	// Loop for players moves:
	do
	{
	    moveMade = false;

	    // Loop through all players:
	    for( int i=0; i<players.length; ++i )
	    {
		// 150 ms pause before each player's turn.
		try { Thread.sleep(150); } catch(InterruptedException e) { }
		// Players without a legal move are skipped. The game ends after a full round in which
		// nobody could move.
		if( board.possibleMoveExists(i+1) ){
		    newMove = players[i].makeMove(board, i+1);
		    moveMade = true;

		    // makeMove fills refreshSquares. An illegal move is still logged and the display still
		    // refreshed.
		    if( !board.makeMove(newMove, refreshSquares) )
			System.out.println("Player " +(i+1)+ "attempted an illegal move.");

		    messageWindow.appendText(newMove + "\n");
		    display.upDate(refreshSquares);
		}
	    }

	} while(moveMade);

	messageWindow.appendText(board.scoreString());
	this.stop();
    }
}
