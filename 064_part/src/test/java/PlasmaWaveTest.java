/*
 * Starts the PlasmaWave page, waits for a frame with many colours, then waits until a later frame
 * differs widely from it, showing the colours cycle rather than stand still.
 */
import java.awt.image.BufferedImage;
import org.junit.Test;

public class PlasmaWaveTest {
    @Test
    public void buildsAPlasmaAndCyclesItsColours() throws Exception {
        try (AppletPage page = new AppletPage("064_part/PlasmaWave.html")) {
            AppletPage.waitFor("a plasma", () -> AppletPage.colours(page.capture(), 4).size() > 50);
            BufferedImage before = page.capture();
            AppletPage.waitFor("the colours to cycle", () -> AppletPage.changed(before, page.capture()) > 10000);
        }
    }
}
