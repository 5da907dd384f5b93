/*
 * Draws a vertical column of up to six buttons from applet parameters and, when a button is
 * clicked, a drop-down list of up to 15 entries below the buttons, each entry opening up to four
 * links. init reads colours, fonts, button count and height, the default link target and optional
 * sounds. The mouse handlers flip the shared pressed, hovered and menuActive flags and menuOpen,
 * and call getMenu to load the chosen button's entries, links and menu height. paint then rebuilds
 * the whole picture from those flags in an offscreen image. init has to run first, because paint
 * draws through offscreenGraphics and the handlers measure entries with entryMetrics.
 */
import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.StringTokenizer;

/**
 * Button band k covers y from just above h*k up to h*(k+1), with h = buttonAreaHeight/buttonCount,
 * and the menu area starts at y = buttonAreaHeight; the mouse handlers and paint all share this
 * geometry.
 */
public class ryHyperAM extends Applet {

	/**
	 * Fallback colours handed to parseColor when the matching colour parameter is absent; each is
	 * read once in init.
	 */
	Color defaultBackground = new Color(0,0,0);
	Color defaultButton = new Color(0,0,128);
	Color defaultLabelSel = new Color(0,255,0);
	Color defaultLabel = new Color(0,0,255);
	Color defaultLabelFocus = new Color(192,192,192);
	Color defaultLabelPress = new Color(128,128,128);
	Color defaultMenu = new Color(0,0,128);
        Color defaultEntry = new Color(192,192,192);
        Color defaultEntryFocus = new Color(0,255,0);
	Color defaultEntryPress = new Color(128,128,128);
        Color defaultSeparator = new Color(0,0,128);
	
	/**
	 * Raw n-MenuSize text for the menu being loaded. For counts 1 to 15 it is replaced by a pixel
	 * height before getMenu parses it into menuHeight.
	 */
	String menuSizeValue;
	/**
	 * Number of buttons drawn: 4 when NumberOfButtons is missing, 1 when it is "0", and never more
	 * than 6.
	 */
	int buttonCount;
	int buttonHeight;
	/**
	 * Total height of the button column, buttonHeight times buttonCount, e.g. 22 × 4 = 88; y
	 * values at or below it are treated as buttons, larger ones as the menu.
	 */
	int buttonAreaHeight;
	/**
	 * Pixel height of the open menu panel, set by getMenu and used by paint to size the panel.
	 */
	int menuHeight;
	String spareText1;
	String spareText2;
	String spareText3;

	/**
	 * True only when the Sound parameter is "1" or "yes"; the four clips are loaded only in that
	 * case, so every play() call is guarded by this flag.
	 */
	private boolean soundEnabled;
	AudioClip buttonDownSound;
	AudioClip buttonUpSound;
	AudioClip menuDownSound;
	AudioClip menuUpSound;
	
	/**
	 * Sized to the applet once in init; paint draws everything here and copies it to the screen in
	 * one call.
	 */
	Image offscreenImage;
	Graphics offscreenGraphics;

	String labelFontName, entryFontName;
	int labelFontStyle, labelFontSize, entryFontStyle, entryFontSize;
	Font labelFont, entryFont;
	FontMetrics labelMetrics, entryMetrics;
	Color backgroundColor, buttonColor, labelColor, entryColor, menuColor,
	labelFocusColor, labelPressColor, labelSelColor, entryFocusColor, 
	entryPressColor, separatorColor;
	/**
	 * When true, labels get two shadow copies offset by one and two pixels in a darker colour.
	 */
	boolean threeD;
	/**
	 * Each group is its base colour darkened three times; paint only draws with the Darkest
	 * member, and the other two are steps toward it.
	 */
	Color labelFocusDark, labelFocusDarker, labelFocusDarkest;
	Color labelPressDark, labelPressDarker, labelPressDarkest;
  	Color labelDark, labelDarker, labelDarkest;
	Color labelSelDark, labelSelDarker, labelSelDarkest;
	
	/**
	 * Split the font parameters on commas into name, style and size.
	 */
	StringTokenizer labelTokenizer, entryTokenizer;

	/**
	 * Frame name used for any link whose own target parameter is missing.
	 */
	String defaultTarget;
	
	/**
	 * True while a drop-down is shown; mouseUp toggles it, and start and stop reset it.
	 */
	private boolean menuOpen = false;

	/**
	 * The per-button arrays all have six slots, one per possible button, whatever buttonCount is.
	 */
	String[] buttonLabels;
	/**
	 * Baseline start of each label, recomputed at the start of every paint.
	 */
	int[] labelX;
	int[] labelY;
	/**
	 * Set by mouseDown for the button under the pointer and cleared for all buttons at the end of
	 * every mouseUp.
	 */
	boolean[] buttonPressed;
	/**
	 * At most one slot is true: mouseMove sets the band under the pointer and clears the other
	 * five.
	 */
	boolean[] buttonHovered;
	/**
	 * Marks the button whose menu getMenu loads; mouseUp sets one slot and clears the other five
	 * before calling getMenu.
	 */
	boolean[] menuActive;
	/**
	 * Y coordinates of a three-point arrow at the right edge of each button. The arrowY set points
	 * down; the altArrowY set points up and is used for the button whose menu is open.
	 */
	int[] arrowY1;
	int[] arrowY2;
	int[] arrowY3;
	int[] altArrowY1;
	int[] altArrowY2;
	int[] altArrowY3;

	/**
	 * The entry arrays hold the rows of whichever menu was loaded last; getMenu overwrites all 15
	 * slots each time a menu opens.
	 */
	String[] entryTexts;
        String[] entryMessages;
	/**
	 * True for entries whose text is "&sp". These are drawn as a separator line and ignored by
	 * clicks.
	 */
	boolean[] entrySeparators;
	/**
	 * Row pressed by mouseDown. A link opens only when mouseUp lands on a row that is both pressed
	 * and hovered.
	 */
	boolean[] entryPressed;
	boolean[] entryHovered;

	/**
	 * Link tables indexed [button][entry]. The plain set comes from n-URLm and n-Targetm
	 * parameters, and the A, B and C sets from the same names with a, b or c appended. The URL
	 * arrays hold those texts resolved against the document base.
	 */
	String[][] urlTexts;
	String[][] urlTextsA;
	String[][] urlTextsB;
	String[][] urlTextsC;
	String[][] targets;
	String[][] targetsA;
	String[][] targetsB;
	String[][] targetsC;
	private URL[][] urls;
	private URL[][] urlsA;
	private URL[][] urlsB;
	private URL[][] urlsC;

	int spareInt1;
	int spareInt2;

	/**
	 * Reads a colour parameter as hexadecimal, so "FF0000" gives 16711680; otherwise returns the
	 * default's packed RGB. Callers wrap the int in new Color(int), which ignores the top alpha
	 * byte. A value that is not hex throws NumberFormatException out of init.
	 */
	private int parseColor(String attribute,Color defaultColor) {
		String value = getParameter(attribute);
		if ( value != null )
			return Integer.valueOf(value, 16).intValue();
		return defaultColor.getRGB();
	}

	/**
	 * Opens one extra link variant and reports it in the status bar. It does nothing when the URL
	 * slot is null, which is the case when its construction threw MalformedURLException on the
	 * first load.
	 */
	private void showLink(URL url, String target, String text) {
		if ( url != null ) {
			this.getAppletContext().showDocument(url, target);
			this.showStatus("Opening " + text);
		}
	}

