/*
 * Serves the project directory from a local HttpServer and opens the AudioLoop page through it.
 * The server's list of requested paths shows that both sound files were fetched. Timing the page's
 * constructor checks that opening took at least 500 ms, the delay the test name ties to looping.
 */
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Test;

public class AudioLoopTest {
    /** Serves the project's files as the viewer does, and notes every path asked for. */
    static HttpServer serve(List<String> asked) throws Exception {
        // Port 0 lets the system pick a free port, which the test reads back through getAddress().
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            asked.add(ex.getRequestURI().getPath());
            // The request path is resolved against the working directory, so the test must run
            // from the project root for /030_part/music.au to be found.
            byte[] body = Files.readAllBytes(Paths.get("." + ex.getRequestURI().getPath()));
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    @Test
    public void loadsItsLoopAndClosingSoundAndWaitsTheDelayBeforeLooping() throws Exception {
        // The handler adds paths from server threads, hence the synchronized list.
        List<String> asked = Collections.synchronizedList(new ArrayList<String>());
        HttpServer server = serve(asked);
        try {
            long opened = System.currentTimeMillis();
            try (AppletPage page = new AppletPage("http://127.0.0.1:" + server.getAddress().getPort() + "/030_part/AudioLoop.html")) {
                assertTrue(System.currentTimeMillis() - opened >= 500);
                assertTrue(asked.contains("/030_part/music.au"));
                assertTrue(asked.contains("/030_part/bye.au"));
            }
        } finally {
            server.stop(0);
        }
    }
}
