/*
 * Plays a looping animation from one image whose frames are stacked vertically, with the frame
 * count and delay taken from applet parameters. init queues the strip on a MediaTracker, and start
 * launches a thread that runs run. That thread waits for the image, derives the frame size, then
 * repeatedly requests a repaint, advances currentFrame and sleeps. paint clips to one frame and
 * shifts the strip up so only the current frame shows.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.net.URL;

public class Flag extends Applet implements Runnable {
    Image film;
    int frames;
    private int frameHeight;
    private int frameWidth;
    int delay;
    private boolean pause;
    MediaTracker tracker;
    private int currentFrame;
    final static boolean DEBUG = false;
    Thread projector;
    boolean skip;

    public String getAppletInfo() {
        return "American Flag - by Sam Porter <sam.porter@applets.example>";
    }

    public void init() {
        tracker = new MediaTracker(this);
        this.setBackground(Color.black);
        film = null;
        skip = true;
        pause = false;
        try {
            // The film parameter is resolved against the document base; if this fails, film stays
            // null and run returns after the wait.
            film = getImage(new URL(getDocumentBase(), getParameter("film")));
            tracker.addImage(film, 0);
        } catch (Exception e) {
            System.out.println("Unable to load Image.\n");
        }

        // A missing or non-numeric frames parameter makes this throw NumberFormatException.
        frames = (new Integer(getParameter("frames"))).intValue();
        String param = getParameter("delay");
        // Without a delay parameter the thread sleeps 130 ms per frame.
        delay = ((param == null) ? 130 : (new Integer(param)).intValue());
        currentFrame = 0;
    }

    public void run() {
        System.out.println("Waiting for image to load...\n");

        try {
            tracker.waitForID(0);
        } catch (Exception e) {
        };

        System.out.println("done.");
        if (film == null)
            return;
        // Each frame's height is the strip height over the frame count, e.g. a 300-pixel strip
        // with 10 frames gives 30-pixel frames.
        frameHeight = getImageDimensions(film).height / frames;
        frameWidth = getImageDimensions(film).width;
        projector.setPriority(Thread.MIN_PRIORITY);

        do {
            repaint();
            currentFrame++;

            if (currentFrame >= frames)
                currentFrame = 0;

            try {
                Thread.sleep(delay);
            } catch (Exception e) {
            }

        } while (!pause);
    }

    /**
     * Calls paint directly, so the new frame is drawn without the default background clear.
     */
    public void update(Graphics g) {
        paint(g);
    }

    public void paint(Graphics g) {
        // skip starts true, so the first paint call after init draws nothing.
        if (skip) {
            skip = false;
            return;
        }

        if (film != null) {
            // The film is a vertical strip of frames; show only the current one.
            g.clipRect(0, 0, frameWidth, frameHeight);
            // Frame 3 of 30-pixel frames is drawn at y = -90, moving it into the clip.
            g.drawImage(film, 0, -(currentFrame) * (frameHeight), this);
        }
    }

    public void stop() {
        if (projector != null) {
            if (projector.isAlive()) {
                projector.stop();
            }
        }

        // Clearing the reference lets a later start create a new thread.
        projector = null;
    }

    public void start() {
        if (projector == null) {
            projector = new Thread(this);
            projector.start();
        }
    }

    public boolean mouseDown(Event e, int x, int y) {
        try {
            getAppletContext().showDocument(new URL("http://www.applets.example/java/flag/flag.html"));
        } catch (Exception e2) {
        }

        return true;
    }


    public boolean mouseMove(Event e, int x, int y) {
        showInfo();
        return true;
    }

    public void showInfo() {
        showStatus("American Flag - by Sam Porter <sam.porter@applets.example>");
    }


    synchronized Dimension getImageDimensions(Image im) {
        int width = im.getWidth(this);
        int height = im.getHeight(this);
        Dimension d = new Dimension(width, height);
        return d;
    }
}
