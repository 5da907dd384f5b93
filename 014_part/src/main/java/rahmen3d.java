/*
 * Draws a bevelled frame made of four parts: an outer raised bevel, a light gray band, an inner
 * sunken bevel and a filled interior. zeichne stores the bevel width, interior colour and outer
 * size, then calls paint, which lays out the parts from those fields.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics;

public class rahmen3d extends Applet
  {
   Color rahmenhell = Color.white;
   Color rahmennormal = Color.lightGray;
   Color rahmenschatten = Color.gray;
   Color rahmeninnen = Color.black;
   int rahmen = 2;
   int rahmenbreite;
   int rahmenx = 400;
   int rahmeny = 30;
   
   public rahmen3d ()
     {
     }

   /**
    * rahmenx and rahmeny are the total outer size, and the interior is that minus six bevel
    * widths. For 400 x 30 with width 2, rahmenbreite is 6, the interior is 388 x 18 at (6, 6), and
    * the outer bevel ends at x = 399.
    */
   public void zeichne ( int rahmenx , int rahmeny , int rahmen , Color farbe , Graphics g ) 
     { 
      this.rahmenhell=Color.white;
      this.rahmennormal=Color.lightGray;
      this.rahmenschatten=Color.gray;
      this.rahmeninnen=farbe;
      this.rahmen=rahmen;
      this.rahmenbreite=3*this.rahmen;
      this.rahmenx=rahmenx-2*rahmenbreite;
      this.rahmeny=rahmeny-2*rahmenbreite;
      paint ( g );
     }
                  
   /**
    * width and height are right and bottom coordinates, not sizes. Each pass i draws a one-pixel
    * outline inset by i, lit on the top and left when raised and on the bottom and right when
    * sunken.
    */
   void draw3DRect(Graphics g, int x, int y, int width, int height, int rahmen, boolean raised)
     {
      for ( int i = 0 ; i < rahmen ; i++ )
        {
         if (raised)
            { g.setColor(rahmenhell); }
          else {g.setColor(rahmenschatten);}
         g.drawLine(x + i, y + i, width - i, y + i);
         g.drawLine(x + i, y + i, x + i, height - i);
         if ( raised )
            { g.setColor(rahmenschatten); }
          else { g.setColor(rahmenhell); }
         g.drawLine(width - i, y + i, width - i, height - i);
         g.drawLine(x + i, height - i, width - i, height - i);
        }
   }
          
   public void paint(Graphics g)
     {
      if ( rahmen > 0 ) 
         {                                                                   
          draw3DRect(g, 0, 0, rahmenx + rahmenbreite * 2 - 1, rahmeny + rahmenbreite * 2 - 1, rahmen, true);
          g.setColor(rahmennormal);
          g.fillRect(( rahmen ) , ( rahmen ) ,rahmenx + rahmen*4,rahmeny+4*rahmen);
          draw3DRect(g , 2 * rahmen, 2 * rahmen ,rahmenx+4*rahmen-1,rahmeny+4*rahmen-1,  rahmen , false);
          g.setColor(rahmeninnen);
          g.fillRect((3 * rahmen) , (3 * rahmen  ),(rahmenx),(rahmeny));
          }
      }
  }
