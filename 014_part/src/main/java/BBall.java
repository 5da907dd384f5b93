/*
 * Models the thrown ball: its position, velocity, image, sounds and an animation thread. Every 50
 * ms the thread calls bewegung, which adds the velocity, lets move resolve wall and rim
 * collisions, then adds gravity; the parent's repaint lets the applet call checkTreffer. The runs
 * flag and the identity of ballthread decide when a thread's loop ends, so start and stop can be
 * called repeatedly.
 */
import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.net.URL;

/**
 *  Ball
 */

class BBall implements Runnable
{
    protected Thread ballthread;
    /**
     * The same array the applet fills with baskets.
     */
    protected Basket[] basket;

    protected boolean runs;

    protected Image img;
    protected Component parent;

    public int x,y;
    public int radius;
    /**
     * Velocity in pixels per tick; daempfung is the fraction of speed lost at a wall.
     */
    protected double vx,vy,daempfung;
    /**
     * y at the previous checkTreffer call, used to detect crossing the rim line downward.
     */
    protected int oldy;

    protected AudioClip bounceclip,basketclip,hitclip;
    public boolean sound=false;

    public BBall(Component play, URL url, Basket[] basketarray)	{

        parent=play;
        // create image
        if (url!=null) {
            img=Toolkit.getDefaultToolkit().getImage(url);
            Toolkit.getDefaultToolkit().prepareImage(img,-1,-1,play);
        }
        else
            img=null;

        basket=basketarray;
        // The ball starts centred in the parent.
        x=parent.size().width/2;	// Position Ball
        y=parent.size().height/2;
        radius=25;
        oldy=y;         // Vorher

        setVelocity(0.0,0.0);
        daempfung=0.4;	// 40% Geschwindigkeitsverlust bei Wandstoss

        runs=false;
}

    public void setClips(URL bounceurl,URL basketurl,URL hiturl) {
        if (bounceurl!=null)
            bounceclip=((Applet)parent).getAudioClip(bounceurl);
        else bounceclip=null;
        if (basketurl!=null)
            basketclip=((Applet)parent).getAudioClip(basketurl);
        else basketclip=null;
        if (hiturl!=null)
            hitclip=((Applet)parent).getAudioClip(hiturl);
        else hitclip=null;    
    }

    public void setVelocity(double vxx,double vyy) {
        vx=vxx;vy=vyy;
    }

    public void start() {
        runs=true;
        ballthread = new Thread(this);
        // A new thread replaces the old one; the old loop then exits because ballthread no longer
        // equals its own thread.
        ballthread.start();
    }

    public void run() {
        Thread me=Thread.currentThread();
        try {
        while (runs && ballthread==me)
            {
            Thread.sleep(50);
            bewegung();
            parent.repaint();
        }
        }
        catch (InterruptedException interruptedexception) {
        }
        if (ballthread==me) ballthread.stop();
    }

    public void stop() {
        // Zeroing the velocity and clearing runs ends the loop after the current sleep.
        vx=0.0;vy=0.0;runs=false;
    }

    public void draw(Graphics g) {
        if (img!=null)
        {
            // The image's top-left corner is offset by the radius so that x and y stay the centre.
            g.drawImage(img,x-radius,y-radius,parent);
        }
        else {
            Color tmpclr=g.getColor();
            g.setColor(new Color(200,100,0));
            g.fillOval(x-radius,y-radius,2*radius,2*radius);
            g.setColor(tmpclr);
        }
    }

    public boolean inside(int xx,int yy) {
        // Inside when the squared distance is at most radius squared; with radius 25, a point 15
        // and 20 away gives 625, which counts as inside.
        if ( (x-xx)*(x-xx)+(y-yy)*(y-yy)-radius*radius > 0)
            return false;
        else
            return true;
    }

    public boolean move(int xx,int yy) {
        x=xx;y=yy;
        boolean result;
        result=checkWall();
        if (sound && result && bounceclip!=null) bounceclip.play();
        for (int korb=0;korb<basket.length;korb++) {
            boolean hitkorb=checkBasket(korb);
            // Any wall or rim contact makes move return false.
            result|=hitkorb;
            if (sound && hitkorb && basketclip!=null) basketclip.play();
        }
        parent.repaint();
        if (result) {
            return false;
        }
        else
            return true;
    }

