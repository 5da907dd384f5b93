/*
 * Shows text as a horizontally scrolling LED sign inside an applet, optionally linking to a URL
 * when clicked. init reads the applet parameters, paints a centred loading message and calls
 * CreateTextToDisplay, which renders the whole message once into a long off-screen strip of LED
 * dots. The run thread sleeps speed milliseconds and then repaints. Each update blits a window of
 * that strip and advances theOffScreenPosition, counting each wrap in numberOfScrolls. When that
 * count equals reloadInterval, the text is rebuilt under the same lock that update holds, so a
 * draw never sees a half-replaced image.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

public class conveyor extends Applet implements Runnable
{
 long speed = 250;
 int theOffScreenPosition;
 int theDisplayWidth;
 int frameThickness;
 int ledSize;
 int scrollFactor;
 int ledSpacing;
 int ledType;

 Thread tickTock;
 Graphics offScreenGraphics;
 Dimension offScreenSize;
 Image offScreenImage;
 Color frameColour;
 Color backGround;
 Color LEDColour;
 Color LEDOffColour;
 int theXOffset;
 int theYOffset;
 URL theURLToGoTo;
 boolean mouseOut = true;
 boolean notUpdatedYet = true;
 int direction;
 /**
  * Only the values 1, 7 and 8 draw characters in CreateTextToDisplay; any other value leaves the
  * text span in the background colour.
  */
 int isoEncoding; // Store the ISO encoding from the applet param list of
					  // the same name.
					  // Note: If you are adding more encodings then be sure
					  // and add the .class file to the codebase specified by
					  // the .html file.
 int reloadInterval;
 int numberOfScrolls;
 String outsideText; // Used with DisplayThisText to display a string handed
					     // straight into the applet.


 public String getAppletInfo(){
  return  new String("conveyor 1.0b6 Sep.2.96 by Alex Sample, " +
"Sampletown, alex@mail.example " +
"with additional coding support on Greek characters by Chris " +
"Example, chris@mail.example" +
" and the Hebrew implementation by Dana Placeholder, dana@mail.example");
}

 public void init(){
  String param;
  param = getParameter("framecolour");
  if(param == null)
   param = getParameter("framecolor");
  frameColour = (param == null) ?  Color.green :
GetColourFromString(param);
  param = getParameter("backcolour");
  if(param == null)
   param = getParameter("backcolor");
  backGround = (param == null) ?  Color.black :
GetColourFromString(param);
  param = getParameter("LEDcolour");
  if(param == null)
   param = getParameter("LEDcolor");
  LEDColour = (param == null) ? Color.green :
GetColourFromString(param);
  param = getParameter("ledoffcolour");
  if(param == null)
   param = getParameter("ledoffcolor");
  // Defaults to backGround, so it must be read after backGround is set: unlit LEDs are then
  // invisible unless a colour is given.
  LEDOffColour = (param == null) ? backGround :
GetColourFromString(param);
  param = getParameter("FrameThick");
  frameThickness = (param == null) ? 1 :
Integer.valueOf(param).intValue();
  param = getParameter("LEDSize");
  ledSize = (param == null) ? 2 : Integer.valueOf(param).intValue();
  param = getParameter("scrollfactor");
  scrollFactor = (param == null) ? 2 :
Integer.valueOf(param).intValue();
  param = getParameter("ledspacing");
  ledSpacing = (param == null) ? 1 : Integer.valueOf(param).intValue();
  String loadingText = getParameter("loading");
  if(loadingText == null)
   loadingText = new String("Loading TickerTape...");

  param = getParameter("width");
  int theWidth = (param == null) ? 80 : Integer.valueOf(param).intValue();
  param = getParameter("height");
  int theHeight = (param == null) ? 39 : Integer.valueOf(param).intValue();
  param = getParameter("interval");
  reloadInterval = (param == null) ? -1 : Integer.valueOf(param).
intValue();

  resize(theWidth, theHeight);
  // Width of the lit area inside the frame, e.g. 80 - 2*1 - 1 = 77 with the defaults.
  theDisplayWidth = theWidth - (frameThickness * 2) - 1;

		Graphics g = getGraphics();
		Color oldColour = g.getColor();
		g.setColor(frameColour); // Draw a frame around the applet.
		g.fillRect(0, 0, bounds().width, bounds().height);
		g.setColor(backGround); // Draw a background for the text to move on.
		g.fillRect(frameThickness,
					  frameThickness,
					  theDisplayWidth,
					  bounds().height-(frameThickness*2)-1);
		g.setColor(LEDColour);
		FontMetrics theMetrics = g.getFontMetrics();
		int stringSize = theMetrics.stringWidth(loadingText);
		// Falls back to a shorter message when the configured one is too wide for the applet.
		if(stringSize >= bounds().width)
		{
			loadingText = new String("Loading...");
			stringSize = theMetrics.stringWidth(loadingText);
		}
		int centering = (bounds().width - stringSize)/2;
		g.drawString(loadingText,
						 centering, // Center the message on the bounding rectangle.
					    (bounds().height - theMetrics.getHeight())/2);
		g.setColor(oldColour);

  param = getParameter("speed");
  // The parameter becomes the thread's sleep time in milliseconds between frames, so larger values
  // scroll slower.
  SetSpeed( ( param==null ) ? 100 :
Integer.valueOf(param).intValue() );
  param = getParameter("ledtype");
  ledType = ( param==null ) ? 0 : Integer.valueOf(param).intValue();
  if(ledType>1) ledType = 1; // Round LED is the only type besides the square one.
  if(ledSize==1) ledType = 0; // Round LED cannot be only one pixel size.
  param = getParameter("isoEncoding");
  isoEncoding = (param == null) ? 1 : Integer.valueOf(param).intValue();
  param = getParameter("href");
  if(param != null)
  {
	 try
	 {
	  theURLToGoTo = MakeAbsoluteURL(param);
	 }
	 catch(MalformedURLException e)
	 {
	  theURLToGoTo = null;
	 }
  }
  theXOffset = frameThickness + 1;
  // Centres the 11-row LED grid vertically, e.g. (39 - (2+1)*11)/2 = 3 with the defaults.
  theYOffset = ((theHeight) -(((ledSize + ledSpacing) * 11)))/2; // 11 Height of LED map for displaying a character.
  CreateTextToDisplay();
} //init()


