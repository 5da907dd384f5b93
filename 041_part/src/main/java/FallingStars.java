/*
 * Runs an arcade game inside an applet: stars fall toward a ship at the bottom of the panel, and
 * the player moves the ship and fires a vertical laser to blow them up. One background thread in
 * run() drives every screen in turn: a scrolling intro until the first click, then the
 * level-choice screen, then the per-frame game loop, then the end board. All drawing goes into one
 * offscreen image that update() copies to the screen. The AWT event methods (keyDown, handleEvent)
 * and the game thread share the star arrays, the ship position and the flags started, starting,
 * choice, clicked and ended.
 */
import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.Color;
import java.awt.Component;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.net.MalformedURLException;
import java.net.URL;

public class FallingStars extends Applet implements Runnable {

  /**
   * The game thread; run() keeps looping only while the current thread is this one, so setting it
   * to null in stop() or destroy() ends the loop.
   */
  Thread runner;
  
  /**
   * Tracks the three images, all registered under id 0, so init() can wait for them before
   * building the game state.
   */
  MediaTracker tracker;
  
  Image star;

  /**
   * The star arrays are sized maxStars+1 and used from index 1; slot 0 is scratch space that
   * endStar fills through replaceStar(0) to get a fresh speed.
   */
  int starX[];                    /* X values of the stars				 */
  int starY[];                    /* Y values of the stars      			 */
  /**
   * 0 means just hit, 1 means falling normally, 2 to 6 are explosion frames that draw the star
   * larger each step, and past 6 endStar recycles the slot.
   */
  int starSize[];                 /* Size of this star or explosion 		 */
  int starXAdd[];                 /* Specifies how far this star will move in the X dir.  */
  int starYAdd[];                 /* Specifies how far this star will move in the Y dir.  */
 
  int maxStars=150;                 /* Maximum numbers of stars on-screen    */
  /**
   * Active stars occupy slots 1..numberOffStars; endStar raises the count, capped at maxStars.
   */
  int numberOffStars=1;  	    /* La cantidad de estrellas en pantalla */
  int numberOffShips=3;              /* Numero de naves disponibles          */

  /**
   * Sized six so the level numbers 1 to 5 index it directly.
   */
  int hiscore[]=new int[6];          /* Hiscores for each level              */
  int score;			    /* Score for this game                  */
 
  int level=1;			    /* Level with which to play in		 */
 
  /**
   * Set by run() when a star is hit; update() then fills the screen white once and clears it.
   */
  boolean exploding=false;	    /* Allow drawScoreBoard to draw the board, too */
  
  /**
   * tempInt is the loop counter shared by init() and run(); tempInt2 is the explosion scale that
   * shipExplode steps through and update() reads while shiphit is set.
   */
  int tempInt,tempInt2;
  
  AudioClip explosion;
  AudioClip shipExploding;
  AudioClip alert;
  AudioClip laser;
 
/* Offscreen Image										 */
  Image offscreenI;
  Graphics offscreenG;

/* The Mighty Star Fighter Laser Cannon Ship						 */
  Image ship;
  /**
   * Horizontal centre of the ship; the key and mouse moves clamp it so the ship's edges stay 5
   * pixels inside the panel.
   */
  int shipX;
  Image shipexplode;
  /**
   * Set by a collision or by Esc; run() then plays the ship explosion, and update() draws the
   * explosion image instead of the ship while it is true.
   */
  boolean shiphit=false;
  
/* This two are for the dumb intro and end screens						 */
  boolean started=false;
  /**
   * starting becomes true on the first click at the intro, a later click while starting sets
   * choice, and started becomes true once choiceLevel has read the level.
   */
  boolean starting=false;
  String startString="Click on me once to start";
  Font f;
  FontMetrics fm;
  
/* Text and variables for introduction to the game 						 */
  String introText1="Falling Stars";
  String introText2="(c)1996 Pat Example";
  String introText3="Java Applet Download Site";
  String introText4="http://www.stars.example/~games";
  String introText5="games@stars.example";
  String introText6="--------------------------";
  String introText7="MOUSE usage : must be on applet window";
  String introText8="left button = fire laser";
  String introText9="mouse moves to left and right";
  String introText10="--------------------------";
  String introText11="KEYBOARD usage :";
  String introText12="space bar = fire laser";
  String introText13="up arrow = fire laser";
  String introText14="left arrow = move left";
  String introText15="right arrow = move right";
  String introText16="S or s = sirene off or on";
  String introText17="esc = restart game";
  
/* Texts of the level choice screen								 */
  String levelText1="CLICK ON YOUR LEVEL :";
  String levelText2="Level 1 ---> very easy";
  String levelText3="Level 2 ---> easy";
  String levelText4="Level 3 ---> medium";
  String levelText5="Level 4 ---> hard";
  String levelText6="Level 5 ---> very hard";
  
