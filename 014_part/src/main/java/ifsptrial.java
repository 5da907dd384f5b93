import java.applet.Applet;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.TextField;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.StreamTokenizer;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Random;
import java.util.StringTokenizer;

import netscape.javascript.JSObject;

public final class ifsptrial extends Applet implements Runnable {

  /**
   * Row capacity of every per-tab item array allocated in init; the constructor sets it to 1000.
   */
  private int maxItems;

  // -------- MODEL --------

  // Permanent variables
  private String[][] labels;                  // visible text of tab items (all tabs)
  private String[][] tooltips;                // tooltips displayed in status bar (all tabs)
  private String[][] actions;                 // actions for tab items (all tabs)
  private boolean[][] expanded;               // whether group is expanded (all tabs)
  private boolean[][] isParent;               // whether item can be expanded (all tabs)
  private boolean[][] lastInGroup;            // whether item is last in group (all tabs)
  private int[][] values;                     // integer values for tab items (all tabs)
  private short[][] childCounts;              // number of descendants (all tabs); max 32767, short
  private byte[][] depths;                    // nesting depth of tab items (all tabs); max 127, byte
  private byte[][] lineCounts;                // number of lines needed by tab items (all tabs); byte
  private int[][] itemTypes;                  // form tabs: 0=checkbox,1=radio,2=spin,3=text,4=title,5=separator; other tabs: text wrap width
  private Rectangle[][] rowBounds;            // current positions of rows on screen - all tabs
  private Rectangle[][] itemBounds;           // current positions of items on screen - all tabs
  /**
   * Indexed by row and holding an item index. Rows past the last laid-out one hold 0, which
   * drawRow treats as empty for any row above 0.
   */
  private int[][] rowItems;                   // items currently visible (changes for scrolling) - all tabs

  // Type/size variables
  private int[] visibleRows;                  // number of rows, up to and including last visible row, in each tab
  private int[] rowCounts;                    // rows visible in current viewport
  private int[] itemCounts;                   // number of tab items in tab (limited by cache size)
  private String[] tabSources;                // contents/instructions for each tab
  private int[] startIndex;                   // automatic activation index for each tab; -1 if none
  private int[] startOnceIndex;               // one-time automatic activation index for each tab; -1 if none
  /**
   * Holds a row number from hitTest, not an item index; -1 means no row is hovered.
   */
  private int[] hoverIndex;                   // current tab item over which mouse is hovering
  /**
   * activateItem stores an item index here, and layoutCurrentTab compares it with item indexes.
   */
  private int[] selectedRow;                  // last row activated for specific tabs
  private int[] lastIndex;                    // last item selected
  private int[] visibleHeights;               // height of fully drawn tab display for current viewport
  private int[] fullHeights;                  // height of fully drawn tab display if expanded
  private int [] rowOffsets;
  private int[] thumbHeights;                 // thumb height for scrollbar 
  private Image[] tabImages;                  // main tab display for all the tabs
  private int currentTab;                     // current active tab
  private int homeTab;                        // default/home tab
  /**
   * Ranges from 0 to 100. scrollTo clamps it, and layoutCurrentTab may recompute it from the
   * selected row.
   */
  private int[] scrollPercent;                // position of scrollbar thumb for each tab
  /**
   * In pixels: (visibleHeights - contentArea.height) × scrollPercent / 100. Example: 800 pixels of
   * content in a 200-pixel view at 50% gives 300.
   */
  private int[] scrollOffsets;                // vertical position offset
  private idxsrch searchEngine;               // index search that builds the results menu
  /**
   * Only read and reset in layoutCurrentTab. When set, the next layout turns the selected row's
   * position into scrollPercent.
   */
  private boolean scrollPending;              // whether to recentre selected item as close to top as possible... used when expanding/collapsing

  // Alternative item caches
  private String[] ignoreWords;               // ignore these words in index searches

  // Layout and Inventory Data
  private String[] tabLabels;                 // labels for tabs
  /**
   * init makes tab 0 a form tab (1), tab 1 a select tab (2), and tabs 2 and 3 tree lists (0).
   */
  private int[] tabTypes;                     // type for each tab: 0 = tree list, 1 = form controls, 2 = select list
  private int[] tabWidths;                    // relative width of tabs out of total - set at startup
  /**
   * Index 1 is the header image, 2 the scrollbar track with both arrow boxes, and 3 the thumb,
   * which paint rebuilds at the current thumb height.
   */
  private Image[] scrollImages;               // scrollbar images and header image
  private Image headerImage;                  // offscreen image of the content and scrollbar area
  private Graphics headerGraphics;            // graphics attached to above
  private Graphics contentGraphics;           // graphics of the above, clipped to the content area
  private Image rowImage;                     // offscreen buffer for a single row
  private Graphics rowGraphics;

  // Other permanent items
  private URL codeBase;                       // gif/jar directory
  private URL documentBase;                   // html directory
  private URL escapePage;                     // page to escape (jump) to on errors

  // Permissions / Loads / etc
  private boolean interactive;                // allow interaction with GUI?
  private boolean loaded;                     // applet loaded
  private boolean ready;                      // licence checked and display ready

  // Layout
  private Rectangle headerArea;               // location and size of the content and scrollbar area within window
  private Rectangle scrollArea;               // location and size of scrollbar within window
  private Rectangle contentArea;              // location and size of draw area within window
  private Rectangle unusedArea;
  private Dimension appletSize;
  /**
   * Index 0 is the tooltip area, 1 and 2 are empty, 3 is the search button and 4 onward are the
   * tab headers. hitTest reports index + 1, so the search button is 4 and tab j is j + 5.
   */
  private Rectangle hitAreas[];               // tooltip area, search button and tab header coordinates for mouse hit testing
  private Image icons[] = new Image[12];      // tree icons
  private int scrollWidth;                    // width in pixels of scrollbar
  private int leftMargin;                     // distance of left/vertical window margin
  private int rightMargin;                    // distance of right/vertical window margin
  private int topMargin;                      // distance of top/horizontal window margin
  private int bottomMargin;                   // distance of bottom/horizontal window margin
  private int searchBarHeight;                // height in pixels of tooltip area
  /**
   * init only ever sets 0 or +1. hitAreas[0] and the frame sizes in createIcons depend on it.
   */
  private int searchBarMode;                  // 0 => tooltip area not used; -1 => across top of applet; +1 => across bottom of applet
  private int rowHeight;                      // height of each row (excluding inter-row spacing factor)
  private int headerHeight;                   // height of header (above tabs)
  private int columnWidth;                    // width required for each nesting column
  private int reserved;
  private int controlHeight;                  // height of textfield and label

  // Fonts, colours, etc
  private Font font;                          // chosen font
  /**
   * setColourScheme fills indexes 0, 1, 3, 4 and 5, ordered light to dark as 5, 1, 0, 4, 3. init
   * sets index 2, which verify also uses as a random seed.
   */
  private Color palette[] = new Color[6];       // main colours for GUI items
  /**
   * Only indexes 0 to 2 are set: 0 for text, 1 for header labels and partial ticks, and 2 for
   * highlight and tooltip background.
   */
  private Color textColors[] = new Color[9];    // text colours
  private int errorCode;                      // error code to display when state=1
  private int errorIndex = -1;                // error index to display when state=1
  private boolean useForm;

  // State Data
  private boolean showThumb;                  // whether to show thumb in scrollbar (only required if scrollable content)
  private int scrollDirection;                // multiplication factor for scroll direction
  private int scrollStep;                     // how much to jump when scrolling
  private Thread worker;                      // worker thread
  /**
   * run and verify change it. paint chooses the screen to draw from it, and any value above 0 at
   * the end of run ends the worker.
   */
  private int state;                          // 0=ready; 1=fatal error; 2=loading; 3=starting
  private Graphics bufferGraphics;            // offscreen buffer for double-buffered drawing

  // METHODS //

  // Activate item with given index; x is the click position, row the clicked row
  private void activateItem(int index, int x, int row) {

      // index is an item index and row the layout row that was clicked; mouseUp passes -1 as row
      // for start items. Tree tabs toggle groups, select tabs toggle groups or the selection, and
      // form tabs change a control. Any 'link' actions of the item are followed afterwards.
      Rectangle b = null;

      System.gc();

      // tree tabs and the first item of select tabs expand or collapse groups
      if (tabTypes[currentTab] == 0 || (index == 0 && tabTypes[currentTab] == 2)) {
        if (isParent[currentTab][index]) {
          // Read the state before updateGroupStates, which collapses every visible group that is
          // not an ancestor, this item included. Toggling the saved value is what makes a click
          // open or close the group.
          boolean state = expanded[currentTab][index];  // set expand mode if it exists...
          updateGroupStates(index);
          expanded[currentTab][index] = !state;
          // Hover handling in mouseMove is ignored while interactive is false, so no row is
          // highlighted against a half-built layout.
          interactive = false;                         // rebuild list
          layoutCurrentTab();
          repaint();
          interactive = true;
          selectedRow[currentTab] = index;  // rows only
          scrollPending = false;
        }
        // Runs for every click on these tabs, leaves included, so the layout matches any change
        // made above.
        layoutCurrentTab();
      }

      // select tab - expand a group or update the selection
      if (tabTypes[currentTab] == 2 && index != 0) {

          // row is a row of the current layout, or -1 for start items; rowBounds is indexed by row, not by item.
          b = row >= 0 ? rowBounds[currentTab][row] : null;

          // clicks left of the text expand or collapse a group
          if (isParent[currentTab][index] && b != null && x + 10 < b.x) {

              // A click more than 10 pixels left of the row's text box toggles the group instead
              // of changing its selection.
              boolean state = expanded[currentTab][index];  // set expand mode if it exists...
              updateGroupStates(index);
              expanded[currentTab][index] = !state;
              interactive = false;                         // rebuild list
              layoutCurrentTab();
              repaint();
              interactive = true;
              selectedRow[currentTab] = index;
              scrollPending = false;
              
          } else { // select clicked

              try {

                  // single select
                  if (!multiSelect) {

                      // clearing the selection unless a group was clicked
                      if (!isParent[currentTab][index]) {
                          // In single-select mode, choosing a leaf first clears every value, so
                          // only one leaf stays selected. Clicking a group keeps the current
                          // values and toggles the whole group.
                          for (int i = 0; i < itemCounts[currentTab]; i++) {
                              values[currentTab][i] = 0; // clear selection
                          }
                      }
                      if (index >= 0 && index < itemCounts[currentTab]) {
                          selectItem(index);
                      }
                  }

                  // multi select
                  if (multiSelect) {
                      if (index >= 0 && index < itemCounts[currentTab]) {
                              selectItem(index);
                      }
                  }

              }  // select group
              catch (Exception e) {
              }

          }  // other line

          layoutCurrentTab();

          // Paints synchronously so the new ticks appear before the method returns.
          update(getGraphics());

          String ans = "";

          // concatenate current vals where parent flag is clear...
          for (int i = 1; i < itemCounts[currentTab]; i++) {
            if (!isParent[currentTab][i] && values[currentTab][i] == 1) {
                    ans += extractValue(actions[currentTab][i], "VALUE");
                    ans += "+";
            }
          }

          int ctidx = ans.length();
          if (ctidx > 0 && ans.substring(ctidx - 1, ctidx).equalsIgnoreCase("+")) {
              ans = ans.substring(0, ctidx - 1);
          }
      }

        if (tabTypes[currentTab] == 1) {

            // itemTypes holds the control type only for form tabs.
            int type = itemTypes[currentTab][index];
            String name = extractValue(actions[currentTab][index], "NAME");
            String valu = extractValue(actions[currentTab][index], "VALUE");

            // checkbox
            if (type == 0) {
                values[currentTab][index] = 1 - values[currentTab][index];
                if (values[currentTab][index] == 0) {
                    valu = "";
                }
            }

            // radio
            if (type == 1) {
                // clear the other buttons of the same name
                for (int i = 0; i < itemCounts[currentTab]; i++) {
                    // Every item whose NAME matches, ignoring case, is cleared and redrawn, the
                    // clicked one included, before the clicked one is set. Items without a NAME
                    // all match each other, since extractValue returns an empty string for them.
                    String ref = extractValue(actions[currentTab][i], "NAME");
                    if (name.equalsIgnoreCase(ref)) {
                        values[currentTab][i] = 0;
                        drawItem(currentTab, i);
                    }
                }
                values[currentTab][index] = 1;
            }

            // spinner
            if (type == 2) {
                try {
                    int currval = values[currentTab][index];
                    int step = Integer.parseInt(extractValue(actions[currentTab][index], "STEP"));
                    int maxval = Integer.parseInt(extractValue(actions[currentTab][index], "MAX"));
                    int minval = Integer.parseInt(extractValue(actions[currentTab][index], "MIN"));
                    int nexval = 0;
                    // Clicks right of x = 30 step up and others step down, clamped to MAX and MIN.
                    // A missing or non-numeric STEP, MAX or MIN makes parseInt throw and leaves
                    // the value unchanged. Example: 5 with STEP 2 and MAX 6 gives 6.
                    if (x > 30) nexval = Math.min(currval + step, maxval); else nexval = Math.max(currval - step, minval);
                    values[currentTab][index] = nexval;
                    valu = "" + nexval;
                }
                catch (Exception e) {
                    System.out.println(e);
                }
            }

            drawItem(currentTab,index);
            repaint();

        }  // form tab

        String action;
        String href, target;
        int comma;
        URL pageurl = null;

        // follow "link <url>[,<target>]" actions
        action = actions[currentTab][index];

        // Actions are ';'-separated, and every token starting with 'link', in any case, opens a
        // page.
        StringTokenizer tok = new StringTokenizer(action, ";");
        while (tok.hasMoreTokens()) {

            action = tok.nextToken().trim();

            int l = action.length();

            if (action.toLowerCase().startsWith("link")) {

                comma = action.indexOf(",");

                // A target is used only when at least one character follows the comma. Otherwise
                // the default target applies and the address runs to the end of the token.
                if (comma != -1 && (l - comma >= 2)) {
                    target = action.substring(comma + 1, l).trim();
                } else {
                    target = defaultTarget;
                    comma = l;
                }

                // Skips 'link' and the one separator after it. Example: 'link page.html,main'
                // gives 'page.html' and target 'main'.
                href = action.substring(5, comma).trim();

                try {

                    // Relative addresses resolve against the document base, not the code base.
                    pageurl = new URL(documentBase, href);

                    // The group state was already toggled above, so a parent's link opens only on
                    // the click that expands it.
                    if (isParent[currentTab][index] && !expanded[currentTab][index]) continue;

                    getAppletContext().showDocument(pageurl, target);

                } catch (Exception ex) {
                    System.out.println("Invalid URL: " + href);
                }

            }

        }

        repaint();

  }

