/*
 * Waits for more than 200 non-blue pixels in the TV screen and for more than 200 pixels to change
 * as the fish swim. Pressing and then releasing the mouse must each post its own status text.
 */
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import org.junit.Test;

public class AquaTvTest {
    /** Pixels of the TV's screen (x 20-200, y 16-146) that are not its blue water: fish. */
    static int fish(BufferedImage img) {
        return AppletPage.count(img.getSubimage(20, 16, 180, 130), p -> (p & 0xffffff) != 0x0000ff);
    }

    @Test
    public void fishSwimBehindTheSetAndClicksShowTheCredits() throws Exception {
        try (AppletPage page = new AppletPage("021_part/AquaTv.html")) {
            AppletPage.waitFor("fish in the water", () -> fish(page.capture()) > 200);
            BufferedImage before = page.capture();
            AppletPage.waitFor("the fish to swim", () -> AppletPage.changed(before, page.capture()) > 200);
            // Press and release are posted separately because each one is expected to set a
            // different status message.
            AppletPage.mouse(page.applet(), MouseEvent.MOUSE_PRESSED, 100, 100);
            AppletPage.waitFor("the press's status", () -> page.printed("showStatus Copyright (C) 1996 Sample Studio."));
            AppletPage.mouse(page.applet(), MouseEvent.MOUSE_RELEASED, 100, 100);
            AppletPage.waitFor("the release's status", () -> page.printed("showStatus More Applets at http://www.sample-studio.example/"));
        }
    }
}
