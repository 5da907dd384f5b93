/**
 * One blob's fixed-point position (x, y) and per-frame velocity (sx, sy).
 */
class blob
{
 public int x;
 public int y;
 public int sx;
 public int sy;
}
