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

public class aipimpress extends Applet implements Runnable {

    Thread  thread;

    String 	infile;
    Image   photo;
    Image   oimg;
    Graphics og;

    int	width;
    int	height;

    MediaTracker    tracker;

    int		delay = 50;
	boolean	loaded = false;
	boolean	showCopyright= false;
	
	String url;
	
	int		radius = 1;
	int 	penstep = 1;


	int[ ] data;
	int[ ] dataNew;


    public void init() {
        super.init();
        repaint();

	//find infilename and size from the html parameters
	
        infile = getParameter( "file" );
        // The delay and penstepsize parameters must be present and numeric, or init throws.
        delay = new Integer ( getParameter( "delay" ) ).intValue();
        url = getParameter( "url" );
		penstep = new Integer ( getParameter( "penstepsize" ) ).intValue();

		//create media tracker and load image
		
        tracker = new MediaTracker (this);
        photo = getImage (getDocumentBase (), infile);
        tracker.addImage (photo, 0);	// add image to MediaTracker
        waitForImage ();				// wait until image is OK
        width = photo.getWidth (this);
        height = photo.getHeight (this);
        
	//set applet size and create buffers for offscreen drawing
	
        resize(width, height);

		// Both buffers are row-major: pixel (row, col) is at row*width+col.
		data = new int[height*width];
		dataNew = new int[height*width];

		// grabPixels must run while photo is still the loaded image, because buildImage replaces
		// photo.
		grabPixels();	//grab pixel data
		buildImage();	//create image to paint

        oimg = createImage(width, height);	//offscreen image
        og = oimg.getGraphics();			//get graphics for oimg
    }

    public void start () {
        if (thread == null) {
            thread = new Thread (this);
            thread.start ();
        }
    }

    public void stop () {
        if (thread != null && thread.isAlive ()) {
            thread.stop ( );
        }
        thread = null;
    }

    public void run () {
        Thread.currentThread().setPriority(4);

        while (true) {

            repaint();
            try { Thread.sleep (delay); } catch (InterruptedException e) { }
            
            // A penstepsize of 0 picks a random radius from 1 to 20 on every frame.
            if(penstep==0) {
				//randomize pensize
			
	            radius = (int)(Math.random()*20 + 1);
	        } else {
				//increase/deacrease pensize
				
				radius += penstep;
				// The pen bounces between 1 and 20. With a penstep above 1 the radius can pass
				// the upper bound before reversing; e.g. a penstep of 3 goes from 19 to 22.
				if(radius>=20 || radius<=1) penstep = -penstep;
				if(radius<1) radius = 1;
			}
			

			//paint using the newly sized pen..
			program();
        }
    }

	//paint called by java.. dont paint just draw in oimg using og
	
    public void update (Graphics g) {
        // Skips the background clear, since paint covers the whole area with oimg.
        paint (g);
    }

    public void paint (Graphics g) {

        // The first paint only shows the loading text.
        if(!loaded) {		//just started.
        	g.setColor ( Color.white );
        	g.fillRect ( 0, 0, width-1, height-1 );
        	g.setColor ( Color.blue );
        	g.drawString("Loading...", 1, 40);
        	loaded = true;
        	return;
        }
        if(og == null) return;

        // Each new frame image is drawn into the offscreen buffer once, then cleared, until
        // program() builds the next one.
        synchronized (this) {
        if(photo!=null) {
        	og.drawImage ( photo, 0, 0, this ); 	//draw clean image if not just started
        	photo=null;
        }
        }


		//if mouse moved over applet - copyright
        if(showCopyright) {
        	Font font = new Font ("Helvetica", Font.BOLD, 12);
        	og.setFont(font);
        	String cr="           ";
			int centerX = (( width-og.getFontMetrics().stringWidth( cr ) ) / 2);
			int centerY = ( height+og.getFontMetrics().getHeight( ) ) / 2;

			//draw a shadow to achieve embossed effect

        	og.setColor ( new Color ( 0, 0, 200 ) );
			og.drawString(cr, centerX-1, centerY-1);
			og.drawString(cr, centerX-1, centerY+1);
			og.drawString(cr, centerX+1, centerY-1);
			og.drawString(cr, centerX+1, centerY+1);
        	og.setColor ( new Color ( 0, 240, 240 ) );
			og.drawString(cr, centerX, centerY);


        	cr="        ";
			centerX = (( width-og.getFontMetrics().stringWidth( cr ) ) / 2);
			centerY += og.getFontMetrics().getHeight( )+1;

        	og.setColor ( new Color ( 0, 0, 200 ) );
			og.drawString(cr, centerX-1, centerY-1);
			og.drawString(cr, centerX-1, centerY+1);
			og.drawString(cr, centerX+1, centerY-1);
			og.drawString(cr, centerX+1, centerY+1);
        	og.setColor ( new Color ( 0, 240, 240 ) );
			og.drawString(cr, centerX, centerY);

        }

		//finally - draw our offscreen image
        g.drawImage ( oimg, 0, 0, this );
    }

