/*
 * Turns a loaded picture into an animated tunnel: each frame wraps the picture around the applet's
 * centre, so image columns follow the angle around the centre and image rows follow the distance
 * from it. run() loops through repaint, sleep and program(). program() reads source pixels from
 * data, writes shaded results into datanew, and buildImage() publishes them as photo. paint()
 * copies the newest photo into the offscreen image oimg and then shows oimg, while the rotation
 * angle and the row offset advance each frame to spin and scroll the picture.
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

public class aiphole extends Applet implements Runnable {
	Thread thread;
	int delay=100;
	String infile;
	Image photo,oimg;
	Graphics offGraphics;
	int width;
	int height;
	int[] data,datanew; 
	private int angleStep=3; 
	private int Ang; 
	private int direction=1;
	boolean loaded=false;
	boolean showCopyright=false;	
	MediaTracker tracker;
	String url;
	float colorruler;
	int radius=100;
	int rowoffset;
	int step=2;
	
	/**
	 * Reads the integer parameters, then blocks in waitForImage so getWidth and getHeight return
	 * real sizes before the pixel arrays are sized and filled. colorruler is a quarter of the
	 * diagonal; e.g. a 200x100 image gives about 55.9.
	 */
	public void init() {
		super.init();
		repaint();
		infile=getParameter("file");
		String s1=getParameter("delay");
		delay=new Integer(s1).intValue();		
		url=getParameter("url");
		s1=getParameter("direction");
		direction=new Integer(s1).intValue();
		s1=getParameter("movespeed");
		step=new Integer(s1).intValue();
		s1=getParameter("rotspeed");
		angleStep=new Integer(s1).intValue();
		s1=getParameter("radius");
		radius=new Integer(s1).intValue();
		tracker=new MediaTracker(this);
		photo=getImage(getDocumentBase(),infile);				
		tracker.addImage(photo,0);
		waitForImage();
		width=photo.getWidth(this);
		height=photo.getHeight(this);		
		resize(width,height);		
		colorruler=(float)Math.sqrt(width*width+height*height);
		colorruler/=4;
		data=new int[height*width];
		datanew=new int[height*width];		
		grabPixels();			
		buildImage();
		oimg=createImage(width,height);
		offGraphics=oimg.getGraphics();
	}
	public void start() {
		if(thread==null) {
				thread=new Thread(this);
				thread.start();
		}
	}
	public void stop() {
		if(thread!=null) {
			if(thread.isAlive()) {
				thread.stop();
			}
		}
		thread=null;	
	}
	public void run() {
		Thread.currentThread().setPriority(Thread.NORM_PRIORITY-1);
		while(true) {
			repaint();
			try {
				Thread.sleep(delay);
			} catch(InterruptedException e){
			}		
			program();
		}
	}
	/**
	 * Overridden so the window is not cleared before each frame, since paint covers it with oimg.
	 */
	public void update(final Graphics g) {
			paint(g);
	}
	
	public void paint(Graphics g) {
		if(!loaded) {
			g.setColor(Color.white);
			g.fillRect(0,0,width-1,height-1);
			g.setColor(Color.blue);		
			g.drawString("Loading...",1,40);	
			loaded=true;
			return;
		}
		if(offGraphics == null) return;
		// A newly built frame is drawn into oimg once, then cleared only if buildImage has not
		// swapped in a newer one meanwhile, so no frame is lost between the two threads. With no
		// new frame, the previous oimg content is shown again.
		Image frame=photo;
		if(frame!=null) {
			offGraphics.drawImage(frame,0,0,this);		
			synchronized(this) {
				if(photo==frame) photo=null;
			}
		}
		if(showCopyright) {
			// Each label is drawn at four diagonal offsets in dark blue and then in cyan on top,
			// giving outlined text centred horizontally, with the second line just below the
			// first.
			offGraphics.setFont(new Font("Helvetica",Font.BOLD,12)); 
			String text="           ";
			int x=(width-offGraphics.getFontMetrics().stringWidth(text))/2;
			int y=(height+offGraphics.getFontMetrics().getHeight())/2;
			offGraphics.setColor(new Color(0,0,200));
			offGraphics.drawString(text,x-1,y-1);
			offGraphics.drawString(text,x-1,y+1);
			offGraphics.drawString(text,x+1,y-1);
			offGraphics.drawString(text,x+1,y+1);
			offGraphics.setColor(new Color(0,240,240));
			offGraphics.drawString(text,x,y);
			
			
			text="        ";
			x=(width-offGraphics.getFontMetrics().stringWidth(text))/2;						
			y+=offGraphics.getFontMetrics().getHeight()+1;						
			offGraphics.setColor(new Color(0,0,200));
			offGraphics.drawString(text,x-1,y-1);
			offGraphics.drawString(text,x-1,y+1);
			offGraphics.drawString(text,x+1,y-1);
			offGraphics.drawString(text,x+1,y+1);
			offGraphics.setColor(new Color(0,240,240));
			offGraphics.drawString(text,x,y);						
			
		}	
		g.drawImage(oimg, 0, 0,this);
	}
	
	private void program() {
		float x1,y1,x2,dzr,lambda;
		int xm,ym,x0,y0,zr;
		xm=width/2;
		ym=height/2;
		x0=0;y0=0;
		zr=0;
		lambda=1;
		
		// Resets to 0 once it passes 359, so with a step of 3 the angle runs 3, 6, ..., 357, 0.
		Ang+=angleStep;
		if(Ang>359) Ang=0; 		 		
		zr=Ang;		
		dzr=3.14159f*zr/180f;	
		float sinDzr=(float)Math.sin(dzr);	
		float cosDzr=(float)Math.cos(dzr);
		
		int xt,yt,i,j;
		float xn,yn,dist,abst;
		
	    for(j=0;j<height;j++) {
		 	for(i=0;i<width;i++) {
			 	xt=i-xm;
				yt=j-ym;
				abst=(float)Math.sqrt(xt*xt+yt*yt);		
				// The centre pixel has no angle and takes the image centre instead. Elsewhere each
				// quadrant fills a quarter of the width, clockwise from the top; e.g. a pixel
				// straight right of centre gives asin(1)=π/2, so xn = xm + width/4, three quarters
				// across.
				if(abst>0) {			
					// polar angle around the centre becomes the source column
					if(xt>=0&&yt<=0) xn=(float)(xm+(float)Math.asin((float)xt/abst)*width/(2*Math.PI));
					else if(xt>=0&&yt>0) xn=(float)(3f*width/4f+(float)Math.asin((float)yt/abst)*width/(2*Math.PI));
					else if(xt<0&&yt>0) xn=(float)((float)Math.asin((float)-xt/abst)*width/(2*Math.PI));
					else xn=(float)(width/4f+(float)Math.asin((float)-yt/abst)*width/(2*Math.PI));				
					// Distance radius maps to row rowoffset and the centre to height+rowoffset. A
					// single shift by height pulls values just outside the image back in.
					yn=height*(radius-abst)/radius+rowoffset;
					if(yn>height-1){
						yn-=height;	
					} else if(yn<0){
						yn+=height;
					}
				} else {
					xn=xm;
					yn=ym;	
				}				
			
				// Rotates the source point about the centre by Ang degrees, which makes the tunnel
				// spin.
				x1=(xn-xm)*cosDzr+(yn-ym)*sinDzr+xm;
				y1=(yn-ym)*cosDzr-(xn-xm)*sinDzr+ym;
				x2=x1;				
				int R=255;
				int G=255;
				int B=255;
				// Brightness grows linearly with distance: 0 at the centre, 1 at a quarter of the
				// diagonal, 2 at the corners, with setRGB capping channels at 255. Points that
				// fall outside the inner image stay white before shading.
				dist=abst/colorruler;
				if(x2>0&&x2<(width-1)&&y1>0&&y1<(height-1)) {
					// Bilinear blend of the four neighbouring pixels, weighted by the fractional
					// parts; the bound check keeps x+1 and y+1 inside the image.
					float aX=x2-(int)x2;
					float aY=y1-(int)y1;
					R=(int)((1-aX)*(1-aY)*red((int)y1,(int)x2)+(1-aX)*aY*red((int)y1+1,(int)x2)+aX*(1-aY)*red((int)(y1),(int)(x2+1))+aX*aY*red((int)(y1+1),(int)(x2+1)));
					G=(int)((1-aX)*(1-aY)*green((int)y1,(int)x2)+(1-aX)*aY*green((int)(y1+1),(int)(x2))+aX*(1-aY)*green((int)(y1),(int)(x2+1))+aX*aY*green((int)(y1+1),(int)(x2+1)));
					B=(int)((1-aX)*(1-aY)*blue((int)(y1),(int)(x2))+(1-aX)*aY*blue((int)(y1+1),(int)(x2))+aX*(1-aY)*blue((int)(y1),(int)(x2+1))+aX*aY*blue((int)(y1+1),(int)(x2+1)));
				}
				setRGB(j,i,(int)(dist*R),(int)(dist*G),(int)(dist*B));					
			}	
		}
		
		buildImage();		
		// A direction of -1 moves rowoffset up by step and any other value moves it down, each
		// wrapping within the image height.
		if(direction==-1){
			rowoffset+=step;
			if(rowoffset>height-2){
				rowoffset=0;
			}
		}else{
			rowoffset-=step;
			if(rowoffset<0){
				rowoffset=height-1;
			}
		}
	}
	
	/**
	 * Opens the url parameter resolved against the page address; any failure is only printed.
	 */
	public boolean mouseDown(Event evt,int x,int y) {
		try {
			URL url1=new URL(getDocumentBase(),url);
			getAppletContext().showDocument(url1);
		} catch(Exception e) {
			e.printStackTrace();
		}
		return true;
	}
	public boolean mouseExit(Event evt,int x,int y) {
		showCopyright=false;
		showStatus("                           ");
		return true;
	}	
	public boolean mouseMove(Event evt,int x,int y) {
		showCopyright=true;
		showStatus(url);
		return true;
	}	
	/**
	 * Wraps datanew as a new image and publishes it under the lock shared with paint.
	 */
	private void buildImage( )  {
		Image frame=createImage( new MemoryImageSource(width,height,datanew,0,width ) );
		synchronized(this) {
			photo=frame;
		}
	}
	/**
	 * Fills data with the loaded picture as packed ARGB ints, row by row.
	 */
	private void grabPixels() {
		PixelGrabber grabber=new PixelGrabber(photo,0,0,width,height,data,0,width);
		try {
			grabber.grabPixels();
		} catch( InterruptedException e2 ) {
		}
		
	}
	/**
	 * Channel readers take row y, then column x.
	 */
	public int red(int y,int x) {
		return (data[y*width+x] & 0x00ff0000) >> 16;
	}
	public int green(int y,int x) {
		return (data[y*width+x] & 0x0000ff00) >> 8;
	}
	public int blue(int y,int x) {
		return (data[y*width+x] & 0x000000ff);
	}				
	/**
	 * Values above 255 are capped; Color packs them with full alpha into datanew.
	 */
	public void setRGB(int y,int x,int r,int g, int b) {
		if(r>255) r=255;
		if(g>255) g=255;
		if(b>255) b=255;
		datanew[y*width+x]=(new Color(r,g,b)).getRGB();
	}
	public Dimension minimizeSize() {
		return new Dimension(width,height);
	}
	public Dimension minimumSize() { return minimizeSize(); }
	public Dimension preferredSize() {
		return new Dimension(width,height);
	}
	/**
	 * Polls every 50 ms, asking the tracker to start loading, until image 0 has finished.
	 */
	private void waitForImage() {
		while(!tracker.checkID(0,true)) {		
			try {Thread.sleep(50);}
			catch(Exception e){}
		}
	}
}
