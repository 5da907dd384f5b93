/*
 * Uses one fractal view at component 0 and an option panel at component 1. A click on option 2, a
 * Checkbox, switches the view to the Julia set. A rectangle from (50,40) to (150,130) zooms in. A
 * click on option 4 must then bring back the unzoomed Julia picture exactly, not the Mandelbrot
 * one.
 */
import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Panel;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import org.junit.Test;

public class FraktalVariationAppletTest {
    @Test
    public void juliaThenAZoomThenTheResetButton() throws Exception {
        try (AppletPage page = new AppletPage("014_part/FraktalVariationApplet.html")) {
            Component view = page.applet().getComponent(0);
            Panel options = (Panel) page.applet().getComponent(1);
            AppletPage.waitFor("the Mandelbrot set", () -> AppletPage.changed(AppletPage.capture(view), new BufferedImage(200, 170, 1)) > 20000);
            BufferedImage mandel = AppletPage.capture(view);
            AppletPage.click(options.getComponent(2), 10, 10);
            // Both the checkbox state and a large change in the picture are required, so a click
            // that only toggles the box without redrawing fails.
            AppletPage.waitFor("the Julia set", () -> ((Checkbox) options.getComponent(2)).getState()
                    && AppletPage.changed(mandel, AppletPage.capture(view)) > 5000);
            BufferedImage julia = AppletPage.capture(view);
            AppletPage.mouse(view, MouseEvent.MOUSE_PRESSED, 50, 40);
            AppletPage.mouse(view, MouseEvent.MOUSE_RELEASED, 150, 130);
            AppletPage.waitFor("the zoomed view", () -> AppletPage.changed(julia, AppletPage.capture(view)) > 5000);
            AppletPage.click(options.getComponent(4), 20, 10);
            // The reference here is the Julia capture taken before the zoom, so the reset keeps
            // the chosen set.
            AppletPage.waitFor("the Julia set again", () -> AppletPage.changed(julia, AppletPage.capture(view)) == 0);
        }
    }
}
