/*
 * Checks the DropDownMenu tree through colour samples at fixed rows and through the recorded
 * status and showDocument lines.
 */
import org.junit.Test;

public class DropDownMenuTest {
    /**
     * True when the pixel is the 0x0000c0 blue that marks Contact's image.
     */
    static boolean blue(AppletPage page, int x, int y) {
        return (page.capture().getRGB(x, y) & 0xffffff) == 0x0000c0;
    }

    @Test
    public void openingASubmenuAndChoosingAnItemOpensItsPage() throws Exception {
        try (AppletPage page = new AppletPage("004_part/DropDownMenu.html")) {
            // rows of 16 px: Close Menu, Home, Products, then Contact with its 20 px image at the right
            AppletPage.waitFor("the open tree with Contact's image", () -> blue(page, 150, 58));
            // With 16 px rows, y 40 falls in the third row (32..47), Products; the move gives the
            // applet the pointer position before the click.
            page.move(50, 40);
            page.click(50, 40);
            // Opening Products inserts two 16 px rows, so Contact's image moves from y 58 to y 90
            // (58 + 32).
            AppletPage.waitFor("Products to open, moving Contact down", () -> blue(page, 150, 90) && !blue(page, 150, 58));
            // y 56 is now the first row under Products, Widgets.
            page.move(50, 56);
            AppletPage.waitFor("the status of Widgets", () -> page.printed("showStatus w.html"));
            page.click(50, 56);
            AppletPage.waitFor("Widgets' page", () -> page.printed("showDocument http://127.0.0.1:" + page.applet().getDocumentBase().getPort() + "/004_part/w.html _blank"));
        }
    }

    @Test
    public void anItemWhoseImageFailsKeepsATextRow() throws Exception {
        // On this page Contact's image fails to load; a click in the second row (y 24) must still
        // open Home with a null target, so the rows keep their text layout.
        try (AppletPage page = new AppletPage("004_part/src/test/DropDownMenuMissingImage.html")) {
            page.move(50, 24);
            page.click(50, 24);
            AppletPage.waitFor("Home, not Contact", () -> page.printed("showDocument http://127.0.0.1:"
                    + page.applet().getDocumentBase().getPort() + "/004_part/src/test/index.html null"));
        }
    }
}
