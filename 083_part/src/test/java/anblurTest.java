/*
 * Drives the blur applet through its cross-fade and its click window: it samples the pixel at
 * (100, 75) across frames until three pure colours and one blend have all been seen, then checks
 * the status lines, opens the window by a click and presses its Connect button.
 */
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.HashSet;
import java.util.Set;
import org.junit.Test;

public class anblurTest {
    /**
     * Scans all frames for this exact title and returns null while none has it.
     */
    static Frame lware() {
        for (Frame f : Frame.getFrames())
            if ("Blur Applet by Alex Example".equals(f.getTitle())) return f;
        return null;
    }

    @Test
    public void crossFadesTheFramesAndAClickShowsTheUnregisteredWindow() throws Exception {
        try (AppletPage page = new AppletPage("083_part/anblur.html")) {
            // The set gathers colours from successive captures, so they may turn up in any order
            // and over many frames.
            Set<Integer> seen = new HashSet<>();
            // red, green and blue frames, and the blends between them (red 86/256 over blue: 0x5500a8)
            AppletPage.waitFor("the three frames and their blends", () -> {
                seen.add(page.capture().getRGB(100, 75) & 0xffffff);
                return seen.contains(0xff0000) && seen.contains(0x00ff00) && seen.contains(0x0000ff) && seen.contains(0x5500a8);
            });
            assertTrue(page.printed("showStatus All done, starting!"));
            AppletPage.mouse(page.applet(), MouseEvent.MOUSE_ENTERED, 100, 75);
            AppletPage.waitFor("the status message", () -> page.printed("showStatus Demo Blur"));
            page.click(100, 75);
            AppletPage.waitFor("the window", () -> lware() != null && lware().isShowing());
            for (Component c : lware().getComponents())
                if (c instanceof Button && "Connect".equals(((Button) c).getLabel()))
                    AppletPage.post(new ActionEvent(c, ActionEvent.ACTION_PERFORMED, "Connect"));
            AppletPage.waitFor("its link", () -> page.printed("showDocument http://www.applets-page.example/page1/index2.html _blank"));
            // After Connect the window must also be hidden, not only have sent the link.
            assertTrue(!lware().isShowing());
        }
    }
}
