/*
 * Collects a loaded image's palette and its per-pixel palette indices by registering as an
 * ImageConsumer on the image's producer. init starts production; setColorModel copies an
 * IndexColorModel's entries into red, green and blue and raises ready, while the byte setPixels
 * copies each delivered row into data using the width from setDimensions.
 */
import java.applet.Applet;
import java.awt.Image;
import java.awt.image.ColorModel;
import java.awt.image.ImageConsumer;
import java.awt.image.ImageProducer;
import java.awt.image.IndexColorModel;
import java.util.Hashtable;

public class getColorTable extends Applet implements ImageConsumer {

 ImageProducer pro;
 public byte red[] = new byte[256];
 public byte green[] = new byte[256];
 public byte blue[] = new byte[256];

 public byte data[];
 /**
  * volatile so the thread spinning in PixelDust.init sees the change; it becomes true only for an
  * IndexColorModel.
  */
 volatile boolean ready;

 public void init(Image img) {
   super.init();
   ready = false;
   // The image's size must already be known here, because getWidth and getHeight return -1
   // otherwise.
   data = new byte[img.getHeight(null)*img.getWidth(null)];
   pro  = img.getSource();
   pro.addConsumer(this);
   pro.startProduction(this);
 }

 public void imageComplete(int status) {
   pro.removeConsumer(this);
 }

 public void setColorModel(ColorModel model) {
  IndexColorModel colorModel;

  if(model instanceof IndexColorModel) {
    colorModel = (IndexColorModel)model;

    int mapsize = colorModel.getMapSize();

    for(int i=0; i < mapsize; i++) {
      red[i]   = (byte)colorModel.getRed(i);
      green[i] = (byte)colorModel.getGreen(i);
      blue[i]  = (byte)colorModel.getBlue(i);
    }

    ready = true;
   }
 }

 private void notifyObservers(int i) {}
 int imgW;
 public void  setDimensions(int i, int j) { imgW = i; }
 public void  setHints(int i) {}
 public void  setProperties(Hashtable h) {}
 public void  setPixels(int x,int y,int w,int h,ColorModel model,byte pixels[],int off,int scansize) {

   // Row r of the delivered block lands at (y+r)*imgW+x, e.g. a block at x=8, y=2 on a 100-wide
   // image starts at index 208.
   for (int r=0; r<h; r++) System.arraycopy(pixels,off+r*scansize,data,(y+r)*imgW+x,w);
 }

 /**
  * Pixels delivered as ints are ignored, leaving data unchanged.
  */
 public void  setPixels(int x,int y,int w,int h,ColorModel model,int pixels[],int off,int scansize) {}

}
