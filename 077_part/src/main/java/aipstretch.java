/*
 * An applet that loads the image named by the "file" parameter and copies its pixels into an
 * array. It then keeps redrawing a randomly stretched copy of that image. A background thread
 * loops: it repaints, sleeps for delay milliseconds, then program() resamples data into dataNew
 * and rebuilds photo from it. paint copies each new photo into an offscreen buffer and then draws
 * the buffer. init must finish before start, because program() relies on width, height and both
 * arrays.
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

public class aipstretch extends Applet implements Runnable {
	Thread			thread;
	String			infile;
	Image			photo;
	Image			offscreenImage;
	Graphics		offscreenGraphics;
	int			width;
	int			height;
	MediaTracker	tracker;
	int			delay = 30;
	/**
	 * Each instance keeps its own pixel arrays.
	 */
	int	data[];
	/**
	 * Holds the output frame, one packed RGB int per pixel, row by row; data holds the source
	 * pixels from grabPixels.
	 */
	int	dataNew[];
	boolean		loaded = false;
	boolean		showCopyright = false;
	String 		url;

	//////////////////////////////////////////////////////////////////////

	public void init() {
		super.init();
		repaint();
		infile = getParameter("file");
		// delay is the pause between frames in milliseconds, read from the "delay" parameter.
		delay  = new Integer(getParameter("delay")).intValue();
		url    = getParameter("url");

		tracker = new MediaTracker(this);
		photo = getImage(getDocumentBase(), infile);
		tracker.addImage(photo,0);

		// getWidth and getHeight return -1 until the image has loaded, so the sizes and arrays
		// below depend on this wait.
		waitForImage();

		width  = photo.getWidth(this);
		height = photo.getHeight(this);
		resize(width,height);

		data    = new int[width*height];
		dataNew = new int[width*height];

		grabPixels();
		// Replaces photo with an image built from dataNew, which is still unfilled at this point.
		buildImage();

		offscreenImage = createImage(width,height);
		offscreenGraphics = offscreenImage.getGraphics();
	}

	//////////////////////////////////////////////////////////////////////

	public void start() {
		// stop() sets thread to null, so a later start() creates a fresh thread.
		if (thread == null) {
			thread = new Thread(this);
			thread.start();
                }
	}

	//////////////////////////////////////////////////////////////////////

	public void stop() {
		if (thread != null) {
			if (thread.isAlive()) thread.stop();
			thread = null;
                }
	}

	//////////////////////////////////////////////////////////////////////

	public void run() {
		// Priority 4 is one step below Thread.NORM_PRIORITY (5).
		Thread.currentThread().setPriority(4);
		while (true) {
			repaint();
			try { Thread.sleep(delay); } catch (InterruptedException e) {}
			program();
		}
	}

	//////////////////////////////////////////////////////////////////////

	public void update(Graphics g) {
		// Calls paint directly, without first clearing to the background colour, so each frame
		// overwrites the last one.
		paint(g);
	}

	//////////////////////////////////////////////////////////////////////
	public void paint(Graphics g) {
		// The first paint call only shows a loading message and returns.
		if (!loaded) {
			g.setColor(Color.white);
			g.fillRect(0,0,width-1,height-1);
			g.setColor(Color.blue);
			g.drawString("Loading...",1,40);
			loaded = true;
			return;
                }
		if (offscreenGraphics == null) return;

		// This lock is shared with program(). Each new photo is copied once and then set to null,
		// so the buffer keeps the last frame until program() builds another.
		synchronized (this) {
			if (photo != null) {
				offscreenGraphics.drawImage(photo,0,0,this);
				photo = null;
			}
		}

		if (showCopyright) {
			offscreenGraphics.setFont(new Font("Helvetica",Font.BOLD,12));

			String line1 = "           ";
			// Centres the text horizontally. y1 puts the baseline half a font height below the
			// vertical middle.
			int x1 = (width - offscreenGraphics.getFontMetrics().stringWidth(line1)) / 2;
			int y1 = (height + offscreenGraphics.getFontMetrics().getHeight()) / 2;
			offscreenGraphics.setColor(new Color(0,0,200));

			// Four copies, each shifted one pixel diagonally in dark blue, form an outline under
			// the cyan text drawn next.
			offscreenGraphics.drawString(line1, x1-1, y1-1);
			offscreenGraphics.drawString(line1, x1-1, y1+1);
			offscreenGraphics.drawString(line1, x1+1, y1-1);
			offscreenGraphics.drawString(line1, x1+1, y1+1);

			offscreenGraphics.setColor(new Color(0,240,240));
			offscreenGraphics.drawString(line1, x1, y1);

			String line2 = "        ";
			int x2 = (width - offscreenGraphics.getFontMetrics().stringWidth(line2)) / 2;
			// The second line sits one font height plus one pixel below the first.
			int y2 = y1 + (offscreenGraphics.getFontMetrics().getHeight() + 1);

			offscreenGraphics.setColor(new Color(0,0,200));

			offscreenGraphics.drawString(line2, x2-1, y2-1);
			offscreenGraphics.drawString(line2, x2-1, y2+1);
			offscreenGraphics.drawString(line2, x2+1, y2-1);
			offscreenGraphics.drawString(line2, x2+1, y2+1);

			offscreenGraphics.setColor(new Color(0,240,240));
			offscreenGraphics.drawString(line2, x2, y2);
		}

		g.drawImage(offscreenImage, 0, 0, this);
	}

	//////////////////////////////////////////////////////////////////////

	private synchronized void program( ) {
		int nx = width/2;
		int ny = height/2;
		float q1, q2, q3, Q1, Q2, Q3, r, s;

		// random stretch factors in the range 0.20 .. 1.00
		q1 = ((((int)(10000*Math.random())) % 81) + 20) / 100.0f;
		Q1 = ((((int)(10000*Math.random())) % 81) + 20) / 100.0f;
		q2 = ((((int)(10000*Math.random())) % 81) + 20) / 100.0f;
		Q2 = ((((int)(10000*Math.random())) % 81) + 20) / 100.0f;

		for (int i = 0; i < height; i++) {
			for (int j = 0; j < width; j++) {
				// q3 changes across columns and scales the vertical source coordinate. Q3 changes
				// down rows and scales the horizontal one.
				q3 = q1 + j*(Q1 - q1)/width;
				Q3 = q2 + i*(Q2 - q2)/height;

				// Each factor is at most 1, so dividing by it pushes the source point away from
				// the centre and enlarges the image. For example, with width 200 (nx 100), j=150
				// and Q3=0.5, r = 50/0.5+100 = 200.
				r = (j-nx) / Q3 + nx;
				s = (i-ny) / q3 + ny;

				// Keeping r below width-1 and s below height-1 keeps the (int)r+1 and (int)s+1
				// neighbours inside the array. The r=200 case fails this test, so that pixel
				// becomes white.
				if ((r > 0.0f) && (r < width-1) && (s > 0.0f) && (s < height-1)) {
					// bilinear interpolation of the four neighbouring source pixels
					float dr = r - (int)r;
					float ds = s - (int)s;
					int xxr = (int)((1.0f-dr)*(1.0f-ds)* red((int)s  , (int)r  ) +
					               (1.0f-dr)*    ds  * red((int)s+1, (int)r  ) +
					                   dr *(1.0f-ds) * red((int)s  , (int)r+1) +
					                   dr *    ds  * red((int)s+1, (int)r+1)  );

					int xxg = (int)((1.0f-dr)*(1.0f-ds)* green((int)s  , (int)r  ) +
					               (1.0f-dr)*    ds  * green((int)s+1, (int)r  ) +
					                   dr *(1.0f-ds) * green((int)s  , (int)r+1) +
					                   dr *    ds  * green((int)s+1, (int)r+1)  );

					int xxb = (int)((1.0f-dr)*(1.0f-ds)* blue((int)s  , (int)r  ) +
					               (1.0f-dr)*    ds  * blue((int)s+1, (int)r  ) +
					                   dr *(1.0f-ds) * blue((int)s  , (int)r+1) +
					                   dr *    ds  * blue((int)s+1, (int)r+1)    );

					// The four weights add up to 1, so each channel stays within 0..255, the range
					// Color accepts.
					setRGB(i,j, xxr,xxg,xxb);
				}
				else
					setRGB(i,j,255,255,255);
			}
		}

		buildImage();
	}

	//////////////////////////////////////////////////////////////////////

	public boolean mouseDown(Event e, int x, int y) {
		try {
			// The "url" parameter is resolved against the page's address and opened in the
			// browser.
			URL u = new URL(getDocumentBase(), url);
			getAppletContext().showDocument(u);
		} catch(Exception ex) {
			ex.printStackTrace();
		}

                return true;
	}

	//////////////////////////////////////////////////////////////////////

	public boolean mouseExit(Event e, int x, int y) {
		showCopyright = false;
		// Clears the status bar by writing spaces over it.
		showStatus("                           ");
		return true;
	}

	//////////////////////////////////////////////////////////////////////

	public boolean mouseMove(Event e, int x, int y) {
		showCopyright = true;
		showStatus(url);
		return true;
        }

	//////////////////////////////////////////////////////////////////////

	private void buildImage() {
		photo = createImage(
			new MemoryImageSource(width, height,
				dataNew, 0, width)
		);
	}

	//////////////////////////////////////////////////////////////////////

	private void grabPixels() {
		// Fills data with the default ARGB pixels of photo, with a scan width equal to width.
		PixelGrabber px = new PixelGrabber(photo, 0, 0, width, height, data, 0, width);

		try {
			px.grabPixels();
		} catch (InterruptedException e) {}
	}

	//////////////////////////////////////////////////////////////////////

	public int red(int x, int y)    { return (data[x*width+y] & 0x00FF0000)>>16; }
	public int green(int x, int y)  { return (data[x*width+y] & 0x0000FF00)>>8;  }
	public int blue(int x, int y)   { return data[x*width+y] & 0x000000FF;       }
	public void setRGB(int x, int y, int r, int g, int b) {
		// Color.getRGB packs the channels with alpha 255.
		dataNew[x*width+y] = new Color(r,g,b).getRGB();
	}

	//////////////////////////////////////////////////////////////////////

	public Dimension minimizeSize() { return new Dimension(width, height); }
	public Dimension minimumSize() { return minimizeSize(); }
	public Dimension preferredSize() { return new Dimension(width, height); }

	//////////////////////////////////////////////////////////////////////

	private void waitForImage() {
		// With load set to true, checkID also starts loading. It is polled every 20 ms until the
		// image with ID 0 has finished.
		while (!tracker.checkID(0, true)) {
			try {
				Thread.sleep(20);
			} catch (Exception e) {}
		}
	}
}
