/*
 * Moves the image horizontally across the area by speed pixels per draw, its y following a cosine
 * wave that completes one cycle every roundTime draws; leaving the area restarts it at the
 * entering edge with a new random phase and start delay.
 */
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

class WaveImage extends MoveImage {


  public WaveImage(Image img, int roundTime, Dimension area, int speed, int hrY) {
    super(img, roundTime, area, speed, hrY);
  }

  private int x, y;
  private double deg;
  private int delay;

  
  protected void init() {
    x = (speed>0)?-mySize.width:area.width;
    deg = 2*Math.PI*Math.random();

    y = (int) ((area.height-mySize.height)*(Math.cos(deg)+1)/2);
    delay = (int)(60*Math.random());
  }

  protected void draw(Graphics g) {
    if (delay-- > 0) return;
    x += speed;
    if (x>=-mySize.width && x<=area.width) {
      deg = deg + 2*Math.PI/roundTime;
      y = (int) ((area.height-mySize.height)*(Math.cos(deg)+1)/2);
    }
    else init();
    g.drawImage(image, x, y, null);
  }

}
