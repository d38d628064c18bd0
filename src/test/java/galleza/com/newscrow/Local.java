package galleza.com.newscrow;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

/** Test support: a server on 127.0.0.1 for feeds and images, and waiting on the main looper. */
public final class Local {
    private Local() {
    }

    /** Serves body under every path until stopped; the url is "http://127.0.0.1:port/". */
    public static HttpServer serve(byte[] body) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    public static HttpServer serve(String body) throws Exception {
        return serve(body.getBytes(StandardCharsets.UTF_8));
    }

    public static String url(HttpServer server) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The view the list's adapter gives for position. */
    public static View item(AdapterView<?> list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** Runs the main looper until done holds, failing after ten seconds. */
    public static void await(Callable<Boolean> done) throws Exception {
        for (int tries = 0; tries < 500; tries++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}
