package com.ixbemex.status_app_all;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.ixbemex.status_app_all.c.ApiClient;
import com.ixbemex.status_app_all.server.StatusServer;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPausedLooper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Runs each test against a fresh server stand-in, with the app pointed at it and the storage
 * permission granted, as on a device where the user allowed it.
 */
public class ServerRule extends ExternalResource {

    public StatusServer server;
    /**
     * This socket is opened only by droppingDownload. after() closes it, which also ends its
     * serving thread.
     */
    private ServerSocket dropping;

    @Override
    protected void before() throws ReflectiveOperationException {
        // FileProvider caches its storage roots statically, while each test has its own folders.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // Each test gets a new server, and the base URL points at it before any screen makes a
        // request.
        server = StatusServer.start();
        ApiClient.setBaseUrl(server.url());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Override
    protected void after() {
        server.stop();
        try {
            // Closing makes accept() throw, which ends the serving thread.
            if (dropping != null) dropping.close();
        } catch (IOException ignored) {
        }
    }

    /**
     * The URL of a file whose download breaks off: each request gets the first three bytes of a
     * chunked body, then the connection closes, as when the network drops midway.
     */
    public String droppingDownload() throws IOException {
        // Port 0 picks any free port, and only loopback connections are accepted.
        dropping = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        Thread serving = new Thread(() -> {
            while (true) {
                try (Socket client = dropping.accept()) {
                    BufferedReader request = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.US_ASCII));
                    // This reads and drops the request's headers, up to the blank line that ends
                    // them.
                    for (String line = request.readLine(); line != null && !line.isEmpty(); line = request.readLine()) { }
                    // The chunk header promises 3 bytes and sends them, but no final zero-size
                    // chunk follows. Closing the socket cuts the body short.
                    client.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n3\r\nGIF".getBytes(StandardCharsets.US_ASCII));
                } catch (IOException closed) {
                    return;
                }
            }
        });
        // As a daemon, a thread blocked in accept() cannot keep the JVM running.
        serving.setDaemon(true);
        serving.start();
        return "http://127.0.0.1:" + dropping.getLocalPort() + "/media/dropped";
    }

    /**
     * Runs the main looper until done holds: the server's answers reach the app as tasks posted
     * there.
     */
    public static void waitFor(BooleanSupplier done) {
        // The wait gives up after 10 seconds in all.
        long deadline = System.currentTimeMillis() + 10_000;
        ShadowPausedLooper main = Shadow.extract(Looper.getMainLooper());
        // Tasks already posted run before the first check.
        main.idle();
        while (!done.getAsBoolean()) {
            long left = deadline - System.currentTimeMillis();
            if (left <= 0) {
                fail("timed out waiting for the app");
            }
            // This waits up to 100 ms for tasks posted from other threads, such as network
            // callbacks, then runs them.
            main.poll(Math.min(left, 100));
            main.idle();
        }
    }

    /** Picasso hands its pictures over after a delay, which passes only as the clock is advanced. */
    public static void waitForPicture(ImageView view) {
        waitFor(() -> {
            // Each round moves the clock 100 ms so delayed hand-offs fire. The drawable is
            // recognised by its class name.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return view.getDrawable().getClass().getSimpleName().equals("PicassoDrawable");
        });
    }
}
