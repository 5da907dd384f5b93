/*
 * Loads an image and an optional mask, precomputes a sequence of effect frames from a per-frame
 * text program, and plays them on this canvas from a background thread. The constructors call
 * initialize, which loads the images, sizes the canvas and copies the image pixels into both
 * pixels and origImage. When the thread runs and rendered is false, renderFrames works one frame
 * at a time: it blends pixels toward origImage, applies that frame's tokens to pixels, and stores
 * the result in frame. paint then draws frame[frameCount] and steps frameCount by direction, while
 * run sleeps for delay or loopDelay between calls. pixels carries from one frame to the next, so
 * effects build up unless the blend restores the original.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.StringTokenizer;

public class ChannelControl extends Canvas implements Runnable
{

	/********* image and frame variables ***********/
	private Image    theImage;
	private Image	 theMask;
	private boolean	 initImages; // initialize animation with image, or blank
	private Color	 bgColor;
	private int      bgColorHex;
	private int		 frames;     // number of frames
	private int		 delay;      // delay between frames
	private int		 loopDelay;  // delay between loops
	private boolean  doEndOfLoopDelay;
	private int		 frameCount; // current frame count
	private int		 currentFrame;
	private String[] anmProgram;
	private StringTokenizer frameProgram;      // the animation program
	
	/********* animation state variables ***********/
	
	public final static int FORWARD  = 0;
	public final static int BACKWARD = 1;
	public final static int YOYO  = 2;
	
	private int      direction;
	private int      yoyoDirection;
	
	private int      imageWidth;
	private int      imageHeight;
	private int[]	 pixels;
	private int[]	 origImage;
	private Image[]  frame;
		
	private boolean  rendered;
	private Thread   animation;
		
	/**
	 * Clears animation before interrupting, so that when run wakes from its sleep its loop test
	 * fails and the thread ends.
	 */
	public void stop() {
		if (animation != null) {
			Thread t = animation;
				
			animation = null;
			t.interrupt();
		}
	}

	private void initialize(URL theURL, String theImageFile,
		String theMaskFile, boolean initImages, String[] anmProgram,
		int direction, int delay, int loopDelay, Color bgColor)
		throws java.net.MalformedURLException{
		
		// Retrieve image files
		loadImages(theURL, theImageFile, theMaskFile);
	
		// determine whether to initialize animation with image or not
		this.initImages = initImages;

		// Retrieve animation program
		setFrames(anmProgram);
		
		// Retrieve animation delays and direction
		setDelay(delay);
		setLoopDelay(loopDelay);
		setDirection(direction);
		
		// Set the background color
		setBackground(bgColor);
		
		// Size the canvas to the image
		imageWidth  = theImage.getWidth(this);
		imageHeight = theImage.getHeight(this);

		reshape(0, 0, imageWidth, imageHeight);
		
		// Grab pixels from Image
		pixels = new int[imageWidth * imageHeight];
		
		PixelGrabber grabber = new PixelGrabber(theImage, 0, 0, imageWidth,
			imageHeight, pixels, 0, imageWidth);
		try { grabber.grabPixels(); } catch (InterruptedException e) { }
		
		// Create pixel buffer and copy original image pixels
		origImage = new int[imageWidth * imageHeight];
		System.arraycopy(pixels, 0, origImage, 0, imageWidth * imageHeight);
	}
	
/*********************** moveImage current frame image **********************/
	
// shift the whole image, filling uncovered pixels with bgColor
	
	private void moveImage(int dx, int dy) {
		// Each destination pixel (px, py) takes source pixel (px - dx, py - dy). For example, dx =
		// 3 moves the picture three pixels right, and the three leftmost columns become
		// bgColorHex.
		int[]
			tempR = pixels;
		int
			i, px, py;
		pixels = new int [imageWidth * imageHeight];
		
		for (i = 0, py = 0; py < imageHeight; py++)
			for (px = 0; px < imageWidth; px++)
				if ((px - dx >= 0) && (px - dx < imageWidth)
					&& (py - dy >= 0) && (py - dy < imageHeight))
					pixels[i++] = tempR[px - dx + imageWidth * (py - dy)];
				else
					pixels[i++] = bgColorHex;
	}
	
