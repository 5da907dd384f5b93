/*
 * Draws an image twice, side by side, at a horizontal offset, so calls to scrollImage followed by
 * repaints make it scroll endlessly. Painting waits on a MediaTracker until the image loads, then
 * sizes the canvas to the image and renders into a reused offscreen buffer before copying it to
 * the screen.
 */
import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;

class ScrollCanvas extends Canvas {
    // --- Instance Variables
    Image sourceImage;
    int widthImage;
    int heightImage;
    /**
     * Horizontal offset of the first copy; the second copy always sits widthImage to its right.
     */
    int pos;
    Dimension offDimension;
    Image offImage;
    Graphics offGraphics;
    MediaTracker tracker;

    // --- Constructor Method
    public ScrollCanvas(Image sourceImage) {
        this.sourceImage = sourceImage;
        tracker = new MediaTracker(this);
        tracker.addImage(sourceImage, 0);
        reshape(0, 0, 500, 100);
    }

    // --- Instance Methods
    protected void finalize() throws Throwable {
        tracker = null;
        offGraphics = null;
        offImage = null;
        super.finalize();
    }

    public void scrollImage(int dx) {
        pos += dx;

        // Wrap around so the second copy of the image takes over
        if (pos < -widthImage) {
            // For example, with width 200 and pos -205, pos becomes -5, which looks the same on
            // screen.
            pos += widthImage;
        }
    }

    public void paintScreen(Graphics g) {
        g.drawImage(sourceImage, pos, 0, this);
        g.drawImage(sourceImage, pos + widthImage, 0, this);
    }

    public void update(Graphics g) {
        // statusAll(true) also starts loading; sizes are unknown until COMPLETE.
        if ((tracker.statusAll(true) & MediaTracker.COMPLETE) != 0) {
            widthImage = sourceImage.getWidth(this);
            heightImage = sourceImage.getHeight(this);
            reshape(0, 0, widthImage, heightImage);

            // Checking offGraphics first keeps offDimension from being read while null.
            if ((offGraphics == null) ||
                (widthImage != offDimension.width) ||
                (heightImage != offDimension.height)) {
                offDimension = new Dimension(widthImage, heightImage);
                offImage = createImage(widthImage, heightImage);
                offGraphics = offImage.getGraphics();
            }

            // Call paint with offscreen graphics as input
            paintScreen(offGraphics);

            // Blit off screen image to the screen
            g.drawImage(offImage, 0, 0, this);
        } else {
            g.drawString("(c)1996 SAMPLE WORKS. HOlD oN...", 10, 50);
        }
    }

    public void paint(Graphics g) {
        update(g);
    }
}
