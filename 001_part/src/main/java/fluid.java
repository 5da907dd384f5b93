/*
 * Runs an animated water-surface effect: init reads applet parameters, sizes a wave grid that is
 * half the simulation height, and allocates two height buffers plus a pixel array. The run loop
 * then calls one advance method per frame. Each advance method draws one buffer as vertical
 * columns into pixels, computes the next wave state into that same buffer from the other one, and
 * flips bufferFlip. moveSources, spawnRain and spawnSquareRain inject energy into whichever buffer
 * bufferFlip names. The pixels reach the screen through a MemoryImageSource or an anfy producer,
 * are copied or scaled into offImage2, get an optional scrolling text line, and are drawn in one
 * call.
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

/**
 * Is its own thread body through Runnable; imageUpdate always returns true, so the observer keeps
 * asking for image updates.
 */
public class fluid extends Applet implements Runnable, ImageObserver
{
    //----- Shared variables ------
    boolean useMemSource = false;
    /**
     * Pixel producer used when the runtime supports animated memory sources; otherwise it is null
     * and anfySource is used instead.
     */
    MemoryImageSource memSource;
    anfy anfySource;
    Toolkit toolkit;
    /**
     * minSync is an extra sleep in milliseconds added after every frame; lastTime marks when the
     * previous frame wait ended.
     */
    int minSync; long lastTime; // For frame sync
    Thread thread;              // main thread
    int frameCounter;           // Number of frame elapsed
    /**
     * The grid is the applet size divided by resolution, so each grid cell covers resolution by
     * resolution screen pixels.
     */
    int gridWidth, gridHeight;  // Simulation grid size
    int imageWidth, imageHeight;
    /**
     * The wave buffers hold only halfHeight rows; each buffer column is stretched into a
     * full-height pixel column when drawn.
     */
    int halfHeight,
        resolution = 1;         // Simulation resolution
    int pixels[];               // Image pixel array
    /**
     * Each buffer is a flat row-major array of gridWidth*halfHeight cells plus rowStart+1 padding
     * cells at the end.
     */
    int bufferA[], bufferB[];   // Fluid double buffer
    int curRow, curCol;         // Y,X work pointers
    /**
     * These are instance fields used as loop scratch by the advance and spawn methods rather than
     * locals.
     */
    int rowFill,                // * Drawing variables *
        bufferFlip,             // Current buffer (0 or 1)
        pixelIndex,
        radiusSq,
        dx, dy, dySq,
        vH, vW,
        waveTop;
    /**
     * Phase angles for the two moving emitters; each advances by 0.05 per frame it is used.
     */
    double angle1, angle2=-0.6; // Automatic emitters
    int vT, vU;                 // Temporary swap var
    /**
     * Damping: each step subtracts value>>smoothShift, so 4 removes about 1/16 of the height per
     * frame.
     */
    int smoothShift = 4;        // Smoothing shift factor
    static final int PEAK=300;  // Highest wave
    /**
     * Update bounds that skip the first row plus one cell at each end, so the four-neighbour reads
     * at curRow±gridWidth and curRow±1 stay inside the buffer.
     */
    int rowStart, rowEnd;       // For optimized fluid
    int  twoRows, vTemp, vSemiH, vWl;
    // User customizable parameters
    int fishNum, rainSize, rainTimer, rainFactor, srainSize, srainTimer, srainFactor;
    /**
     * When set, the run loop rewrites the rain and fish settings on a fixed frame schedule counted
     * by autoStep.
     */
    boolean autoDesign=false; int autoStep;
    boolean volcano;
    //-----------------------------
    private Image offImage;
    private Graphics offGraphics;
    // User parameters as Strings
    Image offImage2; Graphics offGraphics2;
    String anfySourceParam, resParam, memSourceParam, autoDesignParam, densityParam,
    fishNumParam, rainParam, rainFactorParam, srainParam, srainFactorParam, volcanoParam,
    memDelayParam, priorityParam;

    private Image img;
    private Graphics gfx;
    public boolean imageUpdate (Image im, int flags, int x, int y, int w, int h) { return true; }

    final String CREDITS="Applet by Paolo Verdi (www.fluidworks.example/java.html)";
    boolean registered = false;
    String manData;
    URL regUrl;
    boolean regNewFrame = false;
    String minSyncParam;

    // User parameters
    int memDelay, priority;

    // Scroller
    int scrollWidth, scrollHeight, scrollX, textOffset, timeCounter,
    textWidth, textHeight, textDescent, timeSpeed, textY;
    String scrollText, statusMsg;
    boolean textEnabled, textShadow;
    Color textColor, shadowColor;
    Font textFont;
    // User Sine
    int sinePhase, sineAmp, sineSpeed, sineAngle = 1, sineTable[];
    // User Jump
    int jumpPhase, jumpAmp, jumpSpeed;
    
