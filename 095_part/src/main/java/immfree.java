/*
 * Draws an image map of buttons and, when the mouse rests on a button whose matching menu item has
 * children, zooms a submenu panel open beside it; a click on a menu item opens the link in its
 * action string. start launches run on a worker thread, which calls startup to check the message
 * strings and then load the menu file (loadMenu), the button rectangles (loadMap) and the button
 * image (loadImage), turning on painting and events only when all of these succeed. handleEvent
 * passes each mouse position to findHit, then openItem builds and places the submenu through
 * buildPopup and positionPopup, and showPopup redraws its row highlight. These methods share the
 * mode, activePanel, panelBounds, itemRects and hit fields, and they need the per-item arrays that
 * loadMenu fills.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.StreamTokenizer;
import java.net.URL;
import java.util.StringTokenizer;

public class immfree extends Applet implements Runnable {
	// misc. varables
	final static int RESET = 1;
	/**
	 * RESET and POPUP are the only values of mode. findHit also uses mode as the highest panel
	 * index it tests, so RESET checks panels 1 and 0 and POPUP checks 2 down to 0. startup reuses
	 * POPUP (2) in loadState to mean loading is in progress.
	 */
	final static int POPUP = 2;

	/**
	 * Slot indexes into activePanel, selectedItem, panelBounds, panelImages, highlightImages and
	 * itemRects: slot 0 is the image-map buttons and slot 1 is the open submenu. loadState also
	 * uses POPUP_PANEL (1) to mean loading failed.
	 */
	final static int BUTTONS_PANEL = 0;
	final static int POPUP_PANEL = 1;

	/**
	 * Index of the face colour in palette; loadImage also uses it as an index into textPalette,
	 * where 0 is the dark text colour.
	 */
	final static int BG_COLOUR = 0;

	/**
	 * Set while the mouse is inside the 77 by 16 pixel logo area at the top left; paint then draws
	 * the 140 by 72 information box.
	 */
	boolean logoHover;
	String messages[];
        /**
         * Read from the "direction" parameter and clamped to -1..3. A value of 0 to 3 replaces the
         * side positionPopup would choose, even when the popup does not fit on that side.
         */
        int forcedDirection = -1;
	/**
	 * Side chosen by the last positionPopup call (0 above, 1 below, 2 left, 3 right); openItem's
	 * zoom loop reads it to grow the popup upward or leftward from the button edge.
	 */
	int popupDirection;
	boolean ready;
	/**
	 * Shades built in init: 0 is the face fill, 5 the lightest edge and 1 the darkest, and 3 and 4
	 * the inner bevel lines. Index 6 is the applet background from the bgcolour parameter.
	 */
	Color palette[] = new Color[7];
	/**
	 * loadState is 0 once loaded, 2 during startup and 1 after a failure. errorCode is shown as
	 * "E" plus the code when loading fails, and errorItem holds the last menu item index loadMenu
	 * reached.
	 */
	int loadState, errorCode, errorItem = -1;
	/**
	 * handleEvent drops every event while this is false. It becomes true only at the end of a
	 * successful startup, and it is cleared while each event is handled.
	 */
	boolean eventReady;                                             
	Image offscreen, panelImages[], highlightImages[];
	URL escapeUrl, documentBase, codeBase;
	Graphics screenGraphics, offscreenGraphics; 
	Font textFont;
	Thread thread;

	// PARAM settings
	String copyright, linkTarget, menuFile, mapFile, imageFile;
	boolean showTitles;

	// MENU PANEL ACTIVE VARS
	int activePanel[] = new int[3], panelCount;
	/**
	 * Starts as RESET so the first mouse move over a button can open a popup.
	 */
	int mode = RESET;
	/**
	 * selectedItem[POPUP_PANEL] is the button row whose popup is open, or -1 when none is.
	 * maxItemsPerPanel is the largest panel size found by loadMenu and sets the row length of
	 * panelItems and itemRects.
	 */
	int maxItemsPerPanel, selectedItem[] = new int[3];
	/**
	 * findHit copies hitPanel and hitItem here before each new hit test, so handleEvent can tell
	 * whether the row changed. lastStatusItem stops the same status text from being sent twice in
	 * a row.
	 */
	int prevPanel, prevItem, lastStatusItem;
	/**
	 * Panel slot and row under the mouse from the last findHit, -1 when nothing was hit.
	 */
	int hitItem = -1, hitPanel = -1;
	/**
	 * panelBounds[BUTTONS_PANEL] covers the whole applet, and panelBounds[POPUP_PANEL] is the
	 * popup's screen rectangle, null while closed. itemRects[slot][row] holds hit rectangles:
	 * button rows come from the map file, and popup rows are made by buildPopup and moved to
	 * screen coordinates by openItem.
	 */
	Rectangle panelBounds[] = new Rectangle[3],
			   itemRects[][];

	// MENU INFO
	String itemNames[], itemActions[], itemStatus[];
	/**
	 * itemNames, itemActions, itemStatus and the arrays below are parallel, indexed by item order
	 * in the menu file, with one spare slot at itemCount. itemLevel is the zero-based nesting
	 * depth, 0 for top-level items.
	 */
	byte itemLevel[];
	boolean hasChildren[];
	/**
	 * childCount counts every item in the subtree below an item, not only its direct children.
	 * itemPanel gives the panel number of an item with children and -1 for the others.
	 */
	int childCount[], itemPanel[];
	int itemCount;
	boolean isLastChild[]; // marks the last direct child of each submenu
	
	// iMENUS (panels) INFO
	Color textPalette[] = new Color[3];
	/**
	 * textPalette holds 0 dark text, 1 light text and 2 the highlight fill. panelItems[p] lists
	 * the item indexes shown in panel p. Panel 0 is the top-level items, and the nth map rectangle
	 * stands for its nth entry, since handleEvent maps a button row through this list. itemHeight
	 * is the row height, the text size plus 3.
	 */
	int panelItems[][], itemHeight; 
	int panelItemCount[];

        /**
         * Chooses the side of the hit button for the popup. Among the sides where the popup's full
         * size fits, it takes the one with the least free distance; if none fits, it takes the
         * side with the largest free area. It then moves panelBounds[POPUP_PANEL], which openItem
         * must size first. Example: applet 400 by 300, button at (50, 250) sized 80 by 30, popup
         * 100 by 120. Above fits with 250 free, below has only 20, left is 50 wide and right fits
         * at 270, so above wins and the popup lands at (50, 130).
         */
        private void positionPopup(Rectangle hitBounds)
        {
            int width = bounds().width;
            int height = bounds().height;
            int w = panelBounds[POPUP_PANEL].width;
            int h = panelBounds[POPUP_PANEL].height;
            // directions: 0 above, 1 below, 2 left, 3 right of the hit item
            boolean fits[] = new boolean[4];
            int spaceW[] = new int[4], spaceH[] = new int[4], distance[] = new int[4];
            for (int i = 0; i < 4; i++)
                fits[i] = true;
            // Above and below may use the full applet width, and left and right the full height,
            // so each side is tested for fit on one axis only. The placement step below then
            // shifts the popup back from the right or bottom edge.
            spaceH[0] = hitBounds.y;
            spaceH[1] = height - hitBounds.height - hitBounds.y;
            spaceH[2] = height;
            spaceH[3] = height;
            spaceW[0] = width;
            spaceW[1] = width;
            spaceW[2] = hitBounds.x;
            spaceW[3] = width - hitBounds.width - hitBounds.x;
            distance[0] = hitBounds.y;
            distance[1] = height - hitBounds.height - hitBounds.y;
            distance[2] = hitBounds.x;
            distance[3] = width - hitBounds.width - hitBounds.x;
            for (int i = 0; i < 4; i++) {
                if (h > spaceH[i])
                    fits[i] = false;
                if (w > spaceW[i])
                    fits[i] = false;
            }
            int fitCount = 0;
            for (int i = 0; i < 4; i++)
                if (fits[i])
                    fitCount++;
            int direction = 0;
            if (fitCount > 0) {
                // tightest direction the popup still fits in
                int min = 20000;
                // Strict less-than keeps the lower-numbered side on ties, so for example above
                // beats right at equal distance.
                for (int i = 0; i < 4; i++)
                    if (fits[i] && distance[i] < min) {
                        min = distance[i];
                        direction = i;
                    }
            } else {
                // otherwise the direction with the largest free area
                int max = 0;
                // If every area is 0 the direction stays 0, above.
                for (int i = 0; i < 4; i++)
                    if (spaceW[i] * spaceH[i] > max) {
                        max = spaceW[i] * spaceH[i];
                        direction = i;
                    }
            }
            // Applied after the fit test, so a forced side is used even when the popup overflows
            // there.
            if (forcedDirection > -1 && forcedDirection <= 3)
                direction = forcedDirection;
            popupDirection = direction;

            int x = hitBounds.x;
            int y = hitBounds.y;

            // Above or below, x moves left just enough to end at the right edge when the popup
            // would overflow it: width 400, x 350 and popup width 100 give x 300.
            if (direction == 0 || direction == 1) {
                if (w > (width-x))
                    x = width-w;
                y += direction == 0 ? -h : hitBounds.height;
            }
            // Left or right starts from the button's top and moves up to height minus popup height
            // when the popup would run past the bottom.
            if (direction == 2 || direction == 3) {
                if (h > (height-y))
                    y = height-h;
                x += direction == 2 ? -w : hitBounds.width;
            }
            panelBounds[POPUP_PANEL].move(x, y);
        }
	/**
	 * Returns the popup image width. Each label is drawn at x 0 onto a throwaway 10 by 10 image,
	 * drawItemLabel returns where its text ends, and the largest end plus 12 pixels becomes the
	 * width. Items with no "text:" part contribute 0.
	 */
	int measureMaxWidth (int itemList[], int count) {

	// *** this image is never displayed ***
	// needed so we can get a graphics object to measure text

		Image img = createImage (10, 10);
		Graphics g = img.getGraphics();
		int maxWidth = 0;

		for (int i=0; i < count; i++)
			maxWidth = Math.max (maxWidth, drawItemLabel (g, itemList[i], 0, 0, 4, false, itemHeight));
		maxWidth += 12;

		img.flush();
		img = null;

		g.dispose();
		g = null;

		return maxWidth;

	}

	/**
	 * Splits the item's action on ';'. Each part that starts with "link", in any case, is read as
	 * "link <dest>[,<window>]" and opened relative to the document base; substring(5) drops "link"
	 * and the one character after it. Example: "link page.htm,_blank" opens page.htm in _blank,
	 * while "link page.htm" uses linkTarget, "_top". Each link part is opened in turn.
	 */
	private void followLink (int item) {
		String linkWindow, linkDest;
		URL linkURL = null;
		StringTokenizer st = new StringTokenizer (itemActions[item], ";");
		while (st.hasMoreTokens()) {
			String s = st.nextToken().trim();
			int len = s.length();
			if (s.toLowerCase().startsWith("link")) {
				int pos = s.indexOf(",");
                                if (pos != -1 && (len - pos) >= 2)
                                    linkWindow = s.substring(pos+1, len).trim();
                                else {
                                    linkWindow = linkTarget;
                                    pos = len;
                                }
                                linkDest = s.substring(5, pos).trim();

				linkURL = null;
				try {
					linkURL = new URL(documentBase, linkDest);
				} catch (Exception e) {
					// a mailto link goes to the local mailto.htm page instead
					if (linkDest.toLowerCase().startsWith("mailto")) {
						try {
							linkURL = new URL(documentBase, "mailto.htm");
						} catch (Exception e2) { }
					} else {
						System.out.println ("Link failed: " + linkDest);
					}
				}

				// When the URL could not be built, a message is printed and nothing opens.
				if (linkURL != null)
					getAppletContext().showDocument (linkURL, linkWindow);
			}
		}
	}
	public void destroy() {

	}
	/**
	 * Fills a w by h box with palette[0] and draws a two-pixel bevel: lightest (5) then 3 on the
	 * top and left, 4 then darkest (1) on the bottom and right, so the box looks raised. The outer
	 * right line sits at x+w, one pixel past the fill; buildPopup's images are imgW+1 wide, which
	 * leaves room for it.
	 */
	private void drawFrame (Graphics g, int x, int y, int w, int h) {
		g.setColor(palette[0]); g.fillRect (x, y, w, h);
		g.setColor(palette[5]); g.drawLine (x, y, x+w, y); g.drawLine (x, y, x, y+h-1);
		g.setColor(palette[3]); g.drawLine (x+1, y+1, x+w-1, y+1); g.drawLine (x+1, y+1, x+1, y+h-2);
		g.setColor(palette[4]); g.drawLine (x+1, y+h-2, x+w-1, y+h-2); g.drawLine (x+w-1, y+h-2, x+w-1, y+1);
		g.setColor(palette[1]); g.drawLine (x, y+h-1, x+w, y+h-1); g.drawLine (x+w, y+h-1, x+w, y);
	}
	/**
	 * Paints the panel in activePanel[POPUP_PANEL] twice at the same size:
	 * panelImages[POPUP_PANEL] with normal labels and highlightImages[POPUP_PANEL] with
	 * highlighted ones. showPopup then highlights a row by copying just that row from the second
	 * image. The method also records one rectangle per row in itemRects[POPUP_PANEL], in
	 * coordinates local to the popup, for openItem to move onto the screen.
	 */
	private void buildPopup (int itemIndex, Rectangle bg) {
            
	// build the imap popup
            if (loadState == 1)
                return;
            
            // Needs activePanel[POPUP_PANEL] set by openItem before the call.
            int panelIndex = activePanel[POPUP_PANEL];
            int nItems = panelItemCount[panelIndex];
            int itemList[] = panelItems[panelIndex];
            int margin = 4;
            int lineHt = itemHeight;
            int imgW = measureMaxWidth(itemList, nItems);
            // Height is one row per item plus a 4 pixel margin above and below; with text size 11
            // (row 14) and 5 items, that is 78.
            int imgH = lineHt * nItems + margin + margin;
            panelImages[POPUP_PANEL] = createImage(imgW + 1, imgH);
            Graphics g = panelImages[POPUP_PANEL].getGraphics();
            highlightImages[POPUP_PANEL] = createImage(imgW + 1, imgH);
            Graphics gHi = highlightImages[POPUP_PANEL].getGraphics();
            drawFrame(g, 0, 0, imgW, imgH);
            // the highlight image starts as a copy of the framed popup
            Graphics g2 = panelImages[POPUP_PANEL].getGraphics();
            gHi.drawImage(panelImages[POPUP_PANEL], 0, 0, null);
            // Labels go into both images after the copy, so the two images differ only in how the
            // labels are drawn.
            for (int item=0; item < nItems; item++) {
                int jj = itemList[item];
                // y is the bottom of the row. With row 14 and margin 4, row 0 spans 4 to 18 and
                // gets y 18, which also bounds the rectangle stored below.
                int y = (lineHt * (item+1)) + margin;
                // A name containing "separator:" gets an etched line across the middle of its row
                // instead of a label. The row still gets a rectangle, so rows stay aligned with
                // panelItems.
                if (itemNames[jj].toLowerCase().indexOf ("separator:") != -1) {
                    drawSeparator(g2, margin, y-(lineHt/2), imgW-(margin+margin));
                    drawSeparator(gHi, margin, y-(lineHt/2), imgW-(margin+margin));
                }
                else {
                    drawItemLabel(g2, jj, margin, y, imgW, false, lineHt);
                    drawItemLabel(gHi, jj, margin, y, imgW, true, lineHt);
                }
                itemRects[POPUP_PANEL][item] = new Rectangle(margin, y-lineHt, imgW-(margin+margin), lineHt);
            }

	}
	/**
	 * Draws a darker line with a brighter one directly below it, both shades of the face colour,
	 * giving a grooved rule w+1 pixels long.
	 */
	private void drawSeparator (Graphics g, int x, int y, int w) {
            g.setColor(palette[BG_COLOUR].darker()); g.drawLine(x, y, x+w, y);
            g.setColor(palette[BG_COLOUR].brighter()); g.drawLine(x, y+1, x+w, y+1);
	}
	/**
	 * Draws the part of the item's name after "text:" up to the next ';' or the end, so
	 * "text:Home;x" draws "Home". It returns the x where the text ends, or 0 when the name is
	 * empty or has no such text. Top-level items use a bold font, start 2 pixels up and left, have
	 * a 4 pixel gap and always use the light colour. Deeper items use textFont, a 12 pixel gap and
	 * a small marker in front.
	 */
	private int drawItemLabel (Graphics g, int item, int x, int y, int w, boolean hilite, int lineHt) {
            String strg;

            strg = itemNames [item];
            if (strg == null || strg.length() <= 0)
              return 0;

            boolean baseLevel = itemLevel [item] == 0;
            // index into textPalette: 0 dark text, 1 light text
            int fg = (!hilite && !baseLevel) ? 0 : 1;
            int gap = baseLevel ? 4 : 12;

            if (baseLevel) {
                x = x - 2;
                y = y - 2;
            }

            int start, end;
            String txt = null;
            boolean haveText;
            end = strg.length();
            start = strg.toLowerCase().indexOf ("text:");
            if (start != -1) {
                end = strg.indexOf (";", start);
                if (end == -1)
                    end = strg.length();
                txt = strg.substring (start+5, end);
                haveText = true;
            } else
                haveText = false;

            if (! haveText || txt.length() < 1)
              return 0;

            Font menuFont = baseLevel ? new Font(textFont.getName(), Font.BOLD, textFont.getSize()) : textFont;
            // Metrics come from the applet's own graphics, so g may belong to a scratch image, as
            // in measureMaxWidth.
            Graphics mg = getGraphics();
            FontMetrics fm = mg.getFontMetrics(menuFont);
            mg.dispose();
            // fh is ascent minus descent, and the baseline is lifted (lineHt - fh)/2 above the row
            // bottom to centre the text; with row 14 and fh 8, that is 3 pixels.
            int fh = fm.getAscent()-fm.getDescent();
            int tw = fm.stringWidth(txt);
            // The highlight fill is drawn only for light text, and only when its colour differs
            // from the face. Top-level rows always take light text, so they show the fill in both
            // images. For them the fill spans the row (w-x-2 wide and one pixel taller); sub-items
            // fill only the marker, gap and text.
            if (fg == 1 && !textPalette[2].equals(palette[BG_COLOUR])) {
                g.setColor(textPalette[2]);
                g.fillRect(x, y-lineHt, baseLevel ? w-x-2 : tw+gap+2, lineHt+(baseLevel? 1 : 0));
            }
            if (!baseLevel) {
                g.setColor(textPalette[fg]);
                // The marker is five pixel columns centred on the row, 3, 5, 5, 5 and 3 pixels
                // tall. hh runs -1, -2, 2, 2, 1, and a negative hh draws the same span in reverse.
                for (int i=0; i < 5; i++) {
                    int xx = x + 3 + i;
                    int hh = Math.min(2, (i < 2) ? -i-1: 5-i);
                    int yy = (y-lineHt/2);
                    g.drawLine (xx, yy - hh, xx, yy + hh);
                }
            }
            int tx = x + gap;
            g.setFont (menuFont);
            g.setColor (textPalette[fg]);            
            g.drawString (txt, tx, (baseLevel ? y - 1 : y) - (lineHt - fh) / 2);
            return tx+tw;
	}
	/**
	 * Fills panel panelIndex and returns its size, or -1 on an exception or when the parent has no
	 * children. With parent -1 the panel is every top-level item. Otherwise it is the parent's
	 * direct children, found by scanning the items after the parent for those one level deeper,
	 * with the parent itself first when showTitles is on. With store false only panelItemCount is
	 * set, which loadMenu uses to size the arrays before a second, storing pass. Example: levels
	 * 1, 2, 3, 2, 1 give item 0 a childCount of 3 and a panel of items 1 and 3.
	 */
	private int countItems (int panelIndex, int parent, boolean store) {

		try {

			int count = 0;

			if (parent == -1)  { 

				for (int item=0; item < itemCount; item++) {
					if (itemLevel[item] == 0) {
						if (store) {
							panelItems[panelIndex][count] = item;
						}
						count++;
					}
				}
				panelItemCount[panelIndex] = count;

			} else {

				if (! hasChildren[parent])
					return -1;

				panelItemCount[panelIndex] = childCount[parent];
				if (panelItemCount[panelIndex] == 0)
					return -1;

				if (showTitles)
					panelItemCount[panelIndex] += 1;

				// item advances in step with i, so each matching index is stored in file order.
				int item = parent + 1;
				int level = itemLevel[parent] + 1;

				int start = item, end = start + panelItemCount[panelIndex];
				if (showTitles) {
					if (store) {
						panelItems[panelIndex][count] = parent;
					}
					count += 1;
				}

				for (int i=start; i < end; i++) {
					if (itemLevel[i] == level) {
						if (store) {
							panelItems[panelIndex][count] = item;
						}
						count++;
					}
					item++;
				}
				panelItemCount[panelIndex] = count;

			}

		} catch (Exception e) {
			// Any exception is printed and returns -1, leaving panelItemCount as it was last set.
			System.out.println (e);
			return -1;
		}

		return panelItemCount[panelIndex];

	}
	/**
	 * Composes the popup off-screen and draws it straight onto the screen graphics. It draws the
	 * normal image, plus the highlight image clipped to row hitItem when hitItem is 0 or more. Row
	 * rectangles are in screen coordinates, so the panel origin is subtracted for the clip. A
	 * hitItem of -1 draws the popup with no row highlighted.
	 */
	private void showPopup () {

		Image img = createImage (panelBounds[POPUP_PANEL].width, panelBounds[POPUP_PANEL].height);
		Graphics g  = img.getGraphics();

		g.drawImage (panelImages[POPUP_PANEL], 0, 0, null);

		if (hitItem >= 0) {
			Rectangle r = itemRects[POPUP_PANEL][hitItem];
			g.clipRect (r.x - panelBounds[POPUP_PANEL].x,
						r.y - panelBounds[POPUP_PANEL].y,
						r.width, r.height);
			g.drawImage (highlightImages[POPUP_PANEL], 0, 0, null);
		}

		screenGraphics.drawImage (img, panelBounds[POPUP_PANEL].x,
									   panelBounds[POPUP_PANEL].y, null);
	}

	private byte[] readBytes (String strg) {
	//	Reads the given file relative to the code base into a 20000 byte buffer, null on error.
		byte bytes[] = new byte [20000];
		try {
		    if (strg != null) {
				URL url = new URL (codeBase, strg);
				DataInputStream dataIn = new DataInputStream (url.openStream());
				try {
				  	// readFully throws EOFException for a file shorter than 20000 bytes. The
				  	// exception is caught, so the bytes read are kept and the rest stay zero,
				  	// which StreamTokenizer reads as whitespace. Bytes past 20000 are not read.
				  	dataIn.readFully (bytes);
				} catch (EOFException e) { }
				try {
					dataIn.close();
				} catch (Exception e) { }

            }            
			return bytes;
		} catch (Exception e) {
			return null;
		}
	}
	/**
	 * Loads imageFile from the code base and waits for it with a MediaTracker. It then copies the
	 * pixels through a PixelGrabber and MemoryImageSource into an image made by createImage(width,
	 * height), which, unlike one from getImage, can be drawn on. The logo button is drawn over its
	 * top-left corner at 76 by 15, the area handleEvent treats as the logo. Returns false with
	 * errorCode 1 when interrupted and 20 on a load error.
	 */
	private boolean loadImage () {

		final int bgImage = 0;
		MediaTracker tracker;

		tracker = new MediaTracker(this);

		if (imageFile != null)
			try {
				panelImages[BUTTONS_PANEL] = getImage (getCodeBase(), imageFile);
				tracker.addImage (panelImages[BUTTONS_PANEL], bgImage);
			} catch (Exception e) { }
		
		try {
			tracker.waitForAll ();
		} catch (InterruptedException e) {
			errorCode = 1;
			return false;
		}

		if (tracker.isErrorID (bgImage)) {
			errorCode = 20;
			return false;
		}
		System.out.println("Image loaded: " + imageFile);
		// With no imagefile parameter nothing is tracked and the image stays null, so loading
		// fails here.
		if (panelImages[BUTTONS_PANEL] == null)
			return false;

		int width = panelImages[BUTTONS_PANEL].getWidth (null);
		int height = panelImages[BUTTONS_PANEL].getHeight (null);
		int bgPixels[] = new int [width*height];

		PixelGrabber bgPxGrabber = new PixelGrabber (panelImages[BUTTONS_PANEL], 0, 0, width, height, bgPixels, 0, width);

		try {
			bgPxGrabber.grabPixels ();
		} catch (InterruptedException e) { }

		Image memImgSource = createImage (new MemoryImageSource (width, height, bgPixels, 0, width));

		panelImages[BUTTONS_PANEL] = createImage (width, height);
		Graphics g = panelImages[BUTTONS_PANEL].getGraphics();

		g.drawImage (memImgSource, 0, 0, null);
		// logo button
		drawFrame (g, 0, 0, 76, 15);
		// textPalette[BG_COLOUR] is textPalette[0], the dark text colour.
		g.setColor (textPalette[BG_COLOUR]);
		g.setFont (new Font ("Helvetica", 0, 10));
		g.drawString (messages[7], 5, 11);
		
		return true;
	}
	/**
	 * Reads mapFile and keeps up to 1000 tokens that carry a string. Each "coords" token, in any
	 * case, turns the token after it into a rectangle from "x1,y1,x2,y2": "10,20,110,50" gives a
	 * 100 by 30 box at (10, 20). The value must be quoted, since StreamTokenizer returns unquoted
	 * numbers as numbers with no sval. Rectangles go into itemRects[BUTTONS_PANEL] in file order,
	 * and their count replaces panelItemCount[BUTTONS_PANEL].
	 */
	private boolean loadMap () {
	
		byte bytes[] = new byte [20000];

		//	map file is read relative to the code base
		if ((bytes = readBytes (mapFile)) == null) {
			errorCode = 5;
			return false;
		}
		//	read stream
		ByteArrayInputStream memIn = new ByteArrayInputStream (bytes);
		StreamTokenizer st = new StreamTokenizer (memIn);
		int count = 0, maxCount = 1000;
		String tokens[] = new String[maxCount];
		// i caps the tokenizer at 1000 calls, so the loop also ends after EOF.
		for (int i=0; count < maxCount && i < 1000; i++)
			try {
				st.nextToken ();
				if (st.sval != null) {
					count++;
					tokens[count] = st.sval;
				}
			} catch (Exception e) {
				continue;
		}
		int j = 0;
		int iCount = 0;
		int coords[] = new int[4];
		do {
			try {
				// A parse failure, or more rectangles than itemRects has room for, lands in the
				// catch, and that token is skipped. If a value gives fewer than four numbers, the
				// missing coordinates keep the values from the previous rectangle.
				if (tokens[j].equalsIgnoreCase ("coords")) {
					int k = 0;
					StringTokenizer s = new StringTokenizer (tokens[j+1], ",");
					for (k = 0; k < 4 && s.hasMoreTokens(); k++)
						coords[k] = Integer.parseInt (s.nextToken());
					itemRects[BUTTONS_PANEL][iCount] = new Rectangle (coords[0], coords[1],
							coords[2]-coords[0], coords[3]-coords[1]);
					iCount++;
				}
			} catch (Exception e) { }
			j++;
		} while (j < 1000);
		panelItemCount[BUTTONS_PANEL] = iCount;
		try {
			memIn.close ();
		} catch (Exception e) { }
		System.out.println("Map items read: " + iCount + " from " + mapFile);
		return true;
	}
	/**
	 * Parses menuFile. Each line holds up to five quoted strings: name (with a "text:" part),
	 * level, a number, action and status; other tokens are ignored. It then checks the numbers,
	 * builds the parallel item arrays, and builds one panel for the top level and one for each
	 * item with children. With an escape page set, malformed input is patched instead of failing
	 * with errorCode 13 or 10.
	 */
	private boolean loadMenu () {																												  
		String menu[][] = new String [100][5];

	//	read menu format file from the menufile PARAM
		if (menuFile != null) {

			byte bytes[] = new byte [20000];

			if ((bytes = readBytes (menuFile)) == null) {
				errorCode = 4;
				return false;
			}

			ByteArrayInputStream memIn = new ByteArrayInputStream (bytes);
			StreamTokenizer st = new StreamTokenizer (memIn);
			boolean endOfText = false;
			int c, strgCount = 0;
			itemCount = 0;
			// Line ends come back as TT_EOL, so each line holding at least one string becomes one
			// item.
			st.eolIsSignificant (true);
			while (! endOfText) {
			//	possible buffer overflow, escape
				errorItem = itemCount;
				if (itemCount >= 4998)
					endOfText = true;
			//	tokenizer error (corrupt datastream), escape
				try {
					c = st.nextToken ();
				} catch (Exception e) {
					// Without an escape page a tokenizer error aborts. With one, c becomes 0,
					// which matches no case below, and reading goes on.
					if (escapeUrl == null) {
						errorCode = 13;
						return false;
					}
					c = 0;
				}
			//	end of text
				if (c == StreamTokenizer.TT_EOF) {
					// A last line without a line end still counts once it holds a string.
					endOfText = true;
					//	if completing an item then its an item
					if (strgCount != 0)
						itemCount++;
				}
				if (c == StreamTokenizer.TT_EOL) {
					if (strgCount != 0) {
						itemCount++;
						strgCount = 0;
					}
				}
				if (c == '"') {
				//	more than 5 strings in one item, escape
					if (strgCount >= 5) {
						// A sixth quoted string on a line starts a new item when an escape page is
						// set.
						if (escapeUrl == null) {
							errorCode = 13;
							return false;
						}
						itemCount++;
						strgCount = 0;
					}
					menu[itemCount][strgCount] = st.sval;
					strgCount++;
				}
			}
			try {
				memIn.close ();
			} catch (Exception e) { }
		}

		System.out.println ("Menu length: " + itemCount);
	//	correct any errors
		for (int i=0; i < itemCount; i++) {
			//	level not a number, escape
			try {
				// A level that is not a number fails with errorCode 10, or becomes "1" when an
				// escape page is set. A bad third column becomes "0".
				Integer.parseInt (menu[i][1]);
			} catch (NumberFormatException e) {
				if (escapeUrl == null) {
					errorCode = 10;
					errorItem = i;
					return false;
				}
				menu[i][1] = "1";
			}
			//	not a number
			try {
				Integer.parseInt (menu[i][2]);
			} catch (NumberFormatException e) {
				menu[i][2] = "0";
			}
		}
		// Sentinel: the row after the last item gets level 0, so the look-ahead at
		// menu[srcItem+1][1] can parse it and the last item never has children.
		menu[itemCount][1] = "0";
		System.gc();
	//	reserve enough mem for entire menu map
		itemNames = new String[itemCount+1];
                itemStatus = new String[itemCount+1];
                itemActions  = new String[itemCount+1];
                hasChildren = new boolean[itemCount+1];
                isLastChild = new boolean[itemCount+1];
                childCount = new int [itemCount+1];
                itemPanel = new int [itemCount+1];
                itemLevel = new byte [itemCount+1];
            for (int i=0; i < itemCount; i++) {
                isLastChild[i] = false;
            }
	//	process menu format file, include submenu size check
		int prefLevel, level = 1, srcItem, item = -1;
		for (srcItem = 0; srcItem < itemCount; srcItem++) {
			item++;
			errorItem = item;
			itemNames[item] = menu[srcItem][0].trim();
			prefLevel = level;
			// Levels are at least 1. A jump more than one level deeper than the previous item, or
			// past 50, resets to 1, so levels 1, 3 become 1, 1. itemLevel stores the level minus
			// one.
			level = Math.max (1, Integer.parseInt (menu[srcItem][1]));
			if (level - prefLevel > 1 || level > 50)
				level = 1;
			itemLevel[item] = (byte)(level - 1);
			// The raw level of the next line decides whether this item has children.
			if (Integer.parseInt (menu[srcItem+1][1]) > level) {
				hasChildren[item] = true;
				int lastChild = 0;
				int nextItem;
				// Scans forward to the first line at or above this level. Everything in between is
				// counted in childCount, and the last line exactly one level deeper is marked as
				// the last direct child.
				for (nextItem = srcItem + 1; nextItem < itemCount; nextItem++) {
					int nextLevel = Integer.parseInt (menu[nextItem][1]);
					if (nextLevel == level + 1) {
						lastChild = nextItem;
					}
					if (nextLevel <= level) {
						break;
					}
				}
				childCount[item] = nextItem - srcItem - 1;
				isLastChild[lastChild] = true;
			} else {
				hasChildren[item] = false;
			}
			itemActions[item] = menu[srcItem][3];
			// An empty or missing status becomes " ", so showStatus still replaces the previous
			// text.
			if (menu[srcItem][4] != null && menu[srcItem][4].length() > 0) {
                            itemStatus[item] = menu[srcItem][4];                                
                        }
			else {
                            itemStatus[item] = " ";
                        }
		}
	//	init iMENU panels
		panelCount = 1;
		// Two passes. This one only counts, using temporary arrays, over the top level and every
		// item with children, to find panelCount and maxItemsPerPanel. The arrays are then
		// allocated at those sizes and filled by the storing pass below, which numbers panels from
		// 1 in item order.
		panelItems = new int [10][10];
		panelItemCount = new int [1000];
		maxItemsPerPanel = countItems (0, -1, false);
		for (int i = 0; i < itemCount; i++)
			if (hasChildren[i]) {
				panelCount++;
				maxItemsPerPanel = Math.max (maxItemsPerPanel, countItems (0, i, false));
			}
		panelItems = new int [panelCount+1][maxItemsPerPanel+1];
		panelItemCount = new int [panelCount+1];
		// Button rectangles from loadMap share this row length.
		itemRects = new Rectangle [3][maxItemsPerPanel+1];
		panelCount = 0;
		countItems (0, -1, true);
		selectedItem[BUTTONS_PANEL] = -1;
		for (int i = 0; i < itemCount; i++)
			if (hasChildren[i]) {
				panelCount++;
				itemPanel[i] = panelCount;
				countItems (panelCount, i, true);
			} else
				itemPanel[i] = -1;
		System.out.println ("Extracted " + panelCount + " panels with maximum size " + maxItemsPerPanel);
		return true;
	}

	String paramNames[] = new String[]{ "escapepage", "copyright", "hue", "saturation", "contrast", "textstyle",
										"textfont", "textsize", "bgcolour", "showtitles", "menufile", "mapfile",
										"imagefile", "direction" };
	/**
	 * Looks up paramNames[offset] and parses it in the given base; a missing or unparsable value
	 * gives defaultNum. Only base 10 results are clamped to min..max, and max comes before min in
	 * the arguments. Example: textsize "40" with max 30 gives 30, while bgcolour "FFFFFF" in base
	 * 16 gives 0xFFFFFF unclamped.
	 */
	int getIntParam (int offset, int max, int min, int defaultNum, int base) {
		int value = defaultNum;
		try {
			String strg = getParameter (paramNames[offset]);
			if (strg != null)
				value = Integer.parseInt (strg, base);
            if (base == 10)
				value = Math.min (Math.max (value, min), max);
		} catch (NumberFormatException e) {
			value = defaultNum;
		}
		return value;
	}
	/**
	 * Returns defaultStrg when the parameter is absent.
	 */
	String getStringParam (int offset, String defaultStrg) {
		String strg = getParameter (paramNames[offset]);
		return (strg != null) ? strg : defaultStrg;
	}
	// EVENT HANDLER
	// handles mouse move and mouse up events
	// updates menu panels and loads url's specified by menu
	public boolean handleEvent (Event event) {
		// Events that arrive before startup finishes, or while this handler is running, are
		// dropped.
		if (! eventReady) return true;
		eventReady = false;		
		int x = event.x;
		int y = event.y;
		try{
			findHit (x, y);
			int item = -1;
			// Turns the row hit in a panel into a menu item index through that panel's list.
			if (hitPanel >= 0 && hitItem >= 0 )
				item = panelItems[activePanel[hitPanel]][hitItem];	
			boolean haveItem = false;
			if ((item >= 0) && (item < itemCount)) {
				haveItem = true;
			}
			// Rows are compared by number only, so the same row number in the other panel also
			// counts as unchanged. The event ids below are java.awt.Event constants: 502 MOUSE_UP,
			// 503 MOUSE_MOVE, 504 MOUSE_ENTER, 505 MOUSE_EXIT.
			boolean itemChanged = (hitItem != prevItem);
	//	mouse click
			if (event.id == 502) {
		// 		logo button
				if (x < 77 && y < 16)
					getAppletContext().showDocument (new URL (codeBase,
							messages[3]), "_blank");
		// 		menu item
				if (haveItem) {
					// A click on the logo area above opens messages[3] in a new window. The
					// repaint here redraws the button image over the whole applet, which covers an
					// open popup while mode stays unchanged.
					followLink (item);
					repaint ();
				}
			}
	// 	mouse has moved
			if (event.id == 503 || event.id == 504 || event.id == 505) {
                            // Crossing into or out of the logo area closes any popup and repaints,
                            // so paint shows or hides the information box. While the mouse stays
                            // inside, the event returns early and no menu handling runs.
                            boolean oldHover = logoHover;
		//	logo button hover
                            if (x < 77 && y < 16 ) {
                                logoHover = true;
                                if (oldHover == logoHover) {
                                    eventReady = true;
                                    return true;
                                }
                            } 
                            else
                                logoHover = false;
                            if (oldHover != logoHover) {
                                activePanel[POPUP_PANEL] = -1;
                                panelBounds[POPUP_PANEL] = null;
                                mode = RESET;
                                selectedItem[POPUP_PANEL] = -1;
                                repaint ();
                                eventReady = true;
                                return true;
                            }
	//	 popup open: highlight the item under the mouse
				if (mode == POPUP) {
			//		if mouse on a new item
					if (itemChanged) {
						// Only a change of row acts here: a popup row is re-highlighted, and the
						// status bar shows the item's status in whichever panel it is.
						if (haveItem) {
							if (hitPanel == POPUP_PANEL)
								showPopup ();
							if (lastStatusItem != item)
								showStatus (itemStatus[item]);
							lastStatusItem = item;
						}
					}
				}
		//		no popup: open the submenu of the button under the mouse
				if (mode == RESET && hitPanel == BUTTONS_PANEL) {
					// openItem ignores items without a submenu panel.
					if (haveItem) {
						openItem (item);
					}
		//	 popup open and mouse over the buttons
				} else if (mode == POPUP && hitPanel < POPUP_PANEL) {
					// Back on the same row number, the popup is redrawn with no row highlighted.
					if (! itemChanged) {
			//		same item, clear the popup highlight
						hitItem = -1;
						showPopup ();
					} else {
			//		a new button selected, hide popup
						if (hitItem != selectedItem[POPUP_PANEL] || hitItem < 0) {
							// Moving to another button, or off every button, closes the popup;
							// moving back onto the button that opened it keeps it open. The new
							// button's popup opens on the next move, since the RESET check above
							// has already run.
							showStatus("");
							// update paints the button image through the off-screen buffer,
							// covering the popup at once.
							update (screenGraphics);
							activePanel[POPUP_PANEL] = -1;
							panelBounds[POPUP_PANEL] = null;
							mode = RESET;
							selectedItem[POPUP_PANEL] = -1;
						}
					}
				}
			}
	//	mouse has exited applet window
			if (event.id == 505) {
				// Resets the popup and hit state so the next entry starts with no popup and no
				// hit.
				repaint ();
				activePanel[POPUP_PANEL] = -1;
				panelBounds[POPUP_PANEL] = null;
				mode = RESET;
				selectedItem[POPUP_PANEL] = -1;
				hitPanel = -1;
				hitItem = -1;
			}

		} catch (Exception e) {System.out.println(e);}

		eventReady = true;
		return true;

	}
	/**
	 * Hit and previous-hit fields start at -1, so the first findHit sees a change.
	 */
	public immfree() {

		prevPanel = prevItem = -1;
		hitItem = hitPanel = -1;
		panelImages = new Image [3];
		highlightImages = new Image [3];
		panelBounds = new Rectangle [3];
		textPalette = new Color [3];
		lastStatusItem = -1;
		loadState = errorCode = 0;

	}
	/**
	 * Reads the applet parameters and derives the colour scheme from one hue. A hue of 0 to 100 is
	 * divided by 100; anything else, including the default -1, picks a random hue.
	 */
	public void init () {
            int nHue = getIntParam (2, 100, -1, -1, 10);
            int nSat = getIntParam (3, 100, 0, 50, 10);
            int nContrast = getIntParam (4, 100, 0, 80, 10);		

            float hue, red;
                          
            if (nHue >= 0 && nHue <= 100)
                hue = (float)nHue/ 100.0f;
            else
                hue = (float)Math.random ();
		
            // Saturation falls with index: satx[i] = 1 / ((100 - nSat) * 2 * i / 100 + 1). So nSat
            // 50 gives 1, 0.5, 0.33, 0.25, 0.2, 0.17; nSat 0 makes every shade grey, and nSat 100
            // makes every shade fully saturated.
            float[] satx = new float[6];
            for (int i=0; i < 6; i++){
                if (nSat != 0)
                    satx[i] = 1.0f / ((100.0f - nSat) * 2.0f * (float)i / 100.0f + 1.0f);
                else
                    satx[i] = 0.0f;
            }
                // red scales the darkening. The default contrast 80 gives 1.0, so the six shades
                // have brightness 0.99, 0.87, 0.8, 0.6, 0.4 and 0.2, lightest to darkest. Contrast
                // 100 gives 1.25 and a darkest brightness of 0.
                red = (float)nContrast * 1.25f / 100.0f;
		
            palette[5] = Color.getHSBColor(hue, satx[5], 1.0f - (0.01f * red));//lightest color
            palette[3] = Color.getHSBColor(hue, satx[4], 1.0f - (0.1333333f * red));
            palette[BG_COLOUR] = Color.getHSBColor(hue, satx[3], 1.0f - (0.2f * red));
            palette[4] = Color.getHSBColor(hue, satx[2], 1.0f - (0.4f * red));
            textPalette[0] = Color.getHSBColor(hue, satx[1], 1.0f - (0.6f * red));
            palette[1] = Color.getHSBColor(hue, satx[0], 1.0f - (0.8f * red)); //and darkest
            textPalette[1] = palette[5];
            textPalette[2] = palette[4];
            // bgcolour is parsed as hex and not clamped, so "FFFFFF" is white; the default 0 is
            // black.
            int nBgColour = getIntParam(8, 0, 0, 0, 16);
            palette[6] = new Color(nBgColour);
		
            copyright = getStringParam (1, " ");
            linkTarget = "_top";
            showTitles = getIntParam (9, 1, 0, 0, 10) == 1;
            // textsize is clamped to 6..30, default 11. The font gets that size, and rows are 3
            // pixels taller.
            itemHeight = getIntParam (7, 30, 6, 11, 10);
            // textstyle 0..3 is passed as the Font style, the PLAIN, BOLD and ITALIC bits.
            textFont = new Font (getStringParam (6, "TimesRoman"), getIntParam (5, 3, 0, 0, 10), itemHeight);
            itemHeight += 3;

            try {
                documentBase = getDocumentBase ();
                codeBase = getCodeBase ();
                // escapepage is resolved against the document base. When it is missing or bad,
                // escapeUrl stays null, which makes menu format errors fatal and leaves run with
                // no page to redirect to.
                escapeUrl = new URL (documentBase, getStringParam (0, (String) null));
            } catch (Throwable e) {
		escapeUrl = null;
	    }
            palette[2] = Color.magenta;
            menuFile = getStringParam (10, (String) null);
            mapFile = getStringParam (11, (String) null);
            imageFile = getStringParam (12, (String) null);
            forcedDirection = getIntParam(13, 3, -1, -1, 10);
            // Captured once; startup, openItem, showPopup and handleEvent draw through it
            // directly, outside paint.
            screenGraphics = getGraphics ();
            panelBounds[BUTTONS_PANEL] = new Rectangle (0, 0, bounds().width, bounds().height);		
	}
	private void startup() {
            messages = new String[9];
            messages[0] = "Example Corp. 1999 (www.vendor.example)";
            messages[1] = "iMMap Mini ImageMap 1.0";
            messages[2] = "\u00a9 Example Corp.";
            messages[3] = "http://www.vendor.example";
            messages[4] = "FREE MENU ONLY FOR";
            messages[5] = "NON-COMMERCIAL USE";
            messages[6] = "Click here for yours.";
            messages[7] = "\u00a9 VENDOR.EXAMPLE";
            messages[8] = "Loading...";
            // sw and sh are half the applet size, so the 140 by 90 box is centred.
            int sw = bounds().width / 2;
            int sh = bounds().height / 2;
            drawFrame(screenGraphics, sw-70, sh-45, 140, 90);
            screenGraphics.setFont(new Font("Helvetica", 0, 10));
            screenGraphics.setColor(textPalette[0]);
            for (int i=1; i < 6; i++){
                screenGraphics.drawString(messages[i], (sw-70) + 5 , (sh-45) + 12 * i - 1);
            }
            screenGraphics.drawString(messages[8], (sw-70) + 5 , (sh-45) + 81);
            ready = false;
            int x = 0;
            loadState = POPUP;
            // checksum over all messages
            String allm = ""+messages[0];
            for(int i =1; i < 9; i++){
                allm = allm + messages[i];
            }
            // Weights each character by its position in the joined messages 0 to 8; "ab" would
            // give 97*0 + 98*1 = 98. Any total other than the expected one stops loading with
            // errorCode 30.
            for (int i = 0; i < allm.length();i++){
                x = x + allm.charAt(i) * i;
            }
            if(copyright.equalsIgnoreCase(messages[0]) == false){
                errorCode = 9;
                loadState = POPUP_PANEL;
                return;
            }
            if(x != 1420522){
                errorCode = 30;
                loadState = POPUP_PANEL;
                return;
            }
            // Appended after the checksum, so it changes only the text printed and painted later.
            messages[1]+="1";
            for(int i =1; i < 6; i++){
                System.out.println(messages[i]);
            }
            try {
                // A false result from the first attempt gets one retry.
                if (! loadMenu () && ! loadMenu ()) {

                    loadState = POPUP_PANEL;
                    return;

                }
            } catch (Exception e) {
                System.out.println(e);
                errorCode = 6;
                loadState = POPUP_PANEL;
                return;
            }
            // More than 101 menu items stops loading.
            if (itemCount > 101) {
                errorCode = 6;
                loadState = POPUP_PANEL;
                return;
            }
            try {
                if (! loadMap ()) {
                    errorCode = 7;
                    loadState = POPUP_PANEL;
                    return;
                }
            } catch (Exception e) {
                System.out.println(e);
                errorCode = 7;
                loadState = POPUP_PANEL;
                return;
            }
            try {
                if (! loadImage()) {
                    errorCode = 8;
                    loadState = POPUP_PANEL;
                    return;
                }
            } catch (Exception e) {
                System.out.println(e);
                errorCode = 8;
                loadState = POPUP_PANEL;
                return;
            }
            ready = true;
            loadState = 0;
            repaint();
            eventReady = true;
	}
	/**
	 * Saves the previous hit, then tests panels from mode down to 0 and keeps the first whose
	 * bounds contain the point, so an open popup wins over the buttons beneath it. Within that
	 * panel, the first row rectangle containing the point becomes hitItem; the number of rows
	 * tested comes from the panel's list length.
	 */
	private void findHit (int x, int y) {
	// check for hit in all panels and find hit panel and hit item if one exists
		prevPanel = hitPanel;
		prevItem = hitItem;
		hitPanel = -1;
		hitItem = -1;
		for (int panel = mode; panel >= 0; panel--)
			if (panelBounds[panel] != null && hitPanel == -1 && panelBounds[panel].inside (x, y))
				hitPanel = panel;
		if (hitPanel >= 0)
			for (int item = 0; item < panelItemCount[activePanel[hitPanel]]; item++)
				if (itemRects[hitPanel][item] != null && hitItem == -1 && itemRects[hitPanel][item].inside (x, y))
					hitItem = item;
	}
	/**
	 * Opens the submenu of item for button row hitItem, and needs both a hit row and an item with
	 * a panel. It draws the button pressed, builds and places the popup image, moves the row
	 * rectangles to screen coordinates, then animates the popup growing. It is synchronized on the
	 * applet.
	 */
	private synchronized void openItem (int item) {
		//	item doesn't exist, do nothing
		if (hitItem < 0 || item < 0 || item >= itemCount || itemPanel[item] < 0)
			return;
		//	set mode to popup mode
		activePanel[POPUP_PANEL] = itemPanel[item];
		mode = POPUP;		
		Rectangle hitBounds = itemRects[hitPanel][hitItem];
		selectedItem[POPUP_PANEL] = hitItem;

		// Build "depressed" button
		int buttonWidth = hitBounds.width;
		int buttonHeight = hitBounds.height;
		Image imgButton = createImage (buttonWidth, buttonHeight);
		Graphics g = imgButton.getGraphics();
		drawFrame (g, 0, 0, buttonWidth, buttonHeight);
		// The clip keeps a 3 pixel frame, and the button image is drawn offset by the button's
		// position so the button's own pixels line up inside it.
		g.clipRect (3, 3, buttonWidth-6, buttonHeight-6);
		g.drawImage (panelImages[BUTTONS_PANEL], -hitBounds.x, -hitBounds.y, null);		
		screenGraphics.drawImage (imgButton, hitBounds.x, hitBounds.y, null);

		// Build popup menu image
		buildPopup (item, hitBounds);
		int bgWidth = panelImages[POPUP_PANEL].getWidth(null);
		int bgHeight = panelImages[POPUP_PANEL].getHeight(null);
		panelBounds[POPUP_PANEL] = new Rectangle (0, 0, bgWidth, bgHeight);
		int x=0,y=0;
                // positionPopup needs panelBounds[POPUP_PANEL] sized first. Afterwards the row
                // rectangles are moved by the popup origin exactly once, as buildPopup made them
                // fresh.
                positionPopup(hitBounds);
		x = panelBounds[POPUP_PANEL].x;
		y = panelBounds[POPUP_PANEL].y;
		// change popup panel item rects to screen
		for (int i = 0; i < panelItemCount[activePanel[POPUP_PANEL]]; i++)
			itemRects[POPUP_PANEL][i].translate (x, y);
		// let the popup grow on screen in 20 steps
		int i = 1;
		// Each of the 20 steps draws a copy scaled to i/20, 5 ms apart. When the popup opens above
		// or to the left, its origin moves with the size so it grows out of the button edge.
		// Example: height 78 above a button at y 250: step 10 draws it 39 high at y 211, and step
		// 20 reaches y 172, where positionPopup put it.
		do {			
                    Image imgZoom = createImage(bgWidth * i / 20, bgHeight * i / 20);
                    imgZoom.getGraphics().drawImage (panelImages[POPUP_PANEL], 0, 0, bgWidth * i / 20, bgHeight * i / 20, null);
                    if (popupDirection == 0)
                        y = hitBounds.y - bgHeight * i / 20;
                    if (popupDirection == 2)
                        x = hitBounds.x - bgWidth * i / 20;
                    screenGraphics.drawImage (imgZoom, x, y, null);
                    try {
			Thread.sleep (5);
                    } catch (Exception e) { }		
		} while (++i < 21);

	}
	/**
	 * Clears to the background colour and, once loaded, draws the button image. While the mouse is
	 * over the logo, it also draws a box with messages 1 to 6 in 11 pixel rows. An open popup is
	 * not drawn here, so any repaint covers it.
	 */
	public void paint (Graphics g) {
		g.setColor(palette[6]);
		g.fillRect(0, 0, bounds().width, bounds().height);
		if (! ready) return;		
		g.drawImage (panelImages[BUTTONS_PANEL], 0, 0, null);
		g.setFont(new Font("Helvetica",0,10));
		if (logoHover) {
			drawFrame(g, 0, 0, 140, 72);
			g.setColor(textPalette[0]);			
			for(int i=1; i < 7; i++){
				g.drawString(messages[i], 5, 11*i);
			}
		}
		System.gc();
	}
	/**
	 * Worker thread body. It clears the applet and runs startup, retrying once on an exception. If
	 * loading failed, and there is no escape page or the code is below 10, it shows "E" and the
	 * code in red, opens the escape page in the same frame when one is set, and stops the thread.
	 */
	public void run() {
            screenGraphics.setColor(palette[6]);
            screenGraphics.fillRect(0, 0, bounds().width, bounds().height);
            try {
                startup(); 
            } catch (Exception e){
		try {
                    startup(); 
                } catch (Exception f) {
                    errorCode = 0;
                    System.out.println(f.toString());
                    loadState = POPUP_PANEL;
                }
            }
            System.gc();
            if (loadState > 0) {
                if (escapeUrl == null || errorCode < 10) {
                    screenGraphics.setColor(Color.red);
                    screenGraphics.drawString(("E"+errorCode), 0, 12);
                    ready = false;
                    if (escapeUrl != null)
                        getAppletContext().showDocument (escapeUrl, "_self");
                    stop ();
                }                              
            }
	}
	/**
	 * Starts a worker only when none is recorded, so repeated start calls create one thread.
	 */
	public void start () {
            if (thread == null) {
		thread = new Thread (this);
		thread.start();
            }
	}
	public void stop () {
            if (thread != null) {
		thread.stop();
		thread = null;
            }
	}
	/**
	 * Paints into a fresh off-screen image of the applet size and copies it over, so the screen is
	 * not cleared before drawing. On OutOfMemoryError that frame is skipped.
	 */
	public void update(Graphics g) {
            try{
		offscreen = createImage (size().width, size().height);
		offscreenGraphics = offscreen.getGraphics();
		paint (offscreenGraphics);
		g.drawImage (offscreen, 0, 0, null);
                offscreen.flush();
                offscreenGraphics.dispose();
            } catch (OutOfMemoryError o){
                System.gc();
            }
	}

}
