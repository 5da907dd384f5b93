/*
 * Applet that shows a drop-down of four named links taken from page parameters and opens the
 * chosen one. init sets the background colour, builds the bookmarks from the name/url pairs and
 * fills a Choice with their names. action passes the chosen name to LinkTo, which looks it up in
 * the same array.
 */
import java.applet.Applet;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Event;
import java.awt.FlowLayout;
import java.net.URL;
import java.util.StringTokenizer;

public class dmslinker extends Applet {
	/**
	 * Fixed at four; init fills every slot before the Choice or LinkTo reads them.
	 */
	bookmark[] bmlist=new bookmark[4];// bookmark list
	public void init() {
		// Lets an RGB colour be written as 255,200,0 or 255:200:0 or 255.200.0.
		String delims=":,.";// string of delimiters for string tokenizer
		StringTokenizer bgTokens=null;
		Color defaultBgColor;
		String bgcolor = getParameter("bgColor");
		if (bgcolor != null) bgTokens = new StringTokenizer(bgcolor,delims);
		if (bgcolor == null) {
			defaultBgColor = Color.lightGray;
		} else if (bgcolor.equalsIgnoreCase("red")) {
			defaultBgColor = Color.red;
		} else if (bgcolor.equalsIgnoreCase("blue")) {
			defaultBgColor = Color.blue;
		} else if (bgcolor.equalsIgnoreCase("green")) {
			defaultBgColor = Color.green;
		} else if (bgcolor.equalsIgnoreCase("yellow")) {
			defaultBgColor = Color.yellow;
		} else if (bgcolor.equalsIgnoreCase("white")) {
			defaultBgColor = Color.white;
		} else if (bgcolor.equalsIgnoreCase("orange")) {
			defaultBgColor = Color.orange;
		} else if (bgcolor.equalsIgnoreCase("cyan")) {
			defaultBgColor = Color.cyan;
		} else if (bgcolor.equalsIgnoreCase("magenta")) {
			defaultBgColor = Color.magenta;
		} else if (bgcolor.equalsIgnoreCase("black")) {
			defaultBgColor = Color.black;
		} else if (bgTokens.countTokens() == 3) {
			try {
				Integer rval = new Integer(bgTokens.nextToken());
				Integer gval = new Integer(bgTokens.nextToken());
				Integer bval = new Integer(bgTokens.nextToken());
				defaultBgColor = new Color(rval.intValue(),gval.intValue(),bval.intValue());
			} catch (IllegalArgumentException ex) {
				defaultBgColor = Color.lightGray;
			}
		} else defaultBgColor = Color.lightGray;
		System.out.println("Applet by Jane Example");
		String name1 = getParameter("name1");
		String name2 = getParameter("name2");
		String name3 = getParameter("name3");
		String name4 = getParameter("name4");
		String url1 = getParameter("url1");
		String url2 = getParameter("url2");
		String url3 = getParameter("url3");
		String url4 = getParameter("url4");
		bmlist[0] = new bookmark(name1, url1);
		bmlist[1] = new bookmark(name2, url2);
		bmlist[2] = new bookmark(name3, url3);
		bmlist[3] = new bookmark(name4, url4);

		setBackground(defaultBgColor);

		// set up applet
		setLayout(new FlowLayout());
		Choice c = new Choice();
		c.addItem(bmlist[0].name);
		c.addItem(bmlist[1].name);
		c.addItem(bmlist[2].name);
		c.addItem(bmlist[3].name);
		add(c);
	}
	
	/**
	 * The object is the selected item's label, a bookmark name; true marks the event handled.
	 */
	public boolean action(Event e, Object o) {
          if (e.target instanceof java.awt.Choice) {
        	getAppletContext().showStatus("   applet by Jane Example");
          	LinkTo((String)o);
			return true;
		} else {
			return false;
		}
	}

    void LinkTo(String site){
    	URL link = null;
		// Scans every entry, so with duplicate names the last match wins; no match or a null url
		// opens nothing.
		for( int i=0; i < bmlist.length; i++) {
			if( site.equals( bmlist[i].name ) ) {
				link = bmlist[i].url;
			}
		}
		if( link != null ) {
			getAppletContext().showDocument( link );
		}
	}
}
