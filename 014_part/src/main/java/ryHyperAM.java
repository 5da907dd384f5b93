/*
 * Draws a vertical stack of up to six captioned buttons and, under them, a drop-down list of up to
 * fifteen text entries for the button last opened; choosing an entry opens up to four documents
 * through the applet context. init reads all appearance settings from applet parameters once, and
 * getMenu reloads the entry labels, messages, links and menu height for whichever button is marked
 * active. The mouse handlers only change shared press, hover and active flags and request
 * repaints. paint rebuilds the whole picture in one offscreen image and copies it to the screen,
 * and update is overridden so no background clear comes first. A button opens its menu only when
 * mouseDown and mouseUp both land in its slot.
 */
import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.net.URL;
import java.util.StringTokenizer;

/**
 * State is split between per-button arrays of six slots and per-entry arrays of fifteen slots. The
 * entry arrays hold only the menu loaded last, while the link arrays keep one row per configured
 * button.
 */
public class ryHyperAM extends Applet {

    String spareText;
    String spareTextB;
    /**
     * Frame or window name used for any entry link whose Target parameter is absent. init reads it
     * from DefaultTarget and falls back to "_top".
     */
    String defaultTarget;

    /**
     * True while an entry list is showing under the buttons. mouseUp sets and clears it, start and
     * stop clear it, and paint picks between its open-menu and closed-menu layers on it.
     */
    private boolean menuOpen = false;

    /**
     * Each colour below is paired with a default that init hands to parseColor when the matching
     * parameter is absent. paint draws with the non-default field.
     */
    Color bgColor;
    Color defaultBgColor = new Color(0,0,0);
    Color buttonColor;
    Color defaultButtonColor = new Color(0,0,128);
    Color labelColor;
    Color defaultLabelColor = new Color(0,0,255);
    Color labelFocusColor;
    Color defaultLabelFocusColor = new Color(192, 192, 192);
    Color labelPressColor;
    Color defaultLabelPressColor = new Color(128, 128, 128);
    Color labelSelColor;
    Color defaultLabelSelColor = new Color(0, 255, 0);
    Color menuColor;
    Color defaultMenuColor = new Color(0,0,128);
    Color entryColor;
    Color defaultEntryColor = new Color(192, 192, 192);
    Color entryFocusColor;
    Color defaultEntryFocusColor = new Color(0, 255, 0);
    Color entryPressColor;
    Color defaultEntryPressColor = new Color(128, 128, 128);
    /**
     * Colour of separator rows. init reads it from the MenuColor parameter rather than a parameter
     * of its own, then swaps pure black for dark gray and pure white for gray.
     */
    Color separatorColor;
    Color spareColor = new Color(0,0,128);

    /**
     * Created once in init from the applet's size at that moment. paint draws each frame here and
     * then copies it to the screen in a single drawImage call.
     */
    Image offscreenImage;

    Graphics offscreenGraphics;

    /**
     * Pixel height of the open menu panel, set by getMenu from the active button's MenuSize
     * parameter. paint fills the menu colour down to this height and the background colour below
     * it.
     */
    int menuHeight;
    /**
     * Number of buttons that are drawn and hit-tested, between 1 and 6 once init has clamped it.
     */
    int buttonCount;
    String menuSizeText;
    String spareTextC;
    /**
     * Total height of the button stack, buttonHeight times buttonCount. Every hit test divides it
     * by buttonCount to get one slot's height, and all menu y positions are measured down from its
     * bottom edge.
     */
    int buttonBarHeight;

    Font labelFont;
    Font entryFont;

    /**
     * paint rebuilds these on every frame. mouseDown and mouseMove use entryFontMetrics to limit
     * each entry's hit area to the width of its label text.
     */
    FontMetrics labelFontMetrics;
    FontMetrics entryFontMetrics;

    /**
     * Set true only by a Sound parameter of 1 or yes. While it is false the four clips stay null,
     * and every play call in the handlers checks this flag first.
     */
    private boolean soundOn;

    AudioClip buttonDownSound;
    AudioClip buttonUpSound;
    AudioClip menuDownSound;
    AudioClip menuUpSound;

    String labelFontName;
    String entryFontName;

    int labelFontStyle;
    int labelFontSize;
    /**
     * Height of one button slot in pixels, 22 when the ButtonHeight parameter is absent.
     */
    int buttonHeight;
    int entryFontStyle;
    int entryFontSize;

    /**
     * Three successively darker steps are kept for each label colour. paint draws only the Shadow
     * step, as the offset copies behind a caption. The Darker and Darkest steps are the
     * intermediate values used to reach it.
     */
    Color labelFocusDarker;
    Color labelFocusDarkest;
    Color labelFocusShadow;
    Color labelPressDarker;
    Color labelPressDarkest;
    Color labelPressShadow;

    /**
     * When true, paint draws each caption twice more in its shadow colour, offset by one and two
     * pixels, before drawing the caption itself.
     */
    boolean threeD;

    Color labelDarker;
    Color labelDarkest;
    Color labelShadow;
    Color labelSelDarker;
    Color labelSelDarkest;
    Color labelSelShadow;

    /**
     * Always holds six captions, whatever buttonCount is. A caption whose parameter is missing
     * becomes "Button 1" through "Button 6".
     */
    String buttonLabels[];
    /**
     * The entry arrays describe only the menu loaded last by getMenu. The same fifteen slots are
     * overwritten whenever another button's menu is loaded.
     */
    String entryLabels[];
    String entryMessages[];
    /**
     * Marks separator rows, whose label is "&sp". getMenu only ever sets these flags, and mouseUp
     * clears all fifteen before each getMenu call, so a separator from one menu does not carry
     * into the next.
     */
    boolean entryDisabled[];
    /**
     * entryPressed is set by mouseDown and cleared by mouseUp and mouseExit. entryHover is
     * recomputed by mouseMove on each pointer move while the menu is open.
     */
    boolean entryPressed[];
    boolean entryHover[];

    /**
     * Link data is indexed [button][entry], with one row per configured button. The plain, A, B
     * and C sets each hold one link per entry. A link's text, its resolved URL and its target sit
     * at the same indices in their matching arrays.
     */
    String entryUrls[][];
    String entryUrlsA[][];
    String entryUrlsB[][];
    String entryUrlsC[][];

    String entryTargets[][];
    String entryTargetsA[][];
    String entryTargetsB[][];
    String entryTargetsC[][];
    /**
     * getMenu resolves these against the document base. When the URL constructor throws
     * MalformedURLException the slot keeps its earlier value, which is null until something is
     * stored there.
     */
    private URL entryUrlObjects[][];
    private URL entryUrlObjectsA[][];
    private URL entryUrlObjectsB[][];
    private URL entryUrlObjectsC[][];
    /**
     * mouseDown sets buttonPressed for the slot under the pointer, and mouseUp clears all of them
     * when it ends. mouseUp acts on a slot only while its flag is still set, so the press and the
     * release must land in the same slot.
     */
    boolean buttonPressed[];
    boolean buttonHover[];
    /**
     * Marks the button whose menu is loaded, and mouseUp leaves at most one of them true. It stays
     * set after that menu closes, so paint and mouseUp still know which button was opened last.
     */
    boolean buttonActive[];

    /**
     * Per-button y coordinates of the three arrow points, refilled by paint on each frame. The
     * plain set points down: two points share the upper y and the tip lies below them. The Alt set
     * points up and is drawn for the active button while its menu is open.
     */
    int arrowY1[];
    int arrowY2[];
    int arrowY3[];
    int arrowAltY1[];
    int arrowAltY2[];
    int arrowAltY3[];

    /**
     * Baseline position of each button caption, recomputed by paint on each frame.
     */
    int labelX[];
    int labelY[];

    StringTokenizer labelFontTokens;
    StringTokenizer entryFontTokens;

    int spareInt1;
    int spareInt2;

     // reads a hexadecimal RGB parameter, falling back to the given default
     private int parseColor(String paramName, Color defaultColor){
     String value = getParameter(paramName);
     if(value != null){
            // Parses base 16 with no prefix, so "FF8000" gives 0xFF8000. A leading # or any
            // non-hex text makes Integer.valueOf throw NumberFormatException, which reaches init
            // uncaught.
            return Integer.valueOf(value, 16).intValue();
        }
        else {
     		   // getRGB includes an opaque alpha byte. The Color(int) constructor that init passes
     		   // this to ignores that byte.
     		   return defaultColor.getRGB();
        }
    }

