import java.applet.Applet;
import java.awt.Color;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

public class ImageBanner extends Applet implements Runnable {

  Thread green;
  Image images[];
  URL urls[];
  int trans[];
  int delayMS = 10000; // 10 seconds default    ;-)
  int transMS[];

  int fillColor;
  int imageCount;
  boolean pause = true;
  boolean imagesLoaded = false;
  int currentImage;      // currently active image
  int nextImage = 1;     // image to transition to
  Vector paramList;

  //Images
  MediaTracker trackBoy;

  //Double-buffering
  Image buffy;
  Graphics pad;

  //Actual size of applet
  int myWidth;
  int myHeight;

  long startTransTime;

  static final boolean debug = false;

  public void init() {

    myWidth = size().width;
    myHeight = size().height;

    String bgcolor, tempDelay;

    // Optional background color
    bgcolor = getParameter("bgcolor");
    if (bgcolor != null) {
      try {
        // The colour is read as hex with no prefix, so "FF0000" gives red. If parsing fails,
        // fillColor stays 0, which is black.
        fillColor = Integer.parseInt(bgcolor, 16);
      }
      catch (NumberFormatException e) {
        e.printStackTrace();
      }
      debug("bgcolor set to: " + fillColor);

      // imagesLoaded is still false here, so this fills the panel with the chosen colour.
      paint(getGraphics());  // So color won't appear on loading
    }

    // Optioanl Delay time
    if ((tempDelay = getParameter("delayMS")) != null) {
      try {
        delayMS = Integer.parseInt(tempDelay);
      }
      catch (NumberFormatException e) {
        e.printStackTrace();
      }
    }
    debug("delayMS set to: " + delayMS);

    trackBoy = new MediaTracker(this);

    // Required parameter: images
    paramList = parseParam(getParameter("images"));
    // The images list sets the count. The urls, transitions and transMS lists (when transMS has
    // more than one entry) must have at least this many entries, or elementAt throws.
    imageCount = paramList.size();
    debug("Image Count: " + imageCount);

    // Load images
    images = new Image[imageCount];
    for (int q = 0; q < imageCount; q++) {
      images[q] = getImage(getDocumentBase(), (String)paramList.elementAt(q));
      trackBoy.addImage(images[q], 0);
    }

    // Required parameter: urls
    urls = new URL[imageCount];
    paramList = parseParam(getParameter("urls"));

    // A malformed entry leaves only that url null; the later ones are still read.
    for (int q = 0; q < imageCount; q++) {
      try {
        urls[q] = new URL((String)paramList.elementAt(q));
      }
      catch (MalformedURLException e) {
        e.printStackTrace();
      }
    }

    // Required parameter: transitions
    trans = new int[imageCount];
    paramList = parseParam(getParameter("transitions"));
    for (int q = 0; q < imageCount; q++) {
      try {
        trans[q] = Integer.parseInt((String)paramList.elementAt(q));
      }
      catch (NumberFormatException e) {
        e.printStackTrace();
      }
    }

    // Create buffers and graphics objects for double-buffering
    buffy = createImage(myWidth, myHeight);
    pad = buffy.getGraphics();

    // Optional parameter: transMS
    String transParam = getParameter("transMS");
    Vector temp = (transParam != null) ? parseParam(transParam) : new Vector(10);
    debug("transMS:" + (temp.isEmpty() ? "" : (String)temp.elementAt(0)) + " size: " + temp.size());
    transMS = new int[imageCount];
    // One transMS value applies to every image. A non-numeric value throws NumberFormatException,
    // which nothing here catches.
    switch (temp.size()) {
      case 0:
        // Default of 5000 ms
        for (int q = 0; q < imageCount; q++)
          transMS[q] = 5000;
        break;
      case 1:
        // Set all times to same time
        for (int q = 0; q < imageCount; q++)
          transMS[q] = Integer.parseInt((String)temp.elementAt(0));
        break;
      default:
        // Set all times to individual times
        for (int q = 0; q < imageCount; q++) {
          transMS[q] = Integer.parseInt((String)temp.elementAt(q));
        }
    }
    return;
  }

  public void start() {

    if (!imagesLoaded) {
      try {
        // This blocks until every image in group 0 finishes. If any image fails, imagesLoaded
        // stays false and only the background is painted.
        trackBoy.waitForID(0);
      }
      catch (InterruptedException e) {}

      if (trackBoy.isErrorID(0))
        debug("Errors loading Images.");
      else {
        debug("Images Loaded.");
        imagesLoaded = true;
      }
    }

    if (green == null) {
      green = new Thread(this);
      green.start();
    }
  }

