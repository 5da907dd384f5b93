/*
 * Copies a ww×hh rectangle of image ii at (x1,y1) into the row-major pix array, blocking until the
 * grab finishes, is aborted or is interrupted.
 */
import java.applet.Applet;
import java.awt.Image;
import java.awt.image.ImageObserver;
import java.awt.image.PixelGrabber;

class MyGrab extends java.applet.Applet
{

PixelGrabber pg;
int pix[];
int w,h;
MyGrab(int x1,int y1,int ww,int hh,Image ii)
{boolean stat;
	w=ww;
	h=hh;
	pix=new int[w*h];
	pg=new PixelGrabber(ii,x1,y1,w,h,pix,0,w);
	ii.getSource().addConsumer(pg);
	stat=false;
	try
	{stat=pg.grabPixels();}
	catch(InterruptedException e){return;}
	if((pg.status() & ImageObserver.ABORT)!=0){return;}
}


};
