/*
 * A clickable segment between two dgVertex components, sized and placed from the vertex positions.
 * A click marks it drawn in black, and the mouse pointer highlights it only while it is undrawn.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Point;

class dgEdge extends Canvas {
	// Constructor
	public dgEdge(dgVertex vertex1, dgVertex vertex2) {
		v1 = vertex1;
		v2 = vertex2;
		Point p1 = v1.location();
		Point p2 = v2.location();
		
		// calculate the edge size and location based on vertices 
		int d = v1.size().width;
		// Equal x means a vertical edge. For example, with vertices at (0,0) and (0,40) and d=5,
		// the edge is 35 high and starts at y=5, spanning the gap between the vertices.
		if (p1.x == p2.x) {
			// vertical edge
			this.resize(d, p2.y - p1.y - d);
			this.move(p1.x, p1.y + d);
		} else {
			// horizontal edge
			this.resize(p2.x - p1.x -d, d);
			this.move(p1.x + d, p1.y);
		}
	}
	
	// Property(s)
	private boolean drawn = false;
	private dgVertex v1, v2;
	public boolean isDrawn() {
		return drawn;
	}
	public void turnOn(Color theColor) {
		this.setBackground(theColor);
		drawn = true;
	}
	public void turnOff() {
		this.setBackground(Color.lightGray);
		drawn = false;
	}
	public void paint(Graphics g) {
		g.drawRect(this.location().x, this.location().y, this.size().width, this.size().height);
	}
	public int[] getGroups() {
		int[] theGroups = new int[2];
		// The larger group number always goes first in the result.
		if (v1.group > v2.group) {
			theGroups[0] = v1.group;
			theGroups[1] = v2.group;
		} else {	
			theGroups[0] = v2.group;
			theGroups[1] = v1.group;
		}
		return theGroups;
	}

	
	// Event(s)
	public boolean mouseDown(Event evt, int x, int y)  {
		// The first click draws the edge and returns false, which lets the event reach the
		// container. Later clicks return true.
		if (!drawn) {
			this.turnOn(Color.black);
			return false;
		} else {
			return true;
		}
	}
	
	public boolean mouseEnter(Event evt, int x, int y) {
	// Orange marks an undrawn edge under the pointer, and mouseExit restores light grey; a drawn
	// edge keeps its colour.
	if (!drawn) {
		this.setBackground(Color.orange);
		}
		return true;
	}
	
	public boolean mouseExit(Event evt, int x, int y) {
		if (!drawn) {
			this.setBackground(Color.lightGray);
		}
		return true;
	}
}
