/*
 * Shows parameter-supplied lines of text as if typed, one character at a time, page by page.
 * prepareVariables reads the settings and the item parameters into an array padded to whole pages,
 * sizes the applet and creates an offscreen image. The background thread started by start then
 * draws each character into that image with a blinking underscore cursor, copies the image to the
 * screen, plays a sound clip and sleeps. Once every page has been shown, run returns and the
 * thread ends. If the registration check fails, only a notice is drawn.
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AudioClip;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;

public class datatext extends Applet implements Runnable {
    
    Thread program_thread;
    /**
     * i, j, k and l are shared loop counters: prepareVariables uses them, and run reuses them for
     * page, row, column and blink steps.
     */
    private int i,j,k,l,sleeptime;
    /**
     * The default of 15 applies when no maxrows parameter is given; this value also sets the
     * applet height and the page size.
     */
    private int maxrows = 15;
    private int maxitems;
    private int maxpages;
    private int fontsize = 12;
  
    private Font font;
    private Font tempfont;
      
    /**
     * Offscreen image that run draws into through g before each copy to the screen.
     */
    private Image bufferscreen;
    private Image bufferscreen2;
    private Image copybuffer;
    
    private Dimension d;

    private Color backgroundcolor;
    private Color foregroundcolor;
    private int backgroundcolorint;
    private int foregroundcolorint;
    
    double PI = 3.1415926535; 

    double alpha;

    /**
     * old_i and old_j hold the row and the column just after the last drawn character, where the
     * cursor cell is erased on the next step; showcursor flips between 1 and -1, so the underscore
     * appears only on every other step.
     */
    int cx,cy,old_i,old_j,showcursor;
    AudioClip sound;
    AudioClip whoosh;
    AudioClip potsh;
    AudioClip shh;
    
protected MediaTracker tracker;

String items[];
private boolean registered;

/**
 * g draws into bufferscreen, while g2 draws straight onto the applet's screen area.
 */
private Graphics g;
private Graphics g2;

