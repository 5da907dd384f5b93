/*
 * Runs a clicking game as an applet, or through main in a frame. 48 Feld components are placed
 * from the grid tables and numbered 1 to 48 in random order. Start begins a game and the Stopuhr,
 * and each field action moves the mark to the next number, shown in valueLabel. After 48 the
 * fields are recoloured and the game stops. nValue 0 means no game is running.
 */
package nico.games;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Label;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import nico.beans.Stopuhr;

public class Click extends Applet {
	/**
	 * Set by main; makes getParameter read system properties instead of applet parameters.
	 */
	boolean isStandalone = false;
	int nFelder = 48;
	int nValue;
	/**
	 * Each field's left, top and side length in 10-pixel grid units; the three tables share one
	 * index.
	 */
	int [] x = { 0,6,9,14,17,20,24,5,8,17,20,23,12,1,7,11,15,20,0,4,9,13,20,24,25,23,22,16,12,6,1,0,3,0,3,0,3,6,10,12,15,13,17,18,21,20,24,24 };
	int [] y = { 0, 0, 0, 0, 0, 0, 0, 3, 4, 3, 4, 4, 5, 6, 8, 9, 6, 7,11,11,13,13,10, 9,13,16,13,13,16,16,14,19,19,22,22,25,25,23,23,20,19,24,25,20,19,23,20,25}; 
	int [] d = { 5, 3 ,4, 3, 3, 4, 4, 3, 4 ,3, 3, 5, 3, 5, 4, 4, 5 ,3, 3, 3, 3, 3, 3, 4, 3 ,3 ,3, 6, 3, 6, 5, 3, 3, 3 ,3 ,3, 3 ,4 ,3 ,3, 3, 4, 3,3,3,4,4,3};
    Feld[] feld = new Feld[nFelder];		
	Label valueLabel = new Label();
	Button button = new Button();
	Label staticLabel1 = new Label();
	Stopuhr stopuhr = new Stopuhr();
	nico.beans.NicoLogo nicoLogo1 = new nico.beans.NicoLogo();
public String getParameter(String key, String def) {
	 return isStandalone ? System.getProperty(key, def) :
		 (getParameter(key) != null ? getParameter(key) : def);
}
	public void init() {
		try {
			jbInit();
			neuesSpiel();
		}
		catch(Exception e) {
		 	e.printStackTrace();
		}
	}
	
	private void jbInit() throws Exception {
		this.setLayout(null);
		
	    int f = 10;
        // s from 0 to 7 picks a layout variant: even s swaps x and y, s from 2 to 5 mirrors
        // left-right as 28 - x - d, and s divisible by 4 mirrors top-bottom. The tables are
        // changed in place, so endeSpiel colours by the changed values.
        int s = (int)(Math.random()*8);
		for (int i = 0; i < nFelder; i++) {
		
				if (s%2 == 0) {
					int a = x[i];
					x[i] = y[i];
					y[i] = a;
					    }
				if (s < 6 && s > 1) {
					x[i] = 28 - x[i] - d[i];
						}
				if (s%4 == 0) {
					y[i] = 28 - y[i] - d[i];
					       }
			feld[i] = new Feld();
			// A field at grid (2, 3) with size 4 sits at pixel (37, 47) and is 40 by 40.
			feld[i].setBounds(new Rectangle(17 + f*x[i], 17 + f*y[i], f*d[i], f*d[i]));
			this.add(feld[i], null);
			 feld[i].addActionListener(new FeldListener());
		}

		nValue = 0;
		this.setBackground(Color.lightGray);
		this.setSize(new Dimension(400, 340));		 
		valueLabel.setFont(new java.awt.Font("Dialog", 1, 16));
		valueLabel.setBounds(new Rectangle(347, 69, 29, 23));
		button.setFont(new java.awt.Font("Dialog", 1, 12));
		button.setBounds(new Rectangle(313, 22, 55, 23));
		button.setLabel("Start");
		stopuhr.setBackground(Color.lightGray);
		stopuhr.setFont(new java.awt.Font("Dialog", 1, 16));
		stopuhr.setBounds(new Rectangle(315, 109, 57, 29));
		nicoLogo1.setBounds(new Rectangle(327, 253, 30, 33));
		staticLabel1.setFont(new java.awt.Font("Dialog", 1, 12));
		staticLabel1.setBounds(new Rectangle(323, 67, 19, 23));
		staticLabel1.setText(">>");
		button.addActionListener(new ButtonListener());				
		this.add(valueLabel, null);
		this.add(button, null);	
		this.add(staticLabel1, null);
		this.add(stopuhr, null); 	
		this.add(nicoLogo1, null);
		
	}

