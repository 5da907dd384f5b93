import java.applet.Applet;
import java.awt.BorderLayout;

/**
 * The blackjack table: the cards in the centre, the Deal, Hit and Stand buttons and the bet below.
 */
public class BlackjackApplet extends Applet {

	public void init() {
		setLayout(new BorderLayout());
		BCanvas c = new BCanvas(this);
		add("Center", c);
		add("South", new BControls(c));
	}
}
