/*
 * Writes the given files into one zip archive at _zipFile. Each file is stored under the part of
 * its path after the last '/', and paths that don't exist are skipped. Any exception ends the
 * whole run and is only logged, so the caller gets no failure signal and may be left with a
 * partial archive.
 */
package gim.androidv2.util;

import android.util.Log;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class Compress {

    private static final String CLASS_NAME = "Compress";
    private static final Logger logger = LoggerFactory.getLogger();

    /**
     * Size of both the copy buffer and the input stream's internal buffer.
     */
    private static final int BUFFER = 2048;
    private final String[] _files;
    private final String _zipFile;

    public Compress(String[] files, String zipFile) {
        _files = files;
        _zipFile = zipFile;
    }

    public void zip() {
        try (FileOutputStream dest = new FileOutputStream(_zipFile);
             ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(dest))) {
            BufferedInputStream origin;
            byte data[] = new byte[BUFFER];

            for (String _file : _files) {
                File file = new File(_file);
                if(file.exists())
                {
                    Log.v("Compress", "Adding: " + _file);
                    try (FileInputStream fi = new FileInputStream(_file)) {
                        origin = new BufferedInputStream(fi, BUFFER);

                        // With no '/', lastIndexOf gives -1 and substring(0) keeps the whole path.
                        // Two files with the same name in different folders make duplicate entry
                        // names, which ZipOutputStream rejects with an exception, stopping the
                        // remaining files.
                        int i = _file.lastIndexOf("/");
                        ZipEntry entry = new ZipEntry(_file.substring(i + 1));
                        out.putNextEntry(entry);
                        int count;

                        while ((count = origin.read(data, 0, BUFFER)) != -1)
                            out.write(data, 0, count);

                        origin.close();
                    }
                }
            }
            out.close();
        }
        catch (Exception e)
        {
            // Errors are logged here and not rethrown.
            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "zip", logger, e);
        }
    }
}
