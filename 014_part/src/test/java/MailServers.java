import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.TextComponent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;

/** Test helper of the mail applets: starts and stops the mail servers as a user does, reads the mailbox, types text. */
class MailServers {
    static void run(String what) throws Exception {
        assertEquals("014_part/mail/servers " + what, 0,
                new ProcessBuilder("014_part/mail/servers", what).inheritIO().start().waitFor());
    }

    /** The text of every mail in the mailbox. */
    static String mailbox() {
        StringBuilder all = new StringBuilder();
        try {
            for (String dir : new String[] {"new", "cur"}) {
                File[] files = new File("target/mail/Maildir", dir).listFiles();
                for (File f : files == null ? new File[0] : files)
                    all.append(new String(Files.readAllBytes(f.toPath()), "ISO-8859-1"));
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return all.toString();
    }

    static void type(TextComponent field, String text) {
        AppletPage.click(field, 5, 5);
        AppletPage.waitFor("the focus in the field", field::isFocusOwner);
        field.setCaretPosition(field.getText().length());
        for (char c : text.toCharArray())
            AppletPage.type(field, KeyEvent.getExtendedKeyCodeForChar(c), c);
        AppletPage.waitFor("the typed text", () -> field.getText().endsWith(text));
    }
}
