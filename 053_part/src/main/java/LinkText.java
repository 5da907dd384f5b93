/*
 * Draws one centered text link in an applet and switches its text, font and colors between a
 * normal, a hover and a pressed look, opening a destination URL when the button is released over
 * it. init reads every setting from applet parameters, builds the three fonts and colors, and
 * precomputes centered text positions. start launches a thread whose run loop keeps fetching a
 * Graphics and calling paint. The AWT mouse handlers only set flags that paint polls on that
 * thread, so drawing and navigation happen there, not in the handlers. Unless the Notice parameter
 * matches a fixed string, only an error text is drawn.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Name: LinkText
 * Description: This applet shows a text link whose message, font and
 * fore & back color change when the cursor hovers over it and
 * change again when it is clicked. A click opens the destination URL.
 * All texts, fonts, sizes, styles and colors are taken from applet
 * parameters.
 */

public class LinkText extends Applet implements Runnable {
    /**
     * Created by start and cleared by stop; paint's inner loop compares the current thread with
     * it, so that loop only spins on the painting thread.
     */
    Thread m_LinkText;
    /**
     * run keeps painting while this is false.
     */
    boolean please_stop;
    URL goURL;

    int mouse_x, mouse_y;
    boolean MouseIn;
    Dimension d;
    int msg_y, msg_x, msg_x_hl, msg_y_hl, msg_y_click, msg_x_click;
    FontMetrics fm, fm_hl, fm_click;
    Font font, font_hl, font_click;
    boolean already_in, already_out;
    /**
     * Volatile because the AWT event thread writes these flags and the painting thread reads them;
     * mouse_click is true from mouseDown until mouseUp.
     */
    volatile boolean mouse_click;
    /**
     * True from mouseUp until the next mouseDown or stop; paint treats it as the release that
     * opens the link.
     */
    volatile boolean mouse_click_up;
    Color fore_color, back_color, fore_color_hl, back_color_hl,
          fore_color_click, back_color_click;
    int font_style, font_style_hl, font_style_click;
    /**
     * Last drawn look: 1 normal, 2 highlighted, 3 highlighted after a press that ended without a
     * release being seen; 0 after stop means the tail of paint redraws nothing.
     */
    int status;
    /**
     * was_in blocks the normal redraw while the pointer is outside after an unfinished press;
     * mouseUp and stop clear it.
     */
    boolean was_in, was_clicked_right;
    /**
     * Set to 1 only when the Notice parameter equals the fixed string; stays 0 if the parameter is
     * absent.
     */
    int gSok;

    private String m_message       = "Your Link Name";
    private String m_message_hl    = "Highlighted Name";
    private String m_message_click = "Clicked Name";

    private String m_font       = "times";
    private String m_font_hl    = "times";
    private String m_font_click = "times";

    /**
     * Colors are packed 0xRRGGBB ints passed to new Color(int); unset text colors stay 0, which
     * gives black.
     */
    private int m_bgcolor       = 0xffffff;
    private int m_bgcolor_hl    = 0xffffff;
    private int m_bgcolor_click = 0xffffff;
    private int m_textcolor;
    private int m_textcolor_hl;
    private int m_textcolor_click;
    private int m_fontsize       = 14;
    private int m_fontsize_hl    = 16;
    private int m_fontsize_click = 14;

    private boolean m_bold;
    private boolean m_bold_hl;
    private boolean m_bold_click;
    private boolean m_italic;
    private boolean m_italic_hl;
    private boolean m_italic_click;

    /**
     * Stays null when no desturl parameter is given.
     */
    private String m_desturl;

    /**
     * Starts a thread only if none is running, so repeated start calls do not stack painting
     * loops.
     */
    public void start() {
        if (m_LinkText == null) {
            m_LinkText = new Thread(this);
            m_LinkText.start();
        }
    }

    public void stop() {
        if (m_LinkText!=null) {
            m_LinkText.stop();
            m_LinkText = null;
        }
        // Clearing these flags makes the next paint after a restart treat the pointer as just
        // outside and refill the normal background.
        already_out = false;
        already_in = false;
        status = 0;
        was_in = false;
        mouse_click = false;
        mouse_click_up = false;
        MouseIn = false;
    }

    public boolean mouseExit(java.awt.Event e, int x, int y) {
        MouseIn = false;
        return true;
    }

    public boolean mouseMove(java.awt.Event event, int mx, int my) {
        mouse_x = mx;
        mouse_y = my;
        return true;
    }

    public boolean mouseDown(java.awt.Event e, int x, int y) {
        mouse_click_up = false;
        mouse_click = true;
        return true;
    }

    /**
     * Fills the whole applet area using the size captured in init, so a later resize is not
     * covered.
     */
    public void drawBackground(Graphics gb, Color temp) {
        gb.setColor(temp);
        gb.fillRect(0, 0, d.width, d.height);
    }