    public String getAppletInfo()
    {
        return "Anfy Fluid by Paolo Verdi\nGo to http://www.fluidworks.example/java.html\nfor my latest applets.\n";
    }
    /**
     * Loops forever updating the status bar, so the calling thread never returns from it.
     */
    private final void warnMissingCredits() {
        while (true)
            showStatus("Don't remove www.fluidworks.example credits line in HTML!");
    }
    /**
     * Subtracts o from x and, when the result falls below l, wraps it to the top of the range
     * ending at u; for example x=50, o=5, l=48, u=57 gives 45, which wraps to 57-(48-45-1)=55.
     */
    byte shiftChar(int x, int o, int l, int u) {
        x -= o;
        if (x>=l) return (byte)x;
        return (byte)(u-(l-x-1));
    }
    public void init()
    {
        setLayout(null);
        addNotify();
        statusMsg=getParameter("statusmsg");
        // This first sizing uses the default resolution of 1; the grid is recomputed after the res
        // parameter is read.
        gridWidth = (size().width)/resolution;
        gridHeight = (size().height)/resolution;
        halfHeight = gridHeight/2;
        toolkit = getToolkit();
        String xxxx=null;
        String yyyy;
        String credits=getParameter("credits");
        // All remaining setup, including buffer allocation, happens only when the credits
        // parameter is present.
        if (credits!=null) {
            if (!credits.equals(CREDITS)) warnMissingCredits();
            URL zzzz=null;
            String docHost = getDocumentBase().getHost();
            if (docHost.length()==0)
                // If document base returns empty string then we are running local
                registered=true;
            else {
                manData=null; manData=getParameter("regcode");
                // Start of anticrack
                // Simple unlock code verification
                if ((manData != null) && (!manData.equals("NO")) && (manData.length()>10)) {
                    int temp1, plusQty=1;
                    // Count plus signs
                    try {
                        // plusQty starts at 1 so it ends as the number of chunks; for example
                        // "a+b" gives 2.
                        for (int i=0; i<manData.length(); i++)
                            if (manData.charAt(i) == '+') plusQty++;
                    } catch (StringIndexOutOfBoundsException ee) { }
                    int positions[] = new int[plusQty];
                    // Find positions...
                    if (plusQty == 1) positions[0] = manData.length();
                    else {
                        int counter = 0;
                        try {
                            for (int i=0; i<manData.length(); i++)
                            if (manData.charAt(i) == '+') { positions[counter]=i; counter++; }
                        } catch (StringIndexOutOfBoundsException ee) { }
                        // The last end position is the string length, so the final chunk runs to
                        // the end of the string.
                        positions[counter]=manData.length();
                    }
                    // Cut manData into chunks
                    String codes[] = new String[plusQty];
                    int startpos=0;
                    for (int i=0; i<plusQty; i++)
                    {
                        try {
                            codes[i]=manData.substring(startpos, positions[i]);
                        } catch (StringIndexOutOfBoundsException eeee) { }
                        // Adding 1 skips the '+' separator itself.
                        startpos=positions[i]+1;
                    }
                    for (int i=0; i<plusQty;i++)
                    {
                        // temp1 is the length of the encoded part; a chunk shorter than eight
                        // characters makes it negative and the array allocation throws.
                        temp1 = codes[i].length()-8;
                        byte buffer[] = new byte[temp1];
                        byte buffer2[] = new byte[8];
                        codes[i].getBytes(0, temp1, buffer, 0);
                        codes[i].getBytes(temp1, temp1+8, buffer2,0);
                        // Simple shift anticrack
                        int z=temp1%7, y=temp1%3;
                        for (int v=0; v<temp1; v++) {
                            // Digits, upper-case letters and lower-case letters are each shifted
                            // and wrapped within their own ASCII range, '-' and '.' are swapped,
                            // and other bytes are left as they are.
                            if ((buffer[v]>=48) && (buffer[v]<=57)) buffer[v] = shiftChar(buffer[v], z, 48, 57);
                            else
                                if ((buffer[v]>=65) && (buffer[v]<=90)) buffer[v] = shiftChar(buffer[v], z, 65, 90);
                                else
                                    if ((buffer[v]>=97) && (buffer[v]<=122)) buffer[v] = shiftChar(buffer[v], z, 97, 122);
                                    else if (buffer[v]==45) buffer[v]=46;
                                    else if (buffer[v]==46) buffer[v]=45;
                            z+=y; if (z>7) z=1;
                        }
                        int firstCheck=0, secondCheck=0;
                        // The eight check bytes are offset back before being compared with the
                        // digit text built below.
                        for (int v=0; v<4; v++) buffer2[v]-=52;
                        for (int v=4; v<8; v++) buffer2[v]-=55;
                        // Bytes at even indexes and at odd indexes are summed separately to form
                        // the two checksums.
                        for (int v=0; v<temp1;v+=2)
                            firstCheck += buffer[v];
                        for (int v=1; v<temp1;v+=2)
                            secondCheck += buffer[v];
                        xxxx=String.valueOf(firstCheck);
                        yyyy=String.valueOf(secondCheck);
                        while (xxxx.length()<4) xxxx="0"+xxxx;
                        while (yyyy.length()<4) yyyy="0"+yyyy;
                        byte buffer3[] = new byte[8];
                        xxxx.getBytes(0,4, buffer3, 0);
                        yyyy.getBytes(0,4,buffer3,4);
                        // Both strings are built with the byte-array constructor using a high byte
                        // of 0, so each byte becomes one character.
                        if (new String(buffer3,0).equals(new String(buffer2,0))) {
                            // The host comparison ignores case.
                            if (docHost.equalsIgnoreCase(new String(buffer,0))) {
                                registered=true;
                                String ZZ=getParameter("reglink");
                                if ((ZZ != null) && (!ZZ.equalsIgnoreCase("NO")) )
                                    try { regUrl = new URL(getDocumentBase(), ZZ); }
                                    catch (MalformedURLException err) { regUrl = null; }
                                String XX = getParameter("regnewframe");
                                if (XX.equalsIgnoreCase("YES")) regNewFrame = true;
                            }
                        }
                    }
                }
            }
            // Non-numeric values here or in the later parses make valueOf throw a
            // NumberFormatException out of init.
            minSyncParam = getParameter("MinSYNC");
            if (minSyncParam == null) minSyncParam="10";
            minSync = Integer.valueOf(minSyncParam).intValue();
            resParam = getParameter("res");
            if (resParam == null) resParam="1";
            autoDesignParam = getParameter("autodesign");
            if ("YES".equalsIgnoreCase(autoDesignParam)) autoDesign = true; else autoDesign=false;
            densityParam = getParameter("density");
            if (densityParam == null) densityParam="4";
            fishNumParam = getParameter("fishnum");
            if (fishNumParam == null) fishNumParam="0";
            rainParam = getParameter("rainsize");
            if (rainParam == null) rainParam="0";
            rainFactorParam = getParameter("rainfactor");
            if (rainFactorParam == null) rainFactorParam="10";
            srainParam = getParameter("srainsize");
            if (srainParam == null) srainParam="0";
            srainFactorParam = getParameter("srainfactor");
            if (srainFactorParam == null) srainFactorParam="10";
            volcanoParam = getParameter("volcano");    
            if ("YES".equalsIgnoreCase(volcanoParam)) volcano = true; else volcano=false;
            memDelayParam = getParameter("memdelay");
            priorityParam = getParameter("priority");
            if (memDelayParam == null) memDelayParam="0";
            if (priorityParam == null) priorityParam=String.valueOf(Thread.NORM_PRIORITY);
            memDelay = Integer.valueOf(memDelayParam).intValue();
            priority = Integer.valueOf(priorityParam).intValue();
            if (memDelay < 0) memDelay = 0;
            // Priority is clamped to 1..10, the range Thread.setPriority accepts.
            if (priority > 10) priority = 10; else if (priority < 1) priority = 1;
            resolution = Integer.valueOf(resParam).intValue();
            smoothShift = Integer.valueOf(densityParam).intValue();
            fishNum= Integer.valueOf(fishNumParam).intValue();
            rainSize = Integer.valueOf(rainParam).intValue();
            rainFactor = Integer.valueOf(rainFactorParam).intValue();
            srainSize = Integer.valueOf(srainParam).intValue();
            srainFactor = Integer.valueOf(srainFactorParam).intValue();
            // resolution is clamped to 1..8 before the grid is sized again.
            if (resolution > 8) resolution = 8; else if (resolution < 1) resolution = 1;
            // For example, a width of 301 with resolution 2 gives gridWidth 150 and imageWidth
            // 300, so the odd pixel is dropped.
            gridWidth = (size().width)/resolution;
            gridHeight = (size().height)/resolution;
            halfHeight = gridHeight/2;
            imageWidth = gridWidth * resolution;     // Multiply canvas gridWidth for getting internal gridWidth
            imageHeight = gridHeight * resolution;   // Multiply canvas gridHeight as up
            // Density is clamped to 2..6 and fishNum to 0..2.
            if (smoothShift > 6) smoothShift=6; else if (smoothShift < 2) smoothShift=2;
            if (fishNum > 2) fishNum=2; else if (fishNum < 0) fishNum=0;
            if (rainFactor < 0) rainFactor=0;
            if (srainFactor < 0) srainFactor=0;
            // Values too large for the grid drop to the largest size that fits, and negatives turn rain off.
            if (rainSize > Math.min((gridWidth-1)/2, (halfHeight-3)/2)) rainSize=Math.max(0, Math.min((gridWidth-1)/2, (halfHeight-3)/2)); else if (rainSize<0) rainSize=0;
            // For gridWidth 100 and halfHeight 50 the bound is min(49,23)=23. At that size the
            // spawn row modulus halfHeight-(2*size+2) is still 2, so it stays positive.
            if (srainSize > Math.min((gridWidth-1)/2, (halfHeight-3)/2)) srainSize=Math.max(0, Math.min((gridWidth-1)/2, (halfHeight-3)/2)); else if (srainSize<0) srainSize=0;
            // In auto-design mode these start values are overwritten each frame by the schedule in
            // run.
            if (autoDesign) { fishNum=0; smoothShift=4; rainSize=0; srainSize=0; }
            // vW is the number of cells in one wave buffer.
            vW = gridWidth * halfHeight;
            rowStart = gridWidth+1;
            rowEnd = vW - rowStart;
            this.twoRows = gridWidth * 2;
            bufferA= new int[vW + rowStart + 1];
            bufferB= new int[vW + rowStart + 1];
            // pixels covers the full grid height, twice the rows of a wave buffer.
            pixels = new int[gridWidth * gridHeight];
            // The colour model uses 32-bit pixels with red, green and blue masks and no alpha
            // mask, so every pixel is opaque.
            memSource = new MemoryImageSource(gridWidth, gridHeight, new DirectColorModel(32, 0xff<<16, 0xff<<8, 0xff), pixels, 0, gridWidth);
            String _javaVer;
            // If the property cannot be read, "unk" does not start with "1.0", so the memory
            // source path is still tried.
            try { _javaVer = System.getProperty("java.version"); } catch (SecurityException SE) { _javaVer = "unk"; }
            // Runtimes lacking setAnimated or setFullBufferUpdates throw NoSuchMethodError, which
            // selects the anfy producer instead.
            if (!_javaVer.startsWith("1.0")) {
                try {
                    memSource.setAnimated(true);
                    memSource.setFullBufferUpdates(true);
                    offImage = createImage(memSource);
                    memSource.newPixels();
                    useMemSource=true;
                }
                catch (NoSuchMethodError ej) { useMemSource=false; }
            }
            if (!useMemSource) {
                memSource = null;
                anfySource = new anfy(gridWidth, gridHeight, new DirectColorModel(32, 0xff<<16, 0xff<<8, 0xff), pixels, 0, gridWidth);
                offImage = createImage(anfySource);
            }

            // initScroller runs first because it sets textHeight and textDescent, which size
            // offImage2 on the next line.
            initScroller();

            // offImage2 is taller than the image by one text line, giving the sine scroller a
            // spare strip below the visible area to draw into.
            try { offImage2 = createImage(imageWidth, imageHeight+textHeight+textDescent+1);
                  offGraphics2 = offImage2.getGraphics(); }
            catch (Exception e) {
                offImage2=null;
                showStatus("Error creating offimage!");
            }

            // Unregistered pages get a hidden Lware window that mouseDown later brings up.
            if (!registered) {
                Label aboutLabel = new Label("Fluid applet by Paolo Verdi 1996/98.");
                lware = new Lware(getAppletContext(), aboutLabel);
                lware.setTitle("Fluid Applet by Paolo Verdi");
                lware.hide();
            }
        } else {
	       warnMissingCredits();
        }
    }
    public void start()
    {
        // A thread is created only if none is running, so repeated start calls do not start a
        // second loop.
        if (thread == null)    { thread = new Thread(this); thread.start(); }
    }
    public void stop()
    {
        // The run loop also ends once thread is null, since it tests the field each pass.
        if ((thread != null) && (thread.isAlive()) ) thread.stop();
        thread = null;
    }
    public void run()
    { 
        // priority was clamped to the valid thread priority range in init.
        thread.setPriority(priority);
        showStatus("Fluid started.");
        System.gc();
        lastTime=System.currentTimeMillis();
        // One Graphics is taken once and reused for every frame.
        Graphics g = getGraphics();
        while( thread != null ) {
            if (!volcano) {
                // The pixels drawn this frame come from the buffer being overwritten, and the
                // other buffer supplies the neighbour sums.
                if (bufferFlip==0) advanceIntoB(); else advanceIntoA();
            } else { if (bufferFlip==0) advanceGrayIntoB(); else advanceGrayIntoA(); }
            // autoStep counts frames. The rain settings escalate in stages, fish and square rain
            // follow, and at step 1000 the last stage sets autoStep to 1200. After that no stage
            // matches, so those final settings persist.
            if (autoDesign) {
                if (autoStep <  50) { rainSize=1; rainFactor=5; }
                else if (autoStep < 100) { rainSize=2; rainFactor=5; }
                else if (autoStep <  200)  { rainSize=3; rainFactor=4; }
                else if (autoStep <  300)  { rainSize=3; rainFactor=5; }
                else if (autoStep <  400)  { rainSize=4; rainFactor=3; }
                else if (autoStep <  500)  { rainSize=2; rainFactor=20; }
                else if (autoStep <  600)  { rainSize = 0; fishNum=1; }
                else if (autoStep <  700)  { fishNum=2; srainSize=2; srainFactor=20; }
                else if (autoStep <  800)  { fishNum=1; srainSize=4; srainFactor=10; }
                else if (autoStep <  900)  { fishNum=0; srainSize=2; srainFactor=20; }
                else if (autoStep < 1000)  { rainSize=1; }
                else if (autoStep < 1100)  { fishNum=1; rainSize=2; rainFactor=30; autoStep=1200; }
                autoStep++;
            }
            if (fishNum>0) moveSources(fishNum);

            // The timer post-increments and spawns once its old value reaches rainFactor, so
            // rainFactor 10 drops rain every 11th frame.
            if (rainSize > 0) if (rainTimer++>=rainFactor) { spawnRain(rainSize); rainTimer=0; }
            if (srainSize > 0) if (srainTimer++>=srainFactor) { spawnSquareRain(srainSize); srainTimer=0; }

            // frameCounter is incremented before the test, so it starts matching at 1 and the
            // default memDelay of 0 is not reached in normal runs.
            if (++frameCounter==memDelay) { System.gc(); frameCounter=0; }
            // Update pixels
            if (useMemSource)
                memSource.newPixels();
            else
                anfySource.startProduction(anfySource.getConsumer());
            // At resolution 1 the image is copied directly; otherwise it is scaled up, which first
            // waits for the producer to deliver a complete frame.
            if (resolution==1) offGraphics2.drawImage(offImage, 0, 0, this);

            else { waitForImage(); offGraphics2.drawImage(offImage, 0,0, imageWidth, imageHeight, this); }
            if (textEnabled) drawScroller(offGraphics2);
             
            // The whole composed frame goes to the screen in one draw, so partial updates are not
            // shown.
            g.drawImage(offImage2, 0, 0, this);      // To double buffer
            frameWait();
        }
    }
    /**
     * Requests preparation of the scaled image, then yields until checkImage reports any of the
     * FRAMEBITS, ALLBITS, ERROR or ABORT flags (mask 0xF0).
     */
    public synchronized void waitForImage()
    {
        int status=0;
        prepareImage(offImage, imageWidth, imageHeight, this);
        notifyAll();
        while ((status&0xF0) == 0) {
            Thread.yield();
            status = this.checkImage(offImage, imageWidth, imageHeight, this);
        }
    }
    /**
     * Aims for at least 10 ms since the previous wait ended. If 4 ms have passed it sleeps 6,
     * otherwise it sleeps 1 ms, and then it always sleeps a further minSync.
     */
    public synchronized void frameWait()
    {
        long sleeptime;
        Thread.yield();
        toolkit.sync();
        sleeptime=10 - (System.currentTimeMillis() - lastTime);
        if (sleeptime > 0)
            try{ Thread.sleep(sleeptime); } catch (InterruptedException e){ }
        else
            try{ Thread.sleep(1); } catch (InterruptedException e){ }
        lastTime = System.currentTimeMillis();
        // Forced sync
        try { Thread.sleep(minSync); } catch (InterruptedException e) {};
    }

