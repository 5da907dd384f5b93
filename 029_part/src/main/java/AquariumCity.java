/*
 * Animates an applet scene of bouncing sprite images, scrolling text messages and wrapping layer
 * images, drawing each frame into an off-screen image and then copying it to the screen. init
 * reads the applet parameters into parallel per-item arrays, and each comma-separated entry is
 * split on '|' into positional fields. The thread in run sleeps, advances the demo and status
 * counters and repaints; update calls paint directly, which draws every item and then moves it.
 * The mouse handlers store the pointer position and a hover flag that paint uses to hit-test
 * items, and a hit stores that item's link in JumpTo. mouseUp later opens JumpTo, resolved against
 * the document base, in the Target frame.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.util.StringTokenizer;

/**
 * Runs its own animation thread through Runnable and uses the AWT 1.0 mouse callbacks, whose
 * boolean result tells AWT whether the event was handled.
 */
public class AquariumCity extends Applet implements Runnable 
{
	/**
	 * Status bar text shown by every mouse handler except mouseExit, which clears the status bar.
	 */
	final String STATUSTEXT = "AquariumCity";
	/**
	 * Animation thread; start creates one only while this is null, and stop sets it back to null
	 * so a later start creates a fresh one.
	 */
	Thread Aquarium;
	/**
	 * Sprite images; while xp[i] is false paint draws Screen[i], and while it is true it draws
	 * Screen[i+imageNumber].
	 */
	Image[] Screen;
	Image BackImage,BackBack;	//Background Image
	Image ScreenBack;
	Image[] BackImg;
	/**
	 * Off-screen frame of wsize by hsize pixels, created at the end of init; paint draws into it
	 * through ScreenBuffer and copies it to the screen in one call.
	 */
	Image ScreenImg;
	MediaTracker tracker;
	String statusMessage , MoveFontType, RayerFontType, MessageFontType, s, ss, sss,
		   JumpTo, JumpToURLMove, Target, ImageName,
                   ShadowStatus, Message[], JumpToMove[], JumpToRayerMove[], MoveMouseMessage[],
		   RayerMouseMessage[];
        /**
         * status cycles between StatusMin and StatusMax-1 and, for sprites below StatusCount, adds
         * to the vertical step; workNumber is the pass count of the paint loop; FindX and FindY
         * hold the last pointer position.
         */
        int wsize, hsize, MoveXspeed, MoveYspeed, rayerNumber, demotime, Counttimer, 
	    status, imageNumber, timer, DownMax, UpMax, Count, CopyRight, RegCode, 
	    stime, dtime, StatusMax, StatusMin, imageNum, messageNumber, workNumber, 
	    StatusCount, randomX, randomY, periodStatus, rayerDownMax, rayerUpMax, 
	    MessageDownMax, MessageUpMax, MoveFontSize, RayerXwork, RayerYwork, 
	    MoveXwork, MoveYwork, FindX, FindY, FindXY, xMoveSize[], yMoveSize[],
	    xMoveMessageAdjust[], yMoveMessageAdjust[], xRayerMoveSize[], 
		    yRayerMoveSize[], xRayerMessageAdjust[], yRayerMessageAdjust[],
		    FontStyle, RayerFontSize [];		    		   
	Color BackColor, MoveFontColor, RayerFontColor,
	      ShadowFontColor, MessageFontColor;
	Graphics ScreenBuffer;
	/**
	 * ChangeStatus is set when a right-moving sprite is hovered, so the left-moving branch in the
	 * same paint pass does not flip the direction back.
	 */
	boolean ChangeDirection, ChangeStatus;
	boolean copyrightstatus = true;
	boolean regcodestatus = true;
	/**
	 * Per-sprite direction: xp true means x grows, and yp true means y grows (downward).
	 */
	boolean [] xp, yp;
    	/**
    	 * Mouse_On is set only by mouseMove and cleared by every other mouse handler, so hit tests
    	 * run only after the pointer has moved inside the applet; FindXX and FindYY are scratch
    	 * hit flags for one item.
    	 */
    	boolean Mouse_On, FindXX, FindYY;
	/**
	 * Positions, steps and bounds, indexed by item; sprites use x, y, stepX, stepY, RightMax,
	 * LeftMax, messages use the Message* and stepXXX/stepYYY arrays, and layers use the rayer* and
	 * stepXX/stepYY arrays.
	 */
	int [] x, y, rayerX, rayerY,
	       stepX, stepXXX, stepXX,
     		stepY, stepYYY, stepYY, 
	       RightMax, LeftMax, rayerRightMax, rayerLeftMax,
	       MessageRightMax, MessageLeftMax, 
	       MessageX, MessageY, MessageFontSize; 
	       
	     
        public void init() 
        {
		tracker = new MediaTracker(this);
		demotime = 500;
		Counttimer = 0;
		FindX = -1;
		FindY = -2;
		FindXY = -1;
		FindXX = false;
		FindYY = false;
		Mouse_On = false;
		CopyRight = 0;
		RegCode = 0;
		status = 0;
		timer = 0;

	String param;
		
        // Colour parameters are hex RGB without a prefix, e.g. "FF8000" gives 0xFF8000; text that
        // is not hex makes Integer.valueOf throw out of init.
        BackColor = Color.lightGray;
        param = getParameter("bgcolor");
        if (param != null)
            BackColor = new Color(Integer.valueOf(param, 16).intValue());

        MoveFontColor = Color.white;
        param = getParameter("movefontcolor");
        if (param != null)
            MoveFontColor = new Color(Integer.valueOf(param, 16).intValue());

        MoveFontType = "TimesRoman";
        param = getParameter("movefonttype");
        if (param != null)
            MoveFontType = param;    


	MoveFontSize = 12;
  	param = getParameter("movefontsize");
  	if (param != null)
        MoveFontSize = Integer.valueOf(param).intValue();    


        RayerFontColor = Color.white;
        param = getParameter("rayerfontcolor");
        if (param != null)
            RayerFontColor = new Color(Integer.valueOf(param, 16).intValue());

        RayerFontType = "TimesRoman";
        param = getParameter("rayerfonttype");
        if (param != null)
            RayerFontType = param;  

        MessageFontType = "TimesRoman";
        param = getParameter("messagefonttype");
        if (param != null)
            MessageFontType = param;    

	
        ShadowFontColor = Color.black;
        param = getParameter("shadowfontcolor");
        if (param != null)
            ShadowFontColor = new Color(Integer.valueOf(param, 16).intValue());


        MessageFontColor = Color.white;
        param = getParameter("messagefontcolor");
        if (param != null)
            MessageFontColor = new Color(Integer.valueOf(param, 16).intValue());


	// Any value at all, even an empty one, turns on the drop shadow behind messages.
	ShadowStatus = null;
        param = getParameter("shadowstatus");
        if (param != null)
            ShadowStatus = param;


	// Maps to the java.awt.Font style constants PLAIN 0, BOLD 1 and ITALIC 2; any other text gives
	// 3, which is BOLD|ITALIC, and a missing parameter gives bold.
	param = getParameter("fontstyle");
		if (param == null)
			FontStyle = 1;
		else if (param.equals("PLAIN"))
			FontStyle = 0;
		else if (param.equals("BOLD"))
			FontStyle = 1;
		else if (param.equals("ITALIC"))
			FontStyle = 2;
		else
			FontStyle = 3;

          	// Delay in milliseconds; it is slept both in run and at the top of paint, so the
          	// default 30 gives a frame about every 60 ms plus drawing time.
          	param = getParameter("sleeptime");
		if (param == null) {
                	stime = 30;
                } else
                		stime = Integer.valueOf(param);

		// Size of the off-screen frame and of the area cleared each frame; the background image is
		// instead stretched to the applet's own size.
		param = getParameter("widthsize");
		if (param == null) {
                	wsize = 600;
                } else
                		wsize = Integer.valueOf(param);
	
		param = getParameter("heightsize");
		if (param == null) {
                	hsize = 300;
                } else
                		hsize = Integer.valueOf(param);
	
		// Added to every sprite's horizontal and vertical step, on top of its own stepX and stepY.
		param = getParameter("movespeed1");
		if (param == null) {
                	MoveXspeed = 0;
                } else
                		MoveXspeed = Integer.valueOf(param);

		param = getParameter("movespeed2");
		if (param == null) {
                	MoveYspeed = 0;
                } else
                		MoveYspeed = Integer.valueOf(param);

		param = getParameter("jumpto");
		if (param == null) {
                	JumpTo = null;
                } else
                		JumpTo = param;

		param = getParameter("target");
		if (param == null) {
                	Target = null;
                } else
                		Target = param;

		// Only the parameter's presence matters; its value is never read.
		param = getParameter("changedirection");
		if (param == null) {
                	ChangeDirection = false;
                } else
                		ChangeDirection = true;

		param = getParameter("downmax");
		if (param == null) {
                	DownMax = hsize;
                } else
                		DownMax = Integer.valueOf(param);

		param = getParameter("upmax");
		if (param == null) {
                	UpMax = 0;
                } else
                		UpMax = Integer.valueOf(param);

		// Both message bounds default to 0, and the wrap in paint applies them to every message
		// that moves vertically, so vertical message motion needs both set.
		param = getParameter("messageupmax");
		if (param == null) {
                	MessageUpMax = 0;
                } else
                		MessageUpMax = Integer.valueOf(param);

		param = getParameter("messagedownmax");
		if (param == null) {
                	MessageDownMax = 0;
                } else
                		MessageDownMax = Integer.valueOf(param);

		param = getParameter("rayerdownmax");
		if (param == null) {
                	rayerDownMax = hsize;
                } else
                		rayerDownMax = Integer.valueOf(param);

 		param = getParameter("rayerupmax");
		if (param == null) {
                	rayerUpMax = 0;
                } else
                		rayerUpMax = Integer.valueOf(param);
	
		// Frames per status step, counted by timer, which both demo_period and status_change
		// increment.
		param = getParameter("durationtime");
		if (param == null) {
                	dtime = 6;
                } else
                		dtime = Integer.valueOf(param);

		param = getParameter("statuschange1");
		if (param == null) {
                	StatusMax = 3;
                } else
                		StatusMax = Integer.valueOf(param);
	
		param = getParameter("statuschange2");
		if (param == null) {
                	StatusMin = 1;
                } else
                		StatusMin = Integer.valueOf(param);

		// randomY adds a random 0 to randomY-1 pixels to each sprite's vertical step each frame.
		param = getParameter("randomx");
		if (param == null) {
                	randomX = 0;
                } else
                		randomX = Integer.valueOf(param);

		param = getParameter("randomy");
		if (param == null) {
                	randomY = 0;
                } else
                		randomY = Integer.valueOf(param);

		// These counts decide how many items paint processes, while the array sizes come from the
		// number of entries in the matching list parameter, so a count must not exceed its list's
		// entries.
		param = getParameter("imagenumber");
		if (param == null) {
                	imageNumber = 0;
                } else
                		imageNumber = Integer.valueOf(param);

		param = getParameter("rayernumber");
		if (param == null) {
                	rayerNumber = 0;
                } else
                		rayerNumber = Integer.valueOf(param);

		param = getParameter("messagenumber");
		if (param == null) {
                	messageNumber = 0;
                } else
                		messageNumber = Integer.valueOf(param);

		// Only sprites whose index is below this count get the cycling status value added to their
		// vertical step; the default 0 gives it to none.
		param = getParameter("statuscount");
		if (param == null) {
                	StatusCount = 0;
                } else
                		StatusCount = Integer.valueOf(param);

	
        		// The paint loop runs max(imageNumber, rayerNumber, messageNumber) times. Each pass handles image
        		// i, message i and layer i, and each part is guarded by its own count.
        		if (imageNumber >= rayerNumber)
        			workNumber = imageNumber;
  			else
        			workNumber = rayerNumber;
        		if (messageNumber > workNumber)
        			workNumber = messageNumber;

	
		// Each bgrayer entry is
		// image|x|y|stepx|stepy|rightmax|leftmax|hitwidth|hitheight|link|hovertext|textdx|textdy|fontsize,
		// with every field after the image optional.
		if (rayerNumber > 0)
		{
		param = getParameter("bgrayer");
        	// The tokenizer is built straight from the parameter, so bgrayer has to be present
        	// whenever rayernumber is positive.
        	StringTokenizer resources = new  StringTokenizer(param,",");
        	imageNum = resources.countTokens();
		BackImg = new Image[imageNum]; 
		rayerX = new int[imageNum];
		rayerY = new int[imageNum];
		stepXX = new int[imageNum];
		stepYY = new int[imageNum];
		rayerRightMax = new int[imageNum];
		rayerLeftMax = new int[imageNum];

		JumpToRayerMove = new String[imageNum];
		xRayerMoveSize = new int[imageNum];
		yRayerMoveSize = new int[imageNum];
		xRayerMessageAdjust = new int[imageNum];
		yRayerMessageAdjust = new int[imageNum];
		RayerMouseMessage = new String[imageNum];
	        RayerFontSize = new int [imageNum];

        		for (int i = 0 ; resources.hasMoreTokens() ; i++) 
        		{
        			String str = resources.nextToken();
            		StringTokenizer imgDetail = new StringTokenizer(str,"|");
            		// The image name is resolved against the document base; getImage returns at
            		// once and the image loads as it is drawn.
            		ImageName = imgDetail.nextToken().trim();
			BackImg[i] = null;
            		BackImg[i] = getImage(getDocumentBase() , ImageName);
	
			rayerX[i] = 0;
			// Each optional field follows the same rule: missing, "*" or not a number keeps the
			// default, e.g. "a.gif|10|*|2" gives x 10, y 0, step 2. StringTokenizer skips empty
			// fields, so "a.gif||5" puts 5 into y rather than x.
			if (imgDetail.hasMoreTokens())
			{
				String wk = imgDetail.nextToken().trim();
				try
				{
    				if ((wk != null) && (!wk.equals("*")))
        			rayerX[i] = Integer.parseInt(wk);	
				}
				catch (NumberFormatException e) {
				}
			}

			rayerY[i] = 0;
			if (imgDetail.hasMoreTokens())
			{
				String wk = imgDetail.nextToken().trim();
				try
				{
    				if ((wk != null) && (!wk.equals("*")))
        			rayerY[i] = Integer.parseInt(wk);
				}
				catch (NumberFormatException e) {
				}
			}

			stepXX[i] = 0;
			if (imgDetail.hasMoreTokens())
			{
				String wk = imgDetail.nextToken().trim();
				try
				{
    				if ((wk != null) && (!wk.equals("*")))
					stepXX[i] = Integer.parseInt(wk);
				}
				catch (NumberFormatException e) {
				}
			}

			stepYY[i] = 0;
			if (imgDetail.hasMoreTokens())
			{
				String wk = imgDetail.nextToken().trim();
				try
				{
    				if ((wk != null) && (!wk.equals("*")))
					stepYY[i] = Integer.parseInt(wk);
				}	
				catch (NumberFormatException e) {
				}
			}

			rayerRightMax[i] = 0;
			if (imgDetail.hasMoreTokens())
			{
				String wk = imgDetail.nextToken().trim();
				try
				{
    				if ((wk != null) && (!wk.equals("*")))
					rayerRightMax[i] = Integer.parseInt(wk);
				}	
				catch (NumberFormatException e) {
				}
			}

			rayerLeftMax[i] = 0;
			if (imgDetail.hasMoreTokens())
			{
				String wk = imgDetail.nextToken().trim();
				try
				{
    				if ((wk != null) && (!wk.equals("*")))
					rayerLeftMax[i] = Integer.parseInt(wk);
				}	
				catch (NumberFormatException e) {
				}
			}

			xRayerMoveSize[i] = 0;
			if (imgDetail.hasMoreTokens())
			{
				String wk = imgDetail.nextToken().trim();
				try
				{
    				if ((wk != null) && (!wk.equals("*")))
					xRayerMoveSize[i] = Integer.parseInt(wk);
				}	
				catch (NumberFormatException e) {
				}
			}

			yRayerMoveSize[i] = 0;
			if (imgDetail.hasMoreTokens())
			{
				String wk = imgDetail.nextToken().trim();
				try
				{
    				if ((wk != null) && (!wk.equals("*")))
					yRayerMoveSize[i] = Integer.parseInt(wk);
				}	
				catch (NumberFormatException e) {
				}
			}

			// A layer without its own link falls back to the global jumpto parameter, which may be
			// null.
			JumpToRayerMove[i] = JumpTo;
			if (imgDetail.hasMoreTokens())
			{
				String wk = imgDetail.nextToken().trim();
				try
				{
    				if ((wk != null) && (!wk.equals("*")))
					JumpToRayerMove[i] = wk;
				}	
				catch (Exception e) {
				}
			}

			RayerMouseMessage[i] = null;
			if (imgDetail.hasMoreTokens())
			{
				String wk = imgDetail.nextToken().trim();
				try
				{
    				if ((wk != null) && (!wk.equals("*")))
					RayerMouseMessage[i] = wk;
				}	
				catch (Exception e) {
				}
			}

			xRayerMessageAdjust[i] = 0;
			if (imgDetail.hasMoreTokens())
			{
				String wk = imgDetail.nextToken().trim();
				try
				{
    				if ((wk != null) && (!wk.equals("*")))
					xRayerMessageAdjust[i] = Integer.parseInt(wk);
				}	
				catch (NumberFormatException e) {
				}
			}
			
			yRayerMessageAdjust[i] = 0;
			if (imgDetail.hasMoreTokens())
			{
				String wk = imgDetail.nextToken().trim();
				try
				{
    				if ((wk != null) && (!wk.equals("*")))
					yRayerMessageAdjust[i] = Integer.parseInt(wk);
				}	
				catch (NumberFormatException e) {
				}
			}

			// Per-layer hover text size, 12 unless given.
			RayerFontSize[i] = 12;
			if (imgDetail.hasMoreTokens())
			{
				String wk = imgDetail.nextToken().trim();
				try
				{
    				if ((wk != null) && (!wk.equals("*")))
					RayerFontSize[i] = Integer.parseInt(wk);
				}	
				catch (NumberFormatException e) {
				}
			}		
		}
 	}

		ImageName = getParameter("background");
		if (ImageName != null)
			BackImage = getImage(getDocumentBase() , ImageName);

		// Each image entry is
		// image|x|y|stepx|stepy|rightmax|leftmax|hitwidth|hitheight|link|hovertext|textdx|textdy,
		// read field by field with the same defaults as the layers.
		if (imageNumber > 0)
		{
			param = getParameter("image");
        		StringTokenizer resources = new  StringTokenizer(param,",");
        		imageNum = resources.countTokens();
			// The list has to hold 2*imagenumber entries: entry i is drawn while sprite i moves
			// left and entry i+imagenumber while it moves right, and both use the position, bounds
			// and link fields of entry i.
			Screen = new Image[imageNum]; 
			x = new int[imageNum];
			y = new int[imageNum];
			stepX = new int[imageNum];
			stepY = new int[imageNum];
			RightMax = new int[imageNum];
			LeftMax = new int[imageNum];

			JumpToMove = new String[imageNum];
			xMoveSize = new int[imageNum];
			yMoveSize = new int[imageNum];
			xMoveMessageAdjust = new int[imageNum];
			yMoveMessageAdjust = new int[imageNum];
			MoveMouseMessage = new String[imageNum];

			xp = new boolean[imageNum];
			yp = new boolean[imageNum];

        		for (int i = 0 ; resources.hasMoreTokens() ; i++) 
        		{
        			String str = resources.nextToken();
            		StringTokenizer imgDetail = new StringTokenizer(str,"|");
            		ImageName = imgDetail.nextToken().trim();
			Screen[i] = null;
            		Screen[i] = getImage(getDocumentBase() , ImageName);
			x[i] = 0;
			if (imgDetail.hasMoreTokens())
			{
				String wk = imgDetail.nextToken().trim();
				try
				{
    				if ((wk != null) && (!wk.equals("*")))
        				x[i] = Integer.parseInt(wk);
				}
				catch (NumberFormatException e) {
				}
			}
			// Every sprite starts moving left (toward smaller x) and down (toward larger y).
			xp[i] = false;
			yp[i] = true;
			y[i] = 0;
			if (imgDetail.hasMoreTokens())
			{
				String wk = imgDetail.nextToken().trim();
				try
				{
    				if ((wk != null) && (!wk.equals("*")))
        				y[i] = Integer.parseInt(wk);
				}
				catch (NumberFormatException e) {
				}
			}

			stepX[i] = 0;
			if (imgDetail.hasMoreTokens())
			{
				String wk = imgDetail.nextToken().trim();
				try
				{
    				if ((wk != null) && (!wk.equals("*")))
					stepX[i] = Integer.parseInt(wk);
				}	
				catch (NumberFormatException e) {
				}
			}

			stepY[i] = 0;
			if (imgDetail.hasMoreTokens())
			{
				String wk = imgDetail.nextToken().trim();
				try
				{
    				if ((wk != null) && (!wk.equals("*")))
					stepY[i] = Integer.parseInt(wk);
				}	
				catch (NumberFormatException e) {
				}
			}

			RightMax[i] = 0;
			if (imgDetail.hasMoreTokens())
			{
				String wk = imgDetail.nextToken().trim();
				try
				{
    				if ((wk != null) && (!wk.equals("*")))
					RightMax[i] = Integer.parseInt(wk);
				}	
				catch (NumberFormatException e) {
				}
			}

			LeftMax[i] = 0;
			if (imgDetail.hasMoreTokens())
			{
				String wk = imgDetail.nextToken().trim();
				try
				{
    				if ((wk != null) && (!wk.equals("*")))
					LeftMax[i] = Integer.parseInt(wk);
				}	
				catch (NumberFormatException e) {
				}
			}

			xMoveSize[i] = 0;
			if (imgDetail.hasMoreTokens())
			{
				String wk = imgDetail.nextToken().trim();
				try
				{
    				if ((wk != null) && (!wk.equals("*")))
					xMoveSize[i] = Integer.parseInt(wk);
				}	
				catch (NumberFormatException e) {
				}
			}

			yMoveSize[i] = 0;
			if (imgDetail.hasMoreTokens())
			{
				String wk = imgDetail.nextToken().trim();
				try
				{
    				if ((wk != null) && (!wk.equals("*")))
					yMoveSize[i] = Integer.parseInt(wk);
				}	
				catch (NumberFormatException e) {
				}
			}

			JumpToMove[i] = JumpTo;
			if (imgDetail.hasMoreTokens())
			{
				String wk = imgDetail.nextToken().trim();
				try
				{
    				if ((wk != null) && (!wk.equals("*")))
					JumpToMove[i] = wk;
				}	
				catch (Exception e) {
				}
			}

			MoveMouseMessage[i] = null;
			if (imgDetail.hasMoreTokens())
			{
				String wk = imgDetail.nextToken().trim();
				try
				{
    				if ((wk != null) && (!wk.equals("*")))
					MoveMouseMessage[i] = wk;
				}	
				catch (Exception e) {
				}
			}

			xMoveMessageAdjust[i] = 0;
			if (imgDetail.hasMoreTokens())
			{
				String wk = imgDetail.nextToken().trim();
				try
				{
    				if ((wk != null) && (!wk.equals("*")))
					xMoveMessageAdjust[i] = Integer.parseInt(wk);
				}	
				catch (NumberFormatException e) {
				}
			}
			
			yMoveMessageAdjust[i] = 0;
			if (imgDetail.hasMoreTokens())
			{
				String wk = imgDetail.nextToken().trim();
				try
				{
    				if ((wk != null) && (!wk.equals("*")))
					yMoveMessageAdjust[i] = Integer.parseInt(wk);
				}	
				catch (NumberFormatException e) {
				}
			}
		}
	}

		// Each message entry is text|x|y|stepx|stepy|rightmax|leftmax|fontsize; because of the
		// separators, message text cannot contain ',' or '|'.
		if (messageNumber > 0)
		{
			param = getParameter("message");
        		StringTokenizer resources = new  StringTokenizer(param,",");
        		imageNum = resources.countTokens();
			Message = new String[imageNum]; 
			MessageX = new int[imageNum];
			MessageY = new int[imageNum];
			stepXXX = new int[imageNum];
			stepYYY = new int[imageNum];	
			MessageRightMax = new int[imageNum];
			MessageLeftMax = new int[imageNum];
			MessageFontSize = new int[imageNum];

        		for (int i = 0 ; resources.hasMoreTokens() ; i++) 
        		{
        			String str = resources.nextToken();
            		StringTokenizer imgDetail = new StringTokenizer(str,"|");
			Message[i] = imgDetail.nextToken().trim();

			MessageX[i] = 0;
			if (imgDetail.hasMoreTokens())
			{
				String wk = imgDetail.nextToken().trim();
				try
				{
    				if ((wk != null) && (!wk.equals("*")))
        				MessageX[i] = Integer.parseInt(wk);
				}
				catch (NumberFormatException e) {
				}
			}
			
			MessageY[i] = 0;
			if (imgDetail.hasMoreTokens())
			{
				String wk = imgDetail.nextToken().trim();
				try
				{
    				if ((wk != null) && (!wk.equals("*")))
        				MessageY[i] = Integer.parseInt(wk);
				}
				catch (NumberFormatException e) {
				}
			}

			stepXXX[i] = 0;
			if (imgDetail.hasMoreTokens())
			{
				String wk = imgDetail.nextToken().trim();
				try
				{
    				if ((wk != null) && (!wk.equals("*")))
        				stepXXX[i] = Integer.parseInt(wk);
				}
				catch (NumberFormatException e) {
				}
			}

			stepYYY[i] = 0;
			if (imgDetail.hasMoreTokens())
			{
				String wk = imgDetail.nextToken().trim();
				try
				{
    				if ((wk != null) && (!wk.equals("*")))
        				stepYYY[i] = Integer.parseInt(wk);
				}
				catch (NumberFormatException e) {
				}
			}

			MessageRightMax[i] = 0;
			if (imgDetail.hasMoreTokens())
			{
				String wk = imgDetail.nextToken().trim();
				try
				{
    				if ((wk != null) && (!wk.equals("*")))
        				MessageRightMax[i] = Integer.parseInt(wk);
				}
				catch (NumberFormatException e) {
				}
			}

			MessageLeftMax[i] = 0;
			if (imgDetail.hasMoreTokens())
			{
				String wk = imgDetail.nextToken().trim();
				try
				{
    				if ((wk != null) && (!wk.equals("*")))
        				MessageLeftMax[i] = Integer.parseInt(wk);
				}
				catch (NumberFormatException e) {
				}
			}

			MessageFontSize[i] = 12;
			if (imgDetail.hasMoreTokens())
			{
				String wk = imgDetail.nextToken().trim();
				try
				{
    				if ((wk != null) && (!wk.equals("*")))
        				MessageFontSize[i] = Integer.parseInt(wk);
				}
				catch (NumberFormatException e) {
				}
			}

		}
	}		

		param = getParameter("copyright");
		if  (param == null || !param.equals("1998,A.Sample[www.aquarium.example/~sample/main.html]"))
			copyrightstatus = false;
		param = getParameter("regcode");
		if  (param == null || !param.equals("REGISTRATION_CODE"))
			regcodestatus = false;

		// paint clears each frame with getBackground, so this colour is the frame's base colour.
		setBackground(BackColor);
		ScreenImg = createImage(wsize,hsize);
		ScreenBuffer = ScreenImg.getGraphics();
	}