  /**
   * Top of the scrolling intro block; introText() moves it up one pixel per call.
   */
  int introY;
  Font f2;
  FontMetrics fm2;
  Font f3;
  FontMetrics fm3;
  
  boolean firing=false;			    /* User hit space or up arrow to fire laser   */
  boolean sound=true;			    /* Siren sound on or off                      */
  String marker="nhgube EWUZ";

/* Below are some variables to detect a mouse and setting the cursor with the mouse   */
  Object frame;			   	    /* Need this to detect a frame 		 */ 
  /**
   * Last mouse position from MOUSE_MOVE; choiceLevel and endboard read mouseY to pick the
   * highlighted row.
   */
  int mouseX,mouseY;
  boolean mouseMoved=false;
  /**
   * volatile because choiceLevel spins on it on the game thread while handleEvent sets it on the
   * event thread.
   */
  volatile boolean choice=false;			    /* Set when a level has been clicked	 */
  String marker2="ina qra Oretu";
 
/* Mouse events rule these one as well							 */
  volatile boolean clicked=false;
  
  /**
   * theEnd clears it while the end board runs, so scoreBoard draws nothing in that time.
   */
  boolean drawScoreBoard=true;
  
/* The ending board variables								 */
  boolean ended=false;
 
/* Url used for jumping to the web site							 */
  URL url;

  int flicker;

  /**
   * Sets up fonts, sounds, images, the star arrays and the offscreen buffer that every other
   * method draws into.
   */
  public void init() {
  
    tracker=new MediaTracker(this);
      
    f=new Font("TimesRoman",Font.BOLD,36);
    fm=getFontMetrics(f);
    f2=new Font("TimesRoman",Font.ITALIC,18);
    fm2=getFontMetrics(f2);
    f3=new Font("TimesRoman",Font.BOLD,20);
    fm3=getFontMetrics(f3);
    
    System.out.println("Falling stars by Pat Example (c)1996");
    System.out.println("From : Java applet download site , http://www.stars.example/~games\ngames@stars.example");
	
    // Each clip is played once as it is fetched; alert is left looping as the siren, which the s
    // and S keys, stop() and resetAll() switch off.
    laser=getAudioClip(getCodeBase(),"laser.au");
    laser.play();
    explosion=getAudioClip(getCodeBase(),"explosion.au");
    explosion.play();
    pause(2000);
    shipExploding=getAudioClip(getCodeBase(),"shipexplode.au");
    shipExploding.play();
    alert=getAudioClip(getCodeBase(),"alert.au");
    alert.loop();
    
    star=getImage(getCodeBase(),"star.gif");
    ship=getImage(getCodeBase(),"ship.gif");
    shipexplode=getImage(getCodeBase(),"shipexplode.gif");
    tracker.addImage(star,0);
    tracker.addImage(ship,0);
    tracker.addImage(shipexplode,0);
    getAppletContext().showStatus("loading the pictures");
    try {
      // Blocks until all three images have loaded; if the wait is interrupted init() returns
      // before the arrays and the offscreen buffer exist.
      tracker.waitForID(0);
    } catch (InterruptedException e) {
      return;
    }
    
    // One extra slot so indexes 1..maxStars are usable and slot 0 stays free as scratch.
    starX=new int[maxStars+1];
    starY=new int[maxStars+1];
    starSize=new int[maxStars+1];
    starXAdd=new int[maxStars+1];
    starYAdd=new int[maxStars+1];
    
    // numberOffStars starts at 1, so only slot 1 is placed here.
    for (tempInt=1;tempInt<=numberOffStars;tempInt++) {
      replaceStar(tempInt);
      starSize[tempInt]=1;
    }
    
    /* Hangs for good if the marker strings were altered */
    while(marker!="nhgube EWUZ"||marker2!="ina qra Oretu") {}
   
    shipX=size().width/2;

    offscreenI=createImage(size().width,size().height);
    offscreenG=offscreenI.getGraphics();
    offscreenG.setColor(Color.black);
    offscreenG.fillRect(0,0,size().width,size().height);
   
    // Starts the intro block 10 pixels below the bottom edge so it scrolls up into view.
    introY=size().height+10;
    
    frame=this;
    // Walks up the parent chain to the enclosing Frame, or ends at null if there is none;
    // mouseMove uses it to set the cursor.
    while (frame !=null && !(frame instanceof Frame)) {
      frame=((Component)frame).getParent();
    }
    
    try {
      // Opened by endboard when the player picks the top row.
      url=new URL("http://www.stars.example/~games");
    } catch (MalformedURLException e) {
      System.out.println("Bad Url = "+url);
    }
    
  }
  
