/**
 * Thread looping while the button's running flag holds: advance a frame, repaint, then sleep.
 */
class Animate extends Thread {
    animateButton button;
    
    public Animate(animateButton button) {
	this.button = button;
    }
    
    public void run () {
	
	while (button.running) {
	    button.advanceFrame ();
	    button.repaint ();
	    
	    try {
		// Any exception here is ignored, so only clearing running ends the loop.
		Thread.sleep (button.sleeptime);
	    } catch (Exception e) {}
	}
    }
}
