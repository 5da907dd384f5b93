import java.applet.Applet;
import java.net.MalformedURLException;
import java.net.URL;

/** AppletMail - main applet
  *
  * This is the glue file that binds MailDialog and the applet together
  * Does very little more than handle the thread
  **/

public class AppletMail extends Applet implements Runnable 
{

       // Global applet stuff

       URL url;
       Thread runner;
       MailDialog mailDialog;
       String target;


     // Initialize

      public void init() 
       {

        String tempString;
        int lettertype          = 0;
        int lettersize          = 20;

           
        mailDialog       = new MailDialog(this);
        // A missing recipient only shows a status message, and init goes on.
        tempString       = getParameter("recipient");  // Mandatory
        
        if (tempString != null)
               mailDialog.setRecipient(tempString);
        else 
           getAppletContext().showStatus("No recipient set.");
           
        tempString       = getParameter("autofindemail"); // Not mandatory, can be set
        
        // "from" is read only when autofindemail is exactly "false".
        if (tempString != null && tempString.equals("false")) {
               mailDialog.setAutoFindEmail(false);
	       tempString = getParameter("from");
	       if (tempString != null) mailDialog.setFrom(tempString);
            }
        

        tempString       = getParameter("smtpport"); // Not mandatory
        // The value must be an integer, since parseInt throws NumberFormatException otherwise.
        if (tempString != null) 
               mailDialog.setSMTPport(Integer.parseInt(tempString));
         

        tempString      = getParameter("subject"); // Not mandatory
        if (tempString != null) 
               mailDialog.setSubject(tempString);
               

        tempString       = getParameter("debug"); // Not mandatory
      
        if (tempString != null && tempString.equals("true")) 
            mailDialog.setDebug(true);
               

         tempString = getParameter("url");
         if (tempString != null) {
	     if (!tempString.startsWith("http://") && !tempString.startsWith("https://")) {
		 tempString = getCodeBase().toString() + tempString;
	     }
	     try {
		 url = new URL(tempString);
	     } catch (MalformedURLException e) {
		 // On a malformed address url keeps its earlier value, null unless already set.
		 getAppletContext().showStatus("Bad Url .");
	     }
         }

         // If target is null, run opens the url in the current page.
         target = getParameter("target"); // Not mandatory, happens in the same page
        


        // font and lettersize

        String font      = getFont().getName(); // Default is same as the one where the applet is called
        tempString       = getParameter("font");
        if (tempString != null)
               font     = tempString;

        // The value is passed to setMailMessage along with the font name and size.
        tempString       = getParameter("lettertype"); //  Defaults is 0
        if (tempString != null)
               lettertype = Integer.parseInt(tempString);

        tempString       = getParameter("lettersize"); 
        if (tempString != null)
              lettersize = Integer.parseInt(tempString);   


       // Here we go

       mailDialog.setMailMessage(font,lettertype,lettersize);
       

     }// init
    



       // The main bit where the magic is made 

      public void run() 
      {
              // The mail is sent first, then the browser goes to the url page.
              mailDialog.mail();
              if (url == null)
                 return;

// Then we go to the url page
             if (target == null)
	        getAppletContext().showDocument(url); 
             else
                getAppletContext().showDocument(url,target); 
       }

       // Standard Thread stuff

      public void stop() 
       {
         if (runner != null)
            {
              runner.stop();
              runner = null;
            }
      }

      public void start() 
      {
       // A new thread is made only when none exists. Since stop clears runner, each start after a
       // stop runs the mail again.
       if (runner == null)
            {
              runner = new Thread(this);
              runner.start();
            }
      }
       

} // AppletMail
