/*
 * Exercises the StarChart sky panel in three steps. A press, drag and release turns the view. A
 * click on a visible star puts its name and magnitude into infoString. Setting the hours field six
 * hours later and firing its action redraws the sky. Each step waits for over 200 changed pixels
 * or for the expected text.
 */
import static org.junit.Assert.assertTrue;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import org.junit.Test;

public class StarChartTest {
    @Test
    public void dragTurnsTheSkyAClickNamesAStarAndANewTimeTurnsIt() throws Exception {
        try (AppletPage page = new AppletPage("014_part/StarChart.html")) {
            StarChart chart = (StarChart) page.applet();
            StarPanel sky = chart.sky;
            AppletPage.waitFor("the stars", () -> sky.model != null && sky.model.tx != null);
            BufferedImage before = AppletPage.capture(sky);
            AppletPage.mouse(sky, MouseEvent.MOUSE_PRESSED, 200, 150);
            AppletPage.mouse(sky, MouseEvent.MOUSE_DRAGGED, 230, 140);
            AppletPage.mouse(sky, MouseEvent.MOUSE_DRAGGED, 260, 130);
            AppletPage.mouse(sky, MouseEvent.MOUSE_RELEASED, 260, 130);
            AppletPage.waitFor("the sky to turn", () -> AppletPage.changed(before, AppletPage.capture(sky)) > 200);

            Sky m = sky.model;
            int star = -1;
            // Takes the first visible star whose projected point lies more than 5 pixels inside a
            // 400 by 300 view, so the click lands on it.
            for (int i = 0; i < m.nstars && star < 0; i++)
                if (m.visible[i] && m.tx[i] > 5 && m.tx[i] < 395 && m.ty[i] > 5 && m.ty[i] < 295)
                    star = i;
            assertTrue("a star in view", star >= 0);
            String name = m.names[star];
            AppletPage.click(sky, m.tx[star], m.ty[star]);
            AppletPage.waitFor("the star's info", () -> sky.infoString.startsWith(name + " (mag "));

            BufferedImage turned = AppletPage.capture(sky);
            // Adds 6 modulo 24, so 20 becomes 2; posting the ActionEvent delivers the event the
            // field would get on Enter.
            chart.time.hours.setText(String.valueOf((Integer.parseInt(chart.time.hours.getText()) + 6) % 24));
            AppletPage.post(new ActionEvent(chart.time.hours, ActionEvent.ACTION_PERFORMED, ""));
            AppletPage.waitFor("the sky at the new time", () -> AppletPage.changed(turned, AppletPage.capture(sky)) > 200);
        }
    }
}