	public void init() {

		// Entry arrays have 15 slots and button arrays 6; these fixed maxima are what every loop
		// below and in the handlers counts to.
		buttonLabels = new String[6];
        	entryTexts = new String[15];
		entryMessages = new String[15];
        	entrySeparators = new boolean[15];
        	entryPressed = new boolean[15];
		entryHovered = new boolean[15];
		buttonPressed = new boolean[6];
		buttonHovered = new boolean[6];
		menuActive = new boolean[6];
		arrowY1 = new int[6];
		arrowY2 = new int[6];
		arrowY3 = new int[6];
		altArrowY1 = new int[6];
		altArrowY2 = new int[6];
		altArrowY3 = new int[6];
		labelX = new int[6];
                labelY = new int[6];

		// Each colour parameter is a hex RGB string; absent ones fall back to the defaults above.
		backgroundColor = new Color(parseColor("BgColor", defaultBackground));
		buttonColor = new Color(parseColor("ButtonColor", defaultButton));
		labelSelColor = new Color(parseColor("LabelSelColor", defaultLabelSel));
                labelColor = new Color(parseColor("LabelColor", defaultLabel));
		labelFocusColor = new Color(parseColor("LabelFocusColor", defaultLabelFocus));
		labelPressColor = new Color(parseColor("LabelPressColor", defaultLabelPress));
		menuColor = new Color(parseColor("MenuColor", defaultMenu));
		entryColor = new Color(parseColor("EntryColor", defaultEntry));
		entryFocusColor = new Color(parseColor("EntryFocusColor", defaultEntryFocus));
		entryPressColor = new Color(parseColor("EntryPressColor", defaultEntryPress));
		// The separator reads the same MenuColor parameter as the panel, so by default it matches
		// the panel until adjusted below.
		separatorColor = new Color(parseColor("MenuColor", defaultMenu));
		setBackground(backgroundColor);
		// Builds the shadow palettes by darkening three times. darker() scales each channel down,
		// so black stays black; the checks below switch a black base's darkest shade to gray
		// instead.
		labelFocusDark = labelFocusColor.darker();
		labelFocusDarker = labelFocusDark.darker();
		labelFocusDarkest = labelFocusDarker.darker();
		labelPressDark = labelPressColor.darker();
		labelPressDarker = labelPressDark.darker();
		labelPressDarkest = labelPressDarker.darker();
  		labelDark = labelColor.darker();
		labelDarker = labelDark.darker();
		labelDarkest = labelDarker.darker();
  		labelSelDark = labelSelColor.darker();
		labelSelDarker = labelSelDark.darker();
		labelSelDarkest = labelSelDarker.darker();
		if (labelFocusColor.equals(Color.black))
			labelFocusDarkest = Color.gray;
		if (labelPressColor.equals(Color.black))
			labelPressDarkest = Color.gray;
		if (labelColor.equals(Color.black))
			labelDarkest = Color.gray;
		if (labelSelColor.equals(Color.black))
			labelSelDarkest = Color.gray;
		// 3D is "off", "color", "darkgray" or "lightgray", compared ignoring case. "color" keeps
		// the darkened palettes, while the two gray values force every shadow colour to one gray.
		// An absent or unrecognised value leaves threeD false.
		String threeDParam = getParameter("3D");
		if (threeDParam != null)
		{
			if (threeDParam.equalsIgnoreCase("off"))
				threeD = false;
			if (threeDParam.equalsIgnoreCase("color"))
				threeD = true;
			if (threeDParam.equalsIgnoreCase("darkgray"))
			{
				threeD = true;
				labelFocusDarkest = Color.darkGray;
				labelPressDarkest = Color.darkGray;
				labelDarkest = Color.darkGray;
				labelSelDarkest = Color.darkGray;
			}
			if (threeDParam.equalsIgnoreCase("lightgray"))
			{
				threeD = true;
				labelFocusDarkest = Color.gray;
				labelPressDarkest = Color.gray;
				labelDarkest = Color.gray;
				labelSelDarkest = Color.gray;
			}
		}
		else
			threeD = false;

		// A black separator becomes dark gray and a white one gray; any other colour stays equal
		// to the menu colour.
		if (separatorColor.equals(Color.black))
			separatorColor = Color.darkGray;
		if (separatorColor.equals(Color.white))
			separatorColor = Color.gray;

		// A missing NumberOfButtons gives 4. "0" is mapped to 1 because the handlers and paint
		// divide by buttonCount, which would throw ArithmeticException at zero. Counts above 6 are
		// cut to the six slots the button arrays have, and a non-numeric value throws
		// NumberFormatException.
		String buttonText = getParameter("NumberOfButtons");
		if (buttonText == null)
			buttonText = "4";
		if (buttonText.equals("0"))
			buttonText = "1";
		buttonCount = Integer.parseInt(buttonText);
		if (buttonCount > 6)
			buttonCount = 6;
 
		// Rows exist only for shown buttons. getMenu writes row k only when menuActive[k] is set,
		// and mouseUp sets that only for a pressed band inside the button area, so k stays below
		// buttonCount.
		urlTexts = new String[buttonCount][15];
		urlTextsA = new String[buttonCount][15];
		urlTextsB = new String[buttonCount][15];
		urlTextsC = new String[buttonCount][15];
		targets = new String[buttonCount][15];
		targetsA = new String[buttonCount][15];
		targetsB = new String[buttonCount][15];
		targetsC = new String[buttonCount][15];
		urls = new URL[buttonCount][15];
		urlsA = new URL[buttonCount][15];
		urlsB = new URL[buttonCount][15];
		urlsC = new URL[buttonCount][15];

		// All six labels are read, with "Button n" defaults, even when fewer buttons are shown;
		// paint only uses the first buttonCount.
		buttonLabels[0] = getParameter("1-Label");
		if (buttonLabels[0] == null)
			buttonLabels[0] = "Button 1";
		buttonLabels[1] = getParameter("2-Label");
		if (buttonLabels[1] == null)
			buttonLabels[1] = "Button 2";
		buttonLabels[2] = getParameter("3-Label");
		if (buttonLabels[2] == null)
			buttonLabels[2] = "Button 3";
		buttonLabels[3] = getParameter("4-Label");
		if (buttonLabels[3] == null)
			buttonLabels[3] = "Button 4";
		buttonLabels[4] = getParameter("5-Label");
		if (buttonLabels[4] == null)
			buttonLabels[4] = "Button 5";
		buttonLabels[5] = getParameter("6-Label");
		if (buttonLabels[5] == null)
			buttonLabels[5] = "Button 6";
			
	        // Each button is 22 pixels tall unless ButtonHeight says otherwise. Because
	        // buttonAreaHeight is buttonHeight times buttonCount, the expression
	        // buttonAreaHeight/buttonCount used throughout equals buttonHeight exactly.
	        String heightParam = getParameter("ButtonHeight");
        	if (heightParam == null)
                	buttonHeight = 22;
		else
                	buttonHeight = Integer.parseInt(heightParam);
		buttonAreaHeight = buttonHeight*buttonCount;

		defaultTarget = getParameter("DefaultTarget");
		if (defaultTarget == null)
			defaultTarget = "_top";

		// The offscreen buffer takes the applet's size as it is at this moment; every later paint
		// draws into this same image.
		offscreenImage = createImage(this.size().width, this.size().height);
		offscreenGraphics = offscreenImage.getGraphics();

		// LabelFont is "name,style,size", default "Helvetica,bold,12". The style word may be
		// plain, bold, italic or bolditalic (Font.BOLD + Font.ITALIC = 3); any other word leaves
		// the style at 0, which is Font.PLAIN. Fewer than three tokens make nextToken throw
		// NoSuchElementException, and a non-numeric size throws NumberFormatException.
		String labelFontParam = getParameter("LabelFont");
		if (labelFontParam == null)
			labelFontParam = "Helvetica,bold,12";
		labelTokenizer = new StringTokenizer(labelFontParam, ",");
		labelFontName = labelTokenizer.nextToken();
		String labelFontStyleName = labelTokenizer.nextToken();
		if (labelFontStyleName.equalsIgnoreCase("plain"))
			labelFontStyle = Font.PLAIN;
		if (labelFontStyleName.equalsIgnoreCase("bold"))
			labelFontStyle = Font.BOLD;
		if (labelFontStyleName.equalsIgnoreCase("italic"))
			labelFontStyle = Font.ITALIC;
		if (labelFontStyleName.equalsIgnoreCase("bolditalic"))
			labelFontStyle = Font.BOLD + Font.ITALIC;
		labelFontSize = Integer.parseInt(labelTokenizer.nextToken());
		// EntryFont follows the same three-part format, defaulting to "Dialog,plain,11".
		String entryFontParam = getParameter("EntryFont");
		if (entryFontParam == null)
			entryFontParam = "Dialog,plain,11";
		entryTokenizer = new StringTokenizer(entryFontParam, ",");
		entryFontName = entryTokenizer.nextToken();
		String entryFontStyleName = entryTokenizer.nextToken();
		if (entryFontStyleName.equalsIgnoreCase("plain"))
			entryFontStyle = Font.PLAIN;
		if (entryFontStyleName.equalsIgnoreCase("bold"))
			entryFontStyle = Font.BOLD;
		if (entryFontStyleName.equalsIgnoreCase("italic"))
			entryFontStyle = Font.ITALIC;
		if (entryFontStyleName.equalsIgnoreCase("bolditalic"))
			entryFontStyle = Font.BOLD + Font.ITALIC;
		entryFontSize = Integer.parseInt(entryTokenizer.nextToken());

		labelFont = new Font(labelFontName, labelFontStyle, labelFontSize);
		entryFont = new Font(entryFontName, entryFontStyle, entryFontSize);

		// The mouse handlers need entryMetrics, because they use text widths to decide whether the
		// pointer is over an entry.
		labelMetrics = this.getFontMetrics(labelFont);
		entryMetrics = this.getFontMetrics(entryFont);
		
                // Sound accepts "0"/"no" and "1"/"yes"; anything else leaves sound off. The four
                // clips are loaded from the code base only when sound ends up enabled.
                String soundParam = getParameter("Sound");
                if (soundParam != null) {
                        if (soundParam.equals("0") || soundParam.equalsIgnoreCase("no"))
                                soundEnabled = false;
                        if (soundParam.equals("1") || soundParam.equalsIgnoreCase("yes"))
                                soundEnabled = true;
                        if (soundEnabled == true) {
                                buttonDownSound = this.getAudioClip(this.getCodeBase(), "buttondown.au");
                                buttonUpSound = this.getAudioClip(this.getCodeBase(), "buttonup.au");
                                menuDownSound = this.getAudioClip(this.getCodeBase(), "menudown.au");
                                menuUpSound = this.getAudioClip(this.getCodeBase(), "menuup.au");
                        }
                }
	}

	/**
	 * Returns a fixed description string to the applet context.
	 */
	public String getAppletInfo() {
		return "HyperActiveMenu v2.0 - copyright 1997 Jane Doe [jane.doe@mail.example]";
	}

	/**
	 * Presses the button whose band holds y and, while a menu is open, the menu row under the
	 * pointer. The loop tests band i as y > h*i and y <= h*(i+1), with h =
	 * buttonAreaHeight/buttonCount; with h = 22, y = 30 falls in band 1. y = 0 matches no band
	 * here.
	 */
	public boolean mouseDown(Event e, int x, int y)
	{

		if ( y <= buttonAreaHeight ) {

			for (int i=0; i < buttonCount; i++) {
				if ( y > (buttonAreaHeight/buttonCount)*i && y <= (buttonAreaHeight/buttonCount)*(i + 1) ) {
					buttonPressed[i] = true;
                			if ( soundEnabled )
                        			buttonDownSound.play();
					repaint();
					showStatus("HyperActiveMenu II - \u00a9 1997 Jane Doe [jane.doe@mail.example]");
				}
			}
		}

		// Row n of the menu spans y from buttonAreaHeight+11+18n to buttonAreaHeight+23+18n (row 2
		// is +47 to +59), the same rows mouseMove and mouseUp use. A row counts only left of its
		// text's right end (text width + 10), and only if it is not a separator.
		if ( menuOpen ) {

			int i = 11;
			int j = 23;
			for (int n=0; n < 15; n++) {
				if ( y >= buttonAreaHeight + i && y <= buttonAreaHeight + j && x <= (entryMetrics.stringWidth(entryTexts[n]) + 10) && entrySeparators[n] == false ) {
					entryPressed[n] = true;
                			if ( soundEnabled )
                                		menuDownSound.play();
					repaint();
				}
				i = i + 18;
				j = j + 18;
			}
		}

		if (menuOpen == false ) {
			Dimension d = this.size();
			Insets in = null;
		}

		if (menuOpen == true && y > menuHeight) {
			Insets in = null;
		}
		// Returning true marks the event as handled.
		return true; 
	}

