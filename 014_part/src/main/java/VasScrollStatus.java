/*
 * Scrolls a text message through the browser status bar on a background thread. init reads the
 * delay, background colour and message parameters, builds a string that is blanks followed by the
 * text, and starts the thread. run shows ever-shorter suffixes, so the text slides in, then
 * reverses back out.
 */
import java.applet.Applet;
import java.awt.Color;

public class VasScrollStatus extends Applet implements Runnable {

  String msg;
  /**
   * Milliseconds between steps; values below 10 or unparsable values fall back to 60.
   */
  int refresh=60;
  int curr, msgLen;
  Thread showMsg;

  public String getAppletInfo() {
    return("VasScrollStatus v1.0 March, 31 1998, (C) 1997, 1998 Alex Morel");
  }

  public void init() {
    // refresh
    try {
      refresh = Integer.parseInt(getParameter("refresh"));
      if (refresh < 10)
        refresh = 60;
    } catch(Exception e) {
      refresh = 60;
    }
    // background color
    String color;
    try {
      color = getParameter("color");
      if (color == null)
        color = new String("#B4B88C");
      // Expects "#RRGGBB" hex pairs; a malformed value leaves the default background.
      setBackground( new Color(Integer.parseInt(color.substring(1, 3),16),
                               Integer.parseInt(color.substring(3, 5),16),
                               Integer.parseInt(color.substring(5, 7),16)) );
    } catch(Exception e) { }
    // message
    String s = new String("   (C) VasScrollStatus");
    msg = getParameter("msg");
    msg = new String(msg + s);
    msgLen = msg.length();
    StringBuffer sb = new StringBuffer(msg + msg);
    // Blanking the first copy makes the display start empty, with the text entering from the
    // right.
    for (int i=0; i < msgLen; i++) sb.setCharAt(i,' ');
    msg = sb.toString();
    msgLen = msg.length();
    showMsg = new Thread(this);
    showMsg.start();
  }

  public void start() {
    // init has already started a thread, so start makes a new one only after stop has cleared it.
    if (showMsg==null) {
      showMsg = new Thread(this);
      showMsg.start();
    }
  }

  public void stop() {
    if (showMsg!=null) {
      showMsg.stop();
      showMsg=null;
    }
  }

  public void run () {
    while(true)
      try {
        showStatus(msg.substring(curr>0?curr:-curr));
        // When curr reaches msgLen-1 it becomes -(msgLen-1); counting back up toward 0 shows
        // longer suffixes again, so the motion reverses.
        if((++curr)==msgLen-1)
          curr=-curr;
        Thread.sleep(refresh);
      } catch (InterruptedException e) {
        this.stop();
      }
  }

}
