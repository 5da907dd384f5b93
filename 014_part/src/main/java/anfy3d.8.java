import java.applet.Applet;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;

/**
 * Applet that rasterises textured triangles into an int pixel array and draws scrolling or zooming
 * text over it. It runs its own frame loop, paced by waitForFrame.
 */
public class anfy3d extends Applet
    implements Runnable, ImageObserver {

  float depthScale[];
  private Image offscreenImage;
  int bufferWidth;
  private int bufferHeight;
  Frame frame;
  int frameDelay = 10;
  boolean running;

  final String title;

  long startTime;

  // scrolling & zooming text
  Font font;
  int scrollY;
  int frameRate;
  int scrollRangeY;

  Toolkit toolkit;
  Font fonts[];
  int charPosition;
  int scrollingPosition;

  int lineHeight;

  String lines[];
  int yOffsetLines[];

  int direction;
  int messageIndex;
  int baseY;
  boolean centered;
  Color textColor;
  Color shadowColor;

  float centerY;
  float centerX;

  int cycleLength;

  /**
   * Fills a triangle with an affine-mapped texture. Each vertex is {x, y, u, v, f}, all in 16.16
   * fixed point. Callers must keep pixels at least pixelsWidth * pixelsHeight long, because rows
   * outside 0..pixelsHeight-1 are skipped but x is only clamped, not bounds-checked.
   */
  public
  void drawTriangleTextured(int xyufv1[],
                             int xyufv2[],
                             int xyufv3[],
                             int offsetTable[],
                             int texture[],
                             int pixels[],
                             int pixelsWidth,
                             int pixelsHeight) {
    int dxAB = 0;
    int dxAC = 0;
    int dxBC = 0;
    int deltaU = 0;
    int deltaV = 0;
    int deltaF = 0;
    int tmp[];
    int tmpY;
    int y1 = xyufv1[1] >> 16;
    int y2 = xyufv2[1] >> 16;
    int y3 = xyufv3[1] >> 16;

    // sort the vertices by y
    if (y1 > y2) {
      tmp = xyufv1;
      xyufv1 = xyufv2;
      xyufv2 = tmp;
      tmpY = y1;
      y1 = y2;
      y2 = tmpY;
    }

    if (y1 > y3) {
      tmp = xyufv1;
      xyufv1 = xyufv3;
      xyufv3 = tmp;
      tmpY = y1;
      y1 = y3;
      y3 = tmpY;
    }

    if (y2 > y3) {
      tmp = xyufv2;
      xyufv2 = xyufv3;
      xyufv3 = tmp;
      tmpY = y2;
      y2 = y3;
      y3 = tmpY;
    }

    int dyAB = y2 - y1;
    int dyAC = y3 - y1;
    int dyBC = y3 - y2;

    // Slopes are per scanline in 16.16. If all three y are equal, every slope stays 0 and no rows
    // are drawn.
    if (dyAC != 0) {
      dxAC = (xyufv3[0] - xyufv1[0]) / dyAC;
      deltaU = (xyufv3[2] - xyufv1[2]) / dyAC;
      deltaV = (xyufv3[3] - xyufv1[3]) / dyAC;
      deltaF = (xyufv3[4] - xyufv1[4]) / dyAC;
    }
    if (dyAB != 0) {
      dxAB = (xyufv2[0] - xyufv1[0]) / dyAB;
    }
    if (dyBC != 0) {
      dxBC = (xyufv3[0] - xyufv2[0]) / dyBC;
    }

    // point on the long edge at the height of the middle vertex
    int dx = (dyAB * dxAC + xyufv1[0]);
    int t = (dyAB * deltaU + xyufv1[2]);
    int s = (dyAB * deltaV + xyufv1[3]);
    int l = (dyAB * deltaF + xyufv1[4]);

    // Width of the middle scanline in whole pixels. Zero skips the triangle, which also keeps the
    // per-pixel divisions below from dividing by zero.
    int spanWidth = (dx - xyufv2[0]) >> 16;
    if (spanWidth != 0) {
      // u and v are packed into one int: u in the high half, v in the low half
      int tdx = ((((t - xyufv2[2]) / spanWidth) & 0xffff00) << 8) | (((s - xyufv2[3]) / spanWidth) & 0xffff00) >> 8;
      int ldx = (l - xyufv2[4]) / spanWidth;
      int dstWidth = pixelsWidth << 16;
      int y11 = y1;
      int y22 = y2;
      int y33 = y3;
      int x1 = xyufv1[0];
      int x2 = x1;
      int u1 = ((xyufv1[2] & 0xffff00) << 8) | ((xyufv1[3] & 0xffff00) >> 8);
      int l1 = xyufv1[4];

      if (dyAB != 0) {
        int dx1;
        int dx2;
        int du;
        int dl;
        // If the long edge lies right of the middle vertex, the left edge is A-B, so the u and f
        // steps must follow A-B. Otherwise they follow the long edge A-C.
        if (dx >= xyufv2[0]) {
          dx1 = dxAB;
          dx2 = dxAC;
          du = (((((xyufv2[2] - xyufv1[2]) / dyAB) & 0xffff00) << 8) | ((((xyufv2[3] - xyufv1[3]) / dyAB) & 0xffff00) >> 8));
          dl = ((xyufv2[4] - xyufv1[4]) / dyAB);
        }
        else {
          dx1 = dxAC;
          dx2 = dxAB;
          du = ((deltaU & 0xffff00) << 8) | ((deltaV & 0xffff00) >> 8);
          dl = deltaF;
        }

        int yAB = (y11 * pixelsWidth);
        for (; y11 < y22; y11++) {
          int xBC = (yAB + (x1 >> 16));
          int xC = (yAB + (x2 >> 16));
          int u12 = u1;
          int l12 = l1;
          // Rows off screen are not drawn, but the edges below still advance so the next rows stay
          // correct.
          if ( (y11 >= 0) && (y11 < pixelsHeight)) {
            // Spans are half-open: the pixel at xC is never written. This includes the clamped
            // last column.
            if (x2 >= dstWidth) {
              xC = (yAB + pixelsWidth - 1);
            }
            // Advances u and f by the number of pixels left of column 0 before starting at column
            // 0.
            if (x1 < 0) {
              int skip = (yAB - xBC);
              u12 += (tdx * skip);
              l12 += (ldx * skip);
              xBC = yAB;
            }
            while (xBC < xC) {
              // Index = u + 256 * v, with u and v each wrapped to 0..127, so offsetTable needs
              // 0x7f80 entries. The integer part of f selects a block of 256. The OR acts as an
              // addition only while offsetTable entries stay below 256.
              pixels[xBC++] = texture[offsetTable[(u12 >> 24) & 0x7f | (u12 & 0x7f00)] | (l12 >> 8) & 0xff00];
              u12 += tdx;
              l12 += ldx;
            }
          }
          x1 += dx1;
          x2 += dx2;
          u1 += du;
          l1 += dl;
          yAB += pixelsWidth;
        }
      }

      if (dyBC != 0) {
        int xL;
        int xR;
        int dxL;
        int dxR;
        int u2;
        int l2;
        int du2;
        int dl2;
        // The lower half starts at the middle row. One edge begins at vertex 2 and the other at
        // the long-edge point (dx, t, s, l). u and f start from whichever of the two lies on the
        // left.
        if (dx >= xyufv2[0]) {
          xL = xyufv2[0];
          xR = dx;
          dxL = dxBC;
          dxR = dxAC;
          u2 = (((xyufv2[2] & 0xffff00) << 8) | ((xyufv2[3] & 0xffff00) >> 8));
          l2 = xyufv2[4];
          du2 = ((((xyufv3[2] - xyufv2[2]) / dyBC) & 0xffff00) << 8) | ((((xyufv3[3] - xyufv2[3]) / dyBC) & 0xffff00) >> 8);
          dl2 = ((xyufv3[4] - xyufv2[4]) / dyBC);
        }
        else {
          xL = dx;
          xR = xyufv2[0];
          dxL = dxAC;
          dxR = dxBC;
          u2 = ((t & 0xffff00) << 8) | ((s & 0xffff00) >> 8);
          l2 = l;
          du2 = ((deltaU & 0xffff00) << 8) | ((deltaV & 0xffff00) >> 8);
          dl2 = deltaF;
        }
        int yBC = (y22 * pixelsWidth);
        for (; y22 < y33; y22++) {
          int xBC2 = (yBC + (xL >> 16));
          int xC2 = (yBC + (xR >> 16));
          int uv = u2;
          int l3 = l2;
          if ( (y22 >= 0) && (y22 < pixelsHeight)) {
            if (xR >= dstWidth) {
              xC2 = (yBC + pixelsWidth - 1);
            }
            if (xL < 0) {
              int skip = (yBC - xBC2);
              uv += (tdx * skip);
              l3 += (ldx * skip);
              xBC2 = yBC;
            }
            while (xBC2 < xC2) {
              pixels[xBC2++] = texture[offsetTable[(uv >> 24) & 0x7f | (uv & 0x7f00)] | (l3 >> 8) & 0xff00];
              uv += tdx;
              l3 += ldx;
            }
          }
          xL += dxL;
          xR += dxR;
          u2 += du2;
          l2 += dl2;
          yBC += pixelsWidth;
        }
      }
    }
  }

  /**
   * Same rasteriser with a sixth vertex value. f and that value are packed like u and v and index
   * a shade from texture. A texel from texture2 is drawn at full value only when that shade equals
   * minBrightness >> 16; otherwise it is halved.
   */
  public
  void drawTriangleShaded1(int xyufv1[],
                            int xyufv2[],
                            int xyufv3[],
                            int offsetTable[],
                            int texture[],
                            int texture2[],
                            int pixels[],
                            int pixelsWidth,
                            int pixelsHeight,
                            int minBrightness,
                            int textureType) {
    int dxAB = 0;
    int dxAC = 0;
    int dxBC = 0;
    int deltaU = 0;
    int deltaV = 0;
    int deltaF = 0;
    int brightnessV = 0;
    int tmp[];
    int y1 = xyufv1[1] >> 16;
    int y2 = xyufv2[1] >> 16;
    int y3 = xyufv3[1] >> 16;
    int brightness = minBrightness >> 16;

    // sort the vertices by y
    if (y1 > y2) {
      tmp = xyufv1;
      xyufv1 = xyufv2;
      xyufv2 = tmp;
      int tmpy = y1;
      y1 = y2;
      y2 = tmpy;
    }
    if (y1 > y3) {
      tmp = xyufv1;
      xyufv1 = xyufv3;
      xyufv3 = tmp;
      int tmpy = y1;
      y1 = y3;
      y3 = tmpy;
    }
    if (y2 > y3) {
      tmp = xyufv2;
      xyufv2 = xyufv3;
      xyufv3 = tmp;
      int tmpy = y2;
      y2 = y3;
      y3 = tmpy;
    }

    int dyAB = y2 - y1;
    int dyAC = y3 - y1;
    int dyBC = y3 - y2;
    if (dyAC != 0) {
      dxAC =
          (xyufv3[0] - xyufv1[0]) / dyAC;
      deltaU =
          (xyufv3[2] - xyufv1[2]) / dyAC;
      deltaV =
          (xyufv3[3] - xyufv1[3]) / dyAC;

      deltaF =
          (xyufv3[4] - xyufv1[4]) / dyAC;

      brightnessV =
          (xyufv3[5] - xyufv1[5]) / dyAC;

    }
    if (dyAB != 0) {
      dxAB =
          (xyufv2[0] - xyufv1[0]) / dyAB;
    }
    if (dyBC != 0) {
      dxBC
          = (xyufv3[0] - xyufv2[0]) / dyBC;
    }

    // point on the long edge at the height of the middle vertex
    int dx = (dyAB * dxAC + xyufv1[0]);
    int t = (dyAB * deltaU + xyufv1[2]);
    int s = (dyAB * deltaV + xyufv1[3]);

    int l = (dyAB * deltaF + xyufv1[4]);

    int b = (dyAB * brightnessV + xyufv1[5]);

    int spanWidth = (dx - xyufv2[0]) >> 16;
    // A zero-width middle row draws nothing.
    if (spanWidth == 0) {
      return;
    }

    // both coordinate pairs are packed into one int each: first in the high half, second in the low half
    int tdx = (((t - xyufv2[2]) / spanWidth & 0xffff00) << 8) | (((s - xyufv2[3]) / spanWidth & 0xffff00) >> 8);

    int ldx = (((l - xyufv2[4]) / spanWidth & 0xffff00) << 8) | (((b - xyufv2[5]) / spanWidth & 0xffff00) >> 8);

    int dstWidth = (pixelsWidth << 16);
    int y11 = y1;
    int y22 = y2;
    int y33 = y3;
    int x1 = xyufv1[0];
    int x2 = x1;
    int u1 = ((xyufv1[2] & 0xffff00) << 8) | ((xyufv1[3] & 0xffff00) >> 8);
    int l1 = ((xyufv1[4] & 0xffff00) << 8) | ((xyufv1[5] & 0xffff00) >> 8);

    if (dyAB != 0) {
      int dx1;
      int dx2;
      int du;
      int dl;
      if (dx >= xyufv2[0]) {
        dx1 = dxAB;
        dx2 = dxAC;
        du = (((((xyufv2[2] - xyufv1[2]) / dyAB) & 0xffff00) << 8)
              | ((((xyufv2[3] - xyufv1[3]) / dyAB) & 0xffff00) >> 8));
        dl = ((((xyufv2[4] - xyufv1[4]) / dyAB & 0xffff00) << 8)
              | (((xyufv2[5] - xyufv1[5]) / dyAB & 0xffff00) >> 8));
      }
      else {
        dx1 = dxAC;
        dx2 = dxAB;
        du = (((deltaU & 0xffff00) << 8) | ((deltaV & 0xffff00) >> 8));
        dl = (((deltaF & 0xffff00) << 8) | ((brightnessV & 0xffff00) >> 8));
      }

      int yAB = (y11 * pixelsWidth);
      // textureType 0 reads the shade from a 256x256 table, with both coordinates 0..255. Any
      // other value reads a 128x128 table, with both coordinates 0..127.
      if (textureType == 0) {
        for (; y11 < y22; y11++) {
          int xBC = (yAB + (x1 >> 16));
          int xC = (yAB + (x2 >> 16));
          int u12 = u1;
          int l12 = l1;
          if ( (y11 >= 0) && (y11 < pixelsHeight)) {
            if (x2 >= dstWidth) {
              xC = (yAB + pixelsWidth - 1);
            }
            if (x1 < 0) {
              int skip = (yAB - xBC);
              u12 += (tdx * skip);
              l12 += (ldx * skip);
              xBC = yAB;
            }
            while (xBC < xC) {
              int shade = texture[(l12 >> 24) & 0xff | (l12 & 0xff00)] >> 16;
              int color = texture2[offsetTable[(u12 >> 24) & 0x7f | (u12 & 0x7f00)]];
              if (shade != brightness) {
                // Clearing each channel's low bit keeps the shift from bleeding into the channel
                // below. For example, 0x80FF41 becomes 0x407F20. The top byte is dropped.
                color = (color & 0xfefefe) >> 1;
              }
              pixels[xBC++] = color;
              u12 += tdx;
              l12 += ldx;
            }
          }
          x1 += dx1;
          x2 += dx2;
          u1 += du;
          l1 += dl;
          yAB += pixelsWidth;
        }
      }
      else {
        for (; y11 < y22; y11++) {
          int xBC = (yAB + (x1 >> 16));
          int xC = (yAB + (x2 >> 16));
          int u12 = u1;
          int l12 = l1;
          if ( (y11 >= 0) && (y11 < pixelsHeight)) {
            if (x2 >= dstWidth) {
              xC = (yAB + pixelsWidth - 1);
            }
            if (x1 < 0) {
              int skip = (yAB - xBC);
              u12 += (tdx * skip);
              l12 += (ldx * skip);
              xBC = yAB;
            }
            while (xBC < xC) {
              int shade = texture[(l12 >> 24) & 0x7f | ((l12 & 0x7f00) >> 1)] >> 16;
              int color = texture2[offsetTable[(u12 >> 24) & 0x7f | (u12 & 0x7f00)]];
              if (shade != brightness) {
                color = (color & 0xfefefe) >> 1;
              }
              pixels[xBC++] = color;
              u12 += tdx;
              l12 += ldx;
            }
          }
          x1 += dx1;
          x2 += dx2;
          u1 += du;
          l1 += dl;
          yAB += pixelsWidth;
        }
      }
    }

    if (dyBC != 0) {
      int xL;
      int xR;
      int dxL;
      int dxR;
      int u2;
      int l2;
      int du2;
      int dl2;
      if (dx >= xyufv2[0]) {
        xL = xyufv2[0];
        xR = dx;
        dxL = dxBC;
        dxR = dxAC;
        u2 = (((xyufv2[2] & 0xffff00) << 8) | ((xyufv2[3] & 0xffff00) >> 8));
        l2 = (((xyufv2[4] & 0xffff00) << 8)
              | ((xyufv2[5] & 0xffff00) >> 8));
        du2 =
            (((xyufv3[2] - xyufv2[2]) / dyBC & 0xffff00) << 8)
            | (((xyufv3[3] - xyufv2[3]) / dyBC & 0xffff00) >> 8);
        dl2 =
            (((xyufv3[4] - xyufv2[4]) / dyBC & 0xffff00) << 8)
            | (((xyufv3[5] - xyufv2[5]) / dyBC & 0xffff00) >> 8);
      }
      else {
        xL = dx;
        xR = xyufv2[0];
        dxL = dxAC;
        dxR = dxBC;
        u2 = (((t & 0xffff00) << 8) | ((s & 0xffff00) >> 8));
        l2 = (((l & 0xffff00) << 8) | ((b & 0xffff00) >> 8));
        du2 =
            (((deltaU & 0xffff00) << 8) | ((deltaV & 0xffff00) >> 8));
        dl2 =
            ((deltaF & 0xffff00) << 8) | ((brightnessV & 0xffff00) >> 8);
      }
      int yBC = (y22 * pixelsWidth);
      if (textureType == 0) {
        for (; y22 < y33; y22++) {
          int xBC2 = (yBC + (xL >> 16));
          int xC2 = (yBC + (xR >> 16));
          int uv2 = u2;
          int l3 = l2;
          if ( (y22 >= 0) && (y22 < pixelsHeight)) {
            if (xR >= dstWidth) {
              xC2 = (yBC + pixelsWidth - 1);
            }
            if (xL < 0) {
              int skip = (yBC - xBC2);
              uv2 += (tdx * skip);
              l3 += (ldx * skip);
              xBC2 = yBC;
            }
            while (xBC2 < xC2) {
              int shade = texture[(l3 >> 24) & 0xff | (l3 & 0xff00)] >> 16;
              int color = texture2[offsetTable[(uv2 >> 24) & 0x7f | (uv2 & 0x7f00)]];
              if (shade != brightness) {
                color = (color & 0xfefefe) >> 1;
              }
              pixels[xBC2++] = color;
              uv2 += tdx;
              l3 += ldx;
            }
          }
          xL += dxL;
          xR += dxR;
          u2 += du2;
          l2 += dl2;
          yBC += pixelsWidth;
        }
        return;
      }
      for (; y22 < y33; y22++) {
        int xBC2 = (yBC + (xL >> 16));
        int xC2 = (yBC + (xR >> 16));
        int uv2 = u2;
        int l3 = l2;
        if ( (y22 >= 0) && (y22 < pixelsHeight)) {
          if (xR >= dstWidth) {
            xC2 = (yBC + pixelsWidth - 1);
          }
          if (xL < 0) {
            int skip = (yBC - xBC2);
            uv2 += (tdx * skip);
            l3 += (ldx * skip);
            xBC2 = yBC;
          }
          while (xBC2 < xC2) {
            int shade = texture[(l3 >> 24) & 0x7f | ((l3 & 0x7f00) >> 1)] >> 16;
            int color = texture2[offsetTable[(uv2 >> 24) & 0x7f | (uv2 & 0x7f00)]];
            if (shade != brightness) {
              color = (color & 0xfefefe) >> 1;
            }
            pixels[xBC2++] = color;
            uv2 += tdx;
            l3 += ldx;
          }
        }
        xL += dxL;
        xR += dxR;
        u2 += du2;
        l2 += dl2;
        yBC += pixelsWidth;
      }
    }
  }

  /**
   * AWT's default update clears the background before painting. This override skips that clear and
   * paints nothing until offscreenImage exists.
   */
  public final
  void update(Graphics g) {
    if (offscreenImage != null) {
      paintFrame(g);
    }
  }

  public
  void drawScrollingText2(Graphics g) {
    g.setFont(font);
    // The block moves up by frameRate per call. Once it has passed baseY plus the whole text
    // height, it restarts one line below.
    scrollY += frameRate;
    if (scrollY > (baseY + lines.length * lineHeight)) {
      scrollY = -lineHeight;
    }
    if (centered) {
      for (int l = 0; l < lines.length; l++) {
        String s = lines[l];
        int x = yOffsetLines[l];
        int y = (baseY - scrollY + l * lineHeight);
        // The shadow goes first, one pixel down-right, so the text covers it.
        g.setColor(shadowColor);
        g.drawString(s, x + 1, y + 1);
        g.setColor(textColor);
        g.drawString(s, x, y);
      }

    }
    else {
      g.setColor(textColor);
      for (int l = 0; l < lines.length; l++) {
        g.drawString(lines[l], yOffsetLines[l], (baseY - scrollY + l * lineHeight));
      }
    }
  }

  /**
   * Aims for 10 ms since the previous call, sleeping at least 1 ms. After the reset it adds
   * frameDelay, which is counted in the next call's elapsed time. With frameDelay 10, the next
   * call usually finds 10 ms already spent and sleeps only 1 ms. Interrupts are ignored.
   */
  public synchronized
  void waitForFrame() {
    Thread.yield();
    toolkit.sync();
    {
      long elapsed = System.currentTimeMillis() - startTime;
      long target = 10L - elapsed;
      if (target > 0) {
        try {
          Thread.sleep(target);
        }
        catch (InterruptedException ex2) {
        }
      }
      else {
        try {
          Thread.sleep(1);
        }
        catch (InterruptedException ex3) {
        }
      }
    }
    // reset time
    startTime = System.currentTimeMillis();
    try {
      Thread.sleep(frameDelay);
    }
    catch (InterruptedException ex) {

    }
  }

  public
  void drawFadingMessage(Graphics g) {
    // select a message!
    String text = lines[messageIndex];
    {
      // fonts must hold cycleLength entries. charPosition stays in 0..cycleLength-1 as long as it
      // starts there.
      g.setFont(fonts[charPosition]);
      FontMetrics fm = g.getFontMetrics(fonts[charPosition]);
      // Centres the text horizontally on centerX. A quarter of the font height lowers the baseline
      // so the text sits near centerY.
      int fx = (int) ( (centerX - (fm.stringWidth(text) / 2.0f)));
      int fy = (int) ( (centerY + (fm.getHeight() / 4.0f)));
      if (centered) {
        g.setColor(shadowColor);
        g.drawString(text, fx + 1, fy + 1);
      }
      g.setColor(textColor);
      g.drawString(text, fx, fy);
      // Shrinking wraps back to the largest size once at or below 1. Growing wraps to 0 at
      // cycleLength. Either way the next message is chosen, cycling back to the first.
      if (direction == 3) { // shrink

        charPosition -= frameRate;
        if (charPosition <= 1) {
          charPosition = cycleLength - 1;
          messageIndex++;
          if (messageIndex >= lines.length) {
            messageIndex = 0;
          }
        }

      }
      else { // grow

        charPosition += frameRate;
        if (charPosition >= cycleLength) {
          charPosition = 0;
          messageIndex++;
          if (messageIndex >= lines.length) {
            messageIndex = 0;
          }
        }
      }
    }
  }

  /**
   * Decodes a string that was XORed with a repeating five-value key.
   *
   * @param string String
   * @return String
   */
  private static
  String xorDecode(String string) {
    char[] inPlaceArray = string.toCharArray();
    int end = inPlaceArray.length;
    int i = 0;
    do {
      int mask;
      switch (i % 5) {
        case 0:
          mask = 5;
          break;
        case 1:
          mask = 21;
          break;
        case 2:
          mask = 91;
          break;
        case 3:
          mask = 54;
          break;
        default:
          mask = 56;
          break;
      }
      inPlaceArray[i] ^= mask;
      i++;
    }
    while (end != i);
    return new String(inPlaceArray);
  }

}
