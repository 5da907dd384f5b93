import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

abstract class MoveImage
{
	// information on the image
	protected Image image;
    protected int roundTime;     // milliseconds for image to lap circle once
    
    // information on the environment for the image
    protected Dimension area;    // background to paint the image on
    protected int speed;         // in milliseconds how often to paint image.
    
    // information special for this game.
    protected int hrY;           // y coordinate of the horizontal line the ball lies on.
    
    protected Dimension mySize; // size of the image.
    protected Graphics screen; // graphics the image is drawn on
    
    /**
     * init runs last, after the fields and mySize are set but before any subclass field
     * initializers or constructor body.
     */
    public MoveImage(Image image, int roundTime, Dimension area, int speed, int hrY)
    { 
    	this.image=image;
        this.roundTime=roundTime;
        this.area=area;
        this.speed=speed;
        this.hrY=hrY;
        
        // getWidth and getHeight return -1 while the image size is still unknown.
        mySize = new Dimension(image.getWidth(null), image.getHeight(null));
        init();
     }
    
    protected abstract void init();
    protected abstract void draw(Graphics bg);
    /**
     * Draws on the Graphics given to setGraphics, so setGraphics must be called first.
     */
    public void draw() { draw(screen); }
    public void setGraphics(Graphics bg) { screen=bg; }
}
