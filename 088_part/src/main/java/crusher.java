/*
 * Draws a vertical menu of shaded plates into an offscreen image and, on a click, animates that
 * plate being squeezed toward the centre between two holders while the previously squeezed plate
 * widens back. init reads applet parameters through readParameters, paints every row plus
 * reference strips below the visible area, and records hit rectangles. The mouse handlers redraw
 * the number labels, run the frame loop on the event thread, and copy the buffer to the screen.
 * activeIndex, lastIndex and flipped carry state from one click to the next, and a clicked item
 * opens its url in the target frame. A byte permutation and a 16-bit generator are set up by
 * reseed while parameters are read.
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AudioClip;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;
import java.util.Vector;

public class crusher extends Applet implements Runnable {

AppletContext appletContext;

private Thread thread;



/**
 * Maps each value of shuffled to its position, so decrypt can invert the permutation built by
 * initCipher.
 */
Hashtable inverseMap;


String[] menuItems;
String[] urls;
String[] statusTexts;


// extra rows below the visible menu hold scratch copies used by the animation
Image offscreenImage;

Graphics bufferGraphics;
Graphics screenGraphics;


Dimension size;

/**
 * Plate rectangles, one per row, leaving out the 20-pixel holder bands on each side and the row's
 * last pixel line, so adjacent rows never overlap and at most one contains a point.
 */
Rectangle[] hitAreas;

/**
 * Index of the last clicked item; run sets it to 0xffffff so no row counts as active until the
 * first hit.
 */
private int activeIndex;
private int hoverIndex;

private int itemCount;
private int rowHeight;
private int lastRowHeight;
/**
 * Row that was last squeezed; it matters only while flipped is true and starts at 0xffff so it
 * matches no item.
 */
private int lastIndex;
private int reserved;

private int seed;
private int[] identity;
private int[] shuffled;

private String targetFrame;

private Font font;
private int fontSize;
private String fontName;
private boolean bold;
private boolean italic;

/**
 * Colours are 0xRRGGBB values parsed from hexadecimal parameters.
 */
private int backgroundColor;
private int textColor;
private int sideColor;
private int plateColor;
private int aroundColor;
private int numberColor;
private int lightUpColor;
private int holderColor;

private boolean hovered = false;
private boolean pressed = false;
/**
 * True while the item at lastIndex is drawn squeezed and its unsqueezed copy is held in the row at
 * size.height.
 */
private boolean flipped;
private boolean failed = true;

private long timestamp;

private int step;
private int delay;

private Image[] images;

AudioClip clip;
private Hashtable unusedTable;
private Vector unusedList;
private Vector unusedVector;
public crusher() {
}

public void start() {
    if (thread == null) {
        thread = new Thread(this);
        thread.start();
    }
}

public void stop() {
    if (thread != null && thread.isAlive())
        thread.stop();
    // Clearing the field lets a later start create a fresh thread.
    thread = null;
}

