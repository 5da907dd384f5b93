/*
 * Waits for the spinning cube, checks its status message on enter, clicks to open its window, and
 * presses that window's Connect button. The test expects the link to open in _blank and the window
 * to close.
 */
import java.awt.Button;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import org.junit.Test;

public class TmapCubeTest {
    @Test
    public void spinsTheCubeAndAClickShowsTheUnregisteredWindow() throws Exception {
        try (AppletPage page = new AppletPage("061_part/TmapCube.html")) {
            TmapCube cube = (TmapCube) page.applet();
            // The centre pixel only has to differ from 0x4060a0 for the cube to count as drawn.
            AppletPage.waitFor("the cube", () -> (page.capture().getRGB(100, 100) & 0xffffff) != 0x4060a0);
            BufferedImage before = page.capture();
            AppletPage.waitFor("the cube to spin", () -> AppletPage.changed(before, page.capture()) > 1000);
            AppletPage.mouse(cube, MouseEvent.MOUSE_ENTERED, 100, 100);
            AppletPage.waitFor("the status message", () -> page.printed("showStatus TmapCube"));
            page.click(100, 100);
            AppletPage.waitFor("the window", () -> cube.warnFrame.isShowing());
            // The Connect button is found by its label among the window's children, and an action
            // event is posted to it instead of a mouse click.
            for (Component c : cube.warnFrame.getComponents())
                if (c instanceof Button && ((Button) c).getLabel().equals("Connect"))
                    AppletPage.post(new ActionEvent(c, ActionEvent.ACTION_PERFORMED, "Connect"));
            // Both the printed link and the window being hidden must hold together.
            AppletPage.waitFor("the link", () -> page.printed("showDocument http://www.applets-page.example/page1/index2.html _blank")
                    && !cube.warnFrame.isShowing());
        }
    }
}
