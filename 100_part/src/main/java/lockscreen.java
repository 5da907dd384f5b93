/*
 * Runs a hover menu applet. A column of labelled buttons sits on the left, and a panel on the
 * right is covered by two door images that slide apart to show the hovered item's picture and
 * sub-item labels. init reads every parameter, loads the images and turns the door pixels near a
 * transparency colour clear. start then launches run, which draws into an offscreen buffer and
 * polls the hover state that the mouse handlers write from the event thread. Clicking a sub-item
 * that has a URL asks the browser to show that document.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;
import java.util.Vector;

public class lockscreen extends Applet implements Runnable
{
	private Thread thread;
	private Font mainFont;
	private Font[] menuFonts;
	private Image offscreen;
	private Image leftDoor;
	private Image rightDoor;
	private Image buttonImage;
	private Image clickButtonImage;
	private Image[] itemImages;

	/**
	 * Menu row under the pointer, or -1; set by mouseMove and mouseExit, read by the animation
	 * loop in run.
	 */
	private int hoverIndex;
	/**
	 * Row whose panel is being shown or animated, -1 between animations; mouseMove and mouseDown
	 * use it to pick the sub-item list.
	 */
	private int activeIndex;
	/**
	 * Sub-item row under the pointer, or -1; drawn in that item's over colour.
	 */
	private int hoverSubIndex;
	private int spareIndex;
	private int spareCount;
	/**
	 * Right panel width from the "windowsize" parameter; the menu column gets the rest.
	 */
	private int panelWidth;
	private int menuWidth;
	private int fontSize;
	private int delay;
	/**
	 * Colours are read with radix 16, so a parameter like FF0000 gives red.
	 */
	private int backgroundColor;
	private int textColor;
	private int overColor;
	private int itemCount;
	/**
	 * Pixels the doors move per frame.
	 */
	private int openSpeed;
	private int closeSpeed;
	private int transColor;
	private int tolerance;
	private String fontName;
	private String targetFrame;
	/**
	 * Start time of the current frame, used to pace frames to delay milliseconds.
	 */
	private long frameStart;
	private boolean mouseInside;

	public void init()
	{
		super.init();
		setLayout(null);
		// The applet must be displayable before createImage can return an offscreen image.
		addNotify();
		width=size().width;
		height=size().height;
		// Builds the permutation tables and seeds the generator before anything else runs.
		setKey(77);
		loadSettings();
		menuWidth=width-panelWidth;
		offscreen=createImage(width,height+62);
		bufferGraphics=offscreen.getGraphics();
		screenGraphics=getGraphics();
		// Integer division, so leftover pixels at the bottom belong to no row; at least one
		// menuitem parameter is required, or this divides by zero.
		itemHeight=height/itemCount;

		String lowerLeftDoor=getParam("leftdoor").toLowerCase();
		if(lowerLeftDoor.endsWith("gif") ||
		lowerLeftDoor.endsWith("jpg"))
		{
			leftDoor=getImage(getCodeBase(),getParam("leftdoor"));
			// Dimensions are only known after loading, and the pixel buffer below depends on them.
			waitForImage(leftDoor);

			int pixels[]=new int[leftDoor.getWidth(this)*
			leftDoor.getHeight(this)];

			PixelGrabber pg=new PixelGrabber(leftDoor,0,0,
			leftDoor.getWidth(this),leftDoor.getHeight(this),pixels,0,
			leftDoor.getWidth(this));

			try
			{
				pg.grabPixels();
			}
			catch(Exception e){  }

			int minRedValue,minGreenValue,minBlueValue;
			int maxRedValue,maxGreenValue,maxBlueValue;

			// The tolerance window is not clamped here, but channels are 0 to 255, so matches are
			// the same as with clamping. For example, transColor 0xFF00FF with tolerance 16
			// accepts red and blue 239 to 255 and green 0 to 16.
			minRedValue=((transColor>>16)&0xFF)-tolerance;
			minGreenValue=((transColor>>8)&0xFF)-tolerance;
			minBlueValue=(transColor&0xFF)-tolerance;

			maxRedValue=((transColor>>16)&0xFF)+tolerance;
			maxGreenValue=((transColor>>8)&0xFF)+tolerance;
			maxBlueValue=(transColor&0xFF)+tolerance;

			for(int i=0;i<pixels.length;i++)
			{
				int redValue=(pixels[i]>>16)&0xFF;
				int greenValue=(pixels[i]>>8)&0xFF;
				int blueValue=pixels[i]&0xFF;

				// Alpha is ignored when matching, and a matched pixel becomes 0, which is fully
				// transparent in the default RGB model.
				if(redValue>=minRedValue &&
				redValue<=maxRedValue &&
				greenValue>=minGreenValue &&
				greenValue<=maxGreenValue &&
				blueValue>=minBlueValue &&
				blueValue<=maxBlueValue)
					pixels[i]=0;
			}

			// The top-left pixel is forced transparent whatever its colour.
			pixels[0]=0;
			leftDoor=createImage(new MemoryImageSource(
			leftDoor.getWidth(this),leftDoor.getHeight(this),
			pixels,0,leftDoor.getWidth(this)));
		}

		String lowerRightDoor=getParam("rightdoor").toLowerCase();
		// Without a gif or jpg right door the method returns here and rightDoor stays null.
		if(!lowerRightDoor.endsWith("gif") &&
		!lowerRightDoor.endsWith("jpg"))
			return;

		rightDoor=getImage(getCodeBase(),getParam("rightdoor"));
		waitForImage(rightDoor);

		int pixels[]=new int[rightDoor.getWidth(this)*
		rightDoor.getHeight(this)];

		PixelGrabber pg=new PixelGrabber(rightDoor,0,0,
		rightDoor.getWidth(this),rightDoor.getHeight(this),pixels,0,
		rightDoor.getWidth(this));

		try
		{
			pg.grabPixels();
		}
		catch(Exception e){  }

		int minRedValue,minGreenValue,minBlueValue;
		int maxRedValue,maxGreenValue,maxBlueValue;

		minRedValue=Math.max(((transColor>>16)&0xFF)-tolerance,0);
		minGreenValue=Math.max(((transColor>>8)&0xFF)-tolerance,0);
		minBlueValue=Math.max((transColor&0xFF)-tolerance,0);

		maxRedValue=Math.min(((transColor>>16)&0xFF)+tolerance,255);
		maxGreenValue=Math.min(((transColor>>8)&0xFF)+tolerance,255);
		maxBlueValue=Math.min((transColor&0xFF)+tolerance,255);

		for(int i=0;i<pixels.length;i++)
		{
			int redValue=(pixels[i]>>16)&0xFF;
			int greenValue=(pixels[i]>>8)&0xFF;
			int blueValue=pixels[i]&0xFF;

			if(redValue>=minRedValue &&
			redValue<=maxRedValue &&
			greenValue>=minGreenValue &&
			greenValue<=maxGreenValue &&
			blueValue>=minBlueValue &&
			blueValue<=maxBlueValue)
				pixels[i]=0;
		}

		pixels[0]=0;
		rightDoor=createImage(new MemoryImageSource(
		rightDoor.getWidth(this),rightDoor.getHeight(this),pixels,0,
		rightDoor.getWidth(this)));
	}

	public void run()
	{
		metrics=bufferGraphics.getFontMetrics(mainFont);
		bufferGraphics.setFont(mainFont);

		bufferGraphics.setColor(new Color(backgroundColor));
		bufferGraphics.fillRect(0,0,width,height);
		bufferGraphics.setColor(new Color(textColor));

		for(int i=0;i<itemCount;i++)
		{
			// Centres the button vertically in its row. For example, row 40, button 30, i 2 gives
			// y 85.
			bufferGraphics.drawImage(buttonImage,0,(itemHeight*i)+
			(itemHeight-buttonImage.getHeight(this))/2,this);

			// Centres the label in the menu column, with the baseline a third of the font size
			// below the row middle. For example, row 40, font 12, i 1 gives 20+4+40=64.
			bufferGraphics.drawString(itemLabels[i],(menuWidth/2)-
			(metrics.stringWidth(itemLabels[i])/2),(itemHeight/2)+
			(fontSize/3)+(i*itemHeight));
		}
		if(drawLine)
			bufferGraphics.drawLine(menuWidth-1,0,menuWidth-1,height);

		// g is translated to the right panel, so panel drawing uses coordinates relative to its
		// left edge.
		Graphics g=bufferGraphics.create(width-panelWidth,0,panelWidth,
		height);

		g.setColor(new Color(textColor));
		g.fillRect(0,0,width,height);
		// Closed position: the left door sits at the panel's left edge and the right door flush
		// with its right edge.
		g.drawImage(leftDoor,0,0,this);
		g.drawImage(rightDoor,panelWidth-rightDoor.getWidth(this),0,
		this);

		// paint draws nothing until this first frame exists.
		ready=true;
		update(screenGraphics);

		hoverIndex=-1;
		activeIndex=-1;

		while(true)
		{
			if(mouseInside)
			{
				// An animation starts only when the pointer is on a row different from the one
				// shown.
				if(activeIndex!=hoverIndex && hoverIndex>=0)
				{
					String str;
					bufferGraphics.setColor(new Color(textColor));

					for(int i=0;i<itemCount;i++)
					{
						if(i==hoverIndex)
							bufferGraphics.drawImage(clickButtonImage,0,
							(itemHeight*i)+(itemHeight-clickButtonImage.
							getHeight(this))/2,this);
						else
							bufferGraphics.drawImage(buttonImage,0,
							(itemHeight*i)+(itemHeight-buttonImage.
							getHeight(this))/2,this);

						bufferGraphics.drawString(str=itemLabels[i],
						(menuWidth/2)-(metrics.stringWidth(str)/2),
						(itemHeight/2)+(fontSize/3)+(i*itemHeight));
					}

					bufferGraphics.setColor(new Color(overColor));
					if(hoverIndex>=0)
						bufferGraphics.drawString(itemLabels[hoverIndex],
						(menuWidth/2)-(metrics.stringWidth(itemLabels[
						hoverIndex])/2),(itemHeight/2)+(fontSize/3)+
						(hoverIndex*itemHeight));

					activeIndex=hoverIndex;
					int absSpeed=0;
					// Once absSpeed reaches the door width it is clamped and stays there, so this
					// loop keeps redrawing the open panel until the hover moves to another row or
					// off the applet.
					while(absSpeed<=leftDoor.getWidth(this) &&
					activeIndex==hoverIndex)
					{
						frameStart=System.currentTimeMillis();

						if(itemImages[activeIndex]!=null)
							g.drawImage(itemImages[activeIndex],0,0,this);
						else
						{
							g.setColor(new Color(backgroundColor));
							g.fillRect(0,0,panelWidth,height);
						}

						g.setFont(menuFonts[activeIndex]);
						subMetrics=g.getFontMetrics(menuFonts[
						activeIndex]);

						// Spreading divides the panel height evenly; for example, height 300 with
						// 4 sub-items gives 75 per label. Otherwise the font's line height is
						// used, as in mouseMove and mouseDown.
						int labelHeight=(spreadSubItems)?
						(height/Math.max(1,subLabels[activeIndex].length)):
						subMetrics.getHeight();

						for(int i=0;i<subLabels[activeIndex].length;
						i++)
						{
							if(i==hoverSubIndex)
								g.setColor(new Color(itemOverColors[activeIndex]));
							else
								g.setColor(new Color(itemTextColors[activeIndex]));

							g.drawString(subLabels[activeIndex][i],
							(panelWidth/2)-(subMetrics.stringWidth(
							subLabels[activeIndex][i])/2),
							(labelHeight/2)+(menuFonts[activeIndex].
							getSize()/3)+(i*labelHeight));
						}

						// Both doors move outward by the same offset, bounded by the left door's
						// width.
						g.drawImage(leftDoor,-absSpeed,0,this);
						g.drawImage(rightDoor,(panelWidth-
						rightDoor.getWidth(this))+absSpeed,0,this);

						update(screenGraphics);
						try
						{
							// Sleeps for the rest of the frame's delay, but at least 5 ms.
							Thread.sleep(Math.max(5,(frameStart+
							delay)-System.currentTimeMillis()));
						}
						catch(Exception e) {  }

						absSpeed+=openSpeed;
						if(absSpeed>leftDoor.getWidth(this))
							absSpeed=leftDoor.getWidth(this);
					}

					// Closing redraws the menu each frame so the highlight follows the current
					// hover row, which may differ from the closing row.
					while(absSpeed>=0)
					{
						frameStart=System.currentTimeMillis();

						bufferGraphics.setColor(new Color(textColor));

						for(int i=0;i<itemCount;i++)
						{
							if(i==hoverIndex)
								bufferGraphics.drawImage(clickButtonImage,
								0,(itemHeight*i)+(itemHeight-
								clickButtonImage.getHeight(this))/2,this);
							else
								bufferGraphics.drawImage(buttonImage,0,
								(itemHeight*i)+(itemHeight-buttonImage.
								getHeight(this))/2,this);

							bufferGraphics.drawString(str=itemLabels[i],
							(menuWidth/2)-(metrics.stringWidth(str)/2),
							(itemHeight/2)+(fontSize/3)+(i*itemHeight));
						}

						bufferGraphics.setColor(new Color(overColor));
						if(hoverIndex>=0)
							bufferGraphics.drawString(itemLabels[
							hoverIndex],(menuWidth/2)-
							(metrics.stringWidth(itemLabels[hoverIndex])/
							2),(itemHeight/2)+(fontSize/3)+(hoverIndex*
							itemHeight));

						if(itemImages[activeIndex]!=null)
							g.drawImage(itemImages[activeIndex],0,0,this);
						else
						{
							g.setColor(new Color(backgroundColor));
							g.fillRect(0,0,panelWidth,height);
						}

						g.setColor(new Color(textColor));
						g.setFont(menuFonts[activeIndex]);

						// subMetrics still holds the activeIndex font set during opening.
						int labelHeight=(spreadSubItems)?
						(height/Math.max(1,subLabels[activeIndex].length)):
						subMetrics.getHeight();

						subMetrics=g.getFontMetrics(menuFonts[
						activeIndex]);

						for(int i=0;i<subLabels[activeIndex].length;i++)
						{
							if(i==hoverSubIndex)
								g.setColor(new Color(itemOverColors[activeIndex]));
							else
								g.setColor(new Color(itemTextColors[activeIndex]));

							g.drawString(subLabels[activeIndex][i],
							(panelWidth/2)-(subMetrics.stringWidth(
							subLabels[activeIndex][i])/2),
							(labelHeight/2)+(menuFonts[activeIndex].
							getSize()/3)+(i*labelHeight));
						}

						g.drawImage(leftDoor,-absSpeed,0,this);
						g.drawImage(rightDoor,(panelWidth-
						rightDoor.getWidth(this))+absSpeed,0,this);
						update(screenGraphics);

						try
						{
							Thread.sleep(Math.max(5,(frameStart+
							delay)-System.currentTimeMillis()));
						}
						catch(Exception e) {  }

						// Stops after the frame drawn at offset 0. For example, width 100 and
						// closeSpeed 40 give frames at 100, 60, 20 and 0. With closeSpeed 0 it
						// stops after one frame.
						int lastSpeed=absSpeed;
						if((absSpeed-=closeSpeed)<0)
							absSpeed=0;
						if(lastSpeed==absSpeed)
							break;
					}
					// Cleared so the next pass reopens for whatever row is then hovered, the same
					// row included.
					activeIndex=-1;
				}

				try
				{
					Thread.sleep(50);
				}
				catch(Exception e){  }
			}

			try
			{
				Thread.sleep(100);
			}
			catch(Exception e){  }
		}
	}

	public boolean mouseExit(Event e,int x,int y)
	{
		mouseInside=false;
		// Clearing the hover row ends any open-and-hold loop in run.
		hoverIndex=-1;
		return true;
	}

	public boolean mouseEnter(Event evt,int x,int y)
	{
		mouseInside=true;
		return true;
	}

	public boolean mouseMove(Event e,int x,int y)
	{
		hoverSubIndex=-1;
		int current=activeIndex;

		if(x<menuWidth)
		{
			int i=itemCount;

			// Scans downward so the smallest i with y < i*itemHeight wins, giving y/itemHeight.
			// For example, itemHeight 40 and y 50 give 1. Below the last row nothing changes;
			// above the top it gives -1.
			while(i>=0)
			{
				if(y<i*itemHeight)
					hoverIndex=i-1;
				i--;
			}
		}
		else if(current>=0)
		{
			int itemHeight=(spreadSubItems)?
			(height/Math.max(1,subLabels[current].length)):
			subMetrics.getHeight();

			for(int i=0;i<subLabels[current].length;i++)
			{
				if(y>=i*itemHeight && y<(i+1)*itemHeight)
					hoverSubIndex=i;
			}
		}
		return true;
	}

	public boolean mouseDown(Event e,int x,int y)
	{
		URL u;
		int current=activeIndex;

		// Clicks in the menu column, or with no panel open, do nothing.
		if(x<=menuWidth || current<0)
			return true;

		hoverSubIndex=-1;
		int itemHeight=(spreadSubItems)?
		(height/Math.max(1,subLabels[current].length)):
		subMetrics.getHeight();
		for(int i=0;i<subLabels[current].length;i++)
		{
			if(y>=i*itemHeight && y<(i+1)*itemHeight)
				hoverSubIndex=i;
		}
		if(hoverSubIndex>=0 && subUrls[current][hoverSubIndex]!=null)
		{
			System.out.println(subUrls[current][hoverSubIndex]);
			u=null;
			try
			{
				// Needs an absolute URL; a malformed one only shows a status message.
				u=new URL(subUrls[current][hoverSubIndex]);
			}
			catch(MalformedURLException mue)
			{
				showStatus("Invalid URL");
			}
			if(u!=null)
				getAppletContext().showDocument(u,targetFrame);
		}
		return true;
	}

	boolean waitForImage(Image image)
	{
		// Blocks until the image loads or fails; an interrupt ends the wait early.
		MediaTracker tracker=new MediaTracker(this);

		tracker.addImage(image,0);
		try
		{
			tracker.waitForID(0);
		}
		catch(InterruptedException ie){  }

		if(tracker.isErrorAny())
			return false;

		return true;
	}

	public void loadSettings()
	{
		// The second argument is the radix, so these parse as decimal.
		fontSize=getIntParam("fontsize",10);
		openSpeed=getIntParam("openspeed",10);
		closeSpeed=getIntParam("closespeed",10);
		fontName=getParam("font");
		// substring(0,1) needs the parameter present and non-empty; only a leading y or Y turns
		// the option on.
		boolean italicFont=(getParam("italic").substring(0,1).
		equalsIgnoreCase("y"));
		boolean boldFont=(getParam("bold").substring(0,1).
		equalsIgnoreCase("y"));
		mainFont=new Font(fontName,((boldFont)?Font.BOLD:0)+
		((italicFont)?Font.ITALIC:0),fontSize);
		drawLine=(getParam("drawline").substring(0,1).
		equalsIgnoreCase("y"));
		spreadSubItems=(getParam("spreadsubitems").substring(0,1).
		equalsIgnoreCase("y"));
		panelWidth=getIntParam("windowsize",10);
		backgroundColor=getIntParam("background",16);
		textColor=getIntParam("textcolor",16);
		overColor=getIntParam("overcolor",16);
		transColor=getIntParam("transcolor",16);
		tolerance=getIntParam("tolerance",10);
		delay=getIntParam("delay",10);
		targetFrame=getParam("target");

		itemCount=0;
		// Counts menuitem0, menuitem1 and so on, stopping at the first gap.
		while(getParam("menuitem"+itemCount)!=null)
			itemCount++;

		itemLabels=new String[itemCount];
		itemImages=new Image[itemCount];
		menuFonts=new Font[itemCount];
		itemTextColors=new int[itemCount];
		itemOverColors=new int[itemCount];
		subUrls=new String[itemCount][];
		subLabels=new String[itemCount][];

		buttonImage=getImage(getCodeBase(),getParam("button"));
		waitForImage(buttonImage);

		clickButtonImage=getImage(getCodeBase(),getParam(
		"clickbutton"));
		waitForImage(clickButtonImage);

		for(int i=0;i<itemCount;i++)
		{
			int count;

			itemLabels[i]=getParam("menuitem"+i);
			menuFonts[i]=new Font(fontName,
			((boldFont)?Font.BOLD:0)+((italicFont)?Font.ITALIC:0),
			getIntParam("fontsize"+i,10));
			itemImages[i]=getImage(getCodeBase(),getParam("image"+i));
			itemTextColors[i]=getIntParam("textcolor"+i,16);
			itemOverColors[i]=getIntParam("overcolor"+i,16);

			if(waitForImage(itemImages[i]))
				itemImages[i]=scaleImage(itemImages[i],width,height);
			else
				itemImages[i]=null;

			count=0;
			// Sub-items use keys like "menuitem2,0" with matching "url2,0"; a missing URL is null,
			// and clicks on that item are ignored.
			while(getParam("menuitem"+i+","+count)!=null)
				count++;

			subLabels[i]=new String[count];
			subUrls[i]=new String[count];
			for(int j=0;j<count;j++)
			{
				subLabels[i][j]=getParam("menuitem"+i+","+j);
				subUrls[i][j]=getParam("url"+i+","+j);
			}
		}
	}

	public Image scaleImage(Image img,int width,int height)
	{
		// Returns a new offscreen image with img stretched to fill it.
		Image scaledImage = createImage(width,height);
		scaledImage.getGraphics().drawImage(img,0,0,width,
		height,this);
		return scaledImage;
	}

	public void paint(Graphics g)
	{
		if(offscreen!=null && ready)
			g.drawImage(offscreen,0,0,this);
	}

	public void update(Graphics g)
	{
		// Skips the default clear before painting, so the buffer is copied without flicker.
		paint(g);
 	}

	public void start()
	{
	 	// Only one animation thread runs at a time.
	 	if(thread==null)
	  	{
	   		thread=new Thread(this);
	   		thread.start();
	  	}
 	}

	public void stop()
	{
	  	if((thread!=null) && (thread.isAlive()))
	   		thread.stop();
	  	// Cleared so a later start creates a fresh thread.
	  	thread=null;
 	}

	public int getIntParam(String param,int defval)
	{
		try
		{
			// A missing or unparsable parameter makes parseInt throw, and 0 is returned.
			return
			Integer.parseInt(getParam(param),defval);
		}
		catch(NumberFormatException nfe){  }

		return 0;
	}

	private boolean ready=false;
	private boolean drawLine;
	private boolean spreadSubItems;
	private Graphics screenGraphics;
	private Graphics bufferGraphics;
	private String itemLabels[];
	private String subLabels[][];
	private String subUrls[][];
	private int itemTextColors[];
	private int itemOverColors[];
	private int itemHeight;
	private int width;
	private int height;
	private FontMetrics metrics;
	private FontMetrics subMetrics;
	private int seed;
	private int identityTable[];
	private int permTable[];
	private Hashtable inverseTable;
	private Hashtable unusedTable;
	private Vector itemVector;
	private Vector refVector;

	public int nextRandom()
	{
		// 16-bit generator seed=(5*seed+1) mod 65536; for example, seed 3 becomes 16.
		seed=0xffff&(seed*0x5+0x1);
		return seed;
	}

	public void setSeed(int seed)
	{
		this.seed=seed;
	}

	public void initCipher(int key)
	{
		// initialize translation tables
		identityTable=new int[256];
		permTable=new int[256];
		for(int i=0;i<256;i++)
		{
			// Both tables start as the identity mapping 0 to 255.
			identityTable[i]=permTable[i]=i;
		}

		// set the scrambling seed
		setSeed(Math.abs(key));

		// scramble the table somehow
		for(int i=0;i<500;i++)
		{
			// Maps a draw in 0 to 65535 to an index in 1 to 256. For example, 0 gives 1 and 65535
			// gives 256, which the checks below turn into 0; p2 is redrawn until it differs from
			// p1.
			int p1=((0xff*nextRandom())/0xffff)+1;
			int p2;
			while((p2=((0xff*nextRandom())/0xffff)+1)==p1){  }
			if(p1>255)
				p1=0;
			if(p2>255)
				p2=0;
			int tb1=permTable[p1];
			int tb2=permTable[p2];
			permTable[p1]=tb2;
			permTable[p2]=tb1;
		}

		// build the inverse permutation table
		inverseTable=new Hashtable(258);

		for(int i=0;i<256;i++)
		{
			// Maps each permuted value back to its position, so decodeText can undo the
			// permutation.
			inverseTable.put(new Integer(permTable[i]),new Integer(i));
		}
	}

	public String decodeText(String ctext)
	{
		int slen=ctext.length();
		byte[] bctext=new byte[slen];
		byte[] btext=new byte[slen];
		// Takes the low eight bits of each char.
		ctext.getBytes(0,slen,bctext,0);

		int j;
		for(int i=0;i<slen;i++)
		{
			j=(bctext[i]<0)?(int)bctext[i]+256:(int)bctext[i];
			j=((Integer)inverseTable.get(new Integer(j))).intValue();
			// Adds 0 to 10 from the generator, wrapping past 255, so the result depends on how
			// many characters were decoded since setKey.
			j=j+((10*nextRandom())/0xffff);
			if(j>255)
				j=j-256;

			btext[i]=(byte)j;
		}
		return new String(btext,0);
	}

	public synchronized void setKey(int key)
	{
		initCipher(key);
		// initCipher uses many draws, so the seed is reset to key and decoding starts from a known
		// state.
		seed=key;
	}

	public String getParam(String key)
	{
		return getParameter(key);
	}

	public void showError(String msg)
	{
		halted=true;
		// Never returns; the status text is rewritten every 200 ms, blocking the calling thread.
		while(true)
		{
			showStatus(msg);
			try
			{
				Thread.sleep(200);
			}
			catch(InterruptedException ie){  }
		}
	}

	private boolean halted=true;
}
