/*
 * Shows three labelled channel choosers stacked in a grid above a label holding the colour as an
 * HTML hex code. colorChange builds a Color from the three chooser values, forwards it to the
 * ColorPanel passed to the constructor and rewrites the label. The constructor calls it last, once
 * the label exists, so the display and the label both start from the initial values.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;

class ColorChooser extends Panel {
	ColorPanel controller;

	Label html;
	RGBChooser red, green, blue;


    public Insets insets() {
	return new Insets(1, 1, 1, 0);
    }
    
    public void paint (Graphics g) {
	Rectangle r = bounds(); 
	super.paint(g);
	g.draw3DRect(0, 0, r.width-1, r.height-1, true);

    }
    
    public Dimension preferredSize() {
	return new Dimension(75, 200);
    }

 ColorChooser(ColorPanel controller, int redInitial, 
		  int greenInitial, int blueInitial) {
	this.controller = controller;

	setLayout(new BorderLayout());

	Container cp = new Panel();
	cp.setLayout(new GridLayout(3, 1));
	red = new RGBChooser(this, redInitial, "Red");
	cp.add(red);
	green = new RGBChooser(this, greenInitial, "Green");
	cp.add(green);
	blue = new RGBChooser(this, blueInitial, "Blue");
	cp.add(blue);
	add("Center", cp);

	html = new Label("#000000");
	html.setBackground(Color.gray);

	add("South", html);
 	
	colorChange();
    }

    void colorChange() {
	Color temp = getColor();
	int rgb[] = new int[3];
	StringBuffer hex = new StringBuffer("");

	rgb[0] = temp.getRed();
	rgb[1] = temp.getGreen();
	rgb[2] = temp.getBlue();

	// Each channel becomes two lowercase hex digits, padded with a zero below 16: 5 gives "05",
	// and 255, 204, 102 gives "#ffcc66".
	for(int i=0; i<3; i++) {
	    if (rgb[i] < 16) {
		hex.append('0');
	    }
		hex.append(Integer.toString(rgb[i], 16));
	}

	controller.change(temp);
	html.setText("#" + hex.toString());
    }

    Color getColor() {
	return new Color(red.value(), green.value(), blue.value());
    }
}
