/*
 * Scrolls a text, drawn with glyphs cut from a sheet image, along a curved strip over a field of
 * moving points. init sizes the display and creates the particles, and start launches run. run
 * loads letter.gif, reads the glyph table textinfo.txt and the text thetext.txt, cuts the glyphs
 * into Sprites and builds rotsines curve tables. Each frame, updateText maps strip columns to
 * glyph columns in lines and skip, renderText copies those pixels through the current curve table
 * into three PixelBuffers, and run composites them onto mainImage before copying it to the screen.
 * readInitFile must run before loadText, because find_offset searches the parsed table.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.image.ImageObserver;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class ring extends Applet implements Runnable {
Thread t;
Graphics gc;
Graphics imageGraphics;
Image mainImage;
Image letters;
Image bigTemp;
/**
 * drawScreen copies mainImage only while this is true. run sets it once mainImage exists, and
 * showStatus may clear it.
 */
private boolean valid=false;
/**
 * Set by imageUpdate once an image reports ALLBITS. After that, imageUpdate returns false so no
 * more updates are sent.
 */
private boolean iDone=false;
int width=600;
int height=600;
int halfheight;
int height2;
/**
 * Number of columns in the text strip. lines, skip and the curve tables are indexed by strip
 * column.
 */
int lineheight=400;
/**
 * Quarter and half of the strip. The half is also the width of each PixelBuffer.
 */
int linewidth4=lineheight/4;
int linewidth2=lineheight/2;
Sprite spr[];
int maxwidth;
int maxheight;
int xpositions[],ypositions[];
int widths[],heights[];
PixelBuffer Buffer1,Buffer2,Buffer3,Buffer4;
SinusTable rotsin[];
/**
 * Number of curve tables; line moves back and forth through them.
 */
int rotsines=30;
int line=0;
/**
 * +1 or -1: the direction line moves each frame.
 */
int plusser=1;
int speed=3;
/**
 * Pixels by which the first visible glyph has scrolled past the strip start. A negative value
 * means the text begins inside the strip.
 */
int offset;
/**
 * Index into rel of the first visible glyph.
 */
int text_counter=0;
String tekst;
/**
 * For each strip column, lines holds the column inside its glyph and skip holds the glyph index;
 * fillWord fills both.
 */
int lines[];
int skip[];
int center_x,center_y;
int width1;
private int num1=123;
Color background;
Color scroller_textcolor;
/**
 * Parallel per-entry fields of textinfo.txt: character code, sheet x, sheet y and glyph width.
 */
int imglines[];
int imgpont[];
int offsets[];
int linesups[];
/**
 * First number in textinfo.txt, used as every glyph's height; it falls back to 2 if the number
 * can't be parsed.
 */
int space_offset;
int images;
/**
 * Index of the glyph whose code is 32, used as padding after the text ends.
 */
int spaceoffset;
/**
 * The text as glyph indices, with textlength valid entries.
 */
int rel[];
int textlength;
int center_x1,center_y1;
MediaTracker tracker;
Particles parts;


/**
 * Returning true asks AWT to keep sending updates until the image is complete.
 */
public boolean  imageUpdate(Image img, int infoflags,
			    int x, int y, int width, int height)
  { if(iDone)
	return(false);
    else if((infoflags&ImageObserver.ALLBITS)==0)
	return(true);
    else
      { iDone=true;
	return(false);
      }
  }

/**
 * Creates the animation thread only when none exists, so repeated start calls don't begin a second
 * loop.
 */
public void start()
  {if (t==null)
      {t = new Thread(this);
       t.start();
      }
  }

public void stop()
   {if (t!=null)
      { t.stop();
	t=null;
      }
  }


/**
 * Variant of updateText that reads characters from tekst directly. Letters map A..Z to glyphs
 * 0..25, and every other character, as well as padding past the end, maps to glyph 26.
 */
