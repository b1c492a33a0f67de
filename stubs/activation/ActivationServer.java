/*
 * Stand-in for the app's activation server, a licence server: a small HTTP server on 127.0.0.1
 * that reads the POSTed smartpinText and refuses every pin. Start it and point the app's
 * "activation.url" setting at url().
 */
package activation;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class ActivationServer {

    private final HttpServer server;

    public ActivationServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/adm/activate.php", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String form = read(exchange.getRequestBody());
                boolean hasPin = false;
                for (String field : form.split("&")) {
                    if (field.startsWith("smartpinText=") && field.length() > "smartpinText=".length()) hasPin = true;
                }
                byte[] answer = "THIS PIN IS INVALID".getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(hasPin ? 200 : 400, answer.length);
                try (OutputStream body = exchange.getResponseBody()) {
                    body.write(answer);
                }
            }
        });
    }

    public ActivationServer start() {
        server.start();
        return this;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/adm/activate.php";
    }

    public void stop() {
        server.stop(0);
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toString("UTF-8");
    }
}
