import org.junit.Test;

public class aipraiseTest {
    @Test
    public void raisesBlocksOfThePicture() throws Exception {
        // square blocks stand out with shaded sides, their heights walking at random
        aipblossomTest.showsItsEffect("075_part", "aipraise");
    }
}
