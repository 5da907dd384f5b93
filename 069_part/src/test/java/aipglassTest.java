import org.junit.Test;

public class aipglassTest {
    @Test
    public void showsThePictureThroughPulsingGlassBricks() throws Exception {
        // each brick magnifies its patch of the picture; the bricks' width pulses
        aipblossomTest.showsItsEffect("069_part", "aipglass");
    }
}
