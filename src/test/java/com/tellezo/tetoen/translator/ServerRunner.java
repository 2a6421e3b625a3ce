package com.tellezo.tetoen.translator;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.tellezo.tetoen.translator.helpers.ContentStorage;

import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;

import server.ApiServer;

/**
 * Runs the server stand-in, points ContentStorage at it, runs the AsyncTasks on demand and sets
 * the device's networks (Robolectric's own networks have no type name).
 */
public class ServerRunner {
    public final ApiServer server;
    final PausedExecutorService tasks = new PausedExecutorService();

    public ServerRunner() throws IOException {
        this(0);
    }

    public ServerRunner(int port) throws IOException {
        server = new ApiServer(port);
        String base = "http://localhost:" + server.port() + "/";
        ContentStorage.FINAL_URL = base;
        ContentStorage.REQUEST_KEY_URL = base + "request_key";
        ContentStorage.API_URL = base + "translate?";
        ContentStorage.DICTIONARY_API_URL = base + "dictionary?";
        ContentStorage.key = "";
        ContentStorage.id = "";
        ShadowPausedAsyncTask.overrideExecutor(tasks);
    }

    /** Sets the networks seen by the screen; each context of Robolectric's has a network state of its own. */
    public static void setNetwork(Context screen, boolean connected) {
        ConnectivityManager manager = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
        String[] names = {"MOBILE", "WIFI"};
        for (int type = ConnectivityManager.TYPE_MOBILE; type <= ConnectivityManager.TYPE_WIFI; type++) {
            NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
                    : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, connected);
            ReflectionHelpers.setField(info, "mTypeName", names[type]);
            shadowOf(manager).setNetworkInfo(type, info);
            shadowOf(manager).setActiveNetworkInfo(info);
        }
    }

    /** Runs every queued background task and every main looper message until none is left. */
    public void finishTasks() {
        do {
            shadowOf(Looper.getMainLooper()).idle();
        } while (tasks.runAll() > 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public boolean hasQueuedTasks() {
        return tasks.hasQueuedTasks();
    }

    public void stop() {
        server.stop();
    }
}
