import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.util.StringTokenizer;

public class atom extends Applet implements Runnable {
    int myHeight, myWidth;
    Color bgColor, ringColor, eColor;
    double angle;
    static final int SAMPLES = 32;
    double rotIncrement;
    public final double twoPI = Math.PI * 2.0;
    public final double toRadians = Math.PI / 180.0;

    double[] epos;
    double[] eincr;
    double phase = 30.0; // offset between the x and y sine waves that shapes each ring

    Image altImage;
    Graphics offscreen;
    Thread updater;

    // takes a string color name and returns a primary color object
    Color primaryColorbyName(String colorName) {
        if (colorName.equalsIgnoreCase("red")) {
            return Color.red;
        } else if (colorName.equalsIgnoreCase("green")) {
            return Color.green;
        } else if (colorName.equalsIgnoreCase("blue")) {
            return Color.blue;
        } else if (colorName.equalsIgnoreCase("yellow")) {
            return Color.yellow;
        } else if (colorName.equalsIgnoreCase("cyan")) {
            return Color.cyan;
        } else if (colorName.equalsIgnoreCase("magenta")) {
            return Color.magenta;
        } else if (colorName.equalsIgnoreCase("orange")) {
            return Color.orange;
        } else if (colorName.equalsIgnoreCase("pink")) {
            return Color.pink;
        } else if (colorName.equalsIgnoreCase("white")) {
            return Color.white;
        } else if (colorName.equalsIgnoreCase("gray")) {
            return Color.gray;
        } else if (colorName.equalsIgnoreCase("black")) {
            return Color.black;
        } else {
            return null;
        }
    }

    // translate a color from a #xxxxxx, an r,g,b triple, a color name, or a
    // dark/light color name
    public Color getColorParameter(final String name, final Color defaultColor) {
        final String x = getParameter(name);
        if (x == null || x.length() == 0)
            return defaultColor;
        if (x.startsWith("#")) {
            try {
                final int z = Integer.parseInt(x.substring(1), 16);
                // Packs the six hex digits as 0xRRGGBB, so "#ff8000" gives red 255, green 128,
                // blue 0; any non-hex text falls back to the default.
                return new Color(z >>> 16 & 0xff, z >>> 8 & 0xff, z & 0xff);
            } catch (NumberFormatException e) {
                return defaultColor;
            }
        } else if (x.charAt(0) <= '9' && x.charAt(0) >= '0') {
            StringTokenizer st = new StringTokenizer(x, ",");
            int[] c = new int[3];
            for (int i = 0; i < 3 && st.hasMoreTokens(); i++) {
                String y = st.nextToken();
                if (y != null) {
                    try {
                        c[i] = Integer.parseInt(y);
                    } catch (NumberFormatException e) {
                        c[i] = 0;
                    }
                } else {
                    c[i] = 0;
                }
            }
            try {
                return new Color(c[0], c[1], c[2]);
            } catch (IllegalArgumentException e) {
                return defaultColor;
            }
        } else if (x.length() < 5) {
            final Color res = primaryColorbyName(x);
            return (res == null) ? defaultColor : res;
        } else if (x.substring(0, 4).equalsIgnoreCase("dark")) {
            final Color res = primaryColorbyName(x.substring(4));
            return (res == null) ? defaultColor : res.darker();
        } else if (x.substring(0, 5).equalsIgnoreCase("light")) {
            final Color res = primaryColorbyName(x.substring(5));
            return (res == null) ? defaultColor : res.brighter();
        } else {
            final Color res = primaryColorbyName(x);
            return (res == null) ? defaultColor : res;
        }
    }

