/*
 * Runs the activation report on a background-priority thread, with isRunning telling whether run
 * is still in progress.
 */
package com.lormevio.net;

import android.content.Context;
import android.util.Log;

import com.lormevio.activation.ActivationReporter;

public class ActivateThread extends Thread {

    private volatile boolean running = false;
    private Context appContext;

    public ActivateThread(Context context) {
        if (context != null) {
            // Only the application context is kept, so the thread holds no shorter-lived context;
            // a null context leaves appContext null and run then reports nothing.
            this.appContext = context.getApplicationContext();
        }
    }

    @Override
    public void run() {
        super.run();
        running = true;
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        try {
            if (appContext != null) {
                ActivationReporter.recordActivation(appContext);
            }
        } catch (Exception e) {
            Log.e("ActivateThread", e.toString());
        } finally {
            running = false;
        }
    }

    public boolean isRunning() {
        return running;
    }
}
