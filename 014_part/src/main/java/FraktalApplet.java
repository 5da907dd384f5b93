/**
 * Shows a Mandelbrot canvas beside a Julia canvas and links them. A click on the Mandelbrot canvas
 * fires an ActionEvent, and actionPerformed copies that canvas's parameter into the Julia canvas
 * and repaints it; the button resets both viewports. Each component is created and configured once
 * by its lazy getter, so later getter calls return the same instance that init added and
 * registered.
 */
public class FraktalApplet extends java.applet.Applet implements java.awt.event.ActionListener
 {
	private java.awt.Button Button1 = null;
	private Fraktal Fraktal1 = null;
	private Fraktal Fraktal2 = null;

/**
 * Called whenever the part throws an exception.
 * @param exception Throwable
 */
private void handleException(Throwable exception) {

	System.out.println("--------- UNCAUGHT EXCEPTION ---------");
	exception.printStackTrace(System.out);
}


public void actionPerformed(java.awt.event.ActionEvent e) {
	// Sources are compared by identity, which works because each getter returns the instance
	// created during init.
	if (e.getSource() == getButton1()) 
	{
		// The Mandelbrot view returns to real -2..1, the range getFraktal1 set at creation, while
		// the Julia view returns to -2..2.
		getFraktal1().setMax_re(1.0f);
		getFraktal1().setMin_re(-2.0f);
		getFraktal1().setMax_im(2.0f);
		getFraktal1().setMin_im(-2.0f);

		getFraktal1().maleFraktal();
		
		getFraktal2().setMax_re(2.0f);
		getFraktal2().setMin_re(-2.0f);
		getFraktal2().setMax_im(2.0f);
		getFraktal2().setMin_im(-2.0f);

		getFraktal2().maleFraktal();
	}
	else if (e.getSource() == getFraktal1()) 
	{
		getFraktal2().setParam_re(getFraktal1().getParam_re());
		getFraktal2().setParam_im(getFraktal1().getParam_im());
		
		getFraktal2().maleFraktal();
	}
}

/**
 * Return the Button1 property value.
 * @return java.awt.Button
 */
private java.awt.Button getButton1() {
	if (Button1 == null) 
	{
		try 
		{
			Button1 = new java.awt.Button();
			Button1.setName("Button1");
			Button1.setBounds(250, 150, 100, 30);
			Button1.setLabel("Originalgr\u00f6\u00dfe");
		} 
		catch (java.lang.Throwable ivjExc) 
		{
			handleException(ivjExc);
		}
	}
	
	return Button1;
}



/**
 * Return the Fraktal1 property value.
 * @return Fraktal
 */
private Fraktal getFraktal1() {
	if (Fraktal1 == null) {
		try {
			Fraktal1 = new Fraktal(Fraktal.MANDELBROT);
			Fraktal1.setMax_re(1.0f);
			Fraktal1.setBounds(10, 10, 200, 170);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return Fraktal1;
}



/**
 * Return the Fraktal2 property value.
 * @return Fraktal
 */
private Fraktal getFraktal2() {
	if (Fraktal2 == null) {
		try {
			Fraktal2 = new Fraktal(Fraktal.JULIA);
			Fraktal2.setBounds(220, 10, 160, 120);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return Fraktal2;
}


public String getAppletInfo()
{
	return "FraktalApplet - 1998 by Jan Beispiel";
}



public void init() {
	super.init();
try
{
	setName("FraktalApplet");
	// With no layout manager, the setBounds calls in the getters fix each component's place and
	// size.
	setLayout(null);
	setSize(426, 240);
	add(getButton1(), getButton1().getName());
	add(getFraktal1(), getFraktal1().getName());
	add(getFraktal2(), getFraktal2().getName());
	
		getButton1().addActionListener(this);
		// Only the Mandelbrot canvas is registered, since Fraktal fires actions only in MANDELBROT
		// mode.
		getFraktal1().addActionListener(this);
			
} catch (java.lang.Throwable ivjExc) {
	handleException(ivjExc);
}
}
}
