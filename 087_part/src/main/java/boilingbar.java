import java.applet.Applet;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.MemoryImageSource;
import java.net.MalformedURLException;
import java.net.URL;

public class boilingbar extends Applet implements Runnable {
    
  /*********************************
  * Declare required attributes
  ************************************/

  /* default values, freely adjustable for now */

  private int pix_count = 1 ;  /* default 1 */
  private int seed_count = 1 ;  /* default 1 */
  private int gc_count ;
  private int count ;
  private int decay = 2 ; 
  private int index ;
  private int sleep_time = 100 ; /* default 100 */

  private int work_size ;
  private int workspace[] ;
  /* java things */
  private Image img ;
  private Toolkit tbox ;
  private MemoryImageSource source ;
  private int x ;
  private int y ;

  Thread animator;		// the thread that is used to provide animation

  /* init() : (1) Preset constants
     (2) Get applet parameters
     (3) initialize workspace 

  */
  public void init() {
    /* store x and y once so we only have to invoke size() once */
    x = size().width ;
    y = size().height ;

    /* Note that these parameters should really be doublecheck
     *  for reasonableness
     */
   /*********************************
    * Read applet parameters
    *  and set defaults
    ***********************************/
    String param;
    
    if ((param = getParameter("sleep_time")) != null) {
      try {
        sleep_time = Integer.parseInt(param) ;
      }
      catch (NumberFormatException e) {
        sleep_time = 100 ;
      }
    }
    
    if ((param = getParameter("pix_count")) != null) {
      try {
        pix_count = Integer.parseInt(param) ;
      }
      catch (NumberFormatException e) {
        pix_count = 1 ;
      }
    }
    
    if ((param = getParameter("seed_count")) != null) {
      try {
        seed_count = Integer.parseInt(param) ;
      }
      catch (NumberFormatException e) {
        seed_count = 1 ;
      }
    }
    
    if ((param = getParameter("decay")) != null) {
      try {
        decay = Integer.parseInt(param) ;
      }
      catch (NumberFormatException e) {
        decay = 2 ;
      }
    }
    
    if ((param = getParameter("gc_count")) != null) {
      try {
        gc_count = Integer.parseInt(param) ;
      }
      catch (NumberFormatException e) {
        gc_count = 10 ;
      }
    }
    
   /*********************************
    * Initialize workspace
    *  dynamically allocated so 
    *  this can resize with the applet
    ***********************************/
    workspace = null ; 
    // Row-major, index = row * x + column.
    work_size = x * y ;
    workspace = new int[work_size] ;    

    //This is the background color up there
    for (index = 0; index < work_size; index++) {
      // Opaque black, 0xff000000.
      workspace[index] = -16777216 ;    
    }
    //pump some seeds into workspace
    seed();
    seed();
    seed();
    seed();
    seed();

    tbox = Toolkit.getDefaultToolkit() ;
    source = new MemoryImageSource(x, y, workspace,0 , x) ; 
    img = createImage(source) ;

    animator = new Thread(this) ;
    
  }

  /* describes the parameters this applet accepts */
  public String[][] getParameterInfo() {
      String[][] info = {
        {"sleep_time",  "int",  "Milliseconds to try to sleep between frames"},
        {"seed_count",  "int",  "Reseed every seed_count frames generated"},
        {"pix_count",  "int",  "Seed pix_count pixels during every reseed"},
        {"decay",  "int",  "Decay Rate Fudge Factor, try it and see"},
        {"gc_count",  "int",   "Force a GC every gc_count frames generated"}
      };
      return info;
  }

 /*-----------------------------------------------
  * stop() .. stop the applet
  * -----------------------------------------------
  */
  public void stop() {
    if (animator != null) {animator.stop() ;}
      animator = null;
  }

  // This method overrides Applet.update, to avoid clearing the applet area.
  // This reduces flicker, because it avoids clearing to the background
  // and then immediately repainting.
  public void update(Graphics g) {
      g.drawImage(img, 0, 0, this) ;
  }

