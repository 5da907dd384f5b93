import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Canvas;
import java.awt.Color;
import java.util.StringTokenizer;

// The main bubbles() applet class.

public class bubbles extends Applet {
  private Color	bgColor;
  private Color bubbleColor;

  private boolean isRunning;

  // The maximum number of bubbles floating around
  // in the applet window is equivalent to the number
  // of oneBubble() threads that launch in this
  // applet.
  private int maxBubbles;

  // An array of threads, which display the bubbles.
  private oneBubble bubble[];

  // The init() method handles setting up the applet's user interface,
  // and it also launches the oneBubble() thread instances which make
  // the rising bubble effect. 
  public void init() {
    // Background defaults to white when the parameter is absent or cannot be read as a color.
    bgColor = getColorParameter("bgColor", Color.white);
    // A null default leaves each bubble to pick its own random color in setBubble().
    bubbleColor = getColorParameter("bubbleColor", null);

    String s;

    // Set the max number of bubbles if a custom maxBubbles
    // HTML parameter has been passed from the web.
    if ((s=getParameter("maxBubbles")) != null) {
      // This is also the thread count, so 0 launches no bubbles.
      maxBubbles = Integer.parseInt(s);
    }
    else {
      maxBubbles = 20;
    }

    // Set the layout manager up, a Canvas represents the
    // used space, and then add the Canvas.
    this.setLayout(new BorderLayout());
    Canvas formCanvas = new Canvas();
    formCanvas.setBackground(bgColor);
    // All bubble threads draw straight onto this one canvas.
    this.add("Center",formCanvas);

    // Launch the maxBubbles number of oneBubble() threads, 
    // each thread is basically a bubble. :)
    bubble = new oneBubble[maxBubbles];
    for (int i=0; i<maxBubbles; i++) {
      bubble[i] = new oneBubble(formCanvas, bubbleColor);
      bubble[i].setPriority(Thread.NORM_PRIORITY);
      bubble[i].start();	
    }

    // Marks the threads as running, so the first start() after init() does not resume them.
    isRunning = true;
  }

  /**
   * Returns null for any name not listed here; the match ignores case.
   */
  Color primaryColorbyName(String colorName) {
    Color result = null;

    if (colorName.equalsIgnoreCase("red"))
      result = Color.red;
    else if (colorName.equalsIgnoreCase("green"))
      result = Color.green;
    else if (colorName.equalsIgnoreCase("blue"))
      result = Color.blue;
    else if (colorName.equalsIgnoreCase("yellow"))
      result = Color.yellow;
    else if (colorName.equalsIgnoreCase("cyan"))
      result = Color.cyan;
    else if (colorName.equalsIgnoreCase("magenta"))
      result = Color.magenta;
    else if (colorName.equalsIgnoreCase("orange"))
      result = Color.orange;
    else if (colorName.equalsIgnoreCase("pink"))
      result = Color.pink;
    else if (colorName.equalsIgnoreCase("white"))
      result = Color.white;
    else if (colorName.equalsIgnoreCase("gray"))
      result = Color.gray;
    else if (colorName.equalsIgnoreCase("black"))
      result = Color.black;
  
    return result;
  }

  public Color getColorParameter(String param, Color someDefault) {
        String value = getParameter(param);
        if (value == null) return someDefault;

        if (value.startsWith("#")) {
          // Handle hex color value
          int number = 0;

          try {
            // "#FF8000" gives 0xFF8000, which splits into red 255, green 128 and blue 0; bits
            // above the low 24 are masked away.
            number = Integer.parseInt(value.substring(1), 16);

            return new Color((number >>> 16) & 0xFF, (number >>> 8) & 0xFF, 
              number & 0xFF);
          }
          catch (NumberFormatException exception) {
            return someDefault;
          }
        }
        else if (value.length() > 0 && value.charAt(0) <= '9' && value.charAt(0) >= '0') {
          // Handle RGB values
          StringTokenizer tokenizer = new StringTokenizer(value, ",");
          String rgb[] = new String[3];

          int k;
          // Takes at most three comma-separated tokens and ignores any extras.
          for (k=0; k<3; k++) {
            if (tokenizer.hasMoreTokens()) {
              rgb[k] = tokenizer.nextToken();
            }
            else {
              break;
            }
          }

          int number[] = new int[3];
          int i;
          for (i=0; i<3; i++) {
            // A missing component, as in "255,128", becomes 0, as does an unparsable one.
            if (rgb[i] == null) {
              number[i] = 0;
              continue;
            }

            try {
              number[i] = Integer.parseInt(rgb[i]);
            }
            catch (NumberFormatException e) {
              number[i] = 0;
            }
          }

          // Each component must lie in 0..255, because Color rejects other values.
          try {
            return new Color(number[0], number[1], number[2]);
          }
          catch (IllegalArgumentException e) {
            return someDefault;
          }
        }
        else if (value.length() < 5) {
          // Handle color names
          Color c = primaryColorbyName(value);

          if (c == null) {
            return someDefault;
          }
          return c;
        }
        else if (value.substring(0,4).equalsIgnoreCase("dark")) {
          // Handle darker colors
          Color c = primaryColorbyName(value.substring(4));

          if (c == null) {
            return someDefault;
          }
          // "darkblue" yields the darker form of blue.
          return c.darker();
        }
        else if (value.substring(0,5).equalsIgnoreCase("light")) {
          // Handle lighter colors
          Color c = primaryColorbyName(value.substring(5));

          if (c == null) {
            return someDefault;
          }

          // "lightred" yields the brighter form of red; a bare "light" matches no name and falls
          // back to the default.
          return c.brighter();
        }
        else {
          // Handle color names
          Color c = primaryColorbyName(value);

          if (c == null) {
            return someDefault;
          }
          return c;
        }
  }

  public void start() {
    // The threads already run from init(), so they are resumed only after stop() has suspended
    // them.
    if (!isRunning) {
      for (int i=0; i<maxBubbles; i++) {
        bubble[i].resume();
      }
    }
    
    isRunning = true;
  }

  public void stop() {
    synchronized (oneBubble.drawing) {
      for (int i=0; i<maxBubbles; i++) {
        // Each thread pauses in place and keeps its position for resume().
        bubble[i].suspend();
      }
    }
    isRunning = false;
  } 
}
