/*
 * Plays audio clips at random. prepareVariables reads the applet parameters, loads one clip per
 * item and prepares an offscreen buffer. start launches a thread that plays a random clip every
 * sleeptime seconds, with syncsleep timing the gap. Mouse clicks play a clip, and paint fills the
 * area with the background colour, only when checkreg found matching registration parameters;
 * otherwise paint shows a notice.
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

public class randomsound extends Applet implements Runnable
 {
  private Graphics offscreenGraphics;
  private Graphics screenGraphics;
  private Image bufferscreen;
  private Thread program_thread;
  AppletContext appletcontrol;
  private int sleeptime=10;
  private int maxitems=5;
  protected MediaTracker tracker;
  private Dimension dimension;
  private boolean registered=false;
  private Color backgroundcolor;
  AudioClip[] sound;
  private int syncsleepcounter;
  private long enabledtime;

  public void init()
    {
     super.init();
     setLayout(null); addNotify();
     prepareVariables();
     }

  public boolean handleEvent(Event event) {
    return super.handleEvent(event);
  }

   /**
    * Sets registered only when both the demicron and reg parameters are present and equal fixed
    * values; mouseDown and paint check this flag.
    */
   public void checkreg()
   {
      String demi;
      String reg;
      demi=getParameter("demicron");
      reg=getParameter("reg");
      if (demi != null && demi.compareTo("www.acmesound.example")==0
          && reg != null && reg.compareTo("A00019")==0)
         {
         registered=true;
         return;
         }
      registered=false;
   }

   public String[][] getParameterInfo()
   {
     String pinfo[][] =
     {
        {"background", "hexadecimal value", "background color"},
        {"maxitems", "integer", "maximum items"},
        {"soundxx", "text", "AU sound filename of item xx"},
       {"sleeptime", "integer", "The time (in seconds) before the next sound is played"},
     };

     return pinfo;
   }

   public String[] getExtraParameterInfo()
   {
     String info[] =
     {
        "color", "maxitems", "sounds", "parameter"
     };
     return info;
   }



  public void prepareVariables()
  {
      checkreg();
      // The second argument of getIntegerParameter is a radix, so width, height, sleeptime and
      // maxitems are read as decimal and background as hexadecimal; a missing value yields 0.
      resize(getIntegerParameter("width", 10), getIntegerParameter("Height",10));
      dimension=size();
      bufferscreen=createImage(dimension.width,dimension.height);
      appletcontrol=getAppletContext();
      sleeptime=getIntegerParameter("sleeptime", 10);
      tracker=new MediaTracker(this);
      backgroundcolor=new Color(getIntegerParameter("background", 0x10));
      int items=getIntegerParameter("maxitems", 10);
      // A missing or non-positive maxitems keeps the default of 5 clips.
      if (items>0) maxitems=items;
      sound=new AudioClip[maxitems];
      // Clip a comes from the parameter "sound" + a, so 5 items use sound0 through sound4.
      for (int a=0;a<maxitems;a++)
      {
        String mystring=String.valueOf(a);
        sound[a]=getAudioClip(getCodeBase(), getParameter("sound"+mystring));
      }
     // paint draws through these stored Graphics objects rather than the one it is passed.
     screenGraphics=getGraphics();
     offscreenGraphics=bufferscreen.getGraphics();
     System.out.println(getParameterInfo().length);
  }

  // Parses the named parameter in the given radix; returns 0 if it is missing or invalid.
  public int getIntegerParameter(String requestedstring, int radix)
   {
    String earlier=getParameter(requestedstring);
    try
       {
        return Integer.parseInt(earlier,radix);
       } catch  ( NumberFormatException e) {
           return 0;
         }

   }

  public boolean mouseDown(Event evt, int a, int b)
  {
   if (registered)
   {
   // Picks an index from 0 to maxitems - 1; clips that did not load are skipped.
   int i=(int)(maxitems*Math.random());
   if (sound[i]!=null) sound[i].play();

  }
   return true;
  }

  public void paint(Graphics g)
   {
     if (registered)
     {
     offscreenGraphics.setColor(backgroundcolor);
     offscreenGraphics.fillRect(0,0,dimension.width,dimension.height);

     screenGraphics.drawImage(bufferscreen,0,0,this);

     }
     else
     {
    Font msg;
    screenGraphics.setColor(Color.black);
    screenGraphics.fillRect(0,0,dimension.width,dimension.height);
    msg=new Font("TimesRoman", Font.PLAIN,12);
    screenGraphics.setFont(msg);
    screenGraphics.setColor(Color.yellow);
    screenGraphics.drawString("Registration parameters must ",0,12);
    screenGraphics.drawString("be specified. Contact Acmesound:",0,24);
    screenGraphics.drawString("http://www.acmesound.example",0,36);

     }
    }

  public void update(Graphics g) {
    paint(g);
  }

  // A non-negative value starts a timer; -1 busy-waits until that timer has elapsed.
  public boolean syncsleep(int milliseconds)
  {
   // Returns true only when the wait loop ran at least once, meaning time was still left on the
   // timer.
   if (milliseconds<=-1)
   {
    boolean returnvalue=false;
    while (System.currentTimeMillis()-enabledtime < syncsleepcounter)
    {
     returnvalue=true;
    }
    return returnvalue;
   }
  else
  {
   enabledtime=System.currentTimeMillis();
   syncsleepcounter=milliseconds;
   return false;
 }
 }



  public void start()
  {
    if(program_thread==null)
     {
      program_thread=new Thread(this);
      program_thread.start();
     }
  }

  /**
   * Clearing the field lets start create a fresh thread the next time the applet starts.
   */
  public void stop()
  {
   if(program_thread!=null)
    {
     if(program_thread.isAlive())
     {
      program_thread.stop();
     }
    }
   program_thread=null;
   }

  /**
   * The timer starts before each clip plays and is awaited afterwards, so clips begin about
   * sleeptime seconds apart whatever their length; with a sleeptime of 0 the wait ends at once.
   */
  public void run()
   {
    while(true)
      {
       syncsleep(sleeptime*1000);
       int i=(int)(maxitems*Math.random());
       if (sound[i]!=null) sound[i].play();
       syncsleep(-1);
      }
   }
 }
