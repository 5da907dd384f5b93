/*
 * An applet that draws a centred string with a drop shadow over a scrolling background, with the
 * letters filled from a second, separately scrolling layer that is a rainbow, an image or a plain
 * colour. init reads the parameters, sizes three off-screen buffers to the applet and registers
 * any images with a MediaTracker. run waits for those images and then asks for a repaint every
 * WAIT milliseconds until stop clears the thread field. update draws each layer once into its
 * buffer, composes a frame into offImage, shows it through paint and advances the scroll offsets.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Polygon;
import java.awt.image.ImageObserver;

	public class RainbowString extends Applet implements Runnable
{

	final int WAIT  = 100;
	/**
	 * Number of hue bands in one rainbow period; band i gets hue i/RWID, so 100 bands span the hue
	 * circle once.
	 */
	final int RWID  = 100;

	Image fimage, bimage;
	Image offImage;
	Graphics offScreen;
	Image backImage;
	Graphics backScreen;
	Image foreImage;
	Graphics foreScreen;
	Thread thread;
	Dimension appletSize;

	int foreDrawX, foreDrawY;
	int backDrawX, backDrawY;
	int fontX, fontY;

	Color foreColor			= Color.white;
	Color backColor			= Color.lightGray;
	Color shadowColor		= Color.black;
		Font font;
		FontMetrics fontM;
	String string				= "Welcome to my HomePage";
	String fontName				= "TimesRoman";
	int fontType				= Font.BOLD;
	int fontSize				= 32;
	int foreSpeedX, foreSpeedY;
	int backSpeedX, backSpeedY;
	int fRainbowX, fRainbowY;
	int bRainbowX, bRainbowY;
	int shadowWidth		= 4;
	int stringHeight;
	int stringWidth;
	int foreImageScale = 1;
	int backImageScale = 1;
	MediaTracker mt;
	boolean fRainbow = true, bRainbow = true;
	boolean fimgComp, bimgComp;

	public void start() {
		if (thread == null) {
			thread = new Thread(this);
			thread.start();
		}
	}

	public void stop() {
		if (thread != null) {
			thread.stop();
			thread = null;
		}
	}

	/**
	 * Offsets must stay within one applet width and height, which update keeps with modulo.
	 * Example: width 200 and x = 50 draws the image at 50 and again at -150, so the whole width
	 * stays covered.
	 */
	protected void drawScrollImage(Graphics g, Image img,
								   int x, int y, ImageObserver ob)
	{
		int w = appletSize.width,  h = appletSize.height;
		
		g.drawImage(img, x, y, ob);
		if (x != 0)
			g.drawImage(img, x + (x > 0 ? -w : w), y, ob);
		if (y != 0)
			g.drawImage(img, x, y + (y > 0 ? -h : h), ob);
		if (x != 0 && y != 0)
			g.drawImage(img, x + (x > 0 ? -w : w), y + (y > 0 ? -h : h), ob);
	}

	/**
	 * x and y are the scroll speeds, and their ratio sets the band orientation; a zero component
	 * gives straight bands across the applet.
	 */
	protected void fillRainbow(Graphics g, int x, int y)
	{
		int i;

		if (y == 0) {
			i = 0;
			do {
				float h = (float)i / RWID;
				g.setColor(Color.getHSBColor(h, 1.0f, 1.0f));
				int x1 = i * appletSize.width / RWID, x2 = (i + 1) * appletSize.width / RWID;
				g.fillRect(x1, 0, x2 - x1, appletSize.height);
			} while (++i < RWID);
		}
		else if (x == 0) {
			i = 0;
			do {
				float h = (float)i / RWID;
				g.setColor(Color.getHSBColor(h, 1.0f, 1.0f));
				int y1 = i * appletSize.height / RWID, y2 = (i + 1) * appletSize.height / RWID;
				g.fillRect(0, y1, appletSize.width, y2 - y1);
			} while (++i < RWID);
		}
		else if (Math.abs(x) * appletSize.height < Math.abs(y) * appletSize.width) {
			// Horizontal shear of each strip over the full height. Example: a 200x200 applet with
			// x=1 and y=2 gives -100, so a strip runs from (x1,0) to (x1-100,200).
			int xGrad = -x * appletSize.height / y;
			i = -RWID;
			do {
				float h = (float)((RWID + i) % RWID) / RWID;
				g.setColor(Color.getHSBColor(h, 1.0f, 1.0f));
				int x1 = i * appletSize.width / RWID, x2 = (i + 1) * appletSize.width / RWID;
				Polygon p = new Polygon();
				p.addPoint(x1, 0);
				p.addPoint(x1 + xGrad, appletSize.height);
				p.addPoint(x2 + xGrad, appletSize.height);
				p.addPoint(x2, 0);
				g.fillPolygon(p);
			} while (++i < (RWID << 1));
		}
		else {
			// Vertical shear across the full width, mirroring the branch above; e.g. 200x200 with
			// x=3 and y=1 gives -66.
			int yGrad = -y * appletSize.width / x;
			i = -RWID;
			do {
				float h = (float)((RWID + i) % RWID) / RWID;
				g.setColor(Color.getHSBColor(h, 1.0f, 1.0f));
				int y1 = i * appletSize.height / RWID, y2 = (i + 1) * appletSize.height / RWID;
				Polygon p = new Polygon();
				p.addPoint(0, y1);
				p.addPoint(appletSize.width, y1 + yGrad);
				p.addPoint(appletSize.width, y2 + yGrad);
				p.addPoint(0, y2);
				g.fillPolygon(p);
			} while (++i < (RWID << 1));
		}
	}

	/**
	 * Scale 0 stretches the image to the applet size; any other value tiles it at its natural
	 * size. The colour fill comes first so transparent pixels show col.
	 */
	protected void fillImage(Graphics g, Image source, int scale, Color col, ImageObserver ob)
	{
		if (source == null)
			;
		else if (scale == 0) {
			g.setColor(col);
			g.fillRect(0, 0, appletSize.width, appletSize.height);
			g.drawImage(source, 0, 0, appletSize.width, appletSize.height, ob);
		}
		else {
			g.setColor(col);
			g.fillRect(0, 0, appletSize.width, appletSize.height);
			int w = source.getWidth(null);
			int h = source.getHeight(null);
			// getWidth and getHeight return -1 while the size is unknown; without this guard the
			// tiling loops would never advance.
			if (w > 0 && h > 0)
				for (int x = 0; x < appletSize.width; x += w)
					for (int y = 0; y < appletSize.height; y += h)
						g.drawImage(source, x, y, ob);
		}
	}

	public void run()
	{
		try {
			// Animation starts only after every registered image has finished or failed; an
			// interrupt here ends the thread without animating.
			mt.waitForAll();
		}
		catch (InterruptedException e) {
			return;
		}

		// stop sets thread to null, which ends this loop. An interrupted sleep is ignored and the
		// loop continues.
		while (thread != null) {
			repaint();
			try {
				Thread.sleep(WAIT);
			}
			catch (InterruptedException e) { }
		}
	}

	public void init()
	{
		String s;

		appletSize = size();
		// All buffers are created once at the initial applet size, and every later drawing step
		// assumes that size.
		offImage  = createImage(appletSize.width, appletSize.height);
		offScreen = offImage.getGraphics();

		
		s = getParameter("fontName");
		if (s != null)
			fontName = s;
		s = getParameter("fontType");
		if (s != null) {
			s = s.trim();
			// An unrecognised fontType value leaves the default BOLD.
			if (s.equals("PLAIN"))
				fontType = Font.PLAIN;
			else if (s.equals("BOLD"))
				fontType = Font.BOLD;
			else if (s.equals("ITALIC"))
				fontType = Font.ITALIC;
			else if (s.equals("BOLD+ITALIC") || s.equals("ITALIC+BOLD"))
				fontType = Font.ITALIC | Font.BOLD;
		}
		s = getParameter("fontSize");
		if (s != null)
			fontSize = Integer.parseInt(s);
		font = new Font(fontName, fontType, fontSize);
		fontM = getFontMetrics(font);

		s = getParameter("string");
		if (s != null)
			string = s;
		stringWidth = fontM.stringWidth(string);
		stringHeight = fontM.getAscent() + fontM.getDescent();

		fontX = (appletSize.width - fontM.stringWidth(string)) / 2;
		// Baseline that centres the ascent-plus-descent box vertically. Example: height 100,
		// ascent 30, descent 8 gives 61, so the box spans 31 to 69 around 50.
		fontY = (appletSize.height + fontM.getAscent() - fontM.getDescent()) / 2;


		s = getParameter("foreColor");
		if (s != null) {
			// Colours are parsed as hexadecimal RGB, so "FF0000" gives red. Any explicit colour or
			// image turns that layer's rainbow off.
			foreColor = new Color(Integer.parseInt(s, 16));
			fRainbow = false;
		}
		s = getParameter("backColor");
		if (s != null) {
			backColor = new Color(Integer.parseInt(s, 16));
			bRainbow = false;
		}
		s = getParameter("shadowColor");
		if (s != null)
			shadowColor = new Color(Integer.parseInt(s, 16));
		s = getParameter("shadowWidth");
		if (s != null)
			shadowWidth = Integer.parseInt(s);

		s = getParameter("foreImage");
		if (s != null) {
			fimage = getImage(getDocumentBase(), s);
			fRainbow = false;
		}
		s = getParameter("backImage");
		if (s != null) {
			bimage = getImage(getDocumentBase(), s);
			bRainbow = false;
		}

		mt = new MediaTracker(this);
		if (fimage != null) {
			s = getParameter("foreImageScale");
			if (s != null)
				foreImageScale = Integer.parseInt(s);
			// Scale 0 registers the image at the applet size, so the tracker waits for the
			// stretched version that fillImage draws.
			if (foreImageScale == 0)
				mt.addImage(fimage, 0, appletSize.width, appletSize.height);
			else
				mt.addImage(fimage, 0);
		}
		foreImage = createImage(appletSize.width, appletSize.height);
		foreScreen = foreImage.getGraphics();

		if (bimage != null) {
			s = getParameter("backImageScale");
			if (s != null)
				backImageScale = Integer.parseInt(s);
			if (backImageScale == 0)
				mt.addImage(bimage, 1, appletSize.width, appletSize.height);
			else
				mt.addImage(bimage, 1);
		}
		backImage = createImage(appletSize.width, appletSize.height);
		backScreen = backImage.getGraphics();

		s = getParameter("foreSpeedX");
		if (s != null)
			foreSpeedX = Integer.parseInt(s);
		s = getParameter("foreSpeedY");
		if (s != null)
			foreSpeedY = Integer.parseInt(s);
		s = getParameter("backSpeedX");
		if (s != null)
			backSpeedX = Integer.parseInt(s);
		s = getParameter("backSpeedY");
		if (s != null)
			backSpeedY = Integer.parseInt(s);

		// A rainbow only needs to scroll along one axis; keep the dominant speed component
		if (fRainbow) {
			fRainbowX = foreSpeedX;
			fRainbowY = foreSpeedY;
			// fRainbowX and fRainbowY keep the original speeds for fillRainbow's slant, and one
			// scroll component is zeroed. Example: a 100x100 applet with speeds 3 and 1 gives 300
			// > 100, so X becomes 0 and the bands, stacked along Y, scroll vertically.
			if (foreSpeedX != 0 && foreSpeedY != 0)
				if (Math.abs(foreSpeedX) * appletSize.height > Math.abs(foreSpeedY) * appletSize.width)
					foreSpeedX = 0;
				else
					foreSpeedY = 0;
		}
		if (bRainbow) {
			bRainbowX = backSpeedX;
			bRainbowY = backSpeedY;
			if (backSpeedX != 0 && backSpeedY != 0)
				if (Math.abs(backSpeedX) * appletSize.height > Math.abs(backSpeedY) * appletSize.width)
					backSpeedX = 0;
				else
					backSpeedY = 0;
		}
	}

	public void paint(Graphics g)
	{
		// checkAll(true) below also starts loading any image that has not begun.
		if (mt.isErrorAny()) {
			g.setColor(Color.red);
			g.fillRect(0, 0, appletSize.width, appletSize.height);
			g.setColor(Color.black);
			g.drawString("Error loading image...", 16, 16);
		}
		else if (mt.checkAll(true) == false) {
			g.setColor(Color.black);
			g.fillRect(0, 0, appletSize.width, appletSize.height);
			g.setColor(Color.cyan);
			g.drawString("Loading image...", 16, 16);
		}
		else {
			g.drawImage(offImage, 0, 0, null);
		}
	}

	public void update(Graphics g)
	{
		if (mt.isErrorAny())
			;
		else if (mt.checkAll() == false)
			;
		else {
			// Each layer is drawn into its buffer once, on the first update after loading; the
			// flags stop it being redrawn.
			if (bimgComp == false) {
				if (bRainbow)
					fillRainbow(backScreen, bRainbowX, bRainbowY);
				else if (bimage != null)
					fillImage(backScreen, bimage, backImageScale, backColor, null);
				else {
					backScreen.setColor(backColor);
					backScreen.fillRect(0, 0, appletSize.width, appletSize.height);
				}
				bimgComp = true;
			}
			if (fimgComp == false) {
				if (fRainbow)
					fillRainbow(foreScreen, fRainbowX, fRainbowY);
				else if (fimage != null)
					fillImage(foreScreen, fimage, foreImageScale, foreColor, null);
				else {
					foreScreen.setColor(foreColor);
					foreScreen.fillRect(0, 0, appletSize.width, appletSize.height);
				}
				fimgComp = true;
			}
			offScreen.setColor(backColor);
			offScreen.setPaintMode();
			if (backImage != null)
				drawScrollImage(offScreen, backImage, backDrawX, backDrawY, this);
			else
				offScreen.fillRect(0, 0, appletSize.width, appletSize.height);
			offScreen.setFont(font);
			offScreen.setColor(shadowColor);
			offScreen.drawString(string, fontX + shadowWidth, fontY + shadowWidth);
			// XOR the foreground in twice so it only remains inside the text
			if (foreImage != null) {
				// The foreground is XORed over the whole frame, the text is drawn in black, and
				// the XOR is repeated. Outside the letters, bg^fg^fg leaves the background and
				// shadow. Inside them, 0^fg leaves the foreground.
				offScreen.setXORMode(Color.black);
				drawScrollImage(offScreen, foreImage, foreDrawX, foreDrawY, null);
			}
			offScreen.setPaintMode();
			offScreen.setColor(foreImage == null ? foreColor : Color.black);
			offScreen.drawString(string, fontX, fontY);
			if (foreImage != null) {
				offScreen.setXORMode(Color.black);
				drawScrollImage(offScreen, foreImage, foreDrawX, foreDrawY, null);
			}
			// paint is called directly, so the frame is not cleared first and does not flicker.
			paint(g);

			foreDrawX += foreSpeedX;
			foreDrawY += foreSpeedY;
			backDrawX += backSpeedX;
			backDrawY += backSpeedY;
			// Java's % keeps the sign, so -250 % 200 gives -50; the offset stays within one applet
			// size, as drawScrollImage requires.
			if (Math.abs(foreDrawX) >= appletSize.width)
				foreDrawX %= appletSize.width;
			if (Math.abs(foreDrawY) >= appletSize.height)
				foreDrawY %= appletSize.height;
			if (Math.abs(backDrawX) >= appletSize.width)
				backDrawX %= appletSize.width;
			if (Math.abs(backDrawY) >= appletSize.height)
				backDrawY %= appletSize.height;
		}
	}
}
