/*
 * Draws one clickable link tile and turns mouse events into navigation. handleEvent tracks two
 * flags. Highlighted is set on enter or on the first move and cleared on exit. MouseDown is set on
 * press and cleared on release or exit, so a release opens the target only if a press came first
 * inside the panel. paint fills the tile with DrawShape, then draws its edges and text with
 * DrawDown when highlighted or DrawUp otherwise. Event handling calls those two directly,
 * restyling without refilling. Subclasses override Clicked to change what a click does.
 */
import java.applet.AppletContext;
import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Panel;
import java.net.URL;

public class ShortCutPanel extends Panel
{
	protected boolean Highlighted = false;
	protected boolean MouseDown = false;	
	protected String Text;
	protected String TargetAddress;
	protected String StatusMessage;
	protected String TargetFrame;
	protected AppletContext Browser;
	/**
	 * Null until the owner sets it; with a null base, new URL treats TargetAddress as an absolute
	 * address.
	 */
	protected URL DocumentBase;
	
	public ShortCutPanel(
		String TheText, 
		String TheAddress, 
		String TheMessage, 
		String TheFrame, 
		AppletContext TheBrowser
	)
	{
		Text=TheText;
		TargetAddress=TheAddress;
		TargetFrame=TheFrame;
		StatusMessage=TheMessage;
		Browser=TheBrowser;

		// The font size also sets the text baseline in DrawDown and DrawUp.
		setFont(new Font("Courier New",Font.BOLD,12));
	}
	
	public boolean handleEvent(Event evt)
	{
		switch (evt.id)
		{
			case Event.MOUSE_UP:
				if ( MouseDown )
				{
					Clicked();
				}
				// Cleared on every release, so a later release without a fresh press does nothing.
				MouseDown = false;
				
				return ( true );
			case Event.MOUSE_MOVE:
				// Only the first move after the flag was cleared updates the status and redraws,
				// so repeated moves cost nothing.
				if ( !Highlighted )
				{
					Highlighted = true;
					Browser.showStatus(StatusMessage);
					DrawDown(this.getGraphics());
				}
				
				return ( true );
			case Event.MOUSE_ENTER:
				Highlighted = true;
				Browser.showStatus(StatusMessage);
				DrawDown(this.getGraphics());
				
				return ( true );
			case Event.MOUSE_EXIT:
				Highlighted = false;
				// Leaving with the button held cancels the pending click.
				MouseDown = false;
				DrawUp(this.getGraphics());
				
				return ( true );
			case Event.MOUSE_DOWN:
				MouseDown = true;
				
				return ( true );
		}
		
		return ( false );
	}
	
	public void update(Graphics g)
	{
		// Calls paint directly instead of the default update, so the panel is not cleared to the
		// background before repainting.
		paint(g);
	}
	
	public void paint(Graphics g)
	{
		DrawShape(g);
		if ( Highlighted )
			DrawDown(g);
		else
			DrawUp(g);
	}
	
	protected void Clicked()
	{
		try
		{
			// A relative address is resolved against the page; a malformed one is ignored, so the
			// click does nothing.
			Browser.showDocument(new URL(DocumentBase, TargetAddress), TargetFrame);
		}
		catch (java.net.MalformedURLException e)
		{;}
	}
	
	protected void DrawShape(Graphics g)
	{
		int Width, Height;
		int xPoints[] = new int[5];
		int yPoints[] = new int[5];

		Height = size().height;
		Width = size().width;
		
		// A five-point outline with a cut lower-left corner and a slanted right edge; for a 100x20
		// panel the points are (0,0), (0,17), (3,19), (94,19), (99,0).
		xPoints[0] = 0;
		yPoints[0] = 0;
		xPoints[1] = 0;
		yPoints[1] = Height - 3;
		xPoints[2] = 3;
		yPoints[2] = Height - 1;
		xPoints[3] = Width - 6;
		yPoints[3] = Height - 1;
		xPoints[4] = Width - 1;
		yPoints[4] = 0;
		g.setColor(new Color(32,32,32));
		g.fillPolygon(xPoints,yPoints,5);
	}
	
	protected void DrawDown(Graphics g)
	{
		int Height, Width;
		
		Height = size().height;
		Width = size().width;
		
		// Draw outer edge
		g.setColor(new Color(128,128,129));
		g.drawLine(0,0, 0,Height-3);
		g.drawLine(0,Height-3, 3,Height-1);
		g.drawLine(3,Height-1, Width-5,Height-1);
		g.drawLine(Width-5,Height-1, Width-1,0);

		// Draw inner edge
		g.setColor(new Color(192,192,192));
		g.drawLine(1,0, 1,Height-4);
		g.drawLine(1,Height-4, 4,Height-2);
		g.drawLine(4,Height-2, Width-6,Height-2);
		g.drawLine(Width-6,Height-1, Width-2,1);
		
		// The shadowed text
		g.setColor(new Color(200,0,0));
		// The baseline is (Height + font size) / 2, so a 20-pixel panel with the 12-point font
		// gives 16; the second copy sits one pixel up and left, at (5,15).
		g.drawString(Text, 6, (Height + getFont().getSize()) / 2);

		// The raised text
		g.setColor(new Color(100,0,0));
		g.drawString(Text, 5, ((Height + getFont().getSize()) / 2)- 1);
	}

	protected void DrawUp(Graphics g)
	{
		int Height, Width;

		Height = size().height;
		Width = size().width;

		// draw outer edge
		g.setColor(new Color(192,192,192));
		g.drawLine(0,0, 0,Height-3);
		g.drawLine(0,Height-3, 3,Height-1);
		g.drawLine(3,Height-1, Width-5,Height-1);
		g.drawLine(Width-5,Height-1, Width-1,0);

		// draw inner edge
		g.setColor(new Color(128,128,128));
		g.drawLine(1,0, 1,Height-4);
		g.drawLine(1,Height-4, 4,Height-2);
		g.drawLine(4,Height-2, Width-6,Height-2);
		g.drawLine(Width-6,Height-1, Width-2,1);
		
		// the text that sits below
		g.setColor(new Color(100,0,0));
		g.drawString(Text, 6, (Height + getFont().getSize()) / 2);

		// the raised text
		g.setColor(new Color(200,0,0));
		g.drawString(Text, 5, ((Height + getFont().getSize()) / 2)- 1);
	}
}
