package com.nornero.beestofix;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import apistub.WebApiServer;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Starts the web API stand-in for each test and points the app's https hosts at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class WebApiTest {
    WebApiServer server;
    private HttpServer fake;

    @Before
    public void startServer() throws IOException {
        server = new WebApiServer(0);
        System.setProperty("apistub.port", String.valueOf(server.port()));
    }

    @After
    public void stopServers() {
        server.stop();
        if (fake != null) {
            fake.stop(0);
        }
    }

    /** Answers every request with this code and body in place of the stand-in. */
    void replaceServer(int code, String body) throws IOException {
        replaceServer(exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(code, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
    }

    /** Takes every request in place of the stand-in and never answers it. */
    void stallServer() throws IOException {
        replaceServer(exchange -> { });
    }

    private void replaceServer(HttpHandler handler) throws IOException {
        fake = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        fake.createContext("/", handler);
        fake.start();
        System.setProperty("apistub.port", String.valueOf(fake.getAddress().getPort()));
    }

    /** Runs the main looper, where Volley delivers its replies, until done holds. */
    static void waitFor(BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", done.getAsBoolean());
    }

    static String waitForToast() {
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** The class name of the next screen that the activity started. */
    static String nextScreen(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    static Intent waitForStart(Activity activity) {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }
}
