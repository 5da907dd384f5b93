/*
 * Draws a small clickable tile applet that opens a link. init reads the colors, a drawing style,
 * the link URL, the target frame and the status text from applet parameters. The mouse handlers
 * update the shared hovering and pressed flags and call repaint, and paint picks one of three
 * looks per style from those flags. A click opens the link only when the button is pressed and
 * released inside the tile.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Event;
import java.awt.Graphics;
import java.net.MalformedURLException;
import java.net.URL;

public class ryVersaTile extends Applet
{
	/**
	 * hovering is set on enter and exit, and pressed on down and up; paint reads both.
	 */
	private boolean hovering,pressed = false;
	//Parameters
	private String urlString;
	private URL url;
	private String target;
	Color backgroundColor,lightColor,darkColor;
	//Default colors, used when no parameter is given
	Color defaultBackgroundColor = new Color(0,0,0);
	Color defaultLightColor = new Color(0,0,255);
	Color defaultDarkColor = new Color(0,0,192);
	String statusText;
	int option;

	/**
	 * Reads a hex color parameter: for example "FF8000" gives 0xFF8000 (red 255, green 128, blue
	 * 0). A missing parameter falls back to the RGB of def, and a non-hex value throws
	 * NumberFormatException out of init.
	 */
	private int parseColor(String param, Color def)
	{
		String paramStr = getParameter(param);
		if(paramStr != null)
			return Integer.valueOf(paramStr,16).intValue();
		else
			return def.getRGB();
	}

	public void init()
	{
		backgroundColor = new Color(parseColor("bgcolor", defaultBackgroundColor));
		lightColor = new Color(parseColor("lightcolor", defaultLightColor));
		darkColor = new Color(parseColor("darkcolor", defaultDarkColor));

		setBackground(backgroundColor);
		String optionString = getParameter("option");
		// Any option outside 0 to 2 makes paint draw only the background.
		if (optionString != null)
			option = Integer.parseInt(optionString);
		else
			option = 0;
		//Find and create url for link
		urlString = getParameter("url");
		try
		{
			// On a malformed URL, url stays null, so mouseUp repaints but never navigates.
			url = new URL(getDocumentBase(),urlString);
		}
		catch(MalformedURLException e)
		{
			System.out.println("Bad URL: Check Applet Tag.");
		}
		//Set target for link
		target = getParameter("target");
		if (target == null)
		target = "_top";
		//Set status
		statusText = getParameter("status");
		if (statusText == null)
			statusText = "Link to " + urlString;
	}
	
	public String getAppletInfo()
	{
		return "VersaTiles 1.1 - copyright 1996 Jane Doe [jane.doe@mail.example]";
	}
	
	public boolean mouseEnter(Event evt, int x, int y)
	{
		hovering = true;
		showStatus(statusText);
		repaint();
		return true;
	}
	
	public boolean mouseDrag(Event evt, int x, int y)
	{
		showStatus("VersaTiles 1.1 - copyright \u00a9 1996 Jane Doe [jane.doe@mail.example]");
		repaint();
		return true;
	}
	
	public boolean mouseExit(Event evt, int x, int y)
	{
		hovering = false;
		showStatus("");
		repaint();
		return true;
	}
	
	public boolean mouseDown(Event evt, int x, int y)
	{
		pressed = true;
		repaint();
		return true;
	}
	
	public boolean mouseUp(Event evt, int x, int y)
	{
		// Navigating only while still hovering lets the user cancel by dragging out before
		// release. pressed is cleared on both paths so the next paint shows the raised look.
		if(pressed && hovering)
		{
			pressed = false;
			repaint();
			if(url != null)
			{
				getAppletContext().showDocument(url,target);
				showStatus("Opening " + urlString + "...");
			}
		}
		else
		{
			pressed = false;
			repaint();
		}
		return true;
	}
	
	/**
	 * In each style a press made outside the tile falls to the not-hovering branch and looks idle.
	 * Pressed-and-hovering draws a sunken 21-pixel square, because fill3DRect is called with
	 * raised set to false.
	 */
	public void paint(Graphics g)
	{
			if(option == 0)
			{
				if(hovering && pressed)
				{
					g.setColor(darkColor);
					g.fill3DRect(1,1,21,21,false);
					g.setColor(lightColor);
					g.drawOval(7,7,8,8);

				}
				else if(!hovering)
				{
					g.setColor(darkColor);
					g.fill3DRect(1,1,21,21,true);
					g.setColor(lightColor);
					g.drawOval(7,7,8,8);
				}
				else
				if(hovering)
				{
					g.setColor(darkColor);
					g.fill3DRect(1,1,21,21,true);
					g.setColor(lightColor);
					// The hover state fills a 10-pixel disc, where the idle state outlines an
					// 8-pixel ring.
					g.fillOval(6,6,10,10);
				}
			}
			if(option == 1)
			{
				if(hovering && pressed)
				{
					g.setColor(darkColor);
					g.fill3DRect(1,1,21,21,false);
				}
				else if(!hovering)
				{
					g.setColor(lightColor);
					g.fillRect(1,1,21,21);
				}
				else
				if(hovering)
				{
					g.setColor(darkColor);
					g.fill3DRect(1,1,21,21,true);
				}
			}
			if(option == 2)
			{
				if(hovering && pressed)
				{
					g.setColor(darkColor);
					g.fill3DRect(1,1,21,21,false);
				}
				else if(!hovering)
				{
					g.setColor(lightColor);
					// The idle look is a smaller raised 15-pixel square, inset by 4 pixels.
					g.fill3DRect(4,4,15,15,true);
				}
				else
				if(hovering)
				{
					g.setColor(darkColor);
					g.fill3DRect(1,1,21,21,true);
				}
			}
	}
}
