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

/**
 * Animates the loaded picture texture-mapped onto the faces of a spinning cube, redrawn every
 * delay milliseconds by a background thread.
 */
public class aipcube extends Applet implements Runnable {

	Thread t;
	String infile;
	Image img, dbimage;
	Graphics dbg;
	int width, height;
	MediaTracker tracker;
	// These next variables keep track of the center of the image
	int centerY, centerX;
	boolean loaded = false;
	boolean copy = false;

	String Copyright;
	int delred = 100;

	/**
	 * Pixel index is row * width + column; data holds the source picture and newdata the frame
	 * being built.
	 */
	int data[], newdata[];
	
	int axis, radius;
	int counter, maxcount = 10, maxang = 5;
	int bgr = 200, bgg, bgb;
	double m11 = 1, m12 = 0, m13 = 0;
	double m21 = 0, m22 = 1, m23 = 0;
	double m31 = 0, m32 = 0, m33 = 1;
	double angle = 0.017453277777777776;

	float scale = 0.6f;

	float x1, y1, z1;
	float x2, y2, z2;

	float vx[], vy[], vz[];

	public void init() {
		super.init();
		//  Make backgroundr negative for no background filler; otherwise
		//  backgroundr, backgroundg and backgroundb give the red green blue
		//  numbers of the background color.

		repaint();
		
		// Every parameter is required, since a missing or non-numeric value makes the Integer or
		// Float constructor throw.
		infile = getParameter("file");
		delred = (new Integer(getParameter("delay"))).intValue();
		Copyright = getParameter("url");
		maxcount = (new Integer(getParameter("maxcount"))).intValue();
		maxang = (new Integer(getParameter("maxangle"))).intValue();
		scale = (new Float(getParameter("scale"))).floatValue();
		bgr = (new Integer(getParameter("backgroundr"))).intValue();
		bgg = (new Integer(getParameter("backgroundg"))).intValue();
		bgb = (new Integer(getParameter("backgroundb"))).intValue();

		tracker = new MediaTracker(this);
		img = getImage(getDocumentBase(), infile);
		tracker.addImage(img, 0);
		// Width and height are only read after the tracker reports the image done, so they hold
		// the real size.
		waitForImage(0);
		
		// Insure the image loads properly to get width and height

		width = img.getWidth(this);
		height = img.getHeight(this);
		// Resize to fit image
		resize(width, height);
		data = new int[width*height];
		newdata = new int[width*height];
		// Store in array
		grabPixels();
		buildImage();
		// Create an off screen buffered image
		dbimage = createImage(width, height);
		dbg = dbimage.getGraphics();
		// The cube's half side is half the smaller image side, e.g. 200x150 gives radius 75.
		radius = width / 2;
		if (height < width)
			radius = height / 2;

		vx = new float[8];
		vy = new float[8];
		vz = new float[8];
		// Bit 0 of a vertex index picks +x, bit 1 picks -y and bit 2 picks +z, so corners 0-3
		// share z = -radius and 4-7 share z = +radius.
		vx[0] = vx[2] = vx[4] = vx[6] = -radius;
		vx[1] = vx[3] = vx[5] = vx[7] = radius;
		vy[0] = vy[1] = vy[4] = vy[5] = radius;
		vy[2] = vy[3] = vy[6] = vy[7] = -radius;
		vz[0] = vz[1] = vz[2] = vz[3] = -radius;
		vz[4] = vz[5] = vz[6] = vz[7] = radius;

	}
	
	public void start() {
		// Create a new thread if necessary
		if (t == null) {
			t = new Thread(this);
			t.start();
		}
	}
	
	public void stop() {
		// if thread exists and is running then kill it
		if (t != null)
			if (t.isAlive())
				t.stop();
		// Cleared so a later start() creates a fresh thread.
		t = null;
	}
	
	public void run() {
		// One below normal priority.
		Thread.currentThread().setPriority(4);
		while (true) {
			repaint();
			try {
				t.sleep(delred);
			}
			catch (InterruptedException e){};
			program();
		}
	}
	
	public void update(Graphics g) {
		paint(g);
	}
	
