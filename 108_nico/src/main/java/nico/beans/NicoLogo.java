/*
 * Animates a logo on a small AWT canvas. A background thread repaints every sleepTime
 * milliseconds, and update goes straight to paint without clearing. paint erases the last frame by
 * redrawing it in the background colour, then draws the next frame in a cycling hue. Changes to
 * sleepTime are reported to PropertyChangeListeners.
 */
package nico.beans;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

public class NicoLogo extends Canvas implements Runnable {
	/**
	 * run keeps looping only while this field names the running thread, so setting it to null ends
	 * the animation.
	 */
	private volatile Thread	thread;
	private int		zaehler	= 0;
	private double[]	alpha;
	private double	beta;
	private double	gamma;
	private int[]		x;
	private int[]		y;
	private final static int nPunkte = 8;
	protected transient java.beans.PropertyChangeSupport propertyChange;
	private int fieldSleepTime = 100;
public NicoLogo() {
	x	= new int[nPunkte];
	y	= new int[nPunkte];
		
	alpha	= new double[nPunkte];
	alpha[0]		= 0.0;
	alpha[1]		= 45;
	alpha[2]		= 90;
	alpha[3]		= 135;
	alpha[4]		= 180;
	alpha[5]		= 225;
	alpha[6]		= 270;
	alpha[7]		= 315;
	beta			= 0.0;
	gamma 		= 0.0;
	drehen(beta, gamma);
	
	thread = new Thread(this);
	thread.start();
	setSize(50, 50);
}
public synchronized void addPropertyChangeListener(java.beans.PropertyChangeListener listener) {
	getPropertyChange().addPropertyChangeListener(listener);
}
/**
 * Adds the steps to the running angles, then rebuilds all eight points: x is the circle point
 * times cos(beta), y times cos(gamma), with 100 as radius. With beta 0, point 1 at 45 degrees is
 * (70, 70); after thirty 6-degree steps beta is 180 and it becomes (-70, 70).
 */
private void drehen(double beta, double gamma){

	this.beta += beta;
	this.gamma += gamma;
	
		for (int i=0; i<nPunkte; i++){

			x[i] = (int)(100*Math.cos((alpha[i]*2*Math.PI)/360)*Math.cos((this.beta*2*Math.PI)/360));
			y[i] = (int)(100*Math.sin((alpha[i]*2*Math.PI)/360)*Math.cos((this.gamma*2*Math.PI)/360));
		}
	}	
public void firePropertyChange(java.lang.String propertyName, Object oldValue, Object newValue) {
	getPropertyChange().firePropertyChange(propertyName, oldValue, newValue);
}
protected java.beans.PropertyChangeSupport getPropertyChange() {
	if (propertyChange == null) {
		propertyChange = new java.beans.PropertyChangeSupport(this);
	};
	return propertyChange;
}
/**
 * Access method for the sleepTime property.
 *
 * @return   the current value of the sleepTime property
 */
public int getSleepTime() {
	return fieldSleepTime;
}
private void maleLogo(Graphics g, int w, int h, int r){
		g.drawLine(w/2 + x[3]*r/100, h/2 - y[3]*r/100, w/2 + x[5]*r/100, h/2 - y[5]*r/100);
		g.drawLine(w/2 + x[3]*r/100, h/2 - y[3]*r/100, w/2 + x[6]*r/100, h/2 - y[6]*r/100); 	// N
		g.drawLine(w/2 + x[2]*r/100, h/2 - y[2]*r/100, w/2 + x[6]*r/100, h/2 - y[6]*r/100);
		g.drawLine(w/2, h/2, w/2 + x[1]*r/100, h/2 - y[1]*r/100);	// C
		g.drawLine(w/2, h/2, w/2 + x[7]*r/100, h/2 - y[7]*r/100);	// i
	for (int i=0; i<nPunkte; i++){			
		g.drawArc(w/2 - Math.abs(x[0])*r/100, h/2 - Math.abs(y[2])*r/100, 2*Math.abs(x[0])*r/100, 2*Math.abs(y[2])*r/100, i*45+20, 5);  //  G	
	}	
}
public void paint(Graphics g) {
	int		pause = 100;

	zaehler++;
	int w = getSize().width;
	int h = getSize().height;
	int r = w/2;
		if (r>h/2) r = h/2;
		
		g.setColor(getBackground());
		// Erasing must use the old points, so it comes before drehen changes them below.
		maleLogo(g, w, h, r);
		
		// With pause 100 the logo stands still for counts below 100. It then turns 6 degrees per
		// frame about beta, gamma, beta, gamma in turn, 30 frames each, so both angles gain 360
		// and the shape is back at its start when the count reaches 220 and resets.
		if (zaehler>=pause){
			
		if (zaehler<pause+30)				drehen(6, 0);
		else if (zaehler<pause+60)	drehen(0, 6);
		else if (zaehler<pause+90)	drehen(6, 0);
		else if (zaehler<pause+120)	drehen(0, 6);
		else									zaehler=0;
		}
		// temp is 820/6 = 136, so the hue goes once round the colour wheel every 136 frames.
		int temp = (pause+720)/6;
		g.setColor(new Color(Color.HSBtoRGB((float)(zaehler%temp)/temp, 1, 1)));		
		maleLogo(g, w, h, r);
	
}
public synchronized void removePropertyChangeListener(java.beans.PropertyChangeListener listener) {
	getPropertyChange().removePropertyChangeListener(listener);
}
	public void run() {
		while(thread == Thread.currentThread()) {
			try {
				repaint();
				Thread.sleep(fieldSleepTime);
			}
			catch(InterruptedException e) {
			}
		}
	}
/**
 * Access method for the sleepTime property.
 *
 * @param   sleepTime The new value for the property.
 */
public void setSleepTime(int sleepTime) {
	int oldValue = fieldSleepTime;
	fieldSleepTime = sleepTime;
	// PropertyChangeSupport sends nothing when the old and new values are equal.
	firePropertyChange("sleepTime", new Integer(oldValue), new Integer(sleepTime));
}
	public void update(Graphics g) {
		paint(g);
	}
	public void addNotify() {
		super.addNotify();
		if (thread == null) {
			thread = new Thread(this);
			thread.start();
		}
	}
	public void removeNotify() {
		thread = null;
		super.removeNotify();
	}
}