  // Expand the ancestors of item i and collapse every other visible group
  private void updateGroupStates(int i) {

      int currentDepth = depths[currentTab][i];

      // One slot per ancestor level: keepArray[d] holds the nearest preceding item at depth d. An
      // item at depth 0 has no ancestors, so every visible group is collapsed; verify calls this
      // with index 0 to collapse the list.
      int[] keepArray = new int[currentDepth];

      int keepDepth = currentDepth;

      // go back from current item, collecting one ancestor per level
      for (int k = i, d = depths[currentTab][k]; k >= 0; k--) {
          // Walking backwards, the first item one level shallower is the parent, and the target
          // depth then drops so the parent's parent is found next. Example: item 7 at depth 2,
          // after item 5 at depth 1 and item 2 at depth 0, gives keepArray {2, 5}.
          d = depths[currentTab][k];
          if (d == currentDepth - 1) {
              keepArray[currentDepth - 1] = k;
              currentDepth--;
          }
      }

      int p = keepDepth;

      // expand the visible groups that are ancestors, collapse the others
      for (int k = rowCounts[currentTab] - 1; k >= 0; k--) {
              // Only groups on rows of the current layout are changed, so rowItems and rowCounts
              // must be current. The clicked item is not in keepArray and is collapsed too, which
              // is why activateItem reads its state beforehand.
              int k2 = rowItems[currentTab][k];
              boolean drawn = false;
              if (isParent[currentTab][k2]) {

                drawn = false;
                for (int k3 = 0; k3 < p; k3++) {
                  if (k2 == keepArray[k3]) {
                      drawn = true;
                  }
                }

                if (drawn == false) {
                  expanded[currentTab][k2] = false;
                } else {
                  expanded[currentTab][k2] = true;
                }

              }
      }

  }  // updateGroupStates



  /**
   * Raised boxes get a palette[0] top-left edge, a palette[3] bottom-right edge and a palette[4]
   * face; sunken ones swap the edges and use palette[5]. The face is inset one pixel, so w and h
   * include the border.
   */
  private void drawBox(Graphics g, int x, int y, int w, int h, boolean raise) {
      int li = raise ? 0 : 3;
      g.setColor(palette[3 - li]);
      g.fillRect(x, y, w, h);
      g.setColor(palette[li]);
      g.fillRect(x, y, w - 1, h - 1);
      g.setColor(palette[(raise ? 4 : 5)]);
      g.fillRect(x + 1, y + 1, w - 2, h - 2);
  }

  // Draws the form control of the specified item into the tab image
  private void drawItem (int tabno, int index) {

	  // Form tabs lay out one row per item, so rowBounds can be indexed by item number here.
	  // Controls are drawn 4 pixels below the row top.
	  Graphics g = tabImages[tabno].getGraphics();
	  Rectangle b = rowBounds[tabno][index];

	  int type = itemTypes[tabno][index];
	  int value = values[tabno][index];
	  int capwidth;
	  int maxwidth;

	  int x=b.x;
	  int y=b.y+4;
	  int w=b.width;
	  int h=b.height-4;
	 
	  // Title and separator lines stop 5 pixels short of this width.
	  maxwidth = tabImages[currentTab].getWidth(null);
 
	  // checkbox
	  if (type == 0) {
          drawBox(g,x,y,w,h,false);

			// The tick is two runs of 3-pixel vertical strokes: three stepping down to the right,
			// then four stepping up.
			if (value == 1) {
                g.setColor(textColors[0]);
                int i=2;
                do {
                    g.drawLine(x + i, y + 2 + i, x + i, y + 4 + i);
                   } while (++i < 5);
                i = 5;
                do {
                    g.drawLine(x + i, y + 10 - i, x + i, y + 12 - i);
                } while (++i < 9);
            }

	  }
	 
	  // radio
	  if (type == 1) {	  
		  g.setColor(palette[1]);
		  g.fillRect(x+4,y + 2,4,8);
		  g.fillRect(x+3,y +3,6,6);
		  g.fillRect(x+2,y +4,8,4);
		  // stroke
		  g.setColor(palette[0]);
		  g.drawLine(x+10,y + 2,x+10,y + 3);
		  g.drawLine(x+11,y + 4,x+11,y + 7);
		  g.drawLine(x+10,y + 8,x+10,y + 9);		  
		  g.drawLine(x+2,y + 10,x+3,y + 10);
		  g.drawLine(x+4,y + 11,x+7,y + 11);
		  g.drawLine(x+8,y + 10,x+9,y + 10); 
		  g.setColor(palette[3]);
		  g.drawLine(x+2,y + 1,x+3,y + 1);
		  g.drawLine(x+4,y + 0,x+7,y + 0);
		  g.drawLine(x+8,y + 1,x+9,y + 1);
		  g.drawLine(x+1,y + 2,x+1,y + 3);
		  g.drawLine(x+0,y + 4,x+0,y + 7);
		  g.drawLine(x+1,y + 8,x+1,y + 9);	
		  // highlight
		  g.setColor(textColors[0]);		  
		  g.drawLine(x+2,y + 2,x+3,y + 2);
		  g.drawLine(x+4,y + 1,x+7,y + 1);
		  g.drawLine(x+8,y + 2,x+9,y + 2);
		  g.drawLine(x+2,y + 2,x+2,y + 3);
		  g.drawLine(x+1,y + 4,x+1,y + 7);
		  g.drawLine(x+2,y + 8,x+2,y + 8);
		  if (value == 1) {
			g.setColor(palette[0]);  
			g.fillRect(x+4,y + 4,4,4);
			g.setColor(textColors[0]);
			g.fillRect(x+5,y + 4,2,4);
			g.fillRect(x+4,y + 5,4,2);
		  }	  
	  }
	  // spinner
	  if (type == 2) {
          // A sunken field with a raised 8-pixel arrow box at each end; the left arrow points left
          // and the right one points right. activateItem uses x > 30 to tell the halves apart.
          drawBox(g,x,y-1,w,h+2,false);
          drawBox(g,x+1,y,8,h,true);
          drawBox(g,x+w-9,y,8,h,true);
		  g.setColor(palette[3]);
          for (int i = 0; i < 3; i++) {
                g.drawLine(x+3+i,y + 5-i,x+3+i,y + 5+i);
                g.drawLine(x+w-4-i,y + 5-i,x+w-4-i,y + 5+i);
        }
        g.setColor(textColors[0]);

        g.setFont(new Font("Helvetica", Font.PLAIN, 10));

        String value2 = "" + value;

        // Pads to three digits: 7 becomes 007 and 42 becomes 042.
        if (value >= 0 && value < 100) {
          value2 = "0"+value;
        }
        if (value >= 0 && value < 10) {
          value2 = "00"+value;
        }
        g.drawString(value2, x+11, y+h-2);

      }

	  // title
	  if (type == 4) {		
		// The line breaks between x + 10 and x + 20 + caption width, leaving room for the caption
		// that layoutTab draws at x + 15.
		String capstr = extractValue(labels[tabno][index],"TEXT");
        FontMetrics capmetr = g.getFontMetrics();
		capwidth = capmetr.stringWidth(capstr);
		g.setColor(palette[3]);
		g.drawLine(x,y+4,x+10,y+4);
		g.drawLine(x+20+capwidth,y+4,maxwidth-5,y+4);
		g.setColor(palette[0]);	
		g.drawLine(x,y+5,x+10,y+5);				
		g.drawLine(x+20+capwidth,y+5,maxwidth-5,y+5);				
	  }		

	  // separator
	  if (type == 5) {
      g.setColor(palette[3]);
      g.drawLine(x,y+4,maxwidth-5,y+4);
      g.setColor(palette[0]);
      g.drawLine(x,y+5,maxwidth-5,y+5);
  }    

  }  // drawItem

  // Draw an arrow or plus in the image (used for the system icons)	
	private void drawArrow(Graphics g,int dir) {

	   // Draws four dots 2 pixels apart starting at (6, 6): dir 0 left, 1 down, 2 right, 3 up.
	   // These form the dotted tree lines of a 12 by 14 icon.
	   int x,y;
	   g.setColor(palette[4]);

 	   x=6;y=6; 
	   int i=0;
	   do {
	   if (dir == 0) x=6-i*2;
	   if (dir == 1) y=6+i*2;
	   if (dir == 2) x=6+i*2;
	   if (dir == 3) y=6-i*2;
	   g.drawLine(x,y,x,y);
	   } while (++i < 4);

	}

  // Draw the text of the specified item at the specified position
  // Uses currentTab
  private void drawText(Graphics g, int itemindex, int x, int y, boolean hilite) {

      // y is the bottom of the first line; each further line is rowHeight lower, and the highlight
      // box starts rowHeight above y. measureRows must already have set lineCounts.
      int textindex = 0;

      FontMetrics metrics = null;

      String rtext = labels[currentTab][itemindex];

      if (rtext == null || rtext.length() <= 0) return;

      int l = rtext.length();

      String txt = null;

      textindex = rtext.toLowerCase().indexOf("text:");

      // the text runs from "text:" to the next ';'
      if (textindex != -1) {
          // The text runs from after 'text:' to the next ';' or the end; the tag is found in any
          // case.
          int semi = rtext.indexOf(";", textindex);
          if (semi == -1) {
              semi = l;
          }
          txt = rtext.substring(textindex + 5, semi);
      }  // had tag

      // results tab: everything after the 5-character prefix is text
      if (currentTab == 2) {
          // On the results tab, everything after the first five characters is used, replacing any
          // 'text:' match.
          txt = rtext.substring(5, rtext.length());
      }

      // if still no text exit
      if ((txt == null || txt.length() < 1) && scrollImages == null) return;

      g.setFont(font);

      int maxlen = 0;

      int len = 0;

      if (txt != null) {

          metrics = getGraphics().getFontMetrics(font);
          int descent = metrics.getDescent();

          // itemTypes holds the wrap width for these tabs
          String[] lines = wrapText(txt, itemTypes[currentTab][itemindex], metrics);

          // widest line
          for (int i = 0; i < lineCounts[currentTab][itemindex]; i++) {
              len = metrics.stringWidth(lines[i]);
              maxlen = Math.max(len, maxlen);
          }

          // draw highlight box behind the text

          Color hi;
          hi = textColors[2];
          // No highlight box is drawn when the highlight colour equals palette[0].
          if (hilite && !hi.equals(palette[0]) && txt != null) {
              g.setColor(hi);
              g.fillRect(x - 2, y - rowHeight, maxlen + 4, lineCounts[currentTab][itemindex] * rowHeight);

          }

          g.setColor(textColors[0]);

          int offset = 0;

          for (int i = 0; i < lineCounts[currentTab][itemindex]; i++) {
              offset = (rowHeight * i);
              // Raising the baseline by the descent keeps descenders inside the row.
              g.drawString(lines[i], x, y + offset - descent);
         }

     }   // text not null

  }  // drawText

  // Return the value of "<valuename>:<value>" in a ';'-separated action string; the last match wins
  private String extractValue(String action, String valuename) {

      // Names match as a case-insensitive prefix of each trimmed token, so a name also matches
      // longer names that start with it. The one character after the name, normally ':', is
      // skipped. Example: 'TEXT:Price;TYPE:spin' with 'TYPE' gives 'spin'. A matching token no
      // longer than name + 1 returns an empty string at once; no match also gives an empty string.
      String ans = "";
      int len = valuename.length() + 1;

      StringTokenizer tok = new StringTokenizer(action, ";");
      while (tok.hasMoreTokens()) {

          action = tok.nextToken().trim();
          int l = action.length();

          if (action.toLowerCase().startsWith(valuename.toLowerCase())) {
             if (len >= l) return "";
             ans = action.substring(len, l).trim();

          }
      }

      return ans;

  }