/**
 * Text passed in here takes precedence over the page parameters, but only for the next build,
 * because CreateTextToDisplay clears outsideText after using it.
 */
public void DisplayThisText(String textToDisplay)
{
   outsideText = new String(textToDisplay);
   CreateTextToDisplay();
}


/**
 * Builds the off-screen strip in three runs of columns: blank LEDs one display width long, six
 * columns per character, then blank LEDs again. Scrolling therefore starts and ends on an empty
 * sign.
 */
public void CreateTextToDisplay()
{
  String theText;

  if(outsideText != null)
  {
   theText = new String(outsideText);
   outsideText = null;
  }
  else
  {
   try
   {
	 theText = LoadTextToDisplay(); // Takes the text from the .html file
											  // or from the .txt file.
   }

   catch(MalformedURLException e)
	{
	 // A bad URL shows dashes, and a read failure shows the exception message on the sign itself.
	 theText = "-----";
	}
   catch(IOException e)
	{
	 theText = e.getMessage();
	}
  } // else
  int theTextLength = theText.length();
	  // Validate the string to display, convert ampersand sequences.
  StringBuffer finalText = new StringBuffer();
  HTMLISO theConverter = new HTMLISO();
  for(int i=0;i<theTextLength;i++)
  {
	 if(theText.charAt(i) != '&')
	 {
		finalText.append(theText.charAt(i));
	 } // if
	 else
	 {
		// An ampersand sequence runs from '&' through the next ';', e.g. "&amp;". If the converter
		// returns a nonzero code, that code replaces the whole sequence and i skips to the
		// semicolon. On 0, or with no semicolon, only a literal '&' is written and the rest is
		// copied as ordinary text.
		int semiColon = theText.indexOf(';', i+1);
		int theChar;
		if(semiColon != -1)
		{
		  theChar = theConverter.HTMLtoISO(theText.substring(i,
							   semiColon+1));
		  if(theChar == 0)
			 theChar = '&';
		  else
			 i = semiColon;
		} // if
		else
		  theChar = '&';
		finalText.append((char)theChar);
	  } //else
  } // for
  theText = finalText.toString();
  theTextLength = theText.length();
  // Column count of the strip, e.g. a 10-character text with pitch 3 and display width 77 gives 60
  // + 154/3 = 60 + 51 = 111 columns, 333 pixels wide.
  int theNumberOfLines = theText.length()*6 +
(2*theDisplayWidth/(ledSize + ledSpacing));
  offScreenSize = new Dimension(theNumberOfLines * (ledSize +
ledSpacing),
		   (ledSize + ledSpacing)*11);
  offScreenImage = createImage(offScreenSize.width,
					   offScreenSize.height );
  offScreenGraphics = offScreenImage.getGraphics();

  // Starting at theDisplayWidth makes update's translation 0, so the first frame shows the leading
  // blank columns.
  theOffScreenPosition = theDisplayWidth;
  DrawOffScreenBackground(); // Get rid of any current text.
  theNumberOfLines = theDisplayWidth/(ledSize + ledSpacing);
  offScreenGraphics.setColor(LEDOffColour);
  for(int i=0; i<theNumberOfLines; i++)
  {
	 for(int k=0;k<11;k++)
	 {
		  if(ledType == 0)
		 offScreenGraphics.fillRect(i*(ledSize + ledSpacing),
						  k*(ledSize + ledSpacing),
						  ledSize,
						  ledSize);
		else
				 offScreenGraphics.fillOval(i*(ledSize + ledSpacing),
						  k*(ledSize + ledSpacing),
						  ledSize,
						  ledSize);
	 } // for
  } //
  // Characters start one column before the end of the leading blank run, e.g. (25-1)*3 = 72 pixels
  // with the defaults.
  int displacement = (theNumberOfLines-1)*(ledSize + ledSpacing);
		// Find out which encoding from the document to display and assign the right direction of text
		// based on the encoding.
   if(isoEncoding == 8)
   {
		// This encoding sets direction 1, so update moves the strip the other way.
		direction = 1;
		ISO8859_8 theFont = new ISO8859_8();

		for(int i=0;i<theTextLength;i++)
		{
		  for(int j=0;j<6;j++)
		  {
			 int theLine = 0;
			 if(theFont != null )
				theLine = theFont.GetLine(theText.charAt(i), j);
			   for(int k=0;k<11;k++)
			   {
				 // Bit k of the column value from GetLine lights row k, with row 0 at the top.
				 // Each character is 6 columns wide and 11 rows high.
				 int theBit = (theLine)>>k;
						 if((theBit&1)==1)
						offScreenGraphics.setColor(LEDColour);
				 else
						offScreenGraphics.setColor(LEDOffColour);

				 if(ledType == 0)
					offScreenGraphics.fillRect(displacement+(i*6 +
j)*(ledSize + ledSpacing),
									 k*(ledSize + ledSpacing),
									 ledSize,
									 ledSize);
				 else
							  offScreenGraphics.fillOval(displacement+(i*6 +
j)*(ledSize + ledSpacing),
									 k*(ledSize + ledSpacing),
									 ledSize,
									 ledSize);
			   } // for
		  } // for
		} // for
   } // if
   if(isoEncoding == 7)
   {
		direction = 0;
		ISO8859_7 theFont = new ISO8859_7();

		for(int i=0;i<theTextLength;i++)
		{
		  for(int j=0;j<6;j++)
		  {
			 int theLine = 0;
			 if(theFont != null )
				theLine = theFont.GetLine(theText.charAt(i), j);
			   for(int k=0;k<11;k++)
			   {
				 int theBit = (theLine)>>k;
						 if((theBit&1)==1)
						offScreenGraphics.setColor(LEDColour);
				 else
						offScreenGraphics.setColor(LEDOffColour);

				 if(ledType == 0)
					offScreenGraphics.fillRect(displacement+(i*6 +
j)*(ledSize + ledSpacing),
									 k*(ledSize + ledSpacing),
									 ledSize,
									 ledSize);
				 else
							  offScreenGraphics.fillOval(displacement+(i*6 +
j)*(ledSize + ledSpacing),
									 k*(ledSize + ledSpacing),
									 ledSize,
									 ledSize);
			   } // for
		  } // for
		} // for
	}
  if(isoEncoding == 1)
  {
	 direction = 0;


	 ISO8859_1 theFont = new ISO8859_1();

	 for(int i=0;i<theTextLength;i++)
	 {
		  for(int j=0;j<6;j++)
		  {
				int theLine = 0;
				if(theFont != null )
			  theLine = theFont.GetLine(theText.charAt(i), j);
					 for(int k=0;k<11;k++)
					 {
						int theBit = (theLine)>>k;
						if((theBit&1)==1)
									offScreenGraphics.setColor(LEDColour);
						else
									offScreenGraphics.setColor(LEDOffColour);
						if(ledType == 0)
				 offScreenGraphics.fillRect(displacement+(i*6 +
j)*(ledSize + ledSpacing),
								 k*(ledSize + ledSpacing),
								 ledSize,
								 ledSize);
						else
								  offScreenGraphics.fillOval(displacement+(i*6 +
j)*(ledSize + ledSpacing),
								 k*(ledSize + ledSpacing),
								 ledSize,
								 ledSize);
					 } //for
		  } // for
	 } // for
  } // if (ISO-1 encoding)
  // Moves past the characters, 6 columns each, to where the trailing blank run begins.
  displacement += theTextLength*6*(ledSize + ledSpacing);
  theNumberOfLines = theDisplayWidth/(ledSize + ledSpacing);
  offScreenGraphics.setColor(LEDOffColour);
  for(int i=0; i<theNumberOfLines; i++)
  {
	 for(int k=0;k<11;k++)
	 {

	  if(ledType == 0)
			 offScreenGraphics.fillRect(displacement+i*(ledSize + ledSpacing),
							  k*(ledSize + ledSpacing),
							  ledSize, ledSize);
	  else
						  offScreenGraphics.fillOval(displacement+i*(ledSize + ledSpacing),
							  k*(ledSize + ledSpacing),
							  ledSize, ledSize);
	 } // for
} // for
} // CreateTextToDisplay()

