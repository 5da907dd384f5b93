import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicReference;
import javax.imageio.ImageIO;
import org.junit.Test;

/** aipblossom's effect, and the rules that all the aip* applets (065-081) share, tested once here. */
public class aipblossomTest {
    static final int WHITE = 0xFFFFFFFF;

    /** The picture beside an aip page, decoded as the applet decodes it. */
    static BufferedImage picture(String part) throws Exception {
        return ImageIO.read(new File(part + "/pic.jpg"));
    }

    /** Distinct colours: a few on a blank or "Loading..." applet, hundreds on the picture. */
    static int colours(BufferedImage img) {
        return AppletPage.colours(img, 1).size();
    }

    static int count(BufferedImage img, int rgb) {
        return AppletPage.count(img, rgb & 0xffffff);
    }

    /** The generic effect check: the picture shown, changed by the effect, and changing on. */
    static void showsItsEffect(String part, String applet) throws Exception {
        BufferedImage picture = picture(part);
        try (AppletPage page = new AppletPage(part + "/" + applet + ".html")) {
            AppletPage.waitFor("the picture changed by " + applet, () -> {
                BufferedImage f = page.capture();
                return colours(f) > 200 && AppletPage.changed(picture, f) > 2000;
            });
            BufferedImage before = page.capture();
            AppletPage.waitFor(applet + "'s effect to move on", () -> AppletPage.changed(before, page.capture()) > 1000);
        }
    }

    @Test
    public void blossomsThePicture() throws Exception {
        try (AppletPage page = new AppletPage("065_part/aipblossom.html")) {
            // pixels that map onto the picture's border turn white; the picture itself has no white
            AppletPage.waitFor("a blossom with white petals", () -> {
                BufferedImage f = page.capture();
                return colours(f) > 200 && count(f, WHITE) > 100;
            });
            BufferedImage before = page.capture();
            AppletPage.waitFor("the blossom to grow", () -> AppletPage.changed(before, page.capture()) > 1000);
        }
    }

    @Test
    public void thePointerShowsTheLinkAndAClickFollowsIt() throws Exception {
        try (AppletPage page = new AppletPage("065_part/aipblossom.html")) {
            page.move(20, 20);
            AppletPage.waitFor("the link in the status line", () -> page.printed("showStatus next.html"));
            AppletPage.mouse(page.applet(), MouseEvent.MOUSE_EXITED, 0, 0);
            AppletPage.waitFor("the status line cleared", () -> page.printed("showStatus                            "));
            page.click(20, 20);
            AppletPage.waitFor("the link followed", () -> page.printed("showDocument http://127.0.0.1:"));
            assertTrue(page.viewer.printed.stream().anyMatch(
                    l -> l.matches("showDocument http://127\\.0\\.0\\.1:\\d+/065_part/next\\.html null")));
        }
    }

    @Test
    public void aMissingPictureStopsInit() throws Exception {
        // the same page where no picture stands beside it
        Files.copy(Paths.get("065_part/aipblossom.html"), Paths.get("target/aipblossom.html"),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        AtomicReference<Throwable> thrown = new AtomicReference<>();
        Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
            if (t.getName().equals("aipblossom")) thrown.set(e);
        });
        AppletViewer viewer = AppletViewer.open("target/aipblossom.html");
        try {
            AppletPage.waitFor("init to fail", () -> thrown.get() != null);
            assertTrue(thrown.get() instanceof IllegalArgumentException);
            assertFalse(viewer.applets.get(0).isActive());
        } finally {
            viewer.close();
            Thread.setDefaultUncaughtExceptionHandler(old);
        }
    }
}
