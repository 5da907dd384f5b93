/*
 * Applet pairing a ColorChooser on the left with the ColorPanel it drives, starting at 255, 204,
 * 102.
 */
import java.applet.Applet;
import java.awt.BorderLayout;

public class ColorPicker extends Applet {
ColorPanel out;
ColorChooser select;

public void init () {
	setLayout(new BorderLayout());
	out = new ColorPanel();
	select = new ColorChooser(out, 255, 204, 102);
	add("West", select);
	add("Center", out);
}
}
