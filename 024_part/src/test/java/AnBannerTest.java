import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import org.junit.Test;

public class AnBannerTest {
    /** Whether the whole banner shows the slide of this colour (a.gif red, b.gif blue). */
    static boolean showing(AppletPage page, int rgb) {
        java.awt.image.BufferedImage img = page.capture();
        return (img.getRGB(2, 2) & 0xffffff) == rgb && (img.getRGB(197, 47) & 0xffffff) == rgb;
    }

    @Test
    public void slidesChangeAndAClickOpensTheShownSlidesLink() throws Exception {
        try (AppletPage page = new AppletPage("024_part/AnBanner.html")) {
            AppletPage.waitFor("slide 1", () -> showing(page, 0xff0000));
            AppletPage.waitFor("slide 2", () -> showing(page, 0x0000ff));
            // slide 2 is held 3 s once shown: its link, relative to the page, in its own target
            page.move(100, 25);
            page.click(100, 25);
            AppletPage.waitFor("slide 2's link as status",
                    () -> page.printedLike("showStatus http://127\\.0\\.0\\.1:\\d+/024_part/b\\.html"));
            AppletPage.waitFor("slide 2's link",
                    () -> page.printedLike("showDocument http://127\\.0\\.0\\.1:\\d+/024_part/b\\.html _self"));
            // Shift+Ctrl+click goes to the banner's home page instead
            long now = System.currentTimeMillis();
            int mods = InputEvent.SHIFT_DOWN_MASK | InputEvent.CTRL_DOWN_MASK;
            AppletPage.post(new MouseEvent(page.applet(), MouseEvent.MOUSE_PRESSED, now, mods | InputEvent.BUTTON1_DOWN_MASK, 100, 25, 1, false, MouseEvent.BUTTON1));
            AppletPage.post(new MouseEvent(page.applet(), MouseEvent.MOUSE_RELEASED, now, mods, 100, 25, 1, false, MouseEvent.BUTTON1));
            AppletPage.waitFor("the home page", () -> page.printed("showDocument http://banner-author.example/Java/Banner/main.html _blank"));
        }
    }
}
