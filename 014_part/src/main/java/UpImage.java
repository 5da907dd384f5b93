/*
 * Moves the image in a random column from the bottom up to the top and back along a cosine over
 * roundTime draws. It first waits a random 0 to 29 draws, and when the round ends init picks a new
 * column and wait.
 */
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

class UpImage extends MoveImage{
  private int x,y;
  private int delay;
  private double deg;
  private int count;
  public UpImage(Image image, int rt, Dimension dim, int size, int y){
    super(image, rt, dim, size, y);
  }
  protected void init(){
    x = (int)((area.width-mySize.width)*Math.random());
    deg = 0.0;
    y = (int)(area.height*(Math.cos(deg)+1)/2);
    delay = (int)(Math.random() * 30);
    count = 0;
  }
  protected void draw(Graphics g){
    if(delay-- > 0) return;
    if(++count >= roundTime) init();
    deg += 2*Math.PI/roundTime;
    y = (int)(area.height*(Math.cos(deg)+1)/2);
    g.drawImage(image, x,y,null);
  }
}
