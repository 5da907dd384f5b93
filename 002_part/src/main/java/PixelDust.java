/*
 * Animates a palette-based logo being assembled from flying dots: each non-background pixel
 * becomes a particle that slides in from the left edge along its row and is stamped into a
 * persistent back buffer when it reaches its column. init loads the logo, reads its palette and
 * index bytes through getColorTable, and builds the pixel list. run drives frames by calling
 * repaint, and update advances the particles and composes the shown buffer. newScreen and update
 * are synchronized on the applet, so a restart never interleaves with a frame.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.image.ImageObserver;
import java.awt.image.IndexColorModel;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;
import java.net.MalformedURLException;
import java.net.URL;

public class PixelDust extends Applet implements Runnable {
 /**
  * Animation thread; run keeps looping only while this field still refers to it.
  */
 Thread kicker;
 URL link;
 URL homelink;
 int h;
 int w;

 MediaTracker t;

 long firstFrame;
 long frames;
 long fps;

 private String imgName;

     private Image pixelImg;
    private Image img;
    private byte [] Screen; // shown
    private byte [] backScreen; // currently processed
     /**
      * Parallel arrays with one entry per non-background logo pixel, filled by scanImage in row
      * order and shuffled locally by newScreen; pixelCount is the number of used entries.
      */
     private int []pixelX;
     private int []pixelY;
     private byte []pixelC;
     /**
      * Index of the next pixel not yet handed to a particle.
      */
     private int pixelAt;
     private int pixelCount;
    private String param;
    private IndexColorModel model;

     /**
      * Per-slot particle state; only the first particles slots are live, and particleNum holds
      * each slot's index into the pixel arrays.
      */
     private int []particleNum;
     private int []particleAtX;
     private int []particleSpeed;
     private int particles;

     private byte[]particleC;

     private int maxParticles;
     private int rangemin;
     private int rangemax;

     /**
      * Number of idle loop iterations to wait after all particles land before restarting; a
      * negative value disables restarts.
      */
     private int waittime;
     private int distort;

     getColorTable colorTab;

 public void init() {
   w = size().width;
   h = size().height;

   System.out.println(getAppletInfo());

   String s;

   s = getParameter("particles");
   maxParticles = (s == null) ? 400 : Integer.valueOf(s).intValue();

   s = getParameter("rangemin");
   rangemin = (s == null) ? 10 : Integer.valueOf(s).intValue();

   s = getParameter("rangemax");
   // Defaulting to rangemin+1 makes the random window in newScreen always equal rangemin, e.g. 10.
   rangemax = (s == null) ? rangemin+1 : Integer.valueOf(s).intValue();

   s = getParameter("wait");
   waittime = (s == null) ? 100 : Integer.valueOf(s).intValue();

   s = getParameter("distort");
   distort = (s == null) ? 1000 : Integer.valueOf(s).intValue();

   particleAtX = new int[maxParticles];
   particleNum = new int[maxParticles];
   particleC   = new byte[maxParticles];
   particleSpeed = new int[maxParticles];

     imgName = getParameter( "logo" );

   t = new MediaTracker(this);

   try {
     pixelImg = getImage(new URL(getDocumentBase(), imgName));
   }
   catch(MalformedURLException e) {}

   pixelX = new int[w*h];
   pixelY = new int[w*h];
   pixelC = new byte[w*h];

   backScreen = new byte[w*h];
   Screen = new byte[w*h];

   for(int i=0; i<w*h; i++) backScreen[i]=0;   // background black !!

   t.addImage(pixelImg,1);

   try {
     t.waitForID(1);
   } catch(InterruptedException e) {}

   colorTab = new getColorTable();
   colorTab.init(pixelImg);

   // busy-wait until the consumer has received the palette
   while (!colorTab.ready) {
   }

   // The shown bytes are the logo's own palette indices, so the logo's colours are reused; the
   // image is built over Screen, so changing Screen and flushing img changes what is drawn.
   model = new IndexColorModel(8,256,colorTab.red,colorTab.green,colorTab.blue);
   img = createImage(new MemoryImageSource(w,h,model,Screen,0,w));
   img.flush();

   // scanImage must run after the palette step, because it reads colorTab.data.
   scanImage();

    param=getParameter("link");
    if (param != null) {
      try {
        link = new URL(param);
      }
      catch (MalformedURLException e) {}
    }

    try {
      homelink = new URL("http://pixeldust.example/~author");
    }
    catch (MalformedURLException e) {}
 }

      // neues Bild
  private final synchronized void newScreen() {
    int i,n,m,r;

    // Window for the swaps: with rangemin 10 and rangemax 20, r falls in 10..19.
    r = rangemin+(int)((rangemax-rangemin)*Math.random());

    // Each swap exchanges pixel n with one up to r-1 places later, e.g. n=500 and r=10 give m in
    // 500..509, so arrival order stays roughly top to bottom but is locally scrambled; pairs past
    // the end are skipped.
    for (i=0;i < distort; i++) {
      n = (int)(pixelCount*Math.random());
      m = n + (int)(r*Math.random());
      if (m < pixelCount) xChange(n,m);
    }

    // Assignment restarts from the first pixel and all slots are emptied, so newParticle refills
    // them from index 0.
    pixelAt = 0;
    particles = 0;

    for (i=0; i < maxParticles; i++) {
      newParticle();
    }

    for (i=0; i<w*h; i++)
  backScreen[i]=0;   // background black !!

    particles = maxParticles;
  }

  private final void xChange(int p1, int p2) {
      int px, py;
      byte pc;
      px = pixelX[p1]; py = pixelY[p1]; pc = pixelC[p1];
      pixelX[p1] = pixelX[p2]; pixelY[p1] = pixelY[p2]; pixelC[p1] = pixelC[p2];
      pixelX[p2] = px;         pixelY[p2] = py;         pixelC[p2] = pc;
  }

  // nimmt das Pixel an Position pixelAt und macht daraus
  // einen Particle dessen Nummer in particleNum gespeichert wird

  private final void newParticle() {
    if (particles < maxParticles) {
      // Start column 0..3 and speed 2..5 both come from the low bits of the pixel index, e.g.
      // pixelAt=6 gives start 2 and speed 4, so neighbours fly at different rates.
      particleSpeed[particles] = (pixelAt&3)+2;
      particleAtX[particles]   = pixelAt&3;
      particleC[particles]   = pixelC[pixelAt];
      particleNum[particles] = pixelAt++;

      particles++;
    }
  }

  // Particlenummer
  private final void nextParticle(int n) {

    // A landed particle's slot takes the next unassigned pixel, starting at column 0 with a speed
    // set by the slot number.
    if (pixelAt < pixelCount) {
      particleSpeed[n] = (n&3)+2;
      particleAtX[n]   = 0;
      particleC[n]   = pixelC[pixelAt];
      particleNum[n] = pixelAt++;
    }
    else {
    // With pixels exhausted, the last live particle is copied into this slot and the count
    // shrinks, keeping live slots packed at the front; the moved particle is not advanced again
    // until the next frame.
    if (particles > 0) particles--;
      particleSpeed[n] = particleSpeed[particles];
      particleAtX[n]   = particleAtX[particles];
      particleC[n]   = particleC[particles];
      particleNum[n] = particleNum[particles];
    }
  }

  // bewegt Pixel
  private final void particles() {
    for (int n=0;n < particles; n++) {
        particleAtX[n] += particleSpeed[n];
        // A particle lands once its column reaches or passes its target x; its colour is then
        // written at the target in backScreen, which keeps every landed pixel between frames.
        if (particleAtX[n] >= pixelX[particleNum[n]]) {
          backScreen[w*pixelY[particleNum[n]]+pixelX[particleNum[n]]] = pixelC[particleNum[n]];
        nextParticle(n);
      }
    }
}

  private final void scanImage() {
    int x, y;
    int[] pixels = new int[w*h];
    PixelGrabber grabber;
    grabber = new PixelGrabber(pixelImg, 0, 0, w, h, pixels, 0, w);

    try {
      grabber.grabPixels();
    } catch (InterruptedException e) {
      System.out.println("interrupted  waiting  for  pixels!");
      return;
    }

    // On an aborted grab the scan stops, leaving pixelCount at zero.
    if ((grabber.status() & ImageObserver.ABORT) != 0) {
      System.out.println("image  fetch  aborted  or  errored");
      return;
    }

    for (y=0; y < h; y++) {
      for (x=0; x < w; x++) {
        // Palette index 0 is the background and is skipped; every other pixel is appended in
        // row-major order.
        if (colorTab.data[x+y*w] != 0) {
          pixelX[pixelCount] = x;
          pixelY[pixelCount] = y;
          pixelC[pixelCount] = colorTab.data[x+y*w];
          pixelCount++;
        }
      }
    }
  }


  // ++++++++++++++++++++++++++++++++++++++++++++++++++++++++

  public final synchronized void update( Graphics g ) {
    // Particles advance only while some are live; once all have landed, the last frame is simply
    // redrawn.
    if (particles != 0) {
      xpaint();
      img.flush();
    }
    paint( g );
  }

  public final void paint( Graphics g ) {
    if ( img != null ) g.drawImage( img, 0, 0, w, h, null );
    g.setColor( Color.white );
  }
  // ++++++++++++++++++++++++++++++++++++++++++++++++++++++++

  // malt auf img das bild

  private final void xpaint() {
      particles();

    // Each frame starts from the landed pixels, so flying particles leave no trail.
    System.arraycopy(backScreen,0,Screen,0,w*h);

    for (int n=0;n<particles;n++) {
      // Each flying particle is drawn at its current column on its target row.
      Screen[particleAtX[n]+pixelY[particleNum[n]]*w] = particleC[n];
    }
  }

  public final void run() {
  int wt=0;
  newScreen();

    // Each iteration requests a frame and sleeps 10 ms; wt counts only iterations with no live
    // particles, so with waittime 100 a restart comes on the 101st idle iteration.
    while ( kicker == Thread.currentThread() ) {
    repaint();

    if (particles == 0) wt++;

    if (waittime >= 0)
    if (wt > waittime) {
      wt=0;
      newScreen();
    }

      try {
        Thread.sleep( 10 );
      } catch ( Exception e ) {}
    }
  }

  public String getAppletInfo() {
  return "\nPixel Dust Applet 3.02"+
         "\nCopyright 1997-1998 by Max Mustermann.\nhttp://pixeldust.example/~author\n";
  }

  public void start() {
    kicker = new Thread( this );
    kicker.start();
  }

  public void stop() {
      // run() loops while kicker is its own thread, so clearing it ends the thread.
      kicker = null;
  }

    /**
     * Meta-click opens the home page, a plain click opens the link parameter's page, and false is
     * returned when no link is set, so the event is not consumed.
     */
    public boolean mouseDown(Event e, int x, int y) {

       // Meta gedrückt: Homepage anzeigen

       if ((e.modifiers & Event.META_MASK) == Event.META_MASK) {
        getAppletContext().showDocument(homelink);
        return true;
       }

       // sonst den Link anzeigen

       if (link!=null) {
        getAppletContext().showDocument(link);
        return true;
       }

       return false;
     }

     public boolean mouseEnter(Event e, int x, int y) {
     // Shows the raw link parameter text even when it did not parse as a URL.
     if (param!=null) showStatus (param);
       return true;
     }

     public boolean mouseExit(Event e, int x, int y) {
       showStatus ("");
       return true;
     }
}
