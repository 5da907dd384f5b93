/*
 * Renders one frame of a fold between two images of the same size. The constructor copies both
 * images into x-by-y ARGB arrays. drawImage gives each row its own angle, stepped linearly from
 * top to bottom according to the frame offset. drawScanline then writes that row, squeezed, into a
 * black frame, which is drawn at the origin.
 */
import java.applet.Applet;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;

public class Turner
{
	private int m_PixelA [];
	private int m_PixelB [];
	/**
	 * m_xmid is half the width and is the centre that each row shrinks toward.
	 */
	private int m_xmax, m_ymax, m_xmid;

	// Squeezes row y horizontally by |cos(angle)| around the centre;
	// a negative cosine shows image A, otherwise image B.
	private void drawScanline (int y, float radiant_angle, int[] pixel)
	{
		float ycos = 0;
		float xcos = 0;
		float src = 0;
		boolean FG = true;
		int x1 =0;
		int x2 = 0;
		ycos = (float)Math.cos(radiant_angle);
		if (ycos < 0) {
			ycos *= -1;
		} else {
			FG = false;
		}
		xcos = 1 / ycos;
			src = y * m_xmax;
			x1 = (int)src + m_xmid;
			// Example with width 200, row 3 and |cos| 0.5: x2=50, x1=600+100-50=650, and the end
			// becomes 750. That fills 650..749 while src runs 600, 602, … across the whole source
			// row.
			x2 = (int)Math.floor(ycos * m_xmid);
			x1 = x1 - x2;
			x2 += x2;
			x2 += x1;
			for (int i =x1;i < x2;i++) {
				if (FG) {
					pixel[i] = m_PixelA[((int)Math.floor((src)))];
					}
					else {
						pixel[i] = m_PixelB[((int)Math.floor((src)))];
					}
					src += xcos;
			}
		}

	public Turner (Image A, Image B, int x, int y)
	{
		m_PixelA = new int [x * y];
		m_PixelB = new int [x * y];
		PixelGrabber pxa = new PixelGrabber (A, 0, 0, x, y, m_PixelA, 0, x);
		PixelGrabber pxb = new PixelGrabber (B, 0, 0, x, y, m_PixelB, 0, x);
		m_xmax = x;
		m_ymax = y;
		m_xmid = m_xmax / 2;
		try
		{
			pxa.grabPixels();
			pxb.grabPixels();
		}
		catch (java.lang.InterruptedException e) { }
	}

	public void drawImage (Graphics g, int offset, Applet a)
	{
		Image int_img;
		int i;
		float lower, upper, src_angle, dst_angle;
		int output [];
		output = new int [m_xmax * m_ymax];
		// Opaque black fills everything outside the squeezed rows.
		for (i = 0;i < m_xmax * m_ymax;output[i++] = 0xFF000000);
		// Example with offset 25 and 100 rows: row 0 is at π/2 (zero width) and the angle steps by
		// -π/200 per row toward 0 (full width).
		if (offset < 50) {
			src_angle = (float)offset / 50 * (float)Math.PI;
			dst_angle = 0;
		} else {
			src_angle = (float)Math.PI;
			dst_angle = (float)(offset - 50) / 50 * (float)Math.PI;
		}
		lower = src_angle;
		// Per-row step, so the last row reaches just short of dst_angle.
		upper = ((dst_angle - src_angle) / m_ymax);
		for (i = 0; i < m_ymax; i++)
		{
			drawScanline(i, lower, output);
			lower += upper;
		}
		int_img = a.createImage(new MemoryImageSource(m_xmax, m_ymax,
													output, 0, m_xmax));
		g.drawImage (int_img, 0, 0, null);
		}
	}
