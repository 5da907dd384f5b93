import java.applet.Applet;
import java.awt.Color;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

/**
 *		Menu97 Applet
 *		-------------
 *		A start-menu style applet with a right-click popup menu.
 */

public class menu97 extends Applet
{
	// Program Vars
	int build = 429; // Last build
	MediaTracker tracker;
	Image[] items;			// one image per menu item
	Image backgrnd;			// optional background from the BACKGROUND param
	Image[] start;			// start0 & start1... start1 is shown when Start is pressed
	Image top,bottom;
	Image[] itemblock;		// itemback1 & itemback2
	Image startback;		// this is the background of the START menu
	Image[] popup;
	Image poptop,popbottom;

	// Preferences
	String bckgnd; 			// Name of background Image
	/**
	 * Only the fixed menu images get this suffix; item pictures and the background are loaded by
	 * the exact names given.
	 */
	String ext = ".jpg";	// extension of the menu images

	// Tracker IDs
	static final int ANIMATION_ID = 2;

	Vector params;		// The Menu Items
	Vector popupitems;	// The Popup

	int sizew,sizeh;	// size of the Applet Window
	int startnum;		// for Start0 and Start1 numbers
	/**
	 * 999 means no highlighted row; any value at or above the item count would match no row.
	 */
	int selected = 999;	// the selected item for a blue background...
	int popnum;				// is the popup there? 1=yes 0=no
	int popselected = 999;	// selected item in popup
	int popx,popy;		// where is the popup window

	boolean fullrepaint = false; // update(Graphics) fully repaints the background

	public String getAppletInfo() {
		return "Menu97 Build "+build+" (C) 1997 by Alex Sample<author@mail.example>";
	}

	public void init()
	{
		// Every image shares ANIMATION_ID, so each waitForID also waits for all earlier images,
		// and one failed image makes every later isErrorID report an error.
		tracker = new MediaTracker(this);	// there will be a bunch of Images for this 
		params = new Vector();
		popupitems = new Vector();			// the popup items... we will get the rest in getParams()
		// Must run before the items array is sized from params.
		getParams();						// get Menu Items and Popup Menu Items

		// About Menu97 is always the last popup item
		itemStore ITEM = new itemStore();
		ITEM.name = "About Menu97";	// Name of the Menu Item
		// Appended after the POPUP params so it is always the last index; mouseDown treats the
		// last popup row as About.
		popupitems.addElement(ITEM);

		bckgnd = super.getParameter("BACKGROUND");

		// create the imgs for the items
		items = new Image[params.size()];
		start = new Image[2];
		popup = new Image[2];
		itemblock = new Image[2];


		// getting the images
		fetchMenu();					// fetch the menu images into the global image vars
		for (int i=0; i < params.size(); i++) 	// gets all the Item-images named in the params vector
		{
			fetchImages(i,((itemStore)params.elementAt(i)).pic);
		}
		for(int i=0;i<2;i++)			// Start Button 1 & 2
			fetchImages(i);

		if (bckgnd != null)				// Setting a background is optional
		    fetchImages();
			
		// The size is read once, so later resizes are not tracked.
		sizew = size().width;
		sizeh = size().height;
		repaint();

	}

	public void start()	{ }

	/**
	 * Only startback is waited for. If it fails, this returns false; init ignores the result.
	 */
	boolean fetchMenu() // We will grab the images for the start menu and the popup
	{
		top = getImage(getCodeBase(),"top"+ext);
		bottom = getImage(getCodeBase(),"bottom"+ext);

		itemblock[0] = getImage(getCodeBase(),"itemback1"+ext);
		itemblock[1] = getImage(getCodeBase(),"itemback2"+ext);

		poptop = getImage(getCodeBase(),"poptop"+ext);
		popbottom = getImage(getCodeBase(),"popbot"+ext);

		popup[0] = getImage(getCodeBase(),"popback1"+ext);
		popup[1] = getImage(getCodeBase(),"popback2"+ext);

		startback = getImage(getCodeBase(),"startbck"+ext);
		tracker.addImage(startback,ANIMATION_ID);
		try {
			tracker.waitForID(ANIMATION_ID);
		}
		catch (InterruptedException e) { } 
		if (tracker.isErrorID(ANIMATION_ID)) 
			{
			    System.err.println("ERROR");
			    return false;
			}

		return true;
	} // END fetchMenu()

