import java.applet.Applet;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.util.StringTokenizer;

/**
 * Bullets       Demonstrates getting an AWT graphic in another thread
 */

public class Bullets extends Applet implements Runnable {
    /**
     * NONE doubles as the zero that draw() resets displayCounter, fadeCounter and colorIndex to.
     * CYCLE is 0 both as an effect and as a direction.
     */
    private static final int    NONE  = 0;
    private static final int    LEFT  = 1;
    private static final int    RIGHT = 2;
    private static final int    UP    = 3;
    private static final int    DOWN  = 4;
    private static final int    IN    = 5;
    private static final int    OUT   = 6;
    private static final int    CYCLE = 0;
    private static final int    FADE  = 1;
    /**
     * threadMaster is the instance whose thread drives every master, and uniqueAppList holds one
     * master per distinct configuration.
     */
    private static Bullets      threadMaster;
    private static Bullets[]    uniqueAppList;
    private long                nextUpdateTime;
    private Thread              mainThread;
    private int                 R;
    private int                 G;
    private int                 B;
    private int                 ToR;
    private int                 ToG;
    private int                 ToB;
    private int                 fadeCounter;
    private int                 fadeAmount = 15;
    private int []              colors;
    private int                 colorIndex;
    private int                 displayCounter;
    private int                 displayColors = 1;
    private int                 delay;
    private int                 pauseTime;
    private int                 smoothness = 5;
    private int                 effect     = FADE;
    private int                 direction;
    private Color               currentColor;
    private Color               bgColor;
    private Color []            displayList;
    public  volatile Graphics   offGraphic;
    private Image               offImage;
    public  volatile Bullets [] slaveList;
    private volatile Bullets    master;
    private boolean             isBullet = true;

    /**
     * this method is to test the """unique applet hack""" only
     */
    public boolean mouseDown(Event e, int x, int y) {
	// This only prints each master and its slaves' graphics; returning true marks the click as
	// handled.
	System.out.println("uniqueAppList.length is "+uniqueAppList.length);

	for (int i=0;i<uniqueAppList.length; i++) {
	    System.out.println("Master "+i+" slavelist.length is "+
			       uniqueAppList[i].slaveList.length);

	    for (int j=0;j<uniqueAppList[i].slaveList.length; j++) {
		Graphics sg = uniqueAppList[i].slaveList[j].getGraphics();
		System.out.println( sg);
		if (sg != null)
		    sg.dispose();
	    }
		}

	return true;
    }

    public String getAppletInfo() {
	return "Bullets 1.01 - Copyright \u00a9 1996, Example Software Corp.";
    }

    /**
     * This converts seconds to milliseconds, so "1.5" gives 1500. A missing value uses
     * defaultSeconds, and an unparsable one is logged and also uses it.
     */
    private int convertTime(String name, String timeString, double defaultSeconds) {
        double secs = defaultSeconds;
        if (timeString == null) {
            return (int) (secs * 1000.0);
        }
        try {
            secs = 1000.0 * Double.valueOf(timeString).doubleValue();
        }
        catch (NumberFormatException e) {
            System.out.println("Invalid value " + timeString + " for parameter '" +
                    name + "', using " + defaultSeconds);
            secs = 1000.0 * defaultSeconds;
        }
        return (int) secs;
     }

