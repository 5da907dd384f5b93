/*
 * Runs an applet that loads one image and animates white snow falling over it. init loads the
 * image, copies its pixels and seeds a snow mask of the same size. A worker thread then loops: it
 * requests a repaint, sleeps, and calls program, which moves the flakes, spawns new ones along the
 * top row and publishes a rebuilt frame. The built frame is handed from the worker to paint
 * through the synchronized photo field, and mouse events toggle a text overlay and open a link.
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

public class nassnow extends Applet implements Runnable {
    Thread thread;
    String infile;
    Image photo, offscreen;
    Graphics offscreenGraphics;
    int width, height, delay = 100;
    MediaTracker tracker;
    int pixels[], newPixels[],  snow[];
    private int snowspeed = 10, snowlevel = 1;
    boolean loaded = false;
    boolean showCopyright = false;
    String url;

    public void init() {
        super.init();
        repaint();
        infile = getParameter("file");
        // A missing or non-numeric delay, snowspeed or snowlevel parameter makes new Integer throw
        // NumberFormatException here.
        delay  = new Integer(getParameter("delay")).intValue();
        url = getParameter("url");
	snowspeed = new Integer(getParameter("snowspeed")).intValue();
        snowlevel = new Integer(getParameter("snowlevel")).intValue();
        
        tracker = new MediaTracker(this);
        photo = getImage(getDocumentBase(), infile);
        tracker.addImage(photo, 0);
        // The image must be fully loaded before its size is read and its pixels are grabbed below.
        waitForImage();
        
        width = photo.getWidth(this);
        height = photo.getHeight(this);
        resize(width,height);
        
        pixels = new int[width * height];
        newPixels = new int[width * height];
        snow = new int[width * height];
        
        grabPixels();
        buildImage();
        offscreen = createImage(width, height);
        offscreenGraphics = offscreen.getGraphics();
      
        // scatter the initial flakes over a grid whose spacing shrinks with snowlevel
        for(int i = 0; i < height; i += 10/snowlevel)
	{
	   for(int j = 0; j < width; j += 10/snowlevel)
	   {
		if(Math.random() < snowlevel/(float)10)
		    snow[i*width + j] = 255;  
		else 
		    snow[i*width + j] = 0;  
	   }
	}
      }
    public void start() {
     	if(thread == null) {
            thread = new Thread (this);
            thread.start ();
            }
        }

    /**
     * Clearing thread lets a later start create a fresh worker.
     */
    public void stop() {
        if(thread!=null && thread.isAlive())
            thread.stop ();
        thread = null;
        }

    public void run() {
        // Priority 4 is one below the normal thread priority.
        Thread.currentThread().setPriority (4);
        while (true) {
            repaint();
            try {
                thread.sleep(delay);
                }
            catch (InterruptedException e) {
                }
            // The next frame is computed after the sleep, so each repaint shows the frame built on
            // the previous pass.
            program ();
            }
         }

    public void update(Graphics g) {
        // Calls paint directly, skipping the background clear, because paint covers the whole area
        // with the offscreen image.
        paint(g);
    }

    public void paint(Graphics g) {
        // The first paint only shows a loading message and sets the flag, so the snow frame
        // appears from the second paint on.
        if(loaded == false)
        {
            g.setColor (Color.white); 
            g.fillRect(0, 0, width-1, height-1);
            g.setColor (Color.blue);
            g.drawString("Loading...",1,40);
            loaded = true;
            return ;
        }
        if(offscreenGraphics == null)
            return;
        Image frame;
        synchronized(this)
        {
            frame = photo;
            // Taking the frame and nulling the field under the same lock that buildImage uses
            // means each built frame is drawn onto the offscreen image at most once.
            photo = null ;
        }
        if(frame!=null)
        {
            offscreenGraphics.drawImage(frame,0,0, this);
        }
        if (showCopyright == true)
        {
            offscreenGraphics.setFont(new Font("Helvetica", Font.BOLD, 12));
            String copyright = "Alex Sample";
            int x = (width-offscreenGraphics.getFontMetrics().stringWidth(copyright))/2;
            int y = (height+offscreenGraphics.getFontMetrics().getHeight())/2;
	    offscreenGraphics.setColor(Color.red);
            // Drawing in red at the four diagonal offsets and then in white at the centre gives
            // the text a red outline.
            offscreenGraphics.drawString(copyright, x-1, y-1);
            offscreenGraphics.drawString(copyright, x-1, y+1);
            offscreenGraphics.drawString(copyright, x+1, y-1);
            offscreenGraphics.drawString(copyright, x+1, y+1);
                
            offscreenGraphics.setColor(Color.white);
           offscreenGraphics.drawString(copyright, x, y);
           String copyright1 = "(C) 1999";
           x = (width-offscreenGraphics.getFontMetrics().stringWidth(copyright1))/2;
            y = y +(offscreenGraphics.getFontMetrics().getHeight()+1);

           offscreenGraphics.setColor(Color.red);
           offscreenGraphics.drawString(copyright1, x-1, y-1);
            offscreenGraphics.drawString(copyright1, x-1, y+1);
            offscreenGraphics.drawString(copyright1, x+1, y-1);
            offscreenGraphics.drawString(copyright1, x+1, y+1);

           offscreenGraphics.setColor(Color.white);
           offscreenGraphics.drawString(copyright1, x, y);
        }
        g.drawImage(offscreen, 0, 0, this);
    }


