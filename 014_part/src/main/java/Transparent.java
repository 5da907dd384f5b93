import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.net.URL;

public class Transparent extends java.applet.Applet {
	private MediaTracker tracker;
	private Image back; //background image
	protected int appw,apph; //applet width and height
	protected Color BackgroundColor;
	protected String BackgroundName;
	protected boolean BackgroundReady = false;

	public void init() {
		tracker = new MediaTracker(this);
		//take the background from the page's BODY tag
		BackgroundName = GetURLBackground(getDocumentBase());
		// The size is read once here, and later resizes are not seen by paint().
		appw = bounds().width;
		apph = bounds().height;

		//load background image if any
		if (BackgroundName == null)
			setBackground(BackgroundColor);
		else
		{
			back = getImage(getDocumentBase(),BackgroundName);
			tracker.addImage(back,0);
		}		

		//wait for background image loading
		msg("Waiting for background loading...");
		// init() blocks until the image loads. If interrupted, the image is dropped and the colour
		// is used. BackgroundReady is set either way so paint() stops skipping.
		if (back != null)
			try { tracker.waitForID(0); }
			catch(InterruptedException e) { back = null; }
		BackgroundReady = true;
		msg("");
	}

	/**
	 * Tokens are read up to BODY and null is returned if there is none. BackgroundColor is only
	 * set when BGCOLOR is present.
	 */
	String GetURLBackground(URL codebase) {
		PageParser pp = new PageParser(codebase);
		String token;
		while ( (token = pp.next()) != null) {
			if (token.equalsIgnoreCase("BODY"))
				break;
		}
		if (token == null) return null;
		//get background color if present
		String bc = pp.parm("BGCOLOR");
		if (bc != null)
			BackgroundColor = MakeColor(bc);
		//return background image file name
		return pp.parm("BACKGROUND"); //may be null
	}

	//the following procedures make a color from a hex number
	//"#ff00c3" to Color(255,0,195)

	Color MakeColor(String s) {
		// Expects six hex digits, optionally after a leading '#'; returns null otherwise.
		if (s.startsWith("#")) s = s.substring(1);
		if (s.length() != 6) return null;
		try { Integer.parseInt(s, 16); } catch (NumberFormatException e) { return null; }
		int r = HexToInt(s.substring(0,2));
		int g = HexToInt(s.substring(2,4));
		int b = HexToInt(s.substring(4,6));
		return new Color(r,g,b);
	}

	/**
	 * For example, "0A" gives 0 * 16 + 10 = 10.
	 */
	int HexToInt(String s) {
		char hc = Character.toUpperCase(s.charAt(0)); //high char
		char lc = Character.toUpperCase(s.charAt(1)); //low char
		int l, h;
		if (lc >= '0' && lc <= '9')
			l = lc - '0'; else l = lc - 'A' + 10;
		if (hc >= '0' && hc <= '9')
			h = hc - '0'; else h = hc - 'A' + 10;
		return h*16 + l;
	}

	void PaintBackground(Graphics g) {
		int backw = back.getWidth(this);
		int backh = back.getHeight(this);

		//number of tiles
		int xno = (appw + backw - 1) / backw;
		int yno = (apph + backh - 1) / backh;

		for (int i=0; i<xno; i++) {
			for (int k=0; k<yno; k++) {
				g.drawImage(back,i*backw,k*backh,this);
			}
		}
	}

	//avoid paint flicker:	
	public void update(Graphics g) {
		paint(g);
	}

	public void paint(Graphics g) {
		if (!BackgroundReady)
			return;
		//no background image?
		if ( back == null) {
			g.setColor(BackgroundColor != null ? BackgroundColor : getBackground());
			g.fillRect(0,0,appw,apph);
		} else {
			//tile the background image
			PaintBackground(g);
		}
	}

	void db(String s) {
		System.out.println(s);
	}

	void msg(String s) {
		showStatus(s);
	}

	public void showStatus(String msg) {
		getAppletContext().showStatus(msg);
	}
}
