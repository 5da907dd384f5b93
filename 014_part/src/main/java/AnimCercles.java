/*
 * Animates rings of shapes behind a fixed line of text. init reads the applet parameters, centres
 * the text, prepares an offscreen buffer filled with the background colour and sets the applet
 * background; start launches a thread whose run computes the covering size max, builds six ring
 * frames through createBackground, then loops forever. Each loop step copies one frame into the
 * offscreen buffer, draws the text over it and requests a repaint, and paint only copies that
 * buffer to the screen. The runner thread and the drawing calls share the buffers and fields that
 * init fills, so init must finish before start.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.util.StringTokenizer;

/************************************************************************

*** AnimCercles ***

This simple applet just makes some moving circles
and displays a text.

************************************************************************/

public class AnimCercles extends Applet implements Runnable {


  /**
   * Created anew by each start and set back to null by stop once the thread is halted.
   */
  Thread runner;                    // runner for threading management

  String text;			    // String of text displayed, to be set in html parameters
  Font f;			    // coded font,built from previous strings,size,...
  String fontString;		    // String of font to use, to be set wne creting font
  int style;			    // style of the font 
  int size;			    // size of the text coded font to be set
  Color textColor;		    // color of the text
  int x;			    // x position of the text (static)
  int y;			    // y position of the text (static)
  int width,height;		    // width, height of the applet to be set
  /**
   * Side of the largest shape, computed in run and read by createBackground, so it must be set
   * before the frames are built.
   */
  int max;

  /**
   * Offscreen buffer that run draws each frame and the text into and that paint copies to the
   * screen.
   */
  Image offscreenImg;
  Graphics offscreenG;

  /**
   * Six pre-drawn ring frames, each starting its rings a little further out than the one before,
   * so showing them in order makes the rings seem to move.
   */
  Image fondEcran[] = new Image[6];
  Graphics fondEcranG[] = new Graphics[6];
  Color bgColor, fgColor;	    // colours of paterns
  String bgType;		    // ("Oval", "Rect" or "RoundRect")
  /**
   * Corner arc width and height passed to fillRoundRect; read only when bgType is RoundRect.
   */
  int cornerX, cornerY;
  int step; 			    // step of different successive cercles (in pixels)
  int timeSleep;		    // sleeptime for pause of display
  /**
   * When 1, run also plays the frames from 5 back down to 0 after each forward pass; any other
   * value restarts at frame 0.
   */
  int playBack; 		    // do we use a playback (return) for animation ?

  /**
   * Any of colon, comma or period separates the three RGB parts, so 255,128,0 and 255:128:0 give
   * the same colour.
   */
  String rgbDelimiter = ":,.";
  StringTokenizer st;


  // class applet handling -------------------