  // Draw the specified row on screen, highlighted or not, and show its tooltip
  // Uses currentTab
  private void drawRow(int row, boolean hilite) {

      FontMetrics metrics = null;

      // row is a layout row. It is bounded by the item count because rows never outnumber items.
      if (row >= itemCounts[currentTab] || row < 0) {
        return;
      }

      int index = rowItems[currentTab][row];

      // unused rows map to item 0
      if (row > 0 && index == 0) return;

      // form tabs have no highlighted rows
        if (tabTypes[currentTab] != 1) {

          Rectangle b = rowBounds[currentTab][row];

          int sz = lineCounts[currentTab][index] * rowHeight;

          // Each call builds a fresh row image, lines × rowHeight high and 18 pixels wider than
          // the content area. It is copied to the row's place minus the scroll offset, clipped to
          // the content area.
          rowImage = createImage(contentArea.width + 18, sz);

          rowGraphics = rowImage.getGraphics();

          rowGraphics.setColor(palette[5]);
          rowGraphics.fillRect(0, 0, contentArea.width + 18, sz);

          drawText(rowGraphics,index,2,rowHeight,hilite);

          Graphics g2 = null;

          g2 = getGraphics();

          clipTo(g2, contentArea);

          g2.drawImage(rowImage, b.x + contentArea.x, b.y + contentArea.y - scrollOffsets[currentTab], null);

      }

      if (searchBarMode == 0) return;

      // tooltip area
      Graphics g = getGraphics();

      // Tooltip output is clipped to hitAreas[0]. With searchBarMode 0 there is no such area,
      // hence the early return.
      clipTo(g, hitAreas[0]);

      String tooltext = tooltips[currentTab][index];
      String imagename = null;
      Image img = null;

      // "tv:" tooltips name an image to show in the tooltip area
      if (tooltext.toLowerCase().startsWith("tv:")) {
          // The rest of a 'tv:' tooltip names an image relative to the code base. waitForAll
          // blocks until the image has loaded, and it is then drawn centred in the tooltip area.
          imagename = tooltext.substring(3, tooltext.length());

          if (imagename != null && imagename.length() > 0) {

              try {

                   img = null;
                   MediaTracker mt;
                   mt = new MediaTracker(this);
                   img = getImage(codeBase, imagename);
                   mt.addImage(img, 0);
                   try {
                       mt.waitForAll();
                   } catch (InterruptedException e) {
                   }
                   g.drawImage(img,
                           hitAreas[0].x + hitAreas[0].width / 2 - img.getWidth(this) / 2,
                           hitAreas[0].y + hitAreas[0].height / 2 - img.getHeight(this) / 2,
                           null);

              } catch (Exception e) { }

          }

          return;
      }  // image used


      if (tooltext.trim().length() > 0) {

          // draw the tooltip text into the tooltip area
          int bx = hitAreas[0].x;
          int by = hitAreas[0].y;
          int bw = hitAreas[0].width;
          int bh = hitAreas[0].height;
          int py;

          Image b2 = createImage(bw, bh);

          Graphics g2 = b2.getGraphics();
          g2.setColor(textColors[2]);
          g2.fillRect(0, 0, bw, bh);

          metrics = getGraphics().getFontMetrics(font);

          // Wrapping 6 pixels narrower than the area, with text drawn at x = 3, leaves a 3-pixel
          // margin on each side.
          String[] lines = wrapText(tooltext, bw - 6, metrics);

          int offset = 0;
          int ct = 0;

          // number of lines used
          for (int i = 39, found = 0; i > 0; i--) {
            // Finds the last non-empty line among lines 1 to 39. Line 0 is not checked, so a
            // one-line tooltip gives 0, which maxct raises to 1.
            if (found == 0 && lines[i].length() != 0) {
               ct = i + 1;
               found = 1;
            }
          }

          g2.setFont(font);
          g2.setColor(textColors[0]);

          int maxct = Math.max(1, ct);

          for (int i = 0; i < maxct; i++) {
             offset = rowHeight - 2;
             // Lines are rowHeight - 2 apart, with baselines at 12, 24, ... for the default
             // rowHeight of 14.
             py = (offset * (i + 1));
             g2.drawString(lines[i], 3, py);
          }

          g.drawImage(b2, bx, by, null);

      } else {

          // draw blank area
          fillArea(g, hitAreas[0], textColors[2]);
          return;
      }

  }  // drawRow

  // Scroll the current tab for a click or drag at y on the scrollbar
  private void scrollTo(int y) {

    int yd;
    // yd is relative to the scrollbar top. The arrow boxes are scrollWidth high; clicks in them
    // move scrollStep percent, and the track between them maps linearly to 0–100. Example: height
    // 300, width 11 and yd 150 give (139 × 100) / 278 = 50.
    yd = y - scrollArea.y;
	
	int sh = scrollArea.height;
	
	if (yd < scrollWidth) {
		scrollPercent[currentTab] = Math.max(0, scrollPercent[currentTab] - scrollStep);
	}	
	else if (yd > sh-scrollWidth) {
		scrollPercent[currentTab] = Math.min(100,scrollPercent[currentTab] + scrollStep);
	}
	else {
		int t = ((yd-scrollWidth) * 100) / (sh-2*scrollWidth);
		scrollPercent[currentTab] = Math.max(Math.min(t,100),0);
	}

    // Content no taller than the view gives a non-positive offset; paint resets it to 0 in that
    // case.
    scrollOffsets[currentTab] = (visibleHeights[currentTab] - contentArea.height) * scrollPercent[currentTab]/100;

	// redraw
	
	System.gc();

	Rectangle b = headerArea;

	Graphics g = getGraphics();

    try {

        // Redraws into headerImage and copies that in one step, so a half-drawn frame never
        // reaches the screen. A failed image allocation just skips the redraw.
        fillArea(headerGraphics, headerArea, palette[0]);
        drawScrollbar(headerGraphics, b.x, b.y);
        // contentGraphics is clipped to the content area in headerImage coordinates, hence the
        // headerArea offsets.
        contentGraphics.drawImage(tabImages[currentTab], contentArea.x - b.x, contentArea.y - b.y - scrollOffsets[currentTab], null);
        g.drawImage(headerImage,b.x, b.y, null);

    } catch (OutOfMemoryError oom) {
    }

    return;

  }  // scrollTo

  private void clipTo(Graphics g, Rectangle r) {
       g.clipRect(r.x,r.y,r.width,r.height);
  }

  // Fills the specified area with the specified colour
  private void fillArea(Graphics g, Rectangle b, Color c) {
    g.setColor(c);
    g.fillRect(b.x, b.y, b.width, b.height);
  }

  // Calculate height of layout if all branches were open or as currently expanded
  private int totalHeight(boolean all) {

    // Form tabs store their height in layoutTab. For other tabs the height is the total line count
    // × rowHeight + 10, skipping descendants of collapsed groups unless all is true. Example: 12
    // visible lines at rowHeight 14 give 178.
    if (tabTypes[currentTab] == 1) {
        return visibleHeights[currentTab];
    }

    int ct = 0;
    for (int i = 0; i < itemCounts[currentTab]; i++) {
      ct += lineCounts[currentTab][i];
      if (!all && isParent[currentTab][i] && !expanded[currentTab][i]) i += childCounts[currentTab][i];
    }
    return (ct * rowHeight + 10);

  }

	 // Create the tree icons, the scrollbar images and the header image
	private boolean createIcons() {

		Graphics g;

        // Icons 0–6 are 12 × 14 tree-line tiles: 0 blank, 1 vertical line, 2 tee, 3 corner, 4 line
        // left and down (under an open folder), 5 line left. Icon 6 is remade below as a plus box.
        int i = 0;
        do {

          icons[i] = createImage(12, 14);
          g = icons[i].getGraphics();

          g.setColor(palette[5]);
          g.fillRect(0, 0, 12, 14);

          // Draw tree lines
          if (i == 5 || i == 4) {
            drawArrow(g, 0);
          }

          if (i == 1 || i == 2 || i == 4) {
            drawArrow(g, 1);
          }

          if (i == 2 || i == 3) {
            drawArrow(g, 2);
          }

          if (i == 1 || i == 2 || i == 3) {
            drawArrow(g, 3);
          }

       } while (++i < 7);

	   // Draw the plus/minus boxes
	   
       i = 6;
       do {
         icons[i] = createImage(7, 7);
       } while (++i < 8);

       // The minus box (7) is drawn first because the plus box (6) is a copy of it with a vertical
       // stroke added.
       g = icons[7].getGraphics();
       g.setColor(Color.white);
       g.fillRect(0, 0, 6, 6);
       g.setColor(palette[4]);
       g.drawRect(0, 0, 6, 6);
       g.drawLine(2, 3, 4, 3);  // Minus

       g = icons[6].getGraphics();
       g.drawImage(icons[7], 0, 0, null);
       g.setColor(palette[4]);
       g.drawLine(3, 2, 3, 4);  // Plus

       // Draw the folder icon

       i = 8;
       do {
         icons[i] = createImage(14, 11);
         g = icons[i].getGraphics();
         g.setColor(palette[5]);
         g.fillRect(0, 0, 14, 11);
       } while (++i < 11);

       g = icons[8].getGraphics(); // closed folder
       g.setColor(Color.white);
       g.fillRect(2, 3, 11, 7);
       g.setColor(Color.lightGray);
       g.fillRect(3, 4, 10, 6);
       g.setColor(Color.yellow);
       g.fillRect(3, 4, 9, 5);
       g.fillRect(2, 1, 6, 2);
       g.setColor(Color.gray);
       g.drawLine(2, 10, 12, 10);
       g.drawLine(1, 2, 1, 9);
       g.drawLine(13, 3, 13, 9);
       g.drawLine(8, 2, 12, 2);
       g.drawLine(7, 1, 7, 1);
       g.drawLine(2, 1, 2, 1);
       g.drawLine(3, 0, 6, 0);

       g = icons[9].getGraphics();
       g.drawImage(icons[8], 0, 0, null); // open folder
       g.setColor(Color.yellow);
       g.fillRect(2, 3, 11, 6);
       g.setColor(Color.gray);
       g.fillRect(0, 5, 11, 2);

       g.drawLine(11, 7, 11, 8);
       g.drawLine(1, 7, 1, 8);

       g.drawLine(12, 9, 12, 9);
       g.drawLine(2, 9, 2, 9);

       g.setColor(Color.white);
       g.drawLine(1, 6, 9, 6);
       g.drawLine(2, 7, 2, 8);

       g = icons[10].getGraphics(); // document - icon 10
       g.setColor(Color.white);
       g.fillRect(0, 0, 9, 10);
       g.setColor(Color.gray);
       g.drawRect(0, 0, 9, 10);
       g.setColor(Color.blue);
       g.drawLine(2, 2, 4, 2);
       g.drawLine(2, 4, 4, 4);
       g.drawLine(2, 6, 7, 6);
       g.drawLine(2, 8, 7, 8);
       g.setColor(Color.red);
       g.fillRect(6, 2, 2, 3);
       g.dispose();

       // Create the scrollbar images

       int width = scrollWidth;
       // Arrow triangles are 'third' rows high and centred at 'half'. Example: width 11 gives half
       // 5 and third 4.
       int half = scrollWidth / 2;
       int third = scrollWidth / 3 + 1;
       int len = scrollArea.height;

       // Placeholder thumb; paint replaces it with one of the current thumb height.
       scrollImages[3] = createImage(width, width);
       Graphics g3 = scrollImages[3].getGraphics();
       drawBox(g3, 0, 0, width, width, true);

       scrollImages[2] = createImage(width, len);
       Graphics g2 = scrollImages[2].getGraphics();

       g2.setColor(palette[1]);
       g2.fillRect(0, 0, width, len);
       drawBox(g2, 0, 0, width, width, true);
       drawBox(g2, 0, len - width, width, width, true);

       g2.setColor(palette[3]);
       for (int c = 0; c < third; c++) {
       g2.drawLine(half - c, third + c, half + c, third + c);
       g2.drawLine(half - c, len - third - c, half + c, len - third - c);
       }

       // Create a header image

       Rectangle b = bounds();

       int sw = b.width;
       int sh = b.height;

       // The header image covers the whole applet, and paint copies it at the origin.
       scrollImages[1] = createImage(sw, sh);
       Graphics bg = scrollImages[1].getGraphics();

       drawBox(bg, 0, 0, sw, headerHeight, true);
       int x=0;

       bg.setFont(new Font(font.getName(), Font.PLAIN, 10));
       for (int i1 = 0, w1 = 0; i1 < tabCount; i1++) {
           x += w1;
          // Every tab but the last takes its scaled width, and the last takes the remainder, so
          // rounding losses leave no gap. Tab headers are 17 pixels high, directly below the
          // header.
          if (i1 < tabCount - 1) w1 = tabWidths[i1];
		   else w1 = bounds().width-x;
		   hitAreas[i1 + 4] = new Rectangle(x, headerHeight, w1, 17);
		   drawBox(bg, x, headerHeight, w1, 17,true);
		   bg.setColor(textColors[1]);
		   bg.drawString(tabLabels[i1],x+10,13+headerHeight);
	   }

       // Slots 1 and 2 hold empty rectangles so hitTest can test every slot without a null check.
       hitAreas[2] = new Rectangle(0, 0, 0, 0);

       hitAreas[1] = new Rectangle(0, 0, 0, 0);

	   // Search button
	   
       hitAreas[3] = new Rectangle(sw - 50, 23, 46, 20);
	   
       // Matches hitAreas[3], so hitTest returns 4 for the search button.
       drawBox(bg, sw - 50, 23, 46, 20, true);

	   // Frames around the content area

       drawBox(bg, 0, headerHeight + 16, sw, sh - 16 - headerHeight - (searchBarMode == -1 ? 0 : searchBarHeight), true);
       // The frames stop above the tooltip area unless it sits at the top (mode -1).
       drawBox(bg, 3, headerHeight + 19, sw - 6, sh - 22 - headerHeight - (searchBarMode == -1 ? 0 : searchBarHeight), false);

       bg.setColor(textColors[1]);
       bg.setFont(new Font(font.getName(), Font.PLAIN, 10));

	   // Draw header text

       bg.drawString(title, 10, 14);
       bg.drawString("Search", sw - 44, 36);

       // Tooltip area
       if (searchBarMode != 0) {

		   int sby;

		   // Mode 1 puts the tooltip area at the bottom; any other non-zero mode puts it at y =
		   // 20.
		   if (searchBarMode == 1) sby = sh - searchBarHeight; else sby = 20;

		   // This clip stays on bg, so anything drawn with bg afterwards is limited to the tooltip
		   // strip.
		   bg.clipRect(0,sby-2,sw,searchBarHeight+2);

           drawBox(bg, 0, sby - 4, sw, searchBarHeight + 4, true);
           drawBox(bg, 3, sby - 1, sw - 6, searchBarHeight - 2, false);
		   bg.setColor(textColors[2]);
           bg.fillRect(4, sby, sw - 8, searchBarHeight - 4);

           hitAreas[0] = new Rectangle(4, sby, sw - 8, searchBarHeight - 4);

       } else {

	      hitAreas[0] = new Rectangle(0, 0, 0, 0);

       }

	System.gc();
	   	
	return true;
  }

