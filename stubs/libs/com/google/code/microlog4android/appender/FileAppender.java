// Stand-in for microlog4android's FileAppender: appends formatted log lines to a file. The file is
// getFile(): fileName under the external storage directory; a subclass overrides getFile() to choose
// another place. open() must be called before lines are written.
package com.google.code.microlog4android.appender;

import android.os.Environment;

import com.google.code.microlog4android.Level;
import com.google.code.microlog4android.format.PatternFormatter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

public class FileAppender implements Appender {
    protected String fileName = "microlog.txt";
    protected boolean append;
    protected PatternFormatter formatter = new PatternFormatter();
    private Writer writer;

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }

    public void setAppend(boolean append) {
        this.append = append;
    }

    public void setFormatter(PatternFormatter formatter) {
        this.formatter = formatter;
    }

    /** The file written to. */
    protected File getFile() {
        return new File(Environment.getExternalStorageDirectory(), fileName);
    }

    public synchronized void open() throws IOException {
        close();
        File file = getFile();
        File dir = file.getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        writer = new OutputStreamWriter(new FileOutputStream(file, append), StandardCharsets.UTF_8);
    }

    @Override
    public synchronized void doLog(Level level, Object message, Throwable t) {
        if (writer == null) {
            return;
        }
        try {
            writer.write(formatter.format(level, message, t));
            writer.write('\n');
            writer.flush();
        } catch (IOException ignored) {
            // a log line that cannot be written is dropped
        }
    }

    @Override
    public synchronized void close() {
        if (writer != null) {
            try {
                writer.close();
            } catch (IOException ignored) {
            }
            writer = null;
        }
    }
}
