/*
 * Draws Mandelbrot-style and Julia-style escape-time fractals pixel by pixel on an AWT canvas, and
 * lets the user zoom with the mouse. The viewport fields min_re..max_re and min_im..max_im map
 * canvas pixels to complex numbers in both paint and mouseReleased, and fraktalArt picks the
 * formula. A press and release more than 10 pixels to the right and down zooms to the dragged box.
 * Otherwise, in MANDELBROT mode, the released point becomes the Julia parameter and fireAction
 * notifies every registered ActionListener. Setters only store values, so callers repaint
 * afterwards through maleFraktal.
 */
import java.awt.Canvas;
import java.awt.Color;

public class Fraktal extends Canvas implements java.awt.event.MouseListener, java.io.Serializable
{
	/**
	 * Values below JULIA add the pixel's own value each step. JULIA, JULIA+SINUS and
	 * JULIA+EXPONENTIAL instead add the fixed constant param_re + i*param_im.
	 */
	private int fraktalArt = 0;
	
	/**
	 * Julia constant, read by paint in the Julia branch and overwritten by a click in MANDELBROT
	 * mode.
	 */
	private float param_re = -1;
	private float param_im = 0;
	
	private float min_re = -2.0f;
	private float max_re = 2.0f;
	
	private float min_im = -2.0f;
	private float max_im = 2.0f;

	/**
	 * Press position, stored by mousePressed so that mouseReleased can measure the drag.
	 */
	private int mouse_old_x;
	private int mouse_old_y;

	private java.util.Vector theListeners = new java.util.Vector();
	