    /**
     * While the animation thread runs, paint only shows its last composed frame; otherwise paint
     * repeats the frame composition from run so a repaint shows the latest pixels without a
     * simulation step.
     */
    public final void paint(Graphics g) {
        // offImage is null until init creates it, so early paints draw nothing.
        if (offImage!=null) {
            if (thread == null) {
                if (resolution==1) offGraphics2.drawImage(offImage, 0, 0, this);
                else { waitForImage();
                       offGraphics2.drawImage(offImage, 0,0, imageWidth, imageHeight, this); }
                if (textEnabled) drawScroller(offGraphics2);
            }
            g.drawImage(offImage2, 0, 0, this);
        }
    }
    /**
     * Skips the default update, which clears the background first, so repaints do not flicker.
     */
    public final void update(Graphics g)
    {
        paint(g);
    }

    /**
     * Draws bufferA and then replaces bufferA with the next state computed from bufferB. Each
     * column is filled bottom-up in pixels. Scanning wave rows downward, waveTop is the row plus
     * height>>3, and pixels are filled with that row's shade until rowFill reaches waveTop. A
     * height of 16 at row 5 gives a waveTop of 7.
     */
    public final void advanceIntoA() {
        curCol = 0;
        while ( curCol < gridWidth) {
            // pixelIndex starts in the bottom pixel row of this column and moves up one row per
            // fill.
            pixelIndex = (gridHeight-1)*gridWidth + curCol;
            rowFill = 0;
            curRow = 0;
            while ( curRow < halfHeight ) {
                waveTop = curRow + (bufferA[curRow * (gridWidth) + curCol] >> 3);
                // The rowFill<gridHeight guard stops a tall wave from filling past the top pixel
                // row.
                while (waveTop  > rowFill && rowFill < gridHeight) {
                    vT = (255-curRow);
                    // The shade depends only on curRow, so each wave row has a single colour.
                    pixels[pixelIndex] = ((vT << 9) | ((vT+128) << 1));
                    pixelIndex -= gridWidth;
                    rowFill++;
                }
                curRow++;
            }
            // Pixel rows the wave did not reach are filled with a fixed colour.
            while (rowFill < gridHeight) {
                pixels[pixelIndex] = 0xff406090;
                pixelIndex -= gridWidth;
                rowFill++;
            }
            curCol++;
        }
        curRow = rowStart;
        while (curRow < rowEnd) {
            // The new height is half the four-neighbour sum minus the old value. Neighbours
            // 40,40,0,0 and an old value of 10 give 40-10=30, then damping subtracts 30>>4=1,
            // leaving 29.
            vT = (bufferB[curRow + gridWidth] +
            bufferB[curRow - gridWidth] +
            bufferB[curRow + 1] + bufferB[curRow - 1]) >> 1;
            bufferA[curRow] = vT - bufferA[curRow];
            // The arithmetic shift rounds toward negative infinity, so negative heights are also
            // pulled toward zero.
            bufferA[curRow] -= bufferA[curRow] >> smoothShift;
            curRow++;
        }
        // Flipping makes the next frame call the opposite-direction method and makes the sources
        // write into the other buffer.
        bufferFlip = bufferFlip ^ 1;
    }
    /**
     * Mirrors advanceIntoA with the buffers swapped: it draws bufferB, starting the column scan at
     * wave row 1, and updates bufferB from bufferA.
     */
    public final void advanceIntoB() {
        curCol = 0;
        while ( curCol < gridWidth) {
            pixelIndex = (gridHeight-1)*gridWidth + curCol;
            rowFill = 0;
            curRow = 1;
            while ( curRow < halfHeight ) {
                waveTop = curRow + (bufferB[curRow * (gridWidth) + curCol] >> 3);
                while (waveTop  > rowFill && rowFill < gridHeight) {
                    vT = (255-curRow);
                    pixels[pixelIndex] = ((vT << 9) | ((vT+128) << 1));
                    pixelIndex -= gridWidth;
                    rowFill++;
                }
                curRow++;
            }
            while (rowFill < gridHeight) {
                pixels[pixelIndex] = 0xff406090;
                pixelIndex -= gridWidth;
                rowFill++;
            }
            curCol++;
        }
        curRow = rowStart;
        while (curRow < rowEnd) {
            vT = (bufferA[gridWidth + curRow] +
            bufferA[-gridWidth + curRow] +
            bufferA[curRow + 1] + bufferA[-1 + curRow]) >> 1;
            bufferB[curRow] = vT - bufferB[curRow];
            bufferB[curRow] -= bufferB[curRow] >> smoothShift;
            curRow++;
        }
        bufferFlip = bufferFlip ^ 1;
    }
    /**
     * Same stepping and column drawing as advanceIntoA, but the shade puts 382-curRow into shifted
     * colour fields and the unfilled background is a dark fixed colour.
     */
    public final void advanceGrayIntoA() {
        curCol = 0;
        while ( curCol < gridWidth) {
            pixelIndex = (gridHeight-1)*gridWidth + curCol;
            rowFill = 0;
            curRow = 0;
            while ( curRow < halfHeight ) {
                waveTop = curRow + (bufferA[curRow * (gridWidth) + curCol] >> 3);
                while (waveTop  > rowFill && rowFill < gridHeight) {
                    vT = (382-curRow);
                    pixels[pixelIndex] = (vT << 17) | (vT << 8) | vT;
                    pixelIndex -= gridWidth;
                    rowFill++;
                }
                curRow++;
            }
            while (rowFill < gridHeight) {
                pixels[pixelIndex] = 0xff200000;
                pixelIndex -= gridWidth;
                rowFill++;
            }
            curCol++;
        }
        curRow = rowStart;
        while (curRow < rowEnd) {
            vT = (bufferB[curRow + gridWidth] +
            bufferB[curRow - gridWidth] +
            bufferB[curRow + 1] + bufferB[curRow - 1]) >> 1;
            bufferA[curRow] = vT - bufferA[curRow];
            bufferA[curRow] -= bufferA[curRow] >> smoothShift;
            curRow++;
        }
        bufferFlip = bufferFlip ^ 1;
    }
    /**
     * Same as advanceIntoB with the volcano colouring of advanceGrayIntoA.
     */
    public final void advanceGrayIntoB() {
        curCol = 0;
        while ( curCol < gridWidth) {
            pixelIndex = (gridHeight-1)*gridWidth + curCol;
            rowFill = 0;
            curRow = 1;
            while ( curRow < halfHeight ) {
                waveTop = curRow + (bufferB[curRow * (gridWidth) + curCol] >> 3);
                while ((waveTop  > rowFill) && (rowFill < gridHeight)) {
                    vT = 382-curRow;
                    pixels[pixelIndex] = (vT << 17) | (vT << 8) | vT;
                    pixelIndex -= gridWidth;
                    rowFill++;
                }
                curRow++;
            }
            while (rowFill < gridHeight) {
                pixels[pixelIndex] = 0xff200000;
                pixelIndex -= gridWidth;
                rowFill++;
            }
            curCol++;
        }
        curRow = rowStart;
        while (curRow < rowEnd) {
            vT = (bufferA[gridWidth + curRow] +
            bufferA[-gridWidth + curRow] +
            bufferA[curRow + 1] + bufferA[-1 + curRow]) >> 1;
            bufferB[curRow] = vT - bufferB[curRow];
            bufferB[curRow] -= bufferB[curRow] >> smoothShift;
            curRow++;
        }
        bufferFlip = bufferFlip ^ 1;
    }

