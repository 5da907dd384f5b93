/*
 * Runs Conway's Game of Life on a wrapping grid and draws it as a two-colour image. init reads and
 * clamps the applet parameters, sizes the grid from the applet size and the cell size, and seeds
 * one buffer at random. update calls paint, which computes the next generation into the other
 * buffer and wraps it in an image, then scales it through an off-screen image and requests another
 * repaint, so the animation drives itself. The loop runs only while kicker is set and the window's
 * pause flag is clear. A mouse click opens that window and pauses the animation.
 */
import java.applet.Applet;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.IndexColorModel;
import java.awt.image.MemoryImageSource;

/**************************************/
/* Cellular Automata applet           */
/**************************************/

public class life2d extends Applet implements Runnable {
 Thread Tkicker;
 life2db winlink;
 /**
  * Set by start and cleared by stop; while false, paint and update do nothing, so the
  * self-sustaining repaint loop ends.
  */
 boolean kicker=false;
 int backR,backG,backB,foreR,foreG,foreB;
 String Miotesto1,Miotesto2,Miotesto3,Miotesto4,
        Miotesto5,Miotesto6,Miotesto7,Miotesto8;
 /**
  * The two buffers hold one byte per cell, 0 dead and 1 alive, row by row with w cells per row.
  * They swap roles as source and target each generation, and their values double as colour-model
  * indices.
  */
 byte red[],green[],blue[],buffer[],buffer2[];
 /**
  * Start offset of each row, so that yTab[y] equals y*w.
  */
 int yTab[];
 private Image img,offImage;
 private Graphics offGraphics;
 IndexColorModel cModel;
 /**
  * The grid is w by h cells, and each cell is drawn as a res by res block of pixels.
  */
 int w,h,res;
 double ldensity=1.1;
 /**
  * Its sign picks the direction of the next step: positive computes buffer from buffer2, negative
  * computes buffer2 from buffer.
  */
 int scambio=1,i,j,count,boffset;


 public String getAppletInfo(){
    return "Anfy Life2d by Luca Bianchi\n"+
	"Go to http://www.lifeapplets.example/java.html\n"+
	"for my last applets.\n";
  }

 public void init() {
   Dimension dim;

   Miotesto1 = getParameter("res");
   if(Miotesto1==null)Miotesto1="2";
   Miotesto2 = getParameter("backR");
   if(Miotesto2==null)Miotesto2="20";
   Miotesto3 = getParameter("backG");
   if(Miotesto3==null)Miotesto3="20";
   Miotesto4 = getParameter("backB");
   if(Miotesto4==null)Miotesto4="230";
   Miotesto5 = getParameter("foreR");
   if(Miotesto5==null)Miotesto5="250";
   Miotesto6 = getParameter("foreG");
   if(Miotesto6==null)Miotesto6="250";
   Miotesto7 = getParameter("foreB");
   if(Miotesto7==null)Miotesto7="60";
   Miotesto8 = getParameter("ldensity");
   if(Miotesto8==null)Miotesto8="2";
   res=(Integer.valueOf(Miotesto1)).intValue();
   backR=(Integer.valueOf(Miotesto2)).intValue();
   backG=(Integer.valueOf(Miotesto3)).intValue();
   backB=(Integer.valueOf(Miotesto4)).intValue();
   foreR=(Integer.valueOf(Miotesto5)).intValue();
   foreG=(Integer.valueOf(Miotesto6)).intValue();
   foreB=(Integer.valueOf(Miotesto7)).intValue();
   // The parameter is mapped to a range of 1.1 to 1.9; for the default "2" this gives 1.0+2/10 =
   // 1.2.
   ldensity=1.0+(Double.valueOf(Miotesto8)).doubleValue()/10;
   if(ldensity>1.9) ldensity=1.9;
   else if(ldensity<1.1) ldensity=1.1;
   if(res>8)res=8;
   else if(res<1)res=1;
   if(backR>255)backR=255;
   else if(backR<0)backR=0;
   if(backG>255)backG=255;
   else if(backG<0)backG=0;
   if(backB>255)backB=255;
   else if(backB<0)backB=0;
   if(foreR>255)foreR=255;
   else if(foreR<0)foreR=0;
   if(foreG>255)foreG=255;
   else if(foreG<0)foreG=0;
   if(foreB>255)foreB=255;
   else if(foreB<0)foreB=0;

   dim=size();
   // The cell counts are the pixel size divided by res, so a 200 by 100 applet with res 2 gives a
   // grid of 100 by 50.
   w=dim.width/(res);
   h=dim.height/(res);
   red=new byte[2];
   green=new byte[2];
   blue=new byte[2];
   red[0]=(byte)backR;
   green[0]=(byte)backG;
   blue[0]=(byte)backB;
   red[1]=(byte)foreR;
   green[1]=(byte)foreG;
   blue[1]=(byte)foreB;

   // This is a 1-bit palette of two entries: index 0 is the background colour and index 1 the
   // foreground colour.
   cModel=new IndexColorModel(1,2,red,green,blue);
   buffer=new byte[w*h];
   buffer2=new byte[w*h];
   yTab=new int[h];

   for(int i=0; i<h; i++) yTab[i]=i*w;

   // int of random*ldensity is 1 only when random is at least 1/ldensity, so a cell starts alive
   // with probability 1-1/ldensity. With ldensity 1.2 that is about 0.17; with 1.9 it is about
   // 0.47.
   for(int i=0; i<w; i++) for(int y=0; y<h; y++)
    buffer2[yTab[y]+i]=(byte)((int)Math.abs(Math.random()*ldensity) & 1);

  try{
      // If the off-screen image cannot be made, offImage stays null and update draws the unscaled
      // image straight to the screen.
      offImage=createImage(w*(res),h*(res));
      offGraphics=offImage.getGraphics();
     } catch(Exception e){
	offImage=null;
        System.out.println("Errore creando l'offImage!");
    }

  // The window is built here but stays hidden until mouseDown shows it.
  winlink=new life2db(getAppletContext(),this);
  winlink.setTitle("Anfy Life2d Applet by Luca Bianchi");
  winlink.pack();
 }


