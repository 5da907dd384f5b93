/*
 * A pop-up frame for an applet that offers one fixed page, one configurable link and a Cancel
 * choice. Button clicks reach action, which hides the frame and asks the AppletContext to open the
 * chosen URL in the browser.
 */
import java.applet.AppletContext;
import java.awt.Button;
import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.net.MalformedURLException;
import java.net.URL;

class Lware extends Frame 
{

	private AppletContext appletContext;
	/**
	 * linkLabel is both the middle button's caption and the text action matches, so a linkLabel of
	 * "Connect" would be caught by the Connect branch first.
	 */
	String linkLabel, url, target;

	public Lware(AppletContext ac,Label l)
	{
		this(ac, l, "", "", "");
	}

	public Lware(AppletContext ac,Label connectLabel, String linkLabel, String url, String target) 
	{

		this.url = url; this.linkLabel=linkLabel; this.target = target;
		appletContext=ac;
		setFont(new Font("System",1,12));
		// Eight rows, one per component added below.
		this.setLayout(new GridLayout(8, 1, 1, 2));
		this.setBackground(Color.lightGray);
		this.setForeground(Color.black );
		Label l0 = new Label("You can connect to my java applets page");
		Label l1 = new Label("if you want to see or take my latest applets!");
		this.add(connectLabel); this.add(l0); this.add(l1);
		Label l2 = new Label(" "); Label l3 = new Label(" ");
		Button b = new Button("Connect"); 
		this.add(b); this.add(l2);
		this.add(new Button(linkLabel));
		this.add(l3);
	     	this.add(new Button("Cancel"));
	    	this.pack();
	}

	public final void show() 
	{
  		super.show();
	}

  	/**
  	 * In this event model arg is the clicked button's label, so buttons are told apart by caption;
  	 * unmatched events return false and pass on.
  	 */
  	public final boolean action(Event event, Object arg) 
	{
   	   	if (arg.equals("Cancel")) 
		{ hide(); return true; }
		if (arg.equals("Connect"))
		{
			hide(); 
   	      		URL connectURL = null;
			appletContext.showStatus("Linking with www.applets-page.example");
			try { connectURL = new URL("http://www.applets-page.example/page1/index2.html"); }
			catch(MalformedURLException e)
			{ appletContext.showStatus("Error linking www.applets-page.example");}
			appletContext.showDocument(connectURL, "_blank");
			return true;
		 }
		if (arg.equals(linkLabel))
		{
			hide(); 
   	      		URL connectURL = null;
			// A malformed url only shows an error status; no document is opened.
			try { connectURL = new URL(url); }
			catch(MalformedURLException e)
			{ appletContext.showStatus("Error linking "+url); return true;}
			appletContext.showStatus("Linking with "+linkLabel);
			appletContext.showDocument(connectURL, target);
			return true;
		 }
		else return false;
		
	}

	public final boolean handleEvent(Event e) 
	{
 		// Iconifying or closing only hides the frame, so it can be shown again.
 		if (e.id == Event.WINDOW_ICONIFY || e.id == Event.WINDOW_DESTROY) 
		{ hide(); return true; }
		else return super.handleEvent(e);
	}

}
