/**
 * One shot of the ship. It flies along its heading until it hits, leaves the screen or its life
 * runs out.
 */
class Shot {

  double xco, yco;
  double dx, dy;
  boolean active = false;
  int life;

  public void stop () {
    active = false;
  } // stop()

} // class Shot
