import static org.junit.Assert.fail;

import java.applet.Applet;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.function.IntPredicate;

/** Test helper: a page opened through the AppletViewer, as a user opens it, and real AWT input to it. */
public class AppletPage implements AutoCloseable {
    public static final long TIMEOUT = 60000;
    public final AppletViewer viewer;

    /** Ends a test JVM whose page is still open after this long: a hung event thread must fail the test, not the run. */
    static final long HUNG = 300000;
    static final java.util.Timer watchdog = new java.util.Timer(true);
    final java.util.TimerTask hung = new java.util.TimerTask() {
        public void run() {
            System.err.println("AppletPage: the page is still open after " + HUNG / 1000 + " s; the test hangs, ending its JVM");
            Runtime.getRuntime().halt(1);
        }
    };

    public AppletPage(String page) throws Exception {
        watchdog.schedule(hung, HUNG);
        viewer = AppletViewer.open(page);
        waitFor("applets started", () -> {
            for (Applet a : viewer.applets)
                if (!a.isActive() || !a.isShowing()) return false;
            return !viewer.applets.isEmpty();
        });
    }

    public Applet applet() {
        return viewer.applets.get(0);
    }

    /** Polls the condition until it holds; fails after TIMEOUT. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + TIMEOUT;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** What the component shows on the screen now. */
    public static BufferedImage capture(Component c) {
        try {
            EventQueue.invokeAndWait(() -> { });
            return new Robot().createScreenCapture(new Rectangle(c.getLocationOnScreen(), c.getSize()));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public BufferedImage capture() {
        return capture(applet());
    }

    /** Number of pixels that differ between two captures of the same size. */
    public static int changed(BufferedImage a, BufferedImage b) {
        int n = 0;
        for (int y = 0; y < a.getHeight(); y++)
            for (int x = 0; x < a.getWidth(); x++)
                if (a.getRGB(x, y) != b.getRGB(x, y)) n++;
        return n;
    }

    /** Number of pixels whose colour passes the test. */
    public static int count(BufferedImage img, IntPredicate test) {
        int n = 0;
        for (int y = 0; y < img.getHeight(); y++)
            for (int x = 0; x < img.getWidth(); x++)
                if (test.test(img.getRGB(x, y))) n++;
        return n;
    }

    /** Number of pixels of exactly this colour. */
    public static int count(BufferedImage img, int rgb) {
        return count(img, p -> (p & 0xffffff) == rgb);
    }

    /** The colours of every step-th pixel of every step-th row. */
    public static Set<Integer> colours(BufferedImage img, int step) {
        Set<Integer> seen = new HashSet<>();
        for (int y = 0; y < img.getHeight(); y += step)
            for (int x = 0; x < img.getWidth(); x += step)
                seen.add(img.getRGB(x, y) & 0xffffff);
        return seen;
    }

    /** Whether the applet shows the same picture over this many milliseconds. */
    public boolean still(long millis) {
        BufferedImage before = capture();
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        return changed(before, capture()) == 0;
    }

    /** Whether the viewer printed a line starting with this text (showDocument ..., showStatus ...). */
    public boolean printed(String start) {
        synchronized (viewer.printed) {
            for (String line : viewer.printed)
                if (line.startsWith(start)) return true;
        }
        return false;
    }

    /** Whether the viewer printed a line that matches this pattern as a whole. */
    public boolean printedLike(String regex) {
        synchronized (viewer.printed) {
            return viewer.printed.stream().anyMatch(l -> l.matches(regex));
        }
    }

    public static void post(java.awt.AWTEvent e) {
        Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(e);
    }

    public static void mouse(Component c, int id, int x, int y) {
        int mods = id == MouseEvent.MOUSE_PRESSED || id == MouseEvent.MOUSE_DRAGGED ? InputEvent.BUTTON1_DOWN_MASK : 0;
        int button = id == MouseEvent.MOUSE_MOVED || id == MouseEvent.MOUSE_ENTERED || id == MouseEvent.MOUSE_EXITED
                || id == MouseEvent.MOUSE_DRAGGED ? MouseEvent.NOBUTTON : MouseEvent.BUTTON1;
        post(new MouseEvent(c, id, System.currentTimeMillis(), mods, x, y, 1, false, button));
    }

    public static void click(Component c, int x, int y) {
        mouse(c, MouseEvent.MOUSE_PRESSED, x, y);
        mouse(c, MouseEvent.MOUSE_RELEASED, x, y);
        mouse(c, MouseEvent.MOUSE_CLICKED, x, y);
    }

    public void click(int x, int y) {
        click(applet(), x, y);
    }

    public void move(int x, int y) {
        mouse(applet(), MouseEvent.MOUSE_MOVED, x, y);
    }

    public static void type(Component c, int keyCode, char ch) {
        long now = System.currentTimeMillis();
        post(new KeyEvent(c, KeyEvent.KEY_PRESSED, now, 0, keyCode, ch));
        if (ch != KeyEvent.CHAR_UNDEFINED) post(new KeyEvent(c, KeyEvent.KEY_TYPED, now, 0, KeyEvent.VK_UNDEFINED, ch));
        post(new KeyEvent(c, KeyEvent.KEY_RELEASED, now, 0, keyCode, ch));
    }

    /**
     * Disposes every window, the page's frames and those its applets opened, so the next test
     * starts clean. Unlike the viewer's close box it does not call the applets' stop() and
     * destroy(): an applet whose stop() kills or suspends a thread in the middle of drawing
     * leaves the AWT lock held for good, and every later test would hang on it.
     */
    public void close() {
        hung.cancel();
        for (java.awt.Window w : java.awt.Window.getWindows())
            w.dispose();
    }
}
