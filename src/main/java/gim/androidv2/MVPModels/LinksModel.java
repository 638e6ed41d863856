/*
 * Loads the text and file of every row in ENLACES_INTERES into LinksBL objects, returning an empty
 * list when the table does not open or has no rows.
 */
package gim.androidv2.MVPModels;

import android.database.Cursor;

import gim.androidv2.ValoresGenerales;
import gim.androidv2.business_logic.LinksBL;
import gim.androidv2.dataaccess.ENLACES_INTERESTable;
import gim.androidv2.util.FunctionsUtil;

import java.util.ArrayList;
import java.util.List;

public class LinksModel {

    public List<LinksBL> loadLinks() {
        List<LinksBL> list = new ArrayList<>();
        ENLACES_INTERESTable linksTable = new ENLACES_INTERESTable(ValoresGenerales.appContext);
        if (linksTable.open()) {
            Cursor cursorLinks = linksTable.fetch();
            if (FunctionsUtil.cursorHasData(cursorLinks)) {
                // The do-while reads the current row before the first moveToNext, so reading
                // starts where cursorHasData leaves the cursor, and the loop stops when moveToNext
                // returns false.
                do {
                    LinksBL linksBL = new LinksBL(
                            FunctionsUtil.safeCursorGetValue(cursorLinks, "TEXTO"),
                            FunctionsUtil.safeCursorGetValue(cursorLinks, "FICHERO")
                    );
                    list.add(linksBL);
                } while (cursorLinks.moveToNext());
            }
            if (cursorLinks != null) cursorLinks.close();
            linksTable.close();
        }
        return list;
    }

}
