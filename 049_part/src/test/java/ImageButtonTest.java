/*
 * Runs the two GrowButtonTest scenarios against the ImageButton page, this time requiring the grey
 * idle image before the mouse enters.
 */
import org.junit.Test;

public class ImageButtonTest {
    @Test
    public void changesImageOverAndPressedAndLinksOnRelease() throws Exception {
        GrowButtonTest.changesImageAndLinks("049_part/ImageButton.html", true);
    }

    @Test
    public void draggingOffTheButtonCancelsTheClick() throws Exception {
        GrowButtonTest.dragOffCancels("049_part/ImageButton.html");
    }
}
