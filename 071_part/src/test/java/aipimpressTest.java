import org.junit.Test;

public class aipimpressTest {
    @Test
    public void paintsThePictureInDots() throws Exception {
        // dots of the picture's own colours, laid anew each frame as the pen size bounces
        aipblossomTest.showsItsEffect("071_part", "aipimpress");
    }
}
