/*
 * Animates 2 to 8 moving blobs as a palette image. init reads and clamps the applet parameters,
 * builds a 128-colour palette, and precomputes LogTable, a clamped logarithmic falloff table that
 * is twice the image size in each dimension. Each update calls paint, and paint calls doblobs.
 * doblobs points a cursor per blob into the table, averages the blobs' table values into buffer
 * one pixel at a time, and then moves the blobs and bounces them off the edges. update draws the
 * frame, scaled up by res, and then requests another repaint. The loop runs only while kicker is
 * set and the link window's pernorallentare flag is false.
 */
import java.applet.Applet;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.IndexColorModel;
import java.awt.image.MemoryImageSource;

/**
 * Blobs applet
*/
public class blobs extends Applet implements Runnable
 {
   Thread kickerThread;
   /**
    * paint and update do nothing while this is false.
    */
   boolean kicker = false; // for start/stop
   blobsb winlink;         // finestra del link
   int w = 1;              // width
   int h = 1;              // height
   /**
    * Side of the square screen block that one computed pixel covers; clamped to 1..8 in init.
    */
   int res = 1;            // resolution
   String Miotesto3,Miotesto4,Miotesto5,Miotesto6,Miotesto7,Miotesto8,Miotesto9; // Parametri input
   byte red[];
   byte green[];
   byte blue[];
   /**
    * One palette index (0..127) per computed pixel, stored row by row as w*h bytes and filled by
    * the blobN methods.
    */
   byte buffer[];
   private Image img;              // immagine per il bitblitting
   private Image offImage;
   private Graphics offGraphics;
   IndexColorModel cModel;
   int minspeed;
   boolean fixnetscape = false;    // Flag per grafica netscape.
   /**
    * ARGB copy of buffer, made through palettona; used only when fixnetscape is set.
    */
   int destinationBuffer[];        // rgb pixels
   int palettona[];
   int totalwh;
   short [] LogTable;         // the logaritmic table
   /**
    * Number of blobs; clamped to 2..8, so one of the blob2..blob8 switch cases always handles it.
    */
   int POINTS = 3;
   static final int FIXED = 4;	/* number of bits after decimal point */
   /**
    * Shared scratch fields: x, y and i are loop counters reused by doblobs and the blobN methods,
    * I0 is the write cursor into buffer, and blobtmp is the per-pixel sum.
    */
   int I0,x,y,blobtmp,i;
   static final int MINX = 6;	/* must be at least 6 */
   static final int MINY = 6;
   /**
    * Set in init to w-MINX, so a blob's whole-pixel position stays between 6 and w-6.
    */
   int MAXX;	/* max positive X */
   int MAXY;
   blob[] plist;
   /**
    * Per-blob read cursor into LogTable; doblobs resets it each frame and the blobN loops advance
    * it.
    */
   int[] Ilist;
   /**
    * Shape constants for CalcLogTable: the table value is log(bval3/d²)·bval1/log(bval2).
    */
   double bval1,bval2,bval3;


   public String getAppletInfo()
    {return  "ExampleBlobs by Example Author\nGo to http://www.blobs-author.example/java.html\nfor my last applets.\n";}


// ---- Parte per il Parameter   ---------------------------------------------------------------------------
   public void init()
    {
      Miotesto3=getParameter("res");
      if (Miotesto3 == null) Miotesto3="1";
      Miotesto4=getParameter("nblobs");
      if (Miotesto4 == null) Miotesto4="3";
      Miotesto5=getParameter("minspeed");
      if (Miotesto5 == null) Miotesto5="12";

      Miotesto6=getParameter("fixnetscape");
      if (Miotesto6 != null && Miotesto6.equalsIgnoreCase("YES")) fixnetscape=true;
        else fixnetscape=false;
      Miotesto7=getParameter("bval1");
      if (Miotesto7 == null) Miotesto7="210";
      Miotesto8=getParameter("bval2");
      if (Miotesto8 == null) Miotesto8="35600";
      Miotesto9=getParameter("bval3");
      if (Miotesto9 == null) Miotesto9="35600";
      // A non-numeric parameter makes valueOf throw NumberFormatException, which ends init here or
      // at the integer parsing below.
      bval1=Double.valueOf(Miotesto7).doubleValue();
      bval2=Double.valueOf(Miotesto8).doubleValue();
      bval3=Double.valueOf(Miotesto9).doubleValue();

      res=Integer.valueOf(Miotesto3).intValue();
      POINTS=Integer.valueOf(Miotesto4).intValue();
      minspeed=Integer.valueOf(Miotesto5).intValue();
      if (res >8) res=8;else if (res < 1) res=1;
      if (POINTS >8) POINTS=8;else if (POINTS < 2) POINTS=2;
      if (minspeed >15) minspeed=15;else if (minspeed < 1) minspeed=1;
//---
	   Dimension d =size();
	   // Integer division: a 300-pixel-wide applet at res 2 computes w = 150 columns, and each one
	   // is drawn 2 pixels wide.
	   w = d.width / res;
	   h = d.height / res;
      MAXX = w-MINX;	/* max positive X */
      MAXY = h -MINY;

    //----------------------------------    Settaggio dei colori. Qualcosa che si avvicini ad un fuoriclasse
      red=new byte[128];
      green=new byte[128];
      blue=new byte[128];
	   dopalette();

       // 7 index bits give 128 entries, matching dopalette and the 0..127 range of LogTable
       // values.
       cModel = new IndexColorModel(7, 128, red, green, blue);
       buffer = new byte[w*h];

    if (fixnetscape)
    {
       totalwh=w*h;
       destinationBuffer=new int[totalwh];
       palettona=new int[128];
         for (i=0;i<128;i++)
           palettona[i]=(0xff<<24) | ((red[i]&0xff) << 16) |  ((green[i]&0xff) << 8) |  (blue[i]&0xff);
    } // if fixnetscape

//---
      plist = new blob[POINTS];
       for (int j = 0; j < POINTS; j++)
        {
          plist[j] = new blob();
        } //j
      Ilist = new int[POINTS];
       for(int t = 0; t < POINTS; t++ )
        {
         // Random start at 0..MAXX whole pixels, shifted left by 4 into fixed point; a start below
         // MINX is clamped on the first move.
         plist[t].x = ((int)(Math.random()*512.0)) % (MAXX+1) << 4;
         plist[t].y = ((int)(Math.random()*512.0)) % (MAXY+1) << 4;
         // Speed is minspeed plus 0, 2, 4 or 6 sixteenths of a pixel per frame; the default of 12
         // gives 12..18.
         plist[t].sx = ((int)(Math.random()*512.0)) % 4 * 2 + minspeed;
         plist[t].sy = ((int)(Math.random()*512.0)) % 4 * 2 + minspeed;
        } //t // Initialize the point data
//--- Parte  calcolo la tabella Logaritmica
      LogTable = new short[ w*2* (h*2) ];
       CalcLogTable();
// -----------------------------------
     try{
         // Full applet size, so scaled frames are composed off screen; if creation fails, offImage
         // stays null and update draws unscaled.
         offImage=createImage(w * res,h * res);
         offGraphics = offImage.getGraphics();
        }
         catch(Exception e)
          { offImage = null; System.out.println("Errore creando l'offImage!"); }

        // ---
         winlink = new blobsb(
                       getAppletContext(),
                       this);
		   winlink.setTitle("Blobs Applet by Example Author");
    	   winlink.pack();
    } //init



public void destroy()
 { // kill the thread so things don't keep running even after this applet's page exits
   if (kickerThread != null)  kickerThread.stop();
 }

  public void start()
    {
     if (kickerThread == null)
        {
	         kickerThread = new Thread(this);
	         kickerThread.start();
    	  }
	     kicker = true;
    }

   public void stop()
    {
     if (kickerThread != null && kickerThread.isAlive()) kickerThread.stop();
	  kicker = false;
	  kickerThread = null;
	 }

 public void run()
  {
	      // Requests only one repaint; update keeps the animation going by calling repaint after
	      // every frame.
	      repaint();
  } //run

 //  ----------  Qui iniziano paint() e update()
  public final void paint(Graphics g)
   {
    // Computes the next frame into img but draws nothing; update does the drawing.
    if ((kicker) && (!winlink.pernorallentare))
     {
 	 	doblobs();
         if (!fixnetscape)
          {
           try
            {
             // The pixels are palette indices mapped through cModel, with a scanline length of w.
             img = createImage(new MemoryImageSource(w, h, cModel, buffer, 0, w));
            } catch(Exception e) {}
           } // fixn.
          else  // if netscape
           {
             try{img = createImage(new MemoryImageSource(w, h, destinationBuffer,0,w));}catch(Exception e) {}
           }
     } //if kicker
   } //paint

  public final void update(Graphics g)
   {
    if ((kicker) && (!winlink.pernorallentare))
      {
       paint(g);  // richiamo la paint
       if (offGraphics!=null)  // In questo caso ho inizializzato l'offImage al valore di res.
         {
             // At res 1 this draw already fills offImage; otherwise the scaled draw stretches each
             // computed pixel to a res-by-res block.
             offGraphics.drawImage(img,0,0,this);
             if (res!=1)
                offGraphics.drawImage(img,0,0,w*res,h*res,this);  // se res diverso da 1 scalo l'immmagine
             g.drawImage(offImage, 0, 0, this); // disegno direttamente su schermo l'offImage
         }
        else g.drawImage(img,0,0,this);  // disegno direttamente su schermo l'img
       img.flush();
       // Schedules the next frame. When the guard above fails, no repaint is requested and the
       // animation pauses until something else calls repaint.
       repaint();
     }
  } //update


  public final void doblobs()
   {
    for(i = 0; i < POINTS; i++ )
    {
        // Start offset for pixel (0,0): table column bx, row by, with a row width of 2w. Pixel
        // (x,y) reads entry (bx+x, by+y), whose distance from the centre is zero at x = w-bx, y =
        // h-by. So a blob at bx = 10 in a 100-wide image shows at x = 90.
        Ilist[i] = (plist[i].x>>4) + (w*2) * (plist[i].y>>4);
    }
    I0 = 0;
    switch (POINTS)
     {
	 case 2:	blob2(); break;
      case 3: blob3(); break;
      case 4: blob4(); break;
      case 5: blob5(); break;
      case 6: blob6(); break;
      case 7: blob7(); break;
      case 8: blob8(); break;
     }
    if (fixnetscape)
    {
          for(i=0;i<totalwh ;i++)
             destinationBuffer[i]=palettona[buffer[i]] ;
    } // if fixn.
    /* move the bobs */
    for(i = 0; i < POINTS; i++)
     {
         // Moves in fixed point, then clamps to [MIN<<4, MAX<<4] and reverses that speed
         // component; with w = 100 the right limit is 94<<4 = 1504.
         plist[i].x += plist[i].sx;
         plist[i].y += plist[i].sy;
         if (plist[i].x < (MINX<<FIXED))
          {
          plist[i].x = (MINX<<FIXED);
          plist[i].sx = -plist[i].sx;
         }
       else if (plist[i].x > (MAXX<<FIXED))
         {
          plist[i].x = (MAXX<<FIXED);
          plist[i].sx = -plist[i].sx;
         }
        if (plist[i].y < (MINY<<FIXED))
         {
          plist[i].y = (MINY<<FIXED);
          plist[i].sy = -plist[i].sy;
         } else if (plist[i].y > (MAXY<<FIXED))
              {
               plist[i].y = (MAXY<<FIXED);
               plist[i].sy = -plist[i].sy;
              }
    } // i
   } //doblobs


public final void blob2()
 {
  for(y = 0; y < h; y++ )
   {
       for(x = 0; x < w; x++ )
        {
         // Each cursor walks its table row in step with x; the two values are at most 127 each,
         // and the shift halves their sum.
         blobtmp=LogTable[ Ilist[0]++ ] + LogTable[ Ilist[1]++ ];
         blobtmp=blobtmp>>1;
         buffer[I0++] = (byte) blobtmp;
        } // x
   // After w reads, each cursor is w entries into a 2w-wide row; adding w moves it to the same
   // column of the next table row.
   for(i = 0; i < POINTS; i++ )		Ilist[i] += w;
  } // y
 } // bob2


public final void blob3()
 {
  for(y = 0; y < h; y++ )
   {
   for(x = 0; x < w; x++ )
	   {
        blobtmp=LogTable[ Ilist[0]++ ] + LogTable[ Ilist[1]++ ] + LogTable[ Ilist[2]++ ];
        // >>2 divides the three-blob sum by 4, so values stay at or below 95 (381 >> 2).
        blobtmp=blobtmp>>2;
        buffer[I0++] = (byte)blobtmp;
       } // x
   for(i = 0; i < POINTS; i++ )		Ilist[i] += w;
  } // y
 } // blob3


public final void blob4()
{
 for(y = 0; y < h; y++ )
  {
 for(x = 0; x < w; x++ )
  {
        blobtmp=LogTable[ Ilist[0]++ ] + LogTable[ Ilist[1]++ ] + LogTable[ Ilist[2]++ ] + LogTable[ Ilist[3]++ ];
        blobtmp=blobtmp>>2;
        buffer[I0++] = (byte)blobtmp;
  } // x
  for(i = 0; i < POINTS; i++ )		Ilist[i] += w;
 } // y
} // blob4


public final void blob5()
 {
 for(y = 0; y < h; y++ )
  {
  for(x = 0; x < w; x++ )
 {
        // Exact average of five values, so the result stays within 0..127, a valid palette index.
        blobtmp=( LogTable[ Ilist[0]++ ] + LogTable[ Ilist[1]++ ] + LogTable[ Ilist[2]++ ]
                       + LogTable[ Ilist[3]++ ] + LogTable[ Ilist[4]++ ] ) /5 ;
        buffer[I0++] = (byte)blobtmp;
  } // x
  for(i = 0; i < POINTS; i++ )		Ilist[i] += w;
 } // y
} // blob5


public final void blob6()
 {
  for(y = 0; y < h; y++ )
  {
  for(x = 0; x < w; x++ )
  {
        blobtmp=( LogTable[ Ilist[0]++ ] + LogTable[ Ilist[1]++ ] + LogTable[ Ilist[2]++ ]
                       + LogTable[ Ilist[3]++ ] + LogTable[ Ilist[4]++ ] + LogTable[ Ilist[5]++ ] ) /6 ;
        buffer[I0++] = (byte)blobtmp;
 } // x
 for(i = 0; i < POINTS; i++ )		Ilist[i] += w;
 } // y
} // blob6

public final void blob7()
 {
 for(y = 0; y < h; y++ )
  {
  for(x = 0; x < w; x++ )
  {
        blobtmp=( LogTable[ Ilist[0]++ ] + LogTable[ Ilist[1]++ ] + LogTable[ Ilist[2]++ ]
                       + LogTable[ Ilist[3]++ ] + LogTable[ Ilist[4]++ ] + LogTable[ Ilist[5]++ ]
                        + LogTable[ Ilist[6]++ ] ) /7 ;
        buffer[I0++] = (byte)blobtmp;
  } // x
  for(i = 0; i < POINTS; i++ )		Ilist[i] += w;
 } // y
} // blob7


public final void blob8()
{
 for(y = 0; y < h; y++ )
  {
  for(x = 0; x < w; x++ )
  {
       blobtmp=LogTable[ Ilist[0]++ ];
       blobtmp+=LogTable[ Ilist[1]++ ];
       blobtmp+=LogTable[ Ilist[2]++ ];
       blobtmp+=LogTable[ Ilist[3]++ ];
       blobtmp+=LogTable[ Ilist[4]++ ];
       blobtmp+=LogTable[ Ilist[5]++ ];
       blobtmp+=LogTable[ Ilist[6]++ ];
       blobtmp+=LogTable[ Ilist[7]++ ];
       // Dividing the eight-blob sum by 8 keeps the maximum at 127.
       blobtmp=blobtmp>>3;
       buffer[I0++] = (byte)blobtmp;
  } // x
  for(i = 0; i < POINTS; i++ )		 Ilist[i] += w;
} // y
}// blob8

// -------------            ---------------------------------------------------------------------------------
  public final void dopalette()
   {
    int i=0;

	 // Eight bands of 16 entries fill indices 0..127 in order, running from black through blues to
	 // white; i carries on across the bands.
	 for(int j=0;j<16;j++)
      {
       red[i]=0;
       green[i]=0;
       blue[i++]=0;
      }

     for(int j=0;j<16;j++)
      {
       red[i]=0;
       green[i]=0;
       blue[i++]=(byte)(j*4);
      }

   for(int j=0;j<16;j++)
    {
     red[i]=0;
     green[i]=0;
     blue[i++]=64;
    }

    for(int j=0;j<16;j++)
     {
      red[i] = 0;
      green[i] = (byte)(j*2);
      blue[i++] = (byte)(64+j*4);
     } //j

   for (int j=0;j<16;j++)
    {
     red[i]=(byte)(j*8);
     green[i]=(byte)(32+j*2);
     blue[i++]=(byte)(128-j*4);
    }

  for(int j=0;j<16;j++)
  {
   red[i] = (byte)(128+j*8);
   green[i] = (byte)(64+j*8);
   blue[i++] = (byte)(64+j*4);
  }

  for(int j=0;j<16;j++)
  {
   // (byte)255 is -1 as a Java byte; IndexColorModel reads the arrays as unsigned, and palettona
   // masks with 0xff.
   red[i] = (byte)255;
   green[i] = (byte)(192+j*4);
   blue[i++] = (byte)(128+j*8);
  }

  for(int j=0;j<16;j++)
  {
   red[i]=(byte)255;
   green[i]=(byte)255;
   blue[i++]=(byte)255;
  }
} // dopalette

   void CalcLogTable()
    { // per fare i cerchi x - centro = y - centraleDisquantizz
      int index=0;
      int position=0;
      double dist = 0;
      // With the defaults, value = 210·(1 − ln d²/ln 35600). So d² = 1 gives 210, clamped to 127;
      // d² = 35600 (d ≈ 189) gives 0; values saturate at 127 within about 8 pixels of the centre.
      double frac=(bval1) / (Math.log(bval2));
      double factor=bval3;
    // log (a/b)= log(a) - log(b)
       for (int j=-h;j<h;j++)
       {       dist=(j*j);
          for(int i=-w;i<w;i++)
            {
             // At the centre the distance is 0 and the log would be infinite, so that entry gets
             // the maximum, 127.
             if(dist+i*i > 0)
               position=(int) (Math.log(factor/(dist+i*i))*frac);
             else position=127 ;
             if (position >127) position=127;
             else if (position<0) position=0;
             LogTable[index++]=(short)position;
            }
       }
    }// CalcLogTable

  public boolean mouseDown(Event e,int x,int y)
     {
 // Setting pernorallentare halts paint and update. If the window is already showing, the method
 // returns false so the click gets default handling.
 if (!winlink.isShowing()){  winlink.pernorallentare=true;   winlink.show(); return true;}
    else return false;
     }


 } // blobs
