/*
 * A MemoryImageSource that keeps the last ImageConsumer attached to it, so code holding the source
 * can reach that consumer through getConsumer.
 */
import java.awt.image.ColorModel;
import java.awt.image.ImageConsumer;
import java.awt.image.MemoryImageSource;

class anfy extends MemoryImageSource {

    // The consumer most recently registered through addConsumer.
    private ImageConsumer consumer;

    public anfy(int w, int h, int pix[], int off,
            int scan) {
        super(w, h, pix, off, scan);
    }

    public anfy(int w, int h, ColorModel cm, int pix[],
            int off, int scan) {
        super(w, h, cm, pix, off, scan);
    }

    public anfy(int w, int h, ColorModel cm, byte pix[],
            int off, int scan) {
        super(w, h, cm, pix, off, scan);
    }

    /**
     * Returns null until addConsumer has run, and after several registrations only the latest
     * consumer.
     */
    public ImageConsumer getConsumer() {
        return consumer;
    }

    @Override
    public synchronized void addConsumer(ImageConsumer ic) {
        consumer = ic;
        super.addConsumer(ic);
    }
}
