import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.UnsupportedEncodingException;

/**
 * The LED glyphs conveyor draws for one character set: the byte code is turned into its
 * character through the charset and drawn with a small AWT font into a 6 by 11 grid. Bit k of
 * a column lights LED row k from the top; column 5 stays blank as the gap between characters.
 */
class ISO8859 {
	private final String charset;
	private final int[][] glyphs = new int[256][];

	ISO8859(String charset) {
		this.charset = charset;
	}

	int GetLine(char c, int column) {
		int code = c & 0xff;
		if (glyphs[code] == null)
			glyphs[code] = draw(code);
		return glyphs[code][column];
	}

	private int[] draw(int code) {
		int[] columns = new int[6];
		String s;
		try {
			s = new String(new byte[] {(byte) code}, charset);
		} catch (UnsupportedEncodingException e) {
			return columns;
		}
		if (code < 32 || Character.isISOControl(s.charAt(0)) || s.charAt(0) == '\ufffd')
			return columns;
		BufferedImage img = new BufferedImage(5, 11, BufferedImage.TYPE_INT_RGB);
		Graphics g = img.getGraphics();
		g.setFont(new Font("Monospaced", Font.PLAIN, 9));
		g.setColor(Color.white);
		g.drawString(s, 0, 9);
		g.dispose();
		for (int x = 0; x < 5; x++)
			for (int y = 0; y < 11; y++)
				if ((img.getRGB(x, y) & 0xff) > 0x80)
					columns[x] |= 1 << y;
		return columns;
	}
}
