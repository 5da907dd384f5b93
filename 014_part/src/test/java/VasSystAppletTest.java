/*
 * Opens the VasSystApplet page in a test viewer and waits for its first component, a text area, to
 * end with its closing line. It then checks that the text names the OS, the Java version, the page
 * URL served from the loopback address, and the applet list, and that the area shows at 400 px
 * wide.
 */
import static org.junit.Assert.assertTrue;

import java.awt.TextArea;
import org.junit.Test;

public class VasSystAppletTest {
    @Test
    public void listsTheSystemThePageAndItsApplets() throws Exception {
        try (AppletPage page = new AppletPage("014_part/VasSystApplet.html")) {
            TextArea t = (TextArea) page.applet().getComponent(0);
            // The text may still be filling when the page opens, so nothing is read until the last
            // line is there.
            AppletPage.waitFor("the closing line", () -> t.getText().endsWith("(C)1997, 1998, Alex Morel, alex.morel@mail.example"));
            String s = t.getText();
            // Each value must sit on a line of its own, so a newline is required on both sides.
            assertTrue(s, s.contains("\nOS=" + System.getProperty("os.name") + "\n"));
            assertTrue(s, s.contains("\nJava version=" + System.getProperty("java.version") + "\n"));
            assertTrue(s, s.contains("\nURL of this page=" + page.applet().getDocumentBase() + "\n"));
            assertTrue(s, s.matches("(?s).*\nURL of this page=http://127\\.0\\.0\\.1:\\d+/014_part/VasSystApplet\\.html\n.*"));
            assertTrue(s, s.contains("\nApplets :\n  1 VasSystApplet["));
            assertTrue(t.isShowing() && t.getWidth() == 400);
        }
    }
}
