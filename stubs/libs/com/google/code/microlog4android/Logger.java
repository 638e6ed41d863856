// Stand-in for microlog4android's Logger: sends each log call (level, message, optional throwable) to every
// appender attached to it.
package com.google.code.microlog4android;

import com.google.code.microlog4android.appender.Appender;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Logger {
    private final List<Appender> appenders = new CopyOnWriteArrayList<>();

    public void addAppender(Appender appender) {
        appenders.add(appender);
    }

    public void removeAllAppenders() {
        for (Appender appender : appenders) {
            appender.close();
        }
        appenders.clear();
    }

    public void debug(Object message) {
        log(Level.DEBUG, message, null);
    }

    public void info(Object message) {
        log(Level.INFO, message, null);
    }

    public void error(Object message) {
        log(Level.ERROR, message, null);
    }

    public void error(Object message, Throwable t) {
        log(Level.ERROR, message, t);
    }

    /**
     * Every call reaches each appender here, with no level threshold checked, unlike
     * microlog4android's Logger, which drops lines below its set level.
     */
    private void log(Level level, Object message, Throwable t) {
        for (Appender appender : appenders) {
            appender.doLog(level, message, t);
        }
    }
}
