import java.applet.Applet;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;
import java.net.URL;

/**
 * aipglass - shows an image through animated glass bricks.
 * The following parms can be set:<br>
 * <dl>
 * <dt> file <dd> gif file used in effect<br>
 * <dt> delay <dd> delay is an integer, number of miliseconds between frames<br>
 * <dt> url <dd> gif has an associates url for info, clicking the mouse shows it<br>
 * <dt> glassstep <dd> glassstep is the amount of change each firme in the animation dynamics in glassWidth<br>
 * <dt> refractscale <dd> refractScale is the amount the index of refraction effects the depth of the image in the bricks
 * </dl>
 *
 */
public class aipglass extends Applet implements Runnable
{
  Thread m_Player = null;

  String infile;
  Image photo, oimg;
  Graphics og;
  int width;
  int height;
  MediaTracker tracker;

  int delay = 100;
  String url;  // show an associated url if mouse is over image

  int data[];      // pixels for image
  int dataNew[];   // for produce running effect
  int glassWidth = 20;    // brick, glass width
  int gstep = 2;
  float refractScale = .6f; // how deep does image get when displayed in bricks

  // drawing variable
  boolean loaded = false;
  boolean showCopyright = false;

  //  
  // PARAMETERS
  //
  public void init()
  {
    super.init();
    repaint();

    infile = getParameter("file"); 
    // delay, glassstep and refractscale must be present and numeric, or parsing throws.
    delay = new Integer(getParameter("delay")).intValue();
    url = getParameter("url");
    gstep = new Integer(getParameter("glassstep")).intValue(); // glass step
    refractScale = new Float(getParameter("refractscale")).floatValue();

    tracker = new MediaTracker(this);
    photo = getImage(getDocumentBase(), infile);
    tracker.addImage(photo, 0);

    // The size is only known after the image has fully loaded, so the arrays below are sized from
    // it.
    waitForImage();

    // adjust size so size of window for photo
    width = photo.getWidth(this);
    height = photo.getHeight(this);

    resize( width,  height);
    data = new int[height * width];
    dataNew = new int[height * width];
    grabPixels();
    buildImage();

    // off screen image for double buffering
    oimg = createImage(width, height);
    og = oimg.getGraphics();

  } // end init

  //
  // start
  //
  public void start()
  {
    if (m_Player == null)
    {
      m_Player = new Thread(this);
      m_Player.start();
    }
  } // end start

  //
  // stop
  //
  public void stop()
  {
    if (m_Player != null && m_Player.isAlive())
    {
      m_Player.stop();
    }
    m_Player = null;
  } // end stop

  //
  // RUN
  //
  public void run()
  {
    Thread.currentThread().setPriority(4);
    while (true)
    {
      repaint();
      try
      {
        Thread.sleep(delay);
      }
      catch (InterruptedException e)
      {
      }
      ;
      program();
      glassWidth += gstep;
      // glassWidth <= 0 is also kept out because program() divides by it.
      if (glassWidth > (refractScale * height - 1) || 
            glassWidth <= 0 || 
              glassWidth > (refractScale * width - 1)) {
        // glass width left the usable range, so reverse the direction
        // it changes in
        gstep = -gstep;
        // This moves back to the last width used rather than only reversing. With gstep 2 and an
        // overshoot to 22, gstep becomes -2 and glassWidth becomes 20.
        glassWidth += gstep;
      };
    }
  } // end run

  //
  // PAINT
  // 
  public void update(Graphics g)
  {
    // paint() repaints the whole area, so the default background clear is skipped to avoid
    // flicker.
    paint(g);
  } // end update

  public synchronized void paint(Graphics g)
  {
    // fist time show Loading... msg
    if (loaded == false)
    {
      g.setColor(Color.white);
      g.fillRect(0, 0, width - 1, height - 1);
      g.setColor(Color.blue);
      g.drawString("Loading...", 1, 40);
      loaded = true;

      return;
    } // end loaded

    // off screen graphics not created yet
    if (og == null)
      return;

    // first time through have image, subsequent photo is null
    if (photo != null)
    {
      og.drawImage(photo, 0, 0, this);
      photo = null;
    }

    // show copyright
    if (showCopyright == true)
    {
      og.setFont(new Font("Helvetica", Font.BOLD, 12));
      String copyrightstr = "           ",
                            copyrightstr2 = "        ";

      // print over center
      // get offset to center copyright string
      int x = (width - og.getFontMetrics().stringWidth(copyrightstr)) / 2;
      int y = (height + og.getFontMetrics().getHeight()) / 2;
      og.setColor(new Color(0, 0, 200));
      // Four offset copies in dark blue, then the centered copy in cyan, give the text an outline.
      og.drawString(copyrightstr, x - 1, y - 1);
      og.drawString(copyrightstr, x - 1, y + 1);
      og.drawString(copyrightstr, x + 1, y - 1);
      og.drawString(copyrightstr, x + 1, y + 1);
      og.setColor(new Color(0, 240, 240));
      og.drawString(copyrightstr, x, y);

      x = (width - og.getFontMetrics().stringWidth(copyrightstr2)) / 2;
      y += (og.getFontMetrics().getHeight() + 1);

      og.setColor(new Color(0, 0, 200));
      og.drawString(copyrightstr2, x - 1, y - 1);
      og.drawString(copyrightstr2, x - 1, y + 1);
      og.drawString(copyrightstr2, x + 1, y - 1);
      og.drawString(copyrightstr2, x + 1, y + 1);
      og.setColor(new Color(0, 240, 240));
      og.drawString(copyrightstr2, x, y);
    }

    g.drawImage(oimg, 0, 0, this);
  } // end paint

