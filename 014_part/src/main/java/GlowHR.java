import java.applet.Applet;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

/**
 * Cycles the colour through four phases: base, lightening, full glow, darkening. Each phase lasts
 * its parameter in ticks of about 100 ms.
 */
public class GlowHR extends Applet implements Runnable {
  Dimension d;                //  Applet dimensions.

  //  Thread variables:
  Thread kicker;
  int time;			       //  time of phase
  int phase;		        //  current phase
  int onTime;		       //  duration of fully glowing phase
  int offTime;	        //  duration of initial blank phase
  int lightenTime;   		//  duration of lightening phase
  int darkenTime;		    //  duration of darkening phase

  //  The display color:
  boolean raised;
  Color glowColor    = Color.orange;
  Color baseColor    = Color.lightGray;
  Color currentColor;

  //  Double buffering variables:
  Image offImage;
  Graphics offScreen;

public void init() {
  d = size();                           //  Get our dimensions.

  //  Create the offscreen graphics context
  offImage = createImage(d.width, d.height);
  offScreen = offImage.getGraphics();

  //  Read all the applet parameters, number then color:
  onTime = getParamInt("onTime", 10);
  offTime = getParamInt("offTime", 10);

  lightenTime = getParamInt("lightenTime", 10);
  // blendColor divides by the sum of its weights, which in both blend phases equals the phase
  // length, so it must be at least 1.
  if (lightenTime < 1)                       // Error, can't divide by 0
    lightenTime = 1;
  darkenTime =  getParamInt("darkenTime", 10);
  if (darkenTime < 1)                       // Error, can't divide by 0
    darkenTime = 1;

  //  Get the color parms, keeping the defaults if missing or not hex:
  String colorParm = getParameter("baseColor");
  if (colorParm != null)
     try { baseColor = new Color(Integer.parseInt(colorParm, 16)); } catch (NumberFormatException e) { }
  colorParm = getParameter("glowColor");
  if (colorParm != null)
     try { glowColor = new Color(Integer.parseInt(colorParm, 16)); } catch (NumberFormatException e) { }
  colorParm = getParameter("raised");
  if (colorParm != null)
     raised = Boolean.valueOf(colorParm).booleanValue();
}

int getParamInt(String parmName, int parmDefault) {
  //  Note: Error detection would be nice!
  String intString = getParameter(parmName);
  // A missing parameter gives the default; a non-number throws NumberFormatException.
  if (intString != null)
    return Integer.parseInt(intString);
  else
    return parmDefault;
}

public void start() {
  // Each start restarts the cycle from the base phase.
  currentColor = baseColor;      //  Default color is unlit
  time = 0;                      //  start at time 0
  phase = 0;			          //  phase in blank state

  if (kicker == null) {
    kicker = new Thread(this);
    kicker.start();              //  Start the loop now
  }
}

public void stop() {
  if (kicker != null)                     //  If we have a thread,
    kicker.stop();                           // stop it
  kicker = null;                          //  Nuke the thread
}
    
public void run() {     //  This applet's main thread
  while (kicker != null) {             // Until the applet is stopped
    switch (phase) {
      case 0: // same color
              currentColor = baseColor;
              // The frame that ends a phase still shows that phase's colour. The next phase begins
              // at time 1, because time is incremented after the reset.
              if (time >= offTime) {
                time = 0;
                phase = 1;
              }
              break;
      case 1: // brighten
              currentColor =
                blendColor(baseColor, glowColor, (lightenTime-time), time);
              if (time >= lightenTime) {
                time = 0;
                phase = 2;
              }
              break;
      case 2: // full glow
              currentColor = glowColor;
              if (time >= onTime) {
                time = 0;
                phase = 3;
              }
              break;
      case 3: // darken
              // Weights are reversed: time 0 is full glow and time darkenTime is full base.
              currentColor = blendColor(baseColor, glowColor, time,
                  (darkenTime-time));
              if (time >= darkenTime) {
                time = 0;
                phase = 0;
              }
              break;
    }
    repaint();             // Draw a new frame using current color
    try { Thread.currentThread().sleep(100); }  // Wait...
    catch (InterruptedException e) { }

    time++;
  }
}

//  No need to clear display to backgound color; we fill whole applet

public void paint(Graphics g) {
  offScreen.setColor(currentColor);       //  Set desired color
  offScreen.fillRect(0, 0, d.width, d.height);
  offScreen.draw3DRect(0, 0, d.width-1, d.height-1, raised);

  g.drawImage(offImage, 0, 0, null);        //  Draw offscreen buffer
}

//  Since we fill whole applet, no need to clear display.
//   So this is the same as paint().

public void update(Graphics g) {
  paint(g);
}
/*
 * This routine blends two colors, given an (integer) weight for each color.
 * The math is done in RGB color space.
 */
  Color blendColor(Color center, Color side, int wCenter, int wSide) {
    // Integer division truncates each channel.
    int r = (wCenter * center.getRed() + wSide * side.getRed())
              / (wCenter + wSide);
    int g = (wCenter * center.getGreen() + wSide * side.getGreen())
              / (wCenter + wSide);
    int b = (wCenter * center.getBlue() + wSide * side.getBlue())
              / (wCenter + wSide);
    return new Color(r, g, b);
  }
}