    public boolean mouseEnter(java.awt.Event e, int x, int y) {
        MouseIn = true;
        return true;
    }

    public boolean mouseUp(java.awt.Event e, int x, int y) {
        mouse_click_up = true;
        mouse_click = false;
        was_in = false;
        return true;
    }

    /**
     * Each pass takes a fresh Graphics, paints and disposes it, with no pause between passes.
     */
    public void run() {
        while (!please_stop) {
            Graphics g = getGraphics();
            paint(g);
            g.dispose();
        }
    }

    public void destroy() {}

    public void init() {
        // Taken once; every text position below is computed from this size.
        d = size();

        String crstr = "LinkText Copyright (c) Example Software, Unregistered";
        String param;
        param = getParameter ("Notice");
        if (param != null)
            if ( param.equals(crstr) )
                 gSok = 1;
             else gSok = 0;

        param = getParameter ("font");
        if (param != null)
            m_font = param;
        param = getParameter ("fontHL");
        if (param != null)
            m_font_hl = param;
        param = getParameter ("fontCLICK");
        if (param != null)
            m_font_click = param;

        param = getParameter ("bgcolor");
        // Parsed as decimal, so white must be written as 16777215; a non-numeric value throws
        // NumberFormatException out of init.
        if (param != null)
            m_bgcolor = Integer.parseInt(param);
        param = getParameter ("bgcolorHL");
        if (param != null)
            m_bgcolor_hl = Integer.parseInt(param);
        param = getParameter ("bgcolorCLICK");
        if (param != null)
            m_bgcolor_click = Integer.parseInt(param);

        param = getParameter ("textcolor");
        if (param != null)
            m_textcolor = Integer.parseInt(param);
        param = getParameter ("textcolorHL");
        if (param != null)
            m_textcolor_hl = Integer.parseInt(param);
        param = getParameter ("textcolorCLICK");
        if (param != null)
            m_textcolor_click = Integer.parseInt(param);

        param = getParameter ("fontsize");
        if (param != null)
            m_fontsize = Integer.parseInt(param);
        param = getParameter ("fontsizeHL");
        if (param != null)
            m_fontsize_hl = Integer.parseInt(param);
        param = getParameter ("fontsizeCLICK");
        if (param != null)
            m_fontsize_click = Integer.parseInt(param);

        param = getParameter ("bold");
        // Boolean.valueOf yields true only for "true" in any letter case; any other text means
        // false.
        if (param != null)
            m_bold = Boolean.valueOf(param).booleanValue();
        param = getParameter ("boldHL");
        if (param != null)
            m_bold_hl = Boolean.valueOf(param).booleanValue();
        param = getParameter ("boldCLICK");
        if (param != null)
            m_bold_click = Boolean.valueOf(param).booleanValue();

        param = getParameter ("italic");
        if (param != null)
            m_italic = Boolean.valueOf(param).booleanValue();
        param = getParameter ("italicHL");
        if (param != null)
            m_italic_hl = Boolean.valueOf(param).booleanValue();
        param = getParameter ("italicCLICK");
        if (param != null)
            m_italic_click = Boolean.valueOf(param).booleanValue();

        param = getParameter ("message");
        if (param != null)
            m_message = param;
        param = getParameter ("messageHL");
        if (param != null)
            m_message_hl = param;
        param = getParameter ("messageCLICK");
        if (param != null)
            m_message_click = param;

        param = getParameter ("desturl");
        if (param != null)
            m_desturl = new String(param);
        else
            m_desturl = null;

        // Style is built from Font constants: BOLD is 1 and ITALIC is 2, so bold plus italic gives
        // 3, both styles, and neither gives PLAIN 0.
        if (m_bold)
            font_style++;
        if (m_bold_hl)
            font_style_hl++;
        if (m_bold_click)
            font_style_click++;

        if (m_italic)
            font_style+=2;
        if (m_italic_hl)
            font_style_hl+=2;
        if (m_italic_click)
            font_style_click+=2;

        setFont(font = new Font(m_font, font_style, m_fontsize));
        fm = getFontMetrics(font);
        // Baseline at (height + ascent) / 2 centers the glyphs vertically: height 40 and ascent 12
        // give 26, so text spans 14 to 26. Horizontally, width 200 and string width 80 give x =
        // 100 - 40 = 60.
        msg_y = (d.height + fm.getAscent()) / 2;
        msg_x = d.width / 2 - fm.stringWidth(m_message) / 2;

        setFont(font_hl = new Font(m_font_hl, font_style_hl, m_fontsize_hl));
        fm_hl = getFontMetrics(font_hl);
        msg_y_hl = (d.height + fm_hl.getAscent()) / 2;
        msg_x_hl = d.width / 2 - fm_hl.stringWidth(m_message_hl) / 2;

        setFont(font_click = new Font(m_font_click, font_style_click, m_fontsize_click));
        fm_click= getFontMetrics(font_click);
        msg_y_click = (d.height + fm_click.getAscent()) / 2;
        msg_x_click = d.width / 2 - fm_click.stringWidth(m_message_click) / 2;

        fore_color = new Color(m_textcolor);
        fore_color_hl = new Color(m_textcolor_hl);
        fore_color_click = new Color(m_textcolor_click);
        back_color = new Color(m_bgcolor);
        back_color_hl = new Color(m_bgcolor_hl);
        back_color_click = new Color(m_bgcolor_click);

        // Component colors start as the normal look; paint then overdraws with drawBackground.
        setBackground(back_color);
        setForeground(fore_color);
    }

