// Stand-in for the xyz network task library (not available here): runs workers in order on one background thread.
package com.xyz.network.task;

import android.util.Log;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TaskManager {
    private static final String TAG = "TaskManager";
    private static final TaskManager INSTANCE = new TaskManager();

    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "TaskManager-worker");
        t.setDaemon(true);
        return t;
    });

    private TaskManager() {
    }

    public static TaskManager getInstance() {
        return INSTANCE;
    }

    public void run(Worker worker) {
        if (worker == null) return;
        executor.execute(() -> {
            try {
                worker.work();
            } catch (Throwable t) {
                Log.e(TAG, "worker failed: " + worker, t);
            }
        });
    }
}
