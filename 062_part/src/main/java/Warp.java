/*
 * Animates a warped view of an image in an applet. init reads parameters, loads the picture into
 * an int array, and precomputes each output cell's distance and angle from the centre of the cell
 * grid. A background thread then loops: one of three warp routines resamples the source pixels
 * into outPixels, and a MemoryImageSource (or the anfy producer when animation is unavailable)
 * turns them into an image. That image is scaled into an offscreen buffer, overlaid with an
 * optional scrolling text line, copied to the screen, and followed by pause. The render block and
 * paint are both synchronized on the applet, so they never draw into offGraphics at the same time,
 * and init also checks a credits parameter and a registration code that decide what a mouse click
 * does.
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

public class Warp extends Applet implements Runnable, ImageObserver
{
    Thread thread;
    int memDelay, frameCount;
    int priority;
    long lastTime;
    Toolkit toolkit;
   
    private Image offImage;
    private Graphics unusedGraphics, offGraphics;

    /**
     * Returning true on every call tells AWT to keep sending updates for any image drawn with this
     * applet as observer.
     */
    public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height) 
    {
	return true;
    }
   
    /**
     * Set up in init only when MemoryImageSource animation cannot be enabled, and then used in
     * place of imageSource.
     */
    anfy producer;
    MemoryImageSource imageSource;
    boolean animated=false;

    private Image loadedImage;
    private Image warpImage;

    // buffers
    int[] imagePixels;
    /**
     * One packed RGB value per cell, cellW*cellH long, written by the warp methods and read by
     * whichever image producer is active.
     */
    int[] outPixels; 
    
    int index;
    /**
     * Polar coordinates of each cell relative to the centre of the cell grid, indexed row by row
     * like outPixels.
     */
    float [] radii;
    float [] angles;
    int imgWidth, imgHeight;
    int bufferW, bufferH;
    
    /**
     * Warp state in tenths of the parameter values: w1Pos divides the radius to set the twist,
     * w2Pos is added to every radius, and each bounces between its min and max at its speed.
     */
    float w1Pos, w2Pos, w1Speed, w2Speed, w1Min, w1Max, w2Min, w2Max;
    float rad, ang;
    
    /**
     * cellW x cellH is the low-resolution grid actually computed; it is scaled up by resolution to
     * bufferW x bufferH on screen.
     */
    int cellW, cellH, pixelCount;
    int outPos, srcX, srcY;
    /**
     * AND masks that fold source coordinates back into the picture.
     */
    int maskX, maskY;
    int centerX, centerY, resolution=1;

    float dx, dy;
    
    int warpMode, minSync;

    
    // parameter strings
    String imageParam, resParam;
    String wadd1Param, wadd2Param;
    String w1MinParam, w1MaxParam, w2MinParam, w2MaxParam;
    String w1StartParam, w2StartParam, warpModeParam;
    String memDelayParam, priorityParam, minSyncParam, statusMsg;

    // text scroller variables
    String text;
    int textX, textY, textSpeed, sineAmp, sineSpeed, sineAngle=1;
    private int jumpAmp;
    int jumpSpeed, sinePhase, jumpPhase, textOffset;
    Font   textFont;
    int    textWidth, textHeight, textDescent;
    Color  textColor, shadowColor;
    boolean hasText, textShadow;
    /**
     * sineTable holds per-column vertical offsets for the wavy text; its bufferW+360 entries keep
     * any sinePhase in 0..360 plus a column index in range.
     */
    int    panelWidth, panelHeight, sineTable [];

    final String CREDITS="Applet by Alan Moss (www.demo-site.example/java.html)";
	
    /**
     * Set when the page comes from an empty host or a regcode entry validates; mouseDown branches
     * on it.
     */
    boolean registered=false;
    URL regUrl;
    Lware regWindow;
    boolean regNewFrame=false;

    /**
     * Resolves file against the document base and blocks until MediaTracker has loaded it; returns
     * null if the wait is interrupted or the tracker reports an error, and a malformed name leaves
     * the URL null before getImage is called.
     */
    Image loadImage(String file)
    {
	MediaTracker tracker = new MediaTracker(this);
	URL url = null;
	Image image = null;
	try {url = new URL(getDocumentBase(), file);}
	catch (MalformedURLException e){}

	try
	{
	    image = getImage(url);
	    tracker.addImage(image,1);
	    tracker.waitForID(1);
	}
	catch (InterruptedException e)
	{image=null;}

	if (tracker.isErrorID(1)) image=null;
	return image;
    }


    /**
     * Never returns: it keeps rewriting the status line, so init stops here and never reaches
     * image loading.
     */
    private final void warnCredits()
    {
	// warns the user if credit line was removed from HTML
	for (;;) showStatus("Don't remove www.demo-site.example credits line in HTML!");
    }

   
    /**
     * Shifts an ASCII code down by startCode and wraps values that fall below min back to the top
     * of the range ending at max. Example: '1' (49) with startCode 3 gives 46, below 48, so it
     * becomes 57-(48-46-1)=56, the code for '8'. The shift passed in is never negative, so the
     * result never exceeds max.
     */
    byte wrapChar(int source, int startCode, int min, int max)
    {
	int newCode=source-startCode;
	if (newCode<min) {newCode=max - (min-(newCode)-1);}
	return (byte)newCode;
    }
    
    
    public String getAppletInfo()
    {
	return "AnfyWarp by Alan Moss\nGo to http://www.demo-site.example/java.html\nfor my last applets.\n";
    }

    // INIT PROCEDURE
    public void init()
    {
	// addNotify creates the native peer, which createImage(width,height) and getGraphics, both
	// used later in init, depend on.
	setLayout(null);
	addNotify();
    	
	toolkit = getToolkit();
	statusMsg=getParameter("statusmsg");

	// Registration stuff
	boolean ok;
	String regCode=null;

	String credits=getParameter("credits");


	// A missing credits parameter, or any value other than the exact expected string, sends init
	// into warnCredits.
	if(credits!=null) 
	{
	    if (!credits.equals("Applet by Alan Moss (www.demo-site.example/java.html)"))
		warnCredits();
	}
	else warnCredits();


	// An empty host, as with a page opened from the local file system, counts as registered
	// without any code.
	String host=getDocumentBase().getHost();
	if (host.length()==0) registered=true;
	else
	{
	    regCode=getParameter("regcode");

	    // Codes equal to "NO", or of 10 characters or fewer, are ignored; longer ones are split on
	    // '+' into candidate codes, and any one that validates registers the applet.
	    if (regCode!=null) if (!regCode.equals("NO"))
		if (regCode.length()>10) /* potrebbe essere buono */
	    {
		// cerco se ci sono stringhe multiple
		int startIndex, howMany=1;
		// howMany is one more than the number of '+' signs.
		try {for (int a=0; a<regCode.length(); a++) if (regCode.charAt(a)=='+') howMany++;}
		catch (StringIndexOutOfBoundsException e) {}
		// tokenIndex[i] is the exclusive end of segment i: the position of the i-th '+', with the
		// string length closing the last segment.
		int tokenIndex[]=new int[howMany];
	
		if (howMany==1) tokenIndex[0]=regCode.length();
		else
		{	
		    int aa=0;
		    try {for (int a=0; a<regCode.length(); a++) {if (regCode.charAt(a)=='+') {tokenIndex[aa]=a; aa++;}}}
		    catch (StringIndexOutOfBoundsException e) {}
		    tokenIndex[aa]=regCode.length();
		}
	
		// Example: "ABCDEFGHIJ+KLMNOPQRST" has a '+' at 10 and length 21, so tokenIndex is {10,21}
		// and the segments are "ABCDEFGHIJ" and "KLMNOPQRST".
		String code[]=new String[howMany];
		startIndex=0;
		for (int a=0; a<howMany; a++)
		{
		    try {code[a]=regCode.substring(startIndex,tokenIndex[a]);}
		    catch (StringIndexOutOfBoundsException e) {}
		    startIndex=tokenIndex[a]+1;
		}

		for (int a=0; a<howMany; a++) // per ogni stringa di codice effettuo quest'operazione
		{
		    // Each segment is an encoded host name followed by an 8-character check value; a
		    // segment shorter than 8 characters makes byteParam negative and the array allocation
		    // throws.
		    int byteParam=code[a].length()-8;

		    byte[]     encodedHost=new byte[byteParam];
		    byte[]     coupleCode=new byte[8];

		    // The deprecated getBytes(int,int,byte[],int) copies the low eight bits of each char.
		    code[a].getBytes(0,byteParam,encodedHost,0);
		    code[a].getBytes(byteParam,byteParam+8,coupleCode,0);

		    // The per-character shift starts at length mod 7, grows by length mod 3 after each
		    // character, and restarts at 1 once it passes 7. For a 10-character host it runs
		    // 3,4,5,6,7,1,2 and so on; if the length is a multiple of 3 it never changes.
		    int accumulator=byteParam % 7;
		    int increment=byteParam % 3;


		    // inizio lo scambio
		    for (int b=0; b<byteParam; b++)
		    {
			// Digits, upper-case and lower-case letters are each shifted down and wrapped inside
			// their own range, '-' and '.' are swapped, and any other byte passes through
			// unchanged.
			byte currentChar=encodedHost[b];
			// operatori di cancellazione 
			if (currentChar>=48 && currentChar<=57) 
			    encodedHost[b]=wrapChar(currentChar,accumulator,48,57);

			else if (currentChar>=65 && currentChar<=90) 
			    encodedHost[b]=wrapChar(currentChar,accumulator,65,90);

			else if (currentChar>=97 && currentChar<=122) 
			    encodedHost[b]=wrapChar(currentChar,accumulator,97,122);

			else if (currentChar==45) encodedHost[b]=46; // - => .
			else if (currentChar==46) encodedHost[b]=45; // . => -
			
			// aggiornamento accumulator
			accumulator+=increment;
			if (accumulator>7) accumulator=1;
		    }


		    // inizio lo scambio della seconda tranche
		    for (int b=0; b<4; b++) coupleCode[b]-=52;
		    // The last eight characters are turned into the expected check string by subtracting
		    // fixed offsets from each half.
		    for (int b=4; b<8; b++) coupleCode[b]-=55;

		    // algoritmo di somma interno  	
		    int firstSum=0, secondSum=0;
		    // Bytes at even and odd positions are summed separately; each sum is written in
		    // decimal and left-padded to four digits, and only the first four digits are copied.
		    // Example: sums 812 and 1045 give "08121045".
		    for (int b=0; b<byteParam; b+=2) firstSum+=encodedHost[b];
		    for (int b=1; b<byteParam; b+=2) secondSum+=encodedHost[b];
		    String firstString=String.valueOf(firstSum);
		    String secondString=String.valueOf(secondSum);

		    // pad anteriore con 0
		    while (firstString.length()<4) firstString="0"+firstString;
		    while (secondString.length()<4) secondString="0"+secondString;
		    byte[] tempCode=new byte[8];
		    firstString.getBytes(0,4,tempCode,0);
		    secondString.getBytes(0,4,tempCode,4);

		    // new String(byte[], 0) uses each byte as the low half of a char whose high byte is
		    // zero.
		    String tempString1=new String(tempCode,0);
		    String tempString2=new String(coupleCode,0);
		
		    ok=tempString1.equals(tempString2);

		    // ora controllo anche l'host!
		    String decodedHost=new String(encodedHost,0);
		    // A code counts only if its checksum matches and the decoded name equals the
		    // document's host, ignoring case.
		    ok=ok && host.equalsIgnoreCase(decodedHost);
	
		    if (ok) 
		    {
			registered=true; 

			String regLink=getParameter("reglink");
			if (regLink!=null) if (!regLink.equalsIgnoreCase("NO"))
			    try {regUrl=new URL(getDocumentBase(), regLink);}
			catch (MalformedURLException e) {regUrl=null;}

			// Reached only for a valid code; the result of getParameter("regnewframe") is
			// dereferenced directly, so that parameter must be present whenever a code validates.
			if (getParameter("regnewframe").equalsIgnoreCase("YES"))
			    regNewFrame=true;
		    }
		}
	    }
	}

	// <-------- FINE DEL BRANO DI REGISTRAZIONE

	
	minSyncParam=getParameter("MinSYNC");
	// Numeric parameters go through Integer.valueOf or Float.valueOf, so a non-numeric value
	// throws NumberFormatException out of init.
	if (minSyncParam==null) minSyncParam="10";
	minSync=Integer.valueOf(minSyncParam).intValue();
	
	resParam=getParameter("res");
	if (resParam==null) resParam="2";

	wadd1Param=getParameter("wadd1");
	if (wadd1Param==null) wadd1Param="2";

	wadd2Param=getParameter("wadd2");
	if (wadd2Param==null) wadd2Param="1";

	w1MinParam=getParameter("w1min");
	if (w1MinParam==null) w1MinParam="-500";

	w1MaxParam=getParameter("w1max");
	if (w1MaxParam==null) w1MaxParam="500";

	w2MinParam=getParameter("w2min");
	if (w2MinParam==null) w2MinParam="-100";

	w2MaxParam=getParameter("w2max");
	if (w2MaxParam==null) w2MaxParam="350";

	w1StartParam=getParameter("w1start");
	if (w1StartParam==null) w1StartParam="-500";

	w2StartParam=getParameter("w2start");
	if (w2StartParam==null) w2StartParam="5";

	warpModeParam=getParameter("warpmode");
	if (warpModeParam==null) warpModeParam="1";

	memDelayParam=getParameter("memdelay");
	if (memDelayParam==null) memDelayParam="0";
	priorityParam=getParameter("priority");
	if (priorityParam==null) priorityParam=String.valueOf(Thread.NORM_PRIORITY);



	resolution=Integer.valueOf(resParam).intValue();
	warpMode=Integer.valueOf(warpModeParam).intValue();

	// Warp parameters are divided by 10, so the default wadd1 of 2 becomes a speed of 0.2, and
	// w1start -500 becomes -50, then -49.6 after the 0.4 is added.
	w1Speed=Float.valueOf(wadd1Param).floatValue()/10f;
	w2Speed=Float.valueOf(wadd2Param).floatValue()/10f;

	w1Min=Float.valueOf(w1MinParam).floatValue()/10f;
	w1Max=Float.valueOf(w1MaxParam).floatValue()/10f;
	w2Min=Float.valueOf(w2MinParam).floatValue()/10f;
	w2Max=Float.valueOf(w2MaxParam).floatValue()/10f;

	w1Pos=Float.valueOf(w1StartParam).floatValue()/10f;
	w1Pos+=.4f;
	w2Pos=Float.valueOf(w2StartParam).floatValue()/10f;

	memDelay=Integer.valueOf(memDelayParam).intValue();
	priority=Integer.valueOf(priorityParam).intValue();

	if (memDelay<0) memDelay=0;
	
	if (priority>10) priority=10;
	else if (priority<1) priority=1;


	// check parameters limits
	if (w1Speed!=0) w1Speed+=.01;
	
	if (resolution>8) resolution=8;
	else if (resolution<1) resolution=1;

	// The applet is divided into resolution-sized blocks: a 301x200 applet with res 2 gives
	// 150x100 cells, a 300x200 buffer and 15000 pixels, dropping the odd column.
	cellW=size().width/resolution;
	cellH=size().height/resolution;
	
	bufferW=cellW*resolution;
	bufferH=cellH*resolution;
	
	pixelCount=cellW*cellH;
	
	// After the 0.01 nudge, a wadd1 of 2 gives 0.21; both speeds are clamped to 0..2.5, so
	// negative speed parameters stop that motion rather than reversing it.
	if (w1Speed>2.5) w1Speed=2.5f;
	else if (w1Speed<0) w1Speed=0f;

	if (w2Speed>2.5) w2Speed=2.5f;
	else if (w2Speed<0) w2Speed=0f;
	    
	if (w1Min>200f) w1Min=200f;
	else if (w1Min<-200f) w1Min=-200f;

	if (w1Max>200f) w1Max=200f;
	else if (w1Max<-200f) w1Max=-200f;

	// Start positions are pulled into their bounce ranges before the first frame.
	if (w1Pos>w1Max) w1Pos=w1Max;
	else if (w1Pos<w1Min) w1Pos=w1Min;

	if (w2Pos>w2Max) w2Pos=w2Max;
	else if (w2Pos<w2Min) w2Pos=w2Min;


	// getting external image
	imageParam=getParameter("image");

	if (imageParam==null) {showStatus ("Error: (image)"); return;}

	showStatus("Loading image...");

	outPixels = new int[pixelCount];
	loadedImage = loadImage(imageParam);
	// Without an image, init returns before the tables and warpImage are built, so start never
	// launches the animation thread.
	if (loadedImage==null) {showStatus("Error loading image!"); return;}

	imgWidth=loadedImage.getWidth(this);
	imgHeight=loadedImage.getHeight(this);
	imagePixels=new int[imgWidth*imgHeight];

	// Copies the whole picture into imagePixels row by row, imgWidth values per row, as
	// default-RGB ints.
	PixelGrabber pg=new PixelGrabber(loadedImage, 0, 0, imgWidth, imgHeight, imagePixels, 0, imgWidth);
	try {if (!pg.grabPixels()) showStatus("Image error");}
	catch (InterruptedException e) {showStatus("Image error");}
	// From here on only the int array is used, so the AWT image is released.
	loadedImage.flush();
	loadedImage=null;	
	// [created pixel array imagePixels]
	
	
	// preCalculating table

	radii=new float[pixelCount];
        index=0;

        for (int y=0; y<cellH; y++)
            for (int x=0; x<cellW; x++)
            {
                // Offsets use integer halves of the grid, so for cellW 150 the column x=75 has dx
                // 0.
                dx=(x)-cellW/2;
                dy=(y)-cellH/2;
                radii[index++]=(float)Math.sqrt(dx*dx+dy*dy);
            }

	angles=new float[pixelCount];
        index=0;

        for (int y=0; y<cellH; y++)
            for (int x=0; x<cellW; x++)
            {
                dx=x-cellW/2;
                dy=y-cellH/2;
                // The exact centre cell, where atan2 has no direction, gets an angle of 1 radian
                // instead.
                if (dx==0f && dy==0f) angles[index++]=1f;
                else angles[index++]=(float)Math.atan2((double)dy,(double)dx);
            }
    

	centerX=imgWidth/2;
	centerY=imgHeight/2;
	// For a 256-pixel-wide picture, x=260 becomes 4 and x=-3 becomes 253 after masking.
	maskX=imgWidth-1;
	maskY=imgHeight-1;

	// The colour model reads packed 0xRRGGBB ints with no alpha mask, so every output pixel is
	// drawn opaque.
	imageSource = new 
	    MemoryImageSource(cellW, cellH,
            new DirectColorModel(32, 0xff0000, 0xff00, 0xff), outPixels, 0, cellW);


	//  java 1.1 will support animation
	// so I decide to use this if present 
	String javaVer;
	try {javaVer=System.getProperty("java.version");} 
	catch (SecurityException e) {javaVer="unk";}

        // For any runtime whose version string does not start with "1.0", an animated full-buffer
        // MemoryImageSource is tried; if those methods are missing, NoSuchMethodError falls back
        // to the anfy producer over the same outPixels array.
        if (!javaVer.startsWith("1.0"))
	{
	    try
	    {
		imageSource.setAnimated(true);
		imageSource.setFullBufferUpdates(true);
		warpImage=createImage(imageSource);
		imageSource.newPixels();
		animated=true;
	    }
	    catch (NoSuchMethodError e) {animated=false;}
	}
	if (!animated)
	{
	    imageSource=null;
	    // workaround for java 1.0 since no animation
	    producer= new anfy(cellW, cellH, new DirectColorModel(32, 0xff0000, 0xff00, 0xff
	    	), outPixels, 0, cellW);
	    warpImage=createImage(producer);
	}
			

	// call the text initializer
	initText ();
	
	
	// create offscreen double buffer
        try
        {
            // The offscreen image is taller than the warp by one text line plus descent plus one
            // row; drawText uses that strip below bufferH as scratch space, which is why initText
            // must run first to set textHeight.
            offImage=createImage(bufferW,bufferH+textHeight+textDescent+1);
	    offGraphics=offImage.getGraphics();
        }
        catch (Exception e)
        {
	    offImage=null;
            showStatus("Error creating offimage!");
        }
	
	// create registration window
	if (!registered)
	{
	    // regWindow is created only when unregistered, and mouseDown uses it only in that case.
	    Label idaL1=new Label("Anfy Warp applet by Alan Moss 1996/98.");
	    regWindow=new Lware(getAppletContext(), idaL1);
	    regWindow.setTitle("Warp Applet by Alan Moss");
	    regWindow.hide();
	}
    }
    // [end INIT]
    


    // START PROCEDURE
    public void start()
    {
	// Starts at most one animation thread, and none when init failed to build warpImage.
	if(thread==null && warpImage!=null)
	{
	    thread=new Thread(this);
	    thread.start();
	}
    }
 

    // STOP PROCEDURE
    public void stop()
    {
	if (thread!=null) if (thread.isAlive()) thread.stop();
	// Clearing thread lets a later start call create a fresh one.
	thread=null;
    }
    
    
    // RUN PROCEDURE
    public void run()
    {

	Graphics realScreen;
	// Uses the priority parameter, already clamped to 1..10 in init.
	thread.setPriority(priority);
	showStatus("Warp started.");

	System.gc();

	lastTime=System.currentTimeMillis();
	realScreen=getGraphics();
	
	while (thread!=null)
	{

	    // selecting warping mode
	    switch(warpMode)
	    {
		// Only modes 1 to 3 produce pixels; any other warpMode leaves outPixels unchanged.
		case 1: warpCircular(); break;
		case 2: warpLinear(); break;
		case 3: warpScaled();
	    };


	    // With memDelay 5 the collector runs on every fifth frame; frameCount is reset only on a
	    // match.
	    frameCount++;
	    if (frameCount==memDelay)
	    {
		frameCount=0;
		System.gc();  // invoco il garbage collector ogni memDelay loops
	    }
	    

	    // paint is synchronized on the same applet, so a repaint cannot draw into offGraphics
	    // while a frame is being composed.
	    synchronized (this) {
	    // effettuo il cambiamento della memory image
	    if (animated) imageSource.newPixels();
	    else
	    {
		// Without animation support, each frame asks the producer to resend outPixels to its
		// current consumer.
		producer.startProduction(producer.getConsumer());
	    }

	    // ridisegno l'immagine a video sull'offscreen
	    if (resolution==1) offGraphics.drawImage(warpImage, 0, 0, this);
	    else
	    {
		// When scaling, the image is first prepared at bufferW x bufferH and waited on, so the
		// scaled drawImage below has its pixels ready.
		waitForImage(); // forzo il discorso di zoomata
		offGraphics.drawImage(warpImage, 0, 0, bufferW, bufferH, this);
	    }
	    if (hasText) drawText(offGraphics);

	    realScreen.drawImage(offImage, 0, 0, this);
	    }

	    // call the syncronizer
	    pause();
	}
    }

    // funzione da invocare per forzare l'aggiornamento
    public synchronized void waitForImage()
    {
	// Loops until checkImage reports any of FRAMEBITS, ALLBITS, ERROR or ABORT (the 0xF0 bits),
	// yielding between checks; notifyAll wakes any thread waiting on the applet's monitor.
	int fstatus=0;
	prepareImage(warpImage, bufferW, bufferH, this);notifyAll();
	 while ((fstatus&0xF0)==0x00) {Thread.yield(); fstatus=checkImage(warpImage, bufferW, bufferH, this);}
    }


    // syncronizer
    public synchronized void pause()
    {
	Thread.yield();
	toolkit.sync ();
	
	// Sleeps out the rest of 10 ms, counted from the end of the previous pause but never less than
	// 1 ms, then a further minSync ms. Example: a 4 ms frame with minSync 10 gives about 6 + 10 =
	// 16 ms per cycle.
	long millis = 10 - (System.currentTimeMillis() - lastTime);
	if(millis > 0)
	{ 
	    try{Thread.sleep(millis);}catch(InterruptedException e){}
	} 
	else 
	{
	    try{Thread.sleep(1);}catch (InterruptedException e){}
	}
	
	lastTime = System.currentTimeMillis ();
	try{Thread.sleep(minSync);}catch (InterruptedException e){}
    }



    /**
     * Recomposes the current outPixels into the offscreen buffer and copies it out; it also runs
     * drawText, so each repaint advances the scroller one step.
     */
    public final synchronized void paint (Graphics g)
    {
	if (warpImage!=null)
	{
	    if (resolution==1) offGraphics.drawImage(warpImage, 0, 0, this);
	    else
	    {
		waitForImage();
		offGraphics.drawImage(warpImage, 0, 0, bufferW, bufferH, this);
	    }
	    if (hasText) drawText(offGraphics);
	    g.drawImage(offImage, 0, 0, this);
	}
    }	


    // Overrides Applet.update()
    public final void update (Graphics g)
    {
    	// Calling paint directly skips the default background clear that update would do first.
    	paint(g);
    }
    

    /**
     * For each cell the radius is pushed out by w2Pos and the angle rotated by radius/w1Pos, then
     * the source pixel at those polar coordinates around the picture centre is copied. Example:
     * radius 10 with w2Pos 0.5 and w1Pos -49.6 gives rad 10.5 and a rotation of about -0.21
     * radians, so outer cells twist more than inner ones.
     */
    public final void warpCircular()
    {
	cellIndex=0;
	while (cellIndex<pixelCount)
	{
	    rad=w2Pos+radii[cellIndex];
	    ang=angles[cellIndex]+rad/(w1Pos);

	    srcX=centerX+((int)(rad*Math.cos(ang)));
	    srcY=centerY+((int)(rad*Math.sin(ang)));
	    
	    srcX&=maskX;// wrap, exact for power-of-two sizes
	    srcY&=maskY;// wrap, exact for power-of-two sizes

	    outPixels[cellIndex]=imagePixels[srcX+(srcY*imgWidth)];//salva in outarray
	    cellIndex++;
	}

	// sposta i puntatori al centro del warp
	w1Pos+=w1Speed;
	// Each position moves by its speed, and the speed flips sign once the position is past a
	// bound, so it can overshoot by one step before heading back.
	if (w1Pos<w1Min) w1Speed=-w1Speed;
	if (w1Pos>w1Max) w1Speed=-w1Speed;
	
	w2Pos+=w2Speed;
	if (w2Pos<w2Min) w2Speed=-w2Speed;
	if (w2Pos>w2Max) w2Speed=-w2Speed;
    }




    /**
     * cellIndex is shared by all three warp methods; offset is used only by warpLinear.
     */
    int cellIndex, unusedInt, offset;
    /**
     * Uses the same rotated angle but a single offset, rad*sin(ang), for both axes, so every
     * sample lies on the diagonal through the picture centre.
     */
    public final void warpLinear()
    {
	cellIndex=0;

	while (cellIndex<pixelCount)
	{
	    rad=w2Pos+radii[cellIndex];
	    ang=angles[cellIndex]+rad/(w1Pos);

	    offset=(int)(rad*Math.sin(ang));

	    srcX=centerX+offset;
	    srcY=centerY+offset;

	    srcX&=maskX;// wrap, exact for power-of-two sizes
	    srcY&=maskY;// wrap, exact for power-of-two sizes

	    outPixels[cellIndex]=imagePixels[srcX+(srcY*imgWidth)];//salva in outarray
	    cellIndex++;
	}

	// sposta i puntatori al centro del warp

	w1Pos+=w1Speed;
	if (w1Pos<w1Min) w1Speed=-w1Speed;
	if (w1Pos>w1Max) w1Speed=-w1Speed;
	
	w2Pos+=w2Speed;
	if (w2Pos<w2Min) w2Speed=-w2Speed;
	if (w2Pos>w2Max) w2Speed=-w2Speed;
    }


    /**
     * Ignores the radius when placing the sample: points lie on an ellipse with half-axes centerX
     * and centerY, and only the angle, which still depends on rad and w1Pos, varies per cell.
     */
    public final void warpScaled()
    {
	cellIndex=0;

	while (cellIndex<pixelCount)
	{
	    rad=w2Pos+radii[cellIndex];
	    ang=angles[cellIndex]+rad/(w1Pos);

	    srcX=centerX+((int)(centerX*Math.cos(ang)));
	    srcY=centerY+((int)(centerY*Math.sin(ang)));
	    
	    srcX&=maskX;// wrap, exact for power-of-two sizes
	    srcY&=maskY;// wrap, exact for power-of-two sizes

	    outPixels[cellIndex]=imagePixels[srcX+(srcY*imgWidth)];//salva in outarray
	    cellIndex++;
	}

	// sposta i puntatori al centro del warp
	w1Pos+=w1Speed;
	if (w1Pos<w1Min) w1Speed=-w1Speed;
	if (w1Pos>w1Max) w1Speed=-w1Speed;
	
	w2Pos+=w2Speed;
	if (w2Pos<w2Min) w2Speed=-w2Speed;
	if (w2Pos>w2Max) w2Speed=-w2Speed;
    }



    /////////////////////////////// TEXT SCROLLER //////////////////////

    // Text parameters initialization
    public void initText ()
    {
	// Text is set up only when textscroll names a file whose first line can be read; otherwise
	// hasText stays false and drawText is never called.
	String TextParam;
	String TextFontName;
	int TextOffsetI, TextSpeedI, TextFontSizeI;
	boolean TextFontB;

	hasText=false;
	
	TextParam=getParameter("textscroll");
	if (TextParam!=null) if (!TextParam.equalsIgnoreCase("NO"))
	{
	    // external Text file
	    text=readTextLine(TextParam);
	}

	if (text!=null)
	{
    
	    // textOffset is the baseline row; measureText later clamps it so the line fits.
	    TextParam=getParameter("textoffset");
	    if (TextParam==null) TextParam="0";
	    TextOffsetI=Integer.valueOf(TextParam).intValue();
	    if (TextOffsetI<0) TextOffsetI=0;
	    textOffset = TextOffsetI;
    
	    TextParam=getParameter("textspeed");
	    if (TextParam==null) TextParam="0";
	    TextSpeedI=Integer.valueOf(TextParam).intValue();
	    // textspeed values below 1, including the default 0, become 1 pixel per frame.
	    if (TextSpeedI<1) TextSpeedI=1;
	    textSpeed = TextSpeedI;

	    TextParam=getParameter("textfont");
	    if (TextParam==null) TextParam="Arial";
	    TextFontName=TextParam;
    
	    if ("YES".equalsIgnoreCase(getParameter("textbold"))) TextFontB=true;
	    else TextFontB=false;
	    
	    TextParam=getParameter("textsize");
	    if (TextParam==null) TextParam="12";
	    TextFontSizeI=Integer.valueOf(TextParam).intValue();
	    
	    // In java.awt.Font, style 0 is plain and 1 is bold.
	    if (TextFontB==false) textFont=new Font(TextFontName, 0, TextFontSizeI);
	    else textFont=new Font(TextFontName, 1, TextFontSizeI);
    
    
	    if ("YES".equalsIgnoreCase(getParameter("textshadow"))) textShadow=true;
	    else textShadow=false;
    
	    TextParam=getParameter("TextColR");
	    if (TextParam==null) TextParam="255";
	    int red=Integer.valueOf(TextParam).intValue();
	    TextParam=getParameter("TextColG");
	    if (TextParam==null) TextParam="255";
	    int green=Integer.valueOf(TextParam).intValue();
	    TextParam=getParameter("TextColB");
	    if (TextParam==null) TextParam="255";
	    int blue=Integer.valueOf(TextParam).intValue();
		
	    TextParam=getParameter("TextSColR");
	    if (TextParam==null) TextParam="0";
	    int sred=Integer.valueOf(TextParam).intValue();
	    TextParam=getParameter("TextSColG");
	    if (TextParam==null) TextParam="0";
	    int sgreen=Integer.valueOf(TextParam).intValue();
	    TextParam=getParameter("TextSColB");
	    if (TextParam==null) TextParam="0";
	    int sblue=Integer.valueOf(TextParam).intValue();

	    //boundary checks
	    if (red>255) red=255;
	    else if (red<0) red=0;
	    if (green>255) green=255;
	    else if (green<0) green=0;
	    if (blue>255) blue=255;
	    else if (blue<0) blue=0;
	    if (sred>255) sred=255;
	    else if (sred<0) sred=0;
	    if (sgreen>255) sgreen=255;
	    else if (sgreen<0) sgreen=0;
	    if (sblue>255) sblue=255;
	    else if (sblue<0) sblue=0;

	    // Each channel has been clamped to 0..255, the range Color(int,int,int) accepts.
	    textColor = new Color(red,green,blue);
	    shadowColor = new Color(sred,sgreen,sblue);
    
	    TextParam=getParameter("TextJumpAmp");
	    if (TextParam==null) TextParam="0";
	    jumpAmp=Integer.valueOf(TextParam).intValue();

	    TextParam=getParameter("TextJumpSpd");
	    if (TextParam==null) TextParam="0";
	    jumpSpeed=Integer.valueOf(TextParam).intValue();

	    TextParam=getParameter("TextSineAmp");
	    if (TextParam==null) TextParam="0";
	    sineAmp=Integer.valueOf(TextParam).intValue();

	    TextParam=getParameter("TextSineSpd");
	    if (TextParam==null) TextParam="0";
	    sineSpeed=Integer.valueOf(TextParam).intValue();

	    TextParam=getParameter("TextSineAngle");
	    if (TextParam==null) TextParam="0";
	    sineAngle=Integer.valueOf(TextParam).intValue();

	    // mark that the text is yet initialized
	    hasText=true;
	    // measureText needs text and textFont set, and the table below needs bufferW from init.
	    measureText ();
	    
	    // create sine table
	    sineTable=new int[bufferW+360];
	    // Entry a is sineAmp*sin(sineAngle*a degrees); with sineAngle 2 and sineAmp 10, entry 45
	    // is 10*sin(90°)=10.
	    for (int a=0; a<bufferW+360; a++)
	    {
		sineTable[a]=(int)(sineAmp*(Math.sin((double)sineAngle*a*Math.PI/180.0)));
	    }
	    // Starting at 360, the first frame reads entries 360 through 360+bufferW-1, the last valid
	    // range.
	    sinePhase=360;

	}
    }
    
    
    // determine text measure (width & height)
    public void measureText ()
    {
  	// panelWidth is where the text re-enters on the right.
  	panelWidth = size().width;
	panelHeight = size().height;
	
	FontMetrics fm = getGraphics().getFontMetrics (textFont);
	textWidth = fm.stringWidth (text);
	textHeight = fm.getHeight ();
	textDescent = fm.getMaxDescent ();
	textX = panelWidth;
	
	// Keeps the whole line inside the panel: with height 15 and descent 3, the baseline cannot sit
	// above row 12 or below panelHeight-3.
	if (textOffset < textHeight - textDescent)
	    textOffset = textHeight - textDescent;
	else if (textOffset > panelHeight-textDescent)
	    textOffset = panelHeight - textDescent;
    }
    
    
    // main texter paint method
    public void drawText (Graphics g)
    {

        g.setFont (textFont);
	if (jumpAmp==0) textY = textOffset;
	else
	{
		jumpPhase+=jumpSpeed;
		// The line hops upward by |jumpAmp*sin(jumpPhase*π/90)|, which repeats every 90 phase
		// units; with jumpSpeed 5 that is one hop every 18 frames.
		textY = textOffset - (int)Math.abs (jumpAmp*(Math.sin((double)jumpPhase/90.0*Math.PI)));
	}
	

	if (sineAmp!=0)
	{
		// In wave mode each column is moved separately: the background under its shifted position
		// is copied into the spare strip below bufferH, the text is drawn straight there, and the
		// column is copied back to the same place, so column a appears displaced by
		// sineTable[sinePhase+a].
		if (textShadow)
		{
		    // copy text area up
		    for (int a=0; a<bufferW; a++)
		    {
			int sourcey;
			// sourcey is the top of the text band for column a, shifted by the wave.
			sourcey=-textHeight-textDescent+textY+(sineTable[sinePhase+a]);
			g.copyArea (a, sourcey, 1, textHeight+textDescent+1, 0, bufferH-sourcey);
		    }
    
		    g.setColor(shadowColor);
		    // The baseline at bufferH+textHeight makes the line fill the scratch strip from its
		    // top.
		    g.drawString (text, textX+1, bufferH+textHeight+1);
		    g.setColor(textColor);
		    g.drawString (text, textX,  bufferH+textHeight);
    
		    // copy text area down
		    for (int a=0; a<bufferW; a++)
		    {
			int destinationy;
			// bufferH+destinationy works out to the same row as sourcey above, so the column lands
			// where it was taken from.
			destinationy=-textHeight-textDescent-bufferH+textY+(sineTable[sinePhase+a]);
			g.copyArea (a, bufferH, 1, textHeight+textDescent+1, 0, destinationy);
		    }
		}///// <-------- if shadow
		else
		{
		    for (int a=0; a<bufferW; a++)
		    {
			int sourcey;
			sourcey=-textDescent-textHeight+textY+(sineTable[sinePhase+a]);
			g.copyArea (a, sourcey, 1, textHeight+textDescent, 0, bufferH-sourcey);
		    }

		    g.setColor(textColor);
		    g.drawString (text, textX, bufferH+textHeight);
		    
		    // copy text area down
		    for (int a=0; a<bufferW; a++)
		    {
			int destinationy;
			destinationy=-textDescent-textHeight-bufferH+textY+(sineTable[sinePhase+a]);
			g.copyArea (a, bufferH, 1, textHeight+textDescent, 0, destinationy);
		    }
		}
	}
	else
	{
    	    // Flat mode draws directly at the scroll position, with the shadow one pixel down and
    	    // right drawn first.
    	    if (textShadow)
    	    {
    		g.setColor(shadowColor);
    		g.drawString (text, textX+1, textY+1);
    	    }
    	    g.setColor(textColor);
    	    g.drawString (text, textX, textY);
	}

	// sinePhase+a must stay below bufferW+360, so sinePhase has to stay within 0..360; the wrap
	// keeps it there for any speed.
	sinePhase-=sineSpeed;
	sinePhase%=360;
	if (sinePhase<0) sinePhase+=360;

	// Scrolls left by textSpeed each call and restarts at the right edge once the whole width has
	// passed the left edge.
	textX -= textSpeed;
	if (textX < -textWidth)
	    textX = panelWidth;
    }



    // directory of the document base, with trailing slash
    public String getBaseDirectory()
    {
    	int slashIndex=-1;
    	String tempURL=getDocumentBase().toString();
    	// Keeps everything up to and including the last '/', dropping the page name.
    	return tempURL.substring(0, tempURL.lastIndexOf("/")+1);
    }

    // reads first line of text file
    public String readTextLine(String name)
    {
    	String tempLine;
    	// The name is appended as text to that directory rather than resolved as a relative URL.
    	name=getBaseDirectory()+name;
    	try
    	{
	    URL textURL=new URL(name);
	    try
	    {
	        InputStream in = textURL.openStream();
		try
		{
		    DataInputStream ts=new DataInputStream(in);
		    // Only the first line is read; any failure while opening or reading gives null, and
		    // the stream is closed in finally.
		    tempLine=ts.readLine();
		}
		catch (Exception e2) {tempLine=null;}
		finally {try {in.close();} catch (Exception e3) {}}
	    }
	    catch (Exception e1) {tempLine=null;}
    	}
    	catch (Exception e0) {tempLine=null;}
	return tempLine;
    }

    public final boolean mouseEnter(Event e, int x, int y)
    {
        // Shows the statusmsg parameter while the pointer is over the applet; mouseExit clears it.
        showStatus(statusMsg);
        return true;
    }
    public final boolean mouseExit(Event e, int x, int y)
    {
        showStatus("");
        return true;
    }
       

    // mouse handler: shows registration window or opens registration link
    public final boolean mouseDown(Event evt, int x, int y)
    {
	// Unregistered clicks bring up regWindow; registered clicks follow reglink if it was set, in
	// the frame named by regframename when regnewframe was YES.
	if (!registered) 
	{
	    regWindow.show();
	    regWindow.toFront();
	    regWindow.requestFocus();
	}
	else
	    if (regUrl!=null)
	    {
		if (regNewFrame) getAppletContext().showDocument(regUrl, getParameter("regframename"));
		else getAppletContext().showDocument(regUrl);

		return true;
	    }

	return true;
    }
}