     /**
      * Each emitter follows a curve from cosine and sine of its angle and stamps PEAK at its cell
      * and PEAK>>1 (150) on the four neighbours. At angle1=0 with gridWidth 150 and halfHeight 50,
      * curCol is 75+50=125 and curRow is 25+20*sin(1.0), about 41.
      */
     final void moveSources(int num)
     {
        // First fish
        curCol = (int) (gridWidth/2 + gridWidth/3.0 * Math.cos(angle1));
        curRow = (int) (halfHeight/2 + halfHeight/2.5 * Math.sin(1.2 * angle1 + 1.0));
        angle1 += 0.05;
        // Writing into the buffer bufferFlip names puts the impulse into the buffer the next
        // advance reads as neighbours.
        if (bufferFlip == 0) {
            bufferA[curCol + gridWidth * curRow] = PEAK;
            bufferA[curCol+gridWidth*(curRow-1)] = bufferA[curCol+gridWidth*(curRow+1)]=bufferA[curCol+gridWidth*curRow+gridWidth]
            =bufferA[curCol+gridWidth*curRow-gridWidth]=PEAK >> 1;
        } else {
            bufferB[curCol + gridWidth * curRow] = PEAK;
            bufferB[curCol+gridWidth*(curRow-1)] = bufferB[curCol+gridWidth*(curRow+1)]=bufferB[curCol+gridWidth*curRow+gridWidth]
            =bufferB[curCol+gridWidth*curRow-gridWidth]=PEAK >> 1;
        }
        // With one fish only the first emitter moves; angle2 stays unchanged.
        if (num==1) return;
        // Second fish
        curCol = (int) (gridWidth/2 + gridWidth/3.0 * Math.cos(1.3 * angle2 + 1.0));
        curRow = (int) (halfHeight/2 + halfHeight/2.5 * Math.sin(angle2));
        angle2 += 0.05;
        if (bufferFlip == 0) {
            bufferA[curCol+gridWidth*curRow] = PEAK;
            bufferA[curCol+gridWidth*(curRow-1)] = bufferA[curCol+gridWidth*(curRow+1)]=bufferA[curCol+gridWidth*curRow+gridWidth]
            =bufferA[curCol+gridWidth*curRow-gridWidth]=PEAK >> 1;
        } else {
            bufferB[curCol+gridWidth*curRow] = PEAK;
            bufferB[curCol+gridWidth*(curRow-1)] = bufferB[curCol+gridWidth*(curRow+1)]=bufferB[curCol+gridWidth*curRow+gridWidth]
            =bufferB[curCol+gridWidth*curRow-gridWidth]=PEAK >> 1;
        }
    }
    /**
     * Picks a random centre inset by Size from the edges. For gridWidth 100 and Size 3, curCol is
     * 3+(0..99)%94, so 3..96. For halfHeight 50 the row modulus is 42, giving rows 3..44. init's
     * rainSize limit keeps both moduli positive.
     */
    final void spawnRain(int Size)
    {
        curCol = Size + ((int) (Math.random()*(float) gridWidth) % (gridWidth - Size*2));
        curRow = Size + ((int) (Math.random()*(float) halfHeight) % (halfHeight - (Size*2+2)));
        if (Size==1)
        {
            // Size 1 sets a single cell to a random height from 0 to PEAK-1.
            if (bufferFlip==0) bufferA[gridWidth*curRow+curCol] = ((int) (Math.random()*(float) PEAK)) % PEAK;
            else bufferB[gridWidth*curRow+curCol] = ((int) (Math.random()*(float) PEAK)) % PEAK;
        } else {
            radiusSq = Size*Size;
            // The stamp covers offsets -Size..Size-1 with dx²+dy² below Size², a disc of PEAK
            // heights.
            for (dy=-Size; dy<Size; dy++)
                for (dx=-Size; dx<Size; dx++)
                {
                    dySq=dy*dy;
                    if ((dx*dx + dySq) < radiusSq) {
                        if (bufferFlip==0)
                            bufferA[gridWidth*(curRow+dy)+ curCol+dx] = PEAK;
                        else bufferB[gridWidth*(curRow+dy)+ curCol+dx] = PEAK;
                    }
                }
        }
    }
     /**
      * Uses the same random centre rule as spawnRain but stamps a solid square of PEAK heights.
      */
     final void spawnSquareRain(int Size)
    {
        curCol = Size + ((int) (Math.random()*(float) gridWidth) % (gridWidth - Size*2));
        curRow = Size + ((int) (Math.random()*(float) halfHeight) % (halfHeight - (Size*2+2)));
        // The block is 2*Size by 2*Size cells, centred on (curCol, curRow).
        for (int a=curRow-Size; a<curRow+Size; a++)
            for (int b=curCol-Size; b<curCol+Size; b++)
            {
                if (bufferFlip==0) bufferA[gridWidth*(a)+b] = PEAK;
                else bufferB[gridWidth*(a)+b] = PEAK;
            }
    }
    // Demo scroller stuff

