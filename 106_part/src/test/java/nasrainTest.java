/*
 * Runs the shared photo-effect check on the rain page with its credit.
 */
import org.junit.Test;

public class nasrainTest {
    @Test
    public void rainsOverThePhotoSignsOnHoverAndLinksOnClick() throws Exception {
        nasfireTest.animatesSignsAndLinks("106_part/nasrain.html", "NAS by Alex Morgan (C) 1999");
    }
}
