/*
 * Draws a beveled horizontal bar across the applet and animates images around it, driven by applet
 * parameters. init parses those parameters into parallel per-image arrays, queues the images on a
 * MediaTracker and paints the background buffer backImage. Once every tracked image has loaded,
 * the run thread builds one MoveImage per image, each with a Graphics on offImage clipped to its
 * area. Every 50 ms it then copies backImage into offImage, calls each mover's draw and paints
 * offImage to the screen. Frame composition and paint both lock the applet, so a paint shows only
 * a finished frame.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.util.StringTokenizer;

public class MovingHR extends Applet implements Runnable {
	/**
	 * SWING and FULL are plain fields, not final constants, so they cannot be case labels; the
	 * switches below use the literal 0 in their place.
	 */
	int SWING=0;
	final int WAVE=1;
	final int RUN=2;
	final int UP=3;
	final int DOWN=4;
	int FULL=0;
	final int UPPER=1;
	final int LOWER=2;

	int number;
	int hrY, hrHeight;
	String imageDir;
	boolean raised;
	Image image[];
	int type[], time[], area[],speed[];
	MoveImage mover[];
	Graphics moverGraph[];
	Color bgColor;
	Image bgImage;
	Dimension mySize;
	Rectangle hr;
	Image backImage, offImage;
	Thread thread;
	MediaTracker mt;

	public void init() {
		mySize=size();
		backImage=createImage(mySize.width,mySize.height);
		offImage=createImage(mySize.width,mySize.height);
		mt=new MediaTracker(this);

		number=getIntParam("number",0);
		// One is subtracted because draw3DRect covers one more row than its height argument, so
		// the default 3 gives a three-pixel bar; with an applet 40 high the default hrY is
		// (40-2)/2=19.
		hrHeight=getIntParam("hrHeight",3)-1;
		hrY=getIntParam("hrY",(mySize.height-hrHeight)/2);
		raised=getBoolParam("raised",false);

		imageDir=getParameter("imageDir");
		if (imageDir==null)
			imageDir=".";

		hr=new Rectangle(0,hrY,mySize.width-1,hrHeight);

		image=new Image[number];
		type=new int[number];
		time=new int[number];
		speed=new int[number];
		area=new int[number];
		for(int i=0;i<number;i++) {
			type[i]=SWING;
			time[i]=100;
			speed[i]=4;
			area[i]=FULL;
			// Each ImageN value is split on |: file, then optional type, time, area and speed,
			// each read only if all earlier tokens exist. For example, a value ending in
			// |run|100|lower|-3 gives RUN, time 100, LOWER and speed -3; an unknown type word
			// leaves SWING.
			String str=getParameter("Image"+(i+1));
			if (str!=null) {
				StringTokenizer st=new StringTokenizer(str,"|");
				image[i]=getImage(getDocumentBase(),imageDir+"/"+st.nextToken().trim());
				mt.addImage(image[i],0);
				if (st.hasMoreTokens()) {
					String s=st.nextToken().trim().toLowerCase();
					if (s.equals("swing"))
						type[i]=SWING;
					else
						if (s.equals("wave"))
							type[i]=WAVE;
						else
							if (s.equals("run"))
								type[i]=RUN;
							else
								if (s.equals("up"))
									type[i]=UP;
								else
									if (s.equals("down"))
										type[i]=DOWN;
					if (st.hasMoreTokens()) {
						int n=Integer.parseInt(st.nextToken().trim());
						// A non-positive time keeps the default 100, while speed below accepts any
						// nonzero value, negatives included.
						if (n>0)
							time[i]=n;
						if (st.hasMoreTokens()) {
							s=st.nextToken().trim().toLowerCase();
							if (s.equals("upper"))
								area[i]=UPPER;
							else
								if (s.equals("lower"))
									area[i]=LOWER;
								else
									area[i]=FULL;
							if (st.hasMoreTokens()) {
								n=Integer.parseInt(st.nextToken().trim());
								if (n!=0)
									speed[i]=n;
							}
						}
					}
				}
			}
		}
		String s=getParameter("bgColor");
		// The value is read as hexadecimal RGB, so FF0000 gives red.
		if (s!=null)
			bgColor=new Color(Integer.parseInt(s,16));
		else
			bgColor=getBackground();
		s=getParameter("bgImage");
		if (s!=null) {
			bgImage=getImage(getDocumentBase(),imageDir+"/"+s);
			mt.addImage(bgImage,1);
		}

		drawBackground();
	}

	private int getIntParam(String name,int def) {
		String s=getParameter(name);
		if (s!=null)
			return Integer.parseInt(s);
		return def;
	} 

	private boolean getBoolParam(String name,boolean def) {
		String s=getParameter(name);
		if (s!=null)
			return Boolean.valueOf(s).booleanValue();
		return def;
	} 

	/**
	 * The clip always spans the bar's columns; UPPER and LOWER also cut at the bar, giving its
	 * rows to the upper side when not raised and to the lower side when raised. With hr.y 19,
	 * height 2 and not raised, UPPER keeps rows 0 to 20 and LOWER starts at row 20.
	 */
	private Graphics createGraphics(int type) {
		Graphics g=null;
		switch (type) {
			case 0:
				g=offImage.getGraphics();
				g.clipRect(hr.x,0,hr.width,mySize.height);
				break;
			case UPPER:
				g=offImage.getGraphics();
				g.clipRect(hr.x,0,hr.width,hr.y+(raised ? 0 : hr.height));
				break;
			case LOWER:
				g=offImage.getGraphics();
				int y=hr.y+(raised ? hr.height : 0)+1;
				g.clipRect(hr.x,y,hr.width,mySize.height-y);
				break;
		}
		return g;
	}

	public void start() {
		if (thread==null) {
			thread=new Thread(this);
			thread.start();
		}
	}

	public void stop() {
		if (thread!=null) {
			thread.stop();
			thread=null;
		}
	}

	void drawBackground() {
		Graphics g=backImage.getGraphics();
		g.setColor(bgColor);
		g.fillRect(0,0,mySize.width,mySize.height);

		if (bgImage!=null) {
			int w=bgImage.getWidth(null);
			int h=bgImage.getHeight(null);
			// Sizes stay non-positive until the image has loaded, so tiling is skipped; run calls
			// this again once loading completes.
			if (w>0 && h>0)
				for(int x=0;x<mySize.width;x+=w)
					for(int y=0;y<mySize.height;y+=h)
						g.drawImage(bgImage,x,y,null);
		}

		g.draw3DRect(hr.x,hr.y,hr.width,hr.height,raised);
		g.dispose();
	}

	void createMover() {
		mover=new MoveImage[number];
		moverGraph=new Graphics[number];
		for(int i=0;i<number;i++) {
			if (image[i]!=null) {
				switch (type[i]) {
					case 0:
						mover[i]=new SwingImage(image[i],time[i],mySize,0,hr.y+hr.height/2);
						break;
					case WAVE:
						mover[i]=new WaveImage(image[i],time[i],mySize,speed[i],0);
						break;
					case RUN:
						mover[i]=new RunImage(image[i],0,mySize,speed[i],hr.y+hr.height/2);
						break;
					case UP:
						mover[i]=new UpImage(image[i],time[i],mySize,0,0);
						break;
					case DOWN:
						mover[i]=new DownImage(image[i],time[i],mySize,0,0);
						break;
				}
				moverGraph[i]=createGraphics(area[i]);
				mover[i].setGraphics(moverGraph[i]);
			}
		}
	}

	public synchronized void paint(Graphics g) {
		g.drawImage(offImage,0,0,null);
	}

	public void update(Graphics g) {
		paint(g);
	}

	public void run() {
		boolean moverCreated=false;
		Graphics myGraph[]=null;

		Graphics offGraph=offImage.getGraphics();
		Graphics graph=getGraphics();

		try {
		for(;;) {
			// checkAll(true) also starts loading, and until all images are in, frames show only
			// the background.
			if (mt.checkAll(true)) {
				if (!moverCreated) {
					createMover();
					myGraph=moverGraph;
					drawBackground();
					moverCreated=true;
				}
				synchronized (this) {
					offGraph.drawImage(backImage,0,0,null);
					for(int i=0;i<mover.length;i++) {
						if (mover[i]!=null)
							mover[i].draw();
					}
				}
			}
			else
				offGraph.drawImage(backImage,0,0,null);
			paint(graph);
			try {
				Thread.currentThread().sleep(50);
			}
			catch(InterruptedException e) {
				e.printStackTrace();
			}
		}
		}
		finally {
			// Reached when the thread is ended, for example by stop(), releasing this loop's
			// contexts and those createMover made.
			offGraph.dispose();
			graph.dispose();
			if (myGraph!=null)
				for(int i=0;i<myGraph.length;i++)
					if (myGraph[i]!=null)
						myGraph[i].dispose();
		}
	}
}