    // Start of Text scroller
    public void initScroller()
    {
        // The scroller stays disabled unless a text file is named and its first line loads.
        textEnabled=false;
        String textScrollfile=null;
        String set=null;
        textScrollfile = getParameter("textscroll");
        if ((textScrollfile != null) &&  (!textScrollfile.equalsIgnoreCase("NO")) ) scrollText=loadText(textScrollfile);
        if (scrollText != null)
        {
            String tempTextOffStr=null;
            tempTextOffStr = getParameter("textoffset");
            // If null offset=0
            if (tempTextOffStr == null) tempTextOffStr="0";
            // textOffset is the text baseline; negatives become 0 and layoutText clamps it
            // further.
            textOffset = Integer.valueOf(tempTextOffStr).intValue();
            if (textOffset < 0) textOffset = 0;

            String tempTimeSpeedStr=null;
            tempTimeSpeedStr = getParameter("textspeed");
            if (tempTimeSpeedStr == null) tempTimeSpeedStr="0";
            timeSpeed = Integer.valueOf(tempTimeSpeedStr).intValue();
        	// The scroll speed is at least one pixel per frame.
        	if (timeSpeed < 1) timeSpeed = 1;

            String fontName=null;
            fontName = getParameter("textfont");
            if (fontName == null) fontName = "Arial";

            boolean textBold;
            set=null;
            set = getParameter("textbold");
            if ("YES".equalsIgnoreCase(set)) textBold = true; else textBold = false;

            int fontSize; // Size
            set=null;
            set = getParameter("textsize");
            if (set == null) set = "12";
            fontSize = Integer.valueOf(set).intValue();

            if (!textBold)
                textFont = new Font(fontName, Font.PLAIN, fontSize);
            else
                textFont = new Font(fontName, Font.BOLD, fontSize);
            set = null;
            set = getParameter("textshadow");
            if ("YES".equalsIgnoreCase(set)) textShadow = true;
            else textShadow = false;

            String stempR = getParameter("TextColR");
            String stempG = getParameter("TextColG");
            String stempB = getParameter("TextColB");
            String stempSR = getParameter("TextSColR");
            String stempSG = getParameter("TextSColG");
            String stempSB = getParameter("TextSColB");
            if (stempR == null) stempR = "0";
            if (stempG == null) stempG = "0";
            if (stempB == null) stempB = "0";
            if (stempSR == null) stempSR = "0";
            if (stempSG == null) stempSG = "0";
            if (stempSB == null) stempSB = "0";

            int temp1 = Integer.valueOf(stempR).intValue();
            int temp2 = Integer.valueOf(stempG).intValue();
            int temp3 = Integer.valueOf(stempB).intValue();
            int temps1 = Integer.valueOf(stempSR).intValue();
            int temps2 = Integer.valueOf(stempSG).intValue();
            int temps3 = Integer.valueOf(stempSB).intValue();

            // Each colour channel is clamped into 0..255 before building the text and shadow
            // colours.
            if (temp1 > 0xff) temp1 = 0xff; else if (temp1 < 0) temp1 = 0x00;
            if (temp2 > 0xff) temp2 = 0xff; else if (temp2 < 0) temp2 = 0x00;
            if (temp3 > 0xff) temp3 = 0xff; else if (temp3 < 0) temp3 = 0x00;
            if (temps1 > 0xff) temps1 = 0xff; else if (temps1 < 0) temps1 = 0x00;
            if (temps2 > 0xff) temps2 = 0xff; else if (temps2 < 0) temps2 = 0x00;
            if (temps3 > 0xff) temps3 = 0xff; else if (temps3 < 0) temps3 = 0x00;
            textColor = new Color(temp1, temp2, temp3);
            shadowColor = new Color(temps1, temps2, temps3);

            String tmpJumpAmp=null;
            tmpJumpAmp = getParameter("TextJumpAmp");
            if (tmpJumpAmp == null) tmpJumpAmp = "0";
            jumpAmp = Integer.valueOf(tmpJumpAmp).intValue();

            String tmpJumpSpeed=null;
            tmpJumpSpeed = getParameter("TextJumpSpd");
            if (tmpJumpSpeed == null) tmpJumpSpeed = "0";
            jumpSpeed = Integer.valueOf(tmpJumpSpeed).intValue();

            String tmpSineAmp=null;
            tmpSineAmp = getParameter("TextSineAmp");
            if (tmpSineAmp == null) tmpSineAmp = "0";
            sineAmp = Integer.valueOf(tmpSineAmp).intValue();
                                       
            String tmpSineSpeed=null;
            tmpSineSpeed = getParameter("TextSineSpd");
            if (tmpSineSpeed == null) tmpSineSpeed = "0";
            sineSpeed = Integer.valueOf(tmpSineSpeed).intValue();

            String tmpSineAngle=null;
            tmpSineAngle = getParameter("TextSineAngle");
            if (tmpSineAngle == null) tmpSineAngle = "0";
            sineAngle = Integer.valueOf(tmpSineAngle).intValue();

            textEnabled=true;
            // layoutText needs textFont, which is set above.
            layoutText();
            // Sine
            sineTable = new int[imageWidth + 360];
            for (int i=0; i<(imageWidth + 360); i++)
                sineTable[i] = (int) ((double) sineAmp*Math.sin(((double) sineAngle*i*Math.PI)/180.0));
            sinePhase=360;
        }
    }
    /**
     * Measures the text with textFont and places it just past the right edge. textOffset is
     * clamped so the ascent fits above it and the descent fits below it: with height 15 and
     * descent 3, the minimum is 12.
     */
    public void layoutText() {
        scrollWidth = (size().width);
        scrollHeight = (size().height);
        Graphics mg = getGraphics();
        FontMetrics fmet = mg.getFontMetrics(textFont);
        mg.dispose();
        textWidth = fmet.stringWidth(scrollText);
        textHeight = fmet.getHeight();
        textDescent = fmet.getMaxDescent();
        scrollX = scrollWidth;
        // Clamp textOffset to the visible area
        if (textOffset < (textHeight-textDescent)) textOffset = textHeight-textDescent;
        else if (textOffset > (scrollHeight-textDescent)) textOffset = scrollHeight-textDescent;
    }
    public void drawScroller(Graphics bg) {
        int temp;
        bg.setFont(textFont);
        // Without jump the baseline is fixed; with jump it rises by |jumpAmp*sin(jumpPhase*π/90)|,
        // so jumpAmp 20 at jumpPhase 45 lifts it 20 pixels.
        if (jumpAmp==0) textY = textOffset;
        else {
            jumpPhase+= jumpSpeed;
            textY = textOffset + ((-1)*(int) Math.abs(jumpAmp*Math.sin(((double)jumpPhase/90.0)*Math.PI)));
        }

        // For each 1-pixel column, the sine path copies the background at that column's shifted
        // height into the spare strip below imageHeight. It draws the text there, then copies each
        // column back to the same shifted height, which bends the text along the sine table.
        if (sineAmp!=0)
        {
            if (!textShadow) {
                for  (int j=0; j<imageWidth; j++)
                {
                    temp = (-textHeight-textDescent+textY+sineTable[sinePhase+j]);
                    bg.copyArea(j, temp, 1, textHeight+textDescent, 0, (imageHeight-temp));
                }
                bg.setColor(textColor);
                bg.drawString(scrollText, scrollX, imageHeight+textHeight);
                for  (int j=0; j<imageWidth; j++)
                {
                    temp=(-textHeight-textDescent-imageHeight+textY+sineTable[sinePhase+j]);
                    bg.copyArea(j, imageHeight, 1, textHeight+textDescent, 0, (temp));
                }
            } else {
                for  (int j=0; j<imageWidth; j++)
                {
                    temp = (-textHeight-textDescent+textY+sineTable[sinePhase+j]);
                    // The shadow variant copies one extra pixel row to hold the shadow drawn one
                    // pixel lower.
                    bg.copyArea(j, temp, 1, textHeight+textDescent+1, 0, (imageHeight-temp));
                }
                bg.setColor(shadowColor);
                bg.drawString(scrollText, scrollX+1, imageHeight+textHeight+1);
                bg.setColor(textColor);
                bg.drawString(scrollText, scrollX, imageHeight+textHeight);
                for  (int j=0; j<imageWidth; j++)
                {
                    temp=(-textHeight-textDescent-imageHeight+textY+sineTable[sinePhase+j]);
                    bg.copyArea(j, imageHeight, 1, textHeight+textDescent+1, 0, temp);
                }
            }
        } else {
            // Without sine the text and optional shadow are drawn straight at textY.
            if (textShadow) {
                bg.setColor(shadowColor);
                bg.drawString(scrollText, scrollX+1, textY+1);
            }
            bg.setColor(textColor);
            bg.drawString(scrollText, scrollX, textY);
        }
        sinePhase-=sineSpeed;
        // Wrapping the phase by 360 keeps sinePhase+j within the sine table for speeds up to 360.
        if (sinePhase<0) sinePhase+=360;
        scrollX-=timeSpeed;
        // Once the text has fully left on the left side it restarts at the right edge.
        if (scrollX < -textWidth) scrollX = scrollWidth;
    }
    /**
     * Returns the document base up to and including its last '/', so a page at dir/page.html
     * yields the prefix ending in dir/.
     */
    public String documentDir() {
        int doubleslash = -1;
        String u = this.getDocumentBase().toString();
        doubleslash = u.lastIndexOf("/");
        return u.substring(0, ++doubleslash);
    }

