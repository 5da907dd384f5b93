/*
 * Entering the tile at (10, 10) must print its status, and a click must print its link, resolved
 * against the page folder, with target _top.
 */
import java.awt.event.MouseEvent;
import org.junit.Test;

public class ryVersaTileTest {
    @Test
    public void theTileShowsItsStatusAndOpensItsLink() throws Exception {
        try (AppletPage page = new AppletPage("115_part/ryVersaTile.html")) {
            AppletPage.mouse(page.applet(), MouseEvent.MOUSE_ENTERED, 10, 10);
            AppletPage.waitFor("the status", () -> page.printed("showStatus Back to the index"));
            page.click(10, 10);
            AppletPage.waitFor("the link", () -> page.printed(
                    "showDocument http://127.0.0.1:" + page.viewer.page.getPort() + "/115_part/index.html _top"));
        }
    }
}