	public static final int MANDELBROT = 0;
	public static final int JULIA = 100;
	public static final int SINUS = 1;
	public static final int EXPONENTIAL = 2;
	
public Fraktal()
{
	super();
	
	setSize( 60, 40 );
	
	super.setName( "Fraktal-Bean" );
	
	this.addMouseListener( this );
}


public Fraktal( int art )
{
	super();
	
	setSize( 60, 40 );
	
	super.setName( "Fraktal-Bean" );
	
	this.addMouseListener( this );
	
	this.fraktalArt = art;
}


public synchronized void addActionListener( java.awt.event.ActionListener x )
{
	theListeners.addElement( x );
}



public void fireAction()
{
	java.util.Vector targets;
	// The copy is taken under the same lock that add and remove use, so a listener that changes
	// the list during dispatch does not disturb this loop.
	synchronized(this) { targets = (java.util.Vector)theListeners.clone(); }
	java.awt.event.ActionEvent a = new java.awt.event.ActionEvent( this, 0, null );
	for (int i=0; i<targets.size(); i++)
	{
		java.awt.event.ActionListener l = (java.awt.event.ActionListener)targets.elementAt(i);
		l.actionPerformed( a );
	}
}



public int getFraktalArt()
{
	return fraktalArt;
}



public float getMax_im()
{
	return max_im;
}



public float getMax_re()
{
	return max_re;
}



public float getMin_im()
{
	return min_im;
}



public float getMin_re()
{
	return min_re;
}



public float getParam_im()
{
	return param_im;
}



public float getParam_re()
{
	return param_re;
}



/**
 * This only queues a repaint, and the setters never repaint, so call it after changing the
 * viewport, type or parameter.
 */
public void maleFraktal()
{
	this.repaint();
}



public void mouseClicked( java.awt.event.MouseEvent event )
{
}



public void mouseEntered( java.awt.event.MouseEvent event )
{
}



public void mouseExited( java.awt.event.MouseEvent event )
{
}



public void mousePressed( java.awt.event.MouseEvent event )
{
	mouse_old_x = event.getX();
	mouse_old_y = event.getY();
}



public void mouseReleased( java.awt.event.MouseEvent event )
{
	int x = event.getX();
	int y = event.getY();
	int breite;
	int hoehe;
	float xfpos;
	float yfpos;
	
	if( (x-mouse_old_x > 10) && (y-mouse_old_y > 10) )
	{
		breite = this.getSize().width;
		hoehe = this.getSize().height;
		
		// xfpos is computed before min_re changes, because both ends must come from the old range.
		// Example: width 200, range -2..1, press at x=50 and release at x=150 give max_re =
		// 150/200*3-2 = 0.25 and min_re = 50/200*3-2 = -1.25.
		xfpos = (float)x / (float)breite * (max_re-min_re) + min_re;
		min_re = (float)mouse_old_x / (float)breite * (max_re-min_re) + min_re;
		max_re = xfpos;

		yfpos = (float)y / (float)hoehe * (max_im-min_im) + min_im;
		min_im = (float)mouse_old_y / (float)hoehe * (max_im-min_im) + min_im;
		max_im = yfpos;
		
		this.repaint();
	}
	else if( fraktalArt == MANDELBROT )
	{
		breite = this.getSize().width;
		hoehe = this.getSize().height;
		
		// Maps the pixel to the plane the same way paint does. Clicking x=100 on a 200-pixel-wide
		// canvas with range -2..1 sets param_re to -0.5.
		param_re = (float)x / (float)breite * (max_re-min_re) + min_re;
		param_im = (float)y / (float)hoehe * (max_im-min_im) + min_im;

		fireAction();
	}
}



public synchronized void paint( java.awt.Graphics g )
{
	int breite = getSize().width;			// Fensterbreite
	int hoehe = getSize().height;			// Fensterhöhe

	if( fraktalArt < JULIA )
	{
		for( int x=0;x<breite;++x )
		{
			float re = (float)x/(float)breite*(max_re-min_re)+min_re;			// Real-Teil berechnen
	
			for(int y=0;y<=hoehe;++y)
			{
				float z_re = re;
				float z_im = (float)y/(float)hoehe*(max_im-min_im)+min_im;
	
				float im = z_im;

				// The exponential variant starts one unit to the left of the pixel value.
				if( fraktalArt == EXPONENTIAL )
				{
					z_re -= 1.0f;
				}

				int i;
	
				// i ends at the iteration where the orbit escaped, or at 50 if it never did. Only
				// the real part is tested, against |z_re| > 10.
				for( i = 0; i < 50; ++i )			// 50 Iterationen
				{
					if( fraktalArt == MANDELBROT )		// Normale Mandelbrot-Menge
					{
						float w = 2 * z_re * z_im;			// Zwischenwert fuer Imaginaerteil
	    	
						z_re = z_re * z_re - z_im * z_im + re;
						z_im = w + im;			// Imaginärteil
					}
					else if( fraktalArt == SINUS )		// Sinus-Menge
					{
						// w keeps the old real part because the imaginary update still needs it
						// after z_re is overwritten. The two lines compute z = c + pi*sin(z), with
						// cosh and sinh written out using exp.
						float w = z_re;
					
						z_re = re + (float)(Math.PI * Math.sin(z_re) * (Math.exp(z_im) + Math.exp(-z_im)) / 2);
						z_im = im + (float)(Math.PI * Math.cos(w) * (Math.exp(z_im) - Math.exp(-z_im)) / 2);
					}
					else if( fraktalArt == EXPONENTIAL )
					{
						float w = z_re;
					
						// Computes z = z + c - e^z, using e^z = e^x(cos y + i sin y).
						z_re = re + z_re - (float)(Math.exp(z_re) * Math.cos(z_im));
						z_im = im + z_im - (float)(Math.exp(w) * Math.sin(z_im));
					}
	
					if(z_re*z_re > 100) break;
				}
	
				// Example: i = 10 gives hue 10/30 = 0.33 and i = 20 gives hue 0.7. Only i of 49 or
				// 50 is drawn black.
				if(i<16)		// 0-15
					g.setColor(new Color(Color.HSBtoRGB(((float)i/30),1,1)));
				else if(i<49)		// 16-48
					g.setColor(new Color(Color.HSBtoRGB(((float)i/100+.5f),1,1)));
				else			// jenseits des absoluten Schwachsinns
					g.setColor(Color.black);

				// A line from a point to itself sets a single pixel.
				g.drawLine(x,y,x,y);		// Pixel setzen
			}
		}
	}
	
	if( fraktalArt >= JULIA )
	{
		// q and w hold the same Julia constant for every pixel, while z starts at the pixel
		// itself.
		float q = param_re;
		float w = param_im;

		for( int x=0;x<breite;++x )
		{
			float re = (float)x/(float)breite*(max_re-min_re)+min_re;			// "Parameter" berechnen
	
			for(int y=0;y<=hoehe;++y)
			{
				float z_re = (float)x/(float)breite*(max_re-min_re)+min_re;			// Real-Teil berechnen
				float z_im = (float)y/(float)hoehe*(max_im-min_im)+min_im;
	
				int i;
	
				for( i = 0; i < 50; ++i )			// 50 Iterationen
				{
					if( fraktalArt == JULIA )		// Normale Julia-Menge
					{
						float t = 2 * z_re * z_im;			// Zwischenwert fuer Imaginaerteil
	    	
						z_re = z_re * z_re - z_im * z_im + q;
						z_im = t + w;			// Imaginärteil
					}
					else if( fraktalArt == JULIA+SINUS )		// Sinus-Menge
					{
						float t = z_re;
					
						z_re = q + (float)(Math.PI * Math.sin(z_re) * (Math.exp(z_im) + Math.exp(-z_im)) / 2);
						z_im = w + (float)(Math.PI * Math.cos(t) * (Math.exp(z_im) - Math.exp(-z_im)) / 2);
					}
					else if( fraktalArt == JULIA+EXPONENTIAL )
					{
						float t = z_re;
					
						// Computes z = c + e^z.
						z_re = q + (float)(Math.exp(z_re) * Math.cos(z_im));
						z_im = w + (float)(Math.exp(t) * Math.sin(z_im));
					}
				
					if(z_re*z_re > 100) break;
				}
	
				if(i<16)		// 0-15
					g.setColor(new Color(Color.HSBtoRGB(((float)i/30),1,1)));
				else if(i<49)		// 16-48
					g.setColor(new Color(Color.HSBtoRGB(((float)i/100+.5f),1,1)));
				else			// jenseits des absoluten Schwachsinns
					g.setColor(Color.black);

				g.drawLine(x,y,x,y);			// Pixel setzen
			}
		}
	}
}



public synchronized void removeActionListener( java.awt.event.ActionListener x )
{
	theListeners.removeElement( x );
}



public void setFraktalArt( int newFraktalArt )
{
	fraktalArt = newFraktalArt;
}



public void setMax_im( float newMax_im )
{
	max_im = newMax_im;
}



public void setMax_re( float newMax_re )
{
	max_re = newMax_re;
}



public void setMin_im( float newMin_im )
{
	min_im = newMin_im;
}



public void setMin_re( float newMin_re )
{
	min_re = newMin_re;
}



public void setParam_im( float newParam_im )
{
	param_im = newParam_im;
}



public void setParam_re( float newParam_re )
{
	param_re = newParam_re;
}
}
