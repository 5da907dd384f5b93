/*
 * Scrolls an orange-on-black ticker line by rotating its text one character every 100 ms on a
 * background thread and repainting. start launches the thread only when none is running, and stop
 * interrupts it.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

public class aktuell extends Applet implements Runnable {
  private Thread m_aktuell;
  private String text = " Aktuell ++ Aktuell ++ Aktuell ++ Aktuell ++ Aktuell ++ Aktuell ++ Aktuell ++ Aktuell ++ Aktuell ++ Aktuell ++ Aktuell ++ Aktuell ++";
  private String subst1, subst2;
  Font arial = new Font("Arial", Font.BOLD, 12);

  public void stop() {
    // Wenn der Thread existiert, unterbrich ihn!
    if(m_aktuell != null) {
      m_aktuell.interrupt();
      // Clearing the field lets a later start launch a fresh thread.
      m_aktuell = null;
    }
  }

  public void paint(Graphics g) {
    g.setFont(arial);
    g.setColor(getForeground());
    g.drawString(text, 1, 15);
  }

  public void destroy() {

  }

  public void start() {
    if(m_aktuell == null) {
      m_aktuell = new Thread(this);
      m_aktuell.start();
    }
  }

  public String getAppletInfo() {
    return "Name: " + "aktuell\r\n" +
           "Author: " + "Max Muster\r\n" +
           "Homepage: " + "http://www.demo-seite.example\r\n" +
           "E-Mail: " + "max.muster@mail.example\r\n" +
           "\r\n" +
           "Copyright (c) 1997 by Max Muster\r\n" +
           "Written for Demo.";
  }

  public void run() {
    while(true) {
      // Erstes Zeichen ans Ende verschieben, damit der Text laeuft
      subst1 = text.substring(0, 1);
      subst2 = text.substring(1);
      // Moves the first character to the end, so " Aktuell" becomes "Aktuell " and the length
      // never changes.
      text = subst2 + subst1;

      try {
        repaint();
        Thread.sleep(100);
      } catch(InterruptedException e) {
        // An interrupt from stop, whether it arrives during the sleep or before it, makes sleep
        // throw, so run returns and the thread ends.
        return;
      }
    }
  }

  public void init() {
    resize(320, 240);
    setBackground(Color.black);

    Color c = new Color(255, 186, 0);
    setForeground(c);
  }
}
