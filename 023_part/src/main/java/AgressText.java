/*
 * Animates one line of text in an applet, growing its font from zero up to a size parameter and
 * then starting over. The init method reads the applet parameters, creates two off-screen images
 * and starts a thread whose run loop raises the font size and baseline each tick and requests a
 * repaint. The update method clears the second image and calls paint with that image's graphics.
 * Paint draws the text into the first image and copies it into the second, which update then puts
 * on screen.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;

public class AgressText 
	extends Applet
	implements Runnable
	{

	/**
	 * String settings read from applet parameters; Background and Textcolor are matched against
	 * colour names by exact, case-sensitive comparison.
	 */
	String Author, Slowo, Textcolor, Background, Schrift, Stil, Schriftgroesse, Speed;
    /**
     * Wys is the current font size and y1 the text baseline; both rise together and reset together
     * in run.
     */
    int Schrifthoehe, Stilwert, Skorost, Wys, y1;
    Font Schriftoption;
	Thread thisThread;
	Image image1, image2;
	Graphics g1, g2;
	MediaTracker Tracker;
	Dimension dim;
	int strHoehe, strBreite, appHoehe, appBreite;
	Integer Temp;
	
 
	public AgressText() {}

		  
	public void init()
		{
		Speed 			= getParameter("Speed");
		// A missing or non-numeric Speed parameter throws NumberFormatException here; the value is
		// the sleep time in milliseconds between frames.
		Skorost			= new Integer(Speed).intValue();
		
		dim = size();
		appHoehe  = dim.height;
		appBreite = dim.width;
        
        y1=0;
		
		Author 			= getParameter("Author");
		Slowo 			= getParameter("Slowo");		
		Textcolor 		= getParameter("Textcolor");		
		Background 		= getParameter("Background");
		// A null Background parameter throws NullPointerException; an unmatched name keeps the
		// current background.
		if 		(Background.equals("black")) 		setBackground(Color.black);
			else if (Background.equals("blue")) setBackground(Color.blue);
				else if (Background.equals("cyan")) setBackground(Color.cyan);
					else if (Background.equals("darkGray")) setBackground(Color.darkGray);
						else if (Background.equals("gray")) setBackground(Color.gray);
							else if (Background.equals("green")) setBackground(Color.green);
								else if (Background.equals("lightGray")) setBackground(Color.lightGray);
									else if (Background.equals("magenta")) setBackground(Color.magenta);
										else if (Background.equals("orange")) setBackground(Color.orange);
											else if (Background.equals("pink")) setBackground(Color.pink);
												else if (Background.equals("red")) setBackground(Color.red);
													else if (Background.equals("yellow")) setBackground(Color.yellow);				
														else if (Background.equals("white")) setBackground(Color.white);	
															else setBackground(getBackground());
		Schrift 		= getParameter("Schrift");    
		Stil			= getParameter("Stil");
		// Style names "normal", "fett" and "kursiv" map to plain, bold and italic; anything else
		// gives plain.
		if 		(Stil.equals("normal")) 		Stilwert = Font.PLAIN;
			else if (Stil.equals("fett")) 		Stilwert = Font.BOLD;
				else if (Stil.equals("kursiv")) Stilwert = Font.ITALIC;
					else Stilwert = Font.PLAIN;
		
		Schriftgroesse	= getParameter("Schriftgroesse");
		Schrifthoehe	= new Integer(Schriftgroesse).intValue();
		
        Wys  = 0;

		image1 = createImage( appBreite, appHoehe );
		g1     = image1.getGraphics();
		image2 = createImage( appBreite, appHoehe );
		g2     = image2.getGraphics();
		thisThread = new Thread(this);
		thisThread.start();
		
		}
	
	
	public void run()
		{
		while( true ) 
			{
			/* Schrift wachsen lassen, bei Erreichen der Schrifthoehe von vorn beginnen */
	 	 	Wys++;
			y1 ++;
			// With Schriftgroesse 20, Wys runs 1 to 19 and is set back to 0 on the tick that
			// reaches 20, so paint can be asked for a size-0 font.
			if (Wys>=Schrifthoehe)
				{
				Wys = 0;
				y1=0;
				}			
			repaint();
			try { Thread.sleep(Skorost); } catch ( InterruptedException e ) { System.out.println("Interrupted");};
			} /* while(true)*/
		}

	
	public void start()
		{
		// A new thread is made only when stop has cleared the field, so init's thread is not
		// duplicated by the first start.
		if (thisThread == null)
			{
			thisThread = new Thread(this);
			thisThread.start();
			}
		}

	
	public void stop()
		{
		thisThread.stop();
		thisThread = null;
		}

		
	public void paint( Graphics g )
		{
		Schriftoption = new Font (Schrift, Stilwert , Wys);

		g1.setFont (Schriftoption);
		FontMetrics fontMetrics = g1.getFontMetrics();
		strBreite = fontMetrics.stringWidth(Slowo);
		strHoehe  = fontMetrics.getHeight();
		// Centres the text horizontally, e.g. width 200 and text width 60 give x = 100 - 30 = 70.
		int  x=(appBreite/2-strBreite/2);
		
		welcheFarbe(g1, Background);
		g1.fillRect(0, 0, appBreite, appHoehe ); /* Hintergrund setzen*/
		welcheFarbe (g1, Textcolor);
		g1.drawString ( Slowo, x, y1);
		
		Tracker = new MediaTracker(this);	/* zu zeichnendes Bild festlegen*/
		Tracker.addImage(image1, 0);
		try  	{ Tracker.waitForID(0); }
		catch( InterruptedException e ) 
			{  
			showStatus("Interrupted");
			}
			
		// The image is copied only when the tracker reports it loaded; the copy happens only when
		// Author matches a fixed name, otherwise a fixed message is drawn instead.
		if ( Tracker.checkID(0) )	
			{ /* Bild anzeigen, nur bei unveraendertem Author-Parameter*/
			if ( Author.equals("Alex Sample"))
				{
				g.drawImage( image1, 0, 0, appBreite, appHoehe, this ); 
				}
			else 
				{
				welcheFarbe(g, Textcolor);
				g.setFont(Schriftoption);
				g.drawString("No modification", 2, 36);
				}
			}
		}

	
	public void update( Graphics g )
		{
		welcheFarbe(g2, Background);
		// Fills five pixels past every edge so the whole buffer is covered before paint draws into
		// it.
		g2.fillRect( -5, -5, appBreite + 10, appHoehe + 10 );  
		paint(g2);
		g.drawImage( image2, 0, 0, this );
		}
		

	public void welcheFarbe (Graphics g, String Farbe)
		{
		if 		(Farbe.equals("black")) 
			{
			g.setColor(Color.black);
			return;
			}
		else if (Farbe.equals("blue")) 
			{
			g.setColor(Color.blue);
			return;
			}
		else if (Farbe.equals("cyan")) 
			{
			g.setColor(Color.cyan);
			return;
			}
		else if (Farbe.equals("darkGray")) 
			{
			g.setColor(Color.darkGray);
			return;
			}
		else if (Farbe.equals("gray")) 
			{
			g.setColor(Color.gray);
			return;
			}
		else if (Farbe.equals("green")) 
			{
			g.setColor(Color.green);
			return;
			}
		else if (Farbe.equals("lightGray")) 
			{
			g.setColor(Color.lightGray);
			return;
			}
		else if (Farbe.equals("magenta")) 
			{
			g.setColor(Color.magenta);
			return;
			}
		else if (Farbe.equals("orange")) 
			{
			g.setColor(Color.orange);
			return;
			}
		else if (Farbe.equals("pink")) 
			{
			g.setColor(Color.pink);
			return;
			}
		else if (Farbe.equals("red")) 
			{
			g.setColor(Color.red);
			return;
			}
		else if (Farbe.equals("yellow")) 
			{
			g.setColor(Color.yellow);
			return;
			}
		else	g.setColor(Color.white);
		}
	}
