/*
 * Tabulates cos and sin for aantal angles, starting at π/2 and stepping by π/aantal, which covers
 * half a turn.
 */
import java.applet.Applet;

class RotSinus extends java.applet.Applet
{
double sin[];
double cos[];
RotSinus(int aantal)
	{double pi=Math.PI;
	double pistep;
	double PIoffset;
	pistep=pi/(double)aantal;
	PIoffset=Math.PI/2;
	cos=new double[aantal];
	sin=new double[aantal];
	for (int t=0;t<aantal;t++)
		{cos[t]=(Math.cos(t*pistep+PIoffset));
		 sin[t]=(Math.sin(t*pistep+PIoffset));
		 }
	}
	};
