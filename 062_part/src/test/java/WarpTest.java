/*
 * Waits for the picture and for the warp to move it, checks the status message on enter, clicks to
 * open the registration window, and cancels it with its Cancel button.
 */
import java.awt.Button;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import org.junit.Test;

public class WarpTest {
    @Test
    public void warpsThePictureAndAClickShowsTheUnregisteredWindow() throws Exception {
        try (AppletPage page = new AppletPage("062_part/Warp.html")) {
            Warp warp = (Warp) page.applet();
            // Any non-black pixel at the centre counts as the picture having been drawn.
            AppletPage.waitFor("the picture", () -> (page.capture().getRGB(100, 100) & 0xffffff) != 0);
            BufferedImage before = page.capture();
            AppletPage.waitFor("the warp to move", () -> AppletPage.changed(before, page.capture()) > 1000);
            AppletPage.mouse(warp, MouseEvent.MOUSE_ENTERED, 100, 100);
            AppletPage.waitFor("the status message", () -> page.printed("showStatus Warp"));
            page.click(100, 100);
            AppletPage.waitFor("the window", () -> warp.regWindow.isShowing());
            // Cancel is found by its label among the window's children and is pressed by posting
            // an action event to it.
            for (Component c : warp.regWindow.getComponents())
                if (c instanceof Button && ((Button) c).getLabel().equals("Cancel"))
                    AppletPage.post(new ActionEvent(c, ActionEvent.ACTION_PERFORMED, "Cancel"));
            // The test ends once the window is no longer showing.
            AppletPage.waitFor("the window to close", () -> !warp.regWindow.isShowing());
        }
    }
}
