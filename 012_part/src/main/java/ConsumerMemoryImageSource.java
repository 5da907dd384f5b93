/*
 * A MemoryImageSource that also keeps the last ImageConsumer registered with it, so callers can
 * reach that consumer later through getConsumer.
 */
import java.awt.image.ColorModel;
import java.awt.image.ImageConsumer;
import java.awt.image.MemoryImageSource;

class ConsumerMemoryImageSource extends MemoryImageSource {
	/**
	 * Null until addConsumer first runs; each later call overwrites it, and removing a consumer
	 * leaves it set.
	 */
	private ImageConsumer consumer;

	public ConsumerMemoryImageSource(int w, int h, int[] pix, int off, int scan) {
		super(w, h, pix, off, scan);
	}

	public ConsumerMemoryImageSource(int w, int h, ColorModel model, int[] pix,
			int off, int scan) {
		super(w, h, model, pix, off, scan);
	}

	public ConsumerMemoryImageSource(int w, int h, ColorModel model,
			byte[] pix, int off, int scan) {
		super(w, h, model, pix, off, scan);
	}

	public ImageConsumer getConsumer() {
		return consumer;
	}

	// Remembers the most recently added consumer
	public synchronized void addConsumer(ImageConsumer ic) {
		consumer = ic;
		super.addConsumer(ic);
	}
}
