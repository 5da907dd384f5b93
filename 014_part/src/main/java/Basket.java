/*
 * A basket with a position, a hit count and a side. It draws its image if one was given, or else a
 * hoop made of a filled triangle and a rim bar, mirrored by left. basketx and baskety mark where
 * the rim starts.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Polygon;
import java.awt.Toolkit;
import java.net.URL;

class Basket {
	protected Component parent;
	public Image img;
	public int hits, x, y, basketx, baskety;
	public boolean left;

	public Basket(Component c, URL imgURL, int xp, int yp, boolean leftb){
		parent=c;
		if(imgURL!=null){
			img=Toolkit.getDefaultToolkit().getImage(imgURL);
			// Starts loading at full size at once, so c is notified as pixels arrive.
			Toolkit.getDefaultToolkit().prepareImage(img, -1, -1, c);
		} else img=null;
		left = leftb;
		if(left){
			setXY(xp, yp);
		} else 
			setXY(xp-80, yp);
		hits=0;
	}

	public void setXY(int xp, int yp){
		x = xp;
		y = yp;
		left = left;
		// basketx matches the rim bar drawn below: x+20 for a left basket, x for a right one.
		if(left) basketx=x+20; else basketx=x;
		baskety=y;
	}


	public void draw(Graphics g){
		if(img!=null) g.drawImage(img, x, y, parent);
		else {
			// Each branch mirrors the other: the right hoop has its triangle at x+55..x+80 and its
			// rim at x..x+60; the left hoop has its triangle at x..x+25 and its rim at x+20..x+80.
			if(!left){
				Color oldColor, fillColor;
				// The caller's colour is saved and restored, so drawing leaves g as it was.
				oldColor=g.getColor(); //grab old color
				fillColor=new Color(220, 120, 50);
				g.setColor(fillColor);
				Polygon p=new Polygon();
				p.addPoint(x+80, y+1);
				p.addPoint(x+55, y+1);
				p.addPoint(x+80, y+20);
				g.fillPolygon(p);
				g.fillRect(x+30, y+2, 30, 2);
				g.setColor(new Color(200, 100, 50));
				g.fillRect(x, y, 60, 3);
				g.drawLine(x-1, y+1, x+61, y+1);
				g.setColor(oldColor); //restore old color
			} else {
				Color oldColor, fillColor;
				oldColor=g.getColor(); //grab old color
				fillColor=new Color(220, 120, 50);
				g.setColor(fillColor);
				Polygon p=new Polygon();
				p.addPoint(x, y+1);
				p.addPoint(x+25, y+1);
				p.addPoint(x, y+20);
				g.fillPolygon(p);
				g.fillRect(x+20, y+2, 30, 2);
				g.setColor(new Color(200, 100, 50));
				g.fillRect(x+20, y, 60, 3);
				g.drawLine(x+19, y+1, x+81, y+1);
				g.setColor(oldColor); //restore old color
			} 
		}
	}

}
