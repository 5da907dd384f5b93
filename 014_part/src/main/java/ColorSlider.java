/*
 * Applet with three horizontal scrollbars for red, green and blue, placed by absolute coordinates
 * taken from applet parameters. Scroll events copy the bar values into the value fields and their
 * hex strings, then repaint. update redraws the whole box from those fields: swatches beside the
 * bars, a strip in the mixed colour, the decimal values and the HTML code.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Scrollbar;

public class ColorSlider extends Applet
{
    int leftAt, downAt, sheight, swidth;
    Scrollbar redbar, greenbar, bluebar;
    int stripheight, lwid;
    int redvalue, greenvalue, bluevalue;
    String redhex, greenhex, bluehex;
    Color currentColor;

    /**
     * Each of the four parameters must be present and numeric, since a missing one gives null and
     * parseInt throws.
     */
    public void hope () {
       	  leftAt = Integer.parseInt(getParameter("leftAt")) ;
	  downAt = Integer.parseInt(getParameter("downAt")) ;
          sheight = Integer.parseInt(getParameter("sheight")) ;
	  swidth = Integer.parseInt(getParameter("swidth")) ;
    }
    public void init()
    {
	hope();
	// Swatch width; the bars take the remaining nine tenths, so swidth 300 gives 30-pixel swatches
	// and 270-pixel bars starting 30 pixels right.
	lwid = swidth / 10;
	// Horizontal bars whose values run 0..255 (a value stops at maximum - visible, 275 - 20),
	// which keeps value / 16 a valid index into the hex digit table.
	redbar = new Scrollbar(0, 50, 20, 0, 275);
	greenbar = new Scrollbar(0, 50, 20, 0, 275);
	bluebar = new Scrollbar(0, 50, 20, 0, 275);
	// The value and hex fields start in step at 0xC0, because handleEvent is the only place in
	// this class that recomputes the hex strings.
	redvalue = 0xC0; greenvalue = 0xC0; bluevalue = 0xC0;
	redhex = "C0"; greenhex = "C0"; bluehex = "C0";
	// Rows sit every two tenths of sheight and are slightly shorter, leaving a gap: sheight 200
	// gives rows 40 apart and 35 high.
	stripheight = 2 * (sheight / 10) - (sheight / 40);
	setLayout(null);
	add(redbar); add(greenbar); add(bluebar);
	redbar.reshape(leftAt + swidth / 10, downAt,
		9 * (swidth / 10), stripheight);
	greenbar.reshape(leftAt + swidth / 10, downAt + 2 * (sheight / 10),
		9 * (swidth / 10), stripheight);
	bluebar.reshape(leftAt + swidth / 10, downAt + 4 * (sheight / 10),
		9 * (swidth / 10), stripheight);
	redbar.setValue(redvalue);
	greenbar.setValue(greenvalue);
	bluebar.setValue(bluevalue);
    }
    public void paint(Graphics g)
    { update(g); }
    /**
     * Draws over the box without clearing first, and paint delegates here. Each pass sets the bar
     * values again from the fields.
     */
    public void update(Graphics g)
    {
      showStatus("(C) 1996 Sample Author");
      g.setColor(Color.white); // overall box
      g.fillRect(leftAt, downAt, swidth, sheight);
      redbar.setValue(redvalue); 
      greenbar.setValue(greenvalue); 
      bluebar.setValue(bluevalue);
      g.setColor(Color.red); // red square
      g.fillRect(leftAt, downAt, lwid, stripheight);
      g.setColor(Color.green); // green square
      g.fillRect(leftAt, downAt + 2 * (sheight / 10), lwid, stripheight);
      g.setColor(Color.blue); // blue square
      g.fillRect(leftAt, downAt + 4 * (sheight / 10), lwid, stripheight);
      currentColor = new Color(redvalue, greenvalue, bluevalue);
      g.setColor(currentColor); // colored strip
      g.fillRect(leftAt, downAt + 6 * (sheight / 10), swidth, stripheight);
      g.setColor(Color.red); // red box
      g.drawRect(leftAt, downAt + 8 * (sheight / 10), 3 * lwid / 2, stripheight);
      g.setColor(Color.black);
      g.drawString("" + redvalue, leftAt + swidth / 40, 
	      downAt + 9 * (sheight / 10));
      g.setColor(Color.green); // green box
      g.drawRect(leftAt + 2 * (swidth / 10), downAt + 8 * (sheight / 10), 
	      3 * lwid / 2, stripheight);
      g.setColor(Color.black);
      g.drawString("" + greenvalue, leftAt + 2 * (swidth / 10) + swidth / 40, 
	      downAt + 9 * (sheight / 10));
      g.setColor(Color.blue); // blue box
      g.drawRect(leftAt + 4 * (swidth / 10), downAt + 8 * (sheight / 10), 
	      3 * lwid / 2, stripheight);
      g.setColor(Color.black);
      g.drawString("" + bluevalue, leftAt + 4 * (swidth / 10) + swidth / 40, 
	      downAt + 9 * (sheight / 10));
      g.drawString("HTML", leftAt + 6 * (swidth / 10), 
	      downAt + 9 * (sheight / 10));
      g.drawString("#" + redhex + greenhex + bluehex,
	     leftAt + 6 * (swidth / 10), downAt + sheight);
    }

    public boolean handleEvent(Event evt)
    {
	String s1 = "0123456789ABCDEF";

	// Any scroll event rereads all three bars, so one case covers every bar.
	switch(evt.id) {
	case Event.SCROLL_LINE_UP:
	case Event.SCROLL_LINE_DOWN:
	case Event.SCROLL_PAGE_UP:
	case Event.SCROLL_PAGE_DOWN:
	case Event.SCROLL_ABSOLUTE:
	    redvalue = redbar.getValue(); 
	    greenvalue = greenbar.getValue(); 
	    bluevalue = bluebar.getValue();
	    // The digits come from value / 16 and value % 16: 200 gives 'C' and '8', so "C8".
	    redhex = "" + s1.charAt(redvalue / 16) + s1.charAt(redvalue % 16);
	    greenhex = "" + s1.charAt(greenvalue / 16) + s1.charAt(greenvalue % 16);
	    bluehex = "" + s1.charAt(bluevalue / 16) + s1.charAt(bluevalue % 16);
	    repaint();
	    break;
	}
	return super.handleEvent(evt);
    }
}
