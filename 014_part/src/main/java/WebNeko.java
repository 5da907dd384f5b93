/*
 * Applet in which a cat sprite chases the mouse pointer. A mouse move calls catmove, which stores
 * the pointer as the target and picks a facing pair of frames. The run thread then steps curr_X
 * and curr_Y toward that target each tick and repaints, and paint alternates the two current
 * frames through an offscreen buffer. Once the cat rests on its target it shows idle and then
 * sleeping frames, and the next mouse move wakes it instead of moving it. init must run first,
 * since it creates the tracker and frame array used by run and paint.
 */
import java.awt.Button;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;

public class WebNeko extends Transparent implements Runnable {
  Button button1;
  Button button2;
  Button button3;
  Button button4;
  Button button5;

  Thread cat_thread;

  MediaTracker tracker; //用来装载GIF
  Image cat_img[];  //用来存放作为图象的GIF
  Image curr_img1;
  Image curr_img2;

  double val_X,val_Y;   //目标的X,Y
  int curr_X,curr_Y;   //当前的X,Y
  int old_X,old_Y;   //原来的X,Y

  void button5_Clicked(Event event) {
    diff_ms=0;
    catsize = 40;
    need_clean = true;
  }

  void button4_Clicked(Event event) {
    // diff_ms moves in steps of 20 within -120..120; a higher diff_ms shortens every delay, so
    // Slower lowers it.
    if (diff_ms>(-120)) diff_ms -= 20;
    need_clean = true;
  }

  void button3_Clicked(Event event) {
    if (diff_ms<120) diff_ms += 20;
    need_clean = true;
  }

  void button2_Clicked(Event event) {
    // Cat size moves in steps of 20 between 40 and 120; need_clean makes the next update wipe the
    // old, larger sprite.
    if (catsize>40) catsize -= 20;
    need_clean = true;
 }

  void button1_Clicked(Event event) {
    if (catsize<120) catsize += 20;
    need_clean = true;
 }

  public void start() {
    if (cat_thread == null) {
      cat_thread = new Thread(this);
      cat_thread.start();
    }
  }

  public void stop() {
    if (cat_thread != null) {
      cat_thread.stop();
      cat_thread = null;
    }
  }

  public void run() {
    int sitsem = 0;

    while (cat_thread != null) {
      try {
        tracker.waitForAll();
      }
      catch (java.lang.InterruptedException e) {
      }
      try {
        Thread.sleep(delay_ms);
      }
      catch (InterruptedException e) {
        System.out.println("InterruptedException: " + e);
      }
      old_X = curr_X;   //记下原先的X
      old_Y = curr_Y;   //记下原先的Y
      if ((val_X==curr_X) && (val_Y==curr_Y)) {
        sitsem++;
        // sitsem counts consecutive ticks at the target; from the sixth on, sleeping frames 16 and
        // 17 show with a long delay, e.g. 1500 ms at diff_ms 0.
        if (sitsem>=6) {
          delay_ms = 1500-diff_ms*8;
          curr_img1 = cat_img[16];
          curr_img2 = cat_img[17];
        }
        else {
          curr_img1 = cat_img[18];
          curr_img2 = cat_img[19];
          delay_ms = 800-diff_ms*5;
        }
        // Set even during the first idle ticks, so any later mouse move wakes the cat instead of
        // steering it.
        issleep = true;
      }
      else {
        sitsem = 0;
        // Each axis steps by move pixels and is clamped onto the target so the equality test above
        // can hold; e.g. curr_X 100 toward 105 becomes 112, then 105.
        if (val_X>curr_X) {
          curr_X += move;   //向右走
          if (curr_X > val_X) curr_X = (int) val_X;
        }
        else {
          curr_X -= move;   //向左走
          if (curr_X < val_X) curr_X = (int) val_X;
        }
        if (val_Y>curr_Y) {
          curr_Y += move;   //向下走
          if (curr_Y > val_Y) curr_Y = (int) val_Y;
        }
        else {
          curr_Y -= move;   //向上走
          if (curr_Y < val_Y) curr_Y = (int) val_Y;
        }
      }
      repaint();
    }
  }

  void Cat_MouseMove(Event event) {
    if (!issleep) {
      delay_ms = 150-diff_ms;
      catmove(event.x,event.y);
    }
    else {
      // Shows waking frame 20 for 800 to 3200 ms; the target is unchanged, so unless another move
      // arrives first, the next tick finds the cat at rest and sets issleep again.
      delay_ms = 2000-diff_ms*10;
      curr_img1 = cat_img[20];
      curr_img2 = cat_img[20];
      issleep = false;
      repaint();
    }
  }

  public boolean handleEvent(Event event) {
    if (event.target == this && event.id == Event.MOUSE_MOVE)
      Cat_MouseMove(event);
    if (event.target == button1 && event.id == Event.ACTION_EVENT)
      button1_Clicked(event);
    if (event.target == button2 && event.id == Event.ACTION_EVENT)
      button2_Clicked(event);
    if (event.target == button3 && event.id == Event.ACTION_EVENT)
      button3_Clicked(event);
    if (event.target == button4 && event.id == Event.ACTION_EVENT)
      button4_Clicked(event);
    if (event.target == button5 && event.id == Event.ACTION_EVENT)
      button5_Clicked(event);
    return super.handleEvent(event);
  }

  int delay_ms = 150;
  int diff_ms;
  int catsize;
  boolean issleep = false; //是否已经sleep
  boolean isimg1 = false;
  boolean need_clean = true;

  static final int  E  = 1;
  static final int  NE = 2;
  static final int  N  = 3;
  static final int  NW = 4;
  static final int  W  = 5;
  static final int  SW = 6;
  static final int  S  = 7;
  static final int  SE = 8;

