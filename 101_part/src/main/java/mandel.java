/*
 * Renders an animated fractal zoom in an applet: each frame iterates z = z² + c from a fixed start
 * point for every pixel of a small grid, maps the escape count to a colour, and scales the grid up
 * onto the applet. init reads and clamps the HTML parameters, checks the credits and regcode
 * parameters, builds the palette and picks a pixel producer: an animated MemoryImageSource where
 * supported, an anfy producer otherwise. start launches run, which loops computeFrame, pushes the
 * new pixels, draws through an offscreen buffer and throttles until stop clears the thread field.
 * The view rectangle moves by fixed steps after every frame, so the picture changes frame to
 * frame.
 */
import java.applet.Applet;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Label;
import java.awt.Toolkit;
import java.awt.image.DirectColorModel;
import java.awt.image.ImageObserver;
import java.awt.image.MemoryImageSource;
import java.net.MalformedURLException;
import java.net.URL;

public class mandel extends Applet implements Runnable, ImageObserver {
    /**
     * Pixel producer used only when animated is false; its startProduction call pushes each frame.
     */
    anfy imageSource;
    /**
     * Animated producer over the pixels array; set to null when the fallback producer is used, so
     * exactly one of the two drives sourceImage.
     */
    MemoryImageSource pixelSource;
    boolean animated = false;
    Toolkit toolkit;
    /**
     * Milliseconds slept at the end of every throttle call, from the MinSYNC parameter (default
     * 10).
     */
    int minSync; //Minimum timer resolution
    long lastFrameTime;

    Lware infoFrame;

    /**
     * frameCount counts frames toward a System.gc call every gcInterval frames; threadPriority is
     * clamped to 1..10.
     */
    int frameCount, gcInterval, threadPriority;
    /**
     * cell* is the computed grid size, image* the on-screen size; image = cell × resolution, so at
     * resolution 1 they match.
     */
    int cellWidth, cellHeight, imageWidth, imageHeight;

    Thread thread;

    /**
     * Size of one computed cell in screen pixels, clamped to 1..8.
     */
    int resolution = 1;
    String resParam, xStartParam, yStartParam;
    String xMinParam, xMaxParam, yMinParam, yMaxParam;
    String numPalParam, memDelayParam, priorityParam;

    /**
     * Per-iteration RGB bytes (128 entries) copied from three of the paletteLevel arrays by
     * setPalette.
     */
    byte[] redChannel, greenChannel, blueChannel;
    byte[] paletteLevelA, paletteLevelB, paletteLevelC;

    private Image sourceImage, offscreenImage;
    private Graphics offscreenGraphics;

    /**
     * One ARGB value per grid cell, row-major, cellWidth values per row; shared with whichever
     * producer is active.
     */
    int[] pixels;
    /**
     * ARGB colour for each iteration count 0..127, indexed directly by the escape loop's result.
     */
    int[] palette;

    /**
     * True until the first frame is computed; paint shows a placeholder text meanwhile.
     */
    boolean waiting = true;

    /**
     * Current view window in the complex plane; computeFrame moves these by the stepMin/stepMax
     * amounts after every frame.
     */
    double minReal = -0.64,  maxReal = -0.44;
    double minImag = 0.55,  maxImag = 0.7;

    /**
     * Escape counts run 0..127, so palette and channel arrays hold maxIterations + 1 entries.
     */
    static final int maxIterations = 127;

    /**
     * startReal/startImag is the starting z for every pixel; the step fields are per-frame moves
     * of the window edges.
     */
    double startReal,  startImag,
            stepMinReal = 0.0022,
            stepMaxReal = -0.0044,
            stepMinImag = 0.0022,
            stepMaxImag = -0.0044;

    int paletteIndex = 1;
    /**
     * Real coordinate of each grid column, computed once per frame so the inner loop only reads
     * it.
     */
    double[] realColumns;
    static final double escapeRadiusSquared = 4.0;
    /**
     * Width and height of one grid cell in the complex plane for the current frame.
     */
    double stepReal, stepImag;
    int pixelIndex;
    /**
     * Iteration state kept in fields rather than locals; only computeFrame uses them.
     */
    double currentImag, zReal, zImag, zRealSquared, zImagSquared, cReal;
    int iteration, row, column, paletteLoopIndex;
    final String creditsText = "Applet by Jane Doe (www.applets.example/java.html)";

