/*
 * A Mastermind-style colour-guessing game as an AWT applet. The player presses on a palette ball
 * to choose a colour, releases over a row of the current column to place it, then clicks that
 * column's top cell to have the guess scored with black and white pegs. Mouse handlers only set
 * the flags bMaleFeld, bSetzeKugel and bNeuerZug; paint reads them and draws just the part that
 * changed, often with copyArea, and update skips clearing so earlier drawing stays. start must run
 * first, since it sets the palette size that neuesSpiel uses for the secret code and colour
 * tables.
 */
package nico.games;

import java.applet.Applet;
import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.Beans;

import nico.beans.NicoLogo;

public class Supercode extends Applet implements ActionListener , MouseListener {
	Button buttonNeustart = null; 
	NicoLogo nicoLogo;
	/**
	 * nZug holds the guess in slots 0-3, the last dropped row (1-4) in slot 4 and the current
	 * 1-based column in slot 5; nZiel holds the secret as 1-based colour numbers.
	 */
	int nSpielstufe, nKugel, nZiel[], nZug[], R[],G[],B[];
	boolean bMaleFeld = false, bSetzeKugel = false, bNeuerZug = false;
public Supercode() {
	super();
}
public void actionPerformed(ActionEvent evt) {
	neuesSpiel();
	repaint();
}
public void destroy() {
}
/**
 * Returns information about this applet.
 * An applet should override this method to return
 * a <code>String</code> containing information about the
 * author, version, and copyright of the applet.
 */
public String getAppletInfo() {
	return "Name   : Supercode\r\n" + 
		"Author : Max Mustermann\r\n" + 
		"Version: 1.1 (1998)  :-)";
}
private void handleException(Throwable exception) {
}
public void init() {
	super.init();
	try {
		setName("Supercode");
		setLayout(null);
		setBackground(Color.lightGray);
		setSize(520, 330);
		nZug = new int[6];
		nZiel = new int[4];
		nZug[5]=1;
		buttonNeustart = new java.awt.Button("Neustart");
		buttonNeustart.addActionListener(this);
		buttonNeustart.setBounds(380, 280, 80, 20);
		add(buttonNeustart);
		nicoLogo = new NicoLogo();
		((Component) nicoLogo).setBounds(480, 290, 20, 20);
		add(nicoLogo);
		addMouseListener(this);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * Beans.instantiate calls init on an applet it creates from a class, so only start has to be
 * called by hand here.
 */
public static void main(String[] args) {
		try {
			java.awt.Frame frame;
			try {
				Class aFrameClass = Class.forName("com.ibm.uvm.abt.edit.TestFrame");
				frame = (java.awt.Frame) aFrameClass.newInstance();
			} catch (java.lang.Throwable e) {
				frame = new java.awt.Frame();
			}
			java.lang.Class iiCls = Class.forName("nico.games.Supercode");
			ClassLoader iiClsLoader = iiCls.getClassLoader();
			Supercode aSupercode;
			aSupercode = (Supercode) java.beans.Beans.instantiate(iiClsLoader, "nico.games.Supercode");
			frame.add("Center", aSupercode);
			frame.setSize(aSupercode.getSize());
 			frame.setVisible(true);
			aSupercode.start();
		} catch (Throwable exception) {
			System.err.println("Exception occurred in main() of java.applet.Applet");
			exception.printStackTrace(System.out);
		}
}
/**
 * Shades each pixel inside the circle by the angle alpha between its surface normal and the light
 * vector (-10, 10, ~14.1); the factor 1.1-0.7*alpha is clamped, so at alpha 0 red 255 gives 280,
 * stored as 255.
 */
public void maleKugel(Graphics g, int x, int y, int R, int G, int B){
	//Render a shaded sphere of diameter d
	int d= 40, k= 48, i_ende, i_start, i, j, x1, y1, x2, y2, R_, G_, B_;
	double z1, z2, alpha;
	Image kugel;
	Graphics offScrGr;
	// With d=40 and k=48 the loops run over 3..43, the square around the circle centred at 24.
	i_start = (k-d)/2-1;
	i_ende = k-(k-d)/2-1;
	kugel = createImage(k-2, k-2);
	offScrGr = kugel.getGraphics();
	offScrGr.setColor(getBackground());
	offScrGr.fillRect(0, 0, k-2, k-2);
	x1 = -(d/4); y1 = (d/4); z1 = Math.sqrt((d*d)/8);
	for(i=i_start;i<=i_ende;i++){
		// Only j >= i is computed; each colour is drawn as a line to the pixel mirrored across the
		// diagonal, which shades the same for this light. Each pixel's last write comes from its
		// own iteration.
		for(j=i;j<=i_ende;j++){
			if((i-k/2)*(i-k/2)+(j-k/2)*(j-k/2) < d*d/4){
				x2=i-k/2; y2=-(j-k/2); z2=Math.sqrt((d*d/4)-(x2*x2)-(y2*y2));
				alpha = Math.acos((x1*x2+y1*y2+z1*z2)/Math.sqrt(x1*x1+y1*y1+z1*z1)/Math.sqrt(x2*x2+y2*y2+z2*z2));
				R_ = (int) ((1.1-0.7*alpha)*R); R_ = Math.max(0, R_); R_ = Math.min(255, R_);
				G_ = (int) ((1.1-0.7*alpha)*G); G_ = Math.max(0, G_); G_ = Math.min(255, G_);
				B_ = (int) ((1.1-0.7*alpha)*B); B_ = Math.max(0, B_); B_ = Math.min(255, B_);
				offScrGr.setColor(new Color(R_,G_,B_));
				offScrGr.drawLine(i-1,j-1,j-1,i-1);
			}
		}
	}
	g.drawImage(kugel, x+1, y+1, this);
}
public void mouseClicked(MouseEvent evt) {
}
public void mouseEntered(MouseEvent evt) {
}
public void mouseExited(MouseEvent evt) {
}
public void mousePressed(MouseEvent evt) {
	int x = evt.getX(), y = evt.getY();
	// nZug[5] reaches 10 on a win or after column 9 is scored, so the next press starts a new
	// game.
	if(nZug[5]>9){
		neuesSpiel();
		repaint();
	}else{
		bSetzeKugel = true;
		bMaleFeld = false;
		// Palette hit: x=115 gives colour (115-10)/50+1 = 3. A miss keeps the previous nKugel.
		if(x >= 10 && x < 10+nSpielstufe*50 && y >= 260 && y < 320){
			nKugel = (x-10)/50 + 1;
		}
		// Clicking the current column's top cell submits the guess; paint scores it and clears
		// bNeuerZug.
		if(x >= 10+nZug[5]*50-50 && x < 10+nZug[5]*50 && y >= 10 && y < 60){
			bNeuerZug = true;
			bSetzeKugel = false;
			nZug[5]++;
			repaint();//für evtl. nächsten Zug
		}
	}
}
public void mouseReleased(MouseEvent evt) {
	int x = evt.getX(), y = evt.getY();
	// Releases are ignored while a submitted move still waits for paint.
	if(!bNeuerZug){
		if(x >= 10+nZug[5]*50-50 && x < 10+nZug[5]*50 && y >= 60 && y < 260){
			// Rows start at y=60, so (y-10)/50 gives 1 for y=60 and 4 for y=259.
			nZug[4]=(y-10)/50;
			nZug[nZug[4]-1]=nKugel;
			repaint();
		}
	}else{
		// The flag is cleared by paint once the move has been scored.
	}
}
public void neuesSpiel(){
	int i;
	bMaleFeld = true;
	bSetzeKugel = false;
	bNeuerZug = false;
	nZug[5]=1;
	//Generiere 4 Kugeln/Positionen neu
	/*1	Rot
	  2	Grün
	  3	Hellblau
	  4	Gelb
	  5	Knallpink
	  6	Himmelblau
	  7	Neutralgrau*/
	for(i=0;i<4;i++){
		// Math.random is below 1, so each value is 1..nSpielstufe; repeated colours are allowed.
		nZiel[i] = (int) (Math.random()*nSpielstufe+1);
	}
	// Colour number n is read at index n-1.
	R = new int[7]; G = new int[7]; B = new int[7];
	R[0] = 255; G[0] = 51; B[0] = 51; //Rot
	R[1] = 51; G[1] = 255; B[1] = 51; //Grün
	R[2] = 51; G[2] = 127; B[2] = 255; //Hellblau
	R[3] = 255; G[3] = 255; B[3] = 51; //Gelb
	R[4] = 255; G[4] = 51; B[4] = 255; //Knallpink
	R[5] = 51; G[5] = 255; B[5] = 255; //Himmelblau
	R[6] = 191; G[6] = 191; B[6] = 191; //Neutralgrau
}
public void paint(Graphics g) {
	int i, j, nZiel_bak[], nBlack, nWhite;	
	if(bMaleFeld){
		g.setColor(getBackground());
		g.fillRect(10, 10, 509, 319);
		//Zug-Felder
		g.setColor(Color.black);
		g.drawLine(0, 0, 519, 0);
		g.drawLine(519, 0, 519, 329);
		g.drawLine(519, 329, 0, 329);
		g.drawLine(0, 329, 0, 0);
		for(i=0; i < 10;i++){
			g.drawLine(i*50 + 10, 10, i*50 + 10, 259);
			g.drawLine(i*50 + 59, 10, i*50 + 59, 259);
		}
		for(i=0;i<5;i++){
			g.drawLine(10, i*50 + 10, 509, i*50 + 10);
			g.drawLine(10, i*50 + 59, 509, i*50 + 59);
		}
		//Applet Symbol
		for(i=0; i< 10;i++){
			g.setColor(new Color(50-5*i,255-15*i,50-5*i));
			g.drawLine(15+i/3, 30, 25+i, 50); 
			g.drawLine(25+i, 50, 48+i/3, 20);
		}

	//Seitenfeld Normal
		for(i=0; i< 10;i++){
			g.setColor(new Color(20*i, 20*i, 20*i));
			g.drawLine(519-i, i, 519-i, 329-i);
			g.drawLine(i, 329-i, 519-i, 329-i);
		}
		for(i=0; i< 10;i++){
			g.setColor(new Color(130+10*i, 130+10*i, 130+10*i));
			g.drawLine(i, i, i, 329-i);
			g.drawLine(i, i, 519-i, i);
		}
		for(i=0; i< nSpielstufe;i++){
			maleKugel(g, i*50+11, 266, R[i], G[i], B[i]);
		}
	}
	if(bSetzeKugel){
		// Copies the palette ball for the colour in the last dropped slot into the current column;
		// for colour 3, column 1, row 2 the source x 111 moves by -100 to 11 and y 266 by -155 to
		// 111.
		g.copyArea(50*nZug[nZug[4]-1]+11-50, 266, 48, 48, 50*(nZug[5]-nZug[nZug[4]-1]), -205+(nZug[4]-1)*50);
	}
	if(bNeuerZug){
		nZiel_bak = new int[4];
		nBlack = 0; nWhite = 0;
		//Inhalte von nZiel[] nach nZiel_bak[] übergeben
		for(i=0;i<4;i++){
			nZiel_bak[i] = nZiel[i];
		}
		// Exact matches count as black and are zeroed on both sides so the white pass cannot reuse
		// them.
		for(i=0;i<4;i++){
			if(nZug[i]==nZiel_bak[i] && nZug[i] != 0){
				nBlack++;
				nZug[i]=0;
				nZiel_bak[i] = 0;
			}
		}
		//Verschiebe vorherige Ergebnisse
		if(nZug[5]<10 && nBlack < 4){
			// Moves the top-cell marker one column right, except on a win or after column 9, when
			// no next move follows.
			g.copyArea(50*(nZug[5]-2)+11, 11, 48, 48, 50, 0);
		}
		g.setColor(getBackground());
		g.fillRect(50*(nZug[5]-2)+11, 11, 48, 48);
		//Blacks sind heraussortiert worden, Whites bestimmen oder Array nullen
		for(i=0;i<4;i++){
			for(j=0;j<4;j++){
				if(nZug[i]==nZiel_bak[j] && nZug[i] != 0){
					nWhite++;
					nZug[i]=0;
					nZiel_bak[j] = 0;
				}
			}
			nZug[i]=0;
		}
		//Ergebnisse malen
		for(i=0;i<2;i++){
			for(j=0;j<2;j++){
				g.setColor(Color.black);
				if((i+j*2) < nBlack){
					g.fillOval(16+(nZug[5]-2)*50 + i*24, 16+j*24, 12, 12);
				}else{
					if((i+j*2) < nBlack + nWhite){
						g.drawOval(16+(nZug[5]-2)*50 + i*24, 16+j*24, 12, 12);
						g.setColor(Color.white);
						g.fillOval(16+(nZug[5]-2)*50 + i*24, 16+j*24, 12, 12);
					}else{
						g.drawOval(16+(nZug[5]-2)*50 + i*24, 16+j*24, 12, 12);
					}
				}
			}
		}
		//Abfrage ob Gewonnen oder Verloren
		if(nBlack==4) {
			nZug[5] = 10; //Gewonnen
		}
		if(nZug[5]==10) {
			//Zeige Zielfarben:
			for(i=0;i<4;i++){
				// Reveals the secret in column 10, rows 1-4, from nZiel, since the copy was zeroed
				// while scoring.
				maleKugel(g, 460, 50*i+60, R[nZiel[i]-1], G[nZiel[i]-1], B[nZiel[i]-1]);
			}
		}
		bNeuerZug = false;
	}
}
public void start() {
	nSpielstufe=7;
	neuesSpiel();
}
/**
 * Skipping the default clear keeps the board that paint only partly redraws.
 */
public void update(Graphics g) {
	paint(g);
}
}