	boolean fetchImages()
	{
		backgrnd = getImage(getCodeBase(),bckgnd);	// get the Image named in the BACKGROUND param
		tracker.addImage(backgrnd,ANIMATION_ID);
		try {
			tracker.waitForID(ANIMATION_ID);
		}
		catch (InterruptedException e) { } 
		if (tracker.isErrorID(ANIMATION_ID)) 
			{
			    System.err.println("ERROR");
			    return false;
			}
		return true;
	} // END fetchImages()

	boolean fetchImages(int i)
	{
		start[i] = getImage(getCodeBase(),"start"+i+ext);
		tracker.addImage(start[i],ANIMATION_ID);		// Animation_ID
		try {
			tracker.waitForID(ANIMATION_ID);
		}
		catch (InterruptedException e) { } 
		if (tracker.isErrorID(ANIMATION_ID)) 
			return false;
		else
			return true;
	} // END fetchImages() of set

	boolean fetchImages(int i,String n)
	{
		items[i] = getImage(getCodeBase(),n);		// image named in the second field of the ITEM param
		tracker.addImage(items[i],ANIMATION_ID);
		try {
			tracker.waitForID(ANIMATION_ID);
		}
		catch (InterruptedException e) { } 
		if (tracker.isErrorID(ANIMATION_ID)) 
			{ System.err.println("Unable to load: "+n); return false; }
		else
			return true;
	} // END fetchImages()

	/**
	 * Drawing at (1000,1000) starts loading each image and registers the applet as observer, so it
	 * repaints as the images arrive.
	 */
	public void paint(Graphics g)	// reload all imgs slightly in other locs (1000,1000) so, they won't show up on paint
	{
		// FIRST DRAW OUTSIDE OF WINDOW
		        g.drawImage(startback,1000,1000,this);
	        	g.drawImage(start[0],1000,1000,this);
	        	g.drawImage(start[1],1000,1000,this);
	        	g.drawImage(itemblock[0],1000,1000,this);
	        	g.drawImage(itemblock[1],1000,1000,this);
	        	g.drawImage(popup[0],1000,1000,this);
	        	g.drawImage(popup[1],1000,1000,this);
	        	g.drawImage(poptop,1000,1000,this);

	        // DRAW BACKGROUND
        	if(backgrnd!=null)
				g.drawImage(backgrnd,0,0,this);
			else
				g.clearRect(0,0,sizew,sizeh-startback.getHeight(this));

		// tile the start bar background
		for(int i=0; i*100 < sizew; i++)
			g.drawImage(startback,i*100,sizeh-startback.getHeight(this),this);	
	    // The Start button sits 1 px from the left and 2 px above the bottom edge.
	    g.drawImage(start[startnum],1,sizeh-start[startnum].getHeight(this)-2,this);
	    if(startnum==1)
	    	drawMenu(g);
	}

	/**
	 * Overriding update skips the default clear. The background is redrawn only when nothing is
	 * open or fullrepaint asks for it.
	 */
	public void update (Graphics g)	// only repaints the background when it is needed
	{
		// Moves the closed popup's hit area off the applet so mouseMove does not highlight popup
		// rows.
		if(popnum==0) { popx = 999; popy = 999; } 	// get it out of the way

		// DRAW BACKGROUND
		if((startnum==0 && popnum==0) || fullrepaint)
		{
			fullrepaint = false;
        	if(backgrnd!=null)
				g.drawImage(backgrnd,0,0,this);
			else 
				g.clearRect(0,0,sizew,sizeh-startback.getHeight(this));

			// tile the start bar background
			for(int i=0; i*100 < sizew; i++)
				g.drawImage(startback,i*100,sizeh-startback.getHeight(this),this);
		}

	    g.drawImage(start[startnum],1,sizeh-start[startnum].getHeight(this)-2,this);
	    if(startnum==1 && popnum!=1)
	    	drawMenu(g);
	    else if(popnum==1 && startnum!=1)
	    	drawPopup(g);


	}


