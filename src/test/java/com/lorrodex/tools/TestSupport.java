package com.lorrodex.tools;

import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Shared by the tests: one stand-in server for the whole run (server.url points at it before the app's
 * HTTP classes first load), and a wait that runs the main looper while requests answer on other threads.
 */
public final class TestSupport {
    private static StubServer server;

    private TestSupport() {
    }

    /**
     * Synchronized and lazy: the first call starts the server and sets server.url, and later calls
     * reuse both.
     */
    public static synchronized StubServer server() {
        if (server == null) {
            try {
                server = StubServer.start(0);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            System.setProperty("server.url", server.url());
        }
        return server;
    }

    public static void await(BooleanSupplier done) {
        // Gives up after 10 s. The 20 ms sleep between looper runs lets other threads answer.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A last idle runs callbacks posted while the condition turned true.
        ShadowLooper.idleMainLooper();
    }
}
