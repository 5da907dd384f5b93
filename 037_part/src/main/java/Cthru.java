/*
 * Composites a scrolling tiled image behind a foreground picture whose chosen colors are made
 * partly see-through, and animates it in an applet. init reads the image names, speeds, shadow
 * offset and colors from applet parameters and prepares an off-screen buffer; start launches run
 * on its own thread. run waits for the images, tiles the scroll image, builds the back image,
 * passes it through CthruFilter and drawShadow, and then loops forever. Each loop draws the
 * shifted scroll tiles and the filtered foreground into offImage and copies that to the screen.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageFilter;
import java.awt.image.ImageProducer;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;
import java.util.StringTokenizer;

public class Cthru extends Applet implements Runnable {
  MediaTracker mt;
  Thread thread;
  Image offImage;
  Graphics offScreen;
  Graphics onScreen;
  int boundX;
  int boundY;
  int speedX;
  int speedY;
  /**
   * Delay in milliseconds between animation frames; init raises any smaller parameter to 10.
   */
  int interval = 50;

  Image backImage;
  Image foreImage;
  Image scrollImage;

  Image fImage;
  Image bImage;
  Image sImage;

  Dimension imgSize;
  Dimension aplSize;
  Color [] thruColor;
  /**
   * Per-channel tolerance handed to CthruFilter; the parameter is hexadecimal, so "20" gives 32.
   */
  int range = 0x20;
  /**
   * Alpha value, from a hexadecimal parameter, that CthruFilter masks into matching pixels.
   */
  int rate;
  /**
   * Shadow offset: a see-through pixel is shaded when the pixel sdwX left and sdwY up from it is
   * opaque.
   */
  int sdwX;
  int sdwY;
  Color backColor;
  Color scrollColor = Color.white;
  Color shadowColor = Color.black;

  public void init() {
    mt = new MediaTracker(this);
    String s;

    s = getParameter("foreImage");
    if (s != null) {
      fImage = getImage(getDocumentBase(), s);
      mt.addImage(fImage, 0);
    }

    s = getParameter("backImage");
    if (s != null) {
      bImage = getImage(getDocumentBase(), s);
      mt.addImage(bImage, 0);
    }

    s = getParameter("scrollImage");
    if (s != null) {
      sImage = getImage(getDocumentBase(), s);
      mt.addImage(sImage, 0);
    }

    s = getParameter("speedX");
    if (s != null) speedX = Integer.parseInt(s);

    s = getParameter("speedY");
    if (s != null) speedY = Integer.parseInt(s);

    s = getParameter("shadowX");
    if (s != null) sdwX = Integer.parseInt(s);

    s = getParameter("shadowY");
    if (s != null) sdwY = Integer.parseInt(s);

    s = getParameter("range");
    if (s != null) range = Integer.parseInt(s, 16);

    s = getParameter("rate");
    if (s != null) rate = Integer.parseInt(s, 16);

    s = getParameter("backColor");
    // Color(int) ignores the alpha byte, so a six-digit RRGGBB hex value always yields an opaque
    // color.
    if (s != null) backColor = new Color(Integer.parseInt(s, 16));

    s = getParameter("scrollColor");
    if (s != null) scrollColor = new Color(Integer.parseInt(s, 16));

    s = getParameter("shadowColor");
    if (s != null) shadowColor = new Color(Integer.parseInt(s, 16));

    s = getParameter("interval");
    if (s != null) {
      interval = Integer.parseInt(s);
      if (interval < 10) interval = 10;
    }

    // "|"-separated list of hex colors to make see-through
    s = getParameter("color");
    if (s != null) {
      StringTokenizer st = new StringTokenizer(s, "|");
      // The tokens are counted before any are consumed, so the array length equals the number of
      // colors in the list.
      thruColor = new Color [st.countTokens()];
      for (int i = 0; st.hasMoreTokens(); i++) {
        thruColor[i] = new Color(Integer.parseInt(st.nextToken(), 16));
      }
    }

    aplSize = size();
    // One row taller than the applet, because foreImage from drawShadow is one row taller and the
    // top row is cut off when copied to the screen.
    offImage = createImage(aplSize.width, aplSize.height + 1);
    offScreen = offImage.getGraphics();
    onScreen = getGraphics();
  }

  // polls until the image reports its size
  private Dimension getImageSize(Image image) {
    int w = 0, h = 0;

    try {
      do {
        // Image.getWidth and getHeight return -1 until the size is known, so the loop sleeps 100
        // ms between checks until both are non-negative.
        w = image.getWidth(null);
        h = image.getHeight(null);
        Thread.currentThread().sleep(100);
      } while (w < 0 || h < 0);
    } catch (InterruptedException e) {
      e.printStackTrace();
    }

    return new Dimension(w, h);
  }

  // tiles the image over an area at least one tile larger than the applet
  private Image fillImage(Image image, Dimension ap, Color color) {
    Dimension d;
    int fillw;
    int fillh;
    Image fill;
    Graphics g;

    // Without an image the applet size is the tile size, so the result is a plain color area twice
    // the applet's width and height.
    if (image != null) d = getImageSize(image);
    else d = aplSize;

    // Rounds up to whole tiles plus one extra: an applet 300 wide with a 128-wide tile gives (2 +
    // 1) * 128 = 384.
    fillw = (ap.width / d.width + 1) * d.width;
    fillh = (ap.height / d.height + 1) * d.height;
    fill = createImage(fillw, fillh);

    g = fill.getGraphics();
    g.setColor(color);
    g.fillRect(0, 0, fillw, fillh);

    if (image != null) {
      for(int x=0; x<fillw; x+=d.width) {
        for(int y=0; y<fillh; y+=d.height) {
          g.drawImage(image, x, y, null);
        }
      }

      return fill;
    }

    return fill;
  }

  // Returns a copy one row taller (shifted down by one) in which
  // non-opaque pixels whose offset neighbour is opaque get the shadow color.
  private Image drawShadow(Image image) {
    Dimension d = getImageSize(image);
    int w = d.width, h = d.height;
    int [] pixels = new int [w * h];
    int [] newpix = new int [w * (h + 1)];
    PixelGrabber pg = new PixelGrabber(image, 0, 0, w, h, pixels, 0, w);

    try {
      pg.grabPixels();

      // Copying from offset w shifts every row down by one and leaves row 0 as zeros, which is
      // fully transparent.
      System.arraycopy(pixels, 0, newpix, w, w * h);
      for(int y=0; y<h; y++) {
        for(int x=0; x<w; x++) {
          int sx = x - sdwX, sy = y - sdwY;

          // With sdwX = sdwY = 2, a non-opaque pixel at (5, 5) gets the shadow color when (3, 3)
          // is opaque; it is written at row 6 because of the shift.
          if (sx >= 0 && sx < w && sy >= 0 && sy < h &&
              (pixels[y * w + x] & 0xff000000) != 0xff000000 &&
              (pixels[sy * w + sx] & 0xff000000) == 0xff000000) {
            newpix[(y + 1) * w + x] = shadowColor.getRGB();
          }
        }
      }
      MemoryImageSource mis = new MemoryImageSource(w, h + 1, newpix, 0, w);
      return Toolkit.getDefaultToolkit().createImage(mis);
    } catch (InterruptedException e) {
      e.printStackTrace();
      return image;
    }
  }

  public void start() {
    if (thread == null) {
      thread = new Thread(this);
      thread.start();
    }
  }

  public void stop() {
    if (thread != null) {
      thread.stop();
    }

    // Cleared so that the next start creates a fresh thread.
    thread = null;
  }

  public void paint(Graphics g) {
    if (offImage != null) {
      g.drawImage(offImage, 0, 0, null);
    }
  }

  public void update(Graphics g) {
    // Skips the default background clear; offImage covers the whole applet area.
    paint(g);
  }

  private void drawMessage(Graphics g, String s) {
    g.setColor(Color.black);
    g.fillRect(0, 0, aplSize.width, aplSize.height);

    g.setColor(Color.cyan);
    g.drawString(s, 10, 20);
  }

  public void run() {
    drawMessage(offScreen, "Loading images...");
    repaint();

    try {
      mt.waitForAll();
    } catch (InterruptedException e) {
      e.printStackTrace();
    }

    if (mt.isErrorAny()) {
      drawMessage(offScreen, "ERROR: Loading images...");
      repaint();
      return;
    }

    drawMessage(offScreen, "Processing images...");
    // Drawn straight to the screen instead of through repaint, before the slow image processing
    // below runs on this thread.
    onScreen.drawImage(offImage, 0, 0, null);

    scrollImage = fillImage(sImage, aplSize, scrollColor);

    // With a back image, the tiled back image becomes the base and the foreground is laid over its
    // top-left corner; otherwise the foreground alone is filtered.
    if (bImage != null) {
      backImage = fillImage(bImage, aplSize, backColor);
      if (fImage != null) {
        Graphics g = backImage.getGraphics();
        g.drawImage(fImage, 0, 0, null);
      }
    }
    else backImage = fImage;

    if (backImage == null) {
      drawMessage(offScreen, "ERROR: No foreImage or backImage");
      repaint();
      return;
    }

    // The size of the tiled scroll image, not of one tile; the wrap-around below uses it.
    imgSize = getImageSize(scrollImage);
    ImageFilter f = new CthruFilter(thruColor, range, rate, backColor);
    ImageProducer producer = new FilteredImageSource(backImage.getSource(), f);
    foreImage = drawShadow(createImage(producer));

    while (true) {
      offScreen.drawImage(scrollImage, boundX, boundY, null);
      // When the image is shifted right or down, further copies at one image size to the left and
      // above fill the uncovered strip.
      if (boundX > 0)
        offScreen.drawImage(scrollImage, boundX - imgSize.width, boundY, null);
      if (boundY > 0)
        offScreen.drawImage(scrollImage, boundX, boundY - imgSize.height, null);
      if (boundX > 0 && boundY > 0)
        offScreen.drawImage(scrollImage, boundX - imgSize.width,
                            boundY - imgSize.height, null);
      offScreen.drawImage(foreImage, 0, 0, null);
      // skip the extra top row added by drawShadow
      onScreen.drawImage(offImage, 0, -1, null);

      boundX += speedX;
      boundY += speedY;

      // A single correction keeps boundX within [0, width) only while the speed's magnitude is
      // below the width; with speedX = -3, boundX 1 becomes -2 and then width - 2.
      if (boundX < 0) boundX += imgSize.width;
      else if (boundX >= imgSize.width) boundX -= imgSize.width;

      if (boundY < 0) boundY += imgSize.height;
      else if (boundY >= imgSize.height) boundY -= imgSize.height;

      try {
        Thread.currentThread().sleep(interval);
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
    }
  }
}