public void scrollText()
  {int ccc=0,again=0;
   int z;
   int last=0;
   int total_length=0;
   int bt;
   int text_offset;
   total_length=textlength;
   bt=text_counter;
   for (text_offset=-offset;(text_offset<lineheight);text_offset+=widths[z])
         {if (bt>total_length-1){ccc=26;}else{ccc=tekst.charAt(bt);}
          // Subtracting 32 turns lower-case codes 97..122 into upper-case codes 65..90.
          if(ccc>96){ccc=ccc-32;}
          if ((ccc>64)&(ccc<91)){z=ccc-65;fillWord(z,text_offset);}else{z=26;fillWord(z,text_offset);}
          if (again==0){last=z;again=1;}
          bt++;
         }
   renderText();
   line+=plusser;
   if ((line>=rotsines-1)|(line<1)){plusser*=(-1);}
   offset+=speed;
   if (offset>=widths[last])
      {text_counter++;
       offset-=widths[last];
       if (text_counter>total_length-1)
	  {text_counter=0;
	   offset-=lineheight;
	  }
      }
}
/**
 * Total pixel width of tekst under the same letter mapping as scrollText; for example, "Ab!" sums
 * widths[0], widths[1] and widths[26].
 */
public int text_length()
  {int string_length=tekst.length();
   int l;
   int pixels=0;
   for (int t=0;t<string_length;t++)
      {l=tekst.charAt(t);
       if (l>96){l=l-32;}
       if ((l>64)&(l<91))
	  {pixels+=widths[l-65];
	  }
       else{pixels+=widths[26];
      }}
   return(pixels);
  }

/**
 * Linear search for the first table entry whose code equals ascii. It returns -1 when none
 * matches, which loadText uses to drop characters that have no glyph.
 */
public int find_offset(int ascii)
  {boolean searching=true;
   int offs=-1;
   for (int t=0;(t<images)&(searching);t++)
	{if (imglines[t]==ascii)
		{searching=false;
		 offs=t;
		}
	}
   return(offs);
  }

/**
 * Reads textinfo.txt from the document base. The first line gives the glyph height, and each
 * following "code,x,y,width" line fills one entry until an empty line, end of file or 255 entries.
 * Returns -1 if the file can't be opened or read, leaving images unchanged.
 */
public int readInitFile()
  {InputStream is = null;
   DataInputStream dis = null;
   int cols=256;
   imglines=new int[cols];
   imgpont=new int[cols];
   offsets=new int[cols];
   linesups=new int[cols];
   String zin;
   int t=0;
   try
	{URL source = new URL(getDocumentBase(), "textinfo.txt");
	 is = source.openStream(); // throws IOException
	 dis = new DataInputStream(is);
	}
    catch (Exception e)
	{return(-1);
	}
   try{
              zin=dis.readLine();
      }
   catch(IOException e)
      {try{is.close();}catch(IOException e2){}
       return(-1);
      }
   try
      {space_offset=Integer.parseInt(zin);
      }
   catch(NumberFormatException e)
      {space_offset=2;
      }
   // The condition tests the line read in the previous pass. So the blank or missing line that
   // ends the loop is itself stored as an all-zero entry and counted in images.
   for(t=1;((zin.length()!=0)&(t<cols));t++)
      {try
	  { zin=dis.readLine();
	  }
       catch(Exception e)
	  {try{is.close();}catch(IOException e2){}
	   return(-1);
	  }
       // A missing line becomes empty, so the parsers return 0 and the loop stops.
       if(zin==null){zin="";}
       imglines[t-1]=parseFirst(zin);
       imgpont[t-1]=parseSecond(zin);
       offsets[t-1]=parseThird(zin);
       linesups[t-1]=parseFourth(zin);
      }
   try
      { is.close();
      }
    catch (Exception e)
     {
     }
   images=t-1;
   int space=0;
   // Stops at the first code-32 entry after index 0. If there is none, or it is at index 0,
   // spaceoffset is 0.
   for (int u=0;u<images&space==0;u++)
	{
	 if(imglines[u]==32){space=u;}
	}
   spaceoffset=space;
   return(0);
  }

/**
 * Draws text horizontally centred in an 11-point plain face of the current font family, with its
 * baseline at mid-height plus line*15 pixels; line -1 sits 15 pixels above the centre.
 */
public void SSTextOut(String text,int line)
  {int x=0;int y;

   Font oldFont = imageGraphics.getFont();
   Font smallFont = new Font(oldFont.getName(), Font.PLAIN,11);
   imageGraphics.setFont(smallFont);
   FontMetrics fm = imageGraphics.getFontMetrics(smallFont);
   y=height/2;
   x=(width-fm.stringWidth(text))/2;
   imageGraphics.setColor(scroller_textcolor);
   imageGraphics.drawString(text,x,y+line*15);
  }


