/*
 * Reads timing, font size and up to ten messages from applet parameters. A background thread then
 * cross-fades from each message to the next in a repeating cycle, wrapping back to the first. Each
 * fade redraws both strings, centred in an offscreen image, at complementary grey levels. paint
 * only copies that image to the screen. start creates the thread and stop discards it, and run and
 * fadeStuff rely on the buffer, font and message count that init sets up first.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;

//
// A message fader Applet
//
// Parameters:
//
// PARAM		TYPE	DEFAULT		COMMENTS
// MESSAGE1..10	Text			Messages to cross-fade, in order
// SPEED	Number	5		Pause per fading step, in 2-millisec units
// DELAY	Number	5000		Delay after fading in, in millisec
// SIZE		Number	30		Fonts size
//

public class Crossfade extends Applet implements Runnable
{
	Thread ticker;
	Graphics offScreenGraphics;
	Image offScreenImage;
	String faderText[] = new String[10];
	int currentMessage;
	int nextMessage = 1;
	int speed, delay, maxMessage;
	int fontsize;
	FontMetrics fontMetrics;
	Font font;


	//
	// Initialize everything, set up offscreen buffers etc
	//

	public void init()
	{
		String   param;
		int	 i;

		System.out.println( "* Crossfader v1.0a, July 18th, 1996" );
		System.out.println( "* Copyright (c) 1996, Example Works, Sample (sample@mail.example)" );
		System.out.println( "* All Rights Reserved" );
		System.out.println( "  -------------------" );
	        // A value is used only when its trimmed text is all digits; otherwise the default
	        // applies, so signs and blanks fall back too.
	        if ((param = getParameter( "SPEED" )) != null && checkNumber(param.trim()))
                speed = Integer.parseInt( param.trim() );
		else
			speed = 5;
		if ((param = getParameter( "DELAY" )) != null && checkNumber(param.trim()))
			delay = Integer.parseInt( param.trim() );
		else
			delay = 5000;
	        if ((param = getParameter( "SIZE" )) != null && checkNumber(param.trim()))
			fontsize = Integer.parseInt( param.trim() );
		else
			fontsize = 30;
		// Messages are read until the first missing one, so MESSAGE3 is ignored if MESSAGE2 is
		// absent, and i ends as the count read.
		for( i = 0; i < 10; i++ )
		{
			faderText[i] = getParameter( "MESSAGE" + (i+1) );
			if (faderText[i] == null) break;
		}
		maxMessage = i;
		// With a single message the next index wraps to 0, so that message fades into itself.
		if (nextMessage >= maxMessage)
			nextMessage = 0;
		setBackground( Color.white );
		offScreenImage = createImage( size().width, size().height );
		offScreenGraphics = offScreenImage.getGraphics();
		font = new Font("Helvetica", Font.BOLD, fontsize);
		fontMetrics = this.getFontMetrics(font);
		offScreenGraphics.setFont(font);
	}


	public void run()
	{
		// With no messages the thread returns at once and nothing is drawn.
		if (maxMessage == 0) return;
		while( ticker != null )
		{
			fadeStuff(faderText[currentMessage], faderText[nextMessage]);

			// Holds the fully faded-in message for DELAY milliseconds before moving on.
			try { Thread.sleep( delay ); }
			catch ( InterruptedException e ) { }

			currentMessage = nextMessage;
                        nextMessage++;
			if (nextMessage >= maxMessage)
				nextMessage = 0;
		}
		ticker.stop();
		ticker = null;
	}

	private void fadeStuff(String one, String two)
	{
		int c2, c1;

		// There are 128 steps, n = 0, 2, ..., 254, and with the default SPEED of 5 each pauses 10
		// ms, so a fade takes about 1.3 seconds. At n = 0 the old text is black and the new one
		// white; at n = 254 the old is grey 254 and the new is grey 1.
		for( int n = 0; n < 255; n += 2 )
		{
			c1 = n;
			c2 = 255 - c1;

			// The lighter string is drawn first and the darker one over it, so overlapping pixels
			// keep the darker text; the order swaps once n passes 127.
			if (c2 > c1) {
				offScreenGraphics.setColor( new Color(c2, c2, c2));
				// The baseline sits at fontsize+5 pixels and the text is centred horizontally.
				offScreenGraphics.drawString(two, (size().width-fontMetrics.stringWidth(two))/2, fontsize+5);
				offScreenGraphics.setColor( new Color(c1, c1, c1));
				offScreenGraphics.drawString(one, (size().width-fontMetrics.stringWidth(one))/2, fontsize+5);
			} else {
				offScreenGraphics.setColor( new Color(c1, c1, c1));
				offScreenGraphics.drawString(one, (size().width-fontMetrics.stringWidth(one))/2, fontsize+5);
				offScreenGraphics.setColor( new Color(c2, c2, c2));
				offScreenGraphics.drawString(two, (size().width-fontMetrics.stringWidth(two))/2, fontsize+5);
			}

			try { Thread.sleep(speed*2); }
			catch ( InterruptedException e ) {}

			repaint();
		}
	}


	/**
	 * Skips the default background clear, so each frame is a straight copy of the buffer without
	 * flicker.
	 */
	public void update( Graphics g )
	{
		paint( g );
	}

	public void paint( Graphics g )
	{
		g.drawImage( offScreenImage, 0, 0, this );
	}

	public void start()
	{
		if( ticker == null )
		{
			ticker = new Thread( this );
			ticker.start();
		}
	}

	public void stop()
	{
		if( ticker != null ){
			ticker.stop();
			ticker = null;
		}
	}

	/**
	 * Accepts only non-empty strings made solely of the characters 0 to 9.
	 */
	private boolean checkNumber(String s)
	{
		if (s.length() == 0) return false;
		for( int i = 0; i < s.length(); i++ )
                        if (s.charAt(i) < '0' || s.charAt(i) > '9') return false;
		return true;
	}
}
