/*
 * Checks the boiling bar: lit specks appear on black and change, hovering shows a hint, a click
 * opens the info page, and leaving clears the status.
 */
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import org.junit.Test;

public class boilingbarTest {
    static int lit(BufferedImage img) {
        // Counts every pixel whose RGB is not zero, ignoring alpha.
        return AppletPage.count(img, p -> (p & 0xffffff) != 0);
    }

    @Test
    public void boilsOnBlackAndAClickOpensItsInfoPage() throws Exception {
        try (AppletPage page = new AppletPage("087_part/boilingbar.html")) {
            AppletPage.waitFor("coloured specks on black", () -> lit(page.capture()) > 20);
            BufferedImage before = page.capture();
            AppletPage.waitFor("the bar to boil", () -> AppletPage.changed(before, page.capture()) > 20);
            AppletPage.mouse(page.applet(), MouseEvent.MOUSE_ENTERED, 100, 20);
            AppletPage.waitFor("the hint", () -> page.printed("showStatus Click for info on Boiling Bar 1.6"));
            page.click(100, 20);
            AppletPage.waitFor("the info page", () -> page.printed("showDocument http://applets.example/boil/index.html?1.6 boil"));
            AppletPage.mouse(page.applet(), MouseEvent.MOUSE_EXITED, 300, 20);
            // Only the last printed line is checked, so an earlier empty status line cannot
            // satisfy the wait.
            AppletPage.waitFor("the status cleared", () -> page.viewer.printed.get(page.viewer.printed.size() - 1).equals("showStatus "));
        }
    }
}
