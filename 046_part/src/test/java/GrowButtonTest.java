/*
 * Holds two scenarios that GrowButtonTest and ImageButtonTest share. The first walks the button
 * through hover, press and release, checking the colour at (50, 20) and the status and link lines
 * at each step. The second presses on the button, drags and releases off it, then does a full
 * click, and requires exactly one link. Both are static so that the other test class can call them
 * with its own page.
 */
import static org.junit.Assert.assertEquals;

import java.awt.event.MouseEvent;
import org.junit.Test;

public class GrowButtonTest {
    static boolean shows(AppletPage page, int rgb) {
        // Only the low 24 bits are compared, so the alpha byte of the captured pixel does not
        // matter.
        return (page.capture().getRGB(50, 20) & 0xffffff) == rgb;
    }

    @Test
    public void changesImageOverAndPressedAndLinksOnRelease() throws Exception {
        changesImageAndLinks("046_part/GrowButton.html", false);
    }

    /**
     * The job GrowButton and ImageButton (049) share: a grey up image (waited for when idleShown;
     * GrowButton's first paint may stay blank until the mouse enters), yellow over, red pressed,
     * the link in the status line and opened in _blank on release.
     */
    static void changesImageAndLinks(String html, boolean idleShown) throws Exception {
        try (AppletPage page = new AppletPage(html)) {
            if (idleShown)
                AppletPage.waitFor("the up image", () -> shows(page, 0x808080));
            AppletPage.mouse(page.applet(), MouseEvent.MOUSE_ENTERED, 50, 20);
            AppletPage.waitFor("the hover image", () -> shows(page, 0xffff00));
            AppletPage.waitFor("the link in the status", () -> page.printed("showStatus http://example.org/"));
            AppletPage.mouse(page.applet(), MouseEvent.MOUSE_PRESSED, 50, 20);
            AppletPage.waitFor("the pressed image", () -> shows(page, 0xff0000));
            AppletPage.mouse(page.applet(), MouseEvent.MOUSE_RELEASED, 50, 20);
            AppletPage.waitFor("the link", () -> page.printed("showDocument http://example.org/ _blank"));
        }
    }

    /**
     * Counts the showDocument lines with the printed list locked, so the stream does not run while
     * code holding the same lock changes the list.
     */
    static long links(AppletPage page) {
        synchronized (page.viewer.printed) {
            return page.viewer.printed.stream().filter(l -> l.startsWith("showDocument")).count();
        }
    }

    @Test
    public void draggingOffTheButtonCancelsTheClick() throws Exception {
        dragOffCancels("046_part/GrowButton.html");
    }

    /**
     * The press happens on the button at x=50, but the drag, exit and release all happen at x=150,
     * off the button. So this first press must not open anything.
     */
    static void dragOffCancels(String html) throws Exception {
        try (AppletPage page = new AppletPage(html)) {
            AppletPage.mouse(page.applet(), MouseEvent.MOUSE_ENTERED, 50, 20);
            AppletPage.mouse(page.applet(), MouseEvent.MOUSE_PRESSED, 50, 20);
            AppletPage.mouse(page.applet(), MouseEvent.MOUSE_DRAGGED, 150, 20);
            AppletPage.mouse(page.applet(), MouseEvent.MOUSE_EXITED, 150, 20);
            AppletPage.mouse(page.applet(), MouseEvent.MOUSE_RELEASED, 150, 20);
            // a full click after it: only that one opens the link
            AppletPage.mouse(page.applet(), MouseEvent.MOUSE_ENTERED, 50, 20);
            AppletPage.mouse(page.applet(), MouseEvent.MOUSE_PRESSED, 50, 20);
            AppletPage.mouse(page.applet(), MouseEvent.MOUSE_RELEASED, 50, 20);
            // Waiting first and then asserting 1 means the click afterwards did link. A link from
            // the cancelled press would make the count 2.
            AppletPage.waitFor("the link", () -> links(page) > 0);
            assertEquals(1, links(page));
        }
    }
}
