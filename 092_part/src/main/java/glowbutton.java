/*
 * Applet that repeatedly fills its area, inside a three-pixel border, with one of three colors
 * taken from applet parameters. start() launches a thread that requests a repaint every 200 ms,
 * and each paint advances to the next color; stop() ends the thread.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics;
import java.util.StringTokenizer;

public class glowbutton extends Applet implements Runnable
{
	Color GlowColor1,GlowColor2,GlowColor3;
	Thread GlowThread;
	/**
	 * Index of the color the next paint uses; kept in 0..2 by the modulo after each paint.
	 */
	int i;

	public glowbutton() {
		GlowColor1=new Color(0,0,0);
		GlowColor2=new Color(0,0,0);
		GlowColor3=new Color(0,0,0);
	}

	public void init() {
		// A missing parameter yields "0,0,0", so the color becomes black; the fallback applies
		// only when the given string fails to parse.
		GlowColor1=StringToColor(MygetStringParam("glowcolor1","0,0,0"), Color.cyan);
		GlowColor2=StringToColor(MygetStringParam("glowcolor2","0,0,0"), Color.darkGray);
		GlowColor3=StringToColor(MygetStringParam("glowcolor3","0,0,0"), Color.magenta);
	}

	public void start() {
		if(GlowThread == null){
			GlowThread = new Thread(this, "Glow");
			GlowThread.start();
		}
	}

	public void run () {
		// Ends once stop() sets the field to null.
		while(GlowThread != null) {
			repaint();
			try { Thread.sleep(200); } catch(InterruptedException e) {}
		}
	}

	public void paint(Graphics g) {
		g.setColor(Color.black);
		g.drawRect(0,0,size().width-1,size().height-1);
		g.setColor(Color.gray);
		g.drawRect(1,1,size().width-2,size().height-2);
		g.drawRect(2,2,size().width-3,size().height-3);
		if(i == 0)
			g.setColor(GlowColor1);
		else if(i == 1){
			g.setColor(GlowColor2);
		}else{
			g.setColor(GlowColor3);
		}
		g.fillRect(3,3,size().width-4,size().height-4);
		// Cycles 0→1→2→0 across successive paints.
		i++;
		i%=3;
	}

	public void stop() {
		GlowThread.stop();
		GlowThread = null;
	}

	public String MygetStringParam(String r, String s) {
		try {
			// getParameter returns null for an absent parameter; the resulting exception on
			// length() is caught and the default returned.
			String ss = getParameter(r);
			if(ss.length() < 1) return s;
			else return ss;
		} catch(Exception e) { return s; }
	}

	// Parses an "r,g,b" string; falls back to the given color on bad input.
	public Color StringToColor(String ss, Color jav){
		if(ss.length() == 0) return jav;

	        StringTokenizer tokenizer = new StringTokenizer(ss, ",");
		try {
			// Fewer than three tokens, non-numeric text, or components outside 0..255 all throw
			// and return the fallback.
			int jzr = Integer.valueOf(tokenizer.nextToken()).intValue();
			int jzg = Integer.valueOf(tokenizer.nextToken()).intValue();
			int jzb = Integer.valueOf(tokenizer.nextToken()).intValue();
			return new Color(jzr, jzg, jzb); 
		} catch(Exception e) { return jav; }
	}
}
