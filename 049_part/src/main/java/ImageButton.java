import java.applet.Applet;
import java.awt.Color;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.StringTokenizer;

/**
 * This class implements an image button. When mouse moves over
 * this button, a "roll over" sound is played. When mouse
 * clicks on the button, the "pressed" sound is played. After
 * releasing the mouse button, the "released" sound is
 * played.
 *
 * There are four parameters
 * Images: up to three image names for the up / over / down image
 * Sounds: up to three sound names for roll over,
 *         down and up sounds
 * Link: the link with an optional target (new browser window)
 * Background: a color value with an optional background image
 */
public class ImageButton extends Applet
  implements Runnable {
  private String linkURL; // link URL
  private String linkTarget; // optional link target
  private String backgroundName;
    // Image array containing the three images
  private Image[] images = new Image[3];
  private String[] imageNames = new String[3];
  private String[] soundNames = new String[3];
  private Image background;
  private Image buffer;
  private Thread loader;
  private boolean allLoaded;
  private boolean isMouseOver;
  private boolean isMouseDown;

  public boolean mouseDrag(Event evt, int x, int y) {
    // While dragging, the pressed look follows the pointer: it toggles only when the pointer
    // crosses the button edge, playing the pressed sound on re-entry and the released sound on
    // leaving.
    if (isMouseDown != mouseOver(x, y)) {
      isMouseDown = !isMouseDown;
      repaint();
      playSound(isMouseDown ? 0 : 1);
    }
    return true;
  }

  public String getAppletInfo() {
    return "Copyright (c) 1998 by Jonas Feldmann";
  }

  public void start() {
    if (!allLoaded) {
      loader = new Thread(this);
      loader.start();
    }
  }

  public void stop() {
    if (loader != null) {
      loader.stop();
      loader = null;
    }
  }

  /**
   * Skips the default clearing because paint covers the whole area, which avoids flicker.
   */
  public void update(Graphics g) {
    paint(g);
  }

  public void init() {
    // get (optional) link info
    String str = getParameter("Link");
    if (str != null) {
      StringTokenizer t = new StringTokenizer(str, ",");
      if (t.hasMoreTokens())
        linkURL = t.nextToken().trim();
      if (t.hasMoreTokens())
        linkTarget = t.nextToken().trim();
    }

    // get (optional) background info
    str = getParameter("Background");
    if (str != null) {
      StringTokenizer t = new StringTokenizer(str, ",");
      if (t.hasMoreTokens()) // color value present
        setBackground(getColorValue(t.nextToken().trim()));
      if (t.hasMoreTokens()) // background image present
        backgroundName = t.nextToken().trim();
    }

    // get up to three image names
    parseParameter("Images", imageNames);

    // and the three sound names
    parseParameter("Sounds", soundNames);
  }

  /**
   * Only "#RRGGBB" is accepted, so "#FF8000" gives (255, 128, 0); anything else gives white.
   */
  private Color getColorValue(String name) {
    if (
      name.length() != 7 ||
        name.charAt(0) != '#'
    )
      return Color.white;
    try {
      return new Color(
        Integer.parseInt(name.substring(1, 3), 16),
        Integer.parseInt(name.substring(3, 5), 16),
        Integer.parseInt(name.substring(5, 7), 16)
      );
    } catch (NumberFormatException e) {
      return Color.white;
    }
  }

  /**
   * At most value.length tokens are taken, extra ones are ignored, and missing slots keep their
   * old value. StringTokenizer skips empty fields, so "a,,b" fills two slots.
   */
  private void parseParameter(String name, String[] value) {
    String str = getParameter(name);
    if (str != null) {
      StringTokenizer t = new StringTokenizer(str, ",");
      for (
        int i = 0;
        i < value.length;
        i++
      )
        if (t.hasMoreTokens())
          value[i] = t.nextToken().trim();
    }
  }

  private boolean mouseOver(int x, int y) {
    return x >= 0 && x < size().width
      && y >= 0
      && y < size().height;
  }

  public boolean mouseDown(Event evt, int x, int y) {
    isMouseOver = true;
    isMouseDown = true;
    repaint();
    playSound(0);
    return true;
  }

  public boolean mouseUp(Event evt, int x, int y) {
    isMouseOver = mouseOver(x, y);
    isMouseDown = false;
    repaint();
    if (mouseOver(x, y)) {
      playSound(1);
      if (linkURL != null) {
        try {
          // A relative link resolves against the code base; a malformed one makes the click do
          // nothing.
          URL u = new URL(getCodeBase(), linkURL);
          if (linkTarget == null)
            getAppletContext().showDocument(u);
          else
            getAppletContext().showDocument(
              u,
              linkTarget);
        } catch (MalformedURLException e) {
          ;
        }
      }
    }
    return true;
  }

  public boolean mouseEnter(Event evt, int x, int y) {
    isMouseOver = true;
    isMouseDown = false;
    repaint();
    playSound(2);
    if (linkURL != null)
      showStatus(linkURL);
    return true;
  }

  public boolean mouseExit(Event evt, int x, int y) {
    isMouseOver = false;
    isMouseDown = false;
    repaint();
    showStatus("Done");
    return true;
  }

  /**
   * Explicit paint method
   * Draw the image button
   */
  public void paint(Graphics g) {
    int w = size().width;
    int h = size().height;
    // The buffer is made once, at the size of the first paint.
    if (buffer == null)
      buffer = createImage(w, h);
    Graphics bg = buffer.getGraphics();
    bg.clipRect(0, 0, w, h);
    if (background != null) {
      for (
        int y = 0;
        y < h;
        y += background.getHeight(this)
      )
        for (
          int x = 0;
          x < w;
          x += background.getWidth(this)
        )
          bg.drawImage(background, x, y, this);
    } else {
      bg.setColor(getBackground());
      bg.fillRect(0, 0, w, h);
    }
    Image img = getButtonImage();
    if (img != null)
      bg.drawImage(
        img,
        (w - img.getWidth(this)) / 2,
        (h - img.getHeight(this)) / 2,
        this);
    bg.dispose();
    g.drawImage(buffer, 0, 0, this);
  }

  /**
   * A missing down image falls back to the over image when the pointer is over, then to the up
   * image; the result is null until the up image has loaded.
   */
  private Image getButtonImage() {
    Image img = null;
    if (isMouseOver)
      if (isMouseDown)
        img = images[2];
      else
        img = images[1];
    else
      img = images[0];
    if (img != null)
      return img;
    if (isMouseOver && images[1] != null)
      return images[1];
    return images[0];
  }

  /**
   * The action method for loading all images in
   * the background
   */
  public void run() {
    MediaTracker tracker = new MediaTracker(this);
    // Load the background
    background = loadImage(tracker, backgroundName, 0);
    if (background != null)
      repaint();
    // The up image is loaded and shown first; the over and down images appear only after mouse
    // events, which repaint anyway.
    images[0] = loadImage(tracker, imageNames[0], 1);
    if (images[0] != null)
      repaint();
    images[1] = loadImage(tracker, imageNames[1], 2);
    images[2] = loadImage(tracker, imageNames[2], 3);
    // This stops start() from reloading after a stop and restart; a load cut short by stop()
    // starts again from the beginning.
    allLoaded = true;
  }

  /**
   * Helper method for loading the images
   */
  private Image loadImage(
    MediaTracker tracker,
    String name,
    int nr) {
    if (name != null) {
      Image i = getImage(getCodeBase(), name);
      // Each image has its own tracker ID, so waitForID waits for that image only.
      tracker.addImage(i, nr);
      try {
        tracker.waitForID(nr);
        // A load error or interrupt yields null, and painting then falls back as above.
        if (!tracker.isErrorID(nr))
          return i;
      } catch (InterruptedException ie) {
        ;
      }
    }
    return null;
  }

  /**
   * Helper method for playing a sound
   */
  private void playSound(int no) {
    // Index 0 is pressed, 1 is released and 2 is roll over; a null or empty name plays nothing.
    String sound = soundNames[no];
    if (
      sound != null &&
        sound.length() > 0
    )
      play(getCodeBase(), sound);
  }
}
