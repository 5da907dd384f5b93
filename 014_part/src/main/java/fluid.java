/*
 * Simulates rippling water on a grid that is half the display's height and draws each grid column
 * as a shaded bar whose height follows the wave amplitudes. init reads and clamps applet
 * parameters, checks a registration code against the page's host, sizes the two wave buffers and
 * the pixel array, and wraps the pixels in an image producer. The run thread repeats a fixed
 * cycle: render from one wave buffer while computing the next generation into the other, inject
 * disturbances (moving sources, round drops, square drops), push the pixels, paint through an
 * offscreen image with optional scrolling text, then pace the frame. bufferPhase picks which
 * buffer is current, and the fields colIndex, rowIndex and pixelIndex are scratch counters shared
 * by every rendering and disturbance method, all of which run on the animation thread.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Label;
import java.awt.Toolkit;
import java.awt.image.DirectColorModel;
import java.awt.image.ImageObserver;
import java.awt.image.MemoryImageSource;
import java.io.DataInputStream;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class fluid extends Applet implements Runnable, ImageObserver {

	/**
	 * Pixel producer used only when animated image sources are unavailable; run restarts its
	 * production for each frame instead of calling newPixels.
	 */
	anfy pixelSource;
	/**
	 * Set only when setAnimated succeeded in init; it is nulled otherwise, so animated decides
	 * which of the two sources run uses.
	 */
	MemoryImageSource imageSource;
	boolean animated = false;
	Toolkit toolkit;
	/**
	 * Milliseconds that pace sleeps at the end of every frame, taken from MinSYNC with a default
	 * of 10.
	 */
	int syncDelay;
	long lastFrameTime;
	Thread thread;

	Lware statusWindow;

	/**
	 * Counts frames toward memDelay; a forced collection happens when the two match.
	 */
	int gcCounter;
	int memDelay;
	int threadPriority;

	int gridWidth;
	int gridHeight;
	int imageWidth;
	int imageHeight;
	/**
	 * Number of rows in the wave grid; the rest of gridHeight is filled by the projected bars and
	 * the background colour.
	 */
	int halfHeight;
	/**
	 * Screen pixels per grid cell, clamped to 1..8; the default of 1 only serves the first sizing
	 * in init, before the res parameter is read.
	 */
	int resolution = 1;
	/**
	 * Row-major ARGB-style values, gridWidth per row, top row first; the advance methods fill it
	 * bottom-up and the image source reads it directly.
	 */
	int pixels[];
	/**
	 * Two generations of wave heights: each step writes the new value into the buffer that still
	 * holds the value from two steps ago.
	 */
	int[] waveBufferS;
	int[] waveBufferT;
	int colIndex;
	int rowIndex;
	int unusedWaveIndex;
	/**
	 * 0 means the next step renders T and computes T from S; each advance method flips it, so
	 * disturbances always land in the buffer written most recently.
	 */
	int bufferPhase;
	int unusedWavePhase;
	double orbitAngle;
	double secondOrbitAngle = -0.6;
	int unusedOrbitX;
	int unusedOrbitY;
	/**
	 * Each step removes value >> dampingShift, so 2 removes a quarter and 6 removes a
	 * sixty-fourth; larger shifts let ripples last longer. Clamped to 2..6.
	 */
	int dampingShift = 4;
	static final int impulseHeight = 300;
	int unusedImpulseCount;
	int fishCount;
	/**
	 * Radius of random round drops; 0 disables them. rainFactor sets how many frames pass between
	 * drops.
	 */
	int rainSize;
	int rainTimer;
	int rainFactor;
	int sparkSize;
	int sparkTimer;
	int sparkFactor;
	/**
	 * When on, init zeroes the drop and source settings and run steps through a fixed schedule
	 * instead.
	 */
	boolean autoDesign = false;
	int autoDesignStep;
	boolean volcano;
	/**
	 * First and one-past-last cell indices updated by the wave step, skipping the first row plus
	 * one cell at each end so that every neighbour read stays inside the buffer.
	 */
	int edgeStart;
	int edgeEnd;
	int doubleWidth;
	int unusedEdgeLeft;
	int unusedEdgeRight;
	int halfArea;
	int unusedAreaStart;
	int unusedAreaEnd;
	int unusedAreaStep;
	int unusedAreaCount;
	int pixelIndexTemp;
	int brightness;
	int columnLimit;
	int rowCounter;
	int unusedBlobCenter;
	int radiusSquared;
	int unusedBlobX;
	int unusedBlobY;
	int blobDX;
	int blobDY;
	int blobDistSquare;
	private Image frameImage;
	private Graphics frameGraphics;
	private Image bufferImage;
	private Graphics bufferGraphics;
	String unusedNameString;
	String resString;
	String unusedModeString;
	String autoDesignString;
	String densityString;
	String fishCountString;
	String unusedSpeedString;
	String unusedColorString;
	String rainSizeString;
	String rainFactorString;
	String sparkSizeString;
	String sparkFactorString;
	String volcanoString;
	String memDelayString;
	String priorityString;
	/**
	 * Offscreen image with a strip below the visible image, textPixelHeight + textDescent + 1 rows
	 * tall, that drawText uses as scratch space for the sine-warped text.
	 */
	private Image offImage;
	private Graphics offGraphics;
	final String creditNotice = "Applet by John Doe (www.applets.example/java.html)";
	/**
	 * True when the page is loaded without a host or when a part of regcode decodes to the page's
	 * host; it decides what a mouse click does.
	 */
	boolean registered = false;
	URL registerUrl;
	boolean registerNewFrame = false;
	String minSyncString;
	int pixelIndex;
	int unusedPixelOffset;
	int appletWidth;
	int appletHeight;
	int textX;
	int textOffsetY;
	int textPixelWidth;
	int textPixelHeight;
	int textDescent;
	String scrollText;
	int textSpeed;
	boolean textEnabled;
	boolean textShadow;
	Color textColor;
	Color shadowColor;
	Font textFont;
	int sineAmp;
	int sineSpeed;
	int sineAngle = 1;
	int sinePhase;
	/**
	 * Vertical text offsets per column, sineAmp * sin(sineAngle * i degrees), with 360 extra
	 * entries so that sinePhase + column always stays in range.
	 */
	int[] sineTable;
	private int jumpAmp;
	int textY;
	int jumpPhase;
	int jumpSpeed;
	String statusMessage;

	/**
	 * Returning true tells the image producer that this observer still wants further updates.
	 */
	public boolean imageUpdate(Image image, int infoflags, int x, int y,
			int width, int height) {
		return true;
	}

	public String getAppletInfo() {
		return "Demo Fluid by John Doe\nGo to http://www.applets.example/java.html\nfor my latest applets.\n";
	}

	/**
	 * Never returns: it keeps setting the status line, so init goes no further.
	 */
	private final void showCreditWarning() {
		for (;;)
			showStatus("Don't remove www.applets.example credits line in HTML!");
	}

	// shifts a character code down by offset, wrapping around inside [low, high]
	byte wrapToRange(int code, int offset, int low, int high) {
		// Example: 'b' (98) shifted by 3 in 97..122 gives 95, which is below 97, so the result is
		// 122 - (97 - 95 - 1) = 121, 'y'.
		int result = code - offset;
		if (result >= low)
			return (byte) result;
		else
			return (byte) (high - (low - result - 1));
	}

	public void init() {
		// addNotify creates the native peer early, so that createImage and getGraphics, which are
		// called later in init, have something to draw on.
		setLayout(null);
		addNotify();
		statusMessage = getParameter("statusmsg");
		gridWidth = size().width / resolution;
		gridHeight = size().height / resolution;
		halfHeight = gridHeight / 2;
		toolkit = getToolkit();
		// All configuration is read only when the credits parameter is present and matches
		// creditNotice exactly.
		String parameter = getParameter("credits");
		if (parameter != null) {
			if (!parameter.equals(creditNotice))
				showCreditWarning();
			String host = getDocumentBase().getHost();
			// An empty host, as for a page opened from the local file system, counts as registered
			// without any code.
			if (host.length() == 0) {
				registered = true;
			} else {
				String regCode = getParameter("regcode");
				if (regCode != null && !regCode.equals("NO")
						&& regCode.length() > 10) {
					// regcode may hold several codes joined by '+'; for example, "abc+def" gives
					// partCount 2 and the end positions {3, 7}.
					int partCount = 1;
					try {
						for (int i = 0; i < regCode.length(); i++)
							if (regCode.charAt(i) == '+')
								partCount++;

					} catch (StringIndexOutOfBoundsException ex) {
					}
					int idxs[] = new int[partCount];
					if (partCount == 1) {
						idxs[0] = regCode.length();
					} else {
						int idx = 0;
						try {
							for (int j = 0; j < regCode.length(); j++)
								if (regCode.charAt(j) == '+') {
									idxs[idx] = j;
									idx++;
								}

						} catch (StringIndexOutOfBoundsException ex) {
						}
						// The last part ends at the string's length rather than at a separator.
						idxs[idx] = regCode.length();
					}
					String subStrings[] = new String[partCount];
					int startIdx = 0;
					for (int k = 0; k < partCount; k++) {
						try {
							subStrings[k] = regCode.substring(startIdx,
									idxs[k]);
						} catch (StringIndexOutOfBoundsException ex) {
						}
						// Skips the '+' so that the next part starts right after it.
						startIdx = idxs[k] + 1;
					}

					// each part holds an encoded host name followed by an eight digit checksum
					for (int l = 0; l < partCount; l++) {
						int len = subStrings[l].length() - 8;
						byte hostBytes[] = new byte[len];
						byte checksumBytes[] = new byte[8];
						subStrings[l].getBytes(0, len, hostBytes, 0);
						subStrings[l].getBytes(len, len + 8, checksumBytes, 0);
						// The shift starting value and its step both come from the part's length;
						// after each character the shift grows by shiftStep and wraps back to 1
						// once it passes 7.
						int shift = len % 7;
						int shiftStep = len % 3;
						for (int pos = 0; pos < len; pos++) {
							byte ch = hostBytes[pos];
							// Digits, upper-case letters and lower-case letters shift cyclically
							// within their own ASCII ranges, while '-' and '.' swap; any other
							// byte is kept unchanged.
							if (ch >= 48 && ch <= 57)
								hostBytes[pos] = wrapToRange(ch, shift, 48, 57);
							else if (ch >= 65 && ch <= 90)
								hostBytes[pos] = wrapToRange(ch, shift, 65, 90);
							else if (ch >= 97 && ch <= 122)
								hostBytes[pos] = wrapToRange(ch, shift, 97, 122);
							else if (ch == 45)
								hostBytes[pos] = 46;
							else if (ch == 46)
								hostBytes[pos] = 45;
							shift += shiftStep;
							if (shift > 7)
								shift = 1;
						}

						int evenSum = 0;
						int oddSum = 0;
						// The checksum characters are turned back into digit characters by
						// subtracting fixed offsets, four for each half.
						for (int n = 0; n < 4; n++)
							checksumBytes[n] -= 52;

						for (int n = 4; n < 8; n++)
							checksumBytes[n] -= 55;

						for (int n = 0; n < len; n += 2)
							evenSum += hostBytes[n];

						for (int n = 1; n < len; n += 2)
							oddSum += hostBytes[n];

						// The two sums are zero-padded to four digits; for example, an even sum of
						// 87 becomes "0087". The padded even and odd sums are then compared with
						// the adjusted checksum.
						String evenDigits = String.valueOf(evenSum);
						String oddDigits = String.valueOf(oddSum);
						for (; evenDigits.length() < 4; evenDigits = (new StringBuffer("0"))
								.append(evenDigits).toString())
							;
						for (; oddDigits.length() < 4; oddDigits = (new StringBuffer("0"))
								.append(oddDigits).toString())
							;
						byte computedBytes[] = new byte[8];
						evenDigits.getBytes(0, 4, computedBytes, 0);
						oddDigits.getBytes(0, 4, computedBytes, 4);
						String computed = new String(computedBytes, 0);
						String expected = new String(checksumBytes, 0);
						if (computed.equals(expected)) {
							String decodedHost = new String(hostBytes, 0);
							// The decoded host has to match the page host, ignoring case, before
							// registration counts; the optional reglink then becomes the click
							// target.
							if (host.equalsIgnoreCase(decodedHost)) {
								registered = true;
								String regLink = getParameter("reglink");
								if (regLink != null && !regLink.equalsIgnoreCase("NO")) {
									try {
										registerUrl = new URL(
												getDocumentBase(), regLink);
									} catch (MalformedURLException ex) {
										registerUrl = null;
									}
								}
								if (getParameter("regnewframe").equalsIgnoreCase(
										"YES"))
									registerNewFrame = true;
							}
						}
					}

				}
			}
			minSyncString = getParameter("MinSYNC");
			if (minSyncString == null)
				minSyncString = "10";
			// The numeric parameters are read as strings with defaults first and only then
			// converted and clamped to their ranges.
			syncDelay = Integer.valueOf(minSyncString).intValue();
			resString = getParameter("res");
			if (resString == null)
				resString = "1";
			autoDesignString = getParameter("autodesign");
			if ("YES".equalsIgnoreCase(autoDesignString))
				autoDesign = true;
			else
				autoDesign = false;
			densityString = getParameter("density");
			if (densityString == null)
				densityString = "4";
			fishCountString = getParameter("fishnum");
			if (fishCountString == null)
				fishCountString = "0";
			rainSizeString = getParameter("rainsize");
			if (rainSizeString == null)
				rainSizeString = "0";
			rainFactorString = getParameter("rainfactor");
			if (rainFactorString == null)
				rainFactorString = "10";
			sparkSizeString = getParameter("srainsize");
			if (sparkSizeString == null)
				sparkSizeString = "0";
			sparkFactorString = getParameter("srainfactor");
			if (sparkFactorString == null)
				sparkFactorString = "10";
			volcanoString = getParameter("volcano");
			if ("YES".equalsIgnoreCase(volcanoString))
				volcano = true;
			else
				volcano = false;
			memDelayString = getParameter("memdelay");
			if (memDelayString == null)
				memDelayString = "0";
			priorityString = getParameter("priority");
			if (priorityString == null)
				priorityString = String.valueOf(Thread.NORM_PRIORITY);
			memDelay = Integer.valueOf(memDelayString).intValue();
			threadPriority = Integer.valueOf(priorityString).intValue();
			if (memDelay < 0)
				memDelay = 0;
			if (threadPriority > 10)
				threadPriority = 10;
			else if (threadPriority < 1)
				threadPriority = 1;
			// Grid sizes are recomputed now that the resolution is known. For example, a 400x300
			// applet at res 2 gives a 200x150 grid, a halfHeight of 75 and a 400x300 scaled image.
			resolution = Integer.valueOf(resString).intValue();
			dampingShift = Integer.valueOf(densityString).intValue();
			fishCount = Integer.valueOf(fishCountString).intValue();
			rainSize = Integer.valueOf(rainSizeString).intValue();
			rainFactor = Integer.valueOf(rainFactorString).intValue();
			sparkSize = Integer.valueOf(sparkSizeString).intValue();
			sparkFactor = Integer.valueOf(sparkFactorString).intValue();
			if (resolution > 8)
				resolution = 8;
			else if (resolution < 1)
				resolution = 1;
			gridWidth = size().width / resolution;
			gridHeight = size().height / resolution;
			halfHeight = gridHeight / 2;
			imageWidth = gridWidth * resolution;
			imageHeight = gridHeight * resolution;
			if (dampingShift > 6)
				dampingShift = 6;
			else if (dampingShift < 2)
				dampingShift = 2;
			if (fishCount > 2)
				fishCount = 2;
			else if (fishCount < 0)
				fishCount = 0;
			if (rainFactor < 0)
				rainFactor = 0;
			if (sparkFactor < 0)
				sparkFactor = 0;
			// Capping the radius at (min(gridWidth, halfHeight - 2) - 1) / 2 keeps the modulus
			// divisors in dropBlob and dropSquare at 1 or more; with halfHeight 75 and a wide grid
			// the cap is 36.
			if (rainSize > (Math.min(gridWidth, halfHeight - 2) - 1) / 2)
				rainSize = (Math.min(gridWidth, halfHeight - 2) - 1) / 2;
			else if (rainSize < 0)
				rainSize = 0;
			if (sparkSize > (Math.min(gridWidth, halfHeight - 2) - 1) / 2)
				sparkSize = (Math.min(gridWidth, halfHeight - 2) - 1) / 2;
			else if (sparkSize < 0)
				sparkSize = 0;
			if (autoDesign) {
				fishCount = 0;
				dampingShift = 4;
				rainSize = 0;
				sparkSize = 0;
			}
			// halfArea is the number of live wave cells; the buffers get edgeStart + 1 extra cells
			// beyond it.
			halfArea = gridWidth * halfHeight;
			edgeStart = gridWidth + 1;
			edgeEnd = halfArea - edgeStart;
			doubleWidth = gridWidth * 2;
			waveBufferS = new int[gridWidth * halfHeight + edgeStart + 1];
			waveBufferT = new int[gridWidth * halfHeight + edgeStart + 1];
			pixels = new int[gridWidth * gridHeight];
			// The colour model has no alpha mask, so only the low 24 bits of each pixel value
			// matter.
			imageSource = new MemoryImageSource(gridWidth, gridHeight,
					new DirectColorModel(32, 0xff0000, 65280, 255), pixels, 0,
					gridWidth);
			String javaVersion;
			try {
				javaVersion = System.getProperty("java.version");
			} catch (SecurityException ex) {
				javaVersion = "unk";
			}
			// animated image sources are not available on 1.0 runtimes
			if (!javaVersion.startsWith("1.0")) {
				try {
					imageSource.setAnimated(true);
					imageSource.setFullBufferUpdates(true);
					frameImage = createImage(imageSource);
					imageSource.newPixels();
					animated = true;
				} catch (NoSuchMethodError ex) {
					animated = false;
				}
			}
			if (!animated) {
				imageSource = null;
				pixelSource = new anfy(gridWidth, gridHeight,
						new DirectColorModel(32, 0xff0000, 65280, 255),
						pixels, 0, gridWidth);
				frameImage = createImage(pixelSource);
			}
			// Text setup must come before the offscreen image is created, because the image height
			// includes the measured text strip.
			initText();
			try {
				offImage = createImage(imageWidth, imageHeight
						+ textPixelHeight + textDescent + 1);
				offGraphics = offImage.getGraphics();
			} catch (Exception ex) {
				offImage = null;
				showStatus("Error creating offimage!");
			}
			// Unregistered pages get a hidden window, shown later by mouseDown.
			if (!registered) {
				Label label = new Label(
						"Fluid applet by John Doe 1996/98.");
				statusWindow = new Lware(getAppletContext(), label);
				statusWindow.setTitle("Fluid Applet by John Doe");
				statusWindow.hide();
			}
			return;
		} else {
			showCreditWarning();
		}
	}

	public void start() {
		// Only one animation thread is started even if start is called again.
		if (thread == null) {
			thread = new Thread(this);
			thread.start();
		}
	}

	public void stop() {
		if (thread != null && thread.isAlive())
			thread.stop();
		// Clearing the field also ends the run loop, which checks it on every pass.
		thread = null;
	}

	public void run() {
		thread.setPriority(threadPriority);
		showStatus("Fluid started.");
		System.gc();
		lastFrameTime = System.currentTimeMillis();
		Graphics g = getGraphics();
		for (; thread != null;) {
			// volcano only changes the colour scheme; both variants update the waves in the same
			// way.
			if (!volcano) {
				if (bufferPhase == 0)
					advanceTCool();
				else
					advanceSCool();
			} else if (bufferPhase == 0)
				advanceTWarm();
			else
				advanceSWarm();
			// Schedule by frame count: raindrops of growing size, then moving sources and square
			// drops, then a final mix. At step 1000..1099 the step jumps to 1201, after which no
			// branch matches and the last settings stay in place.
			if (autoDesign) {
				if (autoDesignStep < 50) {
					rainSize = 1;
					rainFactor = 5;
				} else if (autoDesignStep < 100) {
					rainSize = 2;
					rainFactor = 5;
				} else if (autoDesignStep < 200) {
					rainSize = 3;
					rainFactor = 4;
				} else if (autoDesignStep < 300) {
					rainSize = 3;
					rainFactor = 5;
				} else if (autoDesignStep < 400) {
					rainSize = 4;
					rainFactor = 3;
				} else if (autoDesignStep < 500) {
					rainSize = 2;
					rainFactor = 20;
				} else if (autoDesignStep < 600) {
					rainSize = 0;
					fishCount = 1;
				} else if (autoDesignStep < 700) {
					fishCount = 2;
					sparkSize = 2;
					sparkFactor = 20;
				} else if (autoDesignStep < 800) {
					fishCount = 1;
					sparkSize = 4;
					sparkFactor = 10;
				} else if (autoDesignStep < 900) {
					fishCount = 0;
					sparkSize = 2;
					sparkFactor = 20;
				} else if (autoDesignStep < 1000) {
					rainSize = 1;
				} else if (autoDesignStep < 1100) {
					fishCount = 1;
					rainSize = 2;
					rainFactor = 30;
					autoDesignStep = 1200;
				}
				autoDesignStep++;
			}
			if (fishCount > 0)
				emitSources(fishCount);
			// The post-increment makes a drop fall every rainFactor + 1 frames; for example, with
			// 10 the timer is compared at 0..10 and fires at 10. When the size is 0, the timer
			// does not advance.
			if (rainSize > 0 && rainTimer++ >= rainFactor) {
				dropBlob(rainSize);
				rainTimer = 0;
			}
			if (sparkSize > 0 && sparkTimer++ >= sparkFactor) {
				dropSquare(sparkSize);
				sparkTimer = 0;
			}
			// With memDelay 0 the pre-incremented counter does not match, so no periodic
			// collection happens.
			if (++gcCounter == memDelay) {
				System.gc();
				gcCounter = 0;
			}
			// The pixels must be pushed to the producer before paint draws frameImage, or the
			// previous frame would be shown.
			if (animated)
				imageSource.newPixels();
			else
				pixelSource.startProduction(pixelSource.getConsumer());
			paint(g);
			pace();
		}

	}

	public synchronized void waitForFrame() {
		int i = 0;
		// Blocks until checkImage reports any of FRAMEBITS, ALLBITS, ERROR or ABORT (bits 0xf0),
		// so that the scaled draw uses a finished frame.
		prepareImage(frameImage, imageWidth, imageHeight, this);
		notifyAll();
		for (; (i & 0xf0) == 0; i = checkImage(frameImage, imageWidth,
				imageHeight, this))
			Thread.yield();

	}

	// keeps at least 10 ms between frames, then sleeps the configured extra delay
	public synchronized void pace() {
		// The first sleep keeps the frame at least 10 ms after the last mark. For example, with
		// syncDelay 10 and 5 ms of work, the time left is 10 - 15 < 0, so only 1 ms is slept, and
		// then the full syncDelay follows.
		Thread.yield();
		toolkit.sync();
		long target = 10 + lastFrameTime;
		long l = target - System.currentTimeMillis();
		if (l > 0L)
			try {
				Thread.sleep(l);
			} catch (InterruptedException ex) {
			}
		else
			try {
				Thread.sleep(1L);
			} catch (InterruptedException ex) {
			}
		lastFrameTime = System.currentTimeMillis();
		try {
			Thread.sleep(syncDelay);
		} catch (InterruptedException ex) {
			return;
		}
	}

	public final synchronized void paint(Graphics g) {
		if (frameImage != null) {
			// At resolution 1 no scaling is needed, so there is no wait for the frame to finish.
			if (resolution == 1)
				offGraphics.drawImage(frameImage, 0, 0, this);
			else {
				waitForFrame();
				offGraphics.drawImage(frameImage, 0, 0, imageWidth,
						imageHeight, this);
			}
			if (textEnabled)
				drawText(offGraphics);
			g.drawImage(offImage, 0, 0, this);
		}
	}

	/**
	 * Overridden so that repaint requests do not clear the area first, which would cause flicker.
	 */
	public final void update(Graphics g) {
		paint(g);
	}

	public final void advanceSCool() {
		// Renders one column at a time from the bottom row upward; rowCounter counts the pixels
		// painted so far in that column.
		for (colIndex = 0; colIndex < gridWidth; colIndex++) {
			pixelIndex = gridWidth * (gridHeight - 1) + colIndex;
			rowCounter = 0;
			for (rowIndex = 0; rowIndex < halfHeight; rowIndex++) {
				// Grid row r is projected to height r + wave / 8. For example, a flat surface
				// gives limit r, so row r paints pixel r - 1 with brightness 255 - r, while a wave
				// of 80 at row 10 reaches 20 and hides the rows behind it.
				columnLimit = rowIndex
						+ (waveBufferS[gridWidth * rowIndex + colIndex] >> 3);
				for (; columnLimit > rowCounter && rowCounter < gridHeight; rowCounter++) {
					brightness = 255 - rowIndex;
					pixels[pixelIndex] = brightness + 128 << 1
							| brightness << 9;
					pixelIndex -= gridWidth;
				}

			}

			// Pixels above the tallest projected row get the fixed background colour.
			for (; rowCounter < gridHeight; rowCounter++) {
				pixels[pixelIndex] = -12558192;
				pixelIndex -= gridWidth;
			}

		}

		// wave propagation: average of the four neighbours minus the previous value, damped
		for (rowIndex = edgeStart; rowIndex < edgeEnd; rowIndex++) {
			// Shift binds more loosely than +, so the four-neighbour sum is halved before the
			// older value of this cell is subtracted; for example, neighbours 40+40+40+40 with an
			// old value of 20 give 80 - 20 = 60, and damping at shift 4 leaves 57.
			waveBufferS[rowIndex] = (waveBufferT[rowIndex + gridWidth]
					+ waveBufferT[rowIndex - gridWidth] + waveBufferT[rowIndex
					+ 1] + waveBufferT[rowIndex - 1] >> 1)
					- waveBufferS[rowIndex];
			waveBufferS[rowIndex] -= waveBufferS[rowIndex] >> dampingShift;
		}

		// Flipping the phase makes the next step render S's partner and write into T.
		bufferPhase ^= 1;
	}

	public final void advanceTCool() {
		for (colIndex = 0; colIndex < gridWidth; colIndex++) {
			pixelIndex = gridWidth * (gridHeight - 1) + colIndex;
			rowCounter = 0;
			// Same projection as advanceSCool, but it reads T and starts at row 1.
			for (rowIndex = 1; rowIndex < halfHeight; rowIndex++) {
				columnLimit = rowIndex
						+ (waveBufferT[gridWidth * rowIndex + colIndex] >> 3);
				for (; columnLimit > rowCounter && rowCounter < gridHeight; rowCounter++) {
					brightness = 255 - rowIndex;
					pixels[pixelIndex] = brightness + 128 << 1
							| brightness << 9;
					pixelIndex -= gridWidth;
				}

			}

			for (; rowCounter < gridHeight; rowCounter++) {
				pixels[pixelIndex] = -12558192;
				pixelIndex -= gridWidth;
			}

		}

		// Mirror of the S update: T gets its new value from S's neighbours minus T's own older
		// value.
		for (rowIndex = edgeStart; rowIndex < edgeEnd; rowIndex++) {
			waveBufferT[rowIndex] = (waveBufferS[rowIndex + gridWidth]
					+ waveBufferS[rowIndex - gridWidth] + waveBufferS[rowIndex
					+ 1] + waveBufferS[rowIndex - 1] >> 1)
					- waveBufferT[rowIndex];
			waveBufferT[rowIndex] -= waveBufferT[rowIndex] >> dampingShift;
		}

		bufferPhase ^= 1;
	}

	public final void advanceSWarm() {
		for (colIndex = 0; colIndex < gridWidth; colIndex++) {
			pixelIndex = gridWidth * (gridHeight - 1) + colIndex;
			rowCounter = 0;
			for (rowIndex = 0; rowIndex < halfHeight; rowIndex++) {
				columnLimit = rowIndex
						+ (waveBufferS[gridWidth * rowIndex + colIndex] >> 3);
				for (; columnLimit > rowCounter && rowCounter < gridHeight; rowCounter++) {
					// The warm scheme places brightness in the red, green and blue bit positions
					// with its own base of 382 instead of 255 + 128.
					brightness = 382 - rowIndex;
					pixels[pixelIndex] = brightness << 17 | brightness << 8
							| brightness;
					pixelIndex -= gridWidth;
				}

			}

			for (; rowCounter < gridHeight; rowCounter++) {
				// A different fixed background colour for the warm scheme.
				pixels[pixelIndex] = -14680064;
				pixelIndex -= gridWidth;
			}

		}

		// The wave update is the same as in advanceSCool.
		for (rowIndex = edgeStart; rowIndex < edgeEnd; rowIndex++) {
			waveBufferS[rowIndex] = (waveBufferT[rowIndex + gridWidth]
					+ waveBufferT[rowIndex - gridWidth] + waveBufferT[rowIndex
					+ 1] + waveBufferT[rowIndex - 1] >> 1)
					- waveBufferS[rowIndex];
			waveBufferS[rowIndex] -= waveBufferS[rowIndex] >> dampingShift;
		}

		bufferPhase ^= 1;
	}

	public final void advanceTWarm() {
		for (colIndex = 0; colIndex < gridWidth; colIndex++) {
			pixelIndex = gridWidth * (gridHeight - 1) + colIndex;
			rowCounter = 0;
			// Warm counterpart of advanceTCool, reading T and starting at row 1.
			for (rowIndex = 1; rowIndex < halfHeight; rowIndex++) {
				columnLimit = rowIndex
						+ (waveBufferT[gridWidth * rowIndex + colIndex] >> 3);
				for (; columnLimit > rowCounter && rowCounter < gridHeight; rowCounter++) {
					brightness = 382 - rowIndex;
					pixels[pixelIndex] = brightness << 17 | brightness << 8
							| brightness;
					pixelIndex -= gridWidth;
				}

			}

			for (; rowCounter < gridHeight; rowCounter++) {
				pixels[pixelIndex] = -14680064;
				pixelIndex -= gridWidth;
			}

		}

		// The wave update is the same as in advanceTCool.
		for (rowIndex = edgeStart; rowIndex < edgeEnd; rowIndex++) {
			waveBufferT[rowIndex] = (waveBufferS[rowIndex + gridWidth]
					+ waveBufferS[rowIndex - gridWidth] + waveBufferS[rowIndex
					+ 1] + waveBufferS[rowIndex - 1] >> 1)
					- waveBufferT[rowIndex];
			waveBufferT[rowIndex] -= waveBufferT[rowIndex] >> dampingShift;
		}

		bufferPhase ^= 1;
	}

	// moves one or two disturbance points along Lissajous-like paths
	final void emitSources(int num) {
		// The x position swings by gridWidth / 3 around the centre and the y position by
		// halfHeight / 2.5 around the middle row. For example, gridWidth 300 and halfHeight 100
		// keep the source within x 50..250 and y 10..90.
		int dx = (int) ((double) (gridWidth / 2) + gridWidth / 3.0D
				* Math.cos(orbitAngle));
		int dy = (int) ((double) (halfHeight / 2) + (double) (halfHeight / 2.5D)
				* Math.sin(orbitAngle * 1.2D + 1.0D));
		// Advancing 0.05 rad per frame gives one full cosine cycle of x in about 126 frames.
		orbitAngle += 0.050000000000000003D;
		if (bufferPhase == 0) {
			// The centre gets 300, and the cells directly above and below get 150.
			waveBufferS[gridWidth * dy + dx] = 300;
			waveBufferS[gridWidth * (dy - 1) + dx] = waveBufferS[gridWidth
					* (dy + 1) + dx] = waveBufferS[gridWidth * dy + dx
					+ gridWidth] = waveBufferS[gridWidth * dy + dx - gridWidth] = 150;
		} else {
			waveBufferT[gridWidth * dy + dx] = 300;
			waveBufferT[gridWidth * (dy - 1) + dx] = waveBufferT[gridWidth
					* (dy + 1) + dx] = waveBufferT[gridWidth * dy + dx
					+ gridWidth] = waveBufferT[gridWidth * dy + dx - gridWidth] = 150;
		}
		if (num == 1)
			return;
		// The second source uses its own angle, which starts at -0.6, and puts the 1.3 factor on
		// the cosine instead, so its path differs from the first.
		dx = (int) ((double) (gridWidth / 2) + gridWidth / 3.0D
				* Math.cos(secondOrbitAngle * 1.3D + 1.0D));
		dy = (int) ((double) (halfHeight / 2) + (double) (halfHeight / 2.5D)
				* Math.sin(secondOrbitAngle));
		secondOrbitAngle += 0.050000000000000003D;
		if (bufferPhase == 0) {
			waveBufferS[gridWidth * dy + dx] = 300;
			waveBufferS[gridWidth * (dy - 1) + dx] = waveBufferS[gridWidth
					* (dy + 1) + dx] = waveBufferS[gridWidth * dy + dx
					+ gridWidth] = waveBufferS[gridWidth * dy + dx - gridWidth] = 150;
		} else {
			waveBufferT[gridWidth * dy + dx] = 300;
			waveBufferT[gridWidth * (dy - 1) + dx] = waveBufferT[gridWidth
					* (dy + 1) + dx] = waveBufferT[gridWidth * dy + dx
					+ gridWidth] = waveBufferT[gridWidth * dy + dx - gridWidth] = 150;
		}
	}

	final void dropBlob(int rad) {
		// The column falls in rad..gridWidth-rad-1 and the row in rad..halfHeight-rad-3, so the
		// whole blob stays inside the wave rows. For example, rad 3 with halfHeight 100 gives rows
		// 3..94.
		colIndex = rad + ((int) (Math.random() * (double) gridWidth) % (gridWidth - rad * 2));
		rowIndex = rad + ((int) (Math.random() * (double) halfHeight) % (halfHeight - (rad * 2 + 2)));
		// A radius of 1 sets a single cell to a random height of 0..299 instead of a disc.
		if (rad == 1) {
			if (bufferPhase == 0)
				waveBufferS[gridWidth * rowIndex + colIndex] = (int) (Math
						.random() * 300.0D) % 300;
			else
				waveBufferT[gridWidth * rowIndex + colIndex] = (int) (Math
						.random() * 300.0D) % 300;
			return;
		}
		// Marks the cells with dx² + dy² < rad², with dx and dy in -rad..rad-1; for example, rad 2
		// marks the 3x3 block around the centre.
		radiusSquared = rad * rad;
		for (blobDY = -rad; blobDY < rad; blobDY++) {
			for (blobDX = -rad; blobDX < rad; blobDX++) {
				blobDistSquare = blobDY * blobDY;
				if (blobDX * blobDX + blobDistSquare < radiusSquared)
					if (bufferPhase == 0)
						waveBufferS[gridWidth * (blobDY + rowIndex)
								+ (blobDX + colIndex)] = 300;
					else
						waveBufferT[gridWidth * (blobDY + rowIndex)
								+ (blobDX + colIndex)] = 300;
			}

		}

	}

	/**
	 * Same placement rule as dropBlob; it fills a 2·size by 2·size square with 300.
	 */
	final void dropSquare(int size) {
		colIndex = size + ((int) (Math.random() * (double) gridWidth) % (gridWidth - size * 2));
		rowIndex = size + ((int) (Math.random() * (double) halfHeight) % (halfHeight - (size * 2 + 2)));
		for (int j = rowIndex - size; j < rowIndex + size; j++) {
			for (int i = colIndex - size; i < colIndex + size; i++)
				if (bufferPhase == 0)
					waveBufferS[gridWidth * j + i] = 300;
				else
					waveBufferT[gridWidth * j + i] = 300;

		}

	}

	public void initText() {
		textEnabled = false;
		// Text is enabled only when textscroll names a file whose first line can be read; a null
		// result leaves the text off.
		String textParam = getParameter("textscroll");
		if (textParam != null)
			if (!textParam.equalsIgnoreCase("NO"))
				scrollText = readRemoteText(textParam);
		if (scrollText != null) {
			String tOffset = getParameter("textoffset");
			if (tOffset == null)
				tOffset = "0";
			textOffsetY = Integer.valueOf(tOffset).intValue();
			if (textOffsetY < 0)
				textOffsetY = 0;
			String tSpeed = getParameter("textspeed");
			if (tSpeed == null)
				tSpeed = "0";
			textSpeed = Integer.valueOf(tSpeed).intValue();
			// The speed is in pixels per frame and is at least 1, so the text always moves.
			if (textSpeed < 1)
				textSpeed = 1;
			String textFace = getParameter("textfont");
			if (textFace == null)
				textFace = "Arial";
			String textBold = getParameter("textbold");
			boolean bold = false;
			if ("YES".equalsIgnoreCase(textBold))
				bold = true;
			String tSize = getParameter("textsize");
			if (tSize == null)
				tSize = "12";
			int fontSize = Integer.valueOf(tSize).intValue();
			if (!bold)
				textFont = new Font(textFace, 0, fontSize);
			else
				textFont = new Font(textFace, 1, fontSize);
			String shadowParam = getParameter("textshadow");
			if ("YES".equalsIgnoreCase(shadowParam))
				textShadow = true;
			else
				textShadow = false;
			String redParam = getParameter("TextColR");
			String greenParam = getParameter("TextColG");
			String blueParam = getParameter("TextColB");
			String shadowRedParam = getParameter("TextSColR");
			String shadowGreenParam = getParameter("TextSColG");
			String shadowBlueParam = getParameter("TextSColB");
			// Missing colour components default to 0 and are then clamped to 0..255.
			int red = Integer.valueOf(redParam == null ? "0" : redParam).intValue();
			int green = Integer.valueOf(greenParam == null ? "0" : greenParam).intValue();
			int blue = Integer.valueOf(blueParam == null ? "0" : blueParam).intValue();
			int shadowRed = Integer.valueOf(shadowRedParam == null ? "0" : shadowRedParam).intValue();
			int shadowGreen = Integer.valueOf(shadowGreenParam == null ? "0" : shadowGreenParam).intValue();
			int shadowBlue = Integer.valueOf(shadowBlueParam == null ? "0" : shadowBlueParam).intValue();
			if (red > 255)
				red = 255;
			else if (red < 0)
				red = 0;
			if (green > 255)
				green = 255;
			else if (green < 0)
				green = 0;
			if (blue > 255)
				blue = 255;
			else if (blue < 0)
				blue = 0;
			if (shadowRed > 255)
				shadowRed = 255;
			else if (shadowRed < 0)
				shadowRed = 0;
			if (shadowGreen > 255)
				shadowGreen = 255;
			else if (shadowGreen < 0)
				shadowGreen = 0;
			if (shadowBlue > 255)
				shadowBlue = 255;
			else if (shadowBlue < 0)
				shadowBlue = 0;
			textColor = new Color(red, green, blue);
			shadowColor = new Color(shadowRed, shadowGreen, shadowBlue);
			String p = getParameter("TextJumpAmp");
			if (p == null)
				p = "0";
			jumpAmp = Integer.valueOf(p).intValue();
			p = getParameter("TextJumpSpd");
			if (p == null)
				p = "0";
			jumpSpeed = Integer.valueOf(p).intValue();
			p = getParameter("TextSineAmp");
			if (p == null)
				p = "0";
			sineAmp = Integer.valueOf(p).intValue();
			p = getParameter("TextSineSpd");
			if (p == null)
				p = "0";
			sineSpeed = Integer.valueOf(p).intValue();
			p = getParameter("TextSineAngle");
			if (p == null)
				p = "0";
			sineAngle = Integer.valueOf(p).intValue();
			textEnabled = true;
			// Measuring needs textFont, so it comes after the font is built and before the table
			// whose width depends on imageWidth.
			measureText();
			sineTable = new int[imageWidth + 360];
			for (int i = 0; i < imageWidth + 360; i++)
				sineTable[i] = (int) ((double) sineAmp * Math
						.sin(((double) sineAngle * (double) i * 3.1415926535897931D) / 180D));

			// Starting at 360 and only ever decreasing by sineSpeed, with a wrap below 0, keeps
			// sinePhase + column within the table when sineSpeed is between 0 and 360.
			sinePhase = 360;
		}
	}

	public void measureText() {
		appletWidth = size().width;
		appletHeight = size().height;
		// The font metrics are used to size the offscreen strip and to set the start of the scroll
		// at the right edge.
		FontMetrics fontmetrics = getGraphics().getFontMetrics(textFont);
		textPixelWidth = fontmetrics.stringWidth(scrollText);
		textPixelHeight = fontmetrics.getHeight();
		textDescent = fontmetrics.getMaxDescent();
		textX = appletWidth;
		// Clamps the baseline so the text's ascent stays below the top and its descent stays above
		// the bottom edge.
		if (textOffsetY < textPixelHeight - textDescent)
			textOffsetY = textPixelHeight - textDescent;
		else if (textOffsetY > appletHeight - textDescent)
			textOffsetY = appletHeight - textDescent;
	}

	public void drawText(Graphics g) {
		g.setFont(textFont);
		if (jumpAmp == 0)
			textY = textOffsetY;
		else {
			// Bounces by |sin(jumpPhase·π/90)|, which repeats every 90 units; for example,
			// jumpPhase 45 lifts the text by the full jumpAmp.
			jumpPhase += jumpSpeed;
			textY = textOffsetY
					- (int) Math.abs(jumpAmp
							* Math
									.sin(((double) jumpPhase / 90D)
											* 3.1415926535897931D));
		}
		if (sineAmp != 0) {
			// the text is drawn below the visible image, then copied up column by column with a sine offset
			if (textShadow) {
				// Each background column that the text will cover, lowered by its sine offset, is
				// first copied down into the strip at imageHeight.
				for (int i = 0; i < imageWidth; i++) {
					int j = (-textPixelHeight - textDescent + textY)
							+ sineTable[sinePhase + i];
					g.copyArea(i, j, 1, textPixelHeight + textDescent + 1, 0,
							imageHeight - j);
				}

				// The text is drawn into the strip with its baseline at imageHeight +
				// textPixelHeight, the shadow one pixel down and to the right.
				g.setColor(shadowColor);
				g.drawString(scrollText, textX + 1, imageHeight + textPixelHeight
						+ 1);
				g.setColor(textColor);
				g.drawString(scrollText, textX, imageHeight + textPixelHeight);
				// Each strip column is copied back up by the same per-column offset, landing where
				// it was taken from, so the text appears waved over the water.
				for (int k = 0; k < imageWidth; k++) {
					int l = (-textPixelHeight - textDescent - imageHeight + textY)
							+ sineTable[sinePhase + k];
					g.copyArea(k, imageHeight, 1,
							textPixelHeight + textDescent + 1, 0, l);
				}

			} else {
				// Same three steps without the shadow, so the copied height is one row smaller.
				for (int i = 0; i < imageWidth; i++) {
					int j = (-textDescent - textPixelHeight + textY)
							+ sineTable[sinePhase + i];
					g.copyArea(i, j, 1, textPixelHeight + textDescent,
							0, imageHeight - j);
				}

				g.setColor(textColor);
				g.drawString(scrollText, textX, imageHeight + textPixelHeight);
				for (int k = 0; k < imageWidth; k++) {
					int l = (-textDescent - textPixelHeight - imageHeight + textY)
							+ sineTable[sinePhase + k];
					g.copyArea(k, imageHeight, 1, textPixelHeight
							+ textDescent, 0, l);
				}

			}
		} else {
			if (textShadow) {
				g.setColor(shadowColor);
				g.drawString(scrollText, textX + 1, textY + 1);
			}
			g.setColor(textColor);
			g.drawString(scrollText, textX, textY);
		}
		// Moves the wave along the text for the next frame.
		sinePhase -= sineSpeed;
		if (sinePhase < 0)
			sinePhase += 360;
		textX -= textSpeed;
		// Once the text has fully left the left edge, it restarts at the right edge.
		if (textX < -textPixelWidth)
			textX = appletWidth;
	}

	public String getBaseDirectory() {
		// Keeps everything up to and including the last '/', so "dir/page.html" gives "dir/".
		String s = getDocumentBase().toString();
		int i = s.lastIndexOf("/");
		return s.substring(0, i + 1);
	}

	// reads the first line of a text file next to the applet's document
	public String readRemoteText(String filename) {
		URL url = null;
		// The file name is resolved against the directory of the document that holds the applet.
		String remoteTextToRead = new StringBuffer(String
				.valueOf(getBaseDirectory())).append(filename).toString();
		String line;
		try {
			url = new URL(remoteTextToRead);
			try {
				InputStream in = url.openStream();
				try {
					DataInputStream dataIn = new DataInputStream(in);
					line = dataIn.readLine();
				} catch (Exception ex) {
					// Any read failure yields null; the stream is still closed in finally.
					line = null;
				} finally {
					try {
						in.close();
					} catch (Exception ex) {
					}
				}
			} catch (Exception ex) {
				line = null;
			}
		} catch (Exception ex) {
			line = null;
		}
		return line;
	}

	public final boolean mouseEnter(Event event, int x, int y) {
		showStatus(statusMessage);
		return true;
	}

	public final boolean mouseExit(Event event, int x, int y) {
		showStatus("");
		return true;
	}

	public final boolean mouseDown(Event event, int x, int y) {
		// Without registration a click shows the notice window; with it, a click opens reglink, in
		// regframename when regnewframe was YES.
		if (!registered) {
			statusWindow.show();
			statusWindow.toFront();
			statusWindow.requestFocus();
		} else if (registerUrl != null)
			if (registerNewFrame)
				getAppletContext()
						.showDocument(registerUrl, getParameter("regframename"));
			else
				getAppletContext().showDocument(registerUrl);
		return true;
	}
}
