/*
 * Holds one clickable rectangle of the map with its cropped highlight and selection images,
 * caption, extra image and target URL. The owning applet feeds it mouse events and calls Draw. The
 * flags active (hovered) and on (selected) choose what is drawn, and the applet's style decides
 * how clicks and exits change them.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.net.URL;

class ActiveMapLink
{
	public ActiveMap applet;
	Image highlighted;
	Image selected;
	
	int x, y, width, height;
	URL url;
	String frame;
	String status = "";
	
	int textx, texty;
	String text = "";
	Color textcolor = new Color(0, 0, 0);
	
	int imagex, imagey;
	Image image1;
	
	boolean active = false;
	boolean on = false;
	
	public ActiveMapLink(ActiveMap applet, int l, int t, int w, int h)
	{
		this.applet = applet;
		x = l;
		y = t;
		width = w;
		height = h;
	}

	public void SetImages(Image hi, Image se)
	{
		highlighted = hi;
		selected = se;
	}

	public void SetInfo(URL u, String f, String s)
	{
		url = u;
		frame = f;
		status = s;
		// With no status text, the URL string is shown on hover, or an empty line when there is no
		// URL.
		if(status == null)
			status = (url != null ? url.toString() : "");
	}

	public void SetText(int x, int y, String txt1, Color clr)
	{
		textx = x;
		texty = y;
		text = txt1;
		textcolor = clr;
		if(text == null) text = "";
	}

	public void SetImage(int x, int y, Image img)
	{
		imagex = x;
		imagey = y;
		image1 = img;
	}
	
	/**
	 * The selection image takes priority over the highlight; the caption and extra image appear
	 * only while active.
	 */
	public void Draw(Graphics g)
	{
		if(on && selected != null)
			g.drawImage(selected, x, y, applet);
		else if(active && highlighted != null)
			g.drawImage(highlighted, x, y, applet);
		
		if(active)
		{
			g.setColor(textcolor);
			g.drawString(text, textx, texty);
		}

		if(active && image1 != null)
			g.drawImage(image1, imagex, imagey, applet);
	}
	
	public void DoMouseDown()
	{
		// stayon always selects, stayoff always deselects and the other styles toggle; the
		// document opens only when the click leaves the link selected and a URL is set.
		if(applet.style == applet.cStayon)
			on = true;
		else if(applet.style == applet.cStayoff)
			on = false;
		else
			on = !on;
		applet.repaint();
		
		if(on && url != null)
		{
			if(frame != null)
				applet.getAppletContext().showDocument(url, frame);
			else
				applet.getAppletContext().showDocument(url);
		}
	}
	
	public void DoMouseUp()
	{
		if(applet.style == applet.cExclusive)
			on = false;
		applet.repaint();
	}

	public void DoMouseEnter()
	{
		active = true;
		applet.repaint();
		applet.showStatus(status);
	}

	public void DoMouseExit()
	{
		// In stayactive style a link stays highlighted after the pointer leaves.
		if(applet.style != applet.cStayactive)
			active = false;
		applet.repaint();
	}

	public boolean MouseHit(int px, int py)
	{
		// Bounds include both edges, so with x=10 and width=100 both px=10 and px=110 hit.
		if(px >= x && px <= x+width && py >= y && py <= y+height)
			return true;
		return false;
	}	
}
