import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics;
import java.util.Date;

/**
 * Shows hours, minutes and seconds as six seven-segment digits at fixed pixel positions. A
 * background thread asks for a repaint every speed milliseconds.
 */
public class Meine_Uhr extends Applet implements Runnable
{
	/**
	 * Units and tens digits last drawn by update. Only update writes them, so update redraws a
	 * digit only when it differs from the value stored here.
	 */
	int    lastHour;
	int    lastMinute;
	int    lastSecond;
	Thread tickTock;
	int    speed = 1000; //one second
	int	   lastTenHour, lastTenMinute, lastTenSecond;
	Color  LEDColour, BackGround, FrameColour;

	public String getAppletInfo()
	{
	  return new String("BigClock Ver 1.0b1 Feb.8.96 by Alex Sample, Sampletown, alex@sample.example");
	}

	public void init()
	{
	 // These keep track of the last time that was displayed.
     lastHour	   = 0;
 	 lastMinute    = 0;
	 lastSecond    = 0;
	 lastTenHour   = 0;
	 lastTenMinute = 0;
	 lastTenSecond = 0;

	 //Initialize colours.
	  String parameter = getParameter("backcolor");
	  // Each colour has a default for when its parameter is absent: black background, green LEDs
	  // and a green frame.
	  BackGround = (parameter == null)
	  ? Color.black
	  : GetColourFromString( parameter);

	  parameter = getParameter("ledcolor");
      LEDColour = (parameter == null)
	  ? Color.green
	  : GetColourFromString( parameter);

	  parameter = getParameter("framecolor");
	  FrameColour = (parameter == null)
	  ? Color.green
	  : GetColourFromString( parameter);

	  // The layout is fixed. The rightmost digit starts at x=99 and is 13 pixels wide, so it ends
	  // at 112. The bottom segment reaches y=29, so 120 by 36 holds every digit.
	  resize(120,36);
	}

	/**
	 * Names match ignoring case, and any other name gives black. init only passes non-null
	 * parameters.
	 */
	public Color GetColourFromString( String c)
	{
	  if (c.equalsIgnoreCase("BLACK")) return Color.black;
	  else if ( c.equalsIgnoreCase("BLUE")) return Color.blue;
	  else if ( c.equalsIgnoreCase("CYAN")) return Color.cyan;
	  else if ( c.equalsIgnoreCase("DARKGRAY")) return Color.darkGray;
	  else if ( c.equalsIgnoreCase("GRAY")) return Color.gray;
	  else if ( c.equalsIgnoreCase("GREEN")) return Color.green;
	  else if ( c.equalsIgnoreCase("LIGHTGRAY")) return Color.lightGray;
	  else if ( c.equalsIgnoreCase("MAGENTA")) return Color.magenta;
	  else if ( c.equalsIgnoreCase("ORANGE")) return Color.orange;
	  else if ( c.equalsIgnoreCase("PINK")) return Color.pink;
  	  else if ( c.equalsIgnoreCase("RED")) return Color.red;
	  else if ( c.equalsIgnoreCase("WHITE")) return Color.white;
	  else if ( c.equalsIgnoreCase("YELLOW")) return Color.yellow;

	  return Color.black;
	}

	public void paint(Graphics g)
	{
	  Date now = new Date();
	  // Saved so the caller's Graphics keeps its colour after painting.
	  Color TempColour = g.getColor();
	  //Clear the background
	  g.setColor( BackGround );
	  g.fillRect( 0, 0, bounds().width-1, bounds().height-1);

	  //Next draw a border around it.
	  g.setColor( FrameColour );
	  // The border is drawn after the fill so the fill does not cover it.
	  g.drawRect( 0, 0, bounds().width-1, bounds().height-1);

	  // Every digit is drawn here whatever the last values are, because the background was just
	  // cleared.
	  DrawClock( g, now);

	  //Restore previous colour
	  g.setColor( TempColour);
	}

