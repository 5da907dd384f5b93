import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ColorSliderTest {
    /** the strip that shows the mixed colour (downAt + 6*sheight/10) */
    static int strip(AppletPage page) {
        return page.capture().getRGB(160, 130) & 0xffffff;
    }

    @Test
    public void scrollingARedBarChangesTheMixedColour() throws Exception {
        try (AppletPage page = new AppletPage("014_part/ColorSlider.html")) {
            ColorSlider applet = (ColorSlider) page.applet();
            AppletPage.waitFor("the grey mix", () -> strip(page) == 0xc0c0c0);
            AppletPage.waitFor("the credit in the status line", () -> page.printed("showStatus (C) 1996 Sample Author"));
            // a press in the red bar's trough, left of its knob, pages the value down
            AppletPage.click(applet.redbar, 20, 10);
            AppletPage.waitFor("less red in the mix", () -> (strip(page) >> 16) < 0xc0 && (strip(page) & 0xffff) == 0xc0c0);
            assertEquals(applet.redbar.getValue(), strip(page) >> 16);
            // presses on the green bar's right arrow step up to the bar's end: the value reaches 255
            AppletPage.waitFor("full green in the mix", () -> {
                AppletPage.click(applet.greenbar, applet.greenbar.getWidth() - 4, 10);
                return (strip(page) & 0xffff) == 0xffc0;
            });
            assertEquals(255, applet.greenbar.getValue());
        }
    }
}
