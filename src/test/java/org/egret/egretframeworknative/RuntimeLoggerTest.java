/*
 * Runs RuntimeLogger against a local HTTP server. It checks that the logger posts one payload per
 * process with device info plus the cached and new log, and that it caches later entries in its
 * log file. A system property points the collector URL at the server; the finally block clears it
 * and stops the server.
 */
package org.egret.egretframeworknative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.sun.net.httpserver.HttpServer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;

public class RuntimeLoggerTest extends EngineRun {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void postsTheCachedAndNewLogOncePerProcess() throws Exception {
        List<String> posts = new CopyOnWriteArrayList<String>();
        // Port 0 lets the system pick a free port. Each request body is stored as a UTF-8 string
        // and answered with 200 and no body.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/post", exchange -> {
            posts.add(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        System.setProperty("egret.collector.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/post");
        try {
            File log = new File(folder.getRoot(), "egret.log");
            // writeUTF writes a two-byte length followed by the string. The cache file therefore
            // starts with one earlier log entry and an empty runtime list.
            DataOutputStream out = new DataOutputStream(new FileOutputStream(log));
            out.writeUTF("{\"log\": [\"earlier\"], \"runtime\": []}");
            out.close();

            RuntimeLogger logger = RuntimeLogger.getInstance();
            logger.setup(folder.getRoot().getPath(), "9.9");
            // Without the phone-state permission the device id is left out.
            shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
                    .setReadPhoneStatePermission(false);
            logger.collectDeviceInfo(RuntimeEnvironment.getApplication());
            logger.addLogEntry("started");
            logger.addLogEntry("again");
            // Waits up to about five seconds for the first post, then 300 ms more so that a second
            // post would be caught.
            for (int i = 0; i < 100 && posts.isEmpty(); i++) {
                Thread.sleep(50);
            }
            Thread.sleep(300);

            assertEquals(1, posts.size());
            assertTrue(posts.get(0).startsWith("runtime="));
            // The body is form-style: runtime= followed by JSON.
            JSONObject payload = new JSONObject(posts.get(0).substring("runtime=".length()));
            assertEquals("9.9", payload.getJSONObject("device").getString("runtime"));
            assertEquals(Build.MODEL, payload.getJSONObject("device").getString("model"));
            // The post holds the cached entry and the first new one. The entry again, added
            // afterwards, is found only in the cache file.
            assertEquals("[\"earlier\",\"started\"]", payload.getJSONArray("log").toString());
            DataInputStream cached = new DataInputStream(new FileInputStream(log));
            assertTrue(cached.readUTF().contains("\"again\""));
            cached.close();
        } finally {
            System.clearProperty("egret.collector.url");
            server.stop(0);
        }
    }
}