	// Replaces the default update so the background is not cleared;
	// only the digits that changed are redrawn.
	public final synchronized void update(Graphics g)
	{
	  Date now = new Date();
	  int my_second	  = now.getSeconds();
	  int my_minute = now.getMinutes();
	  int my_hour	  = now.getHours();
	  // Splits into tens and units, e.g. hour 17 gives tens 1 and units 7. getHours is 0..23, so
	  // the tens hour is 0..2.
	  int my_ten_hour   = my_hour / 10;
	  my_hour -= my_ten_hour * 10;
	  int my_ten_minute = my_minute / 10;
	  my_minute -= my_ten_minute * 10;
	  int my_ten_second = my_second / 10;
	  my_second -= my_ten_second * 10;
	  Color TempColour  = g.getColor();

	  // A redrawn digit sets all seven segments, so the old digit needs no clearing first.
	  if ( my_second!= lastSecond)  { DrawSecond( my_second);   lastSecond = my_second;}
	  if ( my_ten_second != lastTenSecond) { DrawTenSecond( my_ten_second); lastTenSecond = my_ten_second;}
	  if ( my_minute!= lastMinute)  { DrawMinute( my_minute);   lastMinute = my_minute;}
	  if ( my_ten_minute != lastTenMinute) { DrawTenMinute( my_ten_minute); lastTenMinute = my_ten_minute;}
	  if ( my_hour!= lastHour)	{ DrawHour( my_hour);	  lastHour = my_hour;}
	  if ( my_ten_hour != lastTenHour ) { DrawTenHour( my_ten_hour); lastTenHour = my_ten_hour;}
	  // The colons are redrawn on every update.
	  DrawColons();
	  g.setColor( TempColour );
	}

	/**
	 * Same tens and units split as update, but all six digits are drawn unconditionally.
	 */
	public synchronized void DrawClock( Graphics g, Date now)
	{
	  // Get the time, and split it up into units and tens.
	  int second,minute,hour;

	  second = now.getSeconds();
	  minute = now.getMinutes();
	  hour   = now.getHours();

	  int ten_hour = hour / 10;
	  hour -= ten_hour * 10;
	  int ten_minute = minute / 10;
	  minute -= ten_minute * 10;
	  int ten_second = second / 10;
	  second -= ten_second * 10;

	  DrawSecond( second);
	  DrawTenSecond( ten_second);
	  DrawMinute( minute);
	  DrawTenMinute( ten_minute);
	  DrawHour( hour);
	  DrawTenHour( ten_hour);
	  DrawColons();
	}

	/**
	 * Digit origins from the left are 5, 23, 43, 61, 81 and 99. The gaps at 39 and 77 hold the
	 * colons.
	 */
	public synchronized void DrawSecond( int second)
	{
	   Graphics g = getGraphics(); DrawSevenSegments( g, second, 99, 5); g.dispose(); }

	public synchronized void DrawTenSecond( int ten_second)
	{
	   Graphics g = getGraphics(); DrawSevenSegments( g, ten_second, 81, 5); g.dispose(); }

	public synchronized void DrawMinute( int minute)
	{
	   Graphics g = getGraphics(); DrawSevenSegments( g, minute, 61, 5); g.dispose(); }

	public synchronized void DrawTenMinute( int ten_minute)
	{
	   Graphics g = getGraphics(); DrawSevenSegments( g, ten_minute, 43, 5); g.dispose(); }

	public synchronized void DrawHour( int hour)
	{
	  Graphics g = getGraphics(); DrawSevenSegments( g, hour, 23, 5); g.dispose(); }

	public synchronized void DrawTenHour( int ten_hour)
	{
	  Graphics g = getGraphics(); DrawSevenSegments( g, ten_hour, 5, 5); g.dispose(); }


	public synchronized void DrawColons()
	{
	  Graphics g = getGraphics();
	  g.setColor( LEDColour );
	  //Draw the colons
	  g.fillRect( 39, 13, 2,2);
	  g.fillRect( 39, 22, 2,2);
	  g.fillRect( 77, 13, 2,2);
 	  g.fillRect( 77, 22, 2,2);
	  g.dispose();
	}