    // treat (0,0) as (0,1)
    protected double atan2(double x,double y) {
        if (x==0.0 && y==0.0)
            return Math.atan2(0.0,1.0);
        else
            return Math.atan2(x,y);
    }

    // either angle of incoming vector or angle of normal towards position of ball
    public boolean checkBasket(int korb) {
        // Each basket acts as two point rims, at basketx and at basketx + 60, both at baskety.
        int xx=basket[korb].basketx;
        int yy=basket[korb].baskety;
        double speed;

        if (inside(xx,yy)) {
            // collision on left side of basket
            double dirz=atan2(x-xx,y-yy);
            // Pushes the ball centre out to exactly one radius from the rim along the contact
            // normal.
            x=xx+(int)Math.round(radius*Math.sin(dirz));
            y=yy+(int)Math.round(radius*Math.cos(dirz));
            speed=Math.sqrt(vx*vx+vy*vy)*0.9d;   // 10% power lost
            // Mirrors the reversed incoming direction about the normal. For example, falling
            // straight down (vx = 0, vy = 5) onto a rim directly below gives a normal of pi, and
            // the result is vx = 0, vy = -4.5.
            dirz=2*dirz-atan2(-vx,-vy);     // reflect at the normal
            vx=speed*Math.sin(dirz);
            vy=speed*Math.cos(dirz);
            return true;
        }
        else
        {
            xx+=60;
            if (inside(xx,yy)) {
                // collision on right side of basket
                double dirz=Math.atan2(x-xx,y-yy);
                x=xx+(int)Math.round(radius*Math.sin(dirz));
                y=yy+(int)Math.round(radius*Math.cos(dirz));
                speed=Math.sqrt(vx*vx+vy*vy)*0.9d;   // 10% power lost
                dirz=2*dirz-atan2(-vx,-vy);     // reflect at the normal
                vx=speed*Math.sin(dirz);
                vy=speed*Math.cos(dirz);
                return true;
            }
        }
        return false;
    }

    // Wand, ev. Abprallen (veraendert Geschwindigkeiten vx,vy)
    public boolean checkWall() {
        // Only the left, right and bottom walls are checked, and at most one per call; the
        // position is mirrored back, for example x = 20 with radius 25 becomes 30.
        if (x<=radius) {
            x=2*radius-x;
            vx=-vx;
            Daempfung(daempfung);
            return true;
        }
        else if (x>=parent.size().width-radius) {
            x=2*(parent.size().width-radius)-x;
            vx=-vx;
            Daempfung(daempfung);
            return true;
        }
        else if (y>=parent.size().height-radius)  {
            y=2*(parent.size().height-radius)-y;
            vy=-vy;
            Daempfung(daempfung);
            return true;
        }
        else	
            return false;
    }

    // Korb mit "oben"
    public int checkTreffer() {
        // A hit needs x strictly inside the opening, y moving from above baskety to at or below it
        // since the last call, and downward or zero vy.
        for (int korb=0;korb<basket.length;korb++) {
            if ( (x>basket[korb].basketx) && (x<basket[korb].basketx+60) &&
                (y>=basket[korb].baskety) && (oldy<basket[korb].baskety) &&
                (vy>=0) ){
                oldy=y;
                if (sound && hitclip!=null) hitclip.play();
                return korb+1;
            }
        }
        oldy=y;
        return 0;
    }

    public void Daempfung(double facdap) {
        // Keeps the direction and scales the speed by (1 - facdap); with 0.4, a speed of 10
        // becomes 6.
        double speed=Math.sqrt(vx*vx+vy*vy)*(1-facdap);
        double dirz=atan2(vx,vy);
        vx=speed*Math.sin(dirz);
        vy=speed*Math.cos(dirz);
    }

    public void bewegung() {
        // The int cast drops fractions, so velocities below 1 in magnitude cannot move the ball on
        // their own.
        x=(int) (x+vx);
        y=(int) (y+vy);
        move(x,y);
        // The ball halts when it is slow and resting exactly on the floor.
        if ( (Math.abs(vx)<1) && (Math.abs(vy)<2) && (y==parent.size().height-radius) )  {
            stop();
        }
        // Gravity is added after moving, so it affects the next tick.
        vy+=0.8d;
    }
}
