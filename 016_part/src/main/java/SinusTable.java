/*
 * Builds curve tables for a strip of w columns and h rows. x[t] is the column's signed horizontal
 * offset, and y[t][row] is its row, scaled toward mid-height by a per-column factor.
 */
import java.applet.Applet;

class SinusTable extends java.applet.Applet
{

short x[];
short y[][];
SinusTable(int w,int h,double grootte)
	{int hh;
	double thePI;
	int s;
	double factor=0.0;
	double pistep;
	double PIoffset;
	double offset;
	hh=h/2;
	thePI=2*Math.PI/grootte;
	s=(int)(w/thePI);
	x=new short[w];
	y=new short[w][];
	for(int t=0;t<w;t++)
		{y[t]=new short[h];
		}
	pistep=-thePI/w;
	PIoffset=Math.PI/2;
	offset=(2*Math.PI-thePI)/(-2);
	for (int t=0;t<w;t++)
		{x[t]=(short)(Math.cos(t*pistep+PIoffset+offset)*-s);
		}
	for (int u=0;u<hh;u++){
		for (int t=0;t<w;t++)
			{
			factor=(Math.cos(t*pistep+offset));
			factor=(factor*0.25)-0.75;
			// With h=20 (so hh=10) and factor -1 at the middle column, u=0 gives row 1 and its
			// mirror row 19 gives 19.
			y[t][u]=(short)(factor*(hh-u-1)+hh);
			y[t][h-u-1]=(short)(h-y[t][u]);
			}}
	}
	}