	// Draws the digit using the seven-segment standard.
	// The position is based on the segment0 position.
	private synchronized void DrawSevenSegments( Graphics g, int digit, int startx, int starty)
	{
	  // Digits outside [0;9] draw nothing.
	  switch (digit) {
	  // Every case sets all seven segments on or off, so the previous digit is fully overwritten.
	  // Off segments are drawn in the background colour.
	  case 0:
  		DrawSegment0On( g, startx, starty );  // Top segment
	    DrawSegment1On( g, startx, starty );  // Top Left
	  	DrawSegment2On( g, startx, starty ); // Top Right
 		DrawSegment3Off( g, startx, starty); // Middle
		DrawSegment4On( g, startx, starty ); // Lower Left
		DrawSegment5On( g, startx, starty ); // Lower Right
		DrawSegment6On( g, startx, starty );  // Bottom Segment
		break;
	  case 1:
 	    DrawSegment0Off( g, startx, starty );  // Top segment
	    DrawSegment1Off( g, startx, starty );  // Top Left
		DrawSegment2On( g, startx, starty ); // Top Right
		DrawSegment3Off( g, startx, starty); // Middle
		DrawSegment4Off( g, startx, starty ); // Lower Left
		DrawSegment5On( g, startx, starty ); // Lower Right
		DrawSegment6Off( g, startx, starty );  // Bottom Segment
		break;
	  case 2:
         DrawSegment0On( g, startx, starty );  // Top segment
		DrawSegment1Off( g, startx, starty );  // Top Left
		DrawSegment2On( g, startx, starty ); // Top Right
		DrawSegment3On( g, startx, starty); // Middle
		DrawSegment4On( g, startx, starty ); // Lower Left
		DrawSegment5Off( g, startx, starty ); // Lower Right
		DrawSegment6On( g, startx, starty );  // Bottom Segment
		break;
	  case 3:
         DrawSegment0On( g, startx, starty );  // Top segment
		DrawSegment1Off( g, startx, starty );  // Top Left
		DrawSegment2On( g, startx, starty ); // Top Right
		DrawSegment3On( g, startx, starty); // Middle
		DrawSegment4Off( g, startx, starty ); // Lower Left
		DrawSegment5On( g, startx, starty ); // Lower Right
		DrawSegment6On( g, startx, starty );  // Bottom Segment
		break;
	  case 4:
		DrawSegment0Off( g, startx, starty );  // Top segment
		DrawSegment1On( g, startx, starty );  // Top Left
		DrawSegment2On( g, startx, starty ); // Top Right
		DrawSegment3On( g, startx, starty); // Middle
		DrawSegment4Off( g, startx, starty ); // Lower Left
		DrawSegment5On( g, startx, starty ); // Lower Right
		DrawSegment6Off( g, startx, starty );  // Bottom Segment
		break;
	  case 5:
		DrawSegment0On( g, startx, starty );  // Top segment
		DrawSegment1On( g, startx, starty );  // Top Left
		DrawSegment2Off( g, startx, starty ); // Top Right
		DrawSegment3On( g, startx, starty); // Middle
		DrawSegment4Off( g, startx, starty ); // Lower Left
		DrawSegment5On( g, startx, starty ); // Lower Right
		DrawSegment6On( g, startx, starty );  // Bottom Segment
		break;
 	  case 6:
  		DrawSegment0On( g, startx, starty );  // Top segment
		DrawSegment1On( g, startx, starty );  // Top Left
		DrawSegment2Off( g, startx, starty ); // Top Right
		DrawSegment3On( g, startx, starty); // Middle
		DrawSegment4On( g, startx, starty ); // Lower Left
		DrawSegment5On( g, startx, starty ); // Lower Right
		DrawSegment6On( g, startx, starty );  // Bottom Segment
		break;
 	  case 7:
   		DrawSegment0On( g, startx, starty );  // Top segment
		DrawSegment1Off( g, startx, starty );  // Top Left
		DrawSegment2On( g, startx, starty ); // Top Right
		DrawSegment3Off( g, startx, starty); // Middle
		DrawSegment4Off( g, startx, starty ); // Lower Left
		DrawSegment5On( g, startx, starty ); // Lower Right
		DrawSegment6Off( g, startx, starty );  // Bottom Segment
		break;
 	  case 8:
		DrawSegment0On( g, startx, starty );  // Top segment
		DrawSegment1On( g, startx, starty );  // Top Left
		DrawSegment2On( g, startx, starty ); // Top Right
		DrawSegment3On( g, startx, starty); // Middle
		DrawSegment4On( g, startx, starty ); // Lower Left
		DrawSegment5On( g, startx, starty ); // Lower Right
		DrawSegment6On( g, startx, starty );  // Bottom Segment
		break;
	  case 9:
		DrawSegment0On( g, startx, starty );  // Top segment
		DrawSegment1On( g, startx, starty );  // Top Left
		DrawSegment2On( g, startx, starty ); // Top Right
		DrawSegment3On( g, startx, starty); // Middle
		DrawSegment4Off( g, startx, starty ); // Lower Left
		DrawSegment5On( g, startx, starty ); // Lower Right
		DrawSegment6Off( g, startx, starty );  // Bottom Segment
		break;
	  }
	}

