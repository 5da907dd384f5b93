/*
 * Runs the fluid applet in an AppletPage and checks it through screen captures and through the
 * lines the page records for host calls such as showStatus and showDocument. The first test waits
 * for the yellow scroller and moving water, then hovers, clicks and presses the Connect button of
 * the Lware window that the click opens. The second test removes three params from the page and
 * checks that the water still moves. Each waitFor names a state the applet must reach, in this
 * order.
 */
import java.awt.Button;
import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Paths;
import org.junit.Test;

public class fluidTest {
    /**
     * Counts pure yellow 0xffff00 pixels; more than 20 is taken as the scroller text being on
     * screen.
     */
    static int yellow(BufferedImage img) {
        return AppletPage.count(img, 0xffff00);
    }

    /**
     * Returns the first displayable Lware frame, or null, so callers can ask again until the
     * window exists.
     */
    static Lware window() {
        for (Frame f : Frame.getFrames())
            if (f instanceof Lware && f.isDisplayable()) return (Lware) f;
        return null;
    }

    @Test
    public void waterRipplesUnderTheScrollerAndAClickShowsTheAuthorWindow() throws Exception {
        try (AppletPage page = new AppletPage("001_part/fluid.html")) {
            AppletPage.waitFor("the yellow scroller text", () -> yellow(page.capture()) > 20);
            BufferedImage before = page.capture();
            // A difference above 2000 between the first capture and a later one means the water
            // and text have really advanced.
            AppletPage.waitFor("the water and the text to move", () -> AppletPage.changed(before, page.capture()) > 2000);
            AppletPage.mouse(page.applet(), MouseEvent.MOUSE_ENTERED, 100, 60);
            AppletPage.waitFor("the status message", () -> page.printed("showStatus Fluid: click for the author's page"));
            // served from 127.0.0.1 with no regcode: unregistered, so a click shows the author window
            page.click(100, 60);
            AppletPage.waitFor("the author window", () -> window() != null && window().isShowing());
            // Component 3 of the window is cast to Button, so the test depends on Connect sitting
            // at that position.
            Button connect = (Button) window().getComponent(3);
            AppletPage.waitFor("the Connect button", connect::isShowing);
            AppletPage.click(connect, 10, 5);
            AppletPage.waitFor("the author's page", () -> page.printed("showDocument http://www.applets-page.example/page1/index2.html _blank"));
            // A hidden frame stays displayable, so window() still finds it here while isShowing
            // turns false.
            AppletPage.waitFor("the window to hide", () -> !window().isShowing());
        }
    }

    @Test
    public void aPageWithoutVolcanoMemdelayAndPriorityStillRipples() throws Exception {
        // The regex drops every param tag named volcano, memdelay or priority, whatever its other
        // attributes, so the applet must run without all three.
        String html = new String(Files.readAllBytes(Paths.get("001_part/fluid.html")))
                .replaceAll("<param name=\"(volcano|memdelay|priority)\"[^>]*>", "");
        // The edited page goes under target, so the shown fluid.html stays as it is.
        Files.write(Paths.get("target/fluidFewParams.html"), html.getBytes());
        try (AppletPage page = new AppletPage("target/fluidFewParams.html")) {
            BufferedImage before = page.capture();
            AppletPage.waitFor("the water to move", () -> AppletPage.changed(before, page.capture()) > 2000);
        }
    }
}
