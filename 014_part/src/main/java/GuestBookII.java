/*
 * Runs a small banner applet that redraws a step sequence on a background thread and opens a guest
 * book form window when clicked. init reads page parameters, takes the host of the page's own URL
 * as the mail host, waits for three images and prepares a 220x45 offscreen buffer. start launches
 * the thread whose run loop repaints every half second and advances the who counter. A mouse press
 * creates the GuestForm once and passes it the mail settings, applet context and page URLs; stop
 * hides the form and destroy disposes it.
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.awt.Color;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.net.MalformedURLException;
import java.net.URL;

public class GuestBookII extends Applet implements Runnable
 {
    /**
     * Animation thread; null means not running, which start checks before launching a new one and
     * stop sets back.
     */
    Thread m_image;
    String mimage0 = "gbi1.gif";
    Image image0;
    String mimage1 = "gbi2.gif";
    Image image1;
    String mimage2 = "gbi3.gif";
    Image image2;
    /**
     * Animation step from 0 to 7, changed only by run; paintApplet draws one item per step.
     */
    int who;

    String mailhost;
    String mailto;
    String mailsubject;

    GuestForm myform;
    Image offImage;
    Graphics offGraphics;
    URL douc;

    Color BackColor = Color.white;

    AppletContext mycontext;
    void GuestBook_MouseDown (Event event)
    {

        // The form is built and configured only on the first press, so its settings are copied
        // once from the values init read.
        if (  (myform == null) )
        {
            myform = new GuestForm();
            myform.show();

            myform.setmailhost(mailhost);
            myform.setmailto(mailto);
            myform.setmailsubject(mailsubject);
            myform.setappletcontext(mycontext);
            myform.setErrorpage(ErrorPage);
            myform.setOkpage(OkPage);
            myform.setdocBase(douc);


        }

        // Closing the form only hides it, so a later press shows the same instance with any typed
        // text still in place.
        if ( myform.isVisible() )
            myform.requestFocus();
        else
            myform.show();
    }

    String OkPage;
    String ErrorPage;


    public void init()
    {
         setLayout(null);

         addNotify();
         resize(220,45);

         mailto       = getParameter("MAILTO");
         OkPage      = getParameter("OKPAGE");
         ErrorPage   = getParameter("ERRORPAGE");
         mailsubject = "GuestBook II";

         String str = getParameter("BACKCOLOR");
         if (str != null)
           BackColor = parseColorString(str);

         mycontext = getAppletContext();
         douc = getDocumentBase();
         URL mhost;
         try     {
                   // Re-parses the page address into a new URL, falling back to the page URL
                   // itself on failure; either way only its host name is kept and handed to the
                   // form as the mail host.
                   mhost = new URL(null, getDocumentBase().toString());
                 }
         catch (MalformedURLException e)
                 {
                    mhost = getDocumentBase();
                 }



         mailhost = mhost.getHost();

         // Loading Images
         try {
                image0 = getImage(getCodeBase(), mimage0);
                image1 = getImage(getCodeBase(), mimage1);
                image2 = getImage(getCodeBase(), mimage2);
                MediaTracker mt = new MediaTracker(this);
                mt.addImage(image0,0);
                mt.addImage(image1,1);
                mt.addImage(image2,2);
                // Blocks until each image has finished loading or failed, so the first frames do
                // not draw partial images; an interrupt is caught below and only printed.
                mt.waitForID(0);
                mt.waitForID(1);
                mt.waitForID(2);
              }
         catch (Exception e0)
              { e0.printStackTrace(); }
          resize(220,45);

          try  {
                // If the buffer cannot be created, offGraphics stays null and update paints
                // straight to the screen.
                offImage      = createImage(220,45);
                offGraphics   = offImage.getGraphics();
               }
          catch (Exception e222) {
                                  offGraphics = null;
                                 }


    }

    private Color parseColorString(String str) {
        Color col;

        // Only six hex digits, RRGGBB, are parsed: "FF8000" gives r=255, g=128, b=0. Any other
        // length, such as "#FF8000", yields light gray. Non-hex digits also yield light gray.
        if (str.length() == 6) {
            try {
                int r = Integer.valueOf(str.substring(0, 2), 16).intValue();
                int g = Integer.valueOf(str.substring(2, 4), 16).intValue();
                int b = Integer.valueOf(str.substring(4, 6), 16).intValue();
                col = new Color(r, g, b);
            }
            catch (NumberFormatException e) {
                col = Color.lightGray;
            }
        }
        else
            col = Color.lightGray;

        return col;
    }

    public synchronized void update (Graphics g)
    {
        // The buffer is never cleared here, so images drawn in steps 1 to 3 stay on it until step
        // 0 fills the background again, building the banner up piece by piece.
        if ( offGraphics != null)
         {
              paintApplet(offGraphics);
              g.drawImage(offImage,0,0,this);
         }
        else
         paintApplet(g);
    }

    public boolean handleEvent(Event e){
      // Only presses on the applet itself open the form; all other events keep the default
      // handling.
      if ( (e.target == this) && (e.id == Event.MOUSE_DOWN))
        {
            GuestBook_MouseDown(e);
            return true;
        }

        return super.handleEvent(e);
    }

    public void destroy()
     {
        m_image  = null;
        if (myform != null)
         {
            myform.dispose();
            myform = null;
         }
     }


    public void paintApplet (Graphics g)
    {

        // One cycle is eight steps of 500 ms: 0 clears, 1 to 3 add the three images, 4 to 6 draw
        // the caption red, blue, red, and 7 draws nothing, so a full loop takes about four
        // seconds.
        if ( who == 0)
                 {
                  g.setColor(BackColor);
                  g.fillRect(0,0,220,45);
                 }
        if ( who == 1 )
                g.drawImage ( image0,0,3,this );
        if ( who == 2 )
                g.drawImage ( image1,57,15,this );
        if ( who == 3 )
                g.drawImage ( image2,99,3,this );
        if ( who == 4 )
                {
                g.setColor(Color.red);
                g.drawString("click here",130,44);
                }

        if ( who == 5 )
                {
                g.setColor(Color.blue);
                g.drawString("click here",130,44);
                }

        if ( who == 6 )
                {
                g.setColor(Color.red);
                g.drawString("click here",130,44);
                }
     }

    public void start()
     {
        if ( m_image == null)
           {
            m_image = new Thread(this);
            m_image.setPriority(Thread.MIN_PRIORITY);
            m_image.start();
           }
     }

    public void stop()
     {
        if (m_image != null)
         {
            // run loops forever, so the thread is ended here; the form is hidden as well when the
            // applet stops.
            m_image.stop();
            m_image   = null;
            if (myform != null)
                myform.hide();
         }
     }


  public void run ()
      {
        while(true)
          {
            try  {
                        repaint();
                        // delay
                        Thread.sleep(500);
                        who++;
                        // Wraps after 7, so the background is refilled on every eighth tick.
                        if ( who > 7 ) who = 0;
                 }
            catch(InterruptedException e)  { stop(); }
          }
     }
 }
