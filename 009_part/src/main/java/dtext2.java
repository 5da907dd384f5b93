/*
 * Runs a scripted text animation applet. init reads the colour, water and background parameters
 * and sizes the off-screen images. run loads the line-based script dtext2.ini through loadConfig
 * and then loops every 20 ms. Each pass paints the background into bufferImage, calls step for the
 * current script line, rebuilds put's image, optionally draws a rippling reflection strip below
 * the text area, and copies the buffer to the screen. step keeps frameIndex, advance and pending
 * as shared state, so delay, image and move commands can span many passes before the script moves
 * on and wraps to its start. Text is drawn into offImage and read back into grab, where
 * background-coloured pixels become zero.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Label;
import java.awt.MediaTracker;
import java.net.MalformedURLException;
import java.net.URL;

public class dtext2 extends Applet implements Runnable
{

	private Thread thread;

	private Graphics appGraphics;

	private Graphics bufferGraphics;

	private Graphics offGraphics;

	private Image bufferImage;

	private Image offImage;

	private boolean bufferReady;

	private boolean paused;

	private int width=600;

	private int height=600;

	private int areaWidth;

	private int areaHeight;

	Color textColor;

	Color backColor;

	/**
	 * ARGB background value. It is reset to 0 once matching pixels have been zeroed, so later code
	 * treats 0 as background.
	 */
	int bgPixel;

	int spare1;
	int spare2;
	int spare3;

	String textValue="niks";

	/**
	 * commandIndex returns a position in this array and step dispatches on it, so this order fixes
	 * the numbers 0 to 12 used in step.
	 */
	final String[] commands={"text","size","style","fadein","fadeout",
			"moveout","delay","color","image","movein","spuwin","spuwout",
			"link"};

	ReadIni ini;

	/**
	 * One row per script line: column 0 is the command index, and columns 1 to fieldCount-1 hold
	 * integer arguments parsed from the line's fields.
	 */
	int[][] commandTable;

	String[] texts;

	int frameIndex;


	/**
	 * True when the current line has finished; step moves frameIndex only when it is set, and
	 * multi-frame commands clear it.
	 */
	boolean advance=true;

	long waitUntil;

	MediaTracker tracker;

	MyGrab grab;
	MyPut put;

	move mover;

	Lware window;

	String linkTarget;
	String statusText;
	String linkUrl;

	int fieldCount;

	int fontStyle;
	int fontSize;

	boolean firstFrame=true;

	int[] sineTable;
	int[] waveTable;

	/**
	 * Rows taken off the bottom of the applet for the reflection strip; 0 disables the water
	 * entirely.
	 */
	int waterHeight;

	int phase1=15;
	int phase2=10;

	boolean hasBackImage;

	Graphics bgGraphics;
	int bgOffsetX;
	int bgOffsetY;
	int tileWidth;
	int tileHeight;

	Image bgImage;
	Image backImage;
	String backImageName;

	boolean drawFlag;

	int sineAmp;
	int waveAmp;
	int sineSteps;

	/**
	 * True while a move command is in its update stage, before mover.advance takes over.
	 */
	boolean pending;

	/**
	 * Parses a hex colour such as ff0000 into 16711680; null, empty or unparsable input yields 0.
	 */
	public int parseHex(String s){
		int value=0;
		if(s==null) return
				value;
		if(s.length()<1) return
				value;
		try{value=Integer.parseInt(s,16);}
		catch(Exception e){}
		return
				value;
	}

	/**
	 * sineTable holds sin(i*pi/sineSteps)*sineAmp, so with the defaults 8 and 9 a half wave spans
	 * 8 entries ranging from -9 to 9. waveTable holds -sin(i*pi/waterHeight)*waveAmp over
	 * 2*waterHeight entries. run calls this only when waterHeight is positive.
	 */
	public void initWaveTables(){
		int sineAmp_=sineAmp;
		int waveAmp_=waveAmp;
		int sineSteps_=sineSteps;

		int waterHeight_=waterHeight;

		sineTable=new int[1024];
		waveTable=new int[waterHeight*2];

		float f=(float)(3.1415927/(sineSteps_));
		float f_=(float)(3.1415927/(waterHeight_));

		for(int i=0;i<1024;i++){
			sineTable[i]=(int)(Math.sin(i*f)*(sineAmp_));
		}


		for(int i=0;i<(waterHeight*2);i++){
			waveTable[i]=(int)(Math.sin(i*f_)*(-waveAmp_));
		}

	}

	public void start()
	{
		// Only one animation thread is created, so repeated start calls don't spawn a second loop.
		if(thread==null)
		{
			thread=new Thread(this);
			thread.start();
		}
	}

	public void stop()
	{
		if(thread!=null)
		{
			thread.stop();
			// Clearing thread is what ends run's while loop.
			thread=null;
		}
	}

	/**
	 * Loads the named image relative to the document base. statusID with load=true starts loading
	 * but does not wait, so true is returned only once the tracker already reports it complete. A
	 * false result keeps advance false, so step retries the same line each frame until the image
	 * arrives.
	 */
	public boolean loadBackground(String s){
		boolean loaded=false;
		Image im=null;
		int height_=0;
		int width_=0;
		im=getImage(this.getDocumentBase(),s);
		tracker=new MediaTracker(this);
		tracker.addImage(im,1);
		int status=tracker.statusID(1,true);
		if((status&MediaTracker.COMPLETE)!=0){
			loaded=true;
			height_=im.getHeight(null);
			width_=im.getWidth(null);
			offGraphics.setColor(backColor);
			offGraphics.fillRect(0,0,areaWidth,areaHeight);
			grab=new MyGrab(0,0,areaWidth,areaHeight,offImage);
			bgPixel=grab.pixels[0];
			// Centres the image: a 200-wide image in a 600-wide area lands at x=(600-200)/2=200.
			int x=(areaWidth-width_)/2;
			int y=(areaHeight-height_)/2;
			offGraphics.drawImage(im,x,y,null);

			// Reads the pixels back after drawing and zeroes those still equal to the background,
			// leaving the image as the only non-zero pixels.
			grab=new MyGrab(0,0,areaWidth,areaHeight,offImage);
			for(int i=0;i<areaWidth*areaHeight;i++)
				if(grab.pixels[i]==bgPixel) grab.pixels[i]=0x0;
			bgPixel=0x0;
		} else loaded=false;
		return loaded;
	}

	public final boolean mouseMove(Event e,int i,int j)
	{
		if(statusText==null) statusText="";
		// Shows the status text of the last link command; it stays empty until one runs.
		getAppletContext().showStatus(statusText);
		return
				true;
	}

	// steps the colour until it renders as a solid, undithered fill
	public int solidColor(int color){
		int i=color;
		boolean b=true;
		// Fills a 10x10 image and compares all 100 pixels with the first. Any mismatch means the
		// colour did not draw uniformly, so the value is incremented (0xff102030 becomes
		// 0xff102031) and tried again until a uniform fill results.
		while(b==true){
			b=false;
			Color c=new Color(i);
			Image im=createImage(10,10);
			Graphics g=im.getGraphics();
			g.setColor(c);
			g.fillRect(0,0,10,10);
			MyGrab grab=new MyGrab(0,0,10,10,im);
			int pix=grab.pixels[0];
			for(int j=1;j<100;j++){
				if(grab.pixels[j]!=pix) b=true;
			}
			if(b==true) i++;
			im.flush();
		}
		return
				i;
	}

	/**
	 * Returns the index of the first keyword, in array order, found anywhere in s, or -1 for null
	 * or no match. Because order decides, a line containing both "text" and "link" maps to 0;
	 * matching is case-sensitive.
	 */
	public int commandIndex(String s){
		int commandIndex=-1;
		if(s==null) return
				commandIndex;
		for(int i=0;i<commands.length;i++){
			for(int i_=0;i_<s.length();i_++){
				if(s.regionMatches(i_,commands[i],0,commands[i].length())){
					return
							i;
				}
			}
		}
		return
				commandIndex;
	}

	/**
	 * Executes one frame of the line at frameIndex. A new line is reached only after advance was
	 * true, so commands that leave advance alone (color, link, and indices 3, 4, 10, 11 or -1)
	 * finish in that same frame.
	 */
	public void step(){
		if(commandTable[frameIndex][0]==0){
			advance=this.renderText(frameIndex,true);

		}
		if(commandTable[frameIndex][0]==1){
			fontSize=commandTable[frameIndex][1];
			advance=true;
		}
		if(commandTable[frameIndex][0]==2){
			// Style values other than 0, 1 or 2 keep the previous style.
			if(commandTable[frameIndex][1]==0) fontStyle=0;
			if(commandTable[frameIndex][1]==1) fontStyle=1;
			if(commandTable[frameIndex][1]==2) fontStyle=2;
			advance=true;
		}
		// Move-out has two stages. The first frame turns advance into pending, and mover.update
		// then runs on put.pixels each frame, with column 1 clamped to at least 1, until it
		// returns true. After that, mover.advance runs each frame with drawFlag set until it
		// returns true, when the mover is reset and the script moves on.
		if(commandTable[frameIndex][0]==5){
			if(advance==true){
				pending=true;
				advance=false;
			}
			if(pending==false){
				advance=mover.advance(put.pixels,width,height,false,true);
				drawFlag=true;
			}
			if(pending==true){
				if(commandTable[frameIndex][1]<1) commandTable[frameIndex][1]=1;
				pending=!mover.update(put.pixels,width,height,
						commandTable[frameIndex][1],bgPixel,
						commandTable[frameIndex][2],commandTable[frameIndex][3],
						commandTable[frameIndex][4],true);
			}
			if(advance==true){
				mover.reset();
			}
		}
		// Same two stages as move-out, but the update stage reads grab.pixels (the last rendered
		// text) and passes false, while the advance stage still works on put.pixels.
		if(commandTable[frameIndex][0]==9){
			if(advance==true){
				pending=true;
				advance=false;
			}
			if(pending==false){
				advance=mover.advance(put.pixels,width,height,false,false);
				drawFlag=true;
			}
			if(pending==true){
				if(commandTable[frameIndex][1]<1) commandTable[frameIndex][1]=1;
				pending=!mover.update(grab.pixels,width,height,
						commandTable[frameIndex][1],bgPixel,
						commandTable[frameIndex][2],commandTable[frameIndex][3],
						commandTable[frameIndex][4],false);
			}
			if(advance==true){
				mover.reset();
			}
		}
		// On entry the deadline is now plus column 1 milliseconds, so 1500 waits 1.5 s; later
		// frames only compare against the clock.
		if(commandTable[frameIndex][0]==6){
			if(advance==true){
				advance=false;
				waitUntil=commandTable[frameIndex][1];
				waitUntil+=System.currentTimeMillis();
			}
			if(System.currentTimeMillis()>=waitUntil) advance=true;
		}
		if(commandTable[frameIndex][0]==7){
			textValue=
					stripSpaces(ini.strings[frameIndex][1])+"XX";
			// Takes the hex string from field 1, so ff0000 gives red text for later text commands.
			textColor=new Color(parseHex(stripSpaces(ini.strings[frameIndex][1])));
		}
		if(commandTable[frameIndex][0]==8){
			advance=loadBackground(ini.strings[frameIndex][1]);
		}
		if(commandTable[frameIndex][0]==10){
		}
		if(commandTable[frameIndex][0]==11){
		}
		if(commandTable[frameIndex][0]==12){
			// Stores status text, URL and target from fields 1 to 3 for mouseMove and mouseDown.
			statusText=ini.strings[frameIndex][1].trim();
			linkUrl=ini.strings[frameIndex][2].trim();
			linkTarget=ini.strings[frameIndex][3].trim();
		}
		if(advance==true){
			frameIndex++;
			// Wraps to the first script line after the last one.
			if(frameIndex>=ini.lines) frameIndex=0;
		}
	}

	public final boolean mouseDown(Event e,int i,int j)
	{
		// Nulls become empty strings before being passed on.
		if(linkTarget==null) linkTarget="";
		if(statusText==null) statusText="";
		if(linkUrl==null) linkUrl="";
		// A new window is built only when the current one is hidden; run skips drawing while it is
		// visible.
		if(window.isVisible()==false){
			Label label=new Label("Pim");
			window=new Lware(getAppletContext(),label,statusText,linkUrl,linkTarget);
			window.setTitle("Applet by Pim Verhoeven");
			window.show();
			window.toFront();
			window.requestFocus();
		}
		return
				true;
	}

	/**
	 * Draws line l of nL with the block of lines centred vertically and each line centred
	 * horizontally. With ascent 10, descent 4, areaHeight 100 and nL=3, the line height is 14 and
	 * y=(100-28)/2-(7-10)=39, so the baselines fall at 39, 53 and 67.
	 */
	public void drawLine(Graphics g,String s,int l,int nL){
		if(s==null) return;
		int last;
		// drop trailing whitespace and control characters
		for(last=s.length()-1;last>-1&&s.charAt(last)<'!';last--);
		s=s.substring(0,last+1);
		g.getFont();
		Font font=new Font("",fontStyle,fontSize);
		g.setFont(font);
		FontMetrics fm=g.getFontMetrics(font);
		int aboveBase=fm.getMaxAscent();
		int underBase=fm.getMaxDescent();
		int y=((areaHeight-((nL-1)*(aboveBase+underBase)))/2)-
				((aboveBase+underBase)/2-aboveBase);
		int textWidth=fm.stringWidth(s);
		int x=(areaWidth-textWidth)/2;
		g.setColor(textColor);
		g.drawString(s,x,y+l*(aboveBase+underBase));
	}

	public void paintBuffer(Graphics g){
		if(bufferReady) g.drawImage(bufferImage,0,0,null);
	}

	/**
	 * Clears offImage, draws each non-blank field of line i as one centred line, then reads the
	 * result into grab and zeroes background pixels. put.pixels is filled with the background only
	 * on the first call. Always returns true, so a text command completes in one frame.
	 */
	public boolean renderText(int i,boolean b){
		boolean done;
		offGraphics.setColor(backColor);
		offGraphics.fillRect(0,0,areaWidth,areaHeight);
		grab=new MyGrab(0,0,areaWidth,areaHeight,offImage);
		for(int j=0;j<areaWidth*areaHeight;j++) grab.pixels[j]=bgPixel;
		MyPut background=new MyPut(areaWidth,areaHeight);
		System.arraycopy(grab.pixels,0,background.pixels,0,areaWidth*areaHeight);
		background.buildImage();
		offGraphics.drawImage(background.image,0,0,null);
		background.image.flush();
		grab=new MyGrab(0,0,areaWidth,areaHeight,offImage);
		// Re-reads bgPixel from the drawn image, so later comparisons use the value as the image
		// actually stores it.
		bgPixel=grab.pixels[0];
		if(firstFrame==true){
			for(int j=0;j<width*height;j++) put.pixels[j]=bgPixel;
			firstFrame=false;
		}

		// Counts fields holding any character above space; drawLine needs this total to centre the
		// block.
		int lines=0;
		for(int k=0;k<fieldCount-1;k++){
			if(ini.strings[i][1+k]!=null){
				for(int l=0;l<ini.strings[i][1+k].length();l++){
					if(ini.strings[i][1+k].charAt(l)>' '){l=2000;lines++;}
				}
			}
		}
		int line=0;
		for(int k=0;k<fieldCount-1;k++){
			String field=ini.strings[i][1+k];
			// trim applies the same above-space test, so line numbers agree with the count.
			if(field!=null&&field.trim().length()>0){
				drawLine(offGraphics,field,line,lines);
				line++;
			}
		}

		grab=new MyGrab(0,0,areaWidth,areaHeight,this.offImage);
		// fillEdges must run before zeroing because it compares pixels against the real bgPixel.
		if(b) fillEdges();
		bgPixel=grab.pixels[0];
		// After this loop, text pixels are the only non-zero values in grab.
		for(int l=0;l<areaWidth*areaHeight;l++){
			if(grab.pixels[l]==bgPixel) grab.pixels[l]=0x0;
		}
		bgPixel=0x0;
		done=true;
		return
				done;
	}

	public String getAppletInfo()
	{
		return "";
	}

	/**
	 * Returns s without leading and trailing characters up to space, or "" for null.
	 */
	public String stripSpaces(String s){
		String empty="";
		if(s==null) return empty;
		int i_=0;
		for(int i=0;i<s.length();i++){
			if(s.charAt(i)>' ') i_++;
		}
		return
				s.trim();
	}

	/**
	 * Covers bgImage with tiles starting at (-bgOffsetX,-bgOffsetY); the extra tile per axis
	 * covers the remainder. Width 600, offset 0 and tile width 128 give 600/128=4, plus 1, so five
	 * columns.
	 */
	public void tileBackground(){
		int wTiles=(width+bgOffsetX)/tileWidth;
		int hTiles=(height+bgOffsetY)/tileHeight;
		for(int i=0;i<wTiles+1;i++)
			for(int j=0;j<hTiles+1;j++)
				bgGraphics.drawImage(backImage,-bgOffsetX+i*tileWidth,
						-bgOffsetY+j*tileHeight,null);
	}

	public void run()
	{
		bufferGraphics.setColor(backColor);
		bufferGraphics.fillRect(0,0,width,height+waterHeight);
		bufferGraphics.setColor(textColor);
		bufferGraphics.drawString("Loading.....",10,10);

		paintBuffer(appGraphics);

		if(hasBackImage==true){
			// waitForID blocks until the tile has loaded, so its size is known before tiling.
			backImage=getImage(getDocumentBase(),backImageName);
			tracker.addImage(backImage,0);
			try{tracker.waitForID(0);}
			catch(InterruptedException e){stop();}
		}
		if(hasBackImage==true){
			tileHeight=backImage.getHeight(null);
			tileWidth=backImage.getWidth(null);


			bgImage=createImage(width,height);
			bgGraphics=bgImage.getGraphics();
			tileBackground();
		}
		if(waterHeight>0) initWaveTables();

		loadConfig();

		// Filling put with bgPixel and reading the built image back gives the background as
		// stored. put is then cleared to zero, and mover.fillRandom is given the pixel count.
		for(int l=0;l<width*height;l++) put.pixels[l]=bgPixel;
		put.buildImage();
		grab=new MyGrab(0,0,width,height,put.image);
		bgPixel=grab.pixels[0];
		put.image.flush();
		for(int l=0;l<width*height;l++) put.pixels[l]=0x0;
		mover.fillRandom(width*height);
		// The loop ends when stop clears thread; while the window is visible it only sleeps.
		while(thread!=null){
			if(window.isVisible()==false){
				if(hasBackImage==true){
					bufferGraphics.drawImage(bgImage,0,0,null);
				}else{
					bufferGraphics.setColor(backColor);
					bufferGraphics.fillRect(0,0,width,height);
				}
				step();
				put.buildImage();
				// drawFlag is set only by a move command's advance stage and never cleared, so
				// put's image is drawn on every frame after that.
				if(drawFlag==true){
					bufferGraphics.drawImage(put.image,0,0,null);
				}
				put.image.flush();
				if(waterHeight>0){
					drawWater();
				}
				paintBuffer(appGraphics);
			}
			try{Thread.sleep(20);}
			catch(InterruptedException e){}
		}
	}

	public void copyGrabToPut(){
		// Both arrays are areaWidth wide, since init sets areaWidth=width.
		System.arraycopy(grab.pixels,0,put.pixels,0,areaWidth*areaHeight);
	}

	/**
	 * Replaces each interior pixel of put with the channel-wise average of itself and its four
	 * neighbours, in place. Pixels above and to the left are already updated and feed later
	 * averages, and the result is forced opaque. Blue values 10, 20, 30, 40 and 50 average to 30;
	 * bits that spill below a masked channel are dropped by the final masks.
	 */
	public void smoothPut(){
		int[] p1=new int[5];
		int[] p2=new int[5];
		int[] p3=new int[5];
		for(int i=1;i<width-1;i++)
			for(int j=1;j<height-1;j++){
				int pix=i+(j-1)*width;
				int pix0=i+j*width;
				int pix1=i+(j+1)*width;
				p1[0]=put.pixels[pix0]&0x00ff0000;
				p2[0]=put.pixels[pix0]&0x0000ff00;
				p3[0]=put.pixels[pix0]&0x000000ff;
				p1[1]=put.pixels[pix]&0x00ff0000;
				p2[1]=put.pixels[pix]&0x0000ff00;
				p3[1]=put.pixels[pix]&0x000000ff;
				p1[2]=put.pixels[pix1]&0x00ff0000;
				p2[2]=put.pixels[pix1]&0x0000ff00;
				p3[2]=put.pixels[pix1]&0x000000ff;
				p1[3]=put.pixels[pix0-1]&0x00ff0000;
				p2[3]=put.pixels[pix0-1]&0x0000ff00;
				p3[3]=put.pixels[pix0-1]&0x000000ff;
				p1[4]=put.pixels[pix0+1]&0x00ff0000;
				p2[4]=put.pixels[pix0+1]&0x0000ff00;
				p3[4]=put.pixels[pix0+1]&0x000000ff;
				int p1_=0;
				int p2_=0;
				int p3_=0;
				for(int t=0;t<5;t++){
					p1_+=p1[t];
					p2_+=p2[t];
					p3_+=p3[t];
				}
				p1_=p1_/5;
				p2_=p2_/5;
				p3_=p3_/5;
				put.pixels[pix0]=0xff000000|(p1_&0x00ff0000)|(p2_&0x0000ff00)|(p3_&0x000000ff);
			}
	}

	/**
	 * Same five-point average as smoothPut, applied to grab over the text area.
	 */
	public void smoothGrab(){
		int[] p1=new int[5];
		int[] p2=new int[5];
		int[] p3=new int[5];
		for(int i=1;i<areaWidth-1;i++)
			for(int j=1;j<areaHeight-1;j++){
				int pix=i+(j-1)*areaWidth;
				int pix0=i+j*areaWidth;
				int pix1=i+(j+1)*areaWidth;
				p1[0]=grab.pixels[pix0]&0x00ff0000;
				p2[0]=grab.pixels[pix0]&0x0000ff00;
				p3[0]=grab.pixels[pix0]&0x000000ff;
				p1[1]=grab.pixels[pix]&0x00ff0000;
				p2[1]=grab.pixels[pix]&0x0000ff00;
				p3[1]=grab.pixels[pix]&0x000000ff;
				p1[2]=grab.pixels[pix1]&0x00ff0000;
				p2[2]=grab.pixels[pix1]&0x0000ff00;
				p3[2]=grab.pixels[pix1]&0x000000ff;
				p1[3]=grab.pixels[pix0-1]&0x00ff0000;
				p2[3]=grab.pixels[pix0-1]&0x0000ff00;
				p3[3]=grab.pixels[pix0-1]&0x000000ff;
				p1[4]=grab.pixels[pix0+1]&0x00ff0000;
				p2[4]=grab.pixels[pix0+1]&0x0000ff00;
				p3[4]=grab.pixels[pix0+1]&0x000000ff;
				int p1_=0;
				int p2_=0;
				int p3_=0;
				for(int t=0;t<5;t++){
					p1_+=p1[t];
					p2_+=p2[t];
					p3_+=p3[t];
				}
				p1_=p1_/5;
				p2_=p2_/5;
				p3_=p3_/5;
				grab.pixels[pix0]=0xff000000|(p1_&0x00ff0000)|(p2_&0x0000ff00)|(p3_&0x000000ff);
			}
	}

	/**
	 * Fills the strip below the text area one row at a time. Strip row i copies source row
	 * height-1-i, shifted by the waveTable value at (phase2+i) mod waterHeight scaled by
	 * (i+3)/waterHeight. copyArea takes offsets, so the destination is
	 * y__+(height-y__+i)=height+i. The horizontal shift mixes two sineTable entries scaled by
	 * i/waterHeight, so lower rows sway more; incrementing the phases each frame animates it.
	 */
	public void drawWater(){
		int xStart=0;
		int phaseX=0;
		bufferGraphics.setColor(backColor);
		bufferGraphics.fillRect(0,height,width,waterHeight);
		for(int i__=0;i__<waterHeight;i__++){
			xStart=(int)((float)(sineTable[i__+phase1&(1024-1)]+sineTable[i__+phaseX++&(1024-1)])*i__/waterHeight);
			if(phase2>(waterHeight-1)) phase2-=waterHeight;
			int offset=phase2+i__;
			if(offset>waterHeight-1) offset-=waterHeight;
			int y__=height-i__+(int)((float)(i__+3)*waveTable[offset]/waterHeight)-1;
			int yDest=height-y__+i__;
			bufferGraphics.copyArea(0,y__,width,1,xStart,yDest);
		}
		phase2++;
		phase1++;
	}

	public void destroy(){}

	/**
	 * BACKCOLOR is parsed as hex, made opaque and adjusted by solidColor, and textColor is its RGB
	 * inverse, so 000000 gives white text.
	 */
	public void init()
	{
		width=size().width;
		height=size().height;

		appGraphics=getGraphics();

		backColor=new Color(0,0,0);
		bgPixel=parseHex(getParameter("BACKCOLOR"));
		bgPixel=bgPixel|0xff000000;
		bgPixel=solidColor(bgPixel);
		backColor=new Color(bgPixel);
		textColor=new Color(bgPixel^0xffffff);
		waterHeight=parseIntOr(getParameter("WATERH"),0);
		sineAmp=parseIntOr(getParameter("WATERXMAX"),9);
		waveAmp=parseIntOr(getParameter("WATERYMAX"),30);
		sineSteps=parseIntOr(getParameter("WATERXSTEPS"),8);

		bufferImage=createImage(width,height);
		bufferGraphics=bufferImage.getGraphics();
		bufferReady=true;
		// bufferImage keeps the full height, while the text area, put and offImage exclude the
		// water strip.
		height-=waterHeight;
		areaWidth=width;
		areaHeight=height;
		firstFrame=true;

		backImageName=getParameter("BACKIMAGE");
		if(backImageName==null) hasBackImage=false;
		else {hasBackImage=true;bgPixel=0x0;}
		bgOffsetX=parseIntOr(getParameter("BACKOFFSETX"),0);
		bgOffsetY=parseIntOr(getParameter("BACKOFFSETY"),0);
		offImage=createImage(areaWidth,areaHeight);
		offGraphics=offImage.getGraphics();
		while(offImage==null);
		grab=new MyGrab(0,0,areaWidth,areaHeight,offImage);

		put=new MyPut(width,height);

		fontSize=12;
		fontStyle=Font.PLAIN;

		mover=new move();

		Label label=new Label("Applet by Pim Verhoeven.");
		// The window starts hidden, because run and mouseDown test its visibility on every pass.
		window=new Lware(getAppletContext(),label,"","","");
		window.setTitle("Applet by Pim Verhoeven");
		window.hide();

		tracker=new MediaTracker(this);
	}

	/**
	 * Parses a decimal integer and returns default i for null, empty or unparsable input;
	 * parseIntOr("abc",9) gives 9.
	 */
	public int parseIntOr(String s,int i){
		int value=0;
		if(s==null){
			value=i;
			return value;
		}
		if(s.length()<1) return i;
		try{value=Integer.parseInt(s);}
		catch(Exception e){value=i;}
		return
				value;
	}

	public void paint(Graphics g)
	{
		paintBuffer(g);
	}

	/**
	 * Reads dtext2.ini next to the page, 5 fields per line, into commandTable. For text lines
	 * field 1 stays a string and fields 2 to 4 are parsed; other lines parse fields 1 to 4.
	 * Non-numbers become 0, and string arguments are later read from ini.strings.
	 */
	public void loadConfig(){
		fieldCount=5;
		URL url=null;
		try{url=new URL(this.getDocumentBase(),"dtext2.ini");}
		catch(MalformedURLException e){}
		if(url!=null){
			ini=new ReadIni(url);
		} else {stop();}
		ini.load(fieldCount,url);

		commandTable=new int[ini.lines][];
		texts=new String[ini.lines];
		for(int i=0;i<ini.lines;i++){
			commandTable[i]=new int[fieldCount];
		}

		for(int i=0;i<ini.lines;i++){
			commandTable[i][0]=commandIndex(ini.strings[i][0]);
			if(commandTable[i][0]==0){
				texts[i]=ini.strings[i][1];
				for(int j=2;j<fieldCount;j++){
					String s=ini.strings[i][j].trim();
					commandTable[i][j]=parseIntOr(s,0);
				}
			}else{
				for(int j=1;j<fieldCount;j++){
					String s=ini.strings[i][j].trim();
					commandTable[i][j]=parseIntOr(s,0);
				}
			}
		}

	}

	/**
	 * Softens text edges in grab. The first pass marks background pixels that differ from a
	 * horizontal neighbour (h) or a vertical neighbour (v). The second pass averages each marked
	 * pixel with the background using the right neighbour, or the left if that is background, and
	 * for v the pixel below or above. White text on black gives 0xff7f7f7f, since 0xff0000/2
	 * masked is 0x7f0000.
	 */
	public void fillEdges(){
		boolean[] h=new boolean[areaWidth*areaHeight];//hor.
		boolean[] v=new boolean[areaWidth*areaHeight];//vert.
		for(int i=0;i<areaWidth*areaHeight;i++){h[i]=false;v[i]=false;}
			int R=bgPixel&0x00ff0000;
			int G=bgPixel&0x0000ff00;
			int B=bgPixel&0x000000ff;
			for(int i=0;i<areaWidth-1;i++){
				for(int i_=0;i_<areaHeight-1;i_++){
					int pix0=grab.pixels[i+i_*areaWidth];
					int pix1=grab.pixels[i+1+i_*areaWidth];
					if(pix0!=pix1){
						if(pix0==bgPixel)
						h[i+i_*areaWidth]=true;
							if(pix1==bgPixel)
							h[i+1+i_*areaWidth]=true;
						}
					pix0=grab.pixels[i+i_*areaWidth];
					pix1=grab.pixels[i+(i_+1)*areaWidth];
					if(pix0!=pix1){
						if(pix0==bgPixel)
						v[i+i_*areaWidth]=true;
						if(pix1==bgPixel)
						v[i+(i_+1)*areaWidth]=true;
					}
				}
			}
			for(int i=0;i<areaWidth-1;i++){
			for(int i_=0;i_<areaHeight-1;i_++){
				if(h[i+i_*areaWidth]==true){
					int pixel=grab.pixels[i+1+i_*areaWidth];
					if(pixel==bgPixel)
					pixel=grab.pixels[i-1+i_*areaWidth];
					int R_=pixel&0x00ff0000;
					int G_=pixel&0x0000ff00;
					int B_=pixel&0x000000ff;
					R_=(R_+R)/2;  R_=R_&0x00ff0000;
					G_=(G_+G)/2;  G_=G_&0x0000ff00;
					B_=(B_+B)/2;  B_=B_&0x000000ff;
					grab.pixels[i+i_*areaWidth]=0xff000000|R_|G_|B_;
				}else{
					if(v[i+i_*areaWidth]==true){
						int pixel=grab.pixels[i+(i_+1)*areaWidth];
						if(pixel==bgPixel)
						pixel=grab.pixels[i+(i_-1)*areaWidth];
						int R_=pixel&0x00ff0000;
						int G_=pixel&0x0000ff00;
						int B_=pixel&0x000000ff;
						R_=(R_+R)/2;  R_=R_&0x00ff0000;
						G_=(G_+G)/2;  G_=G_&0x0000ff00;
						B_=(B_+B)/2;  B_=B_&0x000000ff;
						grab.pixels[i+i_*areaWidth]=0xff000000|R_|G_|B_;
					}
				}
			}
		}
	}

}
