import java.awt.image.BufferedImage;
import org.junit.Test;

public class immfreeTest {
    static boolean linked(AppletPage page, String end) {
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
            BufferedImage closed = page.capture();
            page.move(150, 20);
            AppletPage.waitFor("the Home submenu below its button", () -> AppletPage.changed(closed, page.capture()) > 300);
            page.move(120, 60);
            AppletPage.waitFor("the second item's status", () -> page.printed("showStatus What is new"));
            page.click(120, 60);
            AppletPage.waitFor("its link", () -> linked(page, "/095_part/news.html _top"));
            page.move(10, 8);
            page.click(10, 8);
            AppletPage.waitFor("the logo's link", () -> page.printed("showDocument http://www.vendor.example _blank"));
        }
    }
}