    public void init() {

        String paramString   = getParameter("bgcolor");
        int defaultBgColor   = getBackground().getRGB();
        bgColor              = new Color(getColor(paramString, defaultBgColor));
        currentColor         = bgColor;
        int framesPerSec     = 0;
        String fpsString     = getParameter("fps");
        if (fpsString != null) {
            try {
                framesPerSec    = Integer.parseInt(fpsString);
            }
            catch (NumberFormatException e) {}
        }
        // This is the frame delay in milliseconds. An fps of 20 gives 50 ms, and a missing, zero,
        // negative or unparsable fps gives 100 ms.
        delay                = (framesPerSec > 0) ? 1000 / framesPerSec : 100;
        String style         = getParameter("style");
        if (style != null && style.equalsIgnoreCase("separator")) {
            isBullet         = false;
        }
        String smoothnessString = getParameter("smoothness");
        if (smoothnessString != null) {
            try {
                smoothness      = Integer.parseInt(smoothnessString);
            }
            catch (NumberFormatException e) {}
        }
        if (smoothness < 1) {
            System.out.println("smoothness value of " + smoothness + " is invalid, setting value to 1");
            smoothness      = 1;
        }
        String fadeAmountString = getParameter("fadeAmount");
        if (fadeAmountString != null) {
            try {
                fadeAmount      = Integer.parseInt(fadeAmountString);
            }
            catch (NumberFormatException e) {}
        }
        if (fadeAmount < 1) {
            System.out.println("fadeAmount value of " + fadeAmount + " is invalid, setting value to 1");
            fadeAmount      = 1;
        }
        String dcString      = getParameter("displayColors");
        if (dcString != null) {
            try {
                displayColors   = Integer.parseInt(dcString);
            }
            catch (NumberFormatException e) {}
        }
        if (displayColors < 1) {
            System.out.println("displayColor value of " + displayColors + " is invalid, setting value to 1");
            displayColors   = 1;
        }
        String effectString  = getParameter("effect");
        if (effectString != null) {
            effectString     = effectString.toLowerCase();
            if (effectString.equals("fade")) {
                effect          = FADE;
                direction       = CYCLE;
            }
            else if (effectString.equals("fadeleft")) {
                effect          = FADE;
                direction       = LEFT;
            }
            else if (effectString.equals("faderight")) {
                effect          = FADE;
                direction       = RIGHT;
            }
            else if (effectString.equals("fadeup")) {
                effect          = FADE;
                direction       = UP;
            }
            else if (effectString.equals("fadedown")) {
                effect          = FADE;
                direction       = DOWN;
            }
            else if (effectString.equals("fadein")) {
                effect          = FADE;
                direction       = IN;
            }
            else if (effectString.equals("fadeout")) {
                effect          = FADE;
                direction       = OUT;
            }
            else if (effectString.equals("cycleleft")) {
                effect          = CYCLE;
                direction       = LEFT;
            }
            else if (effectString.equals("cycleright")) {
                effect          = CYCLE;
                direction       = RIGHT;
            }
            else if (effectString.equals("cycleup")) {
                effect          = CYCLE;
                direction       = UP;
            }
            else if (effectString.equals("cycledown")) {
                effect          = CYCLE;
                direction       = DOWN;
            }
            else if (effectString.equals("cyclein")) {
                effect          = CYCLE;
                direction       = IN;
            }
            else if (effectString.equals("cycleout")) {
                effect          = CYCLE;
                direction       = OUT;
            }
            else if (effectString.equals("cycle")) {
                effect          = CYCLE;
                direction       = CYCLE;
            }
            // displayColors is capped at the pixels available along the effect's axis, and IN and
            // OUT use half the larger side because their shapes grow from the center. CYCLE draws
            // one uniform shape, so it shows one color. This switch runs only when an effect
            // parameter is given.
            switch (direction) {
            case CYCLE      :
                displayColors   = 1;
                break;
            case LEFT       :
            case RIGHT      :
                if (displayColors > size().width) {
                    displayColors   = size().width;
                }
                break;
            case UP         :
            case DOWN       :
                if (displayColors > size().height) {
                    displayColors   = size().height;
                }
                break;
            case IN         :
            case OUT        :
                if (size().width > size().height) {
                    if (displayColors > size().width / 2) {
                        displayColors   = size().width / 2;
                    }
                }
                else {
                    if (displayColors > size().height / 2) {
                        displayColors   = size().height / 2;
                    }
                }
                break;
            }
        }
        // This keeps displayList.length / displayColors at 1 or more, which the color-advance test
        // in draw() relies on.
        if (displayColors > smoothness) {
            smoothness   = displayColors;
        }

        displayList          = new Color[smoothness];
        for (int i = 0; i < smoothness; i++) {
            displayList[i]   = currentColor;
        }
        pauseTime            = convertTime("pause", getParameter("pause"), 0.0);
        String colorArgs     = getParameter("colors");
        if (colorArgs != null && !colorArgs.equalsIgnoreCase("rainbow")
                && new StringTokenizer(colorArgs, "\t\n\r,").hasMoreTokens()) {
            int p        = 0;
            // Colors are separated by tabs, line breaks or commas, and a token that getColor()
            // cannot parse becomes 0, black.
            StringTokenizer t            = new StringTokenizer(colorArgs, "\t\n\r,");
            colors                       = new int[t.countTokens()];
            while (t.hasMoreTokens()) {
                colors[p]   = getColor(t.nextToken(), 0);
                p++;
            }
        }
        else {
            // This list is used when the colors parameter is missing, is "rainbow" or holds no colors.
            colors            = new int[6];
            colors[0]         = 0xff0000;
            colors[1]         = 0xffc800;
            colors[2]         = 0xffff00;
            colors[3]         = 0x00ff00;
            colors[4]         = 0x0000ff;
            colors[5]         = 0xc800ff;
        }
        // Starting at smoothness makes the test in draw() true on the first call, so the first
        // frame already advances the color.
        displayCounter       = smoothness;
        // Fading starts from the background color. R, G and B hold channels from 0 to 255 taken
        // from the packed RGB value.
        R                    = bgColor.getRGB() >> 16 & 0xff;
        G                    = bgColor.getRGB() >> 8  & 0xff;
        B                    = bgColor.getRGB()       & 0xff;
        if (effect == FADE) {
            // Only FADE needs a first target; CYCLE loads R, G and B straight from colors on each
            // advance.
            ToR              = colors[0] >> 16 & 0xff;
            ToG              = colors[0] >> 8  & 0xff;
            ToB              = colors[0]       & 0xff;
        }
    }

