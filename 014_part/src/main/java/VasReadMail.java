/*
 * Runs a small mail reader that speaks POP3 to the host the applet was loaded from. The Connect
 * button checks that both fields are filled, disables itself and calls goCnx, which sends USER,
 * PASS, STAT and LIST and prints each message's size. It enables Read only when that exchange
 * completes. Read calls readMail for the chosen or all message numbers, then sends QUIT, closes
 * the socket and re-enables Connect. The socket, its two streams and nb_mails are set by goCnx and
 * used by readMail, so a read needs a successful connect first. Tab and Shift-Tab move focus
 * through compo.
 */
import java.applet.Applet;
import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Event;
import java.awt.Label;
import java.awt.TextArea;
import java.awt.TextComponent;
import java.awt.TextField;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.StringTokenizer;

public class VasReadMail extends Applet {

  /**
   * Opened by goCnx and closed after each read pass, so every Read needs a fresh Connect.
   */
  Socket sock;
  DataOutputStream out;
  DataInputStream in;
  /**
   * Message count parsed from the STAT reply; it bounds both the listing loop and the numbers
   * readMail accepts.
   */
  int nb_mails;

  Label lState, lLogin, lPasswd, lNbMails;
  TextArea taContents;
  TextField tLogin, tPasswd, tNbMails;
  Button bCnx, bRead;

  /**
   * Tab order used by handleEvent; it is filled in init, so Tab handling needs init to have run.
   */
  public Component compo[];

  public String getAppletInfo() {
    return("VasReadMail v1.4 December, 15 1998, (C) 1997, 1998 Alex Morel");
  }

  public VasReadMail() {
    // With no layout manager, every component is placed by the absolute pixel rectangles passed to
    // reshape.
    setLayout(null);
    setBackground(Color.lightGray);

    lState = new Label("Enter your login/password and click on Connect!");
      lState.reshape(10, 10, 350, 25);
      add(lState);
    lLogin = new Label("Login:");
      lLogin.reshape(10, 40, 60, 25);
      add(lLogin);
    tLogin = new TextField("alex");
      tLogin.reshape(70, 40, 100, 25);
      add(tLogin);
    lPasswd = new Label("Password:");
      lPasswd.reshape(170, 40, 75, 25);
      add(lPasswd);
    tPasswd = new TextField();
      tPasswd.setEchoCharacter('*');
      tPasswd.reshape(250, 40, 100, 25);
      add(tPasswd);
    bCnx = new Button("Connect!");
      bCnx.reshape(380, 40, 70, 30);
      add(bCnx);
    lNbMails = new Label("Messages to read:");
      lNbMails.reshape(10, 80, 110, 25);
      add(lNbMails);
    tNbMails = new TextField();
      tNbMails.reshape(130, 80, 130, 25);
      add(tNbMails);
    bRead = new Button("Read!");
      bRead.reshape(380, 80, 70, 30);
      // Stays disabled until goCnx has listed the mailbox.
      add(bRead); bRead.disable();
    taContents = new TextArea();
      taContents.reshape(20, 120, 430, 150);
      taContents.setEditable(false);
      add(taContents);
      taContents.appendText("It's a ReadMail utility which works only for");
      taContents.appendText("\nchez.com members. Enter your login WITHOUT @chez.com.");
      taContents.appendText("\nTo read your messages, write their numbers");
      taContents.appendText("\nseparated with spaces (ie 1 2 3).");
      taContents.appendText("\nLeave blank to read all messages.");
      taContents.appendText("\n(C) 1997, 1998 Alex Morel, alex.morel@mail.example");
    resize(470, 290);
  }

  public void init() {
    compo = new Component[5];
    compo[0] = tLogin; compo[1] = tPasswd; compo[2] = bCnx;
    compo[3] = tNbMails; compo[4] = taContents;
    // Focus starts in the login field with its default text selected, so typing replaces it.
    compo[0].requestFocus();
    if (compo[0] instanceof TextComponent)
      ((TextComponent)compo[0]).selectAll();
  }