private void program()
{
   int row;
   int column;
   int red, green, blue;
   int index;

   // move every flake down by a random amount, bottom row first
   for(row = height-1; row >= 0; --row)
   {
       for(column = 0; column < width; ++column)
       {
           index = (row*width) + column;
           if(snow[index]>0)
           {
               // The offset is 0 to snowspeed-1 rows; with offset 0 the flake is cleared and set
               // again in the same cell, so it stays put.
               int offset = (int) ((Math.random()*snowspeed));
               snow[index] = 0;
               int index2 = row+offset;
               // Flakes pushed past the last row are dropped.
               if(index2<height)
               {
                    index2 = index2*width + column;
                    snow[index2] = 255;
               }
           }
       }
   }
   // spawn new flakes along the top row
   for(int j = 0; j < width; j += 10/snowlevel)
   {
	// Every grid column in the top row is overwritten, so a flake resting there is cleared when no
	// new one is spawned.
	if(Math.random() < snowlevel/(float)10)
	    snow[j] = 255;  
	else 
	    snow[j] = 0;  
   }  
   for(row = 0; row<height; ++row)
    for(column=0; column<width; ++column)
    {
       // Snow cells are painted white; all other cells take the colour of the original image.
       if(snow[(row*width) + column]>0)
       {
	    red = 255;
	    green = 255;
	    blue = 255;          
       }
       else
       {
	    red = red(row, column);
	    green = green(row, column);
	    blue = blue(row, column);          
        }

        setRGB(row, column, red, green, blue);
    }
    buildImage();
}

   public boolean mouseDown(Event evt, int x, int y) {
	try {
            // The url parameter is resolved against the document base; a bad address only prints a
            // stack trace.
            URL targetURL = new URL(getDocumentBase(), url);
             getAppletContext().showDocument(targetURL);
	}
          catch (Exception e) {
            e.printStackTrace();
          }
	  return true;
    }

   public boolean mouseExit(Event evt, int x, int y) {
        // Leaving the applet hides the overlay and sets a fixed status message.
        showCopyright = false;
        showStatus("NAS by Alex Sample (C) 1999");
        return true;
    }

   public boolean mouseMove(Event evt, int x, int y) {
        // Any mouse movement turns on the overlay for the next paint and shows the link target in
        // the status bar.
        showCopyright = true;
        showStatus(url);
        return true;
    }
    private void buildImage() {
        // Builds a new image from the current newPixels, scanning width pixels per row.
        Image frame = createImage(new MemoryImageSource(width, height, newPixels, 0, width));
        synchronized(this)
        {
            photo = frame;
        }
     }

    private void grabPixels()
     {
        PixelGrabber grabber = new PixelGrabber(photo, 0, 0, width, height, pixels, 0, width);
        try {
            // Copies the image's ARGB values into pixels; an interruption is ignored.
            grabber.grabPixels ();
            }
        catch(InterruptedException e)
            { } 
        }
    public int red(int row, int column)
    { return (pixels[(row * width) + column] & 0xff0000) >> 16; }

     public int green(int row, int column)
    { return (pixels[(row * width) + column] & 0xff00)>>8; }

      public int blue(int row, int column)
     { return pixels[(row * width) + column] & 0xff;     }

    
public void setRGB(int row, int column, int r, int g,int b)
{
	// Color.getRGB sets the alpha byte to 255, so every written pixel is opaque.
	Color col = new Color(r, g, b);
	int rgb = col.getRGB();
	newPixels[(row * width) + column] = rgb;
} 
public Dimension minimumSize() {
        return new Dimension (width,height);
    }
    public Dimension preferredSize() {
        return new Dimension (width,height);
    }

    private void waitForImage() {
        // checkID with true starts loading, then the loop polls every 20 ms until that ID reports
        // finished or failed.
        while(!tracker.checkID(0,true))
            try {Thread.sleep (20);}
            catch(Exception e) {}
        }
}