    public void start() {
	appStart(this);
    }

    public static synchronized void appStart(Bullets thisApp) {

	// In the multi-app hack the outer entry point for a new app is
	// appStart()

	// Step 1
	// determine if this applet is to be a master or
	// a slave of some existing master ie. new thread or not.

	if (uniqueAppList != null) {
	    for (int i=0; i<uniqueAppList.length; i++) {
		Bullets testApp = uniqueAppList[i];

		// Instances match only when every setting that shapes the shared image is equal. Colors
		// and pauseTime are not compared, so a slave shows its master's color sequence and timing.
		if (thisApp.size().width      == testApp.size().width      &&
		    thisApp.size().height     == testApp.size().height     &&
		    thisApp.effect            == testApp.effect            &&
		    thisApp.bgColor.getRGB()  == testApp.bgColor.getRGB()  &&
		    thisApp.delay             == testApp.delay             &&
		    thisApp.direction         == testApp.direction         &&
		    thisApp.isBullet          == testApp.isBullet          &&
		    thisApp.delay             == testApp.delay             &&
		    thisApp.fadeAmount        == testApp.fadeAmount        &&
		    thisApp.displayColors     == testApp.displayColors     &&
		    thisApp.smoothness        == testApp.smoothness          ){

		    // this is a match to an existing Applet

		    // it is important to return here w/o starting a new
		    // thread, because this code is now a SLAVE

		    testApp.addApp(thisApp);
		    return;
		}
	    }
	}

	// Step 2
	// THIS CODE IS A MASTER
	// ie. if we dropped thru to here, it means that this instance is a
	// master but will still be managed by the following code
	// until the app is stopped

	thisApp.master      = thisApp;

	// The offscreen image is sized to this master and shared by every slave, which is why
	// appStart() matches only instances of equal size.
	thisApp.offImage    = thisApp.createImage(thisApp.size().width,
						  thisApp.size().height);

	thisApp.offGraphic  = thisApp.offImage.getGraphics();
	// The image stays a plain background-colored area until the first frame is drawn.
	thisApp.offGraphic.setColor(thisApp.bgColor);
	thisApp.offGraphic.fillRect(0, 0, thisApp.size().width, thisApp.size().height);

	// Set up slaveList for this master ie. the master is put on list
	thisApp.slaveList      = new Bullets[1];
	// A master's slaveList always holds the master itself at index 0. A non-null slaveList is what
	// marks an instance as a master.
	thisApp.slaveList[0]   = thisApp;

	//------ DANGER !! DANGER !! DANGER !! DANGER ! DANGER ------------
	//
	// The danger is that there is no object state controlled mechanism
	// for preventing more than one of these threads from running at a time.
	//
	// NO OTHER THREADS SHOULD BE STARTED IN THIS CLASS
	//
	// (ie. do not parallelize within one instance or attempt to start
	//  a thread in a different instance to perform a task for
	//  another instance)
	//
	//------ DANGER !! DANGER !! DANGER !! DANGER ! DANGER ------------


	// now we want to either start up the big-boss thread or just add
	// this instance to the list of instances being controlled by the existing
	// thread.

	// check null case (incase this is the first app instance to start ever)
	if (Bullets.uniqueAppList == null) {
	    Bullets.uniqueAppList      = new Bullets[1];
	    Bullets.uniqueAppList[0]   = thisApp;

	    Bullets.threadMaster       = thisApp;

	    // STARTING THE THREAD
	    Bullets.threadMaster.mainThread = new Thread(Bullets.threadMaster);
	    // Only a master started while no other master exists gets a thread; later masters are
	    // appended below and driven by this same thread through updateApps().
	    Bullets.threadMaster.mainThread.start();
	    return;
	}

	// ok- other master appletState objects already exist ...
	// add this master to the list of masters
	Bullets tmpList[] = new Bullets[ uniqueAppList.length+1 ];
	System.arraycopy( uniqueAppList, 0, tmpList, 0, uniqueAppList.length);
	tmpList[uniqueAppList.length] = thisApp;
	uniqueAppList = tmpList;
	return;
    }