	public void paint(Graphics g) {
		int sx, sy;
				
		// The very first paint only shows the loading message.
		if (!loaded) {
			g.setColor(Color.white);
			g.fillRect(0, 0, width-1, height-1);
			g.setColor(Color.blue);
			g.drawString("Loading...", 1, 40);
			loaded = true;
			return;
		}
		if (dbg == null) return;
		
		// draw an image
		
		synchronized (this) {
			if (img != null) {
				// Each frame image is drawn once into the buffer, then dropped until program() builds
				// the next one.
				dbg.drawImage(img, 0, 0, this);
				// Release the image; program() builds the next frame
				img = null;
			}
		}
		// Show the overlay text while the mouse is over the applet
		if (copy) {
			String str = "           ";
			dbg.setFont(new Font("Helvetica", Font.BOLD, 12));
			sx = (width - dbg.getFontMetrics().stringWidth(str)) / 2;
			sy = (height + dbg.getFontMetrics().getHeight()) / 2;
			dbg.setColor(new Color(0, 0, 200));
			// Four offset copies in the dark color give the text an outline under the bright copy.
			dbg.drawString(str, sx - 1, sy - 1);
			dbg.drawString(str, sx - 1, sy + 1);
			dbg.drawString(str, sx + 1, sy - 1);
			dbg.drawString(str, sx + 1, sy + 1);
			dbg.setColor(new Color(0, 240, 240));
			dbg.drawString(str, sx, sy);

			str = "        ";
			sx = (width - dbg.getFontMetrics().stringWidth(str)) / 2;
			sy = sy + dbg.getFontMetrics().getHeight() + 1;
			dbg.setColor(new Color(0, 0, 200));
			dbg.drawString(str, sx - 1, sy - 1);
			dbg.drawString(str, sx - 1, sy + 1);
			dbg.drawString(str, sx + 1, sy - 1);
			dbg.drawString(str, sx + 1, sy + 1);
			dbg.setColor(new Color(0, 240, 240));
			dbg.drawString(str, sx, sy);
		}
		// Copy the image onto the graphics area
		g.drawImage(dbimage, 0, 0, this);
	}
	
	private void rotMatrix() {
		// Rotate the matrix by angle about the current axis
		double a,b;
		double n11,n12,n13,n21,n22,n23,n31,n32,n33;

		a=Math.cos(angle);
		b=Math.sin(angle);
		// Old values are copied first so every new element is computed from the previous matrix.
		n11=m11; n12=m12; n13=m13; 
		n21=m21; n22=m22; n23=m23; 
		n31=m31; n32=m32; n33=m33;
		if (axis==0) {
			n12=m12*a+m13*b;
			n22=m22*a+m23*b;
			n32=m32*a+m33*b;
			n13=m13*a-m12*b;
			n23=m23*a-m22*b;
			n33=m33*a-m32*b;
		} else if (axis==1) {
			n11=m11*a+m13*b;
			n21=m21*a+m23*b;
			n31=m31*a+m33*b;
			n13=m13*a-m11*b;
			n23=m23*a-m21*b;
			n33=m33*a-m31*b;
		} else {
			n12=m12*a+m11*b;
			n22=m22*a+m21*b;
			n32=m32*a+m31*b;
			n11=m11*a-m12*b;
			n21=m21*a-m22*b;
			n31=m31*a-m32*b;
		}
		m11=n11; m12=n12; m13=n13;
		m21=n21; m22=n22; m23=n23;
		m31=n31; m32=n32; m33=n33;
	}
	
	/**
	 * Results land in the fields x2, y2 and z2, so callers must read them before the next call.
	 */
	private void pointXform(float x, float y, float z) {
		// Transform a specified point
		x2 = (float) (((x * m11 + y * m21 + z * m31) * scale));
		y2 = (float) (((x * m12 + y * m22 + z * m32) * scale));
		z2 = (float) (((x * m13 + y * m23 + z * m33) * scale));
	}
	
	private void texture(int r1,int r2,int r3,int r4) {
		// The awesome 3D texture mapper
		float xtx,ytx,xty,yty,xo,yo;
		float xb,yb,xb2,yb2,xr2,yr2;
		int v,cnt,dx,dy,src,size;
		pointXform(vx[r1], vy[r1], vz[r1]);
		xb=x2;
		yb=y2;
		pointXform(vx[r2], vy[r2], vz[r2]);
		xb2=x2;
		yb2=y2;
		pointXform(vx[r3], vy[r3], vz[r3]);
		xo=x2;
		yo=y2;
		pointXform(vx[r4], vy[r4], vz[r4]);
		
		// xb and yb are the starting point; r2 gives the column
		// direction and r3 the row direction of the face
		size=2*radius-1;
		// Per-step screen offsets along a face's columns and rows.
		xtx=(xb2-xb)/size;
		xty=(xo-xb)/size;
		yty=(yo-yb)/size;
		ytx=(yb2-yb)/size;
		for (v=0; v<size+1; v++) {
			yr2=yb+v*yty;
			xr2=xb+v*xty;
			for (cnt=0; cnt<size+1; cnt++) {
				// Put a pixel onto the buffered image in memory
				dy=(int)(yr2+cnt*ytx+radius);
				dx=(int)(xr2+cnt*xtx+radius);
				src=v * width + cnt;
				// Only the 2*radius square at the buffer's top left is written, centred on
				// (radius, radius).
				if (dx>=0 && dx<size+1 && dy>=0 && dy<size+1) {
					// Each sample fills a 2x2 block so a face seen at an angle leaves no gaps.
					newdata[dy * width + dx]=data[src];
				}
				if (dx+1>=0 && dx+1<size+1 && dy>=0 && dy<size+1){
                    newdata[dy * width + dx+1]=data[src];
                }
				if (dx>=0 && dx<size+1 && dy+1>=0 && dy+1<size+1) {
					newdata[(dy+1) * width + dx]=data[src];
				}
				if (dx+1>=0 && dx+1<size+1 && dy+1>=0 && dy+1<size+1) {
					newdata[(dy+1) * width + dx+1]=data[src];
				}
			}
		}
	}
	
