/*
 * Applet that shows a titled pick list of bookmarks and, when its button is pressed, asks the
 * browser to open the selected bookmark's URL in that bookmark's target frame. init overlays any
 * supplied applet parameters on the field defaults and shows a temporary waiting frame. It then
 * builds the pick_list, which loads the bookmark file before returning, and disposes the frame.
 * action depends on the pick_list built in init, and the mouse handlers only change the status bar
 * text.
 */
import java.applet.Applet;
import java.awt.Button;
import java.awt.Event;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.net.MalformedURLException;
import java.net.URL;

public class navigator_andyhosk extends Applet {

  private String m_title = "Available Categories";
  private String m_initfile = "myfile.ini";
  private String m_buttonlabel = "Click here to browse";
  private String m_backgroundcolor = "white";
  private String m_foregroundcolor = "black";

  private pick_list myPickList;
  private Label  l1;
  private Frame myDialog;

  private final String PARAM_title = "title";
  private final String PARAM_initfile = "initfile";
  private final String PARAM_buttonlabel = "buttonlabel";
  private final String PARAM_backgroundcolor = "backgroundcolor";
  private final String PARAM_foregroundcolor = "foregroundcolor";

  /**
   * Describes each supported parameter as name, type and description, using the same PARAM_
   * constants that init reads.
   */
  public String[][] getParameterInfo() {
    String[][] info = {
      { PARAM_title, "String", "The title of the control" },
      { PARAM_initfile, "String", "The control's initfile" },
      { PARAM_buttonlabel, "String", "The control's button label" },
      { PARAM_backgroundcolor, "String", "The background color of the control"},
      { PARAM_foregroundcolor, "String", "The foreground color of the control"},
    };
    return info;
  }


  public void stop() {
    myDialog.dispose();
  }

  public boolean	mouseExit(Event evt, int x, int y) {
    showStatus("");
    return(true);
  }

  public boolean	mouseEnter(Event evt, int x, int y) {
    showStatus(getAppletInfo());
    return(true);
  }

 public String getAppletInfo() {
   return "Marlowe's Navigator Applet Build 970315...written by T.E. Marlowe.....All Rights Reserved.";
 }


  // An event handler
public boolean action(Event evt, Object arg) {
 // Inside this applet the pick list's launch button is the only Button, so any button action opens
 // the current selection; returning false leaves other events to default handling.
 if (evt.target instanceof Button) {
    try {
      this.getAppletContext().showDocument ( myPickList.showCurrentBookmark().url, myPickList.showCurrentBookmark().target);
      return true;
    } catch (NullPointerException npe) {
      System.out.println("The selected item is not associated with any URL.");
      return true;
    }
  }
    return false;

}


  public void init() {

    System.out.println(getAppletInfo());

    //Look for a parameter.
    String param;
    param = getParameter(PARAM_title);
    if (param != null)
      m_title = param;

    //Look for a parameter.
    param = getParameter(PARAM_initfile);
    if (param != null) {
      // Only a supplied initfile is resolved against the applet's code base, turning a relative
      // name into an absolute URL string; the default name is passed on unchanged.
      try {
	       m_initfile = new URL(getCodeBase(), param).toString();
    } catch (MalformedURLException ex) {
      System.out.println("You gave me a bad Initialization File URL:" + m_initfile);
    }
 }

    //Look for a parameter.
    param = getParameter(PARAM_buttonlabel);
    if (param != null)
      m_buttonlabel = param;

    //Look for a parameter.
    param = getParameter(PARAM_backgroundcolor);
    if (param != null)
      m_backgroundcolor = param;

    //Look for a parameter.
    param = getParameter(PARAM_foregroundcolor);
    if (param != null)
      m_foregroundcolor = param;

    myDialog = new Frame("Please Stand By");
    // This label is local to init; the l1 field is never assigned.
    final Label l1;

    l1 = new Label("Initializing Marlowe's Navigator Applet...please stand by.....");
    myDialog.setLayout(new GridLayout(1,1));
    myDialog.add(l1);
    myDialog.show();
    myDialog.resize(400,100);


    setLayout(new GridLayout(1,1));

    showStatus("Initializing Marlowe's Navigator Applet...please stand by.....");

    // The pick_list constructor reads and parses the whole bookmark file before returning, so the
    // waiting frame stays visible for the whole load.
    myPickList = new pick_list(this, m_initfile, m_backgroundcolor, m_foregroundcolor, m_title, m_buttonlabel);

    add(myPickList);

    myDialog.dispose();

    showStatus("Applet ready...");


  }

}
