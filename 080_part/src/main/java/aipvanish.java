/*
 * Animates one image so that its pixels collapse toward a center point over a repeating cycle of
 * frames. init reads the tag parameters, waits for the image to load, copies its pixels into data
 * and sizes the per-pixel arrays. A background thread loops through repaint, a sleep of delay
 * milliseconds, and program, which builds the next frame in dataNew and wraps it as photo. paint
 * draws photo onto an offscreen buffer and copies that to the screen. program and paint's handoff
 * of photo are synchronized on the applet.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;
import java.net.URL;

/****************************************************************************

edit the applet tag like so to customize:
<APPLET CODE="aipvanish.class" WIDTH=45 HEIGHT=40>
<PARAM NAME="delay" VALUE=30>
<PARAM NAME="url" VALUE="...">
<PARAM NAME="nframes" VALUE=8>
<PARAM NAME="centerx" VALUE=-1>  (-1 = random)
<PARAM NAME="centery" VALUE=-1>  (-1 = random)
<PARAM NAME="file" VALUE="piccie.gif">
</APPLET>

****************************************************************************/


public class aipvanish extends Applet implements Runnable
	{
	Thread thread;
	String infile;
	Image photo;
	Image offscreenImage;
	Graphics offscreenGraphics;
	int width;
	int height;
	MediaTracker tracker;
	/**
	 * Both defaults are overwritten in init by the required nframes and delay parameters.
	 */
	int nframes = 10;
	int frame;
	/**
	 * cx and cy hold the requested center, and centerX and centerY hold the center used in the
	 * current cycle.
	 */
	int cx;
	int cy;
	int centerX;
	int centerY;
	int delay = 100;

	/**
	 * data holds the original pixels. dataNew holds the frame being built. Both are row-major with
	 * index y * width + x.
	 */
	int data[];
	int dataNew[];
	/**
	 * For each output position, posx and posy hold the coordinates of the original pixel now shown
	 * there, or -1 when no pixel landed there.
	 */
	int posx[];
	int posy[];

	boolean loaded = false;
	boolean showCopyright = false;
	String url;

	public void init ()
		{
		super.init();
		repaint();
		infile = getParameter("file");
		// Each numeric parameter must be present and a valid integer, or the Integer constructor
		// throws NumberFormatException and init stops.
		delay = new Integer(getParameter("delay")).intValue();
		url = getParameter("url");
		nframes = new Integer(getParameter("nframes")).intValue();
		cx = new Integer(getParameter("centerx")).intValue();
		cy = new Integer(getParameter("centery")).intValue();
		centerX = cx;
		centerY = cy;

		tracker = new MediaTracker(this);
		photo = getImage(getDocumentBase(), infile);
		tracker.addImage(photo, 0);
		// Blocks until loading ends, so the width and height read next are real sizes.
		waitForImage();
		width = photo.getWidth(this);
		height = photo.getHeight(this);
		resize(width, height);


		data = new int[width * height];
		dataNew = new int[width * height];
		posx = new int[width * height];
		posy = new int[width * height];

		grabPixels();
		buildImage();
		offscreenImage = createImage(width,height);
		offscreenGraphics = offscreenImage.getGraphics();
		}

		///////////////////////////////////////

	public void start ()
		{
		if(thread == null)
			{
			thread = new Thread(this);
			thread.start();
			}
		}

		///////////////////////////////////////

	public void stop()
		{
		if (thread != null && thread.isAlive())
			thread.stop();
		thread = null;
		}

		///////////////////////////////////////

	public void run ()
		{
		// Priority 4 is one below Thread.NORM_PRIORITY, so the animation yields to normal-priority
		// work.
		Thread.currentThread().setPriority(4);
		while(true)
			{
			repaint();
			try { Thread.sleep(delay); } catch(InterruptedException e) {  }
			program();
			}
		}

		///////////////////////////////////////

	public void update (Graphics g)
		{
		// Skips AWT's default clearing to the background color, which would flicker, because each
		// frame covers the whole area.
		paint(g);
		}

		///////////////////////////////////////


	public void paint (Graphics g)
		{
		// The first paint only shows the loading message and sets the flag, so animated frames
		// appear from the second paint on.
		if (!loaded)
			{
			g.setColor(Color.white);
			g.fillRect(0,0,width-1,height-1);
			g.setColor(Color.blue);
			g.drawString("Loading...",1,40);
			loaded = true;
			return;
			}
		if (offscreenGraphics == null) return;

		synchronized (this)
			{
		// Draws each new frame image once and then drops it. The offscreen buffer keeps the last
		// frame until program builds another.
		if(photo != null)
			{
			offscreenGraphics.drawImage(photo,0,0,this);
			photo = null;
			}
			}

			// this is where you specify copyright text

		if(showCopyright)
			{
			offscreenGraphics.setFont(new Font("Helvetica", Font.BOLD, 12));
			String str1 = "           ";
			// Centers the text horizontally. posy1 is the baseline, half a font height below the
			// vertical middle.
			int pos1 = ( width- offscreenGraphics.getFontMetrics().stringWidth(str1) )/2;
			int posy1 = (height + offscreenGraphics.getFontMetrics().getHeight())/2;
			Color buffy = new Color(0, 0, 200);
			offscreenGraphics.setColor(buffy);
			// The four one-pixel offsets in dark blue, followed by the cyan string on top, give
			// the text an outline.
			offscreenGraphics.drawString(str1, pos1-1, posy1-1);
			offscreenGraphics.drawString(str1, pos1-1, posy1+1);
			offscreenGraphics.drawString(str1, pos1+1, posy1-1);
			offscreenGraphics.drawString(str1, pos1+1, posy1+1);
			Color buffy2 = new Color(0, 240, 240);
			offscreenGraphics.setColor(buffy2);
			offscreenGraphics.drawString(str1, pos1, posy1);

			String str2 = "        ";
			int pos2 = ( width- offscreenGraphics.getFontMetrics().stringWidth(str2) )/2;
			int posy2 = posy1 + (offscreenGraphics.getFontMetrics().getHeight()+1);
			offscreenGraphics.setColor(buffy);
			offscreenGraphics.drawString(str2, pos2-1, posy2-1);
			offscreenGraphics.drawString(str2, pos2-1, posy2+1);
			offscreenGraphics.drawString(str2, pos2+1, posy2-1);
			offscreenGraphics.drawString(str2, pos2+1, posy2+1);
			offscreenGraphics.setColor(buffy2);
			offscreenGraphics.drawString(str2, pos2, posy2);
			}

		g.drawImage(offscreenImage,0,0,this);
		}

		///////////////////////////////////////

	private synchronized void program ()
		{
		// Frame 0 resets every pixel to its own position and shows the original picture. Frames 1
		// to nframes-1 collapse it further, and frame then wraps back to 0.
		if(frame == 0)
			{
			// An out-of-range center picks a new random point at each cycle, from 0 to width-2 and
			// 0 to height-2.
			if(cx < 0 || cy < 0 || cx >= width || cy >= height)
				{
				centerX = (int) (Math.random() * (width - 1));
				centerY = (int) (Math.random() * (height - 1));
				}
			int offset;
			for(int y=0; y < height; y++)
				for (int x=0; x < width; x++)
					{
					offset = (y * width) + x;
					posx[offset] = x;
					posy[offset] = y;
					dataNew[offset] = data[offset];
					}
			}
		else
			{
			int offseta;
			int newdp, newx, newy, dx, dy, kx, ky;
			int[] aposx = new int[width * height];
			int[] aposy = new int[width * height];
			for(int y=0; y < height; y++)
				for (int x=0; x < width; x++)
					{
					offseta = (y * width) + x;
					aposx[offseta] = posx[offseta];
					aposy[offseta] = posy[offseta];
					posx[offseta] = -1;
					posy[offseta] = -1;
					}
			// move each pixel a random part of the way towards the center
			for(int y=0; y < height; y++) {
				for (int x=0; x < width; x++)
					{
					offseta = (y * width) + x;
					if(aposx[offseta] > -2 && aposy[offseta] > -2)
						{
						// Each pixel keeps between two thirds and all of its distance from the
						// center. With centerX 20 and x 35, kx is 15, dx is 0..4, and newx is
						// 30..34. With x 5, truncation toward zero gives newx 6..10.
						kx = x - centerX;
						ky = y - centerY;
						dx = (int) (Math.random() * kx / 3);
						dy = (int) (Math.random() * ky / 3);
						newx = (dx + centerX + kx *2 /3);
						newy = (dy + centerY + ky *2 /3);
						newdp = (newy * width) + newx;
						// When two pixels land on the same spot, the one scanned later wins.
						posx[newdp] = aposx[offseta];
						posy[newdp] = aposy[offseta];
						}
					}
			}

			int offsetc;
			for(int y=0; y < height; y++) {
				for (int x=0; x < width; x++)
					{
					offsetc = y * width + x;
					// The color helpers and setRGB take the row first, so positions that no pixel
					// reached become white.
					if(posx[offsetc] > -1 && posy[offsetc] > -1)
						setRGB(y,x, red(posy[offsetc],posx[offsetc]),green(posy[offsetc],posx[offsetc]),blue(posy[offsetc],posx[offsetc]));
					else setRGB(y,x,255,255,255);
					}
				}
		}
	buildImage();
	frame++;
	if(frame >= nframes) frame = 0;
	}

		///////////////////////////////////////

	public boolean mouseDown(Event e, int x, int y)
		{
		URL url_base;
		try
			{
			// Resolves the url parameter against the page's address. A malformed URL is printed
			// and the click is still consumed.
			url_base = new URL(getDocumentBase(),url);
			getAppletContext().showDocument(url_base);
			}
		catch (Exception ex)
			{
			ex.printStackTrace();
			}
		return true;
		}

		///////////////////////////////////////

	public boolean mouseExit(Event e, int x, int y)
		{
		showCopyright = false;
		showStatus("                           ");
		return true;
		}

		///////////////////////////////////////

	public boolean mouseMove(Event e, int x, int y)
		{
		showCopyright = true;
		showStatus(url);
		return true;
		}

		///////////////////////////////////////

	private void buildImage ()
		{
		// Uses dataNew as the pixel source with a scanline of width, so the next paint shows the
		// frame program just built.
		photo = createImage(new MemoryImageSource(width,height,dataNew,0,width));
		}

		///////////////////////////////////////

	private void grabPixels ()
		{
		// Fills data with default-model ARGB pixels, one row of width values at a time. An
		// interrupt leaves the grab unfinished.
		PixelGrabber pg = new PixelGrabber(photo,0,0,width,height,data,0,width);
		try
			{
			pg.grabPixels();
			}
		catch(InterruptedException e){}
		}

		///////////////////////////////////////

	public int red (int x, int y)
		{
		// x is the row and y the column, which matches the index y * width + x used elsewhere.
		return (data[(x * width) + y] & 0xff0000) >> 16;
		}

		///////////////////////////////////////

	public int green (int x, int y)
		{
		return (data[(x * width) + y] & 0xff00) >> 8;
		}

		///////////////////////////////////////

	public int blue (int x, int y)
		{
		return data[(x * width) + y] & 0xff;
		}

		///////////////////////////////////////

	public void setRGB (int x, int y, int r, int g, int b)
		{
		Color c = new Color(r,g,b);
		// Color(r, g, b) is fully opaque, so getRGB sets the alpha byte to 0xff.
		dataNew[(x * width) + y] = c.getRGB();
		}

		///////////////////////////////////////

	public Dimension minimizeSize()
		{
		return new Dimension(width,height);
		}
	public Dimension minimumSize() { return minimizeSize(); }

		///////////////////////////////////////

	public Dimension preferredSize()
		{
		return new Dimension(width,height);
		}

		///////////////////////////////////////

	private void waitForImage ()
		{
		// Passing true starts loading if needed. The loop polls every 20 milliseconds until the
		// image with ID 0 is no longer loading.
		while(!tracker.checkID(0,true))
			{
			try { Thread.sleep(20); }
			catch (Exception e) {}
			}
		}

	}
