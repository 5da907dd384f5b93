/*
 * Displays an image as an animated twirl: pixels rotate around the centre by an angle that shrinks
 * with distance from it. init loads the image, copies its pixels into an array and sets up an
 * off-screen buffer. A background thread then repeatedly asks for a repaint, recomputes the
 * twirled pixels into a second array and steps the angle, reversing direction at a limit. paint
 * copies the newest frame into the buffer and shows it. A click opens the configured URL; hovering
 * shows the URL in the status bar and overlays two centred outlined text lines.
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

public class aiptwirl extends Applet implements Runnable {

    Thread t;
    String infile;
    Image photo;

    Image oimg;
    Graphics og;

    int width, height;
    MediaTracker tracker;
    int delay = 100;
    int[] data, dataNew;
    private float angleStep = 10.0f;
    private float angle = 30.0f;
    boolean loaded = false;
    boolean showCopyright = false;
    String url;

    public void init() {
        super.init();
        repaint();
        infile = getParameter("file");
        // The "delay" and "anglestep" parameters are parsed with no fallback, so a missing or
        // non-numeric value makes init throw.
        delay = new Integer(getParameter("delay")).intValue();
        url = getParameter("url");
        angleStep = new Float(getParameter("anglestep")).floatValue();
        tracker = new MediaTracker(this);
        photo = getImage(getDocumentBase(), infile);
        tracker.addImage(photo, 0);
        waitForImage();
        // The image must be fully loaded before its size is read, otherwise the width and height
        // would not be known yet.
        width = photo.getWidth(this);
        height = photo.getHeight(this);
        resize(width, height);

        // data holds the untouched source pixels and dataNew the twirled output, so every frame is
        // computed from the original image rather than the previous frame.
        data = new int[height * width];
        dataNew = new int[height * width];
        grabPixels();
        // Until the first frame is computed, dataNew is still all zeros, and so is the image built
        // from it.
        buildImage();

        oimg = createImage(width, height);
        og = oimg.getGraphics();
    }

    public void start() {
        if (t == null) {
            t = new Thread(this);
            t.start();
        }
    }

    public void stop() {
        if (t != null && t.isAlive())
            t.stop();
        t = null;
    }

    public void run() {
        Thread.currentThread().setPriority(4);
        // Each pass repaints, sleeps, then computes the next frame, so a repaint shows the frame
        // produced on the previous pass.
        while (true) {
            repaint();
            try {
                Thread.sleep(delay);
            } catch (InterruptedException e) {
            }
            program();
            angle += angleStep;
            // Bounces the angle between about ±500 degrees: with a step of 10, an angle of 510
            // flips the step to -10 and moves the angle to 490.
            if ((angle > 500.0F) || (angle < -500.0F)) {
                angleStep = -angleStep;
                angle += 2.0f * angleStep;
            }

        }
    }

    public void update(Graphics g) {
        paint(g);
    }

    public void paint(Graphics g) {

        // The very first paint only shows the loading message and sets the flag; animated frames
        // appear from the next paint on.
        if (!loaded) {
            g.setColor(Color.white);
            g.fillRect(0, 0, (width - 1), (height - 1));
            g.setColor(Color.blue);
            g.drawString("Loading...", 1, 40);
            loaded = true;
            return;
        }
        if (og == null) return;
        // Shares the lock with program, so photo is never swapped while it is being drawn;
        // clearing it stops the same frame from being drawn twice.
        synchronized (this) {
            if (photo != null) {
                og.drawImage(photo, 0, 0, this);
                photo = null;
            }
        }
        if (showCopyright) {
            og.setFont(new Font("Helvetica", Font.BOLD, 12));
            String copyright = "           ";
            // Centres the first line horizontally and places its baseline about half a text height
            // below the vertical middle.
            int xx = (width - og.getFontMetrics().stringWidth(copyright)) / 2;
            int yy = (height + og.getFontMetrics().getHeight()) / 2;

            og.setColor(new Color(0, 0, 200));
            // Four copies offset diagonally by one pixel, drawn before the centred one, give the
            // text a dark outline.
            og.drawString(copyright, xx - 1, yy - 1);
            og.drawString(copyright, xx - 1, yy + 1);
            og.drawString(copyright, xx + 1, yy - 1);
            og.drawString(copyright, xx + 1, yy + 1);
            og.setColor(new Color(0, 240, 240));
            og.drawString(copyright, xx, yy);

            String copyright2 = "        ";
            xx = (width - og.getFontMetrics().stringWidth(copyright2)) / 2;
            yy += og.getFontMetrics().getHeight() + 1;

            og.setColor(new Color(0, 0, 200));
            og.drawString(copyright2, xx - 1, yy - 1);
            og.drawString(copyright2, xx - 1, yy + 1);
            og.drawString(copyright2, xx + 1, yy - 1);
            og.drawString(copyright2, xx + 1, yy + 1);
            og.setColor(new Color(0, 240, 240));
            og.drawString(copyright2, xx, yy);

        }
        g.drawImage(oimg, 0, 0, this);
    }

    // Twirls the source pixels around the centre: the rotation angle falls off
    // with the distance from the centre, and colours are bilinearly interpolated.
    private synchronized void program() {

        float x = 0, y = 0;
        float radius;
        // The falloff radius is half the smaller image side.
        radius = width / 2;
        if (radius > (height / 2))
            radius = height / 2;
        int xc = width / 2;
        int yc = height / 2;

        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                x = j - xc;
                y = i - yc;
                float radiant = (float) Math.sqrt((x * x + y * y));
                // Converts degrees to radians. The full angle applies at the centre and fades
                // linearly to zero at the radius, turning the other way beyond it: with angle 30
                // and radius 100, a pixel at distance 50 turns 15 degrees.
                float a = (float) ((angle - radiant * angle / radius) * 3.14159 / 180.0);
                float xx = (float) (x * Math.cos(a) - y * Math.sin(a) + xc);
                float yy = (float) (x * Math.sin(a) + y * Math.cos(a) + yc);
                // The strict bounds keep the neighbours at +1 inside the array.
                if ((xx > 0) && (xx < width - 1) && (yy > 0) && (yy < height - 1)) {
                    // Fractional offsets weight the four surrounding source pixels; the weights
                    // sum to 1, so each channel stays within 0–255.
                    float x1 = xx - (int) xx;
                    float y1 = yy - (int) yy;
                    setRGB(i, j,
                            (int) ((1.0f - x1) * (1.0f - y1) * red((int) yy, (int) xx) +
                                    (1.0f - x1) * (y1) * red((int) yy + 1, (int) xx) +
                                    (x1) * (1.0f - y1) * red((int) yy, (int) xx + 1) +
                                    (x1) * (y1) * red((int) yy + 1, (int) xx + 1)),
                            (int) ((1.0f - x1) * (1.0f - y1) * green((int) yy, (int) xx) +
                                    (1.0f - x1) * (y1) * green((int) yy + 1, (int) xx) +
                                    (x1) * (1.0f - y1) * green((int) yy, (int) xx + 1) +
                                    (x1) * (y1) * green((int) yy + 1, (int) xx + 1)),
                            (int) ((1.0f - x1) * (1.0f - y1) * blue((int) yy, (int) xx) +
                                    (1.0f - x1) * (y1) * blue((int) yy + 1, (int) xx) +
                                    (x1) * (1.0f - y1) * blue((int) yy, (int) xx + 1) +
                                    (x1) * (y1) * blue((int) yy + 1, (int) xx + 1))
                    );
                } else {
                    // Samples that land outside the image are painted white.
                    setRGB(i, j, 255, 255, 255);
                }
            }
        }
        buildImage();
    }

    public boolean mouseDown(Event e, int x, int y) {
        try {
            // The url parameter is resolved relative to the page, so a relative link works.
            URL url = new URL(getDocumentBase(), this.url);
            getAppletContext().showDocument(url);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return true;
    }

    public boolean mouseExit(Event e, int x, int y) {
        showCopyright = false;
        showStatus("                           ");
        return true;
    }

    public boolean mouseMove(Event e, int x, int y) {
        showCopyright = true;
        showStatus(url);
        return true;
    }

    private void buildImage() {
        photo = createImage(new MemoryImageSource(width, height, dataNew,
                0, width));
    }

    private void grabPixels() {
        PixelGrabber grabber = new PixelGrabber(photo, 0, 0, width, height,
                data, 0, width);
        try {
            grabber.grabPixels();
        } catch (InterruptedException e) {
        }
    }

    public int red(int y, int x) {
        // Each pixel is a packed int with 8 bits per channel; masking and shifting picks out one
        // channel.
        return (data[y * width + x] & 0x00ff0000) >> 16;
    }

    public int green(int y, int x) {
        return (data[y * width + x] & 0x0000ff00) >> 8;
    }

    public int blue(int y, int x) {
        return (data[y * width + x] & 0x000000ff);
    }

    public void setRGB(int y, int x, int r, int g, int b) {
        // Color packs the channels with full opacity.
        dataNew[y * width + x] = new Color(r, g, b).getRGB();
    }

    public Dimension minimizeSize() {
        return new Dimension(width, height);
    }
    public Dimension minimumSize() { return minimizeSize(); }

    public Dimension preferredSize() {
        return new Dimension(width, height);
    }

    private void waitForImage() {
        // Passing true makes the tracker start loading the image; the loop polls every 20 ms until
        // it reports done.
        while (!tracker.checkID(0, true))
            try {
                Thread.sleep(20);
            } catch (Exception e) {
            }
    }
}