public void init() {
    super.init();
    setLayout(null);
    addNotify();
    size = size();
    readParameters();
    // Needs at least one url parameter: with itemCount 0 this integer division throws
    // ArithmeticException. A height of 200 with 5 items gives 40-pixel rows.
    rowHeight = size.height / itemCount;
    // Style 1 is Font.BOLD and 2 is Font.ITALIC, so both flags sum to 3.
    font = new Font(fontName, (bold ? 1 : 0) + (italic ? 2 : 0), fontSize);
    // The buffer is 2*rowHeight+10 taller than the applet: one row at size.height, one at
    // size.height+rowHeight, and a 10-pixel strip below them.
    offscreenImage = createImage(size.width, size.height + 2 * rowHeight + 10);
    bufferGraphics = offscreenImage.getGraphics();
    screenGraphics = getGraphics();
    hitAreas = new Rectangle[itemCount];
    lastRowHeight = rowHeight;
    flipped = false;
    lastIndex = 0xffff;
    images = new Image[itemCount];
    for(int i = 0; i < itemCount; i++)
        if(getParam("image" + i) != null)
        {
            images[i] = getImage(getCodeBase(), getParam("image" + i));
            // scaleImage needs the image fully loaded so that its size is known; only images that
            // loaded without error are scaled to fit inside the plate outline.
            if(!hasImageError(images[i]))
                images[i] = scaleImage(images[i], size.width - 42, rowHeight - 2);
        }

    bufferGraphics.setColor(new Color(backgroundColor));
    bufferGraphics.fillRect(0, 0, size.width, size.height);

    // Each pass darkens sideColor by 14 per channel for each step of i, floored at 0: with
    // 0x808080, i=1 gives 114 and i=10 gives 0. The same shades form the left band at x 1..10 and,
    // as horizontal lines, the bottom strip later copied as rods.
    for(int i = 10; i > 0; i--)
    {
        bufferGraphics.setColor(new Color(Math.max(0, ((sideColor & 0xff0000) >> 16) - i * 14), Math.max(0, ((sideColor & 0xff00) >> 8) - i * 14), Math.max((sideColor & 0xff) - i * 14, 0)));
        bufferGraphics.drawLine(i, 0, i, size.height);
        bufferGraphics.drawLine(0, size.height + 2 * rowHeight + i - 1, size.width, size.height + 2 * rowHeight + i - 1);
    }

    // Darkening is scaled to the width: a width of 200 darkens by 6 for every four rings.
    int shadeStep = 1200 / size.width;
    // The clip confines the holder rings to the left holder band, x 10..19, of the first row.
    bufferGraphics.clipRect(10, 0, 10, rowHeight);
    for(int j = size.width >> 1; j > 0; j--)
    {
        bufferGraphics.setColor(new Color(Math.max(((holderColor & 0xff0000) >> 16) - (j >> 2) * shadeStep, 0), Math.max(((holderColor & 0xff00) >> 8) - (j >> 2) * shadeStep, 0), Math.max((holderColor & 0xff) - (j >> 2) * shadeStep, 0)));
        // >> binds after + and -, so the top is (rowHeight/2 + width/4 - j)/2. The rings are 2j
        // wide and j high, centred at x 15, and grow darker as j grows.
        bufferGraphics.drawRect(15 - j, rowHeight / 2 + (size.width >> 2) - j >> 1, j << 1, j);
    }

    // A new Graphics is needed because clipRect can only narrow the current clip.
    bufferGraphics.dispose();
    bufferGraphics = offscreenImage.getGraphics();
    // Column j is copied to width-1-j, mirroring the side band and holder onto the right edge.
    for(int j = 0; j < 20; j++)
        bufferGraphics.copyArea(j, 0, 1, size.height, size.width - 1 - 2 * j, 0);

    // The plate rings are clipped to the plate area and centred on width/2.
    bufferGraphics.clipRect(20, 0, size.width - 40, rowHeight);
    for(int j = size.width >> 1; j > 0; j--)
    {
        bufferGraphics.setColor(new Color(Math.max(((plateColor & 0xff0000) >> 16) - (j >> 2) * shadeStep, 0), Math.max(((plateColor & 0xff00) >> 8) - (j >> 2) * shadeStep, 0), Math.max((plateColor & 0xff) - (j >> 2) * shadeStep, 0)));
        bufferGraphics.drawRect((size.width >> 1) - j, rowHeight / 2 + (size.width >> 2) - j >> 1, j << 1, j);
    }

    bufferGraphics.setColor(new Color(aroundColor));
    bufferGraphics.drawRect(20, 0, size.width - 1 - 40, rowHeight - 1);
    // A fresh Graphics drops the plate clip, so the copies that follow can reach the whole buffer.
    bufferGraphics = offscreenImage.getGraphics();
    // The blank plate is copied to the row at size.height and outlined in holderColor before any
    // text or image is added; mouseDown later overwrites this row with the saved copy of the last
    // squeezed item.
    bufferGraphics.copyArea(0, 0, size.width, rowHeight, 0, size.height);
    bufferGraphics.setColor(new Color(holderColor));
    bufferGraphics.drawRect(20, size.height, size.width - 1 - 40, rowHeight - 1);
    bufferGraphics.setColor(Color.blue);
    // Row 0 is copied to every other visible row, so each item starts from the same blank plate.
    for(int j = 1; j < itemCount; j++)
        bufferGraphics.copyArea(0, 0, size.width, rowHeight, 0, j * rowHeight);

    for(int j = 0; j < itemCount; j++)
        if(images[j] != null)
            bufferGraphics.drawImage(images[j], 21, j * rowHeight + 1, this);

    bufferGraphics.setFont(font);
    bufferGraphics.setColor(new Color(textColor));
    FontMetrics fontmetrics = screenGraphics.getFontMetrics(font);
    for(int j = 0; j < itemCount; j++)
    {
        hitAreas[j] = new Rectangle(20, j * rowHeight, size.width - 40, rowHeight - 1);
        // Text is centred horizontally, with its baseline fontSize/3, rounded, below the row
        // centre: fontSize 12 in a 40-pixel row puts it at 24.
        bufferGraphics.drawString(menuItems[j], size.width - fontmetrics.stringWidth(menuItems[j]) >> 1, rowHeight / 2 + (int)((double)fontSize / 3D + 0.5D) + j * rowHeight);
    }

    bufferGraphics.dispose();
    bufferGraphics = offscreenImage.getGraphics();
    bufferGraphics.setColor(new Color(numberColor));
    bufferGraphics.setFont(new Font("Courier", 0, 12));
    // Item numbers are drawn 1-based on both holders; the mouse handlers redraw them at the same
    // positions.
    for(int j = 1; j < itemCount + 1; j++)
    {
        bufferGraphics.drawString(Integer.toString(j), 11, rowHeight / 2 + fontSize / 3 + (j - 1) * rowHeight);
        bufferGraphics.drawString(Integer.toString(j), size.width - 19, rowHeight / 2 + fontSize / 3 + (j - 1) * rowHeight);
    }

}

