/*
 * Animates a loaded image as a moving wave with shading. init reads the applet parameters and
 * waits for the image. It then splits the pixels into the red1/green1/blue1 channel arrays. A
 * thread started by start repaints at a fixed delay and advances frameNumber. update turns that
 * into a frame index, and the first time it meets an index it builds that frame: a column pass in
 * direction 'y', a transpose, a pass in direction 'x' on the transposed data, and a transpose
 * back. It caches the result in sequence, and later cycles redraw the cached images.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.image.ColorModel;
import java.awt.image.ImageObserver;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;

/************************************************************
 * gives a wave impression of an image (horizontal or vertical)
 * it is possible to give independent motion to mutually
 * perpendicular image parts, thus seeking that a 2D image
 * begins to look like a 3D image!
 ***********************************************************/

public class Wave extends Applet implements Runnable {

  /**
   * Derived from the fps parameter in init, for example 5 fps gives 200 ms.
   */
  int delay;						// milliseconds between frames
  Thread animatorThread;				// to store the animation thread
  Dimension offDimension;				// for double buffering
  Image offImage;                             		// for double buffering
  Graphics offGraphics;					// for double buffering
  Image image;						// to store the current image being processed
  Image newimage;
  /**
   * One slot per frame index; a slot stays null until update first builds that frame.
   */
  Image sequence[];					// to store the whole (will be finite) sequence
  MediaTracker tracker;					// to keep track of image loading

  int w;						// image width
  int h;						// image height
  int pixels[];						// to store pixels data

  /**
   * The 1 arrays hold the source channels, the 2 arrays the output of the first pass, and the 3
   * arrays the output of the second pass; each has w*h entries in row-major order.
   */
  int red1[], red2[], red3[];				// to store the red values
  int green1[], green2[], green3[];			// to store the green values
  int blue1[], blue2[], blue3[];			// to store the blue values

  /**
   * update takes frameNumber modulo this value, so it must be positive.
   */
  int nr_frames;					 // number of frames in the animation

  /**
   * Set by update before the transforms run; fy_pos and fy_col read it as the phase of the wave.
   */
  int frame;					 	// now we know which image to display

  int frameNumber;					// Position in animation cycle.

  // important variables:

  double x_nr_waves, y_nr_waves;			// the number of horizontal and vertical waves
  /**
   * Depth of the brightness swing: with 0.2 and a full envelope, the colour factor ranges from 0.6
   * to 1.0.
   */
  double x_shadow, y_shadow;				// horizontal and vertical distortion
  /**
   * Displacement amplitude as a fraction of the size passed to fy_pos; 0.05 with a height of 200
   * moves pixels by up to 10.
   */
  double x_A, y_A;					// factor for horizontal and vertical motion

  // overriden parts of Applet class

  public void init() {
    String tempS;

    tempS = getParameter("fps");
    int fps = (tempS != null) ? Integer.parseInt(tempS) : 5;

    // Zero or negative fps falls back to 200 ms, which avoids dividing by zero.
    delay = (fps > 0) ? (1000 / fps) : 200;
    
    tempS = getParameter("nrFrames");
    nr_frames = (tempS != null) ? Integer.parseInt(tempS) : 5;

    tempS = getParameter("width");
    w = (tempS != null) ? Integer.parseInt(tempS) : size().width;

    tempS = getParameter("height");
    h = (tempS != null) ? Integer.parseInt(tempS) : size().height;

    tempS = getParameter("horizNrWaves");
    // The horizNrWaves parameter feeds y_nr_waves, which drives the 'y' pass; vertNrWaves feeds
    // x_nr_waves.
    y_nr_waves = (tempS != null) ? (Double.valueOf(tempS)).doubleValue():2;
    
    tempS = getParameter("vertNrWaves");
    x_nr_waves = (tempS != null) ? (Double.valueOf(tempS)).doubleValue():1;

    tempS = getParameter("vertMotion");
    y_A = (tempS != null) ? (Double.valueOf(tempS)).doubleValue():0.05;

    tempS = getParameter("horizMotion");
    x_A =  (tempS != null) ? (Double.valueOf(tempS)).doubleValue():0.05;

    tempS = getParameter("vertShadow");
    y_shadow = (tempS != null) ? (Double.valueOf(tempS)).doubleValue():0.2;

    tempS = getParameter("horizShadow");
    x_shadow = (tempS != null) ? (Double.valueOf(tempS)).doubleValue():0.0;

    tracker = new MediaTracker(this);

    tempS = getParameter("image");
    String tempS2 = (tempS != null) ? tempS : "java85.gif";
    image = getImage(getCodeBase(), tempS2);
    tracker.addImage(image, 0);

    // array to store pixels info

    pixels = new int[w * h];

    // array to store the 3 rgb`s
    // RED

    red1 = new int[w * h];      
    red2 = new int[w * h];      
    red3 = new int[w * h];      
    // GREEN

    green1 = new int[w * h];      
    green2 = new int[w * h];      
    green3 = new int[w * h];      
    // BLUE

    blue1 = new int[w * h];      
    blue2 = new int[w * h];      
    blue3 = new int[w * h];      
    
    // Passing true makes statusID start loading. The loop blocks until the image is complete or has
    // failed to load, and an interrupt ends the wait early.
    while ((tracker.statusID(0, true)
            & (MediaTracker.COMPLETE | MediaTracker.ERRORED | MediaTracker.ABORTED)) == 0) {
      try {
        Thread.sleep(100);
      } catch (InterruptedException e) { break; }
    }


    // If the grab is interrupted or aborted, image2rgb returns early and the source channels stay
    // all zero.
    image2rgb(image, w, h, red1, green1, blue1);

    sequence  = new Image[nr_frames];

  }

