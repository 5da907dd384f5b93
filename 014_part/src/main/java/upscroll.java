import java.applet.Applet;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;

public class upscroll extends Applet implements Runnable {

  String[] items;          // Array med items (läser från applet parametern)
  private int red;         // Temp variabel, används bla. till rgb sidoblur
  private int green;       // Temp variabel, rgb
  private int blue;        // Temp variabel, rgb
  private int bred;         // Sparar undan backgroundcolor, röd del
  private int bgreen;       // Sparar undan backgroundcolor, grön del
  private int bblue;        // Sparar undan backgroundcolor, blå del
  private int backgroundcolorint;  // bakgrundsfärg som int

  private Thread program_thread;          // Main programtråd

  private int dx;
  private int sleepcount;

  private int step;        // Antal pixlar fönstret förflyttas per steg.
  private int space;       // Avstånd mellan varje items i pixlar.

  private int maxitems;     // Antal items

  private int sleeptime = 100;     // Antal milisekunder till nästa steg

  private Font font;       // Sparar font som används, som hämtas ur parameter

  private Graphics bufferGraphics;  // Graphicobjekt för bufferscreen
  private Graphics screenGraphics;  // Graphicobjekt för appletens yta

  private Image bufferimage;        // Bild byggd av pix, används vid fade

  private Dimension dim;    // Dimensioner på appletten, hämtas med size() i init()
  private Color foreground;    // Foreground i fonten, parameter 'foreground'
  private Color shadow;    // Skuggan i fonten
  private Color backgroundcolor; // Parameter 'background'

  int pix[];                  // I pixelintervall, används för att blura
  private int fontsize = 24;    // Storlek på den man skriver

  private boolean registered;
  private boolean fade;

  private boolean right;   // Alignment
  private boolean center;  //

  private boolean ready;  // Ser till att paint() inte ritar en halvfärdig bild

  private long time; // Används i run()

  private Image bufferscreen;

  private double alpha; // Mha denna, beräknas sinus för alla row (fade)
  private int sinus[];  // i detta intervall (sinusfade)

// Applet init
  public void init() {
    super.init();

    setLayout(null);
    addNotify();
    dim = size();
    prepareVariables();
    resize(dim.width, dim.height);
    bufferscreen=createImage(dim.width, dim.height); // Skapa bufferimage och bufferobjekt.
    screenGraphics = getGraphics();

    bufferGraphics = bufferscreen.getGraphics();
    bufferGraphics.setFont(font);

    pix=new int[dim.width * dim.height];

    // Alpha spreads half a sine period over the height, so sinus runs from 0 at the top row up to
    // about 256 mid-height and back toward 0 at the bottom. With height 200, row 0 gives 0 and row
    // 100 gives about 255.
    alpha = 3.141565 / dim.height;  // En halv sinusperiod över hela höjden.

    // One extra slot; the loop fills only rows 0 to height-1.
    sinus=new int[dim.height + 1];
    for(int i=0;i<dim.height;i++)  {
      sinus[i] = (int) (256 * (Math.sin( alpha * i )));
      // Negative values are clamped so a row is never weighted below 0.
      if (sinus[i] <= 0)  {
        sinus[i]=0; // sinusfädningen, halva blur (sidan med upphöjd lutning)
      }
    }
  }

  public void prepareVariables() {
    checkreg();

    fontsize=getIntegerParameter("fontsize", 10);
    // The align and fade parameters must be present and non-empty, or substring throws.
    boolean italic=String.valueOf(getParameter("italic")).regionMatches(true, 0, "y", 0, 1);
    boolean bold=String.valueOf(getParameter("bold")).regionMatches(true, 0, "y", 0, 1);

    sleeptime=getIntegerParameter("sleeptime",10);
    step=getIntegerParameter("step",10);

    // Style flags add up, so bold plus italic gives both.
    font=new Font(getParameter("font"), (bold ? Font.BOLD : Font.PLAIN) + (italic ? Font.ITALIC : Font.PLAIN) , fontsize);
    space=getIntegerParameter("space", 10); // Avstånd mellan items

    right=getParameter("align").substring(0,1).equalsIgnoreCase("r"); // Right align, parameterstyrt
    center=getParameter("align").substring(0,1).equalsIgnoreCase("c"); // Center, parameterstyrt

    shadow = new Color(0x7F7F7F); // Skuggan blir grå.
    foreground=new Color(getIntegerParameter("foreground",16)); // Parameter 'foreground', hex

    backgroundcolorint=getIntegerParameter("background",16); // Sparar hela färgen i int-variabel
    backgroundcolor=new Color(backgroundcolorint); // Parameter som använd bgcolor

    fade=getParameter("fade").substring(0,1).equalsIgnoreCase("y");

    maxitems=0;
// Länka in parametrar i items
    while( !(getParameter("item"+maxitems) == null) )  {
      maxitems++; // Räkna datapekare, max = antal items
    }
    items=new String[maxitems]; // antal items. (datapointers)

    for(int i = 0; i < items.length; i++) {
      items[i]=(getParameter("item"+i)); // Stoppa in dem i items-array (String[])
    }

  }

