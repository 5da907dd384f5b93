import java.applet.Applet;

/**
 * Starts a ScrollCanvas: shows the image named by the image parameter and scrolls it left by
 * step pixels (default 2) every delay ms (default 50).
 */
public class ScrollCanvasApplet extends Applet implements Runnable {
    ScrollCanvas canvas;
    Thread scroller;
    int step = 2;
    int delay = 50;

    public void init() {
        setLayout(null);
        canvas = new ScrollCanvas(getImage(getDocumentBase(), getParameter("image")));
        add(canvas);
        String s = getParameter("step");
        if (s != null)
            step = Integer.parseInt(s);
        s = getParameter("delay");
        if (s != null)
            delay = Integer.parseInt(s);
    }

    public void start() {
        scroller = new Thread(this);
        scroller.start();
    }

    public void stop() {
        scroller = null;
    }

    public void run() {
        Thread me = Thread.currentThread();
        while (scroller == me) {
            canvas.scrollImage(-step);
            canvas.repaint();
            try {
                Thread.sleep(delay);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