public void run() {
    activeIndex = 0xffffff;
    // failed starts true, so the buffer is painted once when the thread runs.
    if (failed) {
        update(screenGraphics);
    }
}

public boolean mouseDown(Event event, int x, int y) {
    pressed = false;
    bufferGraphics.setColor(new Color(numberColor));
    bufferGraphics.setFont(new Font("Courier", 0, 12));
    // Repainting every number except the active one in numberColor clears any hover highlight,
    // while the loop finds the plate under the point.
    for(int k = 0; k < itemCount; k++)
    {
        if(k != activeIndex)
        {
            bufferGraphics.drawString(Integer.toString(k + 1), 11, rowHeight / 2 + fontSize / 3 + k * rowHeight);
            bufferGraphics.drawString(Integer.toString(k + 1), size.width - 19, rowHeight / 2 + fontSize / 3 + k * rowHeight);
        }
        if(hitAreas[k].inside(x, y))
        {
            activeIndex = k;
            pressed = true;
        }
    }

    if(pressed)
    {
        // The clicked row is saved to the scratch row at size.height+rowHeight, which is the
        // source for every frame of the squeeze.
        bufferGraphics.copyArea(0, activeIndex * rowHeight, size.width, rowHeight, 0, size.height + rowHeight - activeIndex * rowHeight);
        int offset = 20;
        double otherScale = 1.0D;
        bufferGraphics.setColor(new Color(backgroundColor));
        // Each frame moves offset from 20 toward width/2 by step, draws into the buffer and then
        // the screen. The loop runs on the event thread, so the handler returns only after the
        // animation ends.
        while(offset < size.width / 2)
        {
            timestamp = System.currentTimeMillis();
            // otherOffset mirrors offset, running from width/2 down toward 20, so the previously
            // squeezed row widens while the new one narrows.
            int otherOffset = size.width / 2 - offset + 20;
            if(flipped)
            {
                bufferGraphics.fillRect(10, lastIndex * rowHeight, size.width - 20, rowHeight);
                // On the first frame otherOffset equals width/2, which makes otherScale infinite.
                // The column loop then covers only width/2, where Infinity*0 is NaN, casts to 0,
                // and yields source width/2.
                otherScale = ((double)size.width / 2D - 20D) / ((double)size.width / 2D - (double)otherOffset);
            }
            // At least one pixel per frame, so a step parameter of 0 or less still ends the loop.
            offset += Math.max(step, 1);
            if(offset > size.width / 2)
                offset = size.width / 2;
            bufferGraphics.setColor(new Color(backgroundColor));
            bufferGraphics.fillRect(10, activeIndex * rowHeight, size.width - 20, rowHeight);
            // scale maps the half plate [20, width/2] onto [offset, width/2]: width 200 and offset
            // 60 give scale 2, so column 60 takes source 20 and column 80 takes source 60.
            double scale = ((double)size.width / 2D - 20D) / ((double)size.width / 2D - (double)offset);
            for(int column = offset; column < size.width / 2 + 1; column++)
            {
                int source = size.width / 2 - (int)(scale * (double)(size.width / 2 - column));
                bufferGraphics.copyArea(source, size.height + rowHeight, 1, rowHeight, -source + column, -size.height - rowHeight + rowHeight * activeIndex);
                // The same mapping, mirrored about the centre, fills the right half.
                bufferGraphics.copyArea(size.width - source, size.height + rowHeight, 1, rowHeight, -size.width + source + size.width - column, -size.height - rowHeight + rowHeight * activeIndex);
            }

            // The 10-pixel holder band from the scratch row is moved against each squeezed edge,
            // to offset-10 on the left and to width-offset on the right.
            bufferGraphics.copyArea(size.width - 20, size.height + rowHeight, 10, rowHeight, offset + 10 - size.width, -size.height - rowHeight + rowHeight * activeIndex);
            bufferGraphics.copyArea(size.width - 20, size.height + rowHeight, 10, rowHeight, -offset + 20, -size.height - rowHeight + rowHeight * activeIndex);
            // Rods from the bottom shaded strip, offset-20 wide and 10 high, are centred
            // vertically in the row and fill the gap between the side band and each holder.
            bufferGraphics.copyArea(10, size.height + 2 * rowHeight, offset - 20, 10, 0, -size.height - 2 * rowHeight + activeIndex * rowHeight + rowHeight / 2 - 5);
            bufferGraphics.copyArea(size.width - offset + 10, size.height + 2 * rowHeight, offset - 20, 10, 0, -size.height - 2 * rowHeight + activeIndex * rowHeight + rowHeight / 2 - 5);
            // The restore is drawn after the squeeze, so when the clicked item is the one already
            // squeezed, the restored image wins in every frame.
            if(flipped)
            {
                for(int column = otherOffset; column < size.width / 2 + 1; column++)
                {
                    int source = size.width / 2 - (int)(otherScale * (double)(size.width / 2 - column));
                    bufferGraphics.copyArea(source, size.height, 1, rowHeight, -source + column, -size.height + rowHeight * lastIndex);
                    bufferGraphics.copyArea(size.width - source, size.height, 1, rowHeight, -size.width + source + size.width - column, -size.height + rowHeight * lastIndex);
                }

                bufferGraphics.copyArea(10, size.height, 10, rowHeight, otherOffset - 20, -size.height + rowHeight * lastIndex);
                bufferGraphics.copyArea(size.width - 20, size.height, 10, rowHeight, -otherOffset + 20, -size.height + rowHeight * lastIndex);
                bufferGraphics.copyArea(10, size.height + 2 * rowHeight, otherOffset - 20, 10, 0, -size.height - 2 * rowHeight + lastIndex * rowHeight + rowHeight / 2 - 5);
                bufferGraphics.copyArea(size.width - otherOffset + 10, size.height + 2 * rowHeight, otherOffset - 20, 10, 0, -size.height - 2 * rowHeight + lastIndex * rowHeight + rowHeight / 2 - 5);
            }
            screenGraphics.drawImage(offscreenImage, 0, 0, this);
            // timestamp becomes delay minus the frame's elapsed time: with delay 10, a 4 ms frame
            // sleeps 6 ms, and slower frames don't sleep.
            timestamp += (long)delay - System.currentTimeMillis();
            if(timestamp > 0L)
            {
                try
                {
                    Thread.sleep(timestamp);
                }
                catch(InterruptedException e) { }
            }
        }

        // The frame loop can stop before otherOffset reaches 20, so the saved copy is put back
        // whole.
        if(flipped)
            bufferGraphics.copyArea(10, size.height, size.width - 20, rowHeight, 0, -size.height + rowHeight * lastIndex);
        screenGraphics.drawImage(offscreenImage, 0, 0, this);
        pressed = false;
        // Clicking the squeezed item again leaves it restored and clears flipped, and a further
        // click squeezes it anew. A different item becomes lastIndex, and its saved copy moves up
        // to the row at size.height for the next restore.
        if(activeIndex == lastIndex)
        {
            flipped = !flipped;
        } else
        {
            lastIndex = activeIndex;
            flipped = true;
            bufferGraphics.copyArea(0, size.height + rowHeight, size.width, rowHeight, 0, -rowHeight);
        }
    }
    screenGraphics.drawImage(offscreenImage, 0, 0, this);
    // activeIndex < itemCount guards the initial 0xffffff value. Since the plates don't overlap, a
    // click outside every plate is also outside the old active one, so nothing opens.
    if(activeIndex < itemCount && hitAreas[activeIndex].inside(x, y) && urls[activeIndex] != null)
    {
        URL url = null;
        try
        {
            url = new URL(urls[activeIndex]);
        }
        catch(MalformedURLException e)
        {
            System.out.println("Invalid URL");
            showStatus("Invalid URL");
            return true;
        }
        getAppletContext().showDocument(url, targetFrame);
    }
    return true;
}

