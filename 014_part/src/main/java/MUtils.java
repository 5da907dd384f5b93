import java.applet.Applet;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.net.URL;

public class MUtils
{
/**
 * Waits until the image is loaded, because the callers read its size at once.
 */
public static Image ImageLoader(URL base, String name, Applet a)
{
Image img = a.getImage(base, name);
MediaTracker mt = new MediaTracker(a);
mt.addImage(img, 0);
try
	{
	mt.waitForID(0);
	}
catch (InterruptedException e)
	{
	}
if (mt.isErrorID(0))
	System.out.println("Unable to load image: "+name);
return(img);
}

/**
 * Tiles img over the rectangle from (x1,y1) to (x2,y2), clipped to it.
 */
public static void wallPaper(Component c, Graphics g, Image img, int x1, int y1, int x2, int y2)
{
int cx = img.getWidth(c), cy = img.getHeight(c);
if ( (cx <= 0) || (cy <= 0) )
	return;
Graphics grs = g.create(x1, y1, x2-x1, y2-y1);
for (int y=0; y<y2-y1; y+=cy)
	for (int x=0; x<x2-x1; x+=cx)
		grs.drawImage(img, x, y, c);
grs.dispose();
}
}