  static final int  move = 12;

  Image offscr;
  Graphics offgraph;

  public void init() {
    super.init();
    offscr = createImage(appw,apph);
    offgraph = offscr.getGraphics();

    String s;

    //判断是否要加上Button控制板
    if ((s=getParameter("hasbutton"))==null) s="no";
    if (s.compareTo("yes")==0) {
      setLayout(null);
      addNotify();
      resize(426,266);
      button1 = new Button("Larger");
      button1.reshape(354,4,65,26);
      add(button1);
      button2 = new Button("Smaller");
      button2.reshape(354,34,65,26);
      add(button2);
      button3 = new Button("Faster");
      button3.reshape(354,64,65,26);
      add(button3);
      button4 = new Button("Slower");
      button4.reshape(354,94,65,26);
      add(button4);
      button5 = new Button("Reset");
      button5.reshape(354,124,65,26);
      add(button5);
    }
    //取出跑的速度参数
    if ((getParameter("speed"))!=null)
      diff_ms = Integer.valueOf(getParameter("speed")).intValue();
    else
      diff_ms=0;

    //防止越界
    if (diff_ms>120)
      diff_ms=120;
    if (diff_ms<-120)
      diff_ms=-120;

    //取出猫的大小参数
    if ((getParameter("catsize"))!=null)
      catsize = Integer.valueOf(getParameter("catsize")).intValue();
    else
      catsize=40;

    //防止越界
    if (catsize>120) catsize = 120;
    if (catsize<40) catsize = 40;

    //装载图片
    cat_img = new Image[21];
    tracker = new MediaTracker(this);
    for (int i=0;i<=cat_img.length-1;i++) {
      cat_img[i] = getImage(getCodeBase(), "cat" + i + ".gif");
      tracker.addImage(cat_img[i], 0);   //装载GIF
    }
  }

  public void catmove(double X,double Y) {
    double val_degree;
    int int_d;   //用来取整数

    val_X = X;
    val_Y = Y;
    // Screen y grows downward, so atan gives -90..90 degrees clockwise from east; a zero dx and dy
    // gives NaN, which becomes 0 below and faces east.
    val_degree = Math.atan((val_Y-curr_Y)/(val_X-curr_X))*(180/Math.PI);   //计算方向变化

    //综合判断方向
    if (val_X<curr_X)
      val_degree += 180;
    else if (val_degree<0)
      val_degree += 360;

    // After the shifts above, dx -10, dy -10 gives 225 (NW) and dx 10, dy -10 gives 315 (NE);
    // truncation to an integer makes each value match exactly one range.
    int_d = new Integer(new Double(val_degree).intValue()).intValue();

    if ((int_d>=0) && (int_d<=22.5)) setface(E);
    if ((int_d>=337.5) && (int_d<=360)) setface(E);
    if ((int_d>=292.5) && (int_d<=337.5)) setface(NE);
    if ((int_d>=247.5) && (int_d<=292.5)) setface(N);
    if ((int_d>=202.5) && (int_d<=247.5)) setface(NW);
    if ((int_d>=157.5) && (int_d<=202.5)) setface(W);
    if ((int_d>=112.5) && (int_d<=157.5)) setface(SW);
    if ((int_d>=67.5) && (int_d<=112.5)) setface(S);
    if ((int_d>=22.5) && (int_d<=67.5)) setface(SE);
  }

  public void update(Graphics g) {
    // Replaces the default clear; the screen is wiped only while loading or after a button change,
    // otherwise the full offscreen copy covers the old frame.
    if (! tracker.checkAll()) //如果装子还没有完,就把整个清除了
      g.clearRect(0,0,size().width,size().height);
    else if (need_clean) {
      g.clearRect(0,0,size().width,size().height);
      need_clean = false;
    }
    paint(g);
  }

  public void paint(Graphics g) {
    super.paint(offgraph);

    if (tracker.statusID(0,true)==MediaTracker.COMPLETE) {
      // isimg1 flips on every paint, so successive repaints alternate the two current frames.
      if (!isimg1) {
        // Draws a catsize square centred on the current position, e.g. size 40 at (100,100) fills
        // 80..120 on both axes.
        offgraph.drawImage(curr_img1,curr_X-catsize/2, curr_Y-catsize/2,catsize,catsize,this);
        isimg1 = true;
      }
      else {
        offgraph.drawImage(curr_img2,curr_X-catsize/2, curr_Y-catsize/2,catsize,catsize,this);
        isimg1 = false;
      }
    }
    else offgraph.drawString("Please wait while loading...",120,120);

    g.drawImage(offscr,0,0,this);
  }

  void setface(int face_dir) {
    switch (face_dir) {
    case E :
      curr_img1 = cat_img[0];
      curr_img2 = cat_img[1];
      break;
    case NE:
      curr_img1 = cat_img[2];
      curr_img2 = cat_img[3];
      break;
    case N:
      curr_img1 = cat_img[4];
      curr_img2 = cat_img[5];
      break;
    case NW:
      curr_img1 = cat_img[6];
      curr_img2 = cat_img[7];
      break;
    case W:
      curr_img1 = cat_img[8];
      curr_img2 = cat_img[9];
      break;
    case SW:
      curr_img1 = cat_img[10];
      curr_img2 = cat_img[11];
      break;
    case S:
      curr_img1 = cat_img[12];
      curr_img2 = cat_img[13];
      break;
    case SE:
      curr_img1 = cat_img[14];
      curr_img2 = cat_img[15];
      break;
    default:
      curr_img1 = cat_img[18];
      curr_img2 = cat_img[19];
    }
  }

}
