/*
 * An applet that loads the image named by the "file" parameter, turns it once into a grayscale
 * height map, and then keeps redrawing it as an embossed relief lit from a light direction that
 * changes every frame. init loads the image, waits for it, copies its pixels into pixels and
 * averages them into gray. The run thread sleeps, moves azimuth, and calls program, which shades
 * every pixel into newPixels and rebuilds photo through buildImage. paint copies each new photo
 * into the offscreen buffer under the same lock that program holds, then shows the buffer. Mouse
 * handlers open the "url" parameter and switch a text overlay on and off.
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

public class aipemboss extends Applet implements Runnable {
    Thread thread;
    /**
     * Milliseconds between frames, replaced by the "delay" parameter in init.
     */
    int delay = 50;
    String infile;
    Image photo;
    Image offscreen;
    Graphics offscreenGraphics;
    int width;
    int height;
    MediaTracker tracker;
    boolean loaded = false;
    boolean showCopyright = false;
    String url;
    /**
     * Light angles are in degrees; depth is the length of the light vector built in program.
     */
    int elevation = 30;
    int depth = 255;
    int azimuth = 30;
    /**
     * Degrees added to azimuth per frame; 0 picks a random azimuth each frame, and the sign flips
     * at the bounds.
     */
    int azstep = 5;
    /**
     * pixels holds the source ARGB values row by row, newPixels the shaded output in the same
     * layout, and gray[row][col] the channel average.
     */
    int pixels[];
    int newPixels[];
    int gray[][];

    public void init() {
        super.init();
        repaint();
        infile = getParameter("file");
        // new Integer throws NumberFormatException if the parameter is absent or not numeric,
        // which aborts init.
        delay = (new Integer(getParameter("delay"))).intValue();
        url = getParameter("url");
        azstep = (new Integer(getParameter("step"))).intValue();
        tracker = new MediaTracker(this);
        photo = getImage(getDocumentBase(), infile);
        tracker.addImage(photo, 0);
        // Blocks until the image is loaded, so the width and height below are real sizes.
        waitForImage();
        width = photo.getWidth(this);
        height = photo.getHeight(this);
        resize(width, height);
        pixels = new int[width * height];
        newPixels = new int[width * height];
        grabPixels();
        // Gives photo the contents of newPixels, which stay zero until program first runs.
        buildImage();
        offscreen = createImage(width, height);
        offscreenGraphics = offscreen.getGraphics();
        gray = new int[height][width];
        for(int y = 0; y < height; y++) {
            for(int x = 0; x < width; x++) {
                // Integer mean of the channels, 0 to 255; for example (200,100,30) gives 330/3 =
                // 110.
                gray[y][x] = (red(y, x) + green(y, x) + blue(y, x)) / 3;
            }
        }
    }

    public void start() {
        if (thread == null) {
            thread = new Thread(this);
            thread.start();
        }
    }

    public void stop() {
        if ((thread != null) && (thread.isAlive())) thread.stop();
        thread = null;
    }

    public void run() {
        Thread.currentThread().setPriority(4);
        while (true) {
            repaint();
            try { Thread.sleep(delay); } catch (InterruptedException e) { }
            if (azstep == 0) {
                azimuth = (int)(Math.random() * 360.0);
            } else {
                azimuth += azstep;
                // The azimuth bounces between the bounds; with step 5 from 30 it climbs to 360,
                // flips to -5, falls to 0 and flips again.
                if (azimuth >= 360 || azimuth <= 0) azstep = -azstep;
            }
            program();
        }
    }

    public void update(Graphics g) {
        paint(g);
    }

    public void paint(Graphics g) {
        // The first paint only shows a loading notice and marks loaded.
        if (!loaded) {
            g.setColor(Color.white);
            g.fillRect(0, 0, width - 1, height - 1);
            g.setColor(Color.blue);
            g.drawString("Loading...", 1, 40);
            loaded = true;
            return;
        }
        if (offscreenGraphics == null) return;
        synchronized (this) {
            if (photo != null) {
                offscreenGraphics.drawImage(photo, 0, 0, this);
                // Clearing photo makes the copy happen once per image that program builds.
                photo = null;
            }
        }
        // Four offset copies in dark blue, then one in cyan on top, give the overlay text an
        // outline.
        if (showCopyright) {
            offscreenGraphics.setFont(new Font("Helvetica", Font.BOLD, 12));
            String message = "           ";
            int mx = (width - offscreenGraphics.getFontMetrics().stringWidth(message)) / 2;
            int my = (height + offscreenGraphics.getFontMetrics().getHeight()) / 2;
            offscreenGraphics.setColor(new Color(0, 0, 200));
            offscreenGraphics.drawString(message, mx - 1, my - 1);
            offscreenGraphics.drawString(message, mx - 1, my + 1);
            offscreenGraphics.drawString(message, mx + 1, my - 1);
            offscreenGraphics.drawString(message, mx + 1, my + 1);
            offscreenGraphics.setColor(new Color(0, 240, 240));
            offscreenGraphics.drawString(message, mx, my);
            message = "        ";
            mx = (width - offscreenGraphics.getFontMetrics().stringWidth(message)) / 2;
            my += 1 + offscreenGraphics.getFontMetrics().getHeight();
            offscreenGraphics.setColor(new Color(0, 0, 200));
            offscreenGraphics.drawString(message, mx - 1, my - 1);
            offscreenGraphics.drawString(message, mx - 1, my + 1);
            offscreenGraphics.drawString(message, mx + 1, my - 1);
            offscreenGraphics.drawString(message, mx + 1, my + 1);
            offscreenGraphics.setColor(new Color(0, 240, 240));
            offscreenGraphics.drawString(message, mx, my);
        }
        g.drawImage(offscreen, 0, 0, this);
    }

    // Shades each pixel by the angle between the light direction and the
    // surface normal derived from the gray-level gradient (wrapping at edges).
    private synchronized void program() {
        int xdim = width;
        int ydim = height;

        int h1;
        int h2;
        int v1;
        int v2;
        int val;

        // Degrees to radians; (lamp, lamq, lamr) is a light vector of length depth, so elevation
        // 30 and depth 255 give lamr of about 127.5.
        double lambda1 = azimuth * 3.14159 / 180.0;
        double phi1 = elevation * 3.14159 / 180.0;
        double lamp = Math.cos(lambda1) * Math.cos(phi1) * depth;
        double lamq = Math.sin(lambda1) * Math.cos(phi1) * depth;
        double lamr = Math.sin(phi1) * depth;
        int amb = 510;
        // The z part of the surface normal is amb, so norm is that part of the dot product.
        double norm = amb * lamr;

        for (int y = 0; y < ydim; y++) {
            for (int x = 0; x < xdim; x++) {
                // Neighbour indices wrap, so at x = 0 the left column is xdim - 1.
                int x1 = (x - 1 + xdim) % xdim;
                int x2 = (x + 1 + xdim) % xdim;
                int y1 = (y - 1 + ydim) % ydim;
                int y2 = (y + 1 + ydim) % ydim;
                // h1 is the left 3x1 column sum minus the right one, and v1 is the lower row sum
                // minus the upper one; together they give the slope of the height map.
                h1 = (gray[y1][x1]+gray[y][x1]+gray[y2][x1])-
                        (gray[y1][x2]+gray[y][x2]+gray[y2][x2]);
                v1 = (gray[y2][x1]+gray[y2][x]+gray[y2][x2])-
                        (gray[y1][x1]+gray[y1][x]+gray[y1][x2]);
                h2 = h1 * h1;
                v2 = v1 * v1;
                // Dot product of the normal (h1, v1, amb) with the light vector.
                val = (int)(h1 * lamp + v1 * lamq + norm);

                if (h1 == 0 && v1 == 0) {
                    // A flat area gets lamr, which equals norm / amb, so it matches the general
                    // formula with a zero gradient.
                    val = (int)lamr;
                } else if (val < 0) {
                    val = 0;
                } else {
                    // Dividing by the normal's length leaves depth times the cosine of the angle
                    // between the normal and the light.
                    val = (int)(val / Math.sqrt(h2 + v2 + amb * amb));
                }

                // Clamps the result into the 0 to 255 range of a colour channel.
                if (val > 255) val = 255;
                if (val < 0) val = 0;
                setRGB(y,x,val,val,val);
            }
        }
        buildImage();
    }

    public boolean mouseDown(Event evt, int x, int y) {
        try {
            // The "url" parameter is resolved against the page address; any failure is only
            // printed.
            URL url2 = new URL(getDocumentBase(), url);
            getAppletContext().showDocument(url2);
        } catch(Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    public boolean mouseExit(Event evt, int x, int y) {
        showCopyright = false;
        showStatus("                           ");
        return true;
    }

    public boolean mouseMove(Event evt, int x, int y) {
        showCopyright = true;
        showStatus(url);
        return true;
    }

    private void buildImage() {
        // The scanline width is width and the offset is 0, matching the row-major layout of
        // newPixels.
        photo = createImage(new MemoryImageSource(width, height, newPixels, 0, width));
    }

    private void grabPixels() {
        // Fills pixels row by row from the loaded photo.
        PixelGrabber grabber = new PixelGrabber(photo, 0, 0, width, height, pixels, 0, width);
        try {
            grabber.grabPixels();
        } catch (InterruptedException e2) {
            // Do nothing
        }
    }

    public int red(int x, int y) {
        // The first argument is the row and the second is the column; the red channel is bits 16
        // to 23.
        return (pixels[(x * width) + y] & 0xff0000) >> 16;
    }

    public int green(int x, int y) {
        return (pixels[(x * width) + y] & 0xff00) >> 8;
    }

    public int blue(int x, int y) {
        return (pixels[(x * width) + y] & 0xff);
    }

    public void setRGB(int x, int y, int r, int g, int b) {
        // Color.getRGB sets alpha to 255, so every output pixel is opaque.
        newPixels[(x * width) + y] = new Color(r,g,b).getRGB();
    }

    public Dimension minimizeSize() {
        return new Dimension(width, height);
    }
    public Dimension minimumSize() { return minimizeSize(); }

    public Dimension preferredSize() {
        return new Dimension(width, height);
    }

    private void waitForImage() {
        // Polls every 20 ms with no timeout; passing true also starts loading.
        while (!tracker.checkID(0,true)) {
            try {
                Thread.sleep(20);
            } catch (Exception e) {
                // Do nothing
            }
        }
    }
}
