/*
 * Runs the shared photo-effect check on the fog page with its credit.
 */
import org.junit.Test;

public class nasfogTest {
    @Test
    public void fogsOverThePhotoSignsOnHoverAndLinksOnClick() throws Exception {
        nasfireTest.animatesSignsAndLinks("105_part/nasfog.html", "NAS by Alex Doran (C) 1999");
    }
}
