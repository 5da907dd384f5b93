/*
 * Draws random coloured ovals into an off-screen image inside a bevelled black panel and copies
 * that image to the screen when the applet paints. init must run first, because it creates the
 * buffer and its graphics context, draws the frame and clears the panel. The thread started by
 * start then adds one oval every 250 ms and blanks the panel after 100 ovals.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;

public class JavaSaver extends Applet implements Runnable {

	Color c;
	Image buffered_image;
	  // Define the size of the canvas
	  int MAXX=240;
	  int MAXY=165;


	  MediaTracker tracker;
	  Thread mainThread;
	  int times;

	  // Define the monitor parameters
	  int MONITORL=5;
	  int MONITORT=5;
	  int MONITORW=230;
	  int MONITORH=155;

	  /**
	   * Shared by init, button, monitor and run; it stays null until init creates the buffer.
	   */
	  Graphics bg; // Off-screen graphics context

	     public void start()
	     {

	        if(mainThread == null)
		{
		}
		mainThread=new Thread(this);
		mainThread.start();

	     }


	     public void stop()
	     {
	        if(mainThread != null)
		{
			mainThread.stop();
			mainThread=null;
		}
	     }

	     public boolean mouseDown(Event evt, int x, int y)
	     {
	        getAppletContext().showStatus("Copyright (C) 1996 Northwind Labs.");
	        return true;
	     }


	     public void monitor()
	     {
		button(MONITORL,MONITORT,MONITORW,MONITORH,Color.black,Color.white,Color.gray,Color.black);
	     }

	     void pause(int time)
	     {
		try {
			Thread.sleep(time);
		} catch (InterruptedException e) {}
	     }

	     public String getAppletInfo()
	     {
	        return   "Name: JavaSaver\r\n" +
	                 "Author: Jane Doe\r\n" +
	                 "Version: 1\r\n" +
	                 "Copyright: 1996 Northwind Labs\r\n" +
	                 "WWW: www.northwind.example\r\n";
	     }


    public boolean mouseUp(Event evt, int x, int y)
    {
        getAppletContext().showStatus("More Applets at http://www.northwind.example/");
        return true;
     }
    public void run()
    {
    	while(true) {

		double x,y,ww,hh;
		// x lies in [0,226) and ww in [0,226-x), so x+ww stays below 226; with the offset of 6 the
		// oval ends left of pixel 232, inside the bevel lines at 233 and 234.
		x=Math.random() * (MONITORW-4);
		y=Math.random() * (MONITORH-4);
		ww=Math.random() * (MONITORW-4-x);
		hh=Math.random() * (MONITORH-4-y);

		// After 100 ovals, about 25 seconds, the panel is refilled black to clear it.
		if (times>=100) {
			monitor();
			times=0;
		}

		// Each channel is truncated to 0..254.
		double r=(Math.random() * 255);
		double g=(Math.random() * 255);
		double b=(Math.random() * 255);
		Color c=new Color((int)r,(int)g,(int)b);


		bg.setColor(c);
		bg.fillOval(MONITORL+(int)x+1,MONITORT+1+(int)y,(int)ww,(int)hh);

		times++;

		// repaint leads to update, which calls paint directly so the screen is not cleared first.
		repaint();
		pause(250);
	}
    }


       /**
        * Fills the rectangle, draws one-pixel top and left edges in top, an inner bottom and right
        * edge in bottom, and an outer bottom and right edge in bottom1.
        */
       public void button(int l,int t,int w,int h,Color inside,Color top,Color bottom,Color bottom1)
       {
		bg.setColor(inside);
		bg.fillRect(l,t,w,h);

		bg.setColor(top);
		bg.fillRect(l,t,w,1);
		bg.fillRect(l,t,1,h);

		bg.setColor(bottom);
		bg.fillRect(l+1,t+h-2,w-2,1);
		bg.fillRect(l+w-2,t+1,1,h-2);

		bg.setColor(bottom1);
		bg.fillRect(l,t+h-1,w-1,1);
		bg.fillRect(l+w-1,t,1,h);
       }



	public void init()
	{
	resize(MAXX,MAXY);


	// Initialize the whole stuff
	buffered_image = createImage(MAXX,MAXY);
	bg = buffered_image.getGraphics();
	bg.setColor(Color.white);
	bg.fillRect(0,0,MAXX,MAXY);



	c=new Color(0,50,200);

	button(0,0,MAXX,MAXY,Color.white,Color.gray,Color.gray,Color.black);

	monitor();

	}

	public void update(Graphics g)
	{
                paint(g);
	}

  public boolean handleEvent(Event evt)
  {
    // Closing the window frees the off-screen context and ends the whole JVM.
    if (evt.id == Event.WINDOW_DESTROY)
    {
      bg.dispose();
      System.exit(0);
    }
  return super.handleEvent(evt);
  }

	public void paint(Graphics g)
	{

	g.drawImage(buffered_image,0,0,null);

	}

}
