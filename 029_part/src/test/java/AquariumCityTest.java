/*
 * Tests the AquariumCity applet on two pages. On the normal page, fish must appear and move, show
 * a status link and a white message when hovered, and open the link on a click. On the test page,
 * the registration notice must appear and the animation must go on after it. Movement is measured
 * with AppletPage.changed against an earlier capture.
 */
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import org.junit.Test;

public class AquariumCityTest {
    @Test
    public void fishSwimAndTheHoveredFishShowsItsMessageAndLinks() throws Exception {
        try (AppletPage page = new AppletPage("029_part/AquariumCity.html")) {
            AppletPage.waitFor("the orange fish", () -> AppletPage.count(page.capture(), 0xffa500) > 100);
            BufferedImage before = page.capture();
            AppletPage.waitFor("the fish to move", () -> AppletPage.changed(before, page.capture()) > 200);
            // Before any hover there is next to no white, so the later count above 20 comes from
            // the message.
            assertTrue(AppletPage.count(before, 0xffffff) < 10);
            AppletPage.waitFor("the fish's link on hover", () -> {
                // The move is repeated on each check because the fish swims, so the pointer has to
                // meet it where it is now.
                page.move(390, 50);
                return page.printed("showStatus AquariumCity Jump to http://example.org/fish");
            });
            AppletPage.waitFor("the fish's message", () -> AppletPage.count(page.capture(), 0xffffff) > 20);
            page.click(390, 50);
            AppletPage.waitFor("the link to open", () -> page.printed("showDocument http://example.org/fish null"));
        }
    }

    @Test
    public void unregisteredEvery500FramesItAsksForRegistrationAndTheFishJumpOn() throws Exception {
        try (AppletPage page = new AppletPage("029_part/src/test/resources/AquariumCityFast.html")) {
            AppletPage.waitFor("the registration notice", () -> page.printed("showStatus Kindly register for further AquariumCity!"));
            BufferedImage after = page.capture();
            AppletPage.waitFor("the fish to go on", () -> AppletPage.changed(after, page.capture()) > 200);
            assertFalse(page.printed("showStatus Kindly register further AquariumCity!"));
        }
    }
}