  public boolean keyDown(Event e,int key) {

    switch (key) {
      // Moves 7 pixels and clamps against the border; with a 40-pixel ship, shipX 28 moves to 21,
      // and 21-20=1 is below 5, so shipX becomes 25.
      case Event.LEFT : shipX-=7;
                        if (shipX-ship.getWidth(this)/2<5) shipX=ship.getWidth(this)/2+5;
                        repaint();
			return true;
      case Event.RIGHT : shipX+=7;
                         if (shipX+ship.getWidth(this)/2>size().width-5) shipX=size().width-ship.getWidth(this)/2-5;
			 repaint();
			 return true;
      // s and S toggle the siren in the same way.
      case 's'    : if (sound) {
                      alert.stop();
		      sound=false;
		    } else {
		      alert.loop();
		      sound=true;
		    }
                    return true;
      case 'S'    : if (sound) {
                      alert.stop();
		      sound=false;
		    } else {
		      alert.loop();
		      sound=true;
		    }
		    return true;
      // Ignored before a game starts; otherwise run() sees shiphit with no ships left and calls
      // theEnd.
      case 27     : if (!started) return true;
                    shiphit=true;
		    numberOffShips=0; 
		    return true;
      // firing makes the next update() draw the laser once, and hitCheck scores at once, on the
      // event thread.
      case ' '    : firing=true;
                    laser.play();
		    hitCheck();
		    return true;
      case Event.UP : firing=true;
                    laser.play();
		    hitCheck();
		    return true;
    }
    
    return false;
  }
  
  /**
   * Called on the game thread when mouseMoved is set, so the ship follows the mouse only while a
   * game is running; the ship centre goes to the mouse x and is clamped like the key moves.
   */
  public void mouseMove() {
  
    shipX=mouseX;				    /* Position ship in order to the horizontal position of the mouse */
    ((Frame)frame).setCursor(Frame.CROSSHAIR_CURSOR); /* Set the cursor to be visib on the applet window so the player */
    mouseMoved=false;				    /* knows where he's moving */
    if (shipX+ship.getWidth(this)/2>size().width-5) shipX=size().width-ship.getWidth(this)/2-5;
    if (shipX-ship.getWidth(this)/2<5) shipX=ship.getWidth(this)/2+5;
    repaint();
      
  }
  
  public boolean handleEvent(Event e) {
  
    switch(e.id) {
      // Only records the position; the ship itself moves later in mouseMove.
      case Event.MOUSE_MOVE :   	/* Activate these each time the mouse is being moved in/over the applet window */
			  mouseMoved=true;
			  mouseX=e.x;
			  mouseY=e.y;
			  return true;
      // During play a click fires. Before play the first click sets starting and a later click
      // sets choice. Every click sets clicked, which endboard waits for.
      case Event.MOUSE_DOWN :
                          if (started) {
       			    firing=true;
                            laser.play();
		            hitCheck();
		          } else {
		            if (starting) {
		              choice=true;
			    }
		            starting=true;
			  }
			  clicked=true;
			  return true;
    }
    return super.handleEvent(e);
  }
  
  public void start() {

    if (runner==null) {
      runner=new Thread(this);
      runner.start();
    }
    
  }
  
  public void stop() {
  
    // The siren is stopped only if it is on, so sound keeps its value for the next start.
    if (runner!=null) {
      if (sound) alert.stop();
      runner.stop();
      runner=null;
    }
    
  }
  
  public void destroy() {
  
    explosion.stop();
    alert.stop();
  
    runner=null;

    System.gc();
    
    super.destroy();
  }
  
