import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class QuickLinkTest {
    @Test
    public void hoverShowsSubmenusAndClicksOpenTheirLinks() throws Exception {
        try (AppletPage page = new AppletPage("017_part/QuickLink.html")) {
            // main items at x 5-190, y 10/40/70, 25 high; Home's submenu rows at x 165-275, y 2 and 27
            AppletPage.waitFor("the main items", () -> page.capture().getRGB(100, 50) != page.capture().getRGB(100, 5));
            int empty = page.capture().getRGB(230, 15);
            page.move(50, 20);
            AppletPage.waitFor("Home's submenu", () -> page.capture().getRGB(230, 15) != empty);
            page.move(230, 40);
            page.click(230, 40);
            AppletPage.waitFor("B's link", () -> page.printed("showDocument http://example.org/b _top"));
            // About's url is " ": not a link; the Links click after it is handled after it
            page.move(50, 50);
            page.move(52, 50);
            page.click(52, 50);
            page.move(50, 80);
            page.click(50, 80);
            AppletPage.waitFor("Links' link", () -> page.printed("showDocument http://example.org/links/ _top"));
            assertEquals(2, page.viewer.printed.size());
        }
    }
}
