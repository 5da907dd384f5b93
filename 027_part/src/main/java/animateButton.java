import java.applet.Applet;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.StringTokenizer;

/**
 * The applet that Animate steps: an image button that shows the images named in "frames" (comma
 * separated, code base) in turn, one every "sleeptime" ms; a click opens "link" when it is given.
 */
public class animateButton extends Applet {
    volatile boolean running;
    int sleeptime = 200;
    Image frames[];
    int frame;
    String link;

    public void init() {
	StringTokenizer names = new StringTokenizer(getParameter("frames"), ",");
	frames = new Image[names.countTokens()];
	for (int i = 0; i < frames.length; i++)
	    frames[i] = getImage(getCodeBase(), names.nextToken().trim());
	String s = getParameter("sleeptime");
	if (s != null)
	    sleeptime = Integer.parseInt(s);
	link = getParameter("link");
    }

    public void start() {
	running = true;
	new Animate(this).start();
    }

    public void stop() {
	running = false;
    }

    void advanceFrame() {
	frame = (frame + 1) % frames.length;
    }

    public void update(Graphics g) {
	paint(g);
    }

    public void paint(Graphics g) {
	if (frames != null)
	    g.drawImage(frames[frame], 0, 0, this);
    }

    public boolean mouseUp(Event evt, int x, int y) {
	if (link != null) {
	    try {
		getAppletContext().showDocument(new URL(getDocumentBase(), link));
	    } catch (MalformedURLException e) {}
	}
	return true;
    }
}
