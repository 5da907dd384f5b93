/*
 * Holds one grid cell, with its pixel corner and its position scaled to the -1..1 range. init
 * stores pattern constants derived from six random inputs, and draw turns the mouse distance and
 * the cell position into a color and fills the square.
 */
import java.awt.Color;
import java.awt.Graphics;

class pixcel1
{
    int cx,cy;
    double xx,yy;
    double const1,const2,const3,const4,const5,const6;
    int pix=8;
    int mode;
    public pixcel1(int x,int y,int scalex,int scaley) {
	cx = x;
	cy = y;
	// For example, x = 80 with a scale of 160 gives 0.5*2-1 = 0, the center.
	xx=(double)x/scalex*2.0-1.0;
	yy=(double)y/scaley*2.0-1.0;
    }

    public void init(double a,double b,double c,double d,double e,double f) {
	const1 = a*3.0+1.0;
	const2 = b*3.0+1.0;
	const3 = c;
	const4 = d*9.0;
	const5 = e*9.0;
	const6 = f*0.2+0.2;
	// f is at most 1, so the gray mode is chosen only when f lands in its top tenth.
	if( f>0.9 )
	    mode = 1;
	else
	    mode = 0;
    }

    public void draw(Graphics g,int mousex,int mousey) {
	double rx  = (float)mousex - cx;
	double ry  = (float)mousey - cy;
	double rr = rx*rx+ry*ry;
	rr = Math.sqrt( rr );
	double th = Math.atan2( rx , ry ) / 3.141592;
	// The sine term scaled by const6 (0.2 to 0.4) and offset by const3 (0 to 1) lands in about
	// -0.4 to 1.4 before wrapping.
	double wk = (float)Math.sin( (Math.cos(rr/30.0)+Math.sin(xx*const1+const4)+Math.cos(yy*const2+const5))*3.14159/2.0  )*const6 + const3;	
	// wrap the value into the 0..1 range
	while( wk<0 )
	    wk ++;
	while( wk>1 )
	    wk --;
	float h,b,s;
	if( mode == 0) {
	    h = (float)(wk);
	    s = 1.0f;
	    b = 1.0f;
	}else{
	    h = 0.0f;
	    // The squared sine is dark near 0 and 1 and brightest near 0.5, and zero saturation makes
	    // it gray.
	    b = (float)(Math.sin(wk*3.14)*Math.sin(wk*3.14));
	    s = 0.0f;
	}
	int col=Color.HSBtoRGB(h,s,b);
	
	g.setColor( new Color(col) );
	
	g.fillRect(cx,cy,pix,pix);
    }
}