  //
  // program
  //
  private void program()
  {
    float dx, dy; // source row (dx) and column (dy) for the pixel
    int r, c, gc, gr;
    for (r = 0; r < height; r++)
    {
      for (c = 0; c < width; c++)
      {
        // Integer division snaps the column to its brick, and adding half the width gives that
        // brick's center. With glassWidth 20 and c = 25, gc = 30.
        gc = ( (c / glassWidth) * glassWidth) + glassWidth / 2;
        gr = ( (r / glassWidth) * glassWidth) + glassWidth / 2;
        // The offset from the brick center is divided by refractScale, so the source pixel lies
        // farther out and each brick shows a magnified patch. With refractScale 0.6 and c = 25, dy
        // = 30 + (-5 / 0.6) ≈ 21.67.
        dx = r - gr;
        dy = c - gc;
        dx /= (refractScale);
        dy /= (refractScale);

        dx += gr;
        dy += gc;
        // The bounds keep (int) dx + 1 and (int) dy + 1 inside the image. Pixels whose source
        // would fall outside keep their own color.
        if (dy <= 0 || dy >= width - 1 || dx <= 0 || dx >= height - 1)
        { // no source data, copy source to no change
          setRGB(r, c, red(r, c), green(r, c), blue(r, c));
          continue;
        }
        // linear interpolate
        float dxStep, dyStep;
        dxStep = dx - (int) dx;
        dyStep = dy - (int) dy;
        // This reads only from data and writes only to dataNew, so each frame is built from the
        // original image and the effect never builds up.
        setRGB(r, c,
          (int) ( (1f - dyStep) * (1f - dxStep) * red( (int) dx, (int) dy) +
            (1f - dyStep) * dxStep * red( (int) dx + 1, (int) dy) +
            dyStep * (1f - dxStep) * red( (int) dx, (int) dy + 1) +
            dyStep * dxStep * red( (int) dx + 1, (int) dy + 1)
            ),
          (int) ( (1f - dyStep) * (1f - dxStep) * green( (int) dx, (int) dy) +
            (1f - dyStep) * dxStep * green( (int) dx + 1, (int) dy) +
            dyStep * (1f - dxStep) * green( (int) dx, (int) dy + 1) +
            dyStep * dxStep * green( (int) dx + 1, (int) dy + 1)
            ),
          (int) ( (1f - dyStep) * (1f - dxStep) * blue( (int) dx, (int) dy) +
            (1f - dyStep) * dxStep * blue( (int) dx + 1, (int) dy) +
            dyStep * (1f - dxStep) * blue( (int) dx, (int) dy + 1) +
            dyStep * dxStep * blue( (int) dx + 1, (int) dy + 1)
            ));
      } // for each column
    }
    buildImage();
  } // end program

  //
  // MOUSE EVENTS
  //

  public boolean mouseDown(Event e, int x, int y)
  {
    URL urlB;
    try
    {
      urlB = new URL(getDocumentBase(), url); // url relative to doc
      getAppletContext().showDocument(urlB);
    }
    catch (Exception ee)
    {
      ee.printStackTrace();
    }

    return true;
  } // mouseDown

  public boolean mouseExit(Event e, int x, int y)
  {
    showCopyright = false;
    showStatus("                           ");
    return true;
  } // mouseExit

  public boolean mouseMove(Event e, int x, int y)
  {
    showCopyright = true;
    showStatus(url);
    return true;
  } // mouseMove

  //
  // IMAGE DATA
  //
  private synchronized void buildImage()
  {

    photo = createImage(
      new MemoryImageSource(width, height, dataNew.clone(), 0, width));

  } // end buildImage

  private void grabPixels()
  {
    PixelGrabber pg = new PixelGrabber(photo, 0, 0, width, height, data, 0, width);
    try
    {
      pg.grabPixels();
    }
    catch (InterruptedException e)
    {
    } ;
  } // end grabPixels

  // r,g,b are 0..255 ranges, data holds packed RGB pixels

  public int red(int r, int c)
  {
    // data is row-major, so pixel (r, c) is at r * width + c.
    return ( (data[r * width + c] & 0x00ff0000) >> 16);
  };

  public int green(int r, int c)
  {
    return ( (data[r * width + c] & 0x0000ff00) >> 8);
  };

  public int blue(int r, int c)
  {
    return (data[r * width + c] & 0x000000ff);
  };

  public void setRGB(int r, int c, int rval, int gval, int bval)
  {
    int pix = (new Color(rval, gval, bval).getRGB());
    dataNew[r * width + c] = pix;

  };

  public Dimension minimizeSize()
  {
    return (new Dimension(width, height));
  }
  public Dimension minimumSize() { return minimizeSize(); }

  public Dimension preferredSize()
  {
    return (new Dimension(width, height));
  }

  private void waitForImage()
  {
    // Passing true starts loading if needed. The image is then polled every 20 ms until it has
    // loaded.
    while (tracker.checkID(0, true) == false)
    {
      try
      {
        Thread.sleep(20);
      }
      catch (Exception e)
      {
      }
    }
  } // end waitForImage

} // end aipglass
