/*
 * Displays a list of links read from a text file named by the FILE parameter, where each link
 * takes three consecutive lines: a name, a URL and a comment. init loads the lines and applies
 * optional colour, font and size parameters, then sets up an off-screen buffer. Mouse moves and
 * exits set which entry is highlighted, and repaint draws through that buffer when it exists. A
 * click on an entry opens its URL, resolved against the page, in the same frame.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

public class DispLinks extends Applet

{
	/**
	 * Leaving the applet clears the highlight so no entry stays red after the pointer is gone.
	 */
	void LinkComm_MouseExit(Event event)

	{
		mouseview=-1;
		showStatus(" ");
		repaint();
	}
	void LinkComm_MouseDown(Event event)

	{
		int ind;
		ind=findUrl(event.x, event.y);
		if (ind >=0)
		{
			showStatus(LinksArray[ind*3] + " -> "+ LinksArray[ind*3+1] );
			NewPage(LinksArray[ind*3+1]);
		}
		else
			showStatus("Select...");
		repaint();
	}
	/**
	 * Only mouse events aimed at the applet itself are handled here; anything else goes to the
	 * default handler.
	 */
	public boolean handleEvent(Event event)
	{
		if (event.target == this && event.id == Event.MOUSE_MOVE) {
            LinkComm_MouseMove(event);
			return true;
		}
		if (event.target == this && event.id == Event.MOUSE_DOWN) {
            LinkComm_MouseDown(event);
			return true;
		}
		if (event.target == this && event.id == Event.MOUSE_EXIT) {
            LinkComm_MouseExit(event);
			return true;
		}
		return super.handleEvent(event);
	}
	void LinkComm_MouseMove(Event event)

	{

		int ind;
		ind=findUrl(event.x, event.y);
		if (ind >=0)
		{
			showStatus(LinksArray[ind*3] + " -> "+ LinksArray[ind*3+1] );
			mouseview=ind;
		}
		else
		{
			showStatus("Select...");
			mouseview=-1;
		}
		repaint();
	}

	int NamefontHeight=20;
	int CommfontHeight=15;
	/**
	 * Holds an entry number, not a line number; -1 means nothing is highlighted.
	 */
	int mouseview = -1;
	String NameFont = "Arial";
	String CommFont = "TimesRoman";
	Color BackColor = Color.white;
	Color NameColor = Color.blue;
	Color CommColor = Color.black;
	Color ViewColor = Color.red;
	/**
	 * Counts lines read, so index/3 entries are shown and a trailing incomplete entry is ignored.
	 */
	int index;
	java.io.InputStream is;
	java.io.DataInputStream dis;
	java.io.BufferedInputStream bis;
	/**
	 * Entry i uses slots i*3 for the name, i*3+1 for the URL and i*3+2 for the comment; 3000 lines
	 * allow 1000 entries.
	 */
	String[] LinksArray = new String[3000];
	Image offScreenImage;
	Graphics offScreen;
	private Color parseColorString(String colorString) {

		// Expects six hex digits as RRGGBB, e.g. "FF8000" gives 255,128,0; any other length gives
		// light gray, and bad hex digits throw NumberFormatException.
		if (colorString.length() == 6) {
			int R =  Integer.valueOf(colorString.substring(0,2),16).intValue();
			int G = Integer.valueOf(colorString.substring(2,4),16).intValue();
			int B = Integer.valueOf(colorString.substring(4,6),16).intValue();
			return new Color(R,G,B);
		}
		else return Color.lightGray;
	}
	public void init()
	{
		String LinkFile =getParameter("FILE");
		String param = getParameter("BACKCOLOR");
		if (param != null) BackColor = parseColorString(param);
		param = getParameter("NAMECOLOR");
		if (param != null) NameColor = parseColorString(param);
		param = getParameter("COMMCOLOR");
		if (param != null) CommColor = parseColorString(param);
		param = getParameter("VIEWCOLOR");
		if (param != null) ViewColor = parseColorString(param);
		param=getParameter("LINKFONT");
		if (param != null) NameFont = param;
		param=getParameter("COMMFONT");
		if (param != null) CommFont = param;
		param=getParameter("LINKFONTHEIGHT");
		if (param != null)NamefontHeight=Integer.parseInt(param,10);
		param=getParameter("COMMFONTHEIGHT");
		if (param != null) CommfontHeight=Integer.parseInt(param,10);

		index=0;
		try {
			URL url = new URL(getDocumentBase(),LinkFile);
			is=url.openStream();
			bis =new java.io.BufferedInputStream(is);
			dis =new java.io.DataInputStream(bis);
			// Stops at end of file or when the array is full.
			while (index < LinksArray.length && (LinksArray[index]=dis.readLine()) != null)
				index++;
		}
		catch (MalformedURLException e)
		{
			System.err.println("FILE ERROR");
		}
		catch (IOException e)
		{
			System.err.println("FILE ERROR");
		}
		finally
		{
			if (is != null)
			{
				try {
					is.close();
				} catch (IOException e) {
					System.err.println("FILE ERROR");
				}
			}
		}
		setLayout(null);
		// The peer must exist for createImage; if the buffer cannot be made, offScreen stays null
		// and update draws directly.
		addNotify();
		try {
		offScreenImage=createImage(size().width,size().height);
 		offScreen=offScreenImage.getGraphics();
		} catch (Exception e)
		{
			offScreen=null;
		}
		resize(size().width,size().height);
	}
	/**
	 * Overrides update so the background is not cleared first, drawing the full frame off-screen
	 * and then copying it.
	 */
	public synchronized void update(Graphics g) {
		if (offScreen != null) {
		paintApplet(offScreen);
		g.drawImage(offScreenImage,0,0,this);
		}
		else
			paintApplet(g);


	 }
	/**
	 * An entry is hit when x is at most 200 and y lies in its band; with a height of 20, entry 0
	 * covers y 0 to 40 and entry 1 covers 75 to 115.
	 */
	public int findUrl(int bx, int by)

	{
		for (int i=0;i<index/3;i++)
		{
			if (bx<=200 && by >=3*i*(NamefontHeight+5) && by <=2*NamefontHeight+
				3*i*(NamefontHeight+5))
				return(i);
		}
		return(-1);
	}
	public void paint (Graphics g) {
		paintApplet(g);
	}
	public void paintApplet(Graphics g) {
		Font fName = new Font(NameFont,Font.BOLD,NamefontHeight);
		Font fComm = new Font(CommFont,Font.BOLD,CommfontHeight);
		g.setColor(BackColor);
		g.fillRect(0,0,size().width,size().height);
		for (int i=0; i < index/3; i++)
		{
			if (mouseview == i)
				g.setColor(ViewColor);
			else
				g.setColor(NameColor);
			g.setFont(fName);
			// With a height of 20, entry 1 has its name at y 95 and its comment at y 115; the URL
			// line is never drawn.
			g.drawString(LinksArray[i*3],10,NamefontHeight+3*i*(NamefontHeight+5));
			g.setColor(CommColor);
			g.setFont(fComm);
			g.drawString(LinksArray[i*3+2],10,3*i*(NamefontHeight+5)+NamefontHeight*2);
 		}
	}
	/**
	 * A malformed URL is only logged and no navigation happens.
	 */
	void NewPage (String targetUrl) {
		URL homePage = null;
try {
	homePage =
	 new URL(getDocumentBase(), targetUrl);
} catch (MalformedURLException e) {
System.out.println("Bad URL address: "+targetUrl);
return;
}
	getAppletContext().showDocument(homePage,"_self");
	}
}