  public void run() {

    // Each pass is one game frame, one level-choice session or one 20-frame intro cycle, depending
    // on the flags.
    while (Thread.currentThread()==runner) {
    
      if (started) {
        // Steps every active star, then checks it against the ship.
        for(tempInt=1;tempInt<=numberOffStars;tempInt++) {
        
          if (mouseMoved) mouseMove();
	    
          switch (starSize[tempInt]) {
	    // A freshly hit star restarts the explosion sound and enters its first explosion frame at
	    // size 2.
	    case 0 : explosion.stop();
                     pause(10);
		     explosion.play();
		     starSize[tempInt]=2;
		     exploding=true;
		     repaint();
		     break;
            case 1 : starX[tempInt]+=starXAdd[tempInt]; 
		     // Wraps sideways inside the border; with width 400, x 398 is past 395 and becomes
		     // 398-395+5=8.
		     if (starX[tempInt]>size().width-5) starX[tempInt]=starX[tempInt]-(size().width-5)+5;
		     if (starX[tempInt]<5) starX[tempInt]+=size().width-10;
                     starY[tempInt]+=starYAdd[tempInt];   
		     // Wraps back to the top once past the score strip; with height 300, y 270 is past 265
		     // and becomes 5.
		     if (starY[tempInt]>size().height-35) starY[tempInt]-=size().height-35;
                     offscreenG.drawImage(star,starX[tempInt]-star.getWidth(this)*starSize[tempInt]/2,starY[tempInt]-star.getHeight(this)*starSize[tempInt]/2,star.getWidth(this)*starSize[tempInt],star.getHeight(this)*starSize[tempInt],this);
		     break;
	     // Explosion frames grow the star by one step per frame until size 6.
	     default: starSize[tempInt]++;
	              if (starSize[tempInt]<=6) {
                        offscreenG.drawImage(star,starX[tempInt]-star.getWidth(this)*starSize[tempInt]/2,starY[tempInt]-star.getHeight(this)*starSize[tempInt]/2,star.getWidth(this)*starSize[tempInt],starSize[tempInt]*star.getHeight(this),this);
                      } else {
		        endStar(tempInt);
                      }
	 }
           // Hit when the star's x plus half its width lies inside the ship's span and its bottom
           // is below the ship's top at height-65; the star is respawned so it cannot hit twice.
           if (starX[tempInt]+star.getWidth(this)/2>shipX-ship.getWidth(this)/2 && starX[tempInt]+star.getWidth(this)/2<shipX+ship.getWidth(this)/2 &&
               starY[tempInt]+star.getHeight(this)>size().height-65) {
  	     shiphit=true;
	     numberOffShips--;
	     replaceStar(tempInt);
	   }
           // Runs the blocking ship-explosion animation; with no ships left, theEnd shows the end
           // board before the loop goes on.
           if (shiphit) {
             explosion.stop();
	     shipExploding.play();
	     shipExplode();
	     if (numberOffShips==0) theEnd();
	     shiphit=false;
	   }
         }
       
         repaint();
	 // (level-1)/4 is integer division, so it is 1 only at level 5. There the pause is
	 // 100-80*75/150=60 ms with 75 stars, so the game speeds up as stars multiply. Levels 1 to 4
	 // always wait 100 ms.
	 pause(100-(level-1)/4*80*numberOffStars/maxStars);
         // Clears the buffer so the next frame draws the stars afresh.
         offscreenG.setColor(Color.black);
         offscreenG.fillRect(0,0,size().width,size().height);
       
         continue;
	 
      }
	
      // choiceLevel blocks until a level is clicked and then sets started, so the next pass plays
      // the game.
      if (starting) {
     
        makeItBlack();
        choiceLevel();
     
        continue;
      }
    
      // The intro flashes the start prompt, 10 frames green then 10 red at 100 ms each. starting
      // is checked only between cycles, so a click can take up to two seconds to act.
      tempInt=1;
      while (tempInt<=10) {
        offscreenG.setColor(Color.black);
        offscreenG.fillRect(0,0,size().width,size().height);
        offscreenG.setColor(Color.green);
        // Scatters five stars at random spots each frame for a twinkle.
        sky();
        introText();
        border();
        offscreenG.setFont(f);
        offscreenG.drawString(startString,(size().width-fm.stringWidth(startString))/2,size().height/2);
        repaint();
        pause(100);
        tempInt++;
      }
      
      tempInt=1;
      while (tempInt<=10) {
        offscreenG.setColor(Color.black);
        offscreenG.fillRect(0,0,size().width,size().height);
        offscreenG.setColor(Color.red);
        sky();
        introText();
	border();
	offscreenG.setFont(f);
	offscreenG.drawString(startString,(size().width-fm.stringWidth(startString))/2,size().height/2);
	repaint();
	pause(100);
	tempInt++;
      }
    }
    
  }
  
  /**
   * Before a game or after it ends, this only copies the buffer. During play it first draws the
   * ship or its explosion, the border, the score board and any laser onto the buffer.
   */
  public void update(Graphics g) {
  
    if (!ended) {
      if (started) {
        // A star hit fills the visible screen white for one frame and then clears the flag.
        if (exploding) {
          g.setColor(Color.white);
          g.fillRect(0,0,size().width,size().height);
          g.drawImage(ship,shipX,size().height-65,this);
          border(Color.red);
          scoreBoard(Color.red);
          exploding=false;
        }
        if (shiphit) {
          // The explosion image is drawn at tempInt2 times its size, centred on shipX and resting
          // on the score strip.
          offscreenG.drawImage(shipexplode,shipX-shipexplode.getWidth(this)*tempInt2/2,size().height-shipexplode.getHeight(this)*tempInt2-35,shipexplode.getWidth(this)*tempInt2,shipexplode.getHeight(this)*tempInt2,this);
          border(Color.red);
          scoreBoard(Color.red);
        } else {
	  offscreenG.drawImage(ship,shipX-ship.getWidth(this)/2,size().height-65,this);
	  border(Color.blue);
	  scoreBoard(Color.blue);
          if (firing) {
            offscreenG.setColor(Color.red);
	    // Three red lines from the ship's top up to the border make the laser; firing is cleared
	    // so each shot shows once.
	    offscreenG.drawLine(shipX-1,size().height-65,shipX-1,6);
	    offscreenG.drawLine(shipX,size().height-65,shipX,6);
	    offscreenG.drawLine(shipX+1,size().height-65,shipX+1,6);
	    firing=false;
          }
        }
        g.drawImage(offscreenI,0,0,this);
      } else {
        g.drawImage(offscreenI,0,0,this);
      }
      return;
    }
    
    g.drawImage(offscreenI,0,0,this);
  
  }
  
