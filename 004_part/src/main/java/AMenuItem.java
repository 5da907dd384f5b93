/*
 * Holds one row of the drop-down tree: its label, link, target and optional icon parsed from a
 * semicolon-separated spec, its child rows, and its current drawn height. The constructor parses
 * the spec and, when an icon is named, blocks until it loads. The owning applet then moves
 * m_nAnimationPhase between 0 and getFullSize() and calls draw for each visible row, passing the y
 * position the rows above it used up. Highlight style, triangle geometry and triangle colours are
 * read back from that applet.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.net.URL;
import java.util.Vector;

public class AMenuItem
{
	// String data for the element.
	public String		m_Name;	// Item name, will display on the menu
	/**
	 * Resolved against the applet's document base when the row is clicked.
	 */
	public String		m_URL; // Url to be goto
	public String		m_Target;	// target, self, new, etc.
	public String		m_Description;

	// appearance data
	public Font			m_Font;
	public Color		m_Color;
	public Color		m_bgColor;
	/**
	 * True when expanded; set from STATE=EXPANDED and toggled by clicks in the applet.
	 */
	public boolean		m_State;
	/**
	 * Current drawn height in pixels, kept between 0 and getFullSize(); 0 hides the row.
	 */
	public int			m_nAnimationPhase;
	/**
	 * Nesting level; the label is indented 10 pixels per level.
	 */
	public int			m_Depth;

	// sub items in this menu element
	public Vector		m_ChildVector = new Vector(6);

	// image display in the element line
	public String		m_ImageURL;
	public boolean		m_bRoot;

	// these tags used for parsing
	static String s_STATE		= new String("STATE=");
	static String s_IMAGE		= new String("IMAGE=");
	static String s_URL		= new String("URL=");
	static String s_TARGET		= new String("TARGET=");
	static String s_EXPANDED	= new String("EXPANDED");

	public Image		m_Image;
	public DropDownMenu			m_Applet;
	/**
	 * True only once the icon loaded without error; it gates both drawing the icon and using its
	 * height.
	 */
	public boolean		m_bAvailable;

	/**
	 * With a null tag, returns the text before the first ';'; otherwise returns the text after the
	 * first match of tag, up to the next ';' or the end. For "Home;URL=a.html;TARGET=main", a null
	 * tag gives "Home", "URL=" gives "a.html" and "TARGET=" gives "main"; a tag that is absent
	 * gives null.
	 */
	public String parseString( String src, String tag )
	{
		if ( src == null )
			return null;
		if ( tag == null )
		{
			int index = src.indexOf( (int) ';' );
			if ( -1 == index )
				return src;
			String ret = src.substring( 0, index );
			return ret;
		}
		int index = src.indexOf( tag );
		if ( -1 == index )
			return null;
		src = src.substring( index + tag.length() );
		index = src.indexOf( (int) ';' );
		if ( -1 != index )
			return src.substring( 0, index );
		return src;
	}
	public void draw( Graphics g, int nY, int nS, AMenuItem highlighted, int nStyle )
	{
		// The row's height is its current animation phase, so a half-opened row is drawn squeezed.
		Rectangle rc = new Rectangle( 0, nY, nS, getSize() );
		if ( m_nAnimationPhase == 0 )
			return;

		g.setColor( m_Color );

		// Draw highlight for this menu
		if ( highlighted == this )
		{
			if ( nStyle == m_Applet.ThreeD )
			{
				g.setColor( Color.white );
				g.drawLine( rc.x, rc.y, rc.x+rc.width-2, rc.y );
				g.drawLine( rc.x, rc.y, rc.x, rc.y+rc.height-1 );

				g.setColor( Color.gray );
				g.drawLine( rc.x, rc.y+rc.height, rc.x+rc.width-1, rc.y+rc.height );
				g.drawLine( rc.x+rc.width-1, rc.y, rc.x+rc.width-1, rc.y+rc.height );
			}
			if ( nStyle == m_Applet.Block )
			{
				g.setColor( Color.gray );
				g.drawRect( rc.x, rc.y, rc.width-1, rc.height-1 );
			}
			// Inverse fills the row with the text colour; the label is then drawn in the
			// background colour further down.
			if ( nStyle == m_Applet.Inverse )
			{
				g.setColor( m_Color );
				g.fillRect( rc.x, rc.y, rc.width, rc.height );
			}
		}

		g.setFont( m_Font );
		FontMetrics fn = g.getFontMetrics();
		fn.stringWidth( m_Name );

		// take care BG color when highlighted with inverse.
		Color		oldColor = g.getColor();
		int yadj = 0;
		g.setColor( m_Color );
		if ( nStyle == m_Applet.Inverse && highlighted == this )
			g.setColor( m_bgColor );

		// Centres the label vertically: for a 16-pixel row and a 12-point font the baseline is y +
		// 2 + 12 - 1 = y + 13, and x is indented by depth.
		g.drawString( m_Name, rc.x+m_Depth*10, rc.y +
			( rc.height - m_Font.getSize() ) / 2 + m_Font.getSize()+yadj-1 );

		g.setColor( oldColor );

		// The icon is shown only once the row is fully open, right-aligned at the top of the row.
		if ( m_bAvailable && getSize() == getFullSize() )
			g.drawImage( m_Image, rc.width - m_Image.getWidth(m_Applet),
				nY, null );

		// draw turning handle
		if ( m_ChildVector.size() != 0 )
		{
			int [] nX = new int [3];
			int [] nY2 = new int [3];

			// With the default offset 5 and width 10, RU=5, RL=15 and RD=10, all measured in from
			// the right edge.
			int RU = m_Applet.m_triangleOffset;
			int RL = m_Applet.m_triangleOffset + m_Applet.m_triangleWidth;
			int RD = ( RU + RL ) / 2;
			// Collapsed: a triangle pointing left with its tip RL from the right edge at
			// mid-height. Expanded: a triangle pointing down with its tip at RD.
			if ( m_State == false )
			{
				g.setColor( m_Applet.m_triangleUpColor );
				nX[0] = rc.x + rc.width - RU;
				nY2[0] = rc.y + 5+yadj;
				nX[1] = rc.x + rc.width - RL;
				nY2[1] = rc.y + 10+yadj;
				nX[2] = rc.x + rc.width - RU;
				nY2[2] = rc.y + 15+yadj;
			} else {
				g.setColor( m_Applet.m_triangleDownColor );
				nX[0] = rc.x + rc.width - RU;
				nY2[0] = rc.y + 5+yadj;
				nX[1] = rc.x + rc.width - RL;
				nY2[1] = rc.y + 5+yadj;
				nX[2] = rc.x + rc.width - RD;
				nY2[2] = rc.y + 15+yadj;
			}
			g.fillPolygon( nX, nY2, 3 );
		}
	}
	public		AMenuItem (DropDownMenu appl, String data, int nDepth, Font font, Color fontColor,
							Color bgColor, boolean root )
	{
		m_Applet = appl;
		m_Depth = nDepth;
		m_Font = font;
		m_Color = fontColor;
		m_bgColor = bgColor;

		m_Name = parseString( data, null );
		m_ImageURL = parseString( data, s_IMAGE );
		m_URL = parseString( data, s_URL );
		m_Target = parseString( data, s_TARGET );

		String szState = parseString( data, s_STATE );
		if ( szState != null && szState.equalsIgnoreCase(s_EXPANDED) )
			m_State = true;

		// A root row starts fully open, since no animation ever opens it.
		if ( root )
		{
			m_nAnimationPhase = getFullSize();
			m_bRoot = true;
		}
		// if no image is given, nothing more to load
		if ( m_ImageURL == null )
			return;
		try {
			URL url = new URL( m_Applet.getCodeBase(), m_ImageURL );
			MediaTracker tb = new MediaTracker(m_Applet);
			m_Image = m_Applet.getImage( url );
			tb.addImage( m_Image, 0 );
			tb.waitForAll();
			if ( !tb.isErrorAny() )
				m_bAvailable = true;
		} catch ( Exception ex )
		{
		}
		// Set again because getFullSize() now uses the icon height when the icon loaded.
		if ( m_bRoot )
			m_nAnimationPhase = getFullSize();
	}
	/**
	 * Returns the icon height if the icon is available, otherwise the font size plus 4; a 12-point
	 * font gives 16.
	 */
	public int getFullSize()
	{
		if ( m_bAvailable )
			return m_Image.getHeight( null );
		else
			return m_Font.getSize() + 4;
	}
	public int getSize()
	{
		return m_nAnimationPhase;
	}
}
