/*
 * Types a query into the Search applet's field and presses Enter, which must open the default
 * engine's query URL. It then checks the lycos box and presses the button, which must open that
 * engine's URL. The opened URLs are read from the showDocument lines that the page prints.
 */
import static org.junit.Assert.assertEquals;

import java.awt.event.KeyEvent;
import org.junit.Test;

public class SearchTest {
    @Test
    public void enterOrTheButtonOpensTheChosenEnginesQuery() throws Exception {
        try (AppletPage page = new AppletPage("014_part/Search.html")) {
            Search s = (Search) page.applet();
            assertEquals(new java.awt.Color(200, 200, 255), s.getBackground());
            AppletPage.waitFor("the field shown", () -> s.whatSearch.isShowing());
            s.whatSearch.requestFocus();
            AppletPage.waitFor("the field focused", () -> s.whatSearch.isFocusOwner());
            for (char c : "java & tea".toCharArray())
                AppletPage.type(s.whatSearch, c == ' ' ? KeyEvent.VK_SPACE : KeyEvent.VK_UNDEFINED, c);
            AppletPage.waitFor("the typed query", () -> s.whatSearch.getText().equals("java & tea"));
            AppletPage.type(s.whatSearch, KeyEvent.VK_ENTER, '\n');
            // The space became + and the & became %26, as in form URL encoding.
            AppletPage.waitFor("the Yahoo query", () -> page.printed("showDocument http://search.yahoo.com/bin/search?p=java+%26+tea"));
            AppletPage.click(s.lycos, 5, 5);
            AppletPage.waitFor("Lycos chosen", () -> s.lycos.getState() && !s.yahoo.getState());
            AppletPage.click(s.searchButton, 5, 5);
            AppletPage.waitFor("the Lycos query", () -> page.printed("showDocument http://www.lycos.com/cgi-bin/pursuit?query=java+%26+tea"));
        }
    }
}