  /*
   *  blend() : the brains of this applet
   *                it rapidly sums the pixel values around  each 
   *                pixel, decays that sum, and then stores the result
   *                manually unrolled, with the edges handled separately
   */   
  final void blend() {

    // Whole ARGB ints are summed, so carries cross the channel bytes and the alpha byte overflows;
    // the OR restores full alpha. Four opaque blacks sum to 0xfc000000, and >> 2 gives 0xff000000
    // again. Needs at least two rows and two columns, since index + x and index + 1 must exist.
    workspace[0] = ((((workspace[0] << 1 ) + (workspace[1] + workspace[x])) >> decay) | 0xff000000 ) ;
      //top row: workspace[0] stands in for the missing row above
      for (index = 1; index < x; index++) { 
        workspace[index] = 
          ((workspace[index - 1] + workspace[0] + workspace[index + 1] + workspace[index + x]) >> decay) | 0xff000000 ;
    }
    //interior rows
    for (index = (x); index < (work_size - x) ; index++) { 
      // Updating in place means index - 1 and index - x already hold this frame's values, and at a
      // row start index - 1 is the last pixel of the previous row, so rows wrap into each other.
      workspace[index] = 
        ((workspace[index - 1] + workspace[index - x] + workspace[index + 1] + workspace[index + x]) >> decay) | 0xff000000 ;
      }

    //bottom row: the last pixel stands in for the missing row below
    for (index = (work_size - x) ; index < (work_size - 1) ; index ++) { 
        workspace[index] = 
          ((workspace[index - 1] + workspace[index - x] + workspace[index + 1] + workspace[(work_size-1)]) >> decay) | 0xff000000 ;
	    }

    //hit the corner too
    workspace[(work_size - 1)] =     
      ((workspace[(work_size - 2)] + workspace[(work_size - 1 - x)] + (workspace[(work_size - 1)] << 1)) >> decay) | 0xff000000 ;
       
  }

 /*
  * seed() : Toss one entropy injection into the workspace 
  */   
  final void seed() { 
    int i = 0 ;
    // Runs pix_count + 1 times, so 1 seeds two pixels.
    while (i++ <= pix_count) {
      // Rounding makes the first and last index half as likely as any other.
      workspace[(int) Math.round((work_size - 1) * Math.random()) ] = 
	0xff000000 |  
	(
	           (int) Math.round(255 * Math.random()) << 16) |  
	           (int) Math.round(255 * Math.random()) << 8 |  
	           (int) Math.round(255 * Math.random()   
	);
    }
  }

 /*
  *  update2(): the actual run loop for animation 
  *  
  *             1. Do a garbage collection, if it is time to do so.
  *             2. Add entropy to the workspace
  *             3. trigger a blend()
  *             4. draw into java MemoryImageSource and do a Sync
  */
  final void update2() {
   // count is compared before it is reset, so a GC runs every gc_count + 2 frames: 10 gives every
   // 12th. With no parameter gc_count stays 0, which gives every second frame.
   if (count++ > gc_count) {
     count = 0 ;
     System.gc();
   }

  /* ADD ANY ENTROPY */
    int i = 0 ;
    // Runs seed_count + 1 times, and each call seeds pix_count + 1 pixels.
    while (i++ <= seed_count) { 
        seed();
    }

    blend();
    img = createImage(source) ;
    tbox.sync() ;
  }
       
  public void paint(Graphics g) { update(g); }
 
 public void run() {
     long tm = System.currentTimeMillis();
     // stop() and start() replace animator, which ends this loop.
     while (Thread.currentThread() == animator) {
	 update2();
	 repaint();
	 try {
	     // Deadlines advance from the first timestamp, so frame work shortens the sleep: with 100
	     // ms, a 30 ms frame sleeps 70. When behind, frames run without sleeping until the
	     // schedule catches up.
	     tm += sleep_time;

	     Thread.sleep(Math.max(0, tm - System.currentTimeMillis()));
	 } catch (InterruptedException e) {
	     break;
	 }
     }
 }
        
  /* text info for the applet */
  public String getAppletInfo() {
      return "boiling bar 1.6  10/26/97 \nCreated by: Sample Author\nCopyright (C) 1997 by Sample Author\nFor information on the Atomic Coffee series of applets, visit:"
      +"http://applets.example/";
  }

  // Clicking the applet opens its info page
  public boolean mouseDown( Event e, int x, int y) {
      try {
	  getAppletContext().showDocument(new URL("http://applets.example/boil/index.html?1.6"), new String("boil")) ;
      } catch (MalformedURLException v) {};
      return true;
  }
  public boolean mouseEnter( Event e, int x, int y) {
      getAppletContext().showStatus("Click for info on Boiling Bar 1.6") ;
      return true ;
  }
  public boolean mouseExit( Event e, int x, int y) {
      getAppletContext().showStatus("") ;
      return true ;
  }

  public void start() {
    // Stops any running animator first so only one thread drives the frames.
    if (animator != null) {animator.stop();} 
      animator = new Thread(this) ;
    animator.start() ;
  }
  

}