public boolean mouseMove(Event event, int x, int y) {
    // Labels are reset as in mouseDown, then the hovered item's numbers are relit in lightUpColor
    // and its status text is shown, unless it is the active item.
    hovered = false;
    bufferGraphics.setColor(new Color(numberColor));
    bufferGraphics.setFont(new Font("Courier", 0, 12));
    for(int k = 0; k < itemCount; k++)
    {
        if(k != activeIndex)
        {
            bufferGraphics.drawString(Integer.toString(k + 1), 11, rowHeight / 2 + fontSize / 3 + k * rowHeight);
            bufferGraphics.drawString(Integer.toString(k + 1), size.width - 19, rowHeight / 2 + fontSize / 3 + k * rowHeight);
        }
        if(hitAreas[k].inside(x, y))
        {
            hoverIndex = k;
            hovered = true;
        }
    }

    if(hovered && hoverIndex != activeIndex)
    {
        showStatus(statusTexts[hoverIndex]);
        bufferGraphics.setColor(new Color(lightUpColor));
        bufferGraphics.drawString(Integer.toString(hoverIndex + 1), 11, rowHeight / 2 + fontSize / 3 + hoverIndex * rowHeight);
        bufferGraphics.drawString(Integer.toString(hoverIndex + 1), size.width - 19, rowHeight / 2 + fontSize / 3 + hoverIndex * rowHeight);
    }
    screenGraphics.drawImage(offscreenImage, 0, 0, this);
    return true;
}

