// Stand-in for microlog4android's LoggerFactory: every class logs through the repository's root logger, so
// the appenders configured on it (ActMainViewModel) serve the whole app.
package com.google.code.microlog4android;

import com.google.code.microlog4android.repository.DefaultLoggerRepository;

public class LoggerFactory {

    public static Logger getLogger() {
        return DefaultLoggerRepository.INSTANCE.getRootLogger();
    }
}
