/*
 * Applet that draws an image button from the Bild0 to Bild2 parameters and links to the Verweis
 * URL. Mouse events set the hover and pressed flags and repaint. update turns those flags into an
 * image index for paint. A release inside the applet after a press opens the link if it parsed.
 */
import java.applet.Applet;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.net.MalformedURLException;
import java.net.URL;

public class BildButton extends Applet {
  private MediaTracker Tracker;
  private Image Bilder[] = new Image[3];
  private boolean InButton = false;
  private boolean Unten = false;
  private boolean DreiBilder = true;
  private int Index;
  private URL Verweis;
  private String VerweisTxt;

  public void init() {
    Tracker = new MediaTracker(this);
    for (int i = 0; i < 3; i++) {
      String Name = getParameter("Bild" + i);
      if (Name == null) {
        // If any of the three parameters is absent, pressing no longer selects a different image.
        DreiBilder = false;
      } else {
        Bilder[i] = getImage(getCodeBase(), Name);
        Tracker.addImage(Bilder[i], 0);
      }
    }
    VerweisTxt = getParameter("Verweis");
    try {
      Verweis = new URL(VerweisTxt);
    } catch (MalformedURLException e) {
      // With no valid link, a release only repaints.
      Verweis = null;
    }
  }

  public void start() {
    repaint();
  }

  public boolean mouseDown(Event e, int x, int y) {
    Unten = true;
    repaint();
    return true;
  }

  public boolean mouseUp(Event e, int x, int y) {
    if (Unten && InButton) {
      Unten = false;
      repaint();
      if (Verweis != null) {
        getAppletContext().showDocument(Verweis);
      }
    } else {
      Unten = false;
      repaint();
    }
    return true;
  }

  public boolean mouseEnter(Event e, int x, int y) {
    InButton = true;
    showStatus(VerweisTxt);
    repaint();
    return true;
  }

  public boolean mouseExit(Event e, int x, int y) {
    InButton = false;
    showStatus("");
    repaint();
    return true;
  }

  public void update(Graphics g) {
    // Bild 0: normal, 1: Maus darueber, 2: gedrueckt (nur wenn drei Bilder da sind)
    Index = InButton ? 1 : 0;
    // With three images, pressing while hovering gives 1+1 = 2, and pressing after leaving gives
    // 0+1 = 1.
    Index = Unten ? DreiBilder ? Index + 1 : Index : Index;
    paint(g);
  }

  public void paint(Graphics g) {
    g.drawImage(Bilder[Index], 0, 0, this);
  }

}
