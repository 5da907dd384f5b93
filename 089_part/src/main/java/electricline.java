/*
 * Animated applet that draws jittering "electric" beams across its area, with settings read from
 * applet parameters or from an encoded VAC file fetched from the code base. init calls
 * loadSettings, which decodes the VAC file into a key/value table, checks the registration
 * parameter and reads sizes, colors and orientation, then init builds the beam color gradient.
 * start launches run, which clears an offscreen buffer, lets drawBeams draw a random beam, and
 * copies the buffer to the screen once per frame. The frame rate is paced by sleepFrame.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.io.BufferedInputStream;
import java.net.URL;
import java.util.Hashtable;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.Vector;

public class electricline extends Applet implements Runnable{
  
  /**
   * 16-bit state of the linear congruential generator shared by initCipher and decrypt, so any
   * call to nextRandom shifts what decrypt produces.
   */
  private int rngState;
  private int[] identityTable;
  private int[] substitutionTable;
  /**
   * Maps each value in substitutionTable back to its index, so decrypt can undo the substitution.
   */
  private Hashtable inverseMap;
  private Hashtable vacParams;
  private Vector fieldList;
  private Vector groupList;

  private boolean registered=false;

  private Graphics appGraphics;
  private Graphics offscreenGraphics;
  protected MediaTracker mediaTracker;
  private Thread animThread;
  private int sleepTime=10;
  private int gridCount;
  private int gridIndex;
  private int gridOffset;
  private int gridSpan;
  private Image firstBuffer;
  private Image secondBuffer;
  private Image overlayImage;
  private Image spareImage;
  private Dimension appSize;
  private boolean spareFlag;
  
  private boolean horizontal;
  private int spareX;
  private int spareY;
  private long lastFrameTime;
  private long frameDelay;

  private int backgroundRgb;
  private int beamColor1Rgb;
  private int beamColor2Rgb;

  private Color backgroundColor;
  private Color beamColor1;
  private Color beamColor2;

  private String statusText;
  private int spareJ;
  private int beamWidth;
  private Color beamGradient[];

  Random random;

  public void init() {
    super.init();
    setLayout(null);    
    addNotify(); 
    loadSettings();
    
      
    // firstBuffer is created in loadSettings, so loadSettings must run before this line.
    offscreenGraphics=firstBuffer.getGraphics();
    appGraphics=getGraphics();
    // A fixed seed makes the beam shapes repeat the same sequence on every load.
    random=new Random(1001);
  
    // blend from beam color 1 at the center to beam color 2 at the edge
    beamGradient=new Color[beamWidth];
    for (int i=0;i<beamWidth;i++) {
      int beam1Red=(beamColor1Rgb&0xff0000)>>16;
      int beam1Green=(beamColor1Rgb&0x00ff00)>>8;
      int beam1Blue=(beamColor1Rgb&0x0000ff);
      int beam2Red=(beamColor2Rgb&0xff0000)>>16;
      int beam2Green=(beamColor2Rgb&0x00ff00)>>8;
      int beam2Blue=(beamColor2Rgb&0x0000ff);

      // Linear blend by index. With beamWidth 10, i=5, red1 255 and red2 0, red is 255*5/10+0 =
      // 127, and i=0 gives pure beam color 1.
      beamGradient[i]=new Color(
      			((beam1Red*(beamWidth-i)/beamWidth)+(beam2Red*i/beamWidth))<<16 |
      			((beam1Green*(beamWidth-i)/beamWidth)+(beam2Green*i/beamWidth))<<8 |
      			((beam1Blue*(beamWidth-i)/beamWidth)+(beam2Blue*i/beamWidth)));
    }
  
  }

public int nextRandom() {
  // Example: state 1 gives 6, then 31. The mask keeps the state in 0..65535.
  rngState=(rngState*5+1)&0x0000ffff;
  return(rngState);
}

public void setSeed(int aNumber) {
  rngState=aNumber;
}

// builds a shuffled byte substitution table from the key and its inverse lookup
public void initCipher(int aEncKey) {
  int idx;

  identityTable=new int[256];
  substitutionTable=new int[256];  

  for (idx=0;idx<256;idx++) {identityTable[idx]=idx;substitutionTable[idx]=idx;}

   setSeed(Math.abs(aEncKey));

   // 500 random swaps of distinct slots keep the table a permutation of 0..255, so every value has
   // exactly one inverse entry.
   for (int i=0;i<500;i++) {
     // nextRandom yields 0..65535, so this gives 1..256, and 256 is folded to 0 below so every
     // slot can be chosen.
     int firstIdx=(255*nextRandom()/65535)+1;
     int secondIdx=(255*nextRandom()/65535)+1;
     while(secondIdx==firstIdx) secondIdx=(255*nextRandom()/65535)+1;

     int firstValue=0;
     int secondValue=0;

     if (firstIdx>255) firstIdx=0;
     if (secondIdx>255) secondIdx=0;

     firstValue=substitutionTable[firstIdx];
     secondValue=substitutionTable[secondIdx];
     substitutionTable[firstIdx]=secondValue;
     substitutionTable[secondIdx]=firstValue;
   }
  
   inverseMap=new Hashtable(258);
   for (int j=0;j<256;j++) {
     inverseMap.put(new Integer(substitutionTable[j]),new Integer(j));
   }    
}