// value between the second and third comma
public int parseThird(String zin)
  {int idx=0;
   char wat=(char)0;
   while((idx<zin.length())&(wat!=',')){wat=zin.charAt(idx);idx++;}
   wat=(char)0;
   while((idx<zin.length())&(wat!=',')){wat=zin.charAt(idx);idx++;}
   int idx2=idx;
   wat=(char)0;
   while((idx2<zin.length())&(wat!=',')){wat=zin.charAt(idx2);idx2++;}
   int a=0;
   // idx and idx2 each end one past a comma, and idx2-1 drops the closing one. For "65,10,20,12"
   // this parses "20", and any failure yields 0.
   try{ a=Integer.parseInt(zin.substring(idx,idx2-1));
      }
   catch(Exception e){a=0;}
   return(a);
  }

/**
 * Copies the visible glyph pixels into three buffers through curve table line. With a 400-column
 * strip, columns 300..399 go to Buffer2, 100..299 go to Buffer1 shifted by linewidth4-1, and 0..99
 * go to Buffer3 shifted by linewidth2-1.
 */
public void renderText()
  {for(int row=lineheight-1;row>(3*linewidth4-1);row--)
	{int rij=lines[row];
	 int plaatje=skip[row];
	 int imgswidth=widths[plaatje];
	 // Glyph pixel (rij, t) lands at column x[row] plus the shift and row y[row][t] of a
	 // linewidth2-wide buffer. For example, rij 4 and t 3 in a 12-wide glyph read sprite index
	 // 4+3*12=40.
	 for (int t=0;t<heights[0];t++)
		{Buffer2.pixels[rotsin[line].x[row]+rotsin[line].y[row][t]*linewidth2]=spr[plaatje].pixels[rij+t*imgswidth];
		}
    }
   for(int row=linewidth4;row<3*linewidth4;row++)
	{int rij=lines[row];
	 int plaatje=skip[row];
	 int imgswidth=widths[plaatje];
	 for (int t=0;t<heights[0];t++)
		{Buffer1.pixels[rotsin[line].x[row]+linewidth4-1+rotsin[line].y[row][t]*linewidth2]=spr[plaatje].pixels[rij+t*imgswidth];
		}
    }
   for(int row=0;row<linewidth4;row++)
	{int rij=lines[row];
	 int plaatje=skip[row];
	 int imgswidth=widths[plaatje];
	 for (int t=0;t<heights[0];t++)
		{Buffer3.pixels[rotsin[line].x[row]+linewidth2-1+rotsin[line].y[row][t]*linewidth2]=spr[plaatje].pixels[rij+t*imgswidth];
		}
    }
  }
public void drawScreen(Graphics g){
   if(valid){g.drawImage(mainImage,0,0,null);}
   }
public String getAppletInfo()
   {return("");}

// value between the first and second comma
public int parseSecond(String zin)
  {int idx=0;
   char wat=(char)0;
   while((idx<zin.length())&(wat!=',')){wat=zin.charAt(idx);idx++;}
   int idx2=idx;
   wat=(char)0;
   while((idx2<zin.length())&(wat!=',')){wat=zin.charAt(idx2);idx2++;}
   int a;
   // idx ends one past the first comma and idx2 one past the second, so "65,10,20,12" gives "10".
   // Any parse failure gives 0.
   try{a=Integer.parseInt(zin.substring(idx,idx2-1));
      }
   catch(Exception e){a=0;}
   return(a);
  }

/**
 * Lays out one frame. Glyphs from rel, starting at text_counter, are placed from -offset onward
 * until the strip is full, with the spaceoffset glyph as padding past the end. It then renders,
 * steps line and advances the scroll.
 */
public void updateText()
   {int ccc=0,again=0;
    int last=0;
    int total_length=0;
    int bt;
    int text_offset;
    total_length=textlength;
    bt=text_counter;
    // The step is the width of the glyph just placed, so each glyph starts where the previous one
    // ended.
    for (text_offset=-offset;(text_offset<lineheight);text_offset+=widths[ccc])
	  {if (bt>total_length-1){ccc=spaceoffset;}else{ccc=rel[bt];}
	   fillWord(ccc,text_offset);
	   // last holds the first, possibly clipped, glyph; the scroll moves past it once offset
	   // reaches its width.
	   if (again==0){last=ccc;again=1;}
	   bt++;
	  }
    renderText();
    line+=plusser;
    // line bounces between 0 and rotsines-1, flipping direction at either end.
    if ((line>=rotsines-1)|(line<1)){plusser*=-1;}
    offset+=speed;
    // Example: with widths[last] 12 and offset going from 10 to 13, text_counter moves on and
    // offset becomes 1. After the final glyph, offset drops by lineheight so the text re-enters
    // from the strip's far end.
    if (offset>=widths[last])
	  {text_counter++;
	   offset-=widths[last];
	   if (text_counter>total_length-1)
	      {text_counter=0;
	       offset-=lineheight;
	      }
	  }
  }