  public void goCnx() {
    try {
      lState.setText("Establishing connection..");
      // Port 110 is the standard POP3 port, and the host is the one serving the applet's code;
      // applets are normally only allowed to connect back to that host.
      sock = new Socket(getCodeBase().getHost(), 110);
      out = new DataOutputStream(sock.getOutputStream());
      in = new DataInputStream(sock.getInputStream());
      lState.setText("Connected to " + getCodeBase().getHost());
      // The greeting and the replies to USER and PASS are read and ignored; only the STAT reply
      // decides success.
      in.readLine();
      out.writeBytes("user " + tLogin.getText() + "\r\n");
      lState.setText("user " + tLogin.getText());
      in.readLine();
      out.writeBytes("pass " + tPasswd.getText() + "\r\n");
      lState.setText("pass ********");
      in.readLine();
      out.writeBytes("stat\r\n");
      String status = in.readLine();
      // POP3 answers "+OK" on success and "-ERR" on failure, so a rejected login shows up as an
      // error reply to STAT.
      if (status.charAt(0)=='+') {
        lState.setText("Connection OK");
        // For "+OK 3 4520", indexOf(' ', 5) is 5, so the count is substring(4,5) = "3" and the
        // size is substring(6) = "4520".
        nb_mails = Integer.parseInt(status.substring(4,status.indexOf(' ', 5)));
        int weight = Integer.parseInt(status.substring(status.indexOf(' ', 5)+1));
        lState.setText(":-) You have " + nb_mails + " messages weighting " + weight + " bytes");
        out.writeBytes("list\r\n");
        // Skips the "+OK" status line that precedes the LIST entries.
        in.readLine();
        for (int i=0; i<nb_mails; i++) {
          String line = in.readLine();
          if (".".equals(line)) return;
          // Each LIST entry is "number size", so "2 1380" gives 1380.
          int size = Integer.parseInt(line.substring(line.indexOf(' ') + 1));
          taContents.appendText("\nMESSAGE " + (i+1) + " SIZE " + size);
        }
        in.readLine(); // list terminator
        bRead.enable();
      } else {
        lState.setText("Login/password problem!");
        // After a rejected login, the socket is closed and Connect is re-enabled so the user can
        // retry.
        sock.close();
        bCnx.enable();
      }
    } catch (IOException e) {
      lState.setText("Connection problem or connection closed");
      try {
        // sock is still null if the Socket constructor itself threw.
        if (sock != null) sock.close();
      } catch (IOException e2) { }
      bCnx.enable();
    }
  }

  public boolean handleEvent (Event evt) {
    int i;
    // Key code 9 is Tab.
    if (evt.id==Event.KEY_PRESS && evt.key==9) {
      for (i=0; i<compo.length; i++) {
        if(evt.target == compo[i]) {
          do {
            // Adding length-1 modulo length steps backwards, so with 5 components Shift-Tab from
            // index 0 goes to 4; disabled components are skipped.
            i = ( i + (evt.shiftDown() ? compo.length-1 : 1) ) % compo.length;
          } while (!compo[i].isEnabled());
          compo[i].requestFocus();
          if (compo[i] instanceof TextComponent)
            ((TextComponent)compo[i]).selectAll();
          return(true);
        }
      }
      // Tab from a component outside compo is left unhandled.
      return(false);
    }
    // Login/passwd
    if (evt.target==bCnx && (evt.arg==bCnx.getLabel()
                             || (evt.id==Event.KEY_RELEASE && evt.key==10) ) ) {
      // The action fires on a click, whose arg is the button label, or on releasing Enter (key 10)
      // while the button has focus.
      if (tPasswd.getText().length()==0 || tLogin.getText().length()==0) {
        lState.setText("Please enter your login/password !");
      } else {
        bCnx.disable();
        // goCnx runs synchronously inside the event handler, so the interface waits until the
        // network exchange ends.
        goCnx();
      }
      return(true);
    }

    // Mail Read
    if (evt.target==bRead && (evt.arg==bRead.getLabel()
                              || (evt.id==Event.KEY_RELEASE && evt.key==10) ) ) {
      // A blank field reads messages 1 through nb_mails; otherwise each whitespace-separated
      // number is read in order, so "3 1" reads 3 then 1.
      bRead.disable();
      try {
        StringBuffer nb = new StringBuffer(tNbMails.getText().trim());
        if (nb.length() == 0) {
          taContents.appendText("\nReading all messages = " + nb_mails);
          for (i = 0; i < nb_mails; i++)
            readMail(i+1);
        } else {
          StringTokenizer st = new StringTokenizer(nb.toString());
          while (st.hasMoreTokens())
            readMail(Integer.parseInt(st.nextToken()));
        }
      } catch (Exception e) {
        // A non-numeric token throws and skips the remaining tokens; out-of-range numbers are
        // handled inside readMail without an exception.
        lState.setText("What number ?? Not exists!");
      }
      // quit
      try {
        // QUIT is sent and the socket closed even after an error, ending the session.
        out.writeBytes("QUIT\r\n");
        lState.setText("Connection closed");
        sock.close();
      } catch (IOException e) { }
      bCnx.enable();
      return(true);
    }
    return false;
  }

  void readMail(int number) {
    taContents.appendText("\n*******************************");
    taContents.appendText("\nMessage number : " + number);
    // Numbers outside 1..nb_mails are never sent to the server.
    if ( number < 1 || number > nb_mails) {
      lState.setText("Number " + number + " incorrect!");
      taContents.appendText("\nNumber incorrect!");
    } else
      try {
        out.writeBytes("retr " +  number + "\r\n");
        lState.setText("Reading message " + number);
        // Discards the RETR status line, then appends message lines until the lone "." that ends
        // the message.
        in.readLine();
        String line = in.readLine();
        while (!line.equals(".")) {
          taContents.appendText("\n" + line);
          line = in.readLine();
        }
        lState.setText("Message " + number + " well received");
      } catch (IOException e) {
        lState.setText("Reading mail problem " + number);
      }
  }

}
