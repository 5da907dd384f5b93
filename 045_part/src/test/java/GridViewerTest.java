/*
 * Waits for cells taken from the picture to show its red circle, then for the grid to pan by
 * comparing a later capture with an earlier one.
 */
import java.awt.image.BufferedImage;
import org.junit.Test;

public class GridViewerTest {
    static int red(BufferedImage img) {
        // The mask keeps the top two bits of each channel, so any strong red with weak green and
        // blue counts. For example, 0xd01020 masks to 0xc00000.
        return AppletPage.count(img, p -> (p & 0xc0c0c0) == 0xc00000);
    }

    @Test
    public void pansThePictureThroughTheGrid() throws Exception {
        try (AppletPage page = new AppletPage("045_part/GridViewer.html")) {
            // cells coloured from the picture: its red circle
            AppletPage.waitFor("cells of the picture", () -> red(page.capture()) > 200);
            BufferedImage before = page.capture();
            AppletPage.waitFor("the grid to pan", () -> AppletPage.changed(before, page.capture()) > 2000);
        }
    }
}
