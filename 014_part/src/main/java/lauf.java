/*
 * Scrolls a line of text from right to left across the applet, in a font, size and colour read
 * from applet parameters. init parses the parameters and calls calc, which measures the text width
 * and the vertical baseline. start launches a low-priority thread whose run loop moves posx left
 * by step every 50 ms, wraps it once the text has fully left the area, and repaints. update draws
 * each frame into an off-screen image and copies it to the screen in one call. The public setters
 * change the font, size, colour or text, and all of them except set_col re-run calc so the width
 * and baseline stay in step.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;

public class lauf
    extends   Applet
    implements Runnable {

    StringBuffer buffer;
    String       font;
    int          size;
    int          step;
    int          sizx;
    int          sizy;
    int          posx;
    int          posy;
    int          lenx;
    boolean      debug;
    boolean      border;
    Thread       myThread;
    Font         myFont;
    FontMetrics  myFmet;
    Color        myFg;
    Color        myBg;
    Dimension    dbDim;
    Image        dbIma;
    Graphics     dbGra;

    public void init () {
        sizx = size ().width;
        sizy = size ().height;
        // The start point is 10 pixels inside the right and bottom edges; calc later replaces posy
        // with a centred baseline.
        posx = sizx - 10;
        posy = sizy - 10;

        buffer = new StringBuffer      ();
        String text    = super.getParameter ("text");
        String sfont   = super.getParameter ("font");
        String ssize   = super.getParameter ("size");
        String sstep   = super.getParameter ("step");
        String scol    = super.getParameter ("col");
        String sborder = super.getParameter ("border");
        String sdebug  = super.getParameter ("debug");

        if (text != null) {
            buffer.append (text);
        }
        font = sfont;
        if (font == null) {
            font = "Helvetica";
        }

        if (ssize == null) {
            size = 14;
        }
        else {
            // Integer.valueOf throws NumberFormatException on non-numeric input; values below 1
            // are raised to 1, and step below is handled the same way.
            size = Integer.valueOf (ssize).intValue ();
            if (size < 1) {
                size = 1;
            }
        }
        myFont = new Font (font, Font.PLAIN, size);

        if (sstep == null) {
            step = 5;
        }
        else {
            step = Integer.valueOf (sstep).intValue ();
            if (step < 1) {
                step = 1;
            }
        }

        int r;
        int g;
        int b;
        if (scol == null) {
            r = 255;
            g = 0;
            b = 0;
        }
        else {
            // The col parameter is read as six hex digits RRGGBB, so "00FF80" gives r=0, g=255,
            // b=128; without it the text is red.
            r = Integer.valueOf (scol.substring (0,2), 16).intValue ();
            g = Integer.valueOf (scol.substring (2,4), 16).intValue ();
            b = Integer.valueOf (scol.substring (4,6), 16).intValue ();
        }
        myFg = new Color (r, g, b);

        if (sborder != null && sborder.equalsIgnoreCase ("true")) {
            border = true;
        }
        else {
            border = false;
        }

        if (sdebug  != null && sdebug .equalsIgnoreCase ("true")) {
            debug = true;
        }
        else {
            debug = false;
        }
        // calc must run last, because it needs myFont and buffer already set.
        calc ();
    }

    public void start () {
        if (myThread == null) {
            myThread = new Thread (this, "lauf");
            myThread.setPriority (Thread.MIN_PRIORITY);
            myThread.start ();
        }
    }

    public void stop () {
        // Clearing myThread makes the loop test in run fail, so the thread ends after its current
        // sleep; update rebuilds the off-screen objects when dbGra is null.
        myThread = null;
        dbDim    = null;
        dbIma    = null;
        dbGra    = null;
    }

    public void run () {
        while (myThread == Thread.currentThread ()) {
            posx -= step;
            // Wraps only once the whole text is past the left edge, for example with lenx 100,
            // step 5 and sizx 300, posx falls from 290 to -105 and then restarts at 300.
            if (posx < - lenx) {
                posx  = sizx;
            }
            repaint ();
            try {
                Thread.sleep (50);
            }
            catch (InterruptedException ex) {}
        }
    }


    public boolean mouseEnter (Event evt,
                               int   x   ,
                               int   y)   {
        // Shows the full text in the browser status line whenever the mouse enters the applet.
        showStatus (buffer.toString ());
        return true;
    }

    public void update (Graphics gc) {
        Dimension d = size ();
        // Short-circuit evaluation means dbDim is only read once dbGra exists; the image is
        // recreated on the first paint or after a resize.
        if ((dbGra == null) ||
            (dbDim.width  != d.width) ||
            (dbDim.height != d.height)) {
            dbDim = d;
            dbIma = createImage (d.width, d.height);
            dbGra = dbIma.getGraphics ();
        }

        dbGra.setColor (getBackground ());
        dbGra.fillRect (0, 0, d.width, d.height);
        dbGra.setColor (Color.black);
        if (border) {
            // The border uses the size captured in init, not the current size d.
            dbGra.drawRect (0, 0, sizx - 1, sizy - 1);
        }
        dbGra.setFont (myFont);
        dbGra.setColor (myFg);
        dbGra.drawString (buffer.toString (), posx, posy);
        gc.drawImage (dbIma, 0, 0, this);
    }

    public void paint (Graphics gc) {
        update (gc);
    }

    public void calc () {
        myFmet = getGraphics ().getFontMetrics (myFont);
        lenx   = myFmet.stringWidth (buffer.toString ());
        // Puts the baseline half the ascent below the middle, for example sizy 40 and ascent 14
        // give 20 + 7 = 27.
        posy   = sizy/2 + myFmet.getAscent ()/2;
    }

    public void set_font (String sfont) {
        if (debug) {
            System.out.println ("font "+sfont);
        }
        font   = sfont;
        myFont = new Font (font, Font.PLAIN, size);
        calc ();
    }

    public void set_size (String ssize) {
        if (debug) {
            System.out.println ("size "+ssize);
        }
        size   = Integer.valueOf (ssize).intValue ();
        myFont = new Font (font, Font.PLAIN, size);
        calc ();
    }

    public void set_col  (String scol) {
        if (debug) {
            System.out.println ("col  "+scol);
        }
        int r  = Integer.valueOf (scol.substring (0,2), 16).intValue ();
        int g  = Integer.valueOf (scol.substring (2,4), 16).intValue ();
        int b  = Integer.valueOf (scol.substring (4,6), 16).intValue ();
        // No calc call is needed here, since colour does not change the text width.
        myFg = new Color (r, g, b);
    }

    public void add_text (String add) {
        if (debug) {
            System.out.println ("add  "+add);
        }
        buffer.append (add);
        calc ();
    }

    public void clear_text() {
        if (debug) {
            System.out.println ("clear");
        }
        // Empties the text, so calc sets lenx to 0 and the wrap happens as soon as posx drops
        // below 0.
        buffer.setLength (0);
        calc ();
    }
}