/**
 * Tries the string as an absolute URL first and on failure resolves it against the page's document
 * base. A failure there propagates to init, which then leaves no link.
 */
private URL MakeAbsoluteURL(String theURLString)
			   throws MalformedURLException
{
  URL theURL;
  try
  {
	 theURL = new URL(theURLString); //Coming HTTP:URL
  }
  catch(MalformedURLException e) //Coming relative URL.
  {
	 theURL = new URL(getDocumentBase(), theURLString);
  }
  return theURL;
}

private void DrawOffScreenBackground()
{
  offScreenGraphics.setColor(backGround);
  offScreenGraphics.fillRect(0, 0, offScreenSize.width, offScreenSize.height);
}



/**
 * The "text" parameter wins outright. Otherwise every line of the "file" resource is joined with
 * no separator, and "...." is returned when neither is given.
 */
private String LoadTextToDisplay() throws MalformedURLException, IOException
{
  // Get the string from the "text" parameter of the .html file, or from the
  // file named by the "file" parameter.
  String result = new String();
  DataInputStream theStream;
  StringBuffer theStuff = new StringBuffer("");
  String param = getParameter("text");
  result = ( param==null ) ? "" : param;

  if( param==null ) // file entry
  {
	 param = getParameter("file");
	 if(param!=null)
	 {
		 theStream = new DataInputStream(
						 (new URL(getDocumentBase(), param)).openStream());
		 String firstLine;
		 try
		 {
			// A failure on the first read closes the stream and rethrows, so CreateTextToDisplay
			// shows the error. Failures on later lines are swallowed and the lines read so far are
			// kept.
			firstLine = theStream.readLine();
		 }
		 catch(IOException e)
		 {
			theStream.close();
			throw e;
		 }
		 if(firstLine != null)
			theStuff.append(firstLine);

		 try
		 {
			for(;;)
			{
				result = theStream.readLine();

				if(result == null)
					break;
				else
					theStuff.append(result);
			} // for
		 } // try
		 catch( EOFException eofException )
		 {
		 }
		 catch( IOException ioException )
		 {
		 }

		 result = theStuff.toString();
		 theStream.close();
		 theStream = null;
	 }
	 else
	 {
		 result = "....";
	 }
  } // if

  return result;

} // LoadTextToDisplay()