    //Draws the link in its normal, highlighted or clicked state
    public void paint(Graphics g) {
        // Any state drawing happens only when the Notice check in init passed.
        if (gSok == 1) {
            if (MouseIn) {
                // While the button is held, the pressed look is drawn once and then the loop below
                // polls the flags.
                if (mouse_click) {
                    drawBackground(g, back_color_click);
                    g.setFont(font_click = new Font(m_font_click, font_style_click, m_fontsize_click));
                    g.setColor(fore_color_click);
                    g.drawString(m_message_click, msg_x_click, msg_y_click);
                    // Keeps redrawing on the applet thread while the pointer stays inside with the
                    // button held or just released. The
                    // link is opened only if the flag set by mouseUp is seen inside this loop;
                    // otherwise was_in is set below.
                    while (MouseIn && (mouse_click || mouse_click_up)
                            && Thread.currentThread() == m_LinkText) {
                        g.drawString(m_message_click, msg_x_click, msg_y_click);
                        if (mouse_click_up) {
                            if (mouse_click) {}
                            if (mouse_click_up){}
                            was_clicked_right = true;
                            // A MalformedURLException is ignored, and the link is not opened.
                            try {
                                goURL = new URL(m_desturl);
                                getAppletContext().showDocument(goURL, "_self");
                            }
                            catch (MalformedURLException mURLe) {};
                            break;
                        }
                    }
                    // After opening the link the hover look is restored with status 2; if the loop
                    // ended because the pointer left, status 3 and was_in keep the highlight
                    // instead of the normal look.
                    if (was_clicked_right) {
                        if (was_clicked_right) {}
                        was_in = false;
                        status = 2;
                        drawBackground(g, back_color_hl);
                        g.setFont(font_hl = new Font(m_font_hl, font_style_hl, m_fontsize_hl));
                        g.setColor(fore_color_hl);
                        g.drawString(m_message_hl, msg_x_hl, msg_y_hl);
                    }
                    else {
                        was_in = true;
                        status = 3;
                        drawBackground(g, back_color_hl);
                        g.setFont(font_hl = new Font(m_font_hl, font_style_hl, m_fontsize_hl));
                        g.setColor(fore_color_hl);
                        g.drawString(m_message_hl, msg_x_hl, msg_y_hl);
                    }
                }
                // already_in makes the hover background fill only on the first pass after
                // entering; later passes just redraw text at the tail.
                if (already_in)
                    ;
                else {
                    status = 2;
                    already_out = false;
                    already_in = true;
                    drawBackground(g, back_color_hl);
                    g.setFont(font_hl = new Font(m_font_hl, font_style_hl, m_fontsize_hl));
                    g.setColor(fore_color_hl);
                    g.drawString(m_message_hl, msg_x_hl, msg_y_hl);
                }
            }
            else if ((already_out) || (was_in))
                ;
            else {
                status = 1;
                already_in = false;
                already_out = true;
                drawBackground(g, back_color);
                g.setFont(font = new Font(m_font, font_style, m_fontsize));
                g.setColor(fore_color);
                g.drawString(m_message, msg_x, msg_y);
            }
            // Text for the remembered state is drawn again on each pass over the existing
            // background, so the link stays visible if the area was repainted.
            if (status==1) {
                g.setFont(font = new Font(m_font, font_style, m_fontsize));
                g.setColor(fore_color);
                g.drawString(m_message, msg_x, msg_y);
            } else if(status==2) {
                g.setFont(font_hl = new Font(m_font_hl, font_style_hl, m_fontsize_hl));
                g.setColor(fore_color_hl);
                g.drawString(m_message_hl, msg_x_hl, msg_y_hl);
            } else if(status==3) {
                g.setFont(font_hl = new Font(m_font_hl, font_style_hl, m_fontsize_hl));
                g.setColor(fore_color_hl);
                g.drawString(m_message_hl, msg_x_hl, msg_y_hl);
            }
        }
        else {
            // The error text reuses the normal font, color and position computed for the normal
            // message.
            g.setFont(font= new Font(m_font, font_style, m_fontsize));
            g.setColor(fore_color);
            g.drawString("Incorrect Notice Tag", msg_x, msg_y);
        }
    }
}
