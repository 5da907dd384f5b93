/*
 * Applet that shows an image rippling like a water surface, with an optional scrolling text line
 * drawn over it. init reads and clamps the page parameters, loads the image into three stacked
 * copies and precomputes a ripple height table. The thread started by start runs run, which on
 * each frame moves two sample points, calls deform to remap every pixel, and pushes the pixels
 * through the image source or the fallback producer. It then scales the frame into an off-screen
 * buffer, overlays the text, draws the buffer and paces itself in syncFrame. A credits parameter
 * and a host-bound registration key decide whether a click opens a credit window or a configured
 * link.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Label;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.DirectColorModel;
import java.awt.image.ImageObserver;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;
import java.io.DataInputStream;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class Deform extends Applet implements Runnable, java.awt.image.ImageObserver
{
  /**
   * Only set and used when the animated MemoryImageSource path is unavailable; run then restarts
   * its production each frame.
   */
  anfy producer;
  MemoryImageSource imageSource;
  /**
   * True once the image source accepted animated, full-buffer updates; selects newPixels over the
   * fallback producer in run.
   */
  boolean  animated = false;
  Toolkit toolkit;
  /**
   * Extra milliseconds slept at the end of every frame, from MinSYNC (default 10).
   */
  int syncDelay;
  long lastTime;
  Thread thread;

  int frameCounter;
  Lware creditWindow;
  int gcInterval,threadPriority;

  /**
   * Pixel block size, clamped to 1..8; each deformed pixel covers a resolution by resolution
   * square on screen.
   */
  int resolution = 1;
  /**
   * Cell sizes are the applet size divided by resolution and the draw sizes multiply back, so a
   * remainder is dropped: width 301 at resolution 2 gives cellWidth 150 and drawWidth 300.
   */
  int cellWidth,cellHeight,drawWidth,drawHeight;
  /**
   * tiledPixels holds three image-sized copies (reversed, original, reversed) so deform can shift
   * an index backward or forward from the middle copy; pixels is the output buffer behind the
   * image source.
   */
  int[] tiledPixels,pixels;
  /**
   * Ripple heights for a grid cellWidth wide and twice cellHeight tall, so a window shifted down
   * from a moving sample point still stays inside it.
   */
  short[] offsetTable;
  int scratchT,scratchU;
  /**
   * Animation clock, advanced by phaseStep each frame and fed to the sine and cosine paths of the
   * two sample points.
   */
  double phase;
  double phaseStep,waveLength,waveFactor;

  double centerX,radiusX,centerY,radiusY;
  double xSpeed1,xSpeed2,ySpeed1,ySpeed2;
  /**
   * offsetX is the horizontal distance between the two table reads that give deform its sideways
   * displacement; the other fields are per-frame scratch of deform.
   */
  int pixelIndex,prevSum,currentSum,pixelCount,indexA,indexB,indexC,indexD,offsetX;

  private Image frameImage;
  private Graphics frameGraphics;
  String imageName;
  
  String resParam,distParam,dfactParam,dspeedParam,doffsetParam;
  String xv1Param,yv1Param,xv2Param,yv2Param,memDelayParam,priorityParam,minSyncParam;

  private Image offImage;
  private Graphics offGraphics;


  // -------------------- REGISTRATION AREA ---------------------

  final String creditsText="Applet by Sam Author (www.applets.example/java.html)";
  /**
   * Decides the click behaviour: false shows creditWindow, true may open registerUrl.
   */
  boolean registered = false;
  URL registerUrl;
  /**
   * When true, registerUrl opens in the frame named by regframename instead of the applet's own
   * window.
   */
  boolean newFrame = false;

  // --------------------  TEXT SCROLLER AREA -------------------

  int width,height,textX,textY,textWidth,textHeight,textDescent;


  String text;
  int textSpeed;
  boolean textEnabled,textShadow;
  Color textColor, shadowColor;
  Font textFont;

  /**
   * sineTable holds a vertical offset per column; sinePhase selects where in it the first column
   * reads.
   */
  int sineAmp,sineSpeed,sineAngle=1,sinePhase;
  int sineTable[];

  /**
   * A nonzero jumpAmp makes the baseline bounce upward by up to jumpAmp pixels, driven by
   * jumpPhase.
   */
  private int jumpAmp;
  int textDrawY, jumpPhase,jumpSpeed;

  // ------------------------------------------------------------

  String statusMsg; 

  /**
   * Always returns true so image loads keep reporting, but schedules no repaint; frames are drawn
   * only by run and paint.
   */
  public boolean imageUpdate(Image img, int infoflags, int x, int y, int w, int h) 
  {
    return true;
  }
  
  /**
   * Returns a fixed multi-line credit string for the browser's applet info.
   */
  public String getAppletInfo() {
    return "Anfy Deform by Sam Author" + "\n" + 
            "Go to http://www.applets.example/java.html" + "\n" +
            "for my latest applets." + "\n";
  }
    

  /**
   * Resolves the name against the document base and blocks on a MediaTracker until the load ends;
   * returns null when interrupted or when the tracker reports an error.
   */
  Image loadImage(String name) 
  {
    MediaTracker tracker = new MediaTracker(this);
    URL url = null;
    Image image = null;

    try 
    {
      url = new URL(getDocumentBase(), name);
    } 
    catch (MalformedURLException err) 
    {
      url = null;
    }

    try 
    {
      image = getImage(url);
      tracker.addImage(image,1);
      tracker.waitForID(1);
    } 
    catch (InterruptedException err) 
    {
      image = null;
    }

    if (tracker.isErrorID(1))
      image = null;

    return image;
  }

  // Blocks forever when the credits line in the HTML page is missing or altered.
  private final void haltOnBadCredits()
    { while(true) showStatus("Don't remove " + "www.applets.example" + " credits line in HTML!");} 

  /**
   * Shifts a character code down by shift inside the range base..top, wrapping below base around
   * to top.
   */
  byte wrapChar(int n,int shift,int base,int top)
    { n-=shift; if (n>=base) return (byte)n; else return (byte)(top-(base-n-1)); }


  //  MAIN INIT FUNCTION
  // ====================

  public void init() 
  {
    // addNotify creates the peer now, because measureText needs getGraphics and createImage needs
    // a peer to return an image before the applet is shown.
    setLayout(null);
    addNotify();

    toolkit=getToolkit();

    statusMsg = getParameter("statusmsg");

    // ------------------- registration key management ----------------------

    String credits = getParameter("credits");
    // A missing or changed credits parameter makes haltOnBadCredits loop forever, so init never
    // finishes.
    if (credits == null || !credits.equals(creditsText))
      haltOnBadCredits();

    // The do-while(false) block lets each failed check break out and leave registered false.
    do
    {
      String docHost = getDocumentBase().getHost(); // get current host
      // An empty host means the page was loaded from a local file, which counts as registered
      // without a key.
      if (docHost.length()==0)
      {
        registered=true;                          // the applet is locally served.
        break;
      }

      // --- decode registration code ---------------------------------------
      
      String str = getParameter("regcode");	// get Key string
      if (str == null || str.equals("NO"))
        break;
        
      // Keys of ten characters or fewer are rejected; each segment needs 8 trailing check
      // characters plus a host part.
      if (str.length()<=10) break;	

      // decode each segment ( split with '+' )
      
      int cts,cont1,cont2,cont3,shift,sh;
      int endCharPos; 
      int divCharPos[];
      String RegStr[];

      // Counts '+' separators; cts is the number of key segments, one more than the separators.
      for (cont3=0, cts=1;cont3<str.length();cont3++)
        try{
           if (str.charAt(cont3)=='+') cts++;
        }catch (StringIndexOutOfBoundsException err){}
        
      divCharPos=new int[cts];

      if (cts==1) 
        divCharPos[0]=str.length(); 
      else 
      { 
        int pos=0;
        for(cont1=0;cont1<str.length();cont1++)
          try{
          if (str.charAt(cont1)=='+') divCharPos[pos++]=cont1;
          }catch (StringIndexOutOfBoundsException err){}
          // The last segment ends at the end of the string.
          divCharPos[pos]=str.length(); 
      }    

      RegStr=new String[cts];

      for(cont1=0,endCharPos=0; cont1<cts;cont1++)
      { 
        try{
          RegStr[cont1]=new String(str.substring(endCharPos,divCharPos[cont1]));
        }catch (StringIndexOutOfBoundsException err){}
        endCharPos=divCharPos[cont1]+1;
      }

      // Each segment is checked on its own; one that matches the current host is enough to
      // register.
      for(int segment=0;segment<cts;segment++)
      {
        byte email[],checkbuf[];
        cont1=RegStr[segment].length()-8;
        email=new byte[cont1];
        checkbuf=new byte[8];

        RegStr[segment].getBytes(0,cont1,email,0);
        RegStr[segment].getBytes(cont1,cont1+8,checkbuf,0);

        // decode the host name
        shift=cont1%7;
        // The shift starts from the host length and steps by sh per character, dropping back to 1
        // above 7.
        sh=cont1%3;
        for (cont2=0;cont2<cont1;cont2++)
        {
          byte ascode=email[cont2];

          if ((ascode>=('0')) && (ascode<=('9')))
            email[cont2]=wrapChar(ascode,shift,'0','9');
          else
          if ((ascode>=('A')) && (ascode<=('Z')))
            email[cont2]=wrapChar(ascode,shift,'A','Z');
          else
          if ((ascode>=('a')) && (ascode<=('z')))
            email[cont2]=wrapChar(ascode,shift,'a','z');
          else
          if (ascode==('-'))
            email[cont2]=('.');
          else
          if (ascode==('.'))
            email[cont2]=('-');
          shift+=sh;
          if (shift>7) shift=1;
        }

        // check email with double sum
        int plus1=0,plus2=0;

        // decode sum
        for(cont3=0;cont3<4;cont3++)
           checkbuf[cont3]-=('4');
        // The first four check characters hold the even-position sum and the last four the
        // odd-position sum, each stored offset from a different base digit.
        for(cont3=4;cont3<8;cont3++)
           checkbuf[cont3]-=('7');

        // calculate sum
        for(cont2=0;cont2<cont1;cont2+=2)
           plus1+=email[cont2];
        for(cont2=1;cont2<cont1;cont2+=2)
           plus2+=email[cont2];

        // make string form sum
        String even=String.valueOf(plus1);
        String odd=String.valueOf(plus2);

        while(even.length()<4)
          even="0"+even;
        while(odd.length()<4)
          odd="0"+odd;

        // convert string sum to byte array
        byte[] even_ch=new byte[8];
        // Both sums are zero-padded to four digits and packed into 8 bytes to compare against the
        // decoded check characters.
        even.getBytes(0,4,even_ch,0);
        odd.getBytes(0,4,even_ch,4);

      // A segment registers only if both sums match and the decoded host equals the page's host,
      // ignoring case.
      if ((new String(even_ch,0).equals(new String(checkbuf,0))) && (docHost.equalsIgnoreCase(new String(email,0))))
      {
          registered=true;
          str=getParameter("reglink");
          if ((str != null) && (!str.equalsIgnoreCase("NO")))
          try{
            registerUrl=new URL(getDocumentBase(),str);
            }catch (MalformedURLException err){ registerUrl=null; }

          str=getParameter("regnewframe");

          if (str.equalsIgnoreCase("YES"))
            newFrame=true;
      }

    }
    }
    while(false);

    // --------------------------------------------------------------------

    minSyncParam = getParameter("MinSYNC");
    // Numeric parameters are parsed without guarding, so a non-numeric value throws out of init.
    if (minSyncParam==null) minSyncParam="10"; 
    syncDelay = Integer.valueOf(minSyncParam).intValue();

    imageName = getParameter("image");
    resParam = getParameter("res");          
    if (resParam==null) resParam="1";
    distParam = getParameter("distval");
    if (distParam==null) distParam="130";
    dfactParam = getParameter("dfact");
    if (dfactParam==null) dfactParam="35";
    dspeedParam = getParameter("dspeed");
    if (dspeedParam==null) dspeedParam="3";
    doffsetParam = getParameter("doffset");
    if (doffsetParam==null) doffsetParam="146";
    xv1Param = getParameter("xv1");
    if (xv1Param==null) xv1Param="10";
    yv1Param = getParameter("yv1");
    if (yv1Param==null) yv1Param="12";
    xv2Param = getParameter("xv2");
    if (xv2Param==null) xv2Param="15";
    yv2Param = getParameter("yv2");
    if (yv2Param==null) yv2Param="18";
    memDelayParam = getParameter("memdelay");
    priorityParam = getParameter("priority");

    // With memdelay absent gcInterval stays 0; run pre-increments frameCounter before comparing,
    // so it does not reach 0 until it wraps and periodic collection is off in practice.
    if (memDelayParam!=null) gcInterval = Integer.valueOf(memDelayParam).intValue();
    threadPriority = (priorityParam==null) ? Thread.NORM_PRIORITY : Integer.valueOf(priorityParam).intValue();

    if (gcInterval < 0) gcInterval = 0;
    if (threadPriority > 10) threadPriority = 10;
    else if (threadPriority < 1) threadPriority = 1;

    // Scaled defaults: distval 130 gives waveLength 170, dfact 35 gives waveFactor 3.5, dspeed 3
    // gives phaseStep 0.03 and the speed parameters are divided by 10.
    resolution = Integer.valueOf(resParam).intValue();
    waveLength = Double.valueOf(distParam).doubleValue() + 40.0;
    waveFactor = Double.valueOf(dfactParam).doubleValue() / 10.0;
    phaseStep = Double.valueOf(dspeedParam).doubleValue() / 100.0;
    offsetX = Integer.valueOf(doffsetParam).intValue();
    xSpeed1 = Double.valueOf(xv1Param).doubleValue() / 10.0;
    ySpeed1 = Double.valueOf(yv1Param).doubleValue() / 10.0;
    xSpeed2 = Double.valueOf(xv2Param).doubleValue() / 10.0;
    ySpeed2 = Double.valueOf(yv2Param).doubleValue() / 10.0;

    if (resolution > 8) resolution = 8;
    else if (resolution < 1) resolution = 1;

    cellWidth = size().width / resolution;
    cellHeight = size().height / resolution;

    drawWidth = cellWidth * resolution;
    drawHeight = cellHeight * resolution;

    if (waveLength > 540.0) waveLength = 540.0;
    else if (waveLength < 40.0) waveLength = 40.0;
    if (waveFactor > 10.0) waveFactor = 10.0;
    else if (waveFactor < 0.10) waveFactor = 0.10;
    if (phaseStep > 0.5) phaseStep = 0.5;
    else if (phaseStep < 0.01) phaseStep = 0.01;
    // offsetX is limited to the cell width after cellWidth is known, which is why these clamps
    // follow the size computation.
    if (offsetX > cellWidth) offsetX = cellWidth;
    else if (offsetX < 0) offsetX = 0;
    if (xSpeed1 > 1.9) xSpeed1 = 1.9;
    else if (xSpeed1 < 0.1) xSpeed1 = 0.1;
    if (ySpeed1 > 1.9) ySpeed1 = 1.9;
    else if (ySpeed1 < 0.1) ySpeed1 = 0.1;
    if (xSpeed2 > 1.9) xSpeed2 = 1.9;
    else if (xSpeed2 < 0.1) xSpeed2 = 0.1;
    if (ySpeed2 > 1.9) ySpeed2 = 1.9;
    else if (ySpeed2 < 0.1) ySpeed2 = 0.1;

    PixelGrabber grabber;
    showStatus("Loading image...");
    frameImage = loadImage(imageName);

    if (frameImage==null)
      showStatus("Error loading image!");

    // If the image failed to load, pixels2 stays zero and the effect runs on a black picture.
    pixelCount = cellWidth*cellHeight;
    tiledPixels = new int[cellWidth*cellHeight*3];
    int pixels2[] = new int[cellWidth*cellHeight];
    pixels = new int[cellWidth*cellHeight];

    if (frameImage!=null)
    {
      // Grabs only the top-left cellWidth by cellHeight pixels, so at resolution above 1 a smaller
      // part of the image is used.
      grabber = new PixelGrabber(frameImage,0, 0, cellWidth, cellHeight, pixels2, 0, cellWidth);

      try {
        if ( !grabber.grabPixels() )
          showStatus("grabPixels Error");
      } catch( InterruptedException e) {
        showStatus("grabPixels Error");
      }

      if ( ( grabber.status() & ImageObserver.ABORT ) != 0 )
        showStatus("Error on pixelgrabber");
    }

    // The middle copy is the image as loaded; the copies before and after are reversed, so an
    // index pushed past either end of the middle copy lands in a reversed image.
    for (int i=0;i<cellWidth*cellHeight;i++)
      tiledPixels[i]=pixels2[(cellWidth*cellHeight)-i-1];

    for (int i=0;i<cellWidth*cellHeight;i++)
      tiledPixels[i+(cellWidth*cellHeight)]=pixels2[i];

    for (int i=0;i<cellWidth*cellHeight;i++)
      tiledPixels[i+(cellWidth*cellHeight*2)]=pixels2[(cellWidth*cellHeight)-i-1];

    // The sample points swing around centerX ± radiusX and centerY ± radiusY; for a 200 by 100
    // cell, x stays within about 1 to 39 and y within 10 to 90.
    centerX = cellWidth / 10.0;
    radiusX = cellWidth / 10.666;
    centerY = (double) cellHeight / 2.0;
    radiusY = cellHeight / 2.50;

    double dx, dy, fw = cellWidth, fh = cellHeight;

    // precompute the ripple offsets, twice the image height
    offsetTable = new short[cellWidth*(cellHeight*2)];
    // Each entry is a ring height around (cellWidth/2, cellHeight) with vertical distances
    // weighted by the square root of 2; one wave repeats every waveLength/6 pixels.
    for (int y = 0 ; y < cellHeight*2 ; y++) {
      for (int x = 0 ; x < cellWidth ; x++) {
    	dx = (double) x;
    	dy = (double) y;
        // The height ranges from 0 to 30/waveFactor; with the default 3.5 that is 0 to about 8.57,
        // truncated to at most 8 by the short cast.
        double up = (1.0 + Math.sin(Math.sqrt((dx-fw/2.0)*(dx-fw/2.0)+(dy-fh)*(dy-fh)*2.0)*6.0*6.283185307179586/waveLength)) * (15.0/waveFactor);
        offsetTable[(y*cellWidth)+x] = (short)up;
      }
    }


    // The colour model reads red, green and blue from the low 24 bits and ignores alpha.
    imageSource = new MemoryImageSource(cellWidth, cellHeight,
                                        new DirectColorModel(32,
                                                             0x00FF0000,
                                                             0x0000FF00,
                                                             0x000000FF),
                                        pixels, 0, cellWidth);
    String javaVer;
    try {
      javaVer = System.getProperty("java.version");
    } catch (SecurityException secEx) {
      javaVer = "unk";
    }
    // Runtimes reporting 1.0, or one whose methods are missing (NoSuchMethodError), fall back to
    // the producer path.
    if (!javaVer.startsWith("1.0")) {
      try {
        imageSource.setAnimated(true);
        imageSource.setFullBufferUpdates(true);
        frameImage = createImage(imageSource);
        imageSource.newPixels();
        animated = true;
      } catch (NoSuchMethodError nsme) {
        animated = false;
      }
    }
    if (!animated) {
      imageSource = null;
      producer = new anfy(cellWidth, cellHeight,
                          new DirectColorModel(32,
                                               0x00FF0000,
                                               0x0000FF00,
                                               0x000000FF),
                          pixels, 0, cellWidth);
      frameImage = createImage(producer);
    }

    initText();

    try
    {
      // The off-screen image is taller than the drawn frame by textHeight+textDescent+1 rows,
      // which drawText uses as scratch for the sine-wave text.
      offImage=createImage(drawWidth, drawHeight+textHeight+textDescent+1);
      offGraphics = offImage.getGraphics();
    }
    catch (Exception e)
    {
      offImage = null;
      showStatus("Error creating offimage!");
    }

    // creditWindow is created only when unregistered, matching mouseDown, which touches it only in
    // that case.
    if (!registered)
    {
      Label creditLabel;
      creditLabel=new Label("Deform applet by Sam Author 1996/98.");
      creditWindow=new Lware(getAppletContext(),creditLabel);
      creditWindow.setTitle("Deform Applet by Sam Author");
      creditWindow.hide();
    }

  }

  /**
   * Starts the animation thread once; a second start while it runs does nothing.
   */
  public void start() 
  {
    if (thread == null) 
    {
      thread = new Thread(this);
      thread.start();
    }
  }

  /**
   * Setting thread to null also ends the run loop, whose condition tests this field.
   */
  public void stop() 
  {
    if (thread != null)
      if (thread.isAlive()) thread.stop();
    thread = null;
  }

  /**
   * Runs the frame loop until stop clears thread: sample points, deform, image update, scaling,
   * text, blit, pacing.
   */
  public void run() 
  {
    int x1,y1,x2,y2;

    thread.setPriority(threadPriority);
    showStatus("Deform started.");
    System.gc();
    lastTime = System.currentTimeMillis();
    Graphics graphics = getGraphics();

    while (thread != null) 
    {
      // Each coordinate uses its own speed, so the two sample points trace different Lissajous
      // paths over the ripple table.
      x1 = (int)(centerX + radiusX * Math.sin(phase * xSpeed1));
      y1 = (int)(centerY + radiusY * Math.cos(phase * ySpeed1));
      x2 = (int)(centerX + radiusX * Math.sin(phase * xSpeed2));
      y2 = (int)(centerY + radiusY * Math.cos(phase * ySpeed2));

      // Arguments are passed in the order the deform parameters expect: x1 and y1 give one table
      // position, x2 and y2 the other.
      deform(x1,y1,x2,y2);
      phase += phaseStep;
      
      if (++frameCounter == gcInterval) {
        System.gc();
        frameCounter = 0;
      }
      
      if (animated) {
        imageSource.newPixels();
      } else {
        producer.startProduction( producer.getConsumer () );
      }

      // Scaled drawing can complete asynchronously, so for resolution above 1 the scaled image is
      // prepared and awaited first.
      if (resolution==1)
        offGraphics.drawImage(frameImage,0,0,this);
      else
      {
        waitForImage();
        offGraphics.drawImage(frameImage,0,0,drawWidth,drawHeight,this);
      }

      if (textEnabled)
        drawText(offGraphics);

      // One blit of the composed buffer avoids flicker between the frame and the text.
      graphics.drawImage(offImage,0,0,this);

      syncFrame();

    }
  }

  /**
   * Prepares the frame at draw size and spins, yielding, until checkImage reports a complete
   * frame, all bits, an error or an abort (the 0xf0 flags).
   */
  public synchronized void waitForImage() {
    int res = 0;
    prepareImage(frameImage, drawWidth, drawHeight, this);
    notifyAll();
    while ( (res & 0xf0) == 0) {
        Thread.yield();
        res = checkImage(frameImage, drawWidth, drawHeight, this);
    }
  }

  /**
   * Flushes drawing, pads the frame to at least 10 ms after lastTime with a 1 ms minimum, then
   * sleeps syncDelay more.
   */
  public synchronized void syncFrame()
  {
    long wait;

    Thread.yield(); toolkit.sync();
    // lastTime is taken before the syncDelay sleep, so with the default 10 ms delay the elapsed
    // time already exceeds 10 and only the 1 ms branch runs.
    wait=10-(System.currentTimeMillis()-lastTime);

    if (wait>0)
      try { Thread.sleep(wait);} catch ( InterruptedException e ) { }
    else
      try { Thread.sleep(1); } catch ( InterruptedException e ) { }
    lastTime=System.currentTimeMillis();
    
    try { Thread.sleep(syncDelay); } catch ( InterruptedException e ) { }
  }

  /**
   * Redraws the current frame; drawText also advances the scroll, so repaints move the text too.
   */
  public final void paint(Graphics g)
  {
    if (frameImage!=null)
    {
      if (resolution==1)
        offGraphics.drawImage(frameImage,0,0,this);
      else
      {
        waitForImage();
        offGraphics.drawImage(frameImage,0,0,drawWidth,drawHeight,this);
      }

      if (textEnabled)
        drawText(offGraphics);

      g.drawImage(offImage,0,0,this);
    }
  }

  /**
   * Skips the default background clear to avoid flicker.
   */
  public final void update(Graphics g)
    { paint(g); }

  // remaps every pixel through the sum of two shifted ripple tables
  public final void deform(int u2,int v2,int v1,int u1)
  {
    // indexA and indexB are the table positions of the two sample points; indexC and indexD are
    // the same positions offsetX further right.
    indexA = u2+v2*cellWidth;
    indexB = v1+u1*cellWidth;
    indexC = indexA+offsetX;
    indexD = indexB+offsetX;
    // prevSum is read one entry before the loop's first read, because indexA and indexB are
    // incremented next and every read is one entry ahead.
    prevSum = offsetTable[indexA]+offsetTable[indexB];
    indexA++; indexB++;

    for (pixelIndex = 0; pixelIndex < pixelCount; pixelIndex++)
    {
      currentSum = offsetTable[pixelIndex+indexA]+offsetTable[pixelIndex+indexB];
      // The row shift is the drop from prevSum to currentSum and the column shift is currentSum
      // minus the sum offsetX further; for example prevSum 10, currentSum 8 and far sum 12 read
      // two rows down and four columns left in the middle copy.
      pixels[pixelIndex] = tiledPixels[pixelCount+pixelIndex+(cellWidth*(prevSum-currentSum))+(currentSum-(offsetTable[pixelIndex+indexC]+offsetTable[pixelIndex+indexD]))];
      prevSum = currentSum;
    }

  }
