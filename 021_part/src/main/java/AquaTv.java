/*
 * Animates fish swimming across the applet behind a TV-set frame picture. init builds the fish and
 * loads three fish pictures and the frame, waiting until they are loaded. A background thread then
 * requests a repaint about every 100 ms. Each paint redraws into an offscreen buffer, whose
 * Graphics is created in init and released in destroy, then copies that buffer to the screen.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;

public class AquaTv extends Applet
	implements Runnable {

    public String getAppletInfo() {
	return "Name: AquaTv\r\n" +
	       "Author: John Smith\r\n" +
	       "Copyright: 1996 Sample Studio\r\n" +
	       "WWW: www.sample-studio.example\r\n";
    }
    private Image buffered_image;
    private MediaTracker tracker;
    private Thread mainThread = null;
    private Graphics bg;
    private int MAX_X=240;
    private int MAX_Y=165;
    private Image rfish[];
    private Image tvset;
    public fishClass fish[];

    public void init() {
        fish = new fishClass[FISH_COUNT];
	for (int i = 0; i < FISH_COUNT; i++)
	  fish[i] = new fishClass();

	resize(MAX_X,MAX_Y);
	buffered_image=createImage(MAX_X,MAX_Y);
	bg=buffered_image.getGraphics();
	// Set only once, so every fillRect in paint clears the buffer to blue, erasing the fish drawn
	// in the previous frame.
	bg.setColor(Color.blue);
	tracker=new MediaTracker(this);
	tvset=getImage(getCodeBase(),"pictures/tvset.gif");
	tracker.addImage(tvset,0);
	rfish=new Image[3];
	for (int i=0;i<3;i++) {
	   rfish[i]=getImage(getCodeBase(),"pictures/rfish"+
	   i+".gif");
	   tracker.addImage(rfish[i],0);
	   }
	try {
	   // Blocks until every image in group 0 has loaded; an interrupt just ends the wait early.
	   tracker.waitForAll();
	   } 
	catch(InterruptedException e) {} 
     }

    public void destroy() {
	bg.dispose();
    }

    public void paint(Graphics g) {

      bg.fillRect(0,0,MAX_X,MAX_Y);
      for (int i = 0; i < FISH_COUNT; i++) {
	// number selects one of the three loaded pictures. Each fish is drawn before move, so a frame
	// shows the position from the previous move.
	bg.drawImage(rfish[fish[i].number],fish[i].x,fish[i].y,this);
	fish[i].move();
	}
      // Drawn after the fish so the frame covers them.
      bg.drawImage(tvset,0,0,this);
      g.drawImage(buffered_image,0,0,null);
      }


   public void start() {
	mainThread=new Thread(this);
	mainThread.start();
	}


   public void stop() {
       if (mainThread != null) {
	    	mainThread.stop();
	    	mainThread = null;
	    }
	}

   public void pause(int timeout) {
	try {
	    Thread.sleep(timeout);
	   }
	catch (InterruptedException e) {
	  }

    }

   public void run() {
	for(;;) {
	  repaint();
	  pause(100);
	  }
	}

   public boolean handleEvent(Event event) {
    if(event.id == Event.WINDOW_DESTROY)
	   System.exit(0);
    return super.handleEvent(event);
    }

public boolean mouseUp(Event ev, int x, int y) {
   getAppletContext().showStatus("More Applets at http://www.sample-studio.example/");
   return true;
   }

public boolean mouseDown(Event ev, int x, int y) {
   getAppletContext().showStatus("Copyright (C) 1996 Sample Studio.");
   return true;
   }

   /**
    * Skips the default clear-then-paint, so the screen is only overwritten by the finished buffer.
    */
   public void update(Graphics g) {paint(g);}

   public static int FISH_COUNT = 13;
}
