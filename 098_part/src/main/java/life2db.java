/*
 * Provides the info window that the applet opens on a mouse click, with three labels and Connect
 * and Cancel buttons. Its pernorallentare flag pauses the applet's animation loop. Closing the
 * window by either button or by a window event clears the flag and calls the applet's repaint to
 * restart the loop.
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

/**************************************/
/* Cellular Automata applet window    */
/**************************************/

class life2db extends Frame {
 static final int FONTHEIGHT = 12;
 static final String FONTSTRING = "System";
 AppletContext appletContext;
 Applet appleta;

 /**
  * True while the window is open; the applet's paint and update check it and skip drawing.
  */
 boolean pernorallentare=false;

 public life2db(AppletContext appletContext,Applet a) {
  this.appleta = a;
  this.appletContext=appletContext;

  GridBagConstraints ogbc=new GridBagConstraints();	
  setFont(new Font(FONTSTRING,Font.BOLD,FONTHEIGHT));
  // The grid has five rows and one column, one for each component added below.
  setLayout(new GridLayout(5,1,1,2));

  setBackground(Color.lightGray);
  setForeground(Color.black);
  Label lab=new Label("Anfy Life2d applet by Luca Bianchi 1996.");

  Label lab1=new Label("You can connect to my java applets page");
  Label lab2=new Label("if you want to see or take my last applets!");

  add(lab);add(lab1);add(lab2);
  add(new Button("Connect"));
  add(new Button("Cancel"));
 }

 public void show() { super.show();}

 /**
  * Button labels arrive as arg. Cancel and Connect both hide the window, clear the pause flag and
  * call repaint, because update stopped requesting repaints while the flag was set.
  */
 public boolean action(Event evt, Object arg) {
  URL hurl=null;
  if(arg.equals("Cancel")) {hide(); pernorallentare=false;appleta.repaint();return true;}

  if(arg.equals("Connect")) {hide(); 
   appletContext.showStatus("Linking with Lifeapplets");
   try{hurl=new URL("http://www.lifeapplets.example/java.html");
    } catch(MalformedURLException e) {
       appletContext.showStatus("Error linking www.lifeapplets.example.");
     }
   // Called even when building the URL failed and hurl is still null.
   appletContext.showDocument(hurl);	   
   pernorallentare=false;
   appleta.repaint();
   return true;}

  return false;
 }


 public synchronized boolean handleEvent(Event evt) {
  switch (evt.id) {
   case Event.WINDOW_ICONIFY :
   // Iconifying or closing the window resumes the animation in the same way Cancel does.
   case Event.WINDOW_DESTROY : {hide(); pernorallentare=false;appleta.repaint(); return true;}
   case Event.WINDOW_EXPOSE :  return(super.handleEvent(evt));
   default: return(super.handleEvent(evt));
  }
 }
}