    /**
     * Reads every parameter once, in this order: colours and their shades, the 3D style, the
     * button count and captions, heights, fonts, then sounds. The order matters where a later step
     * uses an earlier result. buttonBarHeight needs the clamped buttonCount, and the 3D style can
     * overwrite shadow colours that were already derived.
     */
    public void init() {

    String paramText;

    // Arrays are sized to the maximums of six buttons and fifteen entries regardless of the
    // configured count, so loops over all six or all fifteen slots stay in bounds.
    buttonLabels = new String[6];
    entryLabels = new String[15];
    entryMessages = new String[15];
    entryDisabled = new boolean[15];
    entryPressed = new boolean[15];
    entryHover = new boolean[15];

    buttonPressed = new boolean[6];
    buttonHover = new boolean[6];
    buttonActive = new boolean[6];

    arrowY1 = new int[6];
    arrowY2 = new int[6];
    arrowY3 = new int[6];
    arrowAltY1 = new int[6];
    arrowAltY2 = new int[6];
        arrowAltY3 = new int[6];

    labelX = new int[6];
    labelY = new int[6];

    // Each call turns a hex parameter, or the paired default, into a Color. A malformed value
    // stops init with an exception before any later setting is read.
    bgColor = new Color(parseColor("BgColor", defaultBgColor));
    buttonColor = new Color(parseColor("ButtonColor", defaultButtonColor));
    labelSelColor = new Color(parseColor ("LabelSelColor", defaultLabelSelColor));
    labelColor = new Color(parseColor("LabelColor", defaultLabelColor));
    labelFocusColor = new Color(parseColor("LabelFocusColor", defaultLabelFocusColor));
    labelPressColor = new Color(parseColor("LabelPressColor", defaultLabelPressColor));
    menuColor = new Color(parseColor("MenuColor", defaultMenuColor));
    entryColor = new Color(parseColor("EntryColor", defaultEntryColor));
    entryFocusColor = new Color(parseColor("EntryFocusColor", defaultEntryFocusColor));
    entryPressColor = new Color(parseColor("EntryPressColor", defaultEntryPressColor));
    // Reads the same MenuColor parameter as menuColor, so separators start out the same colour as
    // the panel they sit on until the black and white swaps below.
    separatorColor = new Color(parseColor("MenuColor", defaultMenuColor));

    setBackground(bgColor);

        // Each label colour gets three darker() steps, and the third is the shadow drawn behind
        // the text when 3D is on. darker() scales each channel by 0.7, so a channel of 200 becomes
        // 140, then 98, then 68.
        labelFocusDarker = labelFocusColor.darker();
        labelFocusDarkest = labelFocusDarker.darker();
        labelFocusShadow = labelFocusDarkest.darker();

        labelPressDarker = labelPressColor.darker();
        labelPressDarkest = labelPressDarker.darker();
        labelPressShadow = labelPressDarkest.darker();

        labelDarker = labelColor.darker();
        labelDarkest = labelDarker.darker();
        labelShadow = labelDarkest.darker();

        labelSelDarker = labelSelColor.darker();
        labelSelDarkest = labelSelDarker.darker();
        labelSelShadow = labelSelDarkest.darker();

        // Black stays black under darker(), because 0 times 0.7 is 0, so a black label's shadow is
        // replaced with gray.
        if (labelFocusColor.equals(Color.black)) {
          labelFocusShadow = Color.gray;
        }
        if (labelPressColor.equals(Color.black)) {
          labelPressShadow = Color.gray;
        }
        if (labelColor.equals(Color.black)) {
          labelShadow = Color.gray;
        }
        if (labelSelColor.equals(Color.black)) {
          labelSelShadow = Color.gray;
    }

        // Four values are recognised, ignoring case. "off" turns shadows off, and "color" keeps
        // the shadows derived above. "darkgray" and "lightgray" overwrite all four shadows with a
        // fixed colour, and lightgray uses Color.gray. An unrecognised value matches no branch and
        // leaves threeD at its default false.
        String threeDParam = getParameter ("3D");

  if (threeDParam != null) {

      if (threeDParam.equalsIgnoreCase("off")) {
        threeD = false;
      }

      if (threeDParam.equalsIgnoreCase("color")) {
        threeD = true;
      }

      if (threeDParam.equalsIgnoreCase("darkgray")) {
        threeD = true;
        labelFocusShadow = Color.darkGray;
        labelPressShadow = Color.darkGray;
        labelShadow = Color.darkGray;
        labelSelShadow = Color.darkGray;
      }
      if (threeDParam.equalsIgnoreCase("lightgray")) {
        threeD = true;
        labelFocusShadow = Color.gray;
        labelPressShadow = Color.gray;
        labelShadow = Color.gray;
        labelSelShadow = Color.gray;
      }
    }
  else {
    threeD = false;
  }

  // Separators are drawn sunken on the menu panel. Pure black and pure white separator colours are
  // moved one step toward gray here.
  if (separatorColor.equals(Color.black)) {
    separatorColor = Color.darkGray;
  }

  if (separatorColor.equals(Color.white)) {
    separatorColor = Color.gray;
  }

    // Defaults to 4. A value of "0" becomes 1, which keeps the later buttonBarHeight / buttonCount
    // divisions away from zero, and counts above 6 are capped to fit the six-slot button arrays.
    // Non-numeric text makes Integer.parseInt throw.
    String param1 = getParameter("NumberOfButtons");
    if (param1 == null) param1 = "4";
        if (param1.equals("0")) param1 = "1";
        buttonCount = Integer.parseInt(param1);
        if (buttonCount > 6) buttonCount = 6;
        // The link arrays get one row per configured button. Rows for buttons beyond buttonCount
        // do not exist, which is why mouseUp only reaches slots inside the bar.
        entryUrls = new String[buttonCount][15];
        entryUrlsA = new String[buttonCount][15];
        entryUrlsB = new String[buttonCount][15];
        entryUrlsC = new String[buttonCount][15];
        entryTargets = new String[buttonCount][15];
        entryTargetsA = new String[buttonCount][15];
        entryTargetsB = new String[buttonCount][15];
        entryTargetsC = new String[buttonCount][15];
        entryUrlObjects = new URL[buttonCount][15];
        entryUrlObjectsA = new URL[buttonCount][15];
        entryUrlObjectsB = new URL[buttonCount][15];
        entryUrlObjectsC = new URL[buttonCount][15];

        // Captions are read for all six slots even when fewer buttons are shown. Captions for
        // unused slots are simply never drawn.
        buttonLabels[0] = getParameter("1-Label");
        if (buttonLabels[0] == null ) buttonLabels[0] = "Button 1";

        buttonLabels[1] = getParameter("2-Label");
        if (buttonLabels[1] == null ) buttonLabels[1] = "Button 2";

        buttonLabels[2] = getParameter("3-Label");
        if (buttonLabels[2] == null ) buttonLabels[2] = "Button 3";

        buttonLabels[3] = getParameter("4-Label");
        if (buttonLabels[3] == null ) buttonLabels[3] = "Button 4";

        buttonLabels[4] = getParameter("5-Label");
        if (buttonLabels[4] == null ) buttonLabels[4] = "Button 5";

        buttonLabels[5] = getParameter("6-Label");
        if (buttonLabels[5] == null ) buttonLabels[5] = "Button 6";

        // Non-numeric ButtonHeight text makes parseInt throw. With the default 22 and four
        // buttons, buttonBarHeight is 88 and each slot is 22 pixels tall.
        paramText = getParameter("ButtonHeight");
        if (paramText == null) {
          buttonHeight = 22;
        } else {
          buttonHeight = Integer.parseInt(paramText);
        }

        buttonBarHeight = buttonHeight * buttonCount;

        defaultTarget = getParameter("DefaultTarget");
        if (defaultTarget == null ) defaultTarget = "_top";

        // The image and its Graphics are built once here, from the applet's size at init, and
        // every later paint draws into them.
        offscreenImage = this.createImage(this.size().width, this.size().height);

        offscreenGraphics = offscreenImage.getGraphics();

        // The format is name,style,size, so the default gives a Helvetica, Font.BOLD, 12 point
        // label font. Style names match ignoring case, and an unknown style leaves the field at 0,
        // which equals Font.PLAIN. Fewer than three comma-separated parts make nextToken throw
        // NoSuchElementException.
        paramText = getParameter("LabelFont");
        if (paramText == null) paramText = "Helvetica,bold,12";
        labelFontTokens = new StringTokenizer(paramText, ",");
        labelFontName = labelFontTokens.nextToken();
        paramText = labelFontTokens.nextToken();
        if (paramText.equalsIgnoreCase("plain")) labelFontStyle = Font.PLAIN;
        if (paramText.equalsIgnoreCase("bold")) labelFontStyle = Font.BOLD;
        if (paramText.equalsIgnoreCase("italic")) labelFontStyle = Font.ITALIC;
        // Font.BOLD is 1 and Font.ITALIC is 2, so their sum of 3 is the same as combining the two
        // bits.
        if (paramText.equalsIgnoreCase("bolditalic")) labelFontStyle = Font.BOLD + Font.ITALIC;
        paramText = labelFontTokens.nextToken();
        labelFontSize = Integer.parseInt(paramText);

        // Same name,style,size format as LabelFont, defaulting to an 11 point plain Dialog font
        // for the menu entries.
        paramText = getParameter("EntryFont");
        if (paramText == null) paramText = "Dialog,plain,11";
        entryFontTokens = new StringTokenizer(paramText, ",");
        entryFontName = entryFontTokens.nextToken();
        paramText = entryFontTokens.nextToken();
        if (paramText.equalsIgnoreCase("plain")) entryFontStyle = Font.PLAIN;
        if (paramText.equalsIgnoreCase("bold")) entryFontStyle = Font.BOLD;
        if (paramText.equalsIgnoreCase("italic")) entryFontStyle = Font.ITALIC;
        if (paramText.equalsIgnoreCase("bolditalic")) entryFontStyle = Font.BOLD + Font.ITALIC;
        paramText = entryFontTokens.nextToken();
        entryFontSize = Integer.parseInt(paramText);

        labelFont = new Font(labelFontName, labelFontStyle, labelFontSize);
        entryFont = new Font(entryFontName, entryFontStyle, entryFontSize);

        // These metrics serve any handler that runs before the first paint, and paint replaces
        // them on every frame.
        labelFontMetrics = getFontMetrics(labelFont);
        entryFontMetrics = getFontMetrics(entryFont);

        // Accepts "0" or "no" and "1" or "yes", with the words matched ignoring case. Any other
        // value, or no parameter, leaves soundOn false. The four clips are requested from the
        // applet's code base only when sound is on.
        paramText = getParameter("Sound");
        if (paramText != null) {
          if (paramText.equals("0") || paramText.equalsIgnoreCase("no")) {
            soundOn = false;
          }
          if (paramText.equals("1") || paramText.equalsIgnoreCase("yes")) {
            soundOn = true;
          }
          if (soundOn) {
            buttonDownSound = getAudioClip(getCodeBase(), "buttondown.au");
            buttonUpSound = getAudioClip(getCodeBase(), "buttonup.au");
            menuDownSound = getAudioClip(getCodeBase(), "menudown.au");
            menuUpSound = getAudioClip(getCodeBase(), "menuup.au");
    }
    }

  }

    /**
     * Returns a fixed descriptive string for applet viewers to show, and nothing else in the class
     * reads it.
     */
    public String getAppletInfo() {
        return "HyperActiveMenu v2.0 - copyright 1997 Sam Sample [sam.sample@mail.example]";
    }

    /**
     * Only records presses; nothing opens or navigates until mouseUp. A press inside the button
     * bar marks the slot under the pointer, and a press over an open menu marks the entry row
     * under it. Both kinds of press play a sound when enabled and request a repaint.
     */
    public boolean mouseDown(Event evt, int x, int y) {

        if (y <= buttonBarHeight) {
          for (int button = 0; button < buttonCount; button++) {
            // Slot b covers y from slotHeight*b, exclusive, to slotHeight*(b+1), inclusive. With
            // four 22-pixel slots, y = 30 falls in slot 1 because 22 < 30 <= 44, and y = 0 matches
            // no slot.
            if (y > (buttonBarHeight / buttonCount) * button && y <= (buttonBarHeight / buttonCount) * (button + 1)) {
              buttonPressed[button] = true;
              if (soundOn) buttonDownSound.play();
              repaint();
              showStatus("HyperActiveMenu II - © 1997 Sam Sample [sam.sample@mail.example]");
            }
          }
        }

        // Entry rows are 12-pixel hit bands placed 18 pixels apart, starting 11 pixels below the
        // bar. Entry 0 spans buttonBarHeight+11 to +23, entry 1 spans +29 to +41, and so on. Only
        // the right edge is tested against the label width plus 10, and separator rows are
        // skipped.
        if (menuOpen) {
          int top = 11;
          int bottom = 23;
          for (int entry = 0; entry < 15; entry++) {
            if (y >= buttonBarHeight + top && y <= buttonBarHeight + bottom && x <= entryFontMetrics.stringWidth(entryLabels[entry]) + 10 && entryDisabled[entry] == false) {
              entryPressed[entry] = true;
              if (soundOn) menuDownSound.play();
              repaint();
            }
            // Moves both band edges down one 18-pixel row for the next entry.
            top = top + 18;
            bottom = bottom + 18;
          }
        }

        if (menuOpen == false) {
          size();
          Object placeholder = null;
        }

        if (menuOpen && y > menuHeight) {
          Object placeholder = null;
        }

        return true;

    }

