import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

class RunImage extends MoveImage {

  public RunImage(Image img, int roundTime, Dimension area, int speed, int hrY) {
    super(img, roundTime, area, speed, hrY);
  }

  // No initialisers: the super constructor has already run init() when they would apply.
  private int x, y;

  protected void init() {
    // Starts fully off-screen on the side it runs in from, centred on the bar.
    x = (speed>0)?-mySize.width:area.width;
    y = hrY-mySize.height/2;
  }

  protected void draw(Graphics g) {
    // speed pixels a frame along the bar; once fully past the far side it starts again.
    x += speed;
    if (x<-mySize.width || x>area.width) init();
    g.drawImage(image, x, y, null);
  }

}
