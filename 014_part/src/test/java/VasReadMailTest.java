/*
 * Runs the VasReadMail applet against local mail servers that MailServers.run starts and stops.
 * Each test types into the applet's fields, presses buttons through GuestBookIITest.press and
 * waits on the lState label. The tests cover listing and reading messages, a failed connection
 * with no server, and a missing and then wrong password. The finally blocks stop the servers even
 * when an assertion fails.
 */
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class VasReadMailTest {
    /**
     * Exact match on the status label, so any extra text keeps the wait going.
     */
    static boolean says(VasReadMail reader, String text) {
        return text.equals(reader.lState.getText());
    }

    @Test
    public void connectListsTheMailboxAndReadFetchesTheChosenMessages() throws Exception {
        MailServers.run("start");
        try (AppletPage page = new AppletPage("014_part/VasReadMail.html")) {
            VasReadMail reader = (VasReadMail) page.applet();
            MailServers.type(reader.tPasswd, "secret");
            GuestBookIITest.press(reader.bCnx);
            // Two messages of 101 and 87 bytes, 188 in total, which the listing below must end
            // with.
            AppletPage.waitFor("the count", () -> says(reader, ":-) You have 2 messages weighting 188 bytes"));
            AppletPage.waitFor("Read! enabled", reader.bRead::isEnabled);
            String text = reader.taContents.getText();
            assertTrue(text, text.endsWith("\nMESSAGE 1 SIZE 101\nMESSAGE 2 SIZE 87"));
            // Asks for messages 2 and 5; with only two in the mailbox, 5 must give the Number
            // incorrect line.
            MailServers.type(reader.tNbMails, "2 5");
            GuestBookIITest.press(reader.bRead);
            AppletPage.waitFor("the mails read, Connect! back on", () -> says(reader, "Connection closed") && reader.bCnx.isEnabled());
            text = reader.taContents.getText();
            assertTrue(text, text.contains("Message number : 2\nFrom: guest@localhost") && text.contains("A second short message.")
                    && text.endsWith("Message number : 5\nNumber incorrect!"));
            assertFalse(text, text.contains("your mailbox works."));
            assertFalse(reader.bRead.isEnabled());
        } finally {
            MailServers.run("stop");
        }
    }

    @Test
    public void withoutAServerConnectComesBackOn() throws Exception {
        // Stops the servers first so the connect fails; no finally is needed because nothing is
        // started.
        MailServers.run("stop");
        try (AppletPage page = new AppletPage("014_part/VasReadMail.html")) {
            VasReadMail reader = (VasReadMail) page.applet();
            MailServers.type(reader.tPasswd, "secret");
            GuestBookIITest.press(reader.bCnx);
            AppletPage.waitFor("the error, Connect! back on",
                    () -> says(reader, "Connection problem or connection closed") && reader.bCnx.isEnabled());
        }
    }

    @Test
    public void aMissingOrWrongPasswordIsRefused() throws Exception {
        MailServers.run("start");
        try (AppletPage page = new AppletPage("014_part/VasReadMail.html")) {
            VasReadMail reader = (VasReadMail) page.applet();
            GuestBookIITest.press(reader.bCnx);
            // With an empty password field the applet asks for one instead of connecting.
            AppletPage.waitFor("the request for a password", () -> says(reader, "Please enter your login/password !"));
            MailServers.type(reader.tPasswd, "wrong");
            GuestBookIITest.press(reader.bCnx);
            AppletPage.waitFor("the refusal, Connect! back on", () -> says(reader, "Login/password problem!") && reader.bCnx.isEnabled());
            assertFalse(reader.bRead.isEnabled());
        } finally {
            MailServers.run("stop");
        }
    }
}
