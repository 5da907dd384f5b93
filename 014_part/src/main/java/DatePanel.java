/*
 * Shows month and day fields set to today; tell encodes them as month index plus day/31, so March
 * 15 gives 2 + 15/31 ≈ 2.48.
 */
import java.awt.FlowLayout;
import java.awt.Label;
import java.util.Date;

class DatePanel extends SubPanel {
	IntField date, month;

	DatePanel() {
		setLayout(new FlowLayout());
		Date d = new Date();
		add("North", new Label("Date:"));
		add("North", month = new IntField(2, 1, 12, d.getMonth()+1));
		add("North", new Label("/"));
		add("North", date = new IntField(2, 1, 31, d.getDate()));
	}

	public float tell() {
		return Float.valueOf(month.getText()).floatValue() - 1F +
			Float.valueOf(date.getText()).floatValue() / 31F;
	}
}