	/**
	 * Rows are 30 px tall, stacked upward from the Start bar. With sizeh 300 and a 20 px Start
	 * image, row 0 is drawn at y 245 and row 1 at y 215.
	 */
	private void drawMenu(Graphics g)
	{
		int i;

		g.drawImage(bottom,0,sizeh-start[startnum].getHeight(this)-5,this);


		for(i=0;i<params.size();i++)
		{
			if(selected==i)
				g.drawImage(itemblock[1],0,sizeh-start[startnum].getHeight(this)-30*(i+1)-5,this);
			else
				g.drawImage(itemblock[0],0,sizeh-start[startnum].getHeight(this)-30*(i+1)-5,this);

			g.drawImage(items[i],30,sizeh-start[startnum].getHeight(this)-30*(i+1)-5,this);
			if(selected==i)
				g.setColor(Color.white);
			else
				g.setColor(Color.black);
			g.drawString(((itemStore)params.elementAt(i)).name,65,sizeh-start[startnum].getHeight(this)-30*(i+1)+20-5);
		}			

		g.drawImage(top,0,sizeh-start[startnum].getHeight(this)-5-30*(params.size())-5,this);
	}

    private void drawPopup(Graphics g)
    {
    	int i;

		g.drawImage(poptop,popx,popy,this);
    	for(i=0;i<popupitems.size();i++)
    	{
	    	if(popselected==i)
				g.drawImage(popup[1],popx,popy+poptop.getHeight(this)+popup[0].getHeight(this)*i,this);
			else
				g.drawImage(popup[0],popx,popy+poptop.getHeight(this)+popup[0].getHeight(this)*i,this);

			if(popselected==i)
				g.setColor(Color.white);
			else
				g.setColor(Color.black);
	    	g.drawString(((itemStore)popupitems.elementAt(i)).name,popx+16,popy+poptop.getHeight(this)+12+popup[0].getHeight(this)*i);
	    }
    	// After the loop, i equals the row count, so the bottom piece lands just under the last
    	// row.
    	g.drawImage(popbottom,popx,popy+poptop.getHeight(this)+popup[0].getHeight(this)*i,this);
    	
    }

    public boolean mouseDown(Event evt, int x, int y)
    {
    	// metaDown marks a right click.
    	if(evt.metaDown())			// right click
    	{
    		if(startnum!=1)	// no popup while the start menu is open
    		{
    			if(popnum==1)	// ok we know we have a popup and lets prevent flicker
    				fullrepaint = true;

    			popnum = 1;

    			// Near the right edge the popup opens to the left of the cursor.
    			if(x>sizew-popup[0].getWidth(this))	// the popup is too close to the right edge
	    			this.popx = x - popup[0].getWidth(this); // so lets make it look good!
	    		else
    				this.popx = x;

    			// Clamps y so every row plus two poptop heights fits above the bottom edge.
    			if(y > sizeh - popup[0].getHeight(this)*popupitems.size() - 2 * poptop.getHeight(this))
    				this.popy = sizeh - popup[0].getHeight(this)*popupitems.size() - 2 * poptop.getHeight(this);
    			else
		    		this.popy = y;
    			repaint();
			}
    	}
    	else if(x>this.popx && x<this.popx+popup[0].getWidth(this)
    	   && y>this.popy+poptop.getHeight(this) && y<this.popy+poptop.getHeight(this)+popup[0].getHeight(this)*popupitems.size())
    	{
    		// Integer division gives the row index under the cursor.
    		int sel = ((y-this.popy-poptop.getHeight(this))/popup[0].getHeight(this));

    		if(sel<popupitems.size() && popnum==1)
    		{
				if(sel == popupitems.size()-1)
					new about(build);
				else
					goURL(((itemStore)popupitems.elementAt(sel)).link);
			}

			// Any click inside the popup closes it, whether or not a row was chosen.
			popselected = 999;
			popnum = 0;
			repaint();
    	}
    	else if(x>1 && x<60 && y>sizeh-start[startnum].getHeight(this)-3 && y<sizeh-3)
    	{
			// Toggles startnum between 0 and 1.
			startnum = (startnum + 1) % 2;
			selected = 999;
			popnum = 0;
    		fullrepaint = true;
    		repaint();
    	}
    	else if(x<164)									        
    	{
    		// Row 0 is the one just above the Start bar, counted in 30 px steps.
    		int sel = ((sizeh-start[startnum].getHeight(this)-y)/30);
    		if(y<sizeh-start[startnum].getHeight(this) && sel<params.size() && startnum==1)
				goURL(((itemStore)params.elementAt(sel)).link);

			selected = 999;
			popselected = 999;
    		if(popnum!=0) { popnum=0; repaint(); }
    		if(startnum!=0) { startnum=0; repaint(); }
    	}
    	else
    	{
    		// A click anywhere else closes both the menu and the popup.
    		if(startnum!=0 || popnum!=0)
    		{
    			startnum=0; selected = 999; popnum=0; popselected = 999;
    			repaint();
			}
    	}

    	return true;
    }