    boolean registered = false;
    URL regUrl;
    boolean regNewFrame = false;

    String statusMessage, minSyncParam;




    /**
     * Always returns true, which per the ImageObserver contract asks to keep receiving updates for
     * images drawn with this observer.
     */
    public boolean imageUpdate(Image img, int flags, int x, int y, int w,
            int h) {
        return true;
    }


    public String getAppletInfo() {
        return "DemoMandel by Jane Doe\nGo to http://www.applets.example/java.html\nfor my latest applets.\n";
    }

    /**
     * Never returns: it repeats the status message forever on the calling thread.
     */
    private final void warnCredits() {
        while (true) {
            showStatus("Don't remove www.applets.example credits line in HTML!");
        }
    }

    /**
     * Shifts ch down by k and wraps into [min, max]; e.g. ch '1' (49), k 3, min '0' (48): 46 < 48,
     * so the result is 57 − (48 − 46 − 1) = 56, i.e. '8'. Assumes k ≤ max − min + 1.
     */
    byte wrapChar(int ch, int k, int min, int max) {
        ch -= k;

        if (ch >= min) {
            return((byte) ch);
        } else {
            return((byte) (max - (min - ch - 1)));
        }
    }



    /**
     * Parameters are read in a fixed order: credits and registration first, then numeric settings,
     * which must all be set before the palette, the pixel buffer and the producers are sized from
     * them.
     */
    public void init() {
        setLayout(null);
        addNotify();



        statusMessage = this.getParameter("statusmsg");
        toolkit = getToolkit();
        int index;

        String s1;

        applet_registration:
        {
            // A missing or altered credits parameter halts init inside warnCredits.
            String s = getParameter("credits");
            if (s != null) {
                if (!creditsText.equals(s)) {
                    warnCredits();
                }
            } else {
                warnCredits();
            }

            String host = getDocumentBase().getHost();

            // A page with an empty document host, as when loaded from a local file, counts as
            // registered without a code.
            if (host.length() == 0) {
                registered = true;
                break applet_registration;
            }

            s1 = getParameter("regcode");

            // Codes of ten characters or fewer, or "NO", leave registered false.
            if (s1 == null || s1.equals("NO") || s1.length() <= 10) {
                break applet_registration;
            }

            int lung, lung0;
            int[] posi;

            // lung counts '+'-separated parts; a string with no '+' has one part.
            lung = 1;
            try {
                for (index = 0; index < s1.length(); index++) {
                    if (s1.charAt(index) == '+') {
                        lung++;
                    }

                }

            } catch (StringIndexOutOfBoundsException e) {
            }

            // posi holds each '+' position followed by the string length, so part n spans from
            // just after posi[n−1] to posi[n]; e.g. "abc+defg" gives posi {3, 8} and parts "abc",
            // "defg".
            posi = new int[lung];
            if (lung == 1) {
                posi[0] = s1.length();
            } else {
                index = 0;
                try {
                    for (int j = 0; j < s1.length(); j++) {
                        if (s1.charAt(j) == '+') {
                            posi[index] = j;
                            index++;
                        }
                    }

                } catch (StringIndexOutOfBoundsException e) {
                }

                posi[index] = s1.length();
            }

            String[] stringa = new String[lung];

            index = 0;
            int n;
            for (n = 0; n < lung; n++) {
                try {
                    stringa[n] = s1.substring(index, posi[n]);
                } catch (StringIndexOutOfBoundsException e) {
                }

                index = posi[n] + 1;
            }

            // Each '+'-separated code holds an encoded host followed by an 8-char checksum
            for (n = 0; n < lung; n++) {
                // The last 8 characters of a part are the check digits; everything before them is
                // the encoded host.
                lung0 = stringa[n].length() - 8;
                byte[] codec = new byte[lung0];
                byte[] control = new byte[8];
                stringa[n].getBytes(0, lung0, codec, 0);
                stringa[n].getBytes(lung0, lung0 + 8, control, 0);

                // Shift starts at length mod 7 and grows by length mod 3 per character, resetting
                // to 1 once it exceeds 7; when length mod 3 is 0 the shift stays constant.
                int k1 = lung0 % 7;
                int k2 = lung0 % 3;

                // Digits and letters are shifted back within their own range; '-' and '.' swap;
                // other bytes pass through unchanged.
                for (int j = 0; j < lung0; j++) {
                    byte ch = codec[j];
                    if (ch >= '0' && ch <= '9') {
                        codec[j] = wrapChar(ch, k1, '0', '9');
                    } else if (ch >= 'A' && ch <= 'Z') {
                        codec[j] = wrapChar(ch, k1, 'A', 'Z');
                    } else if (ch >= 'a' && ch <= 'z') {
                        codec[j] = wrapChar(ch, k1, 'a', 'z');
                    } else if (ch == '-') {
                        codec[j] = '.';
                    } else if (ch == '.') {
                        codec[j] = '-';
                    }

                    k1 += k2;
                    if (k1 > 7) {
                        k1 = 1;
                    }

                }

                // p1 sums the decoded bytes at even positions and p2 those at odd positions.
                int p1 = 0;
                int p2 = 0;
                // The stored check characters are reduced by fixed offsets before being compared
                // as text.
                for (int j = 0; j < 4; j++) {
                    control[j] -= 52;
                }
                for (int j = 4; j < 8; j++) {
                    control[j] -= 55; //  -'A'+10
                }

                for (int j = 0; j < lung0; j += 2) {
                    p1 = p1 + codec[j];
                }

                for (int j = 1; j < lung0; j += 2) {
                    p2 = p2 + codec[j];
                }

                String cp1 = String.valueOf(p1);
                String cp2 = String.valueOf(p2);

                // Both sums are left-padded with '0' to four digits, e.g. 812 becomes "0812",
                // giving the 8-character string compared with the check digits.
                while (cp1.length() < 4) {
                    cp1 = new StringBuffer("0").append(cp1).toString();
                }

                while (cp2.length() < 4) {
                    cp2 = new StringBuffer("0").append(cp2).toString();
                }

                byte[] check = new byte[8];
                cp1.getBytes(0, 4, check, 0);
                cp2.getBytes(0, 4, check, 4);

                String s2 = new String(check, 0);
                String s3 = new String(control, 0);

                // A part counts only if its checksum matches and its decoded text equals the page
                // host ignoring case; any matching part sets registered.
                if (s2.equals(s3)) {
                    if (host.equalsIgnoreCase(new String(codec, 0))) {
                        registered = true;
                        s1 = getParameter("reglink");
                        // reglink is resolved against the document base; a malformed link leaves
                        // regUrl null so clicks do nothing.
                        if (s1 != null && !s1.equalsIgnoreCase("NO")) {
                            try {
                                regUrl = new URL(getDocumentBase(), s1);
                            } catch (MalformedURLException e) {
                                regUrl = null;
                            }

                        }

                        s1 = getParameter("regnewframe");
                        if (s1 != null && s1.equalsIgnoreCase("YES")) {
                            regNewFrame = true;
                        }
                    }
                }
            }
        }


        minSyncParam = getParameter("MinSYNC");
        if (minSyncParam == null) {
            minSyncParam = "10";
        }
        // Numeric parameters are parsed without a try block, so a non-numeric value throws out of
        // init.
        minSync = Integer.valueOf(minSyncParam).intValue();

        resParam = getParameter("res");
        if (resParam == null) {
            resParam = "1";
        }

        xStartParam = getParameter("xstart");
        if (xStartParam == null) {
            xStartParam = "0";
        }

        yStartParam = getParameter("ystart");
        if (yStartParam == null) {
            yStartParam = "7000";
        }

        xMinParam = getParameter("xmin");
        if (xMinParam == null) {
            xMinParam = "60";
        }

        xMaxParam = getParameter("xmax");
        if (xMaxParam == null) {
            xMaxParam = "-120";
        }

        yMinParam = getParameter("ymin");
        if (yMinParam == null) {
            yMinParam = "60";
        }

        yMaxParam = getParameter("ymax");
        if (yMaxParam == null) {
            yMaxParam = "-120";
        }

        numPalParam = getParameter("numpal");
        if (numPalParam == null) {
            numPalParam = "1";
        }

        memDelayParam = getParameter("memdelay");
        if (memDelayParam == null) {
            memDelayParam = "0";
        }
        priorityParam = getParameter("priority");
        if (priorityParam == null) {
            priorityParam = String.valueOf(Thread.NORM_PRIORITY);
        }

        gcInterval = Integer.valueOf(memDelayParam).intValue();
        threadPriority = Integer.valueOf(priorityParam).intValue();
        if (gcInterval < 0) {
            gcInterval = 0;
        }

        if (threadPriority > 10) {
            threadPriority = 10;
        } else if (threadPriority < 1) {
            threadPriority = 1;
        }

        // Coordinate parameters are given in ten-thousandths; the default ystart of 7000 becomes
        // 0.7 and xmin 60 becomes 0.006 per frame.
        startReal = Double.valueOf(xStartParam).doubleValue() / 10000;
        startImag = Double.valueOf(yStartParam).doubleValue() / 10000;


        stepMinReal = Double.valueOf(xMinParam).doubleValue() / 10000;
        stepMaxReal = Double.valueOf(xMaxParam).doubleValue() / 10000;
        stepMinImag = Double.valueOf(yMinParam).doubleValue() / 10000;
        stepMaxImag = Double.valueOf(yMaxParam).doubleValue() / 10000;
        paletteIndex = Integer.valueOf(numPalParam).intValue();

        resolution = Integer.valueOf(resParam).intValue();
        if (resolution > 8) {
            resolution = 8;
        } else if (resolution < 1) {
            resolution = 1;
        }

        Dimension dimension = size();

        // Integer division drops leftover pixels: a 302-pixel width at resolution 4 gives 75 cells
        // and a 300-pixel image.
        cellWidth = dimension.width / resolution;
        cellHeight = dimension.height / resolution;

        imageWidth = cellWidth * resolution;
        imageHeight = cellHeight * resolution;

        if (paletteIndex > 27) {
            paletteIndex = 27;
        } else if (paletteIndex < 1) {
            paletteIndex = 1;
        }

        redChannel = new byte[maxIterations + 1];
        greenChannel = new byte[maxIterations + 1];
        blueChannel = new byte[maxIterations + 1];
        paletteLevelA = new byte[maxIterations + 1];
        paletteLevelB = new byte[maxIterations + 1];
        paletteLevelC = new byte[maxIterations + 1];

        // buildPalette must run after paletteIndex is clamped and the six byte arrays are
        // allocated.
        buildPalette();
        pixels = new int[cellWidth * cellHeight];
        palette = new int[maxIterations + 1];
        for (paletteLoopIndex = 0; paletteLoopIndex < maxIterations + 1;
                paletteLoopIndex++) {
            // Channel bytes are signed, so & 0xff restores 0..255 before packing into opaque ARGB.
            palette[paletteLoopIndex] = 0xff000000 |
                    (redChannel[paletteLoopIndex] & 0xff) << 16 |
                    (greenChannel[paletteLoopIndex] & 0xff) << 8 |
                    blueChannel[paletteLoopIndex] & 0xff;
        }

        realColumns = new double[cellWidth];

            // Java versions reporting "1.0" skip the animated producer; on others a
            // NoSuchMethodError from the animation calls selects the fallback as well.
            pixelSource = new MemoryImageSource(cellWidth, cellHeight, new DirectColorModel(32, 0xff0000, 0xff00, 0xff), pixels, 0, cellWidth);
            String sysver;
            try {
                sysver = System.getProperty("java.version");
            } catch (   SecurityException e) {
                sysver = "unk";
            }

            if (!sysver.startsWith("1.0")) {
                try {
                    pixelSource.setAnimated(true);
                    pixelSource.setFullBufferUpdates(true);
                    sourceImage = createImage(pixelSource);
                    pixelSource.newPixels();
                    animated = true;
                } catch (NoSuchMethodError e) {
                    animated = false;
                }
            }

        if (!animated) {
            pixelSource = null;
            imageSource = new anfy(cellWidth, cellHeight, new DirectColorModel(32, 0xff0000, 0xff00, 0xff), pixels, 0, cellWidth);
            sourceImage = createImage(imageSource);
        }



        try {
            // If the offscreen image can't be created, offscreenGraphics stays null and the
            // drawing calls in run and paint would fail.
            offscreenImage = createImage(imageWidth, imageHeight);
            offscreenGraphics = offscreenImage.getGraphics();
        } catch (Exception e) {
            offscreenImage = null;
            showStatus("Error creating offimage!");
        }

        // Unregistered copies prepare a hidden info window that mouseDown brings up.
        if (!registered) {
            Label label = new Label(
                    "Mandel applet by Jane Doe 1996/98.");
            infoFrame = new Lware(getAppletContext(), label);
            infoFrame.setTitle("Mandel Applet by Jane Doe");
            infoFrame.hide();
        }

    }

