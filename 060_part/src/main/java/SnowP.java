/*
 * Keeps one flake that starts at a random column on the top row and falls one row per step,
 * sometimes drifting sideways, until it leaves the image.
 */
import java.util.Random;

class SnowP {
  // 雪花が活動中かどうか
  boolean status;
  // 雪花の現在位置
  int nowx, nowy;

  // イメージのサイズ
  int imgWidth, imgHeight;

  // 乱数発生用
  Random random;

  SnowP(int imgWidth, int imgHeight, Random random) {
    this.imgWidth = imgWidth;
    this.imgHeight = imgHeight;
    status = false;
    this.random = random;
  }

  // 雪花の活動開始
  void active() {
    status = true;
    nowx = Math.abs(random.nextInt() % (imgWidth * 10)) / 10;
    nowy = 0;
  }

  // 雪花の移動
  void pmove() {
    // nextInt(50)/10 - 2 gives -2 to 2, so left and right each come one time in five; for example,
    // 47 gives 2.
    int move = random.nextInt(50) / 10 - 2;
    if (move == -2) {
      // 左下へ
      nowx--;
    }
    else if (move == 2) {
      // 右下へ
      nowx++;
    }

    nowy++;

    // 画面外へ出たら消去
    if (nowx<0 || nowx>= imgWidth || nowy>= imgHeight) {
      status = false;
    }
  }
}
