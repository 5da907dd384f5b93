/*
 * Provides the guest book window: a fixed-layout frame where a visitor enters name, email, URL and
 * two free-text fields and sends them through Qsmtp. The hosting applet supplies mail host,
 * recipient, subject, applet context, document base and result pages through the setters before
 * use. Send runs sendit, which validates the input, builds the message text in makedata and passes
 * it to sendMessage, which may then open a result page through linkNewDestination. Numeric codes
 * link these steps: 0 success, 1 incomplete form, 2 missing configuration, 3 send failure.
 */
import java.applet.AppletContext;
import java.awt.Button;
import java.awt.Event;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Label;
import java.awt.TextArea;
import java.awt.TextField;
import java.io.IOException;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.UnknownHostException;

public class GuestForm extends Frame
{

        public String   mailsubject;
        public String   maildata;
        public String   mailfrom;
        public String   mailto;
        public String   mailhost;

        public AppletContext appletcontext;
        public String   OkPage;
        public String   ErrorPage;
        public URL      documentBase;

	Label label1;
	Label label8;
	Label label7;
	Label label2;
	Label label3;
	Label label4;
	Label label5;
	Label label6;
	TextField tfName;
	TextField tfEmail;
	TextField tfHttp;
	TextArea taDescript;
	TextArea taOpinion;
	Button btSend;
	Button btClear;
	Button btClose;
	TextField taResponse;


    void btClose_Clicked (Event event)
    { hide(); }

    void btClear_Clicked (Event event)
        {
               tfName.setText("");
               tfEmail.setText("");
               tfHttp.setText("http://");
               taDescript.setText("");
               taResponse.setText("(c) 1997 owner@mail.example");
               taOpinion.setText("");

               // A successful send leaves Send disabled, so Clear is what enables it again.
               btSend.enable();
        }

    void btSend_Clicked (Event event)
        {
               int error;

               // Buttons stay disabled for as long as sendit runs inside this handler.
               btSend.disable();
               btClear.disable();
               btClose.disable();
               error = sendit();
               btClear.enable();
               btClose.enable();
               // Codes 1 and 2 already set their message in sendit, so only code 3 needs one here;
               // on success the form is hidden and Send stays disabled.
               if ( error == 0 ) {
                                   taResponse.setText("O.K. - Thank you.");
                                   hide();
                                 }
               else
                  {
                         if  ( error == 3 ) taResponse.setText("ERROR! - Try again or later...");
                         btSend.enable();
                  }
        }

   public GuestForm(  )
   {
      setLayout(null);
      // addNotify creates the native peer first so that insets() reports the frame borders used in
      // every position below.
      addNotify();
      // Client area is 326x422 plus the borders; every child is placed at absolute coordinates
      // because the layout is null.
      resize(insets().left + insets().right + 326,insets().top + insets().bottom + 422);
      label1 = new Label("GuestBook");
      label1.reshape(insets().left + 103,insets().top + 2,119,32);
      label1.setFont(new Font("TimesRoman", Font.BOLD, 20));
      add(label1);
      label8 = new Label("Mail Server Response");
      label8.reshape(insets().left + 25,insets().top + 371,139,21);
      add(label8);
      label7 = new Label("Comments");
      label7.reshape(insets().left + 25,insets().top + 249,188,21);
      add(label7);
      label2 = new Label("Name");
      label2.reshape(insets().left + 25,insets().top + 28,72,21);
      add(label2);
      label3 = new Label("email");
      label3.reshape(insets().left + 25,insets().top + 73,74,21);
      add(label3);
      label4 = new Label("URL");
      label4.reshape(insets().left + 25,insets().top + 119,54,21);
      add(label4);
      label5 = new Label("ex: http://www.site.example/home");
      label5.reshape(insets().left + 89,insets().top + 119,198,22);
      label5.setFont(new Font("TimesRoman", Font.PLAIN, 11));
      add(label5);
      label6 = new Label("Description");
      label6.reshape(insets().left + 25,insets().top + 164,154,21);
      add(label6);
      tfName = new TextField();
      tfName.reshape(insets().left + 29,insets().top + 49,267,21);
      add(tfName);
      tfEmail = new TextField();
      tfEmail.reshape(insets().left + 29,insets().top + 95,267,21);
      add(tfEmail);
      tfHttp = new TextField();
      tfHttp.reshape(insets().left + 29,insets().top + 141,267,21);
      add(tfHttp);
      taDescript = new TextArea();
      taDescript.reshape(insets().left + 29,insets().top + 185,267,61);
      add(taDescript);
      taOpinion = new TextArea();
      taOpinion.reshape(insets().left + 29,insets().top + 272,267,60);
      add(taOpinion);
      btSend = new Button("Send");
      btSend.reshape(insets().left + 47,insets().top + 343,70,23);
      add(btSend);
      btClear = new Button("Clear");
      btClear.reshape(insets().left + 132,insets().top + 343,65,23);
      add(btClear);
      btClose = new Button("Close");
      btClose.reshape(insets().left + 212,insets().top + 343,65,23);
      add(btClose);
      taResponse = new TextField();
      taResponse.setEditable(false);
      taResponse.setText("(c) 1997 owner@mail.example");
      taResponse.reshape(insets().left + 29,insets().top + 392,267,21);
      add(taResponse);

                setTitle("GuestBook");
		setResizable(false);
      tfHttp.setText("http://");
   }