public boolean mouseExit(Event event, int x, int y) {
    // Leaving the applet returns every label except the active one to numberColor.
    bufferGraphics.setColor(new Color(numberColor));
    bufferGraphics.setFont(new Font("Courier", 0, 12));
    for(int k = 0; k < itemCount; k++)
    {
        if(k != activeIndex)
        {
            bufferGraphics.drawString(Integer.toString(k + 1), 11, rowHeight / 2 + fontSize / 3 + k * rowHeight);
            bufferGraphics.drawString(Integer.toString(k + 1), size.width - 19, rowHeight / 2 + fontSize / 3 + k * rowHeight);
        }
    }
    screenGraphics.drawImage(offscreenImage, 0, 0, this);
    return true;
}

/**
 * Nearest-neighbour resize; the image must already be loaded, since its width and height are read
 * directly.
 */
public Image scaleImage(Image image, int w, int h) {
    int width = image.getWidth(this);
    int height = image.getHeight(this);
    int pixels[] = new int[width * height];
    PixelGrabber pixelgrabber = new PixelGrabber(image, 0, 0, width, height, pixels, 0, width);
    try
    {
        pixelgrabber.grabPixels();
    }
    catch(InterruptedException e) { }
    int pixels2[] = new int[w * h];
    // 16.16 fixed-point steps through the source image
    int yStep = 65536 * height / h;
    // A width of 100 scaled to w 50 gives xStep 131072, which is 2.0, so every second column is
    // taken. The int products stay exact only while the source size is below 32768.
    int xStep = 65536 * width / w;
    int srcX = 0;
    int srcY = 0;
    // Columns form the outer loop, and srcY restarts at 0 for each column.
    for(int x = 0; x < w; x++)
    {
        for(int y = 0; y < h; y++)
        {
            pixels2[x + y * w] = pixels[(srcX >> 16) + (srcY >> 16) * width];
            srcY += yStep;
        }

        srcX += xStep;
        srcY = 0;
    }

    return createImage(new MemoryImageSource(w, h, pixels2, 0, w));
}

