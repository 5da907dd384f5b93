import java.awt.image.BufferedImage;
import java.util.HashSet;
import java.util.Set;
import org.junit.Test;

public class PlasmaWaveTest {
    static int colours(BufferedImage img) {
        Set<Integer> seen = new HashSet<>();
        for (int y = 0; y < img.getHeight(); y += 4)
            for (int x = 0; x < img.getWidth(); x += 4)
                seen.add(img.getRGB(x, y));
        return seen.size();
    }

    @Test
    public void buildsAPlasmaAndCyclesItsColours() throws Exception {
        try (AppletPage page = new AppletPage("064_part/PlasmaWave.html")) {
            AppletPage.waitFor("a plasma", () -> colours(page.capture()) > 50);
            BufferedImage before = page.capture();
            AppletPage.waitFor("the colours to cycle", () -> AppletPage.changed(before, page.capture()) > 10000);
        }
    }
}