    /**
     * Works in three stages. A release over the button bar is matched against the press flags to
     * open, switch or close a menu. Then, if a menu is open and the pointer is below the top of
     * the first entry band, the block for the active button scans the entry rows and opens the
     * links of one that was pressed and is still hovered. Last, all press flags are cleared and a
     * repaint is requested.
     */
    public boolean mouseUp(Event evt, int x, int y) {

        if (y <= buttonBarHeight) {
          // Each slot has three outcomes, and all of them need the matching mouseDown press. A
          // closed menu opens for this button. An open menu that belongs to another button
          // switches to this one. This button's own open menu closes. A press released over a
          // different slot does nothing, and all press flags are cleared at the end of mouseUp.
          if (y <= buttonBarHeight / buttonCount) {
            // Clearing all fifteen entryDisabled flags before getMenu is required, because getMenu
            // only sets separator flags and an old separator would otherwise stay disabled.
            // buttonActive has to be set first because getMenu loads whichever button is marked
            // active.
            if (buttonPressed[0] && menuOpen == false) {
              buttonPressed[0] = false;
              entryDisabled[0] = false;
              entryDisabled[1] = false;
              entryDisabled[2] = false;
              entryDisabled[3] = false;
              entryDisabled[4] = false;
              entryDisabled[5] = false;
              entryDisabled[6] = false;
              entryDisabled[7] = false;
              entryDisabled[8] = false;
              entryDisabled[9] = false;
              entryDisabled[10] = false;
              entryDisabled[11] = false;
              entryDisabled[12] = false;
              entryDisabled[13] = false;
              entryDisabled[14] = false;
              buttonActive[0] = true;
              buttonActive[1] = false;
              buttonActive[2] = false;
              buttonActive[3] = false;
              buttonActive[4] = false;
              buttonActive[5] = false;
              this.getMenu();
              menuOpen = true;
              if (soundOn) buttonUpSound.play();
              repaint();
            } else if (buttonPressed[0] && menuOpen == true && (buttonActive[1] == true || buttonActive[2] == true || buttonActive[3] == true || buttonActive[4] == true || buttonActive[5] == true)) {
              buttonPressed[0] = false;
              entryDisabled[0] = false;
              entryDisabled[1] = false;
              entryDisabled[2] = false;
              entryDisabled[3] = false;
              entryDisabled[4] = false;
              entryDisabled[5] = false;
              entryDisabled[6] = false;
              entryDisabled[7] = false;
              entryDisabled[8] = false;
              entryDisabled[9] = false;
              entryDisabled[10] = false;
              entryDisabled[11] = false;
              entryDisabled[12] = false;
              entryDisabled[13] = false;
              entryDisabled[14] = false;
              buttonActive[0] = true;
              buttonActive[1] = false;
              buttonActive[2] = false;
              buttonActive[3] = false;
              buttonActive[4] = false;
              buttonActive[5] = false;
              if (soundOn) buttonUpSound.play();
              repaint();
              getMenu();
              menuOpen = true;
            } else if (buttonPressed[0] && menuOpen == true) {
              buttonPressed[0] = false;
              menuOpen = false;
              if (soundOn) buttonUpSound.play();
              repaint();
            }
          }
          // Slot 1 spans slotHeight, exclusive, to 2*slotHeight, inclusive, which with 22-pixel
          // slots is y 23 to 44. Its three cases mirror slot 0 with index 1.
          if (y > buttonBarHeight / buttonCount && y <= ((buttonBarHeight / buttonCount) * 2)) {
            // Clears the separator flags and marks button 1 active before getMenu reads that mark,
            // as in slot 0.
            if (buttonPressed[1] && menuOpen == false) {
              buttonPressed[1] = false;
              entryDisabled[0] = false;
              entryDisabled[1] = false;
              entryDisabled[2] = false;
              entryDisabled[3] = false;
              entryDisabled[4] = false;
              entryDisabled[5] = false;
              entryDisabled[6] = false;
              entryDisabled[7] = false;
              entryDisabled[8] = false;
              entryDisabled[9] = false;
              entryDisabled[10] = false;
              entryDisabled[11] = false;
              entryDisabled[12] = false;
              entryDisabled[13] = false;
              entryDisabled[14] = false;
              buttonActive[1] = true;
              buttonActive[0] = false;
              buttonActive[2] = false;
              buttonActive[3] = false;
              buttonActive[4] = false;
              buttonActive[5] = false;
              getMenu();
              menuOpen = true;
              if (soundOn) buttonUpSound.play();
              repaint();
            } else if (buttonPressed[1] && menuOpen == true && (buttonActive[0] == true || buttonActive[2] == true || buttonActive[3] == true || buttonActive[4] == true || buttonActive[5] == true)) {
              buttonPressed[1] = false;
              entryDisabled[0] = false;
              entryDisabled[1] = false;
              entryDisabled[2] = false;
              entryDisabled[3] = false;
              entryDisabled[4] = false;
              entryDisabled[5] = false;
              entryDisabled[6] = false;
              entryDisabled[7] = false;
              entryDisabled[8] = false;
              entryDisabled[9] = false;
              entryDisabled[10] = false;
              entryDisabled[11] = false;
              entryDisabled[12] = false;
              entryDisabled[13] = false;
              entryDisabled[14] = false;
              buttonActive[1] = true;
              buttonActive[0] = false;
              buttonActive[2] = false;
              buttonActive[3] = false;
              buttonActive[4] = false;
              buttonActive[5] = false;
              if (soundOn) buttonUpSound.play();
              repaint();
              getMenu();
              menuOpen = true;
            } else if (buttonPressed[1] && menuOpen == true) {
              buttonPressed[1] = false;
              menuOpen = false;
              if (soundOn) buttonUpSound.play();
              repaint();
            }
          }
          // Slot 2 covers y 45 to 66 with 22-pixel slots. Its cases mirror slot 0 with index 2.
          if (y > ((buttonBarHeight / buttonCount) * 2) && y <= ((buttonBarHeight / buttonCount) * 3)) {
            if (buttonPressed[2] && menuOpen == false) {
              buttonPressed[2] = false;
              entryDisabled[0] = false;
              entryDisabled[1] = false;
              entryDisabled[2] = false;
              entryDisabled[3] = false;
              entryDisabled[4] = false;
              entryDisabled[5] = false;
              entryDisabled[6] = false;
              entryDisabled[7] = false;
              entryDisabled[8] = false;
              entryDisabled[9] = false;
              entryDisabled[10] = false;
              entryDisabled[11] = false;
              entryDisabled[12] = false;
              entryDisabled[13] = false;
              entryDisabled[14] = false;
              buttonActive[2] = true;
              buttonActive[0] = false;
              buttonActive[1] = false;
              buttonActive[3] = false;
              buttonActive[4] = false;
              buttonActive[5] = false;
              getMenu();
              menuOpen = true;
              if (soundOn) buttonUpSound.play();
              repaint();
            } else if (buttonPressed[2] && menuOpen == true && (buttonActive[0] == true || buttonActive[1] == true || buttonActive[3] == true || buttonActive[4] == true || buttonActive[5] == true)) {
              buttonPressed[2] = false;
              entryDisabled[0] = false;
              entryDisabled[1] = false;
              entryDisabled[2] = false;
              entryDisabled[3] = false;
              entryDisabled[4] = false;
              entryDisabled[5] = false;
              entryDisabled[6] = false;
              entryDisabled[7] = false;
              entryDisabled[8] = false;
              entryDisabled[9] = false;
              entryDisabled[10] = false;
              entryDisabled[11] = false;
              entryDisabled[12] = false;
              entryDisabled[13] = false;
              entryDisabled[14] = false;
              buttonActive[2] = true;
              buttonActive[0] = false;
              buttonActive[1] = false;
              buttonActive[3] = false;
              buttonActive[4] = false;
              buttonActive[5] = false;
              if (soundOn) buttonUpSound.play();
              repaint();
              getMenu();
              menuOpen = true;
            } else if (buttonPressed[2] && menuOpen == true) {
              buttonPressed[2] = false;
              menuOpen = false;
              if (soundOn) buttonUpSound.play();
              repaint();
            }
          }
          // Slot 3 covers y 67 to 88 with 22-pixel slots, the last slot when four buttons fill an
          // 88-pixel bar.
          if (y > ((buttonBarHeight / buttonCount) * 3) && y <= ((buttonBarHeight / buttonCount) * 4)) {
            if (buttonPressed[3] && menuOpen == false) {
              buttonPressed[3] = false;
              entryDisabled[0] = false;
              entryDisabled[1] = false;
              entryDisabled[2] = false;
              entryDisabled[3] = false;
              entryDisabled[4] = false;
              entryDisabled[5] = false;
              entryDisabled[6] = false;
              entryDisabled[7] = false;
              entryDisabled[8] = false;
              entryDisabled[9] = false;
              entryDisabled[10] = false;
              entryDisabled[11] = false;
              entryDisabled[12] = false;
              entryDisabled[13] = false;
              entryDisabled[14] = false;
              buttonActive[3] = true;
              buttonActive[0] = false;
              buttonActive[1] = false;
              buttonActive[2] = false;
              buttonActive[4] = false;
              buttonActive[5] = false;
              getMenu();
              menuOpen = true;
              if (soundOn) buttonUpSound.play();
              repaint();
            } else if (buttonPressed[3] && menuOpen == true && (buttonActive[0] == true || buttonActive[1] == true || buttonActive[2] == true || buttonActive[4] == true || buttonActive[5] == true)) {
              buttonPressed[3] = false;
              entryDisabled[0] = false;
              entryDisabled[1] = false;
              entryDisabled[2] = false;
              entryDisabled[3] = false;
              entryDisabled[4] = false;
              entryDisabled[5] = false;
              entryDisabled[6] = false;
              entryDisabled[7] = false;
              entryDisabled[8] = false;
              entryDisabled[9] = false;
              entryDisabled[10] = false;
              entryDisabled[11] = false;
              entryDisabled[12] = false;
              entryDisabled[13] = false;
              entryDisabled[14] = false;
              buttonActive[3] = true;
              buttonActive[0] = false;
              buttonActive[1] = false;
              buttonActive[2] = false;
              buttonActive[4] = false;
              buttonActive[5] = false;
              if (soundOn) buttonUpSound.play();
              repaint();
              getMenu();
              menuOpen = true;
            } else if (buttonPressed[3] && menuOpen == true) {
              buttonPressed[3] = false;
              menuOpen = false;
              if (soundOn) buttonUpSound.play();
              repaint();
            }
          }
          // Slot 4 starts above four slot heights. With four or fewer buttons that point lies past
          // buttonBarHeight, and the outer test on y already excludes it.
          if (y > ((buttonBarHeight / buttonCount) * 4) && y <= (buttonBarHeight / buttonCount) * 5) {
            if (buttonPressed[4] && menuOpen == false) {
              buttonPressed[4] = false;
              entryDisabled[0] = false;
              entryDisabled[1] = false;
              entryDisabled[2] = false;
              entryDisabled[3] = false;
              entryDisabled[4] = false;
              entryDisabled[5] = false;
              entryDisabled[6] = false;
              entryDisabled[7] = false;
              entryDisabled[8] = false;
              entryDisabled[9] = false;
              entryDisabled[10] = false;
              entryDisabled[11] = false;
              entryDisabled[12] = false;
              entryDisabled[13] = false;
              entryDisabled[14] = false;
              buttonActive[4] = true;
              buttonActive[0] = false;
              buttonActive[1] = false;
              buttonActive[2] = false;
              buttonActive[3] = false;
              buttonActive[5] = false;
              getMenu();
              menuOpen = true;
              if (soundOn) buttonUpSound.play();
              repaint();
            } else if (buttonPressed[4] && menuOpen == true && (buttonActive[0] == true || buttonActive[1] == true || buttonActive[2] == true || buttonActive[3] == true || buttonActive[5] == true)) {
              buttonPressed[4] = false;
              entryDisabled[0] = false;
              entryDisabled[1] = false;
              entryDisabled[2] = false;
              entryDisabled[3] = false;
              entryDisabled[4] = false;
              entryDisabled[5] = false;
              entryDisabled[6] = false;
              entryDisabled[7] = false;
              entryDisabled[8] = false;
              entryDisabled[9] = false;
              entryDisabled[10] = false;
              entryDisabled[11] = false;
              entryDisabled[12] = false;
              entryDisabled[13] = false;
              entryDisabled[14] = false;
              buttonActive[4] = true;
              buttonActive[0] = false;
              buttonActive[1] = false;
              buttonActive[2] = false;
              buttonActive[3] = false;
              buttonActive[5] = false;
              if (soundOn) buttonUpSound.play();
              repaint();
              getMenu();
              menuOpen = true;
            } else if (buttonPressed[4] && menuOpen == true) {
              buttonPressed[4] = false;
              menuOpen = false;
              if (soundOn) buttonUpSound.play();
              repaint();
            }
          }
          // Slot 5 is reachable only when buttonCount is 6, because with fewer buttons this band
          // lies below the button bar.
          if (y > ((buttonBarHeight / buttonCount) * 5) && y <= (buttonBarHeight / buttonCount) * 6) {
            if (buttonPressed[5] && menuOpen == false) {
              buttonPressed[5] = false;
              entryDisabled[0] = false;
              entryDisabled[1] = false;
              entryDisabled[2] = false;
              entryDisabled[3] = false;
              entryDisabled[4] = false;
              entryDisabled[5] = false;
              entryDisabled[6] = false;
              entryDisabled[7] = false;
              entryDisabled[8] = false;
              entryDisabled[9] = false;
              entryDisabled[10] = false;
              entryDisabled[11] = false;
              entryDisabled[12] = false;
              entryDisabled[13] = false;
              entryDisabled[14] = false;
              buttonActive[5] = true;
              buttonActive[0] = false;
              buttonActive[1] = false;
              buttonActive[2] = false;
              buttonActive[3] = false;
              buttonActive[4] = false;
              getMenu();
              menuOpen = true;
              if (soundOn) buttonUpSound.play();
              repaint();
            } else if (buttonPressed[5] && menuOpen == true && (buttonActive[0] == true || buttonActive[1] == true || buttonActive[2] == true || buttonActive[3] == true || buttonActive[4] == true)) {
              buttonPressed[5] = false;
              entryDisabled[0] = false;
              entryDisabled[1] = false;
              entryDisabled[2] = false;
              entryDisabled[3] = false;
              entryDisabled[4] = false;
              entryDisabled[5] = false;
              entryDisabled[6] = false;
              entryDisabled[7] = false;
              entryDisabled[8] = false;
              entryDisabled[9] = false;
              entryDisabled[10] = false;
              entryDisabled[11] = false;
              entryDisabled[12] = false;
              entryDisabled[13] = false;
              entryDisabled[14] = false;
              buttonActive[5] = true;
              buttonActive[0] = false;
              buttonActive[1] = false;
              buttonActive[2] = false;
              buttonActive[3] = false;
              buttonActive[4] = false;
              if (soundOn) buttonUpSound.play();
              repaint();
              getMenu();
              menuOpen = true;
            } else if (buttonPressed[5] && menuOpen == true) {
              buttonPressed[5] = false;
              menuOpen = false;
              if (soundOn) buttonUpSound.play();
              repaint();
            }
    }
        }

        // Runs for button 0's menu. Because > binds tighter than &, the test reads menuOpen && ((y
        // > buttonBarHeight + 11) & buttonActive[0]); the non-short-circuit & evaluates both sides
        // but gives the same truth value as &&.
        if (menuOpen && y > (buttonBarHeight + 11) & buttonActive[0]) {
          int top = 11;
          int bottom = 23;
          for (int entry = 0; entry < 15; entry++) {
            // An entry fires only if mouseDown pressed it, the last mouseMove left it hovered, and
            // it is not a separator. The hover flag brings in mouseMove's x limits of 10 to the
            // label width plus 10, so a release beside the text opens nothing.
            if (y >= buttonBarHeight + top && y <= buttonBarHeight + bottom && entryPressed[entry] && entryHover[entry] && entryDisabled[entry] == false) {
              entryPressed[entry] = false;
              if (soundOn) menuUpSound.play();
              repaint();
              // Each entry carries four links: the plain URL parameter and its a, b and c
              // variants, each opened in its own target. Those given go to showDocument in that
              // order on every activation. The first array index is the button number minus one.
              this.getAppletContext().showDocument(entryUrlObjects[0][entry], entryTargets[0][entry]);
              // Each showStatus call replaces the previous one, so when several links open the
              // status line ends up naming the last one opened.
              showStatus("Opening " + entryUrls[0][entry]);
              // The A, B and C links are optional, and each opens only when its resolved URL
              // object is non-null. With a plain link and an A link configured, two showDocument
              // calls run in that order.
              if (entryUrlObjectsA[0][entry] != null) this.getAppletContext().showDocument(entryUrlObjectsA[0][entry], entryTargetsA[0][entry]);
              if (entryUrlObjectsA[0][entry] != null) showStatus("Opening " + entryUrlsA[0][entry]);
              if (entryUrlObjectsB[0][entry] != null) this.getAppletContext().showDocument(entryUrlObjectsB[0][entry], entryTargetsB[0][entry]);
              if (entryUrlObjectsB[0][entry] != null) showStatus("Opening " + entryUrlsB[0][entry]);
              if (entryUrlObjectsC[0][entry] != null) this.getAppletContext().showDocument(entryUrlObjectsC[0][entry], entryTargetsC[0][entry]);
              if (entryUrlObjectsC[0][entry] != null) showStatus("Opening " + entryUrlsC[0][entry]);
      }
            if (y < buttonBarHeight + top || y > buttonBarHeight + bottom && entryPressed[entry] && entryHover[entry]) {
              entryPressed[entry] = false;
              entryHover[entry] = false;
              repaint();
            }
            // Moves both band edges down one 18-pixel row, matching the row spacing paint uses for
            // the entry text.
            top = top + 18;
            bottom = bottom + 18;
          }
        }

        // Same entry scan as button 0, reading row 1 of the link arrays for button 1's entries.
        if (menuOpen && y > (buttonBarHeight + 11) & buttonActive[1]) {
          int top = 11;
          int bottom = 23;
          for (int entry = 0; entry < 15; entry++) {
            if (y >= buttonBarHeight + top && y <= buttonBarHeight + bottom && entryPressed[entry] && entryHover[entry] && entryDisabled[entry] == false) {
              entryPressed[entry] = false;
              if (soundOn) menuUpSound.play();
              repaint();
              this.getAppletContext().showDocument(entryUrlObjects[1][entry], entryTargets[1][entry]);
              showStatus("Opening " + entryUrls[1][entry]);
              if (entryUrlObjectsA[1][entry] != null) this.getAppletContext().showDocument(entryUrlObjectsA[1][entry], entryTargetsA[1][entry]);
              if (entryUrlObjectsA[1][entry] != null) showStatus("Opening " + entryUrlsA[1][entry]);
              if (entryUrlObjectsB[1][entry] != null) this.getAppletContext().showDocument(entryUrlObjectsB[1][entry], entryTargetsB[1][entry]);
              if (entryUrlObjectsB[1][entry] != null) showStatus("Opening " + entryUrlsB[1][entry]);
              if (entryUrlObjectsC[1][entry] != null) this.getAppletContext().showDocument(entryUrlObjectsC[1][entry], entryTargetsC[1][entry]);
              if (entryUrlObjectsC[1][entry] != null) showStatus("Opening " + entryUrlsC[1][entry]);
            }
            if (y < buttonBarHeight + top || y > buttonBarHeight + bottom && entryPressed[entry] && entryHover[entry]) {
              entryPressed[entry] = false;
              entryHover[entry] = false;
              repaint();
            }
            top = top + 18;
            bottom = bottom + 18;
          }
        }

        // Same entry scan, reading row 2 of the link arrays for button 2's entries.
        if (menuOpen && y > (buttonBarHeight + 11) & buttonActive[2]) {
          int top = 11;
          int bottom = 23;
          for (int entry = 0; entry < 15; entry++) {
            if (y >= buttonBarHeight + top && y <= buttonBarHeight + bottom && entryPressed[entry] && entryHover[entry] && entryDisabled[entry] == false) {
              entryPressed[entry] = false;
              if (soundOn) menuUpSound.play();
              repaint();
              this.getAppletContext().showDocument(entryUrlObjects[2][entry], entryTargets[2][entry]);
              showStatus("Opening " + entryUrls[2][entry]);
              if (entryUrlObjectsA[2][entry] != null) this.getAppletContext().showDocument(entryUrlObjectsA[2][entry], entryTargetsA[2][entry]);
              if (entryUrlObjectsA[2][entry] != null) showStatus("Opening " + entryUrlsA[2][entry]);
              if (entryUrlObjectsB[2][entry] != null) this.getAppletContext().showDocument(entryUrlObjectsB[2][entry], entryTargetsB[2][entry]);
              if (entryUrlObjectsB[2][entry] != null) showStatus("Opening " + entryUrlsB[2][entry]);
              if (entryUrlObjectsC[2][entry] != null) this.getAppletContext().showDocument(entryUrlObjectsC[2][entry], entryTargetsC[2][entry]);
              if (entryUrlObjectsC[2][entry] != null) showStatus("Opening " + entryUrlsC[2][entry]);
            }
            if (y < buttonBarHeight + top || y > buttonBarHeight + bottom && entryPressed[entry] && entryHover[entry]) {
              entryPressed[entry] = false;
              entryHover[entry] = false;
              repaint();
            }
            top = top + 18;
            bottom = bottom + 18;
          }
        }

        // Same entry scan, reading row 3 of the link arrays for button 3's entries.
        if (menuOpen && y > (buttonBarHeight + 11) & buttonActive[3]) {
          int top = 11;
          int bottom = 23;
          for (int entry = 0; entry < 15; entry++) {
            if (y >= buttonBarHeight + top && y <= buttonBarHeight + bottom && entryPressed[entry] && entryHover[entry] && entryDisabled[entry] == false) {
              entryPressed[entry] = false;
              if (soundOn) menuUpSound.play();
              repaint();
              this.getAppletContext().showDocument(entryUrlObjects[3][entry], entryTargets[3][entry]);
              showStatus("Opening " + entryUrls[3][entry]);
              if (entryUrlObjectsA[3][entry] != null) this.getAppletContext().showDocument(entryUrlObjectsA[3][entry], entryTargetsA[3][entry]);
              if (entryUrlObjectsA[3][entry] != null) showStatus("Opening " + entryUrlsA[3][entry]);
              if (entryUrlObjectsB[3][entry] != null) this.getAppletContext().showDocument(entryUrlObjectsB[3][entry], entryTargetsB[3][entry]);
              if (entryUrlObjectsB[3][entry] != null) showStatus("Opening " + entryUrlsB[3][entry]);
              if (entryUrlObjectsC[3][entry] != null) this.getAppletContext().showDocument(entryUrlObjectsC[3][entry], entryTargetsC[3][entry]);
              if (entryUrlObjectsC[3][entry] != null) showStatus("Opening " + entryUrlsC[3][entry]);
            }
            if (y < buttonBarHeight + top || y > buttonBarHeight + bottom && entryPressed[entry] && entryHover[entry]) {
              entryPressed[entry] = false;
              entryHover[entry] = false;
              repaint();
            }
            top = top + 18;
            bottom = bottom + 18;
          }
        }

        // Same entry scan, reading row 4 of the link arrays. It can only run when buttonCount is
        // at least 5, because mouseUp marks a button active only from a slot inside the bar.
        if (menuOpen && y > (buttonBarHeight + 11) & buttonActive[4]) {
          int top = 11;
          int bottom = 23;
          for (int entry = 0; entry < 15; entry++) {
            if (y >= buttonBarHeight + top && y <= buttonBarHeight + bottom && entryPressed[entry] && entryHover[entry] && entryDisabled[entry] == false) {
              entryPressed[entry] = false;
              if (soundOn) menuUpSound.play();
              repaint();
              this.getAppletContext().showDocument(entryUrlObjects[4][entry], entryTargets[4][entry]);
              showStatus("Opening " + entryUrls[4][entry]);
              if (entryUrlObjectsA[4][entry] != null) this.getAppletContext().showDocument(entryUrlObjectsA[4][entry], entryTargetsA[4][entry]);
              if (entryUrlObjectsA[4][entry] != null) showStatus("Opening " + entryUrlsA[4][entry]);
              if (entryUrlObjectsB[4][entry] != null) this.getAppletContext().showDocument(entryUrlObjectsB[4][entry], entryTargetsB[4][entry]);
              if (entryUrlObjectsB[4][entry] != null) showStatus("Opening " + entryUrlsB[4][entry]);
              if (entryUrlObjectsC[4][entry] != null) this.getAppletContext().showDocument(entryUrlObjectsC[4][entry], entryTargetsC[4][entry]);
              if (entryUrlObjectsC[4][entry] != null) showStatus("Opening " + entryUrlsC[4][entry]);
            }
            if (y < buttonBarHeight + top || y > buttonBarHeight + bottom && entryPressed[entry] && entryHover[entry]) {
              entryPressed[entry] = false;
              entryHover[entry] = false;
              repaint();
            }
            top = top + 18;
            bottom = bottom + 18;
          }
        }

        // Same entry scan, reading row 5 of the link arrays, and reachable only when all six
        // buttons are configured.
        if (menuOpen && y > (buttonBarHeight + 11) & buttonActive[5]) {
          int top = 11;
          int bottom = 23;
          for (int entry = 0; entry < 15; entry++) {
            if (y >= buttonBarHeight + top && y <= buttonBarHeight + bottom && entryPressed[entry] && entryHover[entry] && entryDisabled[entry] == false) {
              entryPressed[entry] = false;
              if (soundOn) menuUpSound.play();
              repaint();
              this.getAppletContext().showDocument(entryUrlObjects[5][entry], entryTargets[5][entry]);
              showStatus("Opening " + entryUrls[5][entry]);
              if (entryUrlObjectsA[5][entry] != null) this.getAppletContext().showDocument(entryUrlObjectsA[5][entry], entryTargetsA[5][entry]);
              if (entryUrlObjectsA[5][entry] != null) showStatus("Opening " + entryUrlsA[5][entry]);
              if (entryUrlObjectsB[5][entry] != null) this.getAppletContext().showDocument(entryUrlObjectsB[5][entry], entryTargetsB[5][entry]);
              if (entryUrlObjectsB[5][entry] != null) showStatus("Opening " + entryUrlsB[5][entry]);
              if (entryUrlObjectsC[5][entry] != null) this.getAppletContext().showDocument(entryUrlObjectsC[5][entry], entryTargetsC[5][entry]);
              if (entryUrlObjectsC[5][entry] != null) showStatus("Opening " + entryUrlsC[5][entry]);
            }
            if (y < buttonBarHeight + top || y > buttonBarHeight + bottom && entryPressed[entry] && entryHover[entry]) {
              entryPressed[entry] = false;
              entryHover[entry] = false;
              repaint();
            }
            top = top + 18;
            bottom = bottom + 18;
          }
        }

        if (menuOpen == false) {
          size();
          Object placeholder = null;
          if (menuOpen && y > menuHeight) {
            Object innerPlaceholder = null;
          }
        }

        // A release ends every press, whether or not it acted.
        for (int button = 0; button < 6; button++) {
          buttonPressed[button] = false;
        }
        for (int entry = 0; entry < 15; entry++) {
          entryPressed[entry] = false;
        }
        // This repaint runs on every release, even when no flag changed state.
        repaint();

        return true;

    }

