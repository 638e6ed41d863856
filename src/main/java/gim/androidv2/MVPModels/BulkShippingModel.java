/*
 * Lists the attachments in DOCUMENTOADJUNTO that are queued for sending for one maintenance, and
 * deletes an attachment row once it has been uploaded. Each method opens the table and closes it
 * before returning.
 */
package gim.androidv2.MVPModels;

import android.database.Cursor;

import gim.androidv2.ValoresGenerales;
import gim.androidv2.business_logic.DocumentsToSendBL;
import gim.androidv2.dataaccess.DOCUMENTOADJUNTOTable;
import gim.androidv2.util.FunctionsUtil;

import java.util.ArrayList;
import java.util.List;

public class BulkShippingModel {

    public List<DocumentsToSendBL> getDocumentsToSend(String manten){
        List<DocumentsToSendBL> listDocs = new ArrayList<>();
        DOCUMENTOADJUNTOTable doc = new DOCUMENTOADJUNTOTable(ValoresGenerales.appContext);
        // If the table does not open, nothing is read and an empty list is returned.
        if(doc.open()){
            Cursor cursorDoc = doc.fetchdocumentEnviarMantensWhereManten(manten);
            if(FunctionsUtil.cursorHasData(cursorDoc)){
                for (int i = 0; i < cursorDoc.getCount(); i++) {
                    DocumentsToSendBL docData = new DocumentsToSendBL();
                    docData.idManten = FunctionsUtil.safeCursorGetValueInt(cursorDoc, "ID");
                    docData.rowId = FunctionsUtil.safeCursorGetValueInt(cursorDoc, "_id");
                    docData.URL = FunctionsUtil.safeCursorGetValue(cursorDoc, "NOMBRE");
                    docData.idType = FunctionsUtil.safeCursorGetValueInt(cursorDoc, "ID_TIPO_DOC");
                    docData.type = FunctionsUtil.safeCursorGetValue(cursorDoc, "TIPO");
                    docData.description = FunctionsUtil.safeCursorGetValue(cursorDoc, "DESCRIP");
                    // rowIdType reads the same "_id" column as rowId, so both fields hold the same
                    // value.
                    docData.rowIdType = FunctionsUtil.safeCursorGetValueInt(cursorDoc, "_id");
                    docData.localAddress = FunctionsUtil.safeCursorGetValue(cursorDoc, "INTERNO");
                    docData.idClass = FunctionsUtil.safeCursorGetValueInt(cursorDoc, "ID_CLASS");
                    listDocs.add(docData);
                    cursorDoc.moveToNext();
                }
            }
            // The cursor is closed even when it had no rows.
            if (cursorDoc != null) {
                cursorDoc.close();
            }
            doc.close();
        }
        return listDocs;
    }

    /**
     * docId is the local row id handed to deleteUnique; the open result is not checked here.
     */
    public void deleteDocumentAfterUpload(int docId){
        DOCUMENTOADJUNTOTable docToDelete = new DOCUMENTOADJUNTOTable(ValoresGenerales.appContext);
        docToDelete.open();
        docToDelete.deleteUnique(docId);
        docToDelete.close();
    }

}