  // load menu contents from a file or from the "entry" parameters
  private boolean loadItems() {

      // Scratch table with, per item: 0 label, 1 level, 2 a number, 3 action, 4 tooltip. The row
      // after the last item receives the level-0 end marker.
      String[][] local = new String[10000][5];

      String pname = "";

      // Unless the source starts with 'param', it is a file name relative to the code base. Error
      // codes: 3 bad address, 4 open failure, 5 read failure.
      if (!tabSources[currentTab].toLowerCase().startsWith("param")) {

          URL dataurl = null;

          try {
              dataurl = new URL(codeBase, tabSources[currentTab]);
          } catch (Exception e) {
              errorCode = 3;
              return false;
          }

          DataInputStream is = null;
          try {
              is = new DataInputStream(dataurl.openStream());
          } catch (Exception e) {
              errorCode = 4;
              return false;
          }

          // At most 1,000,000 bytes are read. readFully throws EOFException on a shorter stream,
          // which is the normal end. Unfilled bytes stay 0, and StreamTokenizer skips them as
          // white space.
          int size = 1000000;
          byte[] bytes = new byte[size];

          try {
              try {
                  is.readFully(bytes);
              } catch (EOFException e) {
              } // hit end
          }
          catch (IOException e) {
              try {
                  is.close();
              }
              catch (IOException e2) {
              }
              errorCode = 5;
              return false;
          }

          try {
              is.close();
          }
          catch (IOException e) {
          }

          // each line holds up to five quoted fields
          InputStream dis = new ByteArrayInputStream(bytes);
          StreamTokenizer tok = new StreamTokenizer(dis);

          String Tstr = null;
          boolean done = false;
          int ind = 0;
          itemCounts[currentTab] = 0;

          // Line ends are tokens here, because a line break closes an item.
          tok.eolIsSignificant(true);

          while (!done) {

                  errorIndex = itemCounts[currentTab];

                  int rt = 0;

                  // Stops after maxItems - 2 items. The select-tab shift and the end marker each use one
                  // more row of local.
                  if (itemCounts[currentTab] >= maxItems - 2) done = true;

                  try {
                          rt = tok.nextToken();
                  }
                  catch (Exception e) {
                          if (escapePage != null) {
                                  // With an escape page, a tokenizer failure is skipped like an
                                  // unknown token. Without one, loading ends with error 13.
                                  rt = 0;
                          } else {
                                  errorCode = 13;
                                  return false;
                          }
                  }

                  // Detect end of data
                  if (rt == StreamTokenizer.TT_EOF) {
                          done = true;

                          // At end of data the last line counts only with all five fields, whereas
                          // a line break counts any line with at least one field.
                          if (ind == 5) {
                                  itemCounts[currentTab] += 1;
                          }
                  }

                  // else check eol
                  if (rt == StreamTokenizer.TT_EOL) {
                          if (ind != 0) {
                                  itemCounts[currentTab] += 1;
                                  ind = 0;
                          }
                  }

                  // Only double-quoted strings are fields; unquoted words and numbers are ignored.
                  if (rt == '"') {
                          Tstr = tok.sval;

                          // A sixth field on one line is error 13, or, with an escape page, it
                          // starts a new item.
                          if (ind >= 5) {
                               if (escapePage == null) {
                                    errorCode = 13;
                                    return false;
                              } else {
                                  itemCounts[currentTab] += 1;
                                  ind = 0;
                              }
                          }

                          local[itemCounts[currentTab]][ind] = Tstr;
                          ind++;
                  }

                }  // loop through tokens

                try {
                        dis.close();
                }
                catch (Exception e) {
                }

            }
            else  {           // read item params instead

                boolean done = false;
                int ind = 0;
                itemCounts[currentTab] = 0;

                while (!done) {

                    if (itemCounts[currentTab] >= maxItems - 2) done = true;

                    // Parameters entry0, entry1, ... are read until one is missing or equals
                    // 'end'. paramNames[2] carries the current name.
                    pname = "entry" + itemCounts[currentTab];
                    paramNames[2] = pname;
                    String Tstr = null;
                    Tstr = readStringParam(2, "end");

                    if (Tstr.equalsIgnoreCase("end")) {
                        done = true;
                    } else {
                        // fields are separated by '|'; missing fields become " "
                        StringTokenizer tok = new StringTokenizer(Tstr, "|");
                        // StringTokenizer drops empty fields, so 'a||b' puts b in field 1. Fields
                        // beyond the last token become ' '.
                        ind = 0;
                        do {
                            String good;
                            try {
                                good = tok.nextToken();
                            } catch (Exception e) {
                                good = " ";
                            }
                            local[itemCounts[currentTab]][ind] = good;
                            ind += 1;
                        } while (ind < 5);
                    }  // if not empty

                    itemCounts[currentTab] += 1;

                }

                // The loop counts the terminating 'end' as an item, so one is taken back.
                itemCounts[currentTab] -= 1;
           }

    // select tab: shift items down one level and insert a "SELECT" root item
    if (tabTypes[currentTab] == 2) {
        try {
            int v;
            // Each item moves down a row and one level deeper, then row 0 becomes a level-1 SELECT
            // root, so every item belongs to it. Example: levels 1, 2, 1 become 1, 2, 3, 2.
            for (int tx = itemCounts[currentTab]; tx > 0; tx--) {
                    for (int ix = 0; ix < 5; ix++) {
                            if (ix == 1) {
                                try {
                                    // Levels that are not numbers are left for the repair step
                                    // below to set to 1.
                                    v = Integer.parseInt(local[tx - 1][1]);
                                    v++;
                                    local[tx - 1][1] = "" + v;
                                }
                                catch (Exception e) {
                                }
                            }
                            local[tx][ix] = local[tx - 1][ix];
                    }
            }
        }
        catch (Exception e) {
        }
        itemCounts[currentTab]++;
        local[0][0] = "TEXT:SELECT";
        local[0][1] = "1";
        local[0][3] = "";
        local[0][4] = " ";
    } // adjust for select tab

      // rectify any damaged or missing numeric fields
      for (int l =0;l<itemCounts[currentTab];l++) {
        try {
            // Integer.parseInt also rejects null, so missing fields are repaired too: the level
            // becomes 1 and field 2 becomes 0.
            Integer.parseInt(local[l][1]);
        }
        catch (NumberFormatException e) {
            local[l][1]="1";
        }
        try {
            Integer.parseInt(local[l][2]);
        }
        catch (NumberFormatException e) {
            local[l][2]="0";
        }
      }

      // level 0 after the last item ends every group
      local[itemCounts[currentTab]][1] = "0";

      // Each item gets its own rectangles, since the layout code reshapes them in place.
      for (int i = 0; i < itemCounts[currentTab]; i++) {

          lastInGroup[currentTab][i] = false;

          rowBounds[currentTab][i] = new Rectangle(0, 0, 0, 0);
          itemBounds[currentTab][i] = new Rectangle(0, 0, 0, 0);

      }

      // ls is the previous item's level and starts at 1, so the first item may be at level 1 or 2.
      int level = 1;
      int ls = 0;

      for (int i = 0; i < itemCounts[currentTab]; i++) {

          errorIndex = i;

          labels[currentTab][i] = local[i][0].trim();

          ls = level;
          level = Math.max(1, Integer.parseInt(local[i][1]));

          // A level may rise by at most one per item and may not exceed 50. Otherwise loading
          // fails with error 10, or, with an escape page, the item drops to level 1. Levels below
          // 1 count as 1, and depth is level - 1.
          if (level - ls > 1 || level > 50) {
              if (escapePage == null) {
                  errorCode = 10;
                  return false;
              } else {
                  level = 1;
              }
          }

          depths[currentTab][i] = (byte) (level - 1);

          // Determine whether is a parent item

          if (Integer.parseInt(local[i + 1][1]) > level) {

              // An item is a parent when the next item is deeper. Levels 1 and 2 start expanded.
              isParent[currentTab][i] = true;
              expanded[currentTab][i] = (level <= 2); // only first two levels expanded
              int j = i + 1;

              int referent = 0;

              // Scans to the first item at this level or shallower; the level-0 marker stops it at
              // the list end. Everything between is a descendant, and the last direct child ends
              // the group. Example: levels 1, 2, 3, 2, 1 give item 0 three descendants and mark
              // item 3 last in group.
              while (j < itemCounts[currentTab]) {
                  int p;
                  p = Integer.parseInt(local[j][1]);
                  if (p == level + 1) {
                      referent = j;
                  }
                  if (p <= level) break;
                  j++;
              }

              childCounts[currentTab][i] = (short) (j - i - 1);
              lastInGroup[currentTab][referent] = true;

          } else {
              isParent[currentTab][i] = false;
          }

          if (local[i][3] == null) local[i][3] = "";
          actions[currentTab][i] = local[i][3];

          // Determine automatic activation items

          String l3 = local[i][3].toLowerCase();
          // start: and start_once may be the first action or follow a ';'. If several items have
          // one, the last wins.
          if (l3.startsWith("start:") || l3.indexOf(";start:") != -1) {
              startIndex[currentTab] = i;
          }
          if (l3.startsWith("start_once") || l3.indexOf(";start_once") != -1) {
              startOnceIndex[currentTab] = i;
          }

          // Missing tooltips become a single space, so later code never sees null or an empty
          // tooltip.
          if (local[i][4] != null && local[i][4].length() > 0) {
              tooltips[currentTab][i] = local[i][4];
              }
          else
              tooltips[currentTab][i] = " ";
		}

    return true;

  }  // loadItems

  // load menu contents from the index search results
  private boolean loadFromIndex(idxsrch srch, int currentTab) {

          // Builds the tree the same way as loadItems, but a bad level never fails; it becomes
          // level 1. getMenu must return at least menuLength + 1 rows, because the row after the
          // last receives the end marker. A null menu fails with the engine's error code.
          String[][] local = new String[1000][5];

          local = srch.getMenu();

        if (local == null) {
            errorCode = srch.error;
            return false;
        }

          itemCounts[currentTab] = srch.menuLength;

      local[itemCounts[currentTab]][1] = "0";

      int level = 1;
      int ls = 0;

      for (int i = 0; i < itemCounts[currentTab]; i++) {

          errorIndex = i;

          labels[currentTab][i] = local[i][0].trim();

          ls = level;

          try {
              // A non-numeric level keeps the previous item's level, while the stored field is set
              // to 1 for the look-ahead.
              level = Integer.parseInt(local[i][1]);
          }
          catch (NumberFormatException e) {
              local[i][1] = "1";
          }

          level = Math.max(1, level);

          // invalid levels fall back to level 1
          if (level - ls > 1 || level > 50) {
              level = 1;
          }

          depths[currentTab][i] = (byte) (level - 1);

          // Determine whether is a parent item

          if (Integer.parseInt(local[i + 1][1]) > level) {

              isParent[currentTab][i] = true;
              expanded[currentTab][i] = (level <= 2); // only first two levels expanded
              int j = i + 1;

              int referent = 0;

              while (j < itemCounts[currentTab]) {
                  int p;
                  p = Integer.parseInt(local[j][1]);
                  if (p == level + 1) {
                      referent = j;
                  }
                  if (p <= level) break;
                  j++;
              }

              childCounts[currentTab][i] = (short) (j - i - 1);
              lastInGroup[currentTab][referent] = true;

          } else {
              isParent[currentTab][i] = false;
          }

          actions[currentTab][i] = local[i][3];

          if (local[i][4] != null && local[i][4].length() > 0) {
              tooltips[currentTab][i] = local[i][4];
              }
          else
              tooltips[currentTab][i] = " ";
		}

    return true;

  }  // loadFromIndex

  // Retrieve an (integer) parameter and validate it.
  private int readIntParam(int index, int maxValue, int minValue, int defaultValue, int base) {

    // Base-10 values are clamped to minValue..maxValue. Other bases, such as 16 for colours, are
    // not clamped, which is why colour reads pass 0, 0. A missing or malformed value gives
    // defaultValue. Example: 'FF8000' in base 16 gives 0xFF8000.
    int retValue = defaultValue;

      String p = getParameter(paramNames[index]);

      try {

          if (p != null) {
              retValue = Integer.parseInt(p, base);
          }

          if (base == 10) {
              retValue = Math.min(Math.max(retValue, minValue), maxValue);
          }

      }

      catch (NumberFormatException exocet) {
          retValue = defaultValue;
      }

      return retValue;

  }

  // Retrieve a string parameter, or defaultValue if it is missing
  private String readStringParam(int index, String defaultValue) {
    // paramNames[index] is the parameter read, so numbered names must be placed in slot 2 just
    // before the call.
    String p = getParameter(paramNames[index]);
    return (p != null ? p : defaultValue);
  }

  // Constructor, initialize variables & arrays
  public ifsptrial() {
    super();
    // Initialize arrays.
    scrollImages = new Image[4];
    // currentTab starts at 1; verify steps through every tab and then switches to homeTab.
    currentTab = 1;
    palette = new Color[6];
    textColors = new Color[9];
    maxItems = 1000;
  }

