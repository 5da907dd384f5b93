/*
 * Checks that the applet's Show button opens a msgbox frame titled Note with the page's message in
 * its text area, and that its OK button hides it.
 */
import static org.junit.Assert.assertEquals;

import java.awt.Button;
import java.awt.Frame;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import org.junit.Test;

public class msgboxAppletTest {
    /**
     * Returns the first msgbox among all frames, showing or not, or null.
     */
    static Frame box() {
        for (Frame f : Frame.getFrames())
            if (f instanceof msgbox) return f;
        return null;
    }

    @Test
    public void theButtonOpensTheMessageAndOkHidesIt() throws Exception {
        try (AppletPage page = new AppletPage("103_part/msgboxApplet.html")) {
            // The Show button is the applet's only child, added in init.
            Button show = (Button) page.applet().getComponent(0);
            AppletPage.post(new ActionEvent(show, ActionEvent.ACTION_PERFORMED, "Show"));
            AppletPage.waitFor("the message box", () -> box() != null && box().isShowing());
            Frame box = box();
            assertEquals("Note", box.getTitle());
            assertEquals("Hello from msgbox", ((TextArea) box.getComponent(0)).getText());
            // Component 1 of the box is the button the OK action goes to.
            AppletPage.post(new ActionEvent(box.getComponent(1), ActionEvent.ACTION_PERFORMED, "OK"));
            AppletPage.waitFor("the box hidden", () -> !box.isShowing());
            // The hidden frame is disposed to free its native window resources.
            box.dispose();
        }
    }
}