AppletContext appletcontrol;

    public void init() {
        super.init();
     
     
setLayout(null);

      
        prepareVariables();
       
        
        i = 0;
        j = 0;
        old_i = 0;
        old_j = 0;
        showcursor = 1;
        
        alpha = 0;
       
    }

    public void paint(Graphics g)
    {
        g2.drawImage(bufferscreen,0,0,this);
    }

    public void update(Graphics g)
    {
        paint(g);
    }

    public boolean handleEvent(Event evt)
    {
        return super.handleEvent(evt);
    }

    public void checkreg()
    {
        String demicron = getParameter("demicron");
        String reg = getParameter("reg");
        // registered becomes true only when both parameters equal these fixed strings exactly.
        if((demicron.compareTo("www.vendor.example") == 0) && (reg.compareTo("YOUR_REG_CODE") == 0))
        {
            registered = true;
        }
        else
        {
            registered = false;
        }
    }
    
    public String[][] getParameterInfo() {
String[][] info =
{
{"foreground", "hexadecimal color value", "foreground color"},
{"background", "hexadecimal color value", "background color"},
{"maxrows", "integer number", "maximum rows in a window"},
{"width", "integer number", "applet width"},
{"sleeptime", "integer number", "time between a scroll"},
{"fontsize", "integer number", "Font size"},
{"maxitems", "integer number", "maximum items"},
{"itemxx","text","item"}
};

return info;
}
    
    public void prepareVariables()
    {

        // Run first so that registered is known before run starts.
        checkreg();
        if(getParameter("fontsize") != null) fontsize = getIntegerParameter("fontsize",10);
        if(getParameter("maxrows") != null) maxrows = getIntegerParameter("maxrows",10);
        sleeptime = getIntegerParameter("sleeptime",10);
        font = new Font("Courier",Font.BOLD,fontsize);
        // The height leaves one extra row of fontsize: for example, 15 rows at size 12 give
        // 15*12+12 = 192 pixels, because the first baseline is at y=10.
        resize(getIntegerParameter("width",10),(maxrows*fontsize)+ fontsize);
        // Read after resize so that both buffers match the new size.
        d = size();
        
        bufferscreen = createImage(d.width,d.height);
        bufferscreen2 = createImage(d.width,d.height);
        
        g2 = getGraphics();      
        g = bufferscreen.getGraphics();
        
        // Parsed in base 16, so a value of FF0000 gives 0xFF0000, which is red.
        foregroundcolor = new Color(getIntegerParameter("foreground",16));
        foregroundcolorint = getIntegerParameter("foreground",16);
        backgroundcolor = new Color(getIntegerParameter("background",16));
        backgroundcolorint = getIntegerParameter("background",16);
        
        maxitems = getIntegerParameter("maxitems",10);
        // This is a ceiling division: 20 items with 15 rows gives 20/15 = 1, and since 15 < 20 it
        // becomes 2 pages and a 30-slot array.
        maxpages = maxitems / maxrows;
        if((maxpages * maxrows) < maxitems)
        {
            maxpages++;
        }
        items = new String[(maxpages * maxrows)];
        



        // Missing item parameters become empty strings, so run can call length on every slot.
        for(i=0;i< maxitems;i++)
        {
            String index = String.valueOf(i);
            items[i] = getParameter("item"+index);
            if(items[i] == null) items[i] = "";
        }

        // The slots that pad the last page stay empty, so run's character loop does nothing for
        // them.
        for(i=maxitems;i< (maxpages * maxrows);i++)
        {
            items[i] = "";
        }

        i = 0;
        j = 0;
        k = 0;
        
    }

    public int getIntegerParameter(String parameter,int def)
    {
        int retval;
        
        String params = getParameter(parameter);
        try
        {
            // def is passed as the radix, not as a fallback: 10 parses decimal and 16 parses hex.
            // An absent (null) or malformed value throws NumberFormatException, and the method
            // returns 0.
            retval = Integer.parseInt(params,def);
        }
        catch(NumberFormatException numbererror)
        {
            retval = 0;
        }
        return(retval);
    }    
    public void start() {
        // Only one thread runs at a time. stop clears the reference, so a later start creates a
        // new thread.
        if (program_thread == null)
        {
            program_thread = new Thread(this);
            program_thread.start();
            
        }
    }

    public void stop() {
        if(program_thread != null && program_thread.isAlive())

        {

            program_thread.stop();
        }
        program_thread = null;
    }


    public void run() {
      
g.setFont(font);
      
g.setColor(backgroundcolor);

        g.fillRect(0,0,d.width,d.height);
        
        // The clip comes from the code base and is played once per character if it loaded.
        sound = getAudioClip(getCodeBase(),"beep.au");
        if(registered){
        
        for(l=0;l<maxpages;l++)
        {
            g.setColor(backgroundcolor);
            g.fillRect(0,0,d.width,d.height);
            for(i=0;i<maxrows;i++) {
                // The item index is i+l*maxrows, so with maxrows 15, row 0 of page l=1 reads item
                // 15.
                for(j=0;j<items[i+(l*maxrows)].length();j++)
                {
                    
                    g.setColor(backgroundcolor);
                    // Erases the previous cursor cell before drawing. Each character cell is 10
                    // pixels wide, and the 11-pixel fill starts one pixel to the left.
                    g.fillRect((old_j * 10) - 1,( old_i * fontsize) + 10,11,fontsize);

                    old_j = j + 1;
                    old_i = i;
                
                    g.setColor(foregroundcolor);
                                      
                    // Draws the character at column j*10, with its baseline at i*fontsize+10.
                    g.drawString(items[i+(l*maxrows)].substring(j,j+1),j * 10,( i * fontsize) + 10);

                    if(showcursor == 1)
                    {
                        g.drawString("_",( j+ 1) * 10,( i * fontsize) + 10);
                        showcursor = -1;
                    }
                    else
                    {
                       
                        showcursor = 1;
                    }

                    g2.drawImage(bufferscreen,0,0,this);

                    if(sound != null)
                    {
                        sound.play();
                    }
                          
                    try {
                        Thread.sleep(sleeptime);
                    } catch (InterruptedException e) {}

                   

                }
                // After each row, two extra blink steps run at the end of the line, each lasting
                // twice sleeptime.
                for(k=0;k<2;k++)
                {
                    g.setColor(backgroundcolor);
                    g.fillRect((old_j * 10) - 1,( old_i * fontsize) + 10,11,fontsize);
                    g.setColor(foregroundcolor);
                    if(showcursor == 1)
                    {
                        g.drawString("_",( old_j * 10) ,( old_i * fontsize) + 10);
                        showcursor = -1;
                    }
                    else
                    {
                       
                        showcursor = 1;
                    }
                    
                    g2.drawImage(bufferscreen,0,0,this);
                   try {
                        Thread.sleep(sleeptime * 2);
                    } catch (InterruptedException e) {}
                }
                
            try {
                        // A shorter pause of half sleeptime comes between rows.
                        Thread.sleep(sleeptime/2);
                    } catch (InterruptedException e) {}
               
            }
        }
    }
        else
        {
         // The unregistered path paints the notice straight to the screen in a fixed font and
         // shows no items.
         g2.setColor(Color.black);
         g2.fillRect(0,0,d.width,d.height);
         Font font = new Font("TimesRoman",Font.PLAIN,12);
         g2.setFont(font);
         g2.setColor(Color.yellow);
         g2.drawString("Registration parameters must ",0,12);
         g2.drawString("be specified. Contact Vendor:",0,24);
         g2.drawString("http://www.vendor.example",0,36);

        }
    }
}