	/**
	 * In the button area a release opens, switches or closes a menu. Over an open menu it opens
	 * the links of a row that is pressed and hovered under the pointer. At the end it clears every
	 * pressed flag and repaints.
	 */
	public boolean mouseUp(Event e, int x, int y)
	{

		if ( y <= buttonAreaHeight ) {

			// Band 0 takes y up to h, and each case needs the press to have started on this
			// button. With no menu open, this button's menu is loaded and opened. With another
			// button's menu open, the menu is reloaded for this button and stays open. With this
			// button's own menu open, the menu closes.
			if ( y <= buttonAreaHeight/buttonCount) {
				if ( buttonPressed[0] == true && menuOpen == false ) {
					buttonPressed[0] = false;
					// All separator flags are cleared before getMenu, because getMenu only sets a
					// flag for "&sp" entries and never clears one. Without this, separators of the
					// previous menu would remain.
					entrySeparators[0] = false;
					entrySeparators[1] = false;
					entrySeparators[2] = false;
					entrySeparators[3] = false;
					entrySeparators[4] = false;
					entrySeparators[5] = false;
					entrySeparators[6] = false;
					entrySeparators[7] = false;
					entrySeparators[8] = false;
					entrySeparators[9] = false;
					entrySeparators[10] = false;
					entrySeparators[11] = false;
					entrySeparators[12] = false;
					entrySeparators[13] = false;
					entrySeparators[14] = false;
					// Only this button's flag is true, which makes getMenu read this button's
					// parameters.
					menuActive[0] = true;
					menuActive[1] = false;
					menuActive[2] = false;
					menuActive[3] = false;
					menuActive[4] = false;
					menuActive[5] = false;
					this.getMenu();
					menuOpen = true;
                                	if ( soundEnabled )
                                        	buttonUpSound.play();
					repaint();
				}
				else if ( buttonPressed[0] == true && menuOpen == true && (menuActive[1] == true || menuActive[2] == true || menuActive[3] == true || menuActive[4] == true || menuActive[5] == true )) {
					buttonPressed[0] = false;
					entrySeparators[0] = false;
					entrySeparators[1] = false;
					entrySeparators[2] = false;
					entrySeparators[3] = false;
					entrySeparators[4] = false;
					entrySeparators[5] = false;
					entrySeparators[6] = false;
					entrySeparators[7] = false;
					entrySeparators[8] = false;
					entrySeparators[9] = false;
					entrySeparators[10] = false;
					entrySeparators[11] = false;
					entrySeparators[12] = false;
					entrySeparators[13] = false;
					entrySeparators[14] = false;
					menuActive[0] = true;
					menuActive[1] = false;
					menuActive[2] = false;
					menuActive[3] = false;
					menuActive[4] = false;
					menuActive[5] = false;
                                        if ( soundEnabled )
                                               buttonUpSound.play();
					repaint();
					this.getMenu();
					menuOpen = true;
				}
				else if ( buttonPressed[0] == true && menuOpen == true ) {
					buttonPressed[0] = false;
					menuOpen = false;
                                       if ( soundEnabled )
                                                buttonUpSound.play();
					repaint();
				}
			}

			// Band 1, y from h+1 to 2h (23 to 44 with h = 22), runs the same three cases for
			// button 1.
			if ( y > buttonAreaHeight/buttonCount && y <= (buttonAreaHeight/buttonCount)*2) {
				if ( buttonPressed[1] == true && menuOpen == false ) {
					buttonPressed[1] = false;
					entrySeparators[0] = false;
					entrySeparators[1] = false;
					entrySeparators[2] = false;
					entrySeparators[3] = false;
					entrySeparators[4] = false;
					entrySeparators[5] = false;
					entrySeparators[6] = false;
					entrySeparators[7] = false;
					entrySeparators[8] = false;
					entrySeparators[9] = false;
					entrySeparators[10] = false;
					entrySeparators[11] = false;
					entrySeparators[12] = false;
					entrySeparators[13] = false;
					entrySeparators[14] = false;
					menuActive[1] = true;
					menuActive[0] = false;
					menuActive[2] = false;
					menuActive[3] = false;
					menuActive[4] = false;
					menuActive[5] = false;
					this.getMenu();
					menuOpen = true;
                                        if ( soundEnabled )
                                                buttonUpSound.play();
					repaint();
				}
				else if ( buttonPressed[1] == true && menuOpen == true && (menuActive[0] == true || menuActive[2] == true || menuActive[3] == true || menuActive[4] == true || menuActive[5] == true )) {
					buttonPressed[1] = false;
					entrySeparators[0] = false;
					entrySeparators[1] = false;
					entrySeparators[2] = false;
					entrySeparators[3] = false;
					entrySeparators[4] = false;
					entrySeparators[5] = false;
					entrySeparators[6] = false;
					entrySeparators[7] = false;
					entrySeparators[8] = false;
					entrySeparators[9] = false;
					entrySeparators[10] = false;
					entrySeparators[11] = false;
					entrySeparators[12] = false;
					entrySeparators[13] = false;
					entrySeparators[14] = false;
					menuActive[1] = true;
					menuActive[0] = false;
					menuActive[2] = false;
					menuActive[3] = false;
					menuActive[4] = false;
					menuActive[5] = false;
                                        if ( soundEnabled )
                                                buttonUpSound.play();
					repaint();
					this.getMenu();
					menuOpen = true;
				}
				else if ( buttonPressed[1] == true && menuOpen == true ) {
					buttonPressed[1] = false;
					menuOpen = false;
                                        if ( soundEnabled )
                                                buttonUpSound.play();
					repaint();
				}
			}

			// Band 2, y from 2h+1 to 3h, runs the same three cases for button 2.
			if ( y > (buttonAreaHeight/buttonCount)*2 && y <= (buttonAreaHeight/buttonCount)*3) {
				if ( buttonPressed[2] == true && menuOpen == false ) {
					buttonPressed[2] = false;
					entrySeparators[0] = false;
					entrySeparators[1] = false;
					entrySeparators[2] = false;
					entrySeparators[3] = false;
					entrySeparators[4] = false;
					entrySeparators[5] = false;
					entrySeparators[6] = false;
					entrySeparators[7] = false;
					entrySeparators[8] = false;
					entrySeparators[9] = false;
					entrySeparators[10] = false;
					entrySeparators[11] = false;
					entrySeparators[12] = false;
					entrySeparators[13] = false;
					entrySeparators[14] = false;
					menuActive[2] = true;
					menuActive[0] = false;
					menuActive[1] = false;
					menuActive[3] = false;
					menuActive[4] = false;
					menuActive[5] = false;
					this.getMenu();
					menuOpen = true;
                                        if ( soundEnabled )
                                                buttonUpSound.play();
					repaint();
				}
				else if ( buttonPressed[2] == true && menuOpen == true && (menuActive[0] == true || menuActive[1] == true || menuActive[3] == true || menuActive[4] == true || menuActive[5] == true )) {
					buttonPressed[2] = false;
					entrySeparators[0] = false;
					entrySeparators[1] = false;
					entrySeparators[2] = false;
					entrySeparators[3] = false;
					entrySeparators[4] = false;
					entrySeparators[5] = false;
					entrySeparators[6] = false;
					entrySeparators[7] = false;
					entrySeparators[8] = false;
					entrySeparators[9] = false;
					entrySeparators[10] = false;
					entrySeparators[11] = false;
					entrySeparators[12] = false;
					entrySeparators[13] = false;
					entrySeparators[14] = false;
					menuActive[2] = true;
					menuActive[0] = false;
					menuActive[1] = false;
					menuActive[3] = false;
					menuActive[4] = false;
					menuActive[5] = false;
                                        if ( soundEnabled )
                                                buttonUpSound.play();
					repaint();
					this.getMenu();
					menuOpen = true;
				}
				else if ( buttonPressed[2] == true && menuOpen == true ) {
					buttonPressed[2] = false;
					menuOpen = false;
                                        if ( soundEnabled )
                                                buttonUpSound.play();
					repaint();
				}
			}

			// Band 3, y from 3h+1 to 4h, runs the same three cases for button 3.
			if ( y > (buttonAreaHeight/buttonCount)*3 && y <= (buttonAreaHeight/buttonCount)*4) {
				if ( buttonPressed[3] == true && menuOpen == false ) {
					buttonPressed[3] = false;
					entrySeparators[0] = false;
					entrySeparators[1] = false;
					entrySeparators[2] = false;
					entrySeparators[3] = false;
					entrySeparators[4] = false;
					entrySeparators[5] = false;
					entrySeparators[6] = false;
					entrySeparators[7] = false;
					entrySeparators[8] = false;
					entrySeparators[9] = false;
					entrySeparators[10] = false;
					entrySeparators[11] = false;
					entrySeparators[12] = false;
					entrySeparators[13] = false;
					entrySeparators[14] = false;
					menuActive[3] = true;
					menuActive[0] = false;
					menuActive[1] = false;
					menuActive[2] = false;
					menuActive[4] = false;
					menuActive[5] = false;
					this.getMenu();
					menuOpen = true;
                                        if ( soundEnabled )
                                                buttonUpSound.play();
					repaint();
				}
				else if ( buttonPressed[3] == true && menuOpen == true && (menuActive[0] == true || menuActive[1] == true || menuActive[2] == true || menuActive[4] == true || menuActive[5] == true )) {
					buttonPressed[3] = false;
					entrySeparators[0] = false;
					entrySeparators[1] = false;
					entrySeparators[2] = false;
					entrySeparators[3] = false;
					entrySeparators[4] = false;
					entrySeparators[5] = false;
					entrySeparators[6] = false;
					entrySeparators[7] = false;
					entrySeparators[8] = false;
					entrySeparators[9] = false;
					entrySeparators[10] = false;
					entrySeparators[11] = false;
					entrySeparators[12] = false;
					entrySeparators[13] = false;
					entrySeparators[14] = false;
					menuActive[3] = true;
					menuActive[0] = false;
					menuActive[1] = false;
					menuActive[2] = false;
					menuActive[4] = false;
					menuActive[5] = false;
                                        if ( soundEnabled )
                                                buttonUpSound.play();
					repaint();
					this.getMenu();
					menuOpen = true;
				}
				else if ( buttonPressed[3] == true && menuOpen == true ) {
					buttonPressed[3] = false;
					menuOpen = false;
                                        if ( soundEnabled )
                                                buttonUpSound.play();
					repaint();
				}
			}

			// Band 4 runs the same three cases for button 4 and lies inside the button area only
			// when buttonCount is at least 5.
			if ( y > (buttonAreaHeight/buttonCount)*4 && y <= (buttonAreaHeight/buttonCount)*5) {
				if ( buttonPressed[4] == true && menuOpen == false ) {
					buttonPressed[4] = false;
					entrySeparators[0] = false;
					entrySeparators[1] = false;
					entrySeparators[2] = false;
					entrySeparators[3] = false;
					entrySeparators[4] = false;
					entrySeparators[5] = false;
					entrySeparators[6] = false;
					entrySeparators[7] = false;
					entrySeparators[8] = false;
					entrySeparators[9] = false;
					entrySeparators[10] = false;
					entrySeparators[11] = false;
					entrySeparators[12] = false;
					entrySeparators[13] = false;
					entrySeparators[14] = false;
					menuActive[4] = true;
					menuActive[0] = false;
					menuActive[1] = false;
					menuActive[2] = false;
					menuActive[3] = false;
					menuActive[5] = false;
					this.getMenu();
					menuOpen = true;
                                        if ( soundEnabled )
                                                buttonUpSound.play();
					repaint();
				}
				else if ( buttonPressed[4] == true && menuOpen == true && (menuActive[0] == true || menuActive[1] == true || menuActive[2] == true || menuActive[3] == true || menuActive[5] == true )) {
					buttonPressed[4] = false;
					entrySeparators[0] = false;
					entrySeparators[1] = false;
					entrySeparators[2] = false;
					entrySeparators[3] = false;
					entrySeparators[4] = false;
					entrySeparators[5] = false;
					entrySeparators[6] = false;
					entrySeparators[7] = false;
					entrySeparators[8] = false;
					entrySeparators[9] = false;
					entrySeparators[10] = false;
					entrySeparators[11] = false;
					entrySeparators[12] = false;
					entrySeparators[13] = false;
					entrySeparators[14] = false;
					menuActive[4] = true;
					menuActive[0] = false;
					menuActive[1] = false;
					menuActive[2] = false;
					menuActive[3] = false;
					menuActive[5] = false;
                                        if ( soundEnabled )
                                                buttonUpSound.play();
					repaint();
					this.getMenu();
					menuOpen = true;
				}
				else if ( buttonPressed[4] == true && menuOpen == true ) {
					buttonPressed[4] = false;
					menuOpen = false;
                                        if ( soundEnabled )
                                                buttonUpSound.play();
					repaint();
				}
			}

			// Band 5 lies inside the button area only when buttonCount is 6.
			if ( y > (buttonAreaHeight/buttonCount)*5 && y <= (buttonAreaHeight/buttonCount)*6) {
				if ( buttonPressed[5] == true && menuOpen == false ) {
					buttonPressed[5] = false;
					entrySeparators[0] = false;
					entrySeparators[1] = false;
					entrySeparators[2] = false;
					entrySeparators[3] = false;
					entrySeparators[4] = false;
					entrySeparators[5] = false;
					entrySeparators[6] = false;
					entrySeparators[7] = false;
					entrySeparators[8] = false;
					entrySeparators[9] = false;
					entrySeparators[10] = false;
					entrySeparators[11] = false;
					entrySeparators[12] = false;
					entrySeparators[13] = false;
					entrySeparators[14] = false;
					menuActive[5] = true;
					menuActive[0] = false;
					menuActive[1] = false;
					menuActive[2] = false;
					menuActive[3] = false;
					menuActive[4] = false;
					this.getMenu();
					menuOpen = true;
                                        if ( soundEnabled )
                                                buttonUpSound.play();
					repaint();
				}
				else if ( buttonPressed[5] == true && menuOpen == true && (menuActive[0] == true || menuActive[1] == true || menuActive[2] == true || menuActive[3] == true || menuActive[4] == true )) {
					buttonPressed[5] = false;
					entrySeparators[0] = false;
					entrySeparators[1] = false;
					entrySeparators[2] = false;
					entrySeparators[3] = false;
					entrySeparators[4] = false;
					entrySeparators[5] = false;
					entrySeparators[6] = false;
					entrySeparators[7] = false;
					entrySeparators[8] = false;
					entrySeparators[9] = false;
					entrySeparators[10] = false;
					entrySeparators[11] = false;
					entrySeparators[12] = false;
					entrySeparators[13] = false;
					entrySeparators[14] = false;
					menuActive[5] = true;
					menuActive[0] = false;
					menuActive[1] = false;
					menuActive[2] = false;
					menuActive[3] = false;
					menuActive[4] = false;
                                        if ( soundEnabled )
                                                buttonUpSound.play();
					repaint();
					this.getMenu();
					menuOpen = true;
				}
				else if ( buttonPressed[5] == true && menuOpen == true ) {
					buttonPressed[5] = false;
					menuOpen = false;
                                        if ( soundEnabled )
                                                buttonUpSound.play();
					repaint();
				}
			}
		}

		// Handles a release over the open menu of button 0. The single & here is a plain logical
		// AND of two boolean comparisons. A row opens its links only when the pointer is on it and
		// the row was both pressed by mouseDown and hovered by mouseMove, so a press dragged to
		// another row opens nothing.
		if ( menuOpen == true && y > (buttonAreaHeight + 11) & menuActive[0] == true ) {

			int i = 11;
			int j = 23;
			for (int n=0; n < 15; n++) {
				if ( y >= buttonAreaHeight + i && y <= buttonAreaHeight + j && entryPressed[n] == true && entryHovered[n] == true && entrySeparators[n] == false ) {
					entryPressed[n] = false;
                                        if ( soundEnabled )
                                                menuUpSound.play();
					repaint();
					// Passes the main URL and then the a, b and c variants to showDocument in that
					// order, each with its own target. Variants without a link are skipped, and the
					// status bar ends up showing the text of the last link opened.
					this.getAppletContext().showDocument(this.urls[0][n],this.targets[0][n]);
					this.showStatus("Opening " + urlTexts[0][n]);
					showLink(this.urlsA[0][n], this.targetsA[0][n], urlTextsA[0][n]);
					showLink(this.urlsB[0][n], this.targetsB[0][n], urlTextsB[0][n]);
					showLink(this.urlsC[0][n], this.targetsC[0][n], urlTextsC[0][n]);
				}
				// Resets rows the pointer is above, and rows it was dragged below after pressing
				// them. Their pressed and focus colours then disappear on the next paint.
				if ( y < buttonAreaHeight + i || (y > buttonAreaHeight + j &&  entryPressed[n] == true && entryHovered[n] == true)) {
					entryPressed[n] = false;
					entryHovered[n] = false;
					repaint();
				}
				i = i + 18;
				j = j + 18;
			}
		}

		// Same release handling for button 1's menu, using row 1 of the link tables.
		if ( menuOpen == true && y > buttonAreaHeight + 11 & menuActive[1] == true ) {

			int i = 11;
			int j = 23;
                        for (int n=0; n < 15; n++) {
				if ( y >= buttonAreaHeight + i && y <= buttonAreaHeight + j && entryPressed[n] == true && entryHovered[n] == true && entrySeparators[n] == false ) {
					entryPressed[n] = false;
                                        if ( soundEnabled )
                                                menuUpSound.play();
					repaint();
					this.getAppletContext().showDocument(this.urls[1][n],this.targets[1][n]);
					this.showStatus("Opening " + urlTexts[1][n]);
					showLink(this.urlsA[1][n], this.targetsA[1][n], urlTextsA[1][n]);
					showLink(this.urlsB[1][n], this.targetsB[1][n], urlTextsB[1][n]);
					showLink(this.urlsC[1][n], this.targetsC[1][n], urlTextsC[1][n]);
				}
				if ( y < buttonAreaHeight + i || (y > buttonAreaHeight + j &&  entryPressed[n] == true && entryHovered[n] == true)) {
					entryPressed[n] = false;
					entryHovered[n] = false;
					repaint();
				}
				i = i + 18;
				j = j + 18;
			}
		}

		// Same release handling for button 2's menu, using row 2 of the link tables.
		if ( menuOpen == true && y > buttonAreaHeight + 11 & menuActive[2] == true ) {

			int i = 11;
			int j = 23;
                        for (int n=0; n < 15; n++) {
				if ( y >= buttonAreaHeight + i && y <= buttonAreaHeight + j && entryPressed[n] == true && entryHovered[n] == true && entrySeparators[n] == false ) {
					entryPressed[n] = false;
                                        if ( soundEnabled )
                                                menuUpSound.play();
					repaint();
					this.getAppletContext().showDocument(this.urls[2][n],this.targets[2][n]);
					this.showStatus("Opening " + urlTexts[2][n]);
					showLink(this.urlsA[2][n], this.targetsA[2][n], urlTextsA[2][n]);
					showLink(this.urlsB[2][n], this.targetsB[2][n], urlTextsB[2][n]);
					showLink(this.urlsC[2][n], this.targetsC[2][n], urlTextsC[2][n]);
				}
				if ( y < buttonAreaHeight + i || (y > buttonAreaHeight + j &&  entryPressed[n] == true && entryHovered[n] == true)) {
					entryPressed[n] = false;
					entryHovered[n] = false;
					repaint();
				}
				i = i + 18;
				j = j + 18;
			}
		}

		// Same release handling for button 3's menu, using row 3 of the link tables.
		if ( menuOpen == true && y > buttonAreaHeight + 11 & menuActive[3] == true ) {

			int i = 11;
			int j = 23;
                        for (int n=0; n < 15; n++) {
				if ( y >= buttonAreaHeight + i && y <= buttonAreaHeight + j && entryPressed[n] == true && entryHovered[n] == true && entrySeparators[n] == false ) {
					entryPressed[n] = false;
                                        if ( soundEnabled )
                                                menuUpSound.play();
					repaint();
					this.getAppletContext().showDocument(this.urls[3][n],this.targets[3][n]);
					this.showStatus("Opening " + urlTexts[3][n]);
					showLink(this.urlsA[3][n], this.targetsA[3][n], urlTextsA[3][n]);
					showLink(this.urlsB[3][n], this.targetsB[3][n], urlTextsB[3][n]);
					showLink(this.urlsC[3][n], this.targetsC[3][n], urlTextsC[3][n]);
				}
				if ( y < buttonAreaHeight + i || (y > buttonAreaHeight + j &&  entryPressed[n] == true && entryHovered[n] == true)) {
					entryPressed[n] = false;
					entryHovered[n] = false;
					repaint();
				}
				i = i + 18;
				j = j + 18;
			}
		}

		// Same release handling for button 4's menu, using row 4 of the link tables.
		if ( menuOpen == true && y > buttonAreaHeight + 11 & menuActive[4] == true ) {

			int i = 11;
			int j = 23;
                        for (int n=0; n < 15; n++) {
				if ( y >= buttonAreaHeight + i && y <= buttonAreaHeight + j && entryPressed[n] == true && entryHovered[n] == true && entrySeparators[n] == false ) {
					entryPressed[n] = false;
                                        if ( soundEnabled )
                                                menuUpSound.play();
					repaint();
					this.getAppletContext().showDocument(this.urls[4][n],this.targets[4][n]);
					this.showStatus("Opening " + urlTexts[4][n]);
					showLink(this.urlsA[4][n], this.targetsA[4][n], urlTextsA[4][n]);
					showLink(this.urlsB[4][n], this.targetsB[4][n], urlTextsB[4][n]);
					showLink(this.urlsC[4][n], this.targetsC[4][n], urlTextsC[4][n]);
				}
				if ( y < buttonAreaHeight + i || (y > buttonAreaHeight + j &&  entryPressed[n] == true && entryHovered[n] == true)) {
					entryPressed[n] = false;
					entryHovered[n] = false;
					repaint();
				}
				i = i + 18;
				j = j + 18;
			}
		}

		// Same release handling for button 5's menu, using row 5 of the link tables.
		if ( menuOpen == true && y > buttonAreaHeight + 11 & menuActive[5] == true ) {

			int i = 11;
			int j = 23;
                        for (int n=0; n < 15; n++) {
				if ( y >= buttonAreaHeight + i && y <= buttonAreaHeight + j && entryPressed[n] == true && entryHovered[n] == true && entrySeparators[n] == false ) {
					entryPressed[n] = false;
                                        if ( soundEnabled )
                                                menuUpSound.play();
					repaint();
					this.getAppletContext().showDocument(this.urls[5][n],this.targets[5][n]);
					this.showStatus("Opening " + urlTexts[5][n]);
					showLink(this.urlsA[5][n], this.targetsA[5][n], urlTextsA[5][n]);
					showLink(this.urlsB[5][n], this.targetsB[5][n], urlTextsB[5][n]);
					showLink(this.urlsC[5][n], this.targetsC[5][n], urlTextsC[5][n]);
				}
				if ( y < buttonAreaHeight + i || (y > buttonAreaHeight + j &&  entryPressed[n] == true && entryHovered[n] == true)) {
					entryPressed[n] = false;
					entryHovered[n] = false;
					repaint();
				}
				i = i + 18;
				j = j + 18;
			}
		}

		if (menuOpen == false ) {
			Dimension d = this.size();
			Insets in = null;
		}

		if (menuOpen == true && y > menuHeight) {
			Insets in = null;
		}

		// Whatever branch ran, every press ends with the release, so no button or row stays drawn
		// sunken.
		for (int n=0; n < 6; n++)
			buttonPressed[n] = false;
		for (int n=0; n < 15; n++)
			entryPressed[n] = false;
		repaint();

		return true;

	}

