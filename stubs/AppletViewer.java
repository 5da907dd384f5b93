/*
 * AppletViewer: a plain stand-in for the web browser that hosts these applets (no browser can be
 * had here). It is not part of the applets. It does the browser's part and no more:
 *   java -cp target/classes AppletViewer PAGE
 * PAGE is a path (served from the current folder over HTTP on 127.0.0.1) or a URL. Each
 * <applet> tag of the page is loaded from the classpath with its <param> tags and shown in a
 * Frame; showDocument and showStatus are printed on standard output.
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Label;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import com.sun.net.httpserver.HttpServer;

public class AppletViewer implements AppletContext {
    static final Pattern APPLET = Pattern.compile("<applet\\b([^>]*)>(.*?)</applet\\s*>",
            Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    static final Pattern PARAM = Pattern.compile("<param\\b([^>]*)>", Pattern.CASE_INSENSITIVE);
    static final Pattern ATTR = Pattern.compile("([\\w-]+)\\s*=\\s*(\"[^\"]*\"|'[^']*'|[^\\s>]+)");
    static HttpServer server;
    static boolean exitOnLastClose;
    static int openFrames;

    final URL page;
    final List<Applet> applets = new ArrayList<>();
    final List<Frame> frames = new ArrayList<>();
    final Map<String, Applet> named = new HashMap<>();
    final Map<String, InputStream> streams = new HashMap<>();
    /** every line this viewer printed (showDocument ..., showStatus ...), in order */
    public final List<String> printed = new java.util.concurrent.CopyOnWriteArrayList<String>();

    public static void main(String[] args) throws Exception {
        exitOnLastClose = true;
        open(args[0]);
        while (true) {                      // a browser presents what the applets drew at once
            Toolkit.getDefaultToolkit().sync();
            Thread.sleep(5);
        }
    }

    /** Opens a page (a path under the current folder, or a URL) and starts its applets. */
    public static AppletViewer open(String page) throws Exception {
        URL url = page.matches("[a-zA-Z]+:.*") ? new URL(page)
                : new URL("http://127.0.0.1:" + serve() + "/" + page.replace(File.separatorChar, '/'));
        AppletViewer viewer = new AppletViewer(url);
        viewer.load();
        return viewer;
    }

    static synchronized int serve() throws Exception {
        if (server == null) {
            final File root = new File(".").getCanonicalFile();
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", exchange -> {
                File file = new File(root, exchange.getRequestURI().getPath());
                byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : null;
                if (body != null) {
                    String type = URLConnection.guessContentTypeFromName(file.getName());
                    exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
                }
                exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    if (body != null) out.write(body);
                }
            });
            server.start();
        }
        return server.getAddress().getPort();
    }

    AppletViewer(URL page) {
        this.page = page;
    }

    static Map<String, String> attributes(String tag) {
        Map<String, String> map = new HashMap<>();
        Matcher m = ATTR.matcher(tag);
        while (m.find()) {
            String v = m.group(2);
            if (v.startsWith("\"") || v.startsWith("'")) v = v.substring(1, v.length() - 1);
            map.put(m.group(1).toLowerCase(), v);
        }
        return map;
    }

    void load() throws Exception {
        String html;
        try (InputStream in = page.openStream()) {
            // The page is always decoded as ISO-8859-1 here, whatever charset it declares, while a
            // browser uses the declared charset.
            html = new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
        }
        Matcher m = APPLET.matcher(html);
        while (m.find()) {
            Map<String, String> tag = attributes(m.group(1));
            Map<String, String> params = new HashMap<>();
            Matcher p = PARAM.matcher(m.group(2));
            while (p.find()) {
                Map<String, String> a = attributes(p.group(1));
                if (a.containsKey("name")) params.put(a.get("name").toLowerCase(), a.get("value"));
            }
            params.put("width", tag.get("width"));
            params.put("height", tag.get("height"));
            start(tag, params);
        }
    }

    void start(Map<String, String> tag, final Map<String, String> params) throws Exception {
        String code = tag.get("code").replaceAll("\\.class$", "").replace('/', '.');
        final Applet applet = (Applet) Class.forName(code).getDeclaredConstructor().newInstance();
        String base = tag.get("codebase");
        final URL codeBase = base == null ? new URL(page, ".") : new URL(page, base.endsWith("/") ? base : base + "/");
        final String name = tag.get("name");
        final Frame frame = new Frame(code);
        final Label status = new Label();
        final boolean[] active = new boolean[1];
        applet.setStub(new AppletStub() {
            public boolean isActive() { return active[0]; }
            public URL getDocumentBase() { return page; }
            public URL getCodeBase() { return codeBase; }
            public String getParameter(String key) { return params.get(key.toLowerCase()); }
            public AppletContext getAppletContext() { return new Context(status); }
            public void appletResize(int width, int height) {
                applet.setPreferredSize(new Dimension(width, height));
                frame.pack();
            }
        });
        if (name != null) named.put(name, applet);
        final Dimension size = new Dimension(Integer.parseInt(params.get("width")), Integer.parseInt(params.get("height")));
        applet.setPreferredSize(size);
        applet.setVisible(false);           // hidden, at its page size, until init() has run
        frame.add(applet, BorderLayout.CENTER);
        frame.add(status, BorderLayout.SOUTH);
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                close(frame, applet, active);
            }
        });
        synchronized (AppletViewer.class) {
            applets.add(applet);
            frames.add(frame);
            openFrames++;
        }
        frame.pack();
        applet.setSize(size);
        frame.setVisible(true);
        new Thread(() -> {
            applet.init();
            applet.setVisible(true);
            frame.pack();
            applet.start();
            // active becomes true only after start() returns, so isActive() is false during
            // start(), while a browser marks the applet active just before calling start().
            active[0] = true;
            applet.repaint();
        }, code).start();
    }

    void close(Frame frame, Applet applet, boolean[] active) {
        active[0] = false;
        applet.stop();
        applet.destroy();
        frame.dispose();
        synchronized (AppletViewer.class) {
            if (--openFrames == 0 && exitOnLastClose) System.exit(0);
        }
    }

    /** Closes every frame of the page, as its window's close box does. */
    public void close() {
        for (Frame f : frames.toArray(new Frame[0]))
            for (java.awt.event.WindowListener l : f.getWindowListeners())
                l.windowClosing(new WindowEvent(f, WindowEvent.WINDOW_CLOSING));
    }

    void print(String line) {
        printed.add(line);
        System.out.println(line);
    }

    /** The context one applet sees: the page's, with the status line under that applet. */
    class Context implements AppletContext {
        final Label status;
        Context(Label status) { this.status = status; }
        public AudioClip getAudioClip(URL url) { return AppletViewer.this.getAudioClip(url); }
        public Image getImage(URL url) { return AppletViewer.this.getImage(url); }
        public Applet getApplet(String name) { return AppletViewer.this.getApplet(name); }
        public Enumeration<Applet> getApplets() { return AppletViewer.this.getApplets(); }
        public void showDocument(URL url) { AppletViewer.this.showDocument(url); }
        public void showDocument(URL url, String target) { AppletViewer.this.showDocument(url, target); }
        public void showStatus(String msg) {
            AppletViewer.this.showStatus(msg);
            status.setText(msg);
        }
        public void setStream(String key, InputStream stream) { AppletViewer.this.setStream(key, stream); }
        public InputStream getStream(String key) { return AppletViewer.this.getStream(key); }
        public Iterator<String> getStreamKeys() { return AppletViewer.this.getStreamKeys(); }
    }

    public AudioClip getAudioClip(URL url) { return Applet.newAudioClip(url); }
    public Image getImage(URL url) { return Toolkit.getDefaultToolkit().getImage(url); }

    public Applet getApplet(String name) { return named.get(name); }

    public Enumeration<Applet> getApplets() { return Collections.enumeration(new ArrayList<>(applets)); }
    public void showDocument(URL url) { showDocument(url, null); }
    /**
     * A browser opens the document in the named target, but here nothing is opened: the URL and
     * target are only recorded in printed and written to standard output, and a null target prints
     * as "null".
     */
    public void showDocument(URL url, String target) { print("showDocument " + url + " " + target); }
    public void showStatus(String msg) { print("showStatus " + msg); }
    public void setStream(String key, InputStream stream) { streams.put(key, stream); }
    public InputStream getStream(String key) { return streams.get(key); }
    public Iterator<String> getStreamKeys() { return streams.keySet().iterator(); }
}
