/*
 * Builds one fixed buffer of colour indices from randomly placed points, then animates it purely
 * by cycling palettes. init reads colours and counts from applet parameters, and start launches a
 * thread whose run computes the buffer, a gradient palette, one rotated palette per frame and one
 * image per palette, with a progress bar drawn meanwhile. Everything is drawn into the offscreen
 * image first, and update copies that image to the screen. The loading flag decides whether paint
 * shows progress or the current frame.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.image.IndexColorModel;
import java.awt.image.MemoryImageSource;

public class PlasmaWave extends Applet implements Runnable
{
    /**
     * One image per frame; every image shares pix and differs only in its palette.
     */
    Image img[];
    Image offscreenI;
    IndexColorModel palette[];
    MediaTracker tracker;
    Thread runner;
    boolean loading;
    String status = "";
    Graphics offscreenG;
    Graphics realG;

    int width;
    int height;
    /**
     * Index into img of the frame being shown, wrapping modulo frames.
     */
    int frame;

    int color1;
    int color2;
    int frames;
    int colors;
    /**
     * Number of points added to the field; pos counts the points subtracted from it.
     */
    int neg;
    int pos;
    /**
     * Pause between frames in milliseconds, passed to wait.
     */
    int speed;
    /**
     * Multiplier on the summed logarithms; larger values give more colour bands per distance.
     */
    int density;

    byte pix[];
    /**
     * Progress from 0 to 1: the first half is the pixel pass and the second half is image
     * creation.
     */
    double fraction;
    Color barColor;

    /**
     * Size and graphics are captured once here, so later resizing is not seen; a missing or
     * malformed parameter makes parseInt throw NumberFormatException, which selects the default.
     */
    public void init ()
    {
        System.err.println ("Wave, by Sample Author - http://wave.example/");
        loading = true;
        realG = getGraphics ();
        width = bounds ().width; height = bounds ().height;
        offscreenI = createImage (width, height);
        offscreenG = offscreenI.getGraphics ();
        barColor = new Color (0xFF3900);
        try
        {
            // The colours are parsed as hexadecimal RGB, so "FF5000" gives red FF, green 50, blue
            // 00.
            color1 = Integer.parseInt (getParameter ("color1"), 16);
        }
        catch (NumberFormatException e)
        {
            color1 = 0;
            System.out.println ("Couldn't parse color1.");
        }
        try
        {
            color2 = Integer.parseInt (getParameter ("color2"), 16);
        }
        catch (NumberFormatException e)
        {
            color2 = 0xFF5000;
            System.out.println ("Couldn't parse color2.");
        }
        try
        {
            frames = Integer.parseInt (getParameter ("frames"));
        }
        catch (NumberFormatException e)
        {
            frames = 32;
            System.out.println ("Couldn't parse frames.");
        }
        try
        {
            colors = Integer.parseInt (getParameter ("colors"));
        }
        catch (NumberFormatException e)
        {
            colors = 256;
            System.out.println ("Couldn't parse colors.");
        }
        try
        {
            neg = Integer.parseInt (getParameter ("neg"));
        }
        catch (NumberFormatException e)
        {
            neg = 3;
            System.out.println ("Couldn't parse neg.");
        }
        try
        {
            pos = Integer.parseInt (getParameter ("pos"));
        }
        catch (NumberFormatException e)
        {
            pos = 3;
            System.out.println ("Couldn't parse pos.");
        }
        try
        {
            speed = Integer.parseInt (getParameter ("speed"));
        }
        catch (NumberFormatException e)
        {
            speed = 20;
            System.out.println ("Couldn't parse speed.");
        }
        try
        {
            density = Integer.parseInt (getParameter ("density"));
        }
        catch (NumberFormatException e)
        {
            density = 20;
            System.out.println ("Couldn't parse density.");
        }
    }

    /**
     * Runs once per thread: pixel pass, palettes, images, then an endless frame loop.
     */
    public void run ()
    {
        double xNegs[] = new double [neg];
        double yNegs[] = new double [neg];
        double xPoss[] = new double [pos];
        double yPoss[] = new double [pos];
        for (int i = 0; i < neg; i++)
        {
            xNegs [i] = (width * Math.random ());
            yNegs [i] = (height * Math.random ());
        }
        for (int i = 0; i < pos; i++)
        {
            xPoss [i] = (width * Math.random ());
            yPoss [i] = (height * Math.random ());
        }
        pix = new byte [width * height];
        int index = 0;
        for (int y = 0; y < height; y++)
        {
            // Progress is refreshed every 10 rows, because status also sleeps 100 ms each time.
            if (y % 10 == 0)
            {
                fraction = (y / (double) (height)) / 2;
                status ("Building original image...");
            }
            for (int x = 0; x < width; x++)
            {
                // Sum of log-distance potentials: negative sources add, positive ones subtract
                double red = 0;
                for (int i = 0; i < neg; i++)
                    red += Math.log ((y - yNegs [i]) * (y - yNegs [i]) +
                        (x - xNegs [i]) * (x - xNegs [i]));
                for (int i = 0; i < pos; i++)
                    red -= Math.log ((y - yPoss [i]) * (y - yPoss [i]) +
                        (x - xPoss [i]) * (x - xPoss [i]));
                red = density * red;
                // Java's % keeps the sign, so a negative value is shifted into range: with colors
                // 256, -10.5 becomes 245.5, and the byte cast stores index 245.
                red = ((red % colors) + colors) % colors;
                pix [index++] = (byte) red;
            }
        }
        palette = new IndexColorModel [frames];
        byte red [] = new byte [colors];
        byte green [] = new byte [colors];
        byte blue [] = new byte [colors];
        // Splits each packed RGB value into 8-bit channels.
        int red1 = (color1 & 0xFF0000) >> 16;
        int red2 = (color2 & 0xFF0000) >> 16;
        int green1 = (color1 & 0xFF00) >> 8;
        int green2 = (color2 & 0xFF00) >> 8;
        int blue1 = (color1 & 0xFF);
        int blue2 = (color2 & 0xFF);
        // The first half runs from color1 to color2 and the second half back, so the table wraps
        // smoothly; with colors 256, entry 64 is halfway between the two colours.
        int mid = colors / 2;
        // Gradient from color1 to color2 and back again
        for (int i = 0; i < mid; i++)
        {
            red [i] = (byte) (red1 + (i * (red2 - red1) / (mid)));
            green [i] = (byte) (green1 + (i * (green2 - green1) / (mid)));
            blue [i] = (byte) (blue1 + (i * (blue2 - blue1) / (mid)));
        }
        for (int i = mid; i < colors; i++)
        {
            red [i] = (byte) (red2 - ((i - mid) * (red2 - red1) / (colors - mid)));
            green [i] = (byte) (green2 - ((i - mid) * (green2 - green1) / (colors - mid)));
            blue [i] = (byte) (blue2 - ((i - mid) * (blue2 - blue1) / (colors - mid)));
        }
        byte red2Index [] = new byte [colors];
        byte green2Index [] = new byte [colors];
        byte blue2Index [] = new byte [colors];
        // Each frame uses the gradient rotated by a further step
        for (int i = 0; i < frames; i++)
        {
            for (int j = 0; j < colors; j++)
            {
                // Frame i starts i*colors/frames entries further on; with 256 colours and 32
                // frames that is 8 entries per frame, so the last frame leads back to the first.
                red2Index [j] = red [(j + (i * colors / frames)) % colors];
                green2Index [j] = green [(j + (i * colors / frames)) % colors];
                blue2Index [j] = blue [(j + (i * colors / frames)) % colors];
            }
            // Uses 8 bits per pixel to match the byte buffer, so colors can be at most 256.
            palette [i] = new IndexColorModel (8, colors, red2Index, green2Index, blue2Index);
        }
        img = new Image [frames];
        tracker = new MediaTracker (this);
        for (int i = 0; i < frames; i++)
        {
            img [i] = createImage (
                new MemoryImageSource (width, height, palette [i], pix, 0, width));
            tracker.addImage (img [i], i);
        }
        for (int i = 0; i < frames; i++)
        {
            fraction = .5 + ((i / (double) frames) / 2);
            status ("Creating animation images...");
            try
            {
                // Blocks until image i is ready; an interrupt is ignored and loading continues.
                tracker.waitForID (i);
            }
            catch (InterruptedException e)
            {
            }
        }
        // Cleared before the loop so paint stops drawing the progress bar.
        loading = false;
        frame = 0;
        while (true)
        {
            // The frame is drawn into the offscreen buffer, then update shows it.
            offscreenG.drawImage (img [frame], 0, 0, this);
            update (realG);
            frame = (frame + 1) % frames;
            wait (speed);
        }
    }

    void wait (int time)
    {
        try
        {
            Thread.sleep (time);
        }
        catch (InterruptedException e)
        {
        }
    }

    /**
     * Draws the progress view offscreen, copies it to the screen, then pauses 100 ms.
     */
    void status (String status)
    {
        this.status = status;
        paint (offscreenG);
        update (realG);
        wait (100);
    }

    public void start ()
    {
        // Only one thread runs at a time; after stop clears runner, the next start rebuilds
        // everything with new random points.
        if (runner == null)
        {
            runner = new Thread (this);
            runner.start ();
        }
    }

    public void stop ()
    {
        if (runner != null)
        {
            runner.stop ();
            runner = null;
        }
    }

    public void paint (Graphics g)
    {
        if (g == null) return;
        // During loading a message and progress bar are drawn; otherwise only the current frame is
        // drawn.
        if (loading)
        {
            int mid = height / 2;
            g.setColor (Color.black);
            g.fillRect (0, 0, width, height);
            g.setColor (Color.white);
            g.drawString (status, 10, mid - 4);
            g.drawRect (10, mid, width - 20, 12);
            g.setColor (barColor);
            // The bar fills up to width-22 pixels, which stays inside the outline drawn just
            // above.
            g.fillRect (11, mid + 2, (int) (fraction * (width - 22)), 9);
        }
        else g.drawImage (img [frame], 0, 0, this);
    }

    public void update (Graphics g)
    {
        // Copies the buffer without clearing first, so each frame replaces the last in one draw.
        g.drawImage (offscreenI, 0, 0, this);
    }
}
