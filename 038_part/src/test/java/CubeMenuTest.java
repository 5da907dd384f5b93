/*
 * Tests the CubeMenu applet. The cube, drawn over a 0x4060a0 background, must turn and name the
 * face under the pointer in the status line. A click must open a notice window instead of a
 * document. A second test writes a copy of the page with res set to 3 and checks that a pointer
 * below the cube's drawn rows reports no face and leaves the cube turning.
 */
import static org.junit.Assert.assertFalse;

import java.awt.Frame;
import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Paths;
import org.junit.Test;

public class CubeMenuTest {
    static int cube(BufferedImage img) {
        // Counts every pixel not in the background colour, so the count measures the cube's drawn
        // area.
        return AppletPage.count(img, p -> (p & 0xffffff) != 0x4060a0);
    }

    /**
     * Returns a showing frame with the notice's title, or null when there is none.
     */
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
            // Frame.getFrames lists every frame in the process, so the notice is disposed in
            // finally to keep it from outliving a failing test.
            for (Frame f : Frame.getFrames())
                if ("Tmap Cube Applet by Sample Author".equals(f.getTitle())) f.dispose();
        }
    }

    @Test
    public void thePointerBelowTheCubeAtACoarseResolutionKeepsItTurning() throws Exception {
        // 160 at res 3 draws 159 rows, so row 159 lies below the cube's last texel row
        String html = new String(Files.readAllBytes(Paths.get("038_part/CubeMenu.html")))
                .replace("value=\"f", "value=\"../038_part/f").replace("</applet>", "<param name=\"res\" value=\"3\"></applet>");
        Files.write(Paths.get("target/CubeMenuRes3.html"), html.getBytes());
        try (AppletPage page = new AppletPage("target/CubeMenuRes3.html")) {
            AppletPage.waitFor("the cube", () -> cube(page.capture()) > 2000);
            page.move(80, 80);
            AppletPage.waitFor("the face's status message", () -> page.printed("showStatus Selected: Page "));
            // Counting the earlier "Select a face" lines lets the wait look only for a new one,
            // printed after the move below the cube.
            long none = page.viewer.printed.stream().filter(l -> l.equals("showStatus Select a face")).count();
            page.move(80, 159);
            AppletPage.waitFor("no face selected", () -> page.viewer.printed.stream().filter(l -> l.equals("showStatus Select a face")).count() > none);
            BufferedImage before = page.capture();
            AppletPage.waitFor("the cube to turn on", () -> AppletPage.changed(before, page.capture()) > 1000);
        }
    }
}
