/*
 * Animates a drifting fog over a still photo: init loads the image named by applet parameters,
 * copies its pixels into data and seeds a per-pixel fog field, and a background thread repeatedly
 * calls program and repaints. Each frame shifts the fog left, grows new fog columns at the right
 * edge, blends every original pixel toward white by its fog value into dataNew, and turns that
 * into a new image. paint draws each newly built image once into an offscreen buffer and copies
 * the buffer to the screen. Mouse movement toggles a text overlay and the status line, and a click
 * opens the configured url.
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

public class nasfog extends Applet implements Runnable {
	Thread t;
	String infile;
	Image photo,oimg;
	Graphics og;
	int width,height;
	MediaTracker tracker;
	int delay=100;
	/**
	 * data keeps the untouched photo pixels and is only read, so every frame blends from the
	 * original rather than from the previous foggy frame; dataNew receives the blended output.
	 */
	int data[],dataNew[];//pixels
	/**
	 * One fog density per pixel, stored row by row at index y*width+x.
	 */
	int fog[];
	private int fogspeed=10,foglevel=1;
	/**
	 * Upper bound (exclusive) of the random step between neighbouring fog values.
	 */
	private int df=40;
	boolean loaded=false;
	boolean showCopyright=false;
	String url;
	
    public void init(){
    	super.init();
    	repaint();
    	
    	//read parameter
    	infile=getParameter("file");
       	delay=new Integer(getParameter("delay")).intValue();
       	url=getParameter("url");
       	fogspeed=new Integer(getParameter("fogspeed")).intValue();
       	foglevel=new Integer(getParameter("foglevel")).intValue();
       	// Converts the parameter into a cap on fog density, e.g. a foglevel parameter of 2 gives
       	// 2*40+50 = 130.
       	foglevel=foglevel*40+50;
       
    	//read photo
		tracker=new MediaTracker(this);
		photo=getImage(getDocumentBase(),infile);
		tracker.addImage(photo, 0);
		// Blocks until loading finishes, because getWidth and getHeight below need the loaded
		// image to report its size.
		waitForImage();
		
		//set width,height,data,dataNew
		width=photo.getWidth(this);
		height=photo.getHeight(this);
		this.resize(width,height);
		data=new int[width*height];
		dataNew=new int[width*height];
		fog=new int[width*height];
		grabPixels();
		// dataNew is still all zero here, so this first built image holds zero pixels until
		// program fills dataNew.
		buildImage();
		
		oimg=this.createImage(width,height);
		og=oimg.getGraphics();
		// init fog
		int x,y;
		int t1=0;
		int t2=0;
		int t;
		// Seeds the top-left cell between 30 and foglevel, e.g. 30 to 129 when foglevel is 130.
		fog[0]=(int)(Math.random()*(foglevel-30))+30;
		for(x=1;x<width;x++){
			if((int)(Math.random()*10)>=5){
		    	t=fog[x-1]+(int)(Math.random()*df);
		    }else{
		    	t=fog[x-1]-(int)(Math.random()*df);
		    }
		    if(t<0){
		    	t=0;
		    }else if(t>255){
		    	t=255;
		    }else if(t>foglevel){
		    	t=foglevel;
		    }
		    fog[x]=t;
		}
		// Each later row starts from a random walk off the cell above its first column.
		for(y=1;y<height;y++){
			if((int)(Math.random()*10)>=5){
		    	t=fog[(y-1)*width]+(int)(Math.random()*df);
		    }else{
		    	t=fog[(y-1)*width]-(int)(Math.random()*df);
		    }
		    if(t<0){
		    	t=0;
		    }else if(t>255){
		    	t=255;
		    }else if(t>foglevel){
		    	t=foglevel;
		    }
		    fog[y*width]=t;
			    
		    for(x=1;x<width;x++){
			    if((int)(Math.random()*10)>=5){
			    	t2=fog[(y-1)*width+x]+(int)(Math.random()*df);
			    }else{
			    	t2=fog[(y-1)*width+x]-(int)(Math.random()*df);
			    }
			    if(t2<0){
			    	t2=0;
			    }else if(t2>255){
			    	t2=255;
			    }else if(t2>foglevel){
			    	t2=foglevel;
			    }
			    // Averaging with the left neighbour smooths the field so bands run both across and
			    // down.
			    fog[y*width+x]=(t2+fog[y*width+x-1])/2;
		    }
		}
		
		
	}
	
	public void start(){
		if(t==null){
			t=new Thread(this);
			t.start();
		}
	}
	
	public void stop(){
		if(t!=null && t.isAlive()){
			t.stop();
		}
		t=null;
	}
	
	public void run(){
		Thread.currentThread().setPriority(Thread.NORM_PRIORITY-1);
		while(true){
			repaint();
			try {
				Thread.sleep(delay);
			} catch (InterruptedException e) {
			}
			// program runs after the sleep, so the first repaint shows the Loading text before any
			// fog frame exists.
			program();
		}
	}
	
	public void update(Graphics g){
		paint(g);
	}
	
	public void paint(Graphics g){
		if(!loaded){
			g.setColor(Color.white);
			g.fillRect(0,0,width-1,height-1);
			g.setColor(Color.blue);
			g.drawString("Loading...",1,40);
			// Only the very first paint shows Loading; later calls draw the buffer.
			loaded=true;
			return;
		}
		if(og==null)
			return;
		// Guards against buildImage replacing photo while it is drawn; nulling it means each built
		// image is copied into the buffer once.
		synchronized(this){
			if(this.photo!=null){
				og.drawImage(this.photo,0,0,this);
				photo=null;
			}
		}
		if(showCopyright){
			og.setFont(new Font("Helvetica",Font.BOLD,12));
			String str="Alex Doran";
			int x=(width-og.getFontMetrics().stringWidth(str))/2;
			int y=(height+og.getFontMetrics().getHeight())/2;
			og.setColor(Color.red);
			og.drawString(str,x-1,y-1);
			og.drawString(str,x-1,y+1);
			og.drawString(str,x+1,y-1);
			og.drawString(str,x+1,y+1);
			og.setColor(Color.white);
			og.drawString(str,x,y);
			// line 2
			y=y+og.getFontMetrics().getHeight()+1;
			str="(C) 1999";
			x=(width-og.getFontMetrics().stringWidth(str))/2;
			og.setColor(Color.red);
			og.drawString(str,x-1,y-1);
			og.drawString(str,x-1,y+1);
			og.drawString(str,x+1,y-1);
			og.drawString(str,x+1,y+1);
			og.setColor(Color.white);
			og.drawString(str,x,y);
		}
		g.drawImage(oimg,0,0,this);
	}
	
	private void program(){
		int x,y,i,d=0;
		int t1=0;
		int t2=0;
		int t;
		//update fog status
		for(y=0;y<height;y++){
		    // Shifts every row fogspeed cells to the left; the last fogspeed cells keep old values
		    // until refilled below.
		    for(x=fogspeed;x<width;x++){
		    	fog[y*width+x-fogspeed]=fog[y*width+x];
		    }
		}
		// Refills the rightmost fogspeed cells of the top row, each stepping from its left
		// neighbour.
		for(x=width-fogspeed;x<width;x++){
		    if((int)(Math.random()*10)>=5){
		    	t=fog[x-1]+(int)(Math.random()*df);
		    }else{
		    	t=fog[x-1]-(int)(Math.random()*df);
		    }
		    if(t<0){
		    	t=0;
		    }else if(t>255){
		    	t=255;
		    }else if(t>foglevel){
		    	t=foglevel;
		    }
		    fog[x]=t;
		}
		// Lower rows step from the cell above and average with the left cell, as in init.
		for(y=1;y<height;y++){
		    for(x=width-fogspeed;x<width;x++){
			    if((int)(Math.random()*10)>=5){
			    	t=fog[(y-1)*width+x]+(int)(Math.random()*df);
			    }else{
			    	t=fog[(y-1)*width+x]-(int)(Math.random()*df);
			    }
			    if(t<0){
			    	t=0;
			    }else if(t>255){
			    	t=255;
			    }else if(t>foglevel){
			    	t=foglevel;
			    }
			    fog[y*width+x]=(t+fog[y*width+x-1])/2;
		    }
		}
		
		//update display
		for(y=0;y<height;y++){
		    for(x=0;x<width;x++){
			d=fog[y*width+x];

			// blend the pixel toward white by the fog density
			setRGB(y,x,
				((250-d)*red(y,x)+(d+150)*255)/400,
				((250-d)*green(y,x)+(d+150)*255)/400,
				((250-d)*blue(y,x)+(d+150)*255)/400);
		    }
		}
                buildImage();
	}

	public boolean mouseDown(Event e,int x,int y){
		try{
			URL uu=new URL(getDocumentBase(),url);
			getAppletContext().showDocument(uu);
		}catch(Exception ee){
			ee.printStackTrace();
		}
		return true;
	}
	
	public boolean mouseExit(Event e,int x,int y){
		showCopyright=false;
		showStatus("NAS by Alex Doran (C) 1999");
		return true;
	}
	
	public boolean mouseMove(Event e,int x,int y){
		showCopyright=true;
		showStatus(url);
		return true;
	}
		
	private synchronized void buildImage(){
		// Passes a copy of dataNew so later frames writing into dataNew do not touch an image
		// already handed out.
		photo=createImage(new MemoryImageSource(width,height,dataNew.clone(),0,width));
	}
	
	private void grabPixels(){
		PixelGrabber pg=new PixelGrabber(photo,0,0,width,height,data,0,width);
		try {
			pg.grabPixels();
		} catch (InterruptedException e) {
		}
	}
	
	public int red(int y,int x){
		return (data[y*width+x]&0x00ff0000)>>16;
	}
	
	public int green(int y,int x){
		return (data[y*width+x]&0x0000ff00)>>8;
	}
	
	public int blue(int y,int x){
		return (data[y*width+x]&0x000000ff);
	}
	
	public void setRGB(int y,int x,int R,int G,int B){
		// Only values above 255 are clamped; there is no lower clamp.
		if(R>255){
			R=255;
		}
		if(G>255){
			G=255;
		}
		if(B>255){
			B=255;
		}
		dataNew[y*width+x]=
			new Color(R,G,B).getRGB();
	}
	
	public Dimension minimumSize(){
		return new Dimension(width,height);
	}
	
	public Dimension preferredSize(){
		return new Dimension(width,height);
	}
	
	private void waitForImage(){
		// Passing true makes the tracker start loading the image if it has not begun, then this
		// polls every 20 ms.
		while(!tracker.checkID(0,true)){
			try{
				Thread.sleep(20);
			}catch(Exception e){
			}
		}
	}
}
