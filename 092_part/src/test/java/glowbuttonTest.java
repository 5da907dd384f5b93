/*
 * Checks that the glow button's fill cycles through pure red, green and blue. The colour at one
 * point of each capture goes into a set until all three have turned up, in any order.
 */
import java.util.HashSet;
import java.util.Set;
import org.junit.Test;

public class glowbuttonTest {
    @Test
    public void cyclesItsFillThroughTheThreeGlowColours() throws Exception {
        try (AppletPage page = new AppletPage("092_part/glowbutton.html")) {
            Set<Integer> seen = new HashSet<>();
            AppletPage.waitFor("red, green and blue fills in turn", () -> {
                // Masking with 0xffffff drops the alpha byte, so the set holds plain RGB values
                // that compare with the constants.
                seen.add(page.capture().getRGB(50, 15) & 0xffffff);
                return seen.contains(0xff0000) && seen.contains(0x00ff00) && seen.contains(0x0000ff);
            });
        }
    }
}
