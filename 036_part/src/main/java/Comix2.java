/*
 * Plays a scripted comic strip as an applet: a background thread walks the numbered ACTION
 * parameters in order, shows, hides or fills speech, thought and narrative bubbles and swaps the
 * background, then requests repaints. Painting redraws the whole strip into an off-screen image
 * and copies it to the screen in one step. Bubble state lives in six parallel arrays shared by the
 * thread and painting, and a click opens the configured link. init must run before painting, since
 * it creates the buffer from the applet size.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.net.URL;
import java.util.StringTokenizer;

public class Comix2 extends Applet implements Runnable
{
	//runnable thread stuff
	Thread woohoo;	

	//animation stuff
	Image background;

	//double-buffering stuff
	Image bufimage;
	Graphics  bufgraphic;

	URL hotlink;

	Dimension roo;
	String param;
	String value;
	String fonttype;
	String parampiece;
	/**
	 * Parallel arrays indexed by bubble number 0 to 5; slot n holds the bubble set by a BUBBLEn
	 * action.
	 */
	String [] type = new String [6];
	String [] words = new String [6];
	String [] mouth = new String [6];
	int actionIndex;
	int fontsize;
	int [] bubblex = new int [6];
	int [] bubbley = new int [6];
	boolean [] bubbleon = new boolean [6];
	boolean border = true;


	public void init()
	{
		//get the drawing area sizes
		roo = size();
		//double-buffering stuff
		bufimage = createImage(roo.width, roo.height);
		bufgraphic = bufimage.getGraphics();
		//get some parameters
		value = getParameter("FONTSIZE");
		fontsize = (value != null) ? Integer.parseInt (value) : 14;
		value = getParameter("FONTTYPE");
		fonttype = (value != null) ? value : "Courier";
		value = getParameter("BORDER");
		// Any BORDER value other than "no", in any case, keeps the frame on.
		if (value != null) border = !value.equalsIgnoreCase ("no");
		value = getParameter ("URL");
		if (value != null)
		{
			try	{ hotlink = new URL("http://" + value); } catch (Exception e) { } 
		} else
		{
			try { hotlink = new URL ("http://www.cafe.example/Comix/comix.html"); } catch (Exception e) { }
		}
	}

	public void paint( Graphics graphics )
	{
		// Drawing into the buffer first and copying it whole keeps half-drawn frames off the
		// screen.
		paintBuffer(bufgraphic);
		graphics.drawImage(bufimage, 0, 0, this);
	}

	public void paintBuffer( Graphics graphics )
	{
		//paint background
		graphics.setColor(Color.lightGray);
		graphics.fillRect(0, 0, roo.width, roo.height);
		// The light gray fill shows wherever the background image is missing, smaller than the
		// applet, or not yet loaded.
		if (background != null) graphics.drawImage(background, 0, 0, this);

		//draw bubble stuff
		synchronized (this)
		{
			// Synchronized with run so each bubble's type, mouth, position and text are read as a
			// set, never halfway through an update.
			for (int x = 0; x < 6; x++)
			{
				if (bubbleon[x]) drawSentence(graphics, words[x], type[x], mouth[x], bubblex[x], bubbley[x]);
			}
		}

		//draw borders?
		if (border)
		{
			//rectangle around the edge of the drawing area
			graphics.setColor(Color.black);
			graphics.drawRect(0, 0, roo.width-1, roo.height-1);
			graphics.setColor(Color.white);
			// The black outer line, three white lines and black inner line make a frame five
			// pixels wide.
			for (int x = 1; x < 4; x++) graphics.drawRect(x, x, roo.width - (x * 2) - 1, roo.height - (x * 2) - 1);
			graphics.setColor(Color.black);
			graphics.drawRect(4, 4, roo.width - 9, roo.height - 9);
		}
	}

	public void drawSentence (Graphics graphics, String sentence, String type, String mouth, int tempx, int tempy)
	{
		//font stuff
		int bubblex = tempx;
		int bubbley = tempy;
		graphics.setFont(new Font(fonttype, Font.PLAIN, fontsize));
		FontMetrics fontmetrics;
		fontmetrics = graphics.getFontMetrics();
		// Lines are separated by "/" in the bubble text; each token becomes one printed line.
		StringTokenizer separatelines = new StringTokenizer (sentence + "/", "/");
		int count = separatelines.countTokens();
		int [] linewidths = new int [count];
		String [] lines = new String [count];

		int width, height;
		int widthadjustment;

		//go through and create each line, keeping track of how long it is in pixels
		width = 0; int t = 0;
		while (separatelines.hasMoreTokens())
		{
			lines [t] = separatelines.nextToken();
			StringTokenizer doublesplit = new StringTokenizer (lines [t], "{");
			// Style markup such as "{b}" takes room in the raw string but is not printed, so three
			// brace widths are taken off for each extra token the brace splits the line into.
			widthadjustment = (doublesplit.countTokens() - 1) * (fontmetrics.stringWidth("{") * 3);
			linewidths [t] = fontmetrics.stringWidth(lines [t]) - widthadjustment;
			width = Math.max (width, linewidths[t]);
			t++;
		}

		//first, draw lines in black and fill in centers with white
		width = (int) (width * 1.25);
		// Doubled text block height gives the oval room around the text; with height 16, leading 2
		// and two lines it is (32 + 2) * 2 = 68.
		height = ((fontmetrics.getHeight()*count) + (fontmetrics.getLeading()*(count-1))) * 2;
		//draw bubble/thought/narrative...
		if (type.equals("speech"))
		{
			// The mouth names the side of the tail tip the bubble grows toward: "ne" places it
			// above and right of the tip, any unknown value above and left.
			if (mouth.equals("ne")) { bubblex = tempx; bubbley = tempy - height; }
			else if (mouth.equals("se")) {bubblex = tempx; bubbley = tempy; }
			else if (mouth.equals("sw")) { bubblex = tempx - width; bubbley = tempy; }
			else { bubblex = tempx - width; bubbley = tempy - height;}
			graphics.setColor(Color.white);
			graphics.fillOval(bubblex, bubbley, width, height);
			graphics.setColor(Color.black);
			graphics.drawOval(bubblex, bubbley, width, height);
			graphics.setColor(Color.white);
			int [] x = new int [3];
			int [] y = new int [3];
			x [0] = tempx; y [0] = tempy;
			// The tail is a triangle from the tip to two points a third of the width apart at the
			// oval's center.
			x [1] = bubblex + width/2 - width/6; y [1] = bubbley + height/2;
			x [2] = bubblex + width/2 + width/6; y [2] = bubbley + height/2;
			graphics.fillPolygon(x, y, 3);
			graphics.setColor(Color.black);
			graphics.drawLine(x [0], y [0], x [1], y [1]);
			graphics.drawLine(x [0], y [0], x [2], y [2]);
			graphics.setColor(Color.white);
			// Refilling the inset oval paints over the tail's lines inside the bubble, so only the
			// tail outside the outline stays visible.
			graphics.fillOval(bubblex + 1, bubbley + 1, width - 2, height - 2);
		} else if (type.equals("thought"))
			{
			for (int x = 1; x < 4; x++)
			{
				// Three little circles of diameter 4, 8 and 12, each centered on the current
				// point, step diagonally away from the tip in the mouth's direction.
				int dx = x * 4;
				int sx = dx / 2;
				graphics.setColor(Color.white);
				graphics.fillOval(bubblex - sx, bubbley - sx, dx, dx);
				graphics.setColor(Color.black);
				graphics.drawOval(bubblex - sx, bubbley - sx, dx, dx);
				if (x < 3)
				{
					if (mouth.equals("ne")) {  bubblex += dx; bubbley -= dx; }
					else if (mouth.equals("se")) {bubblex += dx; bubbley += dx; }
					else if (mouth.equals("sw")) { bubblex -= dx; bubbley += dx; }
					else { bubblex -= dx; bubbley -= dx;}
				} else
				{
					// After the last circle the point shifts so the main oval meets it: it is
					// raised by half the height, and for west mouths moved left by the full width.
					if (mouth.equals("ne")) {bubbley -= height/2; }
					else if (mouth.equals("se")) { bubbley -= height/2; }
					else if (mouth.equals("sw")) { bubblex -= width; bubbley -= height/2; }
					else { bubblex -= width; bubbley -= height/2; }
				}
			}
			graphics.setColor(Color.white);
			graphics.fillOval(bubblex, bubbley, width, height);
			graphics.setColor(Color.black);
			graphics.drawOval(bubblex, bubbley, width, height);
		} else if (type.equals("narrative"))
			{
			// Every line gets the same width, so all narrative lines start at one x instead of
			// being centered one by one.
			for (int x = 0; x < count; x++) linewidths [x] = (int)(width / 1.25); 
			// The 1.25 widening is undone and 10 pixels of padding added; height drops back to the
			// plain text height plus 10.
			width = (int)(width / 1.25 + 10.0);
			height = 10 + height/2;
			// For narrative boxes the mouth picks a corner of the strip, kept 4 pixels inside so
			// it clears the frame.
			if (mouth.equals("ne")) { bubblex = roo.width - width - 4; bubbley = 4; }
			else if (mouth.equals("se")) { bubblex = roo.width - width - 4; bubbley = roo.height - height - 4; }
			else if (mouth.equals("sw")) { bubblex = 4; bubbley = roo.height - height - 4; }
			else { bubblex = 4; bubbley = 4; }
			graphics.setColor(Color.white);
			graphics.fillRect(bubblex, bubbley, width, height);
			graphics.setColor(Color.black);
			graphics.drawRect(bubblex, bubbley, width, height);
		}

		// now print the words
		//font stuff
		graphics.setColor(Color.black);
		//position the middle of the text in the center of the bubble
		int x = bubblex+(width/2), y = bubbley+(height/2), adjustx;
		for (int t2 = 0; t2 < count; t2++)
		{
			StringTokenizer wordsbreak = new StringTokenizer(lines[t2]);
			//adjust starting point based on line length
			adjustx = x - (linewidths[t2]/2) + (fontmetrics.charWidth('a')/2) ;
			//adjust row height
			int adjusty = y - (count * fontmetrics.getHeight())/2 + ((t2+1) * fontmetrics.getHeight()) - count;
			while (wordsbreak.hasMoreTokens())
			{
				String word = wordsbreak.nextToken();
				// A word containing "{" is read as a style command like "{b}word": the letter in
				// position 1 picks bold, italic or underline, and the first three characters are
				// dropped.
				boolean actioncommand = word.indexOf("{") != -1;
				//special commands for bold, italics, underline
				if (actioncommand)
				{
					if (word.substring(1,2).equalsIgnoreCase("b"))
					{
						word = word.substring(3);
						graphics.setFont(new Font(fonttype,Font.BOLD,fontsize));
						graphics.drawString(word, adjustx, adjusty);
					} else
					{
						if (word.substring(1,2).equalsIgnoreCase("i"))
						{
							word = word.substring(3);
							graphics.setFont(new Font(fonttype, Font.ITALIC, fontsize));
							graphics.drawString(word, adjustx, adjusty);
						} else
						{
			    				if (word.substring(1,2).equalsIgnoreCase("u"))
		        			{
								word = word.substring(3);
								graphics.setFont(new Font(fonttype, Font.PLAIN, fontsize));
								graphics.drawString(word, adjustx, adjusty);
								graphics.drawLine(adjustx, adjusty + 1, adjustx + fontmetrics.stringWidth(word), adjusty + 1);
	                			}
						}
					}
				} else
				{
					//normal text
					graphics.setFont(new Font(fonttype,Font.PLAIN,fontsize));
					graphics.drawString(word, adjustx, adjusty);
				}
				// Metrics are refetched because the font may have changed, so the advance matches
				// the style just drawn.
				fontmetrics = graphics.getFontMetrics();
				adjustx += fontmetrics.stringWidth(word+ " ");
			}
		}	
	}

	public void update(Graphics graphics)
	{
		// Skipping the default clear is fine because paint covers the whole area, and it avoids
		// flicker.
		paint(graphics);
	}

	//standard thread stuff
	public void start()
	{
		// Only one animation thread is started, even if start is called again before stop.
		if (woohoo == null)
		{
 			woohoo = new Thread(this);
 			woohoo.start();
  		}
	}

	public void stop()
	{
 		woohoo.stop();
 		woohoo = null;
	}

	public void run()
	{
		//comic action...
		while (getParameter("ACTION" + actionIndex) != null)
		{
			param = getParameter("ACTION" + actionIndex);
			if (param != null)
			{
				int index = param.indexOf("|");
				parampiece = param.substring(0,index);
				if (parampiece.indexOf("BUBBLE") != -1)
				{
					// BUBBLEn|type|mouth|x|y|text: n is the bubble slot and must be between 0 and
					// 5.
					int y = Integer.parseInt(parampiece.substring(6));
					StringTokenizer tokenizer = new StringTokenizer(param.substring(index+1), "|");
					while (tokenizer.hasMoreTokens())
					{
						// The five fields of a bubble change together under the lock paintBuffer
						// also holds.
						synchronized (this)
						{
							type [y] = tokenizer.nextToken();
							mouth [y] = tokenizer.nextToken();
							bubblex [y] = Integer.parseInt(tokenizer.nextToken());
							bubbley [y] = Integer.parseInt(tokenizer.nextToken());
							words [y] = tokenizer.nextToken();
							bubbleon[y] = true;
						}
						repaint();
					}
				} else if (parampiece.equals("WAIT"))
					{
					// WAIT|ms pauses the script for that many milliseconds before the next action.
					int y = Integer.parseInt (param.substring(index+1));
					try { Thread.sleep(y); } catch (InterruptedException e) { }
				} else if (parampiece.equals("CLEAR"))
					{
					StringTokenizer tokenizer2 = new StringTokenizer(param.substring(index+1), "|");
					while (tokenizer2.hasMoreTokens())
					{
						// Each CLEAR argument is a name like "BUBBLE3"; the digits after the sixth
						// character choose the slot to hide.
						int y = Integer.parseInt(tokenizer2.nextToken().substring(6));
						bubbleon [y] = false;
						repaint();
					}
				} else if (parampiece.equals("BACKGROUND"))
					{
					background = getImage(getDocumentBase(), param.substring(index+1));
					repaint();
				} else if (parampiece.equals("LOOPBACKTO"))
					{
					// One is subtracted because the index is incremented at the loop's end;
					// LOOPBACKTO|0 sets -1, so ACTION0 runs next, and the script repeats without
					// end.
					actionIndex = Integer.parseInt(param.substring(index+1)) - 1;
				}

			}
			actionIndex++;
		}	
	}

	public boolean mouseDown(Event e, int x, int y)
	{
	
		// Any click, anywhere in the applet, asks the browser to open the link set in init.
		try{ getAppletContext().showDocument(hotlink); } catch (Exception excpt) { }
		return true;
	}
}
