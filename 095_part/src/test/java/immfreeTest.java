import static org.junit.Assert.assertFalse;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;

public class immfreeTest {
    /**
     * The prefix fixes only the local host and leaves the port open; end fixes the path and the
     * target.
     */
    static boolean linked(AppletPage page, String end) {
        // Iterates under the list's own lock, as the escape check does too.
        synchronized (page.viewer.printed) {
            for (String line : page.viewer.printed)
                if (line.startsWith("showDocument http://127.0.0.1:") && line.endsWith(end)) return true;
        }
        return false;
    }

    @Test
    public void hoverOpensAButtonsSubmenuWhoseItemsShowStatusAndFollowLinks() throws Exception {
        try (AppletPage page = new AppletPage("095_part/immfree.html")) {
            // the bar image's light buttons, once the menu, map and image have loaded
            AppletPage.waitFor("the button bar", () -> (page.capture().getRGB(300, 30) & 0xffffff) == 0x99ccff);
            // The closed-menu capture is the baseline: more than 300 changed pixels after hovering
            // the Home button counts as the submenu being drawn.
            BufferedImage closed = page.capture();
            page.move(150, 20);
            AppletPage.waitFor("the Home submenu below its button", () -> AppletPage.changed(closed, page.capture()) > 300);
            // This point lies on the submenu's second item, as the expected status text shows.
            page.move(120, 60);
            AppletPage.waitFor("the second item's status", () -> page.printed("showStatus What is new"));
            page.click(120, 60);
            AppletPage.waitFor("its link", () -> linked(page, "/095_part/news.html _top"));
            // The logo in the top-left corner opens an absolute address in a new window (_blank),
            // unlike the relative menu link above.
            page.move(10, 8);
            page.click(10, 8);
            AppletPage.waitFor("the logo's link", () -> page.printed("showDocument http://www.vendor.example _blank"));
        }
    }

    /** Opens a page holding only the given params, from a file of its own. */
    static AppletViewer open(String params) throws Exception {
        // deleteOnExit removes the file when the JVM ends.
        File page = File.createTempFile("immfree", ".html");
        page.deleteOnExit();
        Files.write(page.toPath(), ("<applet code=\"immfree.class\" width=\"400\" height=\"200\">" + params
                + "<param name=\"menufile\" value=\"menu.txt\"><param name=\"mapfile\" value=\"map.txt\">"
                + "<param name=\"imagefile\" value=\"bar.gif\"></applet>").getBytes());
        return AppletViewer.open(page.toURI().toString());
    }

    @Test
    public void aWrongCopyrightShowsTheErrorCodeOrGoesToTheEscapePage() throws Exception {
        AppletViewer plain = open("<param name=\"copyright\" value=\"Someone else\">");
        // the red "E9" is drawn once, straight to the screen, and any later paint clears it; so the
        // test reads the code the applet drew and that it stopped loading
        AppletPage.waitFor("error code 9", () -> !plain.applets.isEmpty()
                && ((immfree) plain.applets.get(0)).errorCode == 9 && ((immfree) plain.applets.get(0)).loadState > 0);
        assertFalse(((immfree) plain.applets.get(0)).ready);
        // These viewers are not in try-with-resources, so each is closed by hand.
        plain.close();
        AppletViewer escape = open("<param name=\"copyright\" value=\"Someone else\"><param name=\"escapepage\" value=\"sorry.html\">");
        // The escape page resolves against the temp file's file: URL, so only its start and end
        // are matched; _self means it replaces the current page.
        AppletPage.waitFor("the escape page", () -> {
            synchronized (escape.printed) {
                for (String line : escape.printed)
                    if (line.startsWith("showDocument file:") && line.endsWith("/sorry.html _self")) return true;
            }
            return false;
        });
        escape.close();
    }
}
