/*
 * Steps a hue by 6 around 1530 positions and maps it to RGB, with the three channels offset by
 * thirds of the cycle.
 */
import java.awt.Color;

class CycleColor {
    int MAX_RGB = 255;
    int COLOR_CYCLE = 6*MAX_RGB;
    
    int CYCLE_STEP = COLOR_CYCLE/250;
    
    int hue = (int)(Math.random() * COLOR_CYCLE);

    public CycleColor(){

    }
    public void step() {
	hue = ( hue +  CYCLE_STEP ) % COLOR_CYCLE ;
    }
    public Color color() {
	int r = triad_value( 0 );
	int g = triad_value( 4*MAX_RGB );
	int b = triad_value( 2*MAX_RGB );
	return new Color( r,g,b );
    }
    private int triad_value( int dhue) {
	int val;
	int i = ( hue + dhue )%COLOR_CYCLE;
	// Positions past 765 are mirrored, giving 255 up to 255, a linear fall to 0 at 510, then 0.
	if( i > 3*MAX_RGB ) 
	    i = Math.abs( i-COLOR_CYCLE );
	if( i <= MAX_RGB )
	    val = MAX_RGB;
	else if( i <= 2*MAX_RGB )
	    val = MAX_RGB - (i-MAX_RGB);
	else val = 0;
	return val;
    }
}
