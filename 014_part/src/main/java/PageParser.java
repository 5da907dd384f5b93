/*
 * Reads a page from a URL line by line and pulls out each tag in turn, with its name and
 * attributes. next() calls FindTag, which uses GetLine and the shared line and pos to find the
 * next '<'. SaveString then gathers text up to '>', even across lines, and ParseTag tokenizes it
 * into parms. The accessors count, parm, val and hasParm read only the attributes of the last tag
 * returned by next(). When prefixes is set, the non-blank text before that tag is gathered for
 * prefix().
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.net.URL;
import java.util.StringTokenizer;
import java.util.Vector;

  public class PageParser {
    private DataInputStream input;
    private String line;
    /**
     * Index in line where the next scan starts; set to 0 only when GetLine reads a new line.
     */
    private int pos;
  
    /**
     * Flat list of pairs: even slots hold upper-cased attribute names, odd slots hold their
     * values, which are null for attributes written without '='.
     */
    private Vector parms = new Vector();
    private boolean pref;
    /**
     * Text found before the current tag when prefixes are on; next() clears it on each call.
     */
    private String str = "";
    PageParser(URL url) {
      this(url, false);
    }
    
    
    // constructor
    PageParser(URL url, boolean prefixes) {
      try {
        input = new DataInputStream(url.openStream()); // get input stream
      } catch (IOException e) {
        // A null stream makes GetLine return false, so the first next() returns null.
        input = null;
      }
  
      str = "";
      pref = prefixes;
    }

    public String prefix() {
      return str;
    }

    public int count() {
      // Each attribute fills two slots, so five entries would count as two.
      return parms.size() / 2;
    }

    public String parm(int index) {
      return (String) parms.elementAt(index * 2);
    }

    public String val(int index) {
      return (String) parms.elementAt(index * 2 + 1);
    }

    /**
     * Looks the name up without regard to case. It returns null both for a missing attribute and
     * for one that has no value.
     */
    public String parm(String s) {
      int tmp = find(s);
      if (tmp < 0)
        return null;
      return val(tmp);
    }

    public boolean hasParm(String s) {
      if (find(s) < 0)
        return false;
      else
        return true;
    }

    // Returns the name of the next tag, or null at the end of the page
    public String next() {
      str = "";
      int x = FindTag();
  
      if (x < 0)
        return null;
  
      // Moves past the '<' so that SaveString starts inside the tag.
      pos = x + 1;
      String tag = SaveString('>');
      // Cleared after the read, so even a tag cut off by the end of the stream leaves no old
      // attributes behind.
      parms.removeAllElements();
      if (tag == null)
        return null;
      // Example: <a href="x y"> gives the text ' a href="x y"', which returns "A" with parms HREF
      // and "x y".
      return ParseTag(tag).toUpperCase();
    }

    protected int find(String s) {
      for (int x = 0; x < count(); x++)
        if (parm(x).equalsIgnoreCase(s))
          return x;
      return -1;
    }

   /**
    * Keeps the current line until a caller sets it to null. At end of stream or on a read error it
    * closes the input, so every later call returns false.
    */
   protected boolean GetLine() {
      if (line != null)
        return true;

      if (input == null)
        return false;
  
      try {
        line = input.readLine();
      } catch (IOException e) {
        System.out.println("Error reading stream");
        closeInput();
        return false;
      }
      
      if (line == null) {
        closeInput();
        return false;
      }
      pos = 0;
      return true;
    }

    private void closeInput() {
      try {
        input.close();
      } catch (IOException e) {
      }
      input = null;
    }

    /**
     * Strips leading space characters only; a line of only spaces gives "".
     */
    String skip(String s) {
      for (int x = 0; x < s.length(); x++)
        if (s.charAt(x) != ' ')
          return s.substring(x);
  
      return "";
    }


    /**
     * Returns the column of the next '<' at or after pos, reading further lines as needed, or -1
     * at end of stream. With prefixes on, the non-blank text it passes is added to str, separated
     * by single spaces.
     */
    protected int FindTag() {
      while (GetLine()) {
        int x;
  
        if ((x = line.indexOf('<', pos)) >= 0) {
          if (pref) {
            String tmp = skip(line.substring(pos, x));
            if (tmp.length() > 0)
              if (str.length() == 0)
                str = tmp;
              else
                str = str + " " + tmp;
          }
          return x;
        } else if (pref) {
          String tmp = skip(line.substring(pos));
          if (tmp.length() > 0)
            if (str.length() == 0)
              str = tmp;
            else
              str = str + " " + tmp;
        }
        // No '<' on this line, so it is used up and the next line is read.
        line = null;
      }
  
      return -1;
    }

    /**
     * Each piece is prefixed with a space, so a line break inside a tag becomes a space. The line
     * is dropped if ch was its last character, and null is returned if the stream ends before ch.
     */
    protected String SaveString(char ch) {
      String s = "";
  
      while (GetLine()) {
        int x;
        if ((x = line.indexOf(ch, pos)) >= 0) {
          s = s + " " + line.substring(pos, x);
          pos = x + 1;
          if (pos >= line.length())
            line = null;
  
          return s;
        }
  
        s = s + " " + line.substring(pos);
        line = null;
      }
  
      return null;
    }

    /**
     * Skips space tokens and returns null if only spaces are left. A quoted value is joined from
     * all tokens, including spaces and '=', up to the closing quote or the end.
     */
    protected String NextToken(StringTokenizer t) {
      String tok = " ";
      String token = "";
  
      while (t.hasMoreTokens() && (tok = t.nextToken()).equals(" "));
      if (tok.equals(" "))
        return null;
      else if (tok.equals("\"")) {
        while (t.hasMoreTokens()) {
          tok = t.nextToken();
          if (tok.equals("\""))
            break;
          token = token + tok;
        }
  
        tok = token;
      }
      return tok;
    }

    /**
     * The first token is the tag name. After that, each name may be followed by '=' and a value;
     * if no '=' follows, the value is null and the token just read becomes the next name.
     */
    protected String ParseTag(String s) {
      StringTokenizer z = new StringTokenizer(s, " =\"", true);
      String name = NextToken(z);
      String tok = NextToken(z);
  
      while (tok != null) {
        String parm = tok;
        String val = null;
        tok = NextToken(z);
        if (tok != null && tok.equals("=")) {
          val = NextToken(z);
          tok = NextToken(z);
        }
        parms.addElement(new String(parm.toUpperCase()));
        parms.addElement(val == null ? null : new String(val));
      }
      // An empty tag such as <> has no name token and gives "".
      return name == null ? "" : name;
    }

    void db(String s) {
      System.out.println(s);
    }
  }