  public int rnd(int range) {
  
    // Returns 0 to range-1; a range of 0 gives 0.
    return (int)(range*Math.random());
  
  }
  
  public void sky() {
  
    for (int i=1;i<=5;i++) offscreenG.drawImage(star,rnd(size().width),rnd(size().height),this);
  
  }
  
  public void border() {
  
    // Five nested outlines, inset 0 to 4, form the 5-pixel frame that the move clamps and star
    // wraps stay inside.
    for (int i=0;i<=4;i++) offscreenG.drawRect(i,i,size().width-2*i,size().height-2*i);
  
  }
  
  public void border(Color bc) {
  
    Color of;
    // Restores the caller's colour afterwards.
    of=offscreenG.getColor();
    offscreenG.setColor(bc);
    border();
    offscreenG.setColor(of);
    
  }
  
  public void introText() {
    
    Color colOf;
    colOf=offscreenG.getColor();
    offscreenG.setColor(Color.white);
    
    offscreenG.setFont(f2);
    
    introY--;
    // Once the block has scrolled 330 pixels above the top, it restarts 10 pixels below the
    // bottom.
    if (introY<=-330) introY=size().height+10;
    offscreenG.drawImage(ship,size().width/2-ship.getWidth(this)/2,introY,this);

    // Each line is 20 pixels below the previous one and centred with the italic font's metrics.
    offscreenG.drawString(introText1,(size().width-fm2.stringWidth(introText1))/2,introY+50);
    offscreenG.drawString(introText2,(size().width-fm2.stringWidth(introText2))/2,introY+70);
    offscreenG.drawString(introText3,(size().width-fm2.stringWidth(introText3))/2,introY+90);
    offscreenG.drawString(introText4,(size().width-fm2.stringWidth(introText4))/2,introY+110);
    offscreenG.drawString(introText5,(size().width-fm2.stringWidth(introText5))/2,introY+130);
    offscreenG.drawString(introText6,(size().width-fm2.stringWidth(introText6))/2,introY+150);
    offscreenG.drawString(introText7,(size().width-fm2.stringWidth(introText7))/2,introY+170);
    offscreenG.drawString(introText8,(size().width-fm2.stringWidth(introText8))/2,introY+190);
    offscreenG.drawString(introText9,(size().width-fm2.stringWidth(introText9))/2,introY+210);
    offscreenG.drawString(introText10,(size().width-fm2.stringWidth(introText10))/2,introY+230);
    offscreenG.drawString(introText11,(size().width-fm2.stringWidth(introText11))/2,introY+250);
    offscreenG.drawString(introText12,(size().width-fm2.stringWidth(introText12))/2,introY+270);
    offscreenG.drawString(introText13,(size().width-fm2.stringWidth(introText13))/2,introY+290);
    offscreenG.drawString(introText14,(size().width-fm2.stringWidth(introText14))/2,introY+310);
    offscreenG.drawString(introText15,(size().width-fm2.stringWidth(introText15))/2,introY+330);
    offscreenG.drawString(introText16,(size().width-fm2.stringWidth(introText16))/2,introY+350);
    offscreenG.drawString(introText17,(size().width-fm2.stringWidth(introText17))/2,introY+370);
    
    offscreenG.setColor(colOf);
  
  }
  
  /**
   * Wipes the buffer with a centred black rectangle that grows by 5 pixels on each side per step,
   * with a blue outline and 10 ms per step.
   */
  public void makeItBlack() {
  
    offscreenG.setColor(Color.black);
    for (int i=1;i<=size().height/2;i+=5) {
      // Keeps the panel's aspect; with a 400 by 300 panel, i=100 gives a half-height of 75.
      int y=size().height*i/size().width;
      offscreenG.setColor(Color.black);
      offscreenG.fillRect(size().width/2-i,size().height/2-y,2*i,2*y);
      offscreenG.setColor(Color.blue);
      offscreenG.drawRect(size().width/2-i,size().height/2-y,2*i,2*y);
      repaint();
      pause(10);
    }
    
    border(Color.blue);
    
    repaint();
  
  }
  
