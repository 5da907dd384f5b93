import org.junit.Test;

public class aiprippleTest {
    @Test
    public void ripplesThePicture() throws Exception {
        // ripples spread from random centres
        aipblossomTest.showsItsEffect("076_part", "aipripple");
    }
}
