/*
 * Renders an animated fire effect in an applet: a byte grid of heat values 0..127 moves up each
 * frame by neighbour averaging, fades through a lookup table, and gets its two hidden bottom rows
 * refilled from a pool of precomputed random seed rows. init reads and clamps the applet
 * parameters, checks the credits string and optional per-host registration codes, builds a
 * 128-entry palette from selectable curves, and ties the grid to an image source (indexed, or a
 * 32-bit copy when fixnetscape is YES). The thread started by start loops stepFire, pushes the new
 * pixels, scales the image into an off-screen buffer, overlays optional scrolling text, blits to
 * the screen and throttles in frameDelay. Mouse events set the status text and open either a
 * credits window or a configured link.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Label;
import java.awt.Toolkit;
import java.awt.image.DirectColorModel;
import java.awt.image.ImageObserver;
import java.awt.image.IndexColorModel;
import java.awt.image.MemoryImageSource;
import java.io.DataInputStream;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class fire extends Applet implements Runnable, ImageObserver{


    /**
     * Returning true tells the image machinery that this observer still wants updates, so
     * drawImage and checkImage calls that pass this keep reporting progress.
     */
    public boolean imageUpdate(Image iobj,int inflags, 
                               int  x0,int y0,int x1,int y1) {
	return true;
    }
    

    public String getAppletInfo() {
	return("AnfyFire by Alex Sample\n"+
               "Go to http://www.applets.example/java.html\n"+
               "for my last applets.\n");
    } 

    /**
     * Never returns: it writes the DELSTOCRED message to the status bar in an endless loop.
     */
    private final void nagWithoutCredits() {
        while(true) {
            showStatus(DELSTOCRED);
        }
    }

  
    /**
     * Moves a character code down by njump inside the closed range cmin..cmax and wraps below cmin
     * round to the top. Example with digits: charg 49, njump 3, cmin 48, cmax 57 gives 46, which
     * is below 48, so the result is 57-(48-46-1)=56. The caller keeps njump in 1..7, so one wrap
     * is enough for ranges of 10 or 26 codes.
     */
    byte wrapChar(int charg,int njump, int cmin, int cmax) {
        charg-=njump;
        if (charg>=cmin) {
            return (byte)charg;
        }
        else {
          return (byte)(cmax-(cmin-charg-1));
        }
    }
        

    /**
     * True when the MemoryImageSource runs in animated mode with newPixels; false selects the anfy
     * producer path in run.
     */
    boolean animated=false;

    /**
     * Sets up all state before the thread starts. init returns only when the credits parameter is
     * present and equals CREDITS exactly. In every other case it loops forever writing DELSTOCRED
     * to the status bar.
     */
    public void init() {

           
        setLayout(null);
        // Creates the peer first, because getGraphics in measureText and createImage for the back
        // buffer need a displayable component and would give null without one.
        addNotify();

        toolkit = getToolkit();

        statusMsg=getParameter("statusmsg");

        String qtags=null;   
        if ((qtags=getParameter("credits"))!=null) {
            if (!qtags.equals(CREDITS)) {               
                while(true) {
                    showStatus(DELSTOCRED);
                }
            }
             

            // An empty host, as with a page loaded from the local file system, counts as
            // registered without any code.
            String myhost=getDocumentBase().getHost();
            if(myhost.length()==0) {
                registered=true;
            }
            else {
                String myhash;

                if ((myhash=getParameter("regcode"))!=null) {
                    // Codes equal to NO, or of 10 characters or fewer in total, are ignored and
                    // leave registered false.
                    if ((myhash.equals("NO"))||(myhash.length()<=10)) {
                        // no code
                    }

                    else {
                        // parse
                        int ncodes;
                        int nc2=1;
                        int len=myhash.length();

                        try {
                            // First pass counts the '+' separators, so nc2 becomes the number of
                            // codes. Example: "A+B+C" has two '+' and gives 3.
                            for(int ifn=0;ifn<len;ifn++) {
                                if (myhash.charAt(ifn)=='+') {
                                    nc2++;
                                }
                            }
                        }
                        catch (StringIndexOutOfBoundsException siobe) {}
                        ncodes=nc2;
                        int[] idx=new int[nc2];
                        if (ncodes==1) {
                            idx[0]=myhash.length();
                        }
                        else {
                            // Second pass records each '+' position in idx, then stores the string
                            // length as the end of the last code. Each code then runs from the
                            // previous separator plus one up to idx[i].
                            nc2=0;
                            try {
                                for(int ifn=0;ifn<myhash.length();ifn++) {
                                    if (myhash.charAt(ifn)=='+') {
                                        idx[nc2]=ifn;
                                        nc2++;
                                    }
                                }
                            }
                            catch (StringIndexOutOfBoundsException sioobe) {}
                            idx[nc2]=myhash.length();
                        }

                        String[] code=new String[ncodes];
                        int ifrom=0;
                        for(int icodes=0;icodes<ncodes;icodes++) {
                            try {
                                // Slices code i from ifrom up to, but not including, separator
                                // idx[i]. For "AB+CD", idx is {2,5}, which gives "AB" and then
                                // "CD".
                                code[icodes]=myhash.substring(ifrom,idx[icodes]);
                            } catch (StringIndexOutOfBoundsException siobe) {}
                            ifrom=idx[icodes]+1;
                        } 


                        byte bptr[]=null;
                        byte cscr[]=null;
                        int csmse;
                        int csls;

                        for(int i1=0;i1<ncodes;i1++) {
                            // The last 8 characters of each code are its checksum (cscr). The
                            // leading xl characters are the encoded host name (bptr). getBytes
                            // keeps only the low byte of each char.
                            int xl=code[i1].length()-8;
                            bptr=new byte[xl];
                            cscr=new byte[8];
                            code[i1].getBytes(0,xl,bptr,0);
			
                            code[i1].getBytes(xl,xl+8,cscr,0);
			
                            //separate ch.sum from rst
                            csmse=xl%7;
                            csls=xl%3;

                            for(int i2=0;i2<xl;i2++) {
			    
                                // Digits, upper-case letters and lower-case letters shift back
                                // inside their own ranges, '-' and '.' swap with each other, and
                                // any other byte stays as it is.
                                if ((bptr[i2]>=48)&&(bptr[i2]<=57)) { //09
                                    bptr[i2]=wrapChar((int)bptr[i2],csmse,48,57);
                                }
                                else if ((bptr[i2]>=65)&&(bptr[i2]<=90)) { // AZ
                                    bptr[i2]=wrapChar((int)bptr[i2],csmse,65,90);
                                }
                                else if ((bptr[i2]>=97)&&(bptr[i2]<=122)) { // az
                                    bptr[i2]=wrapChar((int)bptr[i2],csmse,97,122);
                                }
                                else {
                                    if ((int)bptr[i2]==45) {
                                        bptr[i2]=(byte)46;
                                    }
                                    else if ((int)bptr[i2]==46) {
                                        bptr[i2]=(byte)45;
                                    }
                                }
			    
                                csmse+=csls;
                                if (csmse>7) {
                                    csmse=1;
                                }
                            }

                            int ch5=0;
                            int ch6=0;
			
                            // Removes per-half offsets from the checksum characters: 52 from the
                            // first four and 55 from the last four, before the comparison with
                            // bch4.
                            for(int i2=0;i2<4;i2++) {
                                cscr[i2]-=52;
                            }
                            for(int i2=4;i2<8;i2++) {
                                cscr[i2]-=55;
                            }
			

                            // ch5 sums the decoded bytes at even positions and ch6 those at odd
                            // positions. Each sum is written as decimal text.
                            for(int i2=0;i2<xl;i2+=2) {
                                ch5+=(int)bptr[i2];
                            }			
			
                            for(int i2=1;i2<xl;i2+=2) {	    
                                ch6+=(int)bptr[i2];
                            }


                            String sch5=String.valueOf(ch5);
                            String sch6=String.valueOf(ch6);


                            // Left-pads each sum to four digits, so 123 becomes "0123". Only the
                            // first four characters go into bch4, so a sum of five or more digits
                            // is cut to its leading four.
                            while(sch5.length()<4) {		
                                sch5=new StringBuffer("0").append(sch5).toString();
                            }

                            while(sch6.length()<4) {		
                                sch6=new StringBuffer("0").append(sch6).toString();
                            }
					
                            byte bch4[]=new byte[8];	
			
                            sch5.getBytes(0,4,bch4,0);
			
                            sch6.getBytes(0,4,bch4,4);

		           
                            // The code is accepted only if the eight adjusted checksum bytes match
                            // the padded sums and the decoded name equals the page host, ignoring
                            // case. Registration then also enables the optional reglink target.
                            if ((new String(bch4,0)).equals(new String(cscr,0))) {

                          
                                //now check host(s)
                                if (myhost.equalsIgnoreCase(new String(bptr,0))) {
                                    registered=true;		    

                                    String reglink;

                                    if ((reglink=getParameter("reglink"))!=null) {
                                        if(!(reglink.equalsIgnoreCase("NO"))) {
                                            try {
                                                // reglink is resolved relative to the page. A
                                                // malformed value leaves regLink null, and mouseDown
                                                // then does nothing on click.
                                                regLink=new URL(getDocumentBase(),reglink);
                                            }
                                            catch (MalformedURLException muex) {
                                                regLink=null;
                                            }
                                        }
                                    }

                                    if (getParameter("regnewframe").equalsIgnoreCase("YES")) {
                                        regNewFrame=true;
                                    }
                                }
                            }
                        }
                    }
                }
            }


            String pminsync;

            // Every tuning parameter falls back to a fixed default string when absent.
            // Integer.valueOf throws NumberFormatException for non-numeric text, which stops init
            // at that point.
            if ((pminsync=getParameter("MinSYNC"))==null) {
                pminsync="10";
            }

            minSync = Integer.valueOf(pminsync).intValue();


            if ((fwidthParam=getParameter("fwidth"))==null) {
                fwidthParam="70";
            }

            if ((fheightParam=getParameter("fheigth"))==null) {
                fheightParam="64";
            }
       
            if ((resxParam=getParameter("resx"))==null) {
                resxParam="2";
            }


            if ((resyParam=getParameter("resy"))==null) {
                resyParam="4";
            }

            if ((fcutParam=getParameter("fcut"))==null) {
                fcutParam="7";
            }

            if ((fsubParam=getParameter("fsub"))==null) {
                fsubParam="4";
            }

            if ((deflightParam=getParameter("deflight"))==null) {
                deflightParam="30";
            }

            if ((fmodeParam=getParameter("fmode"))==null) {
                fmodeParam="2";
            }

            if ((rndrepParam=getParameter("rndrep"))==null) {
                rndrepParam="4";
            }
     
            if ((paletteRParam=getParameter("paletteR"))==null) {
                paletteRParam="5";
            }
            if ((paletteGParam=getParameter("paletteG"))==null) {
                paletteGParam="3";
            }
            if ((paletteBParam=getParameter("paletteB"))==null) {
                paletteBParam="1";
            }

            // Comparing with the literal on the left makes a missing fixnetscape parameter (null)
            // count as NO rather than throwing.
            if ("YES".equalsIgnoreCase(fixNetscapeParam=getParameter("fixnetscape"))) {
                fixNetscape=true;
            }
            else {
                fixNetscape=false;
            }
            
            memdelayParam=getParameter("memdelay");
            
            priorityParam=getParameter("priority");

       
            fireWidth=
                Integer.valueOf(fwidthParam).intValue();

            fireHeight=
                Integer.valueOf(fheightParam).intValue();

            resX=Integer.valueOf(resxParam).intValue();
            resY=Integer.valueOf(resyParam).intValue();

            // A missing memdelay gives 0, which turns off the periodic System.gc in run. A missing
            // priority gives the normal thread priority.
            gcInterval=(memdelayParam==null)?0:Integer.valueOf(memdelayParam).intValue();
            priority=(priorityParam==null)?Thread.NORM_PRIORITY:Integer.valueOf(priorityParam).intValue();



            if (gcInterval<0) {
                gcInterval=0;
            } 
            // Clamped to 1..10, the range Thread.setPriority accepts.
            if (priority>10) {
                priority=10;
            }
            else if (priority<1) {
                priority=1;
            }

            fadeCut=Integer.valueOf(fcutParam).intValue();
            fadeSub=Integer.valueOf(fsubParam).intValue();
            // The cast to byte happens before the 0..127 clamp below, so a value outside -128..127
            // wraps first. For example 200 becomes -56 and is then clamped to 0.
            defaultLight=(byte)Integer.valueOf(deflightParam).intValue();

            int fireMode=Integer.valueOf(fmodeParam).intValue();
	
            // rndrep is given in tenths: the default 4 gives 0.4, the chance per column that a new
            // random seed value starts.
            seedDensity=Double.valueOf(rndrepParam).doubleValue()/10.0;
            this.paletteR=Integer.valueOf(paletteRParam).intValue();
            paletteG=Integer.valueOf(paletteGParam).intValue();
            paletteB=Integer.valueOf(paletteBParam).intValue();
       
            if (seedDensity>0.9) {
                seedDensity=0.9;
            }
            else if (seedDensity<0.1) {
                seedDensity=0.1;
            }


            if (resX>8) {
                resX=8;
            }
            else if (resX<1) {
                resX=1;
            }
	    
            if (resY>8) {
                resY=8;
            }
            else if (resY<1) {
                resY=1;
            }

            if (fireWidth>1024) { 
                fireWidth=1024;
            } 
            else if (fireWidth<1) {
                fireWidth=1;
            }

            if (fireHeight>1024) {
                fireHeight=1024;
            }
            else if (fireHeight<1) {
                fireHeight=1;
            }

            // Output size is the grid size times the per-axis pixel repeat. Example: 70x64 with
            // resx 2, resy 4 gives 140x256.
            scaledWidth=fireWidth*resX;
            scaledHeight=fireHeight*resY;

            // scaleMode 1 draws the source image at its own size. Mode 2 stretches it to
            // scaledWidth x scaledHeight after waitForImage.
            if ((resX==1)&&(resY==1)) {
                scaleMode=1; //crude
            }
            else {
                scaleMode=2; //resized 
            }

            if (defaultLight>127) {
                defaultLight=127;
            }
            else if (defaultLight<0) {
                defaultLight=0;
            }

            if (fadeCut>127) {
                fadeCut=127;
            }
            else if (fadeCut<0) {
                fadeCut=0;
            }

            if (fadeSub>127) {
                fadeSub=127;
            }
            else if (fadeSub<0) {
                fadeSub=0;
            }

            // fmode 1 updates every column, and there neighbours at a row's ends are read from the
            // adjacent rows of the flat buffer. Any other mode leaves the first and last columns
            // out, and rowSkip jumps over both at each row change.
            if (fireMode==1) {
                edgeOffset=0;
                rowEnd=fireWidth;
            }
            else {
                edgeOffset=1;
                rowEnd=fireWidth-1;
            }
	

            rowSkip=edgeOffset+edgeOffset;

            if (this.paletteR>8) {
                this.paletteR=8;
            }
            else if (this.paletteR<0) {
                this.paletteR=0;
            }
            if (paletteG>8) {
                paletteG=8;
            }
            else if (paletteG<0) {
                paletteG=0;
            }
            if (paletteB>8) {
                paletteB=8;
            }
            else if (paletteB<0) {
                paletteB=0;
            }

            // One 128-entry channel table per colour, filled by loadPalettes through the shared
            // curveBuf scratch array.
            redTable=new byte[128];
            greenTable=new byte[128];
            blueTable=new byte[128];
            curveBuf=new byte[128];

            loadPalettes();
	 
            // 7 bits and 128 entries match the 0..127 heat values kept in fireBuf.
            palette=new IndexColorModel(7,128,redTable,greenTable,blueTable);
	
      

            //allocate as 1D array
            fireBuf=new byte[fireWidth*(fireHeight+4)];
	 
            if (fixNetscape) {
                pixelCount=fireWidth*fireHeight;
                directPixels=new int[pixelCount];
                pixelLookup=new int[128];
		
                // Builds opaque ARGB pixels. The &0xff undoes byte sign extension, so a table
                // entry of (byte)255 gives 255 rather than -1.
                for(int io=0;io<128;io++) {
                    pixelLookup[io]=
                        (0xff<<24)|
                        (((int)redTable[io]&0xff)<<16)|
                        (((int)greenTable[io]&0xff)<<8)|		 
                        ((int)blueTable[io] & 0xff);
                }
	  
            }

            //set source row beneath source image
            sourceRowStart=fireWidth*(fireHeight+2);
	
            //randrow image
            randBuf=new byte[fireWidth*2*256];
            randBufLen=fireWidth*2*256;
            randRowLen=fireWidth+fireWidth;
	
            int iof,iox,ross;
            byte xbb,doppio;
 
            iox=0;
            iof=0;
	
            while(iof<256) {
                xbb=0;
                ross=0;   
                // xbb carries over from one column to the next and changes only with chance
                // seedDensity, so seeds form runs of equal heat. It goes back to 0 at the start of
                // each row.
                while(ross<fireWidth) {
		    
                    if (Math.random()<seedDensity) {
                        // Masking with 0x7f keeps the value in 0..127, so it stays a valid index
                        // into fadeTable and the palette.
                        xbb=(byte)((int)(Math.random()*512) & 0x7f);
                    }
		    
                    randBuf[iox+ross]=xbb;

                    if (xbb>defaultLight) {
                        doppio=xbb;
                    }
                    else {
                        doppio=defaultLight;
                    }
                    
                    randBuf[iox+fireWidth+ross]=doppio;
                    ++ross;
                }
                
                iox+=randRowLen;
                ++iof;
            }


            // stepFire handles rows 1..fireHeight+2 and reads one row below each, so the reads
            // reach the last buffer row fireHeight+3.
            rowLimit=fireHeight+3;
            fadeTable=new byte[128];
	
          
            // Values above fadeCut drop by fadeSub, values 2..fadeCut become 0, and 0 and 1 stay.
            // With fcut 7 and fsub 4: 10 becomes 6, 8 becomes 4, and 7 becomes 0.
            for(int i3=0;i3<128;i3++) {
                if (i3>fadeCut) {
                    fadeTable[i3]=(byte)(i3-fadeSub);
                }
                else if (i3>1) {
                    fadeTable[i3]=0;	     
                } 
                else {
                    fadeTable[i3]=(byte)i3;
                }
            }
  

            // The indexed source reads fireBuf directly, so stepFire's writes show up at the next
            // newPixels. The direct-colour source reads directPixels, which run refills from
            // fireBuf through pixelLookup every frame.
            if (!fixNetscape) 
                imageSource=new MemoryImageSource(fireWidth,
                                                  fireHeight,
                                                  palette,
                                                  fireBuf,
                                                  0,fireWidth);
            else {
                imageSource=new MemoryImageSource(fireWidth,
                                                  fireHeight,
                                                  new DirectColorModel(32,
                                                                       0xff0000,
                                                                       0xff00,
                                                                       0xff),
                                                  directPixels,
                                                  0,fireWidth);
            }

            String vers;
            try {
                vers=System.getProperty("java.version");
            }
            catch (SecurityException sex) {
                vers="unk";
            }

            // A java.version starting with 1.0, or a runtime without setAnimated, falls back to
            // the anfy producer. A SecurityException when reading the property counts as a non-1.0
            // version.
            if (!vers.startsWith("1.0")) {
                try {
        
                    imageSource.setAnimated(true); 
                    imageSource.setFullBufferUpdates(true);
                
                    // The image is created before the first newPixels, so that call already
                    // reaches the image's consumer.
                    sourceImage=createImage(imageSource);
                    imageSource.newPixels();
                    animated=true;
                }
                catch (NoSuchMethodError nsme) {
                    animated=false;
                }
            }
        
            // The anfy producer gets the same dimensions, colour model, pixel array, offset and
            // scan width as the MemoryImageSource it replaces.
            if (!animated) {
                //java 1.0
                imageSource=null; 
                if (!fixNetscape)
                    producer=new 
                        anfy(fireWidth,fireHeight,palette,
                             fireBuf,0,fireWidth);
                else {
                    producer=new 
                        anfy(fireWidth,fireHeight,
                             new DirectColorModel(32,
                                                  0xff0000,
                                                  0xff00,
                                                  0xff),
                             directPixels,0,fireWidth);
                }
                sourceImage=createImage(producer);
            }
  
      
            // Must run before the back buffer is made, because the buffer height includes
            // textHeight and textDescent. These are measured only when text is enabled and stay 0
            // otherwise.
            initText();

            try {
                // The band below scaledHeight is not copied to the screen area the fire fills.
                // drawText uses it as scratch space for the sine-wave text.
                backBuffer=createImage(scaledWidth,scaledHeight+textHeight+textDescent+1);
                backGraphics=backBuffer.getGraphics();
            }
            catch (Exception backex) {
                backBuffer=null;
                showStatus("Error creating offimage!");
            }

            // Unregistered copies create a credits window at once but keep it hidden until
            // mouseDown shows it.
            if (!registered) {
                Label mainlbl=new Label("Fire applet by Alex Sample 1996/98.");
                creditsWindow=new Lware(getAppletContext(),mainlbl);
                creditsWindow.setTitle("Fire Applet by Alex Sample");
                creditsWindow.hide(); 
            }

            return;
        }
        while(true) {
            showStatus(DELSTOCRED);
        }
    }



    /**
     * Starts a worker only if none is running, so repeated start calls do not create a second
     * loop.
     */
    public void start() {
        if (thread==null) {          
            thread=new Thread(this);
            thread.start();
        }
    }

    

    /**
     * Clearing thread also makes paint rebuild the frame itself instead of just copying the back
     * buffer.
     */
    public void stop() {
        if ((thread!=null)&&(thread.isAlive())) {
            thread.stop();
        }
        thread=null;
    }



    public void run() {
 

        // Uses the priority already clamped to 1..10 in init.
        thread.setPriority(priority);

        showStatus("Fire started.");
        System.gc();
        lastFrameTime=System.currentTimeMillis();

        Graphics appG=getGraphics();
 
        // Each pass: advance the grid, convert pixels if needed, maybe collect garbage, publish
        // pixels, draw into the back buffer, add text, copy to the screen, then wait.
        while (thread!=null) {
   
            stepFire();
           
            if (fixNetscape) { 
                // pixelCount covers only the visible rows, so the hidden seed rows are never
                // converted.
                for(int chc=0;chc<pixelCount;chc++) {
                    directPixels[chc]=pixelLookup[(int)fireBuf[chc]];
                }
            }

            // gcCounter starts at 0 and is reset after each collection, so memdelay N collects
            // every N frames. With N 0 the pre-increment is never 0, so no collection happens.
            if( (++gcCounter)==gcInterval ) {	  
                System.gc();
                gcCounter=0;
            }

            if (animated) {       
                imageSource.newPixels();
            }
            else {
                producer.startProduction(producer.getConsumer());
            }
	
            if (scaleMode==1) {
                backGraphics.drawImage(sourceImage,0,0,this);
            }
            else {
                // The scaled drawImage may not finish at once, so the loop first waits until the
                // scaled version is complete.
                waitForImage();                            
                backGraphics.drawImage(sourceImage,0,0,scaledWidth,scaledHeight,this); 
            }

            if (textEnabled) {
                drawText(backGraphics);
            }

       
            appG.drawImage(backBuffer,0,0,this);

            frameDelay();

        }

    }


    /**
     * Asks for a scaled copy and then polls checkImage until one of the ImageObserver bits 16, 32,
     * 64 or 128 is set: a full frame, all bits, an error or an abort. It yields between checks.
     */
    synchronized public void waitForImage() {
        int flag=0;
        prepareImage(sourceImage,scaledWidth,scaledHeight,this);
        notifyAll();
        while((flag & 240)==0) {
            Thread.yield();
            flag=checkImage(sourceImage,scaledWidth,scaledHeight,this);
        }
    }


    /**
     * Aims for about 10 ms from the previous frame's end to this point and then always adds
     * minSync more. Example: lastFrameTime 1000, now 1004, so wait is 1000-(1004-10)=6 ms; if 12
     * ms had passed, it sleeps 1 ms instead.
     */
    synchronized public void frameDelay() {
    
        Thread.yield();
        toolkit.sync();
    
        long wait=lastFrameTime - (System.currentTimeMillis() - 10);
        if (wait>0) {
            try {
                Thread.sleep(wait);
            }
            catch (InterruptedException intexc) { // service interrupts etc.
        
            }
        }
        else {
            try {
                Thread.sleep(1);
            }
            catch (InterruptedException intexc) { 
            }
        }

        // The timestamp is taken before the minSync sleep, so the next frame's 10 ms target
        // includes that sleep.
        lastFrameTime = System.currentTimeMillis();

        try {
            Thread.sleep(minSync);
        }
        catch (InterruptedException intexc) { 
        }
    }



    final public void paint(Graphics scrb) {

        if (sourceImage!=null) {

            // While the worker runs it keeps backBuffer current, so a repaint only copies it.
            if (thread!=null) {
                scrb.drawImage(backBuffer,0,0,this);
                return;
            }
	
            if (scaleMode==1) {
                backGraphics.drawImage(sourceImage,0,0,this);
            }
            else {
                waitForImage();
                backGraphics.drawImage(sourceImage,0,0,scaledWidth,scaledHeight,this); 
            }

            if (textEnabled) {
                drawText(backGraphics);
            }

            scrb.drawImage(backBuffer,0,0,this);

        }
    }

    /**
     * Calls paint directly and skips the default background clear, so the screen does not flash
     * between frames.
     */
    public final void update(Graphics scrb) {
        paint(scrb);
    }


    /**
     * Each cell writes the average of itself and its left, right and lower neighbours into the
     * cell one row up, then fades itself, so heat rises one row per frame. Four values in 0..127
     * average to 0..127, which keeps indexes valid.
     */
    final public void stepFire() {
        for ( iz=fireWidth+edgeOffset,iy=1;iy<rowLimit;iz+=rowSkip,++iy ) {
            for ( iw=edgeOffset;iw<rowEnd;++iw,++iz ) {
                //cell above gets the average of this cell and its left, right and lower neighbours
                fireBuf[iz-fireWidth]=(byte)((fireBuf[iz]+fireBuf[iz-1]
					  +fireBuf[iz+1]+fireBuf[iz+fireWidth])>>2);

                fireBuf[iz]=fadeTable[fireBuf[iz]];
            }
        }
	
        // Copies one seed pair into the last two buffer rows: the raw row into row fireHeight+2
        // and the raised row into row fireHeight+3.
        for(iz=0;iz<randRowLen;++iz) {
            fireBuf[sourceRowStart+iz]=randBuf[randRowPos+iz];
        }
	
        // Steps through the 256 seed pairs in order and wraps to the first pair after the last.
        randRowPos+=randRowLen;
        if (randRowPos>=randBufLen) {
            randRowPos=0;
        }
    }



    /**
     * Each colour value 0..8 picks the same nine curves for its channel. Values outside 0..8
     * cannot occur, because init clamps them first.
     */
    final public void loadPalettes() {

        switch (paletteR) {
        case 0: 
            curveZero(1);
            break;
        case 1:
            curveRampEighth(1);
            break;
        case 2: 
            curveRampQuarter(1);
            break;
        case 3: 
            curveRampOffset(1);
            break;
        case 4:
            curveStep2(1);
            break;
        case 5: 
            curveStep268(1);
            break;
        case 6:
            curveStep4(1);
            break;
        case 7: 
            curveStep8(1);
            break;
        case 8: 
            curveMax(1);
        default: break;
        }
     
        if (paletteG==0) { 
            curveZero(2);
        }
        else if (paletteG==1) { 
            curveRampEighth(2);
        }
        else if (paletteG==2) {
            curveRampQuarter(2);
        }
        else if (paletteG==3) { 
            curveRampOffset(2);
        }
        else if (paletteG==4) { 
            curveStep2(2);
        }
        else if (paletteG==5) { 
            curveStep268(2);
        }
        else if (paletteG==6) {
            curveStep4(2);
        }
        else if (paletteG==7) {  
            curveStep8(2);
        }
        else if (paletteG==8) {
            curveMax(2);
        }

        if (paletteB==0) { 
            curveZero(3);
        }
        else if (paletteB==1) { 
            curveRampEighth(3);
        }
        else if (paletteB==2) { 
            curveRampQuarter(3);
        }
        else if (paletteB==3) { 
            curveRampOffset(3);
        }
        else if (paletteB==4) { 
            curveStep2(3);
        }
        else if (paletteB==5) { 
            curveStep268(3);
        }
        else if (paletteB==6) { 
            curveStep4(3);
        }
        else if (paletteB==7) { 
            curveStep8(3);
        }
        else if (paletteB==8) { 
            curveMax(3);
        }
        
    }

    /**
     * 1 is red, 2 is green and 3 is blue. Any other value copies nothing.
     */
    final public void copyCurve(int color) {
        switch(color) {
        case 1: 
            for(int i2=0;i2<128;i2++)  {
                redTable[i2]=curveBuf[i2];
            }
            break;
        case 2:
            for(int i2=0;i2<128;i2++) {
                greenTable[i2]=curveBuf[i2];
            }
            break;
        case 3:
            for(int i2=0;i2<128;i2++) {
                blueTable[i2]=curveBuf[i2];
            }
            break;
        }
    }

    /**
     * (byte)255 is stored as -1, and IndexColorModel and pixelLookup read it back as full
     * intensity.
     */
    final public void curveMax(int color) {
        for(int qi=0;qi<128;qi++) {
            curveBuf[qi]=(byte)255;
        }
        copyCurve(color);
    }


    /**
     * Rises by 8 per step up to 248 at index 31, then stays at 255 from index 32.
     */
    final public void curveStep8(int color) {
        for(int qi=0;qi<32;qi++) {
            curveBuf[qi]=(byte)(qi*8);
        }
        for(int qi=32;qi<128;qi++) {
            curveBuf[qi]=(byte)255;
        }
        copyCurve(color);
    }
    

    /**
     * Rises by 4 per step to 252 at index 63, then stays at 255.
     */
    final public void curveStep4(int color) {
        for(int qi=0;qi<32;qi++) {
            curveBuf[qi]=(byte)(qi*4);
        }
        for(int qi=32;qi<64;qi++) {
            curveBuf[qi]=(byte)(qi*4);
        }
        for(int qi=64;qi<128;qi++) {
            curveBuf[qi]=(byte)255;
        }
        copyCurve(color);
    }


    /**
     * Rises by 2.68 per step, truncated, to 254 at index 95, then stays at 255.
     */
    final public void curveStep268(int color) {
        for(int qi=0;qi<32;qi++) {
            curveBuf[qi]=(byte)(qi*2.68);
        }
        for(int qi=32;qi<64;qi++) {
            curveBuf[qi]=(byte)(qi*2.68);
        }
        for(int qi=64;qi<96;qi++) {
            curveBuf[qi]=(byte)(qi*2.68);
        }
        for(int qi=96;qi<128;qi++) {
            curveBuf[qi]=(byte)255;
        }
        copyCurve(color);
    }
    

    /**
     * Linear over the whole table: index 127 gives 254.
     */
    final public void curveStep2(int color) {
        for(int qi=0;qi<32;qi++) {
            curveBuf[qi]=(byte)(qi*2);
        }
        for(int qi=32;qi<64;qi++) {
            curveBuf[qi]=(byte)(qi*2);
        }
        for(int qi=64;qi<96;qi++) {
            curveBuf[qi]=(byte)(qi*2);
        }
        for(int qi=96;qi<128;qi++) {
            curveBuf[qi]=(byte)(qi*2);
        }
        copyCurve(color);
    }


    /**
     * Zero up to index 31, then (qi-32)*2.68, reaching 254 at index 127.
     */
    final public void curveRampOffset(int color) {
        for(int qi=0;qi<32;qi++) {
            curveBuf[qi]=(byte)(0);
        }
        for(int qi=32;qi<64;qi++) {
            curveBuf[qi]=(byte)((qi-32)*2.68);
        }
        for(int qi=64;qi<96;qi++) {
            curveBuf[qi]=(byte)((qi-32)*2.68);
        }
        for(int qi=96;qi<128;qi++) {
            curveBuf[qi]=(byte)((qi-32)*2.68);
        }
        copyCurve(color);
    }
    

    /**
     * Zero up to index 63, then (qi-64)*4, reaching 252 at index 127.
     */
    final public void curveRampQuarter(int color) {
        for(int qi=0;qi<64;qi++) {
            curveBuf[qi]=(byte)0;
        }
        for(int qi=64;qi<96;qi++) {
            curveBuf[qi]=(byte)((qi-64)*4);
        }
        for(int qi=96;qi<128;qi++) {
            curveBuf[qi]=(byte)((qi-64)*4);
        }
        copyCurve(color);
    }
    

    /**
     * Zero up to index 95, then (qi-96)*8, reaching 248 at index 127.
     */
    final public void curveRampEighth(int color) {
        for(int qi=0;qi<96;qi++) {
            curveBuf[qi]=(byte)0;
        }
        for(int qi=96;qi<128;qi++) {
            curveBuf[qi]=(byte)((qi-96)*8);
        }
        copyCurve(color);
    }
    

    final public void curveZero(int color) {
        for(int qi=0;qi<128;qi++) {
            curveBuf[qi]=(byte)0;
        }
        copyCurve(color);
    }


    /**
     * Text is turned on only if textscroll names a file whose first line can be read. Without it,
     * textEnabled stays false and the text parameters are not read.
     */
    public void initText() {
        int mstyle = 0;
        int msize = 0;
        String mfamily = null;
        String qtags;
        textEnabled=false;
        if ((qtags=getParameter("textscroll"))==null||
            (qtags.equalsIgnoreCase("NO"))) {
        }
        else {
            scrollText=readRemoteLine(qtags);           
        }

        if (scrollText!=null) {
            if ((qtags=getParameter("textoffset"))==null) {
                qtags="0";
            }
            textOffset=Integer.valueOf(qtags).intValue();
            if (textOffset<0) {
                textOffset=0;
            }
            if ((qtags=getParameter("textspeed"))==null) {
                qtags="0";
            }
            textSpeed=Integer.valueOf(qtags).intValue();
            // A speed below 1, including the default 0, becomes 1, so the text always moves at
            // least one pixel per frame.
            if (textSpeed<1) {
                textSpeed=1;
            }
          
            if ((qtags=getParameter("textfont"))==null) {
                qtags="Arial";
            }
            mfamily=qtags;

            qtags=getParameter("textbold");

            // The literal-first comparison treats a missing textbold as plain.
            if ("YES".equalsIgnoreCase(qtags)) {
                mstyle=1;
            }
            else {
                mstyle=0;
            }

            if ((qtags=getParameter("textsize"))==null) {
                qtags="12";
            }

            msize=Integer.valueOf(qtags).intValue();
            if (mstyle==0) {
                textFont=new Font(mfamily,Font.PLAIN,msize);
            }
            else {
                textFont=new Font(mfamily,Font.BOLD,msize);
            }

            qtags=getParameter("textshadow");

            if ("YES".equalsIgnoreCase(qtags)) {
                textShadow=true;
            }
            else {
                textShadow=false;
            }

            String texttc1,texttc2,texttc3,texttc4,texttc5,texttc6;
            texttc1=getParameter("TextColR");
            texttc2=getParameter("TextColG");
            texttc3=getParameter("TextColB");
            texttc4=getParameter("TextSColR");
            texttc5=getParameter("TextSColG");
            texttc6=getParameter("TextSColB");
            if (texttc1==null) { texttc1="255"; }
            if (texttc2==null) { texttc2="255"; }
            if (texttc3==null) { texttc3="255"; }
            if (texttc4==null) { texttc4="0"; }
            if (texttc5==null) { texttc5="0"; }
            if (texttc6==null) { texttc6="0"; }

            int itc1,itc2,itc3,its1,its2,its3;
            itc1=Integer.valueOf(texttc1).intValue();
            itc2=Integer.valueOf(texttc2).intValue();
            itc3=Integer.valueOf(texttc3).intValue();
            its1=Integer.valueOf(texttc4).intValue();
            its2=Integer.valueOf(texttc5).intValue();
            its3=Integer.valueOf(texttc6).intValue();
            // Each colour channel is clamped to 0..255 because the Color constructor rejects
            // values outside that range.
            if (itc1>255) {
                itc1=255;
            }
            else if (itc1<0) {
                itc1=0;
            }
            if (itc2>255) {
                itc2=255;
            }
            else if (itc2<0) {
                itc2=0;
            }
            if (itc3>255) {
                itc3=255;
            }
            else if (itc3<0) {
                itc3=0;
            }
            if (its1>255) {
                its1=255;
            }
            else if (its1<0) {
                its1=0;
            }
            if (its2>255) {
                its2=255;
            }
            else if (its2<0) {
                its2=0;
            }
            if (its3>255) {
                its3=255;
            }
            else if (its3<0) {
                its3=0;
            }
            textColor=new Color(itc1,itc2,itc3);
            shadowColor=new Color(its1,its2,its3);
            if ((qtags=getParameter("TextJumpAmp"))==null) {
                qtags="0";
            }
            jumpAmp=Integer.valueOf(qtags).intValue();
            if ((qtags=getParameter("TextJumpSpd"))==null) {
                qtags="0";
            }
            jumpSpeed=Integer.valueOf(qtags).intValue();
            if ((qtags=getParameter("TextSineAmp"))==null) {
                qtags="0";
            }
            sineAmp=Integer.valueOf(qtags).intValue();
           
            if ((qtags=getParameter("TextSineSpd"))==null) {
                qtags="0";
            }
            sineSpeed=Integer.valueOf(qtags).intValue();
            if ((qtags=getParameter("TextSineAngle"))==null) {
                qtags="0";
            }
            sineAngle=Integer.valueOf(qtags).intValue();
            textEnabled=true;
            measureText();
            // Holds enough entries for every column at every phase: drawText reads sinePhase+x
            // with sinePhase up to 360 and x below scaledWidth.
            sineTable=new int[scaledWidth+360];
            for(int tx=0;tx<scaledWidth+360;tx++) {
                // Entry tx is sineAmp*sin(sineAngle*tx degrees), truncated. Example: amp 10, angle
                // 1, tx 90 gives 10.
                sineTable[tx]=(int)((double)sineAmp*Math.sin((double)sineAngle*tx*Math.PI/180));
            }
            sinePhase=360;
        }
    }


    
    /**
     * Records the applet size and font metrics and starts the text at the right edge. It then
     * clamps the baseline so the whole ascent and descent fit inside the applet height.
     */
    public void measureText() {
        
        appletWidth=size().width;
        appletHeight=size().height;
    
        FontMetrics fm=getGraphics().getFontMetrics(textFont);
        
        textWidth=fm.stringWidth(scrollText);
        textHeight=fm.getHeight();
        textDescent=fm.getMaxDescent();
        textX=appletWidth;
    
        // Example: textHeight 15 and descent 3 raise a textOffset of 0 to 12, so the tops of
        // capitals are not cut off.
        if (textOffset<textHeight-textDescent) {
            textOffset=textHeight-textDescent;
        }
        else if (textOffset>appletHeight-textDescent) {
            textOffset=appletHeight-textDescent;
        }
    }



    public void drawText(Graphics ge) {
     
        ge.setFont(textFont);
  
        if (jumpAmp==0) {
            textY=textOffset;
        } 
        else {
            // Bounces up by up to jumpAmp pixels. Because of abs, the bounce repeats every 90
            // phase units: jumpAmp 20 at phase 45 lifts the text by 20.
            jumpPhase+=jumpSpeed;
            textY=textOffset-
                (int)
                Math.abs(jumpAmp*
                         Math.sin((jumpPhase/90.0)*Math.PI));
        
        }
       
        if (sineAmp!=0) {
               
            if (textShadow) {
                // Copies the fire under each column's wave position down into the scratch band
                // below scaledHeight. The text is then drawn there on that background. The last
                // loop copies each one-pixel column back up, offset by its sine value.
                for(int x=0;x<scaledWidth;x++) {
                    int y=-textHeight-textDescent+textY+sineTable[sinePhase+x];
                    ge.copyArea(x,y,1,textHeight+textDescent+1,0,scaledHeight-y);
                }
                ge.setColor(shadowColor);
                // The shadow is drawn one pixel right and down before the main text. For that
                // reason the shadow path copies strips one pixel taller than the plain path.
                ge.drawString(scrollText,textX+1,scaledHeight+textHeight+1);
                ge.setColor(textColor);
                ge.drawString(scrollText,textX,scaledHeight+textHeight);
                for(int x=0;x<scaledWidth;x++) {
                    int y=-textHeight-textDescent-scaledHeight+textY+sineTable[sinePhase+x];
                    ge.copyArea(x,scaledHeight,1,textHeight+textDescent+1,0,y);
                }

            }
            else {
                for(int x=0;x<scaledWidth;x++) {
                    int y=-textDescent-textHeight+textY+sineTable[sinePhase+x];
                    ge.copyArea(x,y,1,textHeight+textDescent,0,
						scaledHeight-y);
                }
                ge.setColor(textColor);
                ge.drawString(scrollText,textX,scaledHeight+textHeight);
                for(int x=0;x<scaledWidth;x++) {
                    int y=-textDescent-textHeight-scaledHeight+textY+sineTable[sinePhase+x];
                    ge.copyArea(x,scaledHeight,1,textHeight+textDescent,0,y);
                }

            }
        }

        else {
            if (textShadow) {
                ge.setColor(shadowColor);
                ge.drawString(scrollText,textX+1,textY+1);
            }
            ge.setColor(textColor);
            ge.drawString(scrollText,textX,textY);
        }
        
        // Moving the phase shifts the wave along the text. Adding 360 after it drops below 0 keeps
        // sinePhase+x inside sineTable.
        sinePhase-=sineSpeed;
        if (sinePhase<0) {
            sinePhase+=360;
        }
     
        textX-=textSpeed;
        // Once the text's right end passes the left edge, it starts again at the right edge of the
        // applet.
        if (textX<-textWidth) {
            textX=appletWidth;
        }
    }
    

    /**
     * Keeps everything up to and including the last '/', so "a/b/page.html" becomes "a/b/".
     */
    public String documentDirectory() {
        int tx=-1;
        String basestr=getDocumentBase().toString();
        tx=basestr.lastIndexOf("/");
        return basestr.substring(0,tx+1);
    }
    
 
    /**
     * Resolves textname against the page's directory and returns only the first line. Any failure
     * to build the URL, open it or read it returns null, which leaves scrolling text off.
     */
    public String readRemoteLine(String textname) {
        String intext=null;
        URL textfile=null;
        InputStream tis;
      
        String uuz=new StringBuffer(documentDirectory()).
            append(textname).toString();

        try {
            textfile=new URL(uuz);
            try {
                tis=textfile.openStream();
                try {
                    DataInputStream tdis=new DataInputStream(tis);
                    intext=tdis.readLine();
                } catch(Exception gnarl) {
                } finally {
                    // Closes the stream even when readLine throws. An exception from close is
                    // caught by the enclosing catch.
                    tis.close();
                }
            } catch(Exception gnarl) {};
        } catch(Exception gnarl) {};

        return intext;
    }
    

    final public boolean mouseEnter(Event evt,int x,int y) {
        showStatus(statusMsg);
        return true;
    }

    final public boolean mouseExit(Event evt,int x,int y) {
        showStatus("");
        return true;
    }

    
    /**
     * Unregistered copies bring the credits window to the front. Registered copies with a valid
     * reglink open it, in the frame named by regframename when regnewframe is YES.
     */
    final public boolean mouseDown(Event evt, int x, int y) {
        if (!registered) {
            creditsWindow.show();
            creditsWindow.toFront();
            creditsWindow.requestFocus();
        }
        else {
            if (regLink!=null) {
                if (regNewFrame) {
                    getAppletContext().showDocument(regLink,getParameter("regframename"));
                }
                else {
                    getAppletContext().showDocument(regLink);
                }
            }
        }
        return true;
    }

    /**
     * Frames since the last System.gc. It is compared with gcInterval in run.
     */
    int  gcCounter;
    int  gcInterval;
    long lastFrameTime;
    
    /**
     * Maps each heat value 0..127 to its value after one frame of cooling. Built in init from
     * fadeCut and fadeSub.
     */
    byte fadeTable[];
    
    /**
     * Loop indexes for stepFire: iw is the column, iy the row, and iz the flat index into fireBuf.
     */
    int  iw,iy,iz;
   
    /**
     * These starting values are overwritten in init with the parsed parameters, whose defaults are
     * 70 by 64, 2 by 4.
     */
    int fireWidth=1;
    int fireHeight=1;
    int resX=1;
    int resY=1;
    int scaleMode=1;  
    int scaledWidth;
    int scaledHeight;

    /**
     * 0 or 1: the first column that stepFire updates. rowSkip is twice this value.
     */
    int  edgeOffset;  
    /**
     * Evaluated while fireWidth is still 1. init sets the real end column.
     */
    int  rowEnd=fireWidth;
    int  rowSkip;
    int  fadeCut=7;
    int  fadeSub=4;
    /**
     * The minimum heat for the second row of each seed pair. init replaces it with the deflight
     * parameter, default 30.
     */
    byte defaultLight=70;
    double seedDensity=0.5;

    /**
     * Flat index of row fireHeight+2, where each frame's seed pair is copied.
     */
    int  sourceRowStart;

    int paletteR=1;//def
    int paletteG=1;//def
    int paletteB=1;//def

    boolean fixNetscape=false; //def
    /**
     * Used only when fixNetscape is set: ARGB copy of the visible grid, filled each frame through
     * pixelLookup.
     */
    int[] directPixels;
    int[] pixelLookup;
   

    int   pixelCount;

    
    /* 256 pairs of random seed rows */
    int  randRowPos;
    /**
     * Total seed pool size, 256 pairs of randRowLen bytes each. randRowPos wraps to 0 when it
     * reaches this value.
     */
    int  randBufLen;
    int  randRowLen;
    byte randBuf[];
    
    /*params*/
    String fwidthParam;
    String fheightParam;
    String resxParam;
    String resyParam;
    String fcutParam;
    String fsubParam;
    String deflightParam;
    String fmodeParam;
    String rndrepParam;
    String paletteRParam;
    String paletteGParam;
    String paletteBParam;
    String fixNetscapeParam;
    String memdelayParam;
    String priorityParam;
    
 
    /**
     * Channel tables 0..255 (stored as signed bytes), indexed by heat value. They feed both the
     * indexed palette and pixelLookup.
     */
    byte[] redTable;
    byte[] greenTable;
  

    byte[] blueTable;
    byte[] curveBuf;
    /**
     * Heat grid of fireWidth by fireHeight+4 bytes, row-major. Only the first fireHeight rows are
     * shown.
     */
    byte[] fireBuf;

    private Image sourceImage;
    /**
     * Off-screen frame of scaledWidth by scaledHeight plus a text scratch band. It is null if
     * creation failed.
     */
    private Image backBuffer;
    private Graphics backGraphics;
   

    IndexColorModel palette;
 
    Toolkit   toolkit;
    Thread    thread;
    int       priority; 

    //change also in HTML!!!

    final String CREDITS="Applet by Alex Sample (www.applets.example/java.html)";
    /**
     * Status message written in an endless loop when the credits check fails.
     */
    final String DELSTOCRED="Don't remove www.applets.example credits line in HTML!";

    boolean registered=false; //for users with registration
    URL regLink;
    boolean regNewFrame=false;

    Lware creditsWindow;

    //shown on mouseEnter
    String statusMsg;

    /**
     * Extra milliseconds frameDelay sleeps after every frame. Default 10.
     */
    int    minSync;


    /**
     * Used in animated mode. It is set to null when init falls back to the anfy producer.
     */
    MemoryImageSource imageSource;
    anfy producer;


    /**
     * Row bound of stepFire's outer loop: fireHeight+3, one past the last row it updates.
     */
    int  rowLimit;


    int  appletWidth;
    int  appletHeight;

    /**
     * Left x of the scrolling text. It decreases by textSpeed each frame and restarts at
     * appletWidth.
     */
    int  textX;
    /**
     * Baseline y of the text, clamped by measureText so the text stays inside the applet.
     */
    int  textOffset;
    int  textWidth;
    int  textHeight;
    int  textDescent;

    String scrollText;
    int  textSpeed;

    boolean textEnabled;
    boolean textShadow;

    Color textColor;
    Color shadowColor;

    Font  textFont;

    int   sineAmp;
    int   sineSpeed;
    int   sineAngle=1;
    /**
     * Start index into sineTable for column 0. It stays within 0..360 while sineSpeed is not
     * negative.
     */
    int   sinePhase;

    int  sineTable[];
    
    private int  jumpAmp;
    int  textY;
    /**
     * Grows by jumpSpeed on each frame and sets the bounce height in drawText.
     */
    int  jumpPhase;
    int  jumpSpeed;

}
