/*
 * Loads the image named by the "file" parameter and copies its pixels once. A background thread
 * then keeps recolouring them: each pass turns the colour away from grey around each pixel's
 * brightness by tintAngle degrees, then moves the angle on by "step" after a "delay" ms sleep.
 * program() hands each new frame to paint() through the shared photo field, under the object lock.
 * paint() copies that frame into an offscreen buffer, adds a text overlay while the mouse is over
 * the applet, and shows the buffer. A click opens the "url" parameter.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;
import java.net.URL;

public class aiptint extends Applet implements Runnable{

    Thread thread; 
    String fileName;
    Image photo, 
    offscreenImage; 
    Graphics offscreenGraphics; 
    int width, height; 
    MediaTracker tracker; 
    /**
     * Degrees, kept between -180 and 180 by run().
     */
    int tintAngle;
    int step = 20;
    int delay = 100;
    /**
     * pixels keeps the original grabbed ARGB values; newPixels gets each tinted frame. Both are
     * row-major, width entries per row.
     */
    int[] pixels, newPixels;  

    boolean loaded=false;
    boolean showCopyright = false;
    String linkUrl;

    public void init() {
        super.init();
        repaint();
        fileName = getParameter("file");
        // A missing or non-numeric delay or step parameter throws NumberFormatException here and
        // stops init.
        delay = (new Integer(getParameter("delay"))).intValue();
        linkUrl = getParameter("url");
        step = (new Integer(getParameter("step"))).intValue();
        tracker = new MediaTracker(this);
        photo = getImage(this.getDocumentBase(),fileName);
        tracker.addImage(photo,0);
        // Blocks until the image is loaded, because the size and pixel grab below need it.
        waitForImage();
        width = photo.getWidth(this);
        height = photo.getHeight(this);
        resize(width,height);
        pixels = new int[height*width];
        newPixels = new int[height*width];
        grabPixels();
        buildImage();
        offscreenImage = createImage(width, height);
        offscreenGraphics = offscreenImage.getGraphics();
    }

    public void start() {
        if (thread ==null) {
            thread = new Thread(this);
            thread.start();
        }
    }

    public void stop() {
	
        if (thread != null && thread.isAlive())

            thread.stop();
        thread = null;
    }

    public void run() {
        // Priority 4 is one below Thread.NORM_PRIORITY.
        Thread.currentThread().setPriority(4);
        while(true) {
            repaint();
            try {Thread.sleep(delay);} catch (InterruptedException e) {}
            program();
            tintAngle+=step;
            // With step 20 the angle goes 160, 180, then 200, which is wrapped to -180.
            if(tintAngle>180)
                tintAngle=-180;
        }
    }

    /**
     * Skips the default background clear and paints straight over the applet.
     */
    public void update(Graphics g){
        paint (g);
    }

    public void paint(Graphics g){
        // The first paint only draws the loading text and sets loaded.
        if (!loaded)
        {
            g.setColor(Color.white);
            g.fillRect(0,0,width-1,height-1);
            g.setColor(Color.blue);
            g.drawString("Loading...",1,40);
            loaded=true;
            return;
        }
        // Stays null until the end of init().
        if (offscreenGraphics == null) return;
	
        // Takes the same lock as program(), so a frame is copied to the buffer once and then
        // released. Later paints reuse the buffer.
        synchronized (this) {
            if (photo != null)
            {
                offscreenGraphics.drawImage(photo,0,0,this);
                photo = null;
            }
        }

        if(showCopyright){
            offscreenGraphics.setFont(new Font("Helvetica",Font.BOLD,12));
            String line1 = "           ";
            // Centres the text: x = (width - text width)/2, and the baseline is at (height + font
            // height)/2.
            int centerx = (width - offscreenGraphics.getFontMetrics().stringWidth(line1))/2;
            int centery = (height + offscreenGraphics.getFontMetrics().getHeight())/2;
            offscreenGraphics.setColor(new Color(0,0,200));
            // Four diagonal one-pixel offsets in dark blue draw an outline, then the text is drawn
            // on top in cyan.
            offscreenGraphics.drawString(line1, centerx-1, centery-1);
            offscreenGraphics.drawString(line1, centerx-1, centery+1);
            offscreenGraphics.drawString(line1, centerx+1, centery-1);
            offscreenGraphics.drawString(line1, centerx+1, centery+1);
            offscreenGraphics.setColor(new Color(0,240,240));
            offscreenGraphics.drawString(line1, centerx, centery);

            String line2 = "        ";
            centerx = (width - offscreenGraphics.getFontMetrics().stringWidth(line2))/2;
            centery += (offscreenGraphics.getFontMetrics().getHeight() + 1);
            offscreenGraphics.setColor(new Color(0,0,200));
            offscreenGraphics.drawString(line2, centerx-1, centery-1);
            offscreenGraphics.drawString(line2, centerx-1, centery+1);
            offscreenGraphics.drawString(line2, centerx+1, centery-1);
            offscreenGraphics.drawString(line2, centerx+1, centery+1);
            offscreenGraphics.setColor(new Color(0,240,240));
            offscreenGraphics.drawString(line2, centerx, centery);
        }
        g.drawImage (offscreenImage,0,0,this);
    }


    private synchronized void program(){
        
        // rotate the colour-difference components by tintAngle, keeping luminance
        double a=3.14159*tintAngle/180.0;
        int s=(int)(256.0*Math.sin(a));
        int c=(int)(256.0*Math.cos(a));
        for(int y=0; y<height; y++){
            for(int x=0; x<width; x++){
                
                // Each sum equals channel minus luminance Y (weights 30/59/11), for example
                // 70R-59G-11B = 100R-(30R+59G+11B).
                int r = (70*red(y,x) - 59*green(y,x) - 11*blue(y,x))/100;
                int g = (-30*red(y,x) + 41*green(y,x) - 11*blue(y,x))/100;
                int b = (-30*red(y,x) - 59*green(y,x) + 89*blue(y,x))/100;
                int length = (30*red(y,x) + 59*green(y,x) + 11*blue(y,x))/100;

                // Rotates the (R-Y, B-Y) pair. G-Y is derived again from the fact that the
                // weighted differences add to zero. Pure red (255,0,0) at 180 degrees: Y=76,
                // r=178, b=-76, ab=-178, bb=76, ag=76, giving (0,152,152).
                int ab=(c*r + s*b)/256;
                int bb=(c*b - s*r)/256;
                int ag=(-51*ab - 19*bb)/100;
                
                // Clamped because the rotation can push channels outside 0..255.
                r=length+ab; if (r<0) r=0; if (r>255) r=255;
                g=length+ag; if (g<0) g=0; if (g>255) g=255;
                b=length+bb; if (b<0) b=0; if (b>255) b=255;
				
                setRGB(y,x,r,g,b);
            }
        }
        // Replaces photo with the new frame for the next paint.
        buildImage();
    }

    public boolean mouseDown(Event e, int x, int y){
        try {
            // Resolved against the document base; any failure is only printed.
            URL linkurl = new URL(this.getDocumentBase(),linkUrl);
            getAppletContext().showDocument(linkurl);
        } catch(Exception ee){
            ee.printStackTrace();
        }
        return true;
    }

    public boolean mouseExit(Event event, int x, int y){
        showCopyright=false;
        showStatus("                           ");
        return true;
    }

    public boolean mouseMove(Event event, int x, int y){
        showCopyright=true;
        showStatus(linkUrl);
        return true;
    }

    private void buildImage() {
        photo = createImage(new MemoryImageSource(width,height,newPixels,0,width));
    }

    private void grabPixels() {
        // Fills pixels from the loaded image; if the grab is interrupted the array may be only
        // partly filled.
        PixelGrabber grabber = new PixelGrabber(photo,0,0,width,height,pixels,0,width);
        try {
            grabber.grabPixels();
        } catch(InterruptedException e) {
            ;
        }
    }

    /**
     * i is the row and j the column.
     */
    public int red(int i, int j) {
        int rgb = pixels[i * width + j];
        return (rgb&0x00FF0000) >> 16;
    }

    public int green(int i,int j) {
        int rgb = pixels[i * width + j];
        return (rgb&0x0000FF00) >> 8;
    }

    public int blue(int i, int j) {
        int rgb = pixels[i * width + j];
        return (rgb&0x000000FF);
    }
	
	
    public void setRGB(int i, int j, int r, int g, int b) {
        // Color packs the channels with alpha 255, so tinted pixels are opaque.
        newPixels[i * width + j] = (new Color(r,g,b)).getRGB();
    }

    public Dimension minimizeSize() {
        return new Dimension(width,height);
    }
    public Dimension minimumSize() { return minimizeSize(); }

    public Dimension preferredSize() {
        return new Dimension(width,height);
    }

    private void waitForImage() {
        // Polls every 20 ms; passing true makes checkID start loading images with ID 0.
        while (!tracker.checkID(0,true)) {
            try {Thread.sleep(20);} catch (Exception e) {}
        }
    }
}
