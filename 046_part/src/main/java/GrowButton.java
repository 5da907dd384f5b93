/*
 * Shows a clickable image button that switches among three images: image1 normally, image2 while
 * the pointer is over the applet, and image3 while it is pressed there. init loads the images and
 * reads the target link and frame from applet parameters. The mouse handlers only set the onButt
 * and pressedButt flags and call repaint. update turns those flags into an image index, and paint
 * draws that image through an offscreen buffer.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.net.MalformedURLException;
import java.net.URL;

public class GrowButton extends Applet {

    MediaTracker tracker;
    Image buffer;
    Image bg;
    Image[] button = new Image[3];
    Integer X, Y;
    Graphics offscreen;
    Dimension appletsize;
    boolean onButt = false;
    boolean pressedButt = false;
    boolean three_img = true;
    int onIs;
    URL clickDest;
    String dest;
    String frameURL;

    public void init()
    {
	setBackground(Color.white);
	
	appletsize = size();
	// The buffer keeps the size the applet had at init.
	buffer = createImage(appletsize.width, appletsize.height);
	offscreen = buffer.getGraphics();

	tracker = new MediaTracker(this);	

	String fyle;
	for(int i=0;i<3;i++){
	    fyle = getParameter("image" + (i+1));
	    if(fyle==null){
		System.out.println("Error loading image" + (i+1) + ": Check parameter in applet tag.");
		continue;
	    }
	    button[i]=getImage(getDocumentBase(),fyle);
	    tracker.addImage(button[i],0);
	    try{
		// Blocks init until every image added so far has finished loading or failed, so the first
		// paint has images ready.
		tracker.waitForAll();
	    }
	    catch (InterruptedException e) {
		System.out.println("Error waiting for image" + (i+1));
	    }
	}
			
	dest = getParameter("link");
	if(dest==null)
	    dest = "http://www.homepage.example/~user/projects/macjava/";

	// Names the browser frame to open the link in; "_top" replaces the whole window.
	frameURL = getParameter("framelink");
	if(frameURL==null)
	    frameURL = "_top";

	try{
	   clickDest = new URL(dest);
	}
	catch (MalformedURLException e) {
	    System.out.println("URL is bad.  Check paramter in applet tag.");
	}
    }
        


    public boolean mouseDown(Event evt, int x, int y)
    {
	pressedButt = true;

	repaint();
	return true;
    }

    public boolean mouseUp(Event evt, int x, int y)
    {

	// Navigates only if the press is released while the pointer is still inside. mouseExit clears
	// pressedButt, so dragging out cancels the click.
	if((pressedButt == true) && (onButt == true))
	    {
		pressedButt = false;
		repaint();
		if(clickDest != null)
		    getAppletContext().showDocument(clickDest,frameURL);
	    }
	else{
	    pressedButt = false;
	    repaint();
	}
	
	return true;
    }

    public boolean mouseEnter(Event evt, int x, int y)
    {

	onButt = true;
	showStatus(dest);
	repaint();
	return true;
    }
	
    public boolean mouseExit(Event evt, int x, int y)
    {
	pressedButt = false;
	onButt = false;
	showStatus("");
	repaint();
	return true;
    }

    /**
     * Overriding update skips the default background clear before paint. Pressed and inside
     * selects index 2, inside alone selects 1, and anything else selects 0.
     */
    public void update(Graphics g)
    {
	if((pressedButt == true) && (onButt == true)){
	    onIs = 2;
	    paint(g);
	}
	else if (onButt == true) {
	    onIs = 1;
	    paint(g);
	}
	else{
	    onIs = 0;
	    paint(g);
	}
    }
    
    public void paint(Graphics g)
    {

	paintApplet(offscreen);
	g.drawImage(buffer, 0, 0, this);
    }
   
    public void paintApplet(Graphics g)
    {
	g.drawImage( button[onIs], 0, 0, null);	
    }
}
