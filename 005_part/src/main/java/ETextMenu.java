import java.applet.Applet;
import java.awt.Color;
import java.awt.FlowLayout;
import java.util.StringTokenizer;

//=========================================================
// ETextMenu class

public class ETextMenu extends Applet {
    // Style Modes
    private static final int BOX = 0;
    private static final int TRIANGLE = 1;
    private static final int ITRIANGLE = 2;

	private static final int SIN = 3;
    
	// getInt()
    private int getInt(String parName, int defVal) {
        String parVal = getParameter(parName);
        if (parVal != null) {
            int resultVal = defVal;
            try {
                resultVal = Integer.parseInt(parVal, 10);
            } catch (Exception e) {
            }
            return resultVal;
        }
        else
            return defVal;
    }

    // getColor()
    private Color getColor(String declaredColor, Color defColor) {
        Color colorVal;

        if (declaredColor == null)
             // Not declared
            colorVal = defColor;
        else {
            // Read in the RGB color
            try {
                colorVal = new Color(Integer.parseInt(declaredColor, 16));
            } catch (NumberFormatException e){
                   // Unrecognized format. Set to defColor
                colorVal = defColor;
            }
        }

        return colorVal;
    }

    // init()
    public void init() {
        // One slot for each item in "items".
        PopBtn b[] = new PopBtn[new StringTokenizer(getParameter("items"), "|").countTokens()];
        int numBtn = 0;                       // Final real # of Btn
        int style = getInt("style", BOX);
        String items;
        int iHeight;

        // Declare strings to be used in every iteration
		String bItem;
        String cItem;
		String uItem;
        int abar;
        int bbar;
        String extTar;

        // Start offset for the triangle mode
        int offset = size().width - getInt("triangle_min", 50) >> 1;

        // Read in items
        items = getParameter("items");
		// Items are separated by '|'; StringTokenizer skips empty items between adjacent bars.
		StringTokenizer tk = new StringTokenizer(items, "|");

        while (tk.hasMoreTokens())
        {
			// This is current item
			bItem = tk.nextToken();

			// cItem is the Button Caption, uItem the selected Caption
			// and extTar the URL (optionally followed by a target)
			cItem = "";
			uItem = "";
			extTar = "";
			// Check whether there's a bracket
			// indicating the selected Caption
			abar = bItem.indexOf('[');
			bbar = bItem.indexOf(']');

            // For "Home[HOME]{index.html _top}" the caption is "Home" and the selected caption is
            // "HOME". A '[' with no ']' is ignored.
            if (abar != -1 && bbar != -1) {
                // Specified by brkt: [something]
                cItem = bItem.substring(0, abar);
                uItem = bItem.substring(abar + 1, bbar);
            }

            abar = bItem.indexOf('{');
            bbar = bItem.indexOf('}');

            // The URL and target come from inside the braces. With no brackets, the caption is the
            // text before '{'.
            if (abar != -1 && bbar != -1) {
                // Specified by brkt: {something}
                if (cItem.equals("")) {
                    cItem = bItem.substring(0, abar);
                }
                extTar = bItem.substring(abar + 1, bbar);
            }

			// Otherwise, the whole string is the Caption
			if (cItem.equals(""))
		    	cItem = bItem;

            int lb = 0;
            int rb = 0;

            switch (style) {
                case BOX:
                    // A box, default
                    break;
                // offset starts at (width - triangle_min) >> 1, because subtraction binds tighter
                // than the shift. A width of 150 and the default minimum of 50 give 50. Each later
                // button is inset by slope less, so the shape widens downward.
                case TRIANGLE:
                    // Right triangle
                    lb = offset;
                    rb = lb;
                    offset -= getInt("triangle_slope", 1);
                    break;
                // Insets grow by slope per button: 0, 1, 2, and so on with the default slope of 1.
                case ITRIANGLE:
                    // Left triangle
                    rb = numBtn * getInt("triangle_slope", 1);
                    lb = rb;
                    break;
                default:
                    break;
            }

            b[numBtn++] = new PopBtn(
                this, cItem, uItem, extTar, lb, rb);
        }

        int realNumBtn = numBtn;

		// Other overall Parameters
		Color emptyColor = getColor(
			getParameter("emptycolor"), Color.black);
		Color bgColor = getColor(
			getParameter("bgcolor"), Color.lightGray);
		Color fgColor = getColor(
			getParameter("fgcolor"), Color.black);
		Color bgColorSel = getColor(
			getParameter("bgcolor_sel"), Color.lightGray);
		Color fgColorSel = getColor(
			getParameter("fgcolor_sel"), Color.blue);
        Color titleBgColor = getColor(
            getParameter("title_bgcolor"), Color.lightGray);
        Color titleFgColor = getColor(
            getParameter("title_fgcolor"), Color.blue);
	
		this.setBackground(bgColor);

        int lastRb = 0;

        // Do some more handling for sine mode
        if (style == SIN) {
            int amp = getInt("Amplitude", 10);
            int period = getInt("Period", 100);
            getInt("PhaseShift", 0);

            int cheight = size().height;

            // If the height is less than the period this is 0. The double division then gives an
            // infinite divisor, a step of 0, and every right inset equal to amp.
            int numPeriods = cheight / period;

            // This is the angle step per button, so that numPeriods full waves span all buttons.
            // Ten buttons, height 200 and period 100 give 2π/5.
            double periodSpan = (double) 2 * Math.PI / 
                      ((double) realNumBtn / numPeriods);
            double toffset = 0;

            int tb = 0;
            // Iterate one step past the last button so that
            // the last right bar is also computed
            for (int i = 0; i <= realNumBtn; ++i) {
                // tb always lies between 0 and 2*amp.
                tb = amp + (int)(amp * Math.sin(toffset));
                toffset += periodSpan;

                if (i < realNumBtn)
                    b[i].rinset = tb;
            }

            lastRb = tb;
		}

		for (int i = 0; i < numBtn; ++i)
		{
            if (b[i].isTitle == false)
			    b[i].setColors(emptyColor, bgColor, fgColor, bgColorSel, fgColorSel);
            else
                b[i].setColors(emptyColor, titleBgColor, titleFgColor, titleBgColor, titleFgColor);

            // This is the delay mouseExit passes to repaint.
            b[i].delay = getInt("repaint_delay", 50);
		}

		// Set the Layout
		setLayout(new FlowLayout(FlowLayout.LEFT,0,0));

        // Assign iHeight correctly
        int nowHeight = 0;
        for (int rc = 0; rc < realNumBtn; ++rc)
        {
            // Decide how many space is to be allocated to ith button
            iHeight = (size().height - nowHeight) / (realNumBtn - rc);
            nowHeight += iHeight;

			// Set the button size
			b[rc].resize(size().width, iHeight);
			add(b[rc]);
		}

		// Assign the bottom insets of ith Btn
		// according to (i + 1)th Btn linset
		for (int a = 0; a < realNumBtn-1; ++a) {
			// Each bottom edge takes the next button's top insets so that the slanted sides join.
			// The last button keeps its own top insets unless changed below.
			b[a].blinset = b[a+1].linset;
			b[a].brinset = b[a+1].rinset;
		}

        // Some clean-ups (needed for sine mode)
        if (style == SIN)
            b[realNumBtn - 1].brinset = lastRb;
        // This continues the slope below the last button, one step past its top insets.
        if (style == ITRIANGLE) {
            int ib = realNumBtn * getInt("triangle_slope", 1);
            b[realNumBtn - 1].blinset = ib;
            b[realNumBtn - 1].brinset = ib;
        }
    }
}
