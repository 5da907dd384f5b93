/*
 * Animates a group of bugs that rise over a welcome picture in a 240 by 165 applet area. init
 * sizes the area, creates an off-screen image, loads both pictures and seeds each bug's position
 * and speed. start launches a thread whose run loop draws each frame into the off-screen image and
 * then repaints every 100 ms. paint only copies that image to the screen.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;

public class JavaSaver2 extends Applet implements Runnable{
    private Thread mainThread;
    private Graphics bg;
    private Image buffered_image;
    private MediaTracker tracker;
    private Image welcome,bugimg;
    private int MAX_X=240,MAX_Y=165;
    /**
     * Each bug takes three consecutive entries in the bug array, so the array holds MAX_BUGS*3
     * ints.
     */
    private int MAX_BUGS=10;
    // x, y and rising speed of each bug, three entries per bug
    private int[] bug;
    public void start() {
	// The null check stops a second start call from launching a second animation loop.
	if (mainThread == null) {
            mainThread = new Thread(this);
	    mainThread.start();
	}
    }
    public void stop() {
	if (mainThread != null) {
            mainThread.stop();
            mainThread = null;
        }
    }
    public boolean mouseDown(Event evt,int x,int y){
	getAppletContext().showStatus("Copyright (C) 1996 Sample Works.");
	return true;
    }
    public void pause(int time){
	try {
            Thread.sleep(time);
    }   catch (InterruptedException e) {
        }
    }
    public String getAppletInfo(){
	return "Name: JavaSaver2\r\n" +
			"Author: Jane Doe\r\n" +
              "Copyright: 1996 Sample Works.\r\n" +
	      "WWW: www.sampleworks.example\r\n";
    }
    public boolean mouseUp(Event evt,int x,int y){
		getAppletContext().showStatus("More Applets at http://www.sampleworks.example/");
		return true;
    }
    public void run(){
	double k,j,l;
	while (true){
		button(0,0,MAX_X,MAX_Y,Color.black,Color.white,
		       Color.gray,Color.black);
		bg.drawImage(welcome,7,20,this);
		for (int i=0;i<MAX_BUGS;i++){
			// y shrinks by the bug's speed each frame, so with speed 6 a bug climbs 60 pixels per
			// second.
			bug[i*3+1]-=bug[i*3+2];
			bg.drawImage(bugimg,bug[i*3],bug[i*3+1],this);
			// bug left the top edge: respawn it below the bottom
			if (bug[i*3+1]<=-10){
				// x falls in [5, MAX_X-5), which is 5 to 234 for width 240. y falls in 165 to 189,
				// just below the visible bottom. Speed is 1 to 6.
				k=Math.random()*(MAX_X-10)+5;
				j=MAX_Y+(Math.random()*25);
				l=Math.random()*6+1;
				bug[i*3]=(int)k;
				bug[i*3+1]=(int)j;
				bug[i*3+2]=(int)l;
			}
		}
		repaint();
		pause(100);
	}
    }
    /**
     * Draws a raised frame: the inside is filled, the top and left edges are drawn 1 pixel wide,
     * and the bottom and right edges get two shaded lines.
     */
    public void button(int l,int t,int w,int h,Color inside,Color top,
		       Color bottom,Color bottom1){
	 bg.setColor(inside);
	    bg.fillRect(l,t,w,h);
	    bg.setColor(top);
	    bg.fillRect(l,t,w,1);
	    bg.fillRect(l,t,1,h);
	    bg.setColor(bottom);
	    bg.fillRect(l+1,t+h-2,w-2,1);
	    bg.fillRect(l+w-2,t+1,1,h-2);
	    bg.setColor(bottom1);
	    bg.fillRect(l,t+h-1,w-1,1);
	    bg.fillRect(l+w-1,t,1,h);
    }
    public void destroy(){
	bg.dispose();
    }
    public void init(){
	double k,j,l;
	resize(MAX_X,MAX_Y);
	buffered_image = createImage(MAX_X,MAX_Y);
	bg=buffered_image.getGraphics();
	bg.setColor(Color.black);
	bg.fillRect(0,0,MAX_X,MAX_Y);
	tracker = new MediaTracker(this);
	welcome=getImage(getCodeBase(),"pictures/welcome.gif");
	tracker.addImage(welcome,0);
	bugimg=getImage(getCodeBase(),"pictures/bug.gif");
	tracker.addImage(bugimg,0);
	bug=new int[MAX_BUGS*3];
	for (int i=0;i<MAX_BUGS;i++){
		k=Math.random()*(MAX_X-10)+5;
		// Unlike a respawn, the first y may be anywhere in 0 to 164, so the bugs start spread over
		// the area.
		j=Math.random()*MAX_Y;
		l=Math.random()*6+1;
		bug[i*3]=(int)k;
		bug[i*3+1]=(int)j;
		bug[i*3+2]=(int)l;
	}
	try{
		// Both pictures share tracker ID 0, so init blocks until both have loaded.
		tracker.waitForAll();
	}catch(InterruptedException e){
	}
    }
    public void paint(Graphics g){
	g.drawImage(buffered_image,0,0,null);
    }
    public boolean handleEvent(Event evt){
	if (evt.id == Event.WINDOW_DESTROY)
	    System.exit(0);
	return super.handleEvent(evt);
    }
    /**
     * Skipping the default clear avoids flicker, since paint covers the whole area.
     */
    public void update(Graphics g){
	paint(g);
    }
}