public void paint(Graphics g)
{
  Color oldColour = g.getColor();
  g.setColor(frameColour); // Draw a frame around the applet.
  g.fillRect(0, 0, bounds().width, bounds().height);
  g.setColor(backGround); // Draw a background for the text to move on.
  g.fillRect(frameThickness,
				 frameThickness,
				 theDisplayWidth,
				 bounds().height-(frameThickness*2)-1);
  // Draws the frame and background first, then delegates the moving text to update so both paths
  // share one drawing routine.
  update(g);
  g.setColor(oldColour);

} // paint()

/**
 * Synchronized so the run thread's reload cannot swap offScreenImage and offScreenSize while a
 * frame is drawn. Note that each call also advances the scroll position.
 */
public final synchronized void update(Graphics g)
{
  // The clip keeps the wide strip from painting over the frame.
  g.clipRect(theXOffset, theYOffset,
			theDisplayWidth-2, offScreenSize.height);

  // Both branches yield theOffScreenPosition - theDisplayWidth, so the image is drawn that many
  // pixels to the left of theXOffset.
  int theTranslation = 
	( theOffScreenPosition>theDisplayWidth ) ? theOffScreenPosition -
theDisplayWidth : -(theDisplayWidth - theOffScreenPosition);

  g.drawImage(offScreenImage, -theTranslation+theXOffset , theYOffset,
  this);
   if(direction == 0)
   {
  // Moves scrollFactor LED columns per frame, e.g. (2+1)*2 = 6 pixels. Past the strip's end it
  // rewinds to the start and counts one completed scroll.
  theOffScreenPosition += (ledSize + ledSpacing)*scrollFactor;
  if(theOffScreenPosition > offScreenSize.width)
	{
	 theOffScreenPosition = theDisplayWidth;
	 numberOfScrolls++;
	}
   }
   else
   {
	  // Reverse direction: the position shrinks, and below 0 it jumps to the far end of the strip,
	  // counting one scroll.
	  theOffScreenPosition -= (ledSize + ledSpacing)*scrollFactor;
	  if(theOffScreenPosition < 0)
	  {
	   theOffScreenPosition =  offScreenSize.width;
	   numberOfScrolls++;
	  }
   }
}


