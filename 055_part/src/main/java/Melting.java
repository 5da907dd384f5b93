import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;

/**
 * Applet that repeatedly shows an image sinking and warping, then recovering.
 */
public final class Melting extends java.applet.Applet implements Runnable {
  static String message = "...courtesy Sample Software (http://melt.example)";

  private Thread melting_thread;      // melt me in this thread
  private java.applet.AudioClip audio_clip;// optional sound played before each melt
  private Image base_image;           // preserve unmolten original
  private Image melting_image;        // the image that actually gets displayed
  private int melt_yoffset;           // how far my image has dropped

  public void init() {
    MediaTracker t = new MediaTracker(this);

    this.showStatus(message);
    base_image = getImage(getDocumentBase(), getParameter("img"));
    t.addImage(base_image, 0);
    // Shown as is until run swaps in the melted frames.
    melting_image = base_image;
    this.showStatus(message);
    try {
        t.waitForAll();
    } catch (InterruptedException e) { }
    // If an audio file was not named in the document, no clip will be
    // created.  That card will not be played.
	String audio_name = getParameter("audio");
	if(audio_name != null) {
	    audio_clip = getAudioClip(getDocumentBase(), audio_name);
	}
    this.showStatus(message);
  }

  public void paint(Graphics g) {
    g.drawImage(melting_image, 0, melt_yoffset, this);
    }

  public void run() {

      // Grab the pixels of the original image so the melted frames
      // can be built from them.
      int iw = base_image.getWidth(this);
      int ih = base_image.getHeight(this);
      // The sizes rely on init having waited on the MediaTracker.
      int sz = iw  * ih;
      int[] img_pixels = new int[sz];
      PixelGrabber pixel_grabber = new PixelGrabber(base_image.getSource(),
						    0, 0, iw, ih,
						    img_pixels,
						    0, iw);
      try {
          pixel_grabber.grabPixels();
      } catch (InterruptedException e) { }

      // show the original image
      melting_image = base_image;
      melt_yoffset = 0;
      repaint(0);

      // Define the array that will store the various graphics temps.
      Image[] map = new Image[8];
      int scroll_bands;      // break the image into the little strips that
                             // are discarded so the whole image shifts


      // initialize strip width, and the first temp in the graphics map
      scroll_bands = ih / 8;
      map[0] = base_image;

      // This loop goes through sets of 8 images, down from the size of the
      // whole image to the size minus the number of strips (the base image).
      for (int j = 1; j < 8; j++) {
          // Find the height for this image in the melting sequence
          int ihh = scroll_bands * (8 - j);
          // Happens for every frame when ih is below 8, since the bands are then 0; the original
          // image is repeated.
          if (ihh == 0) {
              // Don't make low-lying images
              map[j] = map[j - 1];
          } else {
              int[] map_pixels = new int[iw * ihh];
              // Determine the shrinkage scale:
              //    The sine function performed on the pixel increments in the
              //  image, and modified by the melt_scale variable will isolate a
              // half wavelength of displacement. Melt_scale determines the ma-
              // gnitude of the displacement.
              double pi2_over_wavelength = 0.12566370614359174;
              double melt_scale = 20.0;
              double x_scale = (double)iw / (double)iw;
              double y_scale = (double)ih / (double)ihh;
              int ww_offset = 0;
              for (int y = 0; y < ihh; y++) {
                  double offset = melt_scale * Math.sin(y * pi2_over_wavelength);
                  // y_scale above 1 lets the shorter frame sample rows from the whole original;
                  // the sine offset can push the row outside the image, hence the clamp.
                  int source_yy = (int)(((y + offset) * y_scale));
                  if (source_yy < 0) {
                      source_yy = 0;
                  } else if (source_yy >= ih) {
                      source_yy = ih - 1;
                  }
                  for (int x = 0; x < iw; x++) {
		      int source_xx = (int)(((x + offset) * x_scale));
                      // The same offset shifts each row sideways by up to melt_scale pixels.
                      if (source_xx < 0) {
			  source_xx = 0;
		      } else if (source_xx >= iw) {
			  source_xx = iw - 1;
		      }
                      // Row-major lookup matching the scansize iw given to the PixelGrabber.
                      map_pixels[ww_offset++] = img_pixels[source_yy * iw + source_xx];
                  }
              }
              map[j] = createImage(new MemoryImageSource(iw, ihh, map_pixels, 0, iw));
              map_pixels = null;
          }
      }

      // And garbage collect
      Runtime.getRuntime().gc();

      // Pause before the first melt.
      try {
          Thread.sleep(5000);
      } catch (InterruptedException e) { }

      while (true) {

          // Play the sound, if any, and give it a head start
          if (audio_clip != null) {
              audio_clip.play();
              try {
                  Thread.sleep(1000);
              } catch (InterruptedException e) { }
          }

          for (int j = 1; j < 8; j++) {
              melting_image = map[j];
              // Each frame is one band shorter, so dropping it one band keeps its bottom edge at
              // about the same place.
              melt_yoffset = melt_yoffset + scroll_bands;
              repaint(0);
              showStatus("I am melting!");
              try {
                  Thread.sleep(300);
              } catch (InterruptedException e) { }
          }
          // After the loop the offset is 7 bands, so this extra step lets the reverse loop pair
          // offset 7 bands with map[7] and finish at 0 for the next cycle.
          melt_yoffset = melt_yoffset + scroll_bands;
          for (int j = 7; j > -1; j--) {
              melting_image = map[j];
              melt_yoffset = melt_yoffset - scroll_bands;
              repaint(0);
              try {
                  Thread.sleep(300);
              } catch (InterruptedException e) { }
          }
          showStatus("Better.");
          try {
              Thread.sleep(10000);
          } catch (InterruptedException e) { }
      }
  }

  public void start() {
      // A start after stop builds a new thread, which grabs the pixels and builds the frames
      // again.
      if (melting_thread == null) {
          melting_thread = new Thread(this);
          melting_thread.start();
      }
      showStatus(message);
  }

  public void stop() {
      melting_thread.stop();
      melting_thread = null;      // allow to be garbage-collected now
      showStatus(message);
  }
}
