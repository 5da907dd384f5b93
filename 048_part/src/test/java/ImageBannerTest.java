/*
 * Checks that the banner shows a red first image whose click links to /a, and then a blue second
 * image whose click links to /b. The trailing null is the target printed with the link.
 */
import org.junit.Test;

public class ImageBannerTest {
    static boolean shows(AppletPage page, int rgb) {
        return (page.capture().getRGB(100, 25) & 0xffffff) == rgb;
    }

    @Test
    public void rotatesTheImagesAndLinksTheOneShown() throws Exception {
        try (AppletPage page = new AppletPage("048_part/ImageBanner.html")) {
            AppletPage.waitFor("the first image", () -> shows(page, 0xff0000));
            page.click(100, 25);
            AppletPage.waitFor("its link", () -> page.printed("showDocument http://example.org/a null"));
            AppletPage.waitFor("the second image", () -> shows(page, 0x0000ff));
            // the link turns over when the transition ends, a moment after the image is in
            AppletPage.waitFor("its link", () -> {
                // Because the click sits inside the condition, it is repeated on every check until
                // the link for /b is printed. This tolerates clicks that land before the turnover.
                page.click(100, 25);
                return page.printed("showDocument http://example.org/b null");
            });
        }
    }
}
