/*
 * Tests the image loader against a local HTTP server that counts requests: an empty URL fails at
 * once, a first load downloads, a repeat comes from the cache without a request, and forceLoad
 * downloads again. Listener results pass through a blocking queue so the test can wait on
 * callbacks that may arrive from another thread.
 */
package com.dorrira.MyDroidLib.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.Base64;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SDCardImageLoaderTest {

    /**
     * The image bytes the server sends, decoded from base64 once for the class.
     */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==");

    /**
     * Gets one entry per callback: the ImageFrom on success, the exception on failure, or "no
     * bitmap".
     */
    private final BlockingQueue<Object> results = new LinkedBlockingQueue<>();
    /**
     * volatile because a loader thread may write it while the test thread reads it.
     */
    private volatile Bitmap fromCache;
    private final LoadImgListener listener = new LoadImgListener() {
        @Override
        public void onSuccess(Bitmap bitmap, ImageFrom imageFrom) {
            // Keeps only the cached bitmap, for the recycled check at the end.
            if (imageFrom == ImageFrom.SDCARD) {
                fromCache = bitmap;
            }
            // A success with a null bitmap shows up as a string and so fails the ImageFrom
            // assertions.
            results.add(bitmap == null ? "no bitmap" : imageFrom);
        }

        @Override
        public void onFailed(Exception e) {
            results.add(e);
        }
    };

    @Test
    public void downloadsOnceThenServesFromTheCacheUntilForced() throws Exception {
        AtomicInteger served = new AtomicInteger();
        // Port 0 lets the system pick a free port, which the URL below reads back.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/logo.png", exchange -> {
            // Counts hits so the test can tell a download from a cache read.
            served.incrementAndGet();
            // Sends the exact byte count as the content length, so the body ends cleanly.
            exchange.sendResponseHeaders(200, PNG.length);
            exchange.getResponseBody().write(PNG);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/logo.png";
            ImgLoader loader = SDCardImageLoader.getImgLoader(RuntimeEnvironment.getApplication());

            // The poll below has no timeout, so the empty URL must reach onFailed before loadImage
            // returns.
            loader.loadImage("", listener);
            assertTrue(results.poll() instanceof IllegalArgumentException);

            loader.loadImage(url, listener);
            // Waits up to 10 seconds for the download; a timeout gives null and fails the
            // assertion.
            assertEquals(ImageFrom.NETWORK_URL, results.poll(10, TimeUnit.SECONDS));
            loader.loadImage(url, listener);
            assertEquals(ImageFrom.SDCARD, results.poll(10, TimeUnit.SECONDS));
            // Still one request, so the second load never reached the server.
            assertEquals(1, served.get());

            // forceLoad true goes to the network although the image is cached.
            loader.loadImage(url, listener, true);
            assertEquals(ImageFrom.NETWORK_URL, results.poll(10, TimeUnit.SECONDS));
            assertEquals(2, served.get());
            // the cached bitmap stays usable after the callback, for a view that draws it later
            assertFalse(fromCache.isRecycled());
        } finally {
            // Stopped in finally so a failed assertion does not leave the server running.
            server.stop(0);
        }
    }
}
