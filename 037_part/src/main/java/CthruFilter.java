/*
 * Makes pixels whose color lies within range of any listed color partly transparent by masking
 * their alpha byte with rate, and replaces fully transparent pixels with backColor when one is
 * set. With no color list every pixel passes unchanged.
 */
import java.awt.Color;
import java.awt.image.RGBImageFilter;

class CthruFilter extends RGBImageFilter {
  private Color [] color;
  private int range;
  private int rate;
  private Color backColor;

  public CthruFilter(Color [] color, int range, int rate, Color backColor) {
    this.color = color;
    this.range = range;
    // mask that replaces the alpha byte with the given rate
    this.rate = ((rate << 24) | 0x00ffffff);
    this.backColor = backColor;
    // filterRGB never uses x or y, so a palette can be filtered by its entries.
    canFilterIndexColorModel = true;
  }

  private boolean nearColor(int rgb, Color col) {
    int r = (rgb & 0x00ff0000) >> 16;
    int g = (rgb & 0x0000ff00) >> 8;
    int b = (rgb & 0x000000ff);
    // Each channel must be within range: with range 0x20, color 0x336699 and pixel 0x4070a0 differ
    // by 13, 10 and 7, so they match.
    if (Math.abs(r - col.getRed()) <= range &&
        Math.abs(g - col.getGreen()) <= range &&
        Math.abs(b - col.getBlue()) <= range) return true;
    return false;
  }

  public int filterRGB(int x, int y, int rgb) {
    if (color == null) return rgb;

    if (backColor != null && (rgb & 0xff000000) == 0) {
      return backColor.getRGB();
    }

    boolean flag = false;
    for (int i = 0; i < color.length; i++) {
      if (nearColor(rgb, color[i])) { flag = true; break; }
    }

    // ANDing the alpha bytes: an opaque pixel with rate 0x80 ends up with alpha 0x80, while its
    // color bits are kept.
    if (flag) return (rate & rgb);
    else return rgb;
  }
}
