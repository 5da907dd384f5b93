import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Event;
import java.awt.Panel;
import java.util.StringTokenizer;

/**
 * <b>flipper</b> shows a start button, which opens a frame that loads the documents
 * listed in the file given by the parameter <code>href</code> one after another.
 */

public class flipper extends Applet
{
  /** copy of property <code>href</code> */
  String href;
  /** property name of the start button label */
  static final String START="Start";
  /** the start button */
  Button Start;
  /** autoloading by serial list */
  boolean auto;
        
  /** initialise Applet */
  public final void init()  
  {
    // Without href there is nothing to flip, so the applet shrinks to nothing and builds no
    // button; Start stays null, which start() checks.
    if ((href=getParameter("href"))==null) {resize(0,0); return;}
    
    // bgco falls back to the current background when it is absent or malformed.
    setBackground(readColor(getParameter("bgco"),getBackground()));
    // Only the presence of auto counts; its value is ignored.
    auto=getParameter("auto")!=null;
    
    Panel Center=new Panel();
    Center.add(Start=new Button(START));
    setLayout(new BorderLayout());
    add("Center", Center);
  }

  /** extracts color from string, if possible
    @return default color if the value is <code>null</code> or a syntax error occures
    <BR><b>Example:</b>
    <pre>
    <code>
      bgco=120,245,10..........<FONT color=gray>returns Color(120,245,10)</FONT>
      <FONT color=red>bgco=120.245.10.........<FONT color=gray>returns the default color</FONT></FONT>
    </code>
    </pre>
    @param str value to read from, must follow format '<code><b>int,int,int</b></code>'
    @param dcol default color, in case of null
  */ 
  public final Color readColor(String str, Color dcol)
  {
    if (     str==null)  return dcol;
    StringTokenizer tok=new StringTokenizer(str,",");
    // Fewer than three tokens, a non-integer, or a component outside 0 to 255 leaves dcol as
    // passed; tokens after the third are ignored.
    try{
      int r=java.lang.Integer.valueOf(tok.nextToken()).intValue();
      int g=java.lang.Integer.valueOf(tok.nextToken()).intValue();
      int b=java.lang.Integer.valueOf(tok.nextToken()).intValue();
      dcol=new Color(r,g,b);
    }catch( Exception e ){}
    return dcol;
  }
  
  /** activates the startbutton */
  public final void start()
  {
    if (Start!=null) Start.enable();
  }
  
  /** gives information about use of params */
  public final String[][] getParameterInfo()
  {
    return new String[][]
    {
      {"href", "URL",      "List of pages to display"},
      {"bgco", "int[3]",   "RGB-Color of background (getBackground)"},
      {"auto", "  ",       "Autoreplay, if exists"
      }
    };
  }

  /** gives information about object */
  public final String getAppletInfo()
  {
    return "flipper.java by Alex Sample, http://staff.example/flipper.html";
  }  

  /** reacts on event @see java.awt.Event */
  public final boolean action(Event event, Object object)
  {
    // A button's action argument is its label, so matching START identifies the start button.
    if (START.equals(object))
    {
      // The button stays disabled until the frame's stop() calls app.start(), so only one frame is
      // opened at a time.
      Start.disable();
      flipperf f=new flipperf(this,href,auto);
      f.repaint();
      return true;
    }
    return super.action(event, object);
  }  
}
