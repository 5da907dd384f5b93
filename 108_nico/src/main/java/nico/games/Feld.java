/*
 * A Canvas square of the click game. It paints a raised 3D box in its background colour and
 * centres its number in bold black, leaving 0 blank. A mouse press fires an ActionEvent with the
 * number as its command, but only while setAktuell(true) holds and a listener is set. Listeners
 * are chained through AWTEventMulticaster, and setValue and setBackground repaint at once.
 */
package nico.games;

import java.awt.AWTEventMulticaster;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Ein Feld des Click-Spiels: zeigt seine Zahl und meldet einen Klick nur, solange es das aktuelle Feld ist. */
public class Feld extends Canvas {
	private int nValue = 0;
	private boolean aktuell = false;
	/**
	 * transient keeps the listener chain out of serialized state; null means no listener.
	 */
	private transient ActionListener actionListener = null;
public Feld() {
	addMouseListener(new MouseAdapter() {
		// Presses on a square that is not current are dropped, so only the expected square
		// reports.
		public void mousePressed(MouseEvent e) {
			if (aktuell && actionListener != null)
				actionListener.actionPerformed(new ActionEvent(Feld.this, ActionEvent.ACTION_PERFORMED, Integer.toString(nValue)));
		}
	});
}
/**
 * Synchronized so that two listeners added at the same time both end up in the chain.
 */
public synchronized void addActionListener(ActionListener l) {
	actionListener = AWTEventMulticaster.add(actionListener, l);
}
public int getValue() {
	return nValue;
}
public void setValue(int value) {
	nValue = value;
	repaint();
}
public void setAktuell(boolean aktuell) {
	this.aktuell = aktuell;
}
public void setBackground(Color c) {
	super.setBackground(c);
	repaint();
}
public void paint(Graphics g) {
	int w = getSize().width;
	int h = getSize().height;
	g.setColor(getBackground());
	g.fill3DRect(0, 0, w, h, true);
	if (nValue == 0)
		return;
	String string = Integer.toString(nValue);
	// The font size is half the square's height, e.g. 20 for a 40 px square.
	g.setFont(new Font("Dialog", Font.BOLD, h/2));
	FontMetrics fm = g.getFontMetrics();
	g.setColor(Color.black);
	// The baseline (h + ascent - descent)/2 centres the glyphs vertically; e.g. h 40, ascent 15,
	// descent 4 gives 25.
	g.drawString(string, (w - fm.stringWidth(string))/2, (h + fm.getAscent() - fm.getDescent())/2);
}
}