  public void run()  {
    FontMetrics fontmetrics=bufferGraphics.getFontMetrics(font);
    int itemsmaxpos;
    int x;  // kopieringsint
    MediaTracker mt=new MediaTracker(this);

    PixelGrabber pg=null; // Används av sinusfade()

    // The image reads its pixels from pix, so later changes to pix reach the screen only after the
    // image is rebuilt.
    bufferimage=createImage(new MemoryImageSource(dim.width, dim.height, pix, 0, dim.width));
    mt.addImage(bufferimage, 0);  // Sinusfadingen

    do  {
      // Each pass moves every item up by step pixels. The loop continues until the last item's
      // baseline has travelled past the top, then restarts from the bottom.
      for (int j=step; j < dim.height + (maxitems * (fontsize + space)); j=j + step) {

        time = System.currentTimeMillis();
        synchronized (this) {
        // Paint draws nothing while this is false, so a half-built frame is never shown.
        ready=false;
        bufferGraphics.setColor(backgroundcolor);
        bufferGraphics.fillRect(0,0, dim.width, dim.height);

// Loopa genom items och skriv ut dem
        for (int i=0; i < maxitems; i++) {
          // Baseline of item i starts fontsize below the bottom edge and rises by j. With height
          // 100, fontsize 20, space 10, i=1 and j=40, the baseline is 100+20+30-40 = 110.
          itemsmaxpos=dim.height + fontsize + (i * (fontsize + space)) - j;

          // Only items whose baseline lies within this band can show any pixels, so the others are
          // skipped.
          if ((itemsmaxpos > -2) && (itemsmaxpos < dim.height + fontsize)) {
			   // Choose centre, right or left. The 2 pixels subtracted keep the shadow, drawn 2
			   // pixels to the right, inside the applet. Width 200 and text width 50 centre at 73.
			   x=(!center ? (!right ? 0 : dim.width - fontmetrics.stringWidth(items[i]) - 2) : (dim.width - fontmetrics.stringWidth (items[i])) / 2 - 2);
			bufferGraphics.setColor(shadow);
            // The shadow goes first so the foreground text covers it.
            bufferGraphics.drawString(items[i], x + 2, itemsmaxpos + 2);
            bufferGraphics.setColor(foreground);
            bufferGraphics.drawString(items[i], x , itemsmaxpos);

          }

        }

// Sinusfadingen
    	if (fade)  {


          // Flushing drops the cached image data, so the next load reads the faded pix.
          bufferimage.flush();

          // Copy the finished frame into pix, one int per pixel, row by row.
          pg = new PixelGrabber(bufferscreen,0,0,dim.width, dim.height,pix,0,dim.width);  // grabba data

	        try {
	          pg.grabPixels();  // vänta på pixlarna
	        } catch (InterruptedException e) {
            }

        // Must run after the grab and before the wait; otherwise the rebuilt image shows unfaded
        // or stale rows.
        sidefade();

        	try {
              mt.waitForID(0);
	        } catch (InterruptedException e) {
            }

      	}
// Sinusfadingen, end

        ready=true; // Ser till att om paint() körs mitt i, och personen drar ramen, så halvstryker ej.

        update(screenGraphics);
        }

        time += sleeptime - System.currentTimeMillis();
        if (time > 0) {
          try {
            Thread.sleep(time);
          } catch (InterruptedException e) { }
        }

      }
    } while (true);
  }

// Blurar sidorna
  public void sidefade()  {

    for(int i = 0; i < dim.height; i++) {
      bred=backgroundcolorint & 0xFF0000;
      // The background is weighted by (256-sinus)/256 and the pixel by sinus/256. A sinus of 128
      // gives half text, half background.
      bred=bred - ((bred * sinus[i]) >> 8);
      // The mask drops bits that spilled down from the higher channel during the shift.
      bred=bred & 0xFF0000;
      bgreen=backgroundcolorint & 0xFF00;
      bgreen=bgreen - ((bgreen * sinus[i]) >> 8);
      bgreen=bgreen & 0xFF00;
      bblue=backgroundcolorint & 0x00FF;
      bblue=bblue - ((bblue * sinus[i]) >> 8);

      for(int j = 0; j < dim.width; j++) {
        red = (((pix[(i * dim.width) + j] & 0xFF0000) * sinus[i]) >> 8) & 0xFF0000;
        green = (((pix[(i * dim.width) + j] & 0xFF00) * sinus[i]) >> 8) & 0xFF00;
        blue = ((pix[(i * dim.width) + j] & 0xFF) * sinus[i]) >> 8;

        // 0xFF000000 makes every pixel opaque.
        pix[(i * dim.width) + j] = red + green + blue + 0xFF000000 + bred + bgreen + bblue;
      }
    }
  }

  // Paint metoden. Ritar den blurade bilden vid fade, annars bufferscreen
  public synchronized void paint(Graphics g) {
    if (ready)  {
      if (fade)   {
        g.drawImage(bufferimage, 0, 0, this);
      }
      else {
        g.drawImage(bufferscreen, 0, 0, this);
      }
    }
  }

  /**
   * Draws over the old frame without clearing first, avoiding a flash.
   */
  public synchronized void update(Graphics g)       {
    paint(g);
  }

  public boolean handleEvent(Event e) {
    return super.handleEvent(e);
  }

  public void start() {
    if (program_thread == null) {
      program_thread = new Thread(this);
      program_thread.start();
    }
  }

  public void stop() {
    if (program_thread != null && program_thread.isAlive())  {
      program_thread.stop();
    }
    program_thread = null;
  }

  /**
   * A missing or malformed parameter gives 0.
   */
  public int getIntegerParameter(String pname, int radix)  {
    try  {
      return(Integer.parseInt(getParameter(pname), radix));
    }
    catch (NumberFormatException e) {
      return(0);
    }
  }

  public void checkreg() {
    String demi=getParameter("demicron");
    String reg=getParameter("reg");
    if ( (demi.compareTo("www.scroller.example")==0) && (reg.compareTo("REG_CODE_PLACEHOLDER")==0) )  {
      registered=true;
    }
    else {
      registered=false;
    }

  }

}
