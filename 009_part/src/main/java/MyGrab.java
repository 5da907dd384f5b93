/*
 * Copies a ww-by-hh rectangle of the image, starting at (x,y), into pixels as packed ints, and the
 * constructor blocks until the grab ends.
 */
import java.applet.Applet;
import java.awt.Image;
import java.awt.image.ImageObserver;
import java.awt.image.ImageProducer;
import java.awt.image.PixelGrabber;

class MyGrab extends Applet
{
	PixelGrabber grabber;
	int pixels[];

	int w, h;
	
	MyGrab(int x,int y,int ww,int hh,Image image)
	{
		w=ww;h=hh;
	
		pixels=new int[w*h];
		
		// Scan size w puts row r at index r*w.
		grabber = new PixelGrabber(image,x,y,w,h,pixels,0,w);
	
		ImageProducer source =image.getSource();
	
	
		source.addConsumer(grabber);
	
		try {
			grabber.grabPixels();
		} catch (InterruptedException e) 
		{
			return;
		}
	
		if ((grabber.status() & ImageObserver.ABORT) != 0) {
			return;
		}
	
		return;
	}

}
