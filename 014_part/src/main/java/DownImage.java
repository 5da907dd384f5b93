/*
 * Moves an image from just above the top of its area down to the bottom and back up along a cosine
 * curve, at a random column, after a random wait of 0 to 29 frames.
 */
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

class DownImage extends MoveImage 
{
    private int x, y;
    private int delay;
    private double deg;
    private int count;

    public DownImage(Image image, int cycle, Dimension area, int fps, int hrY) 
    {
        super(image, cycle, area, fps, hrY);
    }

    protected void init() 
    {
        x = (int)((area.width - mySize.width) * Math.random());
        deg = Math.PI;
        y = (int)(area.height * (Math.cos(deg) + 1.0) / 2.0) - mySize.height;
        delay = (int)(Math.random() * 60.0 / 2.0);
        count = 0;
    }
    
    protected void draw(Graphics g) 
    {
        if (delay-- > 0) return;
        if (++count >= roundTime) init();
        // Each frame adds 2π/roundTime, so one round takes deg from π to nearly 3π: y falls from
        // -height to area.height - height at 2π, then rises again.
        deg += 2.0 * Math.PI / roundTime;
        y = (int)(area.height * (Math.cos(deg) + 1.0) / 2.0) - mySize.height;
        g.drawImage(image, x, y, null);
    }
}
