/*
 * Loads an image named by an applet parameter, reads its pixels into an array, and then animates a
 * circular ripple distortion of it on a background thread. Each frame, program maps every output
 * pixel back to a point in the source array data, blends the colour there into dataNew, and
 * buildImage turns dataNew into a new photo image. paint copies that photo into the offscreen
 * image oimg once, clears it, and draws oimg to the screen. init must run first, because it loads
 * the image, sizes both arrays and creates the offscreen buffer.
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

public class aipripple extends Applet implements Runnable{

Thread t; 
String infile;
int width, height;
Image photo, oimg;
Graphics og;
MediaTracker tracker;
float freqControl=10f;
float freqstep=.6f;             //Controls how fast the ripple frequency changes each frame. It does not have to be an integer.
int Offset,offsetstep=3;     //Controls how fast the ripple amplitude grows each frame.
int centerX, centerY;
/**
 * delay is the pause between frames in milliseconds, loops is the number of frames in one ripple,
 * and times counts frames within the current ripple.
 */
int delay = 100,loops=10,times;
/**
 * Largest distance from any ripple center to an image corner; it scales the displacement and is
 * never reset, so it only grows across ripples.
 */
float maxDist;
int[] data, dataNew;     //Source pixels and rendered pixels.
boolean loaded = false;
boolean showCopyright=false;
String url;

public void init ( ) {
        super.init();
        repaint();
        infile=getParameter("file");
        // Each numeric parameter must be present and valid, since parsing a missing or malformed
        // value throws NumberFormatException and stops init.
        delay= new Integer(getParameter("delay")).intValue();
        url=getParameter("url");
        offsetstep= new Integer(getParameter("offsetstep")).intValue();//Read from the applet parameters in the html file.
        freqstep= new Float(getParameter("freqstep")).floatValue();   //Parsed as a float.
        loops= new Integer(getParameter("loops")).intValue();
        tracker = new MediaTracker(this);
        photo = getImage(getDocumentBase(), infile);
        tracker.addImage(photo,0);
        // Width and height are only known once loading finishes, so this wait must come before
        // they are read.
        waitForImage();
        width = photo.getWidth(this);
        height = photo.getHeight(this);
        resize(width,height);
        data = new int[width*height];
        dataNew = new int[width*height];
        // The source pixels are grabbed before buildImage replaces photo.
        grabPixels();
        buildImage();
        oimg = createImage(width, height);
        og = oimg.getGraphics();
 }
 
public void start (){
        // Creates a thread only when none exists, so a repeated start does not begin a second
        // animation.
        if (t==null){
        t=new Thread (this);
        t.start();
        }
 }

public void stop ( ) {
        if (t!=null && t.isAlive())
        t.stop();
        t = null;
}

public void run ( ) {
// Reduce priority:
        Thread.currentThread().setPriority ( Thread.NORM_PRIORITY-1 );

        while ( true ) {
                repaint();
//Go idle:
                try { Thread.sleep(delay); } catch ( InterruptedException e ) { }   

                 // repaint only schedules a paint, so the frame shown is the one built in the
                 // previous pass.
                 program();
        } 
}     
     
public void update ( Graphics g ){ 
        paint ( g );     // Paint directly without clearing the background first.
} 

public void paint (Graphics g) { 
 // The first paint only shows a loading message.
 if (!loaded) {
   g.setColor(Color.white);
   g.fillRect(0,0,width-1,height-1);
   g.setColor(Color.blue);
   g.drawString("Loading...", 1, 40);
   loaded = true;
   return;
   }
 if (og == null) return;
  
 // photo holds the newest frame; it is drawn into oimg once and then cleared, so later paints just
 // redraw oimg.
 if (photo != null) {
   og.drawImage(photo, 0, 0, this);
   photo = null;
   }

  // Each line is drawn at four one-pixel diagonal offsets in dark blue, then in cyan on top, which
  // outlines the text.
  if (showCopyright) {
              og.setFont(new Font("Helvetica",Font.BOLD,12));
             String name ="           ";
             int x = (width - og.getFontMetrics().stringWidth(name))/2;
             int y = (height + og.getFontMetrics().getHeight())/2;

          og.setColor(new Color(0,0,200));
          og.drawString(name,x -1 ,y -1);
          og.drawString(name,x -1 ,y +1);
          og.drawString(name,x +1 ,y -1);
          og.drawString(name,x +1 ,y +1);

          og.setColor(new Color(0,240,240));
          og.drawString(name,x,y);
  //*********************
             name ="        ";
             x = (width - og.getFontMetrics().stringWidth(name))/2;
             // The second line goes one text height plus one pixel lower.
             y = y + (og.getFontMetrics().getHeight()+ 1);

          og.setColor(new Color(0,0,200));
          og.drawString(name,x -1 ,y -1);
          og.drawString(name,x -1 ,y +1);
          og.drawString(name,x +1 ,y -1);
          og.drawString(name,x +1 ,y +1);

          og.setColor(new Color(0,240,240));
          og.drawString(name,x,y);

         }

  g.drawImage ( oimg, 0, 0, this );
 }  

