/*
 * Tests the HttpClientUtil POST helpers against an in-process HTTP server on a loopback port
 * chosen by the system. The server's handler counts requests and echoes the method, the running
 * count and the body, so each response shows how many requests were made. okAfter decides from
 * which request on the server answers 200 instead of 404.
 */
package su.caltetia.util.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class HttpClientUtilTest {

    private HttpServer server;
    private final CloseableHttpClient client = HttpClients.createDefault();
    /**
     * Counts every request the server handled in the current test; the handler runs on the
     * server's threads, not the test's, which is why the counter is atomic and okAfter volatile.
     */
    private final AtomicInteger requests = new AtomicInteger();
    private volatile int okAfter;
    private String url;

    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // answers 404 until okAfter requests have come, then 200; the body echoes the request
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                InputStream is = exchange.getRequestBody();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                // The whole request body is read before answering, so the echo carries it in full.
                for (int b; (b = is.read()) != -1; ) {
                    body.write(b);
                }
                int n = requests.incrementAndGet();
                byte[] answer = (exchange.getRequestMethod() + " " + n + " " + body.toString("UTF-8")).getBytes("UTF-8");
                exchange.sendResponseHeaders(n > okAfter ? 200 : 404, answer.length);
                exchange.getResponseBody().write(answer);
                exchange.close();
            }
        });
        server.start();
        // The context registered at "/" also serves "/api".
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/api";
    }

    @After
    public void stopServer() throws IOException {
        client.close();
        server.stop(0);
    }

    @Test
    public void postReturnsStatusAndBody() throws IOException {
        HttpClientUtil.Response response = HttpClientUtil.makeRequest(client, url, "{\"a\":\"Привет\"}");
        assertEquals(200, response.statusCode);
        assertEquals("POST 1 {\"a\":\"Привет\"}", new String(response.responseBytes, "UTF-8"));
    }

    @Test
    public void notFoundIsRetriedUpToTheCount() throws IOException {
        okAfter = 2;
        HttpClientUtil.Response response = HttpClientUtil.makeRequestRetryOn404(client, url, "{}", 3, 10);
        assertEquals(200, response.statusCode);
        // With okAfter at 2, requests 1 and 2 get 404 and request 3 gets 200, so a count of 3
        // means three attempts in all.
        assertEquals(3, requests.get());

        okAfter = 100;
        response = HttpClientUtil.makeRequestRetryOn404(client, url, "{}", 2, 10);
        assertEquals(404, response.statusCode);
        // The counter goes on from 3, so requests 4 and 5 both get 404; after two attempts the
        // last 404 response comes back, body included.
        assertEquals("POST 5 {}", new String(response.responseBytes, "UTF-8"));
    }

    @Test
    public void badArgumentsAreRefusedBeforeAnyRequest() throws IOException {
        Object[][] bad = {{url, 0, 10L}, {url, 1, 0L}, {null, 1, 10L}};
        for (Object[] args : bad) {
            try {
                HttpClientUtil.makeRequestRetryOn404(client, (String) args[0], "{}", (Integer) args[1], (Long) args[2]);
                fail();
            } catch (IllegalArgumentException e) {
            } catch (NullPointerException e) {
            }
        }
        // Each bad argument set (a count of 0, a last argument of 0, or a null URL) is refused
        // before anything is sent.
        assertEquals(0, requests.get());
    }
}
