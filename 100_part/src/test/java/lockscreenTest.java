/*
 * Tests a lock-screen menu where two blue doors cover a picture panel. Hovering an item must slide
 * both doors open on that item's picture, clicking the top strip must open Start's link, and
 * leaving must close the doors. A second page checks that after Docs' picture and a pass over the
 * top strip, hovering Home still shows Home's picture.
 */
import java.awt.event.MouseEvent;
import org.junit.Test;

public class lockscreenTest {
    /**
     * Reads one pixel of a fresh capture without alpha.
     */
    static int rgb(AppletPage page, int x, int y) {
        return page.capture().getRGB(x, y) & 0xffffff;
    }

    @Test
    public void hoverSlidesTheDoorsOpenOnTheItemsLinksAndExitClosesThem() throws Exception {
        try (AppletPage page = new AppletPage("100_part/lockscreen.html")) {
            // blue doors over the white panel, seen through their magenta (transparent) windows
            AppletPage.waitFor("closed doors with see-through windows", () -> rgb(page, 190, 20) == 0x3050ff
                    && rgb(page, 290, 20) == 0x3050ff && rgb(page, 210, 100) == 0xffffff && rgb(page, 280, 100) == 0xffffff);
            AppletPage.mouse(page.applet(), MouseEvent.MOUSE_ENTERED, 90, 50);
            page.move(90, 50);
            // Both door points, x 190 and 290, must show the same picture colour, so both doors
            // have moved aside.
            AppletPage.waitFor("the doors open on Home's picture", () -> rgb(page, 190, 100) == 0x204020 && rgb(page, 290, 100) == 0x204020);
            // The move comes before the click so the applet sees the pointer over Start when the
            // press arrives.
            page.move(240, 5);
            page.click(240, 5);
            AppletPage.waitFor("Start's link", () -> page.printed("showDocument http://example.org/ _self"));
            // The exit event alone must be enough to close the doors.
            AppletPage.mouse(page.applet(), MouseEvent.MOUSE_EXITED, 400, 5);
            AppletPage.waitFor("the doors closed again", () -> rgb(page, 190, 20) == 0x3050ff && rgb(page, 290, 20) == 0x3050ff);
        }
    }

    @Test
    public void spreadSubItemsKeepWorkingAfterAnItemWithoutAny() throws Exception {
        try (AppletPage page = new AppletPage("100_part/src/test/lockscreenSpread.html")) {
            AppletPage.waitFor("closed doors", () -> rgb(page, 190, 20) == 0x3050ff);
            AppletPage.mouse(page.applet(), MouseEvent.MOUSE_ENTERED, 90, 150);
            page.move(90, 150);
            AppletPage.waitFor("the doors open on Docs' picture", () -> rgb(page, 190, 100) == 0x402020);
            // The pass over 240,60 on the way back is the step under test: Home's picture must
            // still appear after it.
            page.move(240, 60);
            page.move(90, 50);
            AppletPage.waitFor("Home's picture after it", () -> rgb(page, 190, 100) == 0x204020);
        }
    }
}