 public void start() {
   // A new thread is only created when none is running, so repeated start calls do not stack
   // threads.
   if (animatorThread == null) {
     animatorThread = new Thread(this);
     animatorThread.start();
  }
 }

 public void stop() {
   // Clearing the field makes the run loop exit at its next check; dropping the buffer makes
   // update create a fresh one.
   animatorThread = null;
   offImage = null;
   offGraphics = null;
 }

 /**
  * Toggles the animation; returning false leaves the event unconsumed.
  */
 public boolean mouseDown(Event e, int x, int y) {
   if (animatorThread == null) {
     start();
   } else {
     stop();
   }
   return false;
 }

 public void run() {
   // tm is the scheduled time of the next frame and advances by delay each round, so lateness does
   // not pile up; when behind, the sleep is zero.
   long tm = System.currentTimeMillis();
   while (Thread.currentThread() == animatorThread) {
     repaint();
     try {
       tm += delay;
       Thread.sleep(Math.max(0, tm - System.currentTimeMillis()));
     } catch (InterruptedException e) {
       break;
     }
     frameNumber++;
   }
 }

 public void paint(Graphics g) {
   // Before the first advance, or when no back buffer exists, the unprocessed image is shown.
   if (frameNumber == 0 || offImage == null) {
     g.drawImage(image, 0, 0, this);
   };
   if (offImage != null) g.drawImage(offImage, 0, 0, this);
 }

 public void update(Graphics g) {
   Dimension d = size();
   // The buffer is rebuilt whenever the applet size changes.
   if ((offGraphics == null)
        || (d.width != offDimension.width)
        || (d.height != offDimension.height)) {
     offDimension = d;
     offImage = createImage(d.width, d.height);
     offGraphics = offImage.getGraphics();
   }
   offGraphics.setColor(getBackground());
   offGraphics.fillRect(0, 0, d.width, d.height);
   offGraphics.setColor(Color.black);

   frame = frameNumber % nr_frames;

   if (sequence[frame] != null) {
     offGraphics.drawImage(sequence[frame], 0, 0, this);
   } else {      

     y_transform('y',w,h,red1,green1,blue1,red2,green2,blue2);

 // The transpose plus the XOR swap of w and h let the same column routine act along the original
 // rows in the next pass.
 rrotate_to_left(w,h,red2,green2,blue2);
 w ^= h; h ^= w; w ^= h; // swap w and h;

     y_transform('x',w,h,red2,green2,blue2,red3,green3,blue3);

 // The second transpose and swap restore the original layout and the field values of w and h.
 rrotate_to_left(w,h,red3,green3,blue3);
 w ^= h; h ^= w; w ^= h; // swap w and h;

 //--------------------------------------------------------
 // build the image
 //--------------------------------------------------------

     sequence[frame] = rgb2image(w,h,red3,green3,blue3);      
     offGraphics.drawImage(sequence[frame], 0, 0, this);
   }
   g.drawImage(offImage, 0, 0, this);
 }

 public void image2rgb(Image image,int width,int height,int red[],int green[],int
blue[])
 {
   int x,y;
   // Writes into the shared pixels field, one scan line of width ints per row.
   PixelGrabber pg=new PixelGrabber(image,0,0,width,height,pixels,0,width);
   try {
     pg.grabPixels();
   }
   catch(InterruptedException e) {
     System.err.println("interrupted waiting for pixels!");
     return;
   }
   if((pg.status()&ImageObserver.ABORT)!=0) {
     System.err.println("image fetch aborted or errored");
     return;
   }
   // The default RGB model reads 8-bit channels out of packed ARGB ints.
   ColorModel colorModel=ColorModel.getRGBdefault();
   for(y=0;y<height;y++)
     for(x=0;x<width;x++) {
       red[y*width+x]=colorModel.getRed(pixels[y*width+x]);
       green[y*width+x]=colorModel.getGreen(pixels[y*width+x]);
       blue[y*width+x]=colorModel.getBlue(pixels[y*width+x]);
     }
 }