  public void init() {

    // A missing or non-numeric value throws inside the try and the catch supplies the default; the
    // same pattern is used for every numeric parameter below.
    try { width = new Integer(getParameter("width")).intValue(); }
      catch (Exception e) { width = 300; }
    try { height = new Integer(getParameter("height")).intValue(); }
      catch (Exception e) { height = 100; }

    // background and foreground pattern types

    String param = getParameter("bgType");

    // Matching ignores case, and any unrecognised name falls back to Oval, so bgType always holds
    // one of exactly three values.
    if (param==null) bgType="Oval";
    else  {

      if (param.equalsIgnoreCase("Rect")) bgType="Rect";
      else if (param.equalsIgnoreCase("RoundRect")) bgType="RoundRect";
	   else bgType="Oval";

    } // else

   try { cornerX = new Integer(getParameter("cornerX")).intValue(); }
      catch (Exception e) { cornerX = 25; }
    try { cornerY = new Integer(getParameter("cornerY")).intValue(); }
      catch (Exception e) { cornerY = 25; }

    // the core, the place of the text !

    text = getParameter("text");
    if (text==null) text="ExampleSoft !";

     param = getParameter("font");

    if (param==null) fontString = "TimesRoman";
    else  {
      // Only these four font names are accepted; any other value gives TimesRoman.
      if (param.equalsIgnoreCase("TimesRoman")) fontString = "TimesRoman";
      else if (param.equalsIgnoreCase("Courier")) fontString = "Courier";
        else if (param.equalsIgnoreCase("Helvetica")) fontString = "Helvetica";
          else if (param.equalsIgnoreCase("Dialog")) fontString = "Dialog";
            else fontString = "TimesRoman";
    }

    param = getParameter("style");

    if (param==null) style = Font.PLAIN;
    else  {
      // BOLD and ITALIC are separate bit flags (1 and 2), so adding them gives 3, the combined
      // bold italic style.
      if (param.equalsIgnoreCase("PLAIN")) style = Font.PLAIN;
      else if (param.equalsIgnoreCase("BOLD")) style = Font.BOLD;
        else if (param.equalsIgnoreCase("ITALIC")) style = Font.ITALIC;
          else if (param.equalsIgnoreCase("BOLDITALIC")) style = Font.BOLD+Font.ITALIC;
		 else if (param.equalsIgnoreCase("ITALICBOLD")) style = Font.BOLD+Font.ITALIC;
            else style = Font.PLAIN;
    }

    try { size = new Integer(getParameter("size")).intValue(); }
      catch (Exception e) { size=20; }


    param = getParameter("textColor") ;
     // The tokenizer is built only for a non-null value and is consulted only after every colour
     // name has failed to match.
     if (param!=null) st=new StringTokenizer (param, rgbDelimiter);

    if (param==null) textColor=Color.lightGray;

    else  {
      if (param.equalsIgnoreCase("white")) textColor=Color.white;
        else if (param.equalsIgnoreCase("black")) textColor=Color.black;
          else if (param.equalsIgnoreCase("lightGray")) textColor=Color.lightGray;
            else if (param.equalsIgnoreCase("gray")) textColor=Color.gray;
		 else if (param.equalsIgnoreCase("darkGray")) textColor=Color.darkGray;
                   else if (param.equalsIgnoreCase("red")) textColor=Color.red;
                     else if (param.equalsIgnoreCase("green")) textColor=Color.green;
                       else if (param.equalsIgnoreCase("blue")) textColor=Color.blue;
                          else if (param.equalsIgnoreCase("magenta")) textColor=Color.magenta;
                             else if (param.equalsIgnoreCase("cyan")) textColor=Color.cyan;
                                else if (param.equalsIgnoreCase("pink")) textColor=Color.pink;
                                   else if (param.equalsIgnoreCase("orange")) textColor=Color.orange;
            else if (st.countTokens()==3) {
              // Each token must be an integer from 0 to 255. Any other value falls back to
              // yellow.
              try {
              Integer i1=new Integer(st.nextToken()), i2=new Integer(st.nextToken()), i3=new Integer(st.nextToken());
              textColor = new Color (i1.intValue(),i2.intValue(),i3.intValue());
              } catch (Exception e) { textColor=Color.yellow; }
                    
            }
            else textColor=Color.yellow;
    }

    // gap for different successive concentric zones drawn (in pixels)
    try { step = new Integer(getParameter("step")).intValue(); if (step<=0) step=5; }
      catch (Exception e) { step=5; }
    // sleeptime for display pause
    try { timeSleep = new Integer(getParameter("timeSleep")).intValue(); }
      catch (Exception e) { timeSleep = 10; }

    // do we use a playback (return) for animation ?
    try { playBack = new Integer(getParameter("playBack")).intValue(); }
      catch (Exception e) { playBack = 1; }

    // ------------------

    // basic colours of all the background (using the RGB system), default to lightGray

    param = getParameter("bgColor") ;
     if (param!=null) st=new StringTokenizer (param, rgbDelimiter);

    // The named list has no lightGray entry, but the missing, unmatched and bad-RGB cases all end
    // at lightGray anyway.
    if (param==null) bgColor=Color.lightGray;

    else  {
      if (param.equalsIgnoreCase("white")) bgColor=Color.white;
        else if (param.equalsIgnoreCase("black")) bgColor=Color.black;
          else if (param.equalsIgnoreCase("gray")) bgColor=Color.gray;
           else if (param.equalsIgnoreCase("darkGray")) bgColor=Color.darkGray;
            else if (param.equalsIgnoreCase("red")) bgColor=Color.red;
             else if (param.equalsIgnoreCase("green")) bgColor=Color.green;
              else if (param.equalsIgnoreCase("blue")) bgColor=Color.blue;
               else if (param.equalsIgnoreCase("yellow")) bgColor=Color.yellow;
                else if (param.equalsIgnoreCase("magenta")) bgColor=Color.magenta;
                 else if (param.equalsIgnoreCase("cyan")) bgColor=Color.cyan;
                  else if (param.equalsIgnoreCase("pink")) bgColor=Color.pink;
                   else if (param.equalsIgnoreCase("orange")) bgColor=Color.orange;
            else if (st.countTokens()==3) {
              try {
              Integer i1=new Integer(st.nextToken()), i2=new Integer(st.nextToken()), i3=new Integer(st.nextToken());
              bgColor = new Color (i1.intValue(),i2.intValue(),i3.intValue());
              } catch (Exception e) { bgColor=Color.lightGray; }
                    
            }
            else bgColor=Color.lightGray;
    }
    
    // colour of the foreground patterns (using the RGB system), default to lightGray

    param = getParameter("fgColor") ;
     // The st field is reused, so each colour parameter replaces the tokenizer of the previous
     // one.
     if (param!=null) st=new StringTokenizer (param, rgbDelimiter);

    if (param==null) fgColor=Color.lightGray;
    
    else  {
      if (param.equalsIgnoreCase("white")) fgColor=Color.white;
        else if (param.equalsIgnoreCase("black")) fgColor=Color.black;
        
          else if (param.equalsIgnoreCase("lightGray")) fgColor=Color.lightGray;
            else if (param.equalsIgnoreCase("gray")) fgColor=Color.gray;
		 else if (param.equalsIgnoreCase("darkGray")) fgColor=Color.darkGray;
                   else if (param.equalsIgnoreCase("red")) fgColor=Color.red;
                     else if (param.equalsIgnoreCase("green")) fgColor=Color.green;
                       else if (param.equalsIgnoreCase("blue")) fgColor=Color.blue;
                          else if (param.equalsIgnoreCase("magenta")) fgColor=Color.magenta;
                             else if (param.equalsIgnoreCase("cyan")) fgColor=Color.cyan;
                                else if (param.equalsIgnoreCase("pink")) fgColor=Color.pink;
			                                     else if (param.equalsIgnoreCase("orange")) fgColor=Color.orange;
		else if (st.countTokens()==3) {
            try {
            Integer i1=new Integer(st.nextToken()), i2=new Integer(st.nextToken()), i3=new Integer(st.nextToken());
            fgColor = new Color (i1.intValue(),i2.intValue(),i3.intValue());
            } catch (Exception e) { fgColor=Color.yellow; }
                    
          }
                                      else fgColor=Color.yellow;
    }

    // Sets the applet background to the same colour used for the buffers, so areas not yet covered
    // by the buffer show the same colour.
    setBackground(bgColor);

    // the font
    f = new Font(fontString,style,size);
    // Font metrics give the text width and vertical extent needed to centre it inside the width
    // and height parameters.
    FontMetrics fm = getFontMetrics(f);
    int stringWidth = fm.stringWidth(text);	
    // Horizontal centring, e.g. width 300 and text width 120 give x = 90; a text wider than the
    // applet gives a negative x.
    x=(width-stringWidth)/2;
    int ascent = fm.getAscent();
    int descent = fm.getDescent();
    int fontHeight = ascent + descent;
    // y is a baseline, so the ascent is added back after centring the full height; height 100,
    // ascent 16 and descent 4 give 40 + 16 = 56.
    y=(height-fontHeight)/2+ascent;
 
   // displaying

    offscreenImg = createImage(width,height);
    // The buffer is filled with the background colour so that a paint arriving before run has
    // drawn a frame shows plain background.
    offscreenG = offscreenImg.getGraphics();
    offscreenG.setColor(bgColor);
    offscreenG.fillRect(0,0,width,height);
    
    repaint();

  } // end init()
  
