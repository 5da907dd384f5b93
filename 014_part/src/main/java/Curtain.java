/*
 * Loads the image named by the "image" parameter, or a fixed default, and animates grey bars that
 * grow inward from both side edges and shrink back. imageUpdate triggers init_cont, which sizes
 * the applet to the image and builds an offscreen buffer. A low-priority thread moves the bar
 * width x by dx every 50 ms and repaints. paint draws through the buffer when one exists,
 * otherwise straight to the screen.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.ImageObserver;
import java.net.URL;

// Loads an image and draws a curtain over it that keeps closing
// and opening sideways from both edges.
public class Curtain extends Applet implements Runnable, ImageObserver {
    Image im;
  
  Image image;

  Graphics offscreen;
  int x; 
  int dx=5, dir=-1;

  Thread kicker;
  
  public void init() {
    String imgname = getParameter("image");
    
    if (imgname == null) imgname = "http://images.example/skull.gif";
    try { image =  getImage(new URL(getDocumentBase(), imgname)); }
    catch (Exception e) {System.err.println(e);}
    
    if (image == null){
      String newimage = "http://images.example/skull.gif";
      try { image =  getImage(new URL(getDocumentBase(), newimage)); }
      catch (Exception e) {;}
    }
    x = image.getWidth(this)/2;
  }  
  void init_cont(){
    x = image.getWidth(this)/2;
    resize(image.getWidth(null), image.getHeight(null));
	    try{
	    im = createImage(size().width, size().height);
	    offscreen = im.getGraphics();
	    offscreen.setColor(Color.lightGray);
	} catch (Exception ex) {
	    offscreen =null;
	}
  }
  
  /**
   * Returning false tells the image loader no further updates are wanted, so init_cont runs on the
   * first notification.
   */
  public boolean imageUpdate(Image image, int flags, int x, int y, int w, int h) {
    System.err.println(" "+flags+" "+x+" "+y+" "+w+" "+h);
    init_cont();
    return false;
  }
  
  public void start () {
    if (kicker == null) {
      kicker = new Thread(this);
      kicker.start();
    }
  }
  
  public void stop () {
    kicker = null;
  }

  public void run() {
    Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
    
    // stop clears kicker, so this loop ends at its next test.
    while (kicker == Thread.currentThread()) {
      x += dx*dir;
      // For a 100-pixel-wide image with dx 5, x falls from 50 to -5 and restarts at 5, then climbs
      // to 60 and restarts at 45, so each bar reaches 55 pixels and they overlap at the centre.
      if(x > image.getWidth(null)/2+dx) {
	dir = -1;
	x = image.getWidth(null)/2-dx;
      }
      if(x<0) {
	dir =1;
	x = dx;
      }
      repaint();
      
      try {Thread.sleep(50); }
      catch (Exception e) { }
    }
  }
  
  public void real_paint(Graphics g) {
    g.drawImage(image, 0, 0, null);
    // The right bar mirrors the left one, and both span the full image height.
    g.fillRect(0,0, x, image.getHeight(null));
    g.fillRect(image.getWidth(null)-x,0, x, image.getHeight(null));
  }

    public void update(Graphics g){
	paint(g);
    }
    public void paint(Graphics g){
	if(offscreen != null){
	    real_paint(offscreen);
	    g.drawImage(im, 0, 0, null);
	}else{
	    real_paint(g);
	}
    }
}
