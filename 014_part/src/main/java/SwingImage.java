/*
 * Swings the image left and right along a cosine, one full swing per roundTime draws from a random
 * starting phase, with its vertical centre fixed at hrY.
 */
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

class SwingImage extends MoveImage{
  private int x,y;
  private double deg;
  public SwingImage(Image image, int rt, Dimension dim, int size, int y){
    super(image, rt, dim, size, y);
  }
  protected void init(){
    deg = Math.random() * 2 * Math.PI;
    x = (int)( (Math.cos(deg)+1.0)*(area.width-mySize.width)/2);
    this.y= hrY - mySize.height / 2;
  }
  protected void draw(Graphics g){
    deg += 2*Math.PI/roundTime;
    x=(int)( (Math.cos(deg)+1)*(area.width-mySize.width)/2);
    g.drawImage(image, x,y,null);
  }
}
