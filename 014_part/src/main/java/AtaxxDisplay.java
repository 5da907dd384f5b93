import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

/**
 * Double-buffered. Squares are drawn into boardImage and paint only copies it. squares[] is
 * indexed by board value: 0 is open, 1 and 2 are players, 3 is a block.
 */
class AtaxxDisplay extends Canvas
{
Image squares[] = {null, null, null, null};
Image boardImage;

Color colors[] = {Color.red, Color.blue, Color.green};

AtaxxBoard board;
int dim;

int ssize; // size of a square
int spotSize; // size of the big "spot" that jumps along
boolean haveSpot = false; // if a spot is grabbed, drawn or moving
int spotx, spoty; // middle of the spot
int spotnx, spotny; // board coordinates of the square from which the spot originated
boolean jumping = false; // if the spot is more than one square away from where it started
Color goodSpotColor;
Color badSpotColor;

AtaxxDisplay (int d, int ssize)
{
  dim = d;
  this.ssize = ssize;
  spotSize = this.ssize - 2;
}

void setBoard(AtaxxBoard ab)
{
  board = ab;
  refresh(0, 0, dim, dim);
}

void grabSpot(int x, int y)
{
  spotx = x;
  spoty = y;
  spotnx = x / ssize;
  spotny = y / ssize;
  jumping = false;
  
  // the good spot color is a lighter form of the player's color
  goodSpotColor = new Color(colors[board.getSpot(spotnx, spotny) - 1].getRGB() | 0x1f1f1f);
  badSpotColor = colors[board.getSpot(spotnx, spotny) - 1].darker();    
  
  haveSpot = true;
  refreshCoords (spotx - spotSize / 2, spoty - spotSize / 2, spotSize, spotSize);
}

// Moves the spot, re-rendering the area it covered.  If the jumping state has
// changed, re-render the original square.
void moveSpot(int x, int y)
{
  if (!haveSpot) return;
  int x2 = spotx;
  int y2 = spoty;
  spotx = x;
  spoty = y;
  
  int hs = spotSize / 2;
  // The refreshed area spans both the old and new centres plus half a spot on each side, so the
  // old spot is erased and the new one is drawn.
  int minX = Math.min(x2, x) - hs;
  int minY = Math.min(y2, y) - hs;
  
  refreshCoords (minX, minY,
      Math.max(x2, x) - minX + hs, Math.max(y2, y) - minY + hs);
  
  // see if we're jumping
  boolean newJumping = Move.distance(spotnx, spotny, x / ssize, y / ssize) > 1;
  
  // if jumping state has changed, re-render square where spot started.
  if (newJumping != jumping)
  {
    jumping = newJumping;
    refresh(spotnx, spotny, 1, 1);
  }
}

void forgetSpot()
{
  if (!haveSpot) return;
  haveSpot = false;
  
  // While jumping, the origin was drawn empty, so its real content is restored.
  if (jumping)
    refresh(spotnx, spotny, 1, 1);

  int hs = spotSize / 2;
  refreshCoords(spotx - hs, spoty - hs, spotSize, spotSize);
}

// performed once the board squares are set.
void initImages()
{
  // Creating images needs a displayable component, which is why this runs from the first paint.
  boardImage = createImage(size().width, size().height);
  
  for (int i = 0; i < squares.length; i++)
    squares[i] = createImage(ssize, ssize);
  
  int inset = 4;
  Graphics g0 = squares[0].getGraphics();
    
  // draw the beveled, normally empty square for normal board squares.
  g0.setColor(getBackground());
  g0.fill3DRect(0, 0, ssize, ssize, true);
  int w2 = ssize - 3*2; // a smaller bubble than normal.
  g0.setColor(getBackground().darker());
  g0.drawArc(3, 3, w2, w2, 45, 180);
  g0.setColor(getBackground().brighter());
  g0.drawArc(3, 3, w2, w2, 45 + 180, 180);

  // need a smaller size than ssize to fit the blob within the bevel
  int w = ssize - 2*inset;
  // Indices 1 and 2 are player blobs in colors[0] and colors[1]. Index 3 is the raised block
  // square in colors[2].
  for (int i = 1; i < squares.length - 1; i++)
  {
     Graphics g = squares[i].getGraphics();
     g.drawImage(squares[0], 0, 0, this);
     g.setColor(colors[i - 1]);
     g.fillArc(inset, inset, w, w, 0, 360);     // draw the blob
  }
    
  Graphics g3 = squares[3].getGraphics();
  g3.setColor(getBackground());
  g3.fill3DRect(0, 0, ssize, ssize, true);

  g3.setColor(colors[2]);
  g3.fill3DRect(inset, inset, w, w, true);
}

// draws the squares from the board into the boardImage, clipped to the board.
// Also draws the spot if haveSpot is active.
void updateImage (int x, int y, int w, int h)
{      
  if (boardImage == null)  // not all initialized yet
    return;
  
  Graphics g = boardImage.getGraphics();
  
  // Clamped to the board so edge areas never index outside it.
  int minx = Math.max (x, 0);
  int miny = Math.max (y, 0);
  int maxx = Math.min (x + w, dim);
  int maxy = Math.min (y + h, dim);
  for (int i = minx; i < maxx; i++)
    for (int j = miny; j < maxy; j++)
    {
      int a = board.getSpot(i, j);
      g.drawImage (squares[a], i * ssize, j * ssize, this);
    }
  
  // draw the spot over the square
  // draw the original square first, if needbe, then the spot.
  if (haveSpot)
  {
    // The origin is shown empty because a jump will leave it.
    if (jumping)
      g.drawImage (squares[0], spotnx * ssize, spotny * ssize, this);
    
    if (board.isLegalMove (spotnx, spotny, spotx / ssize, spoty / ssize))
      g.setColor(goodSpotColor);
    else
      g.setColor(badSpotColor);
    
    g.fillArc(spotx - spotSize/2, spoty - spotSize/2, spotSize, spotSize, 0, 360);
  }
}

// Translates the updated pixel area to the squares it covers, redraws those
// with updateImage, and repaints the pixel area in the canvas.
void refreshCoords(int x, int y, int w, int h)
{
  // The width in squares is the offset inside the first square plus the pixel width, rounded up.
  // With ssize 40, x = 50 and w = 40, this gives (10 + 40 + 39) / 40 = 2 squares.
  updateImage (x / ssize, y / ssize,
      ((x % ssize) + w + ssize - 1)/ssize,
      ((y % ssize) + h + ssize - 1)/ssize);
  repaint(x, y, w, h);
}

// the same as refreshCoords, but takes square coords, not pixel coords.
void refresh(int x, int y, int w, int h)
{
  updateImage (x, y, w, h);
  repaint (x * ssize, y * ssize, w * ssize, h * ssize);
}

void upDate(Rectangle r)
{
  if (haveSpot)
  {
    haveSpot = false;
    // Grows r to cover the squares under the dropped spot so it gets erased.
    r.add((spotx + ssize / 2)/ssize, (spoty + ssize/2)/ssize);
    r.add((spotx - ssize / 2)/ssize, (spoty - ssize/2)/ssize);
  }
  // r's width and height count spans between points, so 1 is added to include the last square.
  refresh (r.x, r.y, r.width + 1, r.height + 1);  
}

// skip clearing the background; paint draws the whole buffered image
public void update(Graphics g)
{
  paint(g);
}

public void paint(Graphics g)
{
  if (board == null) return;
  
  if (squares[0] == null)
  {
    initImages();
    updateImage(0, 0, dim, dim);
  }
  
  g.drawImage (boardImage, 0, 0, this);
}

}
