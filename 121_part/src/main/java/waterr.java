/*
 * Animates circular ripples over one image named by the IMAGE parameter. init reads and clamps the
 * parameters. start launches a thread whose run method loads the image, copies its pixels into
 * sourcePixels and builds quarter-circle sine and cosine tables. For each frame, drawWater resets
 * targetPixels from sourcePixels, then rippleMul and rippleDiv overwrite rings of pixels with
 * pixels taken from a stretched or squeezed radius, mirrored into four quadrants. The result is
 * wrapped as an image, drawn into an off-screen buffer and copied to the screen; no frames are
 * rendered while the frame opened by a mouse click is showing.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Label;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;

public class waterr extends Applet implements Runnable,java.awt.image.ImageObserver
{
	/**
	 * Always returns true, which under the ImageObserver contract means updates for the image are
	 * still wanted.
	 */
	public boolean imageUpdate(Image img, int flags, int x, int y, int w, int h)
	{
		return true;
	}

	// component creation
	Lware frame;
	Thread thread;
	private Graphics screenGraphics;
	private Graphics bufferGraphics;
	private Image bufferImage;
	private Image sourceImage;
	private Image waterImage;
	private boolean ready;
	private boolean loaded;
	private int width=380;
	private int height=106;
	private int imageWidth;
	private int imageHeight;
	private int steps;
	private double angleStep;
	int[] sourcePixels;
	int[] targetPixels;
	private int maxValue=128;
	/**
	 * Read by applyMap as one source index per target pixel.
	 */
	private int[] indexMap;
	private float numWaves=2;
	int speed=3;
	private int offset;
	private int centerX;
	private int centerY;
	private int maxRadius;
	private float[] sinTable;
	private float[] cosTable;
	MediaTracker tracker;

