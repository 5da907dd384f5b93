import java.applet.Applet;

public class Example extends Applet {
    private CompImage comp;
    
    // APPLET METHODS:
    public void init() {
        super.init();
        // No layout manager, so the bounds set by CompImage stay in place.
        setLayout(null);
    
        comp = new CompImage(0, 0, size().width, size().height, this);
    } // end of init()

    public void start() {
	if (comp != null)
	    comp.startAnim();
    } // end of start()

    public void stop() {
	if (comp != null)
	    comp.stopAnim();
    } // end of stop()

} // end of Example
