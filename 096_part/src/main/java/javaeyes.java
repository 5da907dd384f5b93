/*
 * Draws two outlined eyes whose pupils follow the mouse pointer, turn blue when clicked and close
 * when the pointer leaves the applet. Mouse handlers only change shared fields and call repaint,
 * and paint draws from those fields. The background is cleared only when painted is false, and
 * update calls paint directly so nothing else clears it. The thread from start only sleeps in a
 * loop.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Event;
import java.awt.Graphics;

public class javaeyes extends Applet
   implements Runnable
{
   Thread runner;
   /**
    * Each eye is a 20-pixel circle whose top-left corner is given here. Pupil positions stay -1
    * until the first mouse move.
    */
   int lX=40, lY=40, rX=70, rY=40, lEyeX=-1, rEyeX=-1, lEyeY=-1, rEyeY=-1;
   boolean rPoked = false, lPoked = false, sleeping = false, painted = false;

   public void start()
   {
      if (runner == null)
      {
         runner = new Thread(this);
         runner.start();
      }
   }
   
   public void stop()
   {
      if (runner != null)
      {
         runner.stop();
         runner = null;
      }
   }
   
   public void run()
   {
      while (true)
      {
         try
         {
            Thread.sleep(1000);
         }
         catch (InterruptedException e)
         {
         }
      }
   }
   
   public void paint (Graphics g)
   {
         if (!painted)
         {
            g.setColor(Color.white);
            g.fillRect(0, 0, size().width, size().height);
            painted = true;
         }
         
         if ((lPoked)&&(!sleeping))
            g.setColor(Color.blue);
         else
            g.setColor(Color.white);
         // The fill is inset by one pixel so the black outline drawn afterwards stays visible.
         g.fillOval(lX + 1, lY + 1, 19, 19);
         if ((rPoked)&&(!sleeping))
            g.setColor(Color.blue);
         else
            g.setColor(Color.white);
         g.fillOval(rX + 1, rY + 1, 19, 19);
         g.setColor(Color.black);
         g.drawOval(lX, lY, 20, 20);
         g.drawOval(rX, rY, 20, 20);
         // A negative lEyeX means the mouse has not moved yet, so closed eyes are drawn instead of
         // pupils.
         if ((!sleeping)&&(lEyeX >= 0))
         {
            g.fillOval(lEyeX, lEyeY, 6, 6);
            g.fillOval(rEyeX, rEyeY, 6, 6);
         }
         else
         {
            // closed eyes
            g.drawArc(rX, rY + 4, 20, 10, 0, -180);
            g.drawArc(lX, lY + 4, 20, 10, 0, -180);
         }
   }

   public void update(Graphics g)
   {
      paint(g);
   }

   public boolean mouseDown(Event ev, int x, int y)
   {
	// The eye centre is the corner plus 10, and a click within 8 pixels of it counts as a poke.
	// For example, a click at (52,47) gives an offset of (2,-3) and a distance of about 3.6, which
	// pokes the left eye.
	float dx = x - lX - 10, dy = y - lY - 10;
	if ((float)Math.sqrt(dx * dx + dy * dy) < 8.0f)
      {
         lPoked = true;
	   repaint();
      }
	dx = x - rX - 10; dy = y - rY - 10;
	if ((float)Math.sqrt(dx * dx + dy * dy) < 8.0f)
      {
         rPoked = true;
   	   repaint();
      }
      return false;
   }
   
   public boolean mouseMove(Event ev, int x, int y)
   {
	   // pupils follow the pointer, kept within 7 pixels of each eye's centre
	   float dx = x - lX - 10, dy = y - lY - 10;
	   float dist = (float)Math.sqrt(dx * dx + dy * dy);
	   if (dist > 7.0f)
         {
            // Offsets are scaled down to length 7. A pointer at (80,50) gives a left-eye offset of
            // (30,0), scaled to (7,0), so the pupil corner is at x = 40+7+10-2 = 55.
            dx *= 7.0f/dist; dy *= 7.0f/dist;
         }
	   int nEyeX = (int)(lX + dx + 10 - 2), nEyeY = (int)(lY + dy + 10 - 2);
	   dx = x - rX - 10; dy = y - rY - 10;
	   dist = (float)Math.sqrt(dx * dx + dy * dy);
	   if (dist > 7)
         {
            dx *= 7.0f/dist; dy *= 7.0f/dist;
         }
	   int nEye2X = (int)(rX + dx + 10 - 2), nEye2Y = (int)(rY + dy + 10 - 2);
      
         // Repaint happens only when some pupil moves by a whole pixel.
         if ((nEye2X != rEyeX)||(nEye2Y != rEyeY)
            ||(nEyeX != lEyeX)||(nEyeY != lEyeY))
         {
   	      rEyeX = nEye2X; rEyeY = nEye2Y;
            lEyeX = nEyeX; lEyeY = nEyeY;
   	      repaint();
         }
      return false;
   }

   public boolean mouseEnter(Event ev, int x, int y)
   {
      sleeping = false;
      // Clearing painted makes the next paint wipe the whole applet white.
      painted = false;
      repaint();
      return false;
   }

   public boolean mouseExit(Event ev, int x, int y)
   {
      sleeping = true;
      // Poke colours are never shown while sleeping, so clearing the poke flags after this call
      // changes nothing on screen.
      repaint();
      lPoked = false;
      rPoked = false;
      return false;
   }
}
