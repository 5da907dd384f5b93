/*
 * Sets the red channel of a colour picker in two ways: by typing into its text field and by paging
 * its scrollbar. It checks the swatch pixel, the hex label and the field text against each other.
 * An uncaught-exception handler is installed before the page opens and is restored in finally, so
 * errors on the event thread fail the test.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Panel;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class ColorPickerTest {
    static int swatch(ColorPicker applet) {
        return AppletPage.capture(applet.out.disp).getRGB(20, 20) & 0xffffff;
    }

    @Test
    public void aTypedNumberOrAScrollSetsTheColour() throws Exception {
        List<Throwable> thrown = new ArrayList<>();
        Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> thrown.add(e));
        try (AppletPage page = new AppletPage("014_part/ColorPicker.html")) {
            ColorPicker applet = (ColorPicker) page.applet();
            RGBChooser red = applet.select.red;
            AppletPage.waitFor("the starting colour", () -> swatch(applet) == 0x003399);
            // Emptied first so the typed digits form 255 rather than being added to the old value.
            red.colorField.setText("");
            AppletPage.click(red.colorField, 10, 5);
            for (char c : "255".toCharArray())
                AppletPage.type(red.colorField, KeyEvent.VK_0 + c - '0', c);
            AppletPage.type(red.colorField, KeyEvent.VK_ENTER, '\n');
            AppletPage.waitFor("full red", () -> swatch(applet) == 0xff3399);
            assertEquals("#ff3399", applet.select.html.getText());
            // The scrollbar runs inverted: full red, 255, sits at value 0.
            assertEquals(0, red.colorScroll.getValue());
            // a press below the knob pages the scrollbar down, that is to less red
            AppletPage.click(red.colorScroll, 5, red.colorScroll.getHeight() - 20);
            AppletPage.waitFor("less red", () -> swatch(applet) >> 16 < 0xff);
            // Red equals 255 minus the scrollbar value; for example, value 10 means red 245.
            assertEquals(255 - red.colorScroll.getValue(), swatch(applet) >> 16);
            assertEquals(String.valueOf(swatch(applet) >> 16), red.colorField.getText());
            assertTrue("exceptions on the event thread: " + thrown, thrown.isEmpty());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(old);
        }
    }
}
