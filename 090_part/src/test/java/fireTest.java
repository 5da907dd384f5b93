/*
 * Checks the fire applet: flames and a yellow text line appear and move, the start status was
 * printed, hovering shows a status, and a click opens the window whose Connect button sends the
 * link.
 */
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import org.junit.Test;

public class fireTest {
    /**
     * Returns null while no frame bears this exact title.
     */
    static Frame lware() {
        for (Frame f : Frame.getFrames())
            if ("Fire Applet by Alex Sample".equals(f.getTitle())) return f;
        return null;
    }

    /** Fire colours: red over green over blue, not black. */
    static int flames(BufferedImage img) {
        // A flame pixel has red above 100 and channels falling from red to green to blue, e.g.
        // 0xC08040 counts but 0x4080C0 does not.
        return AppletPage.count(img, p -> (p >> 16 & 0xff) > 100 && (p >> 16 & 0xff) >= (p >> 8 & 0xff) && (p >> 8 & 0xff) >= (p & 0xff));
    }

    @Test
    public void burnsWithScrollingTextAndAClickShowsTheUnregisteredWindow() throws Exception {
        try (AppletPage page = new AppletPage("090_part/fire.html")) {
            AppletPage.waitFor("flames", () -> flames(page.capture()) > 2000);
            AppletPage.waitFor("the yellow text line", () -> AppletPage.count(page.capture(), 0xffff00) > 30);
            BufferedImage before = page.capture();
            AppletPage.waitFor("the fire to move", () -> AppletPage.changed(before, page.capture()) > 1000);
            assertTrue(page.printed("showStatus Fire started."));
            AppletPage.mouse(page.applet(), MouseEvent.MOUSE_ENTERED, 70, 100);
            // List.contains needs the whole line to match, so only a status reading exactly Fire
            // passes.
            AppletPage.waitFor("the status message", () -> page.viewer.printed.contains("showStatus Fire"));
            page.click(70, 100);
            AppletPage.waitFor("the window", () -> lware() != null && lware().isShowing());
            // Every top-level button labelled Connect gets an action event; nested ones are not
            // searched.
            for (Component c : lware().getComponents())
                if (c instanceof Button && "Connect".equals(((Button) c).getLabel()))
                    AppletPage.post(new ActionEvent(c, ActionEvent.ACTION_PERFORMED, "Connect"));
            AppletPage.waitFor("its link", () -> page.printed("showDocument http://www.applets-page.example/page1/index2.html _blank"));
            assertTrue(page.printed("showStatus Linking with www.applets-page.example"));
        }
    }
}