    /**
     * Tracks hover over the button bar and over the open menu. Button hover is exclusive and
     * changes only when the pointer enters a different slot, so moving within one slot causes no
     * repaint. Leaving the bar clears button hover and the status line, while entry hover is
     * rechecked and repainted on every move while the menu is open.
     */
    public boolean mouseMove(Event evt, int x, int y) {

        if (y <= buttonBarHeight) {
          // The == false test makes each slot react once, on entry. With 22-pixel slots, moving
          // from y 10 to y 30 sets slot 1 and clears slot 0 with a single repaint.
          if (y <= buttonBarHeight / buttonCount && buttonHover[0] == false) {
            buttonHover[0] = true;
            buttonHover[1] = false;
            buttonHover[2] = false;
            buttonHover[3] = false;
            buttonHover[4] = false;
            buttonHover[5] = false;
            repaint();
          }
          if (y > (buttonBarHeight / buttonCount) && y <= (buttonBarHeight / buttonCount) * 2 && buttonHover[1] == false) {
            buttonHover[1] = true;
            buttonHover[0] = false;
            buttonHover[2] = false;
            buttonHover[3] = false;
            buttonHover[4] = false;
            buttonHover[5] = false;
            repaint();
          }
          if (y > ((buttonBarHeight / buttonCount) * 2) && y <= (buttonBarHeight / buttonCount) * 3 && buttonHover[2] == false) {
            buttonHover[2] = true;
            buttonHover[0] = false;
            buttonHover[1] = false;
            buttonHover[3] = false;
            buttonHover[4] = false;
            buttonHover[5] = false;
            repaint();
          }
          if (y > ((buttonBarHeight / buttonCount) * 3) && y <= (buttonBarHeight / buttonCount) * 4 && buttonHover[3] == false) {
            buttonHover[3] = true;
            buttonHover[0] = false;
            buttonHover[1] = false;
            buttonHover[2] = false;
            buttonHover[4] = false;
            buttonHover[5] = false;
            repaint();
          }
          if (y > ((buttonBarHeight / buttonCount) * 4) && y <= (buttonBarHeight / buttonCount) * 5 && buttonHover[4] == false) {
            buttonHover[4] = true;
            buttonHover[0] = false;
            buttonHover[1] = false;
            buttonHover[2] = false;
            buttonHover[3] = false;
            buttonHover[5] = false;
            repaint();
          }
          if (y > ((buttonBarHeight / buttonCount) * 5) && y <= (buttonBarHeight / buttonCount) * 6 && buttonHover[5] == false) {
            buttonHover[5] = true;
            buttonHover[0] = false;
            buttonHover[1] = false;
            buttonHover[2] = false;
            buttonHover[3] = false;
            buttonHover[4] = false;
            repaint();
          }
        }

        // Runs once on crossing below the bar, because afterwards no hover flag is set and the
        // test fails. This keeps the status line from being cleared on every move over the menu
        // area.
        if (y > buttonBarHeight && (buttonHover[0] || buttonHover[1] || buttonHover[2] || buttonHover[3] || buttonHover[4] || buttonHover[5])) {
          buttonHover[0] = false;
          buttonHover[1] = false;
          buttonHover[2] = false;
          buttonHover[3] = false;
          buttonHover[4] = false;
          buttonHover[5] = false;
          showStatus("");
          repaint();
        }

        // Entry i's band is 12 pixels tall, starting at buttonBarHeight + 11 + 18*i, with x from
        // 10 to the label width plus 10; entry 2, for example, spans +47 to +59. A separator can
        // be marked hovered, but getMenu blanked its message and paint draws no focus text for
        // disabled rows.
        if (menuOpen) {
          if (y >= buttonBarHeight + 11 && y <= buttonBarHeight + 23 && x >= 10 && x <= entryFontMetrics.stringWidth(entryLabels[0]) + 10) {
            entryHover[0] = true;
            // Shows the entry's Message parameter. The bands do not overlap, so within one move at
            // most one entry sets the status line.
            showStatus (entryMessages[0]);
            repaint();
          } else {
            entryHover[0] = false;
            repaint();
          }
          if (y >= buttonBarHeight + 29 && y <= buttonBarHeight + 41 && x >= 10 && x <= entryFontMetrics.stringWidth(entryLabels[1]) + 10) {
            entryHover[1] = true;
            showStatus (entryMessages[1]);
            repaint();
          } else {
            entryHover[1] = false;
            repaint();
          }
          if (y >= buttonBarHeight + 47 && y <= buttonBarHeight + 59 && x >= 10 && x <= entryFontMetrics.stringWidth(entryLabels[2]) + 10) {
            entryHover[2] = true;
            showStatus (entryMessages[2]);
            repaint();
          } else {
            entryHover[2] = false;
            repaint();
          }
          if (y >= buttonBarHeight + 65 && y <= buttonBarHeight + 77 && x >= 10 && x <= entryFontMetrics.stringWidth(entryLabels[3]) + 10) {
            entryHover[3] = true;
            showStatus (entryMessages[3]);
            repaint();
          } else {
            entryHover[3] = false;
            repaint();
          }
          if (y >= buttonBarHeight + 83 && y <= buttonBarHeight + 95 && x >= 10 && x <= entryFontMetrics.stringWidth(entryLabels[4]) + 10) {
            entryHover[4] = true;
            showStatus (entryMessages[4]);
            repaint();
          } else {
            entryHover[4] = false;
            repaint();
          }
          if (y >= buttonBarHeight + 101 && y <= buttonBarHeight + 113 && x >= 10 && x <= entryFontMetrics.stringWidth(entryLabels[5]) + 10) {
            entryHover[5] = true;
            showStatus (entryMessages[5]);
            repaint();
          } else {
            entryHover[5] = false;
            repaint();
          }
          if (y >= buttonBarHeight + 119 && y <= buttonBarHeight + 131 && x >= 10 && x <= entryFontMetrics.stringWidth(entryLabels[6]) + 10) {
            entryHover[6] = true;
            showStatus (entryMessages[6]);
            repaint();
          } else {
            entryHover[6] = false;
            repaint();
          }
          if (y >= buttonBarHeight + 137 && y <= buttonBarHeight + 149 && x >= 10 && x <= entryFontMetrics.stringWidth(entryLabels[7]) + 10) {
            entryHover[7] = true;
            showStatus (entryMessages[7]);
            repaint();
          } else {
            entryHover[7] = false;
            repaint();
          }
          if (y >= buttonBarHeight + 155 && y <= buttonBarHeight + 167 && x >= 10 && x <= entryFontMetrics.stringWidth(entryLabels[8]) + 10) {
            entryHover[8] = true;
            showStatus (entryMessages[8]);
            repaint();
          } else {
            entryHover[8] = false;
            repaint();
          }
          if (y >= buttonBarHeight + 173 && y <= buttonBarHeight + 185 && x >= 10 && x <= entryFontMetrics.stringWidth(entryLabels[9]) + 10) {
            entryHover[9] = true;
            showStatus (entryMessages[9]);
            repaint();
          } else {
            entryHover[9] = false;
            repaint();
          }
          if (y >= buttonBarHeight + 191 && y <= buttonBarHeight + 203 && x >= 10 && x <= entryFontMetrics.stringWidth(entryLabels[10]) + 10) {
            entryHover[10] = true;
            showStatus (entryMessages[10]);
            repaint();
          } else {
            entryHover[10] = false;
            repaint();
          }
          if (y >= buttonBarHeight + 209 && y <= buttonBarHeight + 221 && x >= 10 && x <= entryFontMetrics.stringWidth(entryLabels[11]) + 10) {
            entryHover[11] = true;
            showStatus (entryMessages[11]);
            repaint();
          } else {
            entryHover[11] = false;
            repaint();
          }
          if (y >= buttonBarHeight + 227 && y <= buttonBarHeight + 239 && x >= 10 && x <= entryFontMetrics.stringWidth(entryLabels[12]) + 10) {
            entryHover[12] = true;
            showStatus (entryMessages[12]);
            repaint();
          } else {
            entryHover[12] = false;
            repaint();
          }
          if (y >= buttonBarHeight + 245 && y <= buttonBarHeight + 257 && x >= 10 && x <= entryFontMetrics.stringWidth(entryLabels[13]) + 10) {
            entryHover[13] = true;
            showStatus (entryMessages[13]);
            repaint();
          } else {
            entryHover[13] = false;
            repaint();
          }
          if (y >= buttonBarHeight + 263 && y <= buttonBarHeight + 275 && x >= 10 && x <= entryFontMetrics.stringWidth(entryLabels[14]) + 10) {
            entryHover[14] = true;
            showStatus (entryMessages[14]);
            repaint();
          } else {
            entryHover[14] = false;
            repaint();
          }
          // Clears the status line when the pointer is over no entry, so an earlier entry's
          // message does not stay after the pointer leaves it.
          if (entryHover[0] == false && entryHover[1] == false && entryHover[2] == false && entryHover[3] == false && entryHover[4] == false && entryHover[5] == false && entryHover[6] == false && entryHover[7] == false && entryHover[8] == false && entryHover[9] == false && entryHover[10] == false && entryHover[11] == false && entryHover[12] == false && entryHover[13] == false && entryHover[14] == false) {
            showStatus("");
          }
        }

        if (menuOpen == false && y > buttonBarHeight && y <= size().height) {
          Object placeholder = null;
        }

        return true;

    }

