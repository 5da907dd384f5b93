/*
 * Shows the current time as an eight-position clock built from eleven GIF images, after loading
 * them and sizing the applet to fit them plus a border. A background thread reads the system date
 * about once a second, keeps the time portion in today, and calls repaint. update then draws the
 * border whenever rahmenneu is set and places one image per character. The digit images must be
 * loaded before resize() runs, because all sizes and positions come from the width and height of
 * ziffer[1].
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.util.Date;

public class megauhr extends Applet implements Runnable
{
    Date datum;
    Thread uhr;
    String zifferdir = "led";
    String today;
    String tempstring;
    /**
     * Holds the character last recorded for each of the eight clock positions; init fills it with
     * "dummy" so it starts with a value that is not a digit.
     */
    String[] alteuhrzeit = new String[8];
    /**
     * Indices 0 to 9 hold the digit images and index 10 holds the separator image drawn between
     * hours, minutes and seconds.
     */
    Image[] ziffer = new Image[11];

    int posx = 50, posy = 50;
    int appletwidth, appletheight;
    int rahmenbreite;
 
    boolean rahmenneu = true;

    int groessex, groessey;

    rahmen3d rahmen = new rahmen3d();

    String hintergrundfarbe = "black";

    public void init() {
       // lade-optionen
       // zifferndir
       String fu = getParameter("zifferndir");

       if(fu == null)
          fu = "led";

       MediaTracker tracker = new MediaTracker(this);
       // Loads 0.gif through 10.gif from the folder named by the zifferndir parameter under the
       // code base, default "led", so the array index equals the digit shown.
       for(int z = 0; z <= 10; z++)
       {
          ziffer[z] = getImage(getCodeBase(), fu + "/" + z + ".gif");
          tracker.addImage(ziffer[z], 0);
       }
       // resize() sizes the applet from the digit images, so they must be in before start.
       try { tracker.waitForAll(); } catch(InterruptedException e) { }

       // rahmenbreite
       if(getParameter("rahmenbreite") != null)
          rahmenbreite = new Integer(new String(getParameter("rahmenbreite"))).intValue();
       else
          rahmenbreite = 0;

       // hintergrundfarbe
       fu = getParameter("hintergrundfarbe");

       if(fu == null)
          fu = "black";
       
       setBackground(colorFromString(fu));
       hintergrundfarbe = fu;

       for(int i = 0; i <= 7; i++)
          alteuhrzeit[i] = "dummy";
    }

    public void start() {
       if(uhr == null)
       {
          uhr = new Thread(this);
          resize();
          uhr.start();
       }
    }

    public void stop() {
       if(uhr != null)
       {
          uhr.stop();
          uhr = null;
       }
    }


    void pause(int ms) 
    {
       try
       {
          Thread.sleep(ms);
       }
       catch(InterruptedException e)
       { }
    }

    public void run() 
    {
       while(true)
       {
          datum = new Date();
          today = datum.toString();
          // Date.toString gives a form like "Thu Jan 01 12:34:56 UTC 1970", so characters 10 to 18
          // are " 12:34:56", a leading space followed by HH:mm:ss.
          today = today.substring(10, 19);
          repaint();
          pause(1000);
       }
    }

    public void paint(Graphics g) 
    {
       rahmenneu = true;
       resize();
       update(g);
    }

    public void resize() {
       setBackground(colorFromString(hintergrundfarbe));
       // Eight image widths plus three border widths and two pixels on each side, for example
       // digit width 20 and rahmenbreite 2 give 160 + 12 + 4 = 176.
       resize((ziffer[1].getWidth(this) * 8) + 6 * rahmenbreite + 4, ziffer[1].getHeight(this) + (6 * rahmenbreite) + 4);
       appletwidth = (ziffer[1].getWidth(this) * 8) + 6 * rahmenbreite + 4;
       appletheight = ziffer[1].getHeight(this) + (6 * rahmenbreite) + 4;
       // Starts the digits just inside the border, for example 3 * 2 + 2 = 8 pixels in.
       posx = 3 * rahmenbreite + 2;
       posy = 3 * rahmenbreite + 2;
       rahmenneu = true;
       repaint();
    }
 
    public void update(Graphics g)
    {
       if(rahmenneu)
       {
          // rahmen 
          rahmen.zeichne(appletwidth, appletheight, rahmenbreite, Color.black, g);
          resize();
       }

       if(today == null)
          return;

       for(int i = 1; i <= 8; i++)
       {
          rahmenneu = false;

          // Index i skips the leading space in today, so positions 1 to 8 map to H H : m m : s s.
          tempstring = today.substring(i, i + 1);

          // Positions 3 and 6 are the colons and always take the separator image.
          if(i == 3 || i == 6)
          {
             g.drawImage(ziffer[10], posx + ((i - 1) * ziffer[1].getWidth(this)), posy, this);
             alteuhrzeit[i - 1] = tempstring;
          } 
          else
          {
             if(alteuhrzeit[i - 1] != tempstring) 
             {
                // Turns the single digit character into an index into ziffer.
                g.drawImage(ziffer[Integer.valueOf(tempstring).intValue()], posx + ((i - 1) * ziffer[1].getWidth(this)), posy, this);
                alteuhrzeit[i - 1] = tempstring;
             } 
          }
       }
    }

    public boolean mouseEnter(Event evt, int x, int y) {
       showStatus("MegaUhr v0.9 by author@clock.example");
       return true;
    }

    /**
     * Matches only these named colours, ignoring case; any other text, including an RGB value,
     * gives black.
     */
    public Color colorFromString(String sRGB) {
       if (sRGB.equalsIgnoreCase("BLACK"))
          return Color.black;
       else if (sRGB.equalsIgnoreCase("BLUE"))
          return Color.blue;
       else if (sRGB.equalsIgnoreCase("CYAN"))
          return Color.cyan;
       else if (sRGB.equalsIgnoreCase("DARKGRAY"))
          return Color.darkGray;
       else if (sRGB.equalsIgnoreCase("GRAY"))
          return Color.gray;
       else if (sRGB.equalsIgnoreCase("GREEN"))
          return Color.green;
       else if (sRGB.equalsIgnoreCase("LIGHTGRAY"))
          return Color.lightGray;
       else if (sRGB.equalsIgnoreCase("MAGENTA"))
          return Color.magenta;
       else if (sRGB.equalsIgnoreCase("ORANGE"))
          return Color.orange;
       else if (sRGB.equalsIgnoreCase("PINK"))
          return Color.pink;
       else if (sRGB.equalsIgnoreCase("RED"))
          return Color.red;
       else if (sRGB.equalsIgnoreCase("WHITE"))
          return Color.white;
       else if (sRGB.equalsIgnoreCase("YELLOW"))
          return Color.yellow;
       else
          return Color.black;
    }
}