  // Parameter names; entry 2 is reused for numbered parameters
  private String[] paramNames = {"escapepage","copyright","dummy","textstyle","textfont","textsize","colourscheme",
        "scrollwidth","title","searchlabel","controlheight","screenheight","formaction","formname",
        "searchname","selectname","hiddenvalues","formmethod","multiselect","formtarget","target","verbose"};

  // Loads parameters setting up colours, characteristics, layout, etc
  public void init() {

    System.gc();

    // The default scheme runs first so palette and textColors hold values. The loops below use
    // them as defaults, and getRGB on an unset entry would fail.
    setColourScheme(3);

      for (int i=0;i<3;i++) {
          paramNames[2] = "textcol"+(i+1);
          textColors[i] = new Color(readIntParam(2, 0, 0, textColors[i].getRGB(), 16));
      }

      // bgcol1 to bgcol5 map to palette indexes 0, 3, 4, 5 and 1.
      int[] psl = { 0, 3, 4, 5, 1 };

      for (int i=0;i<5;i++) {
          paramNames[2] = "bgcol"+(i+1);
          palette[psl[i]] = new Color(readIntParam(2,0,0,palette[psl[i]].getRGB(),16));
      }

      // 8, the default, keeps the colours above. Any other scheme from 0 to 7 replaces them,
      // including the textcol and bgcol values just read.
      int k = readIntParam(6, 8, 0, 8, 10);
      if (k != 8) setColourScheme(k);

     copyright = readStringParam(1," ");

     rowHeight = 14;

     // load font

     String fontname = readStringParam(4,"TimesRoman");
     // Font styles 0–3 match Font.PLAIN, BOLD, ITALIC and BOLD|ITALIC; the size is clamped to
     // 6–30.
     int fontstyle = readIntParam(3,3,0,0,10);
     int fontsize = readIntParam(5,30,6,11,10);

     font = new Font(fontname,fontstyle,fontsize);

     ignoreWords = new String[10];
     for (int i=0;i<10;i++) {
         paramNames[2] = "ignore"+i;
         ignoreWords[i] = readStringParam(2,"");
     }

      title = readStringParam(8,"iForm Search Applet");
      buttonLabel = readStringParam(9,"Search");
      controlHeight = readIntParam(10, 32, 8, 16, 10);
      formAction = readStringParam(12,"");
      formName   = readStringParam(13,"iform");
      searchParam   = readStringParam(14,"search");
      selectParam   = readStringParam(15,"select");
      extraParams = readStringParam(16,"");

	 useForm=true;
     // Both flags are on unless the parameter is set to something other than 'on', in any case.
     multiSelect = readStringParam(18, "on").equalsIgnoreCase("on");
     mode = readStringParam(19, "applet");
     defaultTarget = readStringParam(20, "main");
     verbose = readStringParam(21, "on").equalsIgnoreCase("on");

     // Results appear in the applet only in 'applet' mode; any other mode names the target frame
     // for the results page.
     isAppletMode = mode.equalsIgnoreCase("applet");

    try {
      documentBase = getDocumentBase();
      codeBase = getCodeBase();
      // A missing escapepage parameter makes the URL constructor throw, so escapePage stays null.
      escapePage = new URL(documentBase,readStringParam(0, null));
    }
    catch (Throwable s2) {
      escapePage = null;
    }

    // palette[2] is not part of any scheme; verify also seeds its Random with this colour.
    palette[2] = Color.blue;

    columnWidth = 12; // matches the icon width

    scrollWidth = readIntParam(7, 19, 7, 11, 10);

	scrollDirection = 1;
    scrollStep = 10;

	searchBarMode = 0;
	// Any positive height puts the tooltip area at the bottom (mode 1).
	searchBarHeight = readIntParam(11, 200, 0, 0, 10);
	if (searchBarHeight > 0) searchBarMode = 1;

	tabCount = 4;

	homeTab = 3;
	
	headerHeight = 50;
	topMargin = 70;
	bottomMargin = 4;
	leftMargin = 4;
	rightMargin = 4;
	
	Rectangle b = bounds();
    int width = b.width;
    int height = b.height;
	
    Rectangle m;
	
	int lx = leftMargin;
	int ty = topMargin + (searchBarMode==-1?searchBarHeight:0);
    int sw = width - leftMargin - rightMargin;
    // The tooltip height is subtracted in every mode. contentArea is headerArea minus the
    // scrollbar column on the right.
    int hh = height - topMargin - bottomMargin - searchBarHeight;
	
	headerArea = new Rectangle(lx,ty,sw,hh);
	headerImage = createImage(sw,hh);
	headerGraphics = headerImage.getGraphics();
		
    m = headerArea;
    lx=leftMargin;
    ty = m.y;	
    int sw2 = scrollWidth;
    int hh2 = hh;

    int sx = width - rightMargin - scrollWidth;
    int sy = ty;

    int cw = sw - sw2;
    int ch = hh;

    scrollArea = new Rectangle(sx,sy,sw2,hh2);
	contentArea = new Rectangle(lx,ty,cw,ch);
	
	contentGraphics = headerImage.getGraphics();    

    int rx = headerArea.x;
	int ry = headerArea.y;
    // The clip is in headerImage coordinates, so the content area is shifted by headerArea's
    // origin.
    contentGraphics.clipRect(contentArea.x - rx, contentArea.y - ry, cw, hh);	

    labels = new String[tabCount][maxItems];
    tooltips = new String[tabCount][maxItems];
    actions  = new String[tabCount][maxItems];

    isParent = new boolean[tabCount][maxItems];
    expanded = new boolean[tabCount][maxItems];
    lastInGroup = new boolean[tabCount][maxItems];
    childCounts = new short[tabCount][maxItems];
    depths = new byte[tabCount][maxItems];
    itemTypes = new int[tabCount][maxItems];
    lineCounts = new byte[tabCount][maxItems];
    values = new int[tabCount][maxItems];

    rowBounds = new Rectangle[tabCount][maxItems];
    itemBounds = new Rectangle[tabCount][maxItems];
    rowItems = new int[tabCount][maxItems];

    visibleRows = new int[tabCount];
    rowCounts = new int[tabCount];
    itemCounts = new int[tabCount];
    tabSources = new String[tabCount];

    scrollPercent = new int[tabCount];
    scrollOffsets = new int[tabCount];
    visibleHeights = new int[tabCount];
    fullHeights = new int[tabCount];
    tabTypes = new int[tabCount];
    tabWidths = new int[tabCount];
    tabLabels = new String[tabCount];
    hitAreas = new Rectangle[tabCount + 4];
    tabImages = new Image[tabCount];

    startIndex = new int[tabCount];      // number of automatically activated start item if any
    startOnceIndex = new int[tabCount];
    hoverIndex = new int[tabCount];
    selectedRow = new int[tabCount];
    lastIndex = new int[tabCount];

    rowOffsets = new int[tabCount];
    thumbHeights   = new int[tabCount];

    int sum = 0;

	String[] defTitles = new String[4];

	defTitles[0] = "HOW";
	defTitles[1] = "WHERE";
	defTitles[2] = "RESULTS";
	defTitles[3] = "HELP";

	int[] defTabWidths = new int[4];
	
	defTabWidths[0] = 12;
	defTabWidths[1] = 15;
	defTabWidths[2] = 18;
	defTabWidths[3] = 12;

    // no results tab unless results are shown in the applet
    if (!mode.equalsIgnoreCase("applet")) defTabWidths[2] = 0;

    // Outside applet mode the results tab defaults to width 0 unless a tabwidth2 parameter sets
    // one.
    for (int i = 0; i < tabCount; i++) {

      paramNames[2] = "tabcontent"+i;
      tabSources[i] = readStringParam(2, null);

      tabTypes[i] = 0;
      if (i >= 0 && i <= 1) tabTypes[i] = i+1;

      paramNames[2] = "tablabel"+i;      
      tabLabels[i] = readStringParam(2, defTitles[i]);
      
      paramNames[2] = "tabwidth"+i;      
      tabWidths[i] = readIntParam(2, 100, 0, defTabWidths[i], 10);

      sum += tabWidths[i];
      itemCounts[i] = 0;
      startIndex[i] = -1;
      scrollPercent[i] = 0;
      scrollOffsets[i] = 0;
      thumbHeights[i] = scrollWidth;

      rowOffsets[i] = 0;

      hoverIndex[i] = 0;
      selectedRow[i] = 0;

      lastIndex[i] = -1;

      startOnceIndex[i] = -1;

      for (int r = 0; r < maxItems; r++) values[i][r] = 0;

    }

    // Adjust tab widths so they sum to the full width.

    for (int i = 0; i < tabCount; i++) {
       // Scales the relative widths to the applet width. Example: 12, 15, 18 and 12 (sum 57) in
       // 400 pixels give 84, 105, 126 and 84. createIcons gives the last tab the remainder.
       tabWidths[i] = (bounds().width * tabWidths[i]) / sum;
    }

    System.gc();

    int spch = 22; // vertical gap above the search field
    // TextField width is in columns; a 400-pixel applet gives 51.
    int textwidth = (width - 90) / 6;  // number of columns of the search field

    FlowLayout padlayout = new FlowLayout(FlowLayout.LEFT, 10, spch);
    setLayout(padlayout);
    
    // The field is added to the applet in run, after verify succeeds.
    searchField = new TextField(textwidth);
    searchField.setBackground(palette[0]);

    searchField.setForeground(textColors[0]);
    searchField.setFont(font);

  }  // init


// Check the copyright parameter and the licence keys, then build the icons and tabs
private void verify() {

      System.gc();

    Graphics g = getGraphics();

  if (!loaded) {

      splashLines = new String[9];

      splashLines[0] = "Sample Vendor 1999 (www.vendor.example)";
      splashLines[1] = "Search Applet";
      splashLines[2] = "\u00a9 Sample Vendor";
      splashLines[3] = "http://www.vendor.example";
      splashLines[4] = "iForm Search 1.0";
      splashLines[5] = "TRIAL VERSION ONLY";
      splashLines[6] = "Unregistered";
      splashLines[7] = "Delay of 4 seconds in trial";
      splashLines[8] = "Actual Location";

      for (int i=1;i<splashLines.length;i++) System.out.println(splashLines[i]);

      fillArea(g, bounds(), palette[0]);
      ready = false;
      boolean ok = false;
      // State 2 shows 'Loading...' on white; state 3, used with an escape page, shows it on
      // palette[0].
      state = escapePage == null ? 2 : 3;
    	
      if (!copyright.equalsIgnoreCase(splashLines[0]) ) {
        errorCode = 9;
        state = 1;
        return; 
      }
      
      String[] sourceStrings = new String[4];

      // Index 0 is the protocol, 1 the host plus path, 2 the resolved address as text, and 3 the
      // part after its '/'.
      sourceStrings[0] = codeBase.getProtocol().toString().toLowerCase();
      sourceStrings[1] = codeBase.getHost().toString().toLowerCase();
      sourceStrings[1] = sourceStrings[1] + codeBase.getFile().toString().toLowerCase();

      try {
        InetAddress iad;
        iad = InetAddress.getByName(codeBase.getHost());
        sourceStrings[2] = iad.toString();
        sourceStrings[3] = sourceStrings[2].substring(sourceStrings[2].indexOf("/")+1);  // IP address
      }
      catch (Exception e) {
        sourceStrings[2] = "unavailable";
        sourceStrings[3] = "...";
      }

      System.out.println(sourceStrings[1]);
      System.out.println(sourceStrings[2]);

      int codeRoot = 91;

      sourceStrings[0] = sourceStrings[0]+sourceStrings[0];

      int csum = 0;

      for (int i=0;i<sourceStrings[0].length();i++) csum += (sourceStrings[0].charAt(i))*i;

      // checksum of the doubled protocol name
      ok = csum == (codeRoot << 5);

      int numKeys = 3;

      String keys[] = new String[numKeys];
      boolean leftKeys[] = new boolean[numKeys];

      keys[0] = "a9zvfda0hf";
      leftKeys[0] = true;

      keys[1] = "asq44180vzj";
      leftKeys[1] = false;

      keys[2] = "aktrrsqagf";
      leftKeys[2] = false;

      // each key is checked against the IP address or the host and path of the code base
      for (int k = 0; k < numKeys; k++) {

        // leftKeys chooses the source: true compares with the address, false with the host and
        // path.
        String str = leftKeys[k] ? sourceStrings[3] : sourceStrings[1];

        // A key's own first and last characters fix how many leading characters of the source it
        // covers. Only lengths of at least 5 that fit both the source and the code base are tried.
        int l =(int)keys[k].charAt(0)+(int)keys[k].charAt(keys[k].length()-1)-190;

        if (l >= 5 && l <= str.length() && codeBase.toString().length() >= l + 7) {

          String part = "";
          int f = 0;
          int f2 = 0;
          // Seeded with a fixed colour, so the sequence, and with it the computed string, is the
          // same on every run. Changing palette[2] changes it.
          Random rnd = new Random(palette[2].getRGB());

          for (int j = 0; j < l; j++) f += str.charAt(j)*(int) (rnd.nextDouble()*100)*17;
          for (int j = 0; j < l; j++) f2+= str.charAt(l-j-1)*(int) (rnd.nextDouble()*100)*23;

          part = ""+keys[k].charAt(0)+(Integer.toString(f,36))+(Integer.toString(f2,36))+keys[k].charAt(keys[k].length()-1);

          if (!keys[k].equalsIgnoreCase(part)) continue;
          ok = true;

          // A matching key also requires the document base to begin with the first l + 7
          // characters of the code base.
          if (!documentBase.toString().startsWith(codeBase.toString().substring(0,l+7))) {
            errorCode = 2;
            state = 1;
            return;
          }

        }
      }

      // ok is true when the checksum or any key matched.
      if (!ok) {
        errorCode = 2;
        state = 1;
        return;
      }

      ready = true;

  }

    try {
        // Icons are built on every call, so a retry from run builds them again.
        createIcons();    // create icons for display
    }

        catch (Exception x) {
                System.out.println(x);
                errorCode = 7;
                state = 1;
                return;
        }

      for (int tn = 0; tn < tabCount; tn++) {

        currentTab = tn;

        errorCode = 0;
        try {
          // Each tab loads separately. An exception here, for example from a tab without a
          // tabcontent parameter, leaves that tab empty and loading continues with the next tab.
          if ((tabTypes[tn] == 0 || tabTypes[tn] == 2) && loadItems()) {
              measureRows();
              // Lists with more than 50 visible lines start collapsed.
              if (layoutCurrentTab() && visibleRows[tn] > 50) { // if very large list
                  updateGroupStates(0);  // collapse all
                  layoutCurrentTab();     // rebuild
              }
          }

          // form tab
          if (tabTypes[tn] == 1) {
              // A form tab with no items still gets a blank image from layoutTab.
              if (!loadItems()) {
                  itemCounts[tn] = 0;
              }

              layoutTab(tn);

          }
        }
        catch (Exception e) {
        }

      }  // tab loop

    currentTab = homeTab;

    loaded = true;

    interactive = true;

    // Reached even when single tabs failed, so errorCode may stay non-zero while the applet runs.
    state = 0;

    repaint();

    return;

  }  // verify


