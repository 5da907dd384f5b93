import org.junit.Test;

public class aiplayerTest {
    @Test
    public void zoomsAndTurnsLayersOfThePicture() throws Exception {
        // each frame lays a smaller, turned and shifted copy over the last
        aipblossomTest.showsItsEffect("072_part", "aiplayer");
    }
}
