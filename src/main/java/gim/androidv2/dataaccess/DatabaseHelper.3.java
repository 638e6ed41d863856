package gim.androidv2.dataaccess;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;

import gim.androidv2.ValoresGenerales;
import gim.androidv2.businessentities.UsuarioBE;
import gim.androidv2.util.FunctionsUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DatabaseHelper
        extends SQLiteOpenHelper
{
    private static final Logger logger = LoggerFactory.getLogger();

    private String getCreateTable(
            String tableName,
            ColumnDefinition[] columnDefinitionList)
    {
        StringBuilder sb = new StringBuilder();
        // IF NOT EXISTS makes a repeated call a no-op. At least one column is needed, or the SQL
        // ends in "()".
        sb.append(String.format("CREATE TABLE IF NOT EXISTS %s (",
                tableName.toUpperCase()));

        for (int pos = 0; pos < columnDefinitionList.length; pos ++)
        {
            ColumnDefinition item = columnDefinitionList[pos];

            if (pos > 0)
            {
                sb.append(", ");
            }

            String line = item.toString();
            sb.append(line);
        }

        sb.append(")");
        String sql = sb.toString();
        return sql;
    }

    public static String generateDatabaseName(UsuarioBE usuarioBE)
    {
        // For example, user "ana" with operario 7 gives "gim_database_ana_7", one database per
        // user and operario pair.
        String DATABASE_NAME = String.format("gim_database_%s_%d",
                usuarioBE.user,
                usuarioBE.operario);

        FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Debug, DatabaseHelper.class.getName(), "generateDatabaseName", logger, "DATABASE_NAME: " + DATABASE_NAME);
        return DATABASE_NAME;
    }

    private static String getDatabasesFolder()
    {
        return ValoresGenerales.DB_FILEPATH;
    }

    public static String[] backupAllDatabases(String fullPathBackup,
                                            boolean addDateStr,
                                            Logger log)
    {
        FunctionsUtil.generaLog(FunctionsUtil.TipoLog.InicioMetodo, "DatabaseHelper", "backupAllDatabases", log);
        String dateString = "";

        if (addDateStr)
        {
            Calendar calendar = Calendar.getInstance();
            Date currentDate = calendar.getTime();
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd_MM_yyyy_HH_mm");
            dateString = dateFormat.format(currentDate);
        }

        String files [] = ValoresGenerales.appContext.databaseList();
        String backupFileList [] = null;

        try
        {
            int count = files.length;
            // One entry per name from databaseList(), in the same order.
            backupFileList = new String[count];

            for (int pos = 0; pos < files.length; pos ++)
            {
                String fileName = files[pos];
                // A leading slash is always added, so DB_FILEPATH is taken from the filesystem
                // root.
                String inFileName = String.format("/%s/%s",
                        getDatabasesFolder(),
                        fileName);

                FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Debug, "DatabaseHelper", "backupAllDatabases", log, "inFileName: " + inFileName);
                File dbFile = new File(inFileName);
                FileInputStream fis = new FileInputStream(dbFile);

                String newFileName;

                if (addDateStr)
                {
                    // fullPathBackup is joined with no separator, so it must end with one. The
                    // stamp has minute precision, so two runs in the same minute overwrite each
                    // other's copies.
                    newFileName = String.format("%s%s_%s.db",
                            fullPathBackup,
                            dateString,
                            fileName);
                }
                else
                {
                    newFileName = String.format("%s%s.db",
                            fullPathBackup,
                            fileName);
                }

                backupFileList[pos] = newFileName;
                File backup = new File(newFileName);

                // delete() also returns false when no earlier backup exists, so this log alone
                // does not mean the copy failed; newOutputStream truncates an existing file
                // anyway.
                if (!backup.delete())
                {
                    FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, "DatabaseHelper", "backupAllDatabases", log, "backup.delete() == false" );
                }

                // Open the backup file as the output stream
                OutputStream output = Files.newOutputStream(Paths.get(newFileName));

                // Transfer bytes from the input file to the output file
                byte[] buffer = new byte[1024];
                int length;
                while ((length = fis.read(buffer)) > 0) {
                    output.write(buffer, 0, length);
                }

                // Close the streams
                output.flush();
                output.close();
                fis.close();
            }
        }
        catch (Exception ex)
        {
            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, "DatabaseHelper", "backupAllDatabases", log, ex);
            // On any failure the whole list becomes null, even though the files copied before it
            // stay on disk.
            backupFileList = null;
        }

        FunctionsUtil.generaLog(FunctionsUtil.TipoLog.FinMetodo, "DatabaseHelper", "backupAllDatabases", log);
        return backupFileList;
    }

    /**
     * Leaving this empty replaces the default, which throws on a version downgrade; the database
     * then opens with its schema unchanged.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db,
                            int oldVersion,
                            int newVersion)
    {
    }
}