/**
 * Matches the standard AWT colour names case-insensitively. Otherwise it reads "#RRGGBB" as hex
 * pairs, e.g. "#FF8000" gives 255, 128, 0, and any other string yields black.
 */
public Color GetColourFromString(String theParam) {
  if(theParam.equalsIgnoreCase("BLACK"))
	 return Color.black;
  else if(theParam.equalsIgnoreCase("BLUE"))
	 return Color.blue;
  else if(theParam.equalsIgnoreCase("CYAN"))
	 return Color.cyan;
  else if(theParam.equalsIgnoreCase("DARKGRAY"))
	 return Color.darkGray;
  else if(theParam.equalsIgnoreCase("GRAY"))
	 return Color.gray;
  else if(theParam.equalsIgnoreCase("GREEN"))
	 return Color.green;
  else if(theParam.equalsIgnoreCase("LIGHTGRAY"))
	 return Color.lightGray;
  else if(theParam.equalsIgnoreCase("MAGENTA"))
	 return Color.magenta;
  else if(theParam.equalsIgnoreCase("ORANGE"))
	 return Color.orange;
  else if(theParam.equalsIgnoreCase("PINK"))
	 return Color.pink;
  else if(theParam.equalsIgnoreCase("RED"))
	 return Color.red;
  else if(theParam.equalsIgnoreCase("WHITE"))
	 return Color.white;
  else if(theParam.equalsIgnoreCase("YELLOW"))
	 return Color.yellow;
  else
   {
	 if(theParam.charAt(0) == '#') // Hex representation of RGB values
	 {
		int red = hexNumber(String.valueOf(theParam.toCharArray(), 1, 2)),
					  green = hexNumber(String.valueOf(theParam.toCharArray(), 3, 2)),
					  blue = hexNumber(String.valueOf(theParam.toCharArray(), 5, 2));
		return new Color(red, green, blue);
	 }
	 else
		return Color.black;
   }

}