	private synchronized void program() {

	//paint a dot at a random location using the original color there.. with pencilsize set to radius
	//average the original pixel color and new color to get a painted effect
	
		int dx=0;	
		int dy=0;

		int maxX = width;
		int maxY = height;

		int r = 0;
		int g = 0;
		int b = 0;	

			//copy unchanged data to dataNew
			
		for (int i = 0; i < maxY; i++)
		    for (int j = 0; j < maxX; j++)
		        dataNew [i*width+j] = data [i*width+j];

			//do below amount of calc the make a cloud like effect.. 
			
		for (int i = 0; i < maxX * maxY / radius ; i++) {
				
			// Scaling to [maxX, 2*maxX) and taking the remainder gives a column in 0..maxX-1; e.g.
			// maxX=100 and random 0.37 give 137 % 100 = 37.
			dx = (int)(Math.random() * maxX + maxX)%maxX;
			dy = (int)(Math.random() * maxY + maxY)%maxY;

			//calc for every dot in square in the size radius
				
			for(int r1=dx-radius/2; r1 < dx+radius/2+1; r1++) {
           		for(int g1=dy-radius/2; g1 < dy+radius/2+1; g1++) {
        			// br is the distance from the dot centre. radius/2 is integer division, so
        			// radius 1 paints only the centre pixel and radius 5 paints a disc of distance
        			// 2 or less.
        			float br = (float)Math.sqrt(((r1-dx)*(r1-dx)+(g1-dy)*(g1-dy)));

					//draw if x,y is within temp image and within circular radius of pen
					
		           	if (r1 >= 0 && r1 < maxX && g1 >= 0 && g1 < maxY
		           	 && br <= radius/2) {

						// Each pixel becomes the average of the original colour at the dot centre
						// (from data) and its current colour in dataNew. Overlapping dots
						// therefore blend, but every frame starts again from the unchanged data.
						setRGB ( g1, r1, ((red (dy, dx)+((dataNew [g1*width+r1] & 0xff0000) >> 16))/2),
										((green (dy, dx)+(( dataNew [g1*width+r1] & 0x00ff00) >> 8))/2),
										((blue (dy, dx)+(dataNew [g1*width+r1] & 0x0000ff))/2) );
		           	}
           		}
        	}

   		}
   		
   		buildImage();	//make temp pixels iamge
   	}


		//open URL when clicked..
	public boolean mouseDown (Event e, int x, int y) {
		try {
			URL target=new URL (getDocumentBase (),url);
			getAppletContext().showDocument(target);
	        }
	        catch(Exception err) {
	            err.printStackTrace ( );
	        }

        return true;
	}
	
	//set flag so we know when to show copyright over the applet
	public boolean mouseExit (Event e, int x, int y) {
	        	showCopyright = false;
			showStatus("                           ");
			return true;
	}
	
	public boolean mouseMove (Event e, int x, int y) {
	        	showCopyright = true;
			showStatus(url);
		return true;
	}



    private void buildImage () {
		photo = createImage(new MemoryImageSource (width, height, dataNew, 0, width));
    }

    private void grabPixels() {
        	PixelGrabber  pg;
        	pg = new PixelGrabber(photo, 0, 0, width, height, data, 0, width);

        	try {
            		pg.grabPixels();
        	} catch (InterruptedException e) {
        	}
    }

    public int red(int i, int j) {
    	return (data[i*width+j] & 0x00ff0000) >> 16;
    }

    public int green(int i, int j) {
    	return (data[i*width+j] & 0x0000ff00) >> 8;
    }

    public int blue(int i, int j) {
    	return data[i*width+j] & 0x000000ff;
    }

    public void setRGB(int i, int j, int r, int g, int b) {
    	Color c = new Color(r, g, b);
    	// An average of two values from 0 to 255 stays within the range Color accepts.
    	dataNew[i*width+j] = c.getRGB();
    }

    public Dimension minimizeSize() {
	return new Dimension (width, height);
    }
    public Dimension minimumSize() { return minimizeSize(); }

    public Dimension preferredSize() {
	return new Dimension (width, height);
    }

    		// wait for image to load
    private void waitForImage() {
        // Passing true also starts loading the image.
        while (!tracker.checkID (0, true)) {
            try {
                Thread.sleep (20);
            }
            catch (Exception e) {
            }
        }
    }
}
