/*
 * A small window with three labels and Connect and Cancel buttons, which the applet shows on a
 * mouse click. While it is open, pernorallentare is true and the applet's paint and update skip
 * all work. Cancel, Connect, minimising and closing each hide the window, clear the flag and call
 * repaint on the applet, so the animation resumes. Connect also asks the applet context to open a
 * fixed page and shows status text.
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.awt.Button;
import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Label;
import java.net.MalformedURLException;
import java.net.URL;

// finestra dei link

class blobsb extends Frame
  {
     Applet appleta;
     /**
      * True while this window is open; blobs reads it to pause drawing.
      */
     boolean pernorallentare=false;
     AppletContext appletContext;
    static final int
	FONTHEIGHT = 12; // use a font 12 tall

    static final String FONTSTRING = "System";	// default font


    public blobsb(AppletContext appletContext,Applet appleta)
     {
       this.appleta=appleta;
       this.appletContext = appletContext;
	    GridBagConstraints gbc = new GridBagConstraints();		// prepare grid bag constraints
       setFont(new Font(FONTSTRING,Font.BOLD,FONTHEIGHT));     	// prepare our default font
       // Five rows and one column, one for each label and button added below.
       setLayout(new GridLayout(5,1,1,2));
	    setBackground(Color.lightGray);
       setForeground(Color.black);
	     Label l1=new Label("ExampleBlobs applet by Example Author 1996.");
	     Label l2=new Label("You can connect to my java applets page");
	     Label l3=new Label("if you want to see or take my last applets!");
       Button b1=new Button("Connect");
       Button b2=new Button("Cancel");
		 add(l1);
		 add(l2);
		 add(l3);
		  add(b1);
		  add(b2);
     }  // costruttore

    public void show()  {  super.show();  }

   /**
    * A button delivers its label as what, so matching the label selects the action; any other
    * action returns false.
    */
   public boolean action(Event evt, Object what)
    {
    if (what.equals("Cancel"))	{   hide();
                                    pernorallentare=false;
                                    // The applet's update loop stops requesting repaints while
                                    // this window is open, so this call restarts it.
                                    appleta.repaint();
                                    return true;
  }
        if (what.equals("Connect"))
          {
           hide();
           URL theURL=null;
           appletContext.showStatus("Linking with Example Site");
           try{
               theURL=new URL("http://www.blobs-author.example/java.html");
              }
           catch (MalformedURLException e) {appletContext.showStatus("Error linking www.blobs-author.example."); }
           appletContext.showDocument(theURL);
           pernorallentare=false;
           appleta.repaint();
           return true;
          }
    return false;
   }



 public synchronized boolean handleEvent(Event event)
     {
       // Minimising or closing the window acts like Cancel; all other events get Frame's default
       // handling.
       if (event.id == event.WINDOW_ICONIFY || event.id == event.WINDOW_DESTROY)
         {
          hide();
          pernorallentare=false;
          appleta.repaint();
          return true;
         } else { return super.handleEvent(event);  }
     }

}  // blobs winlink
