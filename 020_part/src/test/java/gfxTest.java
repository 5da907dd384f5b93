/*
 * Waits for any lit pixel on a 4 px grid over the 300 by 200 area, then clicks four points and
 * waits until all four are lit in the same capture.
 */
import java.awt.image.BufferedImage;
import org.junit.Test;

public class gfxTest {
    /**
     * Four points near the corners, 220 px apart across and 120 px apart down.
     */
    static final int[][] POINTS = {{40, 40}, {260, 40}, {40, 160}, {260, 160}};

    @Test
    public void clicksAddWispsWhereThePointerIs() throws Exception {
        try (AppletPage page = new AppletPage("020_part/gfx.html")) {
            AppletPage.waitFor("the page's wisps", () -> {
                BufferedImage img = page.capture();
                for (int y = 0; y < 200; y += 4)
                    for (int x = 0; x < 300; x += 4)
                        if ((img.getRGB(x, y) & 0xffffff) != 0) return true;
                return false;
            });
            for (int[] p : POINTS) page.click(p[0], p[1]);
            // the page's 3 wisps can light at most 3 of these far-apart points at once
            AppletPage.waitFor("a wisp at each click", () -> {
                BufferedImage img = page.capture();
                for (int[] p : POINTS)
                    if ((img.getRGB(p[0], p[1]) & 0xffffff) == 0) return false;
                return true;
            });
        }
    }
}
