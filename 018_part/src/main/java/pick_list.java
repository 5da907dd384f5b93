/*
 * Panel that downloads a bookmark file from a URL, parses it into destination entries and shows
 * them as a titled list with a launch button below. The constructor stores the settings, loads the
 * file and then calls createControls, which colours the panel and fills the list from the array in
 * array order. showCurrentBookmark maps the list's selected index straight back into that array,
 * so list rows and array slots must stay aligned one to one. If loading fails, the array stays
 * null and the list shows one placeholder row.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Container;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.StringTokenizer;

public class pick_list extends Panel {
 
    destination[] myBookmarks;
    List lst;
    Button launch;
 
    Label title;
 
    Container m_parent;
 
    /**
     * Number of complete name, URL, target triples found in the file.
     */
    int stringnums;
 
    String initfilename;
    String bgcolor;
    String fgcolor;
    String titlestr;
    String buttonlabel;
 
    public pick_list(Container parent, String m_initfilename, String m_bgcolor, String m_fgcolor, String m_titlestr, String m_buttonlabel) {
        super();
 
        m_parent = parent;
        initfilename = m_initfilename;
        bgcolor = m_bgcolor;
        fgcolor = m_fgcolor;
        titlestr = m_titlestr;
        buttonlabel = m_buttonlabel;
 
     try {
 
      URL initfileURL = new URL(initfilename);
 
      DataInputStream inStream = new DataInputStream(initfileURL.openStream());
 
      String newText ="";
      String s;
 
      try {
      // readLine strips line endings and the lines are joined with no separator, so only '^'
      // delimits fields and one entry may span several lines.
      while ((s = inStream.readLine()) != null) {
	       newText += s;
      }
 
      } finally {
        inStream.close();
      }
 
      String element1, element2, element3;
 
      // entries are '^'-separated triples of name, URL and target frame
      StringTokenizer st = new StringTokenizer(newText, "^");
 
      int numTokens = st.countTokens();
 
      // Tokens that do not fill a whole triple are dropped: 7 tokens give 7 / 3 = 2 bookmarks.
      // StringTokenizer treats '^^' as a single delimiter, so an empty field shifts every later
      // triple.
      stringnums = numTokens / 3;
 
      myBookmarks = new destination[stringnums];
 
      for (int i = 0; i < stringnums; ++i) {
 
                        element1 = st.nextToken();
                        element2 = st.nextToken();
                        element3 = st.nextToken();
 
                        myBookmarks[i] = new destination(element1, element2, element3);
 
      }
 
     } catch (MalformedURLException ex) {
                System.out.println("You gave me a bad Initialization File URL:" + initfilename);
      } catch (IOException ex) {
                System.out.println("Unable to open the initialization file");
      }
 
 
        //runtime stuff is completed, now construct the controls
        createControls();
 
    }
 
    /**
     * The selected list index is used directly as the array index.
     */
    public destination showCurrentBookmark() {
        destination currentBookmark;
        currentBookmark = myBookmarks[lst.getSelectedIndex()];
        return currentBookmark;
    }
 

 
    public void createControls() {
 
        if (bgcolor.equals("white")) {
            this.setBackground(Color.white);
        } else if (bgcolor.equals("black")) {
            this.setBackground(Color.black);
        } else if (bgcolor.equals("red")) {
            this.setBackground(Color.red);
        } else if (bgcolor.equals("green")) {
            this.setBackground(Color.green);
        } else if (bgcolor.equals("blue")) {
            this.setBackground(Color.blue);
        } else if (bgcolor.equals("yellow")) {
            this.setBackground(Color.yellow);
        } else {
            // Any other value is read as a decimal RGB integer, e.g. 16711680 is 0xFF0000, pure
            // red; a non-numeric value such as a hex string throws NumberFormatException out of
            // the constructor.
            Color custombgcolor = new Color(Integer.parseInt(bgcolor));
            this.setBackground(custombgcolor);
        }
 
        if (fgcolor.equals("white")) {
            this.setForeground(Color.white);
        } else if (fgcolor.equals("black")) {
            this.setForeground(Color.black);
        } else if (fgcolor.equals("red")) {
            this.setForeground(Color.red);
        } else if (fgcolor.equals("green")) {
            this.setForeground(Color.green);
        } else if (fgcolor.equals("blue")) {
            this.setForeground(Color.blue);
        } else if (fgcolor.equals("yellow")) {
            this.setForeground(Color.yellow);
        } else {
            Color customfgcolor = new Color(Integer.parseInt(fgcolor));
            this.setForeground(customfgcolor);
        }
 
 
        setLayout(new BorderLayout());
 
        title = new Label(titlestr, Label.CENTER);
        add("North", title);
 
        lst = new List();
 
        // A null array from a failed load makes the length check throw, giving the single
        // placeholder row; an empty array from a file with fewer than three tokens adds no rows.
        try {
            for (int i = 0; i < myBookmarks.length; i++) {
                lst.addItem(myBookmarks[i].name);
            }
        } catch (NullPointerException npe) {
            lst.addItem("This list box is empty...");
        }
 
        // Preselects the first row so the launch button has a selection to open.
        lst.select(0);
 
        add("Center", lst);
 
        launch = new Button(buttonlabel);
 
        add("South", launch);
    }

}
