/*
 * Scrolls a list of text items, each tied to a URL, through the applet area and opens the URL of a
 * clicked item. Settings come from applet parameters, backed by an optional encrypted parameter
 * file that loadVacFile fetches from the code base and decrypts with a seeded substitution cipher;
 * lookupParam prefers the applet tag. A background thread in run moves the text one page at a
 * time, redrawing an off-screen buffer, while mouseMove redraws the same buffer with a hover
 * highlight; they hand off through paintReady under the applet's lock. With fading on,
 * captureFrame blends rows with the background along a sine curve, so text fades at the top and
 * bottom edges.
 */
import java.applet.Applet;
import java.applet.AppletContext;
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
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class urlscroll extends Applet implements Runnable
{
	/**
	 * seed is the state of the 16-bit generator behind both the key shuffle and the per-byte noise
	 * in decrypt; keyTable is the shuffled byte map.
	 */
	private int seed,
		sourceTable[], keyTable[],
		fontSize, lineSpacing, lineCount,
		padding, textX, spareIndex, scrollStep,
		frameDelay, backgroundRgb;
	private Thread scrollThread;
	private Font textFont;
	private FontMetrics fontMetrics;
	private Color foregroundColor, textColor, shadowColor, hoverColor,
		backgroundColor;
	private Image bufferImage, fadeImage, spareImage, backgroundImage;

	/**
	 * Overwritten by readParameters; run sleeps this many milliseconds between page moves.
	 */
	private int sleepTime = 3000;
	AppletContext appletContext;

	private Graphics appletGraphics, bufferGraphics;
	private int itemCount, shadowOffset = 3;
	String	items[], urls[];
	/**
	 * pixels is the shared frame buffer that captureFrame grabs into and buildFadeImage blends in
	 * place; sineTable holds one fade percentage (0 to 100) per row.
	 */
	int	pixels[], sineTable[];

	private Dimension areaSize;
	private int selectedIndex, scrollSpeed, scrollY;
	/**
	 * paintReady is false while the buffer is being redrawn, so paint never shows a half-drawn
	 * frame; paused is true while run is moving the text, and the mouse handlers only act between
	 * moves.
	 */
	private boolean paused, fadeEnabled, shadowEnabled, paintReady = false,
			rightAlign, centerAlign, userInteraction, hasBackgroundImage;
	private double angleStep;
	private int reserved;
	private int backgroundPixels[];

	/**
	 * Set by throttle(frameDelay) before a frame and read by throttle(-1) after it.
	 */
	private long lastFrameTime, frameIntervalMs;
	private String targetFrame;

	public void init()
	{
		super.init();
		setLayout(null);
		fadeEnabled = true;
		licensed=false;
		appletContext = getAppletContext();

		paused = false;
		// Must run first: it sets areaSize, textFont and bufferGraphics, which the lines below
		// use.
		readParameters();
		paintReady = true;

		pixels=new int[areaSize.width*areaSize.height];
		int lpLoop;
		// Spreads about half a sine period over the height. For a height of 200, row 0 gets 0 and
		// row 100 gets 99, so the fade weight peaks mid-area and falls to 0 at the top; the extra
		// table entry stays 0.
		angleStep=3.141565/(float)areaSize.height;
		sineTable=new int[areaSize.height+1];

		for (lpLoop=0;lpLoop<areaSize.height;lpLoop++) {
			sineTable[lpLoop]=(int)(100.0*Math.sin(angleStep*lpLoop));
			if (sineTable[lpLoop]<=0) sineTable[lpLoop]=0;
		}

		fontMetrics=bufferGraphics.getFontMetrics(textFont);
		bufferGraphics.setFont(textFont);
	}


	public boolean handleEvent(Event event)
	{
		return super.handleEvent(event);
	}

	public int getFontStyle()
	{
		int returnValue = 0;

		// The "italic" and "bold" values must be non-empty; a missing one reads as "null", which is
		// not y. Font.ITALIC plus one gives ITALIC|BOLD, because BOLD is 1.
		if(String.valueOf(lookupParam("italic")).toLowerCase().charAt(0) == 'y' )
			returnValue = Font.ITALIC;
		if(String.valueOf(lookupParam("bold")).toLowerCase().charAt(0) == 'y')
			returnValue ++;

		return returnValue;
	}

	//Decryption code

	public int nextRandom()
	{
		// Linear congruential step kept in 0..65535 by the mask; from seed 2 it yields 11, then
		// 56, then 281.
		seed=(seed*5+1) & 0xFFFF;

		return seed;
	}

	public void setSeed(int set_seed)
	{
		seed=set_seed;
	}

	public void initCipher(int key)
	{
		sourceTable=new int[256];
		keyTable=new int[256];

		for (int lpLoop=0;lpLoop<256;lpLoop++)
		{
			sourceTable[lpLoop]=lpLoop;
			keyTable[lpLoop]=lpLoop;
		}

		// The key is reseeded here, so the same key always produces the same keyTable.
		setSeed(Math.abs(key));

		final int NUM_LOOPS=500;

		for (int lpLoop = 0; lpLoop < NUM_LOOPS; lpLoop++)
		{
			// Scales a 0..65535 value to 1..256; 256 is folded to 0 below. From seed 2, swap1 is
			// 1, swap2 is also 1, and the retry gives 2.
			int swap1 = 1 + nextRandom() * 255 / 65535;
			int swap2 = 1 + nextRandom() * 255 / 65535;

			while (swap2 == swap1) swap2 = 1 + nextRandom() * 255 / 65535;

			if (swap1 > 255) swap1 = 0;
			if (swap2 > 255) swap2 = 0;

			int swap1b = keyTable[swap1];
			int swap2b = keyTable[swap2];

			keyTable[swap1] = swap2b;
			keyTable[swap2] = swap1b;
		}

		// Inverse of keyTable: maps each shuffled byte value back to its position, which is the
		// decoded byte before noise is added.
		decodeMap = new Hashtable(258);
		for (int i=0; i<256; i++)
			decodeMap.put( new Integer(keyTable[i]), new Integer(i));
	}

	private Hashtable decodeMap;
	private Hashtable parameters;
	private Vector vacBytes;
	private Vector spareList;
	private boolean licensed = false;

	/**
	 * Each input char is reduced to its low byte, looked up in decodeMap, and then 0 to 10 from
	 * the generator is added, wrapping above 255. The generator must be in the state loadVacFile
	 * sets, so bytes must be decoded in file order in one pass.
	 */
	public String decrypt(String data)
	{
		int size = data.length();

		byte b1[] = new byte[size];
		byte b2[] = new byte[size];
		// The deprecated getBytes keeps only the low 8 bits of each char, matching how loadVacFile
		// built the string from bytes.
		data.getBytes(0, size, b1, 0);


		for (int lpLoop = 0; lpLoop < size; lpLoop++)
		{
			int code = (int)b1[lpLoop];
			if(code <0) code += 256;

			int ch = (((Integer)decodeMap.get(new Integer(code))).intValue() + 10*nextRandom()/65535);

			if (ch > 255) ch = ch-0x100;
			b2[lpLoop] = (byte)ch;
		}

		return new String(b2, 0);
	}

	public synchronized void loadVacFile(int seed)
	{
		String vacFileName = getParameter("vacfile");

		if(vacFileName != null)
		{
			String decodedData = "";
			showStatus("Reading Vac File...");

			try
			{
				java.io.BufferedInputStream in = new java.io.BufferedInputStream(new URL(getCodeBase(),
					vacFileName).openStream(), 16*1024);

				// Reads one byte at a time until -1 and stores each as a char 0..255, so the
				// string carries the raw bytes for decrypt.
				byte b[] = new byte [1];
				int i = 0;
				Vector v = new Vector();
				while (i != -1)
				{
					i = in.read();
					b[0] = (byte)(0xff & i);
					if (i != -1) v.addElement(new Character((char)b[0]));
				}

				decodedData = "";
				for (i = 0; i < v.size(); i++) decodedData = decodedData + v.elementAt(i);

				in.close();
			}
			catch (Exception e)
			{
				// showError never returns, so on a read failure this thread keeps showing the
				// message.
				showError("ERROR! VAC file not found in server!");
				decodedData = null;
			}

			showStatus("");

			if( decodedData != null)
			{
				initCipher(seed);

				// initCipher used up part of the random stream while shuffling; resetting seed
				// restarts the stream that decrypt adds as noise.
				this.seed=seed;
				decodedData = decrypt(decodedData);

				parameters = new Hashtable();
				String name = "", value = "", line = "";

				StringTokenizer tokenizer = new StringTokenizer(decodedData, "\r\n");

				while (tokenizer.hasMoreTokens())
				{
					line = tokenizer.nextToken();
					// Splits on the first '=', so values may contain '='; lines without one are
					// skipped, and a repeated name keeps its last value.
					int i = line.indexOf("=", 0);

					if(i != -1)
					{
						name = line.substring(0, i);
						value = line.substring(i+1);
					}
					else
					{
						name = null;
						value = null;
					}

					if( name != null && value != null)
					{
						parameters.put(name, value);
					}

				}

				if(parameters.isEmpty())
				{
					showError("ERROR! VAC contains no parameters. May be corrupted.");
				}
			}
		}
		else
			parameters = new Hashtable();

		checkLicense();
	}

	/**
	 * An applet tag parameter overrides the same name from the parameter file; returns null when
	 * neither has it.
	 */
	public String lookupParam(String name)
	{
		String value = getParameter(name);
		if(value != null)
			return value;

		return (String)parameters.get(name);
	}

	/**
	 * Clears licensed and then repeats the status message every 200 ms forever, blocking whichever
	 * thread called it.
	 */
	public void showError(String s)
	{
		licensed = false;
		for(;;)
		{
			showStatus(s);

			try
			{
				Thread.sleep(200);
			}
			catch(InterruptedException e){}
		}
	}


	/**
	 * Only an exact case-insensitive match of the demicron parameter sets licensed; mouseDown and
	 * run do nothing without it.
	 */
	public void checkLicense()
	{
		if( getParameter("demicron") != null)
		{
			if(getParameter("demicron").equalsIgnoreCase("Developed by Example Software - http://www.software.example"))
			{
				licensed = true;
			}
			else
			{
				showError("ERROR! The demicron parameter is incorrect!");
			}
		}
		else
		{
			showError("ERROR! The demicron parameter must be specified!");
		}
	}


	// Parameter file reading code

	public void readParameters()
	{

		loadVacFile(2);

		fontSize = getIntParameter("fontsize", 10);
		sleepTime = getIntParameter("sleeptime", 10);
		frameDelay = getIntParameter("delay", 10);
		scrollStep = getIntParameter("step", 10);
		scrollSpeed=scrollStep;
		// getFontStyle reads its flags through lookupParam, so the parameters table must already
		// be loaded.
		textFont = new Font(lookupParam("font"), getFontStyle(), fontSize);
		lineSpacing = getIntParameter("space", 10);
		// Startup size
		resize(getIntParameter("width", 10),
				getIntParameter("height", 10));
		shadowOffset = getIntParameter("displace", 10);
		// A missing parameter reads as "null", which is neither r, c nor y.
		rightAlign = String.valueOf(lookupParam("talign")).substring(0, 1).equalsIgnoreCase("r");
		centerAlign = String.valueOf(lookupParam("talign")).substring(0, 1).equalsIgnoreCase("c");

		userInteraction = String.valueOf(lookupParam("userinteraction")).substring(0, 1).equalsIgnoreCase("y");

		shadowColor = new Color(getIntParameter("shadowcolor", 16));
		textColor = new Color(getIntParameter("foreground", 16));

		areaSize = size();

		// Rounds the line count up: a height of 100 with spacing 30 gives 3, and since 90 is less
		// than 100 it becomes 4.
		lineCount = areaSize.height / lineSpacing;
		if ((lineCount * lineSpacing) < areaSize.height) lineCount++;

		bufferImage = createImage(areaSize.width, areaSize.height);

		appletGraphics = getGraphics();
		bufferGraphics = bufferImage.getGraphics();

		// Colours are read as hexadecimal, so 808080 is a mid grey.
		shadowOffset = getIntParameter("displace", 10);
		foregroundColor = new Color(getIntParameter("foreground", 16));
		hoverColor = new Color(getIntParameter("eventcolor", 16));

		backgroundColor = new Color(getIntParameter("background", 16));
		backgroundRgb = getIntParameter("background", 16);

		// Init the item & URLs

		String temp = "";
		itemCount = 0;

		// Counts item0, item1, … and stops at the first missing index, so a gap hides every item
		// after it.
		while (temp != null)
		{
			temp = lookupParam("item" + itemCount);
			if (temp != null) itemCount++;
		}

		targetFrame = lookupParam("target");

		fadeEnabled = String.valueOf(lookupParam("fade")).substring(0, 1).equalsIgnoreCase("y");
		shadowEnabled = String.valueOf(lookupParam("shadow")).substring(0, 1).equalsIgnoreCase("y");

		urls = new String[itemCount];
		items = new String[itemCount];

		for(int i=0; i < itemCount; i++)
		{
			String num=String.valueOf(i);

			urls[i] = lookupParam("url" + num);
			items[i] = lookupParam("item" + num);

			if(items[i] == null)
			{
				items[i] = "";
				urls[i] = "";
			}
		}

		temp = lookupParam("backgroundimage");

		// Only names containing .JPG or .GIF, in any case, are loaded; the call waits for the
		// image, then scales it to the area.
		if (temp != null && ((temp.toUpperCase().indexOf(".JPG")) > -1 ||
			(temp.toUpperCase().indexOf(".GIF")) > -1))
		{
			backgroundImage = getImage(getDocumentBase(), temp);

			MediaTracker mt = new MediaTracker(this);
			mt.addImage(backgroundImage, 0);

			hasBackgroundImage = true;

			showStatus("Loading background image");

			try
			{
				mt.waitForAll();
			}
			catch (InterruptedException ex) {}

			showStatus("Finished loading background image");

			scaleBackground(backgroundImage, areaSize.width, areaSize.height);
		}
	}

	/**
	 * Nearest-neighbour resize: each destination pixel takes the source pixel at x*origW/destW,
	 * y*origH/destH. Shrinking 200 wide to 100, column 50 reads source column 100.
	 */
	public void scaleBackground(Image src, int destW, int destH)
	{
		int origW = src.getWidth(this);
		int origH = src.getHeight(this);
		int pixels[] = new int [origW * origH];

		PixelGrabber pg = new PixelGrabber(src, 0, 0, origW, origH,
			pixels, 0, origW);

		try {pg.grabPixels();}
		catch (InterruptedException ex) {}

		backgroundPixels=new int [destW*destH];
		for (int xLoop=0; xLoop<destW; xLoop++)
		{
			for (int yLoop=0; yLoop<destH; yLoop++)
			{
				backgroundPixels[xLoop+(yLoop*destW)]=pixels[(xLoop*origW/destW) + yLoop*origH/destH*origW];
			}
		}

		backgroundImage=createImage(new MemoryImageSource(destW, destH, backgroundPixels, 0, destW));
	}

	/**
	 * A missing parameter passes null to parseInt, which throws NumberFormatException, so absent
	 * and malformed values both become 0.
	 */
	public int getIntParameter(String name, int radix)
	{
		String str = lookupParam(name);
		try
		{
			return Integer.parseInt(str, radix);
		}
		catch(NumberFormatException e)
		{
			return 0;
		}
	}


	/**
	 * Per row, mixes the grabbed text frame at sineTable percent with the background (flat colour
	 * or scaled image) at the remaining percent. With background 0x808080 and a weight of 50, the
	 * background red is 128*50/100 = 64.
	 */
	public Image buildFadeImage()
	{
		int addr, lpLoopr, lpLoopg, lpLoopb, lpLoop2, lpLoop3, lpLoop, lpLoop5,
			lpLoop6;

		lpLoopr=0;lpLoopg=0;lpLoopb=0;
		lpLoop2=0;lpLoop3=0;lpLoop=0;lpLoop5=0;
		lpLoop6=0;

		for(int yLoop=0;yLoop<areaSize.height;yLoop++)
		{
			if (hasBackgroundImage == false)
			{
				lpLoopr = (((backgroundRgb&0xFF0000) >> 16) * (100-sineTable[yLoop]) / 100)<<16;
				lpLoopg = (((backgroundRgb&0xFF00) >> 8) * (100-sineTable[yLoop]) / 100)<<8;
				lpLoopb = (backgroundRgb & 0xFF) * (100-sineTable[yLoop]) / 100;
			}

			int xLoop;

			for (xLoop=0;xLoop<areaSize.width;xLoop++)
			{
				addr=(yLoop)*areaSize.width+xLoop;
				if (hasBackgroundImage == true)
				{
					lpLoopr = (((backgroundPixels[addr]&0xFF0000) >> 16) * (100-sineTable[yLoop]) / 100)<<16;
					lpLoopg = (((backgroundPixels[addr]&0xFF00) >> 8) * (100-sineTable[yLoop]) / 100)<<8;
					lpLoopb = (backgroundPixels[addr] & 0xFF) * (100-sineTable[yLoop]) / 100;
				}

				lpLoop2 = ((pixels[addr]&0xFF0000) >> 16) * (sineTable[yLoop]) / 100;
				lpLoop2 = lpLoop2<<16;

				lpLoop5 = ((pixels[addr]&0xFF00) >> 8) * (sineTable[yLoop]) / 100;
				lpLoop5 = lpLoop5<<8;

				lpLoop6 = (pixels[addr] & 0xFF) * (sineTable[yLoop]) / 100;

				// The masked channels carry no alpha, and subtracting 1<<24 adds 0xFF000000 in
				// two's complement, making each blended pixel opaque.
				pixels[addr]=(lpLoop2+lpLoop5+lpLoop6)-(1<<24)+lpLoopr+lpLoopg+lpLoopb;
			}
		}


		return createImage(new MemoryImageSource(areaSize.width, areaSize.height, pixels, 0, areaSize.width));
	}


	public synchronized void paint(Graphics g)
	{
		if (paintReady == true)
		{
			// With fading on, nothing is drawn until the first captureFrame has built fadeImage.
			if (fadeEnabled)
			{
				if (fadeImage != null)
				{
					g.drawImage(fadeImage, 0, 0, this);
					return;
				}
			}
			else g.drawImage(bufferImage, 0, 0, this);
		}
	}

	public synchronized void update(Graphics g) { paint(g); }

	public synchronized boolean mouseMove(Event evt, int x, int y)
	{
		int scrollSpeedB;

		if (userInteraction)
		{
			// Scroll direction depends on which half of the area the pointer is in
			if ((areaSize.height/2)-y>0) scrollSpeedB=scrollStep; else scrollSpeedB=-scrollStep;
			scrollSpeed=scrollSpeedB;
		}

		if (!paused)
		{
			paintReady = false;
			// Row pitch is fontSize+lineSpacing; with 12 and 8, scrollY 40 and y 85, (85-40)/20
			// selects item 2.
			selectedIndex = (y - scrollY) / (fontSize + lineSpacing);

			if ((selectedIndex < 0) || (selectedIndex >= itemCount))
				selectedIndex = -1;

			if (hasBackgroundImage == false)
			{
				bufferGraphics.setColor(backgroundColor);
				bufferGraphics.fillRect(0, 0, areaSize.width, areaSize.height);
			}
			else bufferGraphics.drawImage(backgroundImage, 0, 0, this);

			for (int i = 0; i < itemCount; i++)
			{
				if (centerAlign)
					textX = (areaSize.width - fontMetrics.stringWidth(items[i]))/2 - 2;
				else if (rightAlign)
					textX = areaSize.width - fontMetrics.stringWidth(items[i]) - 2;
				else
					textX = 0;

				if(shadowEnabled)
				{
					bufferGraphics.setColor(shadowColor);
					bufferGraphics.drawString(items[i], textX + shadowOffset,
						scrollY + fontSize + (i * (fontSize + lineSpacing))+shadowOffset);
				}
				if (selectedIndex != i)
					bufferGraphics.setColor(textColor);
				else
					bufferGraphics.setColor(hoverColor);

				bufferGraphics.drawString(items[i], textX,
					scrollY + fontSize + (i * (fontSize + lineSpacing)));
			}

			// Rebuilds the faded image from the fresh buffer so the hover highlight shows through
			// the fade.
			if (fadeEnabled) captureFrame();
			paintReady = true;
			paint(appletGraphics);
		}

		return true;
	}

	public synchronized void captureFrame()
	{
		if (fadeImage!=null) fadeImage.flush();

		// Copies the buffer into the shared pixels array, which buildFadeImage then overwrites
		// with blended values.
		PixelGrabber pg = new PixelGrabber(bufferImage, 0, 0, areaSize.width,
			areaSize.height, pixels, 0, areaSize.width);

		try {pg.grabPixels();}
		catch (InterruptedException ex) {}

		fadeImage = buildFadeImage();
	}


	public boolean mouseExit(Event evt, int x, int y)
	{
		if (userInteraction) scrollSpeed=scrollStep;
		return true;
	}

	public boolean mouseDown(Event evt, int x, int y)
	{
		if (paused == false)
		{
			if (licensed)
			{
				selectedIndex = (y - scrollY) / (fontSize + lineSpacing);
				if (selectedIndex < 0 || selectedIndex >= itemCount)
				selectedIndex = -1;
				if (selectedIndex != -1)
				{
					java.net.URL nextURL;
					try
					{
						nextURL = new java.net.URL(urls[selectedIndex]);
					}
					catch (MalformedURLException mUrlException)
					{
						if (urls[selectedIndex] != null && urls[selectedIndex].length() > 0)
						{
							showStatus("Invalid URL. Specify full host name with the http:// specification");
						}
						return true;
					}
					// A non-empty target opens the URL in that named frame; null or empty uses the
					// applet's default.
					if (targetFrame != null)
					{
						if (targetFrame.length() > 0)
							appletContext.showDocument(nextURL, targetFrame);
						else
							appletContext.showDocument(nextURL);
					}
					else
					{
						appletContext.showDocument(nextURL);
					}
				}
			}
		}

		return true;
	}
	public void start()
	{
		if (scrollThread == null)
		{
			scrollThread = new java.lang.Thread(this);
			scrollThread.start();
		}
	}
	public void stop()
	{
		if (scrollThread != null && scrollThread.isAlive())
			scrollThread.stop();

		scrollThread = null;
	}

	/**
	 * A value of -1 or more records the frame start and interval; -1 (checked after the first)
	 * sleeps for what is left, at least 4 ms. With a 30 ms delay and 10 ms spent drawing it sleeps
	 * 20; after 35 ms it sleeps 4.
	 */
	public void throttle(int frameRate)
	{
		if(frameRate > -1)
		{
			lastFrameTime = System.currentTimeMillis();
			frameIntervalMs = frameRate;
		}
		else
		{
			try
			{
				Thread.sleep(Math.max(frameIntervalMs -
					(System.currentTimeMillis() - lastFrameTime), 4));
			}
			catch (InterruptedException e)
			{;}
		}
	}

	public void run()
	{
		int lpLoop;
		if (licensed)
		{
			// Start out just below the visible area
			scrollY = areaSize.height;
			// Largest whole number of rows that fits the height: a height of 110 with pitch 20
			// gives 100, so each move shifts text by whole rows.
			int scrollResetValue = (areaSize.height/(fontSize+lineSpacing))*(fontSize+lineSpacing);
			int scrollIncrementValue=0;
			for (;;)
			{
				paused = true;
				// The step size is fixed for one move, but the loop reads the live scrollSpeed, so
				// a direction flip from mouseMove ends the current move early.
				int scrollSpeedM=scrollSpeed;

				// Moves until scrollY passes the target scrollIncrementValue in the current
				// direction; the first move runs from the area height down to 0.
				while (((scrollY>scrollIncrementValue)&&(scrollSpeed>0))||((scrollY<scrollIncrementValue)&&(scrollSpeed<0)))
				{
					scrollY-=scrollSpeedM;

					throttle(frameDelay); // Throttle

					// Takes the same lock as paint and mouseMove so the scroll thread and the
					// event thread never draw into the buffer together.
					synchronized (this)
					{
					if (paintReady == true) // Check that we can use the imagebuffer
					{
						paintReady = false;

						if (hasBackgroundImage == false)
						{
							bufferGraphics.setColor(backgroundColor);
							bufferGraphics.fillRect(0, 0, areaSize.width, areaSize.height);
						}
						else bufferGraphics.drawImage(backgroundImage, 0, 0, this);
						int itemLoop;
						for (itemLoop=0; itemLoop <itemCount; itemLoop++)
						{
							int textX=0;
							if (centerAlign) textX = (areaSize.width - fontMetrics.stringWidth(items[itemLoop]))/2 -2;
								else if (rightAlign)
								textX = areaSize.width - fontMetrics.stringWidth(items[itemLoop]) - 2;

							if (shadowEnabled)
							{
								bufferGraphics.setColor(shadowColor);
								bufferGraphics.drawString(items[itemLoop], textX+shadowOffset, scrollY + fontSize + (itemLoop*(fontSize+lineSpacing))+shadowOffset);
							}

							bufferGraphics.setColor(textColor);
							bufferGraphics.drawString(items[itemLoop], textX, scrollY + fontSize + (itemLoop*(fontSize+lineSpacing)));
						}

						if (fadeEnabled) captureFrame();
						paintReady = true;
					}
					}

					throttle(-1); /// Throttle
					paint(appletGraphics);
				}

				// Shifts the target one page further so the next move covers another screenful
				// after the sleep.
				if (scrollSpeed>0) scrollIncrementValue=scrollIncrementValue-scrollResetValue; else scrollIncrementValue+=scrollResetValue;

				// Once all items have scrolled off the top, the list restarts just below the area;
				// the second test does the reverse for downward scrolling.
				if ((scrollY<(-((areaSize.height)+(itemCount*(fontSize+lineSpacing))))) && scrollSpeed>0)
				{
					scrollY=(areaSize.height);
	 				scrollIncrementValue=0;
				}
				if ((scrollY>(areaSize.height))&&scrollSpeed<0)
				{
					scrollY=-((areaSize.height)+(itemCount*(fontSize+lineSpacing)));
					scrollIncrementValue=-(itemCount*(fontSize+lineSpacing));
				}

				paused = false;
				try
				{
					Thread.sleep(sleepTime);
				}
				catch (InterruptedException ex){}

			}
		}
	}
}

// EOF