     /**
      * Reads only the first line of the named file relative to the document directory; any failure
      * returns null, which leaves the scroller disabled.
      */
     public String loadText(String _filename)
    {
        URL fuffa=null;
        String dir=documentDir();
        String textRead=null;
        dir+=_filename;
        InputStream ohb;
        DataInputStream c;
        try {
            fuffa = new URL(dir);
            try {
                ohb = fuffa.openStream();
                try {
                    c = new DataInputStream(ohb);
                    textRead = c.readLine();
                }
                catch (Exception notopen) { return null; }
                finally { try { ohb.close(); } catch (Exception closeerr) { } }
            }
            catch (Exception nofound) { return null; }
        } catch (Exception urlerror) { return null; }
        return textRead;
    }
    public final boolean mouseEnter(Event evt, int x, int y) {
        // statusMsg is the statusmsg parameter read in init.
        showStatus(statusMsg);
        return true; }

    public final boolean mouseExit(Event evt, int x, int y) {
        showStatus("");
        return true; }

    Lware lware;

    /**
     * A registered page opens regUrl, in the named frame when regNewFrame is set. An unregistered
     * page brings up the Lware window built in init.
     */
    public final boolean mouseDown(Event evt, int x, int y) {
        if (registered) {
            if (regUrl!=null) {
            	if (regNewFrame)
                    this.getAppletContext().showDocument(regUrl, getParameter("regframename"));
                else
                    this.getAppletContext().showDocument(regUrl);
            }
	    } else {
	        lware.show();
	        lware.toFront();
	        lware.requestFocus();
		}
        return true;
    }

} // End class fluid
