/*
 * Applet that fills its whole area with a fully saturated, fully bright colour whose hue steps by
 * 0.05 on each paint and wraps back to 0 once past 1.0. A thread repaints every speed milliseconds
 * until stop clears it.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

public class ColorHR extends Applet implements Runnable {

Thread thread;
int width, height;
float hue;
int speed = 100;

public void init(){
	Dimension d = size();
	width = d.width;
	height = d.height;

	// The optional speed parameter replaces the 100 ms default; a non-numeric value makes parseInt
	// throw.
	String s = getParameter("speed");
	if (s != null) {
		speed = Integer.parseInt(s);
	}
}
public void start() {
	if (thread == null) {
		thread = new Thread(this);
		thread.start();
	}
}

public void stop() {
	if (thread != null) {
		thread.stop();
		thread = null;
	}
}
public void run() {
	while (thread!= null) {
		repaint();
		try { Thread.sleep( speed ); } catch (InterruptedException e) {}
	}
}
public void paint(Graphics g) {
	g.setColor(Color.getHSBColor(hue, (float)1.0, (float)1.0));
	g.fillRect(0,0,width,height);
	hue = hue + ((float).05);
	if (hue > 1.0)
	{hue = (float)0.00;}
}
public void update(Graphics g) {paint(g);}
}