  public void start(){

     runner = new Thread(this);
     runner.start();

  } // end start()

  // thread management -------------------
  
  public void stop(){

     if (runner != null) {
       // Halts the thread and clears the field so the next start creates a new one.
       runner.stop(); 
       runner = null;  
     }

  } // end stop()

  // getting ready the 6 images, onto wicht we work-displays-erazedetc
  public void createBackground() {
    
     // Builds the six frames; called from run after max is known, since the outermost shape size
     // depends on it.
     int i,j;
     for (i=0; i<=5; i++)
	{
	  fondEcran[i] = createImage(width, height);
	  fondEcranG[i] = fondEcran[i].getGraphics();
	  fondEcranG[i].setColor(bgColor);
	  fondEcranG[i].fillRect(0, 0, width, height);
	  // The start size grows by step/3 per frame (integer division): step 9 gives starts max+3,
	  // max+6 up to max+18, while step 5 gives max+1 to max+6; a step below 3 gives offset 0 and
	  // six identical frames.
	  j = max+(i+1)*(step/3);	          
	
        // The outermost shape is drawn in the background colour, and colours then alternate with
        // each smaller shape.
        boolean etat = true;
	  // Each pass draws a smaller centred shape over the previous ones, leaving rings step pixels
	  // wide; the loop ends because init forces step above 0.
	  while (j>=0)
	    {
	      if (etat)
            {
	  	      fondEcranG[i].setColor (bgColor);
		      // Only one of the three tests can match, since init restricts bgType to Oval, Rect
		      // or RoundRect.
		      if (bgType.equals("Oval")) fondEcranG[i].fillOval((width-j)/2, (height-j)/2, j, j);
	 	      if (bgType.equals("Rect")) fondEcranG[i].fillRect((width-j)/2, (height-j)/2, j, j);
	          if (bgType.equals("RoundRect")) fondEcranG[i].fillRoundRect((width-j)/2, (height-j)/2, j, j,
							  cornerX, cornerY);
	         etat = false;
		    } // if
 	      else
		    { 
		      fondEcranG[i].setColor (fgColor);
		      if (bgType.equals("Oval")) fondEcranG[i].fillOval((width-j)/2, (height-j)/2, j, j);
	 	      if (bgType.equals("Rect")) fondEcranG[i].fillRect((width-j)/2, (height-j)/2, j, j);
	          if (bgType.equals("RoundRect")) fondEcranG[i].fillRoundRect((width-j)/2, (height-j)/2, j, j,
							   cornerX, cornerY);

		      etat = true;
		    } // else

    	      j-=step;
        } // while

    } // for

  } // end createBackground()

