/*
 * Holds a width×height pixel array that renderers write into. clear sets every pixel to 0, which
 * is transparent black in the default ARGB model, and toImage wraps the current array in a new
 * MemoryImageSource and Image.
 */
import java.applet.Applet;
import java.awt.Image;
import java.awt.image.MemoryImageSource;

class PixelBuffer extends java.applet.Applet
{
int pixels[];
int width;
int height;
MemoryImageSource source;
Image image;
void clear()
	{for(int i=0;i<width*height;i++)
		{pixels[i]=000000000000;
		}}
PixelBuffer(int w,int h)
	{width=w;
	height=h;
	pixels=new int[width*height];
	}
void toImage()
	{
	source=new MemoryImageSource(this.width,this.height,pixels,0,width);
	image=this.createImage(source);
	}
};
