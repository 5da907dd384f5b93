import java.applet.Applet;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.MemoryImageSource;
import java.net.MalformedURLException;
import java.net.URL;

public class wavebar extends Applet implements Runnable {
    int x_size, y_size;   // Size of applet image
    int x, y, index;      // Indices and co-ords for pixel rendering
    int time, count;      // Count for animation frames and time
    int gc_count = 10;    // Frames to wait before gc() frames

    //THESE ARE SET WITH APPLET PARAMETERS
    int sleep_time = 100; // Default, MILLISECONDS
    int time_step = 3;    // Default, FRAMES

    int[] workspace;
    int[] red_space;
    int[] green_space;
    int[] blue_space;
    Image img;   // Screenwork image
    Thread animator; // Animation Thread

    public void init() {
	count = 0;

	// Get Applet size
	x_size=size().width;
	y_size=size().height;

	// Read applet parameters
	String tmpString = getParameter("sleep_time");
	if (tmpString != null) {
	    try
		{sleep_time = Integer.parseInt(tmpString);}
	    catch (NumberFormatException e) {sleep_time = 100;}
	}
	tmpString = getParameter("time_step");
	if (tmpString != null) {
	    try {time_step = Integer.parseInt(tmpString);}
	    catch (NumberFormatException e) {time_step = 3;}
	}
	tmpString = getParameter("gc_count");
	if (tmpString != null) {
	    try {gc_count = Integer.parseInt(tmpString);}
	    catch (NumberFormatException e) {gc_count = 10;}
	}


	//Create Playfields
	workspace = new int[x_size * y_size];
	red_space = new int[y_size];
	blue_space = new int[x_size+1];  //Stick a blank at the end
	green_space = new int[x_size+1]; //Stick a blank at the end
	animator = new Thread(this);

    }

    // DEFINE ALLOWABLE PARAMETERS
    public String[][] getParameterInfo() {
	String[][] info = {
	    {"sleep_time", "int",
	    "Milliseconds to try to sleep between frames"},
	    {"time_step", "int", "number of frames to move between updates"},
	    {"gc_count", "int",
	       "force a GC every gc_count frames"}
	};
	return info;
    }

    public void stop() {
	if (animator != null)
	    animator.stop();
	animator = null;
    }

    public void update(Graphics g) {
	//BLT IMAGE TO SCREEN
	g.drawImage(img,0,0,this);
    }

    // UPDATE IMAGE WITHOUT CLEARING
    void update2() {
        //Periodicly Request a GC
	if (count++ > gc_count) {
	    count = 0;System.gc();
	}

	// Render Y aspect
	for(index = 0;index<y_size;index++)
	    red_space[index]=(index*255)/(y_size-1);

	// Render X aspect
	for(index = 0;index<x_size;index++) {
	     // Blue and green waves move in opposite directions as time grows. Each ranges from 0 to
	     // 254; a sine of 1 gives 127*2.
	     blue_space[index]=
		 (int)Math.round(127*(Math.sin((index+(time<<1))/60.0)+1));
	     green_space[index]=
		 (int)Math.round(127*(Math.sin((index-(time<<1))/60.0)+1));
	}

	index=0;
	for(y=0;y<y_size;y++)
	    for(x=0;x<x_size;x++)
		workspace[index++]=255<<24
		    |red_space[y]<<16|blue_space[x]<<8|green_space[x];


	// Build image
        img=createImage(new MemoryImageSource
	    (x, y, workspace, 0, x));
	// Larger time_step values make the waves move faster.
	time+=time_step;
    }

// PAINT METHOD
    public void paint(Graphics g) {
	update(g);
    }

// THREAD RUN METHOD
    public void run() {
	long tm = System.currentTimeMillis();
	while (Thread.currentThread() == animator) {
            // UPDATE
	    update2();

            // DRAW ON Graphics Context
	     repaint(); // USES UPDATE() TO BLT
	    try {
		// The target time advances by a fixed amount, so delays do not accumulate. When a frame
		// runs late the sleep is 0.
		tm += sleep_time;
		Thread.sleep(Math.max(0,tm-System.currentTimeMillis()));
	    } catch (InterruptedException e) {
		break;
	    }
	}
    }

// APPLET INFO STRING
    public String getAppletInfo() {
	    return("Wave Bar 1.21   4/20/97\n" +
	    "Created by: Pat Example\r\n" +
	    "http://wavebar.example/");
    }

// MOUSE DOWN HANDLER - BRINGS UP HOME PAGE
    public boolean mouseDown(Event evt, int x, int y) {
	try {
	    getAppletContext().showDocument
		(new URL("http://wavebar.example/"+
		    "wavebar/index.html?1.21"),
		    new String("WAVEBAR"));
	} catch (MalformedURLException e) { }
	return true;
    }
    public boolean mouseEnter (Event e, int x, int y) {
	getAppletContext().showStatus("Click for info on Wave Bar 1.21");
	return true;
    }
    public boolean mouseExit (Event e, int x, int y) {
	getAppletContext().showStatus("");
	return true;
    }

    // START THREAD
    public void start() {
	// Any running animator is stopped so only one thread renders.
	if (animator != null)
	    animator.stop();
	animator = new Thread(this);
	animator.start();
    }

}