// shift only the specified color channels, filling uncovered pixels with bgColor
	
	private void moveImage(int dx, int dy, int color) {
		int[]
			tempR = pixels;
		int
			i, px, py;
		pixels = new int [imageWidth * imageHeight];
		// colorMask keeps the alpha byte and every channel not being moved. For example, color
		// 0xFF0000 gives mask 0xFF00FFFF, so red comes from the shifted source while green, blue
		// and alpha stay from the same pixel. Because the two masks never overlap, adding the
		// parts gives the same result as OR-ing them.
		color &= 0xFFFFFF;
		int
			colorMask = (color ^ 0xFFFFFF) | 0xFF000000;
		
		for (i = 0, py = 0; py < imageHeight; py++)
			for (px = 0; px < imageWidth; px++, i++)
			if ((px - dx >= 0) && (px - dx < imageWidth)
				&& (py - dy >= 0) && (py - dy < imageHeight))
				pixels[i] = (tempR[i] & colorMask) + (tempR[px - dx + imageWidth * (py - dy)] & color);
			else
				pixels[i] = (tempR[i] & colorMask) + (bgColorHex & color);
	}

/************************ paint current frame image ************************/
	
	public void setBackground(Color color)
	{
		bgColor = color;
		// Caches the ARGB int that the move and wave effects write into uncovered pixels.
		bgColorHex = bgColor.getRGB();
		
		if (animation != null) {
			animation.interrupt();
		}
	}
	
	public void paint(Graphics g) {
		// Nothing is drawn until renderFrames has filled frame. When there is one frame, YOYO can
		// push frameCount out of range: 0 becomes 1, which equals frames, so it is set to frames -
		// 2 = -1. Forcing 0 here keeps the index valid.
		if (rendered) {
			if (frames == 1) frameCount = 0;
			g.drawImage(frame[frameCount], 0, 0, this);
		}
			
		// A wrap-around sets end, so that run waits loopDelay once instead of delay.
		boolean end = false;  // end of animation loop
		
		switch (direction)
		{
			case FORWARD:
				frameCount++;
				
				if (frameCount == frames) {
					frameCount = 0;
					end = true;
				}
				break;
				
			case BACKWARD:
				frameCount--;
				
				if (frameCount < 0) {
					frameCount = frames - 1;
					end = true;
				}
				break;
				
			// The animation bounces without showing the end frames twice in a row. With frames = 4
			// the sequence is 0,1,2,3,2,1,0,1,..., because 4 turns into 2 and -1 turns into 1.
			case YOYO:
				if (yoyoDirection == FORWARD) {
					frameCount++;
					
					if (frameCount == frames) {
						frameCount = frames - 2;
						yoyoDirection = BACKWARD;
						end = true;
					}
				} else {
					frameCount--;
					
					if (frameCount < 0) {
						frameCount = 1;
						yoyoDirection = FORWARD;
						end = true;
					}
				}
				break;
			default: frameCount = 0; break;
		}
		
		if (end && (loopDelay > 0))
			doEndOfLoopDelay = true;
	}
	
	/**
	 * An empty program sets frames to 0, so run never renders. The frame array is reallocated only
	 * when the count changes. Clearing rendered and interrupting the thread makes run rebuild the
	 * frames on its next pass.
	 */
	public void	setFrames(String[] anmProgram)
	{
		int
			frames = anmProgram.length;
		
		if (frames == 0) {
			frame = null;
			this.frames = 0;
		} else {
			this.anmProgram = anmProgram;
			
			if (this.frames != frames)          // Replace frame if changed
				frame = new Image[frames];

			this.frames = frames;
		}
		
		rendered = false;                    // Indicate not rendered
		
		if (animation != null)               // If animation running...
		{
			animation.interrupt();           // wake to render
		}
	}

	// Draw the image
	public void update(Graphics g) {
		// Calling paint directly skips the background clear that the default update performs
		// before painting.
		paint(g);
	}
	
	// Start the animation thread
	public void start()
	{
		// Creates a thread only when none is running, so repeated calls do not start a second
		// loop.
		if (animation == null) {
			animation = new Thread(this);
			animation.start();
		}
	}
	
	/**
	 * For each column ix, offset = round(sin(ix * waveStep + cycle) * gAmplitude), and the pixel
	 * at row iy takes source row offset + iy of the same column. Rows that fall outside the image
	 * get bgColorHex. amplitude is a percentage of imageWidth; for example, width 200 with
	 * amplitude 10 gives a shift of up to 20 rows.
	 */
	void verticalWave(int frequency, int amplitude, int phase)
		{
			int[]
				tempR = pixels;
			int
				i, ix, iy, offset;
			double
				waveStep = frequency * Math.PI * 2. / imageHeight,
				cycle = (double) phase * frequency * Math.PI * 2. / 100.,
				gAmplitude = imageWidth * amplitude / 100.;

			pixels = new int [imageWidth * imageHeight];

			for (ix = 0; ix < imageWidth; ix++) {
				offset = (int) Math.round(Math.sin(ix * waveStep + cycle) * gAmplitude);
				for (iy = 0; iy < imageHeight; iy++) {
					i = ix + iy * imageWidth;

					if ((offset < 0) || (offset >= imageHeight))
						pixels[i] = bgColorHex;
					else
						pixels[i] = tempR[ix + (offset * imageWidth)];

					// Incrementing offset once per row keeps it equal to the column's starting
					// offset plus iy.
					offset++;
				}
			}
		}
	
