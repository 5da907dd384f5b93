/*
 * Runs dtext2 with its ini script and checks the yellow text, its scattering, the link's status
 * text and the Visit button of the Lware window that a click shows.
 */
import java.awt.Button;
import java.awt.Frame;
import java.awt.image.BufferedImage;
import org.junit.Test;

public class dtext2Test {
    static int yellow(BufferedImage img) {
        return AppletPage.count(img, 0xffff00);
    }

    /**
     * Uses List.contains under the list's lock, so the recorded line must match in full; blanks
     * left over from the ini fields would make it fail.
     */
    static boolean printedExactly(AppletPage page, String line) {
        synchronized (page.viewer.printed) {
            return page.viewer.printed.contains(line);
        }
    }

    /**
     * Returns the first showing Lware frame, or null while none is shown.
     */
    static Lware shownWindow() {
        for (Frame f : Frame.getFrames())
            if (f instanceof Lware && f.isShowing()) return (Lware) f;
        return null;
    }

    @Test
    public void theIniScriptGathersAndScattersYellowTextAndItsLinkOpensFromTheWindow() throws Exception {
        try (AppletPage page = new AppletPage("009_part/dtext2.html")) {
            // dtext2.ini: "color, ffff00" (a blank after the comma), text Hello/World, movein, delay, moveout
            AppletPage.waitFor("the yellow text", () -> yellow(page.capture()) > 300);
            BufferedImage gathered = page.capture();
            AppletPage.waitFor("the text to scatter", () -> AppletPage.changed(gathered, page.capture()) > 1000);
            // "link, Visit, http://example.com/, _blank": its fields reach the host without blanks
            AppletPage.waitFor("the link's status text", () -> {
                page.move(150, 60);
                return printedExactly(page, "showStatus Visit");
            });
            page.click(150, 60);
            AppletPage.waitFor("the window", () -> shownWindow() != null);
            // Component 5 is taken as the button, and its label must read Visit, the link's
            // caption.
            Button visit = (Button) shownWindow().getComponent(5);
            AppletPage.waitFor("its Visit button", () -> visit.isShowing() && visit.getLabel().equals("Visit"));
            AppletPage.click(visit, 10, 5);
            AppletPage.waitFor("the link", () -> printedExactly(page, "showDocument http://example.com/ _blank"));
        }
    }
}
