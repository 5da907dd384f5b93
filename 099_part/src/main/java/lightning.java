/*
 * Animates lightning in an applet: a background thread alternates between a black sky and a brief
 * flash showing a random bolt with two branches. Each phase is rendered by paint into an
 * off-screen image, which is then copied to the screen in one draw. createLightMap fills three
 * arrays with one x coordinate per row, and paint reads them while m_darksky is false. init must
 * run before the thread starts so the arrays and the image exist.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;

public class lightning extends Applet implements Runnable
{
	Thread		m_lightning;

	boolean	m_darksky = true;

	int light[];
	int bolt1[];
	int bolt2[];
	Color zappedSky = new Color(0, 0, 65);

	Image offScreen;

    private String m_DELAY = "3";
    private final String PARAM_DELAY = "DELAY";
	
	/**
	 * The main stroke starts at a random x and moves one pixel left or right per row. Each branch
	 * copies it, then from its own random start row moves two pixels per row. From its end row
	 * onward a branch is set to -1, which paint skips. For example, with a height of 100 and a
	 * start of 40, the branch ends somewhere between row 41 and row 90.
	 */
	void createLightMap()
	{
		// Random point
		light[0] = (int) (Math.random() * size().width);
		bolt1[0] = light[0];
		bolt2[0] = light[0];

		int i;		
		int bolt1start = (int) (Math.random() * size().height) + 1;
		int bolt2start = (int) (Math.random() * size().height) + 1;
		int bolt1end = bolt1start + (int) (0.5 * Math.random() * size().height) + 1;
		int bolt2end = bolt2start + (int) (0.5 * Math.random() * size().height) + 1;

		for(i = 1; i < size().height; i++)
		{
			light[i] = light[i - 1] + (Math.random() > 0.5 ? 1 : -1);
			bolt1[i] = light[i];
			bolt2[i] = light[i];
		}
		
		for(i = bolt1start; i < size().height; i++)
		{
			bolt1[i] = bolt1[i - 1] + (Math.random() > 0.5 ? 2 : -2);
		}
		for(i = bolt2start; i < size().height; i++)
		{
			bolt2[i] = bolt2[i - 1] + (Math.random() > 0.5 ? 2 : -2);
		}
		for(i = bolt1end; i < size().height; i++)
		{
			bolt1[i] = -1;
		}
		for(i = bolt2end; i < size().height; i++)
		{
			bolt2[i] = -1;
		}
	}

	public void start()
	{
		if(m_lightning == null)
		{
			m_lightning = new Thread(this);
			m_lightning.start();
		}
	}

	public String[][] getParameterInfo()
	{
		String[][] info =
		{
			{ "DELAY", "String", "Parameter description" },
		};
		return info;
	}

	public void stop()
	{
		if(m_lightning != null)
		{
			m_lightning.stop();
			m_lightning = null;
		}


	}

	public String getAppletInfo() {
		return "Name: lightning\r\n" +
			   "Author: Sam Rivera\r\n" +
			   "Created with Microsoft Visual J++ Version 1.0";
	}

	public void run()
	{
		while(true)
		{
			try 
			{ 
				drawOffscreen();
				Graphics g = getGraphics();
				g.drawImage(offScreen, 0, 0, this);
				g.dispose();
				// The dark pause is a random fraction of DELAY seconds, so DELAY 3 gives 0 to
				// under 3000 ms.
				Thread.sleep((int)(1000 * Integer.parseInt(m_DELAY) * Math.random()));
				m_darksky = false;
				createLightMap();
				drawOffscreen();
				g = getGraphics();
				g.drawImage(offScreen, 0, 0, this);
				g.dispose();
				Thread.sleep((int)(200 * Math.random()));
				m_darksky = true;
			} 
			catch (InterruptedException e) 
			{
				stop();
			}
		}
	}


	public void destroy() {
	}

	public void init() {
		resize(100, 100);
		// The arrays are sized after the resize, with one entry per pixel row.
		light = new int[this.size().height];
		bolt1 = new int[this.size().height];
		bolt2 = new int[this.size().height];
		offScreen = createImage(size().width, size().height);
		

        String param_DELAY;

        param_DELAY = getParameter(PARAM_DELAY);
        if (param_DELAY != null)
            m_DELAY = param_DELAY;

	}

	public void paint(Graphics g)
	{
		if(!m_darksky)
		{
			g.setColor(zappedSky);
			g.fillRect(0, 0, size().width, size().height);
			int i;

			// The grey glow is drawn only on the top 80% of rows; a height of 100 gives rows 1 to
			// 79.
			int thunder = (int) (0.8f * size().height);
			
			for(i = 1; i < size().height; i++)
			{
				if (i < thunder)
				{
					g.setColor(Color.darkGray);
					g.drawRect(light[i] - 4, i, 3, 1);
					g.drawRect(light[i] + 2, i, 3, 1);
					g.setColor(Color.gray);
					g.drawRect(light[i] - 1, i, 1, 1);
					g.drawRect(light[i] + 1, i, 1, 1);
				}
				g.setColor(Color.white);
				// Each row joins to the row above it, which is why the loop starts at 1.
				g.drawLine(light[i], i, light[i - 1], i - 1);
				if (bolt1[i] >= 0)
					g.drawLine(bolt1[i], i, bolt1[i - 1], i - 1);
				if (bolt2[i] >= 0)
					g.drawLine(bolt2[i], i, bolt2[i - 1], i - 1);
			}
		}
		else
		{
			g.setColor(Color.black);
			g.fillRect(0, 0, size().width, size().height);
		}
	}

	/**
	 * Painting off-screen first means the visible surface never shows a partly drawn frame.
	 */
	void drawOffscreen()
	{
		Graphics g = offScreen.getGraphics();
		paint(g);
		g.dispose();
	}

}
