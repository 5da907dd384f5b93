import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.util.Random;

/**
 * Stars slide right along a white line; a new star appears only after more than 20 star moves
 * since the last one.
 */
public class line_star extends Applet implements Runnable {

    Graphics grap;
    Image im, star;
    Thread runner;
    int[] starPos;  // -1 = kein stern an dieser pos
    int delta;
    Random rand;

    public line_star(){
      starPos = new int[5];
      starPos[0] = -1;
      starPos[1] = -1;  //  unsichtbar
      starPos[2] = -1;
      starPos[3] = -1;
      starPos[4] = -1;
      // Starting above 20 lets the first star appear without waiting.
      delta = 21;
    }

    public void init() {
      // The buffer keeps the size from init and is never rebuilt.
      im= createImage (size().width, size().height);
      grap = im.getGraphics ();
      star= getImage(getCodeBase(),"star50.gif");
      rand = new Random (System.currentTimeMillis());
    }

    public void start() {
        if (runner == null) {
          runner = new Thread(this);
          runner.start();
        }
    }

    public void stop() {
        if (runner != null) {
          runner.stop();
          runner = null;
        }
    }

    public void run() {
        while (runner != null) {
            for (int i=0; i< 5; i++){  // für alle

              // Each empty slot has roughly a 2 percent chance per tick of starting a star.
              if (starPos[i] == -1){
                // ist gerade kein stern vorhanden
                // sind schon >20 imp her & gibt's nen zufalls stern
                if ((rand.nextFloat()>0.98) & (delta>20)){
                  // setze auf startwert
                  starPos[i]= 8;
                  // initiere sperre
                  delta = 0;
                }
              }
              else {  // es ist ein stern da
                // den noch mal um zwei weitersetzen
                delta++;
                // Before the image has loaded getWidth returns -1, so the end limit is then width
                // minus 10.
                starPos[i]+=2;
                // test ob nahe am ende
                if (starPos[i]>
                (size().width-10-star.getWidth(null)/2))
                  starPos[i]= -1; // dann nicht mehr anzeigen
              } // ende: war stern gesetzt?

            } // ende: for alle sterne
            repaint();
            try { Thread.sleep ( 30 ); }
            catch ( Exception e ) {}
        }
    }

  public void update (Graphics g) {
    // Skips clearing the background, because realPaint covers the whole area anyway.
    paint (g);
  }

  /**
   * Ersatz für paint. So gibt's kein flackern.
   */
  public void paint (Graphics g) {
    if(grap != null) {
      realPaint (grap);
      g.drawImage (im, 0, 0, null);
    }
    else
      realPaint (g);
  }

  void realPaint(Graphics g) {
    // der linezeichner
    g.setColor (Color.lightGray);
    g.draw3DRect (0, 0, size().width, size().height, true);
    g.setColor (Color.black);
    g.fillRect (1, 1, size().width-2, size().height-2);
    // die line
    g.setColor (Color.white);
    g.drawLine(10, 10, size().width-10, 10);
    // die sterne
    for (int i=0; i< 5; i++){  // für alle
      if (starPos[i]>-1){  // wenn nicht -1, zeichne
        // Centres the image vertically on the line at y = 10.
        g.drawImage(star, starPos[i], 10-(star.getHeight(null)/2), null);
      }
    }
 }

  String Id = "$Id$";
}