    public void start() {

        // Only one render thread runs; a second start while it is alive does nothing.
        if (thread == null) {
            thread = new Thread(this);
            thread.start();
        }
    }

    public void stop() {
        if ((thread != null) && (thread.isAlive())) {
            thread.stop();
        }
        // Clearing thread is what ends the while loop in run.
        thread = null;
    }

    public void run() {
        Graphics g;

        thread.setPriority(threadPriority);

        showStatus("Mandel started.");
        System.gc();

        lastFrameTime = System.currentTimeMillis();
        g = getGraphics();


        // Per frame: compute pixels, notify the producer, draw the source into the offscreen
        // buffer (scaled when resolution > 1), copy it to the screen, then throttle.
        while (thread != null) {
            computeFrame();
            waiting = false;

            frameCount++;
            // The counter is compared after its increment, first against 1, so a gcInterval of 0
            // is not matched until the counter wraps.
            if (frameCount == gcInterval) {
                System.gc();
                frameCount = 0;
            }

            if (animated) {
                pixelSource.newPixels();
            } else {
                imageSource.startProduction(imageSource.getConsumer());
            }


            if (resolution == 1) {
                offscreenGraphics.drawImage(sourceImage, 0, 0, this);
            } else {
                // A scaled draw needs the scaled version prepared first, so this busy-waits until
                // a frame or error status arrives.
                waitForImage();
                offscreenGraphics.drawImage(sourceImage, 0, 0, imageWidth, imageHeight, this);
            }

            g.drawImage(offscreenImage, 0, 0, this);

            throttle();
        }
    }

