/*
 * Applet that animates a WispList with a double buffer: init builds an off-screen image and the
 * list, start launches the animation thread and fits the list's limits to the applet area, run
 * ticks the list and asks for a repaint about every 50 ms, and clicks add wisps at the pointer.
 * The animation thread and the AWT thread both reach the list, so each access is synchronized on
 * it.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;

public class gfx extends Applet implements Runnable
   {
   Thread m_thread;
   Image  m_img;
   Graphics m_gfx;
   WispList m_wlWisps;

   public void start ()
      {
      if (m_thread == null)
         {
         m_thread = new Thread (this);
         m_thread.start ();
         }

      // set graphical boundaries
      m_wlWisps.m_iXLoLimit = 0;
      m_wlWisps.m_iYLoLimit = 0;
      m_wlWisps.m_iXHiLimit = size ().width;
      m_wlWisps.m_iYHiLimit = size ().height;
      // Z spans plus and minus the mean of width and height, the same mean Wisp.paint scales its
      // radius by; a 400 by 200 applet gets Z from -300 to 300.
      m_wlWisps.m_iZHiLimit = (m_wlWisps.m_iXHiLimit + m_wlWisps.m_iYHiLimit) >> 1;
      m_wlWisps.m_iZLoLimit = -m_wlWisps.m_iZHiLimit;
      }

   public void stop ()
      {
      if (m_thread != null)
         {
         m_thread.stop ();
         // Clearing the reference lets the next start create a new thread.
         m_thread = null;
         }
      }

   public boolean mouseDown (Event evt, int x, int y)
      {
      synchronized (m_wlWisps)
         {
         m_wlWisps.AddWisp (x, y, 0);
         }

   	return (true);
   	}

   public String getAppletInfo ()
      {
		return "What do you care?";
      }

   public void run ()
      {
      int iTick = 0;

      System.out.println ("gfx, Sample Author, 8/96");

      while (true)
      	{
         repaint ();
      	synchronized (m_wlWisps)
      	   {
      	   m_wlWisps.Tick (iTick++);
      	   }

         try
         	{
            Thread.sleep (50L);
            }
         catch (InterruptedException e)
            {
            }
         }
      } // run

   public void destroy ()
      {
      m_img = null;
      m_gfx = null;
      } // destroy

   public void init ()
      {
      int iWidth = size ().width;
      int iHeight = size ().height;
      m_img = createImage (iWidth, iHeight);
      m_gfx = m_img.getGraphics ();
      m_wlWisps = new WispList (this);
      } // init

   public void paint (Graphics g)
      {
      g.setColor (Color.black);

      // erase back buffer
      int iWidth = size ().width;
      int iHeight = size ().height;
      g.fillRect (0, 0, iWidth, iHeight);

      // render wisps
      synchronized (m_wlWisps)
         {
         m_wlWisps.paint (iWidth, iHeight, g);
         }
      }// paint

   public void update (Graphics g)
      {
      // Overriding update skips the default clear: the frame is drawn off-screen, then copied to
      // the screen in one step.
      paint (m_gfx);
      g.drawImage (m_img, 0, 0, this);
   	}
   } // gfx
