/*
 * Shows a site menu as a collapsible tree of folder and page icons, with Help and About tabs. The
 * menu comes from a 'tree.txt' file beside the page; each line is split on '$' into five fields.
 * init sets the colours from parameters and lays out fixed control rectangles. start launches a
 * thread whose run checks the text and the size, then loads, splits and sorts the menu before
 * setting treeOK and repainting. Each paint rebuilds the per-row hit tables that the mouse
 * handlers later use to switch tabs, drag sliders, open or close folders and open links.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class tree extends Applet implements Runnable {
	/**
	 * Number of real menu entries: the index of the first line starting with '%', or 0 when no
	 * such line follows the first line. Slot menuLength itself holds a sentinel entry of level 0.
	 */
	private int menuLength;
	private final int lineSpac = 14;
	private final int lineIn = 12;
	private String report = " ";
	private Thread m_tree;
	private Image graphicsBuffer;
	private Graphics graphicsBufferContext;
	/**
	 * Indexes: 0 title bar, 1-3 tabs, 4 text-size button, 5 strip under the tabs, 6 frame, 7
	 * vertical and 8 horizontal slider tracks, 9 corner square, 10-13 the tree panel without bars,
	 * with a vertical bar, with a horizontal bar and with both, 14 download button.
	 */
	private Rectangle[] ctrl = new Rectangle[15];
	/**
	 * Only controls flagged here are returned by idCtrl, so a flag that is false hides its control
	 * from the mouse.
	 */
	private boolean[] hot = new boolean[15];
	private String[] label = new String[15];
	private Color c_back, c_main, c_pale, c_dark, c_high;
	/**
	 * Per entry: [0] name, [1] level, [2] link, [3] target frame, [4] status-bar text.
	 */
	private String[][] dataTree = new String[50][5];
	private String[] branchIn = new String[50];
	private String[] branchName = new String[50];
	private String[] branchStatus = new String[50];
	private boolean[] branchType = new boolean[50];
	private boolean[] branchOpen = new boolean[50];
	private boolean[] branchEnd = new boolean[50];
	private int[] branchTwigs = new int[50];
	private int[] branchIndent = new int[50];
	private URL[] branchURL = new URL[50];
	private String[] branchFrame = new String[50];
	/**
	 * These three tables are indexed by visible row number, which starts at 1, not by entry. They
	 * are rebuilt on every paint.
	 */
	private Rectangle[] treeHigh = new Rectangle[50];
	private Rectangle[] treeRect = new Rectangle[50];
	private int[] treeRef = new int[50];
	private boolean allOpen, treeOK;
	/**
	 * 1 shows the tree, 2 the help text and 3 the about text with its download button.
	 */
	private int activeTab = 1;
	/**
	 * Slider positions as percentages from 0 to 100.
	 */
	private int vSlidePos, hSlidePos;
	/**
	 * Visible row currently highlighted under the pointer; mouseExit sets it to -1.
	 */
	private int mouseLine;
	/**
	 * Remembers whether the text-size hint is in the status bar, so it is shown once on entry and
	 * cleared once on leave.
	 */
	private int viewCtrl = -1;
	private Rectangle panel;
	/**
	 * Paint origin of the tree; calcView replaces both values from the scroll positions before
	 * each tree paint.
	 */
	private int xOffset = 4;
	private int yOffset = 38;
	private final Font font2 = new Font("Arial", Font.PLAIN, 10);
	private final Font font3 = new Font("Arial", Font.PLAIN, 11);
	private Font font1 = font3;
	private FontMetrics fm1, fm2;

	/**
	 * Opened in a new window by the download button. It is also part of the text summed by contOK.
	 */
	private final String home = "http://www.treemenus.example/java/tree.htm";
	/**
	 * Shown on the Help tab and word-wrapped by chopString.
	 */
	private final String help = new StringBuffer()
	.append("This control gives an overview of and instant access to the pages in ")
	.append("a website. Click on a folder symbol to expand or contract a part of the tree. ")
	.append("A '+' in the folder indicates that it contains more web pages ")
	.append("and can be expanded. Each web page is indicated by a page symbol. ")
	.append("Click once to open. Scrollbars can be used to view parts of the menu ")
	.append("tree that disappear out of view. The button at the very top left of the ")
	.append("applet can be used to change the text size. ").toString();

	/**
	 * Each '%' forces a line break in chopString.
	 */
	private final String info = new StringBuffer()
	.append("Applet programmed by Jane Example. ")
	.append("Free to non-commercial users. For information and download, visit ")
	.append("%www.treemenus.example /java/tree.htm (or click button above). ")
	.toString();
	/**
	 * The two '%' leave an empty line before the version text.
	 */
	private final String version = new StringBuffer().append("%%Version 2.20 ").toString();
	// parameters:
	private final String PARAM_1 = "main";
	private final String PARAM_2 = "back";
	private final String PARAM_3 = "pale";
	private final String PARAM_4 = "dark";
	private final String PARAM_5 = "high";
	private final String PARAM_6 = "bigtext";
	private final String PARAM_7 = "colour";
	private final String PARAM_8 = "allopen";

	/**
	 * Clearing m_tree lets a later start create a new thread.
	 */
	public void stop() {
        if (m_tree != null) {
        m_tree.stop();
        m_tree = null;
        }
	}
	
	/**
	 * Every tab but the tree tab draws wrapped text. The About tab draws the download button first
	 * and passes scroll 1, so its text begins one line lower and clears the button.
	 */
	private void paintScreen(Graphics g) {
		switch(activeTab) {
			case 2: {
				paintString(g, 0, help);
				break;
			}
			case 3: {
				paintRect(g, ctrl[14], false);
				g.setFont(font1);
				g.setColor(c_back);
				g.drawString(label[14], ctrl[14].x+10, ctrl[14].y+12);
				paintString(g, 1, new StringBuffer().append(info).append(version).toString());
				break;
			}
			default: {
				paintString(g, 0, report);
			}
		}
	}

	/**
	 * Maps the pointer to a percentage along the track, excluding the 9-pixel end button. For a
	 * 200-pixel-wide applet, ctrl[8] has x 13 and width 183. A click at x 109 gives
	 * (109-22)*100/174 = 50. Values are clamped to 0..100.
	 */
	private void chkSliders(int id, int x, int y)	{
		if (id == 8) {
			hSlidePos = Math.max(Math.min(((x-(ctrl[8].x+9))*100)/(ctrl[8].width-9),100),0);
			repaint(ctrl[10]);
		}
		if (id == 7) {
			vSlidePos = Math.max(Math.min(((y-(ctrl[7].y+9))*100)/(ctrl[7].height-9),100),0);
			repaint(ctrl[10]);
		}
	}

	/**
	 * Empties every hit rectangle so rows from an earlier, longer view cannot be hit after the
	 * view shrinks.
	 */
	private void initTree() {
		int ii = 0;
		do {
			treeHigh[ii] = new Rectangle(0,0,0,0);
			treeRect[ii] = new Rectangle(0,0,0,0);
			treeRef[ii] = 0;
		} while (++ii<50);
	}

	/**
	 * The loop runs to menuLength inclusive, so the sentinel line is split too; sortTree reads its
	 * level. A line needs exactly four '$' separators. "Home$1$index.htm$_top$Start" gives Home,
	 * 1, index.htm, _top and Start. After the second separator the level field must parse as an
	 * integer. Any failure stores a message in report and returns false.
	 */
	private boolean chopTree() {
		for (int in = 0; in < menuLength+1; in++) {
			int count = branchIn[in].length();
			int cc = 0;
			int jj = 0;
			do {
				// The rows are reused, so the fields are cleared before characters are appended.
				dataTree[in][jj] = "";
			} while (++jj<5);
			for (int pos = 0; pos<count; pos++) {
				char ch = branchIn[in].charAt(pos);
				if (ch != '$') {
					String str = dataTree[in][cc];
					dataTree[in][cc] = new StringBuffer().append(str).append(ch).toString();
				} else {
					cc++;
				} 
				if (cc > 4) {
					report = new StringBuffer()
						.append("Too many separators in line ")
						.append(in)
						.append(" of 'tree.txt'")
						.toString();
					return false;
				}
				if(cc == 2) {
					try {
						Integer.parseInt(dataTree[in][1]);
					} catch (NumberFormatException e) {
						report = new StringBuffer()
							.append("Second element in tree entry ")
							.append(in)
							.append(" should be an integer: ")
							.append(dataTree[in][1])
							.toString();
						return false;
					}
				}
			}
			if (cc < 4) {
				report = new StringBuffer()
					.append("Too few separators in line ")
					.append(in)
					.append(" of 'tree.txt'")
					.toString();
				return false;
			}
		}
		return true;
	}
	
	/**
	 * A random scheme from 0 to 6 is set first; hex colour parameters then override single
	 * colours. An unparsable hex value replaces all five colours with a new random scheme. A
	 * decimal 'colour' parameter is applied last and replaces every colour set before it. Without
	 * 'bigtext' the smaller font is used.
	 */
	private void initParam() {
		setColors((int) Math.round(Math.random() * 6.0));
		try	{	// colour parameters are in hexadecimal
		String temp = getParameter(PARAM_1);
		if (temp != null) c_main = new Color(Integer.parseInt(temp,16));
		temp = getParameter(PARAM_2);
		if (temp != null) c_back = new Color(Integer.parseInt(temp,16));
		temp = getParameter(PARAM_3);
		if (temp != null) c_pale = new Color(Integer.parseInt(temp,16));
		temp = getParameter(PARAM_4);
		if (temp != null) c_dark = new Color(Integer.parseInt(temp,16));
		temp = getParameter(PARAM_5);
		if (temp != null) c_high = new Color(Integer.parseInt(temp,16));
		} catch (NumberFormatException e) {
		setColors((int) Math.round(Math.random() * 6.0));
		}
		if (getParameter(PARAM_6) == null) {
		font1 = font2;
		}
		String temp = getParameter(PARAM_7);
		try {
		if (temp != null) setColors(Integer.parseInt(temp, 10));
		} catch (NumberFormatException e) {}
		if (getParameter(PARAM_8) != null) {
		allOpen = true;
		}
	}

	/**
	 * The level is clamped to at least 1 and stored as an indent of level-1. An entry is a folder
	 * when the next entry, or the level-0 sentinel after the last entry, is deeper. A folder scans
	 * forward until the next entry at its own level or higher. For levels 1,2,2,3,1 the first
	 * entry gets 3 twigs, and entry 2, its last direct child, is marked as an end.
	 */
	private boolean sortTree() {
		int parent;
		parent = 1;
		for (int id = 0; id < menuLength; id++) {
			branchName[id] = dataTree[id][0];
			int level;
			level = Math.max(1,Integer.parseInt(dataTree[id][1]));
			branchIndent[id] = level - 1;
			if (Integer.parseInt(dataTree[id+1][1]) > level) {
				branchType[id] = true;
				// Top-level folders start open; deeper ones start closed unless 'allopen' was
				// given.
				if (level >= 2 && !allOpen) {
					branchOpen[id] = false;
				} else {
					branchOpen[id] = true;
				}
				branchURL[id] =	null;
				int last = 0;
				int ii;
				for (ii = id + 1; ii < menuLength; ii++) {
					if (Integer.parseInt(dataTree[ii][1]) == level+1) last = ii;
					if (Integer.parseInt(dataTree[ii][1]) <= level) break;
				}
				branchTwigs[id] = ii - id - 1;
				if (last > 0) branchEnd[last] = true;
			}	else {
				branchType[id] = false;
				// A link of four characters or fewer is treated as no link, and the page gets no
				// URL.
				if (dataTree[id][2].length() > 4) {
					branchFrame[id] = dataTree[id][3];
					try {
						branchURL[id] = new URL(getDocumentBase(), dataTree[id][2]);
					} catch (MalformedURLException e) {
						report = new StringBuffer()
							.append("Link address ")
							.append(id)
							.append(" malformed; ")
							.append(dataTree[id][2])
							.toString();
						return false;
					}
				}	else {	
					branchURL[id] = null;
				}
			}
			// The status text falls back to the link address, then to a blank.
			if (dataTree[id][4] != null && dataTree[id][4].length() > 0) {
				branchStatus[id] = dataTree[id][4];
			}	else if (branchURL[id]!=null) {
				branchStatus[id] = branchURL[id].toString();
			}	else {
				branchStatus[id] = " ";
			}
		}
		return true;
	}

	/**
	 * Draws the title bar and the three tabs (with their bottom edges extended), then the frame.
	 * The text-size button shows two overlapping squares.
	 */
	private void paintCtrl(Graphics g) {	
		paintRect(g, ctrl[0], false);
		g.setColor(c_back);
		g.setFont(font2);
		g.drawString(label[0], ctrl[0].x + 10, ctrl[0].y + 14);
		int i = 1;
		do {
			paintRect(g, ctrl[i], true);
			g.setColor(c_back);
			g.setFont(font2);
			g.drawString(label[i], ctrl[i].x + 10, ctrl[i].y + 12);
		} while (++i<4);
		paintFrame(g);
		paintRect(g, ctrl[4], false);
		g.setColor(c_pale);
		g.fillRect(ctrl[4].x + 3, ctrl[4].y + 2, 7, 7);
		g.setColor(c_dark);
		g.fillRect(ctrl[4].x + 2, ctrl[4].y + 5, 5, 5);
	}
	
	/**
	 * sub is the folder's open state; a closed folder gets a '+' drawn on it.
	 */
	private void paintFolder(Graphics g, Point p, boolean sub) {
		g.setColor(Color.white);
		g.fillRect(p.x-5,p.y-2,11,7);
		g.setColor(Color.lightGray);
		g.fillRect(p.x-4,p.y-1,10,6);
		g.setColor(Color.yellow);
		g.fillRect(p.x-4,p.y-1,9,5);
		g.fillRect(p.x-5,p.y-4,6,2);
		g.setColor(Color.gray);
		g.drawLine(p.x-5,p.y+5,p.x+5,p.y+5);
		g.drawLine(p.x-6,p.y-3,p.x-6,p.y+4);
		g.drawLine(p.x+6,p.y-2,p.x+6,p.y+4);
		g.drawLine(p.x+1,p.y-3,p.x+5,p.y-3);
		g.drawLine(p.x,p.y-4,p.x,p.y-4);
		g.drawLine(p.x-5,p.y-4,p.x-5,p.y-4);
		g.drawLine(p.x-4,p.y-5,p.x-1,p.y-5);
		if (!sub) {
			g.drawLine(p.x-2,p.y+1,p.x+2,p.y+1);
			g.drawLine(p.x,p.y-1,p.x,p.y+3);
		}
	}

	/**
	 * The applet needs at least 130 by 160 pixels and an area of 40000.
	 */
	private boolean sizeOK() {
		Rectangle doc = bounds();
		if (doc.width >= 130 && doc.height >= 160 && doc.width*doc.height >= 40000) return true;
		report = "Applet too small to display tree correctly";
		return false;
	}

	/**
	 * Paints into a new offscreen image of the current size and copies it in one step, so the
	 * screen is not cleared before the copy.
	 */
	public void update(Graphics g) {
		Dimension d = size();
		graphicsBuffer = createImage(d.width, d.height);
		graphicsBufferContext = graphicsBuffer.getGraphics();		
		paint(graphicsBufferContext);
		g.drawImage(graphicsBuffer, 0, 0, null);
	}

	public boolean getTree() {
		DataInputStream in;
		try {
			URL page = new URL(getDocumentBase(), "tree.txt");
			URLConnection c = page.openConnection();	
			in = new DataInputStream(c.getInputStream());			
		} catch (IOException e) {
			report = "Failed to find or open the file 'tree.txt'";
			return false;
		}	
		try {
				int n, count;
				count = 0;n = 0;
				while (count == 0 && n < 50) {
					branchIn[n] = in.readLine();	
					if (branchIn[n] == null) break;
					if (branchIn[n].length() > 0 && branchIn[n].charAt(0) == '%') count = n;
					n++;
				}
				branchIn[count] = "$0$$$";
				menuLength = count;
		} catch (IOException e) {
			report = "Failure to read 'tree.txt' correctly";
			try {
				in.close();
			} catch (IOException ex) {}
			return false;
		}
	if (menuLength == 0) {
		report = "The file 'tree.txt' was not valid.";
		try {
			in.close();
		} catch (IOException ex) {}
		return false;
	}
	try {
		in.close();		
	} catch (IOException ex) {}
	return true;
	}

	public void start() {
        if (m_tree == null) {
        m_tree = new Thread(this);
        m_tree.start();
        }
	}
	
	/**
	 * Draws three lines of width 1, 3 and 5 pixels, stepping away from the point (i, j). Direction
	 * 1 points down, 2 up, 3 right and 4 left.
	 */
	private void paintArrow(Graphics g, int dir, int i, int j) {
	g.setColor(c_dark);
	int x1 = 0, y1 = 0, x2 = 0, y2 = 0;
	int ii = 0;
	do {
		switch (dir) {
			case 1: {
			x1 = i - ii;
			y1 = j + 1;
			x2 = i + ii;
			y2 = j + 1;
			j--;
			break;
			}
			case 2: {
			x1 = i - ii;
			y1 = j - 1;
			x2 = i + ii;
			y2 = j - 1;
			j++;
			break;
			}
			case 3: {
			x1 = i + 1;
			y1 = j - ii;
			x2 = i + 1;
			y2 = j + ii;
			i--;
			break;
			}
			case 4: {
			x1 = i - 1;
			y1 = j - ii;
			x2 = i - 1;
			y2 = j + ii;
			i++;
			break;
			}
		}
	g.drawLine(x1,y1,x2,y2);
	} while (++ii < 3);
	}

	/**
	 * The frame edges and strip are drawn in the main colour. A line over the strip under the
	 * active tab, clamped to 1..3, makes that tab look joined to the panel.
	 */
	private void paintFrame(Graphics g)	{	
		int top, bot, hgt, w;
		top = ctrl[6].y - 2;
		bot = ctrl[6].y + ctrl[6].height - 2;
		hgt = ctrl[6].height;
		w = ctrl[6].width;
		g.setColor(c_pale);
		g.drawLine(w - 4, top, w - 4, bot);
		g.setColor(c_dark);
		g.drawLine(3, top, 3, bot);
		paintRect(g, ctrl[5], false);
		Rectangle active = ctrl[Math.max(Math.min(activeTab,3),1)];
		g.setColor(c_main);
		g.drawLine(active.x+1, ctrl[5].y, active.x+active.width-1, ctrl[5].y);
		paintRect(g, new Rectangle(0,bot - 2,w,4), false);
		g.setColor(c_pale);
		g.drawLine(0, top, 0, bot);
		g.setColor(c_dark);
		g.drawLine(w - 1, top, w - 1, bot);
		g.setColor(c_main);
		g.fillRect(1,top,2,hgt);
		g.fillRect(w - 3,top,2,hgt);
	}

	/**
	 * line[d] is true while an open folder at indent d still has children to come, and it draws
	 * the vertical dots at that depth. There is one flag for each indent from 0 to 3. Rows are
	 * counted exactly as in paintTree, so the dots line up with the icons.
	 */
	private void paintDotFrame(Graphics g) {	
		boolean[] line = new boolean[4];
		int ii = 0;
		do {
			line[ii] = false;
		} while (++ii<4);
		int inOffset = 0;
		Point p = new Point(0, 0);
		for (int id = 0; id < menuLength; id++) {
			inOffset++;
			int indent = branchIndent[id];
			if (branchType[id] && branchOpen[id]) line[indent] = true;
			if (indent!=0) {
				p.move(indent * lineIn + xOffset, inOffset * lineSpac + yOffset);
				paintDots(g, p, true);
				for (int d = 0; d < indent; d++) {
					if (line[d]) {
						p.move(d * lineIn + xOffset, ( inOffset - 1) * lineSpac + yOffset);
						paintDots(g, p, false);
					}
				}
			}
			// After the last child of a folder, its parent's vertical line stops.
			if (branchEnd[id]) line[indent - 1] = false;
			// A closed folder skips its descendants, which are not on screen.
			if (branchType[id] && !branchOpen[id]) id += branchTwigs[id];
		}
	}
		
	private void paintPage(Graphics g, Point p)	{
		g.setColor(Color.white);
		g.fillRect(p.x-4,p.y-4,9,10);
		g.setColor(Color.gray);
		g.drawRect(p.x-4,p.y-4,9,10);
		g.setColor(Color.blue);
		g.drawLine(p.x-2,p.y-2,p.x,p.y-2);
		g.drawLine(p.x-2,p.y,p.x,p.y);
		g.drawLine(p.x-2,p.y+2,p.x+3,p.y+2);
		g.drawLine(p.x-2,p.y+4,p.x+3,p.y+4);
		g.setColor(Color.red);
		g.fillRect(p.x+2,p.y-2,2,3);
	}

	/**
	 * Records the hit area of visible row inLevel. The click area starts 10 pixels left of the
	 * icon, spans the text plus 25 pixels and is clipped to the panel. If that area is fully
	 * outside the panel, the row's name is not drawn. The highlight area starts right of the icon.
	 */
	private boolean setHot(Point p, int branch, int inLevel) {
		if (inLevel > 49 || inLevel < 0) return false;
		int txt = fm1.stringWidth(branchName[branch]) + 25;
		treeHigh[inLevel].reshape(p.x - 10, p.y - 4, txt, 11);
		treeRect[inLevel] = panel.intersection(treeHigh[inLevel]);
		if (treeRect[inLevel].isEmpty()) return false;
		treeHigh[inLevel].reshape(p.x + 8, p.y - 4, txt - 18, 11);
		treeHigh[inLevel] = panel.intersection(treeHigh[inLevel]);
		treeRef[inLevel] = branch;
		return true;
	}
	
	/**
	 * Draws only when calcView marked the bar as needed. The thumb is placed relative to the far
	 * button and clamped between the two end buttons. With a height of 147, dist is 138; at 50%
	 * that gives 73, so the thumb sits 73 pixels below the track top.
	 */
	private void paintSlider(Graphics g, boolean side) {	
	if ((side && !hot[7])	|| (!side && !hot[8])) return;
	paintRect(g, ctrl[9], false);
	int dist, slide;
	if (side) {
		Rectangle vRect = ctrl[7];
		dist = vRect.height - 9;
		g.setColor(c_high);
		fillRect(g, vRect);
		Rectangle button = new Rectangle(vRect.x,vRect.y,9,9);
		paintRect(g, button, false);
		paintArrow(g,2,button.x+4,button.y+4);
		button.translate(0,dist);
		paintRect(g, button, false);
		paintArrow(g,1,button.x+4,button.y+4);
		slide = Math.max(Math.min((vSlidePos*vRect.height)/100,dist-9),9) - dist;
		button.translate(0,slide);
		paintRect(g, button, false);
	}	else {
		Rectangle hRect = ctrl[8];
		dist = hRect.width - 9;
		g.setColor(c_high);
		fillRect(g, hRect);
		Rectangle button = new Rectangle(hRect.x,hRect.y,9,9);
		paintRect(g, button, false);
		paintArrow(g,4,button.x+4,button.y+4);
		button.translate(dist,0);
		paintRect(g, button, false);
		paintArrow(g,3,button.x+4,button.y+4);
		slide = Math.max(Math.min((hSlidePos*hRect.width)/100,dist-9),9) - dist;
		button.translate(slide,0);
		paintRect(g, button, false);
	}
	}

	/**
	 * Raised bevel: pale top and left, dark right and bottom. With bottom true the lower edge is
	 * drawn one pixel below the rectangle.
	 */
	private void paintRect(Graphics g, Rectangle r, boolean bottom) {
		g.setColor(c_main);
		fillRect(g, r);
		int right = r.x+r.width-1;
		int bot = r.y+r.height-1;
		if (bottom) bot++;
		g.setColor(c_pale);
		g.drawLine(r.x, r.y, right, r.y);
		g.drawLine(r.x, r.y, r.x, bot);
		g.setColor(c_dark);
		g.drawLine(right, r.y, right, bot);
		g.drawLine(r.x, bot, right, bot);
	}

	private void fillRect(Graphics g, Rectangle r) {
		g.fillRect(r.x, r.y, r.width, r.height);
	}

	/**
	 * Each character adds minus its decimal digit times index/10. Character.digit gives -1 for a
	 * non-digit, so every character counts. Changing info, help or home changes the sum.
	 */
	private boolean contOK() {
	int sum = 0;
	String check = new StringBuffer().append(info).append(help).append(home).toString();
	for (int ii = 0; ii < check.length(); ii++) {
		sum = sum - Character.digit(check.charAt(ii),10)*(ii/10);
	}
	if (sum != 21846) return false;  // checksum over the built-in texts
	return true;
	}

	public boolean mouseExit(Event evt, int x, int y) {
		if	(mouseLine != -1)	{
		mouseLine = -1;
		repaint(panel);
		}
		return true;
	}
	
	/**
	 * Row 0 is never filled by paintTree and stays empty, so it is never returned.
	 */
	private int idTree(int x,int y)	{
		int ii = 0;
		do {
		if (treeRect[ii].inside(x,y) && !treeRect[ii].isEmpty()) return ii;
		} while (++ii<50);
		// if nowhere to be found
	return -1;
	}

	/**
	 * Wraps text into at most 25 lines no wider than the panel. A space ends a word; if adding the
	 * word would overflow, the current line is stored and the word starts a new one. '%' stores
	 * the current line and starts a new one.
	 */
	private String[] chopString(String str) {
		final int pnlWidth = panel.width;
		String[] shortString = new String[25];
		String word = "", line = "", tmpLine = "";
		int jj = 0;
		do {
			shortString[jj] = "";
		} while (++jj<25);
		int section = 0;
		for (int ii = 0; ii < str.length(); ii++) {
			char ch = str.charAt(ii);
			if (ch == '%')	{
				shortString[section] = new StringBuffer()
							.append(line).append(" ").append(word).toString();
				section++;
				line = "";
				word = "";
			}
			if (ch == ' ')	{
				tmpLine = new StringBuffer().append(line).append(" ").append(word).toString();
				if (fm1.stringWidth(tmpLine) > pnlWidth) {
					shortString[section]=line.trim();
					section++;
					line = word;
				}	else	line = tmpLine;
				word = "";
			}	
			if (ch != '%' && ch != ' ')	word = new StringBuffer().append(word).append(ch).toString();		
		}	
		shortString[section]=new StringBuffer().append(line).append(" ").append(word).toString();
	return shortString;
	}
	
	/**
	 * The hit tables are reset before drawing and the font metrics are taken from the current
	 * graphics context, so later clicks only hit rows painted this time.
	 */
	public void paint(Graphics g) {
		initTree();
		setBackground(c_back);
		fm1 = g.getFontMetrics(font1);
		fm2 = g.getFontMetrics(font2);
		if (treeOK && activeTab == 1) paintTree(g); else paintScreen(g);
		paintCtrl(g);
	}

	private void repaint(Rectangle r) {
		repaint(r.x, r.y, r.width, r.height);
	}

	/**
	 * Tabs switch only on a change; the download button is live only on About. On text tabs the
	 * full panel is used so text wraps to its width. A click on a tree row opens or closes a
	 * folder, or opens a page's link in its target frame.
	 */
	public boolean mouseUp(Event evt, int x, int y)	{
		int id = idCtrl(x, y);
		if (id == 1 || id == 2 || id == 3) {
			int last = activeTab;
			activeTab = id;
			if (last != activeTab) repaint();
			if (id == 3) hot[14] = true; else hot[14] = false;
			if (id == 2	|| id == 3 || !treeOK) panel = ctrl[10];
		}
		chkSliders(id, x, y);
		if (id == 14) {
		URL demosite = null;
		try {
			demosite = new URL(home);
		} catch (MalformedURLException e) {}
		getAppletContext().showDocument(demosite, "_blank");
		}
		if (id == 4) {
		if (font1 == font2) font1 = font3; else font1 = font2;
		repaint(panel);
		}
		int n = idTree(x,y);	
		int t = (n >= 0) ? treeRef[n] : -1;
		if (t <= menuLength && t >= 0)	{
		if (branchType[t]) {
			branchOpen[t] = !branchOpen[t];
			repaint(ctrl[10]);
		}	else {
			String target = branchFrame[treeRef[n]];
			URL gotoPage = branchURL[treeRef[n]];
			getAppletContext().showDocument(gotoPage, target);	
			}
		}
		return true;
	}	

	public void destroy() {}

	/**
	 * Counts visible rows, skipping the descendants of closed folders, and finds the widest row. A
	 * vertical bar is needed when the rows overflow the height left by any horizontal bar. Then
	 * ctrl[10] plus 1 for a vertical bar and 2 for a horizontal bar is used as the panel.
	 */
	private void calcView() {
		int visLine, xKid, kids, hsBar, vsBar, wider;
		int aCtrl = 10;
		wider = 0;
		hot[7] = false;
		hot[8] = false;
		panel = ctrl[aCtrl];
		hot[aCtrl] = false;
		hsBar = 0;
		vsBar = 0;
		visLine = 0;
		for (int id = 0; id < menuLength; id++) {
			visLine++;
			xKid = (branchIndent[id]+1) * lineIn+5;
			wider = Math.max(wider, fm1.stringWidth(branchName[id]) + xKid + 10);
			if (branchType[id] && !branchOpen[id]) id += branchTwigs[id];
		}
		if (visLine * lineSpac > panel.height) vsBar = 9;
		if (wider > panel.width-vsBar) hsBar = 9;
		if (visLine * lineSpac > panel.height-hsBar) {
			hot[7] = true;
			kids = visLine;
			vsBar = 9;
		}	else {
			kids = 0;
		}
		if (wider > panel.width-vsBar) hot[8] = true;
		if (hot[7])	aCtrl++;
		if (hot[8])	aCtrl = aCtrl + 2;
		panel = ctrl[aCtrl];
		hot[aCtrl] = true;
		xOffset = 13;
		yOffset = 35;
		if (hot[8])	{
			wider = wider-panel.width;
			xOffset = xOffset-(wider*hSlidePos)/100;				
		}
		if (hot[7])	{
			// Scroll range in pixels. For 20 rows and a panel height of 206: 280-206+35 = 109, so
			// at 50% yOffset becomes 35-54 = -19. The vertical bar lies on the left, so rows shift
			// right by its width.
			kids = kids*14-panel.height+35;
			vsBar = 9;
			xOffset = xOffset + vsBar;
            yOffset = yOffset-(kids*vSlidePos)/100;
		}
	}	
	
	/**
	 * All 25 wrapped lines are drawn 13 pixels apart; scroll moves every line down by one.
	 */
	private void paintString(Graphics g, int scroll, String rep) {	
		String[] str = chopString(rep);
		g.setFont(font1);
		g.setColor(c_dark);
		int ii = 0;
		do {
			g.drawString(str[ii].trim(), ctrl[10].x+4, (ii + 1 + scroll) * 13 + ctrl[10].y + 5);
		} while (++ii<25);
	}

	private int idCtrl(int x,int y)	{
		// The download button lies inside the text panel, so it is looked for first.
		if (ctrl[14].inside(x,y) && hot[14]) return 14;
		int ii = 0;
		do {
			if (ctrl[ii].inside(x,y) && hot[ii]) return ii;
		} while (++ii<15);
		// if nowhere to be found
	return -1;	
	}
	
	/**
	 * Seven single pixels two apart, going left from p when along is true, otherwise going down.
	 */
	private void paintDots(Graphics g, Point p, boolean along) {
		g.setColor(c_dark);
		int x = p.x;
		int y = p.y;
		int ii = 0;
		do	{
			if (along) x = p.x - ii * 2; else y = p.y + ii * 2;			
			g.drawLine(x,y,x,y);
		} while (++ii<7);
	}

	/**
	 * Schemes outside 0..6 become 4. The three flags choose which of red, green and blue is
	 * raised, and each of the five colours adds a step to a common base. Scheme 2 raises only
	 * green, giving a background of (238,255,238) and a main colour of (102,153,102).
	 */
	private void setColors(int n) {
		int shade, jj, kk;
		jj = 0;
		kk = 0;
		shade = 0;
		if (n > 6 || n < 0) n = 4;
		if (n == 1 || n == 4 ||  n == 6 || n == 0) shade = 1;
		if (n == 2 || n == 4 || n == 5) jj = 1;
		if (n == 3 || n == 5 ||  n == 6 || n == 0) kk = 1;
		c_back = new Color(238 + 17 * shade, 238 + 17 * jj, 238 + 17 * kk);
		c_high = new Color(204 + 34 * shade, 204 + 34 * jj, 204 + 34 * kk);
		c_pale = new Color(153 + 51 * shade, 153 + 51 * jj, 153 + 51 * kk);
		c_main = new Color(102 + 51 * shade, 102 + 51 * jj, 102 + 51 * kk);
		c_dark = new Color(51 + 51 * shade, 51 + 51 * jj, 51 + 51 * kk);
	}

	/**
	 * The size check, load, split and sort run in order, and each one stops the chain on failure.
	 * A failure leaves its message in report, which the tree tab then shows as text.
	 */
	public void run() { 
		if (!contOK()) this.stop();
		if (sizeOK()) {
			if (getTree() && chopTree() && sortTree()) {
				treeOK = true;
				repaint();
				return;
			} 
		}
		treeOK = false;
		repaint();
		this.stop();
	}	

	/**
	 * branchEnd is only ever set to true by sortTree, so it is cleared here.
	 */
	public void init() {	
		initParam();
		initCtrl();
		initTree();
		int ii = 0;
		do {
			branchEnd[ii] = false;
		} while (++ii<50);
	}

	/**
	 * calcView must run first because it sets the panel and offsets used by the dots, icons and
	 * hit areas.
	 */
	private void paintTree(Graphics g)	{
		calcView();
		paintDotFrame(g);
		g.setFont(font1);	
		int inOffset = 0;
		for (int id = 0; id < menuLength ;id++)	{
			inOffset++;
			Point p = new Point(branchIndent[id] * lineIn + xOffset, inOffset * lineSpac + yOffset);
			if (branchType[id]) paintFolder(g, p, branchOpen[id]); else paintPage(g, p);
			if (setHot(p, id, inOffset)) {
				if (inOffset == mouseLine) {
					g.setColor(c_high);
					fillRect(g, treeHigh[inOffset]);
				}
				g.setColor(c_dark);
				g.drawString(branchName[id], p.x+10, p.y+5);
			}
			// Closing a folder also closes every folder nested in it, so reopening shows them
			// collapsed; its hidden rows are then skipped.
			if (branchType[id] && !branchOpen[id]) {
				for (int ii = 0; ii < branchTwigs[id]; ii++) {
					if (branchType[ii+id]) branchOpen[ii+id] = false;
				}
				id += branchTwigs[id];
			}
		}
		paintSlider(g, true);
		paintSlider(g, false);
	}

	public boolean mouseDrag(Event evt, int x, int y)
	{
	int id = idCtrl(x, y);
	chkSliders(id, x, y);
	return true;
	}
	
	/**
	 * Everything is laid out once from the applet bounds. Panels 10 to 13 differ only in leaving 9
	 * pixels for a left slider, a bottom slider or both.
	 */
	private void initCtrl() {
	Rectangle doc = bounds();
	ctrl[0] = new Rectangle(0,0,doc.width,20);
	ctrl[1] = new Rectangle(0,20,doc.width/3,16);
	ctrl[2] = new Rectangle(doc.width/3,20,doc.width/3,16);
	ctrl[3] = new Rectangle((2*doc.width)/3,20,doc.width-(2*doc.width)/3,16);
	ctrl[4] = new Rectangle(doc.width - 15,doc.y + 4,12,12);
	ctrl[5] = new Rectangle(0,36,doc.width,4);
	ctrl[6] = new Rectangle(0,40,doc.width,doc.height-40);
	ctrl[7] = new Rectangle(4,40,9,doc.height-53);
	ctrl[8] = new Rectangle(13,doc.height-13,doc.width-17,9);
	ctrl[9] = new Rectangle(4,doc.height-13,9,9);
	ctrl[10] = new Rectangle(4,40,doc.width-8,doc.height-44);
	ctrl[11] = new Rectangle(13,40,doc.width-17,doc.height-44);
	ctrl[12] = new Rectangle(4,40,doc.width-8,doc.height-53);
	ctrl[13] = new Rectangle(13,40,doc.width-17,doc.height-53);
	ctrl[14] = new Rectangle(8,44,doc.width-16,16);
	hot[1] = true;
	hot[2] = true;
	hot[3] = true;
	hot[4] = true;
	panel = ctrl[10];
	if (doc.width >= 150) label[0] = "Site Navigation Control";
		else label[0] = "Site Navigation";
	label[1] = "Site";
	label[2] = "Help";
	label[3] = "About";	
	label[14] = "Download here";
	}	

	/**
	 * Moving onto another row repaints the old row's area without highlight and the new one with
	 * it, and shows that entry's status text. Rows that stay the same return early without
	 * repainting.
	 */
	public boolean mouseMove(Event evt, int x, int y) {
		int n = idCtrl(x,y);
		if (n == 4 && viewCtrl != 4) {
		showStatus("Click this button to toggle text size");
		viewCtrl = 4;
		}
		if (n != 4 && viewCtrl == 4) {
		showStatus(" ");
		viewCtrl = -1;
		}
		n = idTree(x,y);
		if (n == mouseLine) return true;
		showStatus(" ");
		if (mouseLine != -1) {
		Rectangle restore = treeHigh[mouseLine];
		mouseLine = -1;
		repaint(restore);		
		}	
		if (n >= 0 && n < 50) {
			mouseLine = n;
			if (n != 0) showStatus(branchStatus[treeRef[n]]);		
			repaint(treeHigh[n]);	
		}
		return true;
	}
}
