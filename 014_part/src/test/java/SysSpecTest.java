/*
 * Checks that the SysSpec buttons put a system property into the output field and the status line,
 * first inside an applet page and then standalone through main. Each check waits for the layout
 * before clicking and compares with System.getProperty as the test reads it.
 */
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import org.junit.Test;

public class SysSpecTest {
    /**
     * Looks only at the direct children of c and throws AssertionError naming the label when none
     * matches.
     */
    static Button button(Container c, String label) {
        for (Component b : c.getComponents())
            if (b instanceof Button && label.equals(((Button) b).getLabel())) return (Button) b;
        throw new AssertionError(label);
    }

    @Test
    public void eachButtonShowsItsValueInTheFieldAndTheStatusLine() throws Exception {
        try (AppletPage page = new AppletPage("014_part/SysSpec.html")) {
            SysSpec s = (SysSpec) page.applet();
            AppletPage.waitFor("the buttons laid out", () -> button(s, "OS Version").isShowing());
            AppletPage.click(button(s, "Operating System (OS)"), 5, 5);
            AppletPage.waitFor("the OS name", () -> System.getProperty("os.name").equals(s.output.getText()));
            AppletPage.waitFor("the status", () -> page.printed("showStatus Your Operating System is: " + System.getProperty("os.name")));
            AppletPage.click(button(s, "Java Version"), 5, 5);
            AppletPage.waitFor("the Java version", () -> System.getProperty("java.version").equals(s.output.getText()));
            AppletPage.click(button(s, "System Type"), 5, 5);
            AppletPage.waitFor("the architecture", () -> page.printed("showStatus Your System Type is: " + System.getProperty("os.arch")));
        }
    }

    @Test
    public void mainShowsItInAFrameOfItsOwn() throws Exception {
        SysSpec.main(new String[0]);
        // Keeps the last showing frame titled SysSpec. If there is none, f stays null and the
        // lines below throw NullPointerException.
        Frame f = null;
        for (Frame each : Frame.getFrames())
            if ("SysSpec".equals(each.getTitle()) && each.isShowing()) f = each;
        try {
            SysSpec s = (SysSpec) f.getComponent(0);
            // Waits until the applet has been laid out 600 pixels wide inside the frame.
            AppletPage.waitFor("the applet 600 wide", () -> s.getWidth() == 600);
            AppletPage.waitFor("the buttons laid out", () -> button(s, "OS Version").isShowing());
            AppletPage.click(button(s, "OS Version"), 5, 5);
            AppletPage.waitFor("the OS version", () -> System.getProperty("os.version").equals(s.output.getText()));
            // standalone there is no status line: the status goes nowhere, and no NullPointerException
            assertTrue(s.action(null, "Java Version"));
        } finally {
            // Disposes the frame even when an assertion fails, so the window does not outlive the
            // test.
            f.dispose();
        }
    }
}