    /**
     * Yields in a loop polling checkImage until the frame is done, complete, failed or aborted.
     */
    public synchronized void waitForImage() {
        int pstatus = 0;
        prepareImage(sourceImage, imageWidth, imageHeight, this);
        notifyAll();
        while ((pstatus & (ImageObserver.FRAMEBITS | ImageObserver.ALLBITS
                | ImageObserver.ERROR | ImageObserver.ABORT)) == 0) {
            Thread.yield();
            pstatus = checkImage(sourceImage, imageWidth, imageHeight, this);
        }

    }

    /**
     * Tops the time since the last frame up to 10 ms (at least a 1 ms sleep), then sleeps minSync
     * more; e.g. a frame taking 4 ms sleeps 6 then 10 with the default MinSYNC.
     */
    public synchronized void throttle() {
        long tDelta;

        Thread.yield();
        toolkit.sync();

        tDelta = 10 - (System.currentTimeMillis() - lastFrameTime);
        if (tDelta > 0) {
            try {
                Thread.sleep(tDelta);
            } catch (InterruptedException e) {
            }
        } else {
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
            }
        }
        // The timestamp is taken before the minSync sleep, so that sleep counts toward the next
        // frame's 10 ms.
        lastFrameTime = System.currentTimeMillis();

        try {
            Thread.sleep(minSync);
        } catch (InterruptedException e) {
        }
    }

    public final void paint(Graphics g) {
        if (waiting) {
            // Placeholder is drawn roughly at the centre of the image area.
            g.drawString("Wait...", resolution * cellWidth / 2 - 20, resolution * cellHeight / 2);
        } else {
            if (sourceImage != null) {
                if (resolution == 1) {
                    offscreenGraphics.drawImage(sourceImage, 0, 0, this);
                } else {
                    waitForImage();
                    offscreenGraphics.drawImage(sourceImage, 0, 0, imageWidth, imageHeight, this);
                }
                g.drawImage(offscreenImage, 0, 0, this);
            }
        }
    }

    /**
     * Calling paint directly skips the default background clear, avoiding flicker between frames.
     */
    public final void update(Graphics g) {
        paint(g);
    }

    /**
     * Fills pixels with one frame and then moves the window, so the next call renders a shifted
     * view; with defaults minReal goes -0.64 → -0.634 and maxReal -0.44 → -0.452.
     */
    public final void computeFrame() {
        stepReal = (maxReal - minReal) / cellWidth;
        stepImag = (maxImag - minImag) / cellHeight;

        realColumns[0] = minReal;
        for (column = 1; column < cellWidth; column++) {
            realColumns[column] = realColumns[column - 1] + stepReal;
        }

        // Rows start at the top (maxImag) and move down by stepImag, so row 0 is the largest
        // imaginary value.
        currentImag = maxImag;
        pixelIndex = 0;

        for (row = 0; row < cellHeight; row++) {
            for (column = 0; column < cellWidth; column++) {
                // Every pixel starts from the same z and uses its own c = (realColumns[column],
                // currentImag).
                zReal = startReal;
                zImag = startImag;
                cReal = realColumns[column];
                iteration = 0;
                while (iteration < maxIterations) {
                    zRealSquared = zReal * zReal;
                    zImagSquared = zImag * zImag;
                    // Stops once |z|² reaches 4; points that never escape end with iteration 127,
                    // the last palette entry.
                    if (zRealSquared + zImagSquared >= escapeRadiusSquared) {
                        break;
                    }
                    // These two lines give zImag = 2·zReal·zImag + currentImag using the old
                    // zReal; zReal is updated after from the saved squares.
                    zImag *= zReal;
                    zImag += zImag + currentImag;
                    zReal = zRealSquared - zImagSquared + cReal;
                    iteration++;
                }
                pixels[pixelIndex++] = palette[iteration];
            }
            currentImag -= stepImag;
        }
        minReal += stepMinReal;
        maxReal += stepMaxReal;
        minImag += stepMinImag;
        maxImag += stepMaxImag;
    }

    /**
     * Six bands of 16+16+32+32+16+16 = 128 entries fill the three level arrays exactly, one per
     * iteration count; paletteIndex then assigns them to red, green and blue.
     */
    public final void buildPalette() {
        int i = 0;
        int k;

        for (k = 0; k < 16; k++) {
            paletteLevelA[i] = 0;
            paletteLevelB[i] = 64;
            paletteLevelC[i++] = (byte) (32 + k * 4);
        }

        for (k = 0; k < 16; k++) {
            paletteLevelA[i] = (byte) (16 * k);
            paletteLevelB[i] = (byte) 64;
            paletteLevelC[i++] = (byte) (96 + k * 2);
        }

        for (k = 0; k < 32; k++) {
            paletteLevelA[i] = (byte) 255;
            paletteLevelB[i] = (byte) (64 + k * 2);
            paletteLevelC[i++] = (byte) (128 + k);
        }

        for (k = 0; k < 32; k++) {
            paletteLevelA[i] = (byte) 255;
            paletteLevelB[i] = (byte) (128 + k * 4);
            paletteLevelC[i++] = (byte) (160 + k);
        }

        for (k = 0; k < 16; k++) {
            paletteLevelA[i] = (byte) (255 - 4 * k);
            paletteLevelB[i] = (byte) (255 - 4 * k);
            paletteLevelC[i++] = (byte) (160 - 8 * k);
        }

        for (k = 0; k < 16; k++) {
            paletteLevelA[i] = (byte) 191;
            paletteLevelB[i] = (byte) 191;
            paletteLevelC[i++] = (byte) 32;
        }

        switch (paletteIndex) {
        case 1:
            setPalette(paletteLevelA, paletteLevelB, paletteLevelC);
            break;
        case 2:
            setPalette(paletteLevelA, paletteLevelC, paletteLevelB);
            break;
        case 3:
            setPalette(paletteLevelB, paletteLevelA, paletteLevelC);
            break;
        case 4:
            setPalette(paletteLevelB, paletteLevelC, paletteLevelA);
            break;
        case 5:
            setPalette(paletteLevelC, paletteLevelA, paletteLevelB);
            break;
        case 6:
            setPalette(paletteLevelC, paletteLevelB, paletteLevelA);
            break;
        case 7:
            setPalette(paletteLevelA, paletteLevelA, paletteLevelB);
            break;
        case 8:
            setPalette(paletteLevelA, paletteLevelA, paletteLevelC);
            break;
        case 9:
            setPalette(paletteLevelA, paletteLevelB, paletteLevelA);
            break;
        case 10:
            setPalette(paletteLevelA, paletteLevelB, paletteLevelB);
            break;
        case 11:
            setPalette(paletteLevelA, paletteLevelC, paletteLevelA);
            break;
        case 12:
            setPalette(paletteLevelA, paletteLevelC, paletteLevelC);
            break;
        case 13:
            setPalette(paletteLevelB, paletteLevelB, paletteLevelA);
            break;
        case 14:
            setPalette(paletteLevelB, paletteLevelB, paletteLevelC);
            break;
        case 15:
            setPalette(paletteLevelB, paletteLevelA, paletteLevelA);
            break;
        case 16:
            setPalette(paletteLevelB, paletteLevelA, paletteLevelB);
            break;
        case 17:
            setPalette(paletteLevelB, paletteLevelC, paletteLevelB);
            break;
        case 18:
            setPalette(paletteLevelB, paletteLevelC, paletteLevelC);
            break;
        case 19:
            setPalette(paletteLevelC, paletteLevelC, paletteLevelA);
            break;
        case 20:
            setPalette(paletteLevelC, paletteLevelC, paletteLevelB);
            break;
        case 21:
            setPalette(paletteLevelC, paletteLevelA, paletteLevelA);
            break;
        case 22:
            setPalette(paletteLevelC, paletteLevelA, paletteLevelC);
            break;
        case 23:
            setPalette(paletteLevelC, paletteLevelB, paletteLevelB);
            break;
        case 24:
            setPalette(paletteLevelC, paletteLevelB, paletteLevelC);
            break;
        case 25:
            setPalette(paletteLevelA, paletteLevelA, paletteLevelA);
            break;
        case 26:
            setPalette(paletteLevelC, paletteLevelC, paletteLevelC);
            break;
        case 27:
            setPalette(paletteLevelB, paletteLevelB, paletteLevelB);
        }
    }

    /**
     * Copies the 128 entries of each given array into the matching channel; the same array may be
     * passed for several channels.
     */
    public final void setPalette(byte[] red, byte[] green, byte[] blue) {
        int i = 0;

        for (int k = 0; k < maxIterations + 1; k++) {
            redChannel[i] = red[i];
            greenChannel[i] = green[i];
            blueChannel[i] = blue[i];
            i++;
        }
    }

    public final boolean mouseEnter(Event e, int x, int y) {
        showStatus(statusMessage);
        return true;
    }

    public final boolean mouseExit(Event e, int x, int y) {
        showStatus("");
        return true;
    }

    /**
     * Unregistered copies show the info window; registered ones open regUrl, in a new window when
     * regnewframe is YES, and do nothing if it is null.
     */
    public final boolean mouseDown(Event e, int x, int y) {
        if (!registered) {
            infoFrame.show();
            infoFrame.toFront();
            infoFrame.requestFocus();
        } else if (regUrl != null) {
            if (regNewFrame) {
                getAppletContext().showDocument(regUrl, "_blank");
            } else {
                getAppletContext().showDocument(regUrl);
            }

        }
        return true;
    }

}
