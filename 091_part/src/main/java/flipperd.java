import java.net.MalformedURLException;
import java.net.URL;

/**
 * Contains information about one document in the list.
 * Is part of {@link flipperf}
 **/
class flipperd 
{
  /** base URL, document identifier */
  private URL     document; 
  /** display time in sec. */
  private int     secs=120;
  /** constructor
    @param doc base URL, document identifier
    @param s default display time in sec.
  */
  flipperd(URL doc, int s)          {document=doc; secs=s;}
  /** constructor
   @param doc base image document-URL
   @param str including following parameters divided by semicolon: <BR>
              1.param: <code>name of document</code>
              <br>2.param: <code>display time</code>
   @throws MalformedURLException if str has an incorrekt format
   */
  flipperd(URL doc, String str) throws MalformedURLException
  {
  // Stringhandling
    String    url=null; 
              str=str.trim();
    // Entries shorter than four characters raise NullPointerException, which initdocs takes as the
    // end of the list.
    if (str.length()<4)             throw new NullPointerException();
    int   sep = str.indexOf(';');
    if (sep<0)                      url =str;
    else{      url =str.substring(0,sep);
        // A missing or non-numeric time after the semicolon gives 120 seconds; "a.html;30" gives
        // 30.
        try{ secs=Integer.valueOf(str.substring(sep+1)).intValue();  }
           catch( NumberFormatException e ){ secs=120; }

    }
    // Resolved against doc, so names may be relative paths.
    document=new URL(doc,url);
  }
  
  /** @return document base URL */
  final URL        getDocument(){ return document;}

  /** @return label of document */
  final String     getLabel(int left)
  {
    String  txt=document.toExternalForm();         // label of document
    // Only the part after the last slash is shown, e.g. 45 and ".../b/c.html" give "45 => c.html".
    int     i  =txt.lastIndexOf('/'); if (i>=0) txt=txt.substring(i+1);
    return String.valueOf(left) +" => "+txt;
  }
  
  /** get display time in sec. */
  final int        getSecs(){ return secs;}

  /** @return label of document */
  public final String toString() { return getLabel(secs);}
}
