/*
 * Applet that shows a text word by word and redraws it every few moments, painting each word at
 * random either in a color or in the background color, so the words seem to blink. init reads the
 * colors, mode, font and speed from parameters; start runs a thread that sleeps for speed
 * milliseconds and then calls repaint. update skips the clearing step, so a hidden word is erased
 * only because it is overpainted in the background color.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.StringTokenizer;

public class AtheraBlinkPro extends Applet implements Runnable {

 Thread blinker;
 String blinktext;
 String lbl;
 Font font;
 int speed; // Speed of display update
 int fontsize;
 int mode;
 String colorParam;
 int red;
 int blue;
 int green;
 Color bcolor;
 Color textColor;
 boolean firsttime=true;
 int fontstyle;

 public void init() {
 
  if(getParameter("BGCOLOR")!=null)
  {
   colorParam= new String(getParameter("BGCOLOR"));
   bcolor=getColor(colorParam);
  }
  else
   bcolor= new Color(0,0,0);

  String att=getParameter("MODE");

  if(att!=null)
  {
   // An unrecognized MODE value leaves mode at 0.
   if(att.equalsIgnoreCase("color"))
    mode=0;
   else if(att.equalsIgnoreCase("gray"))
    mode=1;
  }
  else
   mode=0;

  //fontstyle
  att=getParameter("fontstyle");
  if(att !=null)
  {
   if(att.equalsIgnoreCase("italic"))
    fontstyle|=Font.ITALIC;
   else if(att.equalsIgnoreCase("bold"))
    fontstyle|=Font.BOLD;
   else if(att.equalsIgnoreCase("bold+italic") || att.equalsIgnoreCase("italic+bold"))
    fontstyle=(Font.BOLD | Font.ITALIC);
  }
  //TEXTCOLOR
  if(getParameter("TEXTCOLOR")!=null)
  {
   colorParam=new String(getParameter("TEXTCOLOR"));
   textColor=getColor(colorParam);
   // A text color overrides MODE and selects single-color mode 2.
   mode=2;
  }
  else
   textColor=new Color(0,0,0);

  //TEXTSIZE
  att=getParameter("TEXTSIZE");
  if(att==null)
   fontsize=18;
  else
   fontsize=Integer.valueOf(att).intValue();
  font=new Font("TimesRoman", fontstyle, fontsize);
  
  att=getParameter("FONT");
  if(att!=null)
  {
    try{
     font=new Font(att, fontstyle, fontsize);
    }
    catch(Exception e){}
  }


  att=getParameter("SPEED");
  if(att==null)
   speed=1500;
  else
  {
   int sp=Integer.valueOf(att).intValue();
   // Delay is 3000/SPEED milliseconds, never below 1. For example, SPEED 2 gives 1500, and SPEED
   // 6000 gives 0, which is raised to 1. A zero or negative SPEED gives the default of 1500.
   speed=(sp>0) ? Math.max(1, 3000/sp) : 1500;
  }

  att=getParameter("TEXT");
  if(att==null)
   lbl="Athera Blink Pro";
  else
   lbl=att;
 }

 public void paint(Graphics g) {
  setBackground(bcolor);
  Rectangle r=bounds();

  // The full background is filled only once; later paints rely on each word covering its own
  // earlier drawing.
  if(firsttime)  //clears only at very first time it paints the string
  {
   g.setColor(bcolor);
   g.fillRect(0,0,r.width,r.height);
   firsttime=false;
  }

  int x=0;
  int y=font.getSize();

  // Drawn once per paint, so all words in a frame share an offset. In mode 0, rnd 10 with baseline
  // 18 gives a red of (10 + 540) % 256 = 38.
  int rnd=(int)(Math.random()*50); //used for mode=0
  int rndGreen=(int)(Math.random()*50); //used for mode=0
  int rndBlue=(int)(Math.random()*256); //used for mode=0 and mode=1

  Dimension d = size();
  g.setColor(Color.black);
  g.setFont(font);

  FontMetrics fm=g.getFontMetrics();
  x=fm.stringWidth(" ");
  int space=x;

  StringTokenizer tokenizer = new StringTokenizer(lbl);
  int w;

  // draw word by word, each randomly shown or hidden
  while(tokenizer.hasMoreTokens()) {
   String word=tokenizer.nextToken();
  
   w=fm.stringWidth(word)+space;
   // A word that would pass the right edge starts a new line, one font size lower, indented by one
   // space width.
   if(x+w > d.width) {
    // wrap to the next line
    x=space;
    y+=font.getSize();
   }

   // Each word has an even chance of being shown or hidden.
   if(Math.random()<0.5) {
    if(mode==0)
     g.setColor(new Color((rnd+30*y)%256, (rndGreen+x/3)%256, rndBlue));
    else if(mode==1)
     g.setColor(new Color((rndBlue+x/3)%256, (rndBlue+x/3)%256, (rndBlue+x/3)%256));
    else
     g.setColor(textColor);
   } else g.setColor(getBackground());
   g.drawString(word,x,y);
   x+=w;
  }
 }

 public void start() {
  blinker=new Thread(this);
  blinker.start();
 }

 public void stop() {
  blinker.stop();
 }

 public void run() {
  while(true) {
   try {
    Thread.sleep(speed);
   } catch (InterruptedException e) {}
   repaint();
  }
 } 

 public void update(Graphics g) { 
  paint(g);
 }
 
 // Parses "#rrggbb" or "r,g,b"; anything else gives black
 public static Color getColor(String str) {
  // A "#rrggbb" string becomes its RGB parts, so "#ff8000" gives 255,128,0; unreadable hex leaves
  // z at 0, which is black.
  if(str.startsWith("#")) {
   int z=0;
   try {
    z = Integer.parseInt(str.substring(1), 16);
   } catch (NumberFormatException e) {}
      return new Color((z>>>16)&255, (z>>>8)&255, z&255);
  } else if (str.indexOf(",")>=1) {
   int red,green,blue;
   str=str.trim();
   red = new Integer(str.substring(0,str.indexOf(",")).trim());
   str = str.substring(str.indexOf(",")+1);
   green = new Integer(str.substring(0,str.indexOf(",")).trim());
   str = str.substring(str.indexOf(",")+1);
   blue = new Integer(str.trim());
   return new Color(red,green,blue);
  }
  return new Color(0,0,0);
 }
}
