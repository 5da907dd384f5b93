/*
 * Animates a loaded image by sampling it through a quadratic warp whose scale changes over time.
 * init loads the image, copies its pixels into data and must finish before the animation thread
 * runs. Each tick of run changes size and calls program, which fills newData from data and wraps
 * it as a new photo. paint draws that photo once onto the offscreen buffer and then onto the
 * screen. program and paint share photo under the applet's lock.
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

public class aipblossom extends Applet implements Runnable {

	Thread thread;
	String infile;
	Image photo;
	Image oimg;//til double buffering
	Graphics og;
	int width,height;
	MediaTracker tracker;

	// public parameters
	int 			delay = 50;	// delay between displays
	boolean loaded = false;
	boolean showCopyright = false;
	String url;    
	int size = 2;
	int step = 2;

	// this holds the pixels of the original image
	int[] data;

	// this holds the replaced pixels
	int[] newData;



	public void init() {
		super.init();
		repaint();

		infile = getParameter("file");
		// A missing or non-numeric "delay" or "step" parameter makes the Integer constructor throw
		// NumberFormatException.
		delay = (new Integer(getParameter("delay"))).intValue();
		url = getParameter("url");
		step = (new Integer(getParameter("step"))).intValue();

		tracker = new MediaTracker(this);
		photo = getImage(getDocumentBase(), infile);
		tracker.addImage(photo, 0);
		// The width and height reads below need the image fully loaded, so this wait must come
		// first.
		waitForImage();

		width = photo.getWidth(this);
		height = photo.getHeight(this);
		resize(width, height);

		data = new int[width * height];
		newData = new int[width * height];

		grabPixels();
		buildImage();
		oimg = createImage(width, height);
		og = oimg.getGraphics();
	}


	public void start() {
		if(thread == null) {
			thread = new Thread(this);
			thread.start();
		}
	}


	public void stop() {
		if(thread != null && thread.isAlive()) {
			thread.stop();
		}
		thread = null;
	}

	public void run() {
		Thread me = Thread.currentThread();
		me.setPriority(4);

		// With step 0, size is random in 1..width. Otherwise it bounces: when width is 100 and
		// step is 2, size rises to 102, step becomes -2 and size falls again. The bound is tested
		// after adding, so size passes each end by one step before turning.
		while(true) {
			repaint();
			try { Thread.sleep(delay); } catch(InterruptedException e){}
			if (step == 0 ) {
				size = (int)((Math.random()*(double)width)+1.0);
			}
			else {
				size += step;
				if ((size > width) || (size < 2)) {
					step = -step;
				}
			}
			program();
		}
	}

	public void update(Graphics g) {
		paint(g);
	}

	public void paint(Graphics g) {
		// The first call only clears the area and shows the loading text. Later calls draw frames.
		if (!loaded) {
			g.setColor(Color.white);
			g.fillRect(0,0,width-1,height-1);
			g.setColor(Color.blue); 
			g.drawString("Loading...",1,40);
			loaded = true;
			return;
		}

		if (og == null) {
			return;
		}
		synchronized (this) {
			// Setting photo to null after drawing it means each frame program builds is drawn to
			// the buffer once. Repaints between frames reuse the buffer.
			if (photo != null) {
				og.drawImage(photo,0,0,this);
				photo = null;
			}
		}
		if (showCopyright) {
			String oop = "           ";
			og.setFont(new Font("Helvetica",Font.BOLD, 12));
			int textx = (width-og.getFontMetrics().stringWidth(oop)) / 2; 
			int texty = (height+og.getFontMetrics().getHeight()) / 2; 
			og.setColor(new Color(0,0,200));
			og.drawString(oop,textx-1,texty-1);
			og.drawString(oop,textx-1,texty+1);
			og.drawString(oop,textx+1,texty-1);
			og.drawString(oop,textx+1,texty+1);
			og.setColor(new Color(0,240,240));
			og.drawString(oop,textx,texty);
			oop = "        ";
			textx = (width-og.getFontMetrics().stringWidth(oop)) / 2; 
			texty += og.getFontMetrics().getHeight()+1; 
			og.setColor(new Color(0,0,200));
			og.drawString(oop,textx-1,texty-1);
			og.drawString(oop,textx-1,texty+1);
			og.drawString(oop,textx+1,texty-1);
			og.drawString(oop,textx+1,texty+1);
			og.setColor(new Color(0,240,240));
			og.drawString(oop,textx,texty);
		}
		g.drawImage(oimg,0,0,this);
	}


	/**
	 * Each output pixel (j,i) maps to a source pixel. For a 100x80 image with size 2, pixel j=60,
	 * i=40 is centred to (10,0), which gives ab=(100-0+60)/2=80 and cd=(0+40)/2=20.
	 */
	private synchronized void program() {
float st2,ct2,at2,bt2;
int aa2,bb2;
int ab,cd;
float ab2,cd2;

				aa2 = width;
				bb2 = height;
				ct2 = aa2 /2;
				at2 = bb2 / 2;
				for (int i=0; i<bb2; i++)
					for (int j=0; j<aa2; j++)
					{
						st2 = (float)j - ct2;
						bt2 = (float)i - at2;
						ab2 = st2 * st2;
						cd2 = bt2 * bt2;
						// square the centred position as a complex number, add the pixel position and scale by size
						ab=(int)((ab2 - cd2 + (float)j) / size);
						cd=(int)((2.0F * st2 * bt2 + (float)i) / size);
						// A double modulo wraps any int, even a negative one, into 0..aa2-1. For
						// example, -3 with aa2 100 gives 97.
						ab=((ab+aa2)%aa2 + aa2)%aa2;
						cd=((cd+bb2)%bb2 + bb2)%bb2;
						// Samples on the outer rows and columns of the source are replaced with
						// white.
						if ((ab > 0) && (cd > 0) && (ab < aa2-1) && (cd < bb2-1))
							setRGB(i,j,red(cd,ab),	green(cd,ab), blue(cd,ab));
						else
							setRGB(i,j,255,255,255);
					}
			buildImage();

	}


	public boolean mouseDown(Event e,int x, int y) {
		try {
			URL theURL = new URL(getDocumentBase(),url);
			getAppletContext().showDocument(theURL);
		} catch(Exception ex) { ex.printStackTrace(); }
		return true;
	}

	public boolean mouseExit(Event e, int x,int y) {
		showCopyright = false; 
		showStatus("                           ");
		return true;
	}

	public boolean mouseMove(Event e, int x, int y) {
		showCopyright = true;
		showStatus(url);
		return true;
	}

	private void buildImage() {
		photo = createImage(new MemoryImageSource(width,height, newData, 0, width));
	}

	/**
	 * Pixels arrive as packed ARGB ints in row-major order, indexed y*width+x.
	 */
	private void grabPixels() {
		PixelGrabber pg = new PixelGrabber(photo, 0,0, width,height, data, 0, width);
		try {
			pg.grabPixels();
		}
		catch(InterruptedException ie) { }
	}

	public int red(int y,int x) {
		int tmp = data[y*width + x];
		tmp = (tmp&0x00ff0000)>>16;
		return tmp;
	}

	public int green(int y,int x) {
		int tmp = data[y*width + x];
		tmp = (tmp&0x0000ff00)>>8;
		return tmp;
	}

	public int blue(int y,int x) {
		int tmp = data[y*width + x];
		tmp = (tmp&0x000000ff);
		return tmp;
	}


	/**
	 * Color.getRGB sets the alpha byte to 255, so every written pixel is opaque.
	 */
	public void setRGB(int y,int x, int r,int g,int b) { newData[y*width + x] = new Color(r,g,b).getRGB(); }

	public Dimension minimizeSize() { return new Dimension(width,height); }
	public Dimension minimumSize() { return minimizeSize(); }
	public Dimension preferredSize() { return new Dimension(width,height); }
	private void waitForImage() {
		// Passing true to checkID starts loading. The loop then polls every 20 ms until the
		// tracker reports ID 0 complete.
		while (!tracker.checkID(0,true))
			try {
				Thread.sleep(20);
			}
		catch(Exception ie) {}
	}

}
