/*
 * Animates a picture fading into one solid color: a boundary sweeps across the image horizontally,
 * vertically or outward from the center. Pixels behind the boundary take the fade color, and
 * pixels in a band just ahead blend from that color back to the original. init reads the applet
 * parameters, waits for the image, copies its pixels into data and prepares an offscreen buffer.
 * Each tick, the worker thread in run rebuilds dataNew through program, publishes it as a new
 * Image in photo, and moves the boundary. paint takes photo under the applet's lock and draws it
 * through the offscreen buffer.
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

public class aipfade extends Applet implements Runnable {
Thread t;
String infile;
Image photo,oimg;
Graphics og;
int width,height;
MediaTracker tracker;
/**
 * style picks the sweep: 3 moves along x, 2 along y, and any other value grows a circle from the
 * center. userstyle keeps the parameter, and a value of 0 makes run choose a random style whenever
 * the boundary comes back past its start.
 */
int style=1,userstyle;
int delay=100;
int xpos,ypos,xstep=5,ystep=5,rpos,rstep=5;
int fader=255,fadeg=255,fadeb=255;
int maxr;
int data[];
int dataNew[];
boolean loaded=false;
   boolean showCopyright=false;
   String url;
public void init(){
  super.init();
  repaint();
  infile = getParameter("file");
  // Each integer parameter must be present and numeric, or the Integer constructor throws and init
  // stops.
  delay=new Integer(getParameter("delay")).intValue();
  url = getParameter("url");
  userstyle=new Integer(getParameter("style")).intValue();
  style=userstyle;
  fader=new Integer(getParameter("fader")).intValue();
  fadeg=new Integer(getParameter("fadeg")).intValue();
    fadeb=new Integer(getParameter("fadeb")).intValue();
  tracker=new MediaTracker(this);
   photo=getImage(getDocumentBase(),infile);
  tracker.addImage(photo,0);
  // Waiting first means width and height below are the loaded image's real size.
  waitForImage();
  width=photo.getWidth(this);
  height=photo.getHeight(this);
  // maxr is the image diagonal, the farthest the circle must grow; a 300x400 image gives 500.
  maxr=(int)Math.sqrt(width*width+height*height);
  resize(width,height);
  data=new int[height*width];
  dataNew=new int[height*width];
  // grabPixels must run while photo is still the loaded picture, because buildImage then replaces
  // photo with an image of dataNew.
  grabPixels();
  buildImage();
  oimg=createImage(width,height);
  og=oimg.getGraphics();
}
public void start(){
  if(t==null){
    t=new Thread(this);
    t.start();
  }

}//end of method
public void stop() {
        if(t!=null && t.isAlive())
            t.stop();
        t=null;
    }
   public void run(){
    Thread.currentThread().setPriority(4);
     while(true){
      repaint();
      try{Thread.sleep(delay);}catch(InterruptedException e){}
      // Each position moves by its step and reverses once it leaves the image range. With width
      // 12, xpos runs 0, 5, 10, 15, turns back through 10, 5, 0 and reaches -5, and that is where
      // a random restyle happens.
      program();
      if(style==3){
        xpos+=xstep;
        if(xpos>width-1 || xpos<0)xstep=-xstep;
        if(xpos<0 && userstyle==0)resetStyle();
      }
      else if(style==2){
        ypos+=ystep;
        if(ypos>height-1 || ypos<0)ystep=-ystep;
        if(ypos<0 && userstyle==0)resetStyle();
      }
      else{
        rpos+=rstep;
        if(rpos>maxr-1 || rpos<0)rstep=-rstep;
        if(rpos<0 && userstyle==0)resetStyle();
      }

    }//end of infinite loop
  }//end of run method
   void resetStyle(){
     // Gives 1, 2 or 3 and restarts the sweep at 0 with step 5.
     style=(int)(Math.random()*3+1);
     xpos=ypos=rpos=0;
     rstep=xstep=ystep=5;
  }//end of method
  public void update(Graphics g){
    paint(g);
  }//end of method
  public void paint(Graphics g){
    // The first paint only shows a loading message, so frames appear from the next repaint on.
    if(!loaded){
      g.setColor(Color.white);
      g.fillRect(0,0,width-1,height-1);
      g.setColor(Color.blue);
      g.drawString("Loading...",1,40);
      loaded=true;
      return;
    }
    if(og == null) return;
    Image frame;
    // Taking photo under the same lock buildImage uses means each new frame is copied into the
    // buffer once; without a new frame the buffer keeps the last one.
    synchronized(this){
      frame=photo;
      photo=null;
    }
    if(frame!=null){
      og.drawImage(frame,0,0,this);
    }
    if(showCopyright){
      og.setFont(new Font("Helvetica", Font.BOLD, 12));
      String t="           ";
      int x0=(width-og.getFontMetrics().stringWidth(t))/2;
      int y0=(height+og.getFontMetrics().getHeight())/2;
      og.setColor(new Color(0,0,200));
      og.drawString(t,x0-1,y0-1);
      og.drawString(t,x0-1,y0+1);
      og.drawString(t,x0+1,y0-1);
      og.drawString(t,x0+1,y0+1);
      og.setColor(new Color(0,240,240));
      og.drawString(t,x0,y0);
      t="        ";
      x0=(width-og.getFontMetrics().stringWidth(t))/2;
      y0+=(og.getFontMetrics().getHeight()+1);
      og.setColor(new Color(0,0,200));
      og.drawString(t,x0-1,y0-1);
      og.drawString(t,x0-1,y0+1);
      og.drawString(t,x0+1,y0-1);
      og.drawString(t,x0+1,y0+1);
      og.setColor(new Color(0,240,240));
      og.drawString(t,x0,y0);
    }
    g.drawImage(oimg,0,0,this);//draw offscreen buffer to the screen at 0,0
  }//end of method
  private void program(){
    int cx,cy,i,j,r,g,b;
    float spiral1,spiral2,spiral3,diff;
    // The blend band is half the image width, for the vertical sweep too.
    float sizeOfFade=width/2;
    float midsize=width/2;
    cx=width/2;
    cy=height/2;
    for(j=0;j<height;j++){
      for(i=0;i<width;i++){
        r=red(j,i);
        g=green(j,i);
        b=blue(j,i);
        if(style==3){
         if(i>xpos){
           if(i-xpos<sizeOfFade){
           // With a band of 100 and xpos 50, the pixel at i=80 gets diff 0.7, so 70% fade color
           // and 30% original; from i=150 on the pixel is unchanged.
           diff=(sizeOfFade-(i-xpos))/(sizeOfFade);
           r=(int)(fader*diff+r*(1-diff));
        g=(int)(fadeg*diff+g*(1-diff));
           b=(int)(fadeb*diff+b*(1-diff));
        }
         }
         else {
           r=fader;
        g=fadeg;
        b=fadeb;
         }
        }
        else if(style==2){
         if(j>ypos){
           if(j-ypos<sizeOfFade){
           diff=(sizeOfFade-(j-ypos))/(sizeOfFade);
           r=(int)(fader*diff+r*(1-diff));
        g=(int)(fadeg*diff+g*(1-diff));
           b=(int)(fadeb*diff+b*(1-diff));
        }
        }
        else{
          r=fader;
           g=fadeg;
           b=fadeb;
        }
        }
        else{
         spiral1=i-cx;
         spiral2=j-cy;
        // Distance of the pixel from the image center, compared against the growing radius rpos.
        spiral3=(float)Math.sqrt(spiral1*spiral1+spiral2*spiral2);
        if(spiral3>rpos){
          if(spiral3-rpos<sizeOfFade){
          diff=(sizeOfFade-(spiral3-rpos))/(sizeOfFade);
          r=(int)(fader*diff+r*(1-diff));
        g=(int)(fadeg*diff+g*(1-diff));
          b=(int)(fadeb*diff+b*(1-diff));
        }                       //end of if2
        }                               //end of if1
        else {
                r=fader;
             g=fadeg;
             b=fadeb;
        }
        }//end of last else
        // Clamping keeps the values inside 0..255, since the Color constructor in setRGB throws
        // for anything outside that range.
        if(r<0)r=0;if(r>255)r=255;
        if(g<0)g=0;if(g>255)g=255;
        if(b<0)b=0;if(b>255)b=255;
        setRGB(j,i,r,g,b);
      }//next i
    }//next j
    buildImage();
  } //end of method
         public boolean mouseDown(Event evt,int x,int y){
    try{
        // The url is resolved against the document base; any failure is printed and the click
        // still counts as handled.
        URL u=new URL(getDocumentBase(),url);
        getAppletContext().showDocument(u);
    } catch(Exception e){e.printStackTrace();}
    return(true);
   }
   public boolean mouseExit(Event evt,int x,int y){
      showCopyright=false;
      showStatus("                           ");
      return(true);
   }
   public boolean mouseMove(Event evt,int x,int y){
      showCopyright=true;
      showStatus(url);
      return(true);
   }
  /**pixel plotting stuff***********/
  private void buildImage(){
     // Cloning lets the worker overwrite dataNew for the next frame without changing an image
     // already handed to paint.
     Image img=createImage(new MemoryImageSource(width,height,dataNew.clone(),0,width));
     synchronized(this){
       photo=img;
     }
  }
  private void grabPixels(){
    PixelGrabber pg=new PixelGrabber(photo,0,0,width,height,data,0,width);
    try{
      pg.grabPixels();
    }catch(InterruptedException e){}
  }
  public int red(int y,int x){
    // Pixels are packed ARGB ints, so 0xFF336699 gives red 0x33, which is 51.
    return((data[y*width+x]& 0x00ff0000)>>16);
  }
  public int green(int y,int x){
    return((data[y*width+x]& 0x0000ff00)>>8);
  }
  public int blue(int y,int x){
    return(data[y*width+x]& 0x000000ff);
  }
  public void setRGB(int y,int x,int r,int g,int b){
       dataNew[y*width+x]=new Color(r,g,b).getRGB();
  }
  public Dimension minimizeSize(){
    return(new Dimension(width,height));
  }
  public Dimension minimumSize() { return minimizeSize(); }
  public Dimension preferredSize(){
    return(new Dimension(width,height));
  }
  private void waitForImage(){
      while(!tracker.checkID(0,true)){
        try{
            Thread.sleep(20);
        }catch(Exception e){}//end of try
      }//end of while
  }//end of method

}//end of class