    /**
     * Stop this application, we may need to make a slave a master if
     * this instance had serviced some slaves, and certainly if this
     * instance is a slave and its master is killed.
     */

    public static synchronized void stopUniqueApp(Bullets thisApp) {

	// Step 1
	// if this instance is a slave to another one then just remove it from
	// the master list and we're done ie. return from this method.


	if (thisApp.slaveList == null) {
	    // A slave has a null slaveList and only needs to leave its master's list.
	    thisApp.master.removeApp(thisApp);
	    return;
	}

	// Step 2
	// This means this instance IS a master; its slaveList always
	// contains itself as the first entry.

	// Bingo - if this is the only instance left then it's time to destroy too.

	if (uniqueAppList.length == 1 && thisApp.slaveList.length == 1) {
	    // This is the last instance overall, so the one thread is stopped and the statics are
	    // cleared; the next start() begins from scratch.
	    thisApp.slaveList = null;		// slaveList is now invalid
	    thisApp.mainThread.stop();  // in this strange case we only need to kill the one app ...
	    Bullets.threadMaster = null;
	    Bullets.uniqueAppList = null;
	    return;
	}

	// Step 3
	// OK now if we have slaves we need to promote the first one
	// on the slave list, otherwise remove ourselves from the master list

	if (thisApp.slaveList.length > 1) {
	    // promote our slave to a master
	    for (int i=0; i<uniqueAppList.length; i++)
		if (thisApp==uniqueAppList[i])
		    uniqueAppList[i] = thisApp.slaveList[1];
	    // This must run before slaveList is cleared, because takeMaster() reads master.slaveList
	    // and the master's offscreen state. uniqueAppList was already pointed at the promoted
	    // slave above, so the next pass draws it.
	    thisApp.slaveList[1].takeMaster();
	    thisApp.slaveList = null;

	} else {
	    // there are no slaves -- just leave off ourselves ...

	    Bullets tmpList[] = new Bullets[uniqueAppList.length-1];
	    int     tmpIndex = 0;

	    for (int i=0; i<uniqueAppList.length; i++)
		if ( (thisApp != uniqueAppList[i])			// skip this app
		    && (uniqueAppList[i] != null)) {		// safety check
		    tmpList[tmpIndex++] = uniqueAppList[i];
		}
	    uniqueAppList = tmpList;
	}

	// finally stop current thread and start a new one.
	if (threadMaster == thisApp) {
	    // If this instance owned the thread, drawing moves to whichever master is now first in
	    // uniqueAppList.
	    thisApp.mainThread.stop();
	    Bullets.threadMaster = Bullets.uniqueAppList[0];
		// STARTING A NEW THREAD
		threadMaster.mainThread = new Thread(threadMaster);
		threadMaster.mainThread.start();
	    }
    }

    public synchronized void takeMaster() {
	// ie. this method is called on one of the slaves of the
	// current master instance.
	// In effect, one of the current slaves will now take it's master's place
	// and be the master and take on all of it's siblings.
	slaveList = new Bullets[master.slaveList.length - 1];
	// Copying from index 1 drops the old master, so [M, A, B] becomes [A, B] and this instance
	// sits at index 0, as every master's list requires.
	System.arraycopy(master.slaveList, 1, slaveList, 0, slaveList.length);
	// The promoted slave takes over the shared image and the animation state, so the animation
	// continues from the same frame instead of restarting.
	offGraphic = master.offGraphic;
	offImage = master.offImage;
	displayList = master.displayList;
	currentColor = master.currentColor;
	displayCounter = master.displayCounter;
	fadeCounter = master.fadeCounter;
	R = master.R;
	G = master.G;
	B = master.B;
	ToR = master.ToR;
	ToG = master.ToG;
	ToB = master.ToB;

	// This includes this instance at index 0, so its own master field now points to itself.
	for (int i = 0; i < slaveList.length; i++)
	    slaveList[i].master = this;
	}

