/*
 * Moves points outward from the window centre at random fixed velocities; each drawStars call
 * advances, respawns and plots every point.
 */
import java.applet.Applet;
import java.awt.Graphics;

class star extends Applet {
    
    double x[];
    double y[];
    double fx[];
    double fy[];
    boolean n[];
    int mx;
    int my;
    int Iw;
    int Ih;
    int ast;

    public void generateNewStar(int t) {
        //t : de index van de ster
        x[t]=mx;
        y[t]=my;
        fx[t]=0;
        // Retries until fx is non-zero; each draw lies in [-5, 5).
        while (fx[t]==0){
            fx[t]=Math.random()*10-5;
fy[t]=Math.random()*10-5;
        }
    }
    
    star(int aantal, int Iwin, int Ihin){
        x = new double[aantal];
        y = new double[aantal];
        fx = new double[aantal];
        fy = new double[aantal];
        Iw = Iwin;
        Ih = Ihin;
        // Centre uses integer division, so Iw 321 gives mx 160.
        mx = Iw/2;
        my = Ih/2;
        ast = aantal;
        firstStar();
    }

    public void firstStar() {
        for (int t=0;t<ast;t++){
            x[t]=mx;
            y[t]=my;
            fx[t]=0;
            while (fx[t]==0){
                fx[t]=Math.random()*10-5;
                fy[t]=Math.random()*10-5;
            }
        }
    }
    public void drawStars (Graphics Gbuffer){
        for (int t=0;t<ast;t++){
  x[t]=x[t]+fx[t];
  y[t]=y[t]+fy[t];
  // Points leaving 0..Iw by 0..Ih restart at the centre, e.g. x 318 plus fx 4 passes Iw 320.
  if (x[t]>Iw || x[t]<0 || y[t]>Ih || y[t]<0) {
  generateNewStar(t);
  }
  // A zero-length line plots one pixel.
  Gbuffer.drawLine((int)x[t],(int)y[t],(int)x[t],(int)y[t]);
 }
    }
}
