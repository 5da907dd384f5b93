import java.applet.AppletContext;
import java.awt.Button;
import java.awt.Color;
import java.awt.Event;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Image;

class ShortCutWindow extends Frame
{
	private Button LButton;
	private boolean killed = false;
	private Image IconImage;

	public void Kill()
	{
		// This is set before disposing so that later close requests are passed on rather than
		// swallowed.
		killed = true;
		hide();
		dispose();
	}

	public ShortCutWindow(String TheTitle, int TheWidth, int TheHeight, ShortCutPanel Panels[], int NumPanels, AppletContext MyContext, Button LaunchButton)
	{
		super(TheTitle);
		
		resize(TheWidth,TheHeight);
		// The extra row holds the close panel.
		setLayout(new GridLayout(NumPanels+1,1));

		
		setBackground(new Color(0,0,0));
	
		// Turn off resizing
		setResizable(false);
		
		// Add each of the panels in turn
		for ( int i=0; i < NumPanels; i++ )
			add(Panels[i]);
			
		// Add the special panel that hides the window
		add ( new ShortCutClosePanel(this, MyContext) );
			
		LButton = LaunchButton;
	}
	
	// Swallows the window's close request unless the window has been killed.
	public boolean handleEvent(Event evt)
	{
		switch ( evt.id )
		{
			case Event.WINDOW_DESTROY:
				// While the window is live, the title-bar close does nothing, so it can only be
				// hidden from the close panel or the launch button.
				if ( !killed )
					return ( true );
		}
		
		return ( false );
	}
	
	public void HideWindow()
	{
		// Restores the label that ShortCut.action checks, so the next press shows the window
		// again.
		LButton.setLabel("Launch");
		hide();
	}
}
