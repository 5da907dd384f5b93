/*
 * Loads the image named by the "file" parameter, copies its pixels into an int array, and redraws
 * them over and over as a grid of square blocks that look lifted off the surface by changing
 * amounts. init reads the parameters, waits for the image, grabs its pixels and gives each block a
 * random starting height. A background thread then alternates repaint and program. program
 * rebuilds newPixels from the unchanged pixels array on every step and turns the result into a new
 * photo image. paint draws each new photo into an offscreen buffer once and copies that buffer to
 * the screen, while mouse handlers toggle the overlay text and status line, and a click opens the
 * "url" parameter.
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

//==============================
// aipraise: an applet that makes a raised surface from an image.
//------------------------------

public class aipraise extends Applet implements Runnable
//------------------------------
{
    Thread thread;
    
    String fileName;
    /**
     * Holds the loaded image first and then each rebuilt frame; paint sets it to null after
     * drawing it, so a non-null value means a frame not yet drawn into the buffer.
     */
    Image photo;
    Image offscreenImage;
    Graphics offscreenGraphics;
    int width;
    int height;
    MediaTracker tracker;
    int delay = 50;
    /**
     * False only until the first paint, which shows the loading message instead of the buffer.
     */
    boolean loaded = false;
    boolean showCopyright = false;
    String url;
    
    int maxRaise = 10;
    int sideLength = 20;
    int xSize, ySize, total;
    /**
     * Current height of each block; index a maps to block column a%xSize and block row a/xSize.
     */
    int []blockRaise;
    
    /**
     * Both arrays are row-major with width entries per row; pixels keeps the original image, while
     * newPixels is the frame being built.
     */
    int []pixels;
    int []newPixels;
    
    //--------------------------

    public void init() 
    //------------------------------
    {
        super.init();
        repaint();
        
        // Get Param's
        fileName = getParameter("file");
	    // new Integer throws NumberFormatException when a parameter is missing or not a number, so
	    // delay, blocksize and maxraise must all be supplied.
	    delay = (new Integer(getParameter("delay"))).intValue();
        url = getParameter("url");
	        
	    sideLength = (new Integer(getParameter("blocksize"))).intValue();
	    maxRaise = (new Integer(getParameter("maxraise"))).intValue();

        tracker = new MediaTracker(this);
        photo = getImage(getDocumentBase(),fileName);

        tracker.addImage(photo,0);
        
        // Width and height are only usable once loading is done, so this blocks until tracker ID 0
        // finishes.
        waitForImage();
        
        width = photo.getWidth(this);
        height = photo.getHeight(this);
        resize(width,height);
        
        // Allocate new and old pixel arrays
        pixels = new int[height*width];
        newPixels = new int[height*width];
        
        // copy pixels
        grabPixels();  
        
        buildImage();
               
        offscreenImage = this.createImage(width,height);
        offscreenGraphics = offscreenImage.getGraphics();
        
        // Initialize block raise structure
        xSize = width/sideLength;
        // Integer division drops partial blocks: a width of 205 with sideLength 20 gives xSize 10,
        // leaving a 5-pixel strip that is never raised.
        ySize = height/sideLength;
        total = (xSize)*(ySize);
        // Starting heights fall between 0 and maxRaise-1 because the random value is truncated.
        blockRaise = new int[total+1];
        for (int a=0; a<(total+1); a++)
            blockRaise[a] = (int) (Math.random()*maxRaise);

    }
    //------------------------------
    public void start() 
    {
    	if( thread == null )
		{ 	
			thread = new Thread( this );
			thread.start();
		}

    }
    //------------------------------
    public void stop() 
    {
        if ((thread != null) && (thread.isAlive()))
            thread.stop();
        thread = null;
    }
   //------------------------------
    public void run() 
	{
        Thread.currentThread().setPriority( Thread.NORM_PRIORITY -1 );
        
		while( true )
		{
			repaint();
			
			try	{ Thread.sleep( delay ); }
			catch( InterruptedException e ) {	//do nothing
					}

			// Each frame is built after the sleep, so frames come roughly every delay milliseconds
			// plus build time.
			program();

		}
	}

    
    //--------------------------

    public void update(Graphics g)
    //----------------------------
    {
        paint(g);
    }

   //-------------------------

    public void paint( Graphics g ) 
    //------------------------------
    {
        if( ! loaded ) 
        {       
            g.setColor(Color.white);
            g.fillRect(0,0,width-1,height-1);
            g.setColor(Color.blue);
            g.drawString("Loading...",1,40);
            
            loaded = true; 

        }
        else if (offscreenGraphics != null)
        {
            // Drawing each new photo only once leaves the buffer unchanged across repaints until
            // program supplies the next frame.
            if (photo != null)
            {
                offscreenGraphics.drawImage( photo, 0, 0, this );
                photo = null;
            }
        
            if (showCopyright)
            {
                offscreenGraphics.setFont(new Font("Helvetica", Font.BOLD, 12));
                // Centers the text; drawing it four times offset by one pixel in dark blue and
                // then once in cyan on top gives it an outline.
                int i = (width - offscreenGraphics.getFontMetrics().stringWidth("           ")) / 2;
                int j = (height + offscreenGraphics.getFontMetrics().getHeight()) / 2;
                offscreenGraphics.setColor(new Color(0, 0, 200));
                offscreenGraphics.drawString("           ", i - 1, j - 1);
                offscreenGraphics.drawString("           ", i - 1, j + 1);
                offscreenGraphics.drawString("           ", i + 1, j - 1);
                offscreenGraphics.drawString("           ", i + 1, j + 1);
                offscreenGraphics.setColor(new Color(0, 240, 240));
                offscreenGraphics.drawString("           ", i, j);
                i = (width - offscreenGraphics.getFontMetrics().stringWidth("        ")) / 2;
		j += offscreenGraphics.getFontMetrics().getHeight()+1;
                offscreenGraphics.setColor(new Color(0, 0, 200));
                offscreenGraphics.drawString("        ", i - 1, j - 1);
                offscreenGraphics.drawString("        ", i - 1, j + 1);
                offscreenGraphics.drawString("        ", i + 1, j - 1);
                offscreenGraphics.drawString("        ", i + 1, j + 1);
                offscreenGraphics.setColor(new Color(0, 240, 240));
                offscreenGraphics.drawString("        ", i, j);
            }
            
            g.drawImage(offscreenImage,0,0,this);
        }
        
    }
    
     //-------------------------

    private void program()
    //--------------------
    {
        int x;
        int y;
        int raise;
        

        // Initialize new pixels with old values
        for (int col=0;col<height;col++)
            for (int row=0;row<width;row++)
                newPixels[col*width+row] = pixels[col*width+row];

        // For Each Block of pixels     
        for (int a=total; a>-1; a--)
        {
            // Choose if we raise this block
            int rn = (int) (Math.random()*100);
            // Blocks are skipped only when maxRaise is zero or below, in which case about half of
            // them stay flat each frame.
            if ((rn<=50) && (maxRaise<=0))
                continue;
            
            // Example: with xSize 10 and sideLength 20, a=23 gives x=60 and y=40.
            x = (a%xSize)*sideLength;
            y = (a/xSize)*sideLength;
            
            // With maxRaise zero, blocks keep no height between frames and get a fresh random
            // raise from 1 to 10.
            if (maxRaise == 0)
                raise = (int) (1+(Math.random()*10));
            else
            {
                // Random walk: rn 61 to 99 raises the height, 0 to 39 lowers it, and 40 to 60
                // leaves it unchanged, before the value is clamped to 0 through maxRaise.
                if (rn > 60)
                    blockRaise[a]++;
                else if (rn < 40)
                    blockRaise[a]--;
                    
                if (blockRaise[a] < 0)
                    blockRaise[a] = 0;
                else if (blockRaise[a] > maxRaise)
                    blockRaise[a] = maxRaise;
                
                raise = blockRaise[a];
            }
            
            // Draw the raised block
            if (raise > 0)
            {
                // Draw top side
                for (int col = 0; col < raise; col++)
                    for (int row = 0; row < sideLength; row++)
                        if (((x+row+col) < width) && ((y+col) < height))
                            setRGB(y+col, x+row+col, 220,220,220);
                
                // Draw left side
                for (int col = 0; col < raise; col++)
                    for (int row = 0; row < sideLength; row++)
                        if (((x+col) < width) && ((y+row+col) < height))
                            setRGB(y+row+col, x+col, 170,170,170);
                
                // Copies the block's own pixels shifted by raise down and right, so it sits over
                // the grey faces drawn above; a pixel is skipped if its source or target falls
                // outside the image.
                for (int col = 0; col < sideLength; col++)
                    for (int row = 0; row < sideLength; row++)
                        if (((x+row) < width) && ((y+col) < height) && 
                            ((y+raise+col) < height) && ((x+raise+row) < width))
                        {
                            // Draw the block's last row and column in a solid color
                            if ((row == (sideLength-1)) || (col == (sideLength-1)))
                                setRGB(y+col+raise, x+row+raise,120,120,120); 
                            else
                                // Copy pixel to new position on the block
                                newPixels[(y+col+raise)*width+(x+row+raise)] =
                                    pixels[(y+col)*width+(x+row)];
                        }
            }
        }
        
        // Blocks were handled from the highest index down, so upper-left blocks are drawn last and
        // overwrite neighbours they overlap.
        buildImage();
    
      
    }

    public boolean mouseDown(Event evt, int x, int y) {
        try {
            // A relative url resolves against the page's address; any failure is only printed.
            URL tmpURL = new URL(getDocumentBase(), url);
            getAppletContext().showDocument(tmpURL);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return true;
    }

    public boolean mouseExit(Event evt, int i, int j) {
        showCopyright = false;
        showStatus("                           ");
        return true;
    }

    public boolean mouseMove(Event evt, int i, int j) {
        showCopyright = true;
        showStatus(url);
        return true;
    }

    private void buildImage() {
        // The clone freezes this frame, so program's later writes to newPixels cannot change the
        // image already built.
        photo=this.createImage(new MemoryImageSource(width,height,newPixels.clone(),0,width));  
    }
    
    private void grabPixels() {
        // Fills pixels with default-model ARGB values, one scanline of width entries per row.
        PixelGrabber pg=new PixelGrabber(photo,0,0,width,height,pixels,0,width);
        try {pg.grabPixels();}
        catch (InterruptedException e){}
    }
    
    public int red(int row,int column) {
        // Bits 16 to 23 of the packed ARGB value hold red.
        return (pixels[row*width+column]&0x00FF0000)>>16;
    }
    public int green(int row,int column) {
        return (pixels[row*width+column]&0x0000FF00)>>8;
    }
    public int blue(int row,int column) {
        return pixels[row*width+column]&0x000000FF;
    }
    
    public void setRGB(int row,int column,int r,int g,int b) {
        // Color.getRGB sets alpha to 255, so every painted face pixel is opaque.
        newPixels[row*width+column]=new Color(r,g,b).getRGB();
    }
    
    
    
    public Dimension minimizeSize() {return new Dimension(width,height);}
    public Dimension minimumSize() {return minimizeSize();}
    public Dimension preferredSize() {return new Dimension(width,height);}
    
    private void waitForImage() {
        // Passing true starts loading if it has not begun; the loop then polls every 20
        // milliseconds.
        while (!tracker.checkID(0, true)) 
        {
            try {Thread.sleep(20);} 
            catch (Exception ex) { }
        }

    }


}

//------------------------------