    /**
     * On leaving the applet, clears button hover and both entry flag sets, then blanks the status
     * line. buttonPressed, buttonActive and menuOpen keep their values, so an open menu stays on
     * screen.
     */
    public boolean mouseExit(Event evt, int x, int y) {

        buttonHover[0] = false;
        buttonHover[1] = false;
        buttonHover[2] = false;
        buttonHover[3] = false;
        buttonHover[4] = false;
        buttonHover[5] = false;

        for (int entry = 0; entry < 15; entry++) {
          entryHover[entry] = false;
          entryPressed[entry] = false;
        }

        showStatus("");
        repaint();

        return true;

    }

 // loads the entries of the active button's menu; MenuSize is given in entries and mapped to a pixel height
 public void getMenu() {

        // Each call from mouseUp marks exactly one button active beforehand, so exactly one of the
        // six blocks below runs. With no button active nothing is loaded.
        if (buttonActive[0]) {

          // Parameter names join the button number, a kind and the entry number counted from 1,
          // such as 1-URL3 for button 1's third entry and 1-Target3 for its target. A missing
          // target falls back to defaultTarget.
          for (int mGetMenus = 0; mGetMenus < 15; mGetMenus++) {
            entryUrls[0][mGetMenus] = getParameter("1-URL" + (mGetMenus + 1));
          try {
            // Relative addresses resolve against the page's document base, so news.html on a page
            // under /site/ becomes /site/news.html on the same host. A MalformedURLException is
            // swallowed and the slot keeps whatever it held before.
            entryUrlObjects[0][mGetMenus] = new URL(getDocumentBase(), entryUrls[0][mGetMenus]);
          } catch (java.net.MalformedURLException Exception) {}
          entryTargets[0][mGetMenus] = getParameter("1-Target" + (mGetMenus + 1));
          if (entryTargets[0][mGetMenus] == null) entryTargets[0][mGetMenus] = defaultTarget;
          }

          // A links use the same names with an "a" suffix, such as 1-URL3a and 1-Target3a, and
          // they are stored in the A arrays.
          for (int mGetMenuh = 0; mGetMenuh < 15; mGetMenuh++) {
            entryUrlsA[0][mGetMenuh] = getParameter("1-URL" + (mGetMenuh + 1) + "a");
          try {
            entryUrlObjectsA[0][mGetMenuh] = new URL(getDocumentBase(), entryUrlsA[0][mGetMenuh]);
          } catch (java.net.MalformedURLException Exception) {}
          entryTargetsA[0][mGetMenuh] = getParameter("1-Target" + (mGetMenuh + 1) + "a");
          if (entryTargetsA[0][mGetMenuh] == null) entryTargetsA[0][mGetMenuh] = defaultTarget;
          }

          // B links follow the same scheme with a "b" suffix.
          for (int mGetMenui = 0; mGetMenui < 15; mGetMenui++) {
            entryUrlsB[0][mGetMenui] = getParameter("1-URL" + (mGetMenui + 1) + "b");
          try {
            entryUrlObjectsB[0][mGetMenui] = new URL(getDocumentBase(), entryUrlsB[0][mGetMenui]);
          } catch (java.net.MalformedURLException Exception) {}
          entryTargetsB[0][mGetMenui] = getParameter("1-Target" + (mGetMenui + 1) + "b");
          if (entryTargetsB[0][mGetMenui] == null) entryTargetsB[0][mGetMenui] = defaultTarget;
          }

          // C links follow the same scheme with a "c" suffix.
          for (int mGetMenuj = 0; mGetMenuj < 15; mGetMenuj++) {
            entryUrlsC[0][mGetMenuj] = getParameter("1-URL" + (mGetMenuj + 1) + "c");
          try {
            entryUrlObjectsC[0][mGetMenuj] = new URL(getDocumentBase(), entryUrlsC[0][mGetMenuj]);
          } catch (java.net.MalformedURLException Exception) {}
          entryTargetsC[0][mGetMenuj] = getParameter("1-Target" + (mGetMenuj + 1) + "c");
          if (entryTargetsC[0][mGetMenuj] == null) entryTargetsC[0][mGetMenuj] = defaultTarget;
          }

          // Labels and messages go into the shared fifteen-slot arrays, replacing the previous
          // menu's values. A missing label becomes "", which paint draws as nothing. The label
          // "&sp" marks the row as a separator and blanks its message.
          for (int mGetMenuk = 0; mGetMenuk < 15; mGetMenuk++) {
            entryLabels[mGetMenuk] = getParameter("1-Entry" + (mGetMenuk + 1));
            if (entryLabels[mGetMenuk] == null) entryLabels[mGetMenuk] = "";
            if(entryLabels[mGetMenuk].equals("&sp")) entryDisabled[mGetMenuk] = true;
            entryMessages[mGetMenuk] = getParameter("1-Message" + (mGetMenuk + 1));
            if (entryMessages[mGetMenuk] == null) entryMessages[mGetMenuk] = "";
            if(entryDisabled[mGetMenuk]) entryMessages[mGetMenuk] = "";
          }

          // MenuSize is an entry count from 1 to 15, mapped to a pixel height. One entry gives 30,
          // and each extra entry adds 18 up to ten entries (192). Entries 11 and 12 add 19 each
          // (211, 230), and the rest add 18 again (248, 266, 284). Any other value is used as a
          // pixel height as it is. Without the parameter the menu shows all 15 entry rows.
          menuSizeText = getParameter("1-MenuSize");
          // The default "15" goes through the table below like any other value and ends up as 284
          // pixels.
          if (menuSizeText == null) menuSizeText = "15";
          if (menuSizeText.equals("1")) menuSizeText = "30";
          if (menuSizeText.equals("2")) menuSizeText = "48";
          if (menuSizeText.equals("3")) menuSizeText = "66";
          if (menuSizeText.equals("4")) menuSizeText = "84";
          if (menuSizeText.equals("5")) menuSizeText = "102";
          if (menuSizeText.equals("6")) menuSizeText = "120";
          if (menuSizeText.equals("7")) menuSizeText = "138";
          if (menuSizeText.equals("8")) menuSizeText = "156";
          if (menuSizeText.equals("9")) menuSizeText = "174";
          if (menuSizeText.equals("10")) menuSizeText = "192";
          if (menuSizeText.equals("11")) menuSizeText = "211";
          if (menuSizeText.equals("12")) menuSizeText = "230";
          if (menuSizeText.equals("13")) menuSizeText = "248";
          if (menuSizeText.equals("14")) menuSizeText = "266";
          if (menuSizeText.equals("15")) menuSizeText = "284";
          // Non-numeric MenuSize text makes parseInt throw NumberFormatException out of getMenu.
          menuHeight = Integer.parseInt(menuSizeText);

          // repaint only queues a redraw. mouseUp runs on the event thread and sets menuOpen after
          // this returns, so the queued paint already sees the open menu.
          repaint();
    }

        // Same loading steps as button 1, with parameter names prefixed "2-" and results stored in
        // row 1 of the link arrays.
        if (buttonActive[1]) {

          for (int mGetMenum = 0; mGetMenum < 15; mGetMenum++) {
            entryUrls[1][mGetMenum] = getParameter("2-URL" + (mGetMenum + 1));
          try {
            entryUrlObjects[1][mGetMenum] = new URL(getDocumentBase(), entryUrls[1][mGetMenum]);
          } catch (java.net.MalformedURLException Exception) {}
          entryTargets[1][mGetMenum] = getParameter("2-Target" + (mGetMenum + 1));
          if (entryTargets[1][mGetMenum] == null) entryTargets[1][mGetMenum] = defaultTarget;
          }

          for (int mGetMenun = 0; mGetMenun < 15; mGetMenun++) {
            entryUrlsA[1][mGetMenun] = getParameter("2-URL" + (mGetMenun + 1) + "a");
          try {
            entryUrlObjectsA[1][mGetMenun] = new URL(getDocumentBase(), entryUrlsA[1][mGetMenun]);
          } catch (java.net.MalformedURLException Exception) {}
          entryTargetsA[1][mGetMenun] = getParameter("2-Target" + (mGetMenun + 1) + "a");
          if (entryTargetsA[1][mGetMenun] == null) entryTargetsA[1][mGetMenun] = defaultTarget;
          }

          for (int mGetMenuo = 0; mGetMenuo < 15; mGetMenuo++) {
            entryUrlsB[1][mGetMenuo] = getParameter("2-URL" + (mGetMenuo + 1) + "b");
          try {
            entryUrlObjectsB[1][mGetMenuo] = new URL(getDocumentBase(), entryUrlsB[1][mGetMenuo]);
          } catch (java.net.MalformedURLException Exception) {}
          entryTargetsB[1][mGetMenuo] = getParameter("2-Target" + (mGetMenuo + 1) + "b");
          if (entryTargetsB[1][mGetMenuo] == null) entryTargetsB[1][mGetMenuo] = defaultTarget;
          }

          for (int mGetMenup = 0; mGetMenup < 15; mGetMenup++) {
            entryUrlsC[1][mGetMenup] = getParameter("2-URL" + (mGetMenup + 1) + "c");
          try {
            entryUrlObjectsC[1][mGetMenup] = new URL(getDocumentBase(), entryUrlsC[1][mGetMenup]);
          } catch (java.net.MalformedURLException Exception) {}
          entryTargetsC[1][mGetMenup] = getParameter("2-Target" + (mGetMenup + 1) + "c");
          if (entryTargetsC[1][mGetMenup] == null) entryTargetsC[1][mGetMenup] = defaultTarget;
          }

          for (int mGetMenul = 0; mGetMenul < 15; mGetMenul++) {
            entryLabels[mGetMenul] = getParameter("2-Entry" + (mGetMenul + 1));
            if (entryLabels[mGetMenul] == null) entryLabels[mGetMenul] = "";
            if(entryLabels[mGetMenul].equals("&sp")) entryDisabled[mGetMenul] = true;
            entryMessages[mGetMenul] = getParameter("2-Message" + (mGetMenul + 1));
            if (entryMessages[mGetMenul] == null) entryMessages[mGetMenul] = "";
            if(entryDisabled[mGetMenul]) entryMessages[mGetMenul] = "";
          }

          // Same MenuSize table as button 1, read from 2-MenuSize.
          menuSizeText = getParameter("2-MenuSize");
          if (menuSizeText == null) menuSizeText = "15";
          if (menuSizeText.equals("1")) menuSizeText = "30";
          if (menuSizeText.equals("2")) menuSizeText = "48";
          if (menuSizeText.equals("3")) menuSizeText = "66";
          if (menuSizeText.equals("4")) menuSizeText = "84";
          if (menuSizeText.equals("5")) menuSizeText = "102";
          if (menuSizeText.equals("6")) menuSizeText = "120";
          if (menuSizeText.equals("7")) menuSizeText = "138";
          if (menuSizeText.equals("8")) menuSizeText = "156";
          if (menuSizeText.equals("9")) menuSizeText = "174";
          if (menuSizeText.equals("10")) menuSizeText = "192";
          if (menuSizeText.equals("11")) menuSizeText = "211";
          if (menuSizeText.equals("12")) menuSizeText = "230";
          if (menuSizeText.equals("13")) menuSizeText = "248";
          if (menuSizeText.equals("14")) menuSizeText = "266";
          if (menuSizeText.equals("15")) menuSizeText = "284";
          menuHeight = Integer.parseInt(menuSizeText);

          repaint();
    }

        // Same loading steps for button 3, using the "3-" prefix and row 2 of the link arrays.
        if (buttonActive[2]) {

          for (int mGetMenuq = 0; mGetMenuq < 15; mGetMenuq++) {
            entryUrls[2][mGetMenuq] = getParameter("3-URL" + (mGetMenuq + 1));
          try {
            entryUrlObjects[2][mGetMenuq] = new URL(getDocumentBase(), entryUrls[2][mGetMenuq]);
          } catch (java.net.MalformedURLException Exception) {}
          entryTargets[2][mGetMenuq] = getParameter("3-Target" + (mGetMenuq + 1));
          if (entryTargets[2][mGetMenuq] == null) entryTargets[2][mGetMenuq] = defaultTarget;
          }

          for (int mGetMenur = 0; mGetMenur < 15; mGetMenur++) {
            entryUrlsA[2][mGetMenur] = getParameter("3-URL" + (mGetMenur + 1) + "a");
          try {
            entryUrlObjectsA[2][mGetMenur] = new URL(getDocumentBase(), entryUrlsA[2][mGetMenur]);
          } catch (java.net.MalformedURLException Exception) {}
          entryTargetsA[2][mGetMenur] = getParameter("3-Target" + (mGetMenur + 1) + "a");
          if (entryTargetsA[2][mGetMenur] == null) entryTargetsA[2][mGetMenur] = defaultTarget;
          }

          for (int mGetMenus = 0; mGetMenus < 15; mGetMenus++) {
            entryUrlsB[2][mGetMenus] = getParameter("3-URL" + (mGetMenus + 1) + "b");
          try {
            entryUrlObjectsB[2][mGetMenus] = new URL(getDocumentBase(), entryUrlsB[2][mGetMenus]);
          } catch (java.net.MalformedURLException Exception) {}
          entryTargetsB[2][mGetMenus] = getParameter("3-Target" + (mGetMenus + 1) + "b");
          if (entryTargetsB[2][mGetMenus] == null) entryTargetsB[2][mGetMenus] = defaultTarget;
          }

          for (int mGetMenut = 0; mGetMenut < 15; mGetMenut++) {
            entryUrlsC[2][mGetMenut] = getParameter("3-URL" + (mGetMenut + 1) + "c");
          try {
            entryUrlObjectsC[2][mGetMenut] = new URL(getDocumentBase(), entryUrlsC[2][mGetMenut]);
          } catch (java.net.MalformedURLException Exception) {}
          entryTargetsC[2][mGetMenut] = getParameter("3-Target" + (mGetMenut + 1) + "c");
          if (entryTargetsC[2][mGetMenut] == null) entryTargetsC[2][mGetMenut] = defaultTarget;
          }

          for (int mGetMenum = 0; mGetMenum < 15; mGetMenum++) {
            entryLabels[mGetMenum] = getParameter("3-Entry" + (mGetMenum + 1));
            if (entryLabels[mGetMenum] == null) entryLabels[mGetMenum] = "";
            if(entryLabels[mGetMenum].equals("&sp")) entryDisabled[mGetMenum] = true;
            entryMessages[mGetMenum] = getParameter("3-Message" + (mGetMenum + 1));
            if (entryMessages[mGetMenum] == null) entryMessages[mGetMenum] = "";
            if(entryDisabled[mGetMenum]) entryMessages[mGetMenum] = "";
          }

          // Same MenuSize table, read from 3-MenuSize.
          menuSizeText = getParameter("3-MenuSize");
          if (menuSizeText == null) menuSizeText = "15";
          if (menuSizeText.equals("1")) menuSizeText = "30";
          if (menuSizeText.equals("2")) menuSizeText = "48";
          if (menuSizeText.equals("3")) menuSizeText = "66";
          if (menuSizeText.equals("4")) menuSizeText = "84";
          if (menuSizeText.equals("5")) menuSizeText = "102";
          if (menuSizeText.equals("6")) menuSizeText = "120";
          if (menuSizeText.equals("7")) menuSizeText = "138";
          if (menuSizeText.equals("8")) menuSizeText = "156";
          if (menuSizeText.equals("9")) menuSizeText = "174";
          if (menuSizeText.equals("10")) menuSizeText = "192";
          if (menuSizeText.equals("11")) menuSizeText = "211";
          if (menuSizeText.equals("12")) menuSizeText = "230";
          if (menuSizeText.equals("13")) menuSizeText = "248";
          if (menuSizeText.equals("14")) menuSizeText = "266";
          if (menuSizeText.equals("15")) menuSizeText = "284";
          menuHeight = Integer.parseInt(menuSizeText);

          repaint();
    }

        // Same loading steps for button 4, using the "4-" prefix and row 3 of the link arrays.
        if (buttonActive[3]) {

          for (int mGetMenuu = 0; mGetMenuu < 15; mGetMenuu++) {
            entryUrls[3][mGetMenuu] = getParameter("4-URL" + (mGetMenuu + 1));
          try {
            entryUrlObjects[3][mGetMenuu] = new URL(getDocumentBase(), entryUrls[3][mGetMenuu]);
          } catch (java.net.MalformedURLException Exception) {}
          entryTargets[3][mGetMenuu] = getParameter("4-Target" + (mGetMenuu + 1));
          if (entryTargets[3][mGetMenuu] == null) entryTargets[3][mGetMenuu] = defaultTarget;
          }

          for (int mGetMenuv = 0; mGetMenuv < 15; mGetMenuv++) {
            entryUrlsA[3][mGetMenuv] = getParameter("4-URL" + (mGetMenuv + 1) + "a");
          try {
            entryUrlObjectsA[3][mGetMenuv] = new URL(getDocumentBase(), entryUrlsA[3][mGetMenuv]);
          } catch (java.net.MalformedURLException Exception) {}
          entryTargetsA[3][mGetMenuv] = getParameter("4-Target" + (mGetMenuv + 1) + "a");
          if (entryTargetsA[3][mGetMenuv] == null) entryTargetsA[3][mGetMenuv] = defaultTarget;
          }

          for (int mGetMenuw = 0; mGetMenuw < 15; mGetMenuw++) {
            entryUrlsB[3][mGetMenuw] = getParameter("4-URL" + (mGetMenuw + 1) + "b");
          try {
            entryUrlObjectsB[3][mGetMenuw] = new URL(getDocumentBase(), entryUrlsB[3][mGetMenuw]);
          } catch (java.net.MalformedURLException Exception) {}
          entryTargetsB[3][mGetMenuw] = getParameter("4-Target" + (mGetMenuw + 1) + "b");
          if (entryTargetsB[3][mGetMenuw] == null) entryTargetsB[3][mGetMenuw] = defaultTarget;
          }

          for (int mGetMenux = 0; mGetMenux < 15; mGetMenux++) {
            entryUrlsC[3][mGetMenux] = getParameter("4-URL" + (mGetMenux + 1) + "c");
          try {
            entryUrlObjectsC[3][mGetMenux] = new URL(getDocumentBase(), entryUrlsC[3][mGetMenux]);
          } catch (java.net.MalformedURLException Exception) {}
          entryTargetsC[3][mGetMenux] = getParameter("4-Target" + (mGetMenux + 1) + "c");
          if (entryTargetsC[3][mGetMenux] == null) entryTargetsC[3][mGetMenux] = defaultTarget;
          }

          for (int mGetMenuy = 0; mGetMenuy < 15; mGetMenuy++) {
            entryLabels[mGetMenuy] = getParameter("4-Entry" + (mGetMenuy + 1));
            if (entryLabels[mGetMenuy] == null) entryLabels[mGetMenuy] = "";
            if(entryLabels[mGetMenuy].equals("&sp")) entryDisabled[mGetMenuy] = true;
            entryMessages[mGetMenuy] = getParameter("4-Message" + (mGetMenuy + 1));
            if (entryMessages[mGetMenuy] == null) entryMessages[mGetMenuy] = "";
            if(entryDisabled[mGetMenuy]) entryMessages[mGetMenuy] = "";
          }

          // Same MenuSize table, read from 4-MenuSize.
          menuSizeText = getParameter("4-MenuSize");
          if (menuSizeText == null) menuSizeText = "15";
          if (menuSizeText.equals("1")) menuSizeText = "30";
          if (menuSizeText.equals("2")) menuSizeText = "48";
          if (menuSizeText.equals("3")) menuSizeText = "66";
          if (menuSizeText.equals("4")) menuSizeText = "84";
          if (menuSizeText.equals("5")) menuSizeText = "102";
          if (menuSizeText.equals("6")) menuSizeText = "120";
          if (menuSizeText.equals("7")) menuSizeText = "138";
          if (menuSizeText.equals("8")) menuSizeText = "156";
          if (menuSizeText.equals("9")) menuSizeText = "174";
          if (menuSizeText.equals("10")) menuSizeText = "192";
          if (menuSizeText.equals("11")) menuSizeText = "211";
          if (menuSizeText.equals("12")) menuSizeText = "230";
          if (menuSizeText.equals("13")) menuSizeText = "248";
          if (menuSizeText.equals("14")) menuSizeText = "266";
          if (menuSizeText.equals("15")) menuSizeText = "284";
          menuHeight = Integer.parseInt(menuSizeText);

          repaint();
    }

        // Same loading steps for button 5, using the "5-" prefix and row 4 of the link arrays.
        if (buttonActive[4]) {

          for (int mGetMenuz = 0; mGetMenuz < 15; mGetMenuz++) {
            entryUrls[4][mGetMenuz] = getParameter("5-URL" + (mGetMenuz + 1));
          try {
            entryUrlObjects[4][mGetMenuz] = new URL(getDocumentBase(), entryUrls[4][mGetMenuz]);
          } catch (java.net.MalformedURLException Exception) {}
          entryTargets[4][mGetMenuz] = getParameter("5-Target" + (mGetMenuz + 1));
          if (entryTargets[4][mGetMenuz] == null) entryTargets[4][mGetMenuz] = defaultTarget;
          }

          for (int mGetMenua = 0; mGetMenua < 15; mGetMenua++) {
            entryUrlsA[4][mGetMenua] = getParameter("5-URL" + (mGetMenua + 1) + "a");
          try {
            entryUrlObjectsA[4][mGetMenua] = new URL(getDocumentBase(), entryUrlsA[4][mGetMenua]);
          } catch (java.net.MalformedURLException Exception) {}
          entryTargetsA[4][mGetMenua] = getParameter("5-Target" + (mGetMenua + 1) + "a");
          if (entryTargetsA[4][mGetMenua] == null) entryTargetsA[4][mGetMenua] = defaultTarget;
          }

          for (int mGetMenub = 0; mGetMenub < 15; mGetMenub++) {
            entryUrlsB[4][mGetMenub] = getParameter("5-URL" + (mGetMenub + 1) + "b");
          try {
            entryUrlObjectsB[4][mGetMenub] = new URL(getDocumentBase(), entryUrlsB[4][mGetMenub]);
          } catch (java.net.MalformedURLException Exception) {}
          entryTargetsB[4][mGetMenub] = getParameter("5-Target" + (mGetMenub + 1) + "b");
          if (entryTargetsB[4][mGetMenub] == null) entryTargetsB[4][mGetMenub] = defaultTarget;
          }

          for (int mGetMenuc = 0; mGetMenuc < 15; mGetMenuc++) {
            entryUrlsC[4][mGetMenuc] = getParameter("5-URL" + (mGetMenuc + 1) + "c");
          try {
            entryUrlObjectsC[4][mGetMenuc] = new URL(getDocumentBase(), entryUrlsC[4][mGetMenuc]);
          } catch (java.net.MalformedURLException Exception) {}
          entryTargetsC[4][mGetMenuc] = getParameter("5-Target" + (mGetMenuc + 1) + "c");
          if (entryTargetsC[4][mGetMenuc] == null) entryTargetsC[4][mGetMenuc] = defaultTarget;
          }

          for (int mGetMenud = 0; mGetMenud < 15; mGetMenud++) {
            entryLabels[mGetMenud] = getParameter("5-Entry" + (mGetMenud + 1));
            if (entryLabels[mGetMenud] == null) entryLabels[mGetMenud] = "";
            if(entryLabels[mGetMenud].equals("&sp")) entryDisabled[mGetMenud] = true;
            entryMessages[mGetMenud] = getParameter("5-Message" + (mGetMenud + 1));
            if (entryMessages[mGetMenud] == null) entryMessages[mGetMenud] = "";
            if(entryDisabled[mGetMenud]) entryMessages[mGetMenud] = "";
          }

          // Same MenuSize table, read from 5-MenuSize.
          menuSizeText = getParameter("5-MenuSize");
          if (menuSizeText == null) menuSizeText = "15";
          if (menuSizeText.equals("1")) menuSizeText = "30";
          if (menuSizeText.equals("2")) menuSizeText = "48";
          if (menuSizeText.equals("3")) menuSizeText = "66";
          if (menuSizeText.equals("4")) menuSizeText = "84";
          if (menuSizeText.equals("5")) menuSizeText = "102";
          if (menuSizeText.equals("6")) menuSizeText = "120";
          if (menuSizeText.equals("7")) menuSizeText = "138";
          if (menuSizeText.equals("8")) menuSizeText = "156";
          if (menuSizeText.equals("9")) menuSizeText = "174";
          if (menuSizeText.equals("10")) menuSizeText = "192";
          if (menuSizeText.equals("11")) menuSizeText = "211";
          if (menuSizeText.equals("12")) menuSizeText = "230";
          if (menuSizeText.equals("13")) menuSizeText = "248";
          if (menuSizeText.equals("14")) menuSizeText = "266";
          if (menuSizeText.equals("15")) menuSizeText = "284";
          menuHeight = Integer.parseInt(menuSizeText);

          repaint();
    }

        // Same loading steps for button 6, using the "6-" prefix and row 5 of the link arrays.
        if (buttonActive[5]) {

          for (int mGetMenue = 0; mGetMenue < 15; mGetMenue++) {
            entryUrls[5][mGetMenue] = getParameter("6-URL" + (mGetMenue + 1));
          try {
            entryUrlObjects[5][mGetMenue] = new URL(getDocumentBase(), entryUrls[5][mGetMenue]);
          } catch (java.net.MalformedURLException Exception) {}
          entryTargets[5][mGetMenue] = getParameter("6-Target" + (mGetMenue + 1));
          if (entryTargets[5][mGetMenue] == null) entryTargets[5][mGetMenue] = defaultTarget;
          }

          for (int mGetMenuf = 0; mGetMenuf < 15; mGetMenuf++) {
            entryUrlsA[5][mGetMenuf] = getParameter("6-URL" + (mGetMenuf + 1) + "a");
          try {
            entryUrlObjectsA[5][mGetMenuf] = new URL(getDocumentBase(), entryUrlsA[5][mGetMenuf]);
          } catch (java.net.MalformedURLException Exception) {}
          entryTargetsA[5][mGetMenuf] = getParameter("6-Target" + (mGetMenuf + 1) + "a");
          if (entryTargetsA[5][mGetMenuf] == null) entryTargetsA[5][mGetMenuf] = defaultTarget;
          }

          for (int mGetMenug = 0; mGetMenug < 15; mGetMenug++) {
            entryUrlsB[5][mGetMenug] = getParameter("6-URL" + (mGetMenug + 1) + "b");
          try {
            entryUrlObjectsB[5][mGetMenug] = new URL(getDocumentBase(), entryUrlsB[5][mGetMenug]);
          } catch (java.net.MalformedURLException Exception) {}
          entryTargetsB[5][mGetMenug] = getParameter("6-Target" + (mGetMenug + 1) + "b");
          if (entryTargetsB[5][mGetMenug] == null) entryTargetsB[5][mGetMenug] = defaultTarget;
          }

          for (int mGetMenuh = 0; mGetMenuh < 15; mGetMenuh++) {
            entryUrlsC[5][mGetMenuh] = getParameter("6-URL" + (mGetMenuh + 1) + "c");
          try {
            entryUrlObjectsC[5][mGetMenuh] = new URL(getDocumentBase(), entryUrlsC[5][mGetMenuh]);
          } catch (java.net.MalformedURLException Exception) {}
          entryTargetsC[5][mGetMenuh] = getParameter("6-Target" + (mGetMenuh + 1) + "c");
          if (entryTargetsC[5][mGetMenuh] == null) entryTargetsC[5][mGetMenuh] = defaultTarget;
          }

          for (int mGetMenui = 0; mGetMenui < 15; mGetMenui++) {
            entryLabels[mGetMenui] = getParameter("6-Entry" + (mGetMenui + 1));
            if (entryLabels[mGetMenui] == null) entryLabels[mGetMenui] = "";
            if(entryLabels[mGetMenui].equals("&sp")) entryDisabled[mGetMenui] = true;
            entryMessages[mGetMenui] = getParameter("6-Message" + (mGetMenui + 1));
            if (entryMessages[mGetMenui] == null) entryMessages[mGetMenui] = "";
            if(entryDisabled[mGetMenui]) entryMessages[mGetMenui] = "";
          }

          // Same MenuSize table, read from 6-MenuSize.
          menuSizeText = getParameter("6-MenuSize");
          if (menuSizeText == null) menuSizeText = "15";
          if (menuSizeText.equals("1")) menuSizeText = "30";
          if (menuSizeText.equals("2")) menuSizeText = "48";
          if (menuSizeText.equals("3")) menuSizeText = "66";
          if (menuSizeText.equals("4")) menuSizeText = "84";
          if (menuSizeText.equals("5")) menuSizeText = "102";
          if (menuSizeText.equals("6")) menuSizeText = "120";
          if (menuSizeText.equals("7")) menuSizeText = "138";
          if (menuSizeText.equals("8")) menuSizeText = "156";
          if (menuSizeText.equals("9")) menuSizeText = "174";
          if (menuSizeText.equals("10")) menuSizeText = "192";
          if (menuSizeText.equals("11")) menuSizeText = "211";
          if (menuSizeText.equals("12")) menuSizeText = "230";
          if (menuSizeText.equals("13")) menuSizeText = "248";
          if (menuSizeText.equals("14")) menuSizeText = "266";
          if (menuSizeText.equals("15")) menuSizeText = "284";
          menuHeight = Integer.parseInt(menuSizeText);

          repaint();
       }

        return;

    }

