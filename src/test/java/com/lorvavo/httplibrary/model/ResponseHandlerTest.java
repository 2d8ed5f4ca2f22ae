/*
 * Sends a sign-in request through IndexModel and a ResponseHandler to a local JDK HttpServer, and
 * checks which ANetworkResult callback receives the result. Each callback records one line in
 * calls, and the tests compare that list as a string. setUp starts the server on a free loopback
 * port and points XDHttpClient at it through a system property. signin() then runs the main looper
 * until a callback has fired. tearDown stops the server, clears the property and resets the shared
 * static client's timeout to 10000.
 */
package com.lorvavo.httplibrary.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lorvavo.commonui.entity.SignInRes;
import com.lorvavo.commonui.model.IndexModel;
import com.lorvavo.httplibrary.network.XDHttpClient;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** ResponseHandler's dispatch, through IndexModel against a local server reached by the address setting. */
@RunWith(RobolectricTestRunner.class)
public class ResponseHandlerTest {

    /**
     * A new server is created for every test and stopped in tearDown.
     */
    private HttpServer server;
    /**
     * The body sent for every request. The value "slow" makes the handler wait 3000 ms after
     * sending the headers and before writing the body.
     */
    private String reply;
    /**
     * One line per callback fired, across all signin() calls in a test, in the order they fired.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Port 0 makes the OS pick a free port, which is read back on the property line below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                // The headers, including the body length, have already gone out, so the client
                // sees a response start but gets no body for 3 seconds.
                if (reply.equals("slow")) {
                    Thread.sleep(3000);
                }
                // An interrupted sleep, or a write to a connection the client has already dropped,
                // is swallowed by the empty catch.
                out.write(body);
            } catch (Exception ignored) {
            }
        });
        server.start();
        // A test can overwrite this property before calling signin(), as the refused-connection
        // test does.
        System.setProperty(XDHttpClient.SERVER_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
        XDHttpClient.client.setMaxRetriesAndTimeout(0, 0);
    }

    @After
    public void tearDown() {
        server.stop(0);
        System.clearProperty(XDHttpClient.SERVER_PROPERTY);
        // The timeout lives on the static client and slowServerTimesOut lowers it, so it is reset
        // after every test.
        XDHttpClient.client.setTimeout(10000);
    }

    private void signin() {
        // Recording the count first lets two signin() calls in one test each wait for their own
        // callback.
        int before = calls.size();
        new IndexModel(RuntimeEnvironment.getApplication()).signin("7", new ResponseHandler(new ANetworkResult(RuntimeEnvironment.getApplication()) {
            public void onSuccess(BaseEntity result) {
                calls.add("success " + result.getClass().getSimpleName() + " " + result.getIntegral());
            }

            public void onFail(BaseEntity result) {
                calls.add("fail " + result.code + " " + result.msg);
            }

            public void notNetwork(BaseEntity result) {
                calls.add("notNetwork " + result.getClass().getSimpleName() + " " + result.code);
            }

            public void connectionTimeOut(BaseEntity result) {
                calls.add("timeout " + result.getClass().getSimpleName() + " " + result.code);
            }
        }, SignInRes.class));
        // Runs at most 200 rounds, each advancing the main looper by 50 ms and then sleeping 50 ms
        // of real time, so a request gets about 10 seconds. If no callback fires, the loop just
        // ends and the test's assertion reports the unchanged list.
        for (int i = 0; i < 200 && calls.size() == before; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try {
                Thread.sleep(50);
            } catch (InterruptedException ignored) {
            }
        }
    }

    @Test
    public void successAndBusinessFailureFollowTheCode() {
        // Code "0" leads to onSuccess with a parsed SignInRes, so integral 5 is recorded. Code
        // "4001" below leads to onFail with that code and msg.
        reply = "{\"code\":\"0\",\"msg\":\"ok\",\"integral\":5}";
        signin();
        reply = "{\"code\":\"4001\",\"msg\":\"今日已签到\"}";
        signin();
        assertEquals("[success SignInRes 5, fail 4001 今日已签到]", calls.toString());
    }

    @Test
    public void refusedConnectionGivesTheRequestedClass() throws Exception {
        int port;
        // The port is bound and released at once, so nothing listens on it and the connection is
        // refused. The result is notNetwork, with code -1 and an object of the requested class
        // SignInRes.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        System.setProperty(XDHttpClient.SERVER_PROPERTY, "http://127.0.0.1:" + port);
        signin();
        assertEquals("[notNetwork SignInRes -1]", calls.toString());
    }

    @Test
    public void slowServerTimesOut() {
        // A 1000 ms timeout is shorter than the handler's 3000 ms sleep, so connectionTimeOut
        // fires with code -1000, still on a SignInRes.
        XDHttpClient.client.setTimeout(1000);
        reply = "slow";
        signin();
        assertEquals("[timeout SignInRes -1000]", calls.toString());
    }
}