        public void start() 
        {
            if (Aquarium == null) {
                Aquarium = new Thread(this);
                Aquarium.start();

            }
        }

        public void stop() 
        {
            if (Aquarium != null) {
                Aquarium.stop();
                Aquarium = null;
            }
        }

        public void run() 
        {
	    // Loops until stop ends the thread; repaint routes through update to paint, which both
	    // draws and moves every item.
	    while (true)
            {
		try {Thread.sleep(stime);}
		catch (InterruptedException e) {}
		demo_period();
		status_change();
		repaint();
	    }
        }

	public void paint(Graphics g)
	{
		// Sleeping here as well as in run doubles the frame delay, and it runs on the thread that
		// calls paint.
		try {Thread.currentThread().sleep(stime);}
		catch (InterruptedException e) {}

		ScreenBuffer.setColor(getBackground());
		ScreenBuffer.fillRect(0, 0, wsize, hsize);

		if (BackImage != null)
		ScreenBuffer.drawImage(BackImage, 0, 0, size().width, size().height, this);
		
		// Pass i handles sprite i, then message i, then layer i, so layer i covers sprite i and
		// message i but lies under sprite i+1.
		for (int i=0; i <= workNumber-1; i++)
		{
		if ((imageNumber > 0) && (i < imageNumber))
		{
		int randX = (int)(Math.random() * randomX);
 		int randY  = (int)(Math.random() * randomY);
		periodStatus = status;
		// The earlier assignment is overwritten here: sprites at index StatusCount and above get
		// no status term.
		if (i < StatusCount)
			periodStatus = status;
		else
			periodStatus = 0;

		// A right-moving sprite is drawn at x+stepX, y+stepY, its position before this frame's
		// move.
		if (xp[i]) 
		{
			if (Screen[i+imageNumber] != null)
			{
			ScreenBuffer.drawImage(Screen[i+imageNumber], x[i]+stepX[i], y[i]+stepY[i], this);
			if (Mouse_On)
			{
			// Hit test: horizontally the pointer must lie from x to x+hitwidth, and vertically
			// from y to y+2*(hitheight/2). Example: y 100, hitheight 40 matches FindY from 100 to
			// 140; the stepX, stepY offsets used in drawing are not included.
			MoveXwork = xMoveSize[i] / 2;
			MoveYwork = yMoveSize[i] / 2;
					
				if (x[i] >= FindX-xMoveSize[i])
                        	{
                        		if (x[i] <= FindX)
                                	FindXX = true;
                        	}
                        	else
                                	{
                                	FindXX = false;
                                	FindYY = false;
                                	}
			
				if (y[i]+MoveYwork >= FindY-MoveYwork)
                        	{
                        		if (y[i]+MoveYwork <= FindY+MoveYwork)
                                	FindYY = true;
                        	}
                        	else
                                	{
                                	FindXX = false;
                                	FindYY = false;
                                	}

				if (FindXX == true)
					if (FindYY == true)
					{
					// While the pointer stays on the sprite the direction flips on every frame;
					// ChangeStatus keeps the left-moving block below, which now runs in this same
					// pass, from flipping it back.
					if (ChangeDirection)
						xp[i] = !xp[i]; 
					ChangeStatus = true;
					// JumpTo keeps the last hovered item's link until another hit replaces it, and
					// mouseDown, mouseMove and mouseUp read it from there.
					JumpTo = JumpToMove[i];
					if (MoveMouseMessage[i] != null)
					{
		       			ScreenBuffer.setColor(MoveFontColor);
		       			ScreenBuffer.setFont(new Font(MoveFontType, FontStyle, MoveFontSize));
		       			ScreenBuffer.drawString(MoveMouseMessage[i], x[i]+stepX[i]+xMoveMessageAdjust[i], y[i]+stepY[i]+yMoveMessageAdjust[i]);
					}
				}
     				// Clearing both flags after each item keeps one item's result from carrying
     				// into the next item's test.
     				FindXX = false;
                       		FindYY = false;
			}
			}
		}

		if (!xp[i]) 
		{
			if (Screen[i] != null)
			{
			ScreenBuffer.drawImage(Screen[i], x[i]+stepX[i], y[i]+stepY[i], this);
			if (Mouse_On)
			{
			MoveXwork = xMoveSize[i] / 2;
			MoveYwork = yMoveSize[i] / 2;
					
				if (x[i] >= FindX-xMoveSize[i])
                        	{
                        		if (x[i] <= FindX)
                                	FindXX = true;
                        	}
                        	else
                                	{
                                	FindXX = false;
                                	FindYY = false;
                                	}
			
				if (y[i]+MoveYwork >= FindY-MoveYwork)
                        	{
                        		if (y[i]+MoveYwork <= FindY+MoveYwork)
                                	FindYY = true;
                        	}
                        	else
                                	{
                                	FindXX = false;
                                	FindYY = false;
                                	}

				if (FindXX == true)
					if (FindYY == true)
					{
					// A flip here happens only when the right-moving block did not already flip
					// this sprite in the same pass.
					if (!ChangeStatus)
					if (ChangeDirection)
						xp[i] = !xp[i]; 
					JumpTo = JumpToMove[i];
					if (MoveMouseMessage[i] != null)
					{
		       			ScreenBuffer.setColor(MoveFontColor);
		       			ScreenBuffer.setFont(new Font(MoveFontType, FontStyle, MoveFontSize));
		       			ScreenBuffer.drawString(MoveMouseMessage[i], x[i]+stepX[i]+xMoveMessageAdjust[i], y[i]+stepY[i]+yMoveMessageAdjust[i]);
					}
				}
     				FindXX = false;
                       		FindYY = false;
				// Reset so that the next frame's tests start fresh.
				ChangeStatus = false;
			}
			}
		}
	
		// Position moves after drawing, by MoveXspeed+stepX in the direction xp gives.
		if (xp[i]) 
			x[i] = x[i] + MoveXspeed+stepX[i];
		else 
			x[i] = x[i] - MoveXspeed-stepX[i];

		// Bounce: past either bound the sprite is clamped and reversed, e.g. RightMax 500, x 498,
		// step 5 gives 503, then x 500 moving left. With both bounds at the default 0 the sprite
		// stays pinned at x 0.
		if (x[i] >= RightMax[i]) 
		{
   			xp[i] = !xp[i];
	    		x[i] = RightMax[i];
		}
		if (x[i] <= LeftMax[i]) 
		{
   			xp[i] = !xp[i];
	   	 	x[i] = LeftMax[i];
		}

		// Vertical step is the random part plus MoveYspeed, the status term and stepY, so it can
		// change from frame to frame.
		if (yp[i]) 
			y[i] = y[i] + randY + MoveYspeed + periodStatus+stepY[i];
		else 
			y[i] = y[i] - randY - MoveYspeed - periodStatus-stepY[i];

		// Both direction checks use the value before clamping, e.g. DownMax 300 and y 305 reverses
		// the sprite and then sets y to 300.
		if (y[i] >= DownMax) yp[i] = !yp[i];
		if (y[i] <= UpMax) yp[i] = !yp[i];
		if (y[i] >= DownMax) 
	    		y[i] = DownMax;
		if (y[i] <= UpMax)
	    		y[i] = UpMax;
		}

		if ((messageNumber > 0) && (i < messageNumber))
		{
		// The shadow is drawn first, 2 pixels right and down, so the main text is drawn over it.
		if (ShadowStatus != null)
		{
		ScreenBuffer.setColor(ShadowFontColor);
		ScreenBuffer.setFont(new Font(MessageFontType, FontStyle, MessageFontSize[i]));
		ScreenBuffer.drawString(Message[i], MessageX[i]+stepXXX[i]+2, MessageY[i]+stepYYY[i]+2);
		}
		ScreenBuffer.setColor(MessageFontColor);
		ScreenBuffer.setFont(new Font(MessageFontType, FontStyle, MessageFontSize[i]));
		ScreenBuffer.drawString(Message[i], MessageX[i]+stepXXX[i], MessageY[i]+stepYYY[i]);

		// Both signs add the step, so the position simply changes by stepXXX and stepYYY each
		// frame.
		if (stepXXX[i] > 0)
		MessageX[i] = MessageX[i] + stepXXX[i];
		if (stepXXX[i] < 0)
		MessageX[i] = MessageX[i] + stepXXX[i];

		if (stepYYY[i] > 0)
		MessageY[i] = MessageY[i] + stepYYY[i];
		if (stepYYY[i] < 0)
		MessageY[i] = MessageY[i] + stepYYY[i];

		// Wrap rather than bounce: a ticker with step -3, leftmax -200 and rightmax 600 jumps from
		// -201 to 600. The zero-step check keeps stationary messages from being moved by default
		// bounds of 0; vertical bounds are shared by all messages.
		if ((stepXXX[i] != 0) && (MessageX[i] > MessageRightMax[i])) MessageX[i] = MessageLeftMax[i];
		if ((stepXXX[i] != 0) && (MessageX[i] < MessageLeftMax[i])) MessageX[i] = MessageRightMax[i];
		if ((stepYYY[i] != 0) && (MessageY[i] > MessageDownMax)) MessageY[i] = MessageUpMax;
		if ((stepYYY[i] != 0) && (MessageY[i] < MessageUpMax)) MessageY[i] = MessageDownMax;
		}

		if ((rayerNumber > 0) && (i < rayerNumber))
		{
		// Layers never change direction on hover; a hit only sets JumpTo and draws the hover text,
		// using the same hit area rule as the sprites.
		ScreenBuffer.drawImage(BackImg[i], rayerX[i]+stepXX[i], rayerY[i]+stepYY[i], this);
			if (Mouse_On)
			{
			RayerXwork = xRayerMoveSize[i] / 2;
			RayerYwork = yRayerMoveSize[i] / 2;
					
				if (rayerX[i] >= FindX-xRayerMoveSize[i])
                        	{
                        		if (rayerX[i] <= FindX)
                                	FindXX = true;
                        	}
                        	else
                                	{
                                	FindXX = false;
                                	FindYY = false;
                                	}
			
				if (rayerY[i]+RayerYwork >= FindY-RayerYwork)
                        	{
                        		if (rayerY[i]+RayerYwork <= FindY+RayerYwork)
                                	FindYY = true;
                        	}
                        	else
                                	{
                                	FindXX = false;
                                	FindYY = false;
                                	}
				if (FindXX == true)
					if (FindYY == true)
					{
					JumpTo = JumpToRayerMove[i];
					if (RayerMouseMessage[i] != null)
					{
		       			ScreenBuffer.setColor(RayerFontColor);
		       			ScreenBuffer.setFont(new Font(RayerFontType, FontStyle, RayerFontSize[i]));
		       			ScreenBuffer.drawString(RayerMouseMessage[i], rayerX[i]+stepXX[i]+xRayerMessageAdjust[i], rayerY[i]+stepYY[i]+yRayerMessageAdjust[i]);
					}
				}
     				FindXX = false;
                       		FindYY = false;
			}	
		if (stepXX[i] > 0)
		rayerX[i] = rayerX[i] + stepXX[i];
		if (stepXX[i] < 0)
		rayerX[i] = rayerX[i] + stepXX[i];

		if (stepYY[i] > 0)
		rayerY[i] = rayerY[i] + stepYY[i];
		if (stepYY[i] < 0)
		rayerY[i] = rayerY[i] + stepYY[i];

		// Unlike messages, layers wrap even with a zero step, so a layer whose x lies outside
		// leftmax..rightmax is moved there; with the default bounds of 0, x 10 becomes 0.
		if (rayerX[i] > rayerRightMax[i]) rayerX[i] = rayerLeftMax[i];
		if (rayerX[i] < rayerLeftMax[i]) rayerX[i] = rayerRightMax[i];
		if (rayerY[i] > rayerDownMax)rayerY[i] = rayerUpMax;
		if (rayerY[i] < rayerUpMax) rayerY[i] = rayerDownMax;
		
		}
	}
		// The finished frame reaches the screen in one drawImage call, so partly drawn frames are
		// never shown.
		g.drawImage(ScreenImg, 0, 0, this);
	}	


