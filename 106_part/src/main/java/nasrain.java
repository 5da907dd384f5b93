/*
 * Runs an applet that overlays falling rain streaks on a loaded picture. init loads the picture,
 * copies its pixels into data and seeds the rain mask. run then loops: it repaints, sleeps, and
 * calls program, which moves the streaks and brightens the masked pixels into dataNew. buildImage
 * then turns dataNew into a new photo under the instance lock. paint copies each new photo once to
 * the offscreen buffer, adds the text overlay while the mouse is over the applet, and blits the
 * buffer.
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

public class nasrain extends Applet implements Runnable {
	Thread thread;
	String infile;
	Image photo;
	Image offscreenImage;
	Graphics offscreenGraphics;
	int width;
	int height;
	MediaTracker tracker;

	int delay = 100;
	int[] data;
	int[] dataNew;
	/**
	 * One entry per pixel, row-major; any value above zero marks a raindrop pixel, and 0xff is the
	 * only nonzero value written.
	 */
	int[] rain;
        private int rainlevel = 1;
        private int rainlen = 20;

	boolean loaded = false;
	boolean showCopyright = false;

	String url;

	public void init() {
		super.init();
		repaint();

		infile = getParameter("file");
		// The applet parameters delay, rainlength and rainlevel must hold integers, or init throws
		// before anything loads.
		delay = (new Integer(getParameter("delay"))).intValue();
		url = getParameter("url");
		rainlen = (new Integer(getParameter("rainlength"))).intValue();
		rainlevel = (new Integer(getParameter("rainlevel"))).intValue();

		tracker = new MediaTracker(this);
		photo = getImage(getDocumentBase(), infile);
		tracker.addImage(photo, 0);
		// Blocks until the picture finishes loading, so the width and height read next are known.
		waitForImage();
		width = photo.getWidth(this);
		height = photo.getHeight(this);
		resize(width, height);
		data = new int[height*width];
		dataNew = new int[height*width];
		rain = new int[height*width];
		grabPixels();
		// Replaces photo with an image backed by dataNew, so program's output rather than the
		// decoded picture becomes what paint shows.
		buildImage();

		offscreenImage = createImage(width, height);
		offscreenGraphics = offscreenImage.getGraphics();

		int counter = 0;
		// seed the initial raindrops on a grid spaced by the rain level
		for (int i=0; i<height; i+=(10/rainlevel))
			for (int j=0; j<width; j+=(10/rainlevel)) {
				// Grid step and chance both come from rainlevel: with 2, every fifth row and
				// column is tried, each with chance 0.2.
				if (Math.random() < rainlevel/10f) {
					int len = (int)(Math.random()*rainlen)+1;
					for (int k=0; k<len; k++)
						if (i+k < height)
							rain[(i+k)*width+j] = 0xff;
				} else rain[i*width+j] = 0;
			}
		
	}

	public void start() {
		if (thread == null){
			thread = new Thread(this);
			thread.start();
		}
	}

	public void stop() {
		if (thread != null && thread.isAlive()) {
			thread.stop();
		}
		thread = null;
	}

	public void run() {
		Thread.currentThread().setPriority(4);
		while (true) {
			repaint();
			try {
				Thread.sleep(delay);
			} catch (InterruptedException e) {
			}
			program();
		}
	}
	/**
	 * Skips the default background clear, since paint covers the whole area from the offscreen
	 * image.
	 */
	public void update(Graphics g) {
		paint(g);
	}

	public void paint(Graphics g) {
		// The first paint only draws a placeholder, then sets loaded so later calls draw frames.
		if (!loaded) {
		    	g.setColor(Color.white);
		    	g.fillRect(0,0,width-1,height-1);
		    	g.setColor(Color.blue);
		    	g.drawString("Loading...",1,40);
			loaded = true;
			return;
		}
		if (offscreenGraphics == null)
			return;
		synchronized (this) {
		if (photo != null) {
			offscreenGraphics.drawImage(photo, 0, 0, this);
			// Clearing photo lets each built frame reach the offscreen buffer once; the lock keeps
			// program from swapping it mid-draw.
			photo = null;
		}
		}

		if (showCopyright) {
			offscreenGraphics.setFont(new Font("Helvetica",Font.BOLD,12));
			String out = "Alex Morgan";
   			int x = (width-offscreenGraphics.getFontMetrics().stringWidth(out))/2;
   			int y = (height+offscreenGraphics.getFontMetrics().getHeight())/2;
        		offscreenGraphics.setColor(Color.red);
			// Four red copies offset by one pixel, then the white copy on top, give the text a red
			// outline.
			offscreenGraphics.drawString(out,x-1,y-1);
			offscreenGraphics.drawString(out,x-1,y+1);
			offscreenGraphics.drawString(out,x+1,y-1);
			offscreenGraphics.drawString(out,x+1,y+1);
        		offscreenGraphics.setColor(Color.white);
			offscreenGraphics.drawString(out,x,y);

			out = "(C) 1999";
  			x = (width-offscreenGraphics.getFontMetrics().stringWidth(out))/2;
  			y = y + (offscreenGraphics.getFontMetrics().getHeight()+1);
        		offscreenGraphics.setColor(Color.red);
			offscreenGraphics.drawString(out,x-1,y-1);
			offscreenGraphics.drawString(out,x-1,y+1);
			offscreenGraphics.drawString(out,x+1,y-1);
			offscreenGraphics.drawString(out,x+1,y+1);
        		offscreenGraphics.setColor(Color.white);
			offscreenGraphics.drawString(out,x,y);
		}

		g.drawImage(offscreenImage, 0, 0, this);
	}

	private void program() {
		int counter = 0;
		// Scanning bottom-up means streak pixels moved below row i were already visited, so each
		// streak advances at most once per frame.
		for (int i=height-1; i>=0; i--)
			for (int j=0; j<width; j++) {
				if (rain[i*width+j] > 0) {
					if (i+1 >= height) {
						int len = (int)(Math.random()*rainlen)+1;
						for (int k=0; k<len; k++)
							if (i-k >= 0) rain[(i-k)*width+j] = 0;
					} else if (rain[(i+1)*width+j] == 0) {
						int len = (int)(Math.random()*rainlen)+1;
						// At k=0 row i is set and then cleared, so rows i+1 to i+len-1 become rain
						// and the streak's old rows above clear.
						for (int k=0; k<len; k++) {
							if (i+k < height) rain[(i+k)*width+j] = 0xff;
							if (i-k >= 0) rain[(i-k)*width+j] = 0;
						}
					}
				}
			}
		// Reseeds the top row on the same column grid, so new drops enter from above each frame.
		for (int j=0; j<width; j+=(10/rainlevel)) {
			if (Math.random() < rainlevel/10f)
			  rain[j] = 0xff;
			else rain[j] = 0;
		}
		synchronized (this) {
		for (int i=0; i<height; i++)
			for (int j=0; j<width; j++) {
				int r,g,b;
				if (rain[i*width+j] > 0) {
					// blend the pixel towards white where a raindrop is
					r = (4*red(i,j) + 255*3)/7;
					g = (4*green(i,j) + 255*3)/7;
					b = (4*blue(i,j) + 255*3)/7;
				} else {
					r = red(i,j);
					g = green(i,j);
					b = blue(i,j);
				}
				setRGB(i,j,r,g,b);
			}

		buildImage();
		}
	}

	public boolean mouseDown(Event evt, int x, int y) {
		try {
			// The url parameter is resolved against the page's base address; any failure is only
			// printed.
			URL target = new URL(getDocumentBase(),url);
			getAppletContext().showDocument(target);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

    	public boolean mouseExit(Event evt, int x, int y) {
		showCopyright = false;
		showStatus("NAS by Alex Morgan (C) 1999");
		return true;
	}

    	public boolean mouseMove(Event evt, int x, int y) {
		showCopyright = true;
		showStatus(url);
		return true;
	}

	private void buildImage() {
		photo = createImage(new MemoryImageSource(width, height, 
			dataNew, 0, width));
	}

	private void grabPixels() {
		PixelGrabber grabber = new PixelGrabber(photo,0,0,width,height,
							data,0,width);
		try {
			grabber.grabPixels();
		} catch (InterruptedException e) {
		}
	}
	
	public int red(int i, int j) {
		// For pixel 0xFF336699 this yields 0x33, or 51; green and blue give 102 and 153.
		return (data[i*width+j] & 0xff0000) >> 16;
	}

	public int green(int i, int j) {
		return (data[i*width+j] & 0x00ff00) >> 8;
	}

	public int blue(int i, int j) {
		return data[i*width+j] & 0x0000ff;
	}

	public void setRGB(int i, int j, int r, int g, int b) {
		// Color packs the channels with full alpha into one ARGB int.
		dataNew[i*width+j] = new Color(r,g,b).getRGB();
	}
    
	public Dimension minimumSize() {
		return new Dimension(width,height);
	}

	public Dimension preferredSize() {
		return new Dimension(width,height);
	} 

	private void waitForImage() {
 	       // Passing true starts the load if not yet begun; the loop polls every 20 ms with no
 	       // time limit.
 	       while (!tracker.checkID(0,true)) {
 	           try {
 	               Thread.sleep(20);
 	           } catch (Exception e) {}
 	       }
 	 }
}
