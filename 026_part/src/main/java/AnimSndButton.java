/*
 * Applet button that shows one of three images by pointer state and plays a sound for the two
 * active states. init loads the media, reads the parameters and builds the link. The mouse
 * handlers set two flags and repaint, update turns the flags into an image index, and paint draws
 * that image. Releasing the press over the button opens the destination, in the named target frame
 * if one is given.
 */
import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.net.MalformedURLException;
import java.net.URL;

//Sound image button
public class AnimSndButton extends Applet {

  boolean onTheButton = false;
  boolean PressedButton = false;
  /**
   * Image index: 0 when the pointer is outside, 1 when it is over and pressed, 2 when it is over
   * and not pressed.
   */
  int BttTrck;

  URL DestURL;
  String destination, target, status;
  AudioClip[] playList;
  MediaTracker mt;
  Image[] images;


  public void init() {

    getMedia();
    target = getParameter("target");
    status = getParameter("status");
    destination = getParameter("destination");

    try {
      // If the URL cannot be built, DestURL stays null and mouseUp shows a status message instead
      // of navigating.
      DestURL = new URL(destination);
    } catch (MalformedURLException e) {
      System.out.println("Malformed URL");
    }

  }

  public void start() {

    repaint();
  }

  public void stop() {
  }

  public void destroy() {
  }

  //Mouse down event to press button
  public boolean mouseDown(Event evt, int x, int y) {

    PressedButton = true;
    repaint();
    return true;
  }

  //Mouse up to release button
  public boolean mouseUp(Event evt, int x, int y) {

    // Navigation happens only if the release comes while the pointer is still over the button, so
    // dragging off before release cancels the click.
    if (PressedButton && onTheButton) {
      PressedButton = false;
      repaint();
      if (DestURL == null)
        showStatus("Malformed URL");
      else if (target == null)
        getAppletContext().showDocument(DestURL);
      else
        getAppletContext().showDocument(DestURL, target);
    } else {
      PressedButton = false;
      repaint();
    }

    return true;
  }

  //Mouse enter event to change image and status bar
  public boolean mouseEnter(Event evt, int x, int y) {

    onTheButton = true;
    if (status == null)
      showStatus(destination);
    else
      showStatus(status);

    repaint();
    return true;

  }


  //Clear status bar when the mouse leaves
  public boolean mouseExit(Event evt, int x, int y) {

    onTheButton = false;
    showStatus("");
    repaint();

    return true;

  }

  //Update with appropriate button
  public void update(Graphics g) {

    if (!onTheButton) {

      BttTrck = 0;
    }

    else if (onTheButton && !PressedButton)
      BttTrck = 2;
    else
      BttTrck = 1;

    paint(g);

  }

  //Displays imported image and plays sound
  public void paint(Graphics g) {

    g.drawImage(images[BttTrck], 0, 0, this);

    if (BttTrck != 0) {

      // Index 1 plays the AUDIO1 clip and index 2 plays AUDIO2, so each redraw in an active state
      // plays its sound again.
      playList[BttTrck - 1].play();

    }

  }

  //Imports two sounds and three images
  private synchronized void getMedia() {

    mt = new MediaTracker(this);

    playList = new AudioClip[2];

    for (int i = 0; i < 2; i++) {
      try {

        // Sounds are resolved against the document base, while the images below use the code base.
        playList[i] = getAudioClip(getDocumentBase(), getParameter("AUDIO" + (i + 1)));

      } catch (Exception e) {
        System.out.println(e);
      }
    }

    images = new Image[3];

    for (int i = 0; i < 3; i++) {

      try {

        String nm = getParameter("image" + i);
        images[i] = getImage(getCodeBase(), nm);


      } catch (Exception e) {

        System.out.println(e);
      }

      mt.addImage(images[i], i);

      try {
        // Passing true starts loading, and waitForID blocks until image i is done, so init returns
        // only after all three images finish.
        mt.checkID(i, true);
        mt.waitForID(i);
        showStatus("Loading images...");

      } catch (InterruptedException e) {
        System.out.println(e);
      }

    }
  }

}
