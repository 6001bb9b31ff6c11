/*
 * Runs the app's network calls against a MockWebServer and checks both the requests sent and how
 * the app reacts to each answer. Starting MainActivity posts a version check while a progress
 * dialog shows; startAnswering queues one answer, starts the activity and waits for that dialog to
 * close, after which an update dialog appears only for a successful answer carrying a newer
 * version with a non-zero status. The sync test calls APIRequestHandler directly and captures
 * whichever callback fires. A fresh server is started before and shut down after every test.
 */
package com.melmevex.connections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;

import com.melmevex.connections.apiinterface.APIRequestHandler;
import com.melmevex.connections.apiinterface.CommonInterface;
import com.melmevex.connections.models.SyncResponse;
import com.melmevex.connections.view.activity.MainActivity;

import java.net.InetAddress;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's API server, served on this machine at the port the build points the app at.
 */
public class ServerTest extends AppTestBase {
    /**
     * Rebuilt for each test, so queued answers and request counts never carry over.
     */
    private MockWebServer server;

    @Before
    public void startServer() throws Exception {
        server = new MockWebServer();
        // A fixed address and port; starting fails if something else already holds 18089.
        server.start(InetAddress.getByName("127.0.0.1"), 18089);
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    /**
     * Polls up to 500 times with 10 ms sleeps, about five seconds in all, calling idle() before
     * each check; fails the test if the condition never holds.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }

    /** The latest loading dialog. */
    private static Dialog loading() {
        // Keeps the last ProgressDialog in show order, or null if none was shown.
        Dialog loading = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ProgressDialog) {
                loading = dialog;
            }
        }
        return loading;
    }

    /** Starts the home screen with the server answering the version check, and waits for it. */
    private MainActivity startAnswering(MockResponse answer) throws Exception {
        server.enqueue(answer);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Captured right after setup; once it hides, the version check has been answered.
        Dialog loading = loading();
        await(() -> !loading.isShowing());
        return home;
    }

    /**
     * Builds a successful version-check answer; update(33, 1), for example, gives versionCode 33,
     * status 1 and message "New levels".
     */
    private static String update(int versionCode, int status) {
        return "{\"successCode\":100,\"result\":[{\"versionCode\":" + versionCode + ",\"updateStatus\":" + status
                + ",\"versionMessage\":\"New levels\"}]}";
    }

    @Test
    public void newerVersionShowsTheUpdateDialog() throws Exception {
        MainActivity home = startAnswering(new MockResponse().setBody(update(33, 1)));
        // The app posts a form with its package, platform and its own versionCode, 32.
        RecordedRequest request = server.takeRequest(1, TimeUnit.SECONDS);
        assertEquals("POST", request.getMethod());
        assertEquals("/api/apps/getAppUpdate", request.getPath());
        assertEquals("appId=com.melmevex.connections&appPlatform=Android&versionCode=32", request.getBody().readUtf8());

        Dialog update = dialogWith(R.id.dlg_update);
        assertEquals("New levels", text(update, R.id.rate_us_msg));
        // Status 1 keeps the later button visible.
        assertEquals(View.VISIBLE, update.findViewById(R.id.dlg_remind).getVisibility());
        click(update.findViewById(R.id.dlg_update));
        assertEquals("market://details?id=com.melmevex.connections", nextStarted(home).getDataString());
        assertFalse(update.isShowing());

        // A second start with a still newer version shows the dialog again; later only closes it.
        startAnswering(new MockResponse().setBody(update(34, 1)));
        Dialog later = dialogWith(R.id.dlg_update);
        click(later.findViewById(R.id.dlg_remind));
        assertFalse(later.isShowing());
    }

    @Test
    public void forcedUpdateHasNoLater() throws Exception {
        startAnswering(new MockResponse().setBody(update(33, 2)));
        // Status 2 hides later, so the dialog offers only update.
        assertEquals(View.GONE, dialogWith(R.id.dlg_update).findViewById(R.id.dlg_remind).getVisibility());
    }

    @Test
    public void noUpdateDialogWithoutANewerVersion() throws Exception {
        // None of these may show the dialog: status 0, a version equal to the app's 32, a
        // successCode other than 100, an empty result, an HTTP 500 and a dropped connection.
        MockResponse[] answers = {
                new MockResponse().setBody(update(33, 0)),
                new MockResponse().setBody(update(32, 1)),
                new MockResponse().setBody("{\"successCode\":101,\"result\":[{\"versionCode\":33,\"updateStatus\":1}]}"),
                new MockResponse().setBody("{\"successCode\":100,\"result\":[]}"),
                new MockResponse().setResponseCode(500),
                new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START)};
        for (MockResponse answer : answers) {
            startAnswering(answer);
            // The answer's description is the failure message, naming the case that showed a
            // dialog.
            assertNull(answer.toString(), dialogWith(R.id.dlg_update));
        }
    }

    @Test
    public void offlineStartAsksNothing() {
        // Offline, no loading dialog appears and no request reaches the server.
        goOffline();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(loading());
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void syncPostsLastUpdatedAndHandsOnThePacks() throws Exception {
        // One-element array so the anonymous callback can store either outcome where the waiting
        // loop can see it.
        Object[] answer = new Object[1];
        CommonInterface callback = new CommonInterface() {
            @Override
            public void onResponse(Object object) {
                answer[0] = object;
            }

            @Override
            public void onFailure(Throwable t) {
                answer[0] = t;
            }
        };
        server.enqueue(new MockResponse().setBody(
                "{\"successCode\":100,\"result\":[{\"name\":\"5x5 Pack\"},{\"name\":\"6x6 Pack\"}]}"));
        APIRequestHandler.getInstance().syncData(callback);
        await(() -> answer[0] != null);
        RecordedRequest request = server.takeRequest(1, TimeUnit.SECONDS);
        assertEquals("/IMS/unauthorised/syncLevels", request.getPath());
        // The first sync sends lastUpdated with an empty value.
        assertEquals("lastUpdated=", request.getBody().readUtf8());
        SyncResponse sync = (SyncResponse) answer[0];
        assertEquals(100, sync.getSuccessCode());
        assertEquals(2, sync.getResult().size());

        // A dropped connection and an HTTP 500 must both end in onFailure with a Throwable; answer
        // is cleared first so each wait sees only its own outcome.
        for (MockResponse failed : new MockResponse[]{new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START),
                new MockResponse().setResponseCode(500)}) {
            answer[0] = null;
            server.enqueue(failed);
            APIRequestHandler.getInstance().syncData(callback);
            await(() -> answer[0] != null);
            assertTrue(answer[0] instanceof Throwable);
        }
    }
}