// parameters
	int priority;
	int memDelay;
	String imageName;
    int factor;
    int size;
  
	public void start()
	{
		if ( thread==null )
		{
			thread=new Thread(this);
			thread.setPriority(priority);
			thread.start();
		}
	}

	public void stop()
	{
		if(thread!=null)
		{
			thread.stop();
			thread=null;
		}
	}

	public boolean imageLoaded()
	{
		// Passing true makes the tracker start loading image 1 if it has not yet started; image
		// sizes are cached only once the COMPLETE bit is set.
		if((tracker.statusID(1,true)&MediaTracker.COMPLETE)!=0)
		{
			imageHeight=sourceImage.getHeight(null);
			imageWidth=sourceImage.getWidth(null);
			return true;
		}
		return false;
	}

	public final boolean mouseDown(Event e,int x,int y)
	{
		frame.show();
		frame.toFront();
		frame.requestFocus();
		return true;
	}

	public void grabPixels(int x,int y,int w,int h,Image image)
	{
		// Pixels arrive in default ARGB form with a row stride of w, so pixel (x, y) is at x +
		// y*w; on interruption or abort the array may be only partly filled.
		sourcePixels=new int[w*h];
		PixelGrabber px_grabber=new PixelGrabber(image,x,y,w,h,sourcePixels,0,w);
		(image.getSource()).addConsumer(px_grabber);

		try
		{
			px_grabber.grabPixels();
		}
		catch(InterruptedException e){ return; }
		if((px_grabber.status()&ImageObserver.ABORT)!=0){ return; }
	}

	public void drawBuffer(Graphics g)
	{
		// Draws nothing until run has created bufferImage and set ready, so paint calls made
		// before that are harmless.
		if(ready){ g.drawImage(bufferImage,0,0,null); }
	}

	public int drawWater()
	{
		int n=0;
		int hs=size;
		// With the default factor 4, stap is 2.5; with NUM 3 the loop body runs once (i = 3, then
		// -2), giving a multiply ring at offset and a divide ring at offset - 2*size with divisor
		// 0.5.
		float stap=10.0f/factor;

		// Each frame starts from the untouched source, so ripples never accumulate across frames.
		System.arraycopy(sourcePixels,0,targetPixels,0,imageWidth*imageHeight);
		n=0;

		for(double i=numWaves;i>=1;i-=(2*stap))
		{
			rippleMul(offset-(n*hs),hs,i);
			rippleDiv(offset-(n*hs+2*hs),hs,i-stap);
			n=n+4;
		}
		return n-4;
	}

	// Copies a ring displaced by multiplication into all four quadrants
	public void rippleMul(int rx, int radius, double mdelta)
	{
		int ax, ay, bx, by, centers, centers1, centers2, centers3, centers4;
		// For each radius ix = rx + dx across the ring, the pixel at ix takes the source pixel at
		// rmx; for rx 10, dx 2 and mdelta 3, radius 12 shows radius 16.
		for (int dx = -radius; dx < radius + 1; dx++)
		{
		int ix = rx + dx;
		int rmx = (int)(rx + dx * mdelta);
		// The tables cover angles from 0 up to just under a right angle, so each pass fills one
		// quadrant and the four writes mirror it.
		for (int ang = 0; ang < maxRadius; ang++)
		{
			ix = rx + dx;
			ax = (int)(cosTable[ang] * ix);
			ay = (int)(sinTable[ang] * ix);
			bx = (int)(cosTable[ang] * rmx);
			by = (int)(sinTable[ang] * rmx);
			// Both the sampled and the written points must lie inside the quadrant, which keeps
			// every index below imageWidth*imageHeight.
			if ((bx < centerX) && (by < centerY) && (bx > -1) && (by > -1))
			if ((ax < centerX) && (ay < centerY) && (ax > -1) && (ay > -1))
			{
			centers = centerX + bx;
			centers1 = -bx + centerX;
			centers2 = (by + centerY) * imageWidth;
			centers3 = (-by + centerY) * imageWidth;
			centers4 = centerX + ax;
			ax = -ax + centerX;
			by = (-ay + centerY) * imageWidth;
			ay = (ay + centerY) * imageWidth;
			targetPixels[centers4 + ay] = sourcePixels[centers + centers2];
			targetPixels[ax + ay] = sourcePixels[centers1 + centers2];
			targetPixels[ax + by] = sourcePixels[centers1 + centers3];
			targetPixels[centers4 + by] = sourcePixels[centers + centers3];
			}
		}
		}
	}

	public String getAppletInfo(){ return ""; }

	public void makeWaterImage()
	{
		MemoryImageSource source=new MemoryImageSource(imageWidth,imageHeight,targetPixels,0,imageWidth);
		waterImage=createImage(source);
	}

    public void run()
	{
		int n=0;
		Toolkit toolkit=getToolkit();

		repaint();
		screenGraphics = getGraphics();
		screenGraphics.setColor(Color.white);
		bufferImage=createImage(width,height);
		bufferGraphics=bufferImage.getGraphics();
		ready=true;
		drawLoading(bufferGraphics,"Loading Image......");
		sourceImage=getImage(getDocumentBase(),imageName);
		tracker.addImage(sourceImage,1);
		while(!imageLoaded())
		{
			if(tracker.isErrorID(1)){ return; }
			bufferGraphics.drawImage(sourceImage,0,0,null);
			drawBuffer(screenGraphics);
		}
		grabPixels(0,0,imageWidth,imageHeight,sourceImage);
		targetPixels=new int[ imageWidth*imageHeight ];
		centerX= imageWidth/2;
		centerY= imageHeight/2;
		
        // The radius reaches the image corner; for 380x106, centerX 190 and centerY 53 give
        // sqrt(38909), truncated to 197, so the tables hold 197 angles spaced by pi/394.
        maxRadius=(int) Math.sqrt((double) ( centerX*centerX+centerY*centerY ));
        sinTable=new float[maxRadius];
		cosTable=new float[maxRadius];
		
		angleStep=Math.PI/(maxRadius*2);
		
		for(int i=0;i<maxRadius;i++)
        {
            cosTable[i]=(float) Math.cos(i*angleStep);
		    sinTable[i]=(float) Math.sin(i*angleStep);
        }
        
        // Asks for a collection once, after the setup allocations.
        System.gc();

		while (thread!=null)
        {
          
            if(frame.isShowing()==false)
            {
			
                steps=drawWater();
                offset=offset+speed;
                
                // Rings move outward by speed pixels per frame and restart from the center after
                // passing centerX + centerY.
                if(offset>centerX+centerY) offset=0;
            
                makeWaterImage();
                bufferGraphics.drawImage(waterImage,0,0,null);
                // Releases the per-frame image's resources, since a new one is built every frame.
                waterImage.flush();
                
                n++;
                // With memDelay 0, n is already 1 when first compared, so no collection happens
                // inside the loop.
                if(n==memDelay)
                {
                    System.gc();
                    n=0;
                }
                drawBuffer(screenGraphics);
                toolkit.sync();
            }
            // The yield lets the spin see the frame hidden again; without it the loop never resumes.
            else Thread.yield();
        } 
    }


	public void drawLoading(Graphics g,String caption)
	{
		// Clears a fixed 600x600 area regardless of the applet size.
		g.clearRect(0,0,600,600);
		g.drawString(caption,10,20);
	}

	public void applyMap()
	{
        for(int i=0;i<imageWidth*imageHeight;i++)
        targetPixels[i]=sourcePixels[indexMap[i]];
	}
	
	/**
	 * Halves each color channel of the right half of targetPixels and forces alpha to opaque; for
	 * example 0x80FF40 becomes 0x407F20.
	 */
	public void darken()
	{
		int p;
		for(int i=centerX;i<imageWidth;i++)
        for(int j=0;j<imageHeight;j++)
        {
            p=targetPixels[i+j*imageWidth];
            targetPixels[i+j*imageWidth]=0xff000000+(((p&0xff0000)>>1)&0xff0000)+(((p&0x00ff00)>>1)&0xff00)+(((p&0x0000ff)>>1)&0xff);
        }
    }

	// Copies a ring displaced by division into all four quadrants
	public void rippleDiv(int rx, int radius, double hg)
	{
		int ax, ay, bx, by, centers, centers1, centers2, centers3, centers4;
		for (int dx = -radius; dx < radius + 1; dx++)
		{
			int ix = rx + dx;
			// Dividing by hg of 0.5 doubles dx, so with rx 10 and dx 2 the pixel at radius 12
			// shows radius 14.
			int rmx = (int)(rx + dx / hg);
			for (int ang = 0; ang < maxRadius; ang++)
			{
				ax = (int)(cosTable[ang] * ix);
				ay = (int)(sinTable[ang] * ix);
				bx = (int)(cosTable[ang] * rmx);
				by = (int)(sinTable[ang] * rmx);
				if ((bx < centerX) && (by < centerY) && (bx > -1) && (by > -1))
				if ((ax < centerX) && (ay < centerY) && (ax > -1) && (ay > -1))
				{
					centers = centerX + bx;
					centers1 = -bx + centerX;
					centers2 = (by + centerY) * imageWidth;
					centers3 = (-by + centerY) * imageWidth;
					centers4 = centerX + ax;
					ax = -ax + centerX;
					by = (-ay + centerY) * imageWidth;
					ay = (ay + centerY) * imageWidth;
					targetPixels[centers4 + ay] = sourcePixels[centers + centers2];
					targetPixels[ax + ay] = sourcePixels[centers1 + centers2];
					targetPixels[ax + by] = sourcePixels[centers1 + centers3];
					targetPixels[centers4 + by] = sourcePixels[centers + centers3];
				}
			}
		}
	}

	public void destroy(){ }

	public void init()
    {
		// The applet's actual size replaces the 380x106 field defaults before the buffer is
		// created in run.
		width=size().width;
		height=size().height;
		setBackground(Color.black);
		tracker=new MediaTracker(this);
		memDelay=parseIntParam(getParameter("MEMDELAY"),1000);
		priority=parseIntParam(getParameter("PRIORITY"),3);
		numWaves=parseIntParam(getParameter("NUM"),3);
		size=parseIntParam(getParameter("SIZE"),3);
		speed=parseIntParam(getParameter("SPEED"),3);
		factor=parseIntParam(getParameter("FACTOR"),4);

		if((imageName=getParameter("IMAGE"))==null){ imageName=""; }
		if(memDelay<0){ memDelay=0; }
		// Priorities are kept within 1 to 10, the range Thread accepts.
		if(priority>10){ priority=10; }
		else if(priority<1){ priority=1; }
		Label caption=new Label("Applet by Piet Jansen.");
		frame=new Lware(getAppletContext(),caption);
		frame.setTitle("Applet by Piet Jansen");
		frame.hide();
	}

	public int parseIntParam(String par,int def)
	{
		int result;
		// Null, empty or unparsable text all give the default; for example "abc" yields def.
		if(par==null){ return def; }
		if(par.length()<1){ return def; }
		try { result=Integer.parseInt(par); }
		catch(Exception e){ result=def; }
		return result;
	}

	public void paint(Graphics g){ drawBuffer(g); }


}
