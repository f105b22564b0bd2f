/*
 * Stand-in for the backend's speed-test address (url_speed_test_service), part of the backend's
 * stand-in (Backend). A GET answers a finite body of DOWNLOAD_BYTES bytes that don't compress;
 * a POST's body (of a given length or chunked) is read and dropped, and a client that cuts the
 * connection mid-body (the app's endless upload ends that way) is accepted. Each request is
 * recorded as "GET <bytes sent>" or "POST <bytes read>".
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;

public class SpeedTest {

    public static final String PATH = "/speedtest";

    /** 4 MiB: the app reads the download to its end, so it must end. */
    public static final int DOWNLOAD_BYTES = 4 * 1024 * 1024;

    private final Backend backend;
    private final byte[] block = new byte[64 * 1024];

    SpeedTest(Backend backend) {
        this.backend = backend;
        new Random(1).nextBytes(block);
    }

    void handle(HttpExchange exchange) throws IOException {
        if ("POST".equalsIgnoreCase(exchange.getRequestMethod())) {
            upload(exchange);
        } else {
            download(exchange);
        }
    }

    private void download(HttpExchange exchange) throws IOException {
        exchange.sendResponseHeaders(200, DOWNLOAD_BYTES);
        long sent = 0;
        try (OutputStream out = exchange.getResponseBody()) {
            for (; sent < DOWNLOAD_BYTES; sent += block.length) {
                out.write(block);
            }
        } finally {
            backend.received(PATH).add("GET " + sent);
        }
    }

    private void upload(HttpExchange exchange) throws IOException {
        long read = 0;
        boolean cut = false;
        byte[] buffer = new byte[64 * 1024];
        // not closed here: a chunked body cut short throws the same exception again on close
        InputStream in = exchange.getRequestBody();
        try {
            for (int n; (n = in.read(buffer)) > 0; ) {
                read += n;
            }
        } catch (IOException e) {
            // the client shut its connection down mid-body: what arrived is the upload
            cut = true;
        }
        backend.received(PATH).add("POST " + read);
        if (cut) {
            exchange.close();
        } else {
            Backend.answer(exchange, 200, "OK");
        }
    }
}
