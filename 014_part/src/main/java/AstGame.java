import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.Color;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;

/**
 * The asteroids game: j and l turn the ship, k thrusts, z raises the shield and space fires. Each
 * hit scores 5 points a level; a cleared level brings the next one, with more asteroids.
 */
public class AstGame extends Applet implements Runnable {

  Thread runner;
  Image buffer;
  Graphics b;
  int w, h;
  int level=1, score=0;
  AstHandler asts;
  PlayerHandler ph;
  ShotHandler shots;
  AudioClip boom;

  public void init () {
    w=size().width; h=size().height;
    buffer=createImage(w, h);
    b=buffer.getGraphics();
    asts=new AstHandler();
    asts.AstCreate(level, w, h);
    ph=new PlayerHandler(w, h);
    shots=new ShotHandler();
    boom=getAudioClip(getCodeBase(), "boom.au");
  } // init()

  public void start () {
    requestFocus();
    runner=new Thread(this);
    runner.start();
  } // start()

  public void stop () {
    runner=null;
  } // stop()

  public void run () {
    Thread me=Thread.currentThread();
    while (runner==me) {
      step();
      repaint();
      try {Thread.sleep(40);} catch (InterruptedException e) {}
    }
  } // run()

  /**
   * One frame: move, check and draw into the buffer. AstHandler.check answers -1 instead of the
   * score once no asteroid flies; the score stays and the next level starts.
   */
  synchronized void step () {
    ph.move(); asts.move(); shots.move(w, h);
    ph.check(asts, score, w, h);
    int r=asts.check(shots, level, score, boom, w, h);
    if (r==-1) asts.AstCreate(++level, w, h);
    else score=r;

    b.setColor(Color.black);
    b.fillRect(0, 0, w, h);
    asts.paint(b); shots.paint(b); ph.paint(b, w, h);
    b.setColor(Color.white);
    b.drawString("Score "+score+"   Level "+level, 4, h-6);
    if (!ph.players.alive()) b.drawString("Game over", w/2-30, h/2);
  } // step()

  public synchronized boolean keyDown (Event e, int key) {
    if (key==' ') {
      if (ph.players.alive()) shots.fire(ph.players.xco, ph.players.yco, ph.players.ang);
    }
    else ph.keyDown(key);
    return true;
  } // keyDown()

  public void update (Graphics g) {
    paint(g);
  } // update()

  public synchronized void paint (Graphics g) {
    if (buffer!=null) g.drawImage(buffer, 0, 0, this);
  } // paint()

} // class AstGame
