import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

// The oneBubble.java class represents a single bubble in this applet.
// The set of oneBubble threads controlled by the main application
// represent the bubbles currently floating in the applet's canvas.

class oneBubble extends Thread {
  private Canvas theCanvas;
  // bubbles.stop() suspends the threads while holding this, so no thread is suspended in the
  // middle of drawing with the AWT lock held.
  static final Object drawing = new Object();
  private Thread bubbleRunner;
  private Dimension size;
  private int x,y,dx,speed,bDiam;
  private Color bubbleColor;

  public oneBubble(Canvas c, Color color) {
    theCanvas = c;
    bubbleColor = color;
  }	

  /**
   * Places the bubble at the canvas bottom with a random x, a diameter of 10..40 and a delay of
   * 1..19 ms, then draws it.
   */
  public void setBubble() {
    size = theCanvas.size();
    y = size.height;
    x = (int)(Math.random() * size.width);
    bDiam = (int)(10 + Math.random() * 31);

    // Only a bubble without a color picks one, so that choice stays fixed across later resets.
    if (bubbleColor == null) {
      bubbleColor = theCanvas.getBackground();

      // Make sure that the bubble color isn't the
      // same as the background color.
      while (bubbleColor == null || bubbleColor.equals(theCanvas.getBackground())) {
        // This runs at least once, because the color starts as the background.
        int r = (int) (Math.random() * 256);
        int g = (int) (Math.random() * 256);
        int b = (int) (Math.random() * 256);
        
        // Pick random red, green and blue components
        bubbleColor = new Color(r, g, b);
      }
    }

    speed = (int) (1 + Math.random() * 19);
    dx = 0;

    Graphics g = theCanvas.getGraphics();
    g.setColor(bubbleColor);
    g.drawOval(x + dx,y,bDiam,bDiam);
    g.drawArc(x + (bDiam/4) + dx, y + (bDiam/4), bDiam/2, bDiam/2, 90, 90);
    g.dispose();
  }
      
  public void moveBubble(int moveState) {
    Graphics g = theCanvas.getGraphics();
    // Erases the old bubble by redrawing it in the background color at its last offset.
    g.setColor(theCanvas.getBackground());
    g.drawOval(x + dx,y,bDiam,bDiam);
    g.drawArc(x + (bDiam/4) + dx, y + (bDiam/4), bDiam/2, bDiam/2, 90, 90);

    // Rises one pixel per step and resets once fully above the top, or once below the canvas after
    // a resize.
    if (y > -bDiam && y <= size.height) {
      y--;
    }
    else {
      setBubble();
    }

    // Redraw the bubble, and wobble it a little bit
    if (moveState == 1) {
      // Over one cycle dx goes 1,2,3,2,1,0,0,-1,-2,-3,-2,-1, then 0 for states 13 and 0.
      dx = 1;
    }
    else if (moveState == 2) {
      dx = 2;
    }
    else if (moveState == 3) {
      dx = 3;
    }
    else if (moveState == 4) {
      dx = 2;
    }
    else if (moveState == 5) {
      dx = 1;
    }
    else if (moveState == 6 | moveState == 7) {
      dx = 0;
    }
    else if (moveState == 8) {
      dx = -1;
    }
    else if (moveState == 9) {
      dx = -2;
    }
    else if (moveState == 10) {
      dx = -3;
    }
    else if (moveState == 11) {
      dx = -2;
    }
    else if (moveState == 12) {
      dx = -1;
    }
    else {
      dx = 0;
    }

    g.setColor(bubbleColor);
    g.drawOval(x + dx,y,bDiam,bDiam);
    g.drawArc(x + (bDiam/4) + dx, y + (bDiam/4), bDiam/2, bDiam/2, 90, 90);
    g.dispose();
  }
      
  public void run() {
    setBubble();

    int moveState = 0;

    while (true) {
      moveState++;
      // Keeps moveState in 0..13 so the wobble repeats every 14 steps.
      moveState %= 14;

      synchronized (drawing) {
        moveBubble(moveState); 
      }

      try {
        // speed is the delay per pixel, so a bubble with speed 1 rises fastest.
        sleep(speed);
      }
      catch (Exception e) {
        // Any exception during sleep, such as an interrupt, ends the thread.
        return;
      }
    }
  }
}