  public void hitCheck() {
//  Function that is called when Ship fired laser to see if any of stars were hit at that time, if so mark
//  the star so that it's gonna explode
  
    for (int i=1;i<=numberOffStars;i++) {
      // Range of the laser is the full column, so height is ignored; a star is hit when its x lies
      // within 4 of shipX-1 or shipX+1. With shipX 100, a star at 104 is hit and one at 106 is
      // not. Only stars at size 1 count, so an exploding star scores once.
      if (((starX[i]-4<=shipX+1&&starX[i]+4>=shipX+1)||(starX[i]-4<=shipX-1&&starX[i]+4>=shipX-1))&&starSize[i]==1) {
        starSize[i]=0;
	score++;
      }
    }
    return;
  }
  
  public void paint(Graphics g) {

    update(g);
    
  }
  
  public void pause(int time) {
  
    try {
      // An interrupt just ends the sleep early.
      Thread.sleep(time);
    } catch (InterruptedException e) {
    }
    
  }
  
  public void replaceStar(int i) {
  
    // x is picked in [28, width-28) and y starts just under the border.
    starX[i]=(int)(((size().width-56)*Math.random())+28);
    starY[i]=6;
    // Base speed is 5 to 17, divided by 6-level: level 1 gives 1 to 3 pixels per frame, level 5
    // keeps 5 to 17.
    starYAdd[i]=(int)(5+13*Math.random());
    starYAdd[i]=starYAdd[i]/(6-level);
    // Sideways speed is 0 up to the fall speed, with a random sign.
    starXAdd[i]=(int)((starYAdd[i]+1)*Math.random());
    if (starXAdd[i]>starYAdd[i]) starXAdd[i]=starYAdd[i];
    if (Math.random()<0.5) starXAdd[i]*=-1;
  
  }
  
  /**
   * Plays the growing explosion over 8 frames of 150 ms on the game thread, then respawns every
   * star inside the final blast area.
   */
  public void shipExplode() { 

    tempInt2=1;
    while (tempInt2<=8) {
      offscreenG.drawImage(shipexplode,shipX-shipexplode.getWidth(this)*tempInt2/2,size().height-shipexplode.getHeight(this)*tempInt2-35,shipexplode.getWidth(this)*tempInt2,shipexplode.getHeight(this)*tempInt2,this);
      repaint();
      pause(150);
      tempInt2++;
    }
    for (int i=1;i<=numberOffStars;i++) {
      // Blast area is four explosion images wide, centred on shipX, and four images high above the
      // score strip.
      if (starX[i]>shipX-shipexplode.getWidth(this)*4/2 && starX[i]<shipX+shipexplode.getWidth(this)*4/2 && starY[i]>size().height-shipexplode.getHeight(this)*4-35) {
        replaceStar(i);
      }
      // These two checks cover the part of the area that runs past the left or right edge by
      // testing the x range that stars wrap into.
      if ((shipX-shipexplode.getWidth(this)*4/2)<5 && starX[i]>(size().width-5+(shipX-shipexplode.getWidth(this)*4/2))-5 && starY[i]>size().height-shipexplode.getHeight(this)*4-35) {
        replaceStar(i);
      }
      if (shipX+shipexplode.getWidth(this)*4/2>size().width-5 && starX[i]<(shipX+shipexplode.getWidth(this)*4/2)-(size().width-5)+5 && starY[i]>size().height-shipexplode.getHeight(this)*4-35) {
        replaceStar(i);
      }  
    }

  }
  
  public void endStar(int i) {
  
    // One chance in three: the star count grows by one and both the new star and this one restart
    // at the top; at the cap the last slot is reused.
    if ((int)(1+((float)3*Math.random()))==1) {
      numberOffStars++;
      if (numberOffStars>maxStars) numberOffStars=maxStars;
      replaceStar(numberOffStars);
      starSize[numberOffStars]=1;
      replaceStar(i);
      starSize[i]=1;
      return;
    }
    // Otherwise one chance in five, if the star is still above height-130, it splits in two, 20
    // pixels apart.
    if ((int)(1+((float)5*Math.random()))==1 && starY[i]<size().height-130) {
      numberOffStars++;
      if (numberOffStars>maxStars) numberOffStars=maxStars;
      starX[numberOffStars]=starX[i]+10;
      if (starX[numberOffStars]>size().width-5) starX[numberOffStars]=starX[numberOffStars]-(size().width-5)+5;
      starX[i]-=10;
      if (starX[i]<5) starX[i]=size().width-5+(starX[i]-5);
      starY[numberOffStars]=starY[i];
      // Slot 0 gets a fresh speed; both halves share it with opposite x speeds, this one going
      // left.
      replaceStar(0);
      starXAdd[i]=starXAdd[0];
      starYAdd[i]=starYAdd[0];
      starSize[i]=1;
      starXAdd[numberOffStars]=-starXAdd[0];
      starYAdd[numberOffStars]=starYAdd[0];
      starSize[numberOffStars]=1;
      if (starXAdd[i]>0) {
        starXAdd[i]*=-1;
	starXAdd[numberOffStars]*=-1;
      }
      // A zero x speed becomes -1 and +1, so the halves still separate.
      if (starXAdd[i]==0) {
        starXAdd[i]=-1;
	starXAdd[numberOffStars]=1;
      }
      return;
    }
    // Otherwise this star alone restarts at the top.
    replaceStar(i);
    starSize[i]=1;

  }
  
