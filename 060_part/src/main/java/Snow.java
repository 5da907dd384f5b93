import java.applet.Applet;
import java.awt.Color;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Random;

// ドット絵で画面に雪を降らせるアプレットです。
// 下記のように<APPLET>タグを挿入してください。<BR>
// <pre>
// &lt;APPLET code="Snow.class" width=450 height=300&gt;
//   &lt;PARAM name="image" value="轅碑付.gif"&gt;
//   &lt;PARAM name="href" value="..."&gt;
//   &lt;PARAM name="speed" value="20"&gt;
//   &lt;PARAM name="svalue" value="1"&gt;
// &lt;/APPLET&gt;
//</pre>
// <I>image</I>パラメータには表示用のGIFファイル、<I>href</I>パラメータには
// 画像をクリックしたときにジャンプするURL、
// <I>speed</I>パラメータでは雪の流れる速さ、<I>svalue</I>パラメータでは
// 雪の流れる密度を変えることができます。

public class Snow extends Applet implements Runnable {
  // 表示イメージ
  Image backImage;

  // オフスクリーンとオフスクリーングラフィックス
  Image offscreenImage;
  Graphics offscreenGraphics;

  // イメージの幅と高さ
  int width, height;

  // 雪花の配列クラス
  SnowP[] snowp;

  // 同時に存在する雪花の最大数
  int maxSnow;

  // 密度のためのデータ
  int svalue;

  // 表示間隔
  int timeout;

  // マウス表示フラグ（0:マウスイベントのないとき、＞0:マウスカーソルが乗って
  // いるとき、＜0:マウスがクリックされてページ移動待ちの間）
  int imageFlag;

  Random random = new Random();

  // アプレットが作用するアンカー
  String urlAnchor;

  // 処理用スレッド
  Thread snowThread;

  // イメージの読み込み・アンカー・雪花の配列・表示間隔の決定
  // speed:速さ fps(frames per sec.)の指定
  public void init() {
    // イメージの読み込み
    backImage = getImage(getDocumentBase(),
                         getParameter("image"));

    // イメージ幅・高さの取得
    // 読み込まれるまでは、幅・高さは-値
    while ((width = backImage.getWidth(this))<0 && (checkImage(backImage, this) & ERROR) == 0) {
      // getWidth returns a negative value until the image size is known, so this polls every 100
      // ms and ends once the width arrives or the image fails to load.
      try {
        Thread.currentThread().sleep(100);
      }
      catch(InterruptedException e) {}
    }
    // The same wait, for the height.
    while ((height = backImage.getHeight(this))<0 && (checkImage(backImage, this) & ERROR) == 0) {
      try {
        Thread.currentThread().sleep(100);
      }
      catch(InterruptedException e) {}
    }

    // A picture that fails to load leaves the applet's own area for the snow.
    if (width < 0 || height < 0) { width = size().width; height = size().height; }

    // オフスクリーン生成
    offscreenImage = createImage(width, height);
    offscreenGraphics = offscreenImage.getGraphics();

    // アンカー読み込み
    urlAnchor = getParameter("href");

    // 表示間隔の決定
    String speedString = getParameter("speed");
    int speed = (speedString == null ? 5 : Integer.valueOf(speedString).intValue());
    // Frames per second become a sleep in milliseconds: the default 5 gives 200 ms, and speed 20
    // gives 50 ms.
    timeout = 1000/speed;

    // 密度のセット
    String svalueString = getParameter("svalue");
    svalue = (svalueString == null? 2 :
              Integer.valueOf(svalueString).intValue());
    // A zero or negative density becomes 1, so each frame still gets one activation attempt.
    if (svalue <=0) svalue = 1;

    // 雪花の配列の生成
    maxSnow = 1000;
    snowp = new SnowP[maxSnow];
    for (int i = 0; i < maxSnow; i++) {
      snowp[i] = new SnowP(width, height, random);
    }

    // マウス表示フラグ
    imageFlag = 0;
  }

  public void start() {
    // スレッドの生成とstart()
    if (snowThread == null) {
      snowThread = new Thread(this);
      snowThread.start();
    }
  }

  public void stop() {
    // スレッドのstop()
    if (snowThread != null) {
      snowThread.stop();
      // Cleared so that a later start() creates a fresh thread.
      snowThread = null;
    }
  }

  public void run() {
    for (;;) {
      try {
        Thread.currentThread().sleep(timeout);
      }
      catch(InterruptedException e) {}

      // 再描画
      repaint();
     }
  }

  public boolean mouseEnter(Event evt, int x, int y) {
    if (imageFlag == 0) {
      if (urlAnchor!=null) {
        getAppletContext().showStatus(urlAnchor);
      }
      imageFlag = 1;
    }
    return true;
  }

  public boolean mouseExit(Event evt, int x, int y) {
    if (imageFlag == 1) {
      if (urlAnchor!=null) {
        getAppletContext().showStatus("");
      }
      imageFlag = 0;
    }
    return true;
  }

  public boolean mouseDown(Event evt, int x, int y) {
    if (urlAnchor!=null) {
      // A negative flag stops painting and keeps mouseExit from clearing the status line while the
      // page changes.
      imageFlag = -1;
      // MalFormed ... Exception対策
      URL url = null;
      try {
        // A relative href is resolved against the page's own URL.
        url = new URL(getDocumentBase(), urlAnchor);
      }
      catch(MalformedURLException e) {
        url = null;
      }
      getAppletContext().showDocument(url);
    }
    return true;
  }

  // 背景クリアを省略してちらつきを防ぐ
  public void update(Graphics g) {
    paint(g);
  }

  public void paint(Graphics g) {
    if (imageFlag == -1) return;

    // 背景のコピー
    offscreenGraphics.drawImage(backImage, 0, 0, this);

    // 降雪x密度処理
    for (int i = 0; i < svalue; i++) {
      // 約10回に１回、雪花を１個active
      if (random.nextInt() % 100 / 10 == 0) {
        // 活動していない雪花を配列から検索してactive
        for (int j = 0; j < maxSnow; j++) {
          // Only the first inactive flake is started; when all 1000 are active, no new flake
          // appears this frame.
          if (snowp[j].status == false) {
            snowp[j].active();
            break;
          }
        }
      }
    }

    // 雪花の表示とmove()
    offscreenGraphics.setColor(new Color(255,255,255));
    for (int i = 0; i < maxSnow; i++) {
      if (snowp[i].status) {
        // Each flake is drawn at its current position and then moved, so one that moves off the
        // image is not drawn again.
        offscreenGraphics.fillOval(snowp[i].nowx, snowp[i].nowy, 3, 3);
        snowp[i].pmove();
      }
    }

    // オフスクリーンをCopy
    g.drawImage(offscreenImage, 0, 0, this);
  }
}
