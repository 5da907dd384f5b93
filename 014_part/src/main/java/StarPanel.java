/*
 * Shows a rotatable star sky. run, on its own thread, loads the catalogue into a Sky model and
 * sets the scale; until then paint shows a loading or error text. Drags turn the view through the
 * rotation matrices amat and gmat, which paint combines with hour and latitude to draw into an
 * off-screen buffer. A click without movement shows model info at that point.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.io.InputStream;
import java.net.URL;

class StarPanel extends Panel implements Runnable {
	Thread thread;
	Applet applet;
	Sky model;
	/**
	 * Set true at the end of each full paint and cleared by mouseDrag, so a drag queues at most
	 * one repaint at a time.
	 */
	boolean painted = true;
	float xScale, yScale;
	int prevx, prevy, startx, starty, infox, infoy;
	String infoString = "";
	float xtheta;
	float ytheta;
	Matrix3D amat = new Matrix3D();
	Matrix3D gmat = new Matrix3D();
	Matrix3D oamat = new Matrix3D();
	Matrix3D ogmat = new Matrix3D();
	Matrix3D tmat = new Matrix3D();
	String message;
	int maxsize;
	/**
	 * Vertical tilt in degrees, kept within -90 to 90 by mouseDrag; ascension sums the horizontal
	 * turns and picks the compass label.
	 */
	float zenith = -20, ascension;
	boolean b_horizon;
	boolean suppress_horizon = false;
	boolean b_constellation;
	/**
	 * Zoom from setScale: it multiplies the drawing scale and divides drag angles.
	 */
	private float scalefudge = 1;
	private float lat;
	private float hour;
	private Image buf;
	private Graphics gBuf;

	public StarPanel(Applet a) {
		System.out.println("i am alive");
		applet = a;
		ascension = 0;
		gmat.xrot(zenith);
		amat.xrot(zenith);
		Dimension d = minimumSize();
		maxsize = (d.width > d.height) ? d.width : d.height;
		setBackground(Color.black);
	}
	/**
	 * -1 and 0 pick fixed zoom-outs of 0.37 and 0.625, and -1 also hides the ground; any other n
	 * zooms by n itself.
	 */
	public void setScale(int n) {
		switch (n) {
		case -1:
			scalefudge = (float).37;
			suppress_horizon = true; break;
		case 0:
			scalefudge = (float).625; 
			suppress_horizon = false; break;
		default:
			scalefudge = n;
			suppress_horizon = false; break;
		}
		infoString = ""; //should close this rather than just blank it
	}
	public void showHorizon(boolean h) {
		b_horizon = h;
	}
	public void showConstellations(boolean c) {
		b_constellation = c;
	}
	public void setLat(float l) {
		lat = l - 90; //rotate z-axis to north pole
		infoString = "";
	}
	public void setHour(float t) {
		hour = t;
		infoString = "";
	}
	/**
	 * Builds the off-screen buffer, then reads stars.cat from the applet's code base at lowest
	 * priority; the stream is closed whether loading worked or not.
	 */
	public void run() {
		Dimension d = minimumSize();
		buf = createImage(d.width, d.height);
		gBuf = buf.getGraphics();
		gBuf.setFont(getGraphics().getFont());
		InputStream stream = null;
		try {
			Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
			stream = new URL(applet.getCodeBase(), "stars.cat").openStream();
			Sky m = new Sky(stream);
			model = m;
			model.findBB();
			model.compress();
			model.setSize(minimumSize());
			float xrange = model.xmax - model.xmin;
			float yrange = model.ymax - model.ymin;
			float zrange = model.zmax - model.zmin;
			float range;
			range = (yrange > xrange) ? yrange : xrange;
			range = (zrange > range) ? zrange : range;
			// Scale is twice maxsize over the widest of the three extents. For example, a range of
			// 2 with maxsize 400 (the larger side of 400 by 300) gives 400 pixels per unit.
			xScale = 2 * (maxsize / range);
			yScale = 2 * (maxsize / range);
		} catch (Exception e) {
			model = null;
			message = e.toString();
		}
		try {
			if (stream != null)
				stream.close();
		} catch (Exception e) {}
		repaint();
	}
	public boolean mouseDown(Event e, int x, int y) {
		prevx = x; startx = prevx;
		prevy = y; starty = prevy;
		return true;
	}
	public boolean mouseUp(Event e, int x, int y) {
		// a click without dragging shows info about the clicked point
		if (model != null && startx == x && starty == y) { 
			infox = x;
			infoy = y;
			infoString = model.getInfo(x,y);
			repaint();
			return true;
		} else {
			return false;
		}
	}
	public boolean mouseDrag(Event e, int x, int y) {
		if (prevy == y && prevx == x)
			return true;
		infoString = "";
		// Drag pixels become degrees: a drag of maxsize pixels is 90 degrees across or 45 up,
		// divided by the zoom. For example, 40 pixels right at maxsize 400 and zoom 1 gives vx =
		// 9.
		float vy = ((prevy - y) * 45.0f / maxsize) / scalefudge;
		float vx = ((x - prevx) * 90.0f / maxsize) / scalefudge;

		oamat.copy(amat);
		ogmat.copy(gmat);

		amat.unit();
		gmat.unit();

		float tz = zenith + vy;
		// A tilt that would pass straight up or down is dropped, while the horizontal turn still
		// applies.
		if (tz > 90 || tz < -90) {
			vy = 0;
		}
		zenith += vy;
		ascension += vx;

		// amat is rebuilt from the horizontal turn, the previous orientation and the new tilt,
		// multiplied in that order; gmat gets only the tilt, never the horizontal turn.
		tmat.unit();
		tmat.yrot(vx);
		amat.mult(tmat);
		amat.mult(oamat);
		
		gmat.mult(ogmat);

		tmat.unit();
		tmat.xrot(vy);
		amat.mult(tmat);
		gmat.mult(tmat);

		if (painted) {
			painted = false;
			repaint();
		}
		prevx = x;
		prevy = y;
		return true;
	}
	/**
	 * Draws into the buffer and copies it to the screen, so run must have created the buffer
	 * first.
	 */
	public void update(Graphics g) {
		paint(gBuf);
		g.drawImage(buf,0,0,this);
	}
	public void paint(Graphics g) {
		g.setColor(getBackground());
		g.fillRect(0, 0, size().width, size().height);

		if (model != null) {
			model.mat.unit();
			model.guide_mat.unit();
			//guide_mat is for the earth, mat for the stars and planets
			model.mat.yrot(hour);
			model.mat.xrot(lat);

			model.mat.mult(amat);
			// y is negated so model y grows up the screen, and the result is centred in the panel.
			model.mat.scale(xScale * scalefudge, -yScale * scalefudge, 8 * xScale / maxsize);
			model.mat.translate(size().width / 2, size().height / 2, 0);
			model.guide_mat.mult(gmat);
			model.guide_mat.scale(xScale * scalefudge, -yScale * scalefudge, 8 * xScale / maxsize);
			model.guide_mat.translate(size().width / 2, size().height / 2, 0);

			model.transform();

			if (b_constellation)
				model.paintConstellations(g);
			model.paintStars(g);
			if (b_horizon && !suppress_horizon)
				model.paintGround(g);
			model.paintGuides(g);

		} else if (message != null) {
			g.drawString("Error in model:", 3, 20);
			g.drawString(message, 10, 40);
			return;
		} else {
			g.setColor(Color.red);
			String s = new String("Loading Stars...");
			g.drawString(s, size().width / 2
					- getGraphics().getFontMetrics().stringWidth(s) / 2, size().height / 2);
			return;

		}
		while (ascension < 0) ascension += 360;
		while (ascension > 360) ascension -= 360;
		String comp;
		// ascension, folded into 0 to 360, picks one of eight 45-degree sectors centred on compass
		// points. For example, 100 lies in 67.5 to 112.5 and gives W.
		if (ascension < 202.5) {
			if (ascension < 112.5) {
				if (ascension < 67.5) {
					if (ascension < 22.5) {
						comp = new String("N");
					} else {
						comp = new String("NW");
					}
				} else {
					comp = new String("W");
				}
			} else {
				if (ascension < 157.5) {
					comp = new String("SW");
				} else {
					comp = new String("S");
				}
			}
		} else {
			if (ascension < 292.5) {
				if (ascension < 247.5) {
					comp = new String("SE");
				} else {
					comp = new String("E");
				}
			} else {
				if (ascension < 337.5) {
					comp = new String("NE");
				} else {
					comp = new String("N"); 
				}
			}
		}

		g.setColor(Color.red);
		g.drawString(comp, size().width / 2, size().height - 5);
		g.drawString(infoString, infox, infoy);
		setPainted();
	}
	private synchronized void setPainted() {
		painted = true;
		notifyAll();
	}
	public Dimension minimumSize() {
		return new Dimension(400, 300);
	}
	public Dimension preferredSize() {
		return minimumSize();
	}
}
