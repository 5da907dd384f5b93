import java.applet.Applet;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.net.MalformedURLException;
import java.net.URL;

//=========================================================
// PopBtn class

class PopBtn extends Canvas 
{
	public static final int BUTTON_UP = 0;
	public static final int BUTTON_DOWN = 1;
	public static final int BUTTON_OUT = 2;

	// The Rectangle Width and Height
	int sw;
	int sh;	
	int delay;
	
	// The Insets (left, right) for the top and bottom
	// Bar of the rectangle, respectively
	int linset;
	int rinset;
	int blinset;
	int brinset;
	
	Applet parent;		// Parent Applet

	// Color Vars
	Color emptyColor;	// Empty space color
	Color fgColor;		// Foreground color (Text)
	Color bgColor;		// Background color 
	Color fgColorSel;	// FG color when mouse is on Btn
	Color bgColorSel;	// BG color when mouse is on Btn
	
	private String caption;
	private String selCaption;
	private String target = "_self";	// Default
	URL url;
    boolean isLink;
    boolean isTitle;   // If true, don't add indent

	Image offScreenImage;  // For the NonTransparent Image
	Graphics offScreenG;
	
	// Track whether the mouse is inside the top bar of the shape
	public boolean mouseMove(Event ev, int x, int y) {
		// The pointer only counts as on the button when it lies within the insets of the top edge.
		if (x < linset || x > sw - rinset) {
			if (state != BUTTON_OUT) {
			state = BUTTON_OUT;
			repaint();
			}

			return true;
		}
		
		if (state != BUTTON_UP) {
			state = BUTTON_UP;
			repaint();
		}
		updateStatus();
		
		return true;
	}

	// New Status Bar
	public void updateStatus() 
	{
		if (isLink == true)
		{
			parent.showStatus(url.toString());
		}
		else
		{
			parent.showStatus(caption);
		}
	}

	/**
	 * The initial state is BUTTON_OUT.
	 */
	public int state = 2;
	
	private Font theFont;

	// Private method to draw caption
	private void drawCaption(Graphics g, String text, Color textColor, int xStart, int yStart) {
		// Set Foreground color first
		g.setColor(textColor);

		g.drawString(text, xStart, yStart);
	}
	
	// topShadow
	private void topShadow(Graphics g, Color c)
	{
		g.setColor(c);
		// This draws the left slanted side and the top edge.
		g.drawLine(linset, 0, blinset, sh - 2);
		g.drawLine(linset, 0, sw - 2 -rinset, 0);
	}
	
	// bottomShadow
	private void bottomShadow(Graphics g, Color c)
	{
		g.setColor(c);
		g.drawLine(blinset, sh - 1, sw - 1 - brinset, sh - 1);
		// This draws the bottom edge and the right slanted side.
		g.drawLine(sw - rinset, 0, sw - brinset, sh - 1);
	}

	// mouseEnter, only the beginning of a Mouse Action cycle
	public boolean mouseEnter(Event evt, int x, int y)
	{
		// Ignore entries outside the top bar of the shape
		if (x < linset || x > sw - rinset) {
			return true;
		}
		
		state = BUTTON_UP;		
		// Calls for paint
		repaint();
		updateStatus();
	
		return true;
	}
	
	// mouseExit, change to the BUTTON_OUT status
	public boolean mouseExit(Event evt, int x, int y)
	{
		// repaint(delay) asks for a repaint within delay milliseconds rather than at once.
		state = BUTTON_OUT;
		
		// Call for paint
		repaint(delay);
		return true;
	}
	
	// mouseDown, change to the BUTTON_DOWN status
	public boolean mouseDown(Event evt, int x, int y)
	{
		state = BUTTON_DOWN;
		
		// Call for paint
		repaint();
		return true;
	}

	// mouseUp, follows with a hyperlink jump
	public boolean mouseUp(Event evt, int x, int y)
	{
		state = BUTTON_UP;
		
		// Call for paint
		repaint();
		
		// A release outside the button's bounds does not follow the link.
		if (x < 0 || y < 0 || x >= sw || y >= sh) {
			return true;
		}
		
		if (isLink == false || url == null) {
			return true;
		}
		
		parent.getAppletContext().showDocument(url, target);
		return true;
	}
	
	// paint(): Draws the off-screen image
	public void paint(Graphics g)
	{
		if (offScreenImage != null)
		{
			// Draw the image to create
			// a non-transparent effect
			g.drawImage(offScreenImage, 0, 0, this);
		}
		
		return;
	}

	// resize
    public void resize(int x, int y) {
        super.resize(x, y);
        sw = x;
        sh = y;
		offScreenImage = parent.createImage(sw, sh);
		offScreenG = offScreenImage.getGraphics();
		repaint();
    }
	