  public void destroy(){if (Tkicker!=null) Tkicker.stop(); if (winlink!=null) winlink.dispose();}

  public void start() {
	if (Tkicker==null) {
      Tkicker=new Thread(this);
      Tkicker.start();
	  }
	kicker=true;
  }

  public void stop() {
	if(Tkicker!=null && Tkicker.isAlive())Tkicker.stop();
	kicker=false;Tkicker=null;
  }

 /**
  * The thread only posts the first repaint; after that, each update asks for the next one.
  */
 public void run() {
  repaint();
 }

 /**
  * Computes one generation per call, alternating direction, and leaves the result in img for
  * update to draw.
  */
 public final void paint(Graphics g) {
  if (kicker && !winlink.pernorallentare) {
    if(scambio>0) {
      gener21();
      try{
	  img=createImage(new MemoryImageSource(w,h,cModel,buffer,0,w));
         }catch(Exception e){}
     } else {
       gener12();
       try{
	  img=createImage(new MemoryImageSource(w,h,cModel,buffer2,0,w));
         }catch(Exception e){}
     }
    // Flipping the sign makes the buffer just written the source of the next step.
    scambio=-scambio;
  }
 }

 /**
  * The repaint at the end keeps the animation going. Once kicker is cleared or the window sets the
  * pause flag, no repaint is posted and the loop stops until something else calls repaint.
  */
 public final void update(Graphics g) {
  if (kicker && !winlink.pernorallentare) {
    paint(g);
    if (offGraphics!=null){
      offGraphics.drawImage(img,0,0,this);
      if(res!=1)offGraphics.drawImage(img,0,0,w*(res),h*(res),this);
	 g.drawImage(offImage,0,0,this);
       } else g.drawImage(img,0,0,this);
    img.flush();
    repaint();
  }
 }


  /**
   * Applies the Life rule from buffer to buffer2: exactly 3 live neighbours makes a cell alive,
   * exactly 2 keeps its current state, and any other count kills it.
   */
  public final void gener12() {
   boffset=0; j=0;
    while(j<h) {
    	i=0;
        while(i<w) {
		// Neighbour indices wrap with modulo, so for i=0 the left column is (0+w-1)%w = w-1 and
		// for j=h-1 the row below is (h-1+1)%h = 0.
		count=buffer[((i+w-1)%w)+yTab[(j+h-1)%h]] +
		      buffer[((i+w-1)%w)+yTab[j]] +
                      buffer[((i+w-1)%w)+yTab[(j+1)%h]] +
		      buffer[i+yTab[(j+h-1)%h]] +
                      buffer[i+yTab[(j+1)%h]] +
		      buffer[((i+1)%w)+yTab[(j+h-1)%h]] +
                      buffer[((i+1)%w)+yTab[j]] +
                      buffer[((i+1)%w)+yTab[(j+1)%h]];
		switch (count) {
		  case 2: buffer2[boffset]=buffer[boffset];break;
		  case 3: buffer2[boffset]=1; break;
		  default: buffer2[boffset]=0;
		}
	boffset++; i++;
        }
     j++;
    }

   // Covers the last two rows, where the row below wraps around to row 0.
   boffset=(h-2)*w; j=(h-2);
    while(j<h) {
      i=0;
      while(i<w) {
		count=buffer[((i+w-1)%w)+yTab[(j+h-1)%h]] +
		      buffer[((i+w-1)%w)+yTab[j]] +
                      buffer[((i+w-1)%w)+yTab[(j+1)%h]] +
		      buffer[i+yTab[(j+h-1)%h]] +
                      buffer[i+yTab[(j+1)%h]] +
		      buffer[((i+1)%w)+yTab[(j+h-1)%h]] +
                      buffer[((i+1)%w)+yTab[j]] +
                      buffer[((i+1)%w)+yTab[(j+1)%h]];
		switch (count) {
		  case 2: buffer2[boffset]=buffer[boffset];break;
		  case 3: buffer2[boffset]=1; break;
		  default: buffer2[boffset]=0;
		}
	boffset++; i++;
      }
     j++;
    }

    /* generation */
    boffset=2*w; j=2;
    // Covers rows 2 to h-3, where plus or minus w stays inside the array, so only the columns need
    // wrapping. At i=0 the left offset l=w-1 points to the last cell of the same row; at i=w-1 the
    // right offset r=1-w points back to its first cell.
    while(j<h-2) {
      i=0;
      while(i<w) {
		int l=(i==0)?w-1:-1, r=(i==w-1)?1-w:1;
		count=buffer[boffset+l-w];
		count+=buffer[boffset+l];
		count+=buffer[boffset+l+w];
		count+=buffer[boffset-w];
		count+=buffer[boffset+w];
		count+=buffer[boffset+r-w];
		count+=buffer[boffset+r];
		count+=buffer[boffset+r+w];
		switch (count) {
		  case 2: buffer2[boffset]=buffer[boffset];break;
		  case 3: buffer2[boffset]=1; break;
		  default: buffer2[boffset]=0;
		}
	boffset++; i++;
      }
     j++;
    }
  }