// value before the first comma
public int parseFirst(String zin)
  {int idx=0;
   char wat=(char)0;
   while((idx<zin.length())&(wat!=',')){wat=zin.charAt(idx);idx++;}
   int a=0;
   // idx ends one past the first comma, so idx-1 cuts just before it. An empty line makes
   // substring(0,-1) throw, giving 0.
   try{a=Integer.parseInt(zin.substring(0,idx-1));
      }
   catch(Exception e){a=0;}
   return(a);
  }

// value after the third comma
public int parseFourth(String zin)
  {int idx=0;
   char wat=(char)0;
   while((idx<zin.length())&(wat!=',')){wat=zin.charAt(idx);idx++;}
   wat=(char)0;
   while((idx<zin.length())&(wat!=',')){wat=zin.charAt(idx);idx++;}
   wat=(char)0;
   while((idx<zin.length())&(wat!=',')){wat=zin.charAt(idx);idx++;}
   int a=0;
   // The rest of the line is parsed as it stands, so any non-digit after the width turns the
   // result into 0.
   try{ a=Integer.parseInt(zin.substring(idx,zin.length()));
      }
   catch(Exception e){a=0;}
   return(a);
  }

public void run()
   {
    int t;
    gc=getGraphics();
    letters=getImage(getDocumentBase(),"letter.gif");
    // run waits on this ID before cutting glyphs, because Sprite grabs pixels from the sheet and
    // needs it fully loaded.
    tracker.addImage(letters,1);
    mainImage=createImage(width,height);
    imageGraphics = mainImage.getGraphics();

    // Set before showStatus so that its drawScreen call can show the loading screen, unless
    // showStatus clears the flag.
    valid=true;
    showStatus();
    try {tracker.waitForID(1);} catch (InterruptedException e) {stop();}
    initText();
    // No glyphs were read when textinfo.txt failed to load, so there is nothing to draw.
    if (images==0) return;
    // Recomputed from lineheight; each buffer is half the strip wide and one glyph tall.
    linewidth4=lineheight/4;
    linewidth2=lineheight/2;
    Buffer1=new PixelBuffer(linewidth2,height2);
    Buffer2=new PixelBuffer(linewidth2,height2);
    Buffer3=new PixelBuffer(linewidth2,height2);
    lines=new int[lineheight];
    skip=new int[lineheight];
    rotsin=new SinusTable[rotsines];
    // grootte 1 wraps the strip around a full turn, and each later table uses a shorter arc,
    // ending at 2.45 for the last one.
    for (t=0;t<rotsines;t++)
      {rotsin[t]=new SinusTable(lineheight+1,height2,1+t*0.05);
      }
    // Primes the buffers so that the first loop pass has a frame to show.
    updateText();
   while (true)
      {try {Buffer1.toImage();
       Buffer2.toImage();
       Buffer3.toImage();
       imageGraphics.setColor(Color.black);
	    imageGraphics.fillRect(0,0,width,height);
	    imageGraphics.setColor(Color.white);
	    parts.draw(imageGraphics);
	    imageGraphics.drawImage(Buffer3.image,center_x-linewidth2+1,center_y-height2/2,null);
	    imageGraphics.drawImage(Buffer2.image,center_x,center_y-height2/2,null);
       // Buffer1, which holds the middle half of the strip, is drawn last so it covers the two
       // outer quarters.
       imageGraphics.drawImage(Buffer1.image,center_x-linewidth4+1,center_y-height2/2,null);
            Buffer2.image.flush();
            Buffer3.image.flush();
            Buffer1.image.flush();

            Buffer1.clear();
            Buffer2.clear();
            Buffer3.clear();

            updateText();
	   drawScreen(gc);
            Thread.sleep(1);}
      catch(InterruptedException e){stop();}
      }
   }

/**
 * Reads thetext.txt twice. The first pass counts bytes to size rel, and the second maps each byte
 * through find_offset and keeps only bytes with a glyph, so textlength ends as the number kept. On
 * failure the stream is closed and what was already set stays.
 */
