/*
 * Holds a w-by-h pixel array that callers fill; buildImage then wraps that array in an Image
 * through a MemoryImageSource.
 */
import java.applet.Applet;
import java.awt.Image;
import java.awt.image.MemoryImageSource;

class MyPut extends Applet
{
	int pixels[];

	int w, h;

	MemoryImageSource source;

	Image  image;

	void clearPixels()
	{
		for(int i=0;i<w*h;i++)
			pixels[i]=0;
	}

	MyPut(int ww,int hh)
	{
		w=ww;h=hh;
		pixels=new int[w*h];
	}
	
	void buildImage()
	{
		source = new MemoryImageSource(w,h,pixels,0,w);

		image = this.createImage(source);
	}
}