  /**
   * Same rule as gener12 in the opposite direction, reading buffer2 and writing buffer.
   */
  public final void gener21() {
  boffset=0; j=0;
    // Covers the first two rows, where the row above wraps: for j=0, (0+h-1)%h gives h-1.
    while(j<2) {
        i=0;
        while(i<w) {
	  count=buffer2[((i+w-1)%w)+yTab[(j+h-1)%h]] +
	     buffer2[((i+w-1)%w)+yTab[j]] +
             buffer2[((i+w-1)%w)+yTab[(j+1)%h]] +
	     buffer2[i+yTab[(j+h-1)%h]] +
             buffer2[i+yTab[(j+1)%h]] +
	     buffer2[((i+1)%w)+yTab[(j+h-1)%h]] +
             buffer2[((i+1)%w)+yTab[j]] +
             buffer2[((i+1)%w)+yTab[(j+1)%h]];
		switch (count) {
		  case 2: buffer[boffset]=buffer2[boffset];break;
		  case 3: buffer[boffset]=1; break;
		  default: buffer[boffset]=0;break;
		}
	boffset++; i++;
        }
     j++;
    }

   boffset=(h-2)*w; j=(h-2);
    while(j<h) {
	i=0;
        while(i<w) {
	  count=buffer2[((i+w-1)%w)+yTab[(j+h-1)%h]] +
	     buffer2[((i+w-1)%w)+yTab[j]] +
             buffer2[((i+w-1)%w)+yTab[(j+1)%h]] +
	     buffer2[i+yTab[(j+h-1)%h]] +
             buffer2[i+yTab[(j+1)%h]] +
	     buffer2[((i+1)%w)+yTab[(j+h-1)%h]] +
             buffer2[((i+1)%w)+yTab[j]] +
             buffer2[((i+1)%w)+yTab[(j+1)%h]];
		switch (count) {
		  case 2: buffer[boffset]=buffer2[boffset];break;
		  case 3: buffer[boffset]=1; break;
		  default: buffer[boffset]=0;break;
		}
        boffset++; i++;
        }
      j++;
    }

    /* generation 2-1 */

    boffset=2*w; j=2;
    while(j<h-2) {
	i=0;
        while(i<w) {
	  int l=(i==0)?w-1:-1, r=(i==w-1)?1-w:1;
	  count=buffer2[boffset+l-w];
	  count+=buffer2[boffset+l];
	  count+=buffer2[boffset+l+w];
	  count+=buffer2[boffset-w];
	  count+=buffer2[boffset+w];
	  count+=buffer2[boffset+r-w];
	  count+=buffer2[boffset+r];
	  count+=buffer2[boffset+r+w];

		switch (count) {
		  case 2: buffer[boffset]=buffer2[boffset];break;
		  case 3: buffer[boffset]=1; break;
		  default: buffer[boffset]=0;break;
		}
	boffset++; i++;
        }
     j++;
    }
  }


 /**
  * When the window is hidden, sets its pause flag before showing it, so update stops the animation
  * while the window is open.
  */
 public boolean mouseDown(Event e, int x, int y) {
         if (!winlink.isShowing()) {
          winlink.pernorallentare = true;
          winlink.show();
	  return true;
	 }
      return false;
 }

}
