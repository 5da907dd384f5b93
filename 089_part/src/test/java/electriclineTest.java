/*
 * Checks the beam on the given page, then builds throwaway pages to check the credit param: a
 * missing demicron param and a wrong one each print their own error status.
 */
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;

public class electriclineTest {
    @Test
    public void drawsAFreshWhiteToBlueBeamAcrossTheBlackEachFrame() throws Exception {
        try (AppletPage page = new AppletPage("089_part/electricline.html")) {
            AppletPage.waitFor("a white-cored beam on black", () -> {
                BufferedImage img = page.capture();
                // Over 150 white and over 10000 black pixels mean a bright beam across a mostly
                // black field.
                return AppletPage.count(img, 0xffffff) > 150 && AppletPage.count(img, 0) > 10000;
            });
            BufferedImage before = page.capture();
            AppletPage.waitFor("a new beam", () -> AppletPage.changed(before, page.capture()) > 300);
        }
    }

    /** Opens a page holding only the given params, from a file of its own. */
    static AppletViewer open(String params) throws Exception {
        // Each call writes a new temp file, deleted when the JVM exits, so the two pages never
        // share a file.
        File page = File.createTempFile("electricline", ".html");
        page.deleteOnExit();
        Files.write(page.toPath(), ("<applet code=\"electricline.class\" width=\"200\" height=\"100\">" + params
                + "<param name=\"horizontal\" value=\"yes\"></applet>").getBytes());
        // The page is opened by its file URI, with the horizontal param always placed after the
        // given ones.
        return AppletViewer.open(page.toURI().toString());
    }

    @Test
    public void aMissingOrWrongCreditLineStopsItWithAnError() throws Exception {
        AppletViewer missing = open("");
        AppletPage.waitFor("the missing-credit error", () -> missing.printed.contains("showStatus ERROR! The demicron parameter must be specified!"));
        missing.close();
        AppletViewer wrong = open("<param name=\"demicron\" value=\"Developed by someone else\">");
        AppletPage.waitFor("the wrong-credit error", () -> wrong.printed.contains("showStatus ERROR! The demicron parameter is incorrect!"));
        wrong.close();
    }
}
