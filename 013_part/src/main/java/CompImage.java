/*
 * Animates two images that bounce around a canvas, drawn through an offscreen buffer. The
 * constructor loads and measures both images, sets their start positions, adds the canvas to the
 * applet, sizes it and creates the buffer, then starts the animation. A low-priority ticker thread
 * moves the images under the canvas lock, reverses them at the edges and requests a repaint. paint
 * fills a gray and white quartered background, draws both images into the buffer and copies the
 * buffer to the screen. startAnim and stopAnim share the running flag with the ticker.
 */
import java.applet.Applet;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;

// a composite Canvas example
class CompImage extends Canvas implements Runnable {
  private Image memory;

  private Image imgA;
  private Image imgB;

  private int width;
  private int height;

  private int widthA;
  private int heightA;

  private int widthB;
  private int heightB;

  private int xA;
  private int yA;

  private int xB;
  private int yB;

  private int dxA = 1;
  private int dyA = 1;

  private int dxB = -2;
  private int dyB = -2;

  private Graphics offscr;
  private Thread ticker;
  private boolean running = false;

  public CompImage(int x, int y, int w, int h, Applet owner) {
    width = w;
    height = h;

    MediaTracker tracker = new MediaTracker(this);

    // Both images use tracker id 0, so waitForAll blocks until both have finished loading; the
    // sizes read below depend on that wait.
    tracker.addImage(imgA = owner.getImage(owner.getCodeBase(), "note.gif"), 0);
    tracker.addImage(imgB = owner.getImage(owner.getCodeBase(), "coffee.gif"), 0);

    try {
      tracker.waitForAll();
    } catch (InterruptedException e) {
    }

    widthA = imgA.getWidth(this);
    heightA = imgA.getHeight(this);

    widthB = imgB.getWidth(this);
    heightB = imgB.getHeight(this);

    // Image A starts at the centre and B at a quarter of each side, e.g. a 200x100 canvas puts A
    // at (100,50) and B at (50,25).
    xA = width >> 1;
    yA = height >> 1;

    xB = xA >> 1;
    yB = yA >> 1;

    // add yourself to the parent:
    owner.add(this);

    // define location and size:
    reshape(x, y, w, h);

    // create the offscreen image and its graphics context:
    memory = createImage(width, height);
    // paint skips drawing until this buffer exists.
    offscr = memory.getGraphics();

    // start the animation:
    startAnim();
  }

  public synchronized void startAnim() {
    // Start a new ticker when stopped or when none is alive; an older ticker then exits.
    if (!running || ticker == null || !ticker.isAlive()) {
      running = true;
      ticker = new Thread(this, "ticker");
      ticker.setPriority(Thread.MIN_PRIORITY + 1);
      ticker.start();
    }
  }

  public synchronized void stopAnim() {
    running = false;
  }

  public void run() {
    try {
      Thread.sleep(200);
    } catch (InterruptedException e) {
    }

    // A ticker stops when running is cleared or when startAnim has replaced it with a newer
    // thread, so only the newest ticker moves the images.
    while (running && ticker == Thread.currentThread()) {
      synchronized (this) {
        xA += dxA;

        yA += dyA;

        xB += dxB;
        yB += dyB;

        // At an edge the step is negated and applied once, e.g. xA=-1 with dxA=-1 becomes dxA=1
        // and xA=0.
        if (xA < 0 || xA >= width - widthA)
          xA += dxA = -dxA;

        if (yA < 0 || yA >= height - heightA)
          yA += dyA = -dyA;

        if (xB < 0 || xB >= width - widthB)
          xB += dxB = -dxB;

        if (yB < 0 || yB >= height - heightB)
          yB += dyB = -dyB;
      }

      repaint();

      try {
        Thread.sleep(40);
      } catch (InterruptedException e) {
      }
    }
  }

  public void paint(Graphics g) {
    if (offscr != null) {
      int x2 = width >> 1;
      int y2 = height >> 1;

      offscr.setColor(Color.gray);
      offscr.fillRect(0, 0, x2, y2);
      offscr.fillRect(x2, y2, width - x2, height - y2);
      offscr.setColor(Color.white);
      offscr.fillRect(x2, 0, width - x2, height - y2);
      offscr.fillRect(0, y2, x2, height - y2);

      offscr.drawImage(imgA, xA, yA, this);
      offscr.drawImage(imgB, xB, yB, this);

      g.drawImage(memory, 0, 0, this);
    }
  }

  /**
   * Skipping the default clear avoids flicker, since paint covers the whole canvas anyway.
   */
  public void update(Graphics g) {
    paint(g);
  }
}
