/*
 * Drives the mail applet end to end. write finds the showing MailDialog, types a message, presses
 * Send and waits for the thanks page. The tests then check the status line and, while MailServers
 * runs, the mailbox.
 */
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import org.junit.Test;

public class AppletMailTest {
    /**
     * Only a showing form counts, so a hidden one left by an earlier test is skipped.
     */
    static MailDialog form() {
        for (Frame f : Frame.getFrames())
            if (f instanceof MailDialog && f.isShowing()) return (MailDialog) f;
        return null;
    }

    static MailDialog write(AppletPage page, String message) {
        AppletPage.waitFor("the mail form", () -> form() != null);
        MailDialog form = form();
        MailServers.type(form.taMessage, message);
        GuestBookIITest.press(form.btSend);
        AppletPage.waitFor("the thanks page", () -> GuestBookIITest.shown(page, "/014_part/mail/thanks.html null"));
        return form;
    }

    @Test
    public void theMailArrivesAndThePageMovesOn() throws Exception {
        MailServers.run("start");
        try (AppletPage page = new AppletPage("014_part/AppletMail.html")) {
            // The second line starts with a dot, which checks that such a line reaches the mailbox
            // unchanged.
            MailDialog form = write(page, "Hello from the page\n.dot");
            assertTrue(!form.isShowing() && page.printed("showStatus Mail sent to alex@localhost"));
            String mail = MailServers.mailbox();
            // The mailbox text ends its lines with \n: the headers in order, then a blank line
            // before the body.
            assertTrue(mail, mail.contains("Subject: Visit\nFrom: visitor@localhost\nTo: alex@localhost\n")
                    && mail.contains("\n\nHello from the page\n.dot"));
        } finally {
            MailServers.run("stop");
        }
    }

    @Test
    public void withoutAServerTheErrorShowsAndThePageStillMovesOn() throws Exception {
        // With the server stopped the connection is refused, yet write still waits for the thanks
        // page.
        MailServers.run("stop");
        try (AppletPage page = new AppletPage("014_part/AppletMail.html")) {
            write(page, "Hello");
            assertTrue(page.printed("showStatus Mail not sent: Connection refused"));
        }
    }
}