/**
 * Blocks until the image finishes loading or fails; true means an error.
 */
private boolean hasImageError(Image image) {
    MediaTracker mediatracker = new MediaTracker(this);
    mediatracker.addImage(image, 0);
    try
    {
        mediatracker.waitForID(0);
    }
    catch(InterruptedException e) { }
    return mediatracker.isErrorAny();
}

public void readParameters() {
    // reseed builds the permutation tables and leaves seed at 66.
    reseed(66);
    // fontsize is read as decimal, and the colour parameters in base 16.
    fontSize = getIntParam("fontsize", 10);
    fontName = getParam("font");
    // Only the first character counts, so any value starting with y or Y turns the style on; the
    // parameter must be present and non-empty.
    italic = getParam("italic").substring(0, 1).equalsIgnoreCase("y");
    bold = getParam("bold").substring(0, 1).equalsIgnoreCase("y");
    backgroundColor = getIntParam("background", 16);
    step = getIntParam("step", 10);
    delay = getIntParam("delay", 10);
    targetFrame = getParam("target");
    textColor = getIntParam("textcolor", 16);
    sideColor = getIntParam("sidecolor", 16);
    plateColor = getIntParam("platecolor", 16);
    aroundColor = getIntParam("aroundcolor", 16);
    holderColor = getIntParam("holdercolor", 16);
    numberColor = getIntParam("numbercolor", 16);
    lightUpColor = getIntParam("lightupcolor", 16);
    itemCount = 0;
    // Items are numbered from 0, and counting stops at the first missing url parameter, so url0,
    // url1 and url3 give two items.
    while(getParam("url" + itemCount) != null)
        itemCount++;
    menuItems = new String[itemCount];
    urls = new String[itemCount];
    statusTexts = new String[itemCount];
    for(int i = 0; i < itemCount; i++)
    {
        menuItems[i] = getParam("menuitem" + i);
        urls[i] = getParam("url" + i);
        statusTexts[i] = getParam("statustext" + i);
    }

}

