/*
 * Builds a set of link buttons from applet parameters. init counts the numbered
 * CAPTION/TARGET/MESSAGE groups and creates one ShortCutPanel per group. It then either stacks the
 * panels in the applet, or, when the window title and size parameters are all given, places them
 * in a separate ShortCutWindow that a single Launch/Close button opens. The window and button are
 * static, so they are built once and reused by every instance of this applet class.
 */
import java.applet.Applet;
import java.awt.Button;
import java.awt.Color;
import java.awt.Event;
import java.awt.GridLayout;

public class ShortCut extends Applet
{
	protected int NumPanels;
	protected ShortCutPanel Panels[];
	protected static ShortCutWindow NavWindow=null;
	protected static Button LaunchButton = null;
	
	public void init()
	{		
		setBackground(new Color(0,0,0));
		// NumPanels must be set before CreatePanels, which sizes the Panels array from it.
		NumPanels = GetNumPanels();
		
		CreatePanels();

		if ( HasFrameArgs() )
			AddPanelsToFrame();
		else
			AddPanelsToApplet();
	}
	
	public void destroy()
	{
		if ( NavWindow != null )
			NavWindow.Kill();
	}
	
	public boolean action(Event evt, Object what)
	{
		// The label switches to Close when the window opens, and HideWindow sets it back to
		// Launch, so one button both opens and closes the window.
		if ( evt.target == LaunchButton )
		{
			if ( LaunchButton.getLabel() == "Launch" )
			{
				LaunchButton.setLabel("Close");
				NavWindow.show();
			}
			else
				NavWindow.HideWindow();
			
			return ( true );
		}
		
		return ( false );
	}
	
	// Counts consecutive panels that have all of CAPTIONn, TARGETn and MESSAGEn set.
	protected int GetNumPanels()
	{
		// i starts at -1 so the first pass tests group 1. With groups 1 to 3 complete and any part
		// of group 4 missing, the loop exits at i=3 and returns 3. A gap, such as a missing
		// TARGET2, stops the count at 1 even if later groups exist.
		int i=-1, Check1, Check2, Check3;

		do
		{
			i++;
			
			Check1 = (getParameter("CAPTION"+(i+1)) != null) ? 0 : 1;
			Check2 = (getParameter("TARGET"+(i+1)) != null) ? 0 : 1;
			Check3 = (getParameter("MESSAGE"+(i+1)) != null) ? 0 : 1;
		}
		while ( (Check1 | Check2 | Check3) == 0 );
		
		return ( i );
	}
	
	protected void CreatePanels()
	{
		String FrameTarget;
		
		Panels = new ShortCutPanel[NumPanels];
		for ( int i = 1; i <= NumPanels; i++ )
		{
			// A missing FRAMEn defaults to _self, so the link opens in the applet's own frame.
			if ( getParameter("FRAME"+i) == null )
				FrameTarget = "_self";
			else
				FrameTarget = getParameter("FRAME"+i);
			Panels[i-1] = new ShortCutPanel( 
				getParameter("CAPTION"+i), 
				getParameter("TARGET"+i), 
				getParameter("MESSAGE"+i),
				FrameTarget,
				getAppletContext());
			// DocumentBase is set after construction, and Clicked resolves relative TARGET values
			// against it.
			Panels[i-1].DocumentBase = getDocumentBase();
		}
	}

	protected void AddPanelsToApplet()
	{
		setLayout(new GridLayout(NumPanels,1));
		for ( int i = 0; i < NumPanels; i++ )
			add(Panels[i]);
	}

	protected void AddPanelsToFrame()
	{
		if ( NavWindow == null )
		{
			LaunchButton = new Button("Launch");
			
			// WINDOWWIDTH and WINDOWHEIGHT must be integers; otherwise Integer.parseInt throws
			// NumberFormatException, which escapes init.
			NavWindow = new ShortCutWindow(
							getParameter("WINDOWTITLE"),
							Integer.parseInt(getParameter("WINDOWWIDTH")),
							Integer.parseInt(getParameter("WINDOWHEIGHT")),
							Panels, 
							NumPanels,
							getAppletContext(),
							LaunchButton);
		}
		
		setLayout(new GridLayout(1,1));
		add(LaunchButton);
	}
	
	protected boolean HasFrameArgs()
	{
		int Check1, Check2, Check3;
		
		Check1 = (getParameter("WINDOWTITLE") != null) ? 0 : 1;
		Check2 = (getParameter("WINDOWHEIGHT") != null) ? 0 : 1;
		Check3 = (getParameter("WINDOWWIDTH") != null) ? 0 : 1;
		
		// True only when all three window parameters are present.
		return ( ((Check1 | Check2 | Check3) != 0) ? false : true );
	}
}