	class FeldListener implements java.awt.event.ActionListener {
		public void actionPerformed(ActionEvent e) {
			feld_actionPerformed(e);
		}
	}
	
	class ButtonListener implements java.awt.event.ActionListener {
		public void actionPerformed(ActionEvent e) {
			button_actionPerformed(e);
		}
	}
	
	void feld_actionPerformed(ActionEvent e) {
			// At 48 the next click ends the game. Otherwise the count rises and the mark moves
			// from the field holding the old number to the one holding the new, for example from 5
			// to 6.
			if (nValue==0) {
		return;
		} else if (nValue == nFelder) {
			endeSpiel();
		return;
		} else {
        nValue++;
        
        for (int i=0; i < nFelder; i++) {
			if (feld[i].getValue() == nValue-1) {
			feld[i].setAktuell(false);
			}
			else if (feld[i].getValue() == nValue) {
			feld[i].setAktuell(true);
			}
		}	
		valueLabel.setText(Integer.toString(nValue));
		}
	}
	
	void neuesSpiel() {
				    nValue = 1;
				    valueLabel.setText(Integer.toString(nValue));
				    button.setLabel("Stop"); 
				    for (int i=0; i < nFelder; i++) {
				    feld[i].setBackground(this.getBackground());
					feld[i].setValue(0);
					feld[i].setAktuell(false);
					}
					
			// Every value was reset to 0 above, or this search would find no free field. Drawing
			// random indexes until one still holds 0 gives each field exactly one number.
			for (int i=0; i < nFelder; i++) {
					 int r;
					 do {
					 r = (int)(Math.random()*nFelder);
			} while(feld[r].getValue() != 0); 
					  feld[r].setValue(i+1);
			if (feld[r].getValue() == 1) {
					  feld[r].setAktuell(true);
					}
					 }
					 stopuhr.starteUhr();
				 }
				 
	void abbruchSpiel() {
					nValue = 0;
					valueLabel.setText("");		
					button.setLabel("Start");
					stopuhr.stoppeUhr();
				}
	
    void endeSpiel(){
    		 	    for (int i = 0; i < nFelder; i++) {
    		 	   // Hue is the field's grid x over 48 and saturation 0.5 plus y/50, so the
    		 	   // colours spread by position.
    		 	   feld[i].setBackground(new Color(Color.HSBtoRGB(x[i]/48.0f, 0.5f+y[i]/50.0f, 1)));
    		       }
				  // This sets nValue to 0, so later field clicks do nothing until Start.
				  abbruchSpiel();
    		     }

	void button_actionPerformed(ActionEvent e) {
				if (nValue==0) {
				neuesSpiel();
				}
				else {
		     	abbruchSpiel();
		     	}
		    }
		    
	public void start() {
	
	}
	public void stop() {
	}
	public void destroy() {
	}
	public String getAppletInfo() {
		return "Click - by Max Muster";
	}
		public String[][] getParameterInfo() {
		return null;
	}
	public static void main(String[] args) {
		Click applet = new Click();
		applet.isStandalone = true;
		Frame frame = new Frame();
		frame.setTitle("Applet Frame");frame.add(applet, BorderLayout.CENTER);
		applet.init();
		applet.start();
		frame.setSize(400		,340	);
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		frame.setLocation((d.width - frame.getSize().width) / 2, 
		 (d.height - frame.getSize().height) / 2);
		frame.setVisible(true);
	}
	
	public void paint(Graphics g){
	int i;
// RAND : 

	int w1 = this.getSize().width;
	int h1 = this.getSize().height;

// ABGESENKTER RAND
	for (i=0; i<10; i++) {
	g.setColor(new java.awt.Color(20*i, 20*i, 20*i));
	g.drawLine(w1-i, i, w1-i, h1-i);
	g.drawLine(i, h1-i, w1-i, h1-i);
	}
// HERVORSCHAUENDER RAND 	
	for (i=0; i<10; i++){
		g.setColor(new java.awt.Color(130+	(10*i), 130+(10*i), 130+(10*i)));
		g.drawLine(i, i, i, h1-i);
		g.drawLine(i, i, w1-i, i);
	}

	}
}