/**
 * Splits longer strings into single digits from right to left, weighting each by increasing powers
 * of 16, e.g. "1F" = 15*1 + 1*16 = 31. A single unrecognised character counts as 0.
 */
private int hexNumber(String theString) {

  int result, power;

  if(theString.length() > 1) {
	 result = 0;
	 power = 1;
	 for(int index = theString.length()-1;index >= 0;index--) {
		result += power*hexNumber(theString.substring(index, index+1));
		power *= 16;
	 }
	 return result;
  }
  else {
	 switch(theString.charAt(0)) {

	 case '0':
		return 0;
	 case '1':
		return 1;
	 case '2':
		return 2;
	 case '3':
		return 3;
	 case '4':
		return 4;
	 case '5':
		return 5;
	 case '6':
		return 6;
	 case '7':
		return 7;
	 case '8':
		return 8;
	 case '9':
		return 9;
	 case 'a':
	 case 'A':
		return 10;
	 case 'b':
	 case 'B':
		return 11;
	 case 'c':
	 case 'C':
		return 12;
	 case 'd':
	 case 'D':
		return 13;
	 case 'e':
	 case 'E':
		return 14;
	 case 'f':
	 case 'F':
		return 15;
	 }
  }
  return 0;
}


public boolean mouseMove(Event evt, int x, int y)
{
   // notUpdatedYet limits the status update to once per entry into the applet; mouseExit sets it
   // again.
   if(theURLToGoTo != null && notUpdatedYet)
   {
	 notUpdatedYet = false;
	 showStatus(theURLToGoTo.toExternalForm());
   }
   return true;
}

public boolean mouseDrag(Event evt, int x, int y)
{
   if(theURLToGoTo != null && notUpdatedYet)
   {
	 notUpdatedYet = false;
	 showStatus(theURLToGoTo.toExternalForm());
   }
   return true;
}

public boolean mouseEnter(Event evt, int x, int y)
{
   if(theURLToGoTo !=null)
	 showStatus( theURLToGoTo.toExternalForm() );
   mouseOut = false;
   return true;
}

public boolean mouseDown(Event evt, int x, int y)
{
   if(theURLToGoTo != null )
	 showStatus( theURLToGoTo.toExternalForm() );
   return true;
}

public boolean mouseUp(Event evt, int x, int y)
{
   if(theURLToGoTo !=null)
   {
	 // mouseOut is cleared by mouseEnter and set by mouseExit.
	 if(!mouseOut) // Only follow the link if the button is released inside the applet.
	 getAppletContext().showDocument(theURLToGoTo);
   }
   return true;
}

public boolean mouseExit(Event evt, int x, int y)
{
   notUpdatedYet = true;
   mouseOut = true;
   showStatus("");
   return true;
}

public void SetSpeed(long theNewSpeed)
{
   speed = theNewSpeed;
}


public long GetSpeed()
{
   return speed;
}


/**
 * The thread is created only when none is running, so repeated start calls do not add scrolling
 * threads.
 */
public void start()
{
  if(tickTock==null)
  {
	 tickTock = new Thread(this);
	 tickTock.start();
	 numberOfScrolls = 0;
  } // if
}

public void stop()
{
  if(tickTock != null)
  {
	 tickTock.stop();
	 // Clearing the reference lets a later start create a fresh thread.
	 tickTock = null;
  } // if
}


public void run()
{
	while(true)
	{

		try
		{
			Thread.currentThread().sleep(speed);
		}
		catch (InterruptedException e) // No error handling for now.
		{
		}

		// The repaint ends up in update, which both draws and advances the text.
		super.repaint();

		// numberOfScrolls starts at 0 and only grows until reset, so an interval of -1 never
		// matches and the text is never reloaded.
		if(numberOfScrolls == reloadInterval) // "interval"=-1 -> no reloading.
		{
			synchronized(this)
			{
				// Holding the applet's lock here excludes update, which is synchronized on the
				// same object, while the strip is rebuilt.
				CreateTextToDisplay(); // Reload the text after the given number of scrolls.
				numberOfScrolls = 0;
			}
		}
	} //while(true)
}

} // end class conveyor
