/*
 * A Frame that collects a mail message and sends it through Qsmtp to the SMTP port on the host of
 * the applet's code base. mail() builds the fields on first use, shows the window and blocks its
 * caller in wait() until answer() is called by Send, Cancel or the window's close event. Only Send
 * goes on to sending. The setters take effect in the form only before the first mail(), since
 * build() reads recipient, autoFindEmail, subject and messageFont once.
 */
import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Event;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextField;

/**
 * The mail form of AppletMail: a From field (when the page sets no sender), the subject and the
 * message, with Send and Cancel. mail() shows it, waits for one of the buttons and sends the
 * message by SMTP (Qsmtp) to the recipient on the host the applet came from.
 */
public class MailDialog extends Frame
{
        Applet  applet;
        String  recipient;
        String  from;
        String  subject = "";
        /**
         * When true, the form gets a From field and its text becomes the sender; when false, the
         * value from setFrom is used.
         */
        boolean autoFindEmail = true;
        boolean debug;
        int     smtpPort = 25;
        Font    messageFont;

        TextField tfFrom;
        TextField tfSubject;
        TextArea  taMessage;
        Button    btSend;
        Button    btCancel;
        /**
         * Written by answer() under the frame's lock and read by mail() under the same lock.
         */
        int       answer;   // 0 while waiting, 1 Send, 2 Cancel

    public MailDialog(Applet applet)
        {
               super("Mail");
               this.applet = applet;
        }

    public void setRecipient(String str)           { recipient = str; }
    public void setAutoFindEmail(boolean b)        { autoFindEmail = b; }
    public void setFrom(String str)                { from = str; }
    public void setSMTPport(int port)              { smtpPort = port; }
    public void setSubject(String str)             { subject = str; }
    public void setDebug(boolean b)                { debug = b; }
    public void setMailMessage(String font, int style, int size) { messageFont = new Font(font, style, size); }

    /** Shows the form, waits for Send or Cancel and sends; nothing is sent without a recipient. */
    public void mail()
        {
               // Returns before building or showing anything, so a dialog without a recipient
               // never blocks.
               if (recipient == null) return;
               if (taMessage == null) build();
               // Reset on each call, so an answer left over from an earlier showing does not end
               // this wait at once.
               answer = 0;
               show();
               // mail() must not run on the AWT event thread, because it waits until a button
               // event handled on that thread calls answer(). An interrupt counts as Cancel, and
               // the frame is disposed in every case.
               try {
                      synchronized (this) {
                             while (answer == 0) wait();
                      }
                   }
               catch (InterruptedException e) { answer = 2; }
               finally { dispose(); }
               if (answer != 1) return;

               // With autoFindEmail false, tfFrom is never created, so from is used; it stays null
               // if setFrom was never called.
               String sender = autoFindEmail ? tfFrom.getText() : from;
               try {
                      applet.showStatus("Sending mail to " + recipient);
                      // The server is the code base host at smtpPort, which is 25 unless
                      // setSMTPport changed it.
                      Qsmtp mailsender = new Qsmtp(applet.getCodeBase().getHost(), smtpPort);
                      mailsender.debug = debug;
                      mailsender.sendmsg(sender, recipient, tfSubject.getText(), taMessage.getText());
                      applet.showStatus("Mail sent to " + recipient);
                   }
               catch (Exception e) {
                      if (debug) System.out.println(e);
                      // Any failure while connecting or sending ends in a status line only;
                      // nothing is rethrown to the caller.
                      applet.showStatus("Mail not sent: " + e.getMessage());
                   }
        }

    void build()
        {
               Panel fields = new Panel();
               // GridLayout(0, 2) gives two columns with as many rows as needed: each label, then
               // its value.
               fields.setLayout(new GridLayout(0, 2));
               fields.add(new Label("To:"));
               // The recipient is shown as a fixed label, read only here.
               fields.add(new Label(recipient));
               if (autoFindEmail) {
                      fields.add(new Label("From:"));
                      fields.add(tfFrom = new TextField());
                   }
               fields.add(new Label("Subject:"));
               fields.add(tfSubject = new TextField(subject));
               add("North", fields);

               taMessage = new TextArea(10, 40);
               if (messageFont != null) taMessage.setFont(messageFont);
               add("Center", taMessage);

               Panel buttons = new Panel();
               buttons.add(btSend = new Button("Send"));
               buttons.add(btCancel = new Button("Cancel"));
               add("South", buttons);
               // pack sizes the frame to its layout before mail() shows it.
               pack();
        }

    /**
     * Runs on the AWT thread; notifyAll wakes mail() from its wait.
     */
    synchronized void answer(int a)
        {
               answer = a;
               notifyAll();
        }

    public boolean action(Event evt, Object arg)
        {
               // Only the two buttons are handled; any other action returns false so it passes on.
               if (evt.target == btSend)   { answer(1); return true; }
               if (evt.target == btCancel) { answer(2); return true; }
               return false;
        }

    public boolean handleEvent(Event evt)
        {
               // Closing the window counts as Cancel, so mail() does not wait for ever.
               if (evt.id == Event.WINDOW_DESTROY) { answer(2); return true; }
               return super.handleEvent(evt);
        }
}
