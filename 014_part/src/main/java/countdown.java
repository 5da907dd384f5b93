import java.applet.Applet;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;

/**
 * Shows the signed distance to a target date as a sign, four day digits, hours, minutes and
 * seconds, all drawn from GIF images.
 */
public class countdown extends Applet implements Runnable
{
  private URL dest;
  private String saying,font;
  private Thread timer=null;                   
  private MediaTracker tracker;
  private int lastsec,s,totalSec,t_hrs,t_mins,t_secs,t_month,t_day;
  private int t_year,t_daylight,tz_offset;
  private int rDays,rHours,rMinutes,rSecs;
  private boolean tminus; // If the current time differs from target time negative (TRUE) or positive (FALSE)
  private Image digit_image[] = new Image[10];
  private Image buffer_image;
  private Image colon_image;
  private Image frame_image;
  private Image tminus_image;
  private Image tplus_image;
  private Image blank_image;
  private Graphics gc;
  private int    digit_height  = 21,                 
                 digit_width   = 16,
		 colon_width   = 9,
		 applet_width  = 203,
                 applet_height = 42;
  /**
   * Left x of each of the 14 image slots: sign, four day digits, colon, two hour digits, colon,
   * two minute digits, colon, two second digits.
   */
  private int image_start_x[] = new int[14];

  public void init()
  {  	    
    tracker = new MediaTracker(this);    
    
    try{
    	// YEAR, MONTH and DAY are required. A missing or non-numeric value throws, and the catch
    	// below ends init before slot positions, images and the buffer are set up. The other time
    	// fields default to 0.
    	saying = getParameter("text");
    	String Destination = getParameter("dest");
    	font = getParameter("font");
    
    	try
    	{
      		// If the URL is malformed, dest stays null and init carries on.
      		dest = new URL(getDocumentBase(), Destination);
    	}
    	catch (MalformedURLException e)
    	{
      		System.out.println("Malformed URL: Check Applet tag. "); 
    	}
    	//Collect Parameters     
      t_year     = Integer.parseInt(getParameter("YEAR"));
      t_month    = Integer.parseInt(getParameter("MONTH"));
      t_day      = Integer.parseInt(getParameter("DAY"));
      String tmp = getParameter("HOUR");
      if( tmp != null )
      {
	t_hrs = Integer.parseInt( tmp );
      }
      else
        t_hrs  = 0;
      tmp = getParameter("MINUTE");
      if( tmp != null )
      {
	t_mins = Integer.parseInt( tmp );
      }
      else
        t_mins = 0;
      tmp = getParameter("SECOND");
      if( tmp != null )
      {
	t_secs = Integer.parseInt( tmp );
      }
      else
        t_secs = 0;
      tmp = getParameter("TIMEZONE");
      if( tmp != null )
      {
	// TIMEZONE is in minutes; it is multiplied by 60 wherever it is used.
	tz_offset  = Integer.parseInt( tmp );
      }
      else
        tz_offset  = 0;
      tmp = getParameter("DAYLIGHT");
      if( tmp != null )
      {
	t_daylight = Integer.parseInt( tmp );
      }
      else
        t_daylight = 0;
    } 
    catch(Exception e){ return; }
    
    // Computes the x start location of each image
    image_start_x[0]  = 0;
    image_start_x[1]  = digit_width;			// d
    image_start_x[2]  = digit_width*2;    		// d
    
    // Slots 5, 8 and 11 are colons, so the slot after each one advances by colon_width. Example:
    // [5]=80, [6]=89, [7]=105; the last slot starts at 187 and ends at 203, the applet width.
    for( int i=2; i < 14; i++ )
    {
      if( (i!=6) && (i!=9) && (i!=12) )
        image_start_x[ i ] = image_start_x[ i-1 ] + digit_width;
      else
        image_start_x[ i ] = image_start_x[ i-1 ] + colon_width;
    }
    
    // get all the required images
    for (int i = 0; i < 10 ; i++) 
    { 
      // File names are the digit, then the font parameter, then ".gif", so font "x" loads 0x.gif
      // to 9x.gif.
      digit_image[i] = getImage(getCodeBase(), String.valueOf(i) + font + ".gif");
      tracker.addImage(digit_image[ i ], 0);
    }

    colon_image = getImage(getCodeBase(), "c_" + font +".gif");
    tracker.addImage(colon_image, 1);
    
    tminus_image = getImage(getCodeBase(), "tm_" + font +".gif");
    tracker.addImage(tminus_image, 2);
    
    tplus_image = getImage(getCodeBase(), "tp_" + font +".gif");
    tracker.addImage(tplus_image, 3);
    
    blank_image = getImage(getCodeBase(), "b_" + font + ".gif");
    tracker.addImage(blank_image, 4);
    
    System.out.println("Developed by: Alex Sample");
    System.out.println("asample@mail.example");  
    
    // When createImage fails, buffer_image stays null and update paints straight to the screen.
    try {  
    	buffer_image = createImage(applet_width,applet_height);
    	gc = buffer_image.getGraphics();   	        	  	  
    } 
    catch (Exception e) 
    {
    	System.out.println("Error in displaying graphics\n");	
    	gc = null;
    }        
  }

