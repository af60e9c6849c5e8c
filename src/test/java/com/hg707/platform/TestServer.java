package com.hg707.platform;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * The server replacement for the tests: started once per JVM (a Robolectric sandbox of another
 * configuration closes the one before it), back at its seed data for each test.
 */
public final class TestServer {
    private static final String KEY = "stubserver.running";
    private static StubServer server;

    private TestServer() {
    }

    public static StubServer get() throws Exception {
        if (server == null) {
            Object running = System.getProperties().get(KEY);
            if (running instanceof AutoCloseable) {
                ((AutoCloseable) running).close();
            }
            server = new StubServer().start();
            System.getProperties().put(KEY, server);
        }
        server.state.reset();
        server.replies.clear();
        return server;
    }

    /** Signs the seed user in as the app's login does: stored id, token, name and avatar. */
    public static void signIn(int userId) {
        JsonObject user = server.state.find("users", userId);
        CINAPP app = CINAPP.getInstance();
        app.setUserId(userId);
        app.setToken(server.state.issueToken(userId));
        app.setUserName(user.get("nickname").getAsString());
        app.setAvatar(user.get("avatar").getAsString());
    }

    /** The next activity the app started (or null), as the system would receive it. */
    public static android.content.Intent nextActivity() {
        return shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Runs the main looper until the condition holds (network callbacks arrive on it). */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("nothing happened within 10 s", condition.getAsBoolean());
    }
}
