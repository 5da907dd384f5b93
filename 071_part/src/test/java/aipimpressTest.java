import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.stream.Collectors;
import org.junit.Test;

public class aipimpressTest {
    @Test
    public void paintsThePictureInDots() throws Exception {
        // dots of the picture's own colours, laid anew each frame as the pen size bounces
        aipblossomTest.showsItsEffect("071_part", "aipimpress");
    }

    @Test
    public void aNegativePenStepStillBounces() throws Exception {
        // the pen starts at radius 1, so a step of -1 must turn it back up, not down to 0
        Files.write(Paths.get("target/aipimpress.html"), Files.readAllLines(Paths.get("071_part/aipimpress.html")).stream()
                .map(l -> l.replace("\"pic.jpg\"", "\"../071_part/pic.jpg\"").replace("value=\"1\"", "value=\"-1\""))
                .collect(Collectors.toList()));
        try (AppletPage page = new AppletPage("target/aipimpress.html")) {
            for (int i = 0; i < 3; i++) {
                BufferedImage before = page.capture();
                AppletPage.waitFor("the dots laid anew", () -> AppletPage.changed(before, page.capture()) > 1000);
            }
        }
    }
}