private void program(){

    // Each frame the frequency divisor shrinks by freqstep and the amplitude grows by offsetstep;
    // the first frame of a ripple resets both to 10 and 0.
    freqControl=freqControl-freqstep;
    Offset=Offset+offsetstep;
    if ( times>=loops ) times=0;                  //Control loops.

    if ( times==0 ){
    freqControl=10;
    Offset=0;
    // Picks a new random center in 0 to width-2 and 0 to height-2.
    centerX = (int)(Math.random() * (width-1));
    centerY = (int)(Math.random() * (height-1));
    // Measures the distance to each of the four corners to update maxDist.
    int xd0 = 0 - centerX, yd0 = 0 - centerY;
    float fd0 = (float)Math.sqrt(xd0*xd0 + yd0*yd0);
    if (fd0 > maxDist) maxDist = fd0;
    xd0 = (width-1) - centerX;
    fd0 = (float)Math.sqrt(xd0*xd0 + yd0*yd0);
    if (fd0 > maxDist) maxDist = fd0;
    xd0 = 0 - centerX; yd0 = (height-1) - centerY;
    fd0 = (float)Math.sqrt(xd0*xd0 + yd0*yd0);
    if (fd0 > maxDist) maxDist = fd0;
    xd0 = (width-1) - centerX;
    fd0 = (float) Math.sqrt((xd0)*(xd0) + (yd0)*(yd0));
    if (fd0 > maxDist) maxDist = fd0;
    }

   for (int y=0 ; y<height ; y++)     
      for (int x=0 ; x<width ; x++) {
        // Inverse mapping: each output pixel samples the source along the same ray from the
        // center, at the distorted radius f3.
        int xd = x - centerX, yd = y - centerY;
        float fd = (float)Math.sqrt(xd*xd + yd*yd);
        float rx, ry;
        // The center pixel is copied directly, which avoids dividing by fd.
        if(fd < 1) {rx = x; ry = y;}
        else{
          float f1 = maxDist - fd;
          float f2 =f1*f1*3.14159f/180;
          // f1 is squared and converted from degrees to radians. For example, with maxDist 100, fd
          // 50, Offset 30 and freqControl 10, f2 is about 43.63 and its sine term is about -0.94,
          // so f3 is about 35.9.
          float f3 = (float)(fd + (Offset*f1*Math.sin(f2/freqControl)) / maxDist);
          rx = xd*f3/fd + centerX;
          ry = yd*f3/fd + centerY;
         }
         // The strict bounds keep rx+1 and ry+1 inside the image; points outside the bounds copy
         // the source pixel unchanged.
         if( (rx>0) && (rx<(width-1)) && (ry>0) && (ry <(height-1)) ) {
          float xf=rx-(int)rx, yf=ry-(int)ry;
          // Bilinear blend of the four neighbouring source pixels for each channel, weighted by
          // the fractional offsets xf and yf.
          setRGB(y,x, (int) ((1-xf) * (1-yf) * red ((int)ry, (int)rx) + (1-xf) * yf * red ((int)ry+1, (int)rx) + xf * (1-yf) * red ((int)ry, (int)rx+1) + xf * yf * red ((int)ry+1, (int)rx+1)), (int) ((1-xf) * (1-yf) * green ((int)ry, (int)rx) + (1-xf) * yf * green ((int)ry+1, (int)rx) + xf * (1-yf) * green ((int)ry, (int)rx+1) + xf * yf * green ((int)ry+1, (int)rx+1)), (int) ((1-xf) * (1-yf) * blue  ((int)ry, (int)rx) + (1-xf) * yf * blue  ((int)ry+1, (int)rx) + xf * (1-yf) * blue  ((int)ry, (int)rx+1) + xf * yf * blue  ((int)ry+1, (int)rx+1)) );
         }
         else  dataNew[y * width + x] = data[y * width + x];             
     }        
        buildImage();          
        times++;
 }

public boolean mouseDown (Event evt,int x,int y) {
                try {
                // The url parameter is resolved against the page address; any failure is only
                // printed.
                URL murl = new URL (getDocumentBase(),url);
                getAppletContext().showDocument(murl);
                }catch(Exception e){e.printStackTrace();}
        return     true;
        }

        public boolean mouseExit(Event evt,int x,int y) {
                showCopyright=false;
                showStatus("                           ");
        return true;
        }

        public boolean mouseMove(Event evt,int x,int y) {
                showCopyright=true;
                showStatus(url);
        return true;
        }

private void buildImage() {
  // Passes a copy, so the next frame's writes into dataNew never touch the array this image reads.
  photo = createImage(new MemoryImageSource(width, height,
    dataNew.clone(), 0, width));
  }

private void grabPixels(){
  // Fills data row by row in the default RGB model, using width as the scan length.
  PixelGrabber pg = new PixelGrabber(photo, 0, 0,
    width, height,data,0,width);
  try {
    pg.grabPixels();
  } catch (InterruptedException e){}
  }  

public int red(int y,int x){ return (data[y*width+x] & 0xff0000) >> 16;}
public int green(int y,int x){ return (data[y*width+x] & 0xff00) >> 8;}
public int blue(int y,int x){ return data[y*width+x] & 0xff;}  
/**
 * Color sets alpha to opaque, and the blended channels stay within 0 to 255 because the four
 * weights sum to 1.
 */
public void setRGB(int y,int x,int r,int g,int b){ dataNew[y*width+x] = new Color(r,g,b).getRGB(); }

  // Size hints matching the image:
  public Dimension minimizeSize() {
    return new Dimension(width, height);
    }
  public Dimension minimumSize() { return minimizeSize(); }

  public Dimension preferredSize() {
    return new Dimension(width, height);
    }

private void waitForImage() {
        // checkID with true also starts the load; it is polled every 20 ms.
        while (!tracker.checkID(0,true))
            try {Thread.sleep(20);}
            catch (Exception e) {}
}

}
