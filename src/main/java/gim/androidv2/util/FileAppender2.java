package gim.androidv2.util;

import com.google.code.microlog4android.appender.FileAppender;

import gim.androidv2.ValoresGenerales;

import java.io.File;

/**
 * FileAppender que escribe en la carpeta de logs de la aplicación
 * (ValoresGenerales.EXT_STORAGE_DIRECTORY_LOG) en lugar de en la raíz del almacenamiento externo.
 * Del nombre indicado ("/GIMAndroidv2/log/dd-MM-yyyy.txt") se usa solo el nombre del fichero, de
 * modo que los logs quedan donde los recoge el envío de logs.
 */
public class FileAppender2 extends FileAppender {

    @Override
    protected File getFile() {
        String logDir = ValoresGenerales.EXT_STORAGE_DIRECTORY_LOG;
        if (logDir == null || logDir.isEmpty()) {
            return super.getFile();
        }
        return new File(logDir, new File(getFileName()).getName());
    }
}
