/*
 * Bordered panel whose centre child shows a solid colour; change sets that child's background and
 * repaints it.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.Rectangle;

class ColorPanel extends Panel {
	Panel disp;

	/**
	 * One-pixel insets keep the child off the border drawn in paint.
	 */
	public Insets insets() {
		return new Insets(1, 1, 1, 1);
}

	public Dimension minimumSize() {
		return new Dimension(100,100);
	}

	 public void paint(Graphics g) {
		Rectangle r = bounds(); 
		super.paint(g);
		g.drawRect(0, 0, r.width-1, r.height-1);
	}

	ColorPanel() {
		setLayout(new BorderLayout());
		disp = new Panel();
		add("Center", disp);
	}
	
	void change(Color color) {
		disp.setBackground(color);
		disp.repaint();
	}
}
