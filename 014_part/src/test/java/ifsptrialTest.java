/*
 * Runs the ifsptrial applet on two pages. On the first, the search tabs appear and a pointer move
 * turns the content pixel white. A click follows a help link, and a search text reaches the search
 * engine's file name URL-encoded. On the second, the code base points elsewhere, so the start
 * check ends in state 1 with errorCode 2 and no components are added. Private fields are read by
 * reflection.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import org.junit.Test;

public class ifsptrialTest {
    /**
     * Reads a private int field of ifsptrial by name and turns any reflection failure into an
     * unchecked exception, so the method can be called inside waitFor conditions.
     */
    static int field(Object o, String name) {
        try {
            Field f = ifsptrial.class.getDeclaredField(name);
            f.setAccessible(true);
            return f.getInt(o);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** Screen pixel of the applet, read without waiting for the event thread (the notice blocks it). */
    static int pixel(ifsptrial a, int x, int y) throws Exception {
        // Adds the applet's screen origin to the offset so the one-pixel capture falls on applet
        // coordinate (x, y), and masking drops the alpha byte.
        Rectangle r = new Rectangle(a.getLocationOnScreen().x + x, a.getLocationOnScreen().y + y, 1, 1);
        return new Robot().createScreenCapture(r).getRGB(0, 0) & 0xffffff;
    }

    @Test
    public void onThisMachineTheTrialShowsItsNoticeAndFollowsHelpLinks() throws Exception {
        try (AppletPage page = new AppletPage("014_part/ifsptrial.html")) {
            ifsptrial a = (ifsptrial) page.applet();
            AppletPage.waitFor("the search tabs", () -> field(a, "state") == 0 && a.getComponentCount() > 0);
            AppletPage.waitFor("the content area to be drawn", () -> {
                try {
                    return pixel(a, 300, 200) != 0xffffff;
                } catch (Exception e) {
                    // While the applet is not yet showing, getLocationOnScreen throws, and
                    // returning false keeps the wait polling.
                    return false;
                }
            });
            // Once the pointer is over the applet, the pixel at (300, 200) is expected to turn
            // white.
            page.move(200, 200);
            AppletPage.waitFor("the trial notice on white", () -> {
                try {
                    return pixel(a, 300, 200) == 0xffffff;
                } catch (Exception e) {
                    return false;
                }
            });
            page.click(58, 94);
            AppletPage.waitFor("the Contact link", () -> page.printed("showDocument http://127.0.0.1:"));
            // The expected address uses the port of the viewer's page server, so it matches
            // wherever that server listens.
            assertTrue(page.printed("showDocument http://127.0.0.1:" + page.viewer.page.getPort() + "/014_part/contact.html main"));

            // a search with a space and an ampersand asks the form's address for it URL-encoded
            for (java.awt.Component c : a.getComponents())
                if (c instanceof java.awt.TextField) ((java.awt.TextField) c).setText("a b&c");
            page.click(386, 33);
            Field engine = ifsptrial.class.getDeclaredField("searchEngine");
            engine.setAccessible(true);
            AppletPage.waitFor("the query", () -> {
                try {
                    // Form URL encoding turns "a b&c" into "a+b%26c", with the space becoming a
                    // plus and the ampersand becoming %26, and the trailing & means more
                    // parameters follow.
                    return String.valueOf(((idxsrch) engine.get(a)).tFile).startsWith("results.html?search=a+b%26c&");
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            });
        }
    }

    @Test
    public void theLocationLockRefusesACodeBaseAtAnotherAddress() throws Exception {
        try (AppletPage page = new AppletPage("014_part/src/test/java/ifsptrialElsewhere.html")) {
            ifsptrial a = (ifsptrial) page.applet();
            AppletPage.waitFor("the start check", () -> field(a, "state") == 1);
            assertEquals(2, field(a, "errorCode"));
            AppletPage.waitFor("Error: 2 on white", () -> {
                BufferedImage img = page.capture();
                int dark = 0;
                // Counts pixels with blue under 0x80 in the 60 by 14 box where the error text
                // sits. More than 10 of them together with white at (300, 250) means the message
                // is drawn on white.
                for (int x = 0; x < 60; x++)
                    for (int y = 128; y < 142; y++)
                        if ((img.getRGB(x, y) & 0xff) < 0x80) dark++;
                return dark > 10 && (img.getRGB(300, 250) & 0xffffff) == 0xffffff;
            });
            assertEquals("no search field behind the lock", 0, a.getComponentCount());
        }
    }
}
