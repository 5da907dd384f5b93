/*
 * Shows a digital clock built from GIF digit images. init reads applet parameters, queues the
 * frame and digit images with a MediaTracker and makes an off-screen buffer. start launches a
 * thread that calls repaint once a second. update then draws through paintApplet, but only after
 * every image in tracker group 0 has loaded. paintApplet turns the current time, shifted if a TZ
 * parameter asks for it, into digit strings with format and maps each digit character to an image
 * index. A mouse click pauses or resumes the timer thread, and mouse moves set the status line.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.util.Date;

public class Dgclock extends Applet  implements Runnable{
  boolean suspended=false;
  Image simage[] = new Image[10];
  Image image[] = new Image[11];
  MediaTracker tracker;
  Image frame_image, buf_image;
  Graphics gc;
  Thread timer;
  int bdigit_width=15;
  int sdigit_width=7;
  int sdigit_height=9;
  int base_width=100;
  int base_height=30;
  int offset=4;
  // Parses a zone such as "XXX+hhmm" into signed minutes; anything else gives 0
  int checkTZ(String str)
    {
      int i,hr=0,mnt=0,hr_mnt;
      int len,char_cnt;
      char ch,sign;
      if (str == null)
	return(0);
      len=str.length();
      // Only eight-character strings pass, so the sign must be at index 3 with four characters
      // after it.
      if (len != 8)
	return (0);
      sign=str.charAt(3);
      if (sign != '-' && sign != '+')
	return (0);
      str=str.substring(4,len);
      char_cnt=0;
      // Non-digits are skipped; the first two digits build the hours and any later ones the
      // minutes, e.g. "ABC-0130" gives -(1*60+30) = -90.
      for (i=0;i<str.length();i++)
	{
	  ch=str.charAt(i);
	  if(ch >= '0' && ch <= '9')
	    {
	      if (char_cnt < 2)
		hr= 10 * hr + ch - '0';
	      else
		mnt=10* mnt + ch - '0';
	      char_cnt++;
	    }
	}
      hr_mnt=hr * 60 + mnt;
      if (sign == '-')
	hr_mnt=-hr_mnt;
      return(hr_mnt);
    }
  String TimeFormat="%H";
  long TimeDiff;
  boolean ShowDate=false;
  boolean ShowStatus=true;
  public void init ()
    {
      String abuf;
      
      // Any value other than %I (12-hour) or %H (24-hour) falls back to %H, so format only ever
      // gets these two hour codes here.
      TimeFormat=getParameter("TimeFormat");
      if (TimeFormat != null)
	{
	  if (!TimeFormat.equals("%I") && !TimeFormat.equals("%H"))
	    TimeFormat="%H";
	}
      else
	TimeFormat="%H";

      abuf=getParameter("ShowDate");
      if (abuf != null)
	{
	  if (abuf.equals("yes"))
	    ShowDate=true;
	}
      
      abuf=getParameter("ShowVersion");
      if(abuf != null)
	{
	  if (abuf.equals("no"))
	    ShowStatus=false;
	}
      
      abuf=getParameter("ShowFrame");
      if(abuf != null)
	{
	  // Without the frame the digits start at the origin and the buffer shrinks to 89 by 20.
	  if (abuf.equals("no"))
	    {
	      offset=0;
	      base_width=89;
	      base_height=20;
	    }
	}
      tracker=new MediaTracker(this);
      if (offset == 4)
	{
	  frame_image=getImage(getCodeBase(),"jimages/frame.gif");
	  tracker.addImage(frame_image,0);
	}
      // image indices 0-9 are large digits and index 10 is the separator between hours and
      // minutes; simage holds the small digits for seconds and the date.
      for (int i=0;i<=10;i++)
	{
	  image[i]=getImage(getCodeBase(),"jimages/h"+i+".gif");
	  tracker.addImage(image[i],0);
	}
      for (int i=0;i<=9;i++)
	{
	  simage[i]=getImage(getCodeBase(),"jimages/s"+i+".gif");
	  tracker.addImage(simage[i],0);
	}
      int TZ=0;
      abuf=getParameter("TZ");
      if (abuf != null)
	{
	  if (abuf.equals("LOCAL"))
	    TimeDiff=0;
	  else
	    {
	      Date d=new Date();
	      TZ=checkTZ(abuf);
	      // getTimezoneOffset is the minutes added to local time to reach UTC, so this shifts
	      // local time to UTC and then to the parsed zone; e.g. zone +0100 on a host with offset
	      // -120 gives (60-120)*60000 = -3600000 ms.
	      TimeDiff=TZ * 60000 + d.getTimezoneOffset() *60000;
	    }
	}
      try
	{
	  buf_image=createImage(base_width,base_height);
	  gc = buf_image.getGraphics();
	}
      catch (Exception e)
	{
	  // When createImage returns null, getGraphics fails here and update draws straight to the
	  // screen instead, because buf_image is null.
	  gc = null;
	}
    }
  public void start()
    {
      if (timer == null)
	{
	  timer = new Thread(this,"Dgclock");
	  timer.start();
	}
    }
  public void run()
    {
      // The loop ends when stop clears timer or the sleep is interrupted; each pass asks for one
      // repaint.
      while (timer != null)
	{
	  try
	    {
	      timer.sleep(1000);
	    }
	  catch (InterruptedException e)
	    {
	      break;
	    }
	  repaint();
	}
      timer = null;
    }
  public void paintApplet(Graphics g)
    {
      Date d;
      String TimStr="",TimStr1="",TimStr2="",TimStr3="";
      int i;
      
      d=new Date();
      // TimeDiff stays 0 for LOCAL or a missing TZ parameter, so the host's local time is shown.
      if (TimeDiff != 0)
	{
	  d.setTime(d.getTime() + TimeDiff);
	}
      TimStr=format(TimeFormat,d);
      TimStr1=format("%M",d);
      TimStr2=format("%S",d);
      if (ShowDate)
	TimStr3=format("%d",d);
      
      if (offset == 4)
	g.drawImage(frame_image,0,0,this);
      // Hour digits go one bdigit_width apart; after the loop i is the next slot, which takes the
      // separator before i moves past it.
      for(i=0;i<TimStr.length();i++)
	g.drawImage(image[TimStr.charAt(i)-'0'],i*bdigit_width+offset,offset,this);
      g.drawImage(image[10],i*bdigit_width+offset,offset,this);
      i++;
      for (int j=0;j<TimStr1.length();j++)
	{
	  g.drawImage(image[TimStr1.charAt(j)-'0'],i*bdigit_width+offset,offset,this);
	  i++;
	}
      // Seconds use the small digits from the slot after the minutes; with the frame, hours fill
      // slots 0-1, the separator 2 and minutes 3-4, so seconds start at x = 5*15+4 = 79.
      for (int j=0;j<TimStr2.length();j++)
	g.drawImage(simage[TimStr2.charAt(j)-'0'],i*bdigit_width+j*sdigit_width+offset,offset,this);
     
      // The day of month sits under the seconds, one pixel below a small digit's height.
      if (ShowDate)
	for (int j=0;j<TimStr3.length();j++)
	  g.drawImage(simage[TimStr3.charAt(j)-'0'],i*bdigit_width+j*sdigit_width+offset,offset+sdigit_height+1,this);
    }
  /**
   * Overriding update skips the default background clear, and drawing into buf_image before one
   * copy to the screen keeps the display from flickering.
   */
  public void update( Graphics g ) {
    // Passing true also starts loading any image in group 0 that has not begun loading.
    if ( tracker.statusID( 0, true ) == MediaTracker.COMPLETE ) {
      if ( buf_image != null ) {
	// With no frame image drawn first, the black fill is what erases the previous time in the
	// reused buffer.
	if ( offset == 0 )
	  {
	    gc.setColor( Color.black );
	    gc.fillRect( 0, 0, base_width, base_height );
	  }
	paintApplet( gc );
	g.drawImage( buf_image, 0, 0, this );
      }
      else {
	g.clearRect( 0, 0, base_width, base_height );
	paintApplet( g );
      }
    }
  }
  private String padElement( int num, char padd )
    {
      String str="";
      // Pads to two characters: 7 becomes "07" and 12 stays "12".
      if( num < 10 )  str+=padd;
      
      str+=num;
      return(str);
    }
  
  private String format( String TimeFormat, Date d )
    {
      String TimStr="";
      int hr,mm,sec,_12hr,mday;
      
      hr=d.getHours();
      mm=d.getMinutes();
      sec=d.getSeconds();
      mday=d.getDate();
      // Hours 0-12 are kept and 13-23 lose 12, so midnight shows 00 and 1 pm shows 01.
      if (hr < 13)
	_12hr=hr;
      else
	_12hr=hr-12;
      
      for(int i=0;i<TimeFormat.length();i++)
	{
	  // A '%' takes the next character as a code; unknown codes add "??" and other characters are
	  // copied as they are.
	  if (TimeFormat.charAt(i)=='%')
	    switch(TimeFormat.charAt(++i))
	      {
	      case 'I':
		TimStr+=padElement(_12hr,'0');
		break;
	      case 'H':
		TimStr+=padElement(hr,'0');
		break;
	      case 'M':
		TimStr+=padElement(mm,'0');
		break;
	      case 'S':
		TimStr+=padElement(sec,'0');
		break;
	      case 'd':
		TimStr+=padElement(mday,'0');
		break;
	      default:
		TimStr+="??";
	      }
	  else
	    TimStr+=TimeFormat.charAt(i);
	}
      return(TimStr);
    }
  /**
   * Clearing timer and suspended lets start create a fresh thread that is running.
   */
  public void stop()
    {
      timer.stop();
      timer=null;
      suspended=false;
    }
  public boolean handleEvent (Event e)
    {
      switch(e.id)
	{
	// Each click flips between suspending and resuming the timer thread, which freezes or restarts
	// the display.
	case Event.MOUSE_DOWN:
	  if (suspended)
	    timer.resume();
	  else
	    timer.suspend();
	  suspended=!suspended;
	  break;
	case Event.MOUSE_MOVE:
	  // Until the images load the status line shows a loading message; after that it shows the
	  // applet's credit line, unless the clock is paused or ShowVersion is "no".
	  if ( tracker.statusID( 0, true ) != MediaTracker.COMPLETE )
	    showStatus("Loading images...please wait!");
	  else
	    if (!suspended && ShowStatus)
	      showStatus("Dgclock 2.1 by author@example.com");
	  break;
	default:
	  break;
	}
      // Every event is reported as handled.
      return(true);
    }
}
