/*
 * Copies the w-by-h rectangle at (x, y) of an image into pixels, one int per pixel, row after row
 * with stride width, and blocks the constructor until the grab ends.
 */
import java.applet.Applet;
import java.awt.Image;
import java.awt.image.ImageObserver;
import java.awt.image.PixelGrabber;

class MyGrab extends Applet {
  // MyGrab classは、与えられた画像の一部分を内部バッファに
  // コピーし、その画素を格納した配列をpixelsに記録する

  PixelGrabber grabber;
  int []pixels;
  int width,height;

  MyGrab(int x, int y, int w, int h, Image inImg) {
    width = w; height = h;
    
    // バッファの作成
    pixels = new int[width * height];

    // PixelGrabberの生成と画素の格納
    grabber = new PixelGrabber(
        inImg, x, y, width, height, pixels, 0, width);
   
    inImg.getSource().addConsumer(grabber);

    // On interruption or abort the constructor returns early, so pixels may be incomplete.
    try {
      // 画素のコピー（全画素が揃うまでブロックする）
      grabber.grabPixels();
    }
    catch (InterruptedException e) { return; }

    // ステータスの確認
    if ((grabber.status() & ImageObserver.ABORT) != 0) return;
  }
}