 public Image rgb2image(int width,int height,int red[],int green[],int blue[])
 {
   int x,y;
   // Fully opaque; each channel is clamped because the weighted sums from y_transform can leave
   // 0..255.
   int alpha=0xff;
   int pixels[]=new int[width*height];
   for(y=0;y<height;y++)
     for(x=0;x<width;x++)
       pixels[y*width+x]=(alpha<<24)|(clamp255(red[y*width+x])<<16)|(clamp255(green[y*width+x])<<8)|clamp255(blue[y*width+x]);
   return
createImage(new
MemoryImageSource(width,height,pixels,0,width));
 }

 /**
  * For example 300 becomes 255 and -4 becomes 0.
  */
 private static int clamp255(int v) {
   return (v < 0) ? 0 : ((v > 255) ? 255 : v);
 }

// position of the FY-pixel

 public double fy_pos(char direction,int x,int y,int width, int height) {
   double position = 0;
   if (direction == 'y') {
     // The phase puts y_nr_waves periods across the width and shifts by 6.28 (close to 2π) per
     // full cycle of nr_frames, so the wave moves one period per cycle.
     double M = y_nr_waves * 6.28 * ((double) x/width) - 6.28 *
((double)frame/nr_frames);
     // The envelope sin(1.57*x/width) is 0 at x=0, so that edge never moves. With height 100, y_A
     // 0.05, a full envelope and sin M = 1, the position is y - 5.
     position = (double)(y) - Math.sin(1.57*x/width)*y_A*height*Math.sin(M);
   }
   if (direction == 'x') {
     double M = x_nr_waves * 6.28 * ((double) x/width) - 6.28 *
((double)frame/nr_frames);
     // Same form, but the envelope follows y/height and the amplitude scales with the width
     // argument.
     position = (double)(y) - Math.sin(1.57*y/height)*x_A*width*Math.sin(M);
   }
   return position;
 }

// color at the FY_pixel

 public double fy_col(char direction,int col, int x,int y,int width, int height) {
   double color = 0;
   if (direction == 'y') {
     double M = y_nr_waves * 6.28 * ((double) x/width) - 6.28 *
((double)frame/(nr_frames)) - 0.785;
     double N = Math.sin(1.57*x/width);
     // Where the envelope N is 0 the colour is scaled by 1 - y_shadow; elsewhere the factor swings
     // around that level.
     color = col*(1 - y_shadow + N*y_shadow*Math.sin(M));
   }
   if (direction == 'x') {
     double M = x_nr_waves * 6.28 * ((double) x/width) - 6.28 *
((double)frame/(nr_frames)) - 0.785;
     double N = Math.sin(1.57*y/height);
     color = col*(1 - x_shadow + N*x_shadow*Math.sin(M));
   }
   return color;
 }
 
 public void rrotate_to_left(int w, int h, int red[],int green[],int blue[])
 {
   int i,x,y;
   // Copies are needed because the loop writes back into the same arrays with a different index
   // mapping.
   int temp1[] = new int[w*h];
   int temp2[] = new int[w*h];
   int temp3[] = new int[w*h];
   for (i=0;i<w*h;i++) {
     temp1[i]=red[i];
     temp2[i]=green[i];
     temp3[i]=blue[i];
   }
   for(y=0;y<h;y++)
     for(x=0;x<w;x++) {
       // Transposes the data: column x, row y of the w-wide layout becomes row x, column y of the
       // h-wide layout. For w=3, h=2, index 1 (x=1, y=0) moves to 2.
       red[y+x*h] = temp1[x+y*w];
       green[y+x*h] = temp2[x+y*w];
       blue[y+x*h] = temp3[x+y*w];
     }
 }

// for each column : transform the y-fourier-expressions

