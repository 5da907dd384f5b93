import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Event;
import java.awt.Panel;

/**
 * Starts the star chart: StarPanel with TimePanel and DatePanel below it. Enter in a time or
 * date field turns the sky to that hour.
 */
public class StarChart extends Applet {
	StarPanel sky;
	TimePanel time;
	DatePanel date;

	public void init() {
		setLayout(new BorderLayout());
		add("Center", sky = new StarPanel(this));
		Panel p = new Panel();
		p.add(time = new TimePanel());
		p.add(date = new DatePanel());
		add("South", p);
		String lat = getParameter("lat");
		if (lat != null)
			sky.setLat(Float.valueOf(lat).floatValue());
		sky.showHorizon(true);
		sky.showConstellations(true);
		validate();
		setClock();
		new Thread(sky).start();
	}

	/** Enter in a field: SubPanel made the time or date panel the event's target. */
	public boolean action(Event e, Object arg) {
		if (e.target != time && e.target != date)
			return false;
		setClock();
		sky.repaint();
		return true;
	}

	/** 15 degrees an hour, and the sky turns 2 hours further each month. */
	void setClock() {
		sky.setHour((time.tell() + 2 * date.tell()) * 15);
	}
}
