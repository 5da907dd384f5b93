/*
 * Builds a drop-down menu from applet parameters and opens the chosen entry's URL in a browser
 * frame. init reads "anzahl", then entries "nr0" onward, each split on '#' into a name and a URL
 * held in two parallel vectors, and styles the menu from optional font and hex color parameters.
 * action matches the selected label against the names and shows the paired URL in the target
 * frame, "_parent" unless set.
 */
import java.applet.Applet;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.StringTokenizer;
import java.util.Vector;

public class jgmenu extends Applet {

  public int count;
  public Vector urls = new Vector();
  public Vector names = new Vector();
  public URL theURL;
  String entry;
  StringTokenizer st, entryTokens;
  String ftype, frameZiel;
  int  fart, fsize, bgfarbe, bgmenu, fgmenu;
  public int z;
 public void init(){


  count=(Integer.parseInt(getParameter("anzahl")));

  Choice auswahl = new Choice();

  // Runs count+1 times because of <=, so anzahl=2 reads nr0, nr1 and nr2; a missing entry or one
  // without '#' throws and stops init.
  for(int i = 0; i <= count; i++)
    {
      entry = getParameter("nr"+i);
      entryTokens = new StringTokenizer(entry,"#");
      names.addElement(new String(entryTokens.nextToken()));
      urls.addElement(new String(entryTokens.nextToken()));
      auswahl.addItem((String)names.elementAt(i));
   }

  add(auswahl);


/* Parameter preprocessing */



  frameZiel=getParameter("target");
  if(frameZiel==null) { frameZiel="_parent"; }

  String schriftgr = getParameter("fsize");
  if(schriftgr==null) { fsize=11; }
  else{ fsize=Integer.valueOf(schriftgr).intValue(); }


  String schriftart = getParameter("ftype");
  if(schriftart==null)  { ftype="Arial"; }
  else{ ftype=schriftart; }

  auswahl.setFont(new Font(ftype, Font.PLAIN, fsize ));

  String bgfg = getParameter("bgmenu");
  if(bgfg==null) { bgmenu=Color.white.getRGB(); }
  else{ bgmenu=Integer.parseInt(bgfg,16); }
  auswahl.setBackground(new Color(bgmenu));


  bgfg = getParameter("fgmenu");
  // Foreground defaults to black, or to white when bgmenu was given.
  if(bgfg==null) { fgmenu=(getParameter("bgmenu")==null)?Color.black.getRGB():Color.white.getRGB(); }
  else{ fgmenu=Integer.parseInt(bgfg,16); }
  auswahl.setForeground(new Color(fgmenu));

  bgfg = getParameter("bg");
  if(bgfg==null) { bgfarbe=Color.white.getRGB(); }
  else{ bgfarbe=Integer.parseInt(bgfg,16); }

  this.setBackground(new Color(bgfarbe));





 }


  public boolean action(Event event, Object objectSelected)
  {
    if(event.target instanceof Choice) {
      String k = (String)objectSelected;
      // Every matching name is opened, so duplicate labels show each paired URL in turn; a
      // malformed URL only prints a message.
      for(int i=0; i<=count; i++)
      {
	 if(k.equals((String)names.elementAt(i)))
	 {
        try
	 {
            theURL = new URL((String)urls.elementAt(i));
	    getAppletContext().showDocument(theURL,frameZiel);
         }
	 catch (MalformedURLException e)
	 {
            System.out.println("Bad URL");
         }
	}
      }
      return true;
     }
      // Events from other components are also reported as handled.
      return true;
  }


    public boolean mouseEnter(Event ev, int x, int y) {

        // Puts a fixed text in the status bar while the pointer is over the applet; mouseExit
        // clears it.
        showStatus("J|GMen\u00FC v1.0 (c) 1998, a. Author - http://menu.example");
        return true;
    }
    public boolean mouseExit(Event ev, int x, int y) {

        showStatus("");
        return true;
    }


}