    public synchronized void addApp(Bullets app) {
	// ASSERTION
	// this method should only be called from a master instance !!!
	// ie. appStart() is the only place where
	// this method is envoked.

	// this instance is now put onto the list of slaves of this master
	// instance ie. we're now a master running this new thread too.
	Bullets tmpList[] = new Bullets[slaveList.length + 1];
	System.arraycopy(slaveList, 0, tmpList, 0, slaveList.length);
	tmpList[slaveList.length] = app;
	slaveList     = tmpList;
	// The new slave draws nothing itself; it only receives frames copied from this master in
	// draw().
	app.master    = this;
    }

    public synchronized void removeApp(Bullets app) {
	// ASSERTION
	// this method should only be called on a "master" instance
	// ie. one that has a slaveList != null.
	// ALSO-
	// ONLY call removeApp() on master instances !!!!!

	if (slaveList == null || slaveList.length == 1) {
	    // An empty or single-entry list means only the master is left, and clearing slaveList
	    // stops this instance from counting as a master.
	    slaveList = null;
            return;
        }

	Bullets tmpList[] = new Bullets[slaveList.length - 1];
	int tmpIndex = 0;
	for (int i = 0; i < slaveList.length; i++) {
	    if (app != slaveList[i] && slaveList[i] != null)
		tmpList[tmpIndex++] = slaveList[i];
	}

	slaveList = tmpList;
    }

    public void stop() {
	stopUniqueApp(this);
    }

    /**
     * Paint the background or bullet.
     */

    public void paint(Graphics g) {
	// master is null until appStart() runs, and then nothing is painted.
	if (master != null)           // There may be 0 master instances !!!!
	    g.drawImage(master.offImage, 0, 0, this);
    }

    /**
     * This accepts a color name, a hex RGB value such as "ff8000", or hex after one leading
     * character such as "#ff8000". Anything else is logged and defCol is returned.
     */
    public int getColor(String colorstr, int defCol) {
        if (colorstr == null) {
            return defCol;
        }
        colorstr = colorstr.toLowerCase().trim();
        if (colorstr.equals("black")) {
            return 0x000000;
        }
        if (colorstr.equals("blue")) {
            return 0x0000ff;
        }
        if (colorstr.equals("cyan")) {
            return 0x00ffff;
        }
        if (colorstr.equals("darkgray")) {
            return 0x404040;
        }
        if (colorstr.equals("gray")) {
            return 0x808080;
        }
        if (colorstr.equals("green")) {
            return 0x00ff00;
        }
        if (colorstr.equals("lightgray")) {
            return 0xc0c0c0;
        }
        if (colorstr.equals("magenta")) {
            return 0xff00ff;
        }
        if (colorstr.equals("orange")) {
            return 0xffc800;
        }
        if (colorstr.equals("pink")) {
            return 0xffafaf;
        }
        if (colorstr.equals("red")) {
            return 0xff0000;
        }
        if (colorstr.equals("white")) {
            return 0xffffff;
        }
        if (colorstr.equals("yellow")) {
            return 0xffff00;
        }
        try {
            return  Integer.parseInt(colorstr,16);
        }
        catch (NumberFormatException e1) {
        }
        // retry without a leading marker such as '#'
        String purified   = colorstr.length() > 0 ? colorstr.substring(1) : colorstr;
        // The first character is dropped, so "#ff8000" parses as ff8000.
        try {
            return  Integer.parseInt(purified,16);
        }
        catch (NumberFormatException e) {
            System.out.println("Could not parse: '" + colorstr + "' into a color");
            System.out.println("Using default value instead");
        }
        return defCol;
    }

