import org.junit.Test;

public class aipvibrateTest {
    @Test
    public void shakesThePicture() throws Exception {
        // each pixel is the mean of the picture shifted by a random -(vx,vy) and +(vx,vy)
        aipblossomTest.showsItsEffect("081_part", "aipvibrate");
    }
}
