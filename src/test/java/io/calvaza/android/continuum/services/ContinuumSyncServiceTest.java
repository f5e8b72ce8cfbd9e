/*
 * Each test starts the app and a local HTTP server that records every request as method, path and
 * Authorization header. It then points the Continuum library at that server and drives the app.
 * Next it runs each sync service start to its end before comparing the recorded requests. setUp
 * makes a new server for each test, and JUnit gives each test a fresh request list.
 */
package io.calvaza.android.continuum.services;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.sun.net.httpserver.HttpServer;

import io.calvaza.android.continuum.CalvazaContinuum;
import io.calvaza.app.TestApp;
import io.calvaza.app.injectors.ExecutorInjector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Continuum sync as the app starts it (an activity start starts ContinuumSyncService), against a
 * visitor API on 127.0.0.1 that answers "[]" to the collection list (401 to a "stale" token) and
 * gives "fresh" on token refresh.
 */
@RunWith(RobolectricTestRunner.class)
public class ContinuumSyncServiceTest {

    /**
     * Synchronized because the server's handler thread adds entries while the test thread reads
     * them.
     */
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private HttpServer api;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = TestApp.start();
        // Port 0 lets the system pick a free port, which is read back when the base URL is built.
        api = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        api.createContext("/", exchange -> {
            // getFirst gives null when the header is absent, so the record reads like GET
            // /api/visitor/collection null.
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " " + auth);
            boolean refresh = exchange.getRequestURI().getPath().endsWith("token/refresh");
            byte[] body = (refresh ? "{\"token\":\"fresh\",\"refresh_token\":\"refresh-2\"}" : "[]").getBytes(StandardCharsets.UTF_8);
            // Only non-refresh calls with Bearer stale get 401; the refresh call itself, which the
            // second test sends with Bearer stale, gets 200 and the fresh token.
            exchange.sendResponseHeaders(!refresh && "Bearer stale".equals(auth) ? 401 : 200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        api.start();
        // The app leaves the library's API address; this points it at the local API.
        CalvazaContinuum.prepareFor((Context) app)
                .withDatabaseExecutor(ExecutorInjector.databaseExecutor())
                .withApiBaseUrl("http://127.0.0.1:" + api.getAddress().getPort() + "/api/")
                .initialise();
    }

    @After
    public void tearDown() {
        api.stop(0);
    }

    /** Runs each ContinuumSyncService start the app asked for, as Android would, to its end. */
    private void runStartedSyncs() throws InterruptedException {
        // Each getNextStartedService call takes one start off the recorded queue, so the loop ends
        // once every start has been handled.
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            if (ContinuumSyncService.class.getName().equals(started.getComponent().getClassName())) {
                ServiceController<ContinuumSyncService> service =
                        Robolectric.buildService(ContinuumSyncService.class, started).create().startCommand(0, 1);
                // Polls every 20 ms for up to 5000 ms until the service stops itself; on timeout
                // the loop moves on, and the assertions report whatever was recorded.
                long end = System.currentTimeMillis() + 5000;
                while (!shadowOf(service.get()).isStoppedBySelf() && System.currentTimeMillis() < end) {
                    Thread.sleep(20);
                }
            }
        }
    }

    @Test
    public void activityStartsSyncWhichCallsTheApiOnlyWithTheStoredVisitorToken() throws Exception {
        Intent firstScreen = TestApp.launch(app);
        runStartedSyncs();
        // With no stored token the sync makes no request at all.
        assertEquals(Collections.emptyList(), requests);

        CalvazaContinuum.userRepository().setToken("visitor-token");
        // Opening the screen again starts a new sync, which now has the token.
        TestApp.open(firstScreen);
        runStartedSyncs();
        assertEquals(Collections.singletonList("GET /api/visitor/collection Bearer visitor-token"), requests);
    }

    @Test
    public void aRefusedTokenIsRefreshedAndTheCallReplayedWithTheNewToken() throws Exception {
        CalvazaContinuum.userRepository().setToken("stale");
        CalvazaContinuum.userRepository().setRefreshToken("refresh-1");
        TestApp.launch(app);
        runStartedSyncs();

        assertEquals(java.util.Arrays.asList(
                "GET /api/visitor/collection Bearer stale",
                "PUT /api/token/refresh Bearer stale",
                "GET /api/visitor/collection Bearer fresh"), requests);
        // The refresh response's refresh_token replaces the stored refresh-1.
        assertEquals("refresh-2", CalvazaContinuum.userRepository().getRefreshToken());
    }
}