    public int getIntParameter(final String name, final int defaultValue) {
        final String x = getParameter(name);
        if (x == null)
            return defaultValue;
        try {
            return Integer.parseInt(x);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    double maxMagnitude() {
        // The radius is half the smaller side less a 2-pixel margin, truncated, then 66% of that.
        // For a 200x150 applet: min(148,198)/2 = 74, times 0.66 = 48.84.
        return ((double) ((Math.min(myHeight - 2, myWidth - 2) / 2)))
                * 0.66;
    }

    // init() -- figure out the current screen size; read the parameters and
    // set up the electrons
    public void init() {
        myWidth = size().width;
        myHeight = size().height;

        final int n = getIntParameter("electrons", 3);

        epos = new double[n];
        eincr = new double[n];

        final int erate = getIntParameter("speed", 5);

        for (int i = 0; i < n; i++) {
            // Integer division spaces electrons evenly, so n=3 gives 0, 120 and 240. With n=0 the
            // arrays are empty and paint draws only the background.
            epos[i] = 360 * i / n;

            // if they're even start 'em out positive, if they're odd, start 'em
            // out negative
            eincr[i] = ((i & 1) == 0) ? erate : -erate;
        }

        phase = getIntParameter("phase", 30);

        rotIncrement = getIntParameter("rotate", 10);

        bgColor = getColorParameter("bgcolor", new Color(255, 255, 240));
        ringColor = getColorParameter("ringcolor", Color.red);
        eColor = getColorParameter("ecolor", Color.black);

    }

    void drawElectron(final Graphics g, final int x, final int y, final int e,
            final double r) {
        // The electron's diameter is a fifth of the ring radius: 48.84/5 gives 9 pixels.
        final int eSize = (int) (maxMagnitude() / 5.0);

        // The x and y sines differ by phase degrees. Phase 90 traces a circle and phase 0
        // collapses the ring to a diagonal line.
        final int ex = (int) (maxMagnitude() * Math.sin(epos[e] * toRadians));
        final int ey = (int) (maxMagnitude() * Math.sin((epos[e] + phase)
                * toRadians));

        final int exx = X(ex, ey, r);
        final int eyy = Y(ex, ey, r);

        g.fillOval(exx + x - eSize / 2, eyy + y - eSize / 2, eSize, eSize);

        // Every paint advances the electron, so repaints from any source move it. The position is
        // wrapped back into 0..360.
        epos[e] += eincr[e];
        if (epos[e] < 0.0) {
            epos[e] += 360.0;
        } else if (epos[e] > 360.0) {
            epos[e] -= 360.0;
        }
    }

    // x coordinate of the point (x, y) rotated by r degrees
    int X(final int x, final int y, final double r) {
        return (int) ((double) x * Math.cos(r * toRadians) + (double) y
                * Math.sin(r * toRadians));
    }

    // y coordinate of the point (x, y) rotated by r degrees
    int Y(final int x, final int y, final double r) {
        return (int) ((double) -x * Math.sin(r * toRadians) + (double) y
                * Math.cos(r * toRadians));
    }

    // draws one ring as SAMPLES line segments, rotated by r degrees around (x, y)
    void drawOval(final Graphics g, final int x, final int y, final double r) {
        // Starts at the last sample's angle (31*360/32 = 348 in integer math), so the first
        // segment closes the ring.
        double z = 348.0;
        int nx = (int) (maxMagnitude() * Math.sin(z * toRadians));
        int ny = (int) (maxMagnitude() * Math.sin((z + phase) * toRadians));
        for (int i = 0; i < SAMPLES; ++i) {
            z = i * 360 / SAMPLES;
            final int dx = (int) (maxMagnitude() * Math.sin(z * toRadians));
            final int dy = (int) (maxMagnitude() * Math.sin((z + phase)
                    * toRadians));
            g.drawLine(X(nx, ny, r) + x, Y(nx, ny, r) + y,
                    X(dx, dy, r) + x, Y(dx, dy, r) + y);
            nx = dx;
            ny = dy;
        }
    }

    public void paint(final Graphics g) {
        // calculate the center of the screen
        int x = myWidth / 2;
        int y = myHeight / 2;

        // draw the background rectangle
        g.setColor(bgColor);
        g.fillRect(0, 0, myWidth, myHeight);

        for (int i = 0; i < epos.length; i++) {
            // Each ring is symmetric under a half turn, so rings are spread over 180 degrees: 3
            // rings sit at 0, 60 and 120 plus angle.
            double o = (180 * i / epos.length) + angle;
            g.setColor(ringColor);
            drawOval(g, x, y, o);
            g.setColor(eColor);
            drawElectron(g, x, y, i, o);
        }
    }

    // update() -- repaint the window completely through an offscreen image
    public void update(final Graphics g) {
        // check to see if the screen's been re-sized and recreate the offscreen
        // image if necessary
        if (offscreen == null || size().width != myWidth
                || size().height != myHeight) {
            myWidth = size().width;
            myHeight = size().height;

            altImage = createImage(myWidth, myHeight);
            offscreen = altImage.getGraphics();
        }

        paint(offscreen);
        g.drawImage(altImage, 0, 0, null);
    }

    // start() -- we're starting a background thread to keep updating the
    // atom.
    // this is called when the applet is started

    public void start() {
        updater = new Thread(this);
        updater.start();
    }

    // stop() -- this is called when the applet is stopped; we kill the
    // updater thread.

    public void stop() {
        // run() exits once updater no longer refers to its own thread. A later start() creates a
        // fresh thread.
        updater = null;
    }

    // run -- this launches when start() does; it loops repeatedly rotating the
    // rings and repainting the applet
    public void run() {
        int rotater = 0;
        while (Thread.currentThread() == updater) {
            // The rings turn only every fifth 50 ms pass, so "rotate"=10 gives about 40 degrees
            // per second.
            rotater = (rotater + 1) % 5;
            if (rotater == 0) {
                angle += rotIncrement;
                angle = (angle > 360.0) ? angle - 360.0 : angle;
            }
            repaint();

            // go to bed for 50 milliseconds...
            try {
                Thread.sleep(50);
            } catch (final InterruptedException e) {
                break;
            }
        } // while
    } // run
} // class