        /**
         * The default Component.update clears the area before paint; calling paint directly skips
         * that, since paint fills the whole frame itself.
         */
        public void update(Graphics g) 
        { 
                paint(g);
        }


	/**
	 * Advances status once every dtime counts of timer and wraps it to StatusMin, e.g. StatusMax
	 * 3, StatusMin 1 gives 0, 1, 2, 1, 2. Because demo_period also increments timer, dtime 6 means
	 * a step every 3 frames.
	 */
	void status_change()
	{
		timer++;
		if (timer >= dtime)
		{
			status++;
			if (status >= StatusMax)
				status = StatusMin;
			timer = 0;
		}
	}

        // Unregistered copies periodically show a notice and disturb the animation
        void demo_period()
        {
                // This increment shares timer with status_change, which is why status steps twice
                // as fast as durationtime alone would give.
                timer ++;
		Counttimer++;
                if (Counttimer >= demotime)
                {
                Counttimer = 0;
                if (copyrightstatus == false)
                        {
                        showStatus("Kindly register further AquariumCity!");
                        randomX = 200;
                        randomY = 50;
                        stepX[0] = 30;
			stepX[1] = 30;
			stepX[2] = 30;
			stepX[3] = 30;
			stepX[4] = 30;
			stepX[5] = 30;
			stepX[6] = 30;
			stepX[7] = 30;
			stepY[0] = 30;
			stepY[1] = 30;
			stepY[2] = 30;
			stepY[3] = 30;
			stepY[4] = 30;
			stepY[5] = 30;
			stepY[6] = 30;
			stepY[7] = 30;
                        }
                if (regcodestatus == false)
                        {
                        showStatus("Kindly register for further AquariumCity!");
                        randomX = 100;
                        randomY = 50;
                        stepX[0] = 30;
			stepX[1] = 30;
			stepX[2] = 30;
			stepX[3] = 30;
			stepX[4] = 30;
			stepX[5] = 30;
			stepX[6] = 30;
			stepX[7] = 30;
			stepY[0] = 30;
			stepY[1] = 30;
			stepY[2] = 30;
			stepY[3] = 30;
			stepY[4] = 30;
			stepY[5] = 30;
			stepY[6] = 30;
			stepY[7] = 30;
                        }
                }
        }
   

