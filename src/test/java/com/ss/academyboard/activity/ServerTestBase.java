package com.ss.academyboard.activity;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.json.JSONArray;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import academyserver.AcademyServer;

/** Starts the server stand-in once per JVM on a free port and points the app's AppInfo at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
    static final String SERVER_PROPERTY = "academyboard.server";

    static {
        if (System.getProperty(SERVER_PROPERTY) == null) {
            try {
                int port = AcademyServer.start(0, Paths.get("stubs/server/academies.tsv")).getAddress().getPort();
                System.setProperty(SERVER_PROPERTY, "http://localhost:" + port + "/");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Idles the main looper until Volley has delivered what the condition waits for. */
    static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting for the server's answer");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    static <T extends Activity> ActivityController<T> launch(Class<T> cls, String... extras) {
        Intent intent = new Intent();
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        return Robolectric.buildActivity(cls, intent).setup();
    }

    static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Posts form fields straight to the server, to set up data for a screen under test. */
    static JSONArray post(String path, String... fields) throws Exception {
        HttpURLConnection con = (HttpURLConnection) new URL(System.getProperty(SERVER_PROPERTY) + path).openConnection();
        con.setDoOutput(true);
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < fields.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        try (OutputStream os = con.getOutputStream()) {
            os.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        return new JSONArray(new String(con.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    /** Live Volley dispatcher threads: each request queue starts one cache and four network ones. */
    static long volleyThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.isAlive()
                && (t instanceof com.android.volley.NetworkDispatcher || t instanceof com.android.volley.CacheDispatcher)).count();
    }

    static String newUser() throws Exception {
        return post("getUserSeq", "DEVICE_HASH", UUID.randomUUID().toString(), "PUSH_TOKEN", "t")
                .getJSONObject(0).getString("USER_SEQ");
    }
}
