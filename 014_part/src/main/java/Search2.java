/*
 * A Canvas drawn either as a 3D push button labelled "Search>>" or, when scrolling is set at
 * construction, as a red-on-black marquee of its label. The mouse handlers keep an armed flag: a
 * press inside the inner area arms it and shows it pressed, leaving and re-entering toggles the
 * look, and a release while armed calls activate. activate forwards to the link's buttonPressed
 * only in button mode. All drawing goes through update's offscreen buffer, and each repaint, such
 * as one from getthread, moves the marquee one pixel left.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;

/* Special label with animation for use in the search panel.
 */
class Search2 extends Canvas {

	/**
	 * labelWidth is the pixel width of label in font and is recomputed whenever the label changes.
	 */
	int test,labelWidth;
	Font font = new Font("timesRoman",Font.PLAIN,14);
	FontMetrics fontMetrics = getFontMetrics(font);
	String label;
	int val;
	Searchlink link;
	boolean scrolling;
	Color baseColor = Color.gray;
	/**
	 * X position of the text's right end; it starts at 0 so the first scrolling paint wraps it to
	 * the right edge.
	 */
	int scrollOffset = 0;
	boolean up = true;
	/**
	 * Set only by a press inside the inner area and cleared on every release.
	 */
	boolean armed;

	public boolean mouseExit(Event e, int x, int y) {
		// Only the look changes here; armed stays set, so mouseEnter can show the button pressed
		// again.
		if (armed)
			setButtonUp(true);
		return true;
	}

	public void activate() {
		if (!scrolling)
			link.buttonPressed();
	}

	public void paintScrolling(Graphics g) {
		g.setFont(font);
		g.setColor(Color.black);
		g.fillRect(0,0,size().width,size().height);
		g.setColor(Color.red);
		
		// Example: labelWidth 60 and width 100 reset the offset to 160, drawing the text at x=100
		// just off the right edge; it then moves left one pixel per paint until the offset hits 0
		// and it wraps.
		scrollOffset--;
		if (scrollOffset <=0)
			scrollOffset = labelWidth+size().width;
		g.drawString(label, scrollOffset-labelWidth, size().height/2+5);
		g.setColor(Color.lightGray);
		g.draw3DRect(0,0,size().width-1, size().height-1,true);
	}

	public void paintDown(Graphics g) {
		// Let's do a light so button looks down
		g.setColor(baseColor);
		// Dark top and left lines inside the black frame act as a shadow, making the face look
		// sunk.
		g.fillRect(3, 3, size().width-3, size().height-4);
		g.setColor(Color.darkGray);
		g.drawLine(3,3,size().width-5,3);
		g.drawLine(3,3,3,size().height-4);
		g.setColor(Color.black);
		g.drawRect(2,2,size().width-5, size().height-5);
	}

	public boolean mouseDown(Event evt, int x, int y) {
		int xlim = size().width-4;
		int ylim = size().height-4;
		
		// Each bound becomes 0 or 1 and they are ANDed, so only a press at least 3 pixels inside
		// every edge arms the button; with width 80, x must be 3 to 76.
		if (((x>=3?1:0) & (x<=xlim?1:0) & (y>=3?1:0) & (y<=ylim?1:0))!=0) {
			setButtonUp(false);
			armed = true;
		}
		return true;
	}

	public void Stringdown(Graphics g, boolean dnstate) {
		// And move the text a bit in the stringdown state
		int offset = 0;
		g.setFont(font);
		g.setColor(Color.red);
		// dnstate is the up flag: up draws black text at 14,16 with a red shadow, down shifts both
		// by one pixel with a green shadow.
		if (!dnstate) {
			offset = 1;
			g.setColor(Color.green);
		}
		g.drawString("Search>>", 15+offset,17+offset);
		g.setColor(Color.black);
		g.drawString("Search>>",14+offset,16+offset);
	}
	

	public boolean mouseEnter(Event evt, int x, int y) {
		if (armed)
			setButtonUp(false);
		return true;
	}

	public void paintUp(Graphics g) {
		// Main border round whole button
		g.setColor(baseColor);
		// custom raise routine
		g.fill3DRect(0, 0, size().width, size().height, true);
		// 3D border for the button
		g.setColor(baseColor);
		g.fill3DRect(3,3,size().width-6, size().height-6,true);
		g.setColor(Color.black);
		g.drawRect(2,2,size().width-5, size().height-5);
	}

	public Search2(Searchlink link, String string, boolean scrolling) {
		this.link = link;
		label = string;
		this.scrolling = scrolling;
		labelWidth = fontMetrics.stringWidth(label);
	}

	public boolean mouseUp(Event evt, int x, int y) {
		setButtonUp(true);
		// Only a press that started inside the inner area triggers the action.
		if (armed)
			activate();
		armed = false;
		return true;
	}

	public void setButtonUp(boolean up) {
		// Repainting only on a real change avoids redraws from repeated enter and exit events.
		if (this.up != up) {
			this.up = up;
			repaint();
		}
	}

	public void setLabel(String text) {
		label = text;
		labelWidth = fontMetrics.stringWidth(label); 
		// Resetting to 0 makes the next scrolling paint restart the new text from the right edge.
		scrollOffset=0;
		repaint();
	}

	public void paint(Graphics g) {
		if (!scrolling) {
			// Fill the background of the button
			g.setColor(baseColor);
			g.fillRect(0,0,size().width,size().height);
			g.setColor(baseColor);
			if (up) {
				paintUp(g);
			}
			else {
				// The raised frame is drawn first so the pressed face overlays it.
				paintUp(g);
				paintDown(g);
			}
			Stringdown(g, up);
		} else {
			paintScrolling(g);
		}
	}

	public void getthread() {
		repaint();
	}

	private Image offscreenImage;

	private Dimension offscreenSize;

	private Graphics offscreenGraphics;

	// update is modified to use double-buffering
	public final synchronized void update(Graphics g) {
		Dimension d = size();
		// The buffer is built on first use and rebuilt when the size changes, otherwise reused.
		if ((offscreenImage == null) || (d.width != offscreenSize.width)
				|| (d.height != offscreenSize.height)) {
			offscreenImage = createImage(d.width, d.height);
			offscreenSize = d;
			offscreenGraphics = offscreenImage.getGraphics();
		}
		// Both paint modes fill the whole area, so the buffer needs no clearing before each frame
		// is drawn and copied in one step.
		paint(offscreenGraphics);
		g.drawImage(offscreenImage, 0, 0, null);
	}
}