    // Return the header area (0 = scrollbar, n = hitAreas[n-1]) or the content row at the coordinates; -1 if none
    private int hitTest(int x, int y, boolean header) {
      // Header mode returns 0 for the scrollbar (only while a thumb is shown) or i + 1 for
      // hitAreas[i]: 1 is the tooltip area, 4 the search button and j + 5 tab j. Content mode
      // returns a layout row, not an item index, and mouseUp maps it through rowItems. -1 means no
      // hit. createIcons must have filled every hitAreas slot first.
      int i;
	  
      if (header) {
		// Hit test on scrollbar
		if (scrollArea.inside(x, y) && showThumb) {
		  return 0;
		}
        else  {				    
		   for (i = 0; i < (tabCount+4); i++) {
		        if (hitAreas[i].inside(x, y)) return i + 1;
		   }
		}
		return -1;
      }
	  
      if (!contentArea.inside(x, y)) return -1;

	  // Hit test on the rows of the current tab
	  
      int offset = scrollOffsets[currentTab];
      // Converts to tab-image coordinates by adding back the scroll offset.
      int actx = x - contentArea.x;
      int acty = y - (contentArea.y - offset);
      for (i = 0; i < itemCounts[currentTab]; i++) {
         if (itemBounds[currentTab][i].inside(actx, acty)) return i;
      }
      return -1;
    }

    // Lay out and draw a form tab (at most 50 items)
    private boolean layoutTab(int t) {

	// At most 50 items are kept, and itemCounts is cut to match. Rows are rowHeight + 1 pixels
	// high and row i is item i. The label holds TYPE and TEXT; the action holds DEFAULT, NAME,
	// VALUE and, for spinners, STEP, MIN and MAX.
	Graphics g;
	
	int items = Math.min(itemCounts[t],50);
  	itemCounts[t] = items;

	visibleRows[t] = (items);
	
	int rowheight = rowHeight+1;

	int chy = rowheight*items;
	int chx = contentArea.width;
		
    // The image is at least as tall as the view; when no scrolling is needed it also covers the
    // scrollbar column.
    chy = Math.max(chy,contentArea.height);
	visibleHeights[t] = chy;
	
	if (chy > contentArea.height) chx = contentArea.width; else chx = contentArea.width + scrollWidth;
		
    if (chy <= 0) return false;
	
	tabImages[t] = createImage(chx, chy);
	
	g = tabImages[t].getGraphics();
	g.setColor(palette[4]);
    g.fillRect(0, 0, chx, chy);

        for (int li = 0; li < items; li++) {

			int ls = 0;

			// control type
			String s = extractValue(labels[t][li],"TYPE");

			// Unknown or missing types become checkboxes.
			if (s.equalsIgnoreCase("checkbox")) ls = 0;
			if (s.equalsIgnoreCase("radio")) ls = 1;
			if (s.equalsIgnoreCase("spin")) ls = 2;
			if (s.equalsIgnoreCase("text")) ls = 3;
			if (s.equalsIgnoreCase("title")) ls = 4;
			if (s.equalsIgnoreCase("separator")) ls = 5;

			itemTypes[t][li] = ls;
			
			// action string
			s = extractValue(actions[t][li],"DEFAULT");
			
			// parse default state
			if (s.equalsIgnoreCase("on")) values[t][li] = 1;
			
			// parse integer val
			try {
                // A spinner's DEFAULT must be a number; otherwise the value set above, or 0, is
                // kept.
                if (ls == 2) values[t][li]=Integer.parseInt(s);
			}
			catch (Exception e) { }

            // render
	        int type = ls;
	        int x = 5;
	        int capwidth;
	        
		    int w=11;
            int h=rowheight;
            
            // Spinners are 40 pixels wide, and the other controls 11.
            if (type==2) w=40;
            if (type==3) w=12-16;

            int y1=h*li;

            rowBounds[t][li].reshape(x, y1, w, h);
            itemBounds[t][li].reshape(x, y1, w, h);
            rowItems[t][li] = li;

            drawItem(t,li);

           // caption text to the right of the control

		        String capstr = extractValue(labels[t][li],"TEXT");
				
                g.setFont(font);	        
		       g.setColor(textColors[0]);

         		 // Captions start 4 pixels right of the control: at 20 for an 11-pixel control and
         		 // at 49 for a spinner.
         		 capwidth = x+w+4;

		       g.drawString(capstr,capwidth,y1+h-2);
	 
	}

    return true;

  }

  
  // Lay out and draw the rows of the current tree or select tab into its image
  private boolean layoutCurrentTab() {

      // Returns false when there are no items, leaving the previous image and rows in place.
      if (itemCounts[currentTab] == 0) return false;

	Graphics g;

	int wset = contentArea.width;
	// The image is one view height taller than the content (and at least one view high), so
	// scrolling to the end shows blank rows rather than unpainted image.
	int hset = Math.max(contentArea.height,(totalHeight(false)))+contentArea.height;

	if (tabImages[currentTab] != null) tabImages[currentTab].flush();
		
	// create offscreen buffer and graphics
	
    tabImages[currentTab] = createImage(wset, hset);

    g = tabImages[currentTab].getGraphics();

    g.setColor(palette[5]);
    g.fillRect(0, 0, wset, hset);

    int part = 0;
    int factor = 0;

    // insec[d] is true while an open group at depth d still has children to draw; the vertical
    // line in column d continues while it holds.
    boolean insec[] = new boolean[itemCounts[currentTab]]; // levels whose open group continues below

          // Rows are rebuilt from scratch. Unused rows keep item 0 and zero-size bounds, so hit
          // tests miss them.
          for (int item2 = 0; item2 < itemCounts[currentTab]; item2++) {
            itemBounds[currentTab][item2].reshape(0,0,0,0);
            rowBounds[currentTab][item2].reshape(0,0,0,0);
            rowItems[currentTab][item2] = 0;
            insec[item2] = false;
          }

        for (int item1 = 0; item1 < itemCounts[currentTab]; item1++) {

           int h = rowHeight;
           int a = 0;
           int sect = depths[currentTab][item1];

           if (item1 == 0) showStatus(" ");
                
           // Ends up as the line count above the last drawn item, plus one.
           visibleRows[currentTab] = (heightBefore(item1)+1);
           int x = 3;
           // Items hidden in collapsed groups take no lines, so y is the lines above × rowHeight
           // plus a 3-pixel margin.
           int y = h*heightBefore(item1)+3;
           part++;

           if (isParent[currentTab][item1] && expanded[currentTab][item1]) insec[sect] = true;
                   
           // Draw icon and lines for each branch

           for (int branch = 0; branch <= depths[currentTab][item1]; branch++) {
			
              x = (branch)*columnWidth+3;

              int icon = 0;

              // Column icons: 1 where an ancestor's line continues; 2 (tee) or 3 (corner, for the
              // last child) in the parent's column. The item's own column gets a document (10) or
              // folder (8 closed, 9 open), with icon 4 drawn under an open folder.
              if (insec[branch]) { icon = 1 ; } // vertical line

              if (branch == depths[currentTab][item1]-1) {

                 icon = 2;
                 if (lastInGroup[currentTab][item1]) icon=3; // corner line
              }
			   
              if (branch == depths[currentTab][item1]) { // this one

                 icon = 10; // plain document
                    
                 if (branch != 0) {
					 g.drawImage(icons[5],x,y,null); // plain line
				 }

                 if (isParent[currentTab][item1]) {
                              
                    icon = 8;
                    // open folder
                    if (expanded[currentTab][item1]) {
                       icon = icon + 1;
                       g.drawImage(icons[4],x,y,null);
                    }
                 }
              }

              try {                                   

				if (branch == depths[currentTab][item1]) {    // last column
				  if (tabTypes[currentTab] == 0) {
                    if (isParent[currentTab][item1]) {
						g.drawImage(icons[icon],x,y+1,null);
					} else g.drawImage(icons[icon],x+2,y+1,null);
				  }
				  if (tabTypes[currentTab] == 2) {
				
					// Select tabs draw a folder only for the root. Other items get a checkbox,
					// ticked in textColors[0] when fully selected (1) and in textColors[1] when
					// partly selected (2).
					if (item1==0) g.drawImage(icons[icon],x,y+1,null);
					else {	
					  // checkbox; 2 marks a partly selected group
					  drawBox(g,x+1,y+1,11,11,false);
					  if (values[currentTab][item1] > 0) {
						g.setColor(textColors[0]);
						if (values[currentTab][item1] == 2) g.setColor(textColors[1]);  						
						int i=3;
						do {
							g.drawLine(x+i,y + i+2,x+i,y + 4+i);
						} while (++i<6);
						i=6;
						do {
							g.drawLine(x+i,y + 12-i,x+i,y +14-i);
						} while (++i<10);
					
					  }	
					}
				  }	
				} else
                    g.drawImage(icons[icon],x,y,null);
                 
                  // Groups show a plus box (6, collapsed) or minus box (7, expanded) over the line
                  // in the parent's column.
                  if (branch == depths[currentTab][item1]-1) {
                     if (isParent[currentTab][item1]) {

                       // plus/minus box
                       a = 6;
                       if (expanded[currentTab][item1]) a = a + 1;
 					   g.drawImage(icons[a],x+3,y+3,null);
	                  }
                  }
                        
                    } catch (Exception e) {
                    }

                // Continue the line below the icon for multi-line items

                if (((icon == 1) || (icon == 2) || (a == 6 || a == 7) && (!lastInGroup[currentTab][item1]) || ((expanded[currentTab][item1]) && (branch == depths[currentTab][item1]))) && (lineCounts[currentTab][item1] > 1)) {
                  // Multi-line items repeat the vertical line for each extra line.
                  for (int nx1 = 1; nx1 < (lineCounts[currentTab][item1]); nx1++) {
                        g.drawImage(icons[1],x,y+nx1*h,null);
                  }
                }

               a = 0;                             

           }  // branch

           x = (depths[currentTab][item1])*columnWidth+20;

		   // Draw the text for the item
		  
           drawText(g,item1,x,y+h,false);
           // rowBounds (the text box) and itemBounds (full width, used for hit tests) are indexed
           // by row, not by item.
           rowBounds[currentTab][part - 1].reshape(x-2, y, contentArea.width - x + 4, lineCounts[currentTab][item1]*h);
           itemBounds[currentTab][part - 1].reshape(0, y, contentArea.width, lineCounts[currentTab][item1]*h);
           rowItems[currentTab][part - 1] = item1;

		   // remember the row of the selected item for scrolling

                if (item1 == selectedRow[currentTab])
                      factor = part - 1;

                // Set group as ended if last item of group

                if (lastInGroup[currentTab][item1]) {
                    // The last child of a group ends its parent's vertical line.
                    insec[depths[currentTab][item1]-1] = false;
                }

                if (isParent[currentTab][item1]) {
                    // Collapsing a group also collapses every group inside it, so reopening shows
                    // them closed. Its descendants are then skipped.
                    if (! expanded[currentTab][item1]) {
                        for (int i = 0; i < childCounts[currentTab][item1]; i++) {
                            if (isParent[currentTab][i + item1]) {
                                 expanded[currentTab][i + item1] = false;
                            }
                        }

                        // Don't process items inside folders that are not expanded
                        item1 += childCounts[currentTab][item1];
                
                    }
                }
                
            } // item loop
        
        rowCounts[currentTab] = part;

        if (scrollPending && visibleRows[currentTab] != 0) {
            // Example: the selected item on row 5 of 20 visible lines gives 25 percent.
            scrollPercent[currentTab] = 100*factor/visibleRows[currentTab];
        }

        scrollPending = false;

        return true;

  }  // layoutCurrentTab

    public boolean mouseDrag (Event e, int x, int y) {
 	// Drags scroll only while they stay on the scrollbar and a thumb is shown.
 	if (hitTest(x, y, true) == 0) {
		scrollTo(y);
   }

        return true;
    }

    public boolean mouseExit(Event e, int x, int y) {
          if (hoverIndex[currentTab] != -1) {
              // An item was hovered - no longer so.
              hoverIndex[currentTab] = -1;
              repaint();
          }
         return true;
    }    

