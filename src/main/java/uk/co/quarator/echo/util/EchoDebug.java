package uk.co.quarator.echo.util;

import android.util.Log;

public class EchoDebug {

    private static final String TAG = "Echo";

    /**
     * Logs the error at error level; never throws.
     */
    public static void reportError(RuntimeException e, boolean log) {
        // When log is false the error is dropped with no trace.
        if (log) {
            Log.e(TAG, e.getMessage(), e);
        }
    }
}
