import java.applet.Applet;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.image.IndexColorModel;
import java.awt.image.MemoryImageSource;
import java.net.MalformedURLException;
import java.net.URL;

//	Applet FireLink
//	A fire applet to use as a link to other webpages                           

//Usage :

//param name="pic"  value="URL"       picture drawn over the fire, relative to the document base.
//param name="link"      value="url"  URL to be loaded when clicking on the picture.
//param name="cool"      value="1-16"  
//				affects cooling rate of fire. higher cool --> faster 
//                                cool, lower flames. default is 1;
//param name="spots"     value="0-whatever"
//				number of random flame-regeneration <affects flame height>, 
//                              default is one sixteenth of the width
//param name="clears"    value="0-whatever" 
//				clears at random places, 
//                              default is one eight of the width
//param name="backColor" value="FFFFFF"
//				3 bytes of RGB color for background
//param name="midColor"  value="FFFFFF"
//				3 bytes of RGB color for the middle of the flames
//param name="endColor"  value="FFFFFF"
//				3 bytes of RGB color for the hottest part of the flames
 

public class FireLink extends Applet implements Runnable{
     Thread animThread;

     private int height, width;
     private MediaTracker  tracker;
     URL link,homelink; 			//clicking burning picture will go there
     private Image pictureImage,fireImage,offscreenGraphic;
     private Graphics offscreenGraphics;
     private Dimension offscreenSize;
     private int fireWidth, fireHeight;
     private byte[] fireField;
     private byte[] fireTab;
   
	//Palette stuff:
     private byte[] red;
     private byte[] green;
     private byte[] blue;  
     private IndexColorModel model;

     private String param;
     private int cool;                    //cools fire: bigger value --> shorter flames
     private int spots,clears;           //these are for regeneration and damping 
     private Color backColor,midColor,endColor;

    public void start()	{
		animThread= new Thread(this);
		animThread.start();
	}
	
     /**
      * Build lookup table for the sum of four neighbours, cooled and clamped at the lower bound.
      */
    void buildFireTab(byte l, byte u)
    	{
    	int i;
    	i = 0;
    	do
    		{
    		// The shift averages the four-cell sum, then cool is taken off. With cool 1, four
    		// cells of 127 give 508>>2 = 127, minus 1 = 126.
    		fireTab [i] = (byte)((i>>2) - cool);
    		if (fireTab [i]<l) fireTab [i] = l;
    		}
    	while (++i<1024);
	}	

    public void stop() 	{
    		animThread = null;
 		}
  
        public boolean mouseExit (Event evt, int x, int y){
              showStatus("");
            return true;
        }

    public boolean mouseDown (Event evt, int x, int y){
       // AWT 1.0 events mark the right mouse button with META_MASK. That click goes to homelink
       // instead of link.
       if((evt.modifiers & evt.META_MASK)==evt.META_MASK){
         getAppletContext().showDocument(homelink);
            return true;
       }
        if (link != null) {
          getAppletContext().showDocument(link);
              return true;
           }
        else
          return false;
    }

    void buildFireCols(){
	int r,g,b,rd;
	//Fill black
	for(int i=0;i<256;i++){
		red[i]=0;
		green[i]=0;
		blue[i]=0;
	}
	//backCol to midCol
	for(int i=0;i<64;i++){
		// rd runs 0..252 in steps of 4, so i=32 mixes both colours half and half. The second
		// colour is never fully reached. Only indices 0..127 are filled, matching the 0..127 range
		// of the fire. 128..255 stay black.
		rd=(256*i)/64;
		r=(backColor.getRed()*(256-rd)+midColor.getRed()*rd)/256;
		g=(backColor.getGreen()*(256-rd)+midColor.getGreen()*rd)/256;
		b=(backColor.getBlue()*(256-rd)+midColor.getBlue()*rd)/256;
		red[i]=(byte)r;	
		green[i]=(byte)g;
		blue[i]=(byte)b;
	}
	//midCol to endCol
	for(int i=0;i<64;i++){
		rd=(256*i)/64;
		r=(midColor.getRed()*(256-rd)+endColor.getRed()*rd)/256;
		g=(midColor.getGreen()*(256-rd)+endColor.getGreen()*rd)/256;
		b=(midColor.getBlue()*(256-rd)+endColor.getBlue()*rd)/256;
		red[64+i]=(byte)r;	
		green[64+i]=(byte)g;
		blue[64+i]=(byte)b;
	}
    }

     public boolean mouseEnter (Event evt, int x, int y){
		if (param != null) showStatus(param);
	       return true;
     }

	public String getAppletInfo() {
            return "\nFire Link version 2.0"
            +"\nCopyright 1997 by Jon Sample."
            +"\nhttp://firelink.example/\n";
        }
     
        public void run() {
                if (tracker != null) {
                try {
                        // Animation waits until the picture is loaded. Without a picture the
                        // tracker is null and the wait is skipped.
                        tracker.waitForID(1);
                    } catch (InterruptedException e) { }
                }
                Thread me = Thread.currentThread();
                while (animThread == me) {
                    xpaint();
                    repaint();
                    try {
                    animThread.sleep(50);
                    } catch (Exception e) { }
                }
            }

 	Color parseCol (String str){
       	String r,g,b;
       	// Shorter strings give grey. A pair that is not hex gives 0 for that channel. Characters
       	// past the sixth are ignored.
       	if (str.length()<6) return new Color(128,128,128);
       	r=str.substring(0,2);
       	g=str.substring(2,4);
       	b=str.substring(4,6);
       	int iR,iG,iB;
       	try{iR=Integer.parseInt(r,16);}
          	catch (Exception ex){iR=0;}
       	try{iG=Integer.parseInt(g,16);}
          	catch (Exception ex){iG=0;}
       	try{iB=Integer.parseInt(b,16);} 
          	catch (Exception ex) {iB=0;}
        return new Color(iR,iG,iB);
	}

