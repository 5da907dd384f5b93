import java.awt.image.BufferedImage;
import org.junit.Test;

public class crusherTest {
    @Test
    public void hoverLightsARowsNumbersAndAClickCrushesItsPlateAndFollowsItsLink() throws Exception {
        try (AppletPage page = new AppletPage("088_part/crusher.html")) {
            AppletPage.waitFor("blue row numbers", () -> AppletPage.count(page.capture(), 0x0000ff) > 20);
            page.move(100, 110);
            AppletPage.waitFor("the second row's status", () -> page.printed("showStatus Docs"));
            AppletPage.waitFor("its numbers lit red", () -> AppletPage.count(page.capture(), 0xff0000) > 10);
            BufferedImage before = page.capture();
            page.click(100, 30);
            AppletPage.waitFor("the first row's link", () -> page.printed("showDocument http://example.org/ _self"));
            AppletPage.waitFor("its plate crushed", () -> AppletPage.changed(before, page.capture()) > 2000);
        }
    }
}
