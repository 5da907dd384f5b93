/*
 * Keeps a width-by-height pixel array for callers to fill; buildImage wraps it, with row stride
 * width, in a MemoryImageSource and creates an Image from it.
 */
import java.applet.Applet;
import java.awt.Image;
import java.awt.image.MemoryImageSource;

class MyPut extends Applet{
  // MyPut classは、画面に表示する絵を格納するバッファと、
  // これから画像を作成するメソッドを持つ

  int []pixels;
  int width, height;
  MemoryImageSource source;
  Image image;
  void clear() {
    // y indexes the flat array, not rows.
    for (int y = 0; y < width * height; y++) pixels[y] = 0;
  }
  MyPut(int inWidth, int inHeight) {
    width = inWidth; height = inHeight;
    pixels = new int[width * height];
  }
  void buildImage() {
    source = new MemoryImageSource(width, height, pixels, 0, width);
    image = createImage(source);
  }
}
