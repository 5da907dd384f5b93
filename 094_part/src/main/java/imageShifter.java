import java.applet.Applet;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;

/*
 * This applet takes a series of images and 'slices' them into sections.
 * It then shuffles these sections to create a 'reveal' effect.
 */
public class imageShifter extends Applet implements Runnable {
	Thread runner;
	Image img2;
	Graphics off;
	int width, height,dx,dy,dx2,dy2,dy3,dy4,counter,numSlices,horizSlice,
	vertSlice,dx3;
	MediaTracker mt;
	boolean loaded = false;
	Image[] imgs;
	int index = 1;
	int redrawIndex;
	int speed, pause;
	boolean switched = false;

	public void init() {
		/*
		 * Verify copyright claim
		 */
		if (!getParameter("copyright").equals("Sample Author author@mail.example")) {
			NullPointerException ue = new NullPointerException();
			throw ue; 
		}

		/*
		 * Count the number of images specified
		 */
      while (getParameter("image" + counter) != null) 
         counter++;
		/*
		 * Instantiate mediatracker
		 */
	   mt= new MediaTracker(this);
		/*
		 * Declare array to hold images
		 */
		imgs = new Image[counter+1];

		/*
		 * Create images and register them with the mediaTracker
		 */
		for (int i=0; i < counter; i++) {
			imgs[i] = getImage(getCodeBase(), getParameter("image" + i));
			mt.addImage(imgs[i],i);
		}

		/*
		 * Make it easier to move through the loop
		 */
		 imgs[counter] = imgs[0];
		/*
		 * Make sure images are loaded
		 */
		try {mt.waitForAll();}
		catch (InterruptedException ie) {}

		/*
		 * Get image dimensions, retrieve parameters, set default values 
		 * and increment counter for use later
		 */
		width = imgs[0].getWidth(this);
		height = imgs[0].getHeight(this);
		try {
			numSlices = Integer.parseInt(getParameter("slices"));
			speed = Integer.parseInt(getParameter("speed"));
			pause = Integer.parseInt(getParameter("pause"));
		}
		catch (NumberFormatException nfe) {
				// One bad or missing number resets all three values; parseInt also throws
				// NumberFormatException on null.
				numSlices = 2;
	         speed = 50;
				pause = 2000;
		}
		// Fall back to two halves when the slice count is 1 or less or does not divide both sides
		// evenly, e.g. 200x150 with 4 slices gives 150%4 != 0, so slices of 100 and 75.
		if (numSlices<=1 || width%numSlices!=0 || height%numSlices!=0) {
			horizSlice = Math.round(height/2.0F);
			vertSlice = Math.round(width/2.0F);
			numSlices = 2;
		}
		else {
			horizSlice = height/numSlices;
			vertSlice = width/numSlices;
		}
		// counter now equals imgs.length, because the first image is repeated at the end; paint()
		// lays out that many frames.
		counter++;
	}

	public void paint(Graphics g) {
		// Offscreen strip holds every image side by side, e.g. 3 images give a strip 4 widths
		// wide.
		img2 = createImage(width*counter,height);
		off = img2.getGraphics();
		off.drawString("Applet Loading........", width/2 -10,height/2);
		for (int i=0; i < counter; i++) {
			off.drawImage(imgs[i], width*i, 0, this);
		   off.drawImage(imgs[redrawIndex], 0, 0, this);
		}

		/*
		 * This is where the real magic happens
		 * First we see if the applet is currently shifting horizontally or
		 * vertically.
		 * The slices copied are drawn at the current offsets, and replaced by the
		 * previously displayed slices.
		 * 
		 */
		if (!switched) {
			// i steps by two so that slice i and slice i+1 get different offsets and alternate
			// slices move in opposite directions.
			for (int i=0;i<numSlices;i++,i++) {
				off.copyArea(index*width,horizSlice*i,width,horizSlice,dx,dy);
				if (i+1 >numSlices)
					break;
				off.copyArea(index*width,horizSlice*(i+1),width,horizSlice,dx2,dy2);
			}
		}
		else {
			for (int i=0;i<numSlices;i++,i++) {
				off.copyArea(index*width+(vertSlice*i),0,vertSlice,height,dx3,dy3);
				if (i+1>numSlices)
					break;
				/* 
				 * This is necessary to do the "even slices" and
				 * "odd slices" phenomenon
				 */
				off.copyArea(index*width+(vertSlice*(i+1)),0,vertSlice,height,
					dx3,dy4);
			}
		}
		/* 
		 * Copy the entire drawn image to the screen
		 * Do it in once single area to avoid flicker
		 * Also, for some reason, clipping is necessary now
		 */ 
      g.clipRect(0,0,width,height);
		// The whole strip is drawn at 0,0, and the clip leaves only the first width by height
		// frame visible.
		g.drawImage(img2,0,0,this);
	}

	public void update(Graphics g)
	{
			// Calling paint() directly skips the background clear of the default update().
			paint(g);
	}

	public void start() {
		if (runner == null) {
			runner = new Thread(this);
			runner.start();
		}
	}
	public void stop()  {
		if (runner != null)
			runner=null;
	}
	public void run() {
		/*
		 * The dx values are offsets used in drawing, and are set from the
		 * image width.
		 * The dy values are the offsets for a vertical shift, and are
		 * set accordingly
		 * The loop is finely tuned for consecutive, graphically pleasing
		 * movements.  This section should be extensively tested if changed
		 */
		dx = (index-1 )* width;
		dx2 = -width * (index+1);

		while (runner == Thread.currentThread()) {
			try{ Thread.currentThread().sleep(50);}
			catch (InterruptedException ie) { }

			// Moves one pixel per 50 ms tick, so with index 1 and width 200, dx goes from 0 to
			// -200 in about 10 seconds.
			if (dx > -width * (index)) {
					dx--;
					dx2++;
					repaint();
			}
			else {
				/* 
				 * Vertical shift section
				 * Pause before starting the vertical shift
				 */
				try{ Thread.currentThread().sleep(2000);}
           		catch (InterruptedException ie) { }

				/*
				 * increment the index, or start over
				 */
				if (index == imgs.length-1) {
					// Wraps to 1, not 0, because the last entry repeats image 0.
					index = 1;
					redrawIndex++;
				}
				else {
					index++;
					if (redrawIndex == imgs.length-1)
						redrawIndex = index - 1;
					else
						redrawIndex++;
				}

				/* 
				 * dx3, dy3 and dy4 are the offsets for drawing slices
				 * in a vertical shift
				 * the switched value is how we know were doing a 
				 * vertical shift in the paint() method
				 */
				switched = true;
				dx3 = -index * width;
				dy3 = -(height);
				dy4 = (height);
				// dy3 and dy4 meet at 0 from opposite sides, one pixel per tick.
				while (dy3 < 0) {
					dy3++;
					dy4--;
					try{ Thread.currentThread().sleep(50);}
                   catch (InterruptedException ie) { }
					repaint();
				}
				if (index == imgs.length-1) {
					index = 1;
					redrawIndex++;
				}
				else {
					index++;
					if (redrawIndex == imgs.length-1)
						redrawIndex = index - 1;
					else
						redrawIndex++;
				}

				switched = false;
				dx = -(index - 1) * width;
				dx2 = -width * (index + 1);
				try{ Thread.currentThread().sleep(2000);}
               catch (InterruptedException ie) { }
			}
			/*
			 * Thread yield, for use on the web...
			 */
	 	   Thread.currentThread().yield();
		}
	}
}
