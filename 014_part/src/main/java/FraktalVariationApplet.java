/**
 * Draws one fractal canvas next to a control panel. A radio pair picks Mandelbrot or Julia, and a
 * Choice picks the standard, sine or exponential formula. itemStateChanged combines both into a
 * Fraktal type code, chooses a matching start viewport and, for Julia, a constant, then repaints.
 * The viewport is kept in the MIN_ and MAX_ fields so the button can return to it. init must run
 * getpanel1, since the listener methods read the controls it creates.
 */
public class FraktalVariationApplet extends java.applet.Applet implements java.awt.event.ActionListener, java.awt.event.ItemListener
 {
	 private java.awt.Button button1 = null;
	 private java.awt.Choice choice1 = null;
	 private java.awt.Panel panel1 = null;
	 private java.awt.CheckboxGroup checkboxGroup1 = null;
	 private java.awt.Checkbox checkboxMandel = null;
	 private java.awt.Checkbox checkboxJulia = null;
	 
	private Fraktal fraktal1 = null;
	
	/**
	 * Home viewport for the current type, set by itemStateChanged and read by the button. Until
	 * the first selection it is -2..2 on both axes.
	 */
	private float MIN_RE = -2.0f;
	private float MAX_RE = 2.0f;
	
	private float MIN_IM = -2.0f;
	private float MAX_IM = 2.0f;
	
	
/**
 * Called whenever the part throws an exception.
 * @param exception Throwable
 */
private void handleException(Throwable exception) {
	
	System.out.println("--------- UNCAUGHT EXCEPTION ---------");
	exception.printStackTrace(System.out);
}


public void actionPerformed(java.awt.event.ActionEvent e) {
	if (e.getSource() == button1) 
	{
		// Restores the viewport saved for the current type rather than a fixed one.
		getfraktal1().setMax_re(MAX_RE);
		getfraktal1().setMin_re(MIN_RE);
		getfraktal1().setMax_im(MAX_IM);
		getfraktal1().setMin_im(MIN_IM);
		
		getfraktal1().maleFraktal();
	}
}



public String getAppletInfo()
{
	return "FraktalVariationApplet - 1998 by Jan Beispiel";
}



/**
 * Return the fraktal1 property value.
 * @return Fraktal
 */
private Fraktal getfraktal1() {
	if (fraktal1 == null) {
		try {
			fraktal1 = new Fraktal(Fraktal.MANDELBROT);
			fraktal1.setMax_re(MAX_RE);
			fraktal1.setBounds(10, 10, 200, 170);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return fraktal1;
}



/**
 * Return the panel1 property value.
 * @return java.awt.Panel
 */
private java.awt.Panel getpanel1() {
	if (panel1 == null) {
		try {
			panel1 = new java.awt.Panel();
			panel1.setName("panel1");
			panel1.setBounds(220, 20, 120, 150);
			// Five rows, one for each component added below.
			panel1.setLayout(new java.awt.GridLayout(5, 1));
			panel1.add(new java.awt.Label("Optionen:"));
			checkboxGroup1 = new java.awt.CheckboxGroup();
			checkboxMandel = new java.awt.Checkbox("Mandelbrot",checkboxGroup1,true);
			checkboxMandel.setName("checkboxMandel");
			checkboxMandel.addItemListener(this);
			panel1.add(checkboxMandel);
			checkboxJulia = new java.awt.Checkbox("Julia",checkboxGroup1,false);
			checkboxJulia.setName("checkboxJulia");
			checkboxJulia.addItemListener(this);
			panel1.add(checkboxJulia);
			choice1 = new java.awt.Choice();
			choice1.setName("choice1");
			choice1.addItem("Standard");
			choice1.addItem("Sinus");
			choice1.addItem("Exponential");
			choice1.select(0);
			choice1.addItemListener(this);
			panel1.add(choice1);
			button1 = new java.awt.Button();
			button1.setName("button1");
			button1.setLabel("Originalgr\u00f6\u00dfe");
			button1.addActionListener(this);
			panel1.add(button1);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	
	return panel1;
}



public void init() {
	super.init();
try
{
	setName("FraktalApplet");
	setLayout(null);
	setSize(350, 190);
	add(getfraktal1(), getfraktal1().getName());
	add(getpanel1());
	
		
} catch (java.lang.Throwable ivjExc) {
	handleException(ivjExc);
}
}



public void itemStateChanged(java.awt.event.ItemEvent e) 
{
	int fraktalArt;
	
	if( (e.getSource() == choice1) || (e.getSource() == checkboxMandel) || (e.getSource() == checkboxJulia) )
	{
		// The item order Standard, Sinus, Exponential matches the values 0, 1, 2 of MANDELBROT,
		// SINUS and EXPONENTIAL, so adding 0 or JULIA gives the type code. Example: Julia with
		// Sinus gives 1 + 100 = JULIA+SINUS.
		fraktalArt = choice1.getSelectedIndex();
		
		if( checkboxMandel.getState() ) fraktalArt += Fraktal.MANDELBROT;
		else fraktalArt += Fraktal.JULIA;

		switch( fraktalArt )
		{
			case Fraktal.MANDELBROT :
			{
				MIN_RE = -2.0f;
				MAX_RE = 1.0f;
				MIN_IM = -2.0f;
				MAX_IM = 2.0f;
				break;
			}

			case Fraktal.MANDELBROT+Fraktal.SINUS:
			{
				MIN_RE = 1.0f;
				MAX_RE = 2.0f;
				MIN_IM = -0.5f;
				MAX_IM = +0.5f;
				break;
			}
			
			case Fraktal.MANDELBROT+Fraktal.EXPONENTIAL :
			{
				MIN_RE = 0.0f;
				MAX_RE = 4.0f;
				MIN_IM = -3.0f;
				MAX_IM = +3.0f;
				break;
			}
			
			// JULIA+MANDELBROT equals JULIA itself, the standard Julia set. The Julia cases also
			// set the constant, since the Mandelbrot cases leave it untouched.
			case Fraktal.JULIA+Fraktal.MANDELBROT :
			{
				getfraktal1().setParam_re(-1.0f);
				getfraktal1().setParam_im(0.0f);
				
				MIN_RE = -2.0f;
				MAX_RE = 2.0f;
				MIN_IM = -1.0f;
				MAX_IM = +1.0f;
				break;
			}
			
			case Fraktal.JULIA+Fraktal.SINUS:
			{
				getfraktal1().setParam_re(0.6f);
				getfraktal1().setParam_im(0.6f);
				
				MIN_RE = 1.0f;
				MAX_RE = 2.0f;
				MIN_IM = -1.0f;
				MAX_IM = +1.0f;
				break;
			}
			
			case Fraktal.JULIA+Fraktal.EXPONENTIAL :
			{
				getfraktal1().setParam_re(0.0f);
				getfraktal1().setParam_im(0.0f);
				
				MIN_RE = -2.0f;
				MAX_RE = 4.0f;
				MIN_IM = -5.0f;
				MAX_IM = +5.0f;
				break;
			}
		}

		// The type and bounds are all stored before the single repaint, so that repaint draws the
		// new type and viewport together.
		getfraktal1().setFraktalArt( fraktalArt );
		
		getfraktal1().setMax_re(MAX_RE);
		getfraktal1().setMin_re(MIN_RE);
		getfraktal1().setMax_im(MAX_IM);
		getfraktal1().setMin_im(MIN_IM);
		
		getfraktal1().maleFraktal();
	}
}
}