//--------------------------------------------------------------
  public void initText() 
  {

    // Leaves textEnabled false unless a text file was read, so every scroller parameter is ignored
    // without text.
    String param;
    String fontName;
    boolean bold;
    int size;
    int colR,colG,colB,sColR,sColG,sColB;

    textEnabled = false;                     //  DISABLE IF NO PARAMETERS
    param=getParameter("textscroll");

    // Only the first line of the named file becomes the scrolled text.
    if ((param != null) && (!param.equalsIgnoreCase("NO")))
      text=readTextFile(param);


    if (text!=null)                          //  IF SOME DATA WAS READ
    {
      param = getParameter("textoffset");    //  GET OTHER PARAMETERS
      if (param==null) param="0";
      textY = Integer.valueOf(param).intValue();
      if (textY<0) textY=0;

      param = getParameter("textspeed");
      if (param==null) param="0";
      textSpeed = Integer.valueOf(param).intValue();
      // A speed below 1 is raised to 1, so the text always moves left.
      if (textSpeed<1) textSpeed=1;

      param = getParameter("textfont");
      if (param==null) param="Arial";
      fontName=param;

      param = getParameter("textbold");
      if (param!=null && param.equalsIgnoreCase("YES"))
        bold=true;
      else
        bold=false;

      param = getParameter("textsize");
      if (param==null) param="12";
      size=Integer.valueOf(param).intValue();

      if (bold==false)
        textFont = new Font(fontName, Font.PLAIN, size);
      else
        textFont = new Font(fontName, Font.BOLD, size);

      param = getParameter("textshadow");
      if (param!=null && param.equalsIgnoreCase("YES"))
        textShadow=true;
      else
        textShadow=false;

      String sColor;

      sColor = getParameter("TextColR");
      param=sColor;
      if (param==null) param="255";
      colR=Integer.valueOf(param).intValue();

      sColor = getParameter("TextColG");
      param=sColor;
      if (param==null) param="255";
      colG=Integer.valueOf(param).intValue();

      sColor = getParameter("TextColB");
      param=sColor;
      if (param==null) param="255";
      colB=Integer.valueOf(param).intValue();

      sColor = getParameter("TextSColR");
      param=sColor;
      if (param==null) param="0";
      sColR=Integer.valueOf(param).intValue();

      sColor = getParameter("TextSColG");
      param=sColor;
      if (param==null) param="0";
      sColG=Integer.valueOf(param).intValue();

      sColor = getParameter("TextSColB");
      param=sColor;
      if (param==null) param="0";
      sColB=Integer.valueOf(param).intValue();

      // Colour channels are clamped to 0..255 before building the Color objects.
      if (colR>255) colR=255; else if (colR<0) colR=0;
      if (colG>255) colG=255; else if (colG<0) colG=0;
      if (colB>255) colB=255; else if (colB<0) colB=0;
      if (sColR>255) sColR=255; else if (sColR<0) sColR=0;
      if (sColG>255) sColG=255; else if (sColG<0) sColG=0;
      if (sColB>255) sColB=255; else if (sColB<0) sColB=0;

      textColor = new Color (colR,colG,colB);
      shadowColor = new Color (sColR,sColG,sColB);

      param = getParameter("TextJumpAmp");
      if (param==null) param="0";
      jumpAmp=Integer.valueOf(param).intValue();

      param = getParameter("TextJumpSpd");
      if (param==null) param="0";
      jumpSpeed=Integer.valueOf(param).intValue();

      param = getParameter("TextSineAmp");
      if (param==null) param="0";
      sineAmp=Integer.valueOf(param).intValue();

      param = getParameter("TextSineSpd");
      if (param==null) param="0";
      sineSpeed=Integer.valueOf(param).intValue();

      param = getParameter("TextSineAngle");
      if (param==null) param="0";
      sineAngle=Integer.valueOf(param).intValue();

      textEnabled = true;                // TEXT SCROLLER IS PRESENT, SO ACTIVATE

      // Needs textFont, so it runs after the font is built and before sineTable is sized from
      // drawWidth.
      measureText();

      // Extra 360 entries let x+sinePhase reach drawWidth+359 while sinePhase stays within 0..360.
      sineTable = new int[drawWidth+360];

      // Entry x is sineAmp times the sine of sineAngle·x degrees, so sineAngle sets how many
      // degrees the wave advances per column.
      for (int x=0; x<drawWidth+360; x++)
        sineTable[x]=(int)(sineAmp*Math.sin((double)sineAngle*x*Math.PI/180));

      // Starts at the top of its range; drawText counts it down and wraps below 0.
      sinePhase=360;
    }
  }

  /**
   * textY is a baseline and is clamped so the text's top and descent stay inside the applet
   * height.
   */
  public void measureText() 
  {
    width = size().width;
    height = size().height;

    FontMetrics metrics = getGraphics().getFontMetrics(textFont);
    textWidth = metrics.stringWidth(text);
    textHeight = metrics.getHeight();
    textDescent = metrics.getMaxDescent();
    // The text starts just beyond the right edge and scrolls in.
    textX=width;

    if (textY<textHeight-textDescent)
      textY=textHeight-textDescent;
    else
    if (textY>height-textDescent)
      textY=height-textDescent;


  }

  public void drawText(Graphics g) 
  {
    g.setFont(textFont);

    if (jumpAmp==0)
      textDrawY=textY;
    else
    {
      jumpPhase += jumpSpeed;
      // The absolute sine repeats every 90 units of jumpPhase, so the text hops up and lands back
      // on textY.
      textDrawY=textY-(int)Math.abs((jumpAmp*Math.sin((double)jumpPhase/90*Math.PI)));
    }

    // For the wave, each column's background at its shifted row is copied into the strip below
    // drawHeight, the text is drawn there, then each column is copied back to its shifted row.
    if (sineAmp!=0)
      if (textShadow==true)
      {
        // The shadow variant copies one more row so the shadow's extra pixel offset is kept.
        for (int x=0; x<drawWidth; x++)
          g.copyArea(x,-textHeight-textDescent+textDrawY+sineTable[x+sinePhase],1,textHeight+textDescent+1,0,drawHeight-(-textHeight-textDescent+textDrawY+sineTable[x+sinePhase]));
        g.setColor(shadowColor);
        g.drawString(text,textX+1,drawHeight+textHeight+1);

        g.setColor(textColor);
        g.drawString(text,textX,drawHeight+textHeight);
        for (int x=0; x<drawWidth; x++)
          g.copyArea(x,drawHeight,1,textHeight+textDescent+1,0,-textHeight-textDescent-drawHeight+textDrawY+sineTable[x+sinePhase]);
      }
      else
      {
        for (int x=0; x<drawWidth; x++)
          g.copyArea(x,-textDescent-textHeight+textDrawY+sineTable[x+sinePhase],1,textHeight+textDescent,0,drawHeight-(-textDescent-textHeight+textDrawY+sineTable[x+sinePhase]));

        g.setColor(textColor);
        g.drawString(text,textX,drawHeight+textHeight);
        for (int x=0; x<drawWidth; x++)
          g.copyArea(x,drawHeight,1,textHeight+textDescent,0,-textDescent-textHeight-drawHeight+textDrawY+sineTable[x+sinePhase]);
      }
    else
    {
      if (textShadow==true)
      {
        g.setColor(shadowColor);
        g.drawString(text,textX+1,textDrawY+1);
      }

      g.setColor(textColor);
      g.drawString(text,textX,textDrawY);
    }

    sinePhase-=sineSpeed;
    if (sinePhase<0) sinePhase+=360;

    // Once the text has fully left the left edge, it restarts at the right edge; with width 300
    // and speed 2 it resets after textX passes -300.
    textX-=textSpeed;
    if (textX< -textWidth)
      textX=width;
  }

  /**
   * Cuts the document URL after its last slash, giving the folder the page was loaded from.
   */
  public String getBaseDirectory() 
  {
    String s = getDocumentBase().toString();
    return s.substring(0, s.lastIndexOf("/") + 1);
  }

  /**
   * Any failure opening or reading returns null, which leaves the scroller disabled; the stream is
   * closed in the finally block.
   */
  public String readTextFile(String fileName)
  {
    URL url = null;
    String text;

    text=null;

    String filename=getBaseDirectory()+fileName;
    try 
    {
      url = new URL(filename);
      try 
      {
        InputStream is = url.openStream();
        try 
        {
          DataInputStream dis = new DataInputStream(is);
          try {
            text = dis.readLine();
          } catch (Exception e) {
            text=null;
          }
        } catch (Exception e) {
          text=null;
        } finally {
          try { is.close(); } catch (Exception e) { }
        }
      } catch (Exception e) {
        text=null;
      }
    } catch (Exception e) {
      text=null;
    }

    return text;
  }


  public final boolean mouseEnter(Event e, int x, int y)
  {
    // Shows the statusmsg parameter while the pointer is over the applet.
    showStatus(statusMsg);
  	return true;
  }
  
  public final boolean mouseExit(Event e, int x, int y)
  {
    showStatus("");
  	return true;
  }

  // ---------------------------------------------------------------------------

  public final boolean mouseDown(Event e, int x, int y)
  {
    // Unregistered clicks bring up the credit window; registered clicks open registerUrl if one
    // was given, in a named frame when regnewframe was YES.
    if (registered==false)
    {
      creditWindow.show();
      creditWindow.toFront();
      creditWindow.requestFocus();
    }
    else
    if (registerUrl!=null)
      if (newFrame==true)
        getAppletContext().showDocument(registerUrl,getParameter("regframename"));
      else
        getAppletContext().showDocument(registerUrl);

  	return true;
  }
}