/**
 * The file names are resolved against theURL. waitForAll blocks until loading finishes, so that
 * initialize can read the real width and height. A load failure is only printed.
 */
private void loadImages(URL theURL, String theImageFile, String theMaskFile)
	throws java.net.MalformedURLException {	
		theImage = Toolkit.getDefaultToolkit().getImage(new URL(theURL, theImageFile));
				
		if (theMaskFile != null)
			theMask = Toolkit.getDefaultToolkit().getImage(new URL(theURL, theMaskFile));
		
		MediaTracker tracker = new MediaTracker(this);
		tracker.addImage(theImage,0);
		if (theMaskFile != null)
			tracker.addImage(theMask,0);
	
		// Block until image is loaded
		try { tracker.waitForAll(); } catch (InterruptedException e) { }

		if (tracker.isErrorAny())
			System.out.println("[ChannelControl] Image load error");
	}

public void setLoopDelay(int delay) {
	loopDelay = delay;
}
		
/**
 * alpha is the percentage of origImage in the result. A value of 100 restores the original
 * exactly.
 */
private void resetImage(int alpha) {
	if (alpha == 100) {
		pixels = new int [imageWidth * imageHeight];
		System.arraycopy(origImage, 0, pixels, 0, imageWidth * imageHeight);
	} else if (alpha == 50)
		for (int i = 0; i < imageWidth * imageHeight; i++)
			pixels[i] = ((pixels[i] & 0xf0f0f0) >> 1) + ((origImage[i] & 0xf0f0f0) >> 1) + (pixels[i] & 0xff000000);
	else {
		int
			newRed, newGreen, newBlue,
			oldRed, oldGreen, oldBlue,
			origRed, origGreen, origBlue,
			ia = 100 - alpha;
		
		for (int i = 0; i < imageWidth * imageHeight; i++){
			oldRed   = (pixels[i] & 0xff0000) >> 16;
			oldGreen = (pixels[i] & 0xff00) >> 8;
			oldBlue  = pixels[i] & 0xff;
			
			origRed   = (origImage[i] & 0xff0000) >> 16;
			origGreen = (origImage[i] & 0xff00) >> 8;
			origBlue  = origImage[i] & 0xff;
			
			// This is a weighted average per channel. For example, alpha 25 with old red 200 and
			// original red 40 gives (200*75 + 40*25)/100 = 160.
			newRed   = (oldRed * ia + origRed * alpha) / 100;
			newGreen = (oldGreen * ia + origGreen * alpha) / 100;
			newBlue  = (oldBlue * ia + origBlue * alpha) / 100;
			
			pixels[i] = (origImage[i] & 0xff000000) +
				(newRed << 16) + (newGreen << 8) + newBlue;
		}
	}
}

public ChannelControl (URL theURL, String theImageFile, String theMaskFile,
	boolean initImages, String[] anmProgram, int direction,
	int delay, int loopDelay, Color bgColor) throws java.net.MalformedURLException
{
	initialize(theURL, theImageFile, theMaskFile, initImages,
		anmProgram, direction, delay, loopDelay, bgColor);
}

/**
 * Same as the constructor above, with no mask image.
 */
public ChannelControl(URL theURL, String theImageFile,
	boolean initImages, String[] anmProgram, int direction,
	int delay, int loopDelay, Color bgColor) throws java.net.MalformedURLException{
	initialize(theURL, theImageFile, null, initImages,
		anmProgram, direction, delay, loopDelay, bgColor);
}