	public void init(){
            // variablen aus html holen
            width = size().width;   
	    height = size().height;
            System.out.println(getAppletInfo());
	    // links etc...
	    	String pic=getParameter("pic"); 

	    String coolstr = getParameter("cool");
	    // Clamped to 1..16, so every table entry loses at least 1 and flames always die out.
	    cool = coolstr != null ? Integer.valueOf(coolstr).intValue() : 1;
	    if (cool < 1) cool = 1;
	    if (cool > 16) cool = 16;
            
	    String spotsstr = getParameter("spots");
	    spots = spotsstr != null ? Integer.valueOf(spotsstr).intValue() : width/16; 

	    String clearsstr = getParameter("clears");
	    clears = clearsstr != null ? Integer.valueOf(clearsstr).intValue() : width/8;
 
	    String backstr=getParameter("backColor");
	    String midstr=getParameter("midColor");
	    String endstr=getParameter("endColor");
	    backColor = backstr == null ? new Color(00,00,00) :parseCol(backstr);
	     midColor = midstr == null ? new Color(255,0,0) :parseCol(midstr);
	    endColor = endstr == null ? new Color(0,255,255) :parseCol(endstr);
	    
	    if (pic != null) {
            tracker = new MediaTracker(this);
	     try {
                         pictureImage = getImage(new URL(getDocumentBase(), pic));
                    } catch (MalformedURLException e) {}
                tracker.addImage(pictureImage, 1);
                }
            param = getParameter("link");
            if (param != null) {
                try {
                    link = new URL(param);
                    } catch (MalformedURLException e) {}
            }
            try {
                homelink = new URL("http://firelink.example/");
                } catch (MalformedURLException e) {}
	    
        // one extra row at the bottom holds the random hot spots
        fireWidth = size().width;
        fireHeight = size().height+1;
         // The extra fireWidth cells let the propagation loop read i+fireWidth+1 on the last row
         // it updates, and let a hot spot in the last column write pos+1.
         fireField = new byte[fireWidth*fireHeight+fireWidth];
        fireTab = new byte[1024];

            for (int i=0; i<fireWidth*fireHeight; i++) fireField[i] = 0;
          
        red=new byte[256];
	green=new byte[256];
	blue=new byte[256];
        
        buildFireCols();
	
	model=new IndexColorModel(8,256,red,green,blue);
        
        buildFireTab((byte)0,(byte)-128);

        // The image reads fireField directly. Its extra bottom row lies past the applet height and
        // is cut off when drawn, which hides the seeded row.
        fireImage=createImage(new MemoryImageSource(fireWidth, fireHeight,model, fireField,0,fireWidth));
        
  }  
	/*
	 * Update - modified to Simulate "Double Buffering & clear screen" by
	 * overriding this method
	 * we can avoid the flicker associated with an overriden update
	 */

    public final synchronized void update(Graphics g) {
        	// initialize buffer
	       Dimension d = size();

        	// user code buffer
        if ( (offscreenGraphic == null) || (d.width != offscreenSize.width)
                || (d.height != offscreenSize.height)) {
			offscreenGraphic = createImage(d.width,d.height);
			offscreenSize = d;
			offscreenGraphics = offscreenGraphic.getGraphics();
			offscreenGraphics.setFont(getFont());
		}

		// Clear the image area painting in background color.
		offscreenGraphics.fillRect(0,0,d.width,d.height);
		paint(offscreenGraphics);
        		// paint image
		g.drawImage(offscreenGraphic,0,0,null);
	}



     public void xpaint()  {
        int i;
        int pos;
        int hot=127;
        int cold=0;
        
        // seed hot spots along the bottom row
        for (i=1; i<spots; i++) {
            // pos falls in the bottom row. The loop starts at 1, so spots-1 spots are seeded and 0
            // or 1 seeds none. pos-1 in the first column reaches the end of the row above.
            pos = (int) (Math.random() * fireWidth) + fireWidth * (fireHeight - 1);
            fireField[pos + 1] = (byte)hot;
            fireField[pos] = (byte)hot;
            fireField[pos - fireWidth] = (byte)hot;
            fireField[pos - 1] = (byte)hot;
	}
        
        // cool random places of the bottom row
        for (i=1; i<clears; i++) {
            pos = (int) (Math.random() * fireWidth) + fireWidth * (fireHeight - 1);
	    // Takes off (127-0)/2 = 63. The result is at least -63, which still fits a byte before the
	    // clamp to cold.
	    byte temp=(byte)(fireField[pos]-(hot-cold)/2);
            if (temp<cold) fireField[pos]=(byte)cold;
	    else fireField[pos]=temp;
	}
	
        // propagate flames upwards
        for (i=0; i<fireWidth*fireHeight - fireWidth; i++) {
            // Rows are updated top-down in place, so each cell reads the row below before that row
            // changes this frame. Four cells of at most 127 sum to at most 508, inside the
            // 1024-entry table; all cells stay in 0..127, so the byte index is never negative.
            fireField[i] = fireTab[fireField[i]+ fireField[i + fireWidth-1] + fireField[i + fireWidth] + fireField[i + fireWidth+1]];
        }
			
        // Makes the image read fireField again, so the next paint shows this frame.
        fireImage.flush();
    }
    public final void paint(Graphics g) {
    	if(fireImage!=null) g.drawImage(fireImage,0,0,null);
    	// The picture is stretched to the applet size and drawn over the fire.
    	if(pictureImage!=null) g.drawImage(pictureImage,0,0,this.width,this.height,null);
    }
}
