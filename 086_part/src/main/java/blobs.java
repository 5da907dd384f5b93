/*
 * Animates a field of glowing blobs and can overlay an image and several styles of text. init
 * reads the page parameters, builds a 128-entry palette and a falloff height map twice the grid
 * size in each direction, and then creates either a MemoryImageSource or an anfy producer over the
 * pixel buffer. Each frame, the run thread lets updateFrame average one cols-by-rows window of the
 * height map per blob into pixels and move the blobs. It then pushes the pixels to the frame
 * image, scales that into the offscreen image, adds the overlay and text, and copies the result to
 * the screen. The fields are shared by paint and the run thread, and the synchronized methods use
 * notifyAll and polling to coordinate with image loading.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Label;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.DirectColorModel;
import java.awt.image.ImageObserver;
import java.awt.image.IndexColorModel;
import java.awt.image.MemoryImageSource;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class blobs extends Applet implements Runnable, ImageObserver
{
  /**
   * Peak vertical bounce of the single-line text in pixels; zero keeps the baseline fixed at
   * baseTextY.
   */
  private int amplitude;
  Frame frame;
  /**
   * Set by run only when waitForImage reports a completed overlay frame; while true,
   * drawOverlayImage waits for each new frame before drawing.
   */
  boolean ready;
  final String tag;
  int scratch;
  byte[] blues;
  /**
   * One palette index per grid cell, in the range 0 to 127, written by the blurN methods and read
   * by the image source.
   */
  byte[] pixels;
  int frameCount;
  double intensity;
  double logBase;
  double radius;
  IndexColorModel palette;
  long lastFrameTime;
  int maxDescent;
  int[] rgbPixels;
  /**
   * Sprite coordinates hold four fractional bits, so they are shifted right by this amount to get
   * a grid cell.
   */
  static final int DEPTH = 4;
  boolean directColor;
  Font font;
  int lineHeight;
  byte[] greens;
  int rows;
  float centerY;
  float centerX;
  int index;
  int counter;
  /**
   * Start index in heightMap of each blob's window for the current frame; the blurN methods
   * advance these as they scan.
   */
  int[] offsets;
  private Image frameImage;
  int wobblePhase;
  /**
   * True when the MemoryImageSource animation calls were available, which selects newPixels over
   * the anfy producer in pushPixels.
   */
  boolean animated = false;
  String[] lines;
  URL linkUrl;
  /**
   * Falloff levels for a grid of 2*cols by 2*rows cells, brightest at cell (cols, rows), so any
   * blob window inside the margin stays in bounds.
   */
  short[] heightMap;
  int maxLevel;
  int maxBlobX;
  int maxBlobY;
  /**
   * Number of frames between forced garbage collections; zero effectively turns them off because
   * the count is incremented before the comparison.
   */
  int gcInterval;
  int blobStep;
  int frameDelay;
  static final int BORDER = 6;
  static final int MARGIN = 6;
  String gcIntervalParam;
  String priorityParam;
  String blockSizeParam;
  String blobCountParam;
  String blobStepParam;
  String directColorParam;
  String delayParam;
  String intensityParam;
  String logBaseParam;
  String radiusParam;
  String reverseParam;
  String paletteModeParam;
  String motionParam;
  int[] blobXs;
  int[] blobYs;
  int scrollOffset;
  boolean reverse;
  boolean useLinkTarget;
  int paletteMode;
  int fadeSteps;
  private Graphics offscreenGraphics;
  private Image offscreenImage;
  /**
   * Set by imageUpdate when the overlay reports a finished frame, and cleared again by
   * drawOverlayImage after each wait.
   */
  boolean imageLoaded;
  private Image backgroundImage;
  int overlayX;
  int overlayY;
  int[] colorTable;
  blob[] sprites;
  int blobCount;
  int threadPriority;
  anfy producer;
  MemoryImageSource memorySource;
  double timeA;
  double timeB;
  int canvasHeight;
  int canvasWidth;
  byte[] reds;
  boolean licensed;
  /**
   * Screen pixels per grid cell along each axis, clamped to 1..8; values above 1 make the frame
   * image be drawn scaled.
   */
  int cellSize;
  int[] baseX;
  int[] baseY;
  String text;
  int textHeight;
  int textWidth;
  int mode;
  Color shadowColor;
  int scrollPhase;
  int arcRadius;
  int arcSpeed;
  /**
   * Height of the scratch strip below the canvas used by the arc text; it stays zero otherwise, so
   * the offscreen image is then exactly canvas size.
   */
  int bandHeight;
  int bandLastRow;
  boolean sinusoidal;
  int scrollSpeed;
  /**
   * Row at which each screen column's text band sits, indexed by scrollPhase plus column, so the
   * table needs viewWidth + 360 entries.
   */
  int[] arcOffsetsUp;
  int[] arcOffsetsDown;
  boolean absFalloff;
  String statusText;
  Color textColor;
  int fontEnd;
  int fontStart;
  boolean hasText;
  boolean hasShadow;
  Toolkit toolkit;
  Thread thread;
  int pixelCount;
  int wobbleSpeed;
  int scrollStep;
  int viewWidth;
  int viewHeight;
  int[] lineX;
  int cols;
  Lware infoFrame;
  int pendingSteps;
  int scrollX;
  int pendingLoads;
  int textY;
  int baseTextY;
  int lineIndex;
  int fontIndex;
  Font[] fonts;

  /**
   * Each output cell is the sum of the two blobs' map cells shifted right once, so the result
   * stays in 0..127 when each input level is at most 127. The inner loop moves every offset by
   * cols, and the extra cols added after each row makes up the map's row stride of 2*cols.
   */
  public final void blur2()
  {
    int i = 0;
    int j = this.rows; int k = this.cols;
    byte[] pix = this.pixels;
    short[] map = heightMap;
    int[] offs = this.offsets; int m = this.blobCount;

    for (int ii = 0; ii < j; ++ii) {
      for (int jj = 0; jj < k; ++jj)
        pix[(i++)] = (byte)(map[(offs[0]++)] + map[(offs[1]++)] >> 1);
      for (int kk = 0; kk < m; ++kk) {
        offs[kk] += k;
      }
    }
  }

  /**
   * Three map cells are summed and shifted right by two, so the maximum output is 381 >> 2 = 95.
   * Three blobs at full level therefore never reach the top palette entries.
   */
  public final void blur3()
  {
    int i = 0;
    int j = this.rows; int k = this.cols;
    byte[] pix = this.pixels;
    short[] map = heightMap;
    int[] offs = this.offsets; int m = this.blobCount;

    for (int ii = 0; ii < j; ++ii) {
      for (int jj = 0; jj < k; ++jj)
        pix[(i++)] = (byte)(map[(offs[0]++)] + map[(offs[1]++)] + map[(offs[2]++)] >> 2);
      for (int kk = 0; kk < m; ++kk) {
        offs[kk] += k;
      }
    }
  }

  /**
   * Four map cells are averaged with a shift by two, so the result stays within the 0..127 palette
   * range; the offset stepping follows blur2.
   */
  public final void blur4()
  {
    int i = 0;
    int j = this.rows; int k = this.cols;
    byte[] pix = this.pixels;
    short[] map = heightMap;
    int[] offs = this.offsets; int m = this.blobCount;

    for (int ii = 0; ii < j; ++ii) {
      for (int jj = 0; jj < k; ++jj)
        pix[(i++)] = (byte)(map[(offs[0]++)] + map[(offs[1]++)] + map[(offs[2]++)] + map[(offs[3]++)] >> 2);
      for (int kk = 0; kk < m; ++kk) {
        offs[kk] += k;
      }
    }
  }

  /**
   * Five map cells are summed and divided by 5. The sum of five levels of at most 127 fits easily
   * in an int before the division.
   */
  public final void blur5()
  {
    int i = 0;
    int j = this.rows; int k = this.cols;
    byte[] pix = this.pixels;
    short[] map = heightMap;
    int[] offs = this.offsets; int m = this.blobCount;

    for (int ii = 0; ii < j; ++ii) {
      for (int jj = 0; jj < k; ++jj)
        pix[(i++)] = (byte)((map[(offs[0]++)] + map[(offs[1]++)] + map[(offs[2]++)] + map[(offs[3]++)] + map[(offs[4]++)]) / 5);
      for (int kk = 0; kk < m; ++kk) {
        offs[kk] += k;
      }
    }
  }

  /**
   * Six map cells are summed and divided by 6, giving the exact average, which stays in 0..127.
   */
  public final void blur6()
  {
    int i = 0;
    int j = this.rows; int k = this.cols;
    byte[] pix = this.pixels;
    short[] map = heightMap;
    int[] offs = this.offsets; int m = this.blobCount;

    for (int ii = 0; ii < j; ++ii) {
      for (int jj = 0; jj < k; ++jj)
        pix[(i++)] = (byte)((map[(offs[0]++)] + map[(offs[1]++)] + map[(offs[2]++)] + map[(offs[3]++)] + map[(offs[4]++)] + map[(offs[5]++)]) / 6);
      for (int kk = 0; kk < m; ++kk) {
        offs[kk] += k;
      }
    }
  }

  /**
   * Seven map cells are summed and divided by 7. Offsets advance by the map row stride as in the
   * other blurN methods.
   */
  public final void blur7()
  {
    int i = 0;
    int j = this.rows; int k = this.cols;
    byte[] pix = this.pixels;
    short[] map = heightMap;
    int[] offs = this.offsets; int m = this.blobCount;

    for (int ii = 0; ii < j; ++ii) {
      for (int jj = 0; jj < k; ++jj)
        pix[(i++)] = (byte)((map[(offs[0]++)] + map[(offs[1]++)] + map[(offs[2]++)] + map[(offs[3]++)] + map[(offs[4]++)] + map[(offs[5]++)] + map[(offs[6]++)]) / 7);
      for (int kk = 0; kk < m; ++kk) {
        offs[kk] += k;
      }
    }
  }

  /**
   * Eight map cells are averaged with a shift by three, the largest blob count that init allows.
   */
  public final void blur8()
  {
    int i = 0;
    int j = this.rows; int k = this.cols;
    byte[] pix = this.pixels;
    short[] map = heightMap;
    int[] offs = this.offsets; int m = this.blobCount;

    for (int ii = 0; ii < j; ++ii) {
      for (int jj = 0; jj < k; ++jj)
        pix[(i++)] = (byte)(map[(offs[0]++)] + map[(offs[1]++)] + map[(offs[2]++)] + map[(offs[3]++)] + map[(offs[4]++)] + map[(offs[5]++)] + map[(offs[6]++)] + map[(offs[7]++)] >> 3);
      for (int kk = 0; kk < m; ++kk) {
        offs[kk] += k;
      }
    }
  }

  /**
   * Only flags and the tag are set here; grid sizes, arrays and images are all built in init,
   * which the applet host calls before start.
   */
  public blobs()
  {
    this.directColor = false;

    this.blobCount = 3; this.imageLoaded = false;

    this.ready = false;
    String str1 = decodeString("");
    this.tag = str1;
    this.licensed = false;

    this.useLinkTarget = false;
  }

  /**
   * Blocks the calling thread for good, rewriting the status line every 500 ms, so init never
   * returns when the required parameter is wrong or missing.
   */
  private final void stallForever() {
    while (true) {
      showStatus(decodeString(""));
      try {
        Thread.sleep(500L);
      } catch (InterruptedException e) {
      }
    }
  }

  /**
   * Each cell holds intensity * log_logBase(radius / d²), where d is the distance from cell (cols,
   * rows), clamped to 0..127. For example, intensity 20, logBase 10, radius 1000 and d² = 10 give
   * 20 * log10(100) = 40. The centre cell, where d² is zero, takes maxLevel directly so that the
   * logarithm never sees a zero divisor.
   */
  void buildFalloffMap()
  {
    this.maxLevel = 127;

    int i = 0;
    // Dividing by ln(logBase) turns the natural logarithm below into a logarithm in base logBase.
    double d1 = this.intensity / Math.log(this.logBase);
    int j = -this.rows; int k = -this.cols;
    int l;
    for (int i1 = j; i1 < this.rows; i1++) {
      double d2 = (double) i1 * i1;
      int i2 = k;
      // i2 tracks the column offset from the centre, running from -cols up to cols - 1 in step
      // with i3.
      for (int i3 = k; i3 < this.cols; ++i3) {
        double d4 = i2 * i2 + d2;
        if (d4 > 0) {
          l = (int)(Math.log(this.radius / d4) * d1);
        }
        else {
          l = this.maxLevel;
        }
        if (l > this.maxLevel)
          l = this.maxLevel;
        else if (l < 0) {
          l = 0;
        }
        // Cells are written row-major with a row length of 2*cols, the same stride that
        // updateFrame and the blurN methods use.
        heightMap[(i++)] = (short)l;
        ++i2;
      }
    }
  }

  /**
   * Works like buildFalloffMap but squares the sum of absolute offsets instead of the Euclidean
   * d², so equal levels form diamonds rather than circles. For example, offsets (3, 4) give (3+4)²
   * = 49 here, against 9+16 = 25 in the round map.
   */
  void buildAbsFalloffMap()
  {
    this.maxLevel = 127;

    int i = 0;
    double d1 = this.intensity / Math.log(this.logBase);
    int j = -this.rows; int k = -this.cols;
    int l;
    for (int i1 = j; i1 < this.rows; ++i1) {
      double d2 = Math.abs(i1);
      int i2 = k;
      for (int i3 = k; i3 < this.cols; ++i3) {
        double d4 = Math.abs(i2) + d2;
        double d5 = d4 * d4;
        if (d5 > 0)
          l = (int)(Math.log(this.radius / d5) * d1);
        else {
          l = this.maxLevel;
        }
        if (l > this.maxLevel)
          l = this.maxLevel;
        else if (l < 0) {
          l = 0;
        }
        heightMap[(i++)] = (short)l;
        ++i2;
      }
    }
  }

  /**
   * Asks for the overlay image to be prepared, then on the animated path yields for about 300 ms
   * in three steps so imageUpdate can report a frame. Otherwise it returns false, which keeps
   * drawOverlayImage from waiting.
   */
  public synchronized boolean waitForImage() {
    prepareImage(this.backgroundImage, this);

    if (this.animated) {
      for (int j = 0; j < 3; ++j) {
        notifyAll();
        Thread.yield();
        try {
          Thread.sleep(100L); } catch (InterruptedException e) {
        }
      }
      return this.imageLoaded;
    }

    return false;
  }

  /**
   * Releases the image buffers and offscreen graphics and nulls them; after this, paint or the run
   * loop would no longer have an offscreen target.
   */
  public void destroy()
  {
    if (this.backgroundImage != null) this.backgroundImage.flush();
    this.backgroundImage = null;
    if (this.offscreenImage != null) this.offscreenImage.flush();
    this.offscreenImage = null;
    if (this.offscreenGraphics != null) this.offscreenGraphics.dispose();
    this.offscreenGraphics = null;
    // Invites the JVM to reclaim the released image memory straight away.
    System.gc();
  }

  /**
   * Produces one frame. It places each blob's window, averages the windows into pixels, optionally
   * expands them to RGB, and then moves the blobs for the next frame, so the positions drawn are
   * those from the previous call.
   */
  public final void updateFrame() {
    this.index = 0;
    while (this.index < this.blobCount)
    {
      // The sprite position is turned from fixed point to a cell, then into a heightMap index with
      // row stride 2*cols. For example, x=160, y=320 and cols=50 give 10 + 100*20 = 2010.
      this.offsets[this.index] = ((this.sprites[this.index].x >> 4) + this.cols * 2 * (this.sprites[this.index].y >> 4));

      ++this.index;
    }
    // init clamps blobCount to 2..8, so one of these cases always runs; the default is only
    // reached if that clamp is bypassed.
    switch (this.blobCount) {
    case 2:
      blur2(); break;
    case 3:
      blur3(); break;
    case 4:
      blur4(); break;
    case 5:
      blur5(); break;
    case 6:
      blur6(); break;
    case 7:
      blur7(); break;
    case 8:
      blur8(); break;
    default:
      break;
    }

    if (this.directColor) {
      int count = this.pixelCount;
      int[] rgb = this.rgbPixels;
      int[] table = this.colorTable;
      byte[] pix = this.pixels;

      // Each byte index 0..127 selects an opaque ARGB value from colorTable, because the
      // direct-colour image source reads rgbPixels rather than pixels.
      for (this.index = 0; this.index < count; ++this.index) {
        rgb[this.index] = table[pix[this.index]];
      }
    }

    // Sinusoidal motion sets positions from time-based curves; otherwise the blobs bounce inside
    // the margins.
    if (this.sinusoidal) {
      animateBlobs();
      return;
    }
    moveBlobs();
  }

  /**
   * Fills the 128 entries as eight bands of 16 that climb from black through blue and warm tones
   * to white. A byte value of -1 stores 255.
   */
  public final void buildPalette1()
  {
    int i = 0;
    for (int j = 0; j < 16; ++j) {
      this.reds[i] = 0; this.greens[i] = 0; this.blues[(i++)] = 0;
    }
    for (int j = 0; j < 16; ++j) {
      this.reds[i] = 0; this.greens[i] = 0; this.blues[(i++)] = (byte)(j * 4);
    }
    for (int j = 0; j < 16; ++j) {
      this.reds[i] = 0; this.greens[i] = 0; this.blues[(i++)] = 64;
    }
    for (int j = 0; j < 16; ++j) {
      this.reds[i] = 0; this.greens[i] = (byte)(j * 2); this.blues[(i++)] = (byte)(64 + j * 4);
    }
    for (int j = 0; j < 16; ++j) {
      this.reds[i] = (byte)(j * 8); this.greens[i] = (byte)(32 + j * 2); this.blues[(i++)] = (byte)(128 - j * 4);
    }
    for (int j = 0; j < 16; ++j) {
      this.reds[i] = (byte)(128 + j * 8); this.greens[i] = (byte)(64 + j * 8); this.blues[(i++)] = (byte)(64 + j * 4);
    }
    for (int j = 0; j < 16; ++j) {
      this.reds[i] = -1; this.greens[i] = (byte)(192 + j * 4); this.blues[(i++)] = (byte)(128 + j * 8);
    }
    for (int j = 0; j < 16; ++j) {
      this.reds[i] = -1; this.greens[i] = -1; this.blues[(i++)] = -1;
    }
  }

  /**
   * A grey ramp from 0 to 254 in steps of 2 across the 128 indices.
   */
  public final void buildPalette2()
  {
    int i = 0;
    for (int j = 0; j < 128; ++j) {
      this.reds[i] = (byte)(j * 2); this.greens[i] = (byte)(j * 2); this.blues[(i++)] = (byte)(j * 2);
    }
  }

  /**
   * A green ramp: green runs from 0 to 254 while red and blue reach only 63.
   */
  public final void buildPalette3() {
    int i = 0;
    for (int j = 0; j < 128; ++j) {
      this.reds[i] = (byte)(j / 2); this.greens[i] = (byte)(j * 2); this.blues[(i++)] = (byte)(j / 2);
    }
  }

  /**
   * A red ramp with green and blue held to a quarter of red.
   */
  public final void buildPalette4() {
    int i = 0;
    for (int j = 0; j < 128; ++j) {
      this.reds[i] = (byte)(j * 2); this.greens[i] = (byte)(j / 2); this.blues[(i++)] = (byte)(j / 2);
    }
  }

  /**
   * A blue ramp with red and green held to a quarter of blue.
   */
  public final void buildPalette5() {
    int i = 0;
    for (int j = 0; j < 128; ++j) {
      this.reds[i] = (byte)(j / 2); this.greens[i] = (byte)(j / 2); this.blues[(i++)] = (byte)(j * 2);
    }
  }

  /**
   * A yellow ramp: red and green rise together and blue stays at a quarter.
   */
  public final void buildPalette6() {
    int i = 0;
    for (int j = 0; j < 128; ++j) {
      this.reds[i] = (byte)(j * 2); this.greens[i] = (byte)(j * 2); this.blues[(i++)] = (byte)(j / 2);
    }
  }

  /**
   * A NoSuchMethodError from the first attempt triggers one repeat of the same call; a second
   * error propagates to the caller.
   */
  Image loadImage(String name)
  {
    try {
      return loadImageFromUrl(name);
    } catch (NoSuchMethodError e) {
      return loadImageFromUrl(name);
    }
  }

  /**
   * Tries to read the file as a class resource first, then loads it from the network up to five
   * times, alternating the default toolkit and the applet's getImage. On total failure it shows a
   * status message for about 6.25 s (25 × 250 ms) and returns null. On success it blocks until the
   * image reports a width.
   */
  synchronized Image loadImageFromUrl(String name)
  {
    URL url = null;
    Image image = null;
    try {
      url = new URL(getDocumentBase(), name); } catch (MalformedURLException e) {
    }
    // try the applet's own archive first
    try {
      InputStream in = getClass().getResourceAsStream(url.toString());

      if (in != null) {
        ByteArrayOutputStream out = new ByteArrayOutputStream(1024);
        byte[] chunk = new byte[512];
        boolean done = false;
        byte[] data;
        try {
          while (!done) {
            // Reads in 512-byte chunks until end of stream, and the whole file is collected in
            // memory before decoding.
            int read = in.read(chunk, 0, 512);
            if (read != -1) {
              out.write(chunk, 0, read);
              out.flush();
              continue;
            }
            done = true;
          }
          data = out.toByteArray();
          out.close();
          in.close();
        }
        catch (IOException e) {
          data = null;
        }

        System.gc();
        if (data != null) {
          // Decoding is started at once through prepareImage so the width poll at the end has
          // something to wait on.
          image = getToolkit().createImage(data);
          prepareImage(image, this);
        }
      }
    }
    catch (NoSuchMethodError e) {
    }
    catch (SecurityException e) {
    }
    if (image == null) {
      int k = 0;
      while (k < 5) {
        try {
          // Even attempts use the default toolkit and odd attempts use the applet's own getImage,
          // so a failure in one path can be retried by the other.
          if (k % 2 == 0)
            image = Toolkit.getDefaultToolkit().getImage(url);
          else {
            image = getImage(url);
          }
          k++;

          MediaTracker tracker = new MediaTracker(this);

          notifyAll();
          Thread.currentThread(); Thread.yield();

          try
          {
            tracker.addImage(image, 0);
            // Blocks until the image fully loads or fails; an interruption discards the image, and
            // k has already been advanced.
            tracker.waitForID(0);
          } catch (InterruptedException e) {
            image = null;
          }

          if (tracker.isErrorID(0)) {
            image = null;
            continue;
          }
          // Pushes k past the limit of 5 to leave the retry loop after a successful load.
          k = 6;
        } catch (NullPointerException e) {
          System.gc();
        }
      }
    }
    if (image == null) {
      for (int k = 0; k < 25; ++k) {
        showStatus(new StringBuffer(decodeString("")).append(name).append(decodeString("")).toString());
        try {
          Thread.currentThread();
          Thread.sleep(250L); } catch (InterruptedException e) {
        }
      }
      return image;
    }
    // A negative width means the size is not known yet; the loop polls every 100 ms and wakes any
    // waiters in between.
    while (image.getWidth(this) < 0) {
      notifyAll();
      Thread.currentThread(); Thread.yield();

      try { Thread.currentThread();
        Thread.sleep(100L); } catch (InterruptedException e) { }
    }
    return image;
  }

  /**
   * Repeats readText once if the first call hits a NoSuchMethodError.
   */
  public void loadText(String name, int kind)
  {
    try {
      readText(name, kind);
      return; } catch (NoSuchMethodError e) {
      readText(name, kind);
      return;
    }
  }

  /**
   * Reads the whole URL into memory. With kind 0 it stores one string in text with CR and LF
   * turned into spaces; otherwise it splits into lines with any CR before each LF removed. Read
   * and URL errors return quietly and leave text and lines as they were.
   */
  public void readText(String name, int kind)
  {
    try {
      URL url = new URL(getDocumentBase(), name);

      try {
        DataInputStream in = new DataInputStream(url.openStream());

        if (in != null) {
          ByteArrayOutputStream out = new ByteArrayOutputStream(1024);
          byte[] chunk = new byte[512];
          int total = 0;
          boolean done = false;
          try {
            while (!done) {
              int read = in.read(chunk, 0, 512);
              if (read == -1) {
                done = true;
                continue;
              }
              out.write(chunk, 0, read);
              out.flush();
              total += read;
            }

            byte[] data = out.toByteArray();
            out.close();
            in.close();
            System.gc();
            if (kind == 0) {
              // single line: line breaks become spaces
              for (int k = 0; k < total; ++k) {
                byte b = data[k]; if ((b == 13) || (b == 10)) data[k] = 32;
              }
              try {
                this.text = new String(data);
                return;
              } catch (NoSuchMethodError e) {
                // The deprecated constructor with a high-byte argument serves runtimes that lack
                // the plain byte-array constructor.
                this.text = new String(data, 0);
                return;
              }
            }

            // Counts LFs plus one, and adds one more for a final unterminated line; the array is
            // then one shorter. For example, "a\nb" gives count 3 and two lines, "a\nb\n" also
            // gives two, and an empty file gives none.
            int count = 1;
            for (int l = 0; l < total; ++l) {
              if (data[l] == 10)
                ++count;
            }
            // a last line without a line break is a line too
            if ((total > 0) && (data[total - 1] != 10)) ++count;
            this.lines = new String[count - 1];

            // Sized count + 1 so the slot written after the last LF, and the final length, stay in
            // bounds.
            int[] starts = new int[count + 1];
            int[] lengths = new int[count + 1];
            starts[0] = 0;

            int line = 0; byte prev = 0;
            for (int i2 = 0; i2 < total; ++i2) {
              byte c = data[i2];
              if (c == 10) {
                starts[(line + 1)] = (i2 + 1);
                // A CR just before the LF is excluded from the line's length, so CRLF and LF files
                // give the same strings.
                if (prev == 13) {
                  lengths[line] = (i2 - starts[line] - 1);
                }
                else {
                  lengths[line] = (i2 - starts[line]);
                }
                ++line;
              }
              prev = c;
            }
            lengths[line] = (total - starts[line]);

            int i4 = 0;
            try {
              for (; i4 < count - 1; ++i4)
                try {
                  this.lines[i4] = new String(data, starts[i4], lengths[i4]);
                } catch (NoSuchMethodError e) {
                  this.lines[i4] = new String(data, 0, starts[i4], lengths[i4]);
                }
              return;
            }
            catch (StringIndexOutOfBoundsException e)
            {
              // If any slice falls outside the data, no partial list is kept; null lines leave
              // hasText false in setupText.
              this.lines = null;
              return;
            }
          }
          catch (IOException e) {
            return;
          }
        }
      }
      catch (IOException e) {
        return;
      }
    }
    catch (MalformedURLException e) {
    }
  }

  /**
   * Draws the single-line text at scrollX and moves it left by scrollStep, wrapping to the right
   * edge once it has fully left. The baseline either bounces by amplitude or, with a nonzero
   * arcRadius, follows a sine curve column by column.
   */
  public void drawScrollText(Graphics graphics)
  {
    graphics.setFont(this.font);
    if (this.amplitude == 0) {
      this.textY = this.baseTextY;
    }
    else {
      this.wobblePhase += this.wobbleSpeed;
      // The phase is taken as degrees times two, so the sine repeats every 180 units; the absolute
      // value makes the text hop upward from baseTextY. For example, amplitude 10 at phase 45
      // gives textY = baseTextY - 10.
      this.textY = (this.baseTextY - (int)Math.abs(this.amplitude * Math.sin(this.wobblePhase / 90.0 * 3.141592653589793D)));
    }

    if (this.arcRadius != 0)
    {
      // Copies the band of each column, taken from its arc row, into the scratch strip below the
      // canvas, so the text is drawn over the very background it will return to.
      for (int i = 0; i < this.viewWidth; ++i) {
        int j = this.arcOffsetsUp[(this.scrollPhase + i)];
        graphics.copyArea(i, j, 1, this.bandHeight, 0, this.canvasHeight - j);
      }

      if (this.hasShadow) {
        graphics.setColor(this.shadowColor);
        // Drawn in the strip under the canvas, whose top row is canvasHeight, with the baseline
        // textHeight below that.
        graphics.drawString(this.text, this.scrollX + 1, this.canvasHeight + this.textHeight + 1);
      }
      graphics.setColor(this.textColor);
      graphics.drawString(this.text, this.scrollX, this.canvasHeight + this.textHeight);

      // Copies each strip column back up to its arc row; the negative offsets in arcOffsetsDown
      // undo the move made in the first pass. One row fewer than the band is copied.
      for (int i = 0; i < this.viewWidth; ++i) {
        graphics.copyArea(i, this.canvasHeight, 1, this.bandLastRow, 0, this.arcOffsetsDown[(this.scrollPhase + i)]);
      }

      // Moving the phase backward makes the wave travel across the text. The +360 wrap keeps
      // scrollPhase + i inside the tables when scrollSpeed is at most 360.
      this.scrollPhase -= this.scrollSpeed;
      if (this.scrollPhase < 0) this.scrollPhase += 360;
    }
    else
    {
      if (this.hasShadow) {
        graphics.setColor(this.shadowColor);
        graphics.drawString(this.text, this.scrollX + 1, this.textY + 1);
      }
      graphics.setColor(this.textColor);
      graphics.drawString(this.text, this.scrollX, this.textY);
    }

    this.scrollX -= this.scrollStep;
    if (this.scrollX < -this.textWidth) this.scrollX = this.viewWidth;
  }

  /**
   * Marks imageLoaded only when the overlay reports exactly the frame-complete flag (FRAMEBITS,
   * 16). Returning true keeps updates coming for every image.
   */
  public boolean imageUpdate(Image image, int flags, int x, int y, int width, int height) {
    if (image == this.backgroundImage) {
      if (flags == 16) this.imageLoaded = true;
      return true;
    }

    return true;
  }

  /**
   * Reads every parameter, settles whether the page is licensed, sizes the grid from the applet
   * size, builds the palette, blobs, height map and image source, and sets up text. The call order
   * matters: createImageSource needs pixels and palette, and the offscreen image needs bandHeight
   * from setupText.
   */
  public void init()
  {
    setLayout(null);

    // Creates the peer early so size, getGraphics and the font metrics used in setupText are
    // available during init.
    addNotify();
    this.statusText = getParameter(decodeString(""));
    this.toolkit = getToolkit();
    String requiredParam = getParameter(decodeString(""));
    if ((requiredParam != null) && (!requiredParam.startsWith(decodeString(""))))
      stallForever();
    if (requiredParam == null)
      stallForever();
    String protocol;
    try { protocol = getDocumentBase().getProtocol();
    } catch (SecurityException e) {
      protocol = decodeString("");
    }
    String host;
    try { host = getDocumentBase().getHost();
    } catch (SecurityException e) {
      host = "";
    }
    // Pages read from certain protocols, an empty host, or certain host names count as licensed
    // without a key.
    if ((protocol.equalsIgnoreCase(decodeString(""))) || (host.length() == 0) || (host.equalsIgnoreCase(decodeString(""))) || (host.equals(decodeString(""))))
    {
      this.licensed = true; } else {
      if (host.startsWith(decodeString("")))
        host = host.substring(4);

      String keyList = getParameter(decodeString(""));
      // Key lists are '+'-separated; keyEnds holds the index just past each key, with the last key
      // running to the end of the string.
      if ((keyList != null) && (!keyList.equals("")) && (keyList.length() > 10)) {
        int keyCount = 1;
        try {
          for (int j = 0; j < keyList.length(); ++j) if (keyList.charAt(j) == '+') ++keyCount;
        }
        catch (StringIndexOutOfBoundsException e)
        {
        }

        int[] keyEnds = new int[keyCount];
        if (keyCount == 1) {
          keyEnds[0] = keyList.length();
        }
        else
        {
          int k = 0;
          try { for (int l = 0; l < keyList.length(); ++l) if (keyList.charAt(l) == '+') { keyEnds[k] = l; ++k; } }
          catch (StringIndexOutOfBoundsException e)
          {
          }
          keyEnds[k] = keyList.length(); }
        String[] keys = new String[keyCount];
        int j = 0;
        for (int m = 0; m < keyCount; ++m) {
          try { keys[m] = keyList.substring(j, keyEnds[m]); } catch (StringIndexOutOfBoundsException e) {
          }
          j = keyEnds[m] + 1;
        }
        // each key is an encoded host name followed by an eight-character checksum
        for (int m = 0; m < keyCount; ++m) {
          // A key shorter than eight characters would make n negative and the array allocation
          // throw.
          int n = keys[m].length() - 8;
          byte[] hostBytes = new byte[n];
          byte[] checksum = new byte[8];
          keys[m].getBytes(0, n, hostBytes, 0);
          keys[m].getBytes(n, n + 8, checksum, 0);

          // The shift starts at n mod 7 and grows by n mod 3 per character, restarting at 1 once
          // it passes 7; with a step of zero it never changes.
          int shift = n % 7;
          int step = n % 3;

          for (int i3 = 0; i3 < n; ++i3) {
            byte ch = hostBytes[i3];
            // Letters and digits are rotated back within their own ranges through wrapIndex, while
            // '-' and '.' swap with each other.
            if ((ch >= 48) && (ch <= 57)) hostBytes[i3] = wrapIndex(ch, shift, 48, 57);
            else if ((ch >= 65) && (ch <= 90)) hostBytes[i3] = wrapIndex(ch, shift, 65, 90);
            else if ((ch >= 97) && (ch <= 122)) hostBytes[i3] = wrapIndex(ch, shift, 97, 122);
            else if (ch == 45) hostBytes[i3] = 46; else if (ch == 46) hostBytes[i3] = 45;
            shift += step; if (shift > 7) shift = 1;
          }
          int evenSum = 0; int oddSum = 0;
          // The stored checksum bytes are shifted down by fixed amounts before being compared with
          // the decimal text of the sums of even- and odd-position bytes.
          for (int i6 = 0; i6 < 4; ++i6) checksum[i6] = (byte)(checksum[i6] - 52);
          for (int i6 = 4; i6 < 8; ++i6) checksum[i6] = (byte)(checksum[i6] - 55);
          for (int i7 = 0; i7 < n; i7 += 2) evenSum += hostBytes[i7];
          for (int i7 = 1; i7 < n; i7 += 2) oddSum += hostBytes[i7];
          String evenText = String.valueOf(evenSum);
          String oddText = String.valueOf(oddSum);
          while (evenText.length() < 4) evenText = new StringBuffer("").append(evenText).toString();
          while (oddText.length() < 4) oddText = new StringBuffer("").append(oddText).toString();
          byte[] expected = new byte[8];
          evenText.getBytes(0, 4, expected, 0);
          oddText.getBytes(0, 4, expected, 4);
          if (new String(expected, 0).equals(new String(checksum, 0))) {
            String decoded = new String(hostBytes, 0);
            String domain;
            if (decoded.startsWith(decodeString("")))
              domain = decoded.substring(4);
            else
              domain = decoded;
            // A key matches only when its decoded domain equals the page host, ignoring case; any
            // one matching key is enough.
            if (host.equalsIgnoreCase(domain))
              this.licensed = true;
          }
        }
      }
    }
    String linkParam = getParameter(decodeString(""));
    if ((linkParam != null) && (!linkParam.equalsIgnoreCase(""))) {
      try {
        this.linkUrl = new URL(getDocumentBase(), linkParam); } catch (MalformedURLException e) {
        this.linkUrl = null; }
    }
    if (decodeString("").equalsIgnoreCase(getParameter(decodeString(""))))
    {
      this.useLinkTarget = true;
    }

    this.delayParam = getParameter(decodeString(""));
    if (this.delayParam == null) this.delayParam = "10";
    // frameDelay is extra milliseconds slept after each frame in sleepFrame, and a non-numeric
    // value makes init throw.
    this.frameDelay = Integer.valueOf(this.delayParam).intValue();

    Container container;
    // Walks up the component tree to the enclosing Frame so the cursor can be changed; an applet
    // that is not inside a Frame would end this walk with an exception.
    for (container = getParent(); !(container instanceof Frame); container = ((Component)container).getParent()) {
    }
    this.frame = ((Frame)container);

    // Cursor 3 is the wait cursor, shown until run switches to the hand or default cursor.
    this.frame.setCursor(3);

    String imageParam = getParameter(decodeString(""));
    if ((imageParam != null) && (!imageParam.equalsIgnoreCase("")))
    {
      this.backgroundImage = loadImage(imageParam);
      // The overlay offsets are read only when the image loaded.
      if (this.backgroundImage != null) {
        String posParam = getParameter(decodeString(""));
        if (posParam == null) posParam = "";
        this.overlayX = Integer.valueOf(posParam).intValue();

        posParam = getParameter(decodeString(""));
        if (posParam == null) posParam = "";
        this.overlayY = Integer.valueOf(posParam).intValue();
      }
    }

    this.blockSizeParam = getParameter(decodeString(""));
    if (this.blockSizeParam == null) this.blockSizeParam = "";

    this.blobCountParam = getParameter(decodeString(""));
    if (this.blobCountParam == null) this.blobCountParam = "";

    this.blobStepParam = getParameter(decodeString(""));
    if (this.blobStepParam == null) this.blobStepParam = "";

    this.directColorParam = getParameter(decodeString(""));
    if (decodeString("").equalsIgnoreCase(this.directColorParam))
      this.directColor = true;
    else {
      this.directColor = false;
    }
    this.reverseParam = getParameter(decodeString(""));
    if (decodeString("").equalsIgnoreCase(this.reverseParam))
      this.reverse = true;
    else {
      this.reverse = false;
    }
    // The same field is reused for the falloff-shape parameter, so the reverse text is not kept.
    this.reverseParam = null;
    this.reverseParam = getParameter(decodeString(""));

    if (decodeString("").equalsIgnoreCase(this.reverseParam))
      this.absFalloff = true;
    else {
      this.absFalloff = false;
    }

    this.motionParam = getParameter(decodeString(""));

    if (decodeString("").equalsIgnoreCase(this.motionParam)) this.sinusoidal = true; else {
      this.sinusoidal = false;
    }
    this.paletteModeParam = getParameter(decodeString(""));

    if (this.paletteModeParam == null) this.paletteModeParam = "";
    this.paletteMode = Integer.valueOf(this.paletteModeParam).intValue();

    this.intensityParam = getParameter(decodeString(""));

    if (this.intensityParam == null) this.intensityParam = decodeString("");

    this.logBaseParam = getParameter(decodeString(""));

    if (this.logBaseParam == null) this.logBaseParam = decodeString("");

    this.radiusParam = getParameter(decodeString(""));

    if (this.radiusParam == null) this.radiusParam = decodeString("");

    this.gcIntervalParam = getParameter(decodeString(""));
    this.priorityParam = getParameter(decodeString(""));
    // A missing GC interval gives zero, and a missing priority gives the normal thread priority;
    // both are clamped below.
    this.gcInterval = (this.gcIntervalParam == null) ? 0 : Integer.valueOf(this.gcIntervalParam).intValue();
    this.threadPriority = (this.priorityParam == null) ? Thread.NORM_PRIORITY : Integer.valueOf(this.priorityParam).intValue();

    if (this.gcInterval < 0) this.gcInterval = 0;
    if (this.threadPriority > 10)
      this.threadPriority = 10;
    else if (this.threadPriority < 1) {
      this.threadPriority = 1;
    }
    this.intensity = Double.valueOf(this.intensityParam).doubleValue();
    this.logBase = Double.valueOf(this.logBaseParam).doubleValue();
    this.radius = Double.valueOf(this.radiusParam).doubleValue();
    this.cellSize = Integer.valueOf(this.blockSizeParam).intValue();
    this.blobCount = Integer.valueOf(this.blobCountParam).intValue();
    this.blobStep = Integer.valueOf(this.blobStepParam).intValue();

    // Cell size is limited to 1..8 screen pixels, blob count to 2..8 to match the blurN variants,
    // and blob step to 1..15 sixteenths of a cell per frame.
    if (this.cellSize > 8)
      this.cellSize = 8;
    else if (this.cellSize < 1) {
      this.cellSize = 1;
    }
    if (this.blobCount > 8)
      this.blobCount = 8;
    else if (this.blobCount < 2) {
      this.blobCount = 2;
    }
    if (this.blobStep > 15)
      this.blobStep = 15;
    else if (this.blobStep < 1) {
      this.blobStep = 1;
    }
    Dimension dimension = size();
    // Integer division drops any leftover pixels, so the canvas is a whole number of cells. For
    // example, width 301 with cellSize 4 gives cols 75 and canvasWidth 300.
    this.cols = (dimension.width / this.cellSize);
    this.rows = (dimension.height / this.cellSize);
    this.canvasWidth = (this.cols * this.cellSize);
    this.canvasHeight = (this.rows * this.cellSize);

    // Blob cells are limited to 6..cols-6 and 6..rows-6, and the windows into the doubled height
    // map stay in bounds only within those limits.
    this.maxBlobX = (this.cols - 6);
    this.maxBlobY = (this.rows - 6);
    this.reds = new byte[128];
    this.greens = new byte[128];
    this.blues = new byte[128];
    // Any other palette mode leaves all 128 entries zero, which draws every cell black.
    switch (this.paletteMode) {
    case 1:
      buildPalette1(); break;
    case 2:
      buildPalette2(); break;
    case 3:
      buildPalette3(); break;
    case 4:
      buildPalette4(); break;
    case 5:
      buildPalette5(); break;
    case 6:
      buildPalette6(); break;
    default:
      break;
    }

    // Reversing maps index j to entry 127-j, so the brightest colour sits where the levels are
    // lowest.
    if (this.reverse) {
      int i = 128;
      byte[] reversedReds = new byte[128];
      byte[] reversedGreens = new byte[128];
      byte[] reversedBlues = new byte[128];

      for (int j = 0; j < 128; ++j) {
        --i;
        reversedReds[j] = this.reds[i];
        reversedGreens[j] = this.greens[i]; reversedBlues[j] = this.blues[i];
      }
      for (int j = 0; j < 128; ++j) {
        this.reds[j] = reversedReds[j];
        this.greens[j] = reversedGreens[j]; this.blues[j] = reversedBlues[j];
      }
    }

    // Seven bits address the 128 entries, matching the 0..127 values the blurN methods produce.
    this.palette = new IndexColorModel(7, 128, this.reds, this.greens, this.blues);

    this.pixels = new byte[this.cols * this.rows];

    if (this.directColor) {
      this.pixelCount = (this.cols * this.rows);
      this.rgbPixels = new int[this.pixelCount];
      this.colorTable = new int[128];
      for (this.index = 0; this.index < 128; ++this.index) {
        // Packs each entry as opaque ARGB; the & 0xFF masks stop sign extension of bytes above
        // 127.
        this.colorTable[this.index] = (0xFF000000 | (this.reds[this.index] & 0xFF) << 16 | (this.greens[this.index] & 0xFF) << 8 | this.blues[this.index] & 0xFF);
      }
    }

    this.sprites = new blob[this.blobCount];

    for (int i2 = 0; i2 < this.blobCount; ++i2) {
      this.sprites[i2] = new blob();
    }
    this.offsets = new int[this.blobCount];
    for (int i2 = 0; i2 < this.blobCount; ++i2) {
      // Random starting cells are scaled to sixteenths. A start below 6 cells is clamped to 96 on
      // the first moveBlobs call.
      this.sprites[i2].x = ((int)(Math.random() * 512.0D) % (this.maxBlobX + 1) << 4);

      this.sprites[i2].y = ((int)(Math.random() * 512.0D) % (this.maxBlobY + 1) << 4);

      // Initial speeds are blobStep plus 0, 2, 4 or 6 sixteenths of a cell, always positive, so
      // every blob starts moving right and down.
      this.sprites[i2].dx = (int)(Math.random() * 512.0D) % 4 * 2 + this.blobStep;

      this.sprites[i2].dy = (int)(Math.random() * 512.0D) % 4 * 2 + this.blobStep;
    }

    // Twice as many columns and rows as the grid, so a window placed anywhere in the allowed blob
    // range fits inside it.
    this.heightMap = new short[this.cols * 2 * (this.rows * 2)];

    if (this.absFalloff) buildAbsFalloffMap(); else {
      buildFalloffMap();
    }
    this.baseX = new int[8];
    this.baseY = new int[8];
    this.blobXs = new int[8];
    this.blobYs = new int[8];

    this.baseX[0] = (int)(this.cols / 2.2D);
    this.baseX[1] = (int)(this.cols / 3.5D);
    this.baseX[2] = (int)(this.cols / 2.1D);
    this.baseX[3] = (int)(this.cols / 2.2D);
    this.baseX[4] = (this.cols / 2);
    this.baseX[5] = (int)(this.cols / 1.9D);
    this.baseX[6] = (this.cols / 2);
    this.baseX[7] = (int)(this.cols / 1.3D);
    this.baseY[0] = (this.rows / 3);
    this.baseY[1] = (int)(this.rows / 3.4D);
    this.baseY[2] = (int)(this.rows / 2.5D);
    this.baseY[3] = (int)(this.rows / 2.2D);
    this.baseY[4] = (this.rows / 3);
    this.baseY[5] = (int)(this.rows / 1.6D);
    this.baseY[6] = (this.rows / 2);
    this.baseY[7] = (int)(this.rows / 2.3D);

    // Multiplying by 22 puts the base positions in the same fixed-point units as sprite
    // coordinates. For example, cols 100 gives baseX[0] = 45 * 22 = 990, which is cell 61.
    for (int i2 = 0; i2 < 8; ++i2) {
      this.baseX[i2] *= 22;

      this.baseY[i2] *= 22;
    }
    try
    {
      createImageSource();
    } catch (NoSuchMethodError e) {
      createImageSource();
    }
    setupText();
    // The extra bandHeight rows form the scratch strip that drawScrollText uses for arc text.
    this.offscreenImage = createImage(this.canvasWidth, this.canvasHeight + this.bandHeight);
    this.offscreenGraphics = this.offscreenImage.getGraphics();
    // Unlicensed pages get a hidden information window that mouseDown brings up.
    if (!this.licensed) {
      Label label = new Label(decodeString(""));
      this.infoFrame = new Lware(getAppletContext(), label);
      this.infoFrame.setTitle(decodeString(""));
      this.infoFrame.hide();
    }
  }

  /**
   * Wraps pixels or rgbPixels in an image source. When a system property check passes and the
   * runtime supports the animation calls, a MemoryImageSource is set to full-buffer animation.
   * Otherwise an anfy producer over the same arrays is used, which changes how pushPixels
   * refreshes the frame.
   */
  void createImageSource() { if (!this.directColor) {
      this.memorySource = new MemoryImageSource(this.cols, this.rows, this.palette, this.pixels, 0, this.cols);
    }
    else
    {
      // The masks pick red, green and blue from the packed ints; the alpha byte is outside the 24
      // bits and is ignored.
      this.memorySource = new MemoryImageSource(this.cols, this.rows, new DirectColorModel(24, 16711680, 65280, 255), this.rgbPixels, 0, this.cols);
    }

    String property;
    try { property = System.getProperty(decodeString("")); } catch (SecurityException e) {
      property = decodeString("");
    }
    if (!property.startsWith(decodeString(""))) {
      try {
        this.memorySource.setAnimated(true);

        this.memorySource.setFullBufferUpdates(true);

        this.frameImage = createImage(this.memorySource);

        this.memorySource.newPixels();

        // A NoSuchMethodError here means the animation calls are missing, so the producer path
        // below is taken instead.
        this.animated = true; } catch (NoSuchMethodError e) {
        this.animated = false;
      }
    }
    if (!this.animated) {
      this.memorySource = null;
      if (!this.directColor) {
        this.producer = new anfy(this.cols, this.rows, this.palette, this.pixels, 0, this.cols);
      }
      else
      {
        this.producer = new anfy(this.cols, this.rows, new DirectColorModel(24, 16711680, 65280, 255), this.rgbPixels, 0, this.cols);
      }

      this.frameImage = createImage(this.producer);
    }
  }

  /**
   * Unlicensed pages open the information window; licensed pages open linkUrl, in the named target
   * when useLinkTarget is set.
   */
  public final boolean mouseDown(Event event, int x, int y)
  {
    if (!this.licensed) {
      this.infoFrame.show();
      this.infoFrame.toFront();
      this.infoFrame.requestFocus();
    }
    else if (this.linkUrl != null) {
      if (this.useLinkTarget) getAppletContext().showDocument(this.linkUrl, getParameter(decodeString(""))); else {
        getAppletContext().showDocument(this.linkUrl);
      }
    }
    return true;
  }

  public final boolean mouseEnter(Event event, int x, int y)
  {
    showStatus(this.statusText);
    return true;
  }

  public final boolean mouseExit(Event event, int x, int y)
  {
    showStatus("");
    return true;
  }

  /**
   * Builds the same layered image as the run loop, frame then overlay then text, and copies it
   * whole to the screen to avoid flicker.
   */
  public final void paint(Graphics graphics) {
    if (this.frameImage != null) {
      if (this.cellSize == 1)
        this.offscreenGraphics.drawImage(this.frameImage, 0, 0, this);
      else {
        // A scaled drawImage may not be ready at once, so this waits until the scaled version has
        // finished or failed.
        waitForRender();
        this.offscreenGraphics.drawImage(this.frameImage, 0, 0, this.canvasWidth, this.canvasHeight, this);
      }

      if (this.backgroundImage != null) {
        drawOverlayImage();
      }
      if (this.hasText) drawText(this.offscreenGraphics);
      graphics.drawImage(this.offscreenImage, 0, 0, this);
    }
  }

  /**
   * When ready, it spins in 8 ms steps until imageUpdate reports a fresh overlay frame and then
   * clears the flag, so each redraw waits for the next overlay frame. The wait holds this object's
   * lock.
   */
  public synchronized void drawOverlayImage() {
    if (this.ready) {
      notifyAll();
      while (!this.imageLoaded)
      {
        Thread.yield();
        try {
          Thread.sleep(8L); }
        catch (InterruptedException e) { }
      }
      this.imageLoaded = false;
    }
    this.offscreenGraphics.drawImage(this.backgroundImage, this.overlayX, this.overlayY, this);
  }

  /**
   * Polls checkImage until any of the frame, all-bits, error or abort flags (mask 0xF0) is set, so
   * a failed image also ends the wait.
   */
  public synchronized void waitForRender()
  {
    int flags = 0;
    prepareImage(this.frameImage, this.canvasWidth, this.canvasHeight, this);

    notifyAll();

    while ((flags & 0xF0) == 0) {
      Thread.yield();
      flags = checkImage(this.frameImage, this.canvasWidth, this.canvasHeight, this);
    }
  }

  /**
   * The animated source only needs newPixels; the producer is asked to restart production to its
   * current consumer.
   */
  public final void pushPixels() {
    try {
      if (this.animated) {
        this.memorySource.newPixels();
      }
      else {
        this.producer.startProduction(this.producer.getConsumer());
      }
    } catch (NoSuchMethodError e) {
    }
  }

  /**
   * Moves each blob by its velocity and reflects it off the limits of 96 (six cells) and maxBlob
   * << 4, clamping the position to the limit it crossed.
   */
  public final void moveBlobs() { this.index = 0;
    while (this.index < this.blobCount) {
      this.sprites[this.index].x += this.sprites[this.index].dx;

      this.sprites[this.index].y += this.sprites[this.index].dy;

      if (this.sprites[this.index].x < 96) {
        this.sprites[this.index].x = 96;

        this.sprites[this.index].dx = (-this.sprites[this.index].dx);
      }
      else if (this.sprites[this.index].x > this.maxBlobX << 4) {
        this.sprites[this.index].x = (this.maxBlobX << 4);

        this.sprites[this.index].dx = (-this.sprites[this.index].dx);
      }

      if (this.sprites[this.index].y < 96) {
        this.sprites[this.index].y = 96;

        this.sprites[this.index].dy = (-this.sprites[this.index].dy);
      }
      else if (this.sprites[this.index].y > this.maxBlobY << 4) {
        this.sprites[this.index].y = (this.maxBlobY << 4);

        this.sprites[this.index].dy = (-this.sprites[this.index].dy);
      }

      ++this.index;
    }
  }

  /**
   * The animation loop. It sets the priority, waits once for the overlay, swaps the cursor, and
   * then renders frames until stop clears thread.
   */
  public void run() {
    this.thread.setPriority(this.threadPriority);
    showStatus("");
    System.gc();
    if ((this.backgroundImage != null) && (!this.ready)) {
      this.ready = waitForImage();
    }
    this.lastFrameTime = System.currentTimeMillis();
    // One screen Graphics is reused for every frame the loop draws.
    Graphics graphics = getGraphics();
    if (this.linkUrl != null)
      this.frame.setCursor(12);
    else {
      this.frame.setCursor(0);
    }
    while (this.thread != null) {
      updateFrame();
      // frameCount is pre-incremented and reset when it reaches gcInterval, so a collection
      // happens every gcInterval frames.
      if (++this.frameCount == this.gcInterval) {
        System.gc();
        this.frameCount = 0;
      }

      try { pushPixels(); }
      catch (NoSuchMethodError e) {
      }
      if (this.cellSize == 1)
        this.offscreenGraphics.drawImage(this.frameImage, 0, 0, this);
      else {
        waitForRender();
        this.offscreenGraphics.drawImage(this.frameImage, 0, 0, this.canvasWidth, this.canvasHeight, this);
      }

      if (this.backgroundImage != null) {
        drawOverlayImage();
      }
      if (this.hasText) drawText(this.offscreenGraphics);
      graphics.drawImage(this.offscreenImage, 0, 0, this);
      sleepFrame();
    }
  }

  /**
   * Subtracts shift and wraps values that fall below low round to the top of low..high. For
   * example, '1' (49) with shift 3 in 48..57 gives 46, which wraps to 57 - 1 = 56, that is '8'.
   */
  byte wrapIndex(int value, int shift, int low, int high) {
    value -= shift;
    if (value >= low) {
      return (byte)value;
    }
    return (byte)(high - (low - value - 1));
  }

  // a colour parameter, or the given value when the page leaves it out
  int colorParameter(String name, int missing) {
    String value = getParameter(name);
    // A present but non-numeric value throws NumberFormatException.
    return (value == null) ? missing : Integer.valueOf(value).intValue();
  }

  /**
   * Chooses the text mode, loads the text source, and prepares fonts, colours and per-mode
   * geometry. It sets hasText only when the text or lines actually loaded, and every other step
   * depends on that.
   */
  public void setupText()
  {
    this.hasText = false;

    String source = getParameter(decodeString(""));

    if ((source != null) && (!source.equalsIgnoreCase(""))) {
      String modeParam = getParameter(decodeString(""));
      if (modeParam == null) modeParam = decodeString("");
      // A mode value that matches none of the four choices leaves mode at its earlier value, which
      // is zero unless set before.
      if (modeParam.equals(decodeString(""))) {
        this.mode = 0;
      }
      else if (modeParam.equals(decodeString("")))
      {
        this.mode = 1;
      }
      else if (modeParam.equals(decodeString("")))
      {
        this.mode = 2;
      }
      else if (modeParam.equals(decodeString("")))
      {
        this.mode = 3;
      }

      if (this.mode == 0) {
        loadText(source, 0);
        if (this.text != null)
          this.hasText = true;
      }
      else {
        loadText(source, 1);
        if (this.lines != null) {
          this.hasText = true;
        }
      }
    }
    if (this.hasText) {
      String value = getParameter(decodeString(""));
      if (value == null) value = "";
      this.scrollStep = Integer.valueOf(value).intValue();

      String fontName = getParameter(decodeString(""));
      if (fontName == null) fontName = decodeString("");
      int style = 0;
      // Style follows the Font constants: bold adds 1 and italic adds 2, so both together give 3.
      if (decodeString("").equalsIgnoreCase(getParameter(decodeString(""))))
      {
        style++; }

      value = getParameter(decodeString(""));
      if (value == null) value = "";
      if (value.equalsIgnoreCase(decodeString("")))
      {
        style += 2; }

      value = getParameter(decodeString(""));
      if (value == null) value = "";
      int fontSize = Integer.valueOf(value).intValue();
      this.font = new Font(fontName, style, fontSize);

      if (decodeString("").equalsIgnoreCase(getParameter(decodeString(""))))
      {
        this.hasShadow = true;
      }
      else
      {
        this.hasShadow = false;
      }
      // Each colour component defaults to 255 for the text, giving white, and to 0 for the shadow,
      // giving black.
      this.textColor = new Color(colorParameter(decodeString(""), 255), colorParameter(decodeString(""), 255), colorParameter(decodeString(""), 255));

      this.shadowColor = new Color(colorParameter(decodeString(""), 0), colorParameter(decodeString(""), 0), colorParameter(decodeString(""), 0));

      this.viewWidth = size().width;
      this.viewHeight = size().height;

      if (this.mode == 0) {
        value = getParameter(decodeString(""));
        if (value == null) value = "";
        this.baseTextY = Integer.valueOf(value).intValue();

        if (this.baseTextY < 0) this.baseTextY = 0;

        value = getParameter(decodeString(""));
        if (value == null) value = "";
        this.amplitude = Integer.valueOf(value).intValue();

        value = getParameter(decodeString(""));
        if (value == null) value = "";
        this.wobbleSpeed = Integer.valueOf(value).intValue();

        value = getParameter(decodeString(""));
        if (value == null) value = "";
        this.arcRadius = Integer.valueOf(value).intValue();

        value = getParameter(decodeString(""));
        if (value == null) value = "";
        this.scrollSpeed = Integer.valueOf(value).intValue();

        value = getParameter(decodeString(""));
        if (value == null) value = "";
        this.arcSpeed = Integer.valueOf(value).intValue();

        FontMetrics fontMetrics = getGraphics().getFontMetrics(this.font);

        this.textWidth = fontMetrics.stringWidth(this.text);
        this.textHeight = fontMetrics.getHeight();
        this.maxDescent = fontMetrics.getMaxDescent();

        this.scrollX = this.viewWidth;
        // Keeps the baseline far enough down for the ascent and far enough up for the descent to
        // stay inside the applet.
        if (this.baseTextY < this.textHeight - this.maxDescent)
          this.baseTextY = (this.textHeight - this.maxDescent);
        else if (this.baseTextY > this.viewHeight - this.maxDescent) {
          this.baseTextY = (this.viewHeight - this.maxDescent);
        }
        if (this.arcRadius != 0) {
          this.arcOffsetsUp = new int[this.viewWidth + 360];
          this.arcOffsetsDown = new int[this.viewWidth + 360];
          for (int i = 0; i < this.viewWidth + 360; ++i) {
            // Each column's band row is the sine of column times arcSpeed degrees, scaled by
            // arcRadius and raised by the text height and descent from baseTextY, so the top of
            // the band sits above the baseline.
            this.arcOffsetsUp[i] = ((int)(this.arcRadius * Math.sin((double) this.arcSpeed * i * 3.141592653589793D / 180.0D)) - this.textHeight - this.maxDescent + this.baseTextY);

            this.arcOffsetsDown[i] = (this.arcOffsetsUp[i] - this.canvasHeight);
          }
          // Starting at 360 lets scrollPhase + column index reach the last of the viewWidth + 360
          // table entries.
          this.scrollPhase = 360;
          this.bandHeight = (this.textHeight + this.maxDescent + 1);
          this.bandLastRow = (this.bandHeight - 1);
        }
      }
      else if (this.mode == 1) {
        value = getParameter(decodeString(""));
        if (value == null) value = "";
        int k = Integer.valueOf(value).intValue();
        FontMetrics fontMetrics = getGraphics().getFontMetrics(this.font);

        // The line pitch is the font height plus the spacing parameter, and each line's x centres
        // it in the view.
        this.lineHeight = (fontMetrics.getHeight() + k);
        this.lineX = new int[this.lines.length];
        for (this.index = 0; this.index < this.lines.length; ++this.index)
          this.lineX[this.index] = ((this.viewWidth - fontMetrics.stringWidth(this.lines[this.index])) / 2);

        // Starting one pitch negative puts the first baseline just below the bottom edge.
        this.scrollOffset = (-this.lineHeight);
      }
      else if (this.mode >= 2) {
        value = getParameter(decodeString(""));
        if (value == null) value = "";
        this.fontStart = Integer.valueOf(value).intValue();

        value = getParameter(decodeString(""));
        if (value == null) value = "";
        this.fontEnd = Integer.valueOf(value).intValue();
        // One font per size from fontStart up to fontEnd - 1; an end not above the start leaves no
        // fonts to draw with.
        this.fadeSteps = (this.fontEnd - this.fontStart);
        this.font = null;
        this.fonts = new Font[this.fadeSteps];
        int l = this.fontStart;
        for (this.index = 0; this.index < this.fadeSteps; ++this.index) this.fonts[this.index] = new Font(fontName, style, l++);
        this.centerX = (this.viewWidth / 2.0F);
        this.centerY = (this.viewHeight / 2.0F);

        // Mode 3 starts at the largest size and shrinks, while mode 2 starts at the smallest and
        // grows.
        if (this.mode == 3)
          this.fontIndex = (this.fadeSteps - 1);
        else
          this.fontIndex = 0;
      }
    }
  }

  /**
   * Dispatches by mode; modes 2 and 3 both fall to the default and use the zooming text.
   */
  public void drawText(Graphics graphics)
  {
    switch (this.mode) {
    case 0:
      drawScrollText(graphics); break;
    case 1:
      drawLines(graphics); break;
    default:
      drawFadeText(graphics);
    }
  }

  /**
   * Drives every blob with time-based sine and cosine mixes around its base position. Each
   * advances with its own rates and scales, so the paths do not repeat together quickly. Only the
   * first blobCount results are copied to the sprites, already in fixed-point units.
   */
  public final void animateBlobs() { this.timeA += 1.0D;
    this.timeB += 1.0D;
    this.blobXs[0] = (int)(this.baseX[0] + this.baseX[1] / 3 * Math.sin(this.timeA * 0.01D) * Math.cos(this.timeB * 0.1D));

    this.blobYs[0] = (int)(this.baseY[0] + this.baseY[6] / 3 * Math.cos(this.timeA * 0.09D));

    this.blobXs[1] = (int)(this.baseX[1] + this.baseX[2] / 3 * Math.sin(this.timeB * 0.09D));

    this.blobYs[1] = (int)(this.baseY[1] + this.baseY[5] / 3 * Math.cos(this.timeA * 0.1D));

    this.blobXs[2] = (int)(this.baseX[2] + this.baseX[3] / 4 * Math.sin(this.timeB * 0.09D));

    this.blobYs[2] = (int)(this.baseY[2] + this.baseY[4] / 4 * Math.cos(this.timeA * 0.1D) * Math.sin(this.timeA * 0.1D));

    this.blobXs[3] = (int)(this.baseX[3] + this.baseX[4] / 4 * Math.sin(this.timeA * 0.1D));

    this.blobYs[3] = (int)(this.baseY[3] + this.baseY[3] / 4 * Math.cos(this.timeB * 0.1D));

    this.blobXs[4] = (int)(this.baseX[4] + this.baseX[5] / 4 * Math.cos(this.timeA * 0.09D) * Math.sin(this.timeA * 0.09D));

    this.blobYs[4] = (int)(this.baseY[4] + this.baseY[2] / 4 * Math.cos(this.timeA * 0.1D) * Math.cos(this.timeA * 0.1D));

    this.blobXs[5] = (int)(this.baseX[5] + this.baseX[6] / 4 * Math.sin(this.timeA * 0.1D) * Math.sin(this.timeB * 0.1D));

    this.blobYs[5] = (int)(this.baseY[5] + this.baseY[1] / 4 * Math.cos(this.timeA * 0.09D));

    this.blobXs[6] = (int)(this.baseX[6] + this.baseX[7] / 4 * Math.sin(this.timeA * 0.09D) * Math.cos(this.timeA * 0.09D));

    this.blobYs[6] = (int)(this.baseY[6] + this.baseY[0] / 4 * Math.sin(this.timeA * 0.1D) * Math.sin(this.timeA * 0.1D));

    this.blobXs[7] = (int)(this.baseX[7] + this.baseX[0] / 4 * Math.cos(this.timeA * 0.1D) * Math.cos(this.timeA * 0.1D));

    this.blobYs[7] = (int)(this.baseY[7] + this.baseY[7] / 4 * Math.sin(this.timeA * 0.09D));

    this.index = 0;
    while (this.index < this.blobCount) {
      this.sprites[this.index].x = this.blobXs[this.index];

      this.sprites[this.index].y = this.blobYs[this.index];

      ++this.index;
    }
  }

  /**
   * Starts the run thread only when none is running, so repeated start calls do not create a
   * second loop.
   */
  public void start()
  {
    if (this.thread == null) {
      this.thread = new Thread(this);

      this.thread.start();
    }
  }
  /**
   * Stops the thread and nulls the field, which also ends run's loop condition.
   */
  public void stop() {
    if ((this.thread != null) && (this.thread.isAlive())) this.thread.stop();
    this.thread = null;
  }

  /**
   * Skips the default background clear and repaints directly, since paint covers the whole area
   * from the offscreen image.
   */
  public final void update(Graphics graphics) {
    paint(graphics);
  }

  /**
   * Scrolls all lines upward by scrollStep per frame; line i's baseline is viewHeight -
   * scrollOffset + i * lineHeight. For example, with viewHeight 100, lineHeight 20 and 3 lines, it
   * restarts at -20 once the offset passes 160.
   */
  public void drawLines(Graphics graphics) {
    graphics.setFont(this.font);
    this.scrollOffset += this.scrollStep;
    if (this.scrollOffset > this.viewHeight + this.lines.length * this.lineHeight) this.scrollOffset = (-this.lineHeight);
    int i;
    String str;
    int j;
    if (this.hasShadow)
      for (i = 0; i < this.lines.length; ++i) {
        str = this.lines[i];
        j = this.lineX[i];
        int k = this.viewHeight - this.scrollOffset + i * this.lineHeight;

        graphics.setColor(this.shadowColor);
        graphics.drawString(str, j + 1, k + 1);
        graphics.setColor(this.textColor);
        graphics.drawString(str, j, k);
      }
    else {
      graphics.setColor(this.textColor);
      for (i = 0; i < this.lines.length; ++i) {
        graphics.drawString(this.lines[i], this.lineX[i], this.viewHeight - this.scrollOffset + i * this.lineHeight);
      }
    }
  }

  /**
   * Tops each frame up to at least 10 ms since the last timestamp, or sleeps 1 ms if that time has
   * passed, and then sleeps frameDelay more. The timestamp is taken before the extra sleep, so a
   * frameDelay of 10 or more uses up the next frame's budget.
   */
  public synchronized void sleepFrame()
  {
    Thread.yield();
    // Flushes pending drawing to the display before timing the pause.
    this.toolkit.sync();
    int i = 10;
    long l1 = i - (System.currentTimeMillis() - this.lastFrameTime);
    if (l1 > 0L) {
      try {
        Thread.sleep(l1); } catch (InterruptedException e) {
      }
    }
    else try {
        Thread.sleep(1L); } catch (InterruptedException e) {
      }
    this.lastFrameTime = System.currentTimeMillis();
    try {
      Thread.sleep(this.frameDelay);
    } catch (InterruptedException e) {
    }
  }

  /**
   * Draws the current line centred at the current font size, then steps the size by scrollStep. It
   * moves to the next line, wrapping to the first, after the size passes its end.
   */
  public void drawFadeText(Graphics graphics)
  {
    String str = this.lines[this.lineIndex];
    graphics.setFont(this.fonts[this.fontIndex]);
    FontMetrics fontMetrics = graphics.getFontMetrics(this.fonts[this.fontIndex]);

    int i = (int)(this.centerX - fontMetrics.stringWidth(str) / 2.0F);
    // A quarter of the font height below the centre places the baseline near the visual middle of
    // the text.
    int j = (int)(this.centerY + fontMetrics.getHeight() / 4.0F);

    if (this.hasShadow) {
      graphics.setColor(this.shadowColor);
      graphics.drawString(str, i + 1, j + 1);
    }
    graphics.setColor(this.textColor);
    graphics.drawString(str, i, j);

    if (this.mode == 3) {
      this.fontIndex -= this.scrollStep;
      // The shrinking mode restarts once the index reaches 1 or less, so size index 0 is not drawn
      // there.
      if (this.fontIndex <= 1) { this.fontIndex = (this.fadeSteps - 1);
        this.lineIndex += 1;
        if (this.lineIndex >= this.lines.length) this.lineIndex = 0;
      }
    } else {
      this.fontIndex += this.scrollStep;
      if (this.fontIndex >= this.fadeSteps) { this.fontIndex = 0;
        this.lineIndex += 1;
        if (this.lineIndex >= this.lines.length) this.lineIndex = 0;
      }
    }
  }

  // XORs each character with a repeating five-value key
  private static String decodeString(String value)
  {
    // XOR with the same key sequence is its own inverse, so this both encodes and decodes, keeping
    // the string length.
    char[] chars = value.toCharArray();
    int length = chars.length;
    int j = 0;
    do {
      int key;
      switch (j % 5) {
      case 0:
        key = 0x6D; break;
      case 1:
        key = 0x3B; break;
      case 2:
        key = 0x23; break;
      case 3:
        key = 0x21; break;
      default:
        key = 0x45; break;
      }
      chars[j] = (char)(chars[j] ^ key);
      ++j;
    } while (j != length);
    return new String(chars);
  }
}
