/*
 * Reads the notice data linked to one maintenance from the MANTEN table into a NoticeInfoBL. It
 * copies the text fields as stored and reformats the notice timestamp for display. When the table
 * does not open or no row is found, the object is returned with none of these fields set. A
 * timestamp that cannot be parsed becomes an empty string.
 */
package gim.androidv2.MVPModels;

import android.database.Cursor;

import gim.androidv2.ValoresGenerales;
import gim.androidv2.business_logic.NoticeInfoBL;
import gim.androidv2.dataaccess.MANTENTable;
import gim.androidv2.util.FunctionsUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class NoticeInfoModel {

    public NoticeInfoBL getNoticeInfoByManten(int mantenId){
        // Created up front so that callers get an object even when nothing is found.
        NoticeInfoBL noticeInfoBL = new NoticeInfoBL();
        MANTENTable mantenTable = new MANTENTable(ValoresGenerales.appContext);
        if(mantenTable.open()){
            Cursor cDataNotice = mantenTable.fetchNoticeDataByMantenId(mantenId);
            // Only the row the cursor stands on is read; any further rows are ignored.
            if(FunctionsUtil.cursorHasData(cDataNotice)){
                noticeInfoBL.number = FunctionsUtil.safeCursorGetValue(cDataNotice, "AVISO");
                noticeInfoBL.transmitter = FunctionsUtil.safeCursorGetValue(cDataNotice, "EMISOR_AVISO");
                noticeInfoBL.phone = FunctionsUtil.safeCursorGetValue(cDataNotice, "TELEFONO_AVISO");
                noticeInfoBL.email = FunctionsUtil.safeCursorGetValue(cDataNotice, "EMAIL_AVISO");
                noticeInfoBL.generator = FunctionsUtil.safeCursorGetValue(cDataNotice, "GENERADOR_AVISO");
                noticeInfoBL.location = FunctionsUtil.safeCursorGetValue(cDataNotice, "AV_UBICACION");
                noticeInfoBL.hpNumber = FunctionsUtil.safeCursorGetValue(cDataNotice, "NUM_AVISO_HP");

                // Expects a timestamp with a literal T between date and time and a numeric zone
                // offset such as +0100. The offset is used when converting to local time.
                SimpleDateFormat sourceFormat = new SimpleDateFormat( "yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault());
                DateFormat targetFormat;
                Date parsedDate;
                try {
                    // The display format has no explicit Locale, so it uses the device default
                    // locale and time zone.
                    targetFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");
                    // Any failure, such as a missing value or a different layout, is caught below
                    // and leaves noticeDate empty, so the screen never shows a half-parsed date.
                    parsedDate = sourceFormat.parse(FunctionsUtil.safeCursorGetValue(cDataNotice, "DATE_AVISO"));
                    if(parsedDate != null){
                        noticeInfoBL.noticeDate = targetFormat.format(parsedDate);
                    } else {
                        noticeInfoBL.noticeDate = "";
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    noticeInfoBL.noticeDate = "";
                }

            }
            if(cDataNotice != null){
                // Closed whether or not a row was found; the null check covers a failed query.
                cDataNotice.close();
            }
            mantenTable.close();
        }
        return noticeInfoBL;
    }
}