  public void stop() {
    if (green != null) {
      green.stop();
      // Clearing the field lets the next start() create a fresh thread.
      green = null;
    }
  }

  public void run() {

    while (true) {

      // Each cycle shows the current image for delayMS, then repaints about every 10 ms until
      // renderAd sets pause again.
      if (pause) {
        // Starting timer
        try {
          Thread.sleep(delayMS);
        }
        catch (InterruptedException e) {}
        startTransTime = System.currentTimeMillis();      // get start time
        pause = false;
      }
      else {
        repaint();
        try {
          Thread.sleep(10);
        }
        catch (InterruptedException e) {}
      }

    } // while
  }   // run()

  public void update(Graphics g) {
    // Skipping the default clear is safe because the buffer always covers the whole panel.
    paint(g);  // To avoid flicker
  }

  public void paint(Graphics g) {

    debug("Painting...");

    if (imagesLoaded)
      g.drawImage(renderAd(), 0, 0, this);
    else {
      //Paint a blank panel until images load
      g.setColor(new Color(fillColor));
      g.fillRect(0, 0, myWidth, myHeight);
      debug("Drew Rect at 0 0 " + myWidth + " " + myHeight);
    }
  }   // paint


  public Image renderAd() {
    // Where the graphics get rendered.

    if (pause)      // Paused...just paint the current image, no logic needed
      pad.drawImage(images[currentImage], 0, 0, this);

    else {          // Animation Time

      // Time to find out if we're done
      long timeNow = System.currentTimeMillis();

      // The transition length is looked up by the incoming image, so transMS[k] is the time spent
      // sliding into image k. For example, a start at 1000 with 5000 ms finishes once the clock
      // reaches 6000.
      if (timeNow >= startTransTime + transMS[nextImage]) {
        // Done Animating
        if (++currentImage >= imageCount)
          currentImage = 0;

        if (++nextImage >= imageCount)
          nextImage = 0;

        pad.drawImage(images[currentImage], 0, 0, this);
        pause = true;
      }
      else {
        // We're Animating...transition code goes here

        float timeFrac = (float)(timeNow - startTransTime) / transMS[nextImage];

        // The style is chosen by the outgoing image. Case 0 and any value outside 0 to 4 leave the
        // buffer unchanged until the cut at the end.
        switch (trans[currentImage]) {
          case 0:
            // no transition...simple cut between images
            break;

          case 1:
            // Fly Right
            pad.drawImage(images[currentImage], (int)(myWidth * timeFrac), 0, this);
            pad.drawImage(images[nextImage], (int)(myWidth * timeFrac) - myWidth, 0, this);
            break;

          case 2:
            // Fly Bottom
            pad.drawImage(images[currentImage], 0, (int)(myHeight * timeFrac), this);
            pad.drawImage(images[nextImage], 0, (int)(myHeight * timeFrac) - myHeight, this);
            break;

          case 3:
            // Fly Left
            pad.drawImage(images[currentImage], (int)-(myWidth * timeFrac), 0, this);
            pad.drawImage(images[nextImage], myWidth - (int)(myWidth * timeFrac), 0, this);
            break;

          case 4:
            // Fly Top
            pad.drawImage(images[currentImage], 0, (int)-(myHeight * timeFrac), this);
            pad.drawImage(images[nextImage], 0, (int)(myHeight - myHeight * timeFrac), this);
            break;

        }
      }
    }
    return buffy;
  }

  //   Clicking the mouse opens the link associated with the current image
  public boolean mouseUp(Event e, int x, int y) {
    if (urls[currentImage] != null)
      getAppletContext().showDocument(urls[currentImage]);
    return true;
  }

  Vector parseParam(String attr) {
    // Takes a string delineated by pipe symbols and creates
    // a vector where each element contains a substring formed by the stuff
    // in between the pipes.   Also assumes the ending-terminating pipe

    Vector result = new Vector(10);    // initial capacity
    int last, next;                    // start and last locations within string

    // "a.gif|b.gif|" gives two elements, and a missing final pipe still keeps the last piece. ""
    // gives an empty vector, and null throws NullPointerException.
    for (last = 0; last < attr.length(); last = next + 1) {
      next = attr.indexOf('|', last);
      if (next == -1)    // This shouldn't happen with a terminating pipe
        next = attr.length();
      String file = attr.substring(last, next);
      result.addElement(file);
    }
    return result;
  }

  void debug(String s) {
    if (debug) {
      System.out.println("super_banner(" + this + "): " + s);
    }
  }

} // class