    // Show the trial notice after inactivity, and highlight the hovered row with its tooltip
    public boolean mouseMove(Event e, int x, int y) {

	  try {

        String tooltext;

        // Every 40 seconds the next mouse move hides the search field and shows the trial notice
        // for about 4 seconds, blocking event handling meanwhile. lastActivity changes only here,
        // so ordinary use does not postpone it.
        long t = System.currentTimeMillis();
        if ((t-lastActivity)> 40*1000) {
          remove(searchField);
          validate();
		      Graphics g = getGraphics();
		      g.setColor(Color.white);
		      g.fillRect(0,0, bounds().width, bounds().height);
          g.setFont(new Font("Helvetica", Font.PLAIN, 11));
          g.setColor(Color.black);
          for (int i=1;i<8;i++) g.drawString(splashLines[i],5,i*13);
          try {
              Thread.sleep(3999);
          }
          catch (Exception j) {
          }

          lastActivity = t;
          add(searchField);
          validate();
          update(getGraphics());
          searchField.requestFocus();
      }

		// don't update hints if not interactive
		if (!interactive) return true;
          
        int index = hitTest(x, y, false);
        // Nothing changes while the pointer stays on the same row.
        if (index == hoverIndex[currentTab]) {
              return true;
        }

        showStatus(" ");

        if (hoverIndex[currentTab] != -1) {
          // The old row is redrawn plain before the new one is highlighted, since both share the
          // tooltip area.
          if (hoverIndex[currentTab] < visibleRows[currentTab]) {
              drawRow(hoverIndex[currentTab], false);  // normal row
          }
          hoverIndex[currentTab] = -1;
        }

        if (index >= 0 && index < visibleRows[currentTab]) {
              hoverIndex[currentTab] = index;
              tooltext = tooltips[currentTab][rowItems[currentTab][index]];

              // Image tooltips go only to the tooltip area; text tooltips also go to the status
              // bar.
              if (!tooltext.toLowerCase().startsWith("tv:")) {
                showStatus(tooltext);
              }

              drawRow(hoverIndex[currentTab], true); // hilight row
        }

        System.gc();

	  } catch (Exception e2) { System.out.println(e2); }

      return true;

    }

    // Manages click actions
    public boolean mouseUp(Event e, int x, int y) {
      int index;

      try {
          // Header hits come first. 0 scrolls; 4 runs a search on the results tab, blocking until
          // results arrive or 15 seconds pass; j + 5 switches to tab j.
          index = hitTest(x, y, true);
          if (index == 0) scrollTo(y);

              if (index > 0) {

                 // search button
				 if (index==4) {
					currentTab=2;
					submitSearch();
				 }

                // Every header hit re-runs the start items of all tabs. start_once items run once
                // and are then cleared to -1.
                for (int j = 0; j < tabCount; j++) {
                    if (index == j+5) currentTab = j;
                    int shownTab = currentTab;
                    currentTab = j;
                    try {
                    if (startIndex[j] >= 0 && startIndex[j] < itemCounts[j]) {
                         activateItem (startIndex[j], 0, -1);
                    }
                    if (startOnceIndex[j] >= 0 && startOnceIndex[j] < itemCounts[j]) {
                         activateItem (startOnceIndex[j], 0, -1);
                         startOnceIndex[j] = -1;
                    }
                    } finally {
                        currentTab = shownTab;
                    }

            }
            repaint();
          }

          if (interactive) {
            int row = hitTest(x, y, false);
			  
            // Content clicks map from row to item through rowItems. Header clicks fall outside the
            // content area and give -1 here.
            if (row < itemCounts[currentTab] && row >= 0){
              index = rowItems[currentTab][row];
              if (index < itemCounts[currentTab] && index >= 0) {
                activateItem(index, x, row);
              }
			}
          }
      }

      catch (Throwable s) {
        System.out.println(s);
      }

      repaint();
   	      
      return true;
	
    }

    public void paint(Graphics appg) {

      if ((state == 0 && ready)) {

          showStatus(" ");

          fillArea(appg, bounds(), palette[5]);

          // header and tab line

          try {

            // y is the line under the tab headers. The selected tab's part of it, from lo to ro,
            // is redrawn in palette[4].
            int y = 16+headerHeight;

              if (scrollImages[1] != null) {
                  appg.drawImage(scrollImages[1], 0, 0, null);
              }

          int lo = 1;
          // lo is the selected tab's left edge: the sum of the widths before it, plus 1.
          for (int z = 0; z < currentTab; z++) {
                lo = lo + tabWidths[z];     // tab x offset
          }

          int ro;
          if (currentTab < tabCount - 1) {
            ro =lo + tabWidths[currentTab]-2;
          } else {
            ro = bounds().width-2;
          }
                
          appg.setColor(palette[0]);
          appg.drawLine(1, y, bounds().width-2, y);

          // highlight selected tab
          appg.setColor(palette[4]);
          appg.drawLine(lo, y, ro, y);

          } catch (Exception e) {
          }

          Rectangle m = headerArea;

          // clipRect only narrows the clip, so the scrollbar is drawn under the header clip before
          // the clip is narrowed to the content area.
          clipTo(appg, m);

          // Draw the scrollbar if needed

          try {
          if (tabImages[currentTab] != null) {
            showThumb = false;

          visibleHeights[currentTab] = totalHeight(false);

          int h = visibleHeights[currentTab];

          int abs = Math.abs(scrollDirection);

          // scrollbar only if the content is taller than the view
          if (!(h <= contentArea.height) && abs != 0) {
            showThumb = true;

            // Thumb height is view / content × track length, and at least half the scrollbar
            // width. Example: a 200-pixel view, a 300-pixel bar with 11-pixel arrows (track 278)
            // and 800 pixels of content give 69.
            int f = Math.max(scrollWidth/2, ((contentArea.height) * (scrollArea.height-2*scrollWidth) )/ h);
                
            thumbHeights[currentTab] = f;
            scrollImages[3] = createImage(scrollWidth,f);
            drawBox(scrollImages[3].getGraphics(),0,0,scrollWidth,f, true);
            drawScrollbar(appg,0,0);

            clipTo(appg, contentArea);
          } else {
            // Without a thumb the scroll position is reset, so content that fits always shows from
            // the top.
            scrollPercent[currentTab] = 0;
            scrollOffsets[currentTab] = 0;
          }

          }
          } catch (Exception e) {

          }

          // Draw the tab image
          try {
		  
		  if (tabImages[currentTab] == null) return;

          appg.drawImage(tabImages[currentTab], contentArea.x, contentArea.y - scrollOffsets[currentTab], null);

          } catch (Exception e) {
          }

		  return;
	 }
	
	// Display error or loading message
	
      else if (state == 1 || state == 2) {
        appg.setColor(Color.white);
        appg.fillRect(0,0, bounds().width, bounds().height);
        appg.setFont(new Font("Helvetica", Font.PLAIN, 11));
        appg.setColor(Color.black);

        // Errors show as 'Error: code / item', where the item is the entry being parsed, when
        // known.
        if (state == 1) {
            String s = "Error: "+ errorCode;
            if (errorIndex!=-1) s+= " / "+errorIndex;
            appg.drawString(s,3, 140);
        }
        if (state == 2) appg.drawString("Loading...",3, 120);

        return;

      }
      else if (state == 3) {
          fillArea(appg, bounds(), palette[0]);

          appg.setColor(textColors[0]);
          appg.drawString("Loading...", 10, 10);
      }
  }  // paint

  // Draws the scrollbar for the current tab, offset by (offx, offy)
  private void drawScrollbar(Graphics g,int offx, int offy) {

    if (! showThumb) {
		fillArea(g, scrollArea, palette[5]);
        return;
    }

    showStatus(" ");

	// offx and offy are the origin of the target surface: 0, 0 for the applet, or headerArea's
	// corner for headerImage.
	int sx = scrollArea.x - offx;
	int sy = scrollArea.y-offy;

    int pos = scrollPercent[currentTab];
	
	int h = thumbHeights[currentTab];

	// erase full
	
    if (scrollImages[2] != null) {		
		g.drawImage(scrollImages[2], sx, sy, null);
    	g.drawImage(scrollImages[2], sx, sy, null);	
    }
	
	int tp=scrollArea.height;
	int step = tp-scrollWidth-h; 
	// Thumb top is scrollWidth + pos × step / 100, clamped to scrollWidth..step. Example: a
	// 300-pixel bar, scrollWidth 11 and a 69-pixel thumb give step 220. At 50% the top is 121; at
	// 100% it would be 231, which is clamped to 220, so the thumb ends just above the lower arrow.
	int lh = Math.max(Math.min(scrollWidth+(pos*step/100), step),scrollWidth);
	
    if (scrollImages[3] != null) {
		g.drawImage(scrollImages[3], sx, sy+lh, null);
    	g.drawImage(scrollImages[3], sx, sy+lh, null);
    }

  }  // drawScrollbar

  public void run() {
	  
	  try {
        // Retried once; a second failure shows error 0.
        verify();
      }
      
      catch (Exception e) {    // retry once
      	 try {
          verify();
         }	 
         catch (Exception p2) {	
   	      errorCode = 0;
          System.out.println(p2.toString());			
          state = 1;
       }	
     }	  

  if (ready) {
  
      // Paints the finished display and waits a second before adding the search field.
      update(getGraphics());

	try {
                  Thread.sleep(1000);
	}
	catch (Exception fail) { }

    add(searchField);

    validate();

    repaint();

    searchField.requestFocus();

    // The search engine exists only after a successful start, and submitSearch relies on it in
    // applet mode.
    searchEngine = new idxsrch(codeBase, documentBase, 500);

  }

    // Final clearing of state and redirection

    if (state > 0 && (escapePage == null || errorCode < 10))  {

      // Reached on failure. Without an escape page the error is shown. With one, the page is
      // opened for codes below 10, while codes of 10 and up are left as they are.
      ready = false;

      if (escapePage == null)  {
        repaint();
      } else {
        getAppletContext().showDocument(escapePage, "_self");
      }

      loaded = true;

      // stop() ends this very thread, so nothing after it runs on this path.
      stop();

    }

 System.gc();

  }

  // Number of text lines above the given item, skipping collapsed groups
  private int heightBefore(int num) {
     // Counts lines, not rows, so multi-line items add each of their lines. Example: expanded
     // items with 1, 2 and 1 lines give heightBefore(2) = 3.
     int off = 0;
	 int limit = num;

     for (int index = 0; index < limit; index++) {
       off += lineCounts[currentTab][index];
       if (isParent[currentTab][index] && !expanded[currentTab][index]) index += childCounts[currentTab][index];
     }
	 
	 return off;

  }  // heightBefore

  // Compute the wrap width and line count of every item in the current tab
  private void measureRows() {

    int  rows = 0;

    Graphics g;

    int reducew;

        for (int i = 0; i < itemCounts[currentTab]; i++) {

                rows = 0;

                g = getGraphics();
                FontMetrics fm = g.getFontMetrics(font);

                // The wrap width shrinks by 12 pixels per level plus 20 for the icon and margin.
                // It is stored in itemTypes for drawText.
                reducew = contentArea.width-20-(depths[currentTab][i]*columnWidth);

                itemTypes[currentTab][i] = reducew;

                String txt = labels[currentTab][i];

                int ti = txt.toLowerCase().indexOf("text:");

                if (ti != -1) {

                    String[] lines;

                    // Drops the first five characters, so the 'text:' tag is expected at the start
                    // of the label.
                    String t = txt.substring(5,txt.length());
                    lines = wrapText(t, reducew, fm);

                        // The line count is the last non-empty line among lines 1 to 39. Line 0 is
                        // not checked, so one line gives 0, which is raised to 1 below.
                        for (int j = 39, found=0; j > 0; j--) {
                            if (found==0) {
                                if (lines[j].length() !=0) {
                                    rows = j+1;
                                    found = 1;
                                }
                            }
                        }

                }  // tag

                lineCounts[currentTab][i] = (byte)Math.max(rows,1);

        }  // for each tab item

        int topheight = headerArea.height;

	  // fullHeights is the all-expanded height, at least the header area; visibleHeights follows
	  // the current group states.
	  fullHeights[currentTab] = Math.max(totalHeight(true),topheight);

	  visibleHeights[currentTab] = totalHeight(false);
      
        return;
  }

  // Toggle the selection of an item, propagate it to descendants and update the ancestors' states
  private void selectItem (int index) {

            int hadval;	
	
              hadval = values[currentTab][index];

              lastIndex[currentTab] = index;
              // A partly selected group (value 2) is not 1, so clicking it selects it fully. Only
              // a value of exactly 1 toggles off.
              values[currentTab][index] = (hadval == 1) ? 0 : 1; // toggle selected state

              //  Select all descendants of a parent item

              if (isParent[currentTab][index]) {
                 int i = 0;
                 boolean done = false;        

                 int numUnderLevel = depths[currentTab][index];

                 // i now holds the parent's new value (0 or 1), copied to every following item
                 // deeper than the parent. The scan stops at the first item that is not deeper, or
                 // when the index runs past the arrays and the exception is swallowed.
                 i = values[currentTab][index];

                 int limit = index+1;
 
                 try {
                    do {
                      if (depths[currentTab][limit] > numUnderLevel) values[currentTab][limit] = i;
                      else done = true;
                      limit++;
                    } while (!done);
                 } catch (Exception e) {
                 }

               }  // if parent

               int reflevel = depths[currentTab][index];
               int i;
               int level;
                
				try {
					// Walks backwards from the item before the clicked one. The first parent
					// shallower than reflevel is the nearest ancestor; reflevel then drops by one
					// so the next match is that ancestor's parent.
					index--;
					
				i = index;
                 
                 do { 
                    if (isParent[currentTab][i]) {
                       level = depths[currentTab][i];
                       if (level < reflevel) {
                            reflevel = reflevel - 1;
                            int ct = 0;
                            int st = 0;
                            boolean done = false;

                            int numUnderLevel = reflevel;

                            int limit = i+1;
                            // Counts the ancestor's descendants (ct) and those with value exactly
                            // 1 (st), so a partly selected subgroup counts as unselected. Example:
                            // 3 of 4 descendants selected gives 2.
                            do {
                              if (depths[currentTab][limit] > numUnderLevel) {
                                 if (values[currentTab][limit] == 1) st += 1;
                                 ct += 1;
                              } else done = true;
                              limit++;

                            } while (!done);							 

                            // st counts selected descendants, ct counts all descendants

                            // 1 = all selected, 0 = none, 2 = some
                            values[currentTab][i] = (st == ct ? 1 : (st == 0 ? 0 : 2));
                             
                        }
                     }
                     i--;
                 } while (i>=0);
					
				} catch (Exception e) {
				}				
 
  }