/*********************** render all frame images ***************************/

	private void renderFrames()
	{
		// Sets the horizontal step of the progress bar drawn while rendering. For example, width
		// 100 with 5 frames gives 25.5. The red part, from 0 to widthF*(frames-i), shrinks as i
		// grows.
		float
			widthF = (float) imageWidth / (frames - 1) + .5F;
		// alpha carries over from one frame to the next. An r token in frame i therefore first
		// takes effect in the blend at frame i+1, and the first frame always starts from the
		// original image.
		int
			alpha = 100; // percent opacity of original image

		// Progress frames are drawn straight to the screen through this Graphics, outside paint.
		Graphics g = getGraphics();
		Image imageOffscreen = createImage(imageWidth, imageHeight);
		Graphics gOffscreen = imageOffscreen.getGraphics();
		
		// Render all the frames with the original image buffered and reset
		for (int i=0;i < frames;i++)
		{
			// Show a progress bar while rendering
			gOffscreen.setColor(bgColor);
			gOffscreen.fillRect(0, 0, imageWidth, imageHeight);
			if (initImages) {
				gOffscreen.drawImage(theImage, 0, 0, this);
				if (theMask != null)
					gOffscreen.drawImage(theMask, 0, 0, this);
			}
			gOffscreen.setColor(Color.red);
			gOffscreen.drawLine(0, imageHeight - 1, (int) (widthF * (frames - i)), imageHeight - 1);
			gOffscreen.setColor(Color.green);
			gOffscreen.drawLine((int) (widthF * (frames - i)), imageHeight - 1, imageWidth, imageHeight - 1);
			g.drawImage(imageOffscreen, 0, 0, this);
			// Blend the pixels back toward the original image
			resetImage(alpha);
			
			// Apply animation effects on pixels
			if (anmProgram[i] != null && !anmProgram[i].trim().equals("")){
				// Create animation program tokenizer
				frameProgram = new StringTokenizer(anmProgram[i].toLowerCase());
				
				// nextToken runs before hasMoreTokens is checked, so entries of only spaces
				// are skipped above.
				for (;;) {
					String
						token = frameProgram.nextToken();
					char
						commandChar = token.charAt(0);
					int
						xOffset, yOffset;
					
					switch (commandChar) {
						case 'r': // alpha value
							// Only the exact form "rNNN" is read. A non-numeric value leaves 100,
							// and values above 100 are capped at 100.
							if (token.length() == 4) {  // "rNNN"
								alpha = 100;
								
								try {
									alpha = Integer.parseInt(token.substring(1));
								} catch (NumberFormatException e) { }

								if (alpha > 100)
									alpha = 100;
							}
							break;
						case 'm': // move image
							// For example, "mr+005-010" moves only red 5 pixels right and 10 up.
							// Characters 3..5 and 7..9 hold the amounts, and characters 2 and 6
							// hold their signs. If the parse fails, the offsets parsed so far are
							// kept and the rest stay 0. An unknown channel letter makes no move.
							if (token.length() == 10) { // "mCsXXXsYYY"
								xOffset = 0;
								yOffset = 0;
								
								try {
									xOffset = Integer.parseInt(token.substring(3, 6));
									yOffset = Integer.parseInt(token.substring(7));
								} catch (NumberFormatException e) { }
								// interpret move offsets
								if (token.charAt(2) == '-')
									xOffset = -xOffset;
								if (token.charAt(6) == '-')
									yOffset = -yOffset;
								
								switch (token.charAt(1)) {
									case 'a':
										moveImage(xOffset, yOffset);
										break;
									case 'r':
										moveImage(xOffset, yOffset, 0xFF0000);
										break;
									case 'g':
										moveImage(xOffset, yOffset, 0xFF00);
										break;
									case 'b':
										moveImage(xOffset, yOffset, 0xFF);
										break;
								}
							}
							break;
						case 'v': // vertical waves
						case 'h': // horizontal waves
							// For example, "v2010025" gives frequency 2, amplitude 10 and phase
							// 25.
							if (token.length() == 8) {  // frequency digit, 3-digit amplitude, 3-digit phase
								int
									xWaveFrequency = 0,
									xWaveAmplitude = 0,
									xWavePhase = 0;
								
								try {
									xWaveFrequency = Integer.parseInt(token.substring(1, 2));
									xWaveAmplitude = Integer.parseInt(token.substring(2, 5));
									xWavePhase = Integer.parseInt(token.substring(5));
								} catch (NumberFormatException e) { }
								
								if (commandChar == 'h')
									horizontalWave(xWaveFrequency, xWaveAmplitude, xWavePhase);
								else // must be vertical waves
									verticalWave(xWaveFrequency, xWaveAmplitude, xWavePhase);
							}
							break;
					}
					
					// Command letters that no case handles are skipped without effect.
					if (!frameProgram.hasMoreTokens()) break;
				} // for (;;)

			}
			
			// convert the pixels to an image and append to frame[] array
			Image image = createImage(new MemoryImageSource(imageWidth, imageHeight, pixels, 0, imageWidth));
			
			// The image source was handed the current pixels array. Copying into a new array means
			// the next frame's edits go to a separate buffer rather than the one behind this
			// frame.
			int
				tempR[] = pixels;
			pixels = new int [imageWidth * imageHeight];
			System.arraycopy(tempR, 0, pixels, 0, imageWidth * imageHeight);
			
			// Draw the mask image
			if (theMask != null) {
				// The mask is drawn over the rendered frame into a fresh image, which then becomes
				// the stored frame.
				Image tempImage = createImage(imageWidth, imageHeight);
				Graphics gMasked = tempImage.getGraphics();
				
				gMasked.drawImage(image, 0, 0, this);
				gMasked.drawImage(theMask, 0, 0, this);
				gMasked.dispose();
				
				frame[i] = tempImage;
			} else {
				frame[i] = image;
			}
		}
		
		g.dispose();
		gOffscreen.dispose();
		gOffscreen = null;
		imageOffscreen = null;
		
		currentFrame = 0;    // Reset counter
		
		frameCount = 0;  // reset the frame counter
		
		// Setting this lets paint start drawing, and keeps run from rendering again until
		// setFrames clears it.
		rendered = true;     // Finished rendering
	}

