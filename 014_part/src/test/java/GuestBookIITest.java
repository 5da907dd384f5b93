/*
 * Runs the guest book end to end against local mail servers that MailServers.run starts and stops.
 * The first test sends a form entry, then checks the thanks text, the thanks page, the hidden form
 * and the mailbox. It then reads the entry back through the VasReadMail applet, and the servers
 * are stopped in finally. The second test stops the servers first, so after the short-field
 * refusal a complete send must fail and show the error page. The form is found by scanning all
 * frames for a showing GuestForm.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import org.junit.Test;

public class GuestBookIITest {
    static GuestForm form() {
        for (Frame f : Frame.getFrames())
            if (f instanceof GuestForm && f.isShowing()) return (GuestForm) f;
        return null;
    }

    static GuestForm open(AppletPage page) {
        // The banner is ready when pixel (200,5) shows the background colour while (10,10) differs
        // from it, meaning the picture is drawn over it; only then is the click sent.
        AppletPage.waitFor("the banner: a picture on its colour", () -> (page.capture().getRGB(200, 5) & 0xffffff) == 0xffffcc
                && (page.capture().getRGB(10, 10) & 0xffffff) != 0xffffcc);
        page.click(50, 20);
        AppletPage.waitFor("the guest book form", () -> form() != null);
        return form();
    }

    static void press(Button b) {
        // The button's own label is used as the action command.
        AppletPage.post(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getLabel()));
    }

    @Test
    public void anEntrySentThroughTheFormArrivesAndIsReadBack() throws Exception {
        MailServers.run("start");
        try {
            try (AppletPage page = new AppletPage("014_part/GuestBookII.html")) {
                GuestForm form = open(page);
                MailServers.type(form.tfName, "Jane Visitor");
                MailServers.type(form.tfEmail, "jane@example.org");
                MailServers.type(form.taOpinion, "Nice site");
                press(form.btSend);
                AppletPage.waitFor("the thanks", () -> "O.K. - Thank you.".equals(form.taResponse.getText()));
                // The recorded showDocument line must point at the local server and end with the
                // thanks page path followed by " null".
                assertTrue(shown(page, "/014_part/mail/thanks.html null"));
                AppletPage.waitFor("the form hidden", () -> !form.isShowing());
                String mail = MailServers.mailbox();
                assertTrue(mail, mail.contains("Subject: GuestBook II") && mail.contains("To: alex@localhost")
                        && mail.contains("Jane Visitor\njane@example.org\nhttp://\n") && mail.contains("Nice site"));
            }
            try (AppletPage page = new AppletPage("014_part/VasReadMail.html")) {
                VasReadMail reader = (VasReadMail) page.applet();
                MailServers.type(reader.tPasswd, "secret");
                press(reader.bCnx);
                // Read! is enabled only after the connection made with the password succeeds.
                AppletPage.waitFor("Read! enabled", reader.bRead::isEnabled);
                press(reader.bRead);
                // The "Connection closed" state marks the end of reading, so the contents are
                // complete before they are checked.
                AppletPage.waitFor("the mails read", () -> "Connection closed".equals(reader.lState.getText()));
                assertTrue(reader.taContents.getText(), reader.taContents.getText().contains("Jane Visitor\njane@example.org"));
            }
        } finally {
            MailServers.run("stop");
        }
    }

    static boolean shown(AppletPage page, String end) {
        // Holds the list's lock while scanning the viewer's printed lines, which the viewer
        // appends to as the applets run.
        synchronized (page.viewer.printed) {
            for (String line : page.viewer.printed)
                if (line.startsWith("showDocument http://127.0.0.1:") && line.endsWith(end)) return true;
        }
        return false;
    }

    @Test
    public void theFormRefusesShortFieldsAndReportsAFailedSend() throws Exception {
        // With the servers stopped, a complete form cannot be delivered, which leads to the error
        // reply below.
        MailServers.run("stop");
        try (AppletPage page = new AppletPage("014_part/GuestBookII.html")) {
            GuestForm form = open(page);
            MailServers.type(form.tfName, "Jane");
            MailServers.type(form.tfEmail, "jane@example.org");
            press(form.btSend);
            // Send must be enabled again after the refusal; otherwise the second press below would
            // do nothing.
            AppletPage.waitFor("the refusal, Send enabled again", () -> "Please fill the form ...".equals(form.taResponse.getText())
                    && form.btSend.isEnabled());
            assertTrue(form.isShowing());
            MailServers.type(form.tfName, " Visitor");
            press(form.btSend);
            AppletPage.waitFor("the error, Send enabled again", () -> "ERROR! - Try again or later...".equals(form.taResponse.getText())
                    && form.btSend.isEnabled());
            // Passing the printed lines as the message shows everything the viewer recorded if no
            // error page was opened.
            assertTrue(page.viewer.printed.toString(), shown(page, "/014_part/mail/error.html null"));
            assertTrue(form.isShowing());
        }
    }
}