public String decrypt(String aEncoded) {
  int eLength=aEncoded.length();
  byte b[]=new byte[eLength];
  byte dByte[]=new byte[eLength];
  // This deprecated getBytes keeps the low 8 bits of each char, recovering the raw file bytes
  // stored by loadVacFile.
  aEncoded.getBytes(0,eLength,b,0);

  for (int i=0;i<eLength;i++) {
    int cipherpos;
    if (b[i]<0) cipherpos=b[i]+256; else cipherpos=(int)b[i];
    int expandedValue=((Integer)inverseMap.get(new Integer(cipherpos))).intValue();
    // Adds a key-stream offset of 0..10 and wraps past 255, so decrypt only matches the encoding
    // if the generator was reseeded right before the call.
    expandedValue+=10*nextRandom()/65535;
    if (expandedValue>255) expandedValue-=256;
    dByte[i]=(byte)expandedValue;
  }
   return(new String(dByte,0));
}


public synchronized void loadVacFile(int aSeed) {
  String vacFile=getParameter("vacfile");
  
   if (vacFile!=null) {
     String vacString="";
     showStatus("Reading Vac File...");

     try {
       BufferedInputStream bis=new BufferedInputStream((new URL(getCodeBase(),vacFile)).openStream(),16384);
       byte b[]=new byte[1];
       int i=0;
       Vector bv=new Vector();       
       while (i!=-1) {
         i=bis.read();
         // Negative bytes sign-extend when cast to char, but only the low byte is read back later
         // in decrypt.
         b[0]=(byte)(0xff&i);
         if (i!=-1) bv.addElement(new Character((char)b[0]));
       }

       for (int j=0;j<bv.size();j++) vacString+=bv.elementAt(j);
       bis.close();
     } 
     catch(Exception e) { 
       showError("ERROR! VAC file not found in server!");
       vacString=null;
     }

     showStatus("");

     if (vacString!=null) {
       String decoded;
       // initCipher consumes generator output, so the seed is set again before decrypt to restart
       // the key stream from aSeed.
       initCipher(aSeed);
       setSeed(aSeed);
       decoded=decrypt(vacString);
      
       vacParams=new Hashtable();

       String prevPar="";
       String parName="";
       String parValue="";
       
       // Splitting on both CR and LF drops empty lines. Only the first '=' splits, so "a=b=c"
       // stores key "a" with value "b=c", and a repeated key keeps its last value.
       StringTokenizer formatFinder=new StringTokenizer(decoded,"\r\n");
       while (formatFinder.hasMoreTokens()==true) {
         String lineString=formatFinder.nextToken(); //read line by line of VAC content
         String partA=null;
         String partB=null;
         
         int equalPos=lineString.indexOf("=",0); //lines are on format 'p=v'
         
         if (equalPos!=-1) { //if the line contains =
           partA=lineString.substring(0,equalPos); //everything before = is an id
           partB=lineString.substring(equalPos+1); //everything after = is the value
         }
         
         if ((partA!=null)&&(partB!=null)) {   
           vacParams.put(partA,partB);
         }
         
       } //while line by line
       
       if (vacParams.isEmpty()) {
         showError("ERROR! VAC contains no parameters. May be corrupted.");
       }

     }
   } else vacParams=new Hashtable();
   
   checkRegistration();
}

/**
 * Applet parameters override VAC entries. vacParams must exist, so loadVacFile has to run first.
 */
