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

// Applet: This program makes an image in a rectangle vibrate.

public class aipvibrate extends Applet implements Runnable
{
    Thread thread;			      //applet Thread
    String infile; 			      //input photo file
    Image photo;       //image
    Image offImage; 			  //offscreen
    Graphics offGraphics;
    int width, height;  	    //width, height of the photo
    MediaTracker tracker; 		//keeps track of the image
    int maxstep = 5;    		  //max step of displacement
    int vx,vy;          		  //displacement
    int direction;          //direction of vibration
    int delay = 30;     		  //change frame every "delay" millisecond

    int data[],dataNew[];
    boolean loaded = false;
    boolean showCopyright = false;
    String url;


/*	 Applet's Life...
	- init() // image's data is loaded
	- start() // thread starts
	- run() // animation
	- stop() // thread stops
	- paint() // paint or update the new frame
*/

    // Initialization
    public void init()
    {
        super.init();
        repaint();
        
        // get information from applet tag on HTML file.
        infile = getParameter("file");
        // Each of these parameters must be present and an integer, or init throws.
        delay = new Integer(getParameter("delay")).intValue();
        url = getParameter("url");
        maxstep = new Integer(getParameter("maxstep")).intValue();
        direction = new Integer(getParameter("direction")).intValue();
        tracker = new MediaTracker(this);

        // Load image
        photo = getImage(getDocumentBase(), infile);
        tracker.addImage(photo,0);
        // The image must be complete before its width and height are read, and resize and the
        // arrays depend on them.
        waitForImage();

        // get image width, height
        width = photo.getWidth(this);
        height = photo.getHeight(this);
        resize(width,height); 			//adjust applet's size

        // initilize data for grabbing pixel
        data = new int[height*width];
        dataNew = new int[height*width];

        //grab the pixels of the photo into data[]
        grabPixels();
        buildImage();

        //"offscreen" image
        offImage=createImage(width,height);
        offGraphics=offImage.getGraphics();
    }

    // Start thread
    public void start()
    {
        if (thread==null)
        {
            thread=new Thread(this);
            thread.start();
        }
    }

    //Stop thread
    public void stop()
    {
        if (thread!=null)
            if (thread.isAlive())
                thread.stop();
        // Clearing thread lets start() create a new one.
        thread=null;
    }

    // RunThread
    public void run()
    {
        // Just below normal priority, so the animation yields to other threads.
        Thread.currentThread().setPriority(4);
        while (true)
        {
            repaint();				//call update and paint method
            try
            {
                Thread.sleep(delay); //sleep for "delay" miliseconds.
            }
            catch(InterruptedException e){};

            // Truncating random*maxstep+0.5 gives 0..maxstep, with 0 and maxstep half as likely as
            // the rest; for maxstep 5 that is 0..5.
            vx=(int)((Math.random()*maxstep)+0.5);		//x displacement
            vy=(int)((Math.random()*maxstep)+0.5);		//y displacement
            // Direction 1 shakes only horizontally, 2 or more only vertically, and any other value
            // both ways.
            if (direction == 1) vy = 0;
            if (direction >= 2) vx = 0;
            // Builds the next frame into photo, which the next repaint copies to the screen.
            program();				                    //call vibration algorithm and build a new image
        }
    }

    // Update Image - AVOID FLICKER
    public void update(Graphics g)
    {
        // Skips the default background clear, so frames do not flicker.
        paint(g);
    }

    //Paint the image
    public void paint(Graphics g)
    {

        // The image has not been loaded yet.
        if(loaded==false)
        {
            g.setColor(Color.white);
            g.fillRect(0,0,width-1,height-1);
            g.setColor(Color.blue);
            g.drawString("Loading...",1,40);
            loaded = true;
        }

        else if (offGraphics != null) // The image has been loaded.
        {
            synchronized (this) {
            // Copies a frame to the offscreen image just once. Clearing photo makes later paints
            // redraw the same frame until program() builds a new one.
            if (photo!=null)  // Insert image into the "offscreen" image.
            {
                offGraphics.drawImage(photo,0,0,this);
                photo=null;
            }
            }

            if(showCopyright)
            {
                offGraphics.setFont(new Font("Helvetica",Font.BOLD, 12));
                String str="           ";
                int stringW,stringH,x,y;
                stringW=offGraphics.getFontMetrics().stringWidth(str);
                stringH=offGraphics.getFontMetrics().getHeight();
                x=((width-stringW)/2);  // alignment on middle of the image
                // Centred vertically on the baseline; the second line goes stringH+1 lower.
                y=((height+stringH)/2);//vertical alignment on middle of the image
                // The text is drawn four times, offset one pixel in dark blue, then once in cyan
                // on top, which gives it an outline.
                offGraphics.setColor(new Color(0,0,200));
                offGraphics.drawString(str,x-1,y-1);
                offGraphics.drawString(str,x-1,y+1);
                offGraphics.drawString(str,x+1,y-1);
                offGraphics.drawString(str,x+1,y+1);
                offGraphics.setColor(new Color(0,240,240));
                offGraphics.drawString(str,x,y);
                str="        ";
                stringW=offGraphics.getFontMetrics().stringWidth(str);
                x=((width-stringW)/2);
                y=y+stringH+1;
                offGraphics.setColor(new Color(0,0,200));
                offGraphics.drawString(str,x-1,y-1);
                offGraphics.drawString(str,x-1,y+1);
                offGraphics.drawString(str,x+1,y-1);
                offGraphics.drawString(str,x+1,y+1);
                offGraphics.setColor(new Color(0,240,240));
                offGraphics.drawString(str,x,y);
            }        //draw image on "Offscreren" to the screen
            g.drawImage(offImage,0,0,this);
        }
    }