/************************* thread flow implementation **********************/
	
	// Animation loop
	public void run()
	{
		currentFrame = 0;
		
		frameCount = 0;
		
		Graphics g = getGraphics();

		// The loop ends once stop() clears animation or start() replaces it.
		while (animation == Thread.currentThread())
		{
			// Frames are built on this thread, at the first pass and again after setFrames.
			if (!rendered && frames > 0)
				renderFrames();  // Prep images
			
			// With no loop delay, the frame is drawn later through AWT's repaint. Otherwise it is
			// drawn immediately on this thread with the Graphics fetched above.
			if (loopDelay == 0)  // Render first then
				repaint();          // let AWT handle paint
			else                 // Render in real-time
				paint(g);

			long lastTime = System.currentTimeMillis();

			try {
				long actualDelay;
				
				if (doEndOfLoopDelay) {
					actualDelay = lastTime + loopDelay;
					doEndOfLoopDelay = false;
				} else {
					actualDelay = lastTime + delay;
				}

				// The sleep targets a deadline measured after drawing. Any interrupt from stop,
				// setFrames or setBackground cuts the sleep short, and the loop checks its
				// condition again.
				Thread.sleep(Math.max(0, actualDelay - System.currentTimeMillis()));
			} catch (InterruptedException e) { }
		}
	}


/************************************** public methods *****************************************/

	// Set delay between frames
	public void setDelay(int speed)
	{
		this.delay = speed;
	}
	
	/**
	 * For each row iy, the pixel at column ix takes source column offset + ix of the same row.
	 * Columns that fall outside the image get bgColorHex. offset is computed from iy with the same
	 * sine formula as verticalWave.
	 */
	void horizontalWave(int frequency, int amplitude, int phase)
	{
		int[]
			tempR = pixels;
		int
			i = 0, ix, iy, offset;
		double
			waveStep = frequency * Math.PI * 2. / imageHeight,
			cycle = (double) phase * frequency * Math.PI * 2. / 100.,
			gAmplitude = imageWidth * amplitude / 100.;
		
		pixels = new int [imageWidth * imageHeight];
		
	
		for (iy = 0; iy < imageHeight; iy++) {
			offset = (int) Math.round(Math.sin(iy * waveStep + cycle) * gAmplitude);
			for (ix = 0; ix < imageWidth; ix++, i++) {
				if ((offset < 0) || (offset >= imageWidth))
					pixels[i] = bgColorHex;
				else
					pixels[i] = tempR[offset + (iy * imageWidth)];
				
				offset++;
			}
		}
	}

	// Set animation direction
	public void setDirection(int direction)
	{
		// An invalid value is printed and the previous direction is kept; that is FORWARD if none
		// has been set before.
		if (direction != FORWARD && direction != BACKWARD && direction != YOYO) {
			System.out.println("[ChannelControl] Direction must be 0=FORWARD, 1=REVERSE, or 2=YOYO");
		} else {
			this.direction = direction;
		}
	}
}
