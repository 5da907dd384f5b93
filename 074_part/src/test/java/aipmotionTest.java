import org.junit.Test;

public class aipmotionTest {
    @Test
    public void blursThePictureOutFromTheCentre() throws Exception {
        // a radial zoom blur whose length pulses
        aipblossomTest.showsItsEffect("074_part", "aipmotion");
    }
}
