/*
 * Plays a looping slide show of numbered images in an applet, smoothing each cut with two
 * generated in-between images. init reads the page parameters, checks the credits and registration
 * parameters, and sizes the off-screen buffer and pixel arrays from the first image. The thread
 * started by start runs loadFrames once. loadFrames fetches each image, turns it into a memory
 * image and, for each neighbouring pair, builds one image a third of the way and one two thirds of
 * the way to the next frame. The thread then keeps setting frameIndex and state and calling
 * repaint, and paint draws the chosen image through the off-screen buffer. In ping-pong mode the
 * sequence runs forward and then backward, with optional sounds and pauses at each end; otherwise
 * it wraps from the last frame to the first.
 */
import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Label;
import java.awt.MediaTracker;
import java.awt.image.DirectColorModel;
import java.awt.image.ImageObserver;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;
import java.net.MalformedURLException;
import java.net.URL;

//////////////////////////////////////////////////////////////////////////////////////
public class anblur extends Applet implements Runnable, ImageObserver
{
 Lware  Window;

 int frameIndex;
 int frameCount;
 int width;
 int height;
 /**
  * Natural size of the first image; every pixel array holds iw*ih values, so every frame is
  * expected to have this size.
  */
 int iw, ih;
 boolean pingPong;
 /**
  * True when the image size differs from the applet size; frames are then stretched to width x
  * height when drawn.
  */
 boolean scaled;
 int priority;
 boolean pingSoundEnabled, pongSoundEnabled;
 String pingAudioParam, pongAudioParam;
 /**
  * All three are Thread.sleep times in milliseconds; each transition between two frames takes
  * three frameSpeed sleeps.
  */
 int pongPause, pingPause, frameSpeed;
 /**
  * Holds the frame a transition ends on, while frameIndex briefly points at the index whose pong
  * and blend images lie between the two frames.
  */
 int savedIndex;
 /**
  * Together with frameIndex, picks what paint draws: 3 selects pingFrames, 2 selects pongFrames
  * and 1 selects blendFrames.
  */
 private int state;
 /**
  * pingFrames[i] holds image i+1 from the server; pongFrames[i] lies a third of the way from it to
  * the next frame and blendFrames[i] two thirds; the last index blends toward frame 0.
  */
 Image pingFrames[], pongFrames[], blendFrames[], spareFrames[];
 AudioClip pingClip, pongClip;
 /**
  * Shared output of blendPixels; every pong and blend image is created over it, so each one is
  * prepared before the next blend overwrites it.
  */
 int blendBuffer[];
 MediaTracker tracker;
 String imagePrefix;
 boolean loaded;
 Image offscreenImage;
 Graphics offscreenGraphics;
 Thread animThread;
 String imageFormat;

