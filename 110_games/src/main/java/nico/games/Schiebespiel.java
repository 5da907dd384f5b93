package nico.games;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.beans.Beans;

public class Schiebespiel extends Applet {
	public void destroy() {
	}

	// Value of the form parameter
	private int m_form = 0;

	// Name of the form parameter
	private final String PARAM_form = "form";

	int leerePosition, // Position der "leeren" Kachel
	aktPosition; // gewaehlte Position, die verschoben werden soll

	int [] Stein; // Inhalt der Felder

	Image [] Bild; // Bilder der Steine

	boolean bSpiel; // Steuerung Spielzustand: beendet/laufend

	// Returns information about this applet.
	public String getAppletInfo() {
		return "Name: Schiebespiel\r\n" + "Author: Jan Beispiel\r\n" + "Created with Microsoft Visual J++ Version 1.1";
	}

	// Returns parameter information about this applet.
	public String[][] getParameterInfo() {
		String[][] info =
			{
				{ "form", "int", "Parameter description" }, };
		return info;
	}

	// Called when an exception is handled
	private void handleException(Throwable exception) {
	}

	// Instantiates the applet.
	public void init() {
		super.init();

		try {
			setName("Schiebespiel");
			setLayout(null);
			setBackground(Color.lightGray);
			setSize(340, 340);

			Bild = new Image[16];
			for (int i = 0; i < 16; i++) {
				Bild[i] = createImage(80, 80);

				Graphics offScrGr = Bild[i].getGraphics();
				// setze Farbe für Füllung des Hintergrunds
				offScrGr.setColor(new Color(200, 200, 200));
				// löscht alten Inhalt
				offScrGr.fillRect(0, 0, 80, 80);
				offScrGr.setColor(new Color(0, 0, 0));
				offScrGr.drawRect(0, 0, 80, 80);
				offScrGr.setColor(new Color(127, 127, 127));
				offScrGr.drawRect(1, 1, 78, 78);
				offScrGr.setColor(new Color(191, 191, 191));
				offScrGr.drawRect(2, 2, 76, 76);
				offScrGr.setColor(new Color(0, 0, 127)); //Zahlmittig
				offScrGr.setFont(new Font("Arial", Font.BOLD, 60));
				// Image 0 gets no number and is drawn as the empty cell.
				if (i > 0 && i < 10)
					offScrGr.drawString(Integer.toString(i), 27, 60);
				if (i > 0 && i >= 10)
					offScrGr.drawString(Integer.toString(i), 7, 60);
				offScrGr.setColor(new Color(0, 127, 191));
				if (i > 0 && i < 10)
					offScrGr.drawString(Integer.toString(i), 25, 62);
				if (i > 0 && i >= 10)
					offScrGr.drawString(Integer.toString(i), 5, 62);

			}
			Stein = new int[16];
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	// Main entry point.
	public static void main(String[] args) {
		try {
			Frame frame;
			try {
				Class aFrameClass = Class.forName("com.ibm.uvm.abt.edit.TestFrame");
				frame = (Frame) aFrameClass.newInstance();
			} catch (Throwable e) {
				frame = new Frame();
			}
			Class iiCls = Class.forName("nico.games.Schiebespiel");
			ClassLoader iiClsLoader = iiCls.getClassLoader();
			Schiebespiel aschiebespiel = (Schiebespiel) Beans.instantiate(iiClsLoader, "nico.games.Schiebespiel");

			frame.add("Center", aschiebespiel);
			frame.pack();
			aschiebespiel.init();
			aschiebespiel.start();
			frame.setSize(aschiebespiel.getSize());
			frame.setVisible(true);
		} catch (Throwable exception) {
			System.err.println("Exception occurred in main() of java.applet.Applet");
			exception.printStackTrace(System.out);
		}
	}

	// Called when the mouse is clicked
	public boolean mouseDown(Event evt, int x, int y) {
		if (bSpiel) {

			Dimension d = getSize();
			// Maps a click to a cell index 0..15, row-major. With a 340-pixel applet, x=100 and
			// y=200 give column (400-40)/320=1 and row (800-40)/320=2, so index 9.
			aktPosition = ((x * 4) - 40) / (d.width - 20) + 4 * (((y * 4) - 40) / (d.height - 20));
			zug();
		} else
			neuesSpiel();
		return true;
	}

	public boolean mouseUp(Event evt, int x, int y) {
		return true;
	}

	// Mischt das Spielfeld durch zufaellige Zuege
	public void neuesSpiel() {
		int i;
		double zufall;

		// Only neighbours of the empty cell are picked, and zug() ignores invalid ones, so the
		// shuffled board stays solvable.
		for (i = 0; i < 1000; i++) {
			zufall = Math.random() * 5;
			if (zufall < 1)
				aktPosition = leerePosition + 1;
			else if (zufall < 3)
				aktPosition = leerePosition - 1;
			else if (zufall < 4)
				aktPosition = leerePosition - 4;
			else
				aktPosition = leerePosition + 4;
			zug();
		}
		// Set after shuffling even if the random moves happen to leave the board solved.
		bSpiel = true;
		repaint();

	}

	public void paint(Graphics g) {
		int i, j, xoff, yoff;

		Dimension d = getSize();
		// Rahmen
		for (i = 0; i < 10; i++) {

			// Schatten Füllung
			g.setColor(new Color(20 * i, 20 * i, 20 * i));
			g.drawLine((339 - i), i, (339 - i), (339 - i));
			g.drawLine(i, (339 - i), (339 - i), (339 - i));
		}
		for (i = 0; i < 10; i++) {
			// Licht Füllung
			g.setColor(new Color(130 + 10 * i, 130 + 10 * i, 130 + 10 * i));
			g.drawLine(i, i, i, (339 - i));
			g.drawLine(i, i, 339 - i, i);
		}
		// The 10-pixel frame leaves 320 pixels, so 80 per cell, matching the image size.
		xoff  = (d.width - 20) / 4;
		yoff = (d.height - 20) / 4;
		for (i = 0; i < 4; i++)
			for (j = 0; j < 4; j++)
				g.drawImage(Bild[Stein[i + 4 * j]], i *xoff + 1 + 10  , j * yoff + 1 + 10 , this);
	}

	// Setzt das Spielfeld in den geordneten Ausgangszustand
	public void start() {
		int i;

		leerePosition = 15;
		for (i = 0; i < 15; i++)
			Stein[i] = i + 1;
		Stein[leerePosition] = 0;
		bSpiel = false;
	}

	public void stop() {
	}

	/**
	 * Skips the default background clear before painting.
	 */
	public void update(Graphics g) {
		paint(g);
	}

	public void zug() {

		// A difference of 1 counts only within the same row, so 3 and 4 are not neighbours; a
		// difference of 4 is the cell above or below.
		if ((Math.abs(leerePosition - aktPosition) == 1 && leerePosition / 4 == aktPosition / 4) || Math.abs(leerePosition - aktPosition) == 4) // Abstand gleich ist 1 (in derselben Zeile) oder 4
			if (aktPosition >= 0 && aktPosition < 16) { // Positionsbereich der akt. gewählten Position

				Stein[leerePosition] = Stein[aktPosition];
				leerePosition = aktPosition;
				Stein[leerePosition] = 0;
			}
		// Test auf fertiges Spiel
		bSpiel = false;
		for (int i = 0; i < 15; i++)
			if (Stein[i] != i + 1)
				bSpiel = true;

		repaint();

	}
}