public void paint(Graphics g) {
    if(offscreenImage != null)
        g.drawImage(offscreenImage, 0, 0, this);
}

/**
 * Overriding update skips the default background clear before paint, so the buffer is copied
 * without a blank frame.
 */
public void update(Graphics g) {
    paint(g);
}

/**
 * A missing or unparseable value gives 0, since Integer.parseInt throws NumberFormatException for
 * null as well.
 */
public int getIntParam(String name, int radix) {
    String value = getParam(name);
    try
    {
        return Integer.parseInt(value, radix);
    }
    catch(NumberFormatException e)
    {
        return 0;
    }
}

/**
 * A 16-bit linear congruential step: + binds before &, so from 66 the next value is 331, and
 * results lie in 0..65535.
 */
public int nextRandom() {
    seed = 5 * seed + 1 & 0xffff;
    return seed;
}

public void setSeed(int value) {
    seed = value;
}

/**
 * Builds a permutation of 0..255 by 500 swaps at generator-chosen positions and stores its
 * inverse.
 */
public void initCipher(int key) {
    identity = new int[256];
    shuffled = new int[256];
    for(int k = 0; k < 256; k++)
    {
        identity[k] = k;
        shuffled[k] = k;
    }

    setSeed(Math.abs(key));
    for(int j = 0; j < 500; j++)
    {
        // 255*r/65535+1 gives 1..256, and 256 is wrapped to 0 below. Since 0 is never drawn and
        // the second draw must differ from the first, the two swap positions always differ.
        int first = (255 * nextRandom()) / 65535 + 1;
        int second;
        for(second = (255 * nextRandom()) / 65535 + 1; second == first; second = (255 * nextRandom()) / 65535 + 1);
        if(first > 255)
            first = 0;
        if(second > 255)
            second = 0;
        int firstValue = shuffled[first];
        int secondValue = shuffled[second];
        shuffled[first] = secondValue;
        shuffled[second] = firstValue;
    }

    inverseMap = new Hashtable(258);
    // Each value maps to its index: shuffled[3]==7 stores 7 mapped to 3.
    for(int i = 0; i < 256; i++)
        inverseMap.put(new Integer(shuffled[i]), new Integer(i));

}

/**
 * The low byte of each char, read as 0..255, is replaced by its position in the permutation plus
 * 0..10 from nextRandom, wrapped into 0..255. The generator advances once per char, so results
 * depend on the calls made since the last reseed.
 */
public String decrypt(String s) {
    int length = s.length();
    byte input[] = new byte[length];
    byte output[] = new byte[length];
    s.getBytes(0, length, input, 0);
    for(int j = 0; j < length; j++)
    {
        int value = input[j] >= 0 ? ((int) (input[j])) : ((int) (input[j])) + 256;
        // Every byte value is a key because shuffled is a permutation, so get never returns null
        // here.
        int mapped = ((Integer)inverseMap.get(new Integer(value))).intValue() + (10 * nextRandom()) / 65535;
        if(mapped > 255)
            mapped -= 256;
        output[j] = (byte)mapped;
    }

    return new String(output, 0);
}

/**
 * initCipher advances seed through its swaps, so seed is reset to key afterward and decrypt starts
 * from the key.
 */
public synchronized void reseed(int key) {
    initCipher(key);
    seed = key;
}

public String getParam(String name) {
    return getParameter(name);
}

/**
 * Never returns: it sets failed and repeats the status message every 200 ms on the calling thread.
 */
public void showError(String message) {
    failed = true;
    do
    {
        showStatus(message);
        try
        {
            Thread.sleep(200L);
        }
        catch(InterruptedException e) { }
    } while(true);
}

}
