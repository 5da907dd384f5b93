import java.applet.Applet;
import java.awt.Color;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.net.MalformedURLException;
import java.net.URL;

////////////////////////////////////////////////////////////////////////
//		LivingLink
//
// Creates a animated anchor.  Code allows the link to be on the image
// as well.
//	
////////////////////////////////////////////////////////////////////////
//	
//  LINK URL
//
////////////////////////////////////////////////////////////////////////

//===============================================================
//===============================================================
public class LivingLink extends Applet implements Runnable {
	Image gif;		
	int gifIndex;					// index in gif
	int gifX;						// x position in gif
	int Height = 100;				// applet hight
	int Width = 100;				// applet width
	int pauseLen = 150;				// how long to pause between screen updates
	int gifWidth;					// actual width of the gif
	String gifStrip;				// gif file  name
	Image offScrImage;				// double buffered image
	Graphics offScrGC;				// double buffered graphic
	Thread kicker;					// the thread for this bugler
	boolean imageLoadError = false;
	boolean urlError = false;
	boolean debug = false;
	URL link;						// URL to launch
	Color backGround;				// Back ground color of the Applet
	//============================================================================
	public void init() {
		// Read the HEIGHT parameter
		String heightString = getParameter("height");
		if (heightString != null) {  Height = Integer.valueOf(heightString).intValue();}
		// Read the WIDTH parameter
		String widthString = getParameter("width");
		if (widthString != null) {  Width = Integer.valueOf(widthString).intValue();}
		// check for DEBUG
		String loclDebug = this.getParameter("DEBUG");
		if (loclDebug != null) {debug = true;}
		// get LINK URL
		String linkName = this.getParameter( "LINK");
		if (linkName != null) {
			try {
				link = new URL(linkName);
			} catch (MalformedURLException e) {urlError = true;}
		}
		if (debug) {
			if (urlError)  {System.out.println("URL Error");} else {System.out.println("No URL Error");}
		}
		// get GIF Strip image
		String gif = getParameter( "GIFSTRIP");
		if (gif != null) {gifStrip = gif;}
		if (debug) {
			if (gifStrip == null) {System.out.println("No Gif Strip");} else {System.out.println("Gif Strip = "+gifStrip);}
		}
		// set the pause
		String pauseString = getParameter( "PAUSE");
		if (pauseString != null)  {pauseLen = Integer.valueOf(pauseString).intValue();}
		// get the back ground color
		String bgColor = getParameter( "BGCOLOR");
		// if ther is a bgcolor, read the RGB
		// each color gets a default value, so that it is always initalized
		int r = 255; int g = 255; int b = 255;
		if (bgColor != null) {
			if (bgColor.charAt(0) == '#') {
				// we have a RGB color.
				r = readColorValue(bgColor, 1,3);
				// "#FF8000" gives r=255, g=128, b=0. Any pair that is missing or not hex becomes
				// 0.
				g = readColorValue(bgColor, 3,5);
				b = readColorValue(bgColor, 5,7);
			}
		}
		if (debug) {System.out.println("Colors, r="+r+" g="+g+" b="+b);}
		backGround = new Color(r,g,b);
	}
	//============================================================================
	// returns interger weather 0 if it blows up
	public int readColorValue(String background, int start, int stop) {
		String colorVal;
		int value;
		try {colorVal = background.substring(start, stop);}
			catch (StringIndexOutOfBoundsException e) {return 0;}
		// Parses the two characters as base 16.
		try {value = Integer.valueOf(colorVal, 16).intValue();}
			catch (NumberFormatException e) {return 0;}
		return value;		
	}
	//============================================================================
	public void paint (Graphics g) {
		// An error message is shown instead of the animation.
		if (urlError == true) {
			g.drawString("Malformed URL", 10, Height/2 - 10);
			return;
		}
		if (imageLoadError == true) {
			g.drawString("Images load error", 10, Height/2 - 10);
			return;
		}
		// The offscreen buffer exists only after run has created it; until then nothing is drawn.
		if (offScrGC != null) {
			// Clearing with the background color first stops the previous frame showing through
			// transparent pixels.
			offScrGC.fillRect(0,0,Width,Height);
			// Shifting the strip left by gifX leaves only the current frame inside the applet
			// area.
			offScrGC.drawImage(gif, -1 * gifX,0, this);
			g.drawImage(offScrImage,0,0, this);
		}
	}
	//============================================================================
	public void update (Graphics g) {paint (g);}
	//============================================================================
	public synchronized boolean imageUpdate(Image img,
	                                        int infoflags,
	                                        int x, int y,
	                                        int width, int height) {
		if ((infoflags & ERROR) != 0) {imageLoadError = true;}	
		// Wakes loadImages, which waits on this same lock. Returning true keeps further image
		// updates coming.
		notifyAll();
		return true;
	}
	//============================================================================
	public synchronized void loadImages() {
		gif = getImage(getCodeBase(),gifStrip);
		if (gif != null) {
			// getWidth returns a negative value until the size is known, so this waits for
			// imageUpdate to wake it. The loop also ends once an error is flagged. The assignment
			// keeps the width in gifWidth.
			while (!imageLoadError && (gifWidth = gif.getWidth(this)) < 0) {
				try {wait();}
		  		catch(InterruptedException e) {};
			}
		} else {
			imageLoadError = true;
		}
		if (debug) {System.out.println("Gif Strip Loaded");}
	}
	//============================================================================
	public void run() {
		Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
		loadImages();
		// Create an offscreen image and then create its graphics
		offScrImage = createImage(Width,Height);
		offScrGC = offScrImage.getGraphics();
		// This color is what fillRect in paint clears with.
		offScrGC.setColor(backGround);
		repaint();
		// Stall for two seconds before animating.
		for (int i = 0; i < 40; i ++) {
			try {Thread.sleep(50);}
	  		catch(InterruptedException e) {};
		}
		repaint();
		// Step through the gif left to right.
		// Note:  gif strip must be divisible by x-axis pixles
		while (true) {
			gifX += Width;
			// Each tick moves one frame width and wraps to 0 once the next frame would run past
			// the strip's end. With gifWidth 500 and Width 100, gifX goes 0, 100, 200, 300, 400,
			// then back to 0.
			if ((gifX) > (gifWidth - Width)) {gifX =0;}
			if (debug) {System.out.println("gifX ="+gifX);}
			repaint();
			try {Thread.sleep(pauseLen);}
	  		catch(InterruptedException e) {};
		}
	}
	//============================================================================
	public void start() {
		// Only one animation thread runs at a time.
		if (kicker == null) {
			kicker = new Thread(this);
			kicker.start();
		}
	}
	//============================================================================
	public void stop() {
		kicker.stop();
		// Cleared so the next start creates a new thread.
		kicker = null;
	}
	//============================================================================
	public boolean mouseDown(java.awt.Event evt, int x, int y) {
		if (debug) {System.out.println("Mouse Click");}
		if (link != null) {
			if (debug) {System.out.println("Launching URL");}
			getAppletContext().showDocument(link);
			// Returning true marks the click as handled.
			return true;
		} else {
			if (debug) {System.out.println("No URL to launch");}
			return false;
		}
	}
}
