/*
 * Uses component 0 as the reset button, 1 as the Mandelbrot view and 2 as the Julia view. It waits
 * until each view differs from a black image of its size in many pixels. A click on the Mandelbrot
 * view must change the Julia set, and a press-release rectangle must zoom. The button must then
 * restore the first Mandelbrot picture pixel for pixel.
 */
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import org.junit.Test;

public class FraktalAppletTest {
    static Component view(AppletPage page, int i) {
        return page.applet().getComponent(i);
    }

    @Test
    public void aClickPicksTheJuliaSetADragZoomsAndTheButtonResets() throws Exception {
        try (AppletPage page = new AppletPage("014_part/FraktalApplet.html")) {
            Component button = view(page, 0), mandel = view(page, 1), julia = view(page, 2);
            // Image type 1 is TYPE_INT_RGB, created all black, so the count of differing pixels
            // measures how much of each view has been drawn.
            AppletPage.waitFor("both views drawn", () -> AppletPage.changed(AppletPage.capture(mandel), new BufferedImage(200, 170, 1)) > 20000
                    && AppletPage.changed(AppletPage.capture(julia), new BufferedImage(160, 120, 1)) > 10000);
            // These first captures are the references; m0 must come back exactly after the reset.
            BufferedImage m0 = AppletPage.capture(mandel), j0 = AppletPage.capture(julia);
            AppletPage.click(mandel, 120, 60);
            AppletPage.waitFor("another Julia set", () -> AppletPage.changed(j0, AppletPage.capture(julia)) > 1000);
            AppletPage.mouse(mandel, MouseEvent.MOUSE_PRESSED, 100, 50);
            AppletPage.mouse(mandel, MouseEvent.MOUSE_RELEASED, 160, 120);
            AppletPage.waitFor("the zoomed view", () -> AppletPage.changed(m0, AppletPage.capture(mandel)) > 5000);
            AppletPage.click(button, 50, 15);
            // Zero differing pixels means the reset redraws the very same view, not just a similar
            // one.
            AppletPage.waitFor("the first view again", () -> AppletPage.changed(m0, AppletPage.capture(mandel)) == 0);
        }
    }
}