	/**
	 * Tracks hover. Each band test also requires the band not to be hovered yet, so the flags
	 * change and a repaint is requested only when the pointer enters a new button, not on every
	 * move inside one.
	 */
	public boolean mouseMove(Event e, int x, int y) {

		if ( y <= buttonAreaHeight ) {
			if ( y <= buttonAreaHeight/buttonCount && buttonHovered[0] == false ) {
				buttonHovered[0] = true;
				buttonHovered[1] = false;
				buttonHovered[2] = false;
				buttonHovered[3] = false;
				buttonHovered[4] = false;
				buttonHovered[5] = false;
				this.repaint();
			}
			if ( y > buttonAreaHeight/buttonCount && y <= (buttonAreaHeight/buttonCount)*2 && buttonHovered[1] == false ) {
				buttonHovered[1] = true;
				buttonHovered[0] = false;
				buttonHovered[2] = false;
				buttonHovered[3] = false;
				buttonHovered[4] = false;
				buttonHovered[5] = false;
				this.repaint();
			}
			if ( y > (buttonAreaHeight/buttonCount)*2 && y <= (buttonAreaHeight/buttonCount)*3 && buttonHovered[2] == false ) {
				buttonHovered[2] = true;
				buttonHovered[0] = false;
				buttonHovered[1] = false;
				buttonHovered[3] = false;
				buttonHovered[4] = false;
				buttonHovered[5] = false;
				this.repaint();
			}
			if ( y > (buttonAreaHeight/buttonCount)*3 && y <= (buttonAreaHeight/buttonCount)*4 && buttonHovered[3] == false) {
				buttonHovered[3] = true;
				buttonHovered[0] = false;
				buttonHovered[1] = false;
				buttonHovered[2] = false;
				buttonHovered[4] = false;
				buttonHovered[5] = false;
				this.repaint();
			}
			if ( y > (buttonAreaHeight/buttonCount)*4 && y <= (buttonAreaHeight/buttonCount)*5 && buttonHovered[4] == false) {
				buttonHovered[4] = true;
				buttonHovered[0] = false;
				buttonHovered[1] = false;
				buttonHovered[2] = false;
				buttonHovered[3] = false;
				buttonHovered[5] = false;
				this.repaint();
			}
			if ( y > (buttonAreaHeight/buttonCount)*5 && y <= (buttonAreaHeight/buttonCount)*6 && buttonHovered[5] == false) {
				buttonHovered[5] = true;
				buttonHovered[0] = false;
				buttonHovered[1] = false;
				buttonHovered[2] = false;
				buttonHovered[3] = false;
				buttonHovered[4] = false;
				this.repaint();
			}
		}

		// When the pointer moves below the buttons, any button hover is cleared together with the
		// status bar. The any-hovered test makes this happen once rather than on every move.
		if ( y > buttonAreaHeight && (buttonHovered[0] == true || buttonHovered[1] == true || buttonHovered[2] == true || buttonHovered[3] == true || buttonHovered[4] == true || buttonHovered[5] == true )) {
			buttonHovered[0] = false;
			buttonHovered[1] = false;
			buttonHovered[2] = false;
			buttonHovered[3] = false;
			buttonHovered[4] = false;
			buttonHovered[5] = false;
			this.showStatus("");
			this.repaint();
		}

		// Hit-tests the 15 menu rows with the same 18-pixel pitch as the click handlers (row n
		// from +11+18n to +23+18n), with x between 10 and the text's width plus 10. A hovered row
		// shows its message in the status bar, and every other row is unhovered. Each row requests
		// a repaint on every move while the menu is open.
		if ( menuOpen == true ) {

                	if ( y >= buttonAreaHeight + 11 && y <= buttonAreaHeight + 23 && x >= 10 && x <= (entryMetrics.stringWidth(entryTexts[0]) + 10) ) {
                        	entryHovered[0] = true;
                        	this.showStatus(entryMessages[0]);
                        	this.repaint();
                	}
			else {
                        entryHovered[0] = false;
                        this.repaint();
			}

			// Separator rows can become hovered too, measured with the width of the "&sp" text.
			// Their message is blank, and paint and mouseUp skip them through entrySeparators.
			if ( y >= buttonAreaHeight + 29 && y <= buttonAreaHeight + 41 && x >= 10 && x <= (entryMetrics.stringWidth(entryTexts[1]) + 10) ) {
				entryHovered[1] = true;
				this.showStatus(entryMessages[1]);
				this.repaint();
			}
			else {
				entryHovered[1] = false;
				this.repaint();
			}

			if ( y >= buttonAreaHeight + 47 && y <= buttonAreaHeight + 59 && x >= 10 && x <= (entryMetrics.stringWidth(entryTexts[2]) + 10) ) {
				entryHovered[2] = true;
				this.showStatus(entryMessages[2]);
				this.repaint();
			}
			else {
				entryHovered[2] = false;
				this.repaint();
			}

			if ( y >= buttonAreaHeight + 65 && y <= buttonAreaHeight + 77 && x >= 10 && x <= (entryMetrics.stringWidth(entryTexts[3]) + 10) ) {
				entryHovered[3] = true;
				this.showStatus(entryMessages[3]);
				this.repaint();
			}
			else {
				entryHovered[3] = false;
				this.repaint();
			}

			if ( y >= buttonAreaHeight + 83 && y <= buttonAreaHeight + 95 && x >= 10 && x <= (entryMetrics.stringWidth(entryTexts[4]) + 10) ) {
				entryHovered[4] = true;
				this.showStatus(entryMessages[4]);
				this.repaint();
			}
			else {
				entryHovered[4] = false;
				this.repaint();
			}

			if ( y >= buttonAreaHeight + 101 && y <= buttonAreaHeight + 113 && x >= 10 && x <= (entryMetrics.stringWidth(entryTexts[5]) + 10) ) {
				entryHovered[5] = true;
				this.showStatus(entryMessages[5]);
				this.repaint();
			}
			else {
				entryHovered[5] = false;
				this.repaint();
			}

			if ( y >= buttonAreaHeight + 119 && y <= buttonAreaHeight + 131 && x >= 10 && x <= (entryMetrics.stringWidth(entryTexts[6]) + 10) ) {
				entryHovered[6] = true;
				this.showStatus(entryMessages[6]);
				this.repaint();
			}
			else {
				entryHovered[6] = false;
				this.repaint();
			}

			if ( y >= buttonAreaHeight + 137 && y <= buttonAreaHeight + 149 && x >= 10 && x <= (entryMetrics.stringWidth(entryTexts[7]) + 10) ) {
				entryHovered[7] = true;
				this.showStatus(entryMessages[7]);
				this.repaint();
			}
			else {
				entryHovered[7] = false;
				this.repaint();
			}

			if ( y >= buttonAreaHeight + 155 && y <= buttonAreaHeight + 167 && x >= 10 && x <= (entryMetrics.stringWidth(entryTexts[8]) + 10) ) {
				entryHovered[8] = true;
				this.showStatus(entryMessages[8]);
				this.repaint();
			}
			else {
				entryHovered[8] = false;
				this.repaint();
			}
 
			if ( y >= buttonAreaHeight + 173 && y <= buttonAreaHeight + 185 && x >= 10 && x <= (entryMetrics.stringWidth(entryTexts[9]) + 10) ) {
				entryHovered[9] = true;
				this.showStatus(entryMessages[9]);
				this.repaint();
			}
			else {
				entryHovered[9] = false;
				this.repaint();
			}

			if ( y >= buttonAreaHeight + 191 && y <= buttonAreaHeight + 203 && x >= 10 && x <= (entryMetrics.stringWidth(entryTexts[10]) + 10) ) {
				entryHovered[10] = true;
				this.showStatus(entryMessages[10]);
				this.repaint();
			}
			else {
				entryHovered[10] = false;
				this.repaint();
			}

			if ( y >= buttonAreaHeight + 209 && y <= buttonAreaHeight + 221 && x >= 10 && x <= (entryMetrics.stringWidth(entryTexts[11]) + 10) ) {
				entryHovered[11] = true;
				this.showStatus(entryMessages[11]);
				this.repaint();
			}
			else {
				entryHovered[11] = false;
				this.repaint();
			}

			if ( y >= buttonAreaHeight + 227 && y <= buttonAreaHeight + 239 && x >= 10 && x <= (entryMetrics.stringWidth(entryTexts[12]) + 10) ) {
				entryHovered[12] = true;
				this.showStatus(entryMessages[12]);
				this.repaint();
			}
			else {
				entryHovered[12] = false;
				this.repaint();
			}

			if ( y >= buttonAreaHeight + 245 && y <= buttonAreaHeight + 257 && x >= 10 && x <= (entryMetrics.stringWidth(entryTexts[13]) + 10) ) {
				entryHovered[13] = true;
				this.showStatus(entryMessages[13]);
				this.repaint();
			}
			else {
				entryHovered[13] = false;
				this.repaint();
			}

			// Row 14, from +263 to +275, is the last hit row; its bottom is 9 pixels above the
			// 284-pixel default menu height.
			if ( y >= buttonAreaHeight + 263 && y <= buttonAreaHeight + 275 && x >= 10 && x <= (entryMetrics.stringWidth(entryTexts[14]) + 10) ) {
				entryHovered[14] = true;
				this.showStatus(entryMessages[14]);
				this.repaint();
			}
			else {
				entryHovered[14] = false;
				this.repaint();
			}
 
			// With no row under the pointer, the status bar is emptied so the last row's message
			// does not linger.
			if ( entryHovered[0] == false && entryHovered[1] == false && entryHovered[2] == false && entryHovered[3] == false && entryHovered[4] == false && entryHovered[5] == false && entryHovered[6] == false && entryHovered[7] == false && entryHovered[8] == false && entryHovered[9] == false && entryHovered[10] == false && entryHovered[11] == false && entryHovered[12] == false && entryHovered[13] == false && entryHovered[14] == false )
 			this.showStatus("");
                	
		}

		if (menuOpen == false && y > buttonAreaHeight && y <= this.size().height ) {
			Insets in = null;
		}

		return true; 

	}

