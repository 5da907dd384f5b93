/*
 * Renders a texture-mapped cube that spins in a low-resolution int pixel buffer, and uses it as a
 * six-way link menu. init reads the applet parameters, sizes the buffer, tables and textures, and
 * wires the buffer to an image producer. run first loads and prepares six face textures. It then
 * loops: updateSelection calls updateRotation, which calls computeProjection, findVisibleFaces and
 * drawFaces; drawFace and computeEdge fill the shared buffer. The buffer is pushed to mainImage,
 * scaled into offImage, overlaid with scrolling text and copied to the screen. Each texture pixel
 * carries its face number in its top byte, so mouseMove, updateSelection and mouseDown find the
 * face under the cursor by reading buffer directly.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Label;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.DirectColorModel;
import java.awt.image.ImageObserver;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;
import java.io.DataInputStream;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class CubeMenu extends Applet implements Runnable, ImageObserver {
	
	anfy producer;
    MemoryImageSource imageSource;
	boolean useMemorySource = false;
	
	Toolkit toolkit;
	int syncDelay;
	long lastTime;
	Thread thread;
	Lware warningWindow;
	int frameCount;
	int memDelay;
	int threadPriority;
	int loaderPriority;
	/**
	 * Per-frame background copied over buffer before drawing; allocated only when clearback is
	 * YES, and possibly filled from the backimage parameter.
	 */
	int[] backPixels;
	/**
	 * Size of the rendered buffer in low-resolution pixels; each one is drawn as a resolution by
	 * resolution block on screen.
	 */
	int tileW;
	int tileH;
	/**
	 * Pixel scale factor, clamped to 1..8 in init.
	 */
	int resolution;
	int[] sourcePixels;
	/**
	 * Frame buffer the faces are drawn into, tileW by tileH, row-major; both image producers read
	 * from it.
	 */
	int[] buffer;
	/**
	 * Normal face textures, 256 by 256 each, darkened and tagged with their face number in the top
	 * byte by loadImages.
	 */
	int[] tex1;
	int[] tex2;
	int[] tex3;
	int[] tex4;
	int[] tex5;
	int[] tex6;
	/**
	 * Brighter copies of the face textures, used for the face currently under the mouse.
	 */
	int[] texHi1;
	int[] texHi2;
	int[] texHi3;
	int[] texHi4;
	int[] texHi5;
	int[] texHi6;
    /**
     * Status texts for faces 1..6, stored at index face minus 1.
     */
    String statusMsgs[];
	int loopIdx;
	int spare;
    /**
     * Link targets indexed directly by face number 1..6; index 0 is left unused.
     */
    String links[];
	/**
	 * One full turn is 1024 angle units, so angles are kept in 0..1023 by masking with 0x3ff.
	 */
	static final int SINE_SIZE = 1024;
	static final float SINE_SIZE_F = 1024;
	static final int CUBE_VERTS = 8;
	static final int FACE_COUNT = 6;                  
	static final int TEX_SIZE = 256;
	/**
	 * Time of the last mouse move; updateRotation resumes auto-rotation 2000 ms after it.
	 */
	long lastMouseTime;
	boolean autoPaused;
	int baseStep;
	/**
	 * Depth offset added to every rotated z before perspective division; init sets it to
	 * computeStep() plus 256.
	 */
	int distance;
	int tick;
	/**
	 * Current rotation angles in sine-table units, 0..1023.
	 */
	int angleX;
	int angleY;
	int angleZ;
	/**
	 * Per-frame angle increments from the rotx, roty and rotz parameters.
	 */
	int speedX;
	int speedY;
	int speedZ;
	/**
	 * Rotation matrix rebuilt by computeProjection each frame.
	 */
	float m00;
	float m01;
	float m02;
	float m10;
	float m11;
	float m12;
	float m20;
	float m21;
	float m22;
	int tileCount;
	boolean clearBack;
	int backColor;
	int backR;
	int backG;
	int backB;
	String image1;
	String image2;
	String image3;
	String image4;
	String image5;
	String image6;
	int drawW;
	int drawH;
	/**
	 * Sine values for 0..1023 followed by a copy of the first 256 entries, so a cosine can be read
	 * as sineTable[256 + angle] without wrapping. Example: angle 1000 reads index 1256, which
	 * holds sin of unit 232, that is, 1000 plus 256 minus 1024.
	 */
	float sineTable[];
	/**
	 * Projected screen x, screen y and depth for each of the 8 cube corners, three ints per
	 * corner.
	 */
	int projected[];
	/**
	 * Offsets into faceVertices (0, 4, ..., 20) of the faces that passed the back-face test this
	 * frame.
	 */
	int visibleFaces[];
	/**
	 * Per-scanline edge data, three ints (x, texture column, texture row) per row; rows 0..tileH-1
	 * of one edge side start at 0, and the other side starts at tripleH.
	 */
	int edgeTable[];
	boolean imagesLoaded = false;
	/**
	 * Offset of the second edge side in edgeTable, three ints per row times tileH.
	 */
	int tripleH;

	/**
	 * Returning true asks the image system to keep sending updates for every image this applet
	 * observes.
	 */
	public boolean imageUpdate(Image image, int flags, int x, int y, int w, int h) {
      return true;
	}

	public String getAppletInfo() {
		return "Anfy Tmap Cube by Sample Author\nGo to http://www.applets.example/java.html\nfor my latest applets.\n";
	}

	/**
	 * Never returns; it keeps rewriting the status line in an endless loop.
	 */
	private final void warnCredits() {
		for (;;) {
			showStatus("Don't remove www.applets.example credits line in HTML!");
		}
	}

	/**
	 * Shifts a character code back by shift inside the range low..high, wrapping from low back to
	 * high. Example: 'B' (66) with shift 3 in 65..90 gives 63, which is below 65, so the result is
	 * 90 - (65 - 63 - 1) = 89, that is, 'Y'.
	 */
	byte decodeChar(int c, int shift, int low, int high) {
    	int l;
    	if ((l = c - shift) >= low) {
    		return (byte) l;
    	} else {
    		return (byte) (high - (((low - l) - 1)));
    	}
    }
    
	public void init() {
		
    	String S2 = "Applet by Sample Author (www.applets.example/java.html)";
    	String MS = "MinSYNC";
		
		imagesLoaded = false;
    	setLayout(null);
    	addNotify();
    	toolkit = getToolkit();
    	// The credits parameter must equal S2 exactly; a missing or different value enters
    	// warnCredits, which never returns, so init stops here.
    	String S1 = getParameter("credits");
    	if (S1 != null) {
    		if (!S1.equals(S2)) {
    			warnCredits();
    		}
		} else {	//If no creditLine present, stop and warn
			warnCredits();
		}
    	int i2, i1;
    	String host = getDocumentBase().getHost();
    	// A page loaded without a host, such as a local file, counts as registered without any
    	// code.
    	if (host.length() == 0) {
    		registered = true;
    	} else {
    	String REG_CODE = getParameter("regcode");
    	// Codes of 10 characters or fewer, or the value NO, are ignored and the applet stays
    	// unregistered.
    	if (REG_CODE != null && !REG_CODE.equals("NO") && REG_CODE.length() > 10) {
    		// Segments are separated by '+', so the segment count is one more than the number of
    		// plus signs.
    		int plusNum = 1;
			//Count number of '+' in the reg_code
			try {
				for (i2 = 0; i2 < REG_CODE.length(); i2++) {
		    		if (REG_CODE.charAt(i2) == '+') {
		    			plusNum++;
		    		}
				}
			} catch (StringIndexOutOfBoundsException sioobe) {
				
			}
			// plusPos holds the end index of each segment; the last segment always ends at the
			// string length.
			int plusPos[] = new int[plusNum];
			//Locate '+' positions
			if (plusNum == 1) {
				plusPos[0] = REG_CODE.length();
			} else {
				int pplus = 0;
				try {
					for (i2 = 0; i2 < REG_CODE.length(); i2++) {
			    		if (REG_CODE.charAt(i2) == '+') {
			    			plusPos[pplus] = i2;
			    			pplus++;
			    		}
					}
				} catch (StringIndexOutOfBoundsException sioobe) {
					
				}
				plusPos[pplus] = REG_CODE.length();
			}
			String codes[] = new String[plusNum];
			int offset = 0;
			for (i2 = 0; i2 < plusNum; i2++) {
				try {
					codes[i2] = REG_CODE.substring(offset, plusPos[i2]);
				} catch (StringIndexOutOfBoundsException sioobe) {
					
				}
				offset = plusPos[i2] + 1;
			}
			// Each segment is the encoded host followed by 8 check characters; the host part is
			// decoded and compared with the page host.
			for (i2 = 0; i2 < plusNum; i2++) {
				int fixedCodeLen = 8;
				int useFulLen = codes[i2].length() - fixedCodeLen;
				byte codeBuf[] = new byte[useFulLen];
				byte userCodeBuf[] = new byte[fixedCodeLen];
				codes[i2].getBytes(0, useFulLen, codeBuf, 0);
				codes[i2].getBytes((useFulLen), (useFulLen) + fixedCodeLen, userCodeBuf, 0);
				// The shift starts at length mod 7 and grows by length mod 3 after each character,
				// restarting at 1 once it passes 7; digits, upper case and lower case letters wrap
				// within their own ranges, while '-' and '.' swap places.
				int m = useFulLen % 7;
				int step = useFulLen % 3;
				for (i1 = 0; i1 < useFulLen; i1++) {
					if (codeBuf[i1] >= 48 && codeBuf[i1] <= 57) {
						codeBuf[i1] = decodeChar(codeBuf[i1], m, 48, 57);
					} else {
						if (codeBuf[i1] >= 65 && codeBuf[i1] <= 90) {
							codeBuf[i1] = decodeChar(codeBuf[i1], m, 65, 90);
						} else {
							if (codeBuf[i1] >= 97 && codeBuf[i1] <= 122) {
								codeBuf[i1] = decodeChar(codeBuf[i1], m, 97, 122);
							} else {
								if (codeBuf[i1] == '-') {
									codeBuf[i1] = '.';
								} else {
		    						if (codeBuf[i1] == '.') {
		    							codeBuf[i1] = '-';
		    						}										
								}
							}
						}
					}
					m += step;
					if (m > 7)
						m = 1;
				}
				int checksum = 0;
				int checksum1 = 0;
				// The 8 check characters are offset by 52 (first four) and 55 (last four) before
				// being compared with the digit text of the two checksums.
				for (int j = 0; j < 4; j++) {
					userCodeBuf[j] -= 52;
				}
				for (int j = 4; j < 8; j++) {
					userCodeBuf[j] -= 55;
				}
				// One checksum sums the decoded bytes at even positions and the other those at odd
				// positions; each is padded with leading zeros to 4 digits.
				for (int j = 0; j < useFulLen; j+=2) {
					checksum += codeBuf[j];
				}
				for (int j = 1; j < useFulLen; j+=2) {
					checksum1 += codeBuf[j];
				}
				String stippaA = String.valueOf(checksum);
				String stippaB = String.valueOf(checksum1);
				while (stippaA.length() < 4) {
					stippaA = new StringBuffer("0").append(stippaA).toString();
				}
				while (stippaB.length() < 4) {
					stippaB = new StringBuffer("0").append(stippaB).toString();
				}
				byte stippaDest[] = new byte[8];
				stippaA.getBytes(0, 4, stippaDest, 0);
				stippaB.getBytes(0, 4, stippaDest, 4);
				String accountA = new String(stippaDest, 0);
				String accountB = new String(userCodeBuf, 0);
				// A segment registers the applet only if both checksums match and its decoded text
				// equals the page host, ignoring case.
				if (accountA.equals(accountB) && host.equalsIgnoreCase(new String(codeBuf, 0))) {
					registered = true;
					String REGNEWFR = getParameter("regnewframe");
       				if (REGNEWFR.equalsIgnoreCase("YES"))
       					regNewFrame = true;
				}
			}
    	}
    	}
		syncParam = getParameter(MS);
		if (syncParam == null) {
			syncParam = "10";
		}
		// syncDelay is the extra sleep per frame in ms, taken from MinSYNC and defaulting to 10.
		syncDelay = Integer.valueOf(syncParam).intValue();
		links = new String[7];
		links[1] = new String(getParameter("link1"));
		links[2] = new String(getParameter("link2"));
		links[3] = new String(getParameter("link3"));
		links[4] = new String(getParameter("link4"));
		links[5] = new String(getParameter("link5"));
		links[6] = new String(getParameter("link6"));
		image1 = getParameter("image1");
		image2 = getParameter("image2");
		image3 = getParameter("image3");
		image4 = getParameter("image4");
		image5 = getParameter("image5");
		image6 = getParameter("image6");
		statusMsgs = new String[FACE_COUNT];
		for (i2 = 0; i2 < FACE_COUNT; i2++) {
			// Builds the parameter names statusmsg1 to statusmsg6.
			statusMsgs[i2] = getParameter(new StringBuffer("statusmsg").append(String.valueOf(i2 + 1)).toString());
		}
		resParam = getParameter("res");
		if (resParam == null)
			resParam = "1";
		rotXParam = getParameter("rotx");
		if (rotXParam == null)
			rotXParam = "4";
		rotYParam = getParameter("roty");
		if (rotYParam == null)
			rotYParam = "6";
		rotZParam = getParameter("rotz");
		if (rotZParam == null)
			rotZParam = "8";
		backRParam = getParameter("backr");
		if (backRParam == null)
			backRParam = "64";
		backGParam = getParameter("backg");
		if (backGParam == null)
			backGParam = "96";
		backBParam = getParameter("backb");
		if (backBParam == null)
			backBParam = "160";
		clearBackParam = getParameter("clearback");
		if (clearBackParam != null && clearBackParam.equalsIgnoreCase("YES"))
			clearBack = true;
		else
			clearBack = false;
		memDelayParam = getParameter("memdelay");
		priorityParam = getParameter("priority");
		priorityLParam = getParameter("priorityL");
		if (memDelayParam == null)
			memDelayParam = "0";
		if (priorityParam == null)
			priorityParam = String.valueOf(Thread.NORM_PRIORITY);
		if (priorityLParam == null)
			priorityLParam = String.valueOf(Thread.NORM_PRIORITY);
		memDelay = (Integer.valueOf(memDelayParam)).intValue();
		threadPriority = (Integer.valueOf(priorityParam)).intValue();
		loaderPriority = (Integer.valueOf(priorityLParam)).intValue();
		if (memDelay < 0)
			memDelay = 0;
		// Thread priorities are clamped to the Java range 1..10.
		if (threadPriority > 10)
			threadPriority = 10;
		else {
			if (threadPriority < 1)
				threadPriority = 1;
		}
		if (loaderPriority > 10)
			loaderPriority = 10;
		else {
			if (loaderPriority < 1)
				loaderPriority = 1;
		}
		resolution = (Integer.valueOf(resParam)).intValue();
		speedX = (Integer.valueOf(rotXParam)).intValue();
		speedY = (Integer.valueOf(rotYParam)).intValue();
		speedZ = (Integer.valueOf(rotZParam)).intValue();
		backR = (Integer.valueOf(backRParam)).intValue();
		backG = (Integer.valueOf(backGParam)).intValue();
		backB = (Integer.valueOf(backBParam)).intValue();
		// Opaque ARGB background; the 0xff top byte also reads as face -1 when hit-testing.
		backColor = 0xff000000 | (backR << 16) | (backG << 8) | backB;
		if (resolution > 8)
			resolution = 8;
		else {
			if (resolution < 1)
				resolution = 1;
		}
		// The drawn area is rounded down to a multiple of resolution. Example: width 250 with
		// resolution 3 gives tileW 83 and drawW 249.
		tileW = size().width / resolution;
		tileH = size().height / resolution;
		drawW = tileW * resolution;
		drawH = tileH * resolution;
		halfH = tileH / 2;
		halfW = tileW / 2;
		tripleH = tileH * 3;
		tileCount = tileW * tileH;
		// Taller buffers get a smaller step and so a nearer cube; tileH 100 gives 325, so distance
		// is 581.
		baseStep = computeStep();
		distance = baseStep + TEX_SIZE;
		sourcePixels = new int[tileCount];
		buffer = new int[tileCount];
		for (i2 = 0; i2 < tileCount; i2++) {
			buffer[i2] = backColor;
		}
		tex1 = new int[(TEX_SIZE * TEX_SIZE)];
		tex2 = new int[(TEX_SIZE * TEX_SIZE)];
		tex3 = new int[(TEX_SIZE * TEX_SIZE)];
		tex4 = new int[(TEX_SIZE * TEX_SIZE)];
		tex5 = new int[(TEX_SIZE * TEX_SIZE)];
		tex6 = new int[(TEX_SIZE * TEX_SIZE)];
		texHi1 = new int[(TEX_SIZE * TEX_SIZE)];
		texHi2 = new int[(TEX_SIZE * TEX_SIZE)];
		texHi3 = new int[(TEX_SIZE * TEX_SIZE)];
		texHi4 = new int[(TEX_SIZE * TEX_SIZE)];
		texHi5 = new int[(TEX_SIZE * TEX_SIZE)];
		texHi6 = new int[(TEX_SIZE * TEX_SIZE)];
		sineTable = new float[ (SINE_SIZE + TEX_SIZE) ];
		projected = new int[CUBE_VERTS * 3];
		visibleFaces = new int[FACE_COUNT];
		// Two edge sides, three ints per scanline each, give six ints per row.
		edgeTable = new int[(tileH * FACE_COUNT)];
		// Fills one full turn of sine, then repeats its first quarter at the end so cosine lookups
		// stay in bounds.
		for (i2 = 0; i2 < SINE_SIZE; i2++) {
			sineTable[i2] = (float) Math.sin( (i2 * 2.0D * Math.PI) / SINE_SIZE_F );
		}
		for (i2 = 0; i2 < TEX_SIZE; i2++) {
			sineTable[i2 + SINE_SIZE] = sineTable[i2];
		}
		if (clearBack) {
			backPixels = new int[tileCount];
			for (i2 = 0; i2 < tileCount; i2++)
				backPixels[i2] = backColor;
		}
		// The colour model has no alpha mask, so the face numbers kept in the top byte of each
		// pixel do not change the shown colours.
		imageSource = new MemoryImageSource(tileW, tileH, new DirectColorModel(32, 0xff0000, 0xff00, 0xff), buffer, 0, tileW);
		String S = null;
		try {
			S = System.getProperty("java.version");
		} catch (SecurityException se) {
			S = "unk";
		}
// Java 1.0 runtimes lack the animated MemoryImageSource methods; on them, or on NoSuchMethodError,
// the anfy producer over the same buffer is used.
if (!S.startsWith("1.0")) {
      try {		
	imageSource.setAnimated(true);      
      	imageSource.setFullBufferUpdates(true); 
     	mainImage = createImage(imageSource);
    	imageSource.newPixels();
        useMemorySource = true;
      } catch (NoSuchMethodError nsme) {
        useMemorySource = false;
      }
}
if (!useMemorySource) {
      imageSource = null;
      producer = new anfy(tileW, tileH, new DirectColorModel(32, 0xff0000, 0xff00, 0xff), buffer, 0, tileW);
      mainImage = createImage(producer);
}
		// initText must run first because offImage needs textHeight and textDescent for its extra
		// strip.
		initText();
		try {
			// offImage is taller than the picture by one text line; drawText uses that strip below
			// drawH as scratch space for wavy text.
			offImage = createImage(drawW, (drawH + textHeight + textDescent + 1));
			offGraphics = offImage.getGraphics();
		} catch (Exception e) {
			offImage = null;
			showStatus("Error creating offimage!");
		}
		// For unregistered pages a warning window is prepared hidden; mouseDown shows it instead
		// of following links.
		if (registered == false) {
			Label l = new Label("Anfy TmapCube applet by Sample Author 1996/98.");
			warningWindow = new Lware(getAppletContext(), l);
			warningWindow.setTitle("Tmap Cube Applet by Sample Author");
			warningWindow.hide();
		}
	}

	public void start() {
		if (thread == null) {
			thread = new Thread(this);
			thread.start();
		}
	}
	
	public void stop() {
		if (thread != null && thread.isAlive()) {
			thread.stop();
		}
		thread = null;
	}
	
  public void run() {
    // Texture loading runs at the loader priority; the render loop then switches to
    // threadPriority.
    Thread.currentThread().setPriority(loaderPriority);
    if (imagesLoaded == false) {
      imagesLoaded = loadImages();
      if (imagesLoaded == false) {
        showStatus("Error loading images! ");
        stop();
        return;
      }
    }	
    thread.setPriority(threadPriority);
    showStatus("CubeMenu started.");
    System.gc();
    lastTime = System.currentTimeMillis();
    Graphics graphics = getGraphics();
    // The loop ends once stop() sets thread to null.
    for (; thread != null ;) {
      updateSelection();
      frameCount++;
      // With memDelay N, the collector is run every Nth frame; with 0, frameCount never matches
      // because it is at least 1, so it is never run here.
      if (frameCount == memDelay) {
        System.gc();
        frameCount = 0;
      }
      if (useMemorySource) {
        imageSource.newPixels();
      } else {
        producer.startProduction(producer.getConsumer());
      }
      // At resolution 1 the buffer is drawn unscaled; otherwise a scaled copy is prepared first so
      // the drawImage call has finished data.
      if (resolution == 1) {
        offGraphics.drawImage(mainImage, 0, 0, this);
      } else {
        waitForImage();
        offGraphics.drawImage(mainImage, 0, 0, drawW, drawH, this);
      }
      if (hasText)
        drawText(offGraphics);
      graphics.drawImage(offImage, 0, 0, this);
      syncAndSleep();
    }
  }

  /**
   * Starts preparing mainImage at the drawn size and yields until checkImage reports FRAMEBITS,
   * ALLBITS, ERROR or ABORT, which are the flags in 0xf0.
   */
  public synchronized void waitForImage() {
    int iter = 0;
    prepareImage(mainImage, drawW, drawH, this);
    notifyAll();
    while ((iter & 0xf0) == 0) {
      Thread.yield();
      iter = checkImage(mainImage, drawW, drawH, this);
    }
  }

  public synchronized void waitForImage(Image image) {
    int iter = 0;
    prepareImage(image, drawW, drawH, this);
    notifyAll();
    while ((iter & 0xf0) == 0) {
      Thread.yield();
      iter = checkImage(image, drawW, drawH, this);
    }
  }

  /**
   * Pads each frame to at least 10 ms since the previous call and at least 1 ms, then sleeps
   * syncDelay more. Example: if 4 ms have passed, it sleeps 6 ms and then syncDelay.
   */
  public synchronized void syncAndSleep() {
    Thread.yield();
    toolkit.sync();
    long l = (long)10 - (System.currentTimeMillis() - lastTime);
    if (l > 0L)
      try {
        Thread.sleep(l);
      } catch (InterruptedException _ex) { }
    else
      try {
        Thread.sleep(1L);
      } catch (InterruptedException _ex) { }
    lastTime = System.currentTimeMillis();
    try {
      Thread.sleep(syncDelay);
    } catch (InterruptedException _ex) { }
  }

  /**
   * Runs under the applet lock; updating tells mouseMove not to sample buffer while a frame is
   * half drawn.
   */
  private final synchronized void updateSelection()
  {
    updating = true;
    // Without clearback the buffer is not cleared, so pixels from earlier frames stay wherever no
    // face is drawn this frame.
    if (clearBack) {
      try {
        System.arraycopy(backPixels, 0, buffer, 0, tileCount);
      } catch (ArrayIndexOutOfBoundsException _ex) {
        stop();
      }
      catch (ArrayStoreException _ex) {
        stop();
      }
    }
    updateRotation();
    int old = selectedFace;
    // the face number is kept in the top byte of each rendered pixel; -1 means background
    selectedFace = (lastMouseX < drawW && lastMouseY < drawH) ? (buffer[lastMouseX / resolution + (lastMouseY / resolution) * tileW] & 0xff000000) >> 24 : -1;
    // The status line is only rewritten when the face under the mouse changes.
    if (selectedFace != old)
      if (selectedFace == -1)
        showStatus("Select a face");
      else
        showStatus(new StringBuffer("Selected: ").append(statusMsgs[selectedFace - 1]).toString());
    updating = false;
  }

  /**
   * Resolves url against the document base and blocks on the shared tracker; it returns null if
   * the wait is interrupted or the tracker reports an error for iNum.
   */
  Image loadImage(String url, int iNum) {
    URL imgRef = null;
    Image img = null;
    try {
      imgRef = new URL(getDocumentBase(), url);
    }
    catch (MalformedURLException n) {
    }
    try {
      img = getImage(imgRef);
      tracker.addImage(img, iNum);
      tracker.waitForID(iNum);
    } catch (InterruptedException n) {
    	img = null;
    }
    if (tracker.isErrorID(iNum)) {
    	img = null;
    }
    return img;
  }

  /**
   * Loads the six face images in order, stopping at the first failure; after each one loadStage
   * and repaint let paint show progress.
   */
  private final boolean loadImages() {
    tracker = new MediaTracker(this);
    showStatus("Loading images...");
    img1 = loadImage(image1, 1);
    if (img1 == null) {
      showStatus("Error loading image 1");
      return false;
    }
    loadStage = 1;
    repaint();
    img2 = loadImage(image2, 2);
    if (img2 == null) {
      showStatus("Error loading image 2");
      return false;
    }
    loadStage = 2;
    repaint();
    img3 = loadImage(image3, 3);
    if (img3 == null) {
      showStatus("Error loading image 3");
      return false;
    }
    loadStage = 3;
    repaint();
    img4 = loadImage(image4, 4);
    if (img4 == null) {
      showStatus("Error loading image 4");
      return false;
    }
    loadStage = 4;
    repaint();
    img5 = loadImage(image5, 5);
    if (img5 == null) {
      showStatus("Error loading image 5");
      return false;
    }
    loadStage = 5;
    repaint();
    img6 = loadImage(image6, 6);
    if (img6 == null) {
      showStatus("Error loading image 6");
      return false;
    }
    loadStage = 6;
    repaint();
    backImageParam = null;
    backImageParam = getParameter("backimage");
    // The background image is used only with clearback set and only when its size is exactly tileW
    // by tileH; otherwise it is ignored.
    if (backImageParam != null && !backImageParam.equalsIgnoreCase("NO")) {
      Image image = loadImage(backImageParam, 7);
      if (image == null) {
        showStatus("Error loading background image");
      } else if (backPixels != null && image.getWidth(this) == tileW &&  image.getHeight(this) == tileH) {
        PixelGrabber pixelgrabber = new PixelGrabber(image, 0, 0, tileW, tileH, backPixels, 0, tileW);
        try {
          if (!pixelgrabber.grabPixels())
            showStatus("Img Error");
        } catch (InterruptedException ep) {
          showStatus("Img Error");
        }
        // 0x80 is the ABORT flag of the grabber status.
        if ((pixelgrabber.status() & 0x80) != 0)
          showStatus("Img Error");
        // Forcing the top byte to 0xff makes background pixels read as face -1 during hit-testing.
        for (loopIdx = 0; loopIdx < tileCount;loopIdx++)
          backPixels[loopIdx] |= 0xff000000;
      }
    }

    // The width of the first image alone decides the format: if it is 256, all six are grabbed at
    // 256 by 256; otherwise all six are grabbed at 128 by 128 and doubled with expandTile.
    if (img1.getWidth(this) == TEX_SIZE) {
      PixelGrabber pixelgrabber = new PixelGrabber(img1, 0, 0, TEX_SIZE, TEX_SIZE, tex1, 0, TEX_SIZE);
      try {
        if (!pixelgrabber.grabPixels())
          showStatus("Img Error");
      } catch (InterruptedException ep) {
        showStatus("Img Error");
      }
      if ((pixelgrabber.status() & 0x80) != 0) {
        showStatus("Img Error");
        return false;
      }
      pixelgrabber = new PixelGrabber(img2, 0, 0, TEX_SIZE, TEX_SIZE, tex2, 0, TEX_SIZE);
      try {
        if (!pixelgrabber.grabPixels())
          showStatus("Img Error");
      } catch (InterruptedException ep) {
        showStatus("Img Error");
      }
      if ((pixelgrabber.status() & 0x80) != 0) {
        showStatus("Img Error");
        return false;
      }
      pixelgrabber = new PixelGrabber(img3, 0, 0, TEX_SIZE, TEX_SIZE, tex3, 0, TEX_SIZE);
      try {
        if (!pixelgrabber.grabPixels())
          showStatus("Img Error");
      } catch (InterruptedException ep) {
        showStatus("Img Error");
      }
      if ((pixelgrabber.status() & 0x80) != 0) {
        showStatus("Img Error");
        return false;
      }
      pixelgrabber = new PixelGrabber(img4, 0, 0, TEX_SIZE, TEX_SIZE, tex4, 0, TEX_SIZE);
      try {
        if (!pixelgrabber.grabPixels())
          showStatus("Img Error");
      } catch (InterruptedException ep) {
        showStatus("Img Error");
      }
      if ((pixelgrabber.status() & 0x80) != 0) {
        showStatus("Img Error");
        return false;
      }
      pixelgrabber = new PixelGrabber(img5, 0, 0, TEX_SIZE, TEX_SIZE, tex5, 0, TEX_SIZE);
      try {
        if (!pixelgrabber.grabPixels())
          showStatus("Img Error");
      } catch (InterruptedException ep) {
        showStatus("Img Error");
      }
      if ((pixelgrabber.status() & 0x80) != 0) {
        showStatus("Img Error");
        return false;
      }
      pixelgrabber = new PixelGrabber(img6, 0, 0, TEX_SIZE, TEX_SIZE, tex6, 0, TEX_SIZE);
      try {
        if (!pixelgrabber.grabPixels())
          showStatus("Img Error");
      } catch (InterruptedException ep) {
        showStatus("Img Error");
      }
      if ((pixelgrabber.status() & 0x80) != 0) {
        showStatus("Img Error");
        return false;
      }
    } else {
      int pixels[] = new int[16384];
      PixelGrabber pixelgrabber = new PixelGrabber(img1, 0, 0, 128, 128, pixels, 0, 128);
      try {
        if (!pixelgrabber.grabPixels())
          showStatus("Errore grabPixels()!");
      } catch (InterruptedException ep) {
        showStatus("grabPixels interrotto!");
      }
      if ((pixelgrabber.status() & 0x80) != 0) {
        showStatus("Error on pixelgrabber");
        return false;
      }
      expandTile(pixels, tex1);
      pixelgrabber = new PixelGrabber(img2, 0, 0, 128, 128, pixels, 0, 128);
      try {
        if (!pixelgrabber.grabPixels())
          showStatus("Errore grabPixels()!");
      } catch (InterruptedException ep) {
        showStatus("grabPixels interrotto!");
      }
      if ((pixelgrabber.status() & 0x80) != 0) {
        showStatus("Error on pixelgrabber");
        return false;
      }
      expandTile(pixels, tex2);
      pixelgrabber = new PixelGrabber(img3, 0, 0, 128, 128, pixels, 0, 128);
      try {
        if (!pixelgrabber.grabPixels())
          showStatus("Errore grabPixels()!");
      } catch (InterruptedException ep) {
        showStatus("grabPixels interrotto!");
      }
      if ((pixelgrabber.status() & 0x80) != 0) {
        showStatus("Error on pixelgrabber");
        return false;
      }
      expandTile(pixels, tex3);
      pixelgrabber = new PixelGrabber(img4, 0, 0, 128, 128, pixels, 0, 128);
      try {
        if (!pixelgrabber.grabPixels())
          showStatus("Errore grabPixels()!");
      } catch (InterruptedException ep) {
        showStatus("grabPixels interrotto!");
      }
      if ((pixelgrabber.status() & 0x80) != 0) {
        showStatus("Error on pixelgrabber");
        return false;
      }
      expandTile(pixels, tex4);
      PixelGrabber pixelgrabber1 = new PixelGrabber(img5, 0, 0, 128, 128, pixels, 0, 128);
      try {
        if (!pixelgrabber1.grabPixels())
          showStatus("Errore grabPixels()!");
      } catch (InterruptedException ep) {
        showStatus("grabPixels interrotto!");
      }
      if ((pixelgrabber1.status() & 0x80) != 0) {
        showStatus("Error on pixelgrabber");
        return false;
      }
      expandTile(pixels, tex5);
      PixelGrabber pixelgrabber2 = new PixelGrabber(img6, 0, 0, 128, 128, pixels, 0, 128);
      try {
        if (!pixelgrabber2.grabPixels())
          showStatus("Errore grabPixels()!");
      } catch (InterruptedException ep) {
        showStatus("grabPixels interrotto!");
      }
      if ((pixelgrabber2.status() & 0x80) != 0) {
        showStatus("Error on pixelgrabber");
        return false;
      }
      expandTile(pixels, tex6);
    }
    // img1 is kept, as it is the only image still referenced after loading; the other five are
    // released.
    img2.flush();
    img2 = null;
    img3.flush();
    img3 = null;
    img4.flush();
    img4 = null;
    img5.flush();
    img5 = null;
    img6.flush();
    img6 = null;
    // brighten must run before shadeDark, because shadeDark overwrites the normal textures in
    // place and brighten reads their original colours. The factors 0x1000000..0x6000000 place face
    // numbers 1..6 in the top byte.
    brighten(tex1, texHi1, 0x1000000);
    brighten(tex2, texHi2, 0x2000000);
    brighten(tex3, texHi3, 0x3000000);
    brighten(tex4, texHi4, 0x4000000);
    brighten(tex5, texHi5, 0x5000000);
    brighten(tex6, texHi6, 0x6000000);
    shadeDark(tex1, 0x1000000);
    shadeDark(tex2, 0x2000000);
    shadeDark(tex3, 0x3000000);
    shadeDark(tex4, 0x4000000);
    shadeDark(tex5, 0x5000000);
    shadeDark(tex6, 0x6000000);
    return true;
  }

  /**
   * Darkens a texture in place by dividing each channel by 1.3 and sets its top byte to
   * shadeFactor. For bright pixels whose channel sum exceeds 600, the term is negative and lifts
   * them back. Example: white gives (200 - 255) / 4 = -13, so 255 / 1.3 = 196 becomes 209.
   */
  void shadeDark(int pixels[], int shadeFactor) {
    for (int i1 = 0; i1 < TEX_SIZE * TEX_SIZE; i1++) {
      int i2 = (pixels[i1] & 0xff0000) >> 16;
      int i3 = (pixels[i1] & 0xff00) >> 8;
      int i4 = pixels[i1] & 0xff;
      int i5 = i2 + i3 + i4;
      int i6 = 0;
      if (i5 > 600)
        i6 = (200 - i5 / 3) / 4;
      i2 = (int) (i2 / 1.3F);
      i3 = (int) (i3 / 1.3F);
      i4 = (int) (i4 / 1.3F);
      i2 -= i6;
      i3 -= i6;
      i4 -= i6;
      if (i2 < 0)
        i2 = 0;
      if (i3 < 0)
        i3 = 0;
      if (i4 < 0)
        i4 = 0;
      pixels[i1] = (i2 << 16) | (i3 << 8) | i4 | shadeFactor;
    }
  }

  /**
   * Writes a brightened copy into pixels2: each channel is scaled by 1.2 and, for channel sums
   * under 600, raised by (200 - sum/3)/3, then capped at 255. Example: grey 128 gives 153 + 24 =
   * 177, and black becomes 66.
   */
  void brighten(int pixels[], int pixels2[], int shadeFactor) {
    for (int i = 0; i < TEX_SIZE * TEX_SIZE; i++) {
      int i1 = (pixels[i] & 0xff0000) >> 16;
      int i2 = (pixels[i] & 0xff00) >> 8;
      int i3 = pixels[i] & 0xff;
      int i4 = 0;
      int i5 = i1 + i2 + i3;
      if (i5 < 600) {
        i4 = (200 - i5 / 3) / 3;
      }
      i1 = (int) (i1 * 1.2F);
      i2 = (int) (i2 * 1.2F);
      i3 = (int) (i3 * 1.2F);
      i1 += i4;
      i2 += i4;
      i3 += i4;
      if (i1 > 255)  i1 = 255;
      if (i2 > 255)  i2 = 255;
      if (i3 > 255)  i3 = 255;
      pixels2[i] = (i1 << 16) | (i2 << 8) | i3 | shadeFactor;
    }
  }

  /**
   * Doubles a 128 by 128 image into 256 by 256: each source pixel is written twice across a row,
   * and that row is copied to the next row. It uses the loopIdx field as its counter.
   */
  private final void expandTile(int in[], int out[]) {
    int i = 0;
    int j = 0;
    while (i < TEX_SIZE * TEX_SIZE) {
      for (loopIdx = 0; loopIdx < TEX_SIZE;loopIdx++) {
        out[i + loopIdx] = in[j + (loopIdx >> 1)];
      }
      int i1 = i;
      i += TEX_SIZE;
      for (loopIdx = 0; loopIdx < TEX_SIZE;loopIdx++) {
        out[i + loopIdx] = out[i1 + loopIdx];
      }
      i += TEX_SIZE;
      j += 128;
    }
  }

  /**
   * While loading, shows the most recently loaded image stretched over the view, with Wait and
   * Loading drawn in white over a 1-pixel black shadow. At loadStage 0 only the text is drawn.
   */
  public void paint(Graphics graphics) {
    if (!imagesLoaded) {
      switch (loadStage) {
      case 1:
        waitForImage(img1);
        offGraphics.drawImage(img1, 0, 0, drawW, drawH, this);
        break;

      case 2:
        waitForImage(img2);
        offGraphics.drawImage(img2, 0, 0, drawW, drawH, this);
        break;

      case 3:
        waitForImage(img3);
        offGraphics.drawImage(img3, 0, 0, drawW, drawH, this);
        break;

      case 4:
        waitForImage(img4);
        offGraphics.drawImage(img4, 0, 0, drawW, drawH, this);
        break;

      case 5:
        waitForImage(img5);
        offGraphics.drawImage(img5, 0, 0, drawW, drawH, this);
        break;

      case 6:
        waitForImage(img6);
        offGraphics.drawImage(img6, 0, 0, drawW, drawH, this);
        break;
      }
      offGraphics.setColor(Color.black);
      offGraphics.drawString("Wait", ((drawW / 2) - 16) + 1, 1 + ((drawH / 2) - 4) - 6);
      offGraphics.drawString("Loading", ((drawW / 2) - 20) + 1, 1 + (drawH / 2) + 2);
      offGraphics.setColor(Color.white);
      offGraphics.drawString("Wait", (drawW / 2) - 16, ((drawH / 2) - 4) - 6);
      offGraphics.drawString("Loading", (drawW / 2) - 20, (drawH / 2) + 2);
      graphics.drawImage(offImage, 0, 0, this);
    } else
    if (mainImage != null) {
      if (resolution == 1) {
        offGraphics.drawImage(mainImage, 0, 0, this);
      } else {
        waitForImage();
        offGraphics.drawImage(mainImage, 0, 0, drawW, drawH, this);
      }
      if (hasText)
        drawText(offGraphics);
      graphics.drawImage(offImage, 0, 0, this);
    }
  }

  /**
   * Skips the default clear before paint, because every paint covers the whole area from offImage.
   */
  public final void update(Graphics graphics)
  {
    paint(graphics);
  }

	/**
	 * Maps the buffer height to the depth step used for distance: the step gets smaller in 2-pixel
	 * bands as tileH grows, from 28213 below 3 rows down to -35 at 300 rows and above, and 0 below
	 * 1 row.
	 */
	public int computeStep() {
		int step = 0;
		if (tileH >= 1)
			step = 0x6e35;
		if (tileH >= 3)
			step = 14000;
		if (tileH >= 5)
			step = 9300;
		if (tileH >= 7)
			step = 6900;
		if (tileH >= 9)
			step = 5450;
		if (tileH >= 10)
			step = 5425;
		if (tileH >= 12)
			step = 4480;
		if (tileH >= 14)
			step = 3805;
		if (tileH >= 16)
			step = 3300;
		if (tileH >= 18)
			step = 2905;
		if (tileH >= 20)
			step = 2590;
		if (tileH >= 22)
			step = 2330;
		if (tileH >= 24)
			step = 2110;
		if (tileH >= 26)
			step = 1930;
		if (tileH >= 28)
			step = 1772;
		if (tileH >= 30)
			step = 1639;
		if (tileH >= 32)
			step = 1521;
		if (tileH >= 34)
			step = 1416;
		if (tileH >= 36)
			step = 1324;
		if (tileH >= 38)
			step = 1242;
		if (tileH >= 40)
			step = 1169;
		if (tileH >= 42)
			step = 1101;
		if (tileH >= 44)
			step = 1040;
		if (tileH >= 46)
			step = 985;
		if (tileH >= 48)
			step = 934;
		if (tileH >= 50)
			step = 887;
		if (tileH >= 52)
			step = 843;
		if (tileH >= 54)
			step = 803;
		if (tileH >= 56)
			step = 766;
		if (tileH >= 58)
			step = 731;
		if (tileH >= 60)
			step = 699;
		if (tileH >= 62)
			step = 668;
		if (tileH >= 64)
			step = 640;
		if (tileH >= 66)
			step = 613;
		if (tileH >= 68)
			step = 588;
		if (tileH >= 70)
			step = 564;
		if (tileH >= 72)
			step = 542;
		if (tileH >= 74)
			step = 521;
		if (tileH >= 76)
			step = 501;
		if (tileH >= 78)
			step = 482;
		if (tileH >= 80)
			step = 464;
		if (tileH >= 82)
			step = 447;
		if (tileH >= 84)
			step = 431;
		if (tileH >= 86)
			step = 415;
		if (tileH >= 88)
			step = 401;
		if (tileH >= 90)
			step = 387;
		if (tileH >= 92)
			step = 373;
		if (tileH >= 94)
			step = 360;
		if (tileH >= 96)
			step = 348;
		if (tileH >= 98)
			step = 336;
		if (tileH >= 100)
			step = 325;
		if (tileH >= 102)
			step = 314;
		if (tileH >= 104)
			step = 303;
		if (tileH >= 106)
			step = 293;
		if (tileH >= 108)
			step = 283;
		if (tileH >= 110)
			step = 274;
		if (tileH >= 112)
			step = 265;
		if (tileH >= 114)
			step = 256;
		if (tileH >= 116)
			step = 248;
		if (tileH >= 118)
			step = 239;
		if (tileH >= 120)
			step = 232;
		if (tileH >= 122)
			step = 224;
		if (tileH >= 124)
			step = 217;
		if (tileH >= 126)
			step = 210;
		if (tileH >= 128)
			step = 203;
		if (tileH >= 130)
			step = 197;
		if (tileH >= 132)
			step = 190;
		if (tileH >= 134)
			step = 184;
		if (tileH >= 136)
			step = 178;
		if (tileH >= 138)
			step = 172;
		if (tileH >= 140)
			step = 166;
		if (tileH >= 142)
			step = 161;
		if (tileH >= 144)
			step = 156;
		if (tileH >= 146)
			step = 150;
		if (tileH >= 148)
			step = 145;
		if (tileH >= 150)
			step = 141;
		if (tileH >= 152)
			step = 136;
		if (tileH >= 154)
			step = 131;
		if (tileH >= 156)
			step = 127;
		if (tileH >= 158)
			step = 122;
		if (tileH >= 160)
			step = 118;
		if (tileH >= 162)
			step = 114;
		if (tileH >= 164)
			step = 110;
		if (tileH >= 166)
			step = 106;
		if (tileH >= 168)
			step = 102;
		if (tileH >= 170)
			step = 98;
		if (tileH >= 172)
			step = 94;
		if (tileH >= 174)
			step = 91;
		if (tileH >= 176)
			step = 87;
		if (tileH >= 178)
			step = 84;
		if (tileH >= 180)
			step = 80;
		if (tileH >= 182)
			step = 77;
		if (tileH >= 184)
			step = 74;
		if (tileH >= 186)
			step = 71;
		if (tileH >= 188)
			step = 68;
		if (tileH >= 190)
			step = 65;
		if (tileH >= 192)
			step = 62;
		if (tileH >= 194)
			step = 59;
		if (tileH >= 196)
			step = 56;
		if (tileH >= 198)
			step = 53;
		if (tileH >= 200)
			step = 51;
		if (tileH >= 202)
			step = 48;
		if (tileH >= 204)
			step = 45;
		if (tileH >= 206)
			step = 43;
		if (tileH >= 208)
			step = 40;
		if (tileH >= 210)
			step = 38;
		if (tileH >= 212)
			step = 36;
		if (tileH >= 214)
			step = 33;
		if (tileH >= 216)
			step = 31;
		if (tileH >= 218)
			step = 29;
		if (tileH >= 220)
			step = 26;
		if (tileH >= 222)
			step = 24;
		if (tileH >= 224)
			step = 22;
		if (tileH >= 226)
			step = 20;
		if (tileH >= 228)
			step = 18;
		if (tileH >= 230)
			step = 16;
		if (tileH >= 232)
			step = 14;
		if (tileH >= 234)
			step = 12;
		if (tileH >= 236)
			step = 10;
		if (tileH >= 238)
			step = 9;
		if (tileH >= 240)
			step = 7;
		if (tileH >= 242)
			step = 5;
		if (tileH >= 244)
			step = 3;
		if (tileH >= 246)
			step = 1;
		if (tileH >= 248)
			step = 0;
		if (tileH >= 250)
			step = -2;
		if (tileH >= 252)
			step = -3;
		if (tileH >= 254)
			step = -5;
		if (tileH >= 256)
			step = -6;
		if (tileH >= 258)
			step = -8;
		if (tileH >= 260)
			step = -9;
		if (tileH >= 262)
			step = -11;
		if (tileH >= 264)
			step = -12;
		if (tileH >= 266)
			step = -14;
		if (tileH >= 268)
			step = -15;
		if (tileH >= 270)
			step = -17;
		if (tileH >= 272)
			step = -18;
		if (tileH >= 274)
			step = -19;
		if (tileH >= 276)
			step = -21;
		if (tileH >= 278)
			step = -22;
		if (tileH >= 280)
			step = -23;
		if (tileH >= 282)
			step = -24;
		if (tileH >= 284)
			step = -26;
		if (tileH >= 286)
			step = -27;
		if (tileH >= 288)
			step = -28;
		if (tileH >= 290)
			step = -29;
		if (tileH >= 292)
			step = -30;
		if (tileH >= 294)
			step = -31;
		if (tileH >= 296)
			step = -33;
		if (tileH >= 298)
			step = -34;
		if (tileH >= 300)
			step = -35;
		return step;
	}

	/**
	 * Builds one rotation matrix from the three angles, rotates the 8 corners of the 128-unit
	 * cube, adds distance to depth and projects with a scale of 256/depth around the buffer
	 * centre. Example: with distance 581 and halfW 50, a corner at x 64 with rotated depth 0 lands
	 * at 64 * 256 / 581 + 50 = 78.
	 */
	private final void computeProjection() {
		int i = CUBE_VERTS;
		float ax = 0.0F;
		float ay = 0.0F;
		float az = 0.0F;
		int si = 0;
		int di = 0;
		float sinX = sineTable[angleX];
		float cosX = sineTable[256 + angleX];
		float sinY = sineTable[angleY];
		float cosY = sineTable[256 + angleY];
		float sinZ = sineTable[angleZ];
		float cosZ = sineTable[256 + angleZ];
		float f9 = sinX * sinZ;
		float f10 = sinX * cosZ;
		m00 = cosY * cosZ + f9 * sinY;
		m01 = f10 * sinY - sinZ * cosY;
		m02 = sinY * cosX;
		m10 = sinZ * cosX;
		m11 = cosX * cosZ;
		m12 = -sinX;
		m20 = f9 * cosY - sinY * cosZ;
		m21 = sinY * sinZ + f10 * cosY;
		m22 = cosX * cosY;
		do {
			float x = cubeCorners[si++];
			float y = cubeCorners[si++];
			float z = cubeCorners[si++];
			ax = x * m00 + y * m01 + z * m02;
			ay = x * m10 + y * m11 + z * m12;
			int t = (int) (x * m20 + y * m21 + z * m22) + distance;
			projected[di++] = (int) (ax * (TEX_SIZE / (double)t) + halfW);
			projected[di++] = (int) (ay * (TEX_SIZE / (double)t) + halfH);
			projected[di++] = t;
		} while (--i > 0);
	}

	/**
	 * Face i uses faceVertices[i..i+3]; the sign of the 2D cross product of edges v0 to v1 and v0
	 * to v2 decides facing, and zero or negative counts as visible. The fourth corner is read but
	 * not used in the test.
	 */
	private final void findVisibleFaces() {
		int si = 0;
		int count = 0;
		visibleCount = 0;
		for (int i = 0; i < CUBE_VERTS * 3; i += 4) {
			int v0 = faceVertices[si++];
			int v1 = faceVertices[si++];
			int v2 = faceVertices[si++];
			int v3 = faceVertices[si++];
			int visibility = (projected[v1] - projected[v0]) * (projected[v2 + 1] - projected[v0 + 1]) - (projected[v2] - projected[v0]) * (projected[v1 + 1] - projected[v0 + 1]);
			if (visibility <= 0) {
				visibleCount++;
				visibleFaces[count++] = i;
			}
		}
	}

	/**
	 * Draws the visible faces from last to first, picking the bright texture for the face whose
	 * number (offset/4 + 1) equals selectedFace.
	 */
	private final synchronized void drawFaces() {
		int i = visibleCount;
		do {
			int i1 = visibleFaces[--i];
			int faceNo = i1 >> 2;
			if (selectedFace == faceNo + 1) {
				switch (faceNo) {
				case 0:
					drawFace(i1, texHi1);
					break;
				case 1:
					drawFace(i1, texHi2);
					break;
				case 2:
					drawFace(i1, texHi3);
					break;
				case 3:
					drawFace(i1, texHi4);
					break;
				case 4:
					drawFace(i1, texHi5);
					break;
				case 5:
					drawFace(i1, texHi6);
					break;
				}
			} else {
				switch (faceNo) {
				case 0:
					drawFace(i1, tex1);
					break;
				case 1:
					drawFace(i1, tex2);
					break;
				case 2:
					drawFace(i1, tex3);
					break;
				case 3:
					drawFace(i1, tex4);
					break;
				case 4:
					drawFace(i1, tex5);
					break;
				case 5:
					drawFace(i1, tex6);
					break;
				}
			}
		} while (i > 0);
	}

	/**
	 * Fills one quad: corners 1..4 map to texture positions (255,255), (255,0), (0,0) and (0,255)
	 * in 8.8 fixed point. computeEdge fills edgeTable for the rows from minY, then each row is
	 * stepped from the first side to the second.
	 */
	private final void drawFace(int faceOff, int tex[]) {
		int x_1 = projected[faceVertices[faceOff]];
		int y_1 = projected[faceVertices[faceOff++] + 1];
		int x_2 = projected[faceVertices[faceOff]];
		int y_2 = projected[faceVertices[faceOff++] + 1];
		int x_3 = projected[faceVertices[faceOff]];
		int y_3 = projected[faceVertices[faceOff++] + 1];
		int x_4 = projected[faceVertices[faceOff]];
		int y_4 = projected[faceVertices[faceOff++] + 1];
		int minY, maxY;
		if (y_1 > y_2) {
			minY = y_2;
			maxY = y_1;
		} else {
			minY = y_1;
			maxY = y_2;
		}
		// The else branch is enough here: a value below minY cannot also be above maxY, since minY
		// <= maxY.
		if (minY > y_3)
			minY = y_3;
		else
		if (maxY < y_3)
			maxY = y_3;
		if (minY > y_4)
			minY = y_4;
		else
		if (maxY < y_4)
			maxY = y_4;
		int lineCount = maxY - minY;
		if (lineCount <= 0)
			return;
		computeEdge(x_1, y_1, 0xff00, 0xff00, x_2, y_2, 0xff00, 0);
		computeEdge(x_2, y_2, 0xff00, 0, x_3, y_3, 0, 0);
		computeEdge(x_3, y_3, 0, 0, x_4, y_4, 0, 0xff00);
		computeEdge(x_4, y_4, 0, 0xff00, x_1, y_1, 0xff00, 0xff00);
		// offset starts one row above minY because the loop adds tileW before each row.
		int offset = (minY - 1) * tileW;
		int index_1 = minY + minY + minY;
		int index_2 = index_1 + tripleH;
		do {
			offset += tileW;
			int lineStart = edgeTable[index_1++];
			int span = edgeTable[index_2++] - lineStart;
			int startX = edgeTable[index_1++];
			int endX = edgeTable[index_2++];
			int startV = edgeTable[index_1++];
			int endV = edgeTable[index_2++];
			// Rows where the second side is not to the right of the first are skipped.
			if (span > 0) {
				int xPixel = (endX - startX) / span;
				int yPixel = (endV - startV) / span;
				do {
					// The row index is the high byte of startV times 256, and the column is startX
					// >> 8. Example: startX 0x8000 and startV 0x4000 read tex[0x4000 + 0x80], row
					// 64 and column 128.
					buffer[offset + lineStart++] = tex[(startV & 0xff00) + (startX >> 8)];
					startX += xPixel;
					startV += yPixel;
				} while (--span > 0);
			}
		} while (--lineCount > 0);
	}

	/**
	 * Records an edge in edgeTable for each row from its upper end down to, but not including, its
	 * lower end, with x in 16.16 fixed point and both texture coordinates stepped linearly. Edges
	 * whose second point is higher go to the tripleH side, and the others go to the first side.
	 * Horizontal edges add nothing.
	 */
	private final void computeEdge(int x1, int y1, int C1, int D1, int x2, int y2, int C2, int D2) {
		int edgeStart = 0;
		if (y1 == y2)
			return;
		if (y2 < y1) {
			int height = y1 - y2;
			int edgeIndex = edgeStart + (y2 + y2 + y2 + tripleH);
			int xAxisSlope = ((x1 - x2) << 16) / height;
			int YSlopeC = (C1 - C2) / height;
			int YSlopeD = (D1 - D2) / height;
			int xPixel = x2 << 16;
			do {
				edgeTable[edgeIndex++] = xPixel >> 16;
				edgeTable[edgeIndex++] = C2 & 0xff00;
				edgeTable[edgeIndex++] = D2 & 0xff00;
				xPixel += xAxisSlope;
				C2 += YSlopeC;
				D2 += YSlopeD;
			} while (--height > 0);
		} else {
			int edgeHeight = y2 - y1;
			int edgeIndex = edgeStart + (y1 + y1 + y1);
			int xAxisSlope = ((x2 - x1) << 16) / edgeHeight;
			int YSlopeC = (C2 - C1) / edgeHeight;
			int YSlopeD = (D2 - D1) / edgeHeight;
			int leftX = x1 << 16;
			do {
				edgeTable[edgeIndex++] = leftX >> 16;
				edgeTable[edgeIndex++] = C1 & 0xff00;
				edgeTable[edgeIndex++] = D1 & 0xff00;
				leftX += xAxisSlope;
				C1 += YSlopeC;
				D1 += YSlopeD;
			} while (--edgeHeight > 0);
		}
	}

	/**
	 * While the mouse is active, auto-rotation pauses until 2 s pass without a move; the cube is
	 * projected and redrawn every frame either way.
	 */
	private final void updateRotation() {
		if (autoPaused) {
			if (System.currentTimeMillis() - lastMouseTime > 2000L) {
				autoPaused = false;
			}
		} else {
			angleX += speedX;
			angleX &= 0x3ff;
			angleY += speedY;
			angleY &= 0x3ff;
			angleZ += speedZ;
			angleZ &= 0x3ff;
		}
		computeProjection();
		findVisibleFaces();
		drawFaces();
	}

	// Mouse event
	public synchronized boolean mouseMove(Event event, int x, int y)
	{
		// Any mouse move pauses auto-rotation, and the face under the cursor is re-read unless a
		// frame is being drawn.
		lastMouseTime = System.currentTimeMillis();
		autoPaused = true;
		if (!updating && x < drawW && y < drawH) {
			selectedFace = (buffer[x / resolution + (y / resolution) * tileW] & 0xff000000) >> 24;
			if (selectedFace == -1)
				showStatus("Select a face");
			else
				showStatus(new StringBuffer("Selected: ").append(statusMsgs[selectedFace - 1]).toString());
		}
		// Each pixel of motion turns the cube by 6 angle units; vertical motion turns about x and
		// horizontal motion turns about y. Example: moving down 10 pixels adds 60 units, about 21
		// degrees.
		if (y > lastMouseY) {
			angleX += (y - lastMouseY) * 6;
		} else if (y < lastMouseY) {
			angleX -= (lastMouseY - y) * 6;
		}
		angleX &= 0x3ff;
		if (x > lastMouseX) {
			angleY += (x - lastMouseX) * 6;
		} else if (x < lastMouseX) {
			angleY -= (lastMouseX - x) * 6;
		}
		angleY &= 0x3ff;
		lastMouseX = x;
		lastMouseY = y;
		return true;
	}
	
	// Text handling
	public void initText() {
		// Text is enabled only if textscroll names a file whose first line could be read.
		String tp = getParameter("textscroll");
		hasText = false;
		if (tp != null && !tp.equalsIgnoreCase("NO")) {
			textContent = readTextFile(tp);
		}
		if (textContent != null) {
			tp = getParameter("textoffset");
			if (tp == null)
				tp = "0";
			textY = Integer.valueOf(tp).intValue();
			if (textY < 0)
				textY = 0;
			tp = getParameter("textspeed");
			if (tp == null)
				tp = "0";
			textSpeed = Integer.valueOf(tp).intValue();
			// The scroll speed is at least 1 pixel per frame.
			if (textSpeed < 1)
				textSpeed = 1;
			String fontName = getParameter("textfont");
			if (fontName == null)
				fontName = "Arial";
			String txbold = getParameter("textbold");
			int bold = (txbold != null && txbold.equalsIgnoreCase("YES")) ? 1 : 0;
			String textFSize = getParameter("textsize");
			if (textFSize == null)
				textFSize = "12";
			int FSize = Integer.valueOf(textFSize).intValue();
			if (bold == 0)
				textFont = new Font(fontName, Font.PLAIN, FSize);
			else
				textFont = new Font(fontName, Font.BOLD, FSize);
			//Begin shadow option
			String txtshadow = getParameter("textshadow");
			if (txtshadow != null && txtshadow.equalsIgnoreCase("YES"))
				textShadow = true;
			else
				textShadow = false;
			//End shadow option
			//Text color
			String TCr = getParameter("TextColR");
			String TCg = getParameter("TextColG");
			String TCb = getParameter("TextColB");
			//Shadow color
			String SCr = getParameter("TextSColR");
			String SCg = getParameter("TextSColG");
			String SCb = getParameter("TextSColB");
			if (TCr == null)
				TCr = "255";
			if (TCg == null)
				TCg = "255";
			if (TCb == null)
				TCb = "255";
			if (SCr == null)
				SCr = "0";
			if (SCg == null)
				SCg = "0";
			if (SCb == null)
				SCb = "0";
			int R, G, B;
			R = Integer.valueOf(TCr).intValue();
			G = Integer.valueOf(TCg).intValue();
			B = Integer.valueOf(TCb).intValue();
			int RS, GS, BS;
			RS = Integer.valueOf(SCr).intValue();
			GS = Integer.valueOf(SCg).intValue();
			BS = Integer.valueOf(SCb).intValue();
			// Text and shadow colour parts are clamped to 0..255.
			if (R > 255)
				R = 255;
			else if (R < 0)
					 R = 0;
			if (G > 255)
				G = 255;
			else if (G < 0)
					 G = 0;
			if (B > 255)
				B = 255;
			else if (B < 0)
					 B = 0;
			if (RS > 255)
				RS = 255;
			else if (RS < 0)
					 RS = 0;
			if (GS > 255)
				GS = 255;
			else if (GS < 0)
					 GS = 0;
			if (BS > 255)
				BS = 255;
			else if (BS < 0)
					 BS = 0;
			textColor = new Color(R, G, B);
			shadowColor = new Color(RS, GS, BS);
			//End color
			tp = getParameter("TextJumpAmp");
			if (tp == null)
				tp = "0";
			jumpAmp = Integer.valueOf(tp).intValue();
			tp = getParameter("TextJumpSpd");
			if (tp == null)
				tp = "0";
			jumpSpeed = Integer.valueOf(tp).intValue();
			tp = getParameter("TextSineAmp");
			if (tp == null)
				tp = "0";
			sineAmp = Integer.valueOf(tp).intValue();
			tp = getParameter("TextSineSpd");
			if (tp == null)
				tp = "0";
			sineSpeed = Integer.valueOf(tp).intValue();
			tp = getParameter("TextSineAngle");
			if (tp == null)
				tp = "0";
			sineAngle = Integer.valueOf(tp).intValue();
			hasText = true;
			measureText();
			// Precomputes a vertical offset for each column: sineAmp * sin(sineAngle degrees *
			// column). The 360 spare entries let sinePhase shift the wave without wrapping the
			// index.
			sineOffsets = new int[ drawW + 360 ];
			for (int i = 0; i < drawW + 360; i++)
				sineOffsets[i] = (int) (sineAmp * Math.sin((double) sineAngle * i * Math.PI / 180));
			sinePhase = 360;
		}
	}

	/**
	 * Starts the text at the right edge and clamps textY so the baseline keeps the text inside the
	 * view height.
	 */
	public void measureText() {
		viewWidth = size().width;
		viewHeight = size().height;
		FontMetrics fm = getGraphics().getFontMetrics(textFont);
		textWidth = fm.stringWidth(textContent);
		textHeight = fm.getHeight();
		textDescent = fm.getMaxDescent();
		textX = viewWidth;
		if (textY < textHeight - textDescent)
			textY = textHeight - textDescent;
		else if (textY > viewHeight - textDescent)
				textY = viewHeight - textDescent;
	}

	/**
	 * Draws one frame of text, then advances the wave phase and the scroll position.
	 */
	public void drawText(Graphics graphics) {
		int idx;
		graphics.setFont(textFont);
		if (jumpAmp == 0) {
			textDrawY = textY;
		} else {
			jumpPhase += jumpSpeed;
			// The bounce raises the text by |jumpAmp * sin(jumpPhase * pi / 90)|, so each bounce
			// takes 90 phase units. Example: jumpAmp 10 at phase 45 lifts it 10 pixels.
			textDrawY = textY - (int) Math.abs(jumpAmp * Math.sin(jumpPhase / 90.0D * Math.PI));
		}
		if (sineAmp == 0) {
			if (textShadow) {
				graphics.setColor(shadowColor);
				graphics.drawString(textContent, textX + 1, textDrawY + 1);
			}
			graphics.setColor(textColor);
			graphics.drawString(textContent, textX, textDrawY);
		} else {
			// text is drawn below the picture, then copied up column by column along the sine wave
			if (textShadow) {
				for (idx = 0; idx < drawW; idx++) {
					int areaTop = -textHeight - textDescent + textDrawY;
					areaTop += sineOffsets[sinePhase + idx];
					// Saves each 1-pixel column of the picture, from where the wavy text will
					// land, into the scratch strip below drawH.
					graphics.copyArea(idx, areaTop, 1, textHeight + textDescent + 1, 0, drawH - areaTop);
				}
				graphics.setColor(shadowColor);
				graphics.drawString(textContent, textX + 1, drawH + textHeight + 1);
				graphics.setColor(textColor);
				graphics.drawString(textContent, textX, drawH + textHeight);
				// Copies each column of the strip back up to its sine-shifted place; the
				// destination is the same area saved by the first loop, so the text appears over
				// the picture.
				for (idx = 0; idx < drawW; idx++) {
					int areaTop = -textHeight - textDescent - drawH + textDrawY;
					areaTop += sineOffsets[sinePhase + idx];
					graphics.copyArea(idx, drawH, 1, textHeight + textDescent + 1, 0, areaTop);
				}
			} else {
				for (idx = 0; idx < drawW; idx++) {
					int areaTop = -textDescent - textHeight + textDrawY;
					areaTop += sineOffsets[sinePhase + idx];
					graphics.copyArea(idx, areaTop, 1, textHeight + textDescent, 0, drawH - areaTop);
				}
				graphics.setColor(textColor);
				graphics.drawString(textContent, textX, drawH + textHeight);
				for (idx = 0; idx < drawW; idx++) {
					int areaTop = -textDescent - textHeight - drawH + textDrawY;
					areaTop += sineOffsets[sinePhase + idx];
					graphics.copyArea(idx, drawH, 1, textHeight + textDescent, 0, areaTop);
				}
			}
		}
		// The phase wraps back into 0..359.
		sinePhase -= sineSpeed;
		if (sinePhase < 0)
			sinePhase += 360;
		textX -= textSpeed;
		// When the text has fully left on the left, it restarts at the right edge.
		if (textX < -textWidth) {
			textX = viewWidth;
		}
	}

	// File functions
	public String getBaseDirectory() {
		// Keeps the document URL up to and including its last '/'. Example: a page at
		// dir/page.html gives a URL ending in dir/.
		String Base = getDocumentBase().toString();
		int TrueDispos = -1;
		TrueDispos = Base.lastIndexOf("/");
		return Base.substring(0, TrueDispos + 1);
	}

	// Returns the first line of the file next to the page, or null
	public String readTextFile(String fileName) {
		URL textUrl = null;
		String fullName = getBaseDirectory() + fileName;
		try {
			textUrl = new URL(fullName);
			try {
				// Any failure to build the URL, open the stream or read the line returns null; the
				// stream is closed in finally.
				InputStream inputStream = textUrl.openStream();
				try {
					String buf = new DataInputStream(inputStream).readLine();
					return buf;
				} catch (Exception e) {
					return null;
				} finally {
					try {
						inputStream.close();
					} catch (Exception ce) {
					}
				}
			} catch (Exception e) {
				return null;
			}
		} catch (Exception e) {
			return null;
		}
	}

	public final synchronized boolean mouseDown(Event evt, int x, int y) {
		if (registered == false) {
			warningWindow.show();
			warningWindow.toFront();
			warningWindow.requestFocus();
		} else {
			// Reads the face number from the top byte of the pixel under the click, as
			// updateSelection does.
			selectedFace = (x < drawW && y < drawH) ? (buffer[x / resolution + (y / resolution) * tileW] & 0xff000000) >> 24 : -1;
			if (selectedFace == -1) {
				showStatus("Select a face");
			} else {
				showStatus(new StringBuffer("Going to: ").append(statusMsgs[selectedFace - 1]).toString());
				URL base = null;
				try {
					// links is indexed by face number, so face 1 opens links[1].
					base = new URL(getDocumentBase(), links[selectedFace]);
				} catch (MalformedURLException mue) {
					showStatus("Error linking");
					return true;
				}
				// regNewFrame is set only by a matching registration code with regnewframe YES;
				// the target frame name comes from regframename.
				if (regNewFrame == true) {
					getAppletContext().showDocument(base, getParameter("regframename"));
				} else {
					getAppletContext().showDocument(base);
				}
			}
		}
		return true;
	}

 boolean regNewFrame = false;
 URL baseUrl;
 MediaTracker tracker;
 boolean updating;
 int loadStage;
 Image img1;
 Image img2;
 Image img3;
 Image img4;
 Image img5;
 Image img6;
 int visibleCount;
 /**
  * The 8 corners of a cube 128 units wide centred on the origin, three floats each.
  */
 final float cubeCorners[] = {
		 -64F, -64F, -64F, 64F, -64F, -64F, 64F, 64F, -64F, -64F, 64F, -64F, 
		 -64F, -64F, 64F, 64F, -64F, 64F, 64F, 64F, 64F, -64F, 64F, 64F
 };
 /**
  * Four corners per face for 6 faces, stored as offsets into projected (corner index times 3).
  * Their order sets both the facing test and the texture orientation.
  */
 final int faceVertices[] = {
		 9, 6, 3, 0, 12, 15, 18, 21, 3, 6, 18, 15, 12, 21, 9, 0, 0, 3, 15, 12, 9, 21, 18, 6
 };

 int halfW;
 int halfH;
 private Image mainImage;
 private Graphics gfx;
 
 /**
  * Face under the mouse, 1..6, or -1 for background.
  */
 int selectedFace;
 int lastMouseX;
 int lastMouseY;

 // Text section
 String textContent;
 int viewWidth;
 int viewHeight;
 int textX;
 int textY;
 int textWidth;
 int textHeight;
 int textDescent;
 int textSpeed;
 boolean hasText;
 boolean textShadow;
 Color textColor;
 Color shadowColor;
 Font textFont;
 int sineAmp;
 int sineSpeed;
 int sineAngle = 1;
 int sinePhase;
 int[] sineOffsets;
 private int jumpAmp;
 int textDrawY;
 int jumpPhase;
 int jumpSpeed;

  String backImageParam;
  String resParam;
  String extraParam;
  String rotXParam;
  String rotYParam;
  String rotZParam;
  String backRParam;
  String backGParam;
  String backBParam;
  String clearBackParam;
  String syncParam;
  
  String memDelayParam;
  String priorityParam;
  String priorityLParam;

private Image offImage;
private Graphics offGraphics;

	final String credits = "Applet by Sample Author (www.applets.example/java.html)";
	
	//Set for local pages or when a registration code matches the host
	boolean registered = false;

}
