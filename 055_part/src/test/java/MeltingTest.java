import org.junit.Test;

public class MeltingTest {
    static boolean topIsPicture(AppletPage page) {
        // Row 2 lies at the very top, so blue there means the picture is in place and anything
        // else means it has sunk.
        return (page.capture().getRGB(50, 2) & 0xffffff) == 0x0000ff;
    }

    @Test
    public void meltsThePictureAndRecovers() throws Exception {
        try (AppletPage page = new AppletPage("055_part/Melting.html")) {
            AppletPage.waitFor("the credit", () -> page.printed("showStatus ...courtesy Sample Software (http://melt.example)"));
            AppletPage.waitFor("the picture", () -> topIsPicture(page));
            AppletPage.waitFor("the picture to sink", () -> !topIsPicture(page));
            AppletPage.waitFor("the melt status", () -> page.printed("showStatus I am melting!"));
            AppletPage.waitFor("the recovery", () -> page.printed("showStatus Better.") && topIsPicture(page));
        }
    }
}
