/*
 * An image button applet. init reads the applet parameters image0 to image3, dest, x and y. Paints
 * draw img[3] as the background, then draw one of img[0..2] at (x, y). The mouse handlers set
 * onButt and pressedButt and repaint; update turns those flags into onIs before painting through
 * the off-screen buffer. A release while the pointer is over the applet after a press opens dest.
 */
import java.applet.Applet;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.net.MalformedURLException;
import java.net.URL;


public class BFButton extends Applet {

    private MediaTracker tracker;	
    private Image buf;
    private Image bg;
    /**
     * By use in update, slot 0 is the idle image, 1 hover, 2 pressed and 3 the background.
     */
    private Image[] img =new Image[4];

	private Integer X, Y;
    private Graphics offscreen;
    private Dimension d;	
    /**
     * three_img becomes false when image0 is missing, and then the idle state shows img[1].
     */
    private boolean onButt=false, pressedButt=false, three_img=true;
    private int onIs;	
	private URL clickDest;
	private String dest;

    // Initialize the applet.
    public void init(){
        // Initialize
        d = size();
        // The buffer is sized once, at init.
        buf = createImage(d.width, d.height);
        offscreen = buf.getGraphics();
		tracker=new MediaTracker(this);

		// Retrieve images from Applet tags and add them to tracker
		String img_file;
		for(int i=0;i<4;i++) {
			img_file=getParameter("image"+i);
			if (img_file==null) {
				if (i>0) {
					System.out.println("Error Loading image"+i+": Check Applet Tag.");
				} else three_img=false;
			} else {
				img[i]=getImage(getCodeBase(), img_file);
				tracker.addImage(img[i],0);
				try {
					// Waiting after each image is added means init blocks until every named image
					// has loaded.
					tracker.waitForAll();
				}
				catch (InterruptedException e) {System.out.println("Error waiting for image"+i+" to load");}
			}
		}

		dest=getParameter("dest");
		// A missing or non-integer x or y makes Integer.valueOf throw, and the rest of init does
		// not run.
		X = Integer.valueOf(getParameter("x"));
		Y = Integer.valueOf(getParameter("y"));

		try {
			// On a malformed dest, clickDest stays null and a click only redraws the button.
			clickDest = new URL(dest);
		} 
		catch (MalformedURLException e) {
			System.out.println("Malformed URL: Check Applet Tag.");
		}
    }


    // start() method
    public void start() {
        repaint();
    }

    // stop() method
    public void stop() {}

	// destroy() applet method
    public void destroy() {}



    //***************
    // mouse Handlers
    //----------------------------------------------------------------
    // mouseDown:
    public boolean mouseDown(Event evt, int x, int y) {
		pressedButt=true;
		repaint();
		return true;
    }
    
	// mouseUp:
    public boolean mouseUp(Event evt, int x, int y) {
		// Navigation needs the pointer to still be over the applet at release, because mouseExit
		// clears onButt.
		if (pressedButt && onButt) {
			pressedButt=false;
			repaint();
			// Go to dest
			if (clickDest != null) getAppletContext().showDocument(clickDest);
		}	else {
			pressedButt=false;
			repaint();
		} 
		return true;
    }
    
	// mouseEnter:
    public boolean mouseEnter(Event evt, int x, int y) {
		onButt=true;
		showStatus(dest); 
		repaint();
		return true;
    }

	// mouseExit:
    public boolean mouseExit(Event evt, int x, int y) {
		onButt=false;
		showStatus("");
		repaint();
		return true;
    }
    //****************



    // Update
    public void update(Graphics g) {
		// onIs chooses the slot: 0 when idle (1 without image0), 1 when the pointer is over the
		// button and 2 while it is pressed.
		if (!onButt) {
			if (three_img) {
				onIs=0;
			} else onIs=1;
		} 
		else if (onButt && !pressedButt) { 
			onIs=1;
		} else onIs=2;


        paint(g);
    }

    // Paint
    public void paint(Graphics g) {
        if (offscreen != null) {
            paintApplet(offscreen);
            g.drawImage(buf,0,0,this);
        } else
            paintApplet(g);
    }

	// Update the applet graphics
    public void paintApplet(Graphics g) {


		// The background is drawn first so the button image sits on top of it.
		g.drawImage(img[3],0,0, null);
		g.drawImage(img[onIs],X.intValue(),Y.intValue(), null);
    }
}
