/*
 * Samples pixel (150,5) and waits first for the glow colour 0xff8000, then for the base colour
 * 0xc0c0c0, so the bar must glow and fade back.
 */
import org.junit.Test;

public class GlowHRTest {
    static int rgb(AppletPage page) {
        return page.capture().getRGB(150, 5) & 0xffffff;
    }

    @Test
    public void theBarGlowsAndFadesBack() throws Exception {
        try (AppletPage page = new AppletPage("014_part/GlowHR.html")) {
            AppletPage.waitFor("the glow colour", () -> rgb(page) == 0xff8000);
            AppletPage.waitFor("the base colour again", () -> rgb(page) == 0xc0c0c0);
        }
    }
}
