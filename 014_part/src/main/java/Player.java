import java.awt.Color;
import java.awt.Graphics;

/**
 * Class which manages the iPlayer. Draws, checks and can death the iPlayer.
 */
class Player {
    /**
     * Used only as the jet loop counter in paint.
     */
    private int segment;
  
    boolean active = true;
    boolean shield = false;
    int rot;
    Color col2;
    double pxc, pyc;
    double xco, yco;
    double ang;
    double angdriftx, angdrifty, vel;
    
    /**
     * Creates the player
     */
    public Player () {
      active = true;
    }
    
    
    /**
     * Initializes the player
     *
     * @param iwidth   Width of the Screen
     * @param iheight  Height of the Screen
     */ 
    public void start(int iwidth, int iheight) {
      xco=Math.random()*iwidth;         // Player X Position
      yco=Math.random()*iheight;        // Player Y Position
      pxc=xco;
      pyc=yco;
      vel=0;
      // Heading is in radians; 0 points along +x.
      ang=0.01;
      angdriftx=0;
      angdrifty=0;
      // rot (0..14) is the phase of the jet colour cycle and also sets the shield size.
      rot=(int)(Math.random()*15);
    }
      /**
       * Just thrusts the iPlayer... what more do you need to know?
       */
    public void thrust(double howhard) {
      double xad = angdriftx;
      double yad = angdrifty;
      double xaf = Math.cos(ang) * howhard;  // Components of Force 
      double yaf = Math.sin(ang) * howhard;
      angdriftx = xad + xaf;
      angdrifty = yad + yaf;
      // vel is taken before clamping and is used only to scale the jet length.
      vel=Math.pow(angdriftx*angdriftx+angdrifty*angdrifty,.5);
  
      // Each component is clamped to ±8 and the other is scaled by the same ratio, so the heading
      // holds. A drift of (10, 5) becomes (8, 4).
      if (angdriftx>8) {
        angdrifty = 8 * (angdrifty / angdriftx);
        angdriftx = 8;
      }
  
      if (angdrifty>8) {
        angdriftx = 8 * (angdriftx / angdrifty);
        angdrifty = 8;
      }
  
      if (angdriftx<-8) {
        angdrifty = -8 * (angdrifty / angdriftx);
        angdriftx = -8;
      }
  
      if (angdrifty<-8) {
        angdriftx = -8 * (angdriftx / angdrifty);
        angdrifty = -8;
      }
    }
  
    /**
     * Just rotates the iPlayer
     */
    public void rotate(double delta) {
      ang += delta;
    }
  
    /**
     * Allows access to the "active" field of the iPlayer to check if the
     * iPlayer is still alive.
     */
    public boolean alive() {
      return this.active;
    }
      

    /**
     * Paints the iPlayer
     */
    public void paint(Graphics pic) {
      if (shield) {
        // rot in 0..14 gives green 0x40..0x78 and a radius of 12..19.
        col2 = new Color(0, 0x40+4*rot, 0); // shield colour
        pic.setColor(col2);
 	pic.fillOval((int) (xco-12-rot/2),(int) (yco-12-rot/2), 24+rot, 24+rot);
      }

      // Each segment advances rot. The wrap at 15 keeps 0xFF-16*rot and 16*rot within 31..255 and
      // 0..224.
      for (segment=0; segment<13; segment++) {
        rot+=1;

        if (rot==15) {rot=0;}

        col2 = new Color(0, 0xFF-16*rot, 16*rot); // jets colour
        pic.setColor(col2);
        // The jet fans between rays at π/8 either side of the reversed heading, and its length
        // grows with segment and vel.
        pic.drawLine((int) (xco-(Math.cos(ang-0.39269908169872414)*segment)*vel/2),
        (int) (yco-(Math.sin(ang-0.39269908169872414)*segment)*vel/2),
        (int) (xco-(Math.cos(ang+0.39269908169872414)*segment)*vel/2),
        (int) (yco-(Math.sin(ang+0.39269908169872414)*segment)*vel/2));
      }

      col2 = new Color(0, 0xAC, 0); // player colour  
      pic.setColor(col2);

      pic.drawLine((int)(xco-Math.cos(ang)*14), (int)(yco-Math.sin(ang)*14),
      (int)(xco+Math.cos(ang)*5), (int)(yco+Math.sin(ang)*5));

      // The side strokes run at π/6 either side of the tail.
      pic.drawLine((int)(xco-Math.cos(ang-0.5235987755982988)*14),
      (int)(yco-Math.sin(ang-0.5235987755982988)*14),(int)xco,(int)yco);

      pic.drawLine((int)(xco-Math.cos(ang+0.5235987755982988)*14),
      (int)(yco-Math.sin(ang+0.5235987755982988)*14),(int)xco,(int)yco);
    }
  
    
    /**
     * Move the iPlayer one more notch
     */
    public void move() {
      pxc = xco;
      pyc = yco;
      xco += angdriftx; 
      yco += angdrifty;
    }
  
    /**
     * Check if the iPlayer has hit anything or left the screen.
     */
    public void check(AstHandler iAsts, int score, int iwidth, int iheight) {

      // Wraparound uses a 10 px margin: x = width+11 becomes -9.
      if (xco > iwidth+10)
        xco -=iwidth+20;

       if (yco > iheight+10)
        yco -=iheight+20;

      if (xco < -10)
        xco +=iwidth+20;

      if (yco < -10)
        yco +=iheight+20;


      // No collision is tested while shielded or until the score exceeds 50.
      if (!shield)
        if (score>50) {
          // This reads asts[0..39]. A hit uses a square test, requiring both |dx| and |dy| below
          // size.
          for (int t = 0; t < 40; t += 1) {
            if (iAsts.asts[t].state == 1)
              if (Math.abs(iAsts.asts[t].xco - xco) < iAsts.asts[t].size)
                if (Math.abs(iAsts.asts[t].yco - yco) < iAsts.asts[t].size) {
  
                  // Kill the iPlayer.
                  this.active = false;

                }
          }
        }
    }
  
    /**
     * Kill the iPlayer
     */
    public void stop() {
      this.active = false;
    }
  
  }
