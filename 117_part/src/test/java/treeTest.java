import java.awt.image.BufferedImage;
import java.net.URL;
import org.junit.Test;

public class treeTest {
    /** Pixels of the tree row at height y that differ from the panel's background at its right. */
    static int row(BufferedImage img, int y) {
        int n = 0;
        for (int yy = y - 5; yy <= y + 5; yy++)
            for (int x = 10; x < 120; x++)
                if (img.getRGB(x, yy) != img.getRGB(180, yy)) n++;
        return n;
    }

    @Test
    public void foldersOpenAndCloseAndPagesLinkToTheirFrame() throws Exception {
        try (AppletPage page = new AppletPage("117_part/tree.html")) {
            // rows are 14 px apart from y 49: Site, Home, Docs (closed) and, once opened, Guide
            AppletPage.waitFor("the tree read from tree.txt", () -> row(page.capture(), 77) > 20);
            page.click(45, 77);
            AppletPage.waitFor("Docs opened", () -> row(page.capture(), 91) > 20);
            page.move(55, 91);
            AppletPage.waitFor("the page's status text", () -> page.printed("showStatus The guide"));
            page.click(55, 91);
            String link = "showDocument " + new URL(page.viewer.page, "guide.html") + " _self";
            AppletPage.waitFor("the page opened in its frame", () -> page.printed(link));
            page.click(45, 77);
            AppletPage.waitFor("Docs closed", () -> row(page.capture(), 91) == 0);
            page.click(170, 28);
            page.click(100, 52);
            AppletPage.waitFor("the About tab's download link", () ->
                    page.printed("showDocument http://www.treemenus.example/java/tree.htm _blank"));
        }
    }
}
