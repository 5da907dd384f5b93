/*
 * Loads the image named by the "file" parameter, copies its pixels and animates a coloured light
 * spot that moves across it. A background thread repaints, sleeps for the "delay" milliseconds,
 * then calls program(), which brightens pixels near (lightX, lightY) from the original pixels in
 * data into dataNew and wraps them as a new photo. After that the thread moves the light. paint
 * copies each new photo once onto the offscreen image and shows it. init must finish first,
 * because program() reads pixels that grabPixels() fills. Clicking opens the "url" parameter
 * resolved against the document base.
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

public class aiplight extends Applet implements Runnable{
 Thread t;
 String infile;
 Image photo,oimg;
 Graphics og;
 int width,height;
 MediaTracker tracker;
 int delay=100;
 int[] data;
 int[] dataNew;
 private int lightR=150;
 private int lightG=220;
 private int lightB=150;
 private int radius=100;
 int step=2; //step=0:random mode
 int sx=2;int sy=2; //x,y step size, maximum value= step+1;
 private int lightX,lightY,lightZ;
 boolean loaded=false;
 boolean showCopyright=false;
 String url;
 public void init(){
  super.init();
  repaint();
  infile = getParameter("file");
  // Each numeric parameter must be present and an integer, or new Integer throws and init stops.
  delay = new Integer(getParameter("delay")).intValue();
  url = getParameter("url");
  lightR = new Integer(getParameter("lightr")).intValue();
  lightG = new Integer(getParameter("lightg")).intValue();
  lightB = new Integer(getParameter("lightb")).intValue();
  radius = new Integer(getParameter("radius")).intValue();
  step = new Integer(getParameter("step")).intValue();
  tracker= new MediaTracker(this);
  photo= getImage(getDocumentBase(),infile);
  tracker.addImage(photo,0);
  waitForImage();
  width=photo.getWidth(this);
  height=photo.getHeight(this);
  lightX=(width/2);
  lightY=(height/2);
  resize(width,height);
  // Both arrays hold one packed RGB int per pixel in row-major order, indexed y*width+x.
  data = new int[width * height];
  dataNew = new int[width * height];
  grabPixels();
  buildImage();
  oimg=createImage(width,height);
  og=oimg.getGraphics();
 }
 public void start(){
  if(t==null){
   t= new Thread(this);
   t.start();
  }
 }
 public void stop(){
  if(t!=null&&(t.isAlive()))t.stop();t=null;
 }
 public void run(){
  Thread.currentThread().setPriority(4);
  for(;;){
   repaint();
   try{t.sleep(delay);}catch(InterruptedException e){}//you have to catch sleep!
   program();
   if(step==0){
    lightX=(int)(Math.random()*(width-1));
    lightY=(int)(Math.random()*(height-1));
   }else{
    // The light may pass an edge by one step before bouncing; the new speed is 1 to step+1, e.g. 1
    // to 3 when step is 2.
    if((sx<0)&&lightX<0)sx=(int)(Math.random()*(step+1)+1);
    else if((sx>=0)&&(lightX>(width-1)))sx=-(int)(Math.random()*(step+1)+1);
    lightX+=sx;
    if((sy<0)&&lightY<0)sy=(int)(Math.random()*(step+1)+1);
    else if((sy>=0)&&(lightY>(height-1)))sy=-(int)(Math.random()*(step+1)+1);
    lightY+=sy;
   }
  }
 }
 public void update(Graphics g){
  paint(g);
 }
 public void paint(Graphics g){
  // The first call only clears the area and draws a loading notice.
  if(!loaded){
   //avoid flicking when first loading
   g.setColor(Color.white);
   g.fillRect(0,0,width-1,height-1);
   g.setColor(Color.blue);
   g.drawString("Loading...",1,40);
   loaded=true;
   return;
  }
  // The offscreen image exists only once init has completed.
  if(og == null) return;
  // This shares the applet lock with program(), so photo is not replaced mid-draw; nulling it
  // means each computed frame is copied only once.
  synchronized(this){
   if(photo!=null){
    og.drawImage(photo,0,0,this);
    photo=null;
   }
  }
  if(showCopyright){
   og.setFont(new Font("Helvetica",Font.BOLD,12));
   String str="           ";
   int strWidth=og. getFontMetrics().stringWidth(str);
   int strX=(width-strWidth)/2;
   int strY=(height+og.getFontMetrics().getHeight())/2;
   og.setColor(new Color(0,0,200));
   // The four one-pixel diagonal offsets in dark blue, overdrawn in cyan at the centre, outline
   // the centred text.
   og.drawString(str,strX-1,strY-1);
   og.drawString(str,strX-1,strY+1);
   og.drawString(str,strX+1,strY-1);
   og.drawString(str,strX+1,strY+1);
   og.setColor(new Color(0,240,240));
   og.drawString(str,strX,strY);
   str="        ";
   strWidth=og. getFontMetrics().stringWidth(str);
   strX=(width-strWidth)/2;
   strY+=og.getFontMetrics().getHeight()+1;
   og.setColor(new Color(0,0,200));
   og.drawString(str,strX-1,strY-1);
   og.drawString(str,strX-1,strY+1);
   og.drawString(str,strX+1,strY-1);
   og.drawString(str,strX+1,strY+1);
   og.setColor(new Color(0,240,240));
   og.drawString(str,strX,strY);
  }
  g.drawImage(oimg,0,0,this);
 }
 private synchronized void program(){
  //parameters: lightR,lightG& lightB
  //radius: influence range
  int w=width;
  int h=height;
  float zz=0;
  int i,j;
  int[][] iR=new int[h][w];
  int[][] iG=new int[h][w];
  int[][] iB=new int[h][w];
    for(i=0;i<h;i++){
    for(j=0;j<w;j++){
     int diff=(lightX-j);
     int diff2=(lightY-i);
     float z=(float)Math.sqrt(diff*diff+diff2*diff2);
     if(z<radius){
      // Squared cosine falloff is 1 at the light and 0 at radius; with radius 100 and z=50,
      // cos(pi/4)^2 = 0.5, so lightR 150 adds 75.
      zz = (float)Math.cos(z * 3.14159F/radius/(float) 2.0);
      zz *= zz;
     iR[i][j]=red(i,j)+(int)(lightR*zz);
     iG[i][j]=green(i,j)+(int)(lightG*zz);
     iB[i][j]=blue(i,j)+(int)(lightB*zz);
     // Clamping is needed because the Color constructor accepts only 0 to 255.
     if(iR[i][j]>255)iR[i][j]=255;
     if(iG[i][j]>255)iG[i][j]=255;
     if(iB[i][j]>255)iB[i][j]=255;
     }else{
        iR[i][j]=red(i,j);
        iG[i][j]=green(i,j);
        iB[i][j]=blue(i,j);
     }
     setRGB(i,j,iR[i][j],iG[i][j],iB[i][j]);
    }
   }
  buildImage();
 }
 public boolean mouseDown(Event e,int x,int y){
  try {
    // A relative url is resolved against the page; any failure is only printed.
    URL u=new URL(getDocumentBase(),url);
    getAppletContext().showDocument(u);
  } catch(Exception exc) {exc.printStackTrace();}
  return true;
 }
 public boolean mouseExit(Event e,int x,int y){
  showCopyright=false;
  showStatus("                           ");
  return true;
 }
 /**
  * While the pointer is over the applet, the outlined text is drawn and the status bar shows url.
  */
 public boolean mouseMove(Event e,int x,int y){
  showCopyright=true;
  showStatus(url);
  return true;
 }
 private void buildImage(){
  // A new image is built from dataNew each frame, with scanline width equal to the image width.
  photo = createImage(new MemoryImageSource(width, height, dataNew, 0, width));
 }
 private void grabPixels() {
  PixelGrabber grabber = new PixelGrabber(photo, 0, 0, width, height, data, 0, width);
  try{
   grabber.grabPixels();
  }catch(InterruptedException e) {}
 }
 /**
  * Coordinates are passed row first, matching the loops in program().
  */
 public int red(int y,int x) {
  return (data[y * width + x] & 0x00ff0000) >> 16;
 }
 public int green(int y,int x) {
  return (data[y * width + x] & 0x0000ff00) >> 8;
 }
 public int blue(int y,int x) {
  return (data[y * width + x] & 0x000000ff);
 }
 public void setRGB(int y,int x,int r,int g,int b){
  // getRGB packs the clamped channels with full alpha.
  dataNew[y * width + x]=(new Color(r,g,b)).getRGB();
 }
 public Dimension minimizeSize(){
  return new Dimension(width,height);
 }
 public Dimension minimumSize() { return minimizeSize(); }
 public Dimension preferredSize(){
  return new Dimension(width,height);
 }
 /**
  * Polls every 20 ms; checkID with true also starts loading the image.
  */
 private void waitForImage(){
 //wait until the image has loaded, so its size is known
  while(!tracker.checkID(0,true)){try {t.sleep(20);}catch (Exception e){}
 }
 }
}
