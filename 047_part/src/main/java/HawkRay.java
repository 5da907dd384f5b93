import java.applet.Applet;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;

public class HawkRay extends Applet implements Runnable
{

	// Over-all variables
	
	private int w,h,dispx,dispz,m_sw,m_sh;	// w,h: texture size, dispx/dispz is position, m_sw/m_sh is render size
	private int [] texel;                 			// Texture pixels, grabbed from the image
	private int m_cos1,m_sin1;
	private int m_alti = 120;                   	// Altitude
	private int d = 1;                            	// distance from plane to eye
	private int viewA = 360;                    	// Viewing Angle
	private int dViewA = 3;
	private int yres,xres,paintCnt,garbageCnt;
	private int [] screenPixel;
	private MemoryImageSource screenMem;	// Output image buffer thing, for the frames
	private Thread theThread;						// the thread executing the main loop
	private Image screenImage;						// the buffered image
	private boolean m_tAnimate = true;

	/*
	 * The Java Applet startup routine.
	 */

	public void start() {
		(theThread = new Thread(this)).start();
	}

	public void stop() {
		if ( theThread != null ) {
			theThread.stop();
			theThread = null;
		}
	}

	private void planePoint(int i, int j) {
		// Maps row j to -1..1; every rendered row gives a value above 0.5, so the division below
		// never sees zero.
		double d1 = ((double)(j << 1) / m_sh) - 1;	// value in middle of screen (0 = middle)
		double d2 = d * (m_alti - d1) / d1;
		double d3 = ((((double)(i - (m_sw >> 1)))/m_sw) * (d2 + d)) / d;
		// Sine and cosine are scaled by 1024, so xres and yres are texel coordinates in 10-bit
		// fixed point.
		xres = (int)((m_cos1 * d3) + (m_sin1 * d2)) + dispx;
		yres = (int)((-m_sin1 * d3) + (m_cos1 * d2)) + dispz;
	}

	private void renderImage() {
		int pixelIndex = 0;			// screen pixel index
		// Altitude varies between 120 and 360 with the angle.
		m_alti = (int)(240 - 120*Math.cos(viewA*3.1415926/180));
		m_sin1 = (int) (1024 * Math.sin(viewA * 3.1415926/180));		// degrees to radians
		m_cos1 = (int)(1024 * Math.cos(viewA * 3.1415926/180));

		// Horizontal texture offset for the current angle (not used below)
		
		int horizon = (w * (viewA % 360)) / 360;
		// Moves the eye 8 texels per frame along the view direction, in the same fixed point.
		dispz += m_cos1 << 3;
		dispx += m_sin1 << 3;

		// Rows 3*m_sh/4+1 through m_sh give m_sh/4 rows, which fills screenPixel exactly; for a
		// 100-pixel-high applet m_sh is 400 and rows 301..400 are drawn.
		for (int j1 = (3 * m_sh >> 2) + 1; j1 <= m_sh; j1++) {
			planePoint(0, j1);
			int l2 = xres;
			int i3 = yres;
			planePoint(m_sw - 1, j1);
			int k3 = xres;
			int l3 = yres;
			int dx = (k3 - l2) / (m_sw - 1);
			int dz = (l3 - i3) / (m_sw - 1);
			// Java's % keeps the dividend's sign; adding the modulus again keeps the step
			// non-negative without changing the texel reached.
			int i5 = ((dx % (w << 10)) + (w << 10)) % (w << 10);
			int j5 = ((dz % (h << 10)) + (h << 10)) % (h << 10);
			for (int k5 = 0; k5 < m_sw; k5++) {
				// Negative coordinates still give negative remainders, so they are wrapped into
				// 0..w-1 here.
				int k4 = (l2 >> 10) % w;	// texel indices
				if (k4 < 0)
					k4 += w;
				int j6 = (i3 >> 10) % h;
				if (j6 < 0)
					j6 += h;
				screenPixel[pixelIndex++] = texel[j6 * w + k4];		// copy the pixel
				l2 += i5;
				i3 += j5;
			}
		}
		screenImage = createImage(screenMem);
	}

	public boolean mouseDown(Event event, int i, int j) {
		m_tAnimate = !m_tAnimate;
		return true;
	}

	public void run() {
		while ( theThread != null ) {
			// paint resets paintCnt, so rendering stops after 5 frames that have not been painted.
			if ((paintCnt++ < 5) && m_tAnimate) {
				if (viewA > 720)
					dViewA = -1;
				else
				if (viewA < 360)
					dViewA = 1;
				viewA +=  dViewA;	// Change me to whatever you want.

				renderImage();
				repaint();
				
				try { Thread.sleep(50);	}	// Change me also to whatever you want
				catch (InterruptedException e){}
			} 
			else
			{
				try { Thread.sleep(1000);}	// might slow the applet down to conserve CPU
				catch (InterruptedException _ex) {}
			}
			
			if (garbageCnt++ > 120)
			{
				System.gc();	// Regain memory; Make sure memory is freed on the host interpreter.
				garbageCnt = 0;
			}
		}
	}

	public void init() {
		MediaTracker imageLoader = new MediaTracker(this);
		Image heightImage = getImage(getDocumentBase(), getParameter("image"));
		m_sh = size().height << 2;
		m_sw = size().width;
		screenPixel = new int[(m_sw * m_sh) >> 2];
		screenMem = new MemoryImageSource(m_sw, m_sh >> 2, screenPixel, 0, m_sw);

		imageLoader.addImage(heightImage, 0);
		try { imageLoader.waitForID(0); }
		catch (Exception e) {}

		w = heightImage.getWidth(this);
		h = heightImage.getHeight(this);
		texel = new int[w * h];
		PixelGrabber rfm = new PixelGrabber(heightImage.getSource(), 0, 0, w, h, texel, 0, w);
		
		try { rfm.grabPixels(); }	// Grabs pixels from image to pixel array
		catch (Exception e) { return; }
		
		rfm = null;
	}

	/**
	 * Skips the default background clear to avoid flicker.
	 */
	public void update(Graphics g) { this.paint(g); }
	
	public void paint(Graphics g) {	// overrides Container.paint()
		paintCnt = 0;
		if (screenImage != null)
			g.drawImage(screenImage, 0, 0, this);	// Blit to screen
	}
}
