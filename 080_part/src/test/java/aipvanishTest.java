import org.junit.Test;

public class aipvanishTest {
    @Test
    public void drawsThePicturesPixelsIntoACentre() throws Exception {
        // the pixels move a random part of the way to a centre, frame by frame
        aipblossomTest.showsItsEffect("080_part", "aipvanish");
    }
}