  // executet by the runner ----------
  public void run() {
  
    // optimisations parametres
    if (width > height) max = width;
    else max = height;

    // The compound assignment casts the result back to int, truncating it: 300 by 100 gives 300 ×
    // 1.414… = 424, enough for a centred square to reach the corners.
    max *= Math.sqrt(2);

    createBackground();

    repaint();

    // main animation loop
    int j;
    // Font and colour are set once before the loop and kept for every drawString call that
    // follows.
    offscreenG.setFont(f);
    offscreenG.setColor(textColor);

    // Never exits on its own; the loop ends only when stop halts the thread.
    while (true) {

      for(j=0; j<=5; j++)
	    {
	      // The frame is copied over the whole buffer first and the text drawn on top, so each
	      // frame erases the previous text before it is drawn again.
	      offscreenG.drawImage(fondEcran[j], 0, 0, this);
	      offscreenG.drawString (text, x, y);
	      repaint();
	      try {Thread.sleep (timeSleep);}
	        catch (InterruptedException e)
	          {}
	    } // for
	       
	 // Reverse pass from frame 5 to 0, so the ring motion swings back instead of jumping to frame
	 // 0.
	 if (playBack==1) {

       
       for(j=5; j>=0; j--)
	    {

	      offscreenG.drawImage(fondEcran[j], 0, 0, this);
	      offscreenG.drawString (text, x, y);
	      // In this pass the sleep comes before the repaint, the reverse of the order in the
	      // forward pass.
	      try {Thread.sleep (timeSleep);}
	        catch (InterruptedException e)
	          {}
	      repaint();
	    } // for

	}

    }

  } // end run()

  // displaying management -------------------

  public void update(Graphics g) {
    // Calls paint directly instead of the default update, which clears the area to the background
    // first, so the buffer copy does not flicker.
    paint(g);                      		
  }   

  public void paint(Graphics g){
    // Only copies the finished buffer; all drawing happens in run on the buffer.
    g.drawImage(offscreenImg,0,0,this);
  }
  
  // applet info -------------------


  public String getAppletInfo() {
    return "AnimCercles, april 1997, Jean Martin at ExampleSoft, France";
  }


}
