/*
 * Shared helpers for the Robolectric tests. start launches the stub server as a child java process
 * on the port of ApiClient.BASE_URL, unless something already listens there. waitFor alternates
 * between advancing the paused main looper and sleeping in real time, so results posted from
 * background threads get run.
 */
package com.lanvadex.lyricalvideo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lanvadex.lyricalvideo.retrofit.ApiClient;

import java.io.File;
import java.net.Socket;
import java.net.URI;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Starts the stub server of stubs/server once per JVM and waits on the app's asynchronous work. */
public final class TestServer {
    /**
     * Set only when this JVM launched the server, and destroyed by the shutdown hook.
     */
    private static Process process;

    /**
     * synchronized so two callers cannot launch two servers.
     */
    public static synchronized void start() throws Exception {
        // BASE_URL has to name its port; without one, getPort gives -1 and the port can never
        // answer.
        int port = URI.create(ApiClient.BASE_URL).getPort();
        // Any listener on the port counts, so a server left by an earlier test class is reused.
        if (answers(port)) {
            return;
        }
        new File("target").mkdirs();
        // The java launcher compiles and runs the single source file. The path is relative to the
        // working directory, and all output goes to the log.
        process = new ProcessBuilder("java", "stubs/server/StubServer.java", String.valueOf(port))
                .redirectErrorStream(true).redirectOutput(new File("target/stub-server.log")).start();
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        // The 120 s limit leaves time for compiling the source at launch.
        long end = System.currentTimeMillis() + 120_000;
        while (!answers(port)) {
            // A process that has died fails at once instead of waiting out the whole limit.
            if (!process.isAlive() || System.currentTimeMillis() > end) {
                throw new IllegalStateException("stub server did not start, see target/stub-server.log");
            }
            Thread.sleep(200);
        }
    }

    private static boolean answers(int port) {
        try (Socket ignored = new Socket("127.0.0.1", port)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Runs the paused main looper, and its clock for delayed posts, until the condition holds, for at most 60 s. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 60_000;
        while (true) {
            // Each round moves the paused clock 50 ms, so delayed posts come due as well as ready
            // ones.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            // The condition is checked before the deadline, so a condition met in the last round
            // still passes.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within 60 s");
            }
            // The real sleep gives background threads time to finish work whose results they post
            // to the looper.
            Thread.sleep(50);
        }
    }

    private TestServer() {
    }
}
