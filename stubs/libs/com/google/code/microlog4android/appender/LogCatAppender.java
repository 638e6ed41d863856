// Stand-in for microlog4android's LogCatAppender: writes log lines to android.util.Log at the matching priority.
package com.google.code.microlog4android.appender;

import android.util.Log;

import com.google.code.microlog4android.Level;

public class LogCatAppender implements Appender {
    private static final String TAG = "microlog";

    @Override
    public void doLog(Level level, Object message, Throwable t) {
        int priority = level == Level.ERROR ? Log.ERROR : level == Level.INFO ? Log.INFO : Log.DEBUG;
        String text = String.valueOf(message);
        if (t != null) {
            text += "\n" + Log.getStackTraceString(t);
        }
        Log.println(priority, TAG, text);
    }

    @Override
    public void close() {
    }
}
