/*
 * Animates a soft bright spot that sweeps sideways across a title, either a GIF/JPG image centred
 * on a background colour or a line of text drawn in a configured font. Each setting is read from
 * an applet parameter first, then from a key=value file fetched from the code base and decoded
 * through a seeded byte permutation. init runs setupImages, grabs the rendered pixels and
 * precomputes a square brightness table. The run thread then copies those pixels for each frame,
 * brightens one or two square windows wherever pixels differ from the background, and paints the
 * result through the back buffer. The animation runs only if the registration check has set
 * registered.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;
import java.io.BufferedInputStream;
import java.net.URL;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class hilitetitle extends Applet implements Runnable {

	/**
	 * State of the 16-bit generator shared by initScramble and unscramble, so decoding depends on
	 * every earlier nextRandom call.
	 */
	private int seed;
	private int[] sequence;
	private int[] permutation;
	private Hashtable inverseMap;
	private Hashtable settings;
	private Vector lines; 
	private Vector history;
	private boolean registered = false;
	private Graphics screenGraphics;
	private Graphics bufferGraphics;
	protected MediaTracker mediaTracker;
	private Thread animator;
	private int row;
	private int col;
	/**
	 * Column where the left highlight square starts; run bounces it between its bounds.
	 */
	private int offset;
	private int imageWidth;
	private int imageHeight;
	private int direction;
	private int sleepTime = 10;
	private int red;
	private int green;
	private int blue;
	private int frameDelay;	
	/**
	 * Per-channel distance from the background colour at which a pixel counts as foreground and
	 * gets brightened.
	 */
	private int threshold = 25;
	private Image backBuffer;
	private Image textBuffer;
	private Image frame;
	private Image sourceImage;
    private Dimension size;
	private boolean twoWay = true;
	private int step = 3;
	double waveScale = 3.0;
	double phaseX;
    double phaseY;
	double phaseZ;
    double phaseW;
	int[][] waveTable;
	private Color highlightColor;
	/**
	 * True while run builds a frame, so paint does not copy a frame that is being replaced.
	 */
	private boolean drawing;
	private int[] basePixels;
	private int[] workPixels;
	private int pixelCount;
	private long lastFrameTime;
	private Color backgroundColor;
	private Color foregroundColor;
	private int backgroundRgb;
	private int fontSize;
	private Font font;
	private int delay;

	public void init() {
		super.init();
		setLayout(null);
		resize(270, 60);
		registered = false;
		row = 0;
		col = 0;
		setupImages();
		// setupImages has already set imageWidth and imageHeight to the applet size, so this holds
		// the whole drawing area.
		basePixels = new int[imageWidth * imageHeight];
		bufferGraphics = backBuffer.getGraphics();
		screenGraphics = getGraphics();
		phaseX = 0.0;
		phaseY = 0.0;
		bufferGraphics.setColor(Color.black);
		bufferGraphics.fillRect(0, 0, size.width, size.height);
		PixelGrabber grabber = new PixelGrabber(sourceImage, 0, 0, 
		imageWidth, imageHeight, basePixels, 0, imageWidth);
		try {
			grabber.grabPixels();
		} catch (InterruptedException _ex) { }
		// phaseX = 3/H keeps the sine arguments within about 0 to 3 radians. Both sines peak near
		// the middle, giving 150+150-175 = 125 there, while corners give -175 and are clamped to
		// 0. The result is a round spot that fades to nothing away from the centre.
		waveTable = new int[imageHeight + 1][imageHeight + 1];
		workPixels = new int[imageWidth * imageHeight];
		phaseX = waveScale / imageHeight;
		for(row = 0; row < imageHeight; row++) {
			for(col = 0; col < imageHeight; col++) {
				waveTable[row][col] = (int)((Math.sin(phaseX * col) * 150D) +
				 (Math.sin(phaseX * row) * 150D)) - 175;
				if(waveTable[row][col] <= 0) {
					waveTable[row][col] = 0;
				}
			}
		}
		// Starts the left square at its rightmost column, moving left.
		offset = imageWidth - imageHeight - 1;
		direction = -1;
	}

  /**
   * Returns Font style bits: italic gives 2 and bold adds 1, so bold italic is 3. Both settings
   * must be present and non-empty, because charAt(0) is read.
   */
  public int getFontStyle() 
  {
     int style = 0;                                                                            
     if (getSetting("italic").toLowerCase().charAt(0) == 'y') {
         style = 2;
     }
     if (getSetting("bold").toLowerCase().charAt(0) == 'y') {
         style++;  
     }
     return style;
  }
	public int nextRandom() {
		// Computes 5*seed+1 mod 65536, so results lie in 0..65535; for example, seed 1 gives 6,
		// then 31.
		seed = ((5 * seed) + 1) & 0xffff;
		return seed;
	}

	public void setSeed(int seedValue) {
		seed = seedValue;
	}

	// Builds a seeded byte permutation and its inverse used to decode the VAC file.
	public void initScramble(int key) {
		int x;
		int y;
		int i;
		int j;
		int temp1;
		int temp2;
		sequence = new int[256];
		permutation = new int[256];
		for(i = 0; i < 256; i++) {
			sequence[i] = i;
			permutation[i] = i;
		}
		setSeed(Math.abs(key));
		for(i = 0; i < 500; i++) {
			// Scales to 1..256, and the value 256 wraps to 0 below, so every index 0..255 can be
			// chosen.
			x = (255 * nextRandom()) / 65535 + 1;
			for(y = (255 * nextRandom()) / 65535 + 1; y == x; 
			y = (255 * nextRandom()) / 65535 + 1) { ; }
			if(x > 255) {
				x = 0;
			}
			if(y > 255) {
				y = 0;
			}
			// Each of the 500 steps swaps two entries, so the array stays a permutation of 0..255.
			temp1 = permutation[x];
			temp2 = permutation[y];
			permutation[x] = temp2;
			permutation[y] = temp1;
		}

		// Maps each permuted value back to its index, undoing the permutation.
		inverseMap = new Hashtable(258);
		for(i = 0; i < 256; i++) {
			inverseMap.put(new Integer(permutation[i]), new Integer(i));
		}
	}

	// Maps each byte through the inverse permutation and adds a seeded offset.
	public String unscramble(String s) {
		byte abyte0[] = new byte[s.length()];
		byte abyte1[] = new byte[s.length()];
		s.getBytes(0, s.length(), abyte0, 0);
		for(int j = 0; j < abyte0.length; j++) {
			// Turns the signed byte into 0..255 so it matches the inverseMap keys.
			int i = abyte0[j] >= 0 ? abyte0[j] : abyte0[j] + 256;
			i = ((Integer)inverseMap.get(new Integer(i))).intValue();
			// Adds an offset of 0..9 taken from the shared seed, wrapping past 255, so characters
			// must be decoded in order from the seed the caller set.
			int rnd = (10 * nextRandom()) / 65535;
			i = i + rnd;
			if(i > 255) {
				i = i - 256;
			}
			abyte1[j] = (byte)i;
		}

		return new String(abyte1, 0);
	}

	public synchronized void loadVacFile(int key) {
		String vacfile;
		if((vacfile = getParameter("vacfile")) != null) {
			String s1 = "";
			showStatus("Reading Vac File...");
			try {
				BufferedInputStream bufferedinputstream = 
				new BufferedInputStream(new URL(getCodeBase(), 
				vacfile).openStream(), 16384);
				byte abyte0[] = new byte[1];
				Vector vector = new Vector();
				int byte1 = 0;
				while(byte1 != -1)  {
				 	byte1 = bufferedinputstream.read();
					// Casting the byte to char sign-extends values of 128 and above, but
					// unscramble reads only the low byte, which survives.
					abyte0[0] = (byte)(255 & byte1);
					if(byte1 != -1) {
						vector.addElement(new Character((char)abyte0[0]));
					}
				}
				for(int i = 0; i < vector.size(); i++) {
					s1 = s1 + vector.elementAt(i);
				}
				bufferedinputstream.close();
			} catch(Exception _ex) {
				showError("ERROR! VAC file not found in server!");
				s1 = null;	
			}
			showStatus("");
			if(s1 != null) {
				// initScramble uses up the generator, so the seed is reset to the key before
				// unscramble draws its offsets.
				initScramble(key);
				seed = key;
				String s = unscramble(s1);
				settings = new Hashtable();
				String s2 = "";
				String s3 = "";
				String s4 = "";
				// Splits on CR or LF; StringTokenizer drops empty lines.
				StringTokenizer stringtokenizer = new StringTokenizer(s, "\r\n");
				while(stringtokenizer.hasMoreTokens())  {
					String s0 = stringtokenizer.nextToken();
					// Splits at the first '=', so values may contain '='. Lines without one are
					// ignored, and a later duplicate key replaces an earlier one.
					int j = s0.indexOf("=", 0);
					if(j != -1) {
						s2 = s0.substring(0, j);
						s3 = s0.substring(j + 1);
					} else {
						s2 = null;
						s3 = null;
					}
				 	if(s2 != null && s3 != null) {
						settings.put(s2, s3);
					}
				}
				if(settings.isEmpty()) {
					showError("ERROR! VAC contains no parameters. May be corrupted.");
				}
			}
		} else {
			// With no vacfile parameter, every setting must come from applet parameters.
			settings = new Hashtable();
		}
		checkRegistration();
	}

	/**
	 * A parameter overrides the file, and the method returns null when the name is in neither.
	 */
	public String getSetting(String s) {
		String s1 = getParameter(s);
		if(s1 != null) {
			return s1;
		} else {
			return (String)settings.get(s);
		}
	}

	// Shows the message in the status bar forever; never returns.
	public void showError(String s) {
		registered = false;
		do {
			showStatus(s);
			try {
				Thread.sleep(200L);
			} catch(InterruptedException _ex) { }
		} while(true);
	}

	/**
	 * Compares the parameter case-insensitively with fixed text. Both failure paths call
	 * showError, which does not return.
	 */
	public void checkRegistration() {
		if(getParameter("demicron") != null) {
		if(getParameter("demicron").equalsIgnoreCase("Developed by Examplesoft - http://www.examplesoft.example"))
			registered = true;
		else
			showError("ERROR! The demicron parameter is incorrect!");
		} else {
			showError("ERROR! The demicron parameter must be specified!");
		}
	}

 	public void setupImages() {
		loadVacFile(1);
		fontSize = getIntSetting("fontsize",10);
		font = new Font(getSetting("font"), getFontStyle(), fontSize);
		sleepTime = getIntSetting("sleeptime", 10);
		resize(getIntSetting("width", 10), getIntSetting("height", 10));
	    size = size();
		step = getIntSetting("step", 10);
		// Colours are parsed in base 16, so "FF0000" is red. A missing or unparsable value becomes
		// 0, which gives black.
		backgroundColor = new Color(getIntSetting("background", 16));
		// Masked to 24 bits for the per-channel comparisons in highlightRows.
		backgroundRgb = getIntSetting("background", 16) & 0xffffff;
		foregroundColor = new Color(getIntSetting("foreground", 16));
		threshold = getIntSetting("threshold", 10);
		backBuffer = createImage(size.width, size.height);
		textBuffer = createImage(size.width, size.height);
		mediaTracker = new MediaTracker(this);
		String imageFile = getSetting("text");
		// Matches anywhere in the text, ignoring case, so any text setting containing ".gif" or
		// ".jpg" is loaded as an image name.
		if(imageFile.toUpperCase().indexOf(".JPG") > -1 || 
		imageFile.toUpperCase().indexOf(".GIF") > -1) {
			sourceImage = getImage(getDocumentBase(), imageFile);
			mediaTracker.addImage(sourceImage, 0);
			try {
				mediaTracker.waitForID(0);
			} catch(InterruptedException _ex) { }
			imageWidth = sourceImage.getWidth(this);
			imageHeight = sourceImage.getHeight(this);
			Graphics g = textBuffer.getGraphics();
			g.setColor(backgroundColor);
			g.fillRect(0, 0, size.width, size.height);
			g.drawImage(sourceImage, size.width / 2 - imageWidth / 2, 
			size.height / 2 - imageHeight / 2, this);
			// Points sourceImage at the full-size buffer holding the centred picture, so the pixel
			// grab covers the whole applet.
			sourceImage = textBuffer;
		} else {
			sourceImage = createImage(size.width, size.height);			
			Graphics g = sourceImage.getGraphics();
			g.setColor(backgroundColor);
			g.fillRect(0, 0, size.width, size.height);
			g.setFont(font);
			g.setColor(foregroundColor);
			FontMetrics fm = g.getFontMetrics(font);
			// The baseline is the centre minus half the font size plus three quarters of it; for
			// example, height 60 and size 20 give 30-10+15 = 35.
			g.drawString(imageFile, size.width / 2 - fm.stringWidth(imageFile) / 2, 
			size.height / 2 - fontSize / 2 + ((3 * fontSize) / 4));
		}
		if(getSetting("two").toLowerCase().charAt(0) == 'y') {
			twoWay = true;
		} else {
			twoWay = false;
		}
		// From here on, every method works on the full applet area rather than the original image
		// size.
		imageWidth = size.width;
		imageHeight = size.height;
		row = 0;
		col = 0;
		offset = 0;
	}
	public int getIntSetting(String s, int i) {
		String s1 = getSetting(s);
		try {
			return Integer.parseInt(s1, i);
		} catch(NumberFormatException _ex) {
			return 0;
		}
	}

	public boolean handleEvent(Event event)
	{
	   return super.handleEvent(event);
	}

	public void start() {
   		if(animator == null) {
   			animator = new Thread(this);
   			animator.start();
   		}
	}

	public void stop() {
		if(animator != null && animator.isAlive()) {
			animator.stop();
		}
		// Clearing the field lets start create a new thread later.
		animator = null;
	}

	public synchronized void paint(Graphics g) {
		if(!drawing) {
			if(frame != null)	{
				bufferGraphics.drawImage(frame, 0, 0, this);
			}
		g.drawImage(backBuffer, 0, 0, this);
		}
	}

	/**
	 * A non-negative argument records the frame start and its target length. A negative one sleeps
	 * for the rest of that length, but at least 4 ms. For example, with a target of 10 and 3 ms
	 * used it sleeps 7, and with 20 ms used it sleeps 4.
	 */
	public void waitFrame(int millis) {
		if(millis > -1) {
			lastFrameTime = System.currentTimeMillis();
			delay = millis;
		} else {
			try {
				Thread.sleep(Math.max(delay - 
				(System.currentTimeMillis() - lastFrameTime), 4L));
			} catch(InterruptedException _ex) { }
		}
	}

	/**
	 * Calls paint directly instead of the default update, which would clear the area first.
	 */
	public synchronized void update(Graphics g) {
		paint(g);
	}

	/**
	 * Walks an imageHeight-square window whose top-left corner is column base of row 0. Each pixel
	 * with any channel at least threshold away from the background is brightened by the matching
	 * waveTable entry. For example, with background 000000 and threshold 25, a red value of 30
	 * qualifies.
	 */
	public void highlightRows(int base) {
		int sr = (backgroundRgb & 16711680) >> 16;	
		int sg = (backgroundRgb & 65280) >> 8;
		int sb = backgroundRgb & 255;
		for(row = 0; row < imageHeight; row++) {
			int rowTemp = 0;
			for(col = 0; col < imageHeight; col++) {
				int pos = col + (row * imageWidth) + base;
				red = (workPixels[pos] & 16711680) >> 16;
				green = (workPixels[pos] & 65280) >> 8;
				blue = workPixels[pos] & 255;
				if(red <= sr - threshold || red >= sr + threshold 
				|| green <= sg - threshold || green >= sg + threshold 
				|| blue <= sb - threshold || blue >= sb + threshold) {
					red += waveTable[row][col];
					green += waveTable[row][col];
					blue += waveTable[row][col];
					if (red > 255) red = 255;
					if (green > 255) green = 255;
					if (blue > 255) blue = 255;
					// Channels are clamped only at the top because waveTable entries are never
					// negative. Subtracting 16777216 sets alpha to 0xFF in two's complement.
					workPixels[pos] = 
					(red * 65536) + green * 256 + blue - 16777216;
				}
			}
		}
	}

	public void run() {
		if(registered) {
			while(true) {
				waitFrame(sleepTime);
				drawing = true;
				// Reverses direction at the bounds so the square stays inside the row; for
				// example, width 270, height 60 and step 3 give bounds of 4 and 206.
				offset += direction * step;
				if(offset < (step + 1)) { 
					direction = 1; 
				}
				if(offset > (imageWidth - imageHeight) - step - 1) { 
					direction = -1;
				}
				// Starts each frame from the untouched pixels so highlights do not build up.
				System.arraycopy(basePixels, 0, workPixels, 
				0, imageHeight * imageWidth);
				highlightRows(offset);
				// The mirrored square starts at W-offset-H, so the two squares move in opposite
				// directions and cross in the middle.
				if(twoWay) highlightRows(imageWidth - offset - imageHeight);
				frame = createImage(new MemoryImageSource(imageWidth, 
				imageHeight, workPixels, 0, imageWidth));
				drawing = false;
				update(screenGraphics);
				waitFrame(-1);
				// Releases the frame's image data before the next frame is created.
				frame.flush();
			}
		}
		// Reached only when registration did not succeed.
		screenGraphics.setColor(Color.black);
		screenGraphics.fillRect(0, 0, size.width, size.height);
		Font font1 = new Font("TimesRoman", 0, 12);
		screenGraphics.setFont(font1);
		screenGraphics.setColor(Color.yellow);
		screenGraphics.drawString("Registration parameters must ", 0, 12);
		screenGraphics.drawString("be specified. Contact Examplesoft:", 0, 24);
		screenGraphics.drawString("http://www.examplesoft.example", 0, 36);
	}
}
