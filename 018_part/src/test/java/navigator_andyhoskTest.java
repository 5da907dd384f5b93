import static org.junit.Assert.assertArrayEquals;

import java.awt.Button;
import java.awt.Container;
import java.awt.List;
import java.awt.event.MouseEvent;
import org.junit.Test;

public class navigator_andyhoskTest {
    @Test
    public void listsTheInitFileAndTheButtonOpensTheChosenBookmark() throws Exception {
        try (AppletPage page = new AppletPage("018_part/navigator_andyhosk.html")) {
            Container picks = (Container) page.applet().getComponent(0);
            List list = (List) picks.getComponent(1);
            Button go = (Button) picks.getComponent(2);
            assertArrayEquals(new String[] {"Example", "Other"}, list.getItems());
            AppletPage.waitFor("the list on screen", () -> list.isShowing() && go.isShowing());
            AppletPage.mouse(page.applet(), MouseEvent.MOUSE_ENTERED, 5, 5);
            AppletPage.waitFor("the applet's info as status", () -> page.printed("showStatus Marlowe's Navigator Applet Build 970315"));
            // the second row, then the button
            AppletPage.click(list, 20, 8 + list.getFont().getSize() * 3 / 2 + 8);
            AppletPage.waitFor("Other selected", () -> list.getSelectedIndex() == 1);
            AppletPage.click(go, 10, 5);
            AppletPage.waitFor("Other's link in its frame", () -> page.printed("showDocument http://example.org/2 _self"));
        }
    }
}
