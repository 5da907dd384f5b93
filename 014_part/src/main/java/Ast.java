/*
 * Represents one round object that moves in a straight line, wraps around the edges of the play
 * area, and turns to a hit state when a shot lands on it. The state value holds the life cycle: -1
 * means a free slot, 1 means moving, 2 means just hit and 3 means playing the shrinking burst;
 * create sets state to 1 and kill returns it to -1. paint draws a colour-cycling disc while moving
 * and an orange burst otherwise.
 */
import java.awt.Color;
import java.awt.Graphics;

class Ast {

  public Ast () {
     state=-1;
  } // constructor

  int state=-1;
  Color col1;
  int dierot;
  int rot;
  double size;
  double pxc;
  double pyc;
  double xco;
  double yco;
  double ang;
  double vel;

  public void create (double pArgX, double pArgY, double pArgAngle, double pArgVelocity, double pArgSize) {
     xco=pArgX; yco=pArgY;
     vel=pArgVelocity;
     ang=pArgAngle;
     // A slot with state -1 is free, and only create makes it active.
     state=1;
     size=pArgSize;
     rot=0;
     dierot=0;
     pxc=xco; pyc=yco;
  } // create()

  public void kill() {

    dierot++;
    // After 33 calls the burst is over and the slot is free again.
    if (dierot>32) state=-1;

  } // kill()

  public void paint (Graphics g) {

    if (state==1) {

      rot++;
      if (rot==16) rot=0;

      // rot runs 0 to 15 and the distance from 8 shifts the colour: rot 8 gives (64, 64, 191), rot
      // 0 gives (112, 104, 143).
      col1= new Color (64+Math.abs(rot-8)*6, 64+Math.abs(rot-8)*5, 255-(64+Math.abs(rot-8)*6));
      g.setColor(col1);
      g.fillOval((int)(xco-size/2), (int)(yco-size/2), (int) size, (int) size);
     
    }
    if (state==2 || state==3) {
      // The burst grows from 8 to 24 pixels wide while dierot runs 0 to 16, then shrinks from 23
      // back to 8 over dierot 17 to 32.
      if (dierot<17) {
        col1= new Color (255, dierot*8, 0);
        g.setColor(col1);
        g.fillOval((int) (xco-dierot/2-4), (int) (yco-dierot/2-4), dierot+8, dierot+8);
      }
      if (dierot>16) {
        col1= new Color (255, (dierot-16)*5+127, 0);
        g.setColor(col1);
        g.fillOval((int) (xco-(32-dierot)/2-4), (int) (yco-(32-dierot)/2-4), 32-dierot+8, 32-dierot+8);
      }

    }

  } // paint()


  public void move () {

    pxc=xco;
    pyc=yco;
    xco = pxc + (Math.cos(ang)*vel);
    yco = pyc + (Math.sin(ang)*vel);
    
  } // move()


  public void check(ShotHandler shots, int width, int height) {

    double[] Xpos = new double[16];
    double[] Ypos = new double[16];

    // Wrapping by width+20 sends an object that is 10 pixels past one edge to 10 pixels before the
    // opposite edge.
    if (xco>width+10) {
      xco-=width+20;
      pxc=xco;
    }
    if (yco>height+10) {
      yco-=height+20;
      pyc=yco;
    }
    if (xco<-10) {
      xco+=width+20;
      pxc=xco;
    }
    if (yco<-10) {
      yco+=height+20;
      pyc=yco;
    }
    
    int i=0;
    while (i<16) {

      Xpos[i]=shots.shots[i].xco;
      Ypos[i]=shots.shots[i].yco;
      // -127 marks an inactive shot so that the hit test below skips it.
      if(!shots.shots[i].active) Xpos[i]=-127;
      i++;
    }
    i=0;
    while (i<16) {

      // A shot counts as a hit when it is within one full size of the centre on both axes.
      if (Xpos[i]!=-127 && Math.abs(Xpos[i]-xco)<size && Math.abs(Ypos[i]-yco)<size) { // hit
        state=2; shots.shots[i].stop();
	}
      i++;
    }

  } // check()


} // class Ast
