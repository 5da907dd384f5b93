/*
 * Applet that shows a collapsible tree menu built from the SITEMAP parameter and opens a row's
 * link when it is clicked. init reads the parameters, creates the off-screen buffer and loads the
 * background image. start parses the site map once into a tree of AMenuItem rows under a root row,
 * and paint draws the visible rows top to bottom into the buffer before copying it to the screen.
 * A thread started in the constructor waits on the applet's monitor: mouseDown toggles the
 * highlighted row and notifies it, and it then steps the heights of that row's children. mouseMove
 * maps the pointer's y to a row, and mouseUp opens that row's URL.
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.net.MalformedURLException;
import java.net.URL;

//	Parameters read from the HTML file on applet initialization:
//  <param name=BACKGROUND_COLOR value="ffffff">background color, if not specified, white will be used
//	<param name=BACKGROUND_IMAGE value="url_to_background_image.jpg">
//	<param name=ROOT value="root;IMAGE=plus.gif">root menu
//	<param name=SITEMAP value="">site map
//	<param name=HIGHLIGHT_COLOR value="ffff00">
//	<param name=FONTFACE value="Dialog">
//		Can be:  TimesRoman Courier Helvetica Dialog
//	<param name=FONTSTYLE value="BOLD">can be PLAIN BOLD ITALIC
//	<param name=FONTSIZE value="12">
//	<param name=FONT_COLOR value="000000">set the text color
//	<param name=TRIANGLE_UP_COLOR value="ffffff">set the triangle up color arrow
//	<param name=TRIANGLE_Offset value="10">
//	<param name=TRIANGLE_WIDTH value="10">
//	<param name=STYLE value="BLOCK">highlight style, BLOCK or INVERSE, 3D otherwise

public class	DropDownMenu	extends	Applet	implements	Runnable
{
	/**
	 * Highlight style codes compared against m_nStyle in AMenuItem.draw; ThreeD is the default.
	 */
	public	static	final	int	ThreeD		= 1;
	public	static	final	int	Block		= 2;
	public	static	final	int	Inverse	= 3;
	public int m_nStyle;
	private Font		m_font;
	private Color		m_fontColor;
	private Color		m_fontShadowColor;
	private Color		m_backgroundColor;
	private Color		m_highlightColor;
	public Color		m_triangleUpColor;
	public Color		m_triangleDownColor;
	public int		m_triangleOffset;
	public int			m_triangleWidth;
	private Image		m_backgroundImage;
	private AMenuItem	m_DropDownElementRoot;
	private String		m_siteMap;
	/**
	 * Created and started in the constructor, before init; it runs run() until destroy sets
	 * m_bTerminating.
	 */
	private Thread		m_AnimationThread;
	private String		m_root;
	private int		m_bgAlign, m_bgVAlign;
	private int		m_bgImageX, m_bgImageY;
	private boolean		m_bTerminating;
	private boolean		m_bBackgroundImageAvailable;
	public boolean	m_bDirty;
	/**
	 * Row under the pointer, or null; set by mouseMove, toggled by mouseDown and opened by
	 * mouseUp.
	 */
	public	AMenuItem	m_highlightedDropDownElement;
	/**
	 * Off-screen buffer sized in init; paint draws into it through g2 and then copies it out.
	 */
	public Image m_doubleBufferImage;
	public Graphics g2;
	private final int scrWide=11;
	private String defaultTarget;
	private boolean tile;

	/**
	 * Subtracts each visible row's full height from yy in drawing order; the row that makes yy
	 * negative becomes the highlight, and the negative value then short-circuits every later call.
	 * With 16-pixel rows and y=20, the root leaves 4 and the first child leaves -12, so the first
	 * child is chosen. Children are walked only under expanded rows, and full heights are used
	 * even while rows are still animating.
	 */
	public int recurseFindElement( AMenuItem dr, int yy )
	{
		if ( yy < 0 )
			return yy;
		yy -= dr.getFullSize();
		if ( yy < 0 )
		{
			m_highlightedDropDownElement = dr;
			return yy;
		}
		if ( dr.m_State == true )
			for ( int i=0; i<dr.m_ChildVector.size(); i++ )
			{
				AMenuItem dr2 = (AMenuItem)dr.m_ChildVector.elementAt(i);
				yy = recurseFindElement( dr2, yy );
			}
		return yy;
	}
	public boolean mouseExit(Event evt, int x, int y)
	{
		// Clears the status line and the highlight so nothing stays selected after the pointer
		// leaves.
		showStatus( null );
		m_highlightedDropDownElement = null;
		repaint();
		return true;
	}


	public void paint( Graphics g )
	{
		// to double buffering image, then to graphics
		Dimension d = size();
		g2.setColor( m_backgroundColor );
		g2.fillRect( 0, 0, d.width, d.height );

		if ( m_backgroundImage != null && m_bBackgroundImageAvailable)
		{
			// Tiling draws one tile more than fits in each direction so a partial tile covers the
			// edge; otherwise the image goes at the aligned position worked out in init.
			if(tile)
			{
				int i,j,ii,jj;
			    ii=(size().width/m_backgroundImage.getWidth(this))+1;
			    jj=(size().height/m_backgroundImage.getHeight(this))+1;
    		    for(i=0;i<ii;i++)
	    		    for(j=0;j<jj;j++)
			            g2.drawImage(m_backgroundImage,i*m_backgroundImage.getWidth(this),j*m_backgroundImage.getHeight(this),this);
			}
			else
			    g2.drawImage( m_backgroundImage, m_bgImageX, m_bgImageY, null );	
		}
		// Rows start at y 0 and span the full applet width.
		recursePaint( g2, m_DropDownElementRoot, 0, d.width );
		g.drawImage(m_doubleBufferImage, 0, 0, null );		
	}
	/**
	 * Returns nDefault for a null or non-numeric value.
	 */
	private int getInt( String szSrc, int nDefault )
	{
		if ( szSrc == null )
			return nDefault;
		int nRet = nDefault;
		try {
			Integer temp = new Integer( szSrc );
			nRet = temp.intValue();
		} catch ( Exception ex )
		{
		}
		return nRet;
	}
	public	void	sleepFor( int howlong )
	{
		try {
				Thread.sleep( howlong );
		} catch ( Exception ex )
		{
		}
	}
	/**
	 * Only rows with a URL navigate. The link is resolved against the document base; the row's
	 * TARGET is used first, then the defaultTarget parameter, otherwise the browser's default
	 * window. A malformed link is ignored.
	 */
	public boolean mouseUp(Event evt, int x, int y)
	{
		if ( m_highlightedDropDownElement != null && m_highlightedDropDownElement.m_URL != null )
		{
			AppletContext ac = getAppletContext();
			try {
				if(m_highlightedDropDownElement.m_Target==null)
				{
				   if(defaultTarget!=null)
	    	           ac.showDocument( new URL( getDocumentBase(), m_highlightedDropDownElement.m_URL),defaultTarget);
		       		else
	    	           ac.showDocument( new URL( getDocumentBase(), m_highlightedDropDownElement.m_URL) );
				}
				else
	                ac.showDocument( new URL( getDocumentBase(), m_highlightedDropDownElement.m_URL),m_highlightedDropDownElement.m_Target);
			} catch ( MalformedURLException e )
			{
			}
		}		
		
		return true;
	}
	/**
	 * Parses a hex RGB value such as "ffff00" (yellow); null or malformed text gives clDef.
	 */
	private Color getColor( String szVal, Color clDef )
	{
		Color cl;
		if ( szVal == null )
			cl = clDef;
		else try {
			cl = new Color( Integer.parseInt( szVal, 16 ) );
		} catch ( NumberFormatException ex )
		{
			cl = clDef;
		}

		return cl;
	}

	public void	destroy ()
	{
		// Sets the flag under the monitor and notifies, so the waiting thread wakes, sees the flag
		// and leaves its loop.
		synchronized ( this )
		{
			m_bTerminating = true;
			notify();
		}
	}

	/**
	 * Parses the site map from nPos into children of dr_parent: '|' ends an item, '{' makes the
	 * text before it a parent and parses its children one level deeper, and '}' ends the list and
	 * returns the position after it. Returns -1 when the string runs out. For "A|B{C|D}|E|", A, B
	 * and E go under the parent and C and D go under B; the empty text between '}' and '|' adds
	 * nothing.
	 */
	public int			recurseData( String szSiteMap, int nPos, AMenuItem dr_parent, int nDepth  )
	{
		boolean		bRet = true;
		AMenuItem		dr = null;
		while( true )	 //	loop for a section	
		{
			StringBuffer	strTemp = new StringBuffer( 30 );
			do
			{
				char c = szSiteMap.charAt( nPos );
				nPos++;
				bRet = true;
				switch (c)
				{
				case '|':
					if( strTemp.length() > 0 )
					{
						dr = addDropDownElement( strTemp.toString(), nDepth, false );
						dr_parent.m_ChildVector.addElement( dr );

						// Ends the inner loop so the next item starts with an empty buffer.
						bRet = false;
					}
					break;
				case '{':	// left bracket of sub map
					dr = addDropDownElement( strTemp.toString(), nDepth, false );
					dr_parent.m_ChildVector.addElement( dr );
					bRet = false;
					// Recursion runs only when the text before '{' produced an item; the returned
					// position resumes parsing just after its '}'.
					if( dr != null )
						nPos  = recurseData( szSiteMap, nPos, dr, nDepth + 1 );
					break;
				case '}':	// right bracket of sub map
					// A bare ";" before '}' is not turned into an item.
					if ( strTemp.length() > 0 && !(new String(strTemp)).equals(";") )
					{
						dr = addDropDownElement( strTemp.toString(), nDepth, false );
						dr_parent.m_ChildVector.addElement( dr );
					}
					return nPos;
				default:
					strTemp.append( c );
					break;
				}
			}
			while( bRet && nPos < szSiteMap.length() );
			// The string ended without a closing '}', so the top-level list ends here.
			if( nPos >= szSiteMap.length())
				return -1;
		} //	while loop
	}

  /**
   * Skipping the clear avoids flicker; paint covers the buffer itself before copying it.
   */
  public void update(Graphics g)
  {
    // paint directly without clearing, avoid flushing
     paint(g);    	
  }
	/**
	 * Only "true", in any case, gives true; any other non-null text gives false.
	 */
	private boolean getBoolean( String szBool, boolean nDef )
	{
		boolean ret;
		if ( szBool == null )
			ret = nDef;
		else if ( szBool.equalsIgnoreCase("true") )
			ret = true;
		else
			ret = false;
		return ret;
	}
	/**
	 * An unknown family name falls back to fontFamily but a missing one gives TimesRoman; an
	 * unknown style falls back to fontStyle; a missing or non-numeric size gives fontSize.
	 */
	private Font getFont( String szFamily, String szStyle, String szSize,
		String fontFamily, int fontStyle, int fontSize )
	{
		String	str = new String();

		if ( szFamily == null )		str = "TimesRoman";
		else if ( szFamily.equalsIgnoreCase( "TimesRoman" ) )	str = "TimesRoman";
		else if ( szFamily.equalsIgnoreCase( "Courier" ) )		str = "Courier";
		else if ( szFamily.equalsIgnoreCase( "Helvetica" ) )	str = "Helvetica";
		else if ( szFamily.equalsIgnoreCase( "Dialog" ) )		str = "Dialog";
		else
			str = fontFamily;
		int style;
		if ( szStyle == null )	style = Font.PLAIN;
		else if ( szStyle.equalsIgnoreCase( "PLAIN" ) )		style = Font.PLAIN;
		else if ( szStyle.equalsIgnoreCase( "BOLD" ) )		style = Font.BOLD;
		else if ( szStyle.equalsIgnoreCase( "ITALIC" ) )		style = Font.ITALIC;
		else
			style = fontStyle;
		Integer	temp;
		int size;
		try {
			temp = new Integer( szSize );
			size = temp.intValue();
		} catch ( Exception ex2 )
		{
			size = fontSize;
		}
		return new Font( str, style, size );
	}
	public	DropDownMenu()
	{
		m_nStyle = ThreeD;
		// recurseAnimate returns on a null root, so the thread can begin before start builds the
		// tree.
		m_AnimationThread = new Thread( this );
		m_AnimationThread.start();
	}

	public synchronized void start()
	{
		// The tree is built only on the first start; the appended '|' makes recurseData flush the
		// last top-level item. The root row is parsed from ROOT at depth 0 but its label is
		// replaced, and its children start at depth 1.
		if ( m_DropDownElementRoot == null )
		{
			m_siteMap += "|";
			m_DropDownElementRoot = addDropDownElement( m_root, 0, true );
			m_DropDownElementRoot.m_Name = "  Close Menu";
			recurseData( m_siteMap, 0, m_DropDownElementRoot, 1 );
		}
		recurseAnimate( m_DropDownElementRoot );
	}
	public synchronized void stop()
	{
	}
	public synchronized boolean mouseDown(Event evt, int x, int y)
	{
	  // Clicks outside any row do nothing; otherwise the row is toggled and the waiting thread is
	  // notified to animate its children.
	  if(m_highlightedDropDownElement==null)
	    return(true);
		if ( m_highlightedDropDownElement.m_State == true )
			m_highlightedDropDownElement.m_State = false;
		else
			m_highlightedDropDownElement.m_State = true;
		notify();
		repaint();

		return true;
	}

	public synchronized void run()
	{
		recurseAnimate( m_DropDownElementRoot );
		while ( true )
		{
			try {
				// wait releases the monitor so the mouse handlers can run. Each wake either ends
				// the thread after destroy or resets the root to full height and animates the
				// clicked row's subtree. Because recurseAnimate sleeps while holding the monitor,
				// the other synchronized handlers wait until an animation finishes.
				wait();
			} catch ( InterruptedException ex )
			{
				ex.printStackTrace();
			}
			if ( m_bTerminating )
				break;
			m_DropDownElementRoot.m_nAnimationPhase = m_DropDownElementRoot.getFullSize() ;
			recurseAnimate( m_highlightedDropDownElement );
		}
	}
	public void init()
	{
		Dimension d = size();
		m_doubleBufferImage = createImage(d.width,d.height);
		// Must run before paint, which draws through g2.
		g2 = m_doubleBufferImage.getGraphics();
		defaultTarget=getParameter("defaultTarget");
		m_backgroundColor = getColor( getParameter( "BACKGROUND_COLOR" ), Color.white );
		m_highlightColor = getColor( getParameter( "HIGHLIGHT_COLOR" ), Color.yellow );
		m_fontColor = getColor( getParameter( "FONT_COLOR" ), Color.black );
		m_triangleUpColor = getColor( getParameter( "TRIANGLE_UP_COLOR" ), Color.white );
		m_triangleDownColor = getColor( getParameter( "TRIANGLE_DOWN_COLOR" ), Color.white );
		m_triangleWidth = getInt( getParameter( "TRIANGLE_WIDTH" ), 10 );
		// The defaults give the triangle a 5-pixel inset and a 10-pixel width.
		m_triangleOffset = getInt( getParameter( "TRIANGLE_Offset" ), 5 );

		m_siteMap = getParameter( "SITEMAP" );
		tile = getBoolean( getParameter( "tile" ), false );
		m_font = getFont( getParameter( "FONTFACE" ), getParameter( "FONTSTYLE" ),
			getParameter( "FONTSIZE" ), "Arial", Font.PLAIN, 12 );
		
		String strImgURL = getParameter( "BACKGROUND_IMAGE" );
		if ( strImgURL != null )
		{
			try {
				URL url = new URL( this.getCodeBase(), strImgURL);
				MediaTracker	tb = new MediaTracker(this);
				m_backgroundImage = getImage( url );
				tb.addImage( m_backgroundImage, 0 );
				// Blocks until the background image finishes loading, so its size is known for the
				// alignment below.
				tb.waitForID( 0 );
				if ( !tb.isErrorAny() )
					m_bBackgroundImageAvailable = true;
			} catch ( Exception ex )
			{
		
			}
		}
		m_root = getParameter( "ROOT" );
		strImgURL = getParameter( "STYLE" );

		// Any STYLE other than BLOCK or INVERSE keeps 3D.
		m_nStyle = ThreeD;
		if ( strImgURL != null )
		{
			if ( strImgURL.equalsIgnoreCase( "BLOCK" ) )
				m_nStyle = Block;
			if ( strImgURL.equalsIgnoreCase( "INVERSE" ) )
				m_nStyle = Inverse;
		}
		strImgURL = getParameter( "BGIMAGE_ALIGN" );
		if ( strImgURL != null )
		{
			if ( strImgURL.equalsIgnoreCase( "CENTER" ) )
				m_bgAlign = 1;
			if ( strImgURL.equalsIgnoreCase( "RIGHT" ) )
				m_bgAlign = 2;
		}
		strImgURL = getParameter( "BGIMAGE_VALIGN" );

		if ( strImgURL != null )
		{
			if ( strImgURL.equalsIgnoreCase( "CENTER" ) )
				m_bgVAlign = 1;
			if ( strImgURL.equalsIgnoreCase( "BOTTOM" ) )
				m_bgVAlign = 2;
		}

		// Alignment codes: 0 is left/top, 1 is centre and 2 is right/bottom. With a 200-pixel-wide
		// applet and a 100-pixel-wide image, CENTER gives x = 100 >> 1 = 50 and RIGHT gives x =
		// 100.
		if ( m_bBackgroundImageAvailable )
		{
			m_bgImageX = 0;
			m_bgImageY = 0;
			if ( m_bgAlign == 1 )
				m_bgImageX = ( size().width - m_backgroundImage.getWidth( this ) ) >> 1;
			if ( m_bgAlign == 2 )
				m_bgImageX = ( size().width - m_backgroundImage.getWidth( this ) );

			if ( m_bgVAlign == 1 )
				m_bgImageY = ( size().height - m_backgroundImage.getHeight( this ) ) >> 1;
			if ( m_bgVAlign == 2 )
				m_bgImageY = ( size().height - m_backgroundImage.getHeight( this ) );
		}
	}
	/**
	 * Draws dr at nStart and returns the y just below the last row drawn in its subtree. A child
	 * is visited while its parent is expanded or while it still has height, so collapsing rows
	 * keep being drawn until they reach 0.
	 */
	public int recursePaint( Graphics g, AMenuItem dr, int nStart, int nSize )
	{
		dr.draw( g, nStart, nSize, m_highlightedDropDownElement, m_nStyle );
		nStart += dr.getSize();
		for ( int i=0; i<dr.m_ChildVector.size(); i++ )
		{
			// get each child and check whether we
			// need to display it
			AMenuItem dr2 = (AMenuItem)dr.m_ChildVector.elementAt(i);
			if ( dr.m_State || dr2.getSize() > 0  )
				nStart = recursePaint( g, dr2, nStart, nSize );
		}
		return nStart;
	}

	/**
	 * Moves each child's height 10 pixels toward full (parent expanded) or toward 0 (parent
	 * collapsed), repainting and sleeping 10 ms per step, then recurses into expanded children. A
	 * 16-pixel row opens as 10, 16 and closes as 6, 0.
	 */
	public synchronized void recurseAnimate( AMenuItem dr )
	{
		if ( dr == null )
			return;
		for ( int i=0; i<dr.m_ChildVector.size(); i++ )
		{
			AMenuItem dr2 = (AMenuItem)dr.m_ChildVector.elementAt(i);
			if ( dr.m_State == true )
				while ( dr2.m_nAnimationPhase < dr2.getFullSize() )
				{
 					dr2.m_nAnimationPhase += 10; 	// animation speed
					if ( dr2.getFullSize() < dr2.m_nAnimationPhase )
						dr2.m_nAnimationPhase = dr2.getFullSize();
					repaint();
					sleepFor( 10 );
				}
			else // if it is to minimize
				while ( dr2.m_nAnimationPhase > 0 )
				{
 					dr2.m_nAnimationPhase -= 10; 	// animation speed
					if ( dr2.m_nAnimationPhase < 0 )
						dr2.m_nAnimationPhase = 0;
					repaint();
					sleepFor( 10 );
				}
			
			if ( dr2.m_State == true )
				recurseAnimate( dr2 );
		}
	}

	public AMenuItem addDropDownElement( String szData, int nDepth, boolean root )
	{
		// Empty text yields no item.
		if ( szData.length() == 0 )
			return null;
		AMenuItem	dr = new AMenuItem( this, szData, nDepth, m_font, m_fontColor, m_backgroundColor, root  );
		
		return dr;
	}
	/**
	 * Re-runs the hit test on every move; the status line and the repaint change only when the
	 * highlighted row changes, showing the row's link or clearing the status for rows without one.
	 */
	public boolean mouseMove( Event evt, int x, int y )
	{
		AMenuItem	dr_old = m_highlightedDropDownElement;
		m_highlightedDropDownElement = null;
		recurseFindElement( m_DropDownElementRoot, y );

		if ( m_highlightedDropDownElement != dr_old )
		{
			if ( m_highlightedDropDownElement != null )
				if ( m_highlightedDropDownElement.m_URL != null )
				{
					String	szLink = m_highlightedDropDownElement.m_URL;
					showStatus( szLink );
				} else {
					showStatus( "" );
				}
			repaint();
		}
		return true;
	}
}
