/*
 * Draws a text label whose color changes on every repaint. init reads the applet parameters, and
 * start launches a thread whose run loop sleeps speed milliseconds and calls repaint. Each paint
 * steps the CycleColor object once before drawing in its color. update is overridden to call paint
 * directly, so the background is not cleared between frames and the text is redrawn in place.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

public class GradBlink extends Applet implements Runnable {
    //
    // Fields
    //
    Thread blinker;
    String lbl;            // label
    String align;          // label alignment
    Font font;             // font to be used
    int iFontStyle, iFontSize, speed, x, y;
    Dimension d;
    CycleColor color;
    boolean bSfondo =false;



    //........................................................
    //  init
    //........................................................
    public void init()
    {
        color = new CycleColor();
        d = size();
        String sStyle = getParameter("style");
        // Any style other than plain, bold or italic, or a missing one, falls back to plain.
        if ("plain".equalsIgnoreCase(sStyle)) this.iFontStyle = Font.PLAIN;
        else if ("bold".equalsIgnoreCase(sStyle)) this.iFontStyle = Font.BOLD;
        else if ("italic".equalsIgnoreCase(sStyle)) this.iFontStyle = Font.ITALIC;
        else this.iFontStyle = Font.PLAIN; 
        String sSize = getParameter("size");
        if (sSize == null) this.iFontSize = 24;
        else this.iFontSize = Integer.valueOf(sSize).intValue();
        String sFont = getParameter("font");
        // Without a font parameter, the style and size parameters are ignored and a plain 24-point
        // TimesRoman font is used.
        if (sFont == null) font = new Font("TimesRoman", 0, 24); 
        else font = new Font(sFont, this.iFontStyle, this.iFontSize);  
        String sSpeed = getParameter("speed");
        // The parameter is repaints per second. "5" gives 200 ms, values above 1000 give 1 ms, and
        // 0 or less keeps 400 ms. A non-number throws NumberFormatException.
        int iSpeed = (sSpeed == null)? 0 : Integer.valueOf(sSpeed).intValue();
        speed = (iSpeed <= 0)? 400 : Math.max(1, 1000 / iSpeed);
        String message = getParameter("message");
        this.lbl = (message == null)? "Text Gradient" : message;
        // bgColor must be in #RRGGBB form; anything else keeps the current background.
        setBackground(TransColor(getParameter("bgColor"), getBackground()));
        // Align may stay null, which StringYPosition treats the same as left alignment.
        this.align = getParameter("align");
    }



    //........................................................
    //  paint
    //........................................................
    public void paint(Graphics g) {
        int n =0, xp =0, yp =0;
        n = font.getSize();
        g.setFont(font);
        xp = StringYPosition(g, lbl);
        // step comes before color, so each repaint shows the next color.
        this.color.step();
        g.setColor(this.color.color());
        // The baseline is placed at the font size, so the text sits at the top of the applet.
        g.drawString(lbl, xp, n);
    }



    //........................................................
    //  update
    //........................................................
    public void update(Graphics g) {
        paint(g);
    }



    //........................................................
    //  mouseDown: output author message 
    //........................................................
    public boolean mouseDown(Event evt, int x, int y) {
        String msg;
        msg = "Created by Paolo Esempio on 12 Feb. 1996. "
            + "email: esempio@mail.example";
            // Returning true marks the event as handled.
            showStatus(msg);
        return true;
    }



    //........................................................
    // StringYPosition: gets the string to be displayed and 
    // computes the corresponding x coordinate
    //........................................................
    public int StringYPosition(Graphics g, String inString) {
        FontMetrics lblSize;
        int sw = 0, x =0;
        lblSize = g.getFontMetrics();
        sw = lblSize.stringWidth(inString);
        // Clamping to the applet width keeps the center and right offsets non-negative. Example:
        // width 300 and text width 200 give x = 50 for center and 100 for right.
        if (sw > size().width) sw = size().width;
        if ("left".equalsIgnoreCase(this.align)) x = 0;
        else if ("center".equalsIgnoreCase(this.align)) x = (size().width - sw)/2;
        else if ("right".equalsIgnoreCase(this.align)) x = size().width - sw;
        return x;
    } 



    //........................................................
    //  start
    //........................................................
    public void start() {  
        // A new thread is created on each start, so a restart after stop gets a fresh one.
        blinker = new Thread(this);
        blinker.start();
    }



    //........................................................
    //  stop
    //........................................................
    public void stop() { blinker.stop(); }



    //........................................................
    //  run
    //........................................................
    public void run() {
        // Loops until the thread is stopped from stop.
        for (;;) {
            try { Thread.currentThread().sleep(this.speed); }
            catch (InterruptedException e){}
            repaint();
        }
    }



    //........................................................
    //  utilities: parses a "#RRGGBB" color, falls back to bg
    //........................................................
    public Color TransColor(String hex, Color bg) {
        // Only a seven-character string starting with # is parsed, and its six hex digits become a
        // packed RGB value.
        if (hex != null && hex.length() == 7 && hex.charAt(0) == '#')
        try {
          Integer intColor = new Integer(0);
          intColor = Integer.valueOf(hex.substring(1,7), 16);
          return new Color(intColor.intValue());
        } catch (Exception e) {
          return bg;
        }
        else
         return bg;
    }
}