   /**
    * This runs under the class lock, so appStart() and stopUniqueApp() cannot change uniqueAppList
    * during a pass.
    */
   private static synchronized long updateApps() {

	if ( uniqueAppList == null)
	    return 0;

	long ct = System.currentTimeMillis();
	long nextTime = Long.MAX_VALUE;

	for (int i=0; i<Bullets.uniqueAppList.length; i++) {
	    Bullets thisApp =  uniqueAppList[i];
	    // draw() moves nextUpdateTime forward, so the minimum below uses the new time.
	    if (thisApp.nextUpdateTime < ct)
		thisApp.draw();
	    if (thisApp.nextUpdateTime < nextTime)
		nextTime = thisApp.nextUpdateTime;
	}

	return nextTime;
    }


    public void run() {
	// following loop is the main thread if this thread is active
	// in the system.  Otherwise it is just used to kill this thread !!!

	while (Bullets.threadMaster == this ) {
	    // updateApps() returns the earliest due time of any master, and sleeping until then avoids
	    // busy waiting. A due time already past gives no sleep.
	    long sliceMillis = updateApps() - System.currentTimeMillis();
	    try {
		if ( sliceMillis > 0 )
		   Thread.sleep(sliceMillis);
	    } catch (InterruptedException e) { }
	}

	// this thread is no longer the thread master, so clean up and exit
	mainThread = null;
    }

    private void fadeColor() {
        // Each channel steps by fadeAmount toward its target and is clamped so it never
        // overshoots; R = 200, ToR = 0, fadeAmount 15 gives 200, 185, ..., 5, 0.
        if (R > ToR) {
            R   -= fadeAmount;
            if (R < ToR) {
                R   = ToR;
            }
        }
        else if (R < ToR) {
            R   += fadeAmount;
            if (R > ToR) {
                R   = ToR;
            }
        }
        if (G > ToG) {
            G   -= fadeAmount;
            if (G < ToG) {
                G   = ToG;
            }
        }
        else if (G < ToG) {
            G   += fadeAmount;
            if (G > ToG) {
                G   = ToG;
            }
        }
        if (B > ToB) {
            B   -= fadeAmount;
            if (B < ToB) {
                B   = ToB;
            }
        }
        else if (B < ToB) {
            B   += fadeAmount;
            if (B > ToB) {
                B   = ToB;
            }
        }
    }

    /**
     * Draws the next frame into the shared image, copies it to every
     * slave and advances the colors.
     */