    /**
     * start and stop both close any open menu, so the applet comes back showing only the button
     * bar. buttonActive keeps its last value.
     */
    public void start() {
        menuOpen = false;
        repaint();
    }

    public void stop() {
        menuOpen = false;
        repaint();
    }

    /**
     * Redraws the whole applet into the offscreen image in layers, one loop each: layout, menu
     * panel, normal and pressed buttons, pressed buttons over an open menu, hover, the active
     * button, hover over an open menu, idle buttons again, then entry focus and entry press
     * highlights. Each layer paints over the ones before it, so their order decides which look a
     * button or entry ends up with.
     */
    public void paint(Graphics g) {

        // Fonts and metrics are rebuilt on every frame from the stored name, style and size, and
        // the mouse handlers read the metrics left by the last paint.
        labelFont = new Font(labelFontName, labelFontStyle, labelFontSize);
        entryFont = new Font(entryFontName, entryFontStyle, entryFontSize);

        labelFontMetrics = getFontMetrics(labelFont);
        entryFontMetrics = getFontMetrics(entryFont);

        offscreenGraphics.setFont(labelFont);

        for (int button = 0; button < buttonCount; button++) {
          int slotHeight = buttonBarHeight / buttonCount;
          labelFontMetrics.getAscent();
          labelFontMetrics.getDescent();
          // Centres the caption's baseline in its slot as (slot + ascent - descent) / 2. For a
          // 22-pixel slot with ascent 12 and descent 3 that gives (22 + 9) / 2 = 15.
          int textOffset = (buttonBarHeight / buttonCount + (labelFontMetrics.getAscent() - labelFontMetrics.getDescent())) / 2;
          int arrowOffset = buttonBarHeight / buttonCount / 2 - 4;
          // Centres the caption horizontally, so a 50-pixel caption in a 120-pixel-wide applet
          // starts at x = 35.
          labelX[button] = (size().width - labelFontMetrics.stringWidth(buttonLabels[button])) / 2;
          labelY[button] = slotHeight * button + textOffset;
          // With 22-pixel slots the arrow's flat side sits at 22*b + 7 and its tip at 22*b + 16.
          // The Alt points reverse this, with the flat side at 22*b + 15 and the tip at 22*b + 6.
          arrowY1[button] = slotHeight * button + arrowOffset;
          arrowY2[button] = arrowY1[button];
          arrowY3[button] = slotHeight * button + slotHeight / 2 + 5;
          arrowAltY1[button] = slotHeight * button + slotHeight / 2 + 4;
          arrowAltY2[button] = arrowAltY1[button];
          arrowAltY3[button] = slotHeight * button + (slotHeight / 2 - 5);
        }

        // The arrow's x points sit 7, 15 and 11 pixels in from the right edge. Paired with the y
        // lists, the first two points form the flat side and the third, centred between them, is
        // the tip.
        int arrowX[] = {size().width - 7, size().width - 15, size().width - 11};

        // Clears everything under the bar, fills the panel down to menuHeight with a raised 3D
        // rectangle in the menu colour, and paints the background colour below the panel.
        if (menuOpen) {
          offscreenGraphics.clearRect(0, buttonBarHeight, size().width, size().height - buttonBarHeight);
          offscreenGraphics.setColor(menuColor);
          offscreenGraphics.fill3DRect(0, buttonBarHeight, size().width, menuHeight, true);
          offscreenGraphics.setColor(bgColor);
          offscreenGraphics.fillRect(0, buttonBarHeight + menuHeight, size().width, size().height - (buttonBarHeight + menuHeight));
          offscreenGraphics.setFont(entryFont);
          // Rows are 18 pixels apart. A separator's 2-pixel sunken line lies at +16, five pixels
          // above where a text baseline at +21 would be, and the 12-pixel hit band at +11 to +23
          // brackets that baseline.
          int separatorY = 16;
          int textY = 21;
          for (int entry = 0; entry < 15; entry++) {
            if (entryDisabled[entry]) {
              offscreenGraphics.setColor(separatorColor);
              offscreenGraphics.draw3DRect(10, buttonBarHeight + separatorY, size().width - 20, 2, false);
            } else {
              offscreenGraphics.setColor(entryColor);
              // Empty labels from missing parameters draw nothing, leaving a blank row.
              offscreenGraphics.drawString(entryLabels[entry], 10, buttonBarHeight + textY);
            }
            separatorY = separatorY + 18;
            textY = textY + 18;
          }
        }

        if (menuOpen == false) {
          for (int button = 0; button < buttonCount; button++) {
            int arrowY[] = {arrowY1[button], arrowY2[button], arrowY3[button]};
            offscreenGraphics.setColor(buttonColor);
            offscreenGraphics.fill3DRect(0, buttonBarHeight * button, size().width, buttonBarHeight / buttonCount, true);
            offscreenGraphics.setFont(labelFont);
            offscreenGraphics.drawString(buttonLabels[button], labelX[button], labelY[button]);
            offscreenGraphics.fillPolygon(arrowX, arrowY, arrowX.length);
            offscreenGraphics.setColor(bgColor);
            offscreenGraphics.fillRect(0, buttonBarHeight, size().width, size().height - buttonBarHeight);
          }
        }

        // With the menu closed, a pressed button is drawn sunken, with its shadow copies offset +1
        // and +2 down-right. An unpressed one is drawn raised, with its shadow copies offset -1
        // and -2 up-left.
        for (int button = 0; button < buttonCount; button++) {
          int arrowY[] = {arrowY1[button], arrowY2[button], arrowY3[button]};
          if (menuOpen == false) {
            if (buttonPressed[button]) {
              offscreenGraphics.setColor(buttonColor);
              offscreenGraphics.fill3DRect(0, (buttonBarHeight / buttonCount) * button, size().width, buttonBarHeight / buttonCount, false);
              offscreenGraphics.setFont(labelFont);
              if(threeD) {
              offscreenGraphics.setColor(labelPressShadow);
              offscreenGraphics.drawString(buttonLabels[button], labelX[button]+2, labelY[button]+2);
              offscreenGraphics.drawString(buttonLabels[button], labelX[button]+1, labelY[button]+1);
              }
              offscreenGraphics.setColor(labelPressColor);
              offscreenGraphics.drawString(buttonLabels[button], labelX[button], labelY[button]);
              offscreenGraphics.fillPolygon(arrowX, arrowY, arrowX.length);
            } else {
              offscreenGraphics.setColor(buttonColor);
              offscreenGraphics.fill3DRect(0, buttonBarHeight / buttonCount * button, size().width, buttonBarHeight / buttonCount, true);
              if (threeD) {
              offscreenGraphics.setFont(labelFont);
              offscreenGraphics.setColor(labelShadow);
              offscreenGraphics.drawString(buttonLabels[button], labelX[button]-2, labelY[button]-2);
              offscreenGraphics.drawString(buttonLabels[button], labelX[button]-1, labelY[button]-1);
              }
              offscreenGraphics.setColor(labelColor);
              offscreenGraphics.setFont(labelFont);
              offscreenGraphics.drawString(buttonLabels[button], labelX[button], labelY[button]);
              offscreenGraphics.fillPolygon(arrowX, arrowY, arrowX.length);
            }
          }
        }

        // With the menu open only pressed buttons are redrawn here, and clearRect first wipes what
        // earlier layers drew in that slot.
        if (menuOpen) {
          for (int button = 0; button < buttonCount; button++) {
            int arrowY[] = {arrowY1[button], arrowY2[button], arrowY3[button]};
            if (buttonPressed[button]) {
              offscreenGraphics.clearRect(0, (buttonBarHeight / buttonCount) * button, size().width, buttonBarHeight / buttonCount);
              offscreenGraphics.setColor(buttonColor);
              offscreenGraphics.fill3DRect(0, (buttonBarHeight / buttonCount) * button, size().width, buttonBarHeight / buttonCount, false);
              offscreenGraphics.setFont(labelFont);
              if(threeD) {
              offscreenGraphics.setColor(labelPressShadow);
              offscreenGraphics.drawString(buttonLabels[button], labelX[button]+2, labelY[button]+2);
              offscreenGraphics.drawString(buttonLabels[button], labelX[button]+1, labelY[button]+1);
              }
              offscreenGraphics.setColor(labelPressColor);
              offscreenGraphics.drawString(buttonLabels[button], labelX[button], labelY[button]);
              offscreenGraphics.fillPolygon(arrowX, arrowY, arrowX.length);
            }
          }
        }

        // Hover look for a closed menu, in the focus colours on a raised face. It is skipped while
        // the button is pressed, so the sunken look from the earlier layer stays.
        for (int button = 0; button < buttonCount; button++) {
          int arrowY[] = {arrowY1[button], arrowY2[button], arrowY3[button]};
          if (menuOpen == false) {
            if (buttonHover[button]) {
              if (buttonPressed[button] == false) {
                offscreenGraphics.setColor(buttonColor);
                offscreenGraphics.fill3DRect(0, buttonBarHeight / buttonCount * button, size().width, buttonBarHeight / buttonCount, true);
                offscreenGraphics.setFont(labelFont);
                if (threeD) {
                offscreenGraphics.setColor(labelFocusShadow);
                offscreenGraphics.drawString(buttonLabels[button], labelX[button] - 2, labelY[button] - 2);
                offscreenGraphics.drawString(buttonLabels[button], labelX[button] - 1, labelY[button] - 1);
                }
                offscreenGraphics.setColor(labelFocusColor);
                offscreenGraphics.drawString(buttonLabels[button], labelX[button], labelY[button]);
                offscreenGraphics.fillPolygon(arrowX, arrowY, arrowX.length);
              }
            }
          }
        }

        // With the menu open, the active button gets the selected colour and the upward Alt arrow.
        // Every other unpressed button gets the normal caption and the downward arrow.
        for (int button = 0; button < buttonCount; button++) {
          int arrowY[] = {arrowY1[button], arrowY2[button], arrowY3[button]};
          int arrowAltY[] = {arrowAltY1[button], arrowAltY2[button], arrowAltY3[button]};
          if (menuOpen) {
            if (buttonPressed[button] == false) {
              if (buttonActive[button]) {
                offscreenGraphics.setColor(buttonColor);
                offscreenGraphics.fill3DRect(0, (buttonBarHeight / buttonCount) * button, size().width, buttonBarHeight / buttonCount, true);
                if (threeD) {
                offscreenGraphics.setFont(labelFont);
                offscreenGraphics.setColor(labelSelShadow);
                offscreenGraphics.drawString(buttonLabels[button], labelX[button] - 2, labelY[button] - 2);
                offscreenGraphics.drawString(buttonLabels[button], labelX[button] - 1, labelY[button] - 1);
                }
                offscreenGraphics.setColor(labelSelColor);
                offscreenGraphics.setFont(labelFont);
                offscreenGraphics.drawString(buttonLabels[button], labelX[button], labelY[button]);
                offscreenGraphics.fillPolygon(arrowX, arrowAltY, arrowX.length);
              } else {
                offscreenGraphics.setColor(buttonColor);
                offscreenGraphics.fill3DRect(0, buttonBarHeight / buttonCount * button, size().width, buttonBarHeight / buttonCount, true);
                if (threeD) {
                offscreenGraphics.setFont(labelFont);
                offscreenGraphics.setColor(labelShadow);
                offscreenGraphics.drawString(buttonLabels[button], labelX[button] - 2, labelY[button] - 2);
                offscreenGraphics.drawString(buttonLabels[button], labelX[button] - 1, labelY[button] - 1);
                }
                offscreenGraphics.setColor(labelColor);
                offscreenGraphics.setFont(labelFont);
                offscreenGraphics.drawString(buttonLabels[button], labelX[button], labelY[button]);
                offscreenGraphics.fillPolygon(arrowX, arrowY, arrowX.length);
              }
            }
          }
        }

        // Hover over an open menu affects only buttons that are inactive and unpressed. It draws
        // just the caption and arrow in focus colours over the face drawn by the previous layer,
        // without refilling it.
        for (int labax = 0; labax < buttonCount; labax++) {
          int labaxl[] = {arrowY1[labax], arrowY2[labax], arrowY3[labax]};
          if (menuOpen) {
            if (buttonActive[labax] == false) {
              if (buttonHover[labax] == true) {
                if (buttonPressed[labax] == false) {
                  offscreenGraphics.setFont(labelFont);
                  if (threeD) {
                  offscreenGraphics.setColor(labelFocusShadow);
                  offscreenGraphics.drawString(buttonLabels[labax], labelX[labax] - 2, labelY[labax] - 2);
                  offscreenGraphics.drawString(buttonLabels[labax], labelX[labax] - 1, labelY[labax] - 1);
                  }
                  offscreenGraphics.setColor(labelFocusColor);
                  offscreenGraphics.drawString(buttonLabels[labax], labelX[labax], labelY[labax]);
                  offscreenGraphics.fillPolygon(arrowX, labaxl, arrowX.length);
                }
              }
            }
          }
        }

        // Closed menu: every button that is not hovered is redrawn with the normal look. Because
        // this runs after the press layer, a pressed button keeps its sunken look only while it is
        // also hovered.
        for (int maray = 0; maray < buttonCount; maray++) {
          int marayb[] = {arrowY1[maray], arrowY2[maray], arrowY3[maray]};
          if (menuOpen == false) {
            if (buttonHover[maray] == false) {
              offscreenGraphics.setColor(buttonColor);
              offscreenGraphics.fill3DRect(0, buttonBarHeight / buttonCount * maray, size().width, buttonBarHeight / buttonCount, true);
              offscreenGraphics.setFont(labelFont);
              if (threeD) {
              offscreenGraphics.setColor(labelShadow);
              offscreenGraphics.drawString(buttonLabels[maray], labelX[maray] - 2, labelY[maray] - 2);
              offscreenGraphics.drawString(buttonLabels[maray], labelX[maray] - 1, labelY[maray] - 1);
              }
              offscreenGraphics.setColor(labelColor);
              offscreenGraphics.drawString(buttonLabels[maray], labelX[maray], labelY[maray]);
              offscreenGraphics.fillPolygon(arrowX, marayb, arrowX.length);
            }
          }
        }

        // Focus highlight: a hovered, non-separator entry is redrawn in entryFocusColor at the
        // same baseline paint used for its text, 21 + 18*i below the bar.
        int hoverTextY = 21;
        for (int marar = 0; marar < 15; marar++) {
          if (menuOpen && entryHover[marar] && entryDisabled[marar] == false) {
            offscreenGraphics.setFont(entryFont);
            offscreenGraphics.setColor(entryFocusColor);
            offscreenGraphics.drawString(entryLabels[marar], 10, buttonBarHeight + hoverTextY);
          }
          hoverTextY = hoverTextY + 18;
        }

        // Press highlights are drawn last, so a pressed entry shows entryPressColor over its focus
        // colour.
        int pressedTextY = 21;
        for (int marap = 0; marap < 15; marap++) {
          if (entryPressed[marap] && entryDisabled[marap] == false) {
            offscreenGraphics.setFont(entryFont);
            offscreenGraphics.setColor(entryPressColor);
            offscreenGraphics.drawString(entryLabels[marap], 10, buttonBarHeight + pressedTextY);
          }
          pressedTextY = pressedTextY + 18;
        }

        // Copies the finished frame to the screen in one step, so partly drawn layers are never
        // shown.
        g.drawImage(offscreenImage, 0, 0, this);
   }

    /**
     * Skips Component.update's background clear, since the offscreen image covers the whole area
     * and is copied over it in one step.
     */
    public void update(Graphics g) {
        paint(g);
    }

}
