/*
 * Drives the ActiveMap applet page through a hover, a click and a second click. It tells which
 * image each map link shows by reading pixel colours from a capture of the applet. It also checks
 * the status and document requests the page records.
 */
import org.junit.Test;

public class ActiveMapTest {
    /**
     * Masks off the alpha byte so the result compares directly with a 24-bit RGB value such as
     * 0x606060.
     */
    static int at(AppletPage page, int x, int y) {
        return page.capture().getRGB(x, y) & 0xffffff;
    }

    @Test
    public void linksHighlightAndOpenAndOnlyOneStaysSelected() throws Exception {
        try (AppletPage page = new AppletPage("022_part/ActiveMap.html")) {
            // map.gif's links are grey, map_hi.gif's yellow, map_sel.gif's red
            AppletPage.waitFor("the map", () -> at(page, 50, 30) == 0x606060);
            page.move(50, 30);
            AppletPage.waitFor("link 1 highlighted", () -> at(page, 50, 30) == 0xffff00);
            AppletPage.waitFor("its url as status", () -> page.printedLike("showStatus http://127\\.0\\.0\\.1:\\d+/022_part/page1\\.html"));
            page.click(50, 30);
            AppletPage.waitFor("link 1 selected", () -> at(page, 50, 30) == 0xff0000);
            AppletPage.waitFor("page1 in its frame",
                    () -> page.printedLike("showDocument http://127\\.0\\.0\\.1:\\d+/022_part/page1\\.html _self"));
            page.move(150, 30);
            page.click(150, 30);
            // Link 2 opens an absolute URL with a null target, unlike link 1's page-relative URL
            // in _self.
            AppletPage.waitFor("link 2's own url", () -> page.printed("showDocument http://example.org/ null"));
            // exclusive: selecting link 2 clears link 1
            AppletPage.waitFor("link 2 alone selected", () -> at(page, 150, 30) == 0xff0000 && at(page, 50, 30) == 0x606060);
        }
    }
}