    public boolean mouseMove(Event evt, int x, int y)
    {
		if(x>popx && x<popx+popup[0].getWidth(this)
    	   && y>popy+poptop.getHeight(this) && y<popy+poptop.getHeight(this)+popupitems.size()*popup[0].getHeight(this))
		   {
				int sel = ((y-popy-poptop.getHeight(this))/popup[0].getHeight(this));
				if(popselected != sel)
				{
					popselected = sel;
					repaint();
				}
		   }
		else if(x<164 && y<sizeh-start[startnum].getHeight(this))
		{
    		int sel = ((sizeh-start[startnum].getHeight(this)-y)/30);
    		// Clears the popup highlight first, so only one highlight shows at a time.
    		if(popselected!=999)
    		{
    			popselected = 999;  // making sure the other button goes out
    			repaint();
			}
    		else if(sel<params.size() && startnum==1 && selected != sel)
    		{
    			selected = sel;
    			repaint();
    		}
    		else if(selected!=999 && selected != sel)
    		{
    			selected = 999;
    			repaint();
			}
		}
		else if(selected!=999 || popselected!=999)
		{
			selected = 999;
			popselected = 999;
			repaint();
		}

		return true;
    }

	private void getParams() {

		String param = null;
		// ITEM<n> = <NAME>;<PIC>;<URL>  e.g. ITEM0 = EmailUs;email.jpg;http://www.site.example/email/
		// a value without a ";" makes the applet fail
		for (int i = 0 ; (param = super.getParameter("ITEM"+i)) != null ; i++) {
			itemStore ITEM = new itemStore();

                        ITEM.name = param.substring(0,param.indexOf(";")); // up to the first semicolon is the NAME
			ITEM.pic = param.substring(param.indexOf(";")+1, param.lastIndexOf(";")); // from the first semicolon 
                                                         // to the last is the IMAGE
			ITEM.link = param.substring(param.lastIndexOf(";")+1); 	// and the rest is the URL
			params.addElement (ITEM);
		}

		for (int i = 0 ; (param = super.getParameter("POPUP"+i)) != null ; i++) {
			itemStore ITEM = new itemStore();
                        ITEM.name = param.substring(0,param.indexOf(";"));	// POPUP<n> = ExamplePopup;http://www.site.example/
                        // Anything between the first and last semicolon is ignored.
                        ITEM.link = param.substring(param.lastIndexOf(";")+1);
			popupitems.addElement (ITEM);
		}

	}

	private void goURL(String url)
	{
		// A malformed URL is only logged, and the click does nothing.
		try { getAppletContext().showDocument(new URL(url)); }	// Opens up the URL we just gave in the params
		catch (MalformedURLException e) { System.err.println("Unknown URL: " + url); }
	}

}