  /**
   * Draws the sign on every call, but the digits only when the clock's seconds field has changed
   * since the last draw. totalSec is decremented once per such change.
   */
  public void paintDigClk(Graphics gc)
  {
    int seconds;
    int xm = 0;
    Date dtime;

    // Create a time object
    dtime = new Date();

    // Get local time
    seconds = dtime.getSeconds();
    
    // This is only when the currently time is equal to the set time
    if( totalSec <= 0 )
    {
      tminus  = false;
    }
    
    // Draw the minus sign or the plus sign
    if( tminus )
    {
      gc.drawImage( tminus_image, image_start_x[ xm++ ], 0, this );
    }
    else
    {
      gc.drawImage( tplus_image, image_start_x[ xm++ ], 0, this );
    }

    // Every second just display a new number
    if( seconds != lastsec )
    {
      // Decrements by the number of seconds elapsed since the last draw
      totalSec -= (seconds - lastsec + 60) % 60;
      // Compute the difference in time
      int killTimeDiff = Math.abs( totalSec );

      // Compute the days, hours, minutes, and seconds
      rDays    = (int)Math.floor( killTimeDiff / 86400.0 );
      rHours   = (int)Math.floor( ((killTimeDiff % 86400))/3600.0 ); // 60 Seconds per minute & 60 minutes per hour & 24 hours per day
      rMinutes = (int)Math.floor( ((killTimeDiff % 3600))/60.0);     // 60 seconds per minutes
      rSecs    = (killTimeDiff % 60);                                // 60 seconds per minute

      // Draws the thousands digit of the days, or a blank if it is zero
      if( (rDays / 1000) != 0 )
         gc.drawImage( digit_image[ (rDays / 1000) ], image_start_x[ xm++ ], 0, this );
      else
      {
         gc.drawImage(blank_image, image_start_x[ xm++ ], 0, this);
      }
      //Display the days, hours, minutes, seconds
      gc.drawImage( digit_image[ ((rDays % 1000)/100) ], image_start_x[ xm++ ], 0, this );
      gc.drawImage( digit_image[ ((rDays % 100)/10) ]  , image_start_x[ xm++ ], 0, this );
      gc.drawImage( digit_image[ (rDays % 10) ]        , image_start_x[ xm++ ], 0, this );
      gc.drawImage( colon_image, image_start_x[ xm++ ], 0, this );
      gc.drawImage( digit_image[ rHours / 10 ] , image_start_x[ xm++ ], 0, this );
      gc.drawImage( digit_image[ (rHours % 10) ] , image_start_x[ xm++ ], 0, this );
      gc.drawImage( colon_image, image_start_x[ xm++ ], 0, this );
      gc.drawImage( digit_image[ rMinutes / 10 ] , image_start_x[ xm++ ], 0, this );
      gc.drawImage( digit_image[ (rMinutes % 10) ] , image_start_x[ xm++ ], 0, this );
      gc.drawImage( colon_image, image_start_x[ xm++ ], 0, this );
      gc.drawImage( digit_image[ rSecs / 10 ] , image_start_x[ xm++ ], 0, this );
      gc.drawImage( digit_image[ (rSecs % 10) ] , image_start_x[ xm++ ], 0, this );    
      // Set to last second, so we only reprint once a second
      lastsec = seconds;
    }
  }

