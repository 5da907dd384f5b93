import java.applet.AppletContext;

// The ShortCutClosePanel class is a special version of the generic
//		ShortCutPanel that is set up with the necessary data to 
//		get the parent ShortCutWindow to hide itself.

class ShortCutClosePanel extends ShortCutPanel
{
	protected ShortCutWindow ParentFrame;

	// Here's where the parent window is manipulated.
	protected void Clicked()
	{
		ParentFrame.HideWindow();
	}

	// And here's where the setup happens.
	public ShortCutClosePanel ( ShortCutWindow ParentWindow, AppletContext Browser )
	{
		// The empty address and frame are never used, because Clicked is overridden to hide the
		// window.
		super("Close", "", "Close the ShortCut window", "", Browser);
		
		ParentFrame = ParentWindow;
	}
}
