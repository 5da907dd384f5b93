import java.awt.Canvas;
import java.awt.Color;

/**
 * One dot of the dots-and-boxes grid: a d by d square placed on the board. dgEdge sizes itself
 * from two of them and reads their group.
 */
class dgVertex extends Canvas {
	int group;

	public dgVertex(int x, int y, int d) {
		this.resize(d, d);
		this.move(x, y);
		this.setBackground(Color.black);
	}
}
