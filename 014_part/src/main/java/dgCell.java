/*
 * A grid cell that fills the space between four dgEdge objects. It turns a colour when claimed and
 * can report how many of its surrounding edges are drawn.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;

class dgCell extends Canvas {
	// Constructor
	public dgCell(dgEdge dgLeft, dgEdge dgTop, dgEdge dgRight, dgEdge dgBottom) {
		left = dgLeft;
		top = dgTop;
		right = dgRight;
		bottom = dgBottom;
		// Its width comes from the top edge and its height from the left edge, placed at the top
		// edge's x and the left edge's y.
		this.resize(top.size().width, left.size().height);
		this.move(top.location().x, left.location().y);
	 }
	 
	 // Property(s)
	private boolean claimed = false;
	private dgEdge left, top, right, bottom;
	public void turnOn(Color theColor) {
		this.setBackground(theColor);
		claimed = true;
	}
	public void turnOff() {
		this.setBackground(Color.lightGray);
		claimed = false;		
	}
	public int weight() {
		// Calculates the number of drawn edges of an unclaimed cell.
	 	int theWeight = 0;
		// A claimed cell weighs 0 whatever its edges are, so only an unclaimed cell can weigh 1 to
		// 4.
		if (claimed) theWeight = 0;
		else {
			if (left.isDrawn()) theWeight++;
			if (top.isDrawn()) theWeight++;
			if (right.isDrawn()) theWeight++;
			if (bottom.isDrawn()) theWeight++;
		}
		return theWeight;
	}
public dgEdge openSide() {
	// Returns the first (in a clockwise order) edge that is not drawn
	dgEdge theEdge = null;
	
	// The order checked is left, top, right, bottom; null is returned when all four edges are
	// drawn.
	if (!left.isDrawn()) theEdge = left;
	else if (!top.isDrawn()) theEdge = top;
	else if (!right.isDrawn()) theEdge = right;
	else if (!bottom.isDrawn()) theEdge = bottom;
	
	return theEdge;
	}
	public void paint(Graphics g) {
		g.drawRect(this.location().x, this.location().y, this.size().width, this.size().height);
	 }
}
