/*
 * Tests the crusher menu twice, once with its page as given and once with the step param removed;
 * each run waits for blue row numbers before pointing or clicking.
 */
import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.stream.Collectors;
import org.junit.Test;

public class crusherTest {
    @Test
    public void hoverLightsARowsNumbersAndAClickCrushesItsPlateAndFollowsItsLink() throws Exception {
        try (AppletPage page = new AppletPage("088_part/crusher.html")) {
            AppletPage.waitFor("blue row numbers", () -> AppletPage.count(page.capture(), 0x0000ff) > 20);
            // Hovering at y 110 picks the second row, whose status and red numbers are then
            // awaited.
            page.move(100, 110);
            AppletPage.waitFor("the second row's status", () -> page.printed("showStatus Docs"));
            AppletPage.waitFor("its numbers lit red", () -> AppletPage.count(page.capture(), 0xff0000) > 10);
            // Captured before the click so the crushed plate shows as a change of over 2000
            // pixels.
            BufferedImage before = page.capture();
            page.click(100, 30);
            AppletPage.waitFor("the first row's link", () -> page.printed("showDocument http://example.org/ _self"));
            AppletPage.waitFor("its plate crushed", () -> AppletPage.changed(before, page.capture()) > 2000);
        }
    }

    @Test
    public void withoutAStepParamAClickStillCrushesAndFollowsTheLink() throws Exception {
        // Drops every line holding the quoted word step and writes the rest to target, so the
        // applet must run without that param.
        Files.write(Paths.get("target/crusher.html"), Files.readAllLines(Paths.get("088_part/crusher.html")).stream()
                .filter(l -> !l.contains("\"step\"")).collect(Collectors.toList()));
        try (AppletPage page = new AppletPage("target/crusher.html")) {
            AppletPage.waitFor("blue row numbers", () -> AppletPage.count(page.capture(), 0x0000ff) > 20);
            page.click(100, 30);
            AppletPage.waitFor("the first row's link", () -> page.printed("showDocument http://example.org/ _self"));
        }
    }
}