	/**
	 * Leaving the applet drops every hover and press and empties the status bar. menuOpen is
	 * untouched, so an open menu stays drawn.
	 */
	public boolean mouseExit(Event e, int x, int y) {

		buttonHovered[0] = false;
		buttonHovered[1] = false;
		buttonHovered[2] = false;
		buttonHovered[3] = false;
		buttonHovered[4] = false;
		buttonHovered[5] = false;

		for (int n=0; n < 15; n++) {
			entryHovered[n] = false;
			entryPressed[n] = false;
		}
		this.showStatus("");
		this.repaint();

		return true;

	}

	/**
	 * Loads the menu of the button flagged in menuActive, using that button's number as the
	 * parameter prefix. For m from 1 to 15 it reads n-URLm and its a, b and c variants, n-Targetm
	 * with the same suffixes, n-Entrym and n-Messagem, then n-MenuSize. It runs each time a menu
	 * opens, so the entry arrays reflect the last menu opened. Every block repeats these steps
	 * with a different prefix and link-table row.
	 */
	public void getMenu() {

		if ( menuActive[0] == true ) {
			for ( int i=0; i < 15; i++) {
				urlTexts[0][i] = getParameter("1-URL" + (i + 1));
				// Each link text is resolved relative to the page's document base. When
				// construction throws MalformedURLException the slot keeps its earlier value,
				// which is null on the first load.
				try { urls[0][i] = new URL(this.getDocumentBase(), urlTexts[0][i]); }
				catch (MalformedURLException e) {}
				// Each missing target falls back to DefaultTarget, or to "_top" when that
				// parameter is missing too.
				targets[0][i] = getParameter("1-Target" + (i + 1));
				if ( targets[0][i] == null )
					targets[0][i] = this.defaultTarget;
			}
			for ( int i=0; i < 15; i++) {
				urlTextsA[0][i] = getParameter("1-URL" + (i + 1)+"a");
				try { urlsA[0][i] = new URL(this.getDocumentBase(), urlTextsA[0][i]); }
				catch (MalformedURLException e) {}
				targetsA[0][i] = getParameter("1-Target" + (i + 1)+"a");
				if ( targetsA[0][i] == null )
					targetsA[0][i] = this.defaultTarget;
			}
			for ( int i=0; i < 15; i++) {
				urlTextsB[0][i] = getParameter("1-URL" + (i + 1)+"b");
				try { urlsB[0][i] = new URL(this.getDocumentBase(), urlTextsB[0][i]); }
				catch (MalformedURLException e) {}
				targetsB[0][i] = getParameter("1-Target" + (i + 1)+"b");
				if ( targetsB[0][i] == null )
					targetsB[0][i] = this.defaultTarget;
			}
			for ( int i=0; i < 15; i++) {
				urlTextsC[0][i] = getParameter("1-URL" + (i + 1)+"c");
				try { urlsC[0][i] = new URL(this.getDocumentBase(), urlTextsC[0][i]); }
				catch (MalformedURLException e) {}
				targetsC[0][i] = getParameter("1-Target" + (i + 1)+"c");
				if ( targetsC[0][i] == null )
					targetsC[0][i] = this.defaultTarget;
			}
                	// Missing entry text becomes "" so the drawing and width code never see null.
                	// "&sp" marks a separator and blanks its message, so hovering it clears the
                	// status bar.
                	for ( int i=0; i < 15; i++) {
                        	entryTexts[i] = getParameter("1-Entry" + (i + 1));
                        	if ( entryTexts[i] == null )
                                	entryTexts[i] = "";
                        	if ( entryTexts[i].equals("&sp"))
                                	entrySeparators[i] = true;
				entryMessages[i] = getParameter("1-Message" + (i + 1));
				if ( entryMessages[i] == null )
					entryMessages[i] = "";
				if ( entrySeparators[i] == true )
					entryMessages[i] = "";
			}
			// Without the n-MenuSize parameter the menu shows all 15 entry rows. Counts 1 to 10
			// become 12 + 18 × count pixels (4 → 84), and 11 to 15 use the listed heights. Any other
			// string is parsed as a pixel height directly, so a non-numeric value throws
			// NumberFormatException.
			menuSizeValue = getParameter("1-MenuSize");
			if ( menuSizeValue == null )
				menuSizeValue = "15";
			if ( menuSizeValue.equals("1"))
				menuSizeValue = "30";
			if ( menuSizeValue.equals("2"))
				menuSizeValue = "48";
			if ( menuSizeValue.equals("3"))
				menuSizeValue = "66";
			if ( menuSizeValue.equals("4"))
				menuSizeValue = "84";
			if ( menuSizeValue.equals("5"))
				menuSizeValue = "102";
			if ( menuSizeValue.equals("6"))
				menuSizeValue = "120";
			if ( menuSizeValue.equals("7"))
				menuSizeValue = "138";
			if ( menuSizeValue.equals("8"))
				menuSizeValue = "156";
			if ( menuSizeValue.equals("9"))
				menuSizeValue = "174";
			if ( menuSizeValue.equals("10"))
				menuSizeValue = "192";
			if ( menuSizeValue.equals("11"))
				menuSizeValue = "211";
			if ( menuSizeValue.equals("12"))
				menuSizeValue = "230";
			if ( menuSizeValue.equals("13"))
				menuSizeValue = "248";
			if ( menuSizeValue.equals("14"))
				menuSizeValue = "266";
			if ( menuSizeValue.equals("15"))
				menuSizeValue = "284";
			// menuHeight sets how tall paint draws the raised panel under the buttons; everything
			// below the panel is filled with the background colour.
			menuHeight = Integer.parseInt(menuSizeValue);                 
			this.repaint();
		}

		// Button 2's parameters (prefix "2-") fill row 1 of the link tables, in the same order as
		// for the first menu.
		if ( menuActive[1] == true) {
			for ( int i=0; i < 15; i++) {
				urlTexts[1][i] = getParameter("2-URL" + (i + 1));
				try { urls[1][i] = new URL(this.getDocumentBase(), urlTexts[1][i]); }
				catch (MalformedURLException e) {}
				targets[1][i] = getParameter("2-Target" + (i + 1));
				if ( targets[1][i] == null )
					targets[1][i] = this.defaultTarget;
			}
			for ( int i=0; i < 15; i++) {
				urlTextsA[1][i] = getParameter("2-URL" + (i + 1)+"a");
				try { urlsA[1][i] = new URL(this.getDocumentBase(), urlTextsA[1][i]); }
				catch (MalformedURLException e) {}
				targetsA[1][i] = getParameter("2-Target" + (i + 1)+"a");
				if ( targetsA[1][i] == null )
					targetsA[1][i] = this.defaultTarget;
			}
			for ( int i=0; i < 15; i++) {
				urlTextsB[1][i] = getParameter("2-URL" + (i + 1)+"b");
				try { urlsB[1][i] = new URL(this.getDocumentBase(), urlTextsB[1][i]); }
				catch (MalformedURLException e) {}
				targetsB[1][i] = getParameter("2-Target" + (i + 1)+"b");
				if ( targetsB[1][i] == null )
					targetsB[1][i] = this.defaultTarget;
			}
			for ( int i=0; i < 15; i++) {
				urlTextsC[1][i] = getParameter("2-URL" + (i + 1)+"c");
				try { urlsC[1][i] = new URL(this.getDocumentBase(), urlTextsC[1][i]); }
				catch (MalformedURLException e) {}
				targetsC[1][i] = getParameter("2-Target" + (i + 1)+"c");
				if ( targetsC[1][i] == null )
					targetsC[1][i] = this.defaultTarget;
			}
                	for ( int i=0; i < 15; i++) {
                        	entryTexts[i] = getParameter("2-Entry" + (i + 1));
                        	if ( entryTexts[i] == null )
                                	entryTexts[i] = "";
                        	if ( entryTexts[i].equals("&sp"))
                                	entrySeparators[i] = true;
				entryMessages[i] = getParameter("2-Message" + (i + 1));
				if ( entryMessages[i] == null )
					entryMessages[i] = "";
				if ( entrySeparators[i] == true )
					entryMessages[i] = "";
			}
			// Same count-to-pixel table as for the first menu.
			menuSizeValue = getParameter("2-MenuSize");
			if ( menuSizeValue == null )
				menuSizeValue = "15";
			if ( menuSizeValue.equals("1"))
				menuSizeValue = "30";
			if ( menuSizeValue.equals("2"))
				menuSizeValue = "48";
			if ( menuSizeValue.equals("3"))
				menuSizeValue = "66";
			if ( menuSizeValue.equals("4"))
				menuSizeValue = "84";
			if ( menuSizeValue.equals("5"))
				menuSizeValue = "102";
			if ( menuSizeValue.equals("6"))
				menuSizeValue = "120";
			if ( menuSizeValue.equals("7"))
				menuSizeValue = "138";
			if ( menuSizeValue.equals("8"))
				menuSizeValue = "156";
			if ( menuSizeValue.equals("9"))
				menuSizeValue = "174";
			if ( menuSizeValue.equals("10"))
				menuSizeValue = "192";
			if ( menuSizeValue.equals("11"))
				menuSizeValue = "211";
			if ( menuSizeValue.equals("12"))
				menuSizeValue = "230";
			if ( menuSizeValue.equals("13"))
				menuSizeValue = "248";
			if ( menuSizeValue.equals("14"))
				menuSizeValue = "266";
			if ( menuSizeValue.equals("15"))
				menuSizeValue = "284";
			menuHeight = Integer.parseInt(menuSizeValue);                 
			this.repaint();
		}

		// Button 3's parameters (prefix "3-") fill row 2 of the link tables.
		if ( menuActive[2] == true) {
			for ( int i=0; i < 15; i++) {
				urlTexts[2][i] = getParameter("3-URL" + (i + 1));
				try { urls[2][i] = new URL(this.getDocumentBase(), urlTexts[2][i]); }
				catch (MalformedURLException e) {}
				targets[2][i] = getParameter("3-Target" + (i + 1));
				if ( targets[2][i] == null )
					targets[2][i] = this.defaultTarget;
			}
			for ( int i=0; i < 15; i++) {
				urlTextsA[2][i] = getParameter("3-URL" + (i + 1)+"a");
				try { urlsA[2][i] = new URL(this.getDocumentBase(), urlTextsA[2][i]); }
				catch (MalformedURLException e) {}
				targetsA[2][i] = getParameter("3-Target" + (i + 1)+"a");
				if ( targetsA[2][i] == null )
					targetsA[2][i] = this.defaultTarget;
			}
			for ( int i=0; i < 15; i++) {
				urlTextsB[2][i] = getParameter("3-URL" + (i + 1)+"b");
				try { urlsB[2][i] = new URL(this.getDocumentBase(), urlTextsB[2][i]); }
				catch (MalformedURLException e) {}
				targetsB[2][i] = getParameter("3-Target" + (i + 1)+"b");
				if ( targetsB[2][i] == null )
					targetsB[2][i] = this.defaultTarget;
			}
			for ( int i=0; i < 15; i++) {
				urlTextsC[2][i] = getParameter("3-URL" + (i + 1)+"c");
				try { urlsC[2][i] = new URL(this.getDocumentBase(), urlTextsC[2][i]); }
				catch (MalformedURLException e) {}
				targetsC[2][i] = getParameter("3-Target" + (i + 1)+"c");
				if ( targetsC[2][i] == null )
					targetsC[2][i] = this.defaultTarget;
			}
                	for ( int i=0; i < 15; i++) {
                        	entryTexts[i] = getParameter("3-Entry" + (i + 1));
                        	if ( entryTexts[i] == null )
                                	entryTexts[i] = "";
                        	if ( entryTexts[i].equals("&sp"))
                                	entrySeparators[i] = true;
				entryMessages[i] = getParameter("3-Message" + (i + 1));
				if ( entryMessages[i] == null )
					entryMessages[i] = "";
				if ( entrySeparators[i] == true )
					entryMessages[i] = "";
			}
			// Same count-to-pixel table as for the first menu.
			menuSizeValue = getParameter("3-MenuSize");
			if ( menuSizeValue == null )
				menuSizeValue = "15";
			if ( menuSizeValue.equals("1"))
				menuSizeValue = "30";
			if ( menuSizeValue.equals("2"))
				menuSizeValue = "48";
			if ( menuSizeValue.equals("3"))
				menuSizeValue = "66";
			if ( menuSizeValue.equals("4"))
				menuSizeValue = "84";
			if ( menuSizeValue.equals("5"))
				menuSizeValue = "102";
			if ( menuSizeValue.equals("6"))
				menuSizeValue = "120";
			if ( menuSizeValue.equals("7"))
				menuSizeValue = "138";
			if ( menuSizeValue.equals("8"))
				menuSizeValue = "156";
			if ( menuSizeValue.equals("9"))
				menuSizeValue = "174";
			if ( menuSizeValue.equals("10"))
				menuSizeValue = "192";
			if ( menuSizeValue.equals("11"))
				menuSizeValue = "211";
			if ( menuSizeValue.equals("12"))
				menuSizeValue = "230";
			if ( menuSizeValue.equals("13"))
				menuSizeValue = "248";
			if ( menuSizeValue.equals("14"))
				menuSizeValue = "266";
			if ( menuSizeValue.equals("15"))
				menuSizeValue = "284";
			menuHeight = Integer.parseInt(menuSizeValue);                 
			this.repaint();
		}

		// Button 4's parameters (prefix "4-") fill row 3 of the link tables.
		if ( menuActive[3] == true) {
			for ( int i=0; i < 15; i++) {
				urlTexts[3][i] = getParameter("4-URL" + (i + 1));
				try { urls[3][i] = new URL(this.getDocumentBase(), urlTexts[3][i]); }
				catch (MalformedURLException e) {}
				targets[3][i] = getParameter("4-Target" + (i + 1));
				if ( targets[3][i] == null )
					targets[3][i] = this.defaultTarget;
			}
			for ( int i=0; i < 15; i++) {
				urlTextsA[3][i] = getParameter("4-URL" + (i + 1)+"a");
				try { urlsA[3][i] = new URL(this.getDocumentBase(), urlTextsA[3][i]); }
				catch (MalformedURLException e) {}
				targetsA[3][i] = getParameter("4-Target" + (i + 1)+"a");
				if ( targetsA[3][i] == null )
					targetsA[3][i] = this.defaultTarget;
			}
			for ( int i=0; i < 15; i++) {
				urlTextsB[3][i] = getParameter("4-URL" + (i + 1)+"b");
				try { urlsB[3][i] = new URL(this.getDocumentBase(), urlTextsB[3][i]); }
				catch (MalformedURLException e) {}
				targetsB[3][i] = getParameter("4-Target" + (i + 1)+"b");
				if ( targetsB[3][i] == null )
					targetsB[3][i] = this.defaultTarget;
			}
			for ( int i=0; i < 15; i++) {
				urlTextsC[3][i] = getParameter("4-URL" + (i + 1)+"c");
				try { urlsC[3][i] = new URL(this.getDocumentBase(), urlTextsC[3][i]); }
				catch (MalformedURLException e) {}
				targetsC[3][i] = getParameter("4-Target" + (i + 1)+"c");
				if ( targetsC[3][i] == null )
					targetsC[3][i] = this.defaultTarget;
			}
                	for ( int i=0; i < 15; i++) {
                        	entryTexts[i] = getParameter("4-Entry" + (i + 1));
                        	if ( entryTexts[i] == null )
                                	entryTexts[i] = "";
                        	if ( entryTexts[i].equals("&sp"))
                                	entrySeparators[i] = true;
				entryMessages[i] = getParameter("4-Message" + (i + 1));
				if ( entryMessages[i] == null )
					entryMessages[i] = "";
				if ( entrySeparators[i] == true )
					entryMessages[i] = "";
			}
			// Same count-to-pixel table as for the first menu.
			menuSizeValue = getParameter("4-MenuSize");
			if ( menuSizeValue == null )
				menuSizeValue = "15";
			if ( menuSizeValue.equals("1"))
				menuSizeValue = "30";
			if ( menuSizeValue.equals("2"))
				menuSizeValue = "48";
			if ( menuSizeValue.equals("3"))
				menuSizeValue = "66";
			if ( menuSizeValue.equals("4"))
				menuSizeValue = "84";
			if ( menuSizeValue.equals("5"))
				menuSizeValue = "102";
			if ( menuSizeValue.equals("6"))
				menuSizeValue = "120";
			if ( menuSizeValue.equals("7"))
				menuSizeValue = "138";
			if ( menuSizeValue.equals("8"))
				menuSizeValue = "156";
			if ( menuSizeValue.equals("9"))
				menuSizeValue = "174";
			if ( menuSizeValue.equals("10"))
				menuSizeValue = "192";
			if ( menuSizeValue.equals("11"))
				menuSizeValue = "211";
			if ( menuSizeValue.equals("12"))
				menuSizeValue = "230";
			if ( menuSizeValue.equals("13"))
				menuSizeValue = "248";
			if ( menuSizeValue.equals("14"))
				menuSizeValue = "266";
			if ( menuSizeValue.equals("15"))
				menuSizeValue = "284";
			menuHeight = Integer.parseInt(menuSizeValue);                 
			this.repaint();
		}

		// Button 5's parameters (prefix "5-") fill row 4 of the link tables.
		if ( menuActive[4] == true) {
			for ( int i=0; i < 15; i++) {
				urlTexts[4][i] = getParameter("5-URL" + (i + 1));
				try { urls[4][i] = new URL(this.getDocumentBase(), urlTexts[4][i]); }
				catch (MalformedURLException e) {}
				targets[4][i] = getParameter("5-Target" + (i + 1));
				if ( targets[4][i] == null )
					targets[4][i] = this.defaultTarget;
			}
			for ( int i=0; i < 15; i++) {
				urlTextsA[4][i] = getParameter("5-URL" + (i + 1)+"a");
				try { urlsA[4][i] = new URL(this.getDocumentBase(), urlTextsA[4][i]); }
				catch (MalformedURLException e) {}
				targetsA[4][i] = getParameter("5-Target" + (i + 1)+"a");
				if ( targetsA[4][i] == null )
					targetsA[4][i] = this.defaultTarget;
			}
			for ( int i=0; i < 15; i++) {
				urlTextsB[4][i] = getParameter("5-URL" + (i + 1)+"b");
				try { urlsB[4][i] = new URL(this.getDocumentBase(), urlTextsB[4][i]); }
				catch (MalformedURLException e) {}
				targetsB[4][i] = getParameter("5-Target" + (i + 1)+"b");
				if ( targetsB[4][i] == null )
					targetsB[4][i] = this.defaultTarget;
			}
			for ( int i=0; i < 15; i++) {
				urlTextsC[4][i] = getParameter("5-URL" + (i + 1)+"c");
				try { urlsC[4][i] = new URL(this.getDocumentBase(), urlTextsC[4][i]); }
				catch (MalformedURLException e) {}
				targetsC[4][i] = getParameter("5-Target" + (i + 1)+"c");
				if ( targetsC[4][i] == null )
					targetsC[4][i] = this.defaultTarget;
			}
                	for ( int i=0; i < 15; i++) {
                        	entryTexts[i] = getParameter("5-Entry" + (i + 1));
                        	if ( entryTexts[i] == null )
                                	entryTexts[i] = "";
                        	if ( entryTexts[i].equals("&sp"))
                                	entrySeparators[i] = true;
				entryMessages[i] = getParameter("5-Message" + (i + 1));
				if ( entryMessages[i] == null )
					entryMessages[i] = "";
				if ( entrySeparators[i] == true )
					entryMessages[i] = "";
			}
			// Same count-to-pixel table as for the first menu.
			menuSizeValue = getParameter("5-MenuSize");
			if ( menuSizeValue == null )
				menuSizeValue = "15";
			if ( menuSizeValue.equals("1"))
				menuSizeValue = "30";
			if ( menuSizeValue.equals("2"))
				menuSizeValue = "48";
			if ( menuSizeValue.equals("3"))
				menuSizeValue = "66";
			if ( menuSizeValue.equals("4"))
				menuSizeValue = "84";
			if ( menuSizeValue.equals("5"))
				menuSizeValue = "102";
			if ( menuSizeValue.equals("6"))
				menuSizeValue = "120";
			if ( menuSizeValue.equals("7"))
				menuSizeValue = "138";
			if ( menuSizeValue.equals("8"))
				menuSizeValue = "156";
			if ( menuSizeValue.equals("9"))
				menuSizeValue = "174";
			if ( menuSizeValue.equals("10"))
				menuSizeValue = "192";
			if ( menuSizeValue.equals("11"))
				menuSizeValue = "211";
			if ( menuSizeValue.equals("12"))
				menuSizeValue = "230";
			if ( menuSizeValue.equals("13"))
				menuSizeValue = "248";
			if ( menuSizeValue.equals("14"))
				menuSizeValue = "266";
			if ( menuSizeValue.equals("15"))
				menuSizeValue = "284";
			menuHeight = Integer.parseInt(menuSizeValue);                 
			this.repaint();
		}

		// Button 6's parameters (prefix "6-") fill row 5 of the link tables; only reachable when
		// buttonCount is 6.
		if ( menuActive[5] == true) {
			for ( int i=0; i < 15; i++) {
				urlTexts[5][i] = getParameter("6-URL" + (i + 1));
				try { urls[5][i] = new URL(this.getDocumentBase(), urlTexts[5][i]); }
				catch (MalformedURLException e) {}
				targets[5][i] = getParameter("6-Target" + (i + 1));
				if ( targets[5][i] == null )
					targets[5][i] = this.defaultTarget;
			}
			for ( int i=0; i < 15; i++) {
				urlTextsA[5][i] = getParameter("6-URL" + (i + 1)+"a");
				try { urlsA[5][i] = new URL(this.getDocumentBase(), urlTextsA[5][i]); }
				catch (MalformedURLException e) {}
				targetsA[5][i] = getParameter("6-Target" + (i + 1)+"a");
				if ( targetsA[5][i] == null )
					targetsA[5][i] = this.defaultTarget;
			}
			for ( int i=0; i < 15; i++) {
				urlTextsB[5][i] = getParameter("6-URL" + (i + 1)+"b");
				try { urlsB[5][i] = new URL(this.getDocumentBase(), urlTextsB[5][i]); }
				catch (MalformedURLException e) {}
				targetsB[5][i] = getParameter("6-Target" + (i + 1)+"b");
				if ( targetsB[5][i] == null )
					targetsB[5][i] = this.defaultTarget;
			}
			for ( int i=0; i < 15; i++) {
				urlTextsC[5][i] = getParameter("6-URL" + (i + 1)+"c");
				try { urlsC[5][i] = new URL(this.getDocumentBase(), urlTextsC[5][i]); }
				catch (MalformedURLException e) {}
				targetsC[5][i] = getParameter("6-Target" + (i + 1)+"c");
				if ( targetsC[5][i] == null )
					targetsC[5][i] = this.defaultTarget;
			}
                	for ( int i=0; i < 15; i++) {
                        	entryTexts[i] = getParameter("6-Entry" + (i + 1));
                        	if ( entryTexts[i] == null )
                                	entryTexts[i] = "";
                        	if ( entryTexts[i].equals("&sp"))
                                	entrySeparators[i] = true;
				entryMessages[i] = getParameter("6-Message" + (i + 1));
				if ( entryMessages[i] == null )
					entryMessages[i] = "";
				if ( entrySeparators[i] == true )
					entryMessages[i] = "";
			}
			// Same count-to-pixel table as for the first menu.
			menuSizeValue = getParameter("6-MenuSize");
			if ( menuSizeValue == null )
				menuSizeValue = "15";
			if ( menuSizeValue.equals("1"))
				menuSizeValue = "30";
			if ( menuSizeValue.equals("2"))
				menuSizeValue = "48";
			if ( menuSizeValue.equals("3"))
				menuSizeValue = "66";
			if ( menuSizeValue.equals("4"))
				menuSizeValue = "84";
			if ( menuSizeValue.equals("5"))
				menuSizeValue = "102";
			if ( menuSizeValue.equals("6"))
				menuSizeValue = "120";
			if ( menuSizeValue.equals("7"))
				menuSizeValue = "138";
			if ( menuSizeValue.equals("8"))
				menuSizeValue = "156";
			if ( menuSizeValue.equals("9"))
				menuSizeValue = "174";
			if ( menuSizeValue.equals("10"))
				menuSizeValue = "192";
			if ( menuSizeValue.equals("11"))
				menuSizeValue = "211";
			if ( menuSizeValue.equals("12"))
				menuSizeValue = "230";
			if ( menuSizeValue.equals("13"))
				menuSizeValue = "248";
			if ( menuSizeValue.equals("14"))
				menuSizeValue = "266";
			if ( menuSizeValue.equals("15"))
				menuSizeValue = "284";
			menuHeight = Integer.parseInt(menuSizeValue);                 
			this.repaint();

		}
	}

