import java.awt.Rectangle;

/**
 * Square grid indexed [x][y]. A value of 0 is open, 1 to nplayers is a player's piece, and
 * nplayers + 1 is a block.
 */
public class AtaxxBoard
{
int board[][];
int dim;
int nplayers;
int blockId; // Value of block entry on the board (nplayers + 1)
int openId;  // Value of open entry on the board (0)

AtaxxBoard(int d, int np)
{
  dim = d;
  nplayers = np;
  openId = 0;
  blockId = np + 1;
  
  board = new int[dim][dim];
  for (int x = 0; x < dim; x++)
    for (int y = 0; y < dim; y++)
      board[x][y] = openId;
}

/**
 * Each row is copied, so moves made on the copy leave the source board unchanged.
 */
AtaxxBoard(AtaxxBoard ab)
{
  dim = ab.dim;
  nplayers = ab.nplayers;
  openId = ab.openId;
  blockId = ab.blockId;
  board = new int[dim][dim];
  
  for (int x = 0; x < dim; x++)
    System.arraycopy(ab.board[x], 0, board[x], 0, dim);  
}

void setSpot (int x, int y, int val)
{
  if (!onBoard(x, y)) {
    System.err.println("Error, point " + x + "," + y + " not on board.");
    return;
  }
  board[x][y] = val;
}

int getSpot (int x, int y)
{
  return board[x][y];
}

// Returns the number of spaces each player controls
int[] scores()
{
  int s[] = new int[nplayers];
  for (int n = 0; n < nplayers; n++)
    s[n] = 0;
  // Only values strictly between openId and blockId are counted, and player p's count goes into
  // s[p - 1].
  for (int x = 0; x < dim; x++)
    for (int y = 0; y < dim; y++)
      if (board[x][y] > openId && board[x][y] < blockId)
        s[board[x][y] - 1]++;
  return s;
}

String scoreString ()
{
  String s = "";
  int a[] = scores();
  for (int n = 0; n < a.length; n++)
    s += "Player " + (n + 1) + " = " + a[n] + "\n";
  return s;
}

boolean onBoard(int x, int y)
{
  if (x >= 0 && y >= 0 && x < dim && y < dim)
    return true;
  return false;
}

boolean isOpen(int x, int y)
{
  if (onBoard(x, y) && board[x][y] == openId)
    return true;
  return false;
}

// Returns true if the given position contains an enemy of the given player
boolean isEnemy(int pid, int x, int y)
{
  // No bounds check, so callers must pass an on-board position. Open squares and blocks are never
  // enemies.
  if (board[x][y] != pid && board[x][y] != openId && board[x][y] != blockId)
    return true;
  return false;
}

boolean isLegalMove(Move m)
{
  return isLegalMove(m.player, m.fromX, m.fromY, m.toX, m.toY);
}

boolean isLegalMove (int fx, int fy, int tx, int ty)
{
  return isLegalMove(board[fx][fy], fx, fy, tx, ty);
}

boolean isLegalMove (int pid, int fx, int fy, int tx, int ty)
{
  if (isOpen(tx, ty) && onBoard(fx, fy) && board[fx][fy] == pid)
  {
    // Within two squares on both axes: a distance of 1 clones the piece and 2 jumps it. The
    // destination must be open, so a move onto its own origin is never legal.
    if (Math.abs(fx - tx) < 3 && Math.abs(fy - ty) < 3)
      return true;
    else
      return false;
  }
  else
    return false;
}

// returns true if on the edge (side or corner) of the board.
boolean goingToWall(Move m)
{
  if (m.toX == 0 || m.toY == 0 || m.toX == dim - 1 || m.toY == dim - 1)
    return true;
  else
    return false;
}

boolean makeMove(Move m)
{
  return makeMove(m, null);
}

boolean makeMove(Move m, Rectangle r)
{
  if (!isLegalMove(m))
    return false;
  
  board[m.toX][m.toY] = m.player;
  if (r != null)
    r.reshape(m.toX, m.toY, 0, 0);
  
  // Only a jump vacates the origin. A one-step move keeps the piece there as well.
  if (m.distance() > 1)
  {
    board[m.fromX][m.fromY] = openId;
    if (r != null)
      r.add(m.fromX, m.fromY);
  }
  
  // Every enemy in the 3x3 block around the destination is converted. The destination itself now
  // holds the mover, so it is never converted.
  for (int ox = -1; ox <= 1; ox++)
   for (int oy = -1; oy <= 1; oy++)
     if (onBoard(m.toX + ox, m.toY + oy) && isEnemy(m.player, m.toX + ox, m.toY + oy))
     {
       board[m.toX + ox][m.toY + oy] = m.player;
       if (r != null)
         r.add(m.toX + ox, m.toY + oy);
     }
  return true;
}

/**
 * Steps through candidates with dy innermost (-2 to 2), then dx (-2 to 2), then origins owned by
 * m.player, scanned along y before x. Destinations may fall off the board; isLegalMove rejects
 * those.
 */
boolean advanceMove (Move m)
{
  int dx = m.toX - m.fromX;
  int dy = m.toY - m.fromY + 1;

  if (dy > 2)
  {
    dy = -2;
    if (++dx > 2)
    {
      dx = -2;
      do
      {        
    	// find the next square owned by the moving player
        m.fromY++;
        if (m.fromY >= dim)
        {
          m.fromY = 0;
          m.fromX++;
          if (m.fromX >= dim)
            return false; // no more moves left
        }
      }
      while (board[m.fromX][m.fromY] != m.player);
    }
  }
  m.toX = m.fromX + dx;
  m.toY = m.fromY + dy;
  
  return true;
}

boolean possibleMoveExists(int player)
{
  return advanceLegalMove(new Move(player));
}

// Advances the supplied move to the next legal move and returns true,
// or returns false if no possible legal moves exist.
boolean advanceLegalMove (Move m)
{
  // Keeps stepping past candidates isLegalMove rejects, such as off-board or occupied
  // destinations.
  do
  {
    if (!advanceMove(m))
      return false;
  }
  while (!isLegalMove(m));
  return true;
}

}
