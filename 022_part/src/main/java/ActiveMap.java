/*
 * Draws an image map applet: a base image with up to sixteen rectangular link regions. Each region
 * can show a cropped piece of a highlight or selection image, a caption and an extra image. init
 * reads the applet parameters, loads the images and builds one ActiveMapLink per link parameter.
 * The mouse handlers then pass hover and click events to every link, which updates its own state
 * and asks for a repaint. A background thread also repaints every 100 milliseconds, and update
 * paints through an off-screen buffer when one could be created.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.image.CropImageFilter;
import java.awt.image.FilteredImageSource;
import java.net.URL;
import java.util.StringTokenizer;

public class ActiveMap extends Applet implements Runnable
{
	/**
	 * Style codes that ActiveMapLink compares against style to decide how clicks and mouse exits
	 * change a link's state.
	 */
	int cStandard = 0;
	int	cStayon = 1;
	int	cStayoff = 2;
	int	cStayactive = 3;
	int cExclusive = 4;
			
	Thread thread;
	int style = cStandard;
	Color bgcolor = Color.black;
	Image normal;
	/**
	 * Capacity of link; linkTotal counts the filled entries, and painting and mouse handling only
	 * read link[0] to link[linkTotal-1].
	 */
	int cMaxLinks = 16;
	int linkTotal;
	ActiveMapLink[] link = new ActiveMapLink[cMaxLinks];
	boolean doubleBuffering = false;
	Image bufferimage;
    Graphics bufferscreen;
		
	public void init()
	{
		dbg("ActiveMap v0.9");

		Image highlighted = null;
		Image selected = null;
		String frame = null;

		String param = getParameter("bgcolor");
		if(param != null) bgcolor = GetColor(param);
		update(getGraphics());
		param = getParameter("style");
		
		// An unrecognised style value leaves style at its default, cStandard.
		if(param == null)
			 style = cStandard;
		else if(param.compareTo("stayon") == 0)
			style = cStayon;
		else if(param.compareTo("stayoff") == 0)
			style = cStayoff;
		else if(param.compareTo("stayactive") == 0)
			style = cStayactive;
		else if(param.compareTo("exclusive") == 0)
			style = cExclusive;
		
		try
		{
			param = getParameter("frame");
			if(param != null) frame = param;
	
			// images holds up to three '|'-separated paths relative to the page, in the order
			// normal, highlighted, selected; a missing path leaves its image null and that drawing
			// is skipped.
			param = getParameter("images");
			if(param == null) param = "";
			StringTokenizer images = new StringTokenizer(param,"|");

			if(images.hasMoreTokens())
				normal = getImage(new URL(getDocumentBase(),
					images.nextToken()));
					
			if(images.hasMoreTokens())
				highlighted = getImage(new URL(getDocumentBase(),
					images.nextToken()));

			if(images.hasMoreTokens())
				selected = getImage(new URL(getDocumentBase(),
					images.nextToken()));
				
			showStatus("Loading images...");
		    // Blocks init until the listed images have loaded, before the link regions are built
		    // from them.
		    MediaTracker tracker = new MediaTracker(this);
		    if (normal != null) tracker.addImage(normal, 0);
		    if (highlighted != null) tracker.addImage(highlighted, 0);
		    if (selected != null) tracker.addImage(selected, 0);
		    tracker.waitForAll();
			repaint();
		}
		catch(Exception e)
		{
			dbg(e.toString());
		}

		try
		{
			// Reads link1, link2 and so on in order and stops at the first missing number; any
			// parse or URL exception also ends the loop, keeping only the links already counted.
			for(;;)
			{
				int lx = 0;
				int ly = 0;
				int lw = 0;
				int lh = 0;
				URL loc = null;
				String lfrm = frame;
				String lstat = null;
	
				int tx = 0;
				int ty = 0;
				String ttext = "";
				String ttxt = "#000000";
				
				int ix = 0;
				int iy = 0;
				Image iimage2 = null;
				
				// linkTotal doubles as the index of the entry being built and is only incremented
				// at the end, so a link that fails part-way is not counted.
				String linkinfo = getParameter("link" + (linkTotal + 1));
				
				if(linkinfo == null)
					break;
				
				StringTokenizer linkinfotok =
					new StringTokenizer(linkinfo,"|");
	
				if(linkinfotok.hasMoreTokens())
				{
					// The first field is left,top,right,bottom, and width and height come from
					// subtraction: "10,20,110,60" gives lx=10, ly=20, lw=100, lh=40.
					StringTokenizer sides =
						new StringTokenizer(linkinfotok.nextToken(),",");
					if(sides.hasMoreTokens())
						lx = Integer.parseInt(sides.nextToken());
					if(sides.hasMoreTokens())
						ly = Integer.parseInt(sides.nextToken());
					if(sides.hasMoreTokens())
						lw = Integer.parseInt(sides.nextToken()) - lx;
					if(sides.hasMoreTokens())
						lh = Integer.parseInt(sides.nextToken()) - ly;
				}

				if(linkinfotok.hasMoreTokens())
					loc = new URL(getDocumentBase(),
						linkinfotok.nextToken());

				// A third field replaces the frame parameter as the target frame for this link
				// only.
				if(linkinfotok.hasMoreTokens())
					lfrm = linkinfotok.nextToken();
				
				// The same crop rectangle cuts this link's piece out of both full-size images, so
				// the piece lines up when drawn at lx,ly over the normal image.
				CropImageFilter Filter =
					new CropImageFilter(lx, ly, lw, lh);
					
				Image hi = highlighted == null ? null : 
					createImage(
						new FilteredImageSource(highlighted.getSource(),
						Filter));
				
				Image se = selected == null ? null : 
					createImage(
						new FilteredImageSource(selected.getSource(),
						Filter));
							
				link[linkTotal] = new ActiveMapLink(this, lx, ly, lw, lh);
				link[linkTotal].SetImages(hi, se);
				link[linkTotal].SetInfo(loc, lfrm, lstat);
				// The optional textN parameter has the form x,y|caption|#RRGGBB; the caption is
				// drawn while the link is active, and the colour defaults to black.
				String textinfo = getParameter("text" + (linkTotal + 1));

				if(textinfo != null)
				{
					StringTokenizer textinfotok =
						new StringTokenizer(textinfo,"|");

					if(textinfotok.hasMoreTokens())
					{
						StringTokenizer sides =
							new StringTokenizer(textinfotok.nextToken(),",");
						if(sides.hasMoreTokens())
							tx = Integer.parseInt(sides.nextToken());
						if(sides.hasMoreTokens())
							ty = Integer.parseInt(sides.nextToken());
					}

					if(textinfotok.hasMoreTokens())
						ttext = textinfotok.nextToken();

					if(textinfotok.hasMoreTokens())
						ttxt = textinfotok.nextToken();

					link[linkTotal].SetText(tx, ty, ttext, GetColor(ttxt));
				}

				// The optional imageN parameter has the form x,y|path and names an extra image
				// shown while the link is active; each one is waited for before the next link is
				// read.
				String imageinfo = getParameter("image" + (linkTotal + 1));
				
				if(imageinfo != null)
				{
					dbg("getting image" + 1 + ": " + imageinfo);
					StringTokenizer imageinfotok =
						new StringTokenizer(imageinfo,"|");
					
					if(imageinfotok.hasMoreTokens())
					{
						StringTokenizer sides =
							new StringTokenizer(imageinfotok.nextToken(),",");
						if(sides.hasMoreTokens())
							ix = Integer.parseInt(sides.nextToken());
						if(sides.hasMoreTokens())
							iy = Integer.parseInt(sides.nextToken());
					}
					
					if(imageinfotok.hasMoreTokens())
						iimage2 = getImage(new URL(getDocumentBase(),
							imageinfotok.nextToken()));

					showStatus("Loading images...");
				    MediaTracker tracker = new MediaTracker(this);
				    if (iimage2 != null) tracker.addImage(iimage2, 0);
				    tracker.waitForAll();
					link[linkTotal].SetImage(ix, iy, iimage2);
					repaint();
				}
				
				++linkTotal;
			}
		}
		catch(Exception e)
		{
			dbg(e.toString());
		}
		
		try
		{
			// The buffer is created once, at the applet's size at this moment; if that fails,
			// painting goes straight to the screen.
			if(bufferimage != null) return;
			bufferimage = createImage(size().width, size().height);
			bufferscreen = bufferimage.getGraphics();
			doubleBuffering = true;
		}
		catch(Exception e)
		{
			bufferscreen = null;
			doubleBuffering = false;
		}
	}
	
	public void start()
	{
		dbg("start");
		if(thread == null)
		{
			thread = new Thread(this);
			thread.start();
		}
	}
	
	public void stop()
	{
		if(thread != null)
		{
			thread.stop();
			thread = null;
		}
	}
	
	/**
	 * Repaints ten times a second until interrupted, keeping the display in step with link state.
	 */
	public void run()
	{
		for(;;)
		{
			repaint();
			try
			{
				Thread.sleep(100);
			}
			catch(InterruptedException e)
			{
				break;
			}
		}
	}

	/**
	 * Fills the background, draws the base image and then each link in index order, so later links
	 * draw over earlier ones.
	 */
	public void Paint(Graphics g)
	{
		g.setColor(bgcolor);
		g.fillRect(0,0, size().width, size().height);
		
		if (normal != null)
			g.drawImage(normal,0,0,this);
		
		for(int i = 0; i < linkTotal; ++i)
			link[i].Draw(g);
	}
	
	/**
	 * Overrides update so the screen is not cleared first; with a buffer, the whole frame is
	 * painted off-screen and copied in a single draw.
	 */
	public void update(Graphics g)
	{
		// Switch buffer

		if (doubleBuffering)
		{
			if(bufferscreen == null)
				dbg("bufferscreen = null");
			Paint(bufferscreen);
			g.drawImage(bufferimage, 0, 0, null);
			return;
		}

		// No double buffer

		else
		{
			Paint(g);
		}
	}
	
	/**
	 * Leaving the applet clears hover on every link and blanks the status line.
	 */
	public boolean mouseExit(Event evt, int x, int y)
	{
		for(int i = 0; i < linkTotal; ++i)
			link[i].DoMouseExit();
		showStatus("");
		return true;
	}
	
	/**
	 * A link under the click gets DoMouseDown and every other link gets DoMouseUp; in exclusive
	 * style DoMouseUp deselects, so only the clicked link stays selected.
	 */
	public boolean mouseDown(Event evt, int x, int y)
	{
		for(int i = 0; i < linkTotal; ++i)
		{
			if(link[i].MouseHit(x, y))
				link[i].DoMouseDown();
			else
				link[i].DoMouseUp();
		}	
		return true;
	}

	/**
	 * Each link under the pointer is entered and the rest are exited, so overlapping regions can
	 * be active together; returning false leaves the event marked as not handled.
	 */
	public boolean mouseMove(Event evt, int x, int y)
	{
		for(int i = 0; i < linkTotal; ++i)
		{
			if(link[i].MouseHit(x, y))
				link[i].DoMouseEnter();
			else
				link[i].DoMouseExit();
		}	
		return false;
	}

	/**
	 * Parses #RRGGBB, and any other form gives black; for example, "#FF8000" gives 15*16+15=255,
	 * 8*16+0=128 and 0*16+0=0.
	 */
	public static Color GetColor(String val)
	{
		if(val.startsWith("#") && val.length() == 7)
			return new Color(
				GetIntFromHex(val.charAt(1)) * 16 + GetIntFromHex(val.charAt(2)),
				GetIntFromHex(val.charAt(3)) * 16 + GetIntFromHex(val.charAt(4)),
				GetIntFromHex(val.charAt(5)) * 16 + GetIntFromHex(val.charAt(6))
				);
		else
			return Color.black;
	}

	/**
	 * Maps one hex digit of either case to 0–15; any other character counts as 0.
	 */
	private static int GetIntFromHex(char val)
	{
		if(val >= '0' && val <= '9')
			return val - '0';
		else if(val >= 'A' && val <= 'F')
			return 10 + ( val - 'A' );
		else if(val >= 'a' && val <= 'f')
			return 10 + ( val - 'a' );
		return 0;
	}
	
	void dbg(String text)
	{
		System.out.println(text);
	}
}
