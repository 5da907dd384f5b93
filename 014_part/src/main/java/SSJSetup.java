/*
 * Lays out the high-score logo in the center above a bottom row of three difficulty buttons; its
 * own paint draws nothing.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Panel;

public class SSJSetup extends Panel 
{
	SSJLogo ssjLogo;

	public void init() 
	{
		setLayout(new BorderLayout());
		
		Panel p = new Panel();
		add("South", p);
		p.setLayout(new GridLayout(1, 3, 20, 10));
		p.add(new Button("Hard"));
		p.add(new Button("Normal"));
		p.add(new Button("Easy"));
		
		ssjLogo = new SSJLogo();
		add("Center", ssjLogo);		
		// Recomputes the layout so the new button row and logo get their sizes.
		validate();
    }
    
    public void update(Graphics g) 
    {
		paint(g);
	}

	public void paint(Graphics g) 
	{ 
	}
}
