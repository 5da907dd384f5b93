/*
 * Animates three balloon pictures rising over a black field, drawing every frame into an offscreen
 * image that paint copies to the screen. init must run first: it creates the buffer and its
 * Graphics, loads the picture and seeds random balloons. start then launches a thread whose run
 * loop clears, draws, moves and respawns balloons about every 100 ms and requests a repaint.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;

public class BalloonSaver extends Applet implements Runnable{

private static final int MAXX=240;
private static final int MAXY=165;
private static final int MAXBALLOONS=3;

// three ints per balloon: x, y, rising speed
private int [] balloons;
private Image balloon;
private Image buffered_image;
/**
 * Offscreen Graphics shared by init, the drawing thread and destroy.
 */
Graphics bg;
private MediaTracker tracker;
private Thread mainThread;


public void start() {
    if (mainThread == null) {
        mainThread = new Thread(this);
        mainThread.start();
    }
    }
   public void stop() {
   if (mainThread != null) {
      mainThread.stop();
      mainThread = null;
   }
   }

   
   
   public boolean mouseDown(Event evt, int x, int y) {
        getAppletContext().showStatus("Copyright (C) 1996 Brightfield Labs.");
      return true;
   }

   
 public void pause(int time) {
      try {Thread.sleep(time);}
      catch (InterruptedException e) {}
   }

   public String getAppletInfo() {
      return ("Name: Fly Away with the Balloon Saver\r\n"
             +"Author: Jane Doe\r\n"
             + "Copyright: 1996 Brightfield Labs Co.\r\n"
             + "WWW: www.brightfield.example\r\n");
   }
     
        public boolean mouseUp(Event evt, int x, int y) {
        getAppletContext().showStatus("More Applets at http://www.brightfield.example/");
        return true;
    }


  public void run() {
    while (true) {
      try {
         while (true) {
        bg.setColor(Color.black);
        bg.fillRect(0,0,MAXX,MAXY);

         for(int i=0;i<MAXBALLOONS;i++) {
                  bg.drawImage(balloon,balloons[i*3],balloons[i*3+1],this);
             // Moving up means subtracting the speed from y, so a speed of 4 takes y from 100 to
             // 96 in one frame.
             balloons[i*3+1]-=balloons[i*3+2];
                     // balloon left the top: respawn it below the bottom edge
                     if(balloons[i*3+1]<=-36) {
                       // The new x is between 0 and 219.
                       double tempx=Math.random() * (MAXX-20);
                       // The cast truncates, so speeds are whole numbers from 2 to 6.
                       double temps=2.0 + (Math.random()*5.0);
                       balloons[i*3]=(int)tempx;
                       // y becomes 170, just below the 165-pixel bottom edge, so the balloon rises
                       // back into view.
                       balloons[i*3+1]=MAXY+5;
                       balloons[i*3+2]=(int) temps;
                       }
          }
          repaint();
          Thread.sleep(100);
         }
         }
         catch(InterruptedException e) {
           // An interrupt calls stop, which clears mainThread so a later start can create a new
           // thread.
           stop();
           }
    }
       }

  public void destroy() {
  bg.dispose();
   }

public void init () {
 resize(MAXX,MAXY);

  buffered_image=createImage(MAXX,MAXY);
bg=buffered_image.getGraphics();

setBackground(Color.black);

bg.setColor(Color.black);
bg.fillRect(0,0,MAXX,MAXY);
tracker=new MediaTracker(this);
balloon=getImage(getCodeBase(), "pictures/balloon.gif");
tracker.addImage(balloon,0);
   balloons = new int[3*MAXBALLOONS];
   double tempx,tempy,temps;
   for(int i=0;i<MAXBALLOONS;i++) {
      tempx=Math.random()*(MAXX-20);
      // Starting y falls between 80 and 139, in the lower part of the field.
      tempy=80.0 + (Math.random()*60.0);
      temps=2.0 + (Math.random()*5.0);
      balloons[i*3]= (int) tempx;
      balloons[i*3+1]=(int) tempy;
      balloons[i*3+2]=(int) temps;
      }
      // Blocks until the picture has loaded, so the first frames are not drawn with an empty
      // image.
      try {tracker.waitForAll();} catch (InterruptedException e) {}
}


/**
 * Skips the default clear because the buffer covers the whole area anyway, which avoids flicker.
 */
public void update(Graphics g) {
paint(g);
}


public void paint(Graphics g) {
        g.drawImage (buffered_image,0,0,null);
}

public boolean handleEvent(Event evt) {
        switch (evt.id) {
        case Event.WINDOW_DESTROY:
            System.exit(0);
        }
        return super.handleEvent(evt);

  }

}
