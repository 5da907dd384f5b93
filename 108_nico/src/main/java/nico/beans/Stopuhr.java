/*
 * Shows elapsed seconds as mm:ss. starteUhr zeroes the count and starts a thread that adds one
 * each second and repaints; stoppeUhr clears the thread field and interrupts the sleep so the loop
 * ends.
 */
package nico.beans;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;

public class Stopuhr extends Canvas implements Runnable {
	private volatile Thread	timer	= null;
	private int		nSekunden	= 0;
	private String string = "00:00";
public void starteUhr() {
	nSekunden	= 0;
	timer	= new Thread(this);
	timer.start();
}
public void stoppeUhr() {
	Thread t	= timer;
	timer	= null;
	t.interrupt();
}
public void run() {
	while (timer != null) {
		try {
			Thread.sleep(1000);
			nSekunden++;
			repaint();
		} catch (InterruptedException e) {
		}
	}
}
public void paint(Graphics g) {

		int w = getSize().width;
  		int h = getSize().height;
  		
		g.setColor(getBackground());
		g.drawString(string, w/10, h*3/4);
		g.setColor(Color.black);
		
		// Builds mm:ss with leading zeros, so 125 seconds shows 02:05.
		string ="";
		
		if (nSekunden/60<10) 
		string += "0";
		
		string += Integer.toString(nSekunden/60)+":";
		
		if (nSekunden%60<10) 
		string += "0";
		
		string += Integer.toString(nSekunden%60);

		g.drawString(string, w/10, h*3/4);
}
}
