import java.awt.image.BufferedImage;
import org.junit.Test;

public class DispLinksTest {
    /** Pixels of the colour in the rows of entry 1's name (y 75..100). */
    static int inSecondName(AppletPage page, int rgb) {
        return AppletPage.count(page.capture().getSubimage(0, 75, 200, 25), rgb);
    }

    @Test
    public void listsTheFilesLinksAndTheHoveredOneIsHighlightedAndFollowed() throws Exception {
        try (AppletPage page = new AppletPage("040_part/DispLinks.html")) {
            // the viewer shows the applet before init reads the file; the pointer's first move repaints it
            page.move(250, 60);
            AppletPage.waitFor("the names in blue", () -> page.printed("showStatus Select...") && inSecondName(page, 0x0000ff) > 50);
            page.move(50, 95);
            AppletPage.waitFor("the hovered name in red", () -> inSecondName(page, 0xff0000) > 50 && inSecondName(page, 0x0000ff) == 0);
            AppletPage.waitFor("its link in the status line", () -> page.printed("showStatus Second page -> second.html"));
            page.move(50, 60);
            AppletPage.waitFor("no entry between the entries", () -> inSecondName(page, 0x0000ff) > 50);
            page.click(50, 95);
            String link = "showDocument http://127.0.0.1:" + page.viewer.page.getPort() + "/040_part/second.html _self";
            AppletPage.waitFor("the link, resolved against the page", () -> page.printed(link));
        }
    }
}
