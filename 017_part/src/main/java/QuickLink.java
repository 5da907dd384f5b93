/*
 * Draws a vertical column of menu boxes with pop-out submenus, configured from applet parameters,
 * and opens a page when an item is clicked. init reads sizes, colors, the font and one
 * pipe-delimited "mdN" string per main item into MenuBit arrays, and lays out every position once.
 * mouseMove and mouseExit set the hover state (gInMain, gInSub, thisMain, thisSub), which update
 * reads to draw highlights into an offscreen image. A background thread repaints every 10 ms.
 * paint measures the font on its first call before handing off to update, and mouseDown uses the
 * same hover state to choose the URL to show.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.net.MalformedURLException;
import java.net.URL;

public class QuickLink extends Applet implements Runnable {

	// set up globals

	Font gTFont;
	/**
	 * True until paint has measured the font; the text offsets below keep their defaults until
	 * then.
	 */
	boolean gFirstPass = true;
	Thread myJThread;

	Color gBgColor, gMainColor, gSubColor, gHighlightColor, gMainTextColor, gSubTextColor, gMainTextHighlightedColor, gSubTextHighlightedColor;
	String gFontType;
	int gFontSize;
	int gFontHeight = 1;
	/**
	 * Baseline offsets from an item's top; paint replaces both with (itemHeight + fontHeight)/2.
	 */
	int yMainTextOffset = 10;
	int ySubTextOffset = 10;

	/**
	 * -1 means MainTopOffset was not given, so init starts the first item at gSubMOff + 5 = 10.
	 */
	int gMainFromTop = -1;
	int gMainMaxX = 175;
	int gMainMinX = 5;
	int gMainW = 185;
	int gMainH = 25;
	int gMainTopOffset = 20; // overwritten
	int gMainRealTopOffset = 5; // offset from previous bottom

	int gMainBoundMinX,gMainBoundMaxX,gMainBoundMinY,gMainBoundMaxY;

	int gSubMOff = 5; // offset from top

	/**
	 * Left edge of every submenu box; init always replaces this value.
	 */
	int gSubMinX = 175;
	int gSubW = 110;
	int gSubH = 25;

	/**
	 * init sizes mms and sms from these two counts, so no mdN string may declare more submenu
	 * entries than gNumOfSub.
	 */
	int gNumOfMain = 5;
	int gNumOfSub = 3;

	/**
	 * mms[i] is main item i; sms[i][j] is its j-th submenu entry, filled only for j <
	 * mms[i].subNodes.
	 */
	MenuBit[] mms;
	MenuBit[][] sms;

	// offscreen
	Dimension offDimension;
	Graphics offGraphics;
	Image offImage;

	/**
	 * Hover state written by mouseMove and mouseExit and read by update and mouseDown; thisMain
	 * keeps the last hovered main item after the pointer leaves it.
	 */
	boolean gInMain, gInSub;
	int thisMain, thisSub;

	URL goURL; // destination url for each node

	int oldMain;
	int lTextOffset = 10; // slop offset right

	/**
	 * Set to 1 in init only when the Notice parameter equals crstr; update builds the offscreen
	 * buffer only in that case.
	 */
	int gSok; // all is ok?

	String m_load_where = "_self";

	/**
	 * The null check keeps repeated start calls from creating a second repaint thread.
	 */
	public void start() {
		if(myJThread == null) {
			myJThread = new Thread(this);
			myJThread.start();
		}
	}

	/**
	 * Nulling the reference lets a later start create a fresh thread.
	 */
	public void stop() {
		if(myJThread != null) {
			myJThread.stop();
			myJThread = null;
		}
	}

	/**
	 * Leaving the applet clears both hover flags, so the next frame draws no highlight and no
	 * submenu.
	 */
	public boolean mouseExit(Event e, int x, int y) {
		gInMain = false;
		gInSub = false;
		repaint();
		return true;
	}


	public boolean mouseMove(Event event, int cx, int cy) {

		// While a submenu entry is hovered the main column is not rescanned, so the owning main
		// item stays highlighted as the pointer moves inside its submenu.
		if(!(gInSub)) {
			for(int i=0; i<gNumOfMain; i++) {
				// Bounds are exclusive on all four sides; the first matching item wins and ends
				// the scan.
				if(cx>mms[i].x && cx<(mms[i].x+mms[i].w) && cy>mms[i].y && cy<(mms[i].y+mms[i].h)) {
					gInMain = true;
					thisMain = i;
					repaint();
					break;
				}
				else {
					gInMain = false;
					repaint();
				}
			}
		}
		// The submenu entries of thisMain are tested even when no main item is hovered, which lets
		// the pointer cross from a main item into its overlapping submenu.
		if(mms[thisMain].subNodes>=1) {
			for(int i=0; i<mms[thisMain].subNodes; i++) {
				// The +1 makes the bottom edge inclusive; each entry's bottom equals the next
				// entry's top, so that shared row would otherwise hit neither entry.
				if(cx>sms[thisMain][i].x && cx<(sms[thisMain][i].x+sms[thisMain][i].w) && cy>sms[thisMain][i].y && cy<(sms[thisMain][i].y+sms[thisMain][i].h+1)) {
					gInSub = true;
					thisSub = i;
					repaint();
					return true;
				}
				else {
					gInSub = false;
					repaint();
				}
			}
			return true;
		}
		else {
			gInSub = false;
			repaint();
		}
		return true;
	} // end mouseMove

	/**
	 * Clicks act on the hover state from mouseMove, not on x and y.
	 */
	public boolean mouseDown(Event e, int x, int y) {

		if(gInMain && !gInSub) {
			// link is 0 when the main item's URL field was a single space, so such items only show
			// their submenu.
			if(mms[thisMain].link==1) {
				try { goURL = new URL(mms[thisMain].destination); }
				catch (MalformedURLException mURLe) {
					return true;
				}
				getAppletContext().showDocument(goURL,m_load_where);
			}
		}
		// Submenu clicks do not check link; every entry's destination is tried.
		if(gInSub) {
			try { goURL = new URL(sms[thisMain][thisSub].destination); }
			catch (MalformedURLException mURLe) {
				return true;
			}
			getAppletContext().showDocument(goURL,m_load_where);
		}
		return true;
	}

	/**
	 * Repaints every 10 ms, so highlight changes also appear between mouse events; the loop ends
	 * once stop or destroy nulls myJThread.
	 */
	public void run() {
		while(myJThread!=null) {
			try { Thread.sleep(10); }
			catch (InterruptedException e) { }
			repaint();
		} // while
		myJThread = null;
	} // end run

	public void destroy() {
		myJThread = null;
	}

	public void init() {
		String crstr = "QuickLink, v1, Copyright (c) 1996 Sample Works Unregistered";

		int numoflinks;
		int islinked =1;
		int ch = '|';

		String instr = getParameter("Notice");
		if (instr != null) {
			if (instr.equals(crstr)) {
				gSok =1;
			} else {
				gSok = 0;
			}
		} else {
			gSok = 0;
		}

		// get appletviewer parameters into menu fields
		instr = getParameter("MainTopOffset"); // distance from top of applet to main menu
		if (instr != null) {
			gMainFromTop = Integer.parseInt(instr);
		}
		instr = getParameter("MainInterMenuSpace"); // space between mainmenu items
		if (instr != null) {
			gMainRealTopOffset = Integer.parseInt(instr);
		}
		instr = getParameter("MainMenuCount"); // number of main menu items
		if (instr != null) {
			gNumOfMain = Integer.parseInt(instr);
		}
		instr = getParameter("MaxSubCount"); // max number of submenu items
		if (instr != null) {
			gNumOfSub = Integer.parseInt(instr);
		}
		instr = getParameter("MainWidth"); // width of main menu
		if (instr != null) {
			gMainW = Integer.parseInt(instr);
		}
		instr = getParameter("SubMinX"); // offset of submenus left
		if (instr != null) {
			gSubMinX = Integer.parseInt(instr);
		}
		else {
			// Without SubMinX, submenus start 20 pixels left of the main column's right edge, for
			// example 185 - 20 = 165.
			gSubMinX = gMainW-20;
		}
		instr = getParameter("MainHeight"); // height of main menu
		if (instr != null) {
			gMainH = Integer.parseInt(instr);
		}
		instr = getParameter("SubWidth"); // width of subs
		if (instr != null) {
			gSubW = Integer.parseInt(instr);
		}
		instr = getParameter("SubHeight"); // subheight
		if (instr != null) {
			gSubH = Integer.parseInt(instr);
		}
		instr = getParameter("BackgroundColor"); // main bk
		if (instr != null) {
			// Each color is one decimal integer holding 0xRRGGBB; for example, 16711680 gives pure
			// red.
			gBgColor = new Color(Integer.parseInt(instr));
			setBackground(gBgColor);
		}
		else {
			gBgColor = new Color(0,0,0);
			setBackground(gBgColor);
		}
		instr = getParameter("MainMenuColor"); // main
		if (instr != null) {
			gMainColor = new Color(Integer.parseInt(instr));
		}
		else {
			gMainColor = new Color(128,128,128);
		}
		instr = getParameter("SubMenuColor"); // sub
		if (instr != null) {
			gSubColor = new Color(Integer.parseInt(instr));
		}
		else {
			gSubColor = new Color(192,192,192);
		}
		instr = getParameter("HighlightColor"); // highlighted colors
		if (instr != null) {
			gHighlightColor = new Color(Integer.parseInt(instr));
		}
		else {
			gHighlightColor = new Color(255,255,0);
		}
		instr = getParameter("Font"); // name of font
		if (instr != null) {
			gFontType = instr;
		}
		else {
			gFontType = "Times";
		}
		instr = getParameter("FontSize"); // size of font
		if (instr != null) {
			gFontSize = Integer.parseInt(instr);
		}
		else {
			gFontSize = 12;
		}
		instr = getParameter("MainTextColor"); // regular text colors
		if (instr != null) {
			gMainTextColor = new Color(Integer.parseInt(instr));
		}
		else {
			gMainTextColor = new Color(255,255,255);
		}
		instr = getParameter("SubTextColor"); // subs
		if (instr != null) {
			gSubTextColor = new Color(Integer.parseInt(instr));
		}
		else {
			gSubTextColor = new Color(255,255,255);
		}
		instr = getParameter("MainHighlightedTextColor"); // highlighted text
		if (instr != null) {
			gMainTextHighlightedColor = new Color(Integer.parseInt(instr));
		}
		else {
			gMainTextHighlightedColor = new Color(0,0,0);
		}
		instr = getParameter("SubHighlightedTextColor"); // subs
		if (instr != null) {
			gSubTextHighlightedColor = new Color(Integer.parseInt(instr));
		}
		else {
			gSubTextHighlightedColor = new Color(0,0,0);
		}
		instr = getParameter("loadwhere"); // where to load into frame
		if (instr != null) {
			m_load_where = instr;
		}

		mms = new MenuBit[gNumOfMain];
		sms = new MenuBit[gNumOfMain][gNumOfSub];

		gTFont = new Font(gFontType, Font.BOLD, gFontSize);

		// Vertical step between main items is height plus gap, 25 + 5 = 30 by default.
		gMainTopOffset = gMainH + gMainRealTopOffset;

		int initialMainY = 0;
		// With the default start of 10 and a step of 30, five items sit at y = 10, 40, 70, 100,
		// 130.
		if(gMainFromTop== -1) {
			initialMainY = gSubMOff + 5;
		}
		else {
			initialMainY = gMainFromTop;
		}

		int initialSubY = 0;

		for(int i=0; i<gNumOfMain; i++) {

			int index1=0, index2=0;
			String lstr, ustr;

			// Format is label|url|count|sub1label|sub1url|...; a url of one space marks an
			// unlinked item, a '|' must follow the count, and the label needs at least one
			// character because the search for its end starts at index 1.
			instr = getParameter("md"+i);

			if(instr==null) {
				instr = " | |0| | ";
			}

			// Parses the text between the second and third '|'; for News|u0|2|A|u1|B|u2 the pipes
			// sit at 4, 7 and 9, so the count is 2.
			index1 = instr.indexOf(ch,(instr.indexOf(ch)+1));
			numoflinks = Integer.parseInt((instr.substring(index1+1,instr.indexOf(ch,index1+1))));

			// Searching from index 1 finds the first '|' after the label, giving label News and
			// url u0.
			index1 = instr.indexOf(ch,1);
			lstr = instr.substring(0,index1);
			index2 = instr.indexOf(ch,index1+1);
			ustr = instr.substring(index1+1,index2);
			if(ustr.equals(" ")) {
				islinked = 0;
			}
			else {
				islinked =1;
			}

			mms[i] = new MenuBit(gMainMinX,initialMainY,gMainW,gMainH,lstr,ustr,islinked,numoflinks);

			initialMainY+= gMainTopOffset;

			if(numoflinks>0) {

				initialSubY = 0;

				// index1 now points at the third '|', where submenu pairs begin (9 in the
				// example).
				index1 = instr.indexOf(ch,index2+1);

				// Upper-half items open downward from gMainH/3 = 8 pixels above the item; item 0
				// at y = 10 places three entries at 2, 27 and 52.
				if(i<gNumOfMain/2) {

					initialSubY = -(gMainH/3);

					for(int j=0;j<numoflinks;j++) {

						index2 = instr.indexOf(ch,index1+1);
						lstr = instr.substring(index1+1,index2);
						index1 = index2;
						index2 = instr.indexOf(ch,index1+1);
						if(index2==-1)
							index2 = instr.length();
						// The last url runs to the end of the string when no '|' follows; in the
						// example, u2 spans indexes 17 to 19.
						ustr = instr.substring(index1+1,index2);
						index1 = index2;

						// Submenu entries reuse the parent's islinked value and carry no subNodes.
						sms[i][j] = new MenuBit(gSubMinX,
								            mms[i].y+initialSubY,
									    gSubW,gSubH,lstr,ustr,islinked,0);

						initialSubY+=gSubH;
					}
				}
				else {

					// Lower-half items open upward; for item 4 at y = 130 with three entries,
					// initialSubY = 8 - 2*25 = -42, giving y = 88, 113 and 138.
					initialSubY = (gMainH/3) - (numoflinks-1)*gSubH;

					// Lower-half items stack upward from y + 8, so index 0 is on top and
					// order matches the string.
					for(int j=numoflinks-1;j>-1;j--) {
						index2 = instr.indexOf(ch,index1+1);
						lstr = instr.substring(index1+1,index2);
						index1 = index2;
						index2 = instr.indexOf(ch,index1+1);
						if(index2==-1)
							index2 = instr.length();
						ustr = instr.substring(index1+1,index2);
						index1 = index2;

						sms[i][numoflinks-1-j] = new MenuBit(gSubMinX,
								            mms[i].y+initialSubY,
									    gSubW,gSubH,lstr,ustr,islinked,0);
						initialSubY+=gSubH;
					}
				}
			}

		}

		// set up main menu bounds
		gMainBoundMinX = gMainMinX;
		// Bounding box runs from the applet top to the last item's bottom; MainMenuCount must be
		// at least 1, or mms[gNumOfMain-1] fails.
		gMainBoundMinY = 0;
		gMainBoundMaxX = gMainMinX+gMainW;
		gMainBoundMaxY = (mms[gNumOfMain-1].y+mms[gNumOfMain-1].h);

	} // end init

	public void paint(Graphics g) {
		// on first pass, measure the font to center text vertically in the items

		if(gFirstPass) {
			g.setFont(gTFont);
			gFontHeight = g.getFontMetrics().getHeight();
			// drawString takes a baseline, so a 25-pixel item with a 15-pixel font gets offset (25
			// + 15)/2 = 20.
			yMainTextOffset = (gMainH + gFontHeight)/2;
			ySubTextOffset = (gSubH + gFontHeight)/2;
			gFirstPass = false;
			update(g);
		}
		else {
			update(g);
		}
	}

	/**
	 * Draws each frame into an offscreen image and copies it once, which avoids flicker from
	 * clearing the visible surface on every 10 ms repaint.
	 */
	public void update(Graphics g) {
		Dimension d = size();

		// bring in offscreen features
		if((offGraphics == null)||(d.width != offDimension.width)||(d.height != offDimension.height))  {
			if(gSok ==1) {
				offDimension = d;
				offImage = createImage(d.width,d.height);
				offGraphics = offImage.getGraphics();
				offGraphics.setFont(gTFont);
			}
		}

		// Layers go background, all main boxes, all main labels, then the hover overlay, so each
		// later layer covers the earlier ones.
		offGraphics.setColor(gBgColor);
		offGraphics.fillRect(0,0,d.width,d.height);

		offGraphics.setColor(gMainColor);
		for(int i=0; i<gNumOfMain; i++) {
			offGraphics.fillRect(mms[i].x,mms[i].y,mms[i].w,mms[i].h);
		}
		offGraphics.setColor(gMainTextColor);
		for(int i=0; i<gNumOfMain; i++) {
			offGraphics.drawString(mms[i].label,mms[i].x+lTextOffset,mms[i].y+yMainTextOffset);
		}
		// A hovered main item is redrawn in highlight colors, and its submenu is drawn beside it.
		if(gInMain) {
			offGraphics.setColor(gHighlightColor);
			offGraphics.fillRect(mms[thisMain].x,mms[thisMain].y,mms[thisMain].w,mms[thisMain].h);
			offGraphics.setColor(gMainTextHighlightedColor);
			offGraphics.drawString(mms[thisMain].label,mms[thisMain].x+lTextOffset,
					mms[thisMain].y+yMainTextOffset);
			offGraphics.setColor(gSubColor);
			for(int i=0; i<mms[thisMain].subNodes; i++) {
				offGraphics.fillRect(sms[thisMain][i].x,sms[thisMain][i].y,sms[thisMain][i].w,sms[thisMain][i].h);
			}
			offGraphics.setColor(gSubTextColor);
			for(int i=0; i<mms[thisMain].subNodes; i++) {
				offGraphics.drawString(sms[thisMain][i].label,sms[thisMain][i].x+lTextOffset,
						sms[thisMain][i].y+ySubTextOffset);
			}
		}
		// This branch repeats the main highlight and the submenu because gInMain can be false
		// while a submenu entry is hovered, then it highlights thisSub on top.
		if(gInSub) {
			offGraphics.setColor(gHighlightColor);
			offGraphics.fillRect(mms[thisMain].x,mms[thisMain].y,mms[thisMain].w,mms[thisMain].h);
			offGraphics.setColor(gMainTextHighlightedColor);
			offGraphics.drawString(mms[thisMain].label,mms[thisMain].x+lTextOffset,mms[thisMain].y+yMainTextOffset);
			offGraphics.setColor(gSubColor);
			for(int i=0; i<mms[thisMain].subNodes; i++) {
				offGraphics.fillRect(sms[thisMain][i].x,sms[thisMain][i].y,sms[thisMain][i].w,sms[thisMain][i].h);
			}
			offGraphics.setColor(gSubTextColor);
			for(int i=0; i<mms[thisMain].subNodes; i++) {
				offGraphics.drawString(sms[thisMain][i].label,sms[thisMain][i].x+lTextOffset,
						sms[thisMain][i].y+ySubTextOffset);
			}
			offGraphics.setColor(gHighlightColor);
			offGraphics.fillRect(sms[thisMain][thisSub].x,sms[thisMain][thisSub].y,
			sms[thisMain][thisSub].w,sms[thisMain][thisSub].h);
			offGraphics.setColor(gSubTextHighlightedColor);
			offGraphics.drawString(sms[thisMain][thisSub].label,sms[thisMain][thisSub].x+lTextOffset,
					sms[thisMain][thisSub].y+ySubTextOffset);
		}
		g.drawImage(offImage,0,0,this);
	}
}
