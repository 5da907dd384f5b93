import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import org.junit.Test;

public class JavaSaver2Test {
    static int bugPixels(BufferedImage img) {
        // Only exact pure green pixels count as part of a bug.
        return AppletPage.count(img, 0x00ff00);
    }

    @Test
    public void bugsRiseAndAPressShowsTheCredit() throws Exception {
        try (AppletPage page = new AppletPage("052_part/JavaSaver2.html")) {
            AppletPage.waitFor("bugs over the picture", () -> bugPixels(page.capture()) > 100);
            // The baseline is taken only once the bugs are present, so the change that follows
            // measures their movement rather than their first appearance.
            BufferedImage before = page.capture();
            AppletPage.waitFor("the bugs to move", () -> AppletPage.changed(before, page.capture()) > 100);
            AppletPage.mouse(page.applet(), MouseEvent.MOUSE_PRESSED, 100, 80);
            AppletPage.waitFor("the copyright", () -> page.printed("showStatus Copyright (C) 1996 Sample Works."));
            AppletPage.mouse(page.applet(), MouseEvent.MOUSE_RELEASED, 100, 80);
            AppletPage.waitFor("the site", () -> page.printed("showStatus More Applets at http://www.sampleworks.example/"));
        }
    }
}