    //Vibrating image 
    private synchronized void program()
    {
        int r,g,b;
        int i,k;
        // Each output pixel averages the source pixels at (i-vy,k-vx) and (i+vy,k+vx), clamped to
        // the image edges. With vx 2 at k 0, x1 clamps to 0 and x2 is 2. The loop reads only data
        // and writes only dataNew, so frames never blur on top of each other.
        for (i=0;i<height;i++)
            for (k=0;k<width;k++)
            {
                int x1,x2,y1,y2; //pixel location
                x1 = (k-vx); if (x1 < 0) x1=0;
                x2 = (k+vx); if (x2 > width-1) x2=width-1;
                y1 = (i-vy); if (y1 < 0) y1=0;
                y2 = (i+vy); if (y2 > height-1) y2=height-1;

                r = (red(y1,x1)+red(y2,x2))/2;
                g = (green(y1,x1)+green(y2,x2))/2;
                b = (blue(y1,x1)+blue(y2,x2))/2;

                // Averages of two 0..255 channels stay within 0..255, as Color requires. Source
                // alpha is dropped and the result is opaque.
                setRGB(i,k,r,g,b);
            }
        buildImage();
    }
    public boolean mouseDown(Event evt, int x, int y)
    {
        try
        {
            // url is resolved against the page's document base.
            URL WebSite = new URL(getDocumentBase(), url);
            getAppletContext().showDocument(WebSite);
        }
        catch (Exception e)
        {e.printStackTrace();}
        return true;
    }
    public boolean mouseExit(Event evt, int x, int y)
    {
        showCopyright = false;
        showStatus("                           ");
        return true;
    }
    public boolean mouseMove(Event evt, int x, int y)
    {
        showCopyright = true;
        showStatus(url);
        return true;
    }
    //Build image
    private void buildImage()
    {
        // Rebuilt from dataNew on every frame; row-major, with a scan width of width.
        photo=createImage(new MemoryImageSource(width,height,dataNew,0,width));
    }

    //Grab pixels from given photo to data[]
    private void grabPixels()
    {
        // Fills data row-major in default RGB, so pixel (x,y) sits at y*width+x, as red(), green()
        // and blue() expect.
        PixelGrabber pg=new PixelGrabber(photo,0,0, width,height,data,0, width);
        try
        {
            pg.grabPixels();
        }
        catch(InterruptedException e)
        {
        }
    }

    // catch red value of pixel on photo
    public int red(int y, int x)
    {
        return (data[y*width+x] & 0xff0000) >> 16;
    }

    // catch Green value of pixel on photo
    public int green(int y, int x)
    {
        return (data[y*width+x] & 0x00ff00) >> 8;
    }

    // catch Blue value of pixel on photo
    public int blue(int y, int x)
    {
        return data[y*width+x] & 0x0000ff;
    }

    // set RGB value
    public void setRGB(int y, int x, int r, int g, int b)
    {
        dataNew[y*width+x] = (new Color(r,g,b)).getRGB();
    }

    // Ajust applet's size to minimum size if needed
    public Dimension minimizeSize()
    {
        return new Dimension(width,height);
    }
    public Dimension minimumSize() { return minimizeSize(); }

    public Dimension preferredSize()
    {
        return new Dimension(width,height);
    }

    //Wait for the image
    private void waitForImage()
    {
        while(!tracker.checkID(0,true))
        {
            try
            {
                Thread.sleep(20);
            }
            catch (Exception e)
            {}
        }
    }
}
