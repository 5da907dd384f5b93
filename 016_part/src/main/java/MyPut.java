/*
 * Holds a w×h pixel array. clear zeroes it, and getit wraps the array in a MemoryImageSource and
 * builds an Image from it.
 */
import java.applet.Applet;
import java.awt.Image;
import java.awt.image.MemoryImageSource;

class MyPut extends java.applet.Applet
{
int pix[];
int w,h;
MemoryImageSource mis;
Image i;
void clear()
{for(int t=0;t<w*h;t++)
{pix[t]=000000000000;
 }}

MyPut(int ww,int hh)
{w=ww;
	h=hh;
	pix=new int[w*h];
}
void getit()
{
	mis=new MemoryImageSource(w,h,pix,0,w);
	i=this.createImage(mis);

}


};
