import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Event;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;

/**
 * The dots-and-boxes game window DotGame opens: a grid of cols by rows dots, the edges between
 * them and the boxes they close. Player 1 clicks edges; player 2 is the computer. Closing a box
 * claims it in the player's colour, scores it and keeps the turn.
 */
class dgGame extends Frame {
	static final Color[] colour = {Color.blue, Color.red};
	String[] names;
	int[] score = new int[2];
	int turn, claimed;
	dgEdge[] edges;
	dgCell[] cells;
	dgCell[][] edgeCells;	// the one or two boxes each edge borders
	Label[] scoreLabel = new Label[2];
	Label turnLabel = new Label("", Label.CENTER);

	public dgGame(int cols, int rows, int width, int height, String[] names) {
		super(names[0] + " vs " + names[1]);
		this.names = names;
		Panel board = new Panel();
		board.setLayout(null);
		board.setBackground(Color.lightGray);
		int d = 6;
		int pitch = (width - 24 - d) / (Math.max(cols, rows) - 1);
		dgVertex[][] v = new dgVertex[rows][cols];
		for (int r = 0; r < rows; r++)
			for (int c = 0; c < cols; c++)
				board.add(v[r][c] = new dgVertex(12 + c * pitch, 12 + r * pitch, d));
		// horizontal edges first, then vertical ones
		int nh = rows * (cols - 1);
		edges = new dgEdge[nh + (rows - 1) * cols];
		for (int r = 0; r < rows; r++)
			for (int c = 0; c < cols - 1; c++)
				board.add(edges[r * (cols - 1) + c] = new dgEdge(v[r][c], v[r][c + 1]));
		for (int r = 0; r < rows - 1; r++)
			for (int c = 0; c < cols; c++)
				board.add(edges[nh + r * cols + c] = new dgEdge(v[r][c], v[r + 1][c]));
		cells = new dgCell[(rows - 1) * (cols - 1)];
		edgeCells = new dgCell[edges.length][];
		for (int i = 0; i < edges.length; i++)
			edgeCells[i] = new dgCell[0];
		for (int r = 0; r < rows - 1; r++)
			for (int c = 0; c < cols - 1; c++) {
				int top = r * (cols - 1) + c, bottom = top + cols - 1;
				int left = nh + r * cols + c, right = left + 1;
				dgCell cell = new dgCell(edges[left], edges[top], edges[right], edges[bottom]);
				cell.setBackground(Color.lightGray);
				board.add(cell);
				cells[r * (cols - 1) + c] = cell;
				int[] sides = {top, bottom, left, right};
				for (int k = 0; k < 4; k++) {
					dgCell[] old = edgeCells[sides[k]];
					edgeCells[sides[k]] = new dgCell[old.length + 1];
					System.arraycopy(old, 0, edgeCells[sides[k]], 0, old.length);
					edgeCells[sides[k]][old.length] = cell;
				}
			}
		Panel info = new Panel();
		info.setLayout(new GridLayout(3, 1));
		for (int p = 0; p < 2; p++) {
			info.add(scoreLabel[p] = new Label("", Label.CENTER));
			scoreLabel[p].setForeground(colour[p]);
		}
		info.add(turnLabel);
		setLayout(new BorderLayout());
		add("Center", board);
		add("South", info);
		resize(width, height);
		showScores();
	}

	void showScores() {
		for (int p = 0; p < 2; p++)
			scoreLabel[p].setText(names[p] + ": " + score[p]);
		if (claimed < cells.length)
			turnLabel.setText(names[turn] + " to play");
		else if (score[0] == score[1])
			turnLabel.setText("A draw");
		else
			turnLabel.setText(names[score[0] > score[1] ? 0 : 1] + " wins!");
	}

	public boolean handleEvent(Event evt) {
		if (evt.id == Event.WINDOW_DESTROY) {
			hide();
			return true;
		}
		return super.handleEvent(evt);
	}

	/** An edge the player clicked: it has drawn itself already. */
	public boolean mouseDown(Event evt, int x, int y) {
		if (!(evt.target instanceof dgEdge))
			return false;
		moved();
		return true;
	}

	/** After the player's edge: claims the boxes it closed, else the computer plays. */
	void moved() {
		if (!claim())
			turn = 1;
		while (turn == 1 && claimed < cells.length)
			computerMove();
		showScores();
	}

	/** Claims every box whose four sides are drawn for the player to move; false if none. */
	boolean claim() {
		boolean closed = false;
		for (int i = 0; i < cells.length; i++)
			if (cells[i].weight() == 4) {
				cells[i].turnOn(colour[turn]);
				score[turn]++;
				claimed++;
				closed = true;
			}
		return closed;
	}

	/** Closes a box where one has three sides, else draws an edge that leaves none with three. */
	void computerMove() {
		dgEdge pick = null;
		for (int i = 0; i < cells.length && pick == null; i++)
			if (cells[i].weight() == 3)
				pick = cells[i].openSide();
		if (pick == null)
			pick = randomEdge(true);
		if (pick == null)
			pick = randomEdge(false);
		pick.turnOn(Color.black);
		if (!claim())
			turn = 0;
	}

	/** A random undrawn edge; with safe, only one that gives no box its third side. */
	dgEdge randomEdge(boolean safe) {
		dgEdge pick = null;
		int n = 0;
		for (int i = 0; i < edges.length; i++) {
			boolean ok = !edges[i].isDrawn();
			for (int k = 0; ok && safe && k < edgeCells[i].length; k++)
				ok = edgeCells[i][k].weight() != 2;
			if (ok && Math.random() * ++n < 1)
				pick = edges[i];
		}
		return pick;
	}
}
