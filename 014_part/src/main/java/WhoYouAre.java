/*
 * An applet that, on each repaint, reads font, color, text and position settings from its
 * parameters, looks up the host name of the machine it runs on, and draws one line of text over a
 * filled rectangle. The rectangle is sized from the measured width of that text. Settings are
 * re-read in every paint call, and the host address field is overwritten each time. Missing font
 * and color parameters fall back to defaults, but missing position parameters make parsing throw.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.net.InetAddress;
import java.net.UnknownHostException;

public class WhoYouAre extends Applet {

    /**
     * Set only by paint; if a lookup fails it keeps the value from an earlier successful call, and
     * it stays null until one succeeds.
     */
    InetAddress YourAd;

    public void paint(Graphics g) {
        int f_size;
        int f_type;

        // Size defaults to 20 when absent; a non-numeric value makes parseInt throw
        // NumberFormatException, which ends this paint.
        String ParamSize = getParameter("f_Size");
        if (ParamSize == null) {
            f_size = 20;
        } else {
            f_size = Integer.parseInt(ParamSize);
        }

        String ParamType = getParameter("f_Type");
        if (ParamType == null) {
            f_type = Font.PLAIN;
        } else {
            // Matching ignores case; any other value, for example "bolditalic", falls back to
            // plain.
            if (ParamType.equalsIgnoreCase("BOLD")) {
                f_type = Font.BOLD;
            } else if (ParamType.equalsIgnoreCase("ITALIC")) {
                f_type = Font.ITALIC;
            } else {
                f_type = Font.PLAIN;
            }
        }

        String ParamName = getParameter("f_Name");
        if (ParamName == null) {
            ParamName = "TimesRoman";
        }

        Font f = new Font(ParamName, f_type, f_size);
        // Metrics for this exact font are used below to size the background to the drawn text.
        FontMetrics fontMetric = this.getFontMetrics(f);

        g.setFont(f);

        Color f_Col;
        Color bg_Col;
        // Only the listed names are recognised, ignoring case; an absent or unknown name gives
        // white.
        String ParamForeground = getParameter("f_Colo");
        if (ParamForeground == null) {
            f_Col = Color.white;
        } else {
            if (ParamForeground.equalsIgnoreCase("black")) {
                f_Col = Color.black;
            } else if (ParamForeground.equalsIgnoreCase("blue")) {
                f_Col = Color.blue;
            } else if (ParamForeground.equalsIgnoreCase("darkGray")) {
                f_Col = Color.darkGray;
            } else if (ParamForeground.equalsIgnoreCase("gray")) {
                f_Col = Color.gray;
            } else if (ParamForeground.equalsIgnoreCase("lightGray")) {
                f_Col = Color.lightGray;
            } else if (ParamForeground.equalsIgnoreCase("cyan")) {
                f_Col = Color.cyan;
            } else if (ParamForeground.equalsIgnoreCase("orange")) {
                f_Col = Color.orange;
            } else if (ParamForeground.equalsIgnoreCase("pink")) {
                f_Col = Color.pink;
            } else if (ParamForeground.equalsIgnoreCase("red")) {
                f_Col = Color.red;
            } else if (ParamForeground.equalsIgnoreCase("yellow")) {
                f_Col = Color.yellow;
            } else if (ParamForeground.equalsIgnoreCase("magenta")) {
                f_Col = Color.magenta;
            } else if (ParamForeground.equalsIgnoreCase("green")) {
                f_Col = Color.green;
            } else {
                f_Col = Color.white;
            }
        }

        String ParamBackGround = getParameter("bg_Col");
        // The background also defaults to white, so with both color parameters absent the text is
        // drawn white on white.
        if (ParamBackGround == null) {
            bg_Col = Color.white;
        } else {
            if (ParamBackGround.equalsIgnoreCase("black")) {
                bg_Col = Color.black;
            } else if (ParamBackGround.equalsIgnoreCase("blue")) {
                bg_Col = Color.blue;
            } else if (ParamBackGround.equalsIgnoreCase("darkGray")) {
                bg_Col = Color.darkGray;
            } else if (ParamBackGround.equalsIgnoreCase("gray")) {
                bg_Col = Color.gray;
            } else if (ParamBackGround.equalsIgnoreCase("lightGray")) {
                bg_Col = Color.lightGray;
            } else if (ParamBackGround.equalsIgnoreCase("cyan")) {
                bg_Col = Color.cyan;
            } else if (ParamBackGround.equalsIgnoreCase("orange")) {
                bg_Col = Color.orange;
            } else if (ParamBackGround.equalsIgnoreCase("pink")) {
                bg_Col = Color.pink;
            } else if (ParamBackGround.equalsIgnoreCase("red")) {
                bg_Col = Color.red;
            } else if (ParamBackGround.equalsIgnoreCase("yellow")) {
                bg_Col = Color.yellow;
            } else if (ParamBackGround.equalsIgnoreCase("magenta")) {
                bg_Col = Color.magenta;
            } else if (ParamBackGround.equalsIgnoreCase("green")) {
                bg_Col = Color.green;
            } else {
                bg_Col = Color.white;
            }
        }

        try {
            // On UnknownHostException the field keeps its earlier value; if that is still null, an
            // empty host name is used.
            YourAd = InetAddress.getLocalHost();
        } catch (UnknownHostException uhe) {
        }
        String your_address = (YourAd == null) ? "" : YourAd.getHostName();
        String in_Str = getParameter("in_Str");
        String ou_Str = getParameter("ou_Str");
        // String concatenation turns an absent in_Str or ou_Str into the text "null".
        String str = in_Str + your_address + ou_Str;
        // These two have no default, so an absent value reaches parseInt as null and it throws
        // NumberFormatException; y_Text is the text baseline, not its top.
        int x_str = Integer.parseInt(getParameter("x_Text"));
        int y_str = Integer.parseInt(getParameter("y_Text"));

        // Right edge of the text: for example, x_str 10 and a text width of 200 give 210.
        int x_strFi = fontMetric.stringWidth(str) + x_str;
        int y_strFi = fontMetric.getHeight();

        // paint background
        g.setColor(bg_Col);
        // Adding x_str again extends the fill past the text by the same margin as on the left, so
        // the example gives 220 pixels wide. The height is one line height plus 5, measured from
        // the top and independent of y_str.
        g.fillRect(0, 0, x_strFi + x_str, y_strFi + 5);

        // paint foreground
        g.setColor(f_Col);
        g.drawString(str, x_str, y_str);
    }
}