	/**
	 * Every start closes any open menu; the entry data and the menuActive flags are kept.
	 */
	public void start() {

		menuOpen = false;
		repaint();

	}
	
	/**
	 * Stopping closes the menu the same way, so it is closed when the applet starts again.
	 */
	public void stop() {

		menuOpen = false;
		repaint();

	}

	/**
	 * Rebuilds the whole image in layers, each loop drawing over the earlier ones. The layers are
	 * the computed geometry, the menu panel and entries, then buttons in closed, pressed, hovered,
	 * selected and open-hover states, and finally hovered and pressed entries. The result is
	 * copied to the screen once.
	 */
	public void paint(Graphics g) {

		// Fonts and metrics are rebuilt from the stored name, style and size on each paint.
		labelFont = new Font(labelFontName, labelFontStyle, labelFontSize);
		entryFont = new Font(entryFontName, entryFontStyle, entryFontSize);

		labelMetrics = this.getFontMetrics(labelFont);
		entryMetrics = this.getFontMetrics(entryFont);

		offscreenGraphics.setFont(labelFont);

		for (int i=0; i < buttonCount; i ++) {
			// Centres each label. x = (width − text width)/2, e.g. (120 − 60)/2 = 30. y = (h +
			// ascent − descent)/2 + i*h, so h = 22, ascent 12 and descent 3 give 15 for button 0
			// and 37 for button 1.
			labelX[i] = ((size().width - labelMetrics.stringWidth(buttonLabels[i]))/2);
			labelY[i] = ((((buttonAreaHeight/buttonCount))+(labelMetrics.getAscent()-labelMetrics.getDescent()))/2) + i*((buttonAreaHeight/buttonCount)); 
			// Arrow vertices sit around the button's middle. With h = 22 and i = 0 the middle is
			// 11, so arrowY is 8, 8, 15 (two top corners and a lower tip, pointing down) and
			// altArrowY is 15, 15, 6 (pointing up).
			arrowY1[i] = i*((buttonAreaHeight/buttonCount))+((buttonAreaHeight/buttonCount)/2)-4+1;
			arrowY2[i] = i*((buttonAreaHeight/buttonCount))+((buttonAreaHeight/buttonCount)/2)-4+1;
			arrowY3[i] = i*((buttonAreaHeight/buttonCount))+((buttonAreaHeight/buttonCount)/2)+4;
			altArrowY1[i] = i*((buttonAreaHeight/buttonCount))+((buttonAreaHeight/buttonCount)/2)+4;
			altArrowY2[i] = i*((buttonAreaHeight/buttonCount))+((buttonAreaHeight/buttonCount)/2)+4;
			altArrowY3[i] = i*((buttonAreaHeight/buttonCount))+((buttonAreaHeight/buttonCount)/2)-4-1;
		}
		// Arrow x positions sit near the right edge: a 120-pixel-wide applet gives 113, 105 and
		// 109, with the tip as the third point between the other two.
		int arrowX1 = size().width-7; int arrowX2 = size().width-15; int arrowX3 = size().width-11;
		int[] arrowX = {arrowX1,arrowX2,arrowX3};

		if (menuOpen == true) {
			// With a menu open, the region below the buttons is cleared and the raised panel,
			// menuHeight tall, is drawn. The rest, down to the applet's bottom, is filled with the
			// background.
			offscreenGraphics.clearRect(0,buttonAreaHeight,size().width,size().height-buttonAreaHeight);
			offscreenGraphics.setColor(menuColor);
			offscreenGraphics.fill3DRect(0,buttonAreaHeight,size().width,menuHeight,true);
	
			offscreenGraphics.setColor(backgroundColor);
			offscreenGraphics.fillRect(0,buttonAreaHeight+menuHeight,size().width,size().height-(buttonAreaHeight+menuHeight)); 

			offscreenGraphics.setFont(entryFont);

			// Row j draws its text with baseline buttonAreaHeight+21+18j, inside the hit rows
			// +11+18j to +23+18j. A separator row instead gets a sunken two-pixel bar at +16+18j,
			// inset 10 pixels on both sides.
			int k = 16; int l = 21; 

                        for(int j=0;j < 15;j++) {
				if ( entrySeparators[j] == true ) {
					offscreenGraphics.setColor(separatorColor);
					offscreenGraphics.draw3DRect(10, buttonAreaHeight + k, size().width-10-10, 2, false);
				}
				else {
                                	offscreenGraphics.setColor(entryColor);
                                	offscreenGraphics.drawString(entryTexts[j], 10, buttonAreaHeight + l);
				}
                            	k = k + 18; l = l + 18;
                        }
		} 

		// With no menu open, each pass draws the buttons and then fills everything below the
		// button area with the background, which erases a menu left in the offscreen image.
		if (menuOpen == false) {
			for (int i=0; i < buttonCount; i ++) {
				int[] arrowY = {arrowY1[i],arrowY2[i],arrowY3[i]};

				offscreenGraphics.setColor(buttonColor);
				offscreenGraphics.fill3DRect(0, (buttonAreaHeight)*i , size().width, (buttonAreaHeight)/buttonCount, true); 
				offscreenGraphics.setFont(labelFont); 
				offscreenGraphics.drawString(buttonLabels[i], labelX[i], labelY[i]);
				offscreenGraphics.fillPolygon(arrowX, arrowY, arrowX.length);

				offscreenGraphics.setColor(this.backgroundColor);
				offscreenGraphics.fillRect(0,buttonAreaHeight,size().width,size().height-buttonAreaHeight);
			}
		}

		// Closed-menu buttons: a pressed one is drawn sunken in the press colours, with its shadow
		// one and two pixels down-right. An unpressed one is drawn raised in the label colours,
		// with its shadow up-left.
		for (int i=0; i < buttonCount; i ++) {
			int[] arrowY = {arrowY1[i],arrowY2[i],arrowY3[i]};

			if ( menuOpen == false && buttonPressed[i] == true ) {
				int n = i;
				offscreenGraphics.setColor(buttonColor); 
				offscreenGraphics.fill3DRect(0, (buttonAreaHeight/buttonCount)*n, size().width, (buttonAreaHeight/buttonCount), false); 
				offscreenGraphics.setFont(labelFont);
				if (threeD) {
	                		offscreenGraphics.setColor(labelPressDarkest);
        	        		offscreenGraphics.drawString(buttonLabels[n], labelX[n]+2, labelY[n]+2);
                			offscreenGraphics.drawString(buttonLabels[n], labelX[n]+1, labelY[n]+1);
				}
                		offscreenGraphics.setColor(labelPressColor);
                		offscreenGraphics.drawString(buttonLabels[n], labelX[n], labelY[n]);
                		offscreenGraphics.fillPolygon(arrowX, arrowY, arrowX.length);
           		}
	
			else if ( menuOpen == false && buttonPressed[i] == false ) {
				offscreenGraphics.setColor(buttonColor); 
				offscreenGraphics.fill3DRect(0, (buttonAreaHeight/buttonCount)*i, size().width, (buttonAreaHeight/buttonCount), true); 

				if (threeD) {
                			offscreenGraphics.setFont(labelFont); 
                			offscreenGraphics.setColor(labelDarkest);
                			offscreenGraphics.drawString(buttonLabels[i], labelX[i]-2, labelY[i]-2);
                			offscreenGraphics.drawString(buttonLabels[i], labelX[i]-1, labelY[i]-1);
				}
                		offscreenGraphics.setColor(labelColor); 
                		offscreenGraphics.setFont(labelFont); 
				offscreenGraphics.drawString(buttonLabels[i], labelX[i], labelY[i]);
                		offscreenGraphics.fillPolygon(arrowX, arrowY, arrowX.length);
			}

		}

                // With a menu open, pressed buttons are cleared and redrawn sunken in the press
                // colours.
                if (menuOpen == true) {
			for (int n=0; n < buttonCount; n ++) {
				int[] arrowY = {arrowY1[n],arrowY2[n],arrowY3[n]};

				if (  buttonPressed[n] == true ) {
					int i = n;
					offscreenGraphics.clearRect(0 , (buttonAreaHeight/buttonCount) * i, size().width, (buttonAreaHeight/buttonCount));
					offscreenGraphics.setColor(buttonColor); 
					offscreenGraphics.fill3DRect(0, (buttonAreaHeight/buttonCount)*i, size().width, (buttonAreaHeight/buttonCount), false); 
					offscreenGraphics.setFont(labelFont);
					if (threeD) {
	      		          		offscreenGraphics.setColor(labelPressDarkest);
                	      			offscreenGraphics.drawString(buttonLabels[i], labelX[i]+2, labelY[i]+2);
                      				offscreenGraphics.drawString(buttonLabels[i], labelX[i]+1, labelY[i]+1);
					}
                			offscreenGraphics.setColor(labelPressColor);
                			offscreenGraphics.drawString(buttonLabels[i], labelX[i], labelY[i]);
                			offscreenGraphics.fillPolygon(arrowX, arrowY, arrowX.length);
	           		}
			}
		}

		// Closed-menu hover: the hovered, unpressed button is redrawn raised in the focus colours.
		for (int i=0; i < buttonCount; i ++) {
			int[] arrowY = {arrowY1[i],arrowY2[i],arrowY3[i]};

			if (menuOpen == false && buttonPressed[i] == false && buttonHovered[i] == true ) {
				// set color to blue(default)
                		offscreenGraphics.setColor(buttonColor); 
				offscreenGraphics.fill3DRect(0, (buttonAreaHeight/buttonCount)*i, size().width, (buttonAreaHeight/buttonCount), true); 
                		offscreenGraphics.setFont(labelFont); 
				if (threeD) {
	                		offscreenGraphics.setColor(labelFocusDarkest);
        	        		offscreenGraphics.drawString(buttonLabels[i], labelX[i]-2, labelY[i]-2);
                			offscreenGraphics.drawString(buttonLabels[i], labelX[i]-1, labelY[i]-1);
				}
                		offscreenGraphics.setColor(labelFocusColor); 
				offscreenGraphics.drawString(buttonLabels[i], labelX[i], labelY[i]);
                		offscreenGraphics.fillPolygon(arrowX, arrowY, arrowX.length);
			}

		}

		// Open-menu buttons: the one whose menu is shown gets the selection colours and the upward
		// arrow, and the others get the normal label colours and the downward arrow. Pressed
		// buttons are left as drawn above.
		for (int i=0; i < buttonCount; i ++) {
			int[] arrowY = {arrowY1[i],arrowY2[i],arrowY3[i]};
			int[] altArrowY = {altArrowY1[i],altArrowY2[i],altArrowY3[i]}; 

			if (menuOpen == true && buttonPressed[i] == false && menuActive[i] == true ) {
				int n = i;
				offscreenGraphics.setColor(buttonColor); 
				offscreenGraphics.fill3DRect(0, (buttonAreaHeight/buttonCount)*n, size().width, (buttonAreaHeight/buttonCount), true); 
				if (threeD) {
               				offscreenGraphics.setFont(labelFont); 
               				offscreenGraphics.setColor(labelSelDarkest);
				 	offscreenGraphics.drawString(buttonLabels[n], labelX[n]-2, labelY[n]-2);
               				offscreenGraphics.drawString(buttonLabels[n], labelX[n]-1, labelY[n]-1);
				}
                		offscreenGraphics.setColor(labelSelColor); 
                		offscreenGraphics.setFont(labelFont); 
				offscreenGraphics.drawString(buttonLabels[n], labelX[n], labelY[n]);
                		offscreenGraphics.fillPolygon(arrowX, altArrowY, arrowX.length);
	  	  	}

			else if (menuOpen == true && buttonPressed[i] == false && menuActive[i] == false ) {
				offscreenGraphics.setColor(buttonColor); 
				offscreenGraphics.fill3DRect(0, (buttonAreaHeight/buttonCount)*i, size().width, (buttonAreaHeight/buttonCount), true); 

				if (threeD) {
                			offscreenGraphics.setFont(labelFont); 
                			offscreenGraphics.setColor(labelDarkest);
                			offscreenGraphics.drawString(buttonLabels[i], labelX[i]-2, labelY[i]-2);
                			offscreenGraphics.drawString(buttonLabels[i], labelX[i]-1, labelY[i]-1);
				}
                		offscreenGraphics.setColor(labelColor); 
                		offscreenGraphics.setFont(labelFont); 
				offscreenGraphics.drawString(buttonLabels[i], labelX[i], labelY[i]);
                		offscreenGraphics.fillPolygon(arrowX, arrowY, arrowX.length);
			}

		}

		// Open-menu hover over another button redraws only its label and arrow in the focus
		// colours, on top of the raised button just drawn.
		for (int i=0; i < buttonCount; i ++) {
			int[] arrowY = {arrowY1[i],arrowY2[i],arrowY3[i]};

			if (menuOpen == true && menuActive[i] == false && buttonHovered[i] == true && buttonPressed[i] == false ) {
                		offscreenGraphics.setFont(labelFont); 
				if (threeD) {
	                		offscreenGraphics.setColor(labelFocusDarkest);
        	        		offscreenGraphics.drawString(buttonLabels[i], labelX[i]-2, labelY[i]-2);
                			offscreenGraphics.drawString(buttonLabels[i], labelX[i]-1, labelY[i]-1);
				}
                		offscreenGraphics.setColor(labelFocusColor); 
				offscreenGraphics.drawString(buttonLabels[i], labelX[i], labelY[i]);
                		offscreenGraphics.fillPolygon(arrowX, arrowY, arrowX.length);
			}

		}

		// This loop runs after the pressed loop, so with the menu closed it sets the final raised
		// look of every button that is not hovered, whether pressed or not.
		for (int i=0; i < buttonCount; i ++) {
			int[] arrowY = {arrowY1[i],arrowY2[i],arrowY3[i]};

			if (menuOpen == false && buttonHovered[i] == false) {
				offscreenGraphics.setColor( buttonColor); 
				offscreenGraphics.fill3DRect(0, (buttonAreaHeight/buttonCount)*i, size().width, (buttonAreaHeight/buttonCount), true); 
                		offscreenGraphics.setFont(labelFont); 
				if (threeD) {
        	        		offscreenGraphics.setColor(labelDarkest);
                			offscreenGraphics.drawString(buttonLabels[i], labelX[i]-2, labelY[i]-2);
                			offscreenGraphics.drawString(buttonLabels[i], labelX[i]-1, labelY[i]-1);
                		}
                		offscreenGraphics.setColor(labelColor); 
				offscreenGraphics.drawString(buttonLabels[i], labelX[i], labelY[i]);
                		offscreenGraphics.fillPolygon(arrowX, arrowY, arrowX.length);
			}

		}

		// Hovered entries that are not separators are redrawn in the focus colour at the same
		// baselines as the panel's rows.
		int l = 21;
                for(int j=0;j < 15;j++) {
			if (menuOpen == true && entryHovered[j] == true && entrySeparators[j] == false ) {
				offscreenGraphics.setFont(entryFont); 
				offscreenGraphics.setColor(entryFocusColor); 
				offscreenGraphics.drawString(entryTexts[j], 10 , buttonAreaHeight + l);
			}
                       	l = l + 18; 
		}

		// Pressed entries are drawn last in the press colour, so a pressed row shows the press
		// colour over its focus colour.
		int m = 21;
                for(int j=0;j < 15;j++) {
			if (entryPressed[j] == true && entrySeparators[j] == false ) {
				offscreenGraphics.setFont(entryFont); 
				offscreenGraphics.setColor(entryPressColor); 
				offscreenGraphics.drawString(entryTexts[j], 10 , buttonAreaHeight + m);
			}
                       	m = m + 18;
		}
		// One copy of the finished image to the screen.
		g.drawImage(offscreenImage, 0, 0, this);
	}

	/**
	 * Skips the default update, which clears the component before painting; the applet-sized
	 * offscreen image already replaces the whole area.
	 */
	public void update(Graphics g)
	{
		paint(g);
	}
}