	// update(): draws into the off-screen image
	// used as double buffer. Note that the rectangular
	// is made non-transparent.
	public void update(Graphics tg) 
	{
		// The area outside the polygon keeps emptyColor.
		offScreenG.setColor(emptyColor);
		offScreenG.fillRect(0, 0, sw, sh);

		offScreenG.setFont(theFont);

		// Some properties of this button
		int x[] = new int[4];
		int y[] = new int[4];
		
		// The Rectangle
		x[0] = linset;		// Notice cliping
		y[0] = 0;
		x[1] = blinset;
		y[1] = sh;
		x[2] = sw - brinset;	// Notice cliping
		y[2] = sh;
		x[3] = sw - rinset;	// Notice cliping
		y[3] = 0;

		// Fill the rectangle, default background
		offScreenG.setColor(bgColor);

		// Change bg color if neccessary
		if (state != 2) offScreenG.setColor(bgColorSel);

		offScreenG.fillPolygon(x, y, 4);

		// A caption of "#" draws only the filled shape, with no text or shading.
		if (caption.equals("#")) {
			paint(tg);
			return;
		}

		// Draw Text
		int xStart = 6 + linset;
		if (isTitle == true) // Pull to the left
			;
		else // Indent
			xStart += 5;
		
		// This roughly centres the text vertically. A height of 20 and a max ascent of 10 give a
		// baseline of 15.
		int yStart = (sh >> 1) + (offScreenG.getFontMetrics().getMaxAscent() >> 1);
		
		if (isTitle == true) {
			drawCaption(offScreenG, caption, fgColor, xStart, yStart);
			topShadow(offScreenG, Color.white);
			bottomShadow(offScreenG, Color.gray);
		}
		else {
			switch(state) {
				case BUTTON_UP: 
					topShadow(offScreenG, Color.white);
					bottomShadow(offScreenG, Color.gray);
					drawCaption(offScreenG, selCaption, fgColorSel, xStart, yStart);
					break;
					
				case BUTTON_DOWN:
					topShadow(offScreenG, Color.gray);
					bottomShadow(offScreenG, Color.white);
					// On a press the shadows swap and the text shifts one pixel down and right.
					drawCaption(offScreenG, selCaption, fgColorSel, xStart + 1, yStart + 1);
					break;

				case BUTTON_OUT:
					drawCaption(offScreenG, caption, fgColor, xStart, yStart);
					break;		
			}
		}

		// Drawing goes to the buffer and is then copied, so the screen is never cleared first.
		paint(tg);
	}

    public void setURL(String u) {
		isLink = true;

		try {
            url = new URL(u); 
        } catch (MalformedURLException e) {
			// On a malformed URL, url keeps its previous value.
			isLink = false;
		}
    }

	public void setURL(URL url) {
		isLink = true;
		this.url = url;
	}

	// setColors
	public void setColors(Color emptyC, Color bgC, Color fgC, Color bgCSel, Color fgCSel) {
		emptyColor = emptyC;
		fgColor    = fgC;
		bgColor    = bgC;
		fgColorSel = fgCSel;
		bgColorSel = bgCSel;
		
		setBackground(bgColor);
		repaint();
	}

	// Constructor
	PopBtn(Applet mom, String cap, String selCap, String u, int lb, int rb)
	{
		// The parent must be set before resize, which calls parent.createImage.
		parent = mom;
		linset = lb;
		rinset = rb;
		// Negative insets, such as a triangle offset that has gone below zero, are clamped to 0.
		if (linset < 0) linset = 0;
		if (rinset < 0) rinset = 0;
		// Bottom insets start equal to the top ones; ETextMenu.init may overwrite them.
		blinset = linset;
		brinset = rinset;

		caption = cap.trim(); // Trim off the whitespace

        // A leading '%' marks a title: it is stripped, drawn bold and not indented.
        if (caption.startsWith("%") == false) {
            // A normal menu item
            theFont = new Font("Helvetica", Font.PLAIN, 11);
        } else {
            // A title
            caption = caption.substring(1);
            theFont = new Font("Helvetica", Font.BOLD, 11);
            isTitle = true;
        }

		// An empty selected caption falls back to the caption.
		selCaption = (selCap.equals("") == false) ? selCap : caption;
	
		FontMetrics fm =
			Toolkit.getDefaultToolkit().getFontMetrics(theFont);
		// The natural size is the wider caption plus 12 pixels by the font height plus 6.
		sw = Math.max(fm.stringWidth(caption), fm.stringWidth(selCaption));
		sh = fm.getHeight();
		resize(sw + 12, sh + 6);
		
		// Set the hyperlink jump
		u = u.trim();
		// A space separates the URL from the target, as in "page.html _blank". Without one the
		// target stays "_self".
		int bar = u.indexOf(" ");
		if (bar > 0) {
			target = u.substring(bar + 1);
			u = u.substring(0, bar);
		}

        // Any ':' marks the URL as absolute. Anything else that is not empty resolves against the
        // document base. An empty string, or a failed resolution, leaves the button without a
        // link.
        int sep = u.indexOf(":");
		if (sep >= 0) {
            // Absolute URL
			setURL(u);
		} else if (u.equals("") == false) {
            // Relative URL
            try {
                setURL(new URL(parent.getDocumentBase(), u));

            } catch (Exception e) {}
        }
	} // End Constructor

}