	/**
	 * Stores the entry position but leaves hover testing off until the first mouseMove.
	 */
	public boolean mouseEnter(java.awt.Event e, int x, int y) {
	Mouse_On  = false;
	FindX = x;
	FindY = y;
		if (JumpTo == null) 
		{
			showStatus(STATUSTEXT);
		} else
		{
			showStatus(STATUSTEXT);
		}			
		return true;
	}

	/**
	 * Shows the current link in the status bar; opening it is left to mouseUp.
	 */
	public boolean mouseDown(java.awt.Event e, int x, int y) {
	Mouse_On = false;
	FindXX = false;
	FindYY = false;
	FindX = x;
	FindY = y;
		if (JumpTo == null) 
		{
			showStatus(STATUSTEXT);
		} else
		{
			showStatus(STATUSTEXT+" Jump to "+JumpTo);
		}			
		return true;
	}

	/**
	 * The only handler that turns hover testing on; each later paint tests every item against this
	 * position.
	 */
	public boolean mouseMove(java.awt.Event e, int x, int y) {
	Mouse_On = true;
	FindX = x;
	FindY = y;
	FindXX = false;
	FindYY = false;
		if (JumpTo == null) 
		{
			showStatus(STATUSTEXT);
		} else
		{
			showStatus(STATUSTEXT+" Jump to "+JumpTo);
		}			
		return true;
	}

	/**
	 * A relative JumpTo is resolved against the document base, while an absolute URL replaces it;
	 * a malformed one opens nothing. With no link the method returns false, so AWT treats the
	 * event as unhandled.
	 */
	public boolean mouseUp(java.awt.Event e, int x, int y) {
	Mouse_On = false;
	FindXX = false;
	FindYY = false;
	FindX = x;
	FindY = y;
		if (JumpTo == null) 
		{
		return false;
		} else
		{
				java.net.URL url = null;
					try {
				url = new java.net.URL(getDocumentBase(), JumpTo);
			} catch (java.net.MalformedURLException ex) {
				url = null;
			}
			if (url != null) {
				showStatus(STATUSTEXT+" Jump to "+JumpTo);
				getAppletContext().showDocument(url,Target);
			}
		}			
		return true;
	}
	/**
	 * Turns hover testing off and clears the status bar, but leaves JumpTo set, so the last link
	 * stays in place.
	 */
	public boolean mouseExit(java.awt.Event e, int x, int y) 
	{
	Mouse_On = false;
	FindXX = false;
	FindYY = false;
	showStatus("");
	return true;
	}
}
