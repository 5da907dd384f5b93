import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import org.junit.Test;

public class JavaSaverTest {
    @Test
    public void drawsOvalsAndShowsTheCreditOnAPress() throws Exception {
        try (AppletPage page = new AppletPage("051_part/JavaSaver.html")) {
            // The capture is taken before waiting, so the ovals must change the picture by more
            // than 100 against this first view.
            BufferedImage before = page.capture();
            AppletPage.waitFor("new ovals on the monitor", () -> AppletPage.changed(before, page.capture()) > 100);
            AppletPage.mouse(page.applet(), MouseEvent.MOUSE_PRESSED, 100, 80);
            AppletPage.waitFor("the copyright", () -> page.printed("showStatus Copyright (C) 1996 Northwind Labs."));
            AppletPage.mouse(page.applet(), MouseEvent.MOUSE_RELEASED, 100, 80);
            AppletPage.waitFor("the site", () -> page.printed("showStatus More Applets at http://www.northwind.example/"));
        }
    }
}
