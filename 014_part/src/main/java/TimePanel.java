/*
 * Hour and minute fields start at the current time; tell returns decimal hours, so 14 and 30 give
 * 14.5.
 */
import java.awt.FlowLayout;
import java.awt.Label;
import java.util.Date;

class TimePanel extends SubPanel {
	IntField hours, minutes;

	TimePanel() {
		setLayout( new FlowLayout());
		Date d = new Date();
		add("North",new Label("Time:"));
		add("North",hours = new IntField(2,1,24,d.getHours()));
		add("North",new Label(":"));
		add("North",minutes = new leftZeroIntField(2,1,59,d.getMinutes()));
	}
	public float tell() {
		return Float.valueOf(hours.getText()).floatValue() + 
				(Float.valueOf(minutes.getText()).floatValue() / 60);
	}
}
