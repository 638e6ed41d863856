package gim.androidv2.util;

import org.ksoap2.serialization.SoapObject;

/**
 * Informe de OTs generado por el servidor (WS generateWorkOrderReport) para solicitar su firma:
 * nombre del fichero y su hash.
 */
public class Report {

    private final String fileName;
    private final String hash;

    /**
     * Lee los campos por nombre (fileName/FileName/file_name y hash/Hash); si el servidor los envía
     * sin nombre, por posición (0 el nombre, 1 el hash).
     */
    public Report(SoapObject report) {
        this.fileName = read(report, 0, "fileName", "FileName", "file_name");
        this.hash = read(report, 1, "hash", "Hash");
    }

    private static String read(SoapObject report, int position, String... names) {
        for (String name : names) {
            if (report.hasProperty(name)) {
                return clean(report.getPropertyAsString(name));
            }
        }
        if (report.getPropertyCount() > position) {
            return clean(report.getPropertyAsString(position));
        }
        return "";
    }

    private static String clean(String value) {
        return value == null || value.equals("anyType{}") ? "" : value;
    }

    public String getFileName() {
        return fileName;
    }

    public String getHash() {
        return hash;
    }
}
