// object for a menu item.
class MenuBit {
	/**
	 * Pixel bounds for drawing and hit tests; link is 1 for clickable items, and subNodes counts
	 * submenu entries.
	 */
	public int x, y, w, h, link, subNodes;
	public String label, destination;

	MenuBit(int tx, int ty, int tw, int th, String tText, String tDestination, int tLink, int tSubNodes) {
		x = tx;
		y = ty;
		w = tw;
		h = th;
		label = tText;
		destination = tDestination;
		link = tLink;
		subNodes = tSubNodes;
	}
}
