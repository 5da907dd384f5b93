import java.applet.Applet;
import java.awt.EventQueue;
import java.awt.image.BufferedImage;
import java.util.HashSet;
import java.util.Set;
import org.junit.Test;

public class BulletsTest {
    static Set<Integer> colours(Applet a) {
        BufferedImage img = AppletPage.capture(a);
        Set<Integer> seen = new HashSet<>();
        for (int y = 0; y < img.getHeight(); y++)
            for (int x = 0; x < img.getWidth(); x++)
                seen.add(img.getRGB(x, y) & 0xffffff);
        return seen;
    }

    @Test
    public void bulletsOfEqualSettingsFadeTogetherAndTheSeparatorCyclesColours() throws Exception {
        try (AppletPage page = new AppletPage("033_part/Bullets.html")) {
            // the viewer opens every frame at the same place: set them apart to see each one
            EventQueue.invokeAndWait(() -> {
                for (int i = 0; i < page.viewer.frames.size(); i++) page.viewer.frames.get(i).setLocation(i * 100, i * 100);
            });
            Applet first = page.viewer.applets.get(0), second = page.viewer.applets.get(1), bar = page.viewer.applets.get(2);
            AppletPage.waitFor("a coloured bullet", () -> colours(first).size() > 2);
            BufferedImage before = AppletPage.capture(first);
            AppletPage.waitFor("the bullet to fade", () -> AppletPage.changed(before, AppletPage.capture(first)) > 20);
            AppletPage.waitFor("the second bullet to show the first one's frame", () -> {
                BufferedImage a = AppletPage.capture(first);
                return AppletPage.changed(a, AppletPage.capture(second)) == 0 && AppletPage.changed(before, a) > 20;
            });
            AppletPage.waitFor("the separator's colour bands", () -> colours(bar).size() >= 3);
            Set<Integer> bands = colours(bar);
            AppletPage.waitFor("the bands to cycle", () -> !colours(bar).equals(bands));
        }
    }
}