   public GuestForm(String str){
                 // Builds the full form, then replaces the default title.
                 this();
                 setTitle(str);
      }



   public synchronized void show() {
                        // Every show moves the window to 50,50 on screen, including reshows after
                        // a hide.
                        move(50, 50);
                        super.show();
                }

    /**
     * Setters store values without checking; sendit treats a null host or recipient as a
     * configuration error, and null result pages skip navigation.
     */
    public void setErrorpage(String str)         { ErrorPage = str; }
    public void setOkpage(String str)            { OkPage = str;    }
    public void setdocBase(URL base)             { documentBase = base; }
    public void setmailhost(String str)          { mailhost = str;         }
    public void setappletcontext(AppletContext context){ appletcontext  = context; }
    public void setmailto(String str)            { mailto = str;         }
    public void setmailsubject(String str)       { mailsubject = str;}

    public boolean  handleEvent(Event event)
    {
      // Closing the window from its frame only hides it, so the applet can reshow the same
      // instance.
      if (event.id == Event.WINDOW_DESTROY) {
		            hide();
		           return true;
      }

      if (event.target == btSend && event.id == Event.ACTION_EVENT) {
           btSend_Clicked(event);
           return true;
      }

      if (event.target == btClear && event.id == Event.ACTION_EVENT) {
           btClear_Clicked(event);
           return true;
      }

      if (event.target == btClose && event.id == Event.ACTION_EVENT) {
           btClose_Clicked(event);
           return true;
      }

      return super.handleEvent(event);
    }

    public int sendit()
  {
             int error = 0;
             taResponse.setText("");

             // Name and email need at least six characters each; later checks overwrite error, so
             // configuration wins: a three-letter name with a null mailto gives 2, not 1.
             if ( tfName.getText().length() < 6)     error = 1;
             if ( tfEmail.getText().length() < 6)    error = 1;
             if ( mailhost == null )                 error = 2;
             if ( mailto == null )                   error = 2;
             // A null subject is replaced with a default that stays set for later sends.
             if ( mailsubject == null )              mailsubject = "GUESTBOOK";


             if ( error == 0 )
                  {

                      taResponse.setText("Connecting with " + mailhost);

                      makedata();
                      // The result of sendMessage, 0 or 3, becomes the result of sendit.
                      return sendMessage(mailhost ,mailfrom ,mailto ,mailsubject ,maildata);

                  }
             else
               if (error == 1)  taResponse.setText("Please fill the form ...");
               else
               if (error == 2)  taResponse.setText("Configuration error ...");
               return error;
  }

    public void makedata()
    {
        //Set the data

        try {
           // Sender is the local host name; the body starts with the local address line, then one
           // line per field, with a blank line after the description.
           mailfrom = InetAddress.getLocalHost().getHostName();
               this.maildata = InetAddress.getLocalHost().toString() + "\n";

        }
        catch (Exception except) { }
        // If the lookup above throws, this call sets neither mailfrom nor the first line, and the
        // fields are appended to whatever maildata already held; a null there is rendered by
        // string concatenation as the text null.
        this.maildata = this.maildata + tfName.getText() + "\n";
        this.maildata = this.maildata + tfEmail.getText() + "\n";
        this.maildata = this.maildata + tfHttp.getText() + "\n";
        this.maildata = this.maildata + taDescript.getText() + "\n\n";
        this.maildata = this.maildata + taOpinion.getText() + "\n";

    }

    int sendMessage(String mailhost ,String mailfrom ,String mailto ,String mailsubject ,String data)
    {
        int done;

        done = 0;
        try   {
               // UnknownHostException and ProtocolException are both IOException subclasses, so
               // every IOException from building or calling Qsmtp maps to code 3.
               Qsmtp mailsender = new Qsmtp(mailhost);

               mailsender.sendmsg(mailfrom,mailto,mailsubject,data);

              }
        catch (UnknownHostException e)  { done = 3; }
        catch (ProtocolException e)     { done = 3; }
        catch (IOException exc) { done = 3; }

     // done is only ever 0 or 3, so at most one page is opened, and only when its parameter was
     // given.
     if (done == 3 &&  ErrorPage != null ) linkNewDestination(ErrorPage);
     if (done == 0 &&  OkPage != null ) linkNewDestination(OkPage);
     return done;

    }


   void linkNewDestination(String str)
   {
        URL destinationURL = null;

      try {
            // The page name is resolved against the page URL, so OKPAGE=thanks.html opens
            // thanks.html beside the page; an absolute URL is used as is.
            destinationURL = new URL(documentBase,str);
          }
      catch (MalformedURLException e)
          {
             System.out.println("Bad URL address: " + str);
             return;
          }

      // Asks the browser through the applet context to load the resolved page.
      appletcontext.showDocument(destinationURL);
   }
}
