import static org.junit.Assert.assertFalse;

import java.awt.Frame;
import java.awt.image.BufferedImage;
import org.junit.Test;

public class CubeMenuTest {
    static int cube(BufferedImage img) {
        return AppletPage.count(img, p -> (p & 0xffffff) != 0x4060a0);
    }

    static Frame notice() {
        for (Frame f : Frame.getFrames())
            if ("Tmap Cube Applet by Sample Author".equals(f.getTitle()) && f.isShowing()) return f;
        return null;
    }

    @Test
    public void theCubeTurnsNamesTheFaceUnderThePointerAndUnregisteredAClickShowsTheNotice() throws Exception {
        try (AppletPage page = new AppletPage("038_part/CubeMenu.html")) {
            AppletPage.waitFor("the cube", () -> cube(page.capture()) > 2000);
            BufferedImage before = page.capture();
            AppletPage.waitFor("the cube to turn", () -> AppletPage.changed(before, page.capture()) > 1000);
            page.move(80, 80);
            AppletPage.waitFor("the face's status message", () -> page.printed("showStatus Selected: Page "));
            page.click(80, 80);
            AppletPage.waitFor("the notice window", () -> notice() != null);
            assertFalse(page.printed("showDocument"));
        } finally {
            for (Frame f : Frame.getFrames())
                if ("Tmap Cube Applet by Sample Author".equals(f.getTitle())) f.dispose();
        }
    }
}
