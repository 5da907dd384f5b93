/*
 * Info window opened from tunnel's mouseDown: a frame holding three labels and Connect and Cancel
 * buttons in a five-row grid. Its pernorallentare flag, read by tunnel's paint and update, pauses
 * the animation while the window is up. Each way of closing it (a button, close or iconify) hides
 * it, clears the flag and calls the applet's repaint to restart the frame loop.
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

class tunnelb extends Frame
{
    static final int FONTHEIGHT = 12;
    static final String FONTSTRING = "System";
    AppletContext appletContext;
    Applet appleta;
    /**
     * True while the window is open; tunnel.mouseDown sets it and this class clears it.
     */
    boolean pernorallentare = false;

    public tunnelb(AppletContext ac,Applet ap)
    {
        appleta = ap;
        appletContext = ac;
        GridBagConstraints gbc = new GridBagConstraints();

        setFont(new Font(FONTSTRING,Font.BOLD,12));
        setLayout(new GridLayout(5,1,1,2));
        setBackground(Color.lightGray);
        setForeground(Color.black);
        Label l1 = new Label("Anfy Tunnel applet by Mario Bianchi 1997.");
        Label l2 = new Label("You can connect to my java applets page");
        Label l3 = new Label("if you want to see or take my last applets!");
        add(l1); add(l2); add(l3);
        Button b1 = new Button("Connect");
        add(b1);
        Button b2 = new Button("Cancel");
        add(b2);
    }

      public void show()
      {
        super.show();
      }

    /**
     * Buttons are told apart by their label text, so renaming a button without changing the
     * matching string here breaks its handling.
     */
    public boolean action(Event e,Object o)
    {
        if(o.equals("Cancel"))
        {
            hide();
            pernorallentare = false;
            // Needed because tunnel.update stopped requesting repaints while paused.
            appleta.repaint();
            return true;
        }
        else if(o.equals("Connect"))
        {
            hide();
            URL URLToConnectTo = null;
            appletContext.showStatus("Linking with Tunnelapplets");
            try { URLToConnectTo = new URL("http://www.tunnelapplets.example/java.html"); }
            catch (MalformedURLException e1) { appletContext.showStatus("Error linking www.tunnelapplets.example."); }
            // Asks the applet context to open the page, then resumes the animation as Cancel does.
            appletContext.showDocument(URLToConnectTo); pernorallentare = false; appleta.repaint();
            return true;
        }
        return false;
    }

    public synchronized boolean handleEvent(Event e)
    {
        // Closing or iconifying the window is handled like Cancel; other events go to Frame's
        // default handling.
        if(e.id == Event.WINDOW_DESTROY || e.id == Event.WINDOW_ICONIFY) { hide();pernorallentare = false;appleta.repaint();return true; }
        else return super.handleEvent(e);
    }
}
