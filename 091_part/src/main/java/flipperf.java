import java.awt.Button;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

/** Contains propability to handle multiple document. Is part of {@link flipper} */
class flipperf extends Frame implements Runnable
{ 
  /** list of documents */
  Vector         docus=new Vector<>(10,10);
  /** thread flipping through the documents */
  Thread         t;
  /** pause is on, off */
  boolean        pause=false;
  /** seconds left */
  int            secsLeft     =10;
  /** current document */
  int            CurrentDoc;
  /** seconds left text */
  Label          secsText=new Label("  ",Label.CENTER);
  /** base applet class */
  flipper        app;
  /** property for the label of the previous button */
  static final String PREV="<<";
  /** previous button */
  Button   Prev;
  /** property for the label of the stop button */
  static final String STOP="Stop";
  /** property for the label of the pause/repeat button */
  static final String PAUSE="||";
  /** property for the label of the next button */
  static final String NEXT=">>";
  /** next button */
  Button   Next;
  /** autoloading by serial list */
  boolean  auto;

  /** constructor */
  flipperf(flipper a,String url,boolean ats)
  {
    super("Flipper");
    
    app       =a;
    auto      =ats;
    initdocs(url);
    if (docus.size()<=1) return;
    
    updateLabel();

    Panel buttons=new Panel();
    buttons.setLayout(new FlowLayout());
    // Starts disabled; showdoc sets its state once a document is shown.
    Prev=createbu(PREV,buttons); Prev.disable();
                  createbu(STOP,buttons);
                  createbu(PAUSE,buttons);
    Next=createbu(NEXT,buttons);

    add("Center",secsText); 
    add("South", buttons);
    setBackground(Color.red);
    pack();

    start();
    
  //reshape on screen-upper-right
    Dimension d=size();
    Insets    i=insets();
    int     dim=d.width+i.left+i.right;
    // Insets are added so the outer frame fits; it sits 10 pixels from the top and right edges,
    // e.g. screen width 1024 and dim 200 give x=814.
    reshape(getToolkit().getScreenSize().width-dim-10,10,dim,d.height+i.top+i.bottom);

    show();
  }


  /**
   * Reads the list of documents from the file given by <code>url</code>.
   * Each line holds a document name, optionally followed by <code>;</code>
   * and its display time in seconds.
   */
  final public void initdocs(String url)
  {
    if ( url==null    )   stop();
   URL     expl     =null;
   URL     codebas  =app.getDocumentBase();
                           // Entry 0 is the document base with the default 10 seconds; navigation
                           // treats index 1 as the first listed document.
                           docus.addElement(new flipperd(codebas,secsLeft));        // first default file
   try   { expl     =new URL(codebas,url);      }
   catch(MalformedURLException e) {stop(); return;}

   try{ DataInputStream ins =new DataInputStream(expl.openStream()); 
        try {
        while (url!=null)
        {

          // Reading ends at end of file, at a line that is not a valid URL, or at a line too short
          // for flipperd.
          url=ins.readLine();              
          if (url!=null)
            try    { docus.addElement(new flipperd(codebas,url));                   // read next entrys
                   }
            catch(MalformedURLException e) { System.err.println("Error:\n"+url); url=null; }
            catch(NullPointerException  e) {                             url=null; }

        }
        } finally { ins.close(); }
  }catch(          IOException        e){}
   if (docus.size()<=1)                 stop();
  }



  /** @return index of next element in <code>docus</code> */
  final int nextDoc() {if (CurrentDoc<docus.size()-1) return CurrentDoc+1;
                                          // With auto the list wraps to index 1, skipping entry 0;
                                          // -1 means there is no next document.
                                          if (auto)   return 1;
                       else                           return -1;
                      } 
  /** @return index of previous element in <code>docus</code> */
  final int prevDoc() {if (CurrentDoc>1)           return CurrentDoc-1; 
                                          // Going back from the first listed document wraps to the
                                          // last entry.
                                          if (auto)   return docus.size()-1;
                       else                           return -1;
                      }

  /** updates the label of the next displayed document */
  final void updateLabel()
  {
   // An index of -1 makes elementAt throw; the label is then left unchanged.
   try{ secsText.setText(((flipperd) docus.elementAt(  nextDoc())).getLabel(secsLeft)); }catch (Exception e){}
    repaint();
  }
  /** show document <code>index</code> */
  final synchronized void showdoc(int index)
  { 
   try{
    URL    expl =((  flipperd) docus.elementAt(index)).getDocument();
           app.getAppletContext().showDocument(expl,"Flipper Document");
        
    String txt="  ";
    for (int i=0;i<20;i++) app.showStatus(txt);

   }catch( Exception e ){                            stop(); }
    CurrentDoc=index;
    secsLeft=((flipperd) docus.elementAt(index)).getSecs();
    // Prev is usable past the first listed document, or always when auto wraps.
    Prev.enable(index>1||auto);
    Next.enable(nextDoc()<docus.size() && nextDoc()>0 || auto);
    updateLabel();
  }
  
  /** creates a button */
  final Button createbu(String name, Panel p)
             {Button b=new Button(name);
              b.setFont(new Font("Helvetica",Font.BOLD,14)); 
              b.setBackground(Color.lightGray);
              p.add(b); return b;}

  /** starts the thread to handle all documents */
  public final void start() {if (t==null) {t =new Thread(this); t.start();}}

  /** counts down the display time and shows the next document */
  public final void run()
  {
    t.setPriority(Thread.MAX_PRIORITY);
   // stop() clearing t ends this loop.
   while ( (t!=null) && (CurrentDoc<docus.size() || auto ))
   {    
    // While paused the countdown freezes, but the loop still wakes each second and raises the
    // window.
    synchronized (this) { if (!pause)        {secsLeft--;updateLabel();} }
    toFront();
    // At zero the next document is shown and its own display time reloaded, without sleeping this
    // round.
    if (secsLeft <1)    synchronized (this) { if (secsLeft <1) showdoc(nextDoc()); }
    else    try{t.sleep(1000);}
            catch (InterruptedException e) {}
   }
    stop();
  }
  
  /** stops the thread, deactivates window */
  public final void stop()
  {
    // Clearing t first ends run's loop and lets start() create a new thread; app.start()
    // re-enables the applet's start button.
    Thread t1=t; t=null;
    app.start();
    hide();
    dispose();
    if (t1!=null) {t1.stop();}
  }
  
  /** method for event handling */
  public final boolean  handleEvent(Event evt)
  {
   // Button events carry the button label in arg, so the labels select the action.
   Object reason=evt.arg;
   if      (   PREV.equals(reason)) showdoc(prevDoc());
   else if (   NEXT.equals(reason)) showdoc(nextDoc());
   else if (  PAUSE.equals(reason)) pause=!pause;
   else if (   STOP.equals(reason) || evt.id==evt.WINDOW_DESTROY) stop();
   else  return super.handleEvent(evt);
   return true;
  }
}