	/* Draw the segment with the corresponding numbers

	 	  Seg0
	  	-------
	  	|     |
	   Seg1  Seg2
	  	|     |
	  	-------   Seg3
	  	|     |
	   Seg4  Seg5
	  	|     |
	  	-------
	 	  Seg6
	*/

    private synchronized void DrawSegment0On( Graphics g, int x, int y)
	{  g.setColor( LEDColour); DrawHorizontalLine(g, x+3, y+1, 9);  }

    /**
     * Horizontal bars start at x+3 with y+1, y+12 or y+23. Vertical bars sit at x+1 or x+12 and
     * start at y+3 or y+14. All bars are nine pixels long.
     */
    private synchronized void DrawSegment0Off( Graphics g, int x, int y)
	{ g.setColor( BackGround); DrawHorizontalLine( g, x+3, y+1, 9); }

	private synchronized void DrawSegment3On( Graphics g, int x, int y)
	{  g.setColor( LEDColour); DrawHorizontalLine( g, x+3, y+12, 9); }

	private synchronized void DrawSegment3Off( Graphics g, int x, int y)
	{  g.setColor( BackGround); DrawHorizontalLine( g, x+3, y+12, 9); }

	private synchronized void DrawSegment6On( Graphics g, int x, int y)
	{  g.setColor( LEDColour); DrawHorizontalLine( g, x+3, y+23, 9); }

    private synchronized void DrawSegment6Off( Graphics g, int x, int y)
	{  g.setColor( BackGround); DrawHorizontalLine( g, x+3, y+23, 9);}

	private synchronized void DrawSegment1On( Graphics g, int x, int y)
	{  g.setColor( LEDColour); DrawVerticalLine( g, x+1, y+3, 9 ); }

	private synchronized void DrawSegment1Off( Graphics g, int x, int y)
	{  g.setColor( BackGround); DrawVerticalLine( g, x+1, y+3, 9 );}

	private synchronized void DrawSegment2On( Graphics g, int x, int y)
	{  g.setColor( LEDColour); DrawVerticalLine( g, x+12, y+3, 9 ); }

	private synchronized void DrawSegment2Off( Graphics g, int x, int y)
	{  g.setColor( BackGround); DrawVerticalLine( g, x+12, y+3, 9 );}

	private synchronized void DrawSegment4On( Graphics g, int x, int y)
	{  g.setColor( LEDColour); DrawVerticalLine( g, x+1, y+14, 9 ); }

	private synchronized void DrawSegment4Off( Graphics g, int x, int y)
	{  g.setColor( BackGround); DrawVerticalLine( g, x+1, y+14, 9 );}

	private synchronized void DrawSegment5On( Graphics g, int x, int y)
	{  g.setColor( LEDColour); DrawVerticalLine( g, x+12, y+14, 9 ); }

	private synchronized void DrawSegment5Off( Graphics g, int x, int y)
	{  g.setColor( BackGround); DrawVerticalLine( g, x+12, y+14, 9 );}

	// Three parallel lines; the outer two are shorter, giving tapered ends.
	private synchronized void DrawHorizontalLine( Graphics g,
	int x, int y, int length)
	{
	    // With length 9 the middle line spans x..x+8 and the outer lines span x+1..x+6.
	    g.drawLine(x+1, y-1, x+length-3, y-1);	//  ----
		g.drawLine(x, y, x+length-1, y);	// -------
		g.drawLine(x+1, y+1, x+length-3, y+1);	//  ----
	}

	private synchronized void DrawVerticalLine( Graphics   g,
		int x, int y, int length)
	{
		// Same taper as the horizontal bars, along y.
		g.drawLine( x-1, y+1, x-1, y+length-3);
		g.drawLine( x, y, x, y+length-1);
		g.drawLine( x+1, y+1, x+1, y+length-3);
	}

	public void start()
	{
	  // Calling start again while the thread exists starts no second thread.
	  if( tickTock == null )
	  {
	  tickTock = new Thread(this);
	  tickTock.start();
	  }
	}

	public void stop()
	{
	  if( tickTock != null)
	  {
	  tickTock.stop();
	  // Cleared so a later start creates a new thread.
	  tickTock = null;
	  }
	}

	public void run()
	{
	  while (true)
	  {
	    try {
		  // An interrupt only cuts the sleep short, and the loop goes on.
		  Thread.currentThread().sleep( speed);
		} //wait one second
	    catch (InterruptedException e) {	}
	    // repaint leads to update rather than paint, so only the changed digits are redrawn.
	    super.repaint();
	  }
	}
}
