/*
 * Shows a button that moves away from the mouse pointer whenever it comes near, and prints a win
 * message if the button is pressed anyway.
 */
import java.applet.Applet;
import java.awt.Button;
import java.awt.Event;
import java.awt.Graphics;

public class q extends Applet 
  {
   String message = new String("");
   
   Button pressButton = new Button("press");
   int bx,by,sx,sy,wx,wy;
   final int hi=10, vi=10, margin=30;

   public void init()  
     {
      add(pressButton);
      repaint(); 
     }

   public void paint(Graphics g)  
     { 
      g.drawString(message,10,50); 
     } 
 
   /**
    * A pointer more than 30 pixels outside the button's bounds leaves it in place; otherwise the
    * button shifts 10 pixels away on each axis.
    */
   public boolean mouseMove(Event evt, int x, int y)
     {
      sy=pressButton.size().height;
      sx=pressButton.size().width;
      bx=pressButton.location().x;
      by=pressButton.location().y;
      wx=size().width;
      wy=size().height;

      if((x>(bx+sx+margin))||(x<(bx-margin))||(y>(by+sy+margin))||(y<(by-margin)))
         { return true; }
      else 
         {
          bx +=(x<bx) ? vi : -vi; // where is the mouse
          by +=(y<by) ? hi : -hi; // run away!
          // Near an edge the button jumps back inside: in a 300-wide area, a 60-wide button
          // landing at x = 240 ends at 300, which exceeds 290, so x becomes 300 - 180 = 120.
          if ((bx + sx) > wx-hi) 
            bx = wx-3*sx;
          else if(bx < 0) 
            bx = 2*sx;
          if ((by + sy) > wy-vi) 
            by = wy-2*sy;
          else if(by < 0) 
            by = 2*sy;
          pressButton.move(bx,by);
          repaint();
          return true; 
         }
     }

   public boolean action(Event evt, Object whatAction) 
     {
      if (evt.target instanceof Button) 
        {
         message="You win!"; 
         repaint();
         return true; 
        } 
      else 
       {  return false; }
     }
  }