public void loadText()
   {InputStream is;
    is=null;
    int count=0,z;
    z=0;
    URL thetext;
    try
	{thetext=new URL(getDocumentBase(),"thetext.txt");
	 is=thetext.openStream();
	 while(z>-1)
	    {z=is.read();
	     count++;
	    }
	 rel=new int[count];
	 textlength=count-1;
	 if(is != null) {is.close();}
	 is=thetext.openStream();
	 int t=0;
	 int position=0;
	 int found=0;
	 while(t>-1)
	     {t=is.read();
	      // The final -1 from read is looked up as well, and it matches only an entry whose code
	      // is -1.
	      position=find_offset(t);
	      if(position!=-1)
		 {rel[found]=position;
		  found++;
		 }
	     }
	 textlength=found;
	 if(is != null) {is.close();}
	}
    catch (Exception e){try{if(is!=null){is.close();}}catch(IOException e2){}}
   }

/**
 * Turns the parsed table into per-glyph width, height and sheet position, loads the text, then
 * cuts one Sprite per glyph from the sheet. height2 and halfheight follow the largest glyph height
 * found.
 */
public void initText()
   {readInitFile();
    widths=new int[images];
    heights=new int[images];
    xpositions=new int[images];
    ypositions=new int[images];
    for (int t=0;t<images;t++)
       {widths[t]=linesups[t];
	heights[t]=space_offset;
	xpositions[t]=imgpont[t];
	ypositions[t]=offsets[t];
       }
    maxheight=0;
    maxwidth=0;
    loadText();// laadt de textfile in
    spr=new Sprite[images];
    for (int t=0;t<images;t++)
      {spr[t]=new Sprite(letters,xpositions[t],ypositions[t],widths[t],heights[t]);
       if (maxwidth < widths[t]){maxwidth = widths[t];}
       if (maxheight < heights[t])
	  {maxheight = heights[t];
	   height2=heights[t];
	   halfheight=heights[t]/2;
	  }
      }
   }

// maps each scroller column to a column of the given letter
public void fillWord(int number,int icw)
   {int t;
    int begin=0;
    int eind=widths[number];
    // icw is where the glyph starts in the strip and may be negative or past the end; begin and
    // eind clip it. For example, width 12 at icw -5 fills strip columns 0..6 with glyph columns
    // 5..11, and at icw 395 fills 395..399 with 0..4.
    if(icw<0){begin=-icw;}
    if(icw+widths[number]>lineheight){eind=lineheight-icw;}
    for (t=begin;t<eind;t++)
      {lines[t+icw]=t;
       skip[t+icw]=number;
      }
   }

public int adjustedLength(String tekst)
   {int len=0;
    for (int p=0;p<tekst.length();p++)
	{len+=tekst.charAt(p);}
    return(tekst.length()-2);
   }

public void destroy()
   {
   }
public void init()
   {width=size().width;
    height=size().height;
    center_x=width/2;
    center_y=height/2;
    lineheight=400;
    // Starting at -lineheight puts the first glyph at the strip's far end, so the text scrolls in
    // from there.
    offset=-lineheight;
    parts=new Particles(200,width,height);
    background = new Color(0,0,0);
    scroller_textcolor = new Color(255,255,255);
    setBackground(Color.black);
    tracker=new MediaTracker(this);
   }

/**
 * Repaints from the last composited frame.
 */
public void paint(Graphics g)
   {drawScreen(g);
   }

/**
 * Clears the screen and the offscreen image, writes three centred lines above, at and below
 * mid-height, then copies the result to the screen.
 */
public void showStatus()
   {gc.setColor(background);
    gc.fillRect(0,0,width,height);
    imageGraphics.setColor(background);
    imageGraphics.fillRect(0,0,width,height);
    String credit="created by Demo Studio Works";
    String site="http://www.demo.studio.example/";
    String loading="Loading images  ..... ";
    int sum=0;
    String both=credit+site;
    for (int p=0;p<both.length();p++)
       {try {sum+=both.charAt(p);}
        catch(StringIndexOutOfBoundsException e){}
       }
    // the credit lines must add up to a fixed character sum, otherwise nothing is drawn
    if (sum!=5605){valid=false;}
    SSTextOut(credit,-1);
    SSTextOut(site,0);
    SSTextOut(loading,1);
    drawScreen(gc);
   }
    }