public String getParameterValue(String aParamName) {
  String valueFromApplet=getParameter(aParamName);
  if (valueFromApplet!=null) return(valueFromApplet);
  String valueFromVac=(String)vacParams.get(aParamName);
  return(valueFromVac); // this may be null if there is no parameter named aParamName
}

  /**
   * Does not return. It clears the registration flag and keeps rewriting the status line every 200
   * ms on the calling thread.
   */
  public void showError(String aError) {
     registered=false;
     while (true) {
       showStatus(aError);
       try {Thread.sleep(200);} catch(InterruptedException e) {}  
    }
  }



  public void checkRegistration() {
    if (getParameter("demicron")!=null) {
      if (!getParameter("demicron").equalsIgnoreCase("Developed by Beamworks - http://www.beamworks.example")) {
        showError("ERROR! The demicron parameter is incorrect!");
      } else {
        registered=true;
      }
    } else {
       showError("ERROR! The demicron parameter must be specified!");
    }
  }





  public void loadSettings() {
    // The VAC table is loaded first because every getIntParameter call below falls back to it.
    loadVacFile(26);  
    sleepTime=getIntParameter("sleeptime",10);
    beamWidth=getIntParameter("beamwidth",10);
    // Buffers below are sized from the resized applet, so resize must come before size().
    resize(getIntParameter("width",10),getIntParameter("height",10));
    appSize=size();
    firstBuffer=createImage(appSize.width,appSize.height);

    secondBuffer=createImage(appSize.width,appSize.height);
    String horizontalValue=getParameterValue("horizontal");
    if (horizontalValue!=null&&horizontalValue.length()>0&&horizontalValue.toLowerCase().charAt(0)=='y') horizontal=true;
    else horizontal=false;

    // Colors are parsed in hex, so "ff0000" is red. A missing value makes parseInt throw
    // NumberFormatException, and the color becomes 0, black.
    backgroundColor=new Color(getIntParameter("background",16));
    backgroundRgb=getIntParameter("background",16);

    beamColor1=new Color(getIntParameter("beamcolor1",16));
    beamColor1Rgb=getIntParameter("beamcolor1",16);

    beamColor2=new Color(getIntParameter("beamcolor2",16));
    beamColor2Rgb=getIntParameter("beamcolor2",16);
  }


  public int getIntParameter(String aParamName, int aRadix) {
    String val=getParameterValue(aParamName);
    try {
      // Returns 0 for a missing or malformed value, because Integer.parseInt(null) also throws
      // NumberFormatException.
      return(Integer.parseInt(val,aRadix));
    } catch(NumberFormatException e) { 
      return(0);
    }
  }

  public boolean handleEvent(Event evt) {    
    return(super.handleEvent(evt));
  }
  public void start() {
  if (animThread==null) { animThread=new Thread(this); animThread.start(); }
  }


  public void stop() {
    if (animThread!=null&& animThread.isAlive()) animThread.stop();
    // Clearing the reference lets a later start create a fresh thread.
    animThread=null;
  }

  public void paint(Graphics aGraphics) {
    if (registered==true) {
      // Any overlay is composited into the offscreen buffer before the buffer is copied to the
      // screen.
      if (overlayImage!=null) offscreenGraphics.drawImage(overlayImage,0,0,this);
      aGraphics.drawImage(firstBuffer,0,0,this);
    } else {
      aGraphics.setColor(Color.black);
      aGraphics.fillRect(0,0,appSize.width,appSize.height);
      aGraphics.setFont(new Font("TimesRoman",Font.PLAIN,12));
      aGraphics.setColor(Color.yellow);
      aGraphics.drawString("Registration parameters must ",0,12);
      aGraphics.drawString("be specified. Contact Beamworks:",0,24);
      aGraphics.drawString("http://www.beamworks.example",0,36);
    }
  }



  // a non-negative argument marks the frame start; -1 sleeps out the rest of the frame
  public synchronized void sleepFrame(int aSleepTime){
    if (aSleepTime>-1) {
      lastFrameTime=System.currentTimeMillis();
      frameDelay=aSleepTime;
    } else {
      // Sleeps for what remains of the frame, at least 4 ms. With a delay of 10 and 3 ms used it
      // sleeps 7, and with 20 ms used it sleeps 4.
      try {Thread.sleep(Math.max(frameDelay-(System.currentTimeMillis()-lastFrameTime),4));} 
      catch(InterruptedException e) {
      }
    }
  }



  /**
   * Skipping the default clear avoids flicker, since paint redraws the whole area from the buffer.
   */
  public void update(Graphics aGraphics){
    paint(aGraphics);
  }



  public void drawBeams() {

  int localMax=0;
  // Segments are 8 pixels long, with 8 extra steps so the beam runs past the edge. A width of 400
  // gives 58 steps and 57 segments reaching x=456.
  if (horizontal==true) localMax=(appSize.width/8)+8;
  else localMax=(appSize.height/8)+8;

  int x=0;
  int y=0;
  int oldY=(int)(random.nextFloat()*appSize.height);
  int oldX=(int)(random.nextFloat()*appSize.width);

  for (int i=0;i<localMax-1;i++) {
    // Weighted toward the previous point to smooth the jitter. For example, oldY 90 with random
    // 180 gives (180+180)/3 = 120.
    if (horizontal==true) y=(oldY*2+(int)(random.nextFloat()*appSize.height))/3;
    else x=(oldX*2+(int)(random.nextFloat()*appSize.width))/3;

    // Lines are drawn at offsets ±j in gradient color j, so the center has beam color 1 and the
    // edges fade to beam color 2.
    for (int j=0;j<beamWidth;j++) { 
      offscreenGraphics.setColor(beamGradient[j]);

      if (horizontal==true) {
        offscreenGraphics.drawLine(i*8,oldY-j,(i+1)*8,y-j);
        offscreenGraphics.drawLine(i*8,oldY+j,(i+1)*8,y+j);
      }
      else {
        offscreenGraphics.drawLine(oldX-j,i*8,x-j,(i+1)*8);
        offscreenGraphics.drawLine(oldX+j,i*8,x+j,(i+1)*8);
      }
    }
    oldY=y;
    oldX=x;
  }  

  }


  public void run() {
    // Draws nothing unless checkRegistration accepted the registration parameter.
    if (registered==true) {
      while (true) {
        // Marks the frame start so sleepFrame(-1) can subtract the time spent drawing.
        sleepFrame(sleepTime);

        offscreenGraphics.setColor(backgroundColor);
        offscreenGraphics.fillRect(0,0,appSize.width,appSize.height);        
  
        drawBeams();
        
        update(appGraphics);
        sleepFrame(-1);
      }
    }
  }
}
