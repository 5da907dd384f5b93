/*
 * Samples pixel (150,5) on each poll and passes once five distinct colours have been seen, so the
 * bar must cycle through its hues.
 */
import java.util.HashSet;
import java.util.Set;
import org.junit.Test;

public class ColorHRTest {
    @Test
    public void theBarStepsThroughTheHues() throws Exception {
        try (AppletPage page = new AppletPage("014_part/ColorHR.html")) {
            Set<Integer> seen = new HashSet<>();
            AppletPage.waitFor("several hues", () -> {
                seen.add(page.capture().getRGB(150, 5));
                return seen.size() >= 5;
            });
        }
    }
}