 public void y_transform(char direction,int w, int h, int red[],int green[],int
blue[],int red2[],int green2[],int blue2[])
 {
   int x,y,new_y;
   int h2 = h;

   // Outputs are cleared first because every source pixel adds its share into them.
   for (x=0;x<w*h;x++) {
     blue2[x]=0;
     green2[x]=0;
     red2[x]=0;
   }
   int red_value;
   int green_value;
   int blue_value;
   double red_col_value_floor, green_col_value_floor, blue_col_value_floor;
   double red_col_value_ceil, green_col_value_ceil, blue_col_value_ceil;
   int exceptional_condition;

   for(x=0;x<w;x++) {
     // The last row is never a source; it only receives contributions from above.
     for(y=0;y<h-1;y++) {
       exceptional_condition = 0;
       // Each source pixel is first shaded by fy_col and truncated to an int.
       red_value = (int)fy_col(direction,red[y*w+x],x,y,w,h);
       green_value = (int)fy_col(direction,green[y*w+x],x,y,w,h);
       blue_value = (int)fy_col(direction,blue[y*w+x],x,y,w,h);
       new_y = y + 1;
       // The displaced top (mumble) and bottom (grumble) of source pixel y; its colour is spread
       // over the target rows that interval covers, in proportion to the overlap.
       double mumble = fy_pos(direction,x,y,w,h);
       double grumble = fy_pos(direction,x,new_y,w,h);
       int should_be_y = (int) Math.floor(mumble);
       int y_to_use = (int) Math.floor(grumble);

       // A start outside the column drops the pixel, and an end past the column is clamped to the
       // last row.
       if ((should_be_y < 0) || (should_be_y > h2 - 1))  exceptional_condition = 1;
       if (y_to_use >= h2 - 1) y_to_use = h2 - 1;
       if (exceptional_condition == 0) {
         // The interval lies in one row. For example mumble 3.2 and grumble 3.9 add 0.7 of the
         // colour to row 3.
         if (should_be_y == y_to_use) {
           red_col_value_floor = red2[should_be_y * w + x];
           red2[should_be_y * w + x] = (int)(red_col_value_floor +
(double)red_value*(grumble - mumble));
           green_col_value_floor = green2[should_be_y * w + x];
           green2[should_be_y * w + x] = (int)(green_col_value_floor +
(double)green_value*(grumble - mumble));
           blue_col_value_floor = blue2[should_be_y * w + x];
           blue2[should_be_y * w + x] = (int)(blue_col_value_floor +
(double)blue_value*(grumble - mumble));
         }
         else if (should_be_y + 1 == y_to_use) {
           // The interval spans two rows. For example mumble 3.6 and grumble 4.3 add 0.4 to row 3
           // and 0.3 to row 4.
           red_col_value_floor = red2[should_be_y * w + x];
           red2[should_be_y * w + x] = (int)(red_col_value_floor +
red_value*(y_to_use-mumble));
           green_col_value_floor = green2[should_be_y * w + x];
           green2[should_be_y * w + x] = (int)(green_col_value_floor +
green_value*(y_to_use-mumble));
           blue_col_value_floor = blue2[should_be_y * w + x];
           blue2[should_be_y * w + x] = (int)(blue_col_value_floor +
blue_value*(y_to_use-mumble));
           red_col_value_ceil = red2[(should_be_y+1) * w + x];
           red2[(should_be_y+1) * w + x] = (int)(red_col_value_ceil +
red_value*(grumble - y_to_use));
           green_col_value_ceil = green2[(should_be_y+1) * w + x];
           green2[(should_be_y+1) * w + x] = (int)(green_col_value_ceil +
green_value*(grumble - y_to_use));
           blue_col_value_ceil = blue2[(should_be_y+1) * w + x];
           blue2[(should_be_y+1) * w + x] = (int)(blue_col_value_ceil +
blue_value*(grumble - y_to_use));
         }
         else {
           // The interval spans three or more rows. For example mumble 2.5 and grumble 5.25 give
           // 0.5 to row 2, full colour to rows 3 and 4, and 0.25 to row 5. When y_to_use is below
           // should_be_y, the loop adds nothing.
           int f;
           for (f=should_be_y;f<=y_to_use;f++) {

             if (f == should_be_y) {
               red_col_value_floor = red2[f * w + x];
               red2[f * w + x] = (int)(red_col_value_floor +
red_value*(f+1-mumble));
               green_col_value_floor = green2[f * w + x];
               green2[f * w + x] = (int)(green_col_value_floor +
green_value*(f+1-mumble));
               blue_col_value_floor = blue2[f * w + x];
               blue2[f * w + x] = (int)(blue_col_value_floor +
blue_value*(f+1-mumble));
             }
             else if (f == y_to_use) {
               red_col_value_ceil = red2[f * w + x];
               red2[f * w + x] = (int)(red_col_value_ceil + red_value*(grumble -
f));
               green_col_value_ceil = green2[f * w + x];
               green2[f * w + x] = (int)(green_col_value_ceil +
green_value*(grumble - f));
               blue_col_value_ceil = blue2[f * w + x];
               blue2[f * w + x] = (int)(blue_col_value_ceil + blue_value*(grumble -
f));
             }
             else {
               red_col_value_ceil = red2[f * w + x];
               red2[f * w + x] = (int)(red_col_value_ceil + (double)red_value);
               green_col_value_ceil = green2[f * w + x];
               green2[f * w + x] = (int)(green_col_value_ceil + (double)green_value);
               blue_col_value_ceil = blue2[f * w + x];
               blue2[f * w + x] = (int)(blue_col_value_ceil + (double)blue_value);
             }
           }
         }
       }
     }
   }
 }
}
