/**
 * A point with double coordinates, as XComparer and YComparer order them.
 */
class DoublePoint {
	double x, y;

	DoublePoint(double x, double y) {
		this.x = x;
		this.y = y;
	}
}
