import java.awt.Event;
import java.awt.Panel;
import java.awt.TextArea;

/**
 * Human player. The game thread blocks in makeMove while mouse events on the AWT thread supply the
 * move.
 */
class AtaxxInterface extends Panel implements AtaxxPlayer
{

AtaxxDisplay display;
int dim;
int ssize;
AtaxxBoard board;
TextArea messageWindow;
int myid;
int startx, starty;
boolean dragging = false;
Move move;

AtaxxInterface(TextArea _messageWindow, AtaxxDisplay _display, int _dim, int _ssize)
{
  messageWindow = _messageWindow;
  display = _display;
  dim = _dim;
  ssize = _ssize;
}

public boolean mouseDown (Event evt, int x, int y)
{
  // board is null except during our turn, so every press is refused outside it.
  if (board == null || board.getSpot(x / ssize, y / ssize) != myid)
  {
    messageWindow.appendText("Wrong blob!\n");
    return true;
  }
  startx = x;
  starty = y;
  display.grabSpot(x, y);
  dragging = true;

  return true;
}

public boolean mouseDrag (Event evt, int x, int y)
{
  if (!dragging) return true;

  display.moveSpot(x, y);
  
  return true;
}

public boolean mouseUp (Event evt, int x, int y)
{
  if (!dragging) return true;
  dragging = false;
  
  int sx = startx / ssize,
      sy = starty / ssize,
	  ex = x / ssize,
	  ey = y / ssize;
  
  if (board != null && board.isLegalMove(myid, sx, sy, ex, ey))
  {
    move = new Move(myid, sx, sy, ex, ey);
    // wake the game thread waiting in makeMove
    synchronized (this) { notify(); }
    // stop accepting moves until asked again
    board = null;
  }
  else // the move is illegal, or it isn't our turn
  {
    display.forgetSpot();
    messageWindow.appendText("Illegal move.\n");
  }
  return true;
}

public Move makeMove(AtaxxBoard b, int pid)
{
  myid = pid;
  board = b;  // indicate that we're now listening for moves from the player.

  messageWindow.appendText("Your turn player " + pid + ".\n");
  
  move = null;
  // Waits under the lock that mouseUp takes to notify, so a move made before the wait begins is
  // seen and not lost.
  synchronized (this) {
    while (move == null)
      try { wait(); } catch (InterruptedException e) { }
  }
  
  Move m = move;
  // Cleared so the next turn cannot return this move.
  move = null;
  return m;
}

}
