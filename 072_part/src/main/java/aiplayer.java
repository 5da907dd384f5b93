/*
 * Loads an image named by applet parameters and animates it: each frame rotates, shifts and
 * shrinks the original pixels around the image centre and shows the result. init reads the
 * parameters, waits for the image, copies its pixels into data and builds the first frame. run
 * then loops forever: it repaints, sleeps, calls program to compute the next frame into dataNew,
 * and moves the frame counter n back and forth between 0 and layerNumber-1. program hands each
 * frame to paint through the shared photo field under a lock. Mouse movement toggles a text
 * overlay and the status line, and a click opens the url parameter.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;
import java.net.URL;

public class aiplayer extends Applet implements Runnable {
  Thread t;
  String infile;
  Image photo;
  Image oimg;
  Graphics og;
  int width, height;
  MediaTracker tracker;
  int delay = 100;
  int[] data;
  int[] dataNew;
  private int layerNumber=4;
  private int n;
  private float minScale = 0.4f;
  private float angleStep = 5.0f;
  private float Ang,Tx,Ty;
  private float xStep = 1.0f;
  private float yStep = -1.0f;
  private int sign = 1;

  boolean loaded = false;
  boolean showCopyright = false;
  String url;

 public void init() {
    super.init();
    repaint();
    infile = getParameter("file");
    // Each numeric parameter must be present and numeric, because the values are parsed with no
    // fallback.
    delay = (new Integer(getParameter("delay"))).intValue();
    url = getParameter("url");
    layerNumber = (new Integer(getParameter("layer"))).intValue();
    minScale = (new Float(getParameter("minscale"))).floatValue();
    angleStep = (new Float(getParameter("anglestep"))).floatValue();
    tracker = new MediaTracker(this);
    photo = getImage(getDocumentBase(), infile);
    tracker.addImage(photo, 0);
    // Blocking here matters because getWidth and getHeight return -1 until the image's size is
    // known.
    waitForImage();
    width = photo.getWidth(this);
    height = photo.getHeight(this);
    resize(width, height);
    data = new int[height * width];
    dataNew = new int[height * width];
    // After this, data holds the untouched source pixels and is only read; every frame is written
    // into dataNew.
    grabPixels();
    buildImage();
    oimg = createImage(width, height);
    og = oimg.getGraphics();
  }

  public void start() {
    // Starts a thread only if none is running, so repeated start calls share one animation loop.
    if (t == null) {
      t = new Thread(this);
      t.start();
    }
  }

  public void stop() {
    if ((t != null) && t.isAlive())
      t.stop();
    t = null;
  }

  public void run() {
   // Priority 4 is one below the normal thread priority of 5.
   Thread.currentThread().setPriority(4);
   do {
      repaint();
      try {
        Thread.sleep(delay);
      }
      catch (InterruptedException e) {}


      program();
      n+=sign;
      // When n reaches layerNumber-1 every step is negated so the next frames retrace the motion,
      // and n counts back down.
      if (n>=layerNumber-1) { 
         sign = -sign; xStep=-xStep; yStep=-yStep; angleStep=-angleStep;
      } else if (n<1) {
         sign=-sign; Ang=Ty=Tx=0;
         // The cast yields 0 to 99 and only 51 to 99 pass, so each direction flips with
         // probability 0.49.
         if ((int)(Math.random()*100)>50) angleStep=-angleStep;
         if ((int)(Math.random()*100)>50) xStep=1.0f; else xStep=-1.0f;
         if ((int)(Math.random()*100)>50) yStep=1.0f; else yStep=-1.0f;
      }
    } while(true);
  }

  public void update(Graphics g) {
    paint(g);
  }

  public void paint(Graphics g) {
    // The first paint only shows the loading text, because og may not exist yet.
    if (loaded==false) {
      g.setColor(Color.white);
      g.fillRect(0,0,width-1,height-1);
      g.setColor(Color.blue);
      g.drawString("Loading...", 1,40);
      loaded=true;
      return;
    }
    if (og == null) return;

    Image frame;
    // Taking and clearing photo under the lock means each frame is drawn once; with no new frame,
    // the offscreen buffer keeps its last content.
    synchronized (this) {
      frame=photo;
      photo=null;
    }
    if (frame!=null) {
      og.drawImage(frame, 0,0, this);
    }

    if (showCopyright) {
       String str;
       FontMetrics fm;
       int x;
       int y;
       og.setFont(new Font("Helvetica", Font.BOLD, 12));
       str = "           ";
       fm = og.getFontMetrics();
       // Centres the text; the four diagonal offsets below draw an outline behind the final copy.
       x = (width - fm.stringWidth(str)) / 2;
       y = (height + fm.getHeight()) / 2;
       og.setColor(new Color(0,0, 200));
       og.drawString(str, x-1, y-1);
       og.drawString(str, x-1, y+1);
       og.drawString(str, x+1, y-1);
       og.drawString(str, x+1, y+1);
       og.setColor(new Color(0,240, 240));
       og.drawString(str, x, y);

       str = "        ";
       fm = og.getFontMetrics();
       x = (width - fm.stringWidth(str)) / 2;
       y += fm.getHeight()+1;
       og.setColor(new Color(0,0, 200));
       og.drawString(str, x-1, y-1);
       og.drawString(str, x-1, y+1);
       og.drawString(str, x+1, y-1);
       og.drawString(str, x+1, y+1);
       og.setColor(new Color(0,240, 240));
       og.drawString(str, x, y);
    }

    g.drawImage(oimg, 0,0,this);
  }

  // Rotates, shifts and scales the source image into dataNew with bilinear sampling.
  private void program() {
    float Mi,Ms,x0,y0,xi,yi,cA,sA,current_scale;
    int cx,cy;

    cx = width/2;
    cy = height/2;

   if (n==0)
    for (int y=0;y<height;y++)
     for (int x=0;x<width;x++)
       dataNew[y*width+x] = data[y*width+x];
   else {
    // Scale falls linearly from 1 at n=0 to minScale at n=layerNumber-1; with 4 layers and 0.4,
    // n=1,2,3 give 0.8, 0.6 and 0.4.
    current_scale = 1.0f-(n*(1.0f-minScale)/(layerNumber-1.0f));

    // Angle and offsets accumulate across frames, so the negated steps on the way back retrace the
    // same path.
    Ang += angleStep;
    Tx += xStep;
    Ty += yStep;

    cA = 3.14159f*Ang/180.0f;
    sA = (float)Math.sin(cA);
    cA = (float)Math.cos(cA);

    for (int y=0;y<height;y++)
      for (int x=0;x<width;x++) {
       // Inverse mapping: each destination pixel is moved by the offset, rotated about the centre
       // and divided by the scale to find the source point it samples.
       xi = ((float)x-Tx-(float)cx)*cA + ((float)y-Ty-(float)cy)*sA;
       yi = ((float)y-Ty-(float)cy)*cA - ((float)x-Tx-(float)cx)*sA;
       xi /= current_scale;
       yi /= current_scale;
       xi += (float)cx;
       yi += (float)cy;

       // Strict bounds keep the +1 neighbours inside the array; pixels that fail keep whatever
       // dataNew held from the previous frame.
       if ((xi>0)&&(xi<width-1)&&(yi>0)&&(yi<height-1)) {
          // Fractional parts serve as weights: xi=10.25 gives 0.75 of column 10 and 0.25 of column
          // 11.
          Ms = xi - (int)xi;
          Mi = yi - (int)yi;

          setRGB(y,x,
        (int)((1-Ms)*(1-Mi)*red((int)yi,(int)xi)+(1-Ms)*Mi*red((int)yi+1,(int)xi)+Ms*(1-Mi)*red((int)yi,(int)xi+1)+Ms*Mi*red((int)yi+1,(int)xi+1)),
        (int)((1-Ms)*(1-Mi)*green((int)yi,(int)xi)+(1-Ms)*Mi*green((int)yi+1,(int)xi)+Ms*(1-Mi)*green((int)yi,(int)xi+1)+Ms*Mi*green((int)yi+1,(int)xi+1)),
        (int)((1-Ms)*(1-Mi)*blue((int)yi,(int)xi)+(1-Ms)*Mi*blue((int)yi+1,(int)xi)+Ms*(1-Mi)*blue((int)yi,(int)xi+1)+Ms*Mi*blue((int)yi+1,(int)xi+1)));
       }
     }
   }

    buildImage();
  }

  public boolean mouseDown(Event evt, int x, int y) {
    try {
      URL theURL = new URL(getDocumentBase(),url);
      getAppletContext().showDocument(theURL);
    } catch (Exception e) {
              e.printStackTrace();
    }
    return true;
  }

  public boolean mouseExit(Event evt, int x, int y) {
    showCopyright = false;
    showStatus("                           ");
    return true;
  }


  public boolean mouseMove(Event evt, int x, int y) {
    showCopyright = true;
    showStatus(url);
    return true;
  }

  /**
   * Synchronized so it pairs with the swap in paint and no frame is lost or half published.
   */
  private synchronized void buildImage() {
    photo = createImage(new MemoryImageSource(width, height, dataNew, 0, width));
  }

  private void grabPixels() {
    PixelGrabber g = new PixelGrabber(photo, 0, 0, width, height, data, 0, width);
    try {
      g.grabPixels();
    } catch (InterruptedException e) {
    }
  }

  public int red(int y, int x) {
    // Channels come from packed ARGB ints; alpha is dropped, and setRGB writes an opaque colour.
    return (data[y*width+x] & 0x00ff0000)>>16;
  }

  public int green(int y, int x) {
    return (data[y*width+x] & 0x0000ff00)>>8;
  }

  public int blue(int y, int x) {
    return (data[y*width+x] & 0x000000ff);
  }

  public void setRGB(int y, int x, int r, int g, int b) {
    dataNew[y*width+x] = (new Color(r,g,b)).getRGB();
  }

  public Dimension minimizeSize() {
    return new Dimension(width, height);
  }
  public Dimension minimumSize() { return minimizeSize(); }

  public Dimension preferredSize() {
    return new Dimension(width, height);
  }

  private void waitForImage() {
    // Passing true makes the tracker start loading; the loop then polls every 20 ms until the
    // image is done.
    while (tracker.checkID(0, true) == false) {
      try {
        Thread.sleep(20);
      } catch (Exception e) {
      }
    }
  }
}