  /**
   * Converts both now and the target into seconds since the start of 1970 by adding whole years,
   * months and days, then takes target minus now.
   */
  public void start()
  { 
    // The row is chosen by year % 4, and row 0 has a 29-day February, so every year divisible by 4
    // counts as a leap year.
    int dayspermonth[][] = 
    {
      {31,29,31,30,31,30,31,31,30,31,30,31},
      {31,28,31,30,31,30,31,31,30,31,30,31},
      {31,28,31,30,31,30,31,31,30,31,30,31},
      {31,28,31,30,31,30,31,31,30,31,30,31}
    };
    
    // Indexed by year % 4, so 1970 (remainder 2) counts 365 days and 1972 counts 366.
    int dayspayear[] = { 366, 365, 365, 365 };
    int localtime, thetime;
    int localhr, localmin, localsec, localday, localmonth, localyear, localtzoff;
    int daylight = 0;    
    Date ltime;

    // Create object and get current time
    ltime      = new Date();
    localsec   = ltime.getSeconds();
    lastsec    = localsec;
    localmin   = ltime.getMinutes();
    localhr    = ltime.getHours();
    localmonth = ltime.getMonth() + 1;
    localday   = ltime.getDate();
    localyear  = ltime.getYear();
    localtzoff = ltime.getTimezoneOffset();
    localyear  = localyear + 1900;

    daylight   = 0;

    localtime = localsec + (localmin*60) + (localhr*3600) + (86400*(localday-1));

    // Computes the different days from the current date to the date entered by user
    for( int i=1; i < localmonth; i++ )
    {
      localtime += (dayspermonth[ localyear%4 ][ i-1 ] * 86400);
    }

    for( int i=1970; i < localyear; i++ )
    {
      localtime += (dayspayear[ i%4 ] * 86400);
    }
    
    if( daylight == 1 ) 
      localtime -= 3600;
    
    thetime = t_secs + (t_mins*60) + (t_hrs*3600) + (86400*(t_day-1));
    for( int i=1; i < t_month; i++ )
    {
      thetime += (dayspermonth[ t_year%4 ][ i-1 ] * 86400);
    }
    
    thetime += (tz_offset*60);
    for( int i=1970; i < t_year; i++ )
    {
      thetime += (dayspayear[ i%4 ] * 86400);
    }
    
    // DAYLIGHT=1 moves the target one hour earlier.
    if( t_daylight == 1 ) 
      thetime -= 3600;

    // Computes the difference in time
    totalSec = thetime - localtime;
    if( tz_offset != 0 )
    {
      totalSec   -= (localtzoff*60);
    } 
    
    // Checks if it is a negative countdown or a plus countdown
    if( totalSec <= 0 )
      tminus  = false;
    else
      tminus  = true;
      
    // Compute the days, hours, minutes, and seconds
    rDays    = totalSec / 86400;
    rHours   = (totalSec % 86400)/3600; // 60 Seconds per minute & 60 minutes per hour & 24 hours per day
    rMinutes = (totalSec % 3600)/60;    // 60 seconds per minutes
    rSecs    = (totalSec % 60);         // 60 seconds per minute
    
    // Keeps a single display thread; calling start again without stop reuses the running one.
    if( timer == null)
    {
      timer = new Thread(this);
      timer.start();
    }
  }

  public void stop() 
  {
    if(timer != null) 
    {
      timer.stop();
      timer = null;
    }
  }

  /**
   * Waits for the digit, colon and both sign images before ticking; an interrupt while waiting
   * ends the thread without drawing. After that it repaints about once a second until stop clears
   * timer.
   */
  public void run()
  {
    try 
    {
      tracker.waitForID(0);
      tracker.waitForID(1);
      tracker.waitForID(2);
      tracker.waitForID(3);
    } 
    catch (InterruptedException e) 
    {
      return;
    }
    
    while (timer != null) 
    {
      try { Thread.sleep(1000); } catch (InterruptedException e){ }
      repaint();
    }
    timer = null;
  }  

  /**
   * Overrides update to skip the default clear; digits drawn earlier stay in the buffer between
   * ticks.
   */
  public void update(Graphics g)
  {
    if (buffer_image != null)
    {
      paintDigClk(gc);	    
      g.drawImage(buffer_image, 0, 0, this);    
    }
    else
    {
      g.clearRect(0,0,applet_width, applet_height);
      paintDigClk(g);
    } 	      
  }

  public boolean mouseEnter(Event evt, int x, int y)
  {
    showStatus(saying);
    return true;
  }

  public boolean mouseUp(Event evt, int x, int y)
  {
    if( dest != null )
      getAppletContext().showDocument(dest);
    return true;
  }
}
