/*
 * Gathers the colours of successive captures until more than 20 distinct ones have been seen. It
 * then clicks the message and waits for the credit text in the viewer's recorded status lines.
 */
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;
import org.junit.Test;

public class GradBlinkTest {
    @Test
    public void theMessageCyclesItsColourAndAClickShowsTheCredit() throws Exception {
        try (AppletPage page = new AppletPage("014_part/GradBlink.html")) {
            Set<Integer> seen = new HashSet<>();
            AppletPage.waitFor("the text in many colours", () -> {
                // Colours are pooled across captures, so the text may show only a few colours in
                // any single frame.
                seen.addAll(AppletPage.colours(page.capture(), 1));
                return seen.size() > 20;
            });
            page.click(150, 20);
            AppletPage.waitFor("the credit in the status line", () -> page.printed(
                    "showStatus Created by Paolo Esempio on 12 Feb. 1996. email: esempio@mail.example"));
        }
    }
}
