/*
 * Animates a page-fold flip between two images named by the ImageA and ImageB parameters. init
 * loads both images relative to the document base, waits for them and makes an off-screen buffer
 * the size of the applet. start launches a thread that runs run forever: it builds a Turner for
 * one image order, draws 50 frames into the buffer, then does the same with the order swapped.
 * paint only copies the buffer.
 */
import java.applet.Applet;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;

public class FoldingImage extends Applet implements Runnable
{
	private Turner m_turner;
	private Image m_backbuff;
	private Graphics m_backgraph;
	/**
	 * Animation thread. Null means no thread is running, so start creates one only when none
	 * exists.
	 */
	private Thread m_FoldingImage;
	private Image m_FImage;
	private Image m_SImage;

	/**
	 * Stays empty when the page does not supply the parameter.
	 */
	private String m_ImageA = "";
	private String m_ImageB = "";
    private final String PARAM_ImageA = "ImageA";
    private final String PARAM_ImageB = "ImageB";

	private int m_height, m_width;

	public void stop ()
	{
		if (m_FoldingImage != null) {
			m_FoldingImage.stop ();
			m_FoldingImage = null;
		}
	}

	public void paint (Graphics g)
	{
		g.drawImage(m_backbuff, 0, 0, null);
	}

	public String[][] getParameterInfo()
	{
		String[][] info =
		{
			{ PARAM_ImageA, "String", "Esrtes Bild" },
			{ PARAM_ImageB, "String", "Zweites Bild" }
		};
		return info;
	}

	public void destroy()
	{
	}

	public void update (Graphics g)
	{
		// Paints directly, so the screen is not cleared between frames.
		paint (g);
	}

	public void start()
	{
		if (m_FoldingImage == null) {
			m_FoldingImage = new Thread (this);
			m_FoldingImage.start();
		}
	}

	public String getAppletInfo()
	{
		return "Name: FoldingImage\r\n" +
		       "Autor/Autorin: Erika Muster\r\n" +
		       "Erstellt mit Microsoft Visual J++ Version 1.1";
	}

	public void run()
	{
			for (;;)
			{
				m_turner = new Turner (m_FImage, m_SImage, m_width, m_height);
				// Offsets 1, 3, …, 99 give 50 frames about 20 ms apart, one full flip from the
				// Turner's second image to its first.
				for (int i =1;i < 100;i += 2)
				{
					m_turner.drawImage(m_backgraph, i, this);
					repaint();
					try { Thread.sleep(20); } catch (InterruptedException e) {}
				}
				// With the order swapped, this pass flips back, so the loop keeps alternating.
				m_turner = new Turner (m_SImage, m_FImage, m_width, m_height);
				for (int i =1;i < 100;i += 2)
				{
					m_turner.drawImage(m_backgraph, i, this);
					repaint();
					try { Thread.sleep(20); } catch (InterruptedException e) {}
				}
			}
		}

public void init()
{
MediaTracker tracker = new MediaTracker (this);

String param;

param = getParameter(PARAM_ImageA);
if (param != null) {
	m_ImageA = param;
}

param = getParameter(PARAM_ImageB);
if (param != null) {
	m_ImageB = param;
}
m_FImage = getImage (getDocumentBase(), m_ImageA);
m_SImage = getImage (getDocumentBase(), m_ImageB);

tracker.addImage(m_FImage, 0);
tracker.addImage(m_SImage, 1);
m_height = size().height;
m_width = size().width;
// Turner uses these same width and height values for its pixel grid.
m_backbuff = createImage(m_width, m_height);
m_backgraph = m_backbuff.getGraphics();
m_turner = new Turner (m_FImage, m_SImage, m_width, m_height);
try{
// Blocks until both images have loaded, so their pixels can be grabbed.
tracker.waitForAll();
}catch (java.lang.InterruptedException ie){}
}
}
