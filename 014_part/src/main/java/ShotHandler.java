import java.awt.Color;
import java.awt.Graphics;

/**
 * The 16 shots of the ship. Ast.check reads every slot, so all of them exist from the start.
 */
class ShotHandler {

  Shot[] shots = new Shot[16];

  public ShotHandler () {
    for (int i=0; i<16; i++) shots[i] = new Shot ();
  } // constructor

  /**
   * Starts a free shot at (x, y) moving along ang at 8 pixels a frame, for at most 40 frames.
   */
  public void fire (double x, double y, double ang) {
    for (int i=0; i<16; i++) {
      if (!shots[i].active) {
        shots[i].xco=x; shots[i].yco=y;
        shots[i].dx=Math.cos(ang)*8; shots[i].dy=Math.sin(ang)*8;
        shots[i].life=40;
        shots[i].active=true;
        return;
      }
    }
  } // fire()

  public void move (int width, int height) {
    for (int i=0; i<16; i++) {
      if (shots[i].active) {
        shots[i].xco+=shots[i].dx;
        shots[i].yco+=shots[i].dy;
        shots[i].life--;
        if (shots[i].life<0 || shots[i].xco<0 || shots[i].yco<0 || shots[i].xco>width || shots[i].yco>height) shots[i].stop();
      }
    }
  } // move()

  public void paint (Graphics g) {
    g.setColor(Color.white);
    for (int i=0; i<16; i++) {
      if (shots[i].active) g.fillOval((int) shots[i].xco-2, (int) shots[i].yco-2, 4, 4);
    }
  } // paint()

} // class ShotHandler
