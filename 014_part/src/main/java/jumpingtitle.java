/*
 * Animates a text string that scrolls right to left while bouncing along a sine-shaped path,
 * trailed by fading copies drawn in an offscreen image. init() reads parameters, builds the tail
 * colors and a table of 180 baselines; start() runs run(), which draws each frame and calls
 * update() and then paint() to show it. When checkRegistration does not set registered, run()
 * draws nothing and paint() shows a notice.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;

public class jumpingtitle extends Applet implements Runnable
{   // private class data
  private Color backColor, foreColor; private String theText;
  private int z, sleepTime, tailSize, waveSize, maxFontSize;
	private int theSpeed, backRgb, foreRgb;
  private Color tailColors[];
  private int tailX[]; private int tailY[];
  private int ascentTable[];
  private Font ft; private boolean registered;
  private Dimension d; private Image offscreen;
  private Graphics g, pen; private Thread kicker;
  private long oldTime;

  public void init()
  {	
      super.init(); setLayout(null); addNotify();
    d = size(); resize(d.width, d.height); getParams();
    offscreen = createImage(d.width, d.height);
    g = getGraphics(); pen = offscreen.getGraphics();
    pen.setFont(ft); tailColors = new Color[tailSize];
    tailX = new int[tailSize]; tailY = new int[tailSize];
      // Tail color z goes from 4/5 of each foreground channel toward the background channel as z
      // nears tailSize. Example with tailSize 4 and red channels 255 and 0: z = 0 gives
      // 255*4/4*4/5 = 204; z = 2 gives 510/4 = 127, then 127*4/5 = 101.
      for(int z = 0; z < tailSize; z++){
          int rs=(foreRgb&0x00ff0000)>>16;
          int gs=(foreRgb&0x0000ff00)>>8;
          int bs=(foreRgb&0x000000ff);
          int rf=(backRgb&0x00ff0000)>>16;
          int gf=(backRgb&0x0000ff00)>>8;
          int bf=(backRgb&0x000000ff);

          tailColors[z] = new Color(((rs*(tailSize - z) / tailSize*4/5+rf*z/tailSize)<<16)
                                   +((gs*(tailSize - z) / tailSize*4/5+gf*z/tailSize)<<8)
         +(bs*(tailSize - z) / tailSize*4/5+bf*z/tailSize));

      }
    ascentTable = new int[180];
    // Each entry is the height minus |waveSize * sin(z * pi / 90)|, so the text rises twice per
    // table: z = 45 and 135 reach height - waveSize, while z = 0 and 90 sit on the bottom edge.
    for(int z = 0; z < 180; z++) { ascentTable[z] = d.height - (int)Math.abs
        (waveSize*Math.sin((double)z / 90D * 3.1415926535897931D)); }
  }

  public void getParams()
  { 	
      checkRegistration(); maxFontSize = getIntParameter("fontsize", 10);
    theSpeed = getIntParameter("step", 10);
    // run() divides by "speed", so a missing or bad value, read as 0, becomes 1.
    z = getIntParameter("speed", 10);
    if(z == 0) z = 1;
    sleepTime = getIntParameter("sleeptime", 10);
    waveSize = getIntParameter("amplitude", 10);
      // String.valueOf turns a missing parameter into "null", so only values starting with y or Y
      // take effect. Style 1 + 2 matches Font.BOLD and Font.ITALIC.
      boolean italic=String.valueOf(getParameter("italic")).regionMatches(true, 0, "y", 0, 1);
      boolean bold=String.valueOf(getParameter("bold")).regionMatches(true, 0, "y", 0, 1);
      ft = new Font(getParameter("font"), (bold?1:0)+ (italic?2:0), maxFontSize);
    theText = getParameter("text");
    backColor = new Color(getIntParameter("background", 16));
      backRgb=getIntParameter("background", 16);
    foreColor = new Color(getIntParameter("foreground", 16));
      foreRgb=getIntParameter("foreground", 16);
    tailSize = getIntParameter("tailsize", 10);
  }

  public void run()
  {	
      if(registered)
    {	int n, lastX = pen.getFontMetrics(ft).stringWidth(theText) + d.width;
      do {
        // The bound adds the tail length tailSize * theSpeed and divides by z, since x moves z *
        // tempOffset. Example: width 300, text 100, tailSize 5, step 10, speed 2 give (400 + 50) /
        // 2 = 225, so tempOffset runs 0 to 220 over 23 frames.
        int tempOffset = 0; while(tempOffset < (lastX + tailSize * theSpeed) / z) { oldTime = System.currentTimeMillis();
          pen.setColor(backColor); pen.fillRect(0, 0, d.width, d.height);
          tailX[0] = d.width - z * tempOffset; tailY[0] = ascentTable[z * tempOffset % 180];
          // Copy n sits theSpeed * n pixels right of the head. Java's % keeps the sign, so the
          // added 180 and second % 180 bring values into 0..179; for example, -219 % 180 = -39,
          // which becomes 141.
          for(n = 1; n < tailSize; n++)
          { tailY[n] = ascentTable[(((z * tempOffset - theSpeed * n) + 181) % 180 + 180) % 180];
            tailX[n] = d.width - z * tempOffset + theSpeed * n; }
          for(n = 1; n < tailSize; n++) { pen.setColor(tailColors[tailSize - n]);
            pen.drawString(theText, tailX[tailSize - n], tailY[tailSize - n]); }
          pen.setColor(foreColor); pen.drawString(theText, tailX[0], tailY[0]); update(g);
          // oldTime becomes what remains of sleepTime after drawing, and the thread sleeps only if
          // that is positive.
          if((oldTime += sleepTime - System.currentTimeMillis()) > 0L) {  try { Thread.sleep(oldTime); }
          catch(InterruptedException interruptedexception) { } }
          tempOffset += theSpeed;
        } } while(true);
  }  }	// run

  /**
   * Integer.parseInt throws NumberFormatException on null, so a missing parameter also reads as 0.
   */
  public int getIntParameter(String s, int i)
  {	
      try { return Integer.parseInt(getParameter(s), i); }	
      catch(NumberFormatException numberformatexception) { return 0; }
  }

  public boolean handleEvent(Event event)
  {	
      return super.handleEvent(event);
  }

	public void checkRegistration() { String s=getParameter("demicron");
		String t=getParameter("reg"); registered=false;
		if(s.compareTo("www.titleworks.example")==0)
		{	if(t.compareTo("A00024")==0) { registered=true; } }
	}

  public synchronized void paint(Graphics g1)
  { 
      if(registered)
    g.drawImage(offscreen, 0, 0, this);
      else
      {
          g.setColor(Color.black);
          g.fillRect(0,0,d.width, d.height);
          Font ft2=new Font("TimesRoman", 0, 12);
          g.setFont(ft2);
          g.setColor(Color.yellow);
          g.drawString("Registration parameters must ", 0, 12);
          g.drawString("be specified. Contact Titleworks:", 0, 24);
          g.drawString("http://www.titleworks.example", 0, 36);

      }

  }

  public synchronized void update(Graphics graphics) { paint(graphics); }

  public void start()
  { if(kicker == null)
    {	kicker = new Thread(this);
      kicker.start(); }	}

    public void stop()
  {	
     // Only the stop call depends on the if, so kicker always becomes null and start() then
     // creates a new thread.
     if(kicker != null && kicker.isAlive())
        kicker.stop(); kicker = null;

  }
}