  /**
   * Runs on the game thread and redraws the menu only when the hovered row changes.
   */
  public void choiceLevel() {
  
    int begin=0;
    int oldBegin=0;
  
    Color of=offscreenG.getColor();
    offscreenG.setFont(f3);
    offscreenG.drawString(levelText1,(size().width-fm3.stringWidth(levelText1))/2,size().height/7);
    
    while (!choice) {
      // Turns mouseY into a row; with height 350 and an ascent minus descent of 14, mouseY 120
      // gives (120-25+7)/50=2, so level 2. The result is clamped to rows 1 to 5.
      begin=(mouseY-size().height/14+(fm3.getAscent()-fm3.getDescent())/2)/(size().height/7);
      if (begin==0) begin=1;
      if (begin>5) begin=5;
      if (begin!=oldBegin) {
        explosion.play();
	offscreenG.setColor(Color.black);
	offscreenG.fillRect(0,0,size().width,size().height);
	offscreenG.setColor(Color.red);
	offscreenG.fillRect(0,(begin*(size().height/7)+size().height/14)-(fm3.getAscent()-fm3.getDescent())/2,size().width,size().height/7);
	offscreenG.setColor(Color.green);
        offscreenG.drawString(levelText1,(size().width-fm3.stringWidth(levelText1))/2,size().height/7);
        offscreenG.drawString(levelText2,(size().width-fm3.stringWidth(levelText2))/2,2*size().height/7);
        offscreenG.drawString(levelText3,(size().width-fm3.stringWidth(levelText3))/2,3*size().height/7);
        offscreenG.drawString(levelText4,(size().width-fm3.stringWidth(levelText4))/2,4*size().height/7);
        offscreenG.drawString(levelText5,(size().width-fm3.stringWidth(levelText5))/2,5*size().height/7);
        offscreenG.drawString(levelText6,(size().width-fm3.stringWidth(levelText6))/2,6*size().height/7);
	repaint();
	oldBegin=begin;
      }
    }
    
    // The level is the last row hovered before the click. Levels 4 and 5 get 7 and 15 ships, and
    // lower levels keep the count already set.
    level=begin;
    if (level>3) numberOffShips=3+level;
    if (level==5) numberOffShips=15;
    
    started=true;
    
    makeItBlack();
    
    offscreenG.setColor(of);
    
  }
  
  public void scoreBoard(Color color) {
    // theEnd clears drawScoreBoard while the end board runs, so this draws nothing then.
    if (drawScoreBoard) {
      Color of=offscreenG.getColor();
      offscreenG.setColor(Color.lightGray);
      offscreenG.fillRect(6,size().height-35,size().width-10,2);
      offscreenG.setColor(Color.green);
      offscreenG.fillRect(6,size().height-35+2,size().width-10,3);
      offscreenG.setColor(color);
      offscreenG.fillRect(size().width/3-2,size().height-30,5,30);
      offscreenG.fillRect(2*size().width/3-2,size().height-30,5,30);
      offscreenG.setColor(Color.red);
      offscreenG.setFont(f3);
      offscreenG.drawString("SCORE = "+score,10,size().height-5-fm3.getDescent()-2);
      offscreenG.drawString("Ships = "+numberOffShips,10+2*size().width/3,size().height-5-fm3.getDescent()-2);
      // Shows the running score as the high score once it reaches the stored one; the stored value
      // changes only in setRedHiScore.
      if (score>=hiscore[level]) {
        offscreenG.setColor(Color.red);
	offscreenG.drawString("HISCORE = "+score,10+size().width/3,size().height-5-fm3.getDescent()-2);
      } else {
        offscreenG.setColor(Color.lightGray);
	offscreenG.drawString("Hiscore = "+hiscore[level],10+size().width/3,size().height-5-fm3.getDescent()-2);
      }
    
      offscreenG.setColor(of);
    }
  }
  
