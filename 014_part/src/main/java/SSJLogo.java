import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

// ============================================================================
// Displays current highest score.
// ============================================================================
class SSJLogo extends Canvas
{
	public SSJLogo() 
	{
	}
	
	/**
	 * Skips the background clear, since paint wallpapers the whole area first.
	 */
	public void update(Graphics G) {
		paint(G);
	}

	/**
	 * Text baseline sits at y = 50, centred horizontally. For example, width 400 and text 120
	 * gives x = 140. The shadow is offset 2 pixels.
	 */
	public void paint(Graphics G) 
	{
		String sOut = "$" + SSJArtElems.iHighScore;
		Dimension R = size();

		// -- Select font 
		Font F = new Font("TimesRoman", Font.BOLD, 56);
		FontMetrics f = getFontMetrics(F);

		// -- Find center of text, 50 pixels from top
		int w = f.stringWidth(sOut);
		int h = f.getHeight();
		int cx = R.width / 2;
		int x = cx - w / 2;		// centered at half of window
		int y = 50;	

		// -- Erase background
		MUtils.wallPaper(this, G, SSJArtElems.imgDLR, 0, 0, R.width, R.height);

		// -- Draw shadow, then the score on top of it
		G.setFont(F);
		G.setColor(Color.black);
		G.drawString(sOut, x+2, y+2);
		G.setColor(Color.green.darker().darker());
		G.drawString(sOut, x, y);
	
		// Centres imgSHR in the canvas.
		G.drawImage(SSJArtElems.imgSHR, cx-SSJArtElems.imgSHR.getWidth(this)/2, (R.height/2)-SSJArtElems.imgSHR.getHeight(this)/2, this);		
	}
}
