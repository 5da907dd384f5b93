import java.awt.image.BufferedImage;
import org.junit.Test;

public class GridViewerTest {
    static int red(BufferedImage img) {
        int n = 0;
        for (int y = 0; y < img.getHeight(); y++)
            for (int x = 0; x < img.getWidth(); x++)
                if ((img.getRGB(x, y) & 0xc0c0c0) == 0xc00000) n++;
        return n;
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