  /**
   * Called from run() once the last ship is gone; endboard blocks until a click, and resetAll
   * clears started so run() then leaves the game loop.
   */
  public void theEnd() {
   
    ended=true;
    drawScoreBoard=false;
    pause(1000);

    makeItBlack();
   
    resetAll();
   
    endboard();
   
    score=0;
    level=0;
   
    drawScoreBoard=true;      
 
  }
  
  public void resetAll() {
  
    numberOffStars=1;
    numberOffShips=3;
    replaceStar(1);
    alert.stop();
  
    choice=false;
  
    exploding=false;
    mouseMoved=false;
    // The siren stays off here; only the restart choice in endboard turns it back on.
    sound=false;
    shiphit=false;
    started=false;
    starting=false;
  
    shipX=size().width/2;
    
    offscreenG.setColor(Color.black);
    offscreenG.fillRect(0,0,size().width,size().height);
    
    introY=size().height+10;
  
  }
  
  /**
   * A local choice shadows the field: 0 opens the web site and 1 restarts.
   */
  public void endboard() {
   
    int choice=1,oldChoice=0;                    			    /* 0 means visit the site and 1 is restart the game 			*/
    String endString1="To Java Applet Download Site.";
    String endString2="Restart";
   
    String endString3="YOUR HISCORE :";
    
    String endString4="level 1 = ";
    String endString5="level 2 = ";
    String endString6="level 3 = ";
    String endString7="level 4 = ";
    String endString8="level 5 = ";

    oldChoice=-1;
    // With started and starting both false after resetAll, the click that ends this wait also sets
    // starting, so run() goes straight to the level choice.
    clicked=false;
    while (!clicked) {
      // The top row covers mouseY below height/9+5, so with height 270 anything above 35 picks the
      // site.
      if (mouseY<size().height/9+5) choice=0;
      else choice=1;
      if (choice!=oldChoice) {
        offscreenG.setColor(Color.black);
        offscreenG.fillRect(0,0,size().width,size().height);
        offscreenG.setColor(Color.red);
        offscreenG.fillRect(0,choice*size().height/9+5,size().width,size().height/9);
	offscreenG.setColor(Color.green);
	offscreenG.setFont(f3);
	offscreenG.drawString(endString1,(size().width-fm3.stringWidth(endString1))/2,(int)((0.5*size().height/9.0)+(fm3.getAscent()-fm3.getDescent())/2)+5);
	offscreenG.drawString(endString2,(size().width-fm3.stringWidth(endString2))/2,(int)((1.5*size().height/9.0)+(fm3.getAscent()-fm3.getDescent())/2)+5);
	offscreenG.setColor(Color.white);
	offscreenG.drawString(endString3,(size().width-fm2.stringWidth(endString3))/2,3*size().height/9+(fm2.getAscent()-fm2.getDescent())/2+5);
	offscreenG.setFont(f2);
	// Each call records a new high score for the current level and colours that level's line red.
	setRedHiScore(1);
	offscreenG.drawString(endString4+hiscore[1],(size().width-fm3.stringWidth(endString1))/2,4*size().height/9+(fm2.getAscent()-fm2.getDescent())/2+5);
	setRedHiScore(2);
	offscreenG.drawString(endString5+hiscore[2],(size().width-fm3.stringWidth(endString1))/2,5*size().height/9+(fm2.getAscent()-fm2.getDescent())/2+5);
	setRedHiScore(3);
	offscreenG.drawString(endString6+hiscore[3],(size().width-fm3.stringWidth(endString1))/2,6*size().height/9+(fm2.getAscent()-fm2.getDescent())/2+5);
	setRedHiScore(4);
	offscreenG.drawString(endString7+hiscore[4],(size().width-fm3.stringWidth(endString1))/2,7*size().height/9+(fm2.getAscent()-fm2.getDescent())/2+5);
	setRedHiScore(5);
	offscreenG.drawString(endString8+hiscore[5],(size().width-fm3.stringWidth(endString1))/2,8*size().height/9+(fm2.getAscent()-fm2.getDescent())/2+5);
	oldChoice=choice;
	border(Color.blue);
	explosion.play();
	repaint();
      }
    }
    
    if (choice==0) {
      getAppletContext().showDocument(url);
      ended=false;
    } else {
      ended=false;
      alert.loop();
      sound=true;
    }
    return;

  }
  
  /**
   * Updates the stored high score only for the level just played, and only when the score reaches
   * it.
   */
  public void setRedHiScore(int number) {

    if (level==number&&score>=hiscore[level]) {
      hiscore[level]=score;
      offscreenG.setColor(Color.red);
    } else {
      offscreenG.setColor(Color.white);
    }
    
  }
  
}
