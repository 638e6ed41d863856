// Stand-in for microlog4android's Level: the priority of a log line (the ones the app logs at).
package com.google.code.microlog4android;

public enum Level {
    DEBUG, INFO, ERROR
}
