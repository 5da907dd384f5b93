/*
 * Checks the ryHyperAM menu applet. A click on a button opens its menu, hovering an entry prints
 * its status, and a click prints its link and then an opening status. Pressing the second button
 * replaces the first menu, so the same point then gives the Guide link. A copy of the page without
 * the "2-MenuSize" param line is written under target, to check that the second menu still opens.
 */
import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.stream.Collectors;
import org.junit.Test;

public class ryHyperAMTest {
    @Test
    public void aButtonOpensItsMenuAndAnEntryOpensItsLinks() throws Exception {
        try (AppletPage page = new AppletPage("114_part/ryHyperAM.html")) {
            // Links resolve against the page folder on the local server, whose port is read from
            // the viewer's page URL.
            String base = "showDocument http://127.0.0.1:" + page.viewer.page.getPort() + "/114_part/";
            BufferedImage closed = page.capture();
            // (75, 11) is the first button; an open menu changes more than 500 pixels.
            page.click(75, 11);
            AppletPage.waitFor("the Home menu to open", () -> AppletPage.changed(closed, page.capture()) > 500);
            page.move(20, 60);
            AppletPage.waitFor("the entry's message", () -> page.printed("showStatus Go home"));
            page.click(20, 60);
            AppletPage.waitFor("the entry's link", () -> page.printed(base + "index.html _top"));
            // The opening status is printed after the link.
            AppletPage.waitFor("the opening status", () -> page.printed("showStatus Opening index.html"));

            // a press on the other button switches menus; the first menu's entries are gone
            page.click(75, 33);
            page.move(20, 60);
            page.click(20, 60);
            AppletPage.waitFor("the Guide link", () -> page.printed(base + "guide.html _top"));
        }
    }

    @Test
    public void aMenuWithoutItsSizeStillOpens() throws Exception {
        // The copy lives under target, so its relative links resolve to /target/guide.html, as
        // checked below.
        Files.write(Paths.get("target/ryHyperAM.html"), Files.readAllLines(Paths.get("114_part/ryHyperAM.html")).stream()
                .filter(l -> !l.contains("\"2-MenuSize\"")).collect(Collectors.toList()));
        try (AppletPage page = new AppletPage("target/ryHyperAM.html")) {
            page.click(75, 33);
            page.move(20, 60);
            page.click(20, 60);
            AppletPage.waitFor("the Guide link", () -> page.printed("showDocument http://127.0.0.1:" + page.viewer.page.getPort() + "/target/guide.html _top"));
        }
    }
}