    public synchronized void draw() {
	if (slaveList == null)  // if this instance is not a master w/ a thread then we're crazy
	    return;

        int j   = displayList.length;
        while (j > 1) {
            // Java evaluates the left index before the right side, so with j = 5 this stores
            // displayList[3] into displayList[4]. The list shifts one slot toward the end, freeing
            // slot 0 for the newest color.
            displayList[--j]   = displayList[j - 1];
        }
        displayList[0]   = currentColor;
        int c            = displayList.length;
        Dimension size   = size();

        for (j = 0; j < displayList.length; j++) {
            offGraphic.setColor(displayList[j]);
            // Shapes shrink from full size to 1/length of it; with 5 entries and width 100, w runs
            // 100, 80, 60, 40, 20. Larger shapes are drawn first, so each smaller one covers part
            // of the one before.
            int w   = c * size.width / displayList.length;
            int h   = c * size.height / displayList.length;
            c--;
            switch (direction) {
            case CYCLE  :
                if (isBullet) {
                    offGraphic.fillOval(0, 0, size.width, size.height);
                }
                else {
                    offGraphic.fillRect(0, 0, size.width, size.height);
                }
                break;
            case LEFT   :
            case RIGHT  :
                if (direction == RIGHT) {
                    // c has already been decremented, so displayList[c] is the entry at length - 1
                    // - j, reversing the color order relative to LEFT.
                    offGraphic.setColor(displayList[c]);
                }
                if (isBullet) {
                    if (direction == RIGHT) {
                        offGraphic.setColor(displayList[displayList.length - 1 - j / 2]);
                    }
                    else {
                        offGraphic.setColor(displayList[j / 2]);
                    }
                    // This fills the right half of the ellipse (270 to 450 degrees); the next
                    // fillArc fills the left half, each with its own color.
                    offGraphic.fillArc((size.width - w) / 2, 0, w, size.height, 270, 180);
                    if (direction == RIGHT) {
                        offGraphic.setColor(displayList[j / 2]);
                    }
                    else {
                        offGraphic.setColor(displayList[displayList.length - 1 - j / 2]);
                    }
                    offGraphic.fillArc((size.width - w) / 2, 0, w, size.height, 90, 180);
                }
                else {
                    offGraphic.fillRect(0, 0, w, size.height);
                }
                break;
            case UP     :
            case DOWN   :
                if (direction == DOWN) {
                    // As for RIGHT, displayList[c] reverses the order so colors travel the other
                    // way.
                    offGraphic.setColor(displayList[c]);
                }
                if (isBullet) {
                    if (direction == DOWN) {
                        offGraphic.setColor(displayList[displayList.length - 1 - j / 2]);
                    }
                    else {
                        offGraphic.setColor(displayList[j / 2]);
                    }
                    // This fills the bottom half of the ellipse (180 to 360 degrees); the next
                    // fillArc fills the top half.
                    offGraphic.fillArc(0, (size.height - h) / 2, size.width, h, 180, 180);
                    if (direction == DOWN) {
                        offGraphic.setColor(displayList[j / 2]);
                    }
                    else {
                        offGraphic.setColor(displayList[displayList.length - 1 - j / 2]);
                    }
                    offGraphic.fillArc(0, (size.height - h) / 2, size.width, h, 0, 180);
                }
                else {
                    offGraphic.fillRect(0, 0, size.width, h);
                }
                break;
            case OUT    :
                // OUT only picks the reversed color order, then falls through on purpose to share
                // IN's drawing code.
                if (direction == OUT) {
                    offGraphic.setColor(displayList[c]);
                }
            case IN     :
                if (isBullet) {
                    offGraphic.fillOval((size.width - w) / 2, (size.height - h) / 2, w, h);
                }
                else {
                    offGraphic.fillRect((size.width - w) / 2, (size.height - h) / 2, w, h);
                }
                break;
            }
        }

	// slaveList holds this master at index 0, so the frame is also put on the master itself. A
	// slave whose getGraphics() fails or returns null is skipped, and the others still get the
	// frame.
	for(int i=0; i< slaveList.length; i++) {
	    Graphics sg = null;
	    try {
		sg = slaveList[i].getGraphics();
		sg.drawImage(offImage, 0, 0, this);
	    } catch (Exception e) {
		} finally {
		if (sg != null)
		    sg.dispose();
	    }
	}

        // The delay is counted from the end of this frame.
        nextUpdateTime   = System.currentTimeMillis() + delay;
        // A new color is taken every displayList.length / displayColors + 1 draws; smoothness 10
        // with displayColors 2 advances on every sixth frame.
        if (++displayCounter > displayList.length / displayColors) {
            displayCounter   = NONE;
            if (effect == FADE) {
                if (R == ToR && B == ToB && G == ToG) {
                    if (pauseTime > 0) {
                        // With a pause, a reached target is held for displayColors advances before
                        // the next target is chosen and the pause begins.
                        if (++fadeCounter >= displayColors) {
                            fadeCounter      = NONE;
                            nextUpdateTime   = System.currentTimeMillis() + (long) pauseTime;
                            colorIndex++;
                            if (colorIndex == colors.length) {
                                colorIndex   = NONE;
                            }
                            ToR   = colors[colorIndex] >> 16 & 0xff;
                            ToG   = colors[colorIndex] >> 8  & 0xff;
                            ToB   = colors[colorIndex]       & 0xff;
                        }
                    }
                    else {
                        colorIndex++;
                        if (colorIndex == colors.length) {
                            colorIndex   = NONE;
                        }
                        ToR   = colors[colorIndex] >> 16 & 0xff;
                        ToG   = colors[colorIndex] >> 8  & 0xff;
                        ToB   = colors[colorIndex]       & 0xff;
                    }
                }
                else {
                    fadeColor();
                }
            }
            else {
                colorIndex++;
                if (colorIndex == colors.length) {
                    colorIndex   = NONE;
                }
                R   = colors[colorIndex] >> 16 & 0xff;
                G   = colors[colorIndex] >> 8  & 0xff;
                B   = colors[colorIndex]       & 0xff;
                if (pauseTime > 0) {
                    nextUpdateTime   = System.currentTimeMillis() + (long) pauseTime;
                }
            }
            // The new color reaches the screen only on the next draw, when it is placed in slot 0.
            currentColor   = new Color(R, G, B);
        }
    }
}
