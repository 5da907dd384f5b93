/*
 * Animates an orbitor image circling a stator image drawn at the centre of a background image, all
 * three named by applet parameters. init loads the images and takes their sizes. run centres X and
 * Y and repeatedly calls drawGraphic, which moves two copies of the orbitor along one circle in an
 * off-screen image and every 50 ms copies only the changed region to the screen. paint redraws the
 * background and stator, and a click flips cont_swirl to pause or resume.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;

/**
 * Numbers to examine
 *	fbh, fbw:
 *		dimensions of stator (orbited item)
 *	gbh, gbw:
 *		dimensions of satelite (swirls around center)
 */

public class Orbit extends Applet implements Runnable
{
	private int X, Y;			// location of stator center

	// Image dimensions
	private int fbh, fbw, gbh, gbw;
	Image stator;
	Image orbitor;
	Image backGround;
	Thread orbit;
	boolean cont_swirl = true;
	int imagewidth;
	int imageheight;

	protected MediaTracker tracker;

	public void start()
	{
		orbit = new Thread(this);
		orbit.start();
	}

	public void init() {
		fbh = 70;
		fbw = 60;
		gbh = 30;
		gbw = 30;

		// Get Parameters
		String bg = getParameter("BackGround");
		String fb = getParameter("Stator");
		String gb = getParameter("Orbitor");

		
		// Load images
		tracker = new MediaTracker(this);
		
		backGround = getImage(getDocumentBase(), bg);
		orbitor = getImage(getDocumentBase(), gb);
		stator = getImage(getDocumentBase(), fb);

		tracker.addImage(backGround, 0);
		tracker.addImage(orbitor, 0);
		tracker.addImage(stator, 0);

		showStatus("Loading images for orbitor");
        // All three images share group 0; on a load error the starting sizes, 60 wide by 70 high
        // and 30 by 30, stay in place.
        try { tracker.waitForID(0); } catch (InterruptedException e) {}
        if (tracker.isErrorID(0)) {
            showStatus("Error loading image: quitting");
            return;
        }
		
		showStatus("Done Loading images for orbitor");
		
		gbh = orbitor.getHeight(this);
		gbw = orbitor.getWidth(this);
		
		fbh = stator.getHeight(this);
		fbw = stator.getWidth(this);
		
	}

	public void stop()
	{
		if (orbit != null)
			orbit.stop();
		orbit = null;
		// Resetting the flag means a restart animates even if a click had paused it.
		cont_swirl = true;
	}

	public boolean mouseDown(Event evt, int x, int y)
	{
		// A click anywhere in the applet toggles the animation. The thread stops between frames,
		// where it holds no drawing lock, and a second click wakes it.
		synchronized (this) {
			cont_swirl = !cont_swirl;
			notifyAll();
		}
		return true;
	}

	public boolean mouseEnter(Event evt, int x, int y)
	{
		showStatus("Click orbitor to start/stop animation");
		return true;
	}


	public void drawGraphic() {
		double tr = 0;
		double ptr = 0;
		int new_x, new_y, old_x, old_y;
		old_x = old_y = new_x = new_y = 0;
		int ydiff;

		ydiff = fbh;

		Image image = null;
		Dimension d = size();

		if (image == null || imagewidth != d.width || imageheight != d.height) {
			image = createImage(d.width, d.height);
			imagewidth = d.width;
			imageheight = d.height;
		}

		Graphics g = image.getGraphics();

		g.setColor(Color.black);
		d = size();

		g.fillRect(0, 0, d.width, d.height);
		g.setColor(Color.black);

		while (cont_swirl) {

			// tr takes 25 values, 0 to 6.0, per lap, while ptr grows by only 0.1 per step and is
			// never reset, so the second copy lags and drifts against the first.
			for (tr = 0 ; tr < 6.2; tr += 0.25) {

				Integer yold = new Integer(new_y);

				Rectangle satrect = new Rectangle(old_x, old_y, gbw, gbh);
				Rectangle lastsatrect = new Rectangle(new_x, new_y, gbw, gbh);
				
				// Both positions lie on a circle of radius fbh around a point shifted by fbh/π
				// from the stator centre; fbh 70 shifts it about 22 pixels left and up.
				new_x = (int)(Math.cos(tr) * ydiff + (X - (fbh / Math.PI)));
				new_y = (int)(Math.sin(tr) * ydiff + (Y - (fbh / Math.PI)));

				old_x = (int)(Math.cos(ptr) * ydiff + (X - (fbh / Math.PI)));
				old_y = (int)(Math.sin(ptr) * ydiff + (Y - (fbh / Math.PI)));

				Rectangle nsatrect = new Rectangle(new_x, new_y, gbw, gbh);
				Rectangle osatrect = new Rectangle(old_x, old_y, gbw, gbh);

				Rectangle before = nsatrect.union(osatrect);
				Rectangle after = satrect.union(lastsatrect);

				// Area covered by the previous and current positions
				Rectangle near = after.union(before);

				// Only the union of both copies' old and new rectangles is redrawn: background and
				// stator via paint, then both orbitor copies, and only that region is copied to
				// the screen.
				Graphics g1 = image.getGraphics();
				g1.clipRect(near.x, near.y, near.width, near.height);
				paint(g1);
				g1.drawImage(orbitor, new_x, new_y, this);
				g1.drawImage(orbitor, old_x, old_y, this);
				g1.dispose();

				Graphics g2 = getGraphics();
				g2.clipRect(near.x, near.y, near.width, near.height);
				g2.drawImage(image, 0, 0, this);
				g2.dispose();
				ptr += 0.1;

				try {
					Thread.sleep(50);
					synchronized (this) {
						while (!cont_swirl) wait();
					}
				} catch (InterruptedException e) {
				}

			}
		}
	}
	
	public void paint(Graphics g) {
		drawBackground(g);
	}

	public void drawBackground(Graphics g) {
		Dimension d = size();

		g.drawImage(backGround, 0, 0, this);
		g.drawImage(stator, X - (fbw/2), Y - (fbh/2), this);
	}


	public void run() {
		Dimension d = size();
		X = d.width/2;
		Y = d.height/2;

		while (true) {
			drawGraphic();
		}
	}

}
