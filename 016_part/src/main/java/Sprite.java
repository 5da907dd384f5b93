/*
 * Cuts one w×h glyph out of sheet image i, starting at (x1,y1), into the row-major pixels array,
 * waiting for the grab to finish. On interrupt or abort it returns early, and the unfilled part of
 * pixels stays zero.
 */
import java.applet.Applet;
import java.awt.Image;
import java.awt.image.ImageObserver;
import java.awt.image.PixelGrabber;

class Sprite extends java.applet.Applet
{
int width;
int height;
int pixels[];
PixelGrabber pg;
Sprite(Image i,int x1,int y1,int w,int h)
	{boolean stat;
	width=w;
	height=h;
	pixels=new int[width*height];
	pg=new PixelGrabber(i,x1,y1,width,height,pixels,0,width);
	i.getSource().addConsumer(pg);
	stat=false;
	try{stat=pg.grabPixels();}
	catch(InterruptedException e){return;}
	if((pg.status() & ImageObserver.ABORT)!=0){return;}
	}
};