 /**
  * Returns true without repainting, so incoming image data never triggers a redraw on its own;
  * drawing follows the explicit repaint calls, and the prepare methods poll checkImage instead.
  */
 public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height) {
    return true;
 }

   public String getAppletInfo() {
   return ( "DemoBlur by Alex Example\n" + "Go to http://www.applets.example/java.html\n" + "for my latest applets.\n"   );
 }

  ////////////////////////////////////////////////////////////////////

  final String   credits = "Applet by Alex Example (www.applets.example/java.html)";
  /**
   * Loops forever writing the status line, so init never returns when the credits parameter is
   * missing or differs.
   */
  final private void nag()
  {
   for (;;) {
    showStatus("Don't remove www.applets.example credits line in HTML!");
   }
  }

  boolean registered = false;
  URL    registerUrl;
  boolean registerNewFrame = false;

  int loadIndex = 0;
  
  /**
   * firstPixels keeps frame 1 for the last-to-first blend; pixelsA and pixelsB take turns as grab
   * buffers, so the previous frame's pixels survive while the next frame is grabbed.
   */
  int firstPixels[], pixelsA[], pixelsB[];
  /**
   * Flipped by each blurFrame call; buildBlendFrames reads it to know which of pixelsA and pixelsB
   * holds the newer frame.
   */
  boolean useBPixels = false;
  /**
   * Set once the first frame is on the off-screen buffer; paint draws frames only when ready and
   * loaded are both true.
   */
  boolean ready = false;

  String statusMessage;

  // shifts a character back by offset, wrapping around inside lo..hi
  byte  rotateChar(int value, int offset, int lo, int hi) 
  {
   // Example: value 66, offset 3, range 65..90 gives 63, which is below 65, so the result is 90 -
   // (64 - 63) = 89, wrapping past the start of the range.
   value -= offset;
   if (value < lo) value = hi - ((lo-1)-value);
   return (byte)value;
  }
  
  public void init()
  {
   byte []  cryptedBlock;
   byte []  checkBlock;
   setLayout(null);

   // Creates the peer early, so the createImage call later in init can return an off-screen image
   // instead of null.
   addNotify();
   loaded = false;

//////////////////////////////////////////////////////////////////////////////////////
   int i, j;
   
   String s;

   s = getParameter("statusmsg");
   statusMessage = s;

   // The credits parameter must match the credits field exactly; otherwise nag() runs.
   s = getParameter("credits");
   if (s != null)
   {
    if (!s.equals(credits)) {
     nag();
    }
   }
   else
   {
    nag();
   }

   // A document base with no host part counts as registered without any code.
   String host = getDocumentBase().getHost();
   if (host.length() == 0)
   {
    registered = true;
   }
   else
   {
    String regCode = getParameter("regcode");
    // An absent value, "NO", or a value of 10 characters or fewer leaves the applet unregistered.
    if (regCode != null && !regCode.equals("NO") && regCode.length() > 10)
    {
     // several registration codes may be joined with '+'
     int codeCount = 1;
     try {
      for (i = 0; i < regCode.length(); i++)
       if (regCode.charAt(i) == '+') codeCount++;
     }
     catch (StringIndexOutOfBoundsException e) { }
     // codeEnds[k] holds the index of the k-th '+', and its last slot holds the length; for
     // "abc+defg" it is {3, 8}, giving the codes "abc" and "defg".
     int codeEnds[] = new int[codeCount];
     if (codeCount == 1)
      codeEnds[0] = regCode.length();
     else
     {
      j = 0;
      try {
       for (i = 0; i < regCode.length(); i++)
        if (regCode.charAt(i) == '+') {
         codeEnds[j] = i;
         j++;
        }
      }
      catch (StringIndexOutOfBoundsException e) { }
      codeEnds[j] = regCode.length();
     }
     String codes[] = new String[codeCount];
     j = 0;
     for (i = 0; i < codeCount; i++)
     {
      try {
       codes[i] = regCode.substring(j, codeEnds[i]);
      }
      catch (StringIndexOutOfBoundsException e) { }
      // Starts the next code one past the '+' that ended this one.
      j = codeEnds[i] + 1;
     }
     // each code is an encoded host name followed by an 8 character checksum
     for (i = 0; i < codeCount; i++)
     {
      int hostLength = codes[i].length() - 8;
      cryptedBlock = new byte[hostLength];
      checkBlock = new byte[8];
      codes[i].getBytes(0, hostLength, cryptedBlock, 0);
      codes[i].getBytes(hostLength, hostLength + 8, checkBlock, 0);
      // Both values come from the length of the host part. Example: length 10 gives shift 3 and
      // step 1, so the characters are shifted back by 3, 4, 5, 6, 7, 1, 2, 3, 4, 5, because a
      // shift past 7 restarts at 1.
      int shift = hostLength % 7;
      int step = hostLength % 3;
      for (int k = 0; k < hostLength; k++)
      {
       byte ch = cryptedBlock[k];
       // ASCII digits, uppercase and lowercase letters rotate within their own ranges, '-' and '.'
       // swap, and any other byte is left as it is.
       if (ch >= 48 && ch <= 57) cryptedBlock[k] = rotateChar(ch, shift, 48, 57);
       else if (ch >= 65 && ch <= 90) cryptedBlock[k] = rotateChar(ch, shift, 65, 90);
       else if (ch >= 97 && ch <= 122) cryptedBlock[k] = rotateChar(ch, shift, 97, 122);
       else if (ch == 45) cryptedBlock[k] = 46;
       else if (ch == 46) cryptedBlock[k] = 45;
       if ((shift += step) > 7) shift = 1;
      }
      int evenSum = 0;
      int oddSum = 0;
      // The eight check bytes are shifted by fixed offsets and then compared, as text, with the
      // two sums below.
      for (int k = 0; k < 4; k++) checkBlock[k] -= 52;
      for (int k = 4; k < 8; k++) checkBlock[k] -= 55;
      for (int k = 0; k < hostLength; k += 2) evenSum += cryptedBlock[k];
      for (int k = 1; k < hostLength; k += 2) oddSum += cryptedBlock[k];
      // Each sum is written in decimal and left-padded to four digits, so 987 becomes "0987"; only
      // the first four characters go into sumBlock.
      String evenText = String.valueOf(evenSum);
      String oddText = String.valueOf(oddSum);
      while (evenText.length() < 4) evenText = "0" + evenText;
      while (oddText.length() < 4) oddText = "0" + oddText;
      byte sumBlock[] = new byte[8];
      evenText.getBytes(0, 4, sumBlock, 0);
      oddText.getBytes(0, 4, sumBlock, 4);
      // The checksum must match and the decoded text must equal the page's host, ignoring case;
      // any one matching code registers the applet.
      if (new String(sumBlock, 0).equals(new String(checkBlock, 0)) && host.equalsIgnoreCase(new String(cryptedBlock, 0)))
      {
       registered = true;
       // reglink is resolved against the document base; a malformed value leaves registerUrl null,
       // so clicks open nothing.
       s = getParameter("reglink");
       if (s != null && !s.equalsIgnoreCase("NO"))
       {
        try {
         registerUrl = new URL(getDocumentBase(), s);
        }
        catch (MalformedURLException e) {
         registerUrl = null;
        }
       }
       s = getParameter("regnewframe");
       if (s != null && s.equalsIgnoreCase("YES")) registerNewFrame = true;
      }
     }
    }
   }

   Dimension d = size();
   width = d.width;
   height = d.height;

   s = getParameter("imgs");
   // Image names are prefix + 1-based number + format; with the defaults the first one is
   // "imag1.GIF".
   imagePrefix = (s != null) ? s : "imag";
   s = getParameter("nimgs");
   frameCount = (s != null) ? Integer.valueOf(s).intValue() : 3;
   s = getParameter("format");
   imageFormat = (s != null) ? s : ".GIF";
   s = getParameter("speed");
   frameSpeed = (s != null) ? Integer.valueOf(s).intValue() : 0;
   s = getParameter("pongpause");
   pongPause = (s != null) ? Integer.valueOf(s).intValue() : 0;
   s = getParameter("pingpause");
   pingPause = (s != null) ? Integer.valueOf(s).intValue() : 0;
   s = getParameter("pingpong");
   // Only "YES", in any case, turns ping-pong on; any other value keeps the default false.
   if (s == null) pingPong = false;
   else if (s.equalsIgnoreCase("YES")) pingPong = true;

   pingSoundEnabled = true;
   pingAudioParam = getParameter("audioping");
   // A sound is used only when its parameter is present and not "NO"; the value is fetched
   // relative to the document base after all frames load.
   if (pingAudioParam == null) pingSoundEnabled = false;
   else if (pingAudioParam.equalsIgnoreCase("NO")) pingSoundEnabled = false;

   pongSoundEnabled = true;
   pongAudioParam = getParameter("audiopong");
   if (pongAudioParam == null) pongSoundEnabled = false;
   else if (pongAudioParam.equalsIgnoreCase("NO")) pongSoundEnabled = false;

   tracker = new MediaTracker(this);
   if (tracker == null) showStatus("Error instantiating the MediaTracker!");

   // load the first frame once to learn the image size
   MediaTracker firstTracker = new MediaTracker(this);
   if (firstTracker == null) showStatus("Error instantiating the MediaTracker!");
   Image firstImage = getImage(getDocumentBase(), imagePrefix + 1 + imageFormat);
   firstTracker.addImage(firstImage, 0);
   try {
    // Blocks until frame 1 has loaded, so getWidth and getHeight return its real size rather than
    // -1.
    firstTracker.waitForID(0);
   }
   catch (InterruptedException e) {
    showStatus("Error: InterruptedException loading image!");
   }
   if (firstTracker.isErrorID(0)) showStatus("Error getting frame 1!");
   iw = firstImage.getWidth(this);
   ih = firstImage.getHeight(this);
   // Released here because loadFrames fetches the same image again.
   firstImage.flush();
   firstImage = null;

   if (iw == width && ih == height) scaled = false;
   else scaled = true;

   // Clamped to 1..10, the range Thread.setPriority accepts.
   priority = Integer.valueOf(getParameter("priority")).intValue();
   if (priority > 10) priority = 10;
   else if (priority < 1) priority = 1;

   // The off-screen buffer matches the applet size, not the image size.
   offscreenImage = createImage(width, height);
   if (offscreenImage == null) {
    showStatus("Error creating Offimage!");
    stop();
   }
   offscreenGraphics = offscreenImage.getGraphics();
   if (offscreenGraphics == null) {
    showStatus("Error getting Offgraphics!");
    stop();
   }

   pingFrames = new Image[frameCount];
   pongFrames = new Image[frameCount];
   blendFrames = new Image[frameCount];
   blendBuffer = new int[iw * ih];
   firstPixels = new int[iw * ih];
   pixelsA = new int[iw * ih];
   pixelsB = new int[iw * ih];

   // Unregistered copies build Window hidden; mouseDown shows it.
   if (!registered)
   {
    Label label = new Label("Demo Blur applet by Alex Example 1996/98.");
    Window = new Lware(getAppletContext(), label);
    Window.setTitle("Blur Applet by Alex Example");
    Window.hide();
   }
  }

  ////////////////////////////////////////////////////////////////////

  public synchronized void start()
   {
    // A thread is created only when none exists, so repeated start calls do not run two
    // animations.
    if(animThread == null)
    {
     animThread = new Thread(this);
     animThread.start();
    }
   }

  public synchronized void stop()
   {
    // Clearing animThread is also what ends the loop in run.
    if(animThread != null && animThread.isAlive()) {
     animThread.stop();
     animThread = null;
    }
   }

  public void run()
   {
    animThread.setPriority(priority);

    frameIndex = 0;
    // loaded stays true after the first successful load, so a restart after stop skips loading.
    if(!loaded) {
     loaded = loadFrames();
     if(!loaded) { showStatus("Error loading frames! " + loadIndex); stop(); return; }
    }
    // State 2 makes the first pingPongStep move forward.
    state = 2;
    System.gc();
    while(animThread != null) {
     if(pingPong)  pingPongStep();
     else    forwardStep();
    }
   }

  /**
   * On entry, state 2 means moving forward and state 1 means moving backward; each call plays one
   * transition, or a turnaround plus one transition at an end.
   */
  void pingPongStep()
   {
    if(state == 2) {
     frameIndex++;
     // At the last frame the method shows pong and blend of the previous index, plays the pong
     // sound, shows the last frame, waits pongPause and turns back.
     if(frameIndex == frameCount -1)
     {
      savedIndex = frameIndex;
      frameIndex--;
      state = 2;    //state changed...
      repaint();
      try {
       Thread.sleep(frameSpeed);
      } catch(InterruptedException e) { }
      state = 1;    //state changed...
      repaint();
      try {
       Thread.sleep(frameSpeed);
      } catch(InterruptedException e) { }
      if(pongSoundEnabled)  pongClip.play();
      frameIndex = savedIndex;
      state = 3;    //state changed...
      repaint();
      try {
       Thread.sleep(pongPause);
      } catch(InterruptedException e) { }
      // Steps back and sets state 1, so the branch below plays the first backward transition in
      // the same call; with 4 frames it shows blend[2], pong[2], then ping[2].
      frameIndex--;   
      state = 1;    //state changed...
     }
    }
    else {
     frameIndex--;
     // At frame 0 going backward it shows blend[0] and pong[0], plays the ping sound, shows frame
     // 0, waits pingPause, then moves to frame 1 and state 2, so the branch below shows pong[0],
     // blend[0] and ping[1].
     if(frameIndex == 0) {
      state = 1;   //state changed...
      repaint();
      try {
       Thread.sleep(frameSpeed);
      } catch(InterruptedException e) { }
      state = 2;   //state changed...
      repaint();
      try {
       Thread.sleep(frameSpeed);
      } catch(InterruptedException e) { }
      if(pingSoundEnabled)  pingClip.play();
      state = 3;   //state changed...
      repaint();
      try { 
       Thread.sleep(pingPause);
      } catch(InterruptedException e) { }
      frameIndex++;  
      state = 2;   //state changed...
     }
    }
    // Forward transition into frameIndex: pong and then blend of the lower index, then the frame
    // itself.
    if(state == 2) {
     savedIndex = frameIndex;
     frameIndex--;
     repaint();
     try {
      Thread.sleep(frameSpeed);
     } catch(InterruptedException e) { }
     state = 1;
     repaint();
     try {
      Thread.sleep(frameSpeed);
     } catch(InterruptedException e) { }
     frameIndex = savedIndex;
     state = 3;
     repaint();
     try {
      Thread.sleep(frameSpeed);
     } catch(InterruptedException e) { }
     state = 2;
    }
    else if(state == 1) {
     repaint();
     try { Thread.sleep(frameSpeed); } catch(InterruptedException e) { }
     state = 2;
     repaint();
     try { Thread.sleep(frameSpeed); } catch(InterruptedException e) { }
     state = 3;
     repaint();
     try { Thread.sleep(frameSpeed); } catch(InterruptedException e) { }
     state = 1;
    }
   } 

  /**
   * Example with 3 frames and frameIndex 2: savedIndex becomes 0 and frameIndex stays 2, so
   * pong[2] and blend[2], which lead toward frame 1, come before ping[0].
   */
  void forwardStep()
   {
    if(frameIndex + 1 == frameCount)  frameIndex = 0;
    else  frameIndex++;
    savedIndex = frameIndex;

    if(frameIndex > 0) frameIndex--;
    else     frameIndex = frameCount - 1;

    state = 2;
    repaint();
    try {
     Thread.sleep(frameSpeed);
    } catch(InterruptedException e) { }
    state = 1;
    repaint();
    try {
     Thread.sleep(frameSpeed);
    } catch(InterruptedException e) { }
    frameIndex = savedIndex;
    state = 3;
    repaint();
    try { 
     Thread.sleep(frameSpeed);
    } catch(InterruptedException e) { }
    state = 2;
   }
  
  ////////////////////////////////////////////////////////////////////
  
  public void paint(Graphics g)
  {
   // While loading, loaded is false, so paint only copies the off-screen image that loadFrames
   // fills frame by frame.
   if(ready && loaded)
   {
    if(scaled)
    {
     if(state == 3)
     { //displaySTATE: frameFrame, loaded true
      offscreenGraphics.drawImage(pingFrames[frameIndex], 0, 0, width, height, this);
      // Waits for the stretched version of the image just drawn to be complete, failed or aborted.
      prepareScaledFrame(frameIndex);
     }
     else if(state == 2)
     { //displaySTATE: PONG, loaded true
      offscreenGraphics.drawImage(pongFrames[frameIndex], 0, 0, width, height, this);
      prepareScaledBlend1(frameIndex);
     }
     else if(state == 1)
     {  //displaySTATE: BLEND, loaded true
      offscreenGraphics.drawImage(blendFrames[frameIndex], 0, 0, width, height, this);
      prepareScaledBlend2(frameIndex);
     }
    }
    else
    {
     if(state == 3)
      offscreenGraphics.drawImage(pingFrames[frameIndex], 0, 0, this);
     else if(state == 2)
      offscreenGraphics.drawImage(pongFrames[frameIndex], 0, 0, this);
     else if(state == 1)
      offscreenGraphics.drawImage(blendFrames[frameIndex], 0, 0, this);
    }
   }
   // The off-screen buffer is copied in every case, including before any frame is ready.
   g.drawImage(offscreenImage, 0, 0, this);
  }
  
  /**
   * Skips the background clear that Component.update does, so each frame replaces the last without
   * a blank flash.
   */
  public void update(Graphics g) { paint(g); }

  /**
   * Each pass waits for the tracker's ID 0, which covers every image added so far. It queues the
   * next image before processing the current one, so the next download overlaps the pixel work.
   */
  private boolean loadFrames()
  {
   showStatus("Wait loading... ");
   URL codeBase = getDocumentBase();
   for(int i = 0; i < frameCount; i++)
   {
    loadIndex = i + 1;
    showStatus("Loading frame " + (i+1) );
    if(i == 0)
    {
     pingFrames[i] = getImage(codeBase, imagePrefix + (i+1) + imageFormat);
     tracker.addImage(pingFrames[i], 0);
    }      
    try {
     tracker.waitForID(0);
    }
    catch(InterruptedException e) {
     showStatus("Error: InterruptedException loading image!");
     return false;
    }
    // A failure on any frame stops the whole load; run then reports loadIndex.
    if(tracker.isErrorID(0)) {
     showStatus("Error getting frame " + (i+1) + "!");
     return false;
    }
    if(i < frameCount - 1) {
     pingFrames[i+1] = getImage(codeBase, imagePrefix + (i+2) + imageFormat);
     tracker.addImage(pingFrames[i+1], 0);
    }
    ////////////////////////////////////////////////////////////////////
    try
    {
     //qui dentro alla fine processiamo anche le immagini pong e blend
     if(useBPixels) {
      // Frame 0 goes into pixelsB, frame 1 into pixelsA, and so on alternating, because blurFrame
      // flips useBPixels on each call.
      blurFrame(i, pixelsA);
     }
     else {
      blurFrame(i, pixelsB);
     }
    }
    catch(Exception e)
    {
     showStatus("ERROR " +  e + " processing image " + (i+1));
     return false;
    }
    ////////////////////////////////////////////////////////////////////
    frameIndex = i;
    // show each frame while the rest are still loading
    if(scaled)
    {
     offscreenGraphics.drawImage(pingFrames[i], 0, 0, width, height, this);
     prepareScaledFrame(i);
    }
    else
    {
     offscreenGraphics.drawImage(pingFrames[i], 0, 0, this);
    }
    // From here on, paint draws only once loaded is also true; until then repaint shows the
    // off-screen copy drawn just above.
    ready = true;
    repaint();
    ////////////////////////////////////////////////////////////////////
   }
   //loop ends... load sounds
   if(pingSoundEnabled)  pingClip = getAudioClip(codeBase, pingAudioParam);
   if(pongSoundEnabled)  pongClip = getAudioClip(codeBase, pongAudioParam);
   // release the tracker for the garbage collector
   tracker = null;
   // The animation begins on frame 0 shown as a loaded frame.
   frameIndex = 0;
   state = 3;
   loaded = true;
   repaint();
   showStatus("All done, starting!");
   return true;
  }
  
  /**
   * Grabs the frame's pixels into buffer, replaces the downloaded image with a memory image over
   * that array and prepares it, then builds the in-between images with the previous frame; it
   * returns true or throws.
   */
  private boolean blurFrame(int frameI, int[] buffer)
   throws InterruptedException
  {
   ////////////////////////////////////////////////////////////////////
   //gestisci buffer di controllo dei colori
   if(useBPixels) useBPixels = false;
   else     useBPixels = true;
   ////////////////////////////////////////////////////////////////////
   PixelGrabber grabber = new PixelGrabber(pingFrames[frameI].getSource(), 0, 0, iw, ih, buffer, 0, iw);
   // A second grab is tried if the first returns false; an ABORT status is turned into an
   // InterruptedException, which loadFrames catches.
   try {
    if(!grabber.grabPixels(0)) 
      grabber.grabPixels(0);
    if((grabber.status() & ImageObserver.ABORT) != 0) 
     throw new InterruptedException("Error in PixelGrabberber: ABORT");
   }
   catch(InterruptedException e) {
    throw new InterruptedException( "PixelGrabberber Error:" +  e + " Status: " + grabber.status());
   }
   grabber = null;
   ////////////////////////////////////////////////////////////////////
   pingFrames[frameI].flush();
   try 
   {
    // The colour model has no alpha mask, so every pixel is opaque; the image is prepared at once
    // because this buffer is overwritten two frames later.
    pingFrames[frameI] = createImage(new MemoryImageSource(iw, ih, new DirectColorModel(32, 0xff0000, 0xff00, 0xff), buffer, 0, iw));
   }
   catch(Exception e) { showStatus("Error in createImage!"); }
   if(scaled) prepareScaledFrame(frameI);
   else   prepareFrame(frameI);
   ////////////////////////////////////////////////////////////////////
   //GENERA LE IMMAGINI BLEND E PONG se frameI > 0
   if(frameI == 0)
   { 
    // keep the first frame's pixels for blending with the last frame
    try {
     // Frame 0 is copied out because its grab buffer is reused by frame 2.
     System.arraycopy(buffer, 0, firstPixels, 0, iw*ih);
    }
    catch(ArrayStoreException e) { showStatus("Error in arraycopy!"); }
   }
   else if(frameI == frameCount - 1)
   { //ULTIMA IMMAGINE = BLEND 1 + BLEND 2 + PONG **************************************
    buildBlendFrames(frameI - 1);
    if(useBPixels) useBPixels = false;
    else    useBPixels = true;
    // blends from the last frame back to the first one
    blendPixels(firstPixels, buffer, 86);
    try {
     // Weight 86 on frame 1 makes this the image one third of the way from the last frame back to
     // frame 1.
     pongFrames[frameCount-1] = createImage(new MemoryImageSource(iw, ih, new DirectColorModel(32, 0xff0000, 0xff00, 0xff), blendBuffer, 0, iw));
    }
    catch(Exception e) { showStatus("Error in createImage!"); }
    if(scaled) prepareScaledBlend1(frameCount - 1);
    else   prepareBlend1(frameCount - 1);
    blendPixels(firstPixels, buffer, 172);
    try {
     blendFrames[frameCount-1] = createImage(new MemoryImageSource(iw, ih, new DirectColorModel(32, 0xff0000, 0xff00, 0xff), blendBuffer, 0, iw));
    }
    catch(Exception e) { showStatus("Error in createImage!"); }
    if(scaled) prepareScaledBlend2(frameCount - 1);
    else   prepareBlend2(frameCount - 1);
   } //********************************************************************************
   else   buildBlendFrames(frameI - 1);
   return true;
  }

  // each prepare method waits until the image is complete, failed or aborted
  public synchronized void prepareScaledFrame(int frameI)
  {
   int status = 0;
   prepareImage(pingFrames[frameI], width, height, this);
   notifyAll();
   // Polls with yields until one of the end bits is set; the method holds the applet's monitor
   // meanwhile, so start and stop wait until it returns.
   while((status & (FRAMEBITS|ALLBITS|ERROR|ABORT)) == 0) {
    Thread.yield();
    status = checkImage(pingFrames[frameI], width, height, this);
   }
  }

  public synchronized void prepareScaledBlend1(int frameI)
  {
   int status = 0;
   prepareImage(pongFrames[frameI], width, height, this);
   notifyAll();
   while((status & (FRAMEBITS|ALLBITS|ERROR|ABORT)) == 0) {
    Thread.yield();
    status = checkImage(pongFrames[frameI], width, height, this);
   }
  }

  public synchronized void prepareScaledBlend2(int frameI)
  {
   int status = 0;
   prepareImage(blendFrames[frameI], width, height, this);
   notifyAll();
   while((status & (FRAMEBITS|ALLBITS|ERROR|ABORT)) == 0) {
    Thread.yield();
    status = checkImage(blendFrames[frameI], width, height, this);
   }
  }

  /**
   * These three versions prepare images at natural size and are used when frames are not scaled.
   */
  public synchronized void prepareFrame(int frameI)
  {
   int status = 0;
   prepareImage(pingFrames[frameI], this);
   notifyAll();
   while((status & (FRAMEBITS|ALLBITS|ERROR|ABORT)) == 0) {
    Thread.yield();
    status = checkImage(pingFrames[frameI], this);
   }
  }

  public synchronized void prepareBlend1(int frameI)
  {
   int status = 0;
   prepareImage(pongFrames[frameI], this);
   notifyAll();
   while((status & (FRAMEBITS|ALLBITS|ERROR|ABORT)) == 0) {
    Thread.yield();
    status = checkImage(pongFrames[frameI], this);
   }
  }

  public synchronized void prepareBlend2(int frameI)
  {
   int status = 0;
   prepareImage(blendFrames[frameI], this);
   notifyAll();
   while((status & (FRAMEBITS|ALLBITS|ERROR|ABORT)) == 0) {
    Thread.yield();
    status = checkImage(blendFrames[frameI], this);
   }
  }  

  //////////////////////////////////////////////////////////////////////////
  private void buildBlendFrames(int frameI)
  { //generazione PONG
   // Here the newer frame is in pixelsA; a weight of 86 on it gives the pong image and 172 gives
   // the blend image.
   if(!useBPixels)
   {
    blendPixels(pixelsA, pixelsB, 86);
    try {
     pongFrames[frameI] = createImage(new MemoryImageSource(iw, ih, new DirectColorModel(32, 0xff0000, 0xff00, 0xff), blendBuffer, 0, iw));
    }
    catch(Exception e) {  showStatus("Error in createImage!"); }
    //qui ho l'immagine PONG
    if(scaled) prepareScaledBlend1(frameI);
    else    prepareBlend1(frameI);
    blendPixels(pixelsA, pixelsB, 172);
    try { 
     blendFrames[frameI] = createImage(new MemoryImageSource(iw, ih, new DirectColorModel(32, 0xff0000, 0xff00, 0xff), blendBuffer, 0, iw));
    }
    catch(Exception e) {  showStatus("Error in createImage!"); }
    if(scaled) prepareScaledBlend2(frameI); 
    else    prepareBlend2(frameI);
   }
   else
   {
    // Same as above with the newer frame in pixelsB.
    blendPixels(pixelsB, pixelsA, 86);
    try { 
     pongFrames[frameI] = createImage(new MemoryImageSource(iw, ih, new DirectColorModel(32, 0xff0000, 0xff00, 0xff), blendBuffer, 0, iw));
    }
    catch(Exception e) {  showStatus("Error in createImage!"); }
    //qui ho l'immagine PONG
    if(scaled) prepareScaledBlend1(frameI);
    else    prepareBlend1(frameI);
    blendPixels(pixelsB, pixelsA, 172);
    try { 
     blendFrames[frameI] = createImage(new MemoryImageSource(iw, ih, new DirectColorModel(32, 0xff0000, 0xff00, 0xff), blendBuffer, 0, iw));
    }
    catch(Exception e) {  showStatus("Error in createImage!"); }
    if(scaled) prepareScaledBlend2(frameI);
    else    prepareBlend2(frameI);
   }
  }

  // mixes two pixel arrays into blendBuffer, weighting srcPixels by blendPercent/256
  private void blendPixels(int[] srcPixels, int[] dstPixels, int blendPercent)
  {
   // Per channel the result is (src*p >> 8) + (dst*(255-p) >> 8). Example with p=86: red 255 and 0
   // give 85, and red 0 and 255 give 168. A channel never exceeds 253, so no carry spills into the
   // next channel.
   int totalPixels = iw * ih;
   int m = 255 - blendPercent;

   for(int i = 0; i < totalPixels; i++) {
    // Equal pixels are copied unchanged; otherwise the formula would turn an unchanged 255 into
    // 253.
    if(srcPixels[i] == dstPixels[i]) 
     blendBuffer[i] = dstPixels[i]; 
    else 
     blendBuffer[i] =  
       (((((srcPixels[i] >> 16) & 0xFF) * blendPercent) >> 8) +
                ((((dstPixels[i] >> 16) & 0xFF) * m ) >> 8) ) << 16 |
             (((((srcPixels[i] >> 8) & 0xFF)  * blendPercent) >> 8) +
                ((((dstPixels[i] >> 8) & 0xFF)  * m) >> 8)   ) << 8  |
              ((((srcPixels[i]) & 0xFF) * blendPercent  ) >> 8)   +
                ((((dstPixels[i]) & 0xFF) * m ) >> 8)
         ;
   }
  }
   
  //######### EVENT HANDLING #########
  public final boolean mouseEnter(Event evt, int x, int y) {
   showStatus(statusMessage);
   return true;
  }

  public final boolean mouseExit(Event evt, int x, int y) {
   showStatus("");
   return true;
  }

  public final boolean mouseDown(Event evt, int x, int y) {

   // Unregistered copies bring up Window; registered ones open registerUrl, if set, either in the
   // frame named by regframename or in the current page.
   if(!registered) {
    Window.show(); Window.toFront(); Window.requestFocus();
   }
   else if (registerUrl != null) {
    if (registerNewFrame)
     getAppletContext().showDocument(registerUrl, getParameter("regframename"));
    else getAppletContext().showDocument(registerUrl);
   }

   return true;
  }

}
