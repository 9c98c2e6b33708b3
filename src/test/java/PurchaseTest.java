import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;

public class PurchaseTest extends GameTest {
    private Process standIn;
    private HttpServer server;
    private int requests;

    @After
    public void stopServers() {
        if (standIn != null) {
            standIn.destroy();
        }
        if (server != null) {
            server.stop(0);
        }
        Emu.appProperty("Billing-Phone", "0000000000");
    }

    @Test
    public void goingOnToLevelTwoBehindTheLockShowsThePurchasePage() {
        load(1);
        canvas.currPage = 10;
        ticks(2);
        assertEquals(2, MyCanvas.gameLevel);
        assertEquals(22, canvas.currPage);
        tap(DOWN);
        tap(FIRE);
        assertEquals("Back", 5, canvas.currPage);
        tap(DOWN);
        tap(FIRE);
        canvas.tick();
        assertEquals("Continue at level 2 is locked too", 22, canvas.currPage);
    }

    @Test
    public void buyingFromTheStandInFailsAndTheLockStays() throws Exception {
        int port = freePort();
        standIn = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/BillingServer.java", "" + port)
                .directory(new File(".")).redirectErrorStream(true).start();
        new BufferedReader(new InputStreamReader(standIn.getInputStream())).readLine();
        buy(port);
        assertEquals(2, canvas.isBillingProcessCompleted);
        assertTrue(trialMarkerStands());
        assertEquals(22, canvas.currPage);
    }

    @Test
    public void aPaidReplyUnlocksAndLoadsTheLevel() throws Exception {
        int port = serve();
        buy(port);
        assertEquals(1, canvas.isBillingProcessCompleted);
        assertFalse(trialMarkerStands());
        assertEquals(6, canvas.currPage);
        canvas.tick();
        assertEquals(7, canvas.currPage);
        assertEquals(2, MyCanvas.gameLevel);
    }

    @Test
    public void withoutThePhoneNumberItFailsWithoutARequest() throws Exception {
        Emu.appProperty("Billing-Phone", null);
        int port = serve();
        buy(port);
        assertEquals(2, canvas.isBillingProcessCompleted);
        assertEquals(0, requests);
        assertTrue(trialMarkerStands());
    }

    /** Restarts the game against the billing URL, goes on to level 2 and chooses Buy. */
    private void buy(int port) throws Exception {
        Emu.appProperty("Billing-URL", "http://127.0.0.1:" + port + "/bill");
        restart();
        MyCanvas.gameLevel = 2;
        canvas.currPage = 6;
        canvas.tick();
        assertEquals(22, canvas.currPage);
        tap(FIRE);
        for (int i = 0; i < 100 && canvas.isBillingProcessCompleted == 0; i++) {
            Thread.sleep(50);
        }
        Thread.sleep(100);
    }

    private int serve() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", freePort()), 0);
        server.createContext("/bill", new HttpHandler() {
            public void handle(HttpExchange exchange) throws java.io.IOException {
                requests++;
                byte[] reply = canvas.strSuccessResponse.getBytes();
                exchange.sendResponseHeaders(200, reply.length);
                OutputStream out = exchange.getResponseBody();
                out.write(reply);
                out.close();
            }
        });
        server.start();
        return server.getAddress().getPort();
    }

    private static int freePort() throws Exception {
        ServerSocket socket = new ServerSocket(0);
        int port = socket.getLocalPort();
        socket.close();
        return port;
    }
}
