// Stand-in for microlog4android's DefaultLoggerRepository: holds the single root logger.
package com.google.code.microlog4android.repository;

import com.google.code.microlog4android.Logger;

public enum DefaultLoggerRepository {
    INSTANCE;

    private final Logger rootLogger = new Logger();

    public Logger getRootLogger() {
        return rootLogger;
    }
}
