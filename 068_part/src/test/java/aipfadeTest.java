import org.junit.Test;

public class aipfadeTest {
    @Test
    public void sweepsTheFadeColourOverThePictureAndBack() throws Exception {
        try (AppletPage page = new AppletPage("068_part/aipfade.html")) {
            // style 0 starts with a white disc growing from the centre, which then shrinks back
            AppletPage.waitFor("white over half the picture",
                    () -> aipblossomTest.count(page.capture(), aipblossomTest.WHITE) > 96 * 64 / 2);
            AppletPage.waitFor("the white to recede",
                    () -> aipblossomTest.count(page.capture(), aipblossomTest.WHITE) < 96 * 64 / 10);
        }
    }
}
