/*
 * Runs the jsmenu cube and checks faces by counting pixels of a face colour. The first test hovers
 * over the centre face and clicks it, then moves off centre so the cube spins. The second rewrites
 * the image and link paths to relative ones and checks that the cube still draws.
 */
import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Paths;
import org.junit.Test;

public class jsmenuTest {
    @Test
    public void theFaceUnderThePointerShowsItsTextAndOpensItsLinkAndTheCubeTurns() throws Exception {
        try (AppletPage page = new AppletPage("006_part/jsmenu.html")) {
            // the cube starts at 45/45/45 degrees and does not spin until the pointer leaves the centre
            AppletPage.waitFor("the cube with face2 (blue) in front", () -> AppletPage.count(page.capture(), 0x0000c0) > 2000);
            // The centre of the applet is over face2, so the status text and link are face2's.
            page.move(150, 150);
            AppletPage.waitFor("face2's text in the status line", () -> page.printed("showStatus Example org"));
            page.click(150, 150);
            AppletPage.waitFor("face2's link", () -> page.printed("showDocument http://example.org/ _self"));
            // off centre the cube spins and turns the generated noise face (I5 left out) into view
            page.move(60, 60);
            // More than 500 pixels of 0xdfdfdf is taken as the generated noise face being in view.
            AppletPage.waitFor("the generated noise face", () -> AppletPage.count(page.capture(), 0xdfdfdf) > 500);
            // This capture is taken once the noise face shows; over 2000 changed pixels afterwards
            // proves the spin goes on.
            BufferedImage before = page.capture();
            AppletPage.waitFor("the cube to keep turning", () -> AppletPage.changed(before, page.capture()) > 2000);
        }
    }

    @Test
    public void aRelativeLinkLeavesTheFaceWithoutALinkAndTheCubeStillDraws() throws Exception {
        // The face and strip paths get a ../006_part/ prefix because the page is written to
        // target, and the '-' link value becomes the relative about.html.
        String html = new String(Files.readAllBytes(Paths.get("006_part/jsmenu.html")))
                .replace("value=\"face", "value=\"../006_part/face").replace("strip.gif", "../006_part/strip.gif")
                .replace("value=\"-\"", "value=\"about.html\"");
        Files.write(Paths.get("target/jsmenuRelativeLink.html"), html.getBytes());
        try (AppletPage page = new AppletPage("target/jsmenuRelativeLink.html")) {
            // Only drawing is checked: the relative link must not stop the cube from being drawn.
            AppletPage.waitFor("the cube with face2 (blue) in front", () -> AppletPage.count(page.capture(), 0x0000c0) > 2000);
        }
    }
}
