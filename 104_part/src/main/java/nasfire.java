/*
 * Animates a fire effect over an image loaded from applet parameters. init waits for the image,
 * copies its pixels into data, builds a 64-entry colour palette and seeds the bottom row of the
 * heat field fire1. A worker thread loops: repaint, sleep delay ms, then program, which blurs and
 * cools the heat, reseeds the bottom rows, scrolls the field up one row, blends each original
 * pixel with the palette into dataNew and rebuilds photo. paint draws photo once into the
 * offscreen image oimg, then clears it; buildImage and paint lock the applet around that handoff.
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

public class nasfire extends Applet implements Runnable {
	Thread t;
	String infile;
	Image photo;
    Image oimg;
    Graphics og;
	int width,height;
	MediaTracker tracker;

	int delay = 100;
	/**
	 * Original pixels as packed RGB ints, indexed row*width+column; only grabPixels writes them,
	 * and every frame blends from them.
	 */
	int data[];//get rgb
	/**
	 * Output pixels backing each new MemoryImageSource frame.
	 */
	int dataNew[];
	/**
	 * Heat per pixel in 0..63, used as a palette index; fire2 is the scratch buffer that program
	 * fills before copying back.
	 */
	int fire1[];
	int fire2[];
	int seedR[];
	int seedG[];
	int seedB[];

	boolean loaded = false;
	private int coolstep = 2;
	private int seedrows = 1;
	private int firesize = 1;
	boolean showCopyright = false;

	String url;


	public void init() {
		super.init();
	  	repaint();

	  	infile = getParameter("file");
		// Parsing a missing delay, coolstep or firesize parameter throws NumberFormatException, so
		// all three must be given.
		delay = new Integer(getParameter("delay")).intValue();
		url = getParameter("url");
		coolstep = new Integer(getParameter("coolstep")).intValue();
		firesize = new Integer(getParameter("firesize")).intValue();

		tracker = new MediaTracker(this);
		photo = getImage(getDocumentBase(),infile);
		tracker.addImage(photo, 0);
		// The image must be fully loaded here, or getWidth and getHeight may still report -1.
		waitForImage();
		width = photo.getWidth(this);
		height = photo.getHeight(this);
        resize(width, height);
		data=new int[height*width];
		dataNew=new int[height*width];
		fire1=new int[height*width];
		fire2=new int[height*width];

		grabPixels();
		buildImage();
        oimg = createImage(width, height);
       	og = oimg.getGraphics();
///////////////////////////// nasfire ////////////////////////////////////
/////////////////initialize array/////////////////////
        seedR=new int[64];
        seedG=new int[64];
        seedB=new int[64];
        // Palette ramp: indexes 0-15 go from black to dark red, 16-31 hold red 100 with green
        // rising to 240, and 32-63 are yellow-white with blue rising to 248.
        for(int i=0;i<16;i++){
          seedR[i]=(7*i);
          seedG[i]=0;
          seedB[i]=0;
        }
        for(int i=16;i<32;i++){
          seedR[i]=100;
          seedG[i]=(i-16)*16;
          seedB[i]=0;
        }
        for(int i=32;i<64;i++){
          seedR[i]=255;
          seedG[i]=255;
          seedB[i]=(i-32)*8;
        }
        // Only the bottom seedrows rows start hot, with random heat in 0..63.
        for(int i=0;i<height;i++){
          for(int j=0;j<width;j++){
            if(i>=height-seedrows)
       		  fire1[i*width+j]=(int)(Math.random()*64);
       		else
       		  fire1[i*width+j]=0;
       	  }
        }


	}

	public void start() {
	  	if (t == null) {
	 	  	t = new Thread(this);
	 	  	t.start();
	  	}
	}

	public void stop() {
	  	if (t != null && t.isAlive()) {
	 	  	t.stop();
	  	}
	  	t = null;
	}

	public void run() {
	  	// Priority 4 is just below normal, so the animation yields to other threads.
	  	Thread.currentThread().setPriority(4);
	  	while (true) {
	 	  	repaint();
	 	  	try {Thread.sleep(delay);}catch(InterruptedException e){}
	 		program();
	  	}
	}

	public void update(Graphics g) {
	  	paint(g);
	}

	public void paint(Graphics g) {
	    // The first paint call only shows the loading text and sets the flag, so frames are drawn
	    // from the second call on.
	    if (!loaded){
   	    	g.setColor(Color.white);
    		g.fillRect(0, 0, width - 1, height - 1);
      		g.setColor(Color.blue);
      		g.drawString("Loading...", 1, 40);
			loaded=true;
			return;
        }
        if (og == null)
        	return;
        synchronized (this) {
        if (photo != null){
          	og.drawImage(photo, 0, 0, this);
          	photo = null;
        }
        }
		// While the mouse is over the applet, the credit text is drawn onto oimg, outlined by four
		// red copies offset one pixel diagonally, with a white copy on top.
		if (showCopyright){
	  // title
          	og.setFont(new java.awt.Font("Helvetica", Font.BOLD, 12));
	        String name = "Dana Whitfield";
          	int startX = (width - og.getFontMetrics().stringWidth(name)) / 2;
	        int startY = (height + og.getFontMetrics().getHeight()) / 2;
	        og.setColor(Color.red);
          	og.drawString(name, startX - 1, startY - 1);
          	og.drawString(name, startX - 1, startY + 1);
          	og.drawString(name, startX + 1, startY - 1);
  	      	og.drawString(name, startX + 1, startY + 1);
      	  	og.setColor(Color.white);
          	og.drawString(name, startX, startY);

	  // date
	        name = "(C) 1999";
   	      	startX = (width - og.getFontMetrics().stringWidth(name)) / 2;
          	startY += og.getFontMetrics().getHeight() + 1;
  	        og.setColor(Color.red);
   	      	og.drawString(name, startX - 1, startY - 1);
      	  	og.drawString(name, startX - 1, startY + 1);
      	  	og.drawString(name, startX + 1, startY - 1);
          	og.drawString(name, startX + 1, startY + 1);
          	og.setColor(Color.white);
   		  	og.drawString(name, startX, startY);
    	  }
	  	g.drawImage(oimg, 0, 0, this);
	}
	private void program()
	{
  	 	int fireave;
		int count=0;
  		// average each cell with its 3x3 neighbourhood, cooling it in the upper part
  		for(int i=1;i<height-1;i++)
  		  for(int j=1;j<width-1;j++)
  		  {
  			fireave=0;

  			for(int m=-1;m<2;m++)
  			  for(int n=-1;n<2;n++)
  	          fireave=fireave+fire1[(i+m)*width+j+n];
  		 	fireave=fireave/9;
    
  	      // Cooling applies only when the average lies strictly between coolstep and 32, and only
  	      // above (55-5*firesize)% of the pixels by linear index; with firesize 1 and height 100,
  	      // that is rows 0 to 49.
  	      if(fireave>coolstep&&fireave<32&&i*width+j<(55-5*firesize)*height*width/100)
    	        fireave=fireave-coolstep;

   	       fire2[i*width+j]=fireave;
  		  }
  
      for(int i=height-seedrows;i<height;i++)
   		for(int j=0;j<width;j++)
   	      fire2[i*width+j]=(fire2[i*width+j]-(int)(Math.random()*(12-2*firesize))+64)%64;

      // Scrolls heat up one row; fire1's last row is not written here and keeps its init values.
      for(int i=0;i<height-1;i++)
   		for(int j=0;j<width;j++)
 	      fire1[i*width+j]=fire2[(i+1)*width+j];

  	for(int i=0;i<height;i++)
   		for(int j=0;j<width;j++){
            int pix = fire1[i*width+j];
            int cr,cg,cb;
            // At pix 16 the palette gets weight 48/64 and the image 16/64.
            if(pix<=16){
              cr=((64-3*pix)*red(i,j)+3*pix*seedR[pix])/64;
              cg=((64-3*pix)*green(i,j)+3*pix*seedG[pix])/64;
              cb=((64-3*pix)*blue(i,j)+3*pix*seedB[pix])/64;
            }
            else{
              // At pix 32 the colour is pure palette; above that the image weight goes negative,
              // as at 63: (-31*img + 95*palette)/64, and setRGB clamps the result.
              cr=((32-pix)*red(i,j)+(pix+32)*seedR[pix])/64;
              cg=((32-pix)*green(i,j)+(pix+32)*seedG[pix])/64;
              cb=((32-pix)*blue(i,j)+(pix+32)*seedB[pix])/64;
            }
   	        setRGB(i,j,cr,cg,cb);
   		}
  	buildImage();
	}
	////////////////////////////nasfire/////////////////////////////////
	///////////////////////mouse actions///////////////////////////////
    public boolean mouseDown(Event e, int x, int y) {
       	try {
   		   	URL u = new URL(getDocumentBase(), url);
       	   	getAppletContext().showDocument(u);
      	}catch(Exception ex) {
       	   	ex.printStackTrace();
       	}
		return true;
    }
    public boolean mouseExit(Event e,int x,int y)
    {
    	showCopyright = false;
    	showStatus("NAS by Dana Whitfield (C) 1999");
        return true;
    }
    public boolean mouseMove(Event e, int x, int y)
    {
		showCopyright = true;
    	showStatus(url);
        return true;
    }
	///////////////////////mouse actions over///////////////////////////
	/////////////////support functions////////////////
	private synchronized void buildImage() {
	  	// Shares the applet lock with paint, so photo is not replaced while it is being drawn.
	  	photo = createImage(new MemoryImageSource(width, height, dataNew, 0, width));
	}
	private void grabPixels() {
	  	PixelGrabber grabber = new PixelGrabber(photo, 0, 0, width, height, data, 0, width);
	  	try {
		  	grabber.grabPixels();
	  	}catch(InterruptedException e){}
  	}
    public int red(int x, int y){
        // x is the row and y the column, matching the row*width+column layout.
        return (data[x*width+y] & 0x00FF0000) >> 16;
    }
    
    public int green(int x, int y){
        return (data[x*width+y] & 0x0000FF00) >>  8;
    }
    
    public int blue(int x, int y){
        return (data[x*width+y] & 0x000000FF);
    }
    public void setRGB(int x,int y,int r,int g,int b) {
    if(r<0)r=0;
    if(g<0)g=0;
    if(b<0)b=0;

    if(r>255)r=255;
    if(g>255)g=255;
    if(b>255)b=255;

    // Color.getRGB packs the value with full alpha.
    dataNew[x*width+y] = new Color(r,g,b).getRGB();
    }
   public Dimension minimumSize(){
	  	return new Dimension(width,height);
    }
    public Dimension preferredSize(){
	  	return new Dimension(width,height);
    }
	private void waitForImage() {
	  	// Passing true to checkID starts loading; the loop polls every 20 ms until the image is
	  	// complete.
	  	while(!tracker.checkID(0,true)) {
		  	try {
			  	Thread.sleep(20);
		  	}catch(Exception e) {
		 	 	;
		  	}
	  	}
	}
	///////////////////support functions///////////////////
}
