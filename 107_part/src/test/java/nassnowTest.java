/*
 * Runs the shared photo-effect check on the snow page with its credit.
 */
import org.junit.Test;

public class nassnowTest {
    @Test
    public void snowsOverThePhotoSignsOnHoverAndLinksOnClick() throws Exception {
        nasfireTest.animatesSignsAndLinks("107_part/nassnow.html", "NAS by Alex Sample (C) 1999");
    }
}
