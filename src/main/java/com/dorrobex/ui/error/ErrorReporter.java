/*
 * Logs errors and warnings of a build or a bind through android.util.Log.
 */
package com.dorrobex.ui.error;

import android.util.Log;

public class ErrorReporter {

    public static final String TAG = "dorrobex";

    public void error(ErrorInfo info) {
        Log.e(TAG, info.message, info.cause);
    }

    public void warn(ErrorInfo info) {
        Log.w(TAG, info.message, info.cause);
    }
}
