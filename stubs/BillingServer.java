/*
 * Stand-in for the billing server, which cannot be had here. It takes the purchase POST that
 * BillingProcessThread sends and always answers unpaid: never the reply the game takes as paid.
 * Run: java stubs/BillingServer.java [port]   (listens on 127.0.0.1, default port 8765, path /bill)
 */
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class BillingServer {
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/bill", new HttpHandler() {
            public void handle(HttpExchange exchange) throws java.io.IOException {
                InputStream in = exchange.getRequestBody();
                StringBuilder body = new StringBuilder();
                int ch;
                while ((ch = in.read()) != -1) {
                    body.append((char) ch);
                }
                System.out.println(exchange.getRequestMethod() + " " + body);
                byte[] reply = "UNPAID".getBytes("UTF-8");
                exchange.sendResponseHeaders(200, reply.length);
                OutputStream out = exchange.getResponseBody();
                out.write(reply);
                out.close();
            }
        });
        server.start();
        System.out.println("billing stand-in listening on 127.0.0.1:" + port);
    }
}
