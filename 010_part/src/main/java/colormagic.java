/*
 * Animates a grid of colored square cells that react to the mouse. init builds one pixcel1 per
 * 8-pixel cell and seeds them all with the same random constants. A background thread calls
 * repaint on every tick, and each paint recolors a random batch of cells. The pointer position
 * from mouseMove drives the colors, and a mouse release picks new constants.
 */
import java.applet.Applet;
import java.awt.Event;
import java.awt.Graphics;

public class colormagic extends Applet implements Runnable
{
    int mousex,mousey;
    int timeout=200;
    Thread myThread;
    int tailx,taily,tailNum;
    pixcel1 eyes[];
    int drawi,drawj;
    int pix=8;
    public void init(){
	String atrParam;
	atrParam =getParameter("tail_x");
	// The tail_x and tail_y parameters count cells, not pixels; each defaults to 20, so the applet
	// is sized 160 by 160 pixels.
	tailx=(atrParam==null)?20:Integer.valueOf(atrParam).intValue();
	atrParam =getParameter("tail_y");
	taily=(atrParam==null)?20:Integer.valueOf(atrParam).intValue();;
	tailNum=tailx*taily;
	resize(tailx*pix,taily*pix);
	atrParam =getParameter("speed");
	// speed is frames per second, so the default of 4 gives 1000 / 4 = 250 ms between repaints.
	timeout=1000 /((atrParam==null)?4:Integer.valueOf(atrParam).intValue()) ;
	eyes =new pixcel1[tailNum];    
	for( int i=0 ; i<tailx ; i++) {
	    for(int j = 0 ; j < taily ; j++) {
		// Cells are stored column by column; in a 20 by 20 grid, cell (2,3) sits at 2*20+3 = 43,
		// and paint and resetparam use the same formula.
		int k = i*taily+j;
		eyes[k]=new pixcel1(i*pix,j*pix,tailx*pix,taily*pix);
	    }
	}
	resetparam();
	drawj=0;
	drawi=0;    
    }
    
    public void paint(Graphics g) {
	// redraw a batch of randomly chosen cells each frame
	for(int i=1;i<300;i++){
	    int u = (int)(Math.random() * tailx);
	    int v = (int)(Math.random() * taily);
	    int k = u*taily+v;
	    eyes[k].draw(g,mousex , mousey);
	}
    }
    
    public boolean mouseMove(Event evt, int jx, int jy) {
	mousex=jx;
	mousey=jy;
	return true;
    }
    
    public boolean mouseUp(Event evt, int x, int y) {
	resetparam();
	return true;
    }
    
    public void start(){
	if (myThread == null) {
	    myThread = new Thread(this);
	    myThread.start();
	}
    }
    public void stop(){
	if(myThread != null){
	    myThread.stop();
	    myThread = null;
	}
    }

    public void run(){
	while(true) {
	    try{
		Thread.currentThread().sleep(timeout);
	    }catch(InterruptedException e) { }
	    repaint();
	}
    }
    
    /**
     * Calling paint without clearing keeps every cell not redrawn this frame on screen.
     */
    public void update(Graphics g) {
	paint(g);
    }

    public void resetparam() {
	// All cells get one shared set of six values, so they differ only by their position.
	double a=Math.random() , b=Math.random() , c=Math.random() , d=Math.random() , e=Math.random() , f=Math.random() ;
	for(int i=0 ; i<tailx ; i++ ){
	    for( int j=0 ; j<taily ; j++ ) {
		int k=i*taily+j;
		eyes[k].init(a,b,c,d,e,f);
	    }
	}
    }
}
