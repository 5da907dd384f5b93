/*
 * Shows an image as an applet and animates a radial zoom blur on it, with the blur strength
 * swinging back and forth. The init method loads the image named by the applet parameters, copies
 * its pixels into an array and sets up an offscreen buffer. A background thread then loops: it
 * asks for a repaint, sleeps, blurs the original pixels into a second array and wraps that array
 * in a new image for the next paint. Mouse movement toggles an outlined text overlay and the
 * status line, and a click opens the configured link.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;
import java.net.URL;

public class aipmotion extends Applet implements Runnable
{
    Thread thread;
    String infile;
    Image photo;
    Image offscreenImage;
    Graphics offscreenGraphics;
    int width;
    int height;
    MediaTracker tracker;
    int delay = 100;
    /**
     * Original pixels as packed RGB ints, row-major with stride width; the blur only reads this
     * array, so blur never builds up across frames.
     */
    int[] data;
    /**
     * Blur output, same layout as data; buildImage wraps this array as the next frame's image.
     */
    int[] dataNew;
    private int blurStep = 2;
    /**
     * Current blur amount, kept between 0 and 50 by run and divided by 1000 in program.
     */
    private int blurnow;
    boolean loaded = false;
    boolean showCopyright = false;
    String url;

    public void init()
    {
        super.init();
        repaint();
        infile = getParameter("file");
        // The delay and blurstep parameters must be present and integer, or parsing throws and
        // init fails.
        delay = (new Integer(getParameter("delay"))).intValue();
        url = getParameter("url");
        blurStep = (new Integer(getParameter("blurstep"))).intValue();
        tracker = new MediaTracker(this);
        photo = getImage(getDocumentBase(), infile);
        tracker.addImage(photo, 0);
        // The image size is read only after the tracker reports the image finished.
        waitForImage();
        width = photo.getWidth(this);
        height = photo.getHeight(this);
        resize(width, height);
        data = new int[width * height];
        dataNew = new int[width * height];
        grabPixels();
        buildImage();
        offscreenImage = createImage(width, height);
        offscreenGraphics = offscreenImage.getGraphics();
    }

    public void start()
    {
        if(thread == null)
        {
            thread = new Thread(this);
            thread.start();
        }
    }

    public void stop()
    {
        if(thread != null && thread.isAlive())
            thread.stop();
        thread = null;
    }

    public void run()
    {
        Thread.currentThread().setPriority(4);
        do
        {
            // Each pass paints the frame built on the previous pass, then sleeps, then builds the
            // next one.
            repaint();
            try
            {
                Thread.sleep(delay);
            }
            catch(InterruptedException interruptedexception) { }
            program();
            blurnow += blurStep;
            // bounce the blur amount between 0 and 50
            if(blurnow > 50 || blurnow < 0)
            {
                // Reversing and stepping back twice keeps the value in range; with step 2, 50
                // becomes 52, the step becomes -2, and 52 - 4 gives 48.
                blurStep = -blurStep;
                blurnow += 2 * blurStep;
            }
        } while(true);
    }

    public void update(Graphics g)
    {
        // Skipping the default clear avoids flicker, since paint covers the whole area from the
        // offscreen image.
        paint(g);
    }

    public synchronized void paint(Graphics g)
    {
        // The first paint, and any paint before init has created the offscreen image, only shows
        // the loading message and then marks the applet as loaded.
        if(!loaded || offscreenGraphics == null)
        {
            g.setColor(Color.white);
            g.fillRect(0, 0, width - 1, height - 1);
            g.setColor(Color.blue);
            g.drawString("Loading...", 1, 40);
            loaded = true;
            return;
        }
        // Each new frame is drawn into the offscreen buffer once, then dropped, so later paints
        // reuse the buffer until buildImage supplies another frame.
        if(photo != null)
        {
            offscreenGraphics.drawImage(photo, 0, 0, this);
            photo = null;
        }
        if(showCopyright)
        {
            offscreenGraphics.setFont(new Font("Helvetica", 1, 12));
            String text1 = "           ";
            // Centres the first line horizontally and vertically using the current font metrics.
            int textX = (width - offscreenGraphics.getFontMetrics().stringWidth(text1)) / 2;
            int textY = (height + offscreenGraphics.getFontMetrics().getHeight()) / 2;
            offscreenGraphics.setColor(new Color(0, 0, 200));
            // Four copies offset by one pixel in dark blue make an outline behind the cyan copy
            // drawn at the centre.
            offscreenGraphics.drawString(text1, textX - 1, textY - 1);
            offscreenGraphics.drawString(text1, textX - 1, textY + 1);
            offscreenGraphics.drawString(text1, textX + 1, textY - 1);
            offscreenGraphics.drawString(text1, textX + 1, textY + 1);
            offscreenGraphics.setColor(new Color(0, 240, 240));
            offscreenGraphics.drawString(text1, textX, textY);
            String text2 = "        ";
            int text2X = (width - offscreenGraphics.getFontMetrics().stringWidth(text2)) / 2;
            // The second line sits one text height plus a pixel below the first.
            int text2Y = textY + (offscreenGraphics.getFontMetrics().getHeight() + 1);
            offscreenGraphics.setColor(new Color(0, 0, 200));
            offscreenGraphics.drawString(text2, text2X - 1, text2Y - 1);
            offscreenGraphics.drawString(text2, text2X - 1, text2Y + 1);
            offscreenGraphics.drawString(text2, text2X + 1, text2Y - 1);
            offscreenGraphics.drawString(text2, text2X + 1, text2Y + 1);
            offscreenGraphics.setColor(new Color(0, 240, 240));
            offscreenGraphics.drawString(text2, text2X, text2Y);
        }
        g.drawImage(offscreenImage, 0, 0, this);
    }

    // radial zoom blur: each pixel averages 10 samples along the line from the image centre
    private void program()
    {
        int unused0 = 0;
        int unused1 = 0;
        int unused2 = 0;
        int unused3 = 0;
        int unused4 = 0;
        int unused5 = 0;
        int unused6 = 0;
        int unused7 = 0;
        int unused8 = 0;
        int unused9 = 0;
        // With blurnow at most 50, f is at most 0.05, so the farthest sample (step 9) lies at 1.45
        // times the pixel's distance from the centre.
        float f = (float)blurnow / 1000F;
        int w = width;
        int h = height;
        int centerX = w / 2;
        int centerY = h / 2;
        for(int y = 0; y < h; y++)
        {
            for(int x = 0; x < w; x++)
            {
                int countRed = 0;
                int countGreen = 0;
                int countBlue = 0;
                int sumRed = 0;
                int sumBlue = 0;
                int sumGreen = 0;
                for(int step = 0; step < 10; step++)
                {
                    int sampleX = (int)((float)centerX + (float)(x - centerX) * (1.0F + f * (float)step));
                    int sampleY = (int)((float)centerY + (float)(y - centerY) * (1.0F + f * (float)step));
                    // Samples that fall outside the image are skipped, so edge pixels average
                    // fewer values.
                    if(sampleX > -1 && sampleX < w && sampleY > -1 && sampleY < h)
                    {
                        countRed++;
                        countGreen++;
                        countBlue++;
                        sumRed += red(sampleY, sampleX);
                        sumBlue += blue(sampleY, sampleX);
                        sumGreen += green(sampleY, sampleX);
                    }
                }

                // Step 0 scales by 1 and lands on the pixel itself, so each count is at least 1
                // here.
                int avgRed = sumRed / countRed;
                int avgGreen = sumGreen / countGreen;
                int avgBlue = sumBlue / countBlue;
                setRGB(y, x, avgRed, avgGreen, avgBlue);
            }

        }

        // Publishing the whole frame only after every pixel is written means paint never sees a
        // half-blurred image.
        buildImage();
    }

    public boolean mouseDown(Event event, int x, int y)
    {
        try
        {
            // A relative url parameter is resolved against the page that holds the applet.
            URL targetUrl = new URL(getDocumentBase(), url);
            getAppletContext().showDocument(targetUrl);
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        return true;
    }

    public boolean mouseExit(Event event, int x, int y)
    {
        showCopyright = false;
        showStatus("                           ");
        return true;
    }

    public boolean mouseMove(Event event, int x, int y)
    {
        showCopyright = true;
        showStatus(url);
        return true;
    }

    private synchronized void buildImage()
    {
        // Synchronized with paint, which reads and clears photo, so a frame swap and a draw do not
        // interleave.
        photo = createImage(new MemoryImageSource(width, height, dataNew, 0, width));
    }

    private void grabPixels()
    {
        // Fills data with default-RGB packed pixels of the full image; an interrupt leaves the
        // array partly filled.
        PixelGrabber pixelgrabber = new PixelGrabber(photo, 0, 0, width, height, data, 0, width);
        try
        {
            pixelgrabber.grabPixels();
        }
        catch(InterruptedException interruptedexception) { }
    }

    public int red(int row, int col)
    {
        // Pixel layout is 0xAARRGGBB; red is bits 16 to 23, green and blue follow below it.
        return (data[row * width + col] & 0xff0000) >> 16;
    }

    public int green(int row, int col)
    {
        return (data[row * width + col] & 0xff00) >> 8;
    }

    public int blue(int row, int col)
    {
        return data[row * width + col] & 0xff;
    }

    public void setRGB(int row, int col, int r, int g, int b)
    {
        // Color packs the channels with alpha 255, so every output pixel is opaque.
        Color color = new Color(r, g, b);
        dataNew[row * width + col] = color.getRGB();
    }

    /**
     * Both getMinimumSize and getPreferredSize report the loaded image's size.
     */
    public Dimension getMinimizeSize()
    {
        return new Dimension(width, height);
    }

    public Dimension getMinimumSize()
    {
        return getMinimizeSize();
    }

    public Dimension getPreferredSize()
    {
        return new Dimension(width, height);
    }

    private void waitForImage()
    {
        // Passing true makes checkID start loading the image; polling every 20 ms blocks init
        // until the tracker reports it done.
        while(!tracker.checkID(0, true)) 
            try
            {
                Thread.sleep(20L);
            }
            catch(Exception exception) { }
    }
}
