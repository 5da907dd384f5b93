/*
 * Animates a rotating, branching tree of line segments on an offscreen buffer, with an optional
 * overlay image, an optional background image and one of several text effects. init reads the
 * applet parameters, checks a registration value and the page host, loads images and text, builds
 * 512-step sine and cosine tables and a per-level colour palette, and calls configure for the text
 * before creating the buffer. start launches a thread whose run loop clears the buffer, draws the
 * text either behind or in front, picks one of eight tree drawers from alternateStyle, angleMode
 * and styleMode, draws the overlay image, copies the buffer to the screen and then throttles.
 * Every tree drawer reuses the shared points, ptsX and ptsY node arrays, and each one advances
 * phase, timeOffset and the base angle once per frame. A mouse click shows a popup when the host
 * was not verified and otherwise follows the configured link.
 */
import java.applet.Applet;
import java.awt.Color;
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
import java.awt.image.ImageObserver;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class AnFract extends Applet implements Runnable, ImageObserver
{
 /* Tree layout */
 Color background, textColor, shadowColor, palette[];
 /**
  * Lookup tables with 512 entries covering one full turn; every tree angle is an index masked with
  * & 511, so 128 steps make a quarter turn and negative sums still land in 0..511 (for example -3
  * & 511 = 509).
  */
 float cosTable[];

 /* Text wave angle, advanced by "angleStep" each frame. */
 int angle;

 /* Color palette: Number of hues/levels in the tree. */
 int levels = 6;

 /* Number of branches at the first level. */
 int branches = 3;

 /* Text wave: The increase of "angle" per frame. */
 int angleStep;

 /* Phase added to every branch angle (determines tree asymmetry). */
 int phase;
 /**
  * Added to phase after every frame; because phase is added to every node angle, a nonzero step
  * spins the whole tree.
  */
 int phaseStep = 2;

 /* Angle offset between the two children of a branch. */
 int timeOffset;
 /**
  * Added to timeOffset after every frame; only the first child of each node subtracts timeOffset,
  * so this value sets how fast the two children spread apart and close again.
  */
 int speed = 2;

 /* Rotation of the tree base per frame. */
 int rotationStep = 8;

 /* Initial setup */
 int initialScale = 35;
 /**
  * Ratio between the branch lengths of successive passes: with initialScale 35 and decay 0.7 the
  * lengths are 35, 24.5, 17.15 and so on.
  */
 float decay = 0.7F;
 /**
  * run maps 1, 2 and 3 to a drawer; when angleMode is off, any other value means no tree is drawn.
  */
 int styleMode;

 /* Image stuff */
 private Image image;

 /**
  * Drawn at 0,0 in place of the background fill each frame while useImage is set.
  */
 Image backgroundImage;
 /**
  * True only when a background URL was given and loadImage returned an image for it.
  */
 boolean useImage;
 /**
  * imageDone is set by imageUpdate when a new frame of the overlay image arrives; imageReady holds
  * the result of waitForImage and makes drawMainImage wait for such a frame before it draws.
  */
 boolean imageReady = false, imageDone = false;
 /**
  * Top-left position of the overlay image inside the buffer, read from two parameters once the
  * image has loaded.
  */
 int imageX, imageY;

 /* Slowdown */
 int gcInterval, threadPriority;
 /**
  * Extra delay that throttle adds after its minimum frame spacing.
  */
 int sleepMillis;
 /**
  * Incremented before it is compared with gcInterval, so a gcInterval of 0 never matches and no
  * periodic collection runs.
  */
 int frameCounter;
 /**
  * Time stamp taken in throttle just before its configurable sleep; the next frame's spacing is
  * measured from it.
  */
 long lastFrameTime;
 /**
  * statusMessage is shown while the mouse is over the applet; the other two hold raw parameter
  * text before it is parsed.
  */
 String statusMessage, gcIntervalText, sleepText;

 /* Link */
 URL link;
 /**
  * When set, mouseDown passes a target window name, read from a parameter, to showDocument.
  */
 boolean openInNewWindow = false;

 /* Registration */
 boolean verified = false;
 /**
  * Created in init only when verified is false, which is the only case in which mouseDown touches
  * it.
  */
 Lware popup;

 final String title = decodeString("");
 /**
  * Nearest enclosing Frame, found by walking up the parents in init and used to change the cursor.
  */
 Frame frame;
 /**
  * Every layer of a frame is drawn through this context before run copies the buffer to the screen
  * in one step.
  */
 private Graphics bufferGraphics;
 /**
  * Sized to the applet, plus bufferHeight extra rows when curved text needs an off-screen strip
  * below the visible area.
  */
 private Image bufferImage;
 private Graphics graphics;
 private Image spareImage;
 /**
  * Angle index of each tree node; entry 0 is the base angle that rotationStep turns, and every
  * other entry is rewritten each frame.
  */
 int points[];
 /**
  * X position of each node; entry 0 is reset to the applet centre on every frame.
  */
 float ptsX[];
 /**
  * Y position of each node, matched index for index with ptsX.
  */
 float ptsY[];
 float sinTable[];

 /* Fractal settings. */
 boolean alternateStyle;
 /**
  * In the mixed drawers, start with the thinnest lines and thicken every textSteps passes; when
  * false, start thickest and thin out.
  */
 boolean cycleUp;
 /**
  * Selects the mixed drawers, which change the line thickness from pass to pass, instead of the
  * styleMode drawers.
  */
 boolean angleMode;

 /* Text */
 boolean hasText;
 /**
  * text holds the single line for textMode 0; lines holds the separate lines for the other modes.
  */
 String text, lines[];
 /**
  * When set, run draws the text before the tree, so the tree covers it.
  */
 boolean textBeforeLayer;
 /**
  * A nonzero value makes drawScrollingText bend the single-line text along a sine wave by copying
  * pixel columns.
  */
 int curveAmplitude;
 /**
  * Subtracted from scrollIndex every frame, so the wave travels across the text.
  */
 int curveStep;
 /**
  * Multiplier on the column index in degrees: at frequency 2, one wave period spans 180 columns.
  */
 int curveFrequency;
 /**
  * Per-column tables of length areaWidth + 360; Up holds the top of each column on the wave, Down
  * holds the vertical distance from the strip back to that top.
  */
 int curveOffsetsUp[], curveOffsetsDown[];
 /**
  * Start column inside the curve tables, kept within 0..360 so that scrollIndex + x stays inside
  * the tables.
  */
 int scrollIndex;
 /**
  * Rows copied back from the strip to the wave; one fewer than bufferHeight.
  */
 int bufferHeightMinus1;
 /**
  * Rows per column moved into the off-screen strip: fontHeight + maxDescent + 1.
  */
 int bufferHeight;
 /**
  * Passes drawn since the line thickness last changed in the mixed drawers; reset at the start of
  * each such drawer.
  */
 int counter;
 Thread thread;
 Toolkit toolkit;
 int appletWidth;
 /**
  * Baseline of the straight scrolling text for the current frame, lifted above baseY while the
  * text bounces.
  */
 int textY;
 /**
  * Left edge of the scrolling text; it moves left by scrollSpeed each frame and jumps back to the
  * right edge once the whole text has left on the left.
  */
 int textX;
 /**
  * Pixel width of the whole single-line text in the chosen font, used to tell when it has fully
  * scrolled off.
  */
 int textWidth;
 /**
  * Bounce height in pixels for straight scrolling text; 0 keeps the text on baseY.
  */
 private int amplitude;
 /**
  * Equal to the applet height, so the off-screen strip for curved text starts just below the
  * visible area in the taller buffer.
  */
 int textBaseY;
 /**
  * Baseline of single-line text, clamped in configure so that the whole line stays inside the
  * applet.
  */
 int baseY;
 /**
  * 0 scrolls a single line sideways, 1 scrolls lines upward, 2 grows and 3 shrinks one line at a
  * time; drawText sends any value other than 0 and 1 to the font cycle.
  */
 int textMode;
 int maxFontSize, minFontSize;
 /**
  * Line height and maximum descent of the text font, used to place the baseline and to size the
  * strip.
  */
 int fontHeight, maxDescent;
 /**
  * Pixels per frame for scrolling text, or font-table steps per frame for the font cycle.
  */
 int scrollSpeed;
 /**
  * Half the applet size; the tree root is placed here on every frame.
  */
 int appletHeight2, appletWidth2;
 int fullWidth, fullHeight;
 /**
  * When set, each string is first drawn in shadowColor, one pixel down and one pixel right.
  */
 boolean shadowEnabled;
 /**
  * Number of passes drawn at each thickness in the mixed drawers; at 0 the thickness changes after
  * every pass.
  */
 int textSteps;
 /**
  * Font height plus the extra separation parameter; this is the distance between baselines in
  * textMode 1.
  */
 int lineSpacing;
 /**
  * X of each line, chosen so that the line is centred in the applet width.
  */
 int lineX[];
 /**
  * How far the line block has risen; line i is drawn at areaHeight - scrollOffset + i *
  * lineSpacing.
  */
 int scrollOffset;
 /**
  * font is used for modes 0 and 1; fonts holds one font per size for the font cycle.
  */
 Font font, fonts[];
 /**
  * Current size index into fonts and the current line shown by the font cycle.
  */
 int fontIndex, lineIndex;
 /**
  * Point the font-cycle text is centred on.
  */
 float centerX, centerY;
 /**
  * Number of sizes in the font table, equal to the maximum size minus the minimum size.
  */
 int fontCount;
 /**
  * Applet size used for the background fill and for creating the buffer.
  */
 int appletHeight3, appletWidth3;
 /**
  * Text area size, read in configure; the curved-text and line layouts depend on it.
  */
 int areaHeight, areaWidth;

 /**
  * All setup happens in init, which the applet host calls once the applet is attached.
  */
 public AnFract()
 {
  /* empty */
 }

 /******************************************************************************/
 /** ** ** Block forever and keep showing a status message. ** ** **/
 /******************************************************************************/
 private final void halt()
 {
  // Runs on whichever thread calls it and never returns; called from init, it keeps init from ever
  // finishing, so no buffer is created and no animation is drawn.
  while (true)
  {
   showStatus(decodeString(""));
   try
   {
    Thread.sleep(500);
   }
   catch (InterruptedException e)
   {
   }
  }
 }

 /******************************************************************************/
 /** ** ** Hang around and wait for the image to load. ** ** **/
 /******************************************************************************/
 public synchronized boolean waitForImage()
 {
  // prepareImage starts loading and registers this applet as observer; about 300 ms of sleeping
  // follows, during which imageUpdate may set imageDone, and its value is returned. The method is
  // synchronized so that notifyAll is legal here.
  prepareImage(image, this);
  for (int i = 0; i < 3; ++i)
  {
   notifyAll();
   Thread.yield();
   try
   {
    Thread.sleep(100);
   }
   catch (InterruptedException e)
   {
    /* ignore */
   }
  }
  return imageDone;
 }

 /******************************************************************************/
 /** ** ** Release any resources we've allocated. ** ** **/
 /******************************************************************************/
 @Override
 public void destroy()
 {
  // Flushes the overlay image and the buffer and disposes the buffer graphics, nulling each field
  // so that a later call finds nothing to release.
  if (image != null)
  {
   image.flush();
  }
  image = null;
  if (bufferImage != null)
  {
   bufferImage.flush();
  }
  bufferImage = null;
  if (bufferGraphics != null)
  {
   bufferGraphics.dispose();
  }
  bufferGraphics = null;
  System.gc();
 }

 /******************************************************************************/
 /** ** ** Load patterns. ** ** **/
 /******************************************************************************/
 Image loadImage(String imageUrl)
 {
  /* retried once when a method is missing at runtime */
  try
  {
   // The fetch is attempted a second time when the first attempt fails with NoSuchMethodError.
   Image rv = fetchImage(imageUrl);
   return rv;
  }
  catch (NoSuchMethodError nsme)
  {
   Image rv = fetchImage(imageUrl);
   return rv;
  }
 }

 /**
  * Builds a URL relative to the page, first tries to read that URL as a class resource, then falls
  * back to the toolkit. A failed load shows a status message for about six seconds and returns
  * null; a loaded image is returned only after its width is known.
  */
 synchronized Image fetchImage(String imageUrl)
 {
  URL url = null;
  Image img = null;
  try
  {
   url = new URL(getDocumentBase(), imageUrl);
  }
  catch (MalformedURLException e)
  {
   /* fall through, handle it when the image fails to load */
  }
  // look the image up as a class resource first
  try
  {
   // The resource name is the whole URL string resolved against the document base, not the bare
   // parameter value.
   InputStream inputStream = this.getClass().getResourceAsStream(url.toString());
   if (inputStream != null)
   {
    // Collects the stream in 512-byte chunks until read reports -1.
    ByteArrayOutputStream contents = new ByteArrayOutputStream(1024);
    int bufSize = 512;
    byte buf[] = new byte[bufSize];
    boolean eof = false;
    byte imageData[] = null;
    try
    {
     do
     {
      if (eof)
      {
       break;
      }
      int szRead = inputStream.read(buf, 0, bufSize);
      if (szRead != -1)
      {
       contents.write(buf, 0, szRead);
       contents.flush();
      }
      else
      {
       eof = true;
      }
     }
     while (true);
     imageData = contents.toByteArray();
     contents.close();
     inputStream.close();
    }
    catch (IOException eio)
    {
     // Any read error discards what was read so far, so the toolkit path below is used instead.
     imageData = null;
    }
    System.gc();
    if (imageData != null)
    {
     // Decodes the collected bytes into an image and starts preparing it with this applet as
     // observer.
     img = getToolkit().createImage(imageData);
     prepareImage(img, this);
    }
   }
  }
  catch (NoSuchMethodError e)
  {
   /* fall through */
  }
  catch (SecurityException e)
  {
   /* fall through */
  }
  /* fall back to loading through the toolkit */
  if (img == null)
  {
   // Up to five attempts, alternating between the default toolkit and Applet.getImage.
   int attempts = 0;
   /* attempt to load the image up to 5 times */
   while (attempts < 5)
   {
    try
    {
     /* alternate between Toolkit.getDefaultToolkit().getImage() and getImage */
     if (attempts % 2 == 0)
     {
      img = Toolkit.getDefaultToolkit().getImage(url);
     }
     else
     {
      img = getImage(url);
     }
     // Counted before the wait, so an interrupted or failed attempt still uses up one of the five.
     ++attempts;
     MediaTracker tracker = new MediaTracker(this);
     notifyAll();
     Thread.currentThread();
     Thread.yield();
     try
     {
      tracker.addImage(img, 0);
      tracker.waitForID(0);
     }
     catch (InterruptedException e)
     {
      img = null;
     }
     // An error in the tracker discards this image and starts the next attempt.
     if (tracker.isErrorID(0))
     {
      img = null;
      continue;
     }
     /* we loaded the image and it's ready : break out of the loop */
     attempts = 6;
    }
    catch (NullPointerException e)
    {
     // A NullPointerException inside an attempt is swallowed and the loop continues with the next
     // pass.
     System.gc();
    }
   }
  }
  if (img == null)
  {
   /* give up now: report the failure for a while */
   int i;
   // 25 rounds of 250 ms keep the failure message visible for about 6.25 seconds.
   for (i = 0; i < 25; ++i)
   {
    showStatus(new StringBuffer(decodeString("")).append(imageUrl).append(decodeString("")).toString());
    try
    {
     Thread.currentThread();
     Thread.sleep(250);
    }
    catch (InterruptedException ex)
    {
     /* ignore */
    }
   }
   /* we should end up with a null image */
   return img;
  }
  /* wait until the image size is known */
  int imageWidth = img.getWidth(this);
  // getWidth returns a negative value until the size is known, so this loop polls every 100 ms.
  while (imageWidth < 0)
  {
   notifyAll();
   Thread.currentThread();
   Thread.yield();
   try
   {
    Thread.currentThread();
    Thread.sleep(100);
   }
   catch (InterruptedException ex)
   {
    /* ignore */
   }
   imageWidth = img.getWidth(this);
  }
  return img;
 }

 /**
  * Mode 0 stores the file as one line in text; any other mode splits it into lines.
  */
 public void loadText(String textFileUrl, int mode)
 {
  /* retried once when a method is missing at runtime */
  try
  {
   readTextFile(textFileUrl, mode);
   return;
  }
  catch (NoSuchMethodError nsme)
  {
   readTextFile(textFileUrl, mode);
   return;
  }
 }

 /**
  * Returns quietly on a malformed URL or an I/O error, leaving text and lines as they were, so
  * configure sees no text.
  */
 public void readTextFile(String textFileUrl, int mode)
 {
  URL url;
  try
  {
   url = new URL(getDocumentBase(), textFileUrl);
  }
  catch (MalformedURLException e)
  {
   return;
  }
  DataInputStream dis;
  try
  {
   dis = new DataInputStream(url.openStream());
  }
  catch (IOException e)
  {
   return;
  }
  if (dis != null)
  {
   ByteArrayOutputStream contents = new ByteArrayOutputStream(1024);
   int bufSize = 512;
   byte buf[] = new byte[bufSize];
   int contentsLength = 0;
   boolean eof = false;
   byte textData[] = null;
   try
   {
    while (!eof)
    {
     int szRead = dis.read(buf, 0, bufSize);
     if (szRead == -1)
     {
      eof = true;
     }
     else
     {
      contents.write(buf, 0, szRead);
      contents.flush();
      // Total bytes read, used below instead of the array length.
      contentsLength += szRead;
     }
    }
    textData = contents.toByteArray();
    contents.close();
    dis.close();
   }
   catch (IOException e)
   {
    return;
   }
   System.gc();
   /* eliminate CR and LF; store as single line */
   if (mode == 0)
   {
    // CR and LF both become spaces, so "a\r\nb" turns into "a  b".
    int i;
    for (i = 0; i < contentsLength; ++i)
    {
     byte b;
     if ((b = textData[i]) == 13 || b == 10)
     {
      textData[i] = ' ';
     }
    }
    try
    {
     text = new String(textData);
     return;
    }
    catch (NoSuchMethodError nsme)
    {
     // Fallback to the older constructor that takes a high byte, used when the one-argument
     // constructor is missing.
     text = new String(textData, 0);
     return;
    }
   }
   else
   {
    /* multiple lines */
    int i;
    byte b;
    // Line count: start at 1, add 1 per LF, add 1 if the data does not end with LF, then subtract
    // 1. "a\nb" gives 1+1+1-1 = 2 and "a\nb\n" gives 1+2-1 = 2. An empty file gives a zero-length
    // lines array.
    int lineCount = 1;
    for (i = 0; i < contentsLength; ++i)
    {
     if ((b = textData[i]) == 10)
     {
      lineCount += 1;
     }
    }
    // a last line without a line break is a line too
    if (contentsLength > 0 && textData[contentsLength - 1] != 10)
    {
     lineCount += 1;
    }
    lineCount -= 1;
    lines = new String[lineCount];
    // Two slots of slack hold the start and length of the part after the last LF, even when that
    // part lies past lines.length.
    int linePos[] = new int[lineCount + 2];
    int lineLength[] = new int[lineCount + 2];
    linePos[0] = 0;
    lineCount = 0;
    byte lastB = 0;
    for (i = 0; i < contentsLength; ++i)
    {
     // Each LF marks the start of the next line at i + 1; the stored length leaves out the LF and
     // a CR just before it. For "ab\r\ncd" the LF at 3 gives a length of 3 - 0 - 1 = 2 and a next
     // start of 4.
     if ((b = textData[i]) == 10)
     {
      linePos[lineCount + 1] = i + 1;
      if (lastB == 13)
      {
       lineLength[lineCount] = i - linePos[lineCount] - 1;
      }
      else
      {
       lineLength[lineCount] = i - linePos[lineCount];
      }
      ++lineCount;
     }
     lastB = b;
    }
    // The bytes after the last LF; for data ending in LF this is 0, stored at index lines.length,
    // which the copy loop below does not read.
    lineLength[lineCount] = contentsLength - linePos[lineCount];
    try
    {
     for (i = 0; i < lines.length; ++i)
     {
      try
      {
       lines[i] = new String(textData, linePos[i], lineLength[i]);
      }
      catch (NoSuchMethodError e)
      {
       lines[i] = new String(textData, 0, linePos[i], lineLength[i]);
      }
     }
    }
    catch (StringIndexOutOfBoundsException e)
    {
     // A bad offset drops all lines, so configure leaves hasText false.
     lines = null;
    }
   }
  }
 }

 /**
  * Draws the single-line text either straight, optionally bouncing, or bent along a sine wave,
  * then moves it left for the next frame.
  */
 public void drawScrollingText(Graphics g)
 {
  g.setFont(font);
  // calculate text y position
  if (amplitude == 0)
  {
   // A zero amplitude keeps the baseline fixed at baseY.
   textY = baseY;
  }
  else
  {
   /* Move text in a sine wave: Increase/decrease the angle variable by the
    defined amount. */
   angle = angle + angleStep;
   /* Lift the text by the absolute sine of the angle, scaled by the amplitude. */
   textY = baseY - (int) Math.abs(amplitude * Math.sin((angle / 90.0) * Math.PI));
  }
  // The curve works in three steps: the background under the wave is copied column by column into
  // a strip below the visible area, the text is drawn straight into that strip, and every column
  // is copied back to its wave height.
  if (curveAmplitude != 0)
  {
   // move each column of the wave into the text strip
   for (int x = 0; x < areaWidth; ++x)
   {
    // Same index in both tables, so each column returns to the height it was taken from.
    int y1 = curveOffsetsUp[scrollIndex + x];
    g.copyArea(x, y1, 1, bufferHeight, 0, textBaseY - y1);
   }
   // draw text
   if (shadowEnabled)
   {
    g.setColor(shadowColor);
    // Baseline fontHeight below the top of the strip, so ascenders stay inside it.
    g.drawString(text, textX + 1, textBaseY + fontHeight + 1);
   }
   g.setColor(textColor);
   g.drawString(text, textX, textBaseY + fontHeight);
   // move each column of the strip back onto the wave
   for (int x = 0; x < areaWidth; ++x)
   {
    // The offset is the wave top minus textBaseY, negative here, which moves the column back up
    // into view.
    g.copyArea(x, textBaseY, 1, bufferHeightMinus1, 0, curveOffsetsDown[scrollIndex + x]);
   }
   // continue at this position next time
   scrollIndex -= curveStep;
   if (scrollIndex < 0)
   {
    // Wrapping by 360 keeps scrollIndex + x inside the areaWidth + 360 tables.
    scrollIndex += 360;
   }
  }
  else
  {
   // shadow text: draw the shadow before the colored text
   if (shadowEnabled)
   {
    g.setColor(shadowColor);
    g.drawString(text, textX + 1, textY + 1);
   }
   // draw text
   g.setColor(textColor);
   g.drawString(text, textX, textY);
  }
  textX -= scrollSpeed;
  if (textX < -textWidth)
  {
   // With textWidth 200 the reset happens once textX is below -200, that is, when the whole text
   // has passed the left edge; it re-enters from the right edge.
   textX = areaWidth;
  }
 }

 /**
  * Reacts only to the overlay image, and only when the flags are exactly FRAMEBITS; returning true
  * keeps updates coming for every image.
  */
 public boolean imageUpdate(Image img, int flags, int x, int y, int w, int h)
 {
  if (img == image)
  {
   if (flags == FRAMEBITS)
   {
    imageDone = true;
   }
   return true;
  }
  return true;
 }

 /**
  * Reads every parameter, checks registration, loads images and text, builds the tables and the
  * palette, and finally creates the buffer; the order matters because the buffer size depends on
  * what configure sets.
  */
 public void init()
 {
  // No layout manager, so the applet keeps its own drawing area.
  setLayout(null);
  addNotify();
  statusMessage = getParameter(decodeString(""));
  // save applet size
  appletWidth3 = size().width;
  appletHeight3 = size().height;
  Dimension d = size();
  appletWidth = d.width;
  // The curved-text strip starts at this row, just below the visible area.
  textBaseY = d.height;
  fullWidth = d.width;
  fullHeight = d.height;
  appletWidth2 = fullWidth / 2;
  appletHeight2 = fullHeight / 2;
  // check registration
  String registrationCode = getParameter(decodeString(""));
  // A registration parameter is required; a missing one, or one without the expected prefix, sends
  // init into halt.
  if (registrationCode != null)
  {
   if (!registrationCode.startsWith(decodeString("")))
   {
    halt();
   }
  }
  else
  {
   halt();
  }
  String protocol = null;
  // Under a restrictive security manager the protocol and host fall back to fixed values instead
  // of failing.
  try
  {
   protocol = getDocumentBase().getProtocol();
  }
  catch (SecurityException se)
  {
   protocol = decodeString("");
  }
  String host = null;
  try
  {
   host = getDocumentBase().getHost();
  }
  catch (SecurityException e)
  {
   host = "";
  }
  // Certain protocols, an empty host and certain host names count as verified without any further
  // check.
  if (protocol.equalsIgnoreCase(decodeString(""))
      || host.length() == 0
      || host.equalsIgnoreCase(decodeString(""))
      || host.equals(decodeString("")))
  {
   verified = true;
  }
  else
  {
   // The same four-character prefix is removed from the page host here and from each decoded host
   // below, so both are compared without it.
   if (host.startsWith(decodeString("")))
   {
    host = host.substring(4);
   }
   String hostSum = null;
   hostSum = getParameter(decodeString(""));
   // check if we have a registration membership
   if (hostSum != null && !hostSum.equals("") && hostSum.length() > 10)
   {
    int verifyDelimPos[] = null;
    String verifyDelimStr[] = null;
    int verifyDelimCount = 1;
    int verifyDelimPosSrc = 0;
    try
    {
     int i = 0;
     // n plus signs give n + 1 entries.
     for (; i < hostSum.length(); ++i)
     {
      if (hostSum.charAt(i) == '+')
      {
       ++verifyDelimCount;
      }
     }
    }
    catch (StringIndexOutOfBoundsException e)
    {
     /* ignore */
    }
    verifyDelimPos = new int[verifyDelimCount];
    // verifyDelimPos holds the end of each entry: for "AAAAA+BBBBB" it is [5, 11], so the entries
    // become [0,5) and [6,11).
    if (verifyDelimCount == 1)
    {
     verifyDelimPos[0] = hostSum.length();
    }
    else
    {
     try
     {
      int i = 0;
      for (; i < hostSum.length(); ++i)
      {
       if (hostSum.charAt(i) == '+')
       {
        verifyDelimPos[verifyDelimPosSrc] = i;
        ++verifyDelimPosSrc;
       }
      }
     }
     catch (StringIndexOutOfBoundsException e)
     {
      /* ignore */
     }
     verifyDelimPos[verifyDelimPosSrc] = hostSum.length();
    }
    verifyDelimPosSrc = 0;
    verifyDelimStr = new String[verifyDelimCount];
    for (int i = 0; i < verifyDelimCount; ++i)
    {
     try
     {
      verifyDelimStr[i] = hostSum.substring(verifyDelimPosSrc, verifyDelimPos[i]);
     }
     catch (StringIndexOutOfBoundsException e)
     {
      /* ignore */
     }
     verifyDelimPosSrc = verifyDelimPos[i] + 1;
    }
    // we have an array of encrypted strings
    for (int i = 0; i < verifyDelimCount; ++i)
    {
     // In each entry the last eight characters are a checksum and the rest is an encoded host
     // name.
     int verifyHostLength = verifyDelimStr[i].length() - 8;
     byte host0[] = new byte[verifyHostLength];
     byte hostVerifySum[] = new byte[8];
     verifyDelimStr[i].getBytes(0, verifyHostLength, host0, 0);
     verifyDelimStr[i].getBytes(verifyHostLength, verifyHostLength + 8, hostVerifySum, 0);
     // decrypt
     int rotationKey = verifyHostLength % 7;
     int rotationStepKey = verifyHostLength % 3;
     int j = 0;
     byte b;
     for (; j < verifyHostLength; ++j)
     {
      if ((b = host0[j]) >= 0x30 && b <= 0x39)
      {
       host0[j] = shiftByte(b, rotationKey, 0x30, 0x39);
      }
      else
      {
       if (b >= 0x41 && b <= 0x5a)
       {
        host0[j] = shiftByte(b, rotationKey, 0x41, 0x5a);
       }
       else
       {
        if (b >= 0x61 && b <= 0x7a)
        {
         host0[j] = shiftByte(b, rotationKey, 0x61, 0x7a);
        }
        else
        {
         if (b == 0x2d)
         {
          host0[j] = 0x2e;
         }
         else
         {
          if (b == 0x2e)
          {
           host0[j] = 0x2d;
          }
         }
        }
       }
      }
      rotationKey += rotationStepKey;
      if (rotationKey > 7)
      {
       rotationKey = 1;
      }
     }
     int hostVerifySum0;
     hostVerifySum0 = 0;
     int hostVerifySum1;
     hostVerifySum1 = 0;
     // decode the stored checksum digits
     for (j = 0; j < 4; ++j)
     {
      hostVerifySum[j] = (byte) (hostVerifySum[j] - 0x34);
     }
     for (j = 4; j < 8; ++j)
     {
      hostVerifySum[j] = (byte) (hostVerifySum[j] - 0x37);
     }
     // sum the even and the odd bytes of the decrypted host
     for (j = 0; j < verifyHostLength; j += 2)
     {
      hostVerifySum0 += host0[j];
     }
     for (j = 1; j < verifyHostLength; j += 2)
     {
      hostVerifySum1 += host0[j];
     }
     String hostVerifySumStr0 = String.valueOf(hostVerifySum0);
     String hostVerifySumStr1 = String.valueOf(hostVerifySum1);
     // pad checksums to four digits
     while (hostVerifySumStr0.length() < 4)
     {
      hostVerifySumStr0 = new StringBuffer("").append(hostVerifySumStr0).toString();
     }
     while (hostVerifySumStr1.length() < 4)
     {
      hostVerifySumStr1 = new StringBuffer("").append(hostVerifySumStr1).toString();
     }
     byte hostVerifySum00[] = new byte[8];
     hostVerifySumStr0.getBytes(0, 4, hostVerifySum00, 0);
     hostVerifySumStr1.getBytes(0, 4, hostVerifySum00, 4);
     // do the computed checksums match the stored ones?
     if (new String(hostVerifySum00, 0).equals(new String(hostVerifySum, 0)))
     {
      String hostFull = new String(host0, 0);
      String hostPartial = null;
      if (hostFull.startsWith(decodeString("")))
      {
       hostPartial = hostFull.substring(4);
      }
      else
      {
       hostPartial = hostFull;
      }
      if (host.equalsIgnoreCase(hostPartial))
      {
       verified = true;
      }
     }
    }
   }
  }
  // uri handling
  String linkUrl = getParameter(decodeString(""));
  if (linkUrl != null && !linkUrl.equalsIgnoreCase(""))
  {
   try
   {
    link = new URL(getDocumentBase(), linkUrl);
   }
   catch (MalformedURLException e)
   {
    link = null;
   }
  }
  String param = getParameter(decodeString(""));
  if (decodeString("").equalsIgnoreCase(param))
  {
   openInNewWindow = true;
  }
  Container applet_parent = null;
  // Walks up the parents until it reaches a Frame; the applet must sit inside one, because the
  // walk has no other way to stop.
  for (applet_parent = getParent(); !(applet_parent instanceof Frame); applet_parent = applet_parent.getParent())
  {
   /* empty */
  }
  frame = (Frame) applet_parent;
  // show the wait cursor while loading
  frame.setCursor(Frame.WAIT_CURSOR);
  String imageUrl = getParameter(decodeString(""));
  if (imageUrl != null && !imageUrl.equalsIgnoreCase(""))
  {
   // The position parameters are read only after the overlay image has loaded.
   image = loadImage(imageUrl);
   if (image != null)
   {
    String imageXPos = getParameter(decodeString(""));
    if (imageXPos == null)
    {
     imageXPos = "";
    }
    imageX = Integer.valueOf(imageXPos).intValue();
    String imageYPos = getParameter(decodeString(""));
    if (imageYPos == null)
    {
     imageYPos = "";
    }
    imageY = Integer.valueOf(imageYPos).intValue();
   }
  }
  String backgroundUrl = getParameter(decodeString(""));
  if (backgroundUrl != null && !backgroundUrl.equalsIgnoreCase(""))
  {
   useImage = true;
   backgroundImage = loadImage(backgroundUrl);
   if (backgroundImage == null)
   {
    useImage = false;
   }
  }
  else
  {
   useImage = false;
  }
  String stringVal;
  // text layer order
  stringVal = getParameter(decodeString(""));
  // Flag parameters are compared without regard to case; a missing parameter gives null, which
  // equalsIgnoreCase treats as no match.
  if (decodeString("").equalsIgnoreCase(stringVal))
  {
   textBeforeLayer = true;
  }
  else
  {
   textBeforeLayer = false;
  }
  // tree style: mixed line widths
  stringVal = getParameter(decodeString(""));
  if (decodeString("").equalsIgnoreCase(stringVal))
  {
   angleMode = true;
  }
  else
  {
   angleMode = false;
  }
  stringVal = getParameter(decodeString(""));
  if (decodeString("").equalsIgnoreCase(stringVal))
  {
   cycleUp = true;
  }
  else
  {
   cycleUp = false;
  }
  stringVal = getParameter(decodeString(""));
  if (decodeString("").equalsIgnoreCase(stringVal))
  {
   alternateStyle = true;
  }
  else
  {
   alternateStyle = false;
  }
  // tree style: levels per line width in mixed mode
  stringVal = getParameter(decodeString(""));
  // A numeric parameter that is missing or unparseable leaves the field at its default value.
  try
  {
   if (stringVal != null)
   {
    textSteps = Integer.parseInt(stringVal);
   }
  }
  catch (Exception e)
  {
   /* ignore */
  }
  // tree style: levels
  stringVal = getParameter(decodeString(""));
  try
  {
   if (stringVal != null)
   {
    levels = Integer.parseInt(stringVal);
   }
  }
  catch (Exception e)
  {
   /* ignore */
  }
  // tree style: branches
  stringVal = getParameter(decodeString(""));
  try
  {
   if (stringVal != null)
   {
    branches = Integer.parseInt(stringVal);
   }
  }
  catch (Exception e)
  {
   /* ignore */
  }
  // tree style: phase step
  stringVal = getParameter(decodeString(""));
  try
  {
   if (stringVal != null)
   {
    phaseStep = Integer.parseInt(stringVal);
   }
  }
  catch (Exception e)
  {
   /* ignore */
  }
  // tree style: time offset = animation speed
  stringVal = getParameter(decodeString(""));
  try
  {
   if (stringVal != null)
   {
    speed = Integer.parseInt(stringVal);
   }
  }
  catch (Exception e)
  {
   /* ignore */
  }
  // tree style: rotation step
  stringVal = getParameter(decodeString(""));
  try
  {
   if (stringVal != null)
   {
    rotationStep = Integer.parseInt(stringVal);
   }
  }
  catch (Exception e)
  {
   /* ignore */
  }
  // tree style: decay
  stringVal = getParameter(decodeString(""));
  try
  {
   if (stringVal != null)
   {
    decay = (float) Double.valueOf(stringVal).doubleValue();
   }
  }
  catch (Exception e)
  {
   /* ignore */
  }
  // tree style: initial scale
  stringVal = getParameter(decodeString(""));
  try
  {
   if (stringVal != null)
   {
    initialScale = Integer.parseInt(stringVal);
   }
  }
  catch (Exception e)
  {
   /* ignore */
  }
  // tree style: style mode
  stringVal = getParameter(decodeString(""));
  try
  {
   if (stringVal != null)
   {
    styleMode = Integer.parseInt(stringVal);
   }
  }
  catch (Exception e)
  {
   /* ignore */
  }
  // tree presets
  points = new int[(int) (Math.pow(2, levels) * 2.0 * branches)];
  ptsX = new float[(int) (Math.pow(2, levels) * 2.0 * branches)];
  ptsY = new float[(int) (Math.pow(2, levels) * 2.0 * branches)];
  sinTable = new float[512];
  cosTable = new float[512];
  int i = 0;
  for (; i < 512; ++i)
  {
   // Index i stands for i/512 of a full turn: entry 128 is a quarter turn.
   sinTable[i] = (float) Math.sin((i * 2.0D * Math.PI) / 512.0);
   cosTable[i] = (float) Math.cos((i * 2.0D * Math.PI) / 512.0);
  }
  // Start, end and background components, each read as a decimal string from its own parameter.
  String backgroundColorRedPalX, backgroundColorGreenPalX, backgroundColorBluePalX, startColorRedPDRAX;
  String startColorGreenPDRAX, startColorBluePDRAX, endColorRedPDRAX, endColorGreenPDRAX,
      endColorBluePDRAX;
  int backgroundColorRedPal, backgroundColorGreenPal,
      backgroundColorBluePal, startColorRedPDRA, startColorGreenPDRA, startColorBluePDRA, endColorRedPDRA,
      endColorGreenPDRA, endColorBluePDRA;
  // background color
  backgroundColorRedPalX = getParameter(decodeString(""));
  backgroundColorGreenPalX = getParameter(decodeString(""));
  backgroundColorBluePalX = getParameter(decodeString(""));
  // palette color toward the last level
  startColorRedPDRAX = getParameter(decodeString(""));
  startColorGreenPDRAX = getParameter(decodeString(""));
  startColorBluePDRAX = getParameter(decodeString(""));
  // palette color at the first level
  endColorRedPDRAX = getParameter(decodeString(""));
  endColorGreenPDRAX = getParameter(decodeString(""));
  endColorBluePDRAX = getParameter(decodeString(""));
  // convert strings to ints
  backgroundColorRedPal = Integer.valueOf(backgroundColorRedPalX).intValue();
  backgroundColorGreenPal = Integer.valueOf(backgroundColorGreenPalX).intValue();
  backgroundColorBluePal = Integer.valueOf(backgroundColorBluePalX).intValue();
  startColorRedPDRA = Integer.valueOf(startColorRedPDRAX).intValue();
  startColorGreenPDRA = Integer.valueOf(startColorGreenPDRAX).intValue();
  startColorBluePDRA = Integer.valueOf(startColorBluePDRAX).intValue();
  endColorRedPDRA = Integer.valueOf(endColorRedPDRAX).intValue();
  endColorGreenPDRA = Integer.valueOf(endColorGreenPDRAX).intValue();
  endColorBluePDRA = Integer.valueOf(endColorBluePDRAX).intValue();
  // clamp colors
  if (backgroundColorRedPal > 0xff)
  {
   backgroundColorRedPal = 0xff;
  }
  else
  {
   if (backgroundColorRedPal < 0)
   {
    backgroundColorRedPal = 0;
   }
  }
  if (backgroundColorGreenPal > 0xff)
  {
   backgroundColorGreenPal = 0xff;
  }
  else
  {
   if (backgroundColorGreenPal < 0)
   {
    backgroundColorGreenPal = 0;
   }
  }
  if (backgroundColorBluePal > 0xff)
  {
   backgroundColorBluePal = 0xff;
  }
  else
  {
   if (backgroundColorBluePal < 0)
   {
    backgroundColorBluePal = 0;
   }
  }
  // save background color
  background = new Color(backgroundColorRedPal, backgroundColorGreenPal, backgroundColorBluePal);
  // get palette colors
  palette = new Color[levels];
  // Blends from the end colour at level 0 toward the start colour: with 6 levels step is 42.5, so
  // level 0 gets end * 255/256 and level 5 gets start * 212.5/256 + end * 42.5/256; the last level
  // never reaches the full start colour.
  float step = 255.0F / levels;
  i = 0;
  for (; i < levels; ++i)
  {
   float r0Step = step * i;
   float r1Step = 255.0F - r0Step;
   palette[i] = new Color(
       (int) (startColorRedPDRA * r0Step / 256.0F + endColorRedPDRA * r1Step / 256.0F),
       (int) (startColorGreenPDRA * r0Step / 256.0F + endColorGreenPDRA * r1Step / 256.0F),
       (int) (startColorBluePDRA * r0Step / 256.0F + endColorBluePDRA * r1Step / 256.0F)
   );
  }
  // slowdown
  gcIntervalText = getParameter(decodeString(""));
  sleepText = getParameter(decodeString(""));
  // The priority is parsed from the second parameter, kept in sleepText, before sleepText is
  // reused for the sleep delay.
  gcInterval = Integer.valueOf(gcIntervalText).intValue();
  threadPriority = Integer.valueOf(sleepText).intValue();
  sleepText = null;
  sleepText = getParameter(decodeString(""));
  sleepMillis = Integer.valueOf(sleepText).intValue();
  if (gcInterval < 0)
  {
   gcInterval = 0;
  }
  // Clamped to 1..10, the range that Thread.setPriority accepts.
  if (threadPriority > 10)
  {
   threadPriority = 10;
  }
  else
  {
   if (threadPriority < 1)
   {
    threadPriority = 1;
   }
  }
  // setup
  configure();
  // make the buffer taller when the text follows a curve
  if (curveAmplitude != 0)
  {
   // The extra bufferHeight rows hold the off-screen strip for curved text.
   bufferImage = createImage(appletWidth3, appletHeight3 + bufferHeight);
  }
  else
  {
   bufferImage = createImage(appletWidth3, appletHeight3);
  }
  bufferGraphics = bufferImage.getGraphics();
  // prepare the popup shown by mouseDown when unregistered
  if (!verified)
  {
   // The popup is built hidden from the applet context and a label, and is shown only by
   // mouseDown.
   Label verifyLabel = new Label(decodeString(""));
   popup = new Lware(getAppletContext(), verifyLabel);
   popup.setTitle(decodeString(""));
   popup.hide();
  }
 }

 /**
  * Draws each node with a line to both of its children. Because indexB always equals 2 * indexA +
  * 1, node k keeps its children at 2k+1 and 2k+2, as in a binary heap; a pass covers branches *
  * 2^i consecutive nodes, so with branches 3 the first pass handles nodes 0, 1 and 2, two of which
  * it has just created.
  */
 void drawTree()
 {
  int levels = this.levels;
  Color levelColors[] = palette;
  float xCoords[] = ptsX;
  float yCoords[] = ptsY;
  int angles[] = points;
  float sines[] = sinTable;
  float cosines[] = cosTable;
  float decay = this.decay;
  int indexA = 0;
  int indexB = 1;
  int segmentCount = branches;
  float height = initialScale;
  xCoords[0] = appletWidth2;
  yCoords[0] = appletHeight2;
  for (int i = 0; i < levels; ++i)
  {
   bufferGraphics.setColor(levelColors[i]);
   for (int j = 0; j < segmentCount; ++j)
   {
    float x0 = xCoords[indexA];
    float y0 = yCoords[indexA];
    int x0Int = (int) x0;
    int y0Int = (int) y0;
    // phase is added to every node, so the whole tree turns together; the sum is masked only when
    // it is used as an index.
    int indexAnglesA = angles[indexA++] + phase;
    int angleIndex;
    float x1, y1, x2, y2;
    // The first child subtracts timeOffset and the second child does not, so the angle between the
    // two grows by speed every frame.
    angles[indexB] = angleIndex = (indexAnglesA - timeOffset) & 511;
    // x uses sine and y uses cosine, so angle 0 points straight down the screen.
    xCoords[indexB] = x1 = (sines[angleIndex] * height) + x0;
    yCoords[indexB++] = y1 = (cosines[angleIndex] * height) + y0;
    bufferGraphics.drawLine((int) x1, (int) y1, x0Int, y0Int);
    angles[indexB] = angleIndex = indexAnglesA & 511;
    xCoords[indexB] = x2 = (sines[angleIndex] * height) + x0;
    yCoords[indexB++] = y2 = (cosines[angleIndex] * height) + y0;
    bufferGraphics.drawLine((int) x2, (int) y2, x0Int, y0Int);
   }
   // Twice as many nodes, each line shorter by the decay factor, for the next pass.
   segmentCount <<= 1;
   height = height * decay;
  }
  /* advance the animation */
  phase += phaseStep;
  timeOffset += speed;
  // The base angle is never masked here; it is masked when read as an index.
  points[0] += rotationStep;
 }

 /**
  * Like drawTree, but each line is drawn twice, the second ending one pixel lower-right, to make
  * it thicker.
  */
 void drawTreeDouble()
 {
  int levels = this.levels;
  Color levelColors[] = palette;
  float xCoords[] = ptsX;
  float yCoords[] = ptsY;
  int angles[] = points;
  float sines[] = sinTable;
  float cosines[] = cosTable;
  float decay = this.decay;
  int indexA = 0;
  int indexB = 1;
  int segmentCount = branches;
  float height = initialScale;
  xCoords[0] = appletWidth2;
  yCoords[0] = appletHeight2;
  for (int i = 0; i < levels; ++i)
  {
   bufferGraphics.setColor(levelColors[i]);
   for (int j = 0; j < segmentCount; ++j)
   {
    float x0 = xCoords[indexA];
    float y0 = yCoords[indexA];
    int x0Int = (int) x0;
    int y0Int = (int) y0;
    int indexAnglesA = angles[indexA++] + phase;
    int angleIndex;
    float x1, y1, x2, y2;
    angles[indexB] = angleIndex = (indexAnglesA - timeOffset) & 511;
    xCoords[indexB] = x1 = (sines[angleIndex] * height) + x0;
    yCoords[indexB++] = y1 = (cosines[angleIndex] * height) + y0;
    int x1Int = (int) x1;
    int y1Int = (int) y1;
    // The post-increments carry over to the second child, so its two lines end one and two pixels
    // lower-right of the parent.
    bufferGraphics.drawLine(x1Int, y1Int, x0Int++, y0Int++);
    bufferGraphics.drawLine(x1Int, y1Int, x0Int, y0Int);
    angles[indexB] = angleIndex = indexAnglesA & 511;
    xCoords[indexB] = x2 = (sines[angleIndex] * height) + x0;
    yCoords[indexB++] = y2 = (cosines[angleIndex] * height) + y0;
    int x2Int = (int) x2;
    int y2Int = (int) y2;
    bufferGraphics.drawLine(x2Int, y2Int, x0Int++, y0Int++);
    bufferGraphics.drawLine(x2Int, y2Int, x0Int, y0Int);
   }
   segmentCount <<= 1;
   height = height * decay;
  }
  /* advance the animation */
  phase += phaseStep;
  timeOffset += speed;
  angles[0] += rotationStep;
 }

 /**
  * Like drawTreeDouble but with a line only to the first child; the second child's subtree is
  * still laid out from its stored position and drawn in later passes.
  */
 void drawTreeSparse()
 {
  int levels = this.levels;
  Color levelColors[] = palette;
  float xCoords[] = ptsX;
  float yCoords[] = ptsY;
  int angles[] = points;
  float sines[] = sinTable;
  float cosines[] = cosTable;
  float decay = this.decay;
  int indexA = 0;
  int indexB = 1;
  int segmentCount = branches;
  float height = initialScale;
  xCoords[0] = appletWidth2;
  yCoords[0] = appletHeight2;
  for (int i = 0; i < levels; ++i)
  {
   bufferGraphics.setColor(levelColors[i]);
   for (int j = 0; j < segmentCount; ++j)
   {
    float x0 = xCoords[indexA];
    float y0 = yCoords[indexA];
    int x0Int = (int) x0;
    int y0Int = (int) y0;
    int indexAnglesA = angles[indexA++] + phase;
    int angleIndex;
    float x1, y1;
    angles[indexB] = angleIndex = (indexAnglesA - timeOffset) & 511;
    xCoords[indexB] = x1 = (sines[angleIndex] * height) + x0;
    yCoords[indexB++] = y1 = (cosines[angleIndex] * height) + y0;
    int x1Int = (int) x1;
    int y1Int = (int) y1;
    bufferGraphics.drawLine(x1Int, y1Int, x0Int++, y0Int++);
    bufferGraphics.drawLine(x1Int, y1Int, x0Int, y0Int);
    /* the second child is computed but not drawn */
    angles[indexB] = angleIndex = indexAnglesA & 511;
    xCoords[indexB] = (sines[angleIndex] * height) + x0;
    yCoords[indexB++] = (cosines[angleIndex] * height) + y0;
   }
   segmentCount <<= 1;
   height = height * decay;
  }
  /* advance the animation */
  phase += phaseStep;
  timeOffset += speed;
  angles[0] += rotationStep;
 }

 /**
  * Three lines per child, ending at the parent and at one pixel diagonally on each side of it, for
  * a thicker look.
  */
 void drawTreeThick()
 {
  int levels = this.levels;
  Color levelColors[] = palette;
  float xCoords[] = ptsX;
  float yCoords[] = ptsY;
  int angles[] = points;
  float sines[] = sinTable;
  float cosines[] = cosTable;
  float decay = this.decay;
  int indexA = 0;
  int indexB = 1;
  int segmentCount = branches;
  float height = initialScale;
  xCoords[0] = appletWidth2;
  yCoords[0] = appletHeight2;
  for (int i = 0; i < levels; ++i)
  {
   bufferGraphics.setColor(levelColors[i]);
   for (int j = 0; j < segmentCount; ++j)
   {
    float x0 = xCoords[indexA];
    float y0 = yCoords[indexA];
    int x0Int = (int) x0;
    int y0Int = (int) y0;
    int indexAnglesA = angles[indexA++] + phase;
    int angleIndex;
    float x1, y1, x2, y2;
    angles[indexB] = angleIndex = (indexAnglesA - timeOffset) & 511;
    xCoords[indexB] = x1 = (sines[angleIndex] * height) + x0;
    yCoords[indexB++] = y1 = (cosines[angleIndex] * height) + y0;
    int x1Int = (int) x1;
    int y1Int = (int) y1;
    bufferGraphics.drawLine(x1Int, y1Int, x0Int, y0Int);
    bufferGraphics.drawLine(x1Int, y1Int, x0Int + 1, y0Int + 1);
    bufferGraphics.drawLine(x1Int, y1Int, x0Int - 1, y0Int - 1);
    angles[indexB] = angleIndex = indexAnglesA & 511;
    xCoords[indexB] = x2 = (sines[angleIndex] * height) + x0;
    yCoords[indexB++] = y2 = (cosines[angleIndex] * height) + y0;
    int x2Int = (int) x2;
    int y2Int = (int) y2;
    bufferGraphics.drawLine(x2Int, y2Int, x0Int, y0Int);
    bufferGraphics.drawLine(x2Int, y2Int, x0Int + 1, y0Int + 1);
    bufferGraphics.drawLine(x2Int, y2Int, x0Int - 1, y0Int - 1);
   }
   segmentCount <<= 1;
   height = height * decay;
  }
  /* advance the animation */
  phase += phaseStep;
  timeOffset += speed;
  angles[0] += rotationStep;
 }

 /**
  * The three-line style of drawTreeThick, drawn only to the first child of each node.
  */
 void drawTreeSparseThick()
 {
  int levels = this.levels;
  Color levelColors[] = palette;
  float xCoords[] = ptsX;
  float yCoords[] = ptsY;
  int angles[] = points;
  float sines[] = sinTable;
  float cosines[] = cosTable;
  float decay = this.decay;
  int indexA = 0;
  int indexB = 1;
  int segmentCount = branches;
  float height = initialScale;
  xCoords[0] = appletWidth2;
  yCoords[0] = appletHeight2;
  for (int i = 0; i < levels; ++i)
  {
   bufferGraphics.setColor(levelColors[i]);
   for (int j = 0; j < segmentCount; ++j)
   {
    float x0 = xCoords[indexA];
    float y0 = yCoords[indexA];
    int x0Int = (int) x0;
    int y0Int = (int) y0;
    int indexAnglesA = angles[indexA++] + phase;
    int angleIndex;
    float x1, y1;
    angles[indexB] = angleIndex = (indexAnglesA - timeOffset) & 511;
    xCoords[indexB] = x1 = (sines[angleIndex] * height) + x0;
    yCoords[indexB++] = y1 = (cosines[angleIndex] * height) + y0;
    int x1Int = (int) x1;
    int y1Int = (int) y1;
    bufferGraphics.drawLine(x1Int, y1Int, x0Int, y0Int);
    bufferGraphics.drawLine(x1Int, y1Int, x0Int + 1, y0Int + 1);
    bufferGraphics.drawLine(x1Int, y1Int, x0Int - 1, y0Int - 1);
    /* the second child is computed but not drawn */
    angles[indexB] = angleIndex = indexAnglesA & 511;
    xCoords[indexB] = (sines[angleIndex] * height) + x0;
    yCoords[indexB++] = (cosines[angleIndex] * height) + y0;
   }
   segmentCount <<= 1;
   height = height * decay;
  }
  /* advance the animation */
  phase += phaseStep;
  timeOffset += speed;
  angles[0] += rotationStep;
 }

 /**
  * Chooses one to four lines per child on each pass. With cycleUp, textSteps 2 and 6 levels,
  * passes 0-1 use one line, passes 2-3 two lines and passes 4-5 three lines.
  */
 void drawTreeMixed()
 {
  int levels = this.levels;
  Color levelColors[] = palette;
  float xCoords[] = ptsX;
  float yCoords[] = ptsY;
  int angles[] = points;
  float sines[] = sinTable;
  float cosines[] = cosTable;
  float decay = this.decay;
  counter = 0;
  int indexA = 0;
  int indexB = 1;
  int segmentCount = branches;
  float height = initialScale;
  xCoords[0] = appletWidth2;
  yCoords[0] = appletHeight2;
  /* line width: grows from thin or shrinks from thick every "textSteps" levels */
  int drawMode;
  if (cycleUp)
  {
   drawMode = 1;
  }
  else
  {
   drawMode = 4;
  }
  for (int i = 0; i < levels; ++i)
  {
   bufferGraphics.setColor(levelColors[i]);
   // Values of 1 or less draw a single line and values of 4 or more draw four, so the mode may
   // keep moving past either end without any range check.
   if (drawMode <= 1)
   {
    for (int j = 0; j < segmentCount; ++j)
    {
     float x0 = xCoords[indexA];
     float y0 = yCoords[indexA];
     int x0Int = (int) x0;
     int y0Int = (int) y0;
     int indexAnglesA = angles[indexA++] + phase;
     int angleIndex;
     float x1, y1, x2, y2;
     angles[indexB] = angleIndex = (indexAnglesA - timeOffset) & 511;
     xCoords[indexB] = x1 = (sines[angleIndex] * height) + x0;
     yCoords[indexB++] = y1 = (cosines[angleIndex] * height) + y0;
     bufferGraphics.drawLine((int) x1, (int) y1, x0Int, y0Int);
     angles[indexB] = angleIndex = indexAnglesA & 511;
     xCoords[indexB] = x2 = (sines[angleIndex] * height) + x0;
     yCoords[indexB++] = y2 = (cosines[angleIndex] * height) + y0;
     bufferGraphics.drawLine((int) x2, (int) y2, x0Int, y0Int);
    }
   }
   else if (drawMode == 2)
   {
    for (int j = 0; j < segmentCount; ++j)
    {
     float x0 = xCoords[indexA];
     float y0 = yCoords[indexA];
     int x0Int = (int) x0;
     int y0Int = (int) y0;
     int indexAnglesA = angles[indexA++] + phase;
     int angleIndex;
     float x1, y1, x2, y2;
     angles[indexB] = angleIndex = (indexAnglesA - timeOffset) & 511;
     xCoords[indexB] = x1 = (sines[angleIndex] * height) + x0;
     yCoords[indexB++] = y1 = (cosines[angleIndex] * height) + y0;
     int x1Int = (int) x1;
     int y1Int = (int) y1;
     bufferGraphics.drawLine(x1Int, y1Int, x0Int++, y0Int++);
     bufferGraphics.drawLine(x1Int, y1Int, x0Int, y0Int);
     angles[indexB] = angleIndex = indexAnglesA & 511;
     xCoords[indexB] = x2 = (sines[angleIndex] * height) + x0;
     yCoords[indexB++] = y2 = (cosines[angleIndex] * height) + y0;
     int x2Int = (int) x2;
     int y2Int = (int) y2;
     bufferGraphics.drawLine(x2Int, y2Int, x0Int++, y0Int++);
     bufferGraphics.drawLine(x2Int, y2Int, x0Int, y0Int);
    }
   }
   else if (drawMode == 3)
   {
    for (int j = 0; j < segmentCount; ++j)
    {
     float x0 = xCoords[indexA];
     float y0 = yCoords[indexA];
     int x0Int = (int) x0;
     int y0Int = (int) y0;
     int indexAnglesA = angles[indexA++] + phase;
     int angleIndex;
     float x1, y1, x2, y2;
     angles[indexB] = angleIndex = (indexAnglesA - timeOffset) & 511;
     xCoords[indexB] = x1 = (sines[angleIndex] * height) + x0;
     yCoords[indexB++] = y1 = (cosines[angleIndex] * height) + y0;
     int x1Int = (int) x1;
     int y1Int = (int) y1;
     bufferGraphics.drawLine(x1Int, y1Int, x0Int, y0Int);
     // Unlike drawTreeThick, the middle line is shifted at both ends, making a parallel stroke.
     bufferGraphics.drawLine(x1Int + 1, y1Int + 1, x0Int + 1, y0Int + 1);
     bufferGraphics.drawLine(x1Int, y1Int, x0Int - 1, y0Int - 1);
     angles[indexB] = angleIndex = indexAnglesA & 511;
     xCoords[indexB] = x2 = (sines[angleIndex] * height) + x0;
     yCoords[indexB++] = y2 = (cosines[angleIndex] * height) + y0;
     int x2Int = (int) x2;
     int y2Int = (int) y2;
     bufferGraphics.drawLine(x2Int, y2Int, x0Int, y0Int);
     bufferGraphics.drawLine(x2Int + 1, y2Int + 1, x0Int + 1, y0Int + 1);
     bufferGraphics.drawLine(x2Int, y2Int, x0Int - 1, y0Int - 1);
    }
   }
   else if (drawMode >= 4)
   {
    for (int j = 0; j < segmentCount; ++j)
    {
     float x0 = xCoords[indexA];
     float y0 = yCoords[indexA];
     int x0Int = (int) x0;
     int y0Int = (int) y0;
     int indexAnglesA = angles[indexA++] + phase;
     int angleIndex;
     float x1, y1, x2, y2;
     angles[indexB] = angleIndex = (indexAnglesA - timeOffset) & 511;
     xCoords[indexB] = x1 = (sines[angleIndex] * height) + x0;
     yCoords[indexB++] = y1 = (cosines[angleIndex] * height) + y0;
     int x1Int = (int) x1;
     int y1Int = (int) y1;
     bufferGraphics.drawLine(x1Int, y1Int, x0Int, y0Int);
     bufferGraphics.drawLine(x1Int + 1, y1Int + 1, x0Int + 1, y0Int + 1);
     bufferGraphics.drawLine(x1Int - 1, y1Int - 1, x0Int - 1, y0Int - 1);
     bufferGraphics.drawLine(x1Int, y1Int, x0Int - 2, y0Int - 2);
     angles[indexB] = angleIndex = indexAnglesA & 511;
     xCoords[indexB] = x2 = (sines[angleIndex] * height) + x0;
     yCoords[indexB++] = y2 = (cosines[angleIndex] * height) + y0;
     int x2Int = (int) x2;
     int y2Int = (int) y2;
     bufferGraphics.drawLine(x2Int, y2Int, x0Int, y0Int);
     bufferGraphics.drawLine(x2Int + 1, y2Int + 1, x0Int + 1, y0Int + 1);
     bufferGraphics.drawLine(x2Int - 1, y2Int - 1, x0Int - 1, y0Int - 1);
     bufferGraphics.drawLine(x2Int, y2Int, x0Int - 2, y0Int - 2);
    }
   }
   ++counter;
   // With textSteps 0 the counter test passes on every pass, so the thickness changes after every
   // pass.
   if (counter >= textSteps)
   {
    counter = 0;
    if (cycleUp)
    {
     ++drawMode;
    }
    else
    {
     --drawMode;
    }
   }
   segmentCount <<= 1;
   height = height * decay;
  }
  /* advance the animation */
  phase += phaseStep;
  timeOffset += speed;
  angles[0] += rotationStep;
 }

 /**
  * The per-pass thickness changes of drawTreeMixed, with a line only to the first child of each
  * node.
  */
 void drawTreeMixedSparse()
 {
  int levels = this.levels;
  Color levelColors[] = palette;
  float xCoords[] = ptsX;
  float yCoords[] = ptsY;
  int angles[] = points;
  float sines[] = sinTable;
  float cosines[] = cosTable;
  float decay = this.decay;
  counter = 0;
  int indexA = 0;
  int indexB = 1;
  int segmentCount = branches;
  float height = initialScale;
  xCoords[0] = appletWidth2;
  yCoords[0] = appletHeight2;
  /* line width: grows from thin or shrinks from thick every "textSteps" levels */
  int drawMode;
  if (cycleUp)
  {
   drawMode = 1;
  }
  else
  {
   drawMode = 4;
  }
  for (int i = 0; i < levels; ++i)
  {
   bufferGraphics.setColor(levelColors[i]);
   if (drawMode <= 1)
   {
    for (int j = 0; j < segmentCount; ++j)
    {
     float x0 = xCoords[indexA];
     float y0 = yCoords[indexA];
     int x0Int = (int) x0;
     int y0Int = (int) y0;
     int indexAnglesA = angles[indexA++] + phase;
     int angleIndex;
     float x1, y1;
     angles[indexB] = angleIndex = (indexAnglesA - timeOffset) & 511;
     xCoords[indexB] = x1 = (sines[angleIndex] * height) + x0;
     yCoords[indexB++] = y1 = (cosines[angleIndex] * height) + y0;
     bufferGraphics.drawLine((int) x1, (int) y1, x0Int, y0Int);
     angles[indexB] = angleIndex = indexAnglesA & 511;
     xCoords[indexB] = (sines[angleIndex] * height) + x0;
     yCoords[indexB++] = (cosines[angleIndex] * height) + y0;
    }
   }
   else if (drawMode == 2)
   {
    for (int j = 0; j < segmentCount; ++j)
    {
     float x0 = xCoords[indexA];
     float y0 = yCoords[indexA];
     int x0Int = (int) x0;
     int y0Int = (int) y0;
     int indexAnglesA = angles[indexA++] + phase;
     int angleIndex;
     float x1, y1;
     angles[indexB] = angleIndex = (indexAnglesA - timeOffset) & 511;
     xCoords[indexB] = x1 = (sines[angleIndex] * height) + x0;
     yCoords[indexB++] = y1 = (cosines[angleIndex] * height) + y0;
     int x1Int = (int) x1;
     int y1Int = (int) y1;
     bufferGraphics.drawLine(x1Int, y1Int, x0Int++, y0Int++);
     bufferGraphics.drawLine(x1Int, y1Int, x0Int, y0Int);
     angles[indexB] = angleIndex = indexAnglesA & 511;
     xCoords[indexB] = (sines[angleIndex] * height) + x0;
     yCoords[indexB++] = (cosines[angleIndex] * height) + y0;
    }
   }
   else if (drawMode == 3)
   {
    for (int j = 0; j < segmentCount; ++j)
    {
     float x0 = xCoords[indexA];
     float y0 = yCoords[indexA];
     int x0Int = (int) x0;
     int y0Int = (int) y0;
     int indexAnglesA = angles[indexA++] + phase;
     int angleIndex;
     float x1, y1;
     angles[indexB] = angleIndex = (indexAnglesA - timeOffset) & 511;
     xCoords[indexB] = x1 = (sines[angleIndex] * height) + x0;
     yCoords[indexB++] = y1 = (cosines[angleIndex] * height) + y0;
     int x1Int = (int) x1;
     int y1Int = (int) y1;
     bufferGraphics.drawLine(x1Int, y1Int, x0Int, y0Int);
     bufferGraphics.drawLine(x1Int + 1, y1Int + 1, x0Int + 1, y0Int + 1);
     bufferGraphics.drawLine(x1Int, y1Int, x0Int - 1, y0Int - 1);
     angles[indexB] = angleIndex = indexAnglesA & 511;
     xCoords[indexB] = (sines[angleIndex] * height) + x0;
     yCoords[indexB++] = (cosines[angleIndex] * height) + y0;
    }
   }
   else if (drawMode >= 4)
   {
    for (int j = 0; j < segmentCount; ++j)
    {
     float x0 = xCoords[indexA];
     float y0 = yCoords[indexA];
     int x0Int = (int) x0;
     int y0Int = (int) y0;
     int indexAnglesA = angles[indexA++] + phase;
     int angleIndex;
     float x1, y1;
     angles[indexB] = angleIndex = (indexAnglesA - timeOffset) & 511;
     xCoords[indexB] = x1 = (sines[angleIndex] * height) + x0;
     yCoords[indexB++] = y1 = (cosines[angleIndex] * height) + y0;
     int x1Int = (int) x1;
     int y1Int = (int) y1;
     bufferGraphics.drawLine(x1Int, y1Int, x0Int, y0Int);
     bufferGraphics.drawLine(x1Int + 1, y1Int + 1, x0Int + 1, y0Int + 1);
     bufferGraphics.drawLine(x1Int - 1, y1Int - 1, x0Int - 1, y0Int - 1);
     bufferGraphics.drawLine(x1Int, y1Int, x0Int - 2, y0Int - 2);
     angles[indexB] = angleIndex = indexAnglesA & 511;
     xCoords[indexB] = (sines[angleIndex] * height) + x0;
     yCoords[indexB++] = (cosines[angleIndex] * height) + y0;
    }
   }
   ++counter;
   if (counter >= textSteps)
   {
    counter = 0;
    if (cycleUp)
    {
     ++drawMode;
    }
    else
    {
     --drawMode;
    }
   }
   segmentCount <<= 1;
   height = height * decay;
  }
  /* advance the animation */
  phase += phaseStep;
  timeOffset += speed;
  angles[0] += rotationStep;
 }

 /**
  * A single thin line to the first child of each node; the second child is only positioned.
  */
 void drawTreeSimple()
 {
  int levels = this.levels;
  Color levelColors[] = palette;
  float xCoords[] = ptsX;
  float yCoords[] = ptsY;
  int angles[] = points;
  float sines[] = sinTable;
  float cosines[] = cosTable;
  float decay = this.decay;
  int indexA = 0;
  int indexB = 1;
  int segmentCount = branches;
  float height = initialScale;
  xCoords[0] = appletWidth2;
  yCoords[0] = appletHeight2;
  for (int i = 0; i < levels; ++i)
  {
   bufferGraphics.setColor(levelColors[i]);
   for (int j = 0; j < segmentCount; ++j)
   {
    float x0 = xCoords[indexA];
    float y0 = yCoords[indexA];
    int x0Int = (int) x0;
    int y0Int = (int) y0;
    int indexAnglesA = angles[indexA++] + phase;
    int angleIndex;
    float x1, y1;
    angles[indexB] = angleIndex = (indexAnglesA - timeOffset) & 511;
    xCoords[indexB] = x1 = (sines[angleIndex] * height) + x0;
    yCoords[indexB++] = y1 = (cosines[angleIndex] * height) + y0;
    bufferGraphics.drawLine((int) x1, (int) y1, x0Int, y0Int);
    /* the second child is computed but not drawn */
    angles[indexB] = angleIndex = indexAnglesA & 511;
    xCoords[indexB] = (sines[angleIndex] * height) + x0;
    yCoords[indexB++] = (cosines[angleIndex] * height) + y0;
   }
   segmentCount <<= 1;
   height = height * decay;
  }
  /* advance the animation */
  phase += phaseStep;
  timeOffset += speed;
  angles[0] += rotationStep;
 }

 /** Handle mouse click. */
 public final boolean mouseDown(Event e, int x, int y)
 {
  // An unverified host gets the popup instead of the link.
  if (!verified)
  {
   popup.show();
   popup.toFront();
   popup.requestFocus();
  }
  else
  {
   if (link != null)
   {
    if (openInNewWindow)
    {
     // Opens the link in the window named by a parameter.
     getAppletContext().showDocument(link, getParameter(decodeString("")));
    }
    else
    {
     getAppletContext().showDocument(link);
    }
   }
  }
  // Returning true marks the click as handled.
  return true;
 }

 public final boolean mouseEnter(Event e, int x, int y)
 {
  showStatus(statusMessage);
  return true;
 }

 /** Handle mouse exit. */
 public final boolean mouseExit(Event e, int x, int y)
 {
  showStatus("");
  return true;
 }

 /** Copy the offscreen buffer to the screen. */
 public void paint(Graphics g)
 {
  // The buffer is drawn over everything, so no background clearing is needed.
  g.drawImage(bufferImage, 0, 0, this);
 }

 /**
  * Draws the overlay image into the buffer; when imageReady is set it first waits, in 8 ms steps,
  * until imageUpdate reports a new frame, and clears the flag so that the next call waits again.
  * The waiting happens while the monitor is held.
  */
 public synchronized void drawMainImage()
 {
  if (imageReady)
  {
   notifyAll();
   do
   {
    if (imageDone)
    {
     imageDone = false;
     break;
    }
    else
    {
     Thread.yield();
     try
     {
      Thread.sleep(8);
     }
     catch (InterruptedException e)
     {
      /* ignore */
     }
    }
   }
   while (true);
  }
  bufferGraphics.drawImage(image, imageX, imageY, this);
 }

 /**
  * The animation thread: it sets the priority, waits once for the overlay image, sets the cursor,
  * then draws frames until stop clears thread.
  */
 public void run()
 {
  // throttle calls sync on this toolkit, so it must be set before the loop starts.
  toolkit = getToolkit();
  thread.setPriority(threadPriority);
  showStatus("");
  System.gc();
  lastFrameTime = System.currentTimeMillis();
  // Frames are drawn straight onto the component here rather than through repaint.
  Graphics g = getGraphics();
  // wait for image to load before falling through to the main loop
  if (image != null && !imageReady)
  {
   imageReady = waitForImage();
  }
  // show the hand cursor when there is a link
  if (link != null)
  {
   frame.setCursor(Frame.HAND_CURSOR);
  }
  else
  {
   frame.setCursor(Frame.DEFAULT_CURSOR);
  }
  // drawing loop
  while (thread != null)
  {
   ++frameCounter;
   // A periodic collection runs every gcInterval frames.
   if (frameCounter == gcInterval)
   {
    System.gc();
    frameCounter = 0;
   }
   // draw background color or background image
   if (!useImage)
   {
    bufferGraphics.setColor(background);
    bufferGraphics.fillRect(0, 0, appletWidth3, appletHeight3);
   }
   else
   {
    bufferGraphics.drawImage(backgroundImage, 0, 0, this);
   }
   // draw the text behind the fractal
   if (hasText && textBeforeLayer)
   {
    drawText(bufferGraphics);
   }
   // draw fractal
   if (alternateStyle)
   {
    // alternateStyle selects the drawers that draw only the first child, and angleMode selects the
    // mixed thickness drawers.
    if (angleMode)
    {
     drawTreeMixedSparse();
    }
    else
    {
     if (styleMode == 1)
     {
      drawTreeSimple();
     }
     else
     {
      if (styleMode == 2)
      {
       drawTreeSparse();
      }
      else
      {
       if (styleMode == 3)
       {
        drawTreeSparseThick();
       }
      }
     }
    }
   }
   else
   {
    if (angleMode)
    {
     drawTreeMixed();
    }
    else
    {
     if (styleMode == 1)
     {
      drawTree();
     }
     else
     {
      if (styleMode == 2)
      {
       drawTreeDouble();
      }
      else
      {
       if (styleMode == 3)
       {
        drawTreeThick();
       }
      }
     }
    }
   }
   // draw image
   if (image != null)
   {
    drawMainImage();
   }
   // draw the text in front of the fractal and the image
   if (hasText && !textBeforeLayer)
   {
    drawText(bufferGraphics);
   }
   // Copies the finished frame to the screen in one step.
   g.drawImage(bufferImage, 0, 0, this);
   throttle();
  }
 }

 /**
  * Shifts b down by c inside low..high and wraps below low to the top: with b = '1', c = 3 and the
  * digit range, d is 0x2e, which becomes 0x39 - (0x30 - 0x2e - 1) = 0x38, that is '8'.
  */
 byte shiftByte(int b, int c, int low, int high)
 {
  int d;
  if ((d = b - c) >= low)
  {
   return (byte) d;
  }
  else
  {
   return (byte) (high - (low - d - 1));
  }
 }

 /* a colour parameter, or the given value when the page leaves it out */
 int colorParameter(String name, int missing)
 {
  // A value that is present but not a number makes Integer.valueOf throw NumberFormatException.
  String value = getParameter(name);
  return (value == null) ? missing : Integer.valueOf(value).intValue();
 }

 /******************************************************************************/
 /** Set up the text scrolling. **/
 /******************************************************************************/
 public void configure()
 {
  // Loads the text and prepares the state for one of the three text effects; it returns early
  // after each mode's setup.
  String param = null;
  // load text
  hasText = false;
  String textUrl = getParameter(decodeString(""));
  if (textUrl != null && !textUrl.equalsIgnoreCase(""))
  {
   // one line? or multiple?
   String textModeStr = null;
   textModeStr = getParameter(decodeString(""));
   // A missing mode parameter is replaced by a fixed default before it is matched.
   if (textModeStr == null)
   {
    textModeStr = decodeString("");
   }
   if (textModeStr.equals(decodeString("")))
   {
    textMode = 0;
   }
   else
   {
    if (textModeStr.equals(decodeString("")))
    {
     textMode = 1;
    }
    else
    {
     if (textModeStr.equals(decodeString("")))
     {
      textMode = 2;
     }
     else
     {
      // When the value matches none of the four choices, textMode keeps its previous value, 0 on
      // the first call.
      if (textModeStr.equals(decodeString("")))
      {
       textMode = 3;
      }
     }
    }
   }
   // load text
   if (textMode == 0)
   {
    loadText(textUrl, 0);
    if (text != null)
    {
     hasText = true;
    }
   }
   else
   {
    loadText(textUrl, 1);
    if (lines != null)
    {
     hasText = true;
    }
   }
  }
  if (hasText)
  {
   {
    String scrollSpeedStr = null;
    scrollSpeedStr = getParameter(decodeString(""));
    if (scrollSpeedStr == null)
    {
     scrollSpeedStr = "";
    }
    scrollSpeed = Integer.valueOf(scrollSpeedStr).intValue();
   }
   // get font
   String textFontName, textFontSize, textFontItalic;
   int textFontSizeInt, textFontStyle;
   textFontName = getParameter(decodeString(""));
   if (textFontName == null)
   {
    textFontName = decodeString("");
   }
   // Font.PLAIN is 0; bold adds 1 and italic adds 2, giving BOLD, ITALIC or BOLD|ITALIC.
   textFontStyle = Font.PLAIN;
   if (decodeString("").equalsIgnoreCase(getParameter(decodeString(""))))
   {
    ++textFontStyle;
   }
   textFontItalic = getParameter(decodeString(""));
   if (textFontItalic == null)
   {
    textFontItalic = "";
   }
   if (textFontItalic.equalsIgnoreCase(decodeString("")))
   {
    textFontStyle += 2;
   }
   textFontSize = getParameter(decodeString(""));
   if (textFontSize == null)
   {
    textFontSize = "";
   }
   textFontSizeInt = Integer.valueOf(textFontSize).intValue();
   // setup font
   font = new Font(textFontName, textFontStyle, textFontSizeInt);
   // shadow and font colors
   if (decodeString("").equalsIgnoreCase(getParameter(decodeString(""))))
   {
    shadowEnabled = true;
   }
   else
   {
    shadowEnabled = false;
   }
   // Text defaults to white and the shadow to black for any component parameter that is missing.
   textColor = new Color(
       colorParameter(decodeString(""), 255),
       colorParameter(decodeString(""), 255),
       colorParameter(decodeString(""), 255)
   );
   shadowColor = new Color(
       colorParameter(decodeString(""), 0),
       colorParameter(decodeString(""), 0),
       colorParameter(decodeString(""), 0)
   );
   // save text area size
   areaWidth = size().width;
   areaHeight = size().height;
   if (textMode == 0)
   {
    // y coordinate
    param = getParameter(decodeString(""));
    if (param == null)
    {
     param = "";
    }
    baseY = Integer.valueOf(param).intValue();
    if (baseY < 0)
    {
     baseY = 0;
    }
    // get amplitude
    param = getParameter(decodeString(""));
    if (param == null)
    {
     param = "";
    }
    amplitude = Integer.valueOf(param).intValue();
    // get angle step
    param = getParameter(decodeString(""));
    if (param == null)
    {
     param = "";
    }
    angleStep = Integer.valueOf(param).intValue();
    // get curve amplitude
    param = getParameter(decodeString(""));
    if (param == null)
    {
     param = "";
    }
    curveAmplitude = Integer.valueOf(param).intValue();
    // get curve step
    param = getParameter(decodeString(""));
    if (param == null)
    {
     param = "";
    }
    curveStep = Integer.valueOf(param).intValue();
    // get curve frequency
    param = getParameter(decodeString(""));
    if (param == null)
    {
     param = "";
    }
    curveFrequency = Integer.valueOf(param).intValue();
    // get string width
    FontMetrics fm = getGraphics().getFontMetrics(font);
    textWidth = fm.stringWidth(text);
    // get line height
    fontHeight = fm.getHeight();
    maxDescent = fm.getMaxDescent();
    // initialize text scroller
    textX = areaWidth;
    // check baseY is in bounds
    if (baseY < fontHeight - maxDescent)
    {
     baseY = fontHeight - maxDescent;
    }
    else
    {
     if (baseY > areaHeight - maxDescent)
     {
      baseY = areaHeight - maxDescent;
     }
    }
    // generate the column offsets for the curved text
    if (curveAmplitude != 0)
    {
     curveOffsetsUp = new int[areaWidth + 360];
     curveOffsetsDown = new int[areaWidth + 360];
     int i = 0;
     for (; i < areaWidth + 360; ++i)
     {
      // The top of each column, chosen so that the strip baseline lands at baseY - maxDescent plus
      // the wave: amplitude 10 and frequency 2 at column 45 give sin(90 degrees) = 1, or 10 pixels
      // below that line.
      curveOffsetsUp[i] = (int) (curveAmplitude * Math.sin(((double) curveFrequency * i * Math.PI) / 180.0)) - fontHeight - maxDescent + baseY;
      curveOffsetsDown[i] = curveOffsetsUp[i] - textBaseY;
     }
     // initialize scroll index
     scrollIndex = 360;
     // save buffer offset height
     bufferHeight = fontHeight + maxDescent + 1;
     bufferHeightMinus1 = bufferHeight - 1;
    }
    return;
   }
   if (textMode == 1)
   {
    // line separation
    String lineSepStr = getParameter(decodeString(""));
    if (lineSepStr == null)
    {
     lineSepStr = "";
    }
    int lineSepInt = Integer.valueOf(lineSepStr).intValue();
    // get line height and adjust for extra line separation
    FontMetrics fm = getGraphics().getFontMetrics(font);
    // Distance between baselines: the font height plus the extra separation, which may be
    // negative.
    lineSpacing = fm.getHeight() + lineSepInt;
    // get x positions for lines by center-aligning all lines of text
    lineX = new int[lines.length];
    int i = 0;
    for (; i < lines.length; ++i)
    {
     lineX[i] = (areaWidth - fm.stringWidth(lines[i])) / 2;
    }
    // start one line below the bottom edge
    scrollOffset = -lineSpacing;
    return;
   }
   if (textMode >= 2)
   {
    // get minimum font size
    param = getParameter(decodeString(""));
    if (param == null)
    {
     param = "";
    }
    minFontSize = Integer.valueOf(param).intValue();
    // get maximum font size
    param = getParameter(decodeString(""));
    if (param == null)
    {
     param = "";
    }
    maxFontSize = Integer.valueOf(param).intValue();
    // build table of font sizes
    fontCount = maxFontSize - minFontSize;
    font = null;
    fonts = new Font[fontCount];
    int i = minFontSize;
    int j = 0;
    for (; j < fontCount; ++j)
    {
     fonts[j] = new Font(textFontName, textFontStyle, i++);
    }
    // determine center of applet
    centerX = (float) areaWidth / 2.0F;
    centerY = (float) areaHeight / 2.0F;
    // begin scaling at maximum or minimum size
    if (textMode == 3)
    {
     fontIndex = fontCount - 1;
     return;
    }
    fontIndex = 0;
   }
  }
 }

 public void drawText(Graphics g)
 {
  // Any mode other than 0 or 1 uses the font cycle.
  switch (textMode)
  {
   case 0:
    drawScrollingText(g);
    return;
   case 1:
    drawLines(g);
    return;
   default:
    drawFontCycle(g);
    return;
  }
 }

 /** Start this applet instance. */
 public void start()
 {
  // A running thread is never replaced, so calling start twice does not start a second loop.
  if (thread == null)
  {
   thread = new Thread(this);
   thread.start();
  }
 }

 /** Stop this applet instance. */
 public void stop()
 {
  if (thread != null && thread.isAlive())
  {
   // Thread.stop ends the loop at once; clearing thread also ends the while test in run.
   thread.stop();
  }
  thread = null;
 }

 /** Repaint without clearing the background. */
 public void update(Graphics g)
 {
  // Skipping the default clear avoids a flash of background between frames.
  paint(g);
 }

 public void drawLines(Graphics g)
 {
  // set font
  g.setFont(font);
  // scroll up
  scrollOffset += scrollSpeed;
  // wrap around after the last line scrolls off the screen
  if (scrollOffset > areaHeight + lines.length * lineSpacing)
  {
   scrollOffset = -lineSpacing;
  }
  if (shadowEnabled)
  {
   // paint the text
   int i = 0;
   for (; i < lines.length; ++i)
   {
    // Each line is drawn in shadowColor first, then in textColor over it.
    String text = lines[i];
    int x1 = lineX[i];
    int y1 = areaHeight - scrollOffset + i * lineSpacing;
    g.setColor(shadowColor);
    g.drawString(text, x1 + 1, y1 + 1);
    g.setColor(textColor);
    g.drawString(text, x1, y1);
   }
   return;
  }
  // paint the text
  g.setColor(textColor);
  int i = 0;
  for (; i < lines.length; ++i)
  {
   g.drawString(lines[i], lineX[i], areaHeight - scrollOffset + i * lineSpacing);
  }
 }

 /** Keep at least 10 ms between frames, then sleep the configured delay. */
 public synchronized void throttle()
 {
  // Waits until about 10 ms have passed since the previous frame's time stamp, at least 1 ms in
  // any case, then adds sleepMillis. Because the stamp is taken before that extra sleep, a
  // sleepMillis of 10 or more always leaves only the 1 ms wait; with 4 ms of drawing and no extra
  // sleep, it waits 6 ms.
  Thread.yield();
  // Flushes pending drawing to the display before the timing starts.
  toolkit.sync();
  long msSinceLast = System.currentTimeMillis() - lastFrameTime;
  long remaining = 10L - msSinceLast;
  if (remaining > 0L)
  {
   try
   {
    Thread.sleep(remaining);
   }
   catch (InterruptedException e)
   {
    /* ignore */
   }
  }
  else
  {
   try
   {
    Thread.sleep(1L);
   }
   catch (InterruptedException e)
   {
    /* ignore */
   }
  }
  lastFrameTime = System.currentTimeMillis();
  try
  {
   Thread.sleep(sleepMillis);
  }
  catch (InterruptedException e)
  {
   /* ignore */
  }
 }

 /******************************************************************************/
 /** ** ** Draw the current line at a growing or shrinking font size. **/
 /******************************************************************************/
 public void drawFontCycle(Graphics g)
 {
  // Draws the current line centred at the current size, then steps the size and moves to the next
  // line when the cycle ends.
  int textX, textY;
  String text = lines[lineIndex];
  // set font
  g.setFont(fonts[fontIndex]);
  FontMetrics fm = g.getFontMetrics(fonts[fontIndex]);
  // center the text
  textX = (int) (centerX - fm.stringWidth(text) / 2.0F);
  // A quarter of the line height below the centre brings the visible glyphs close to the vertical
  // middle.
  textY = (int) (centerY + fm.getHeight() / 4.0F);
  if (shadowEnabled)
  {
   g.setColor(shadowColor);
   g.drawString(text, textX + 1, textY + 1);
  }
  // draw text
  g.setColor(textColor);
  g.drawString(text, textX, textY);
  // grow larger or smaller
  if (textMode == 3)
  {
   fontIndex -= scrollSpeed;
   // The reset happens as soon as the index reaches 1 or less, so with step 1 and 10 fonts a
   // shrinking line shows indices 9 down to 2.
   if (fontIndex <= 1)
   {
    fontIndex = fontCount - 1;
    ++lineIndex;
    if (lineIndex >= lines.length)
    {
     lineIndex = 0;
    }
   }
  }
  else
  {
   fontIndex += scrollSpeed;
   // Growing by 3 through 10 fonts shows indices 0, 3, 6 and 9; the next step reaches 12 and
   // restarts at 0 on the next line.
   if (fontIndex >= fontCount)
   {
    fontIndex = 0;
    ++lineIndex;
    if (lineIndex >= lines.length)
    {
     lineIndex = 0;
    }
   }
  }
 }

 /* XOR each character with a repeating five-value key. */
 private static String decodeString(String encoded)
 {
  // Each character is XORed with the key value chosen by its position mod 5; because XOR is its
  // own inverse, the same routine turns plain text into its encoded form.
  char chars[] = encoded.toCharArray();
  int pos = 0;
  int keyOffset = 0;
  do
  {
   int key;
   switch (keyOffset)
   {
    case 0:
     key = 33;
     break;
    case 1:
     key = 28;
     break;
    case 2:
     key = 90;
     break;
    case 3:
     key = 41;
     break;
    default:
     key = 15;
     break;
   }
   chars[pos] = (char) (key ^ chars[pos]);
   pos++;
   keyOffset = (keyOffset + 1) % 5;
  }
  while (chars.length != pos);
  return new String(chars);
 }
}
