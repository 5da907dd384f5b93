/*
 * Applet whose thread sets a random background colour once a second and repaints, drawing the
 * current time at a font size equal to the panel height.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.util.Date;
import java.util.Random;

public class Timecol extends Applet implements Runnable {
	Random r = new Random();
	Thread thisThread;
	Color Farbe;
	String Author;
	public void init() {
		thisThread = new Thread(this);
		thisThread.start();
		Author = getParameter("Author");
	}
	public void run() {
		while ( true ) {
			Farbe = new Color( Slutsch( 254 ), Slutsch( 254 ), Slutsch( 254 ) );
			repaint();
			try { Thread.sleep( 1000 ); }
			catch( InterruptedException e ){ System.out.println( "Interrupted" ); }
		}
	}
	public void start() {
		// init already starts a thread, so start only makes a new one after stop has cleared the
		// field.
		if ( thisThread == null ) {
			thisThread = new Thread(this);
			thisThread.start();
		}
	}
	public void stop() {
		thisThread.stop();
		thisThread = null;
	}
	public void paint( Graphics g ) {
		Dimension d = size();
		int height = d.height;
		int width = d.width;
		setBackground( Farbe );
		g.setColor( Color.black );
		Date jetzt = new Date();
		String Zeit = jetzt.getHours() + ":" + jetzt.getMinutes() + ":" + jetzt.getSeconds();
		g.setFont( new Font( "TimesRoman", Font.ITALIC, height ) );
		int X = ( width - g.getFontMetrics().stringWidth( Zeit ) ) / 2;
		int Y = height - 3;
		// The time is drawn only when the Author parameter equals this exact string; otherwise
		// only the colour shows.
		if ( "Alex Sample".equals( Author ) ) { 	g.drawString( Zeit, X, Y ); }
	}
	/**
	 * Returns a random integer from 0 to Zahl by rounding a uniform double times Zahl, so with 254
	 * each colour channel falls in 0 to 254.
	 */
	public int Slutsch( int Zahl ) {
		Double Dezi = r.nextDouble();
		String Sch = new String();
		Sch = String.valueOf( Math.round( ( Dezi.doubleValue() ) * Zahl ) );
		Integer Grenze = new Integer( Sch );
		return Grenze.intValue();
	}
}
