import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The star model StarPanel draws. It reads a star catalogue (stars.cat), one entry per line:
 *   S ra dec mag name     a star: right ascension in hours, declination and magnitude
 *   L name name           a constellation line between two stars
 * Blank lines and lines starting with # are skipped. Stars lie on the unit sphere with the
 * celestial pole along +y; mat turns them to the screen, guide_mat turns the ground and horizon.
 */
class Sky {
	Matrix3D mat = new Matrix3D();
	Matrix3D guide_mat = new Matrix3D();
	float xmin, xmax, ymin, ymax, zmin, zmax;
	float[] x, y, z, mag;
	String[] names;
	int[] lineFrom, lineTo;
	int nstars, nlines;
	/** Screen position of each star after transform(), and whether it faces the viewer. */
	int[] tx, ty;
	boolean[] visible;
	int width, height;
	private Vector starList = new Vector(), lineList = new Vector();
	private static final int HORIZON = 72;
	private int[] hx = new int[HORIZON + 1], hy = new int[HORIZON + 1];
	private boolean[] hvisible = new boolean[HORIZON + 1];

	Sky(InputStream is) throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(is, "ISO-8859-1"));
		String line;
		int n = 0;
		while ((line = in.readLine()) != null) {
			n++;
			line = line.trim();
			if (line.length() == 0 || line.startsWith("#"))
				continue;
			StringTokenizer st = new StringTokenizer(line);
			String kind = st.nextToken();
			try {
				if (kind.equals("S")) {
					float ra = Float.valueOf(st.nextToken()).floatValue();
					float dec = Float.valueOf(st.nextToken()).floatValue();
					float m = Float.valueOf(st.nextToken()).floatValue();
					String name = st.nextToken("").trim();
					starList.addElement(new Object[] {new float[] {ra, dec, m}, name});
				} else if (kind.equals("L")) {
					lineList.addElement(new String[] {st.nextToken(), st.nextToken()});
				} else {
					throw new IOException("stars.cat line " + n + ": unknown entry " + kind);
				}
			} catch (RuntimeException e) {
				throw new IOException("stars.cat line " + n + ": " + e);
			}
		}
		if (starList.size() == 0)
			throw new IOException("stars.cat holds no stars");
	}

	/** Turns the parsed lists into the arrays paint works on. */
	void compress() {
		nstars = starList.size();
		x = new float[nstars]; y = new float[nstars]; z = new float[nstars];
		mag = new float[nstars]; names = new String[nstars];
		tx = new int[nstars]; ty = new int[nstars]; visible = new boolean[nstars];
		for (int i = 0; i < nstars; i++) {
			Object[] s = (Object[]) starList.elementAt(i);
			float[] v = (float[]) s[0];
			double ra = Math.toRadians(v[0] * 15), dec = Math.toRadians(v[1]);
			x[i] = (float) (Math.cos(dec) * Math.cos(ra));
			y[i] = (float) Math.sin(dec);
			z[i] = (float) (Math.cos(dec) * Math.sin(ra));
			mag[i] = v[2];
			names[i] = (String) s[1];
		}
		lineFrom = new int[lineList.size()];
		lineTo = new int[lineList.size()];
		nlines = 0;
		for (int i = 0; i < lineList.size(); i++) {
			String[] l = (String[]) lineList.elementAt(i);
			int a = find(l[0]), b = find(l[1]);
			if (a >= 0 && b >= 0) {
				lineFrom[nlines] = a;
				lineTo[nlines++] = b;
			}
		}
		starList = lineList = null;
	}

	private int find(String name) {
		for (int i = 0; i < nstars; i++)
			if (names[i].equals(name))
				return i;
		return -1;
	}

	/** The bounds of the model: the whole sphere, whichever stars it holds. */
	void findBB() {
		xmin = ymin = zmin = -1;
		xmax = ymax = zmax = 1;
	}

	void setSize(Dimension d) {
		width = d.width;
		height = d.height;
	}

	/** Projects the stars with mat and the horizon with guide_mat; only the near side is shown. */
	void transform() {
		Matrix3D m = mat;
		for (int i = 0; i < nstars; i++) {
			tx[i] = (int) (m.xx * x[i] + m.xy * y[i] + m.xz * z[i] + m.xo);
			ty[i] = (int) (m.yx * x[i] + m.yy * y[i] + m.yz * z[i] + m.yo);
			visible[i] = m.zx * x[i] + m.zy * y[i] + m.zz * z[i] + m.zo < 0;
		}
		m = guide_mat;
		for (int i = 0; i <= HORIZON; i++) {
			double a = 2 * Math.PI * i / HORIZON;
			float hx0 = (float) Math.cos(a), hz0 = (float) Math.sin(a);
			hx[i] = (int) (m.xx * hx0 + m.xz * hz0 + m.xo);
			hy[i] = (int) (m.yx * hx0 + m.yz * hz0 + m.yo);
			hvisible[i] = m.zx * hx0 + m.zz * hz0 + m.zo < 0;
		}
	}

	void paintStars(Graphics g) {
		for (int i = 0; i < nstars; i++) {
			if (!visible[i])
				continue;
			// magnitude -1.5 gives a 10 pixel disc, magnitude 3 and fainter a 2 pixel one
			int r = Math.max(1, (int) (4 - mag[i]));
			g.setColor(mag[i] < 1 ? Color.white : Color.lightGray);
			g.fillOval(tx[i] - r, ty[i] - r, 2 * r, 2 * r);
		}
	}

	void paintConstellations(Graphics g) {
		g.setColor(new Color(60, 90, 160));
		for (int i = 0; i < nlines; i++) {
			int a = lineFrom[i], b = lineTo[i];
			if (visible[a] && visible[b])
				g.drawLine(tx[a], ty[a], tx[b], ty[b]);
		}
	}

	/** Fills the ground below the near half of the horizon. */
	void paintGround(Graphics g) {
		g.setColor(new Color(0, 60, 0));
		for (int i = 0; i < HORIZON; i++) {
			if (!hvisible[i] || !hvisible[i + 1])
				continue;
			int[] px = {hx[i], hx[i + 1], hx[i + 1], hx[i]};
			int[] py = {hy[i], hy[i + 1], height, height};
			g.fillPolygon(px, py, 4);
		}
	}

	/** The horizon line. */
	void paintGuides(Graphics g) {
		g.setColor(Color.gray);
		for (int i = 0; i < HORIZON; i++)
			if (hvisible[i] && hvisible[i + 1])
				g.drawLine(hx[i], hy[i], hx[i + 1], hy[i + 1]);
	}

	/** The name and magnitude of the shown star nearest to (px, py) within 6 pixels, else "". */
	String getInfo(int px, int py) {
		int best = -1, bestd = 37;
		for (int i = 0; i < nstars; i++) {
			int dx = tx[i] - px, dy = ty[i] - py;
			if (visible[i] && dx * dx + dy * dy < bestd) {
				best = i;
				bestd = dx * dx + dy * dy;
			}
		}
		return best < 0 ? "" : names[best] + " (mag " + mag[best] + ")";
	}
}