  // Clear the results tab, build the query from the select and form tabs and run the search
  private void submitSearch() {

		int i;
		  
     // Runs with currentTab set to the results tab by mouseUp. All maxItems rows of the results
     // tab are wiped first, so no stale rows remain.
     tabImages[currentTab] = createImage(contentArea.width, contentArea.height);
     Graphics g = tabImages[currentTab].getGraphics();
	 
	for (i=0;i<maxItems;i++) {
        labels[currentTab][i]  = "";
		tooltips[currentTab][i]  = "";
        actions[currentTab][i]  = "";

        isParent[currentTab][i]   = false;
        expanded[currentTab][i]    = false;
        lastInGroup[currentTab][i] = false;
        childCounts[currentTab][i] = 0;
        depths[currentTab][i]     = 0;
        itemTypes[currentTab][i]     = 0;
        lineCounts[currentTab][i] = 0;
        values[currentTab][i] = 0;

        rowBounds[currentTab][i] = new Rectangle(0,0,0,0);
        itemBounds[currentTab][i] = new Rectangle(0,0,0,0);
        rowItems[currentTab][i] = 0;

	 }
	
	itemCounts[currentTab] = 0;
	tabSources[currentTab] = "";
	scrollPercent[currentTab] = 0;
	hoverIndex[currentTab] = 0;
	selectedRow[currentTab] = 0;
	rowOffsets[currentTab] = 0;
	scrollOffsets[currentTab] = 0;
	
	startIndex[currentTab] = -1;

	String ans = "";
	String tan = "";
	
	String status;

          for (int tabct = 0; tabct < tabCount; tabct++) {

		 String s = "";

		 int t2 = 0;
		
         // select tab: values of selected leaf items joined by '+'
         if (tabTypes[tabct] == 2) {

                 // Select tabs add selectParam=v1+v2... from the VALUE of every selected leaf;
                 // item 0 is the root, and groups are skipped. Example: two leaves with VALUE a
                 // and b give 'select=a+b'.
                 for (i = 1; i < itemCounts[tabct]; i++) {
                      if (!isParent[tabct][i] && values[tabct][i] == 1) {
                            s += extractValue(actions[tabct][i],"VALUE");
					        s += "+";
                      }
                 }

               t2 = s.length();
               if (t2 > 0 && s.substring(t2-1,t2).equalsIgnoreCase("+")) s = s.substring(0,t2-1);

		 }

		 if (t2 > 0) {
            ans += "&";
			ans += selectParam;
			ans += "=";		   
			ans += s;

            String tans = s.replace('+',' ');
            tan += "<input type=hidden name='"+selectParam+"' value='"+tans+"'>";

		 }

        // form tab: name=value pairs
        if (tabTypes[tabct] == 1) {

          // Form tabs add NAME=VALUE pairs. Item 0 is skipped, unticked checkboxes and radios are
          // left out, and spinners always send their number.
          for (int index=1;index<itemCounts[tabct];index++) {

            String name,valu;

            int type = itemTypes[tabct][index];

            name = extractValue(actions[tabct][index],"NAME");
            valu = extractValue(actions[tabct][index],"VALUE");

            if (type == 0) {
              if (values[tabct][index] == 0) valu = "";
            }
            if (type == 2) {
              valu = ""+values[tabct][index];

            }
            if (type == 1) {
              if (values[tabct][index] == 0) valu = "";
            }

            if (valu.length()>0) {
			  ans += "&";
			  ans += name;
			  ans += "=";
			  ans += valu;
			  tan += "<input type=hidden name='"+name+"' value='"+valu+"'>";
            }
		  }
        }

		// Leading and trailing '&' are trimmed after each tab, so pairs join with single
		// separators.
		t2 = ans.length();
		if (t2> 0 && ans.substring(t2-1,t2).equalsIgnoreCase("&")) ans = ans.substring(0,t2-1);
		t2 = ans.length();
		if (t2> 0 && ans.substring(0,1).equalsIgnoreCase("&")) ans = ans.substring(1,t2);
		  
	}

	// clear display and write message to applet

  g.setColor(palette[5]);
  g.fillRect(0, 0, contentArea.width, contentArea.height);
  g.setColor(textColors[0]);
  if (!isAppletMode) {
    g.drawString("Results will be displayed",8,16);
    g.drawString("in frame or window.",8,28);
  }
  else  g.drawString("Contacting server...",8,16);

  update(getGraphics());

  String fullpath = "";

  // build the query from the search text and the collected values
  if (useForm) {

      // The query is formAction?search=<field text, URL-encoded>, followed by the collected pairs
      // and then the hiddenvalues parameter as given.
      fullpath = formAction;
	  fullpath += "?";
      fullpath += searchParam;
      fullpath += "=";
      fullpath += URLEncoder.encode(searchField.getText());
      if (ans.length() > 0) { fullpath += "&"; fullpath += ans; }
      if (extraParams.length() > 0) { fullpath += "&"; fullpath += extraParams; }

	  System.out.println(fullpath);
  }

  boolean onErrorState = false;
	
  try {

 // Outside applet mode the results page opens in the frame named by the mode parameter.
 if (useForm && !isAppletMode) {      
	 URL u = new URL(documentBase,fullpath);        
       getAppletContext().showDocument(u, mode);
 }

    if (useForm && isAppletMode) {

      searchEngine.concept = searchField.getText();
      searchEngine.tFile = fullpath;
	  searchEngine.menuVersion = 0;
      searchEngine.ignore = ignoreWords;
      searchEngine.verbose = verbose;

      searchEngine.start();
    }

  if (!useForm && !isAppletMode) {
   
        JSObject win = JSObject.getWindow(this);
 
	    win.eval(fullpath);		

        status = "tw.document."+formName+".submit()";
		win.eval(status);		
		win.eval("tw.close()");
		
      } 

  if (!useForm && isAppletMode) {

       searchEngine.menuVersion = 0;
       searchEngine.ignore = ignoreWords;		             	  
       searchEngine.scrape(fullpath,JSObject.getWindow(this));
	}   

  // wait for the results and show them in the results tab
  if (isAppletMode) {

   String ps = "";

   long start = System.currentTimeMillis();
   long init = System.currentTimeMillis();
   boolean timeout=false;

   // Polls until the engine sets menuVersion to 1 or more, drawing a dot each second. After 15
   // seconds it gives up and a server error is shown.
   while (searchEngine.menuVersion < 1 && !timeout) {
       long diff = System.currentTimeMillis()-start;
       if (diff > 1000) {
           start = System.currentTimeMillis();
           ps += ".";
           g.drawString(ps,8,24);
           update(getGraphics());
       }
       // give up after 15 seconds
       if (System.currentTimeMillis()-init > 15000) {
          timeout=true;
          onErrorState = true;
	   }

       Thread.yield();

   }

   // interactive and ready stay false while the results load, so paint and hover handling skip the
   // display. Both are set back below in either outcome.
   interactive = false;
   ready = false;

   if (!loadFromIndex(searchEngine, currentTab)) {
      onErrorState = true;
   }
   else {
     measureRows();        // Measure how much space is required
     // The first result item starts expanded.
     expanded[currentTab][0] = true; // Expand the first item
     layoutCurrentTab();
     if (tabImages[currentTab] == null) {
	   onErrorState = true;
	 }  
   }   
  }


  } catch (Throwable e2) {
      System.out.println(e2);
      onErrorState = true;
  }

  System.gc();

  // error handling
  if (!onErrorState) {
     ready = true;
     interactive = true;
     repaint();
  } else {  
     g.setColor(palette[5]);
     g.fillRect(0, 0, contentArea.width, contentArea.height);
     g.setColor(textColors[0]);

     g.drawString("Server Error",8,16);
     update(getGraphics());
     ready = true;
     interactive = true;
  }
  System.gc();
  
  } // submitSearch

  // Set the palette from a scheme number (1-6 tints, 7 random, others default to 4)
  private void setColourScheme(int varIndex) {

      int rx, gx, bx;

      rx = 0;
      gx = 0;
      bx = 0;

      // random from 1....6
      int rnd = (int) Math.round(Math.random()*6);
      // Math.round(random × 6) gives 0 and 6 with probability 1/12 each and 1–5 with 1/6 each, so
      // folding 0 into 6 makes 1 to 6 equally likely.
      if (rnd == 0) rnd = 6;
      if (varIndex==7) varIndex = rnd;
      if (varIndex > 6 || varIndex < 0) varIndex = 4;

      // Schemes tint channels: 1 red, 2 green, 3 blue, 4 red and green, 5 green and blue, 6 red
      // and blue. 0 is plain grey, and out-of-range values act as 4.
      if (varIndex == 1 || varIndex == 4 || varIndex == 6) rx = 1;
      if (varIndex == 2 || varIndex == 4 || varIndex == 5) gx = 1;
      if (varIndex == 3 || varIndex == 5 || varIndex == 6) bx = 1;

      // Shades from light to dark are palette 5, 1, 0, 4, 3. Example: scheme 3 makes palette[5]
      // (0xEE, 0xEE, 0xFF).
      palette[5] = new Color(0xEE + 17*rx,0xEE + 17*gx,0xEE + 17*bx);

      palette[1] = new Color(0xCC + 0x22*rx,0xCC + 0x22*gx,0xCC + 0x22*bx);

      palette[0] = new Color(0x99 + 0x33*rx,0x99 + 0x33*gx,0x99 + 0x33*bx);

      palette[4] = new Color(0x66 + 0x33*rx,0x66 + 0x33*gx,0x66 + 0x33*bx);

      palette[3] = new Color(0x33 + 0x33*rx,0x33 + 0x33*gx,0x33 + 0x33*bx);

      // Text colours are reset along with the palette.
      textColors[0] = palette[3];
      textColors[1] = palette[0];
      textColors[2] = palette[1];

  }


  // Start running the applet thread
  public void start() {
    // There is only one worker; calling start again while it runs does nothing.
    if (worker == null) {
      worker = new Thread(this);
      worker.start();
    }
  }

  // Stop running the applet thread
  public void stop() {
    if (worker != null) {
      worker.stop();
      worker = null;
    }
  }

  // Double-buffered repaint
  public void update(Graphics g) {

    // Paints into a new full-size buffer and copies it in one step instead of clearing and then
    // painting, so the display does not flicker.
    backBuffer = createImage(size().width, size().height);
    bufferGraphics   = backBuffer.getGraphics();
    paint(bufferGraphics);
    g.drawImage(backBuffer, 0, 0, null);
	
    backBuffer.flush();      
    bufferGraphics.dispose();
  }

  // Word-wrap text into 40 lines no wider than the given width; a lone section sign forces a line break
  private String[] wrapText(String text, int width, FontMetrics metrics) {

      // Always returns 40 entries, with unused ones empty; words past the fortieth line are
      // dropped. Splitting on white space collapses runs of spaces.
      StringTokenizer tok = new StringTokenizer(text);
      int maxLines = 40;
      String[] lines = new String[maxLines];
      String line = "";
      int n = 0;

      for (int i = 0; i < maxLines; i++) {
          lines[i] = "";
      }

      while (tok.hasMoreTokens() && n < maxLines) {
          String word = tok.nextToken();
          // next carries a leading space, hence the trims.
          String next = line + " " + word;
          if (word.equalsIgnoreCase("\u00a7")) {
              if (n < maxLines) {
                  lines[n] = line.trim();
              }
              n++;
              next = "";
              line = "";
              word = "";
          }
          // When adding the word overflows, the line so far is closed. If that line is empty, the
          // word alone is wider than the width and gets a line to itself; otherwise it starts the
          // next line.
          if (metrics.stringWidth(next) > width) {
              if (n < maxLines) {
                  lines[n] = line.trim();
              }
              // a single word wider than the line gets a line of its own
              if (lines[n].length() == 0) {
                  if (n < maxLines) {
                      lines[n] = word.trim();
                  }
                  line = "";
              } else {
                  line = word;
              }
              n++;
          } else {
              line = next;
          }
      }

      if (n < maxLines) {
          lines[n] = line.trim();
      }

      return lines;
  }

    /**
     * Recreated on each update and flushed after drawing.
     */
    private Image backBuffer; // Offscreen buffer

    private String searchParam;
    private String formName;
    private String formAction;
	
    private String selectParam;
    private String extraParams;

    private String defaultTarget;
	
    private String copyright;
    private String buttonLabel;
    private boolean isAppletMode;

    private int tabCount;

	private boolean multiSelect;

    private String[] splashLines;

    private String mode;

    private TextField searchField;

	private boolean verbose;

	private String title;	
	/**
	 * Starts at 0, so the first mouse move always shows the trial notice.
	 */
	private long lastActivity;
}