	private synchronized void program() {
		// If the frame counter > maxcount, then pick a new
		// axis of rotation and multiply by a random
		// velocity.
		if (counter >= maxcount) {
			// Every maxcount frames a new random axis and a step of 1 to maxang+1 degrees are
			// chosen. E.g. maxang 5 gives 1 to 6 degrees. The first maxcount frames keep axis 0
			// and the initial angle.
			axis=(int)(Math.random()*3.0);
			angle=(Math.random()*maxang+1.0)*3.14159/180.0;
			counter=0;
		}
		counter++;
		rotMatrix();
		// m11,m12,m13, etc should be set
		for (int a=0; a<height; a++) {
			for (int b=0; b<width; b++) {
				// A negative backgroundr copies the source picture as background; otherwise all
				// three background values must be 0 to 255, or Color throws.
				if (bgr<0) {
					setRGB(a, b,red(a,b), green(a,b), blue(a, b));
				}
				else {
				setRGB(a, b, bgr, bgg, bgb);
				}
			}
		}

		// Each face is drawn only when its transformed normal's z has the tested sign; later faces
		// overwrite earlier ones.
		pointXform(0, 0, 1);
		// Front is back
		if (z2<0) texture(0,1,2,3);
		pointXform(0, 0, -1);
		if (z2<0) texture(5,4,7,6);

		pointXform(0, 1, 0);
		// Top
		if (z2>0) texture(4,5,0,1);
		pointXform(0, -1, 0);
		// Bot
		if (z2>0) texture(2,3,6,7);

		pointXform(-1, 0, 0);
		// Left
		if (z2>0) texture(4,0,6,2);
		pointXform( 1, 0, 0);
		// Right
		if (z2>0) texture(1,5,3,7);

		buildImage();
	}

	// Whenever the mouse is pressed in the applet window
	public boolean mouseDown(Event evt, int x, int y) {
		
		try {
			// The url parameter is resolved against the page's address.
			URL url = new URL(getDocumentBase(), Copyright);
			getAppletContext().showDocument(url);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return true;
	}
	
	// Whenever the mouse exits the applet window
	public boolean mouseExit(Event evt, int x, int y) {
		copy = false;
		// Clear the status bar
		showStatus("                           ");
		return true;
	}
	
	// Whenever the mouse moves in the applet window
	public boolean mouseMove(Event evt, int x, int y) {
		
		copy = true;
		// Display the url on the status bar
		showStatus(Copyright);
		return true;
	}

	// -----------------------------------------------
	private void buildImage() {
		// Build the buffered image based on the screen buffer stored
		// in memory
		img = createImage(new MemoryImageSource(width, height, newdata, 0, width));
	}

	// -----------------------------------------------

	private void grabPixels() {
		// grab the image and store it in  a buffered array in memory
		PixelGrabber pg = new PixelGrabber(img, 0, 0, width, height, data, 0, width);
		try {
			pg.grabPixels();
		} 
		catch(InterruptedException e) { }
	}
	
	// -----------------------------------------------
	public int red(int x,int y) {
	// Grab the pixel's INT data
		int d = data[x * width + y];
		// Split the red value up from the INT copy
		int r = (d & 0x00ff0000) >> 16;
		return r;
	}
	public int green(int x,int y) {
		// Grab the pixel's INT data
		int d = data[x * width + y];
		// Split the green value up from the INT copy
		int g = (d & 0x0000ff00) >> 8;
		return g;
	}
	public int blue(int x,int y) {
		// Grab the pixel's INT data
		int d = data[x * width + y];
		// Split the blue value up from the INT copy
		int b = d & 0x000000ff;
		return b;
	}

	public void setRGB(int x, int y, int red, int green, int blue) {
		// Put a pixel onto the buffered image in memory
    	
    	newdata[x * width + y] = new Color(red, green, blue).getRGB();
	}
	
	// -----------------------------------------------
	public Dimension minimizeSize() {
		return new Dimension(width, height);
	}
	public Dimension minimumSize() { return minimizeSize(); }
	public Dimension preferredSize() {
		return new Dimension(width, height);
	}
	// -----------------------------------------------
	private void waitForImage(int id) {
		// waitForImage (MediaTracker id as integer)
		// This function is USED to force the applet to hang around
		// while it performs its requested Media related function.
		// it quits ONLY when the media has finished loading.
		while (!tracker.checkID(id, true)){
			try {
				Thread.sleep(20);
			} catch (Exception exception) {	};
		}
	}
}
