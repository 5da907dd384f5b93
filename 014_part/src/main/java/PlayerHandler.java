import java.awt.Color;
import java.awt.Graphics;

class PlayerHandler {
    Player players = new Player();   // The player
    /**
     * Starts at 100 and loses 1 per 'z' event. Once below 0 it is pinned at -1 and the shield is
     * turned off on every later press.
     */
    int ss;                          // Shield strength

    private int index;                  // Just a generic counter
    private int spareCount;


    /**
     * Creates new PlayerHandler
     *
     * iwidth  Width of the screen
     * iheight  Height of the screen
     */
    public PlayerHandler(int iwidth, int iheight) {
      players.start(iwidth,iheight);   // Reposition and gain control
      ss = 100;
    }


    /**
     * Check player movements
     */
    public void keyDown(int keycode) {

      // 'k' thrusts, and 'j'/'l' turn by π/24 (7.5°).
      if (keycode == 'k')

        players.thrust(0.4);

      if (keycode == 'j')
        players.rotate(-0.1308996938995747);
  
      if (keycode == 'l')
        players.rotate(0.1308996938995747);
  
      if (keycode == 'z') {
        players.shield = true;
        ss--;

        if (ss<0) {
          ss=-1;
          players.shield = false;
        }
    }
  }


  /**
   * calls for the player to check against stuff
   */
  public void check(AstHandler iAsts, int score, int iwidth, int iheight) {

    players.check(iAsts, score, iwidth, iheight);

    if (!players.alive())
      players.stop();   
  }


  /**
   * Move the player along
   */
  public void move() {
    if (players.active)
      players.move();

  }

   /**
    * Paint the new stuff
    */
   public void paint(Graphics pic, int iwidth, int iheight) {

    Color black = new Color(0x000000);
    if (players.active) {
      pic.setColor(Color.white);
      pic.drawString("Shield strength: ",0,10);
      pic.drawRect(100,0,iwidth-101,10);
      pic.setColor(Color.red);
      // The bar maps ss 0..100 onto the inner width of the outline drawn above.
      pic.fillRect(101,1,(int) (ss*((iwidth-101.5)/100.0)),9);
      players.paint(pic);
    }
  }
}
