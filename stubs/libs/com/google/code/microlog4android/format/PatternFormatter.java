// Stand-in for microlog4android's PatternFormatter: turns a log call into one line following a pattern
// (%d date/time, %P level, %m message, %% a percent sign); a throwable's stack trace follows the line.
package com.google.code.microlog4android.format;

import com.google.code.microlog4android.Level;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PatternFormatter {
    private String pattern = "%d [%P] %m";

    public void setPattern(String pattern) {
        this.pattern = pattern;
    }

    public String format(Level level, Object message, Throwable t) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < pattern.length(); i++) {
            char c = pattern.charAt(i);
            if (c != '%' || i + 1 == pattern.length()) {
                sb.append(c);
                continue;
            }
            char conversion = pattern.charAt(++i);
            switch (conversion) {
                case 'd':
                    sb.append(new SimpleDateFormat("dd/MM/yyyy HH:mm:ss,SSS", Locale.ROOT).format(new Date()));
                    break;
                case 'P':
                    sb.append(level);
                    break;
                case 'm':
                    sb.append(message);
                    break;
                // An unknown conversion letter is written bare here (for example %t gives t),
                // whereas microlog4android's formatter supports further conversions such as %t for
                // the thread name.
                default:
                    sb.append(conversion);
            }
        }
        if (t != null) {
            StringWriter trace = new StringWriter();
            t.printStackTrace(new PrintWriter(trace));
            sb.append('\n').append(trace.toString().trim());
        }
        return sb.toString();
    }
}
