/*
 * Fills a read-only text area, once in init, with facts about the running environment. These are
 * the local host address, the current time in three formats, operating system and Java system
 * properties, and a visible form of the line separator. It also shows memory figures, the page and
 * code URLs, screen metrics, colour depth, the font list and the applets the context reports for
 * the page.
 */
import java.applet.Applet;
import java.awt.TextArea;
import java.awt.Toolkit;
import java.net.InetAddress;
import java.util.Date;
import java.util.Enumeration;

public class VasSystApplet extends Applet {

  public String getAppletInfo() {
    return("VasSystApplet v1.5 December, 5 1998, (C) 1997, 1998 Alex Morel");
  }

  public void init() {

    // With no layout manager the area is sized by resize and gets no other placement.
    setLayout(null);
    TextArea t = new TextArea();
    t.setEditable(false);
    t.resize(400, 300);
    add(t);
    Date d = new Date();
    Toolkit tk = Toolkit.getDefaultToolkit();
    String fonts[] = tk.getFontList();

    if(System.getProperty("java.vendor").startsWith("Mic")) {
      // Microsoft VM: report localhost instead of looking up the address
      t.appendText("\nIPaddress=localhost/127.0.0.1\nHostname=localhost");
    } else
      try {
        // Any failure of the local host lookup, such as a refused permission, prints the fallback
        // line instead.
        t.appendText("\nIPaddress=" + InetAddress.getLocalHost().toString() + "\nHostname=" + InetAddress.getLocalHost().getHostName());
        } catch(Exception e) {
          t.appendText("\nIP address not given");
      }

    // to show a real "\r\n" and not (CR)(LF) for some OSes
    String LS = new String(System.getProperty("line.separator"));
    // Each separator character is spelled out, so "\r\n" appears as the four characters \r\n; any
    // other character shows as a backslash plus its decimal code.
    String LSart = new String();
    for (int i=0; i<LS.length(); i++)
      if (LS.charAt(i)=='\r')
        LSart = LSart + "\\r";
      else if (LS.charAt(i)=='\n')
        LSart = LSart + "\\n";
        else
          LSart = LSart + "\\" + (int)LS.charAt(i);

    t.appendText("\nTime=" + d.toString() +
                 "\nLocal Time=" + d.toLocaleString() +
                 "\nGMT time=" + d.toGMTString() +
                 "\nOS=" + System.getProperty("os.name") +
                 "\nOS version=" + System.getProperty("os.version") +
                 "\nOS architecture=" + System.getProperty("os.arch") +
                 "\nBrowser vendor=" + System.getProperty("java.vendor") +
                 "\nBrowser vendor home=" + System.getProperty("java.vendor.url") +
                 "\nJava version=" + System.getProperty("java.version") +
                 "\nJava class version=" + System.getProperty("java.class.version") +
                 "\nFile separator=" + System.getProperty("file.separator") +
                 "\nPath separator=" + System.getProperty("path.separator") +
                 "\nLine separator=" + LSart +
                 "\nJVM total memory=" + Runtime.getRuntime().totalMemory() +
                 "\nJVM free memory=" + Runtime.getRuntime().freeMemory() +
                 "\nURL of this page=" + getDocumentBase() +
                 "\nRoot of this applet=" + getCodeBase() +
                 "\nScreen resolution=" + tk.getScreenResolution() + " dots per inch" +
                 "\nScreen size : width=" + tk.getScreenSize().width + " " +
                               "height=" + tk.getScreenSize().height +
                 "\nApplet's location on the screen : " +
                 "x="+ getParent().location().x + " " +
                 "y="+ getParent().location().y +
                 "\nNumber of colors : " + tk.getColorModel().getPixelSize() +
                 " bits/pixel, ie " + (int)Math.pow(2,tk.getColorModel().getPixelSize()) + " colors" +
                 "\nNumber of Java fonts=" + fonts.length +
                 "\nFonts :");
    for (int i=0; i<fonts.length; i++)
      t.appendText("\n  " + (i+1) + " " + fonts[i]);
    t.appendText("\nApplets :");
    // Applets are numbered from 1 in the order the enumeration returns them.
    int i = 1;
    for(Enumeration e=getAppletContext().getApplets(); e.hasMoreElements(); )
      t.appendText("\n  " + i++ + " " + e.nextElement());
    t.appendText("\n(C)1997, 1998, Alex Morel, alex.morel@mail.example");
  }
}
