package gim.androidv2.viewmodels;

import android.app.Application;
import android.database.Cursor;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.business_logic.DocumentsToSendBL;
import gim.androidv2.dataaccess.DOCUMENTOADJUNTOTable;
import gim.androidv2.dataaccess.MANTENTable;
import gim.androidv2.resourceaccess.WSManager;
import gim.androidv2.util.FunctionsUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import org.ksoap2.serialization.SoapObject;

/**
 * Listar y seleccionar Órdenes de Trabajo
 * ViewModel para la actividad de OT's
 *
 */

public class ActListWOViewModel extends AndroidViewModel {

    /**
     * These are set from worker threads, so the setters and callbacks use postValue, which can be
     * called from any thread; observers still receive the values on the main thread.
     */
    MutableLiveData<Boolean> finish = new MutableLiveData<>(false);
    MutableLiveData<Boolean> sendFiles = new MutableLiveData<>(false);
    private String message = "";

    //
    // Variable para almacenar la lista de documentos a enviar
    //
    List<DocumentsToSendBL> documents = null;

    public ActListWOViewModel(Application application) {
        super(application);
    }

    public Map<File, String> getFilesToSend() {
        return getDocumentsToSendMap();
    }

    public MutableLiveData<Boolean> getFinish() {
        return finish;
    }

    public MutableLiveData<Boolean> getSendFiles() {
        return sendFiles;
    }

    public void setFinish(Boolean finish) {
        this.finish.postValue(finish);
    }

    public void setSendFiles(Boolean sendFiles) {
        this.sendFiles.postValue(sendFiles);
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Envía las OT's seleccionadas al servicio web.
     *
     * @param selectedProcesses Ids de las OT's seleccionadas.
     */
    public void sendSelectedProcess(String selectedProcesses) {

        // With AWS enabled and a successful send, attached documents still have to be uploaded, so
        // the screen is signalled to send files first. Finish is then posted by
        // processPostUploadDocuments or its error variant. Otherwise the flow ends here.
        sendSelected(selectedProcesses, result -> {
            message = result;
            if (ValoresGenerales.options.AWS && !"Error".equals(result)) {
                sendFiles.postValue(true);
            } else {
                finish.postValue(true);
            }
        });
    }

    /**
     * Envía las OT's al servicio web y notifica el final mediante el callback.
     *
     * @param ids La lista de OT's a enviar.
     * @param callback La función a ejecutar al finalizar la tarea.
     */
    public void sendSelected(String ids, sendSelectedCallback<String> callback) {
        sendSelectedAsyncTaskProcess(ids, callback);
    }

    /**
     * Envía las OT's elegidas.
     *
     * @param ids La lista de OT's a enviar.
     * @param callback La función a ejecutar al finalizar la tarea.
     */
    public void sendSelectedAsyncTaskProcess(String ids, sendSelectedCallback<String> callback) {

        // Each call creates its own single-thread executor, so the callback runs on that worker
        // thread, not on the caller's thread.
        Executors.newSingleThreadExecutor().execute(() -> {
            try{
                // ids is a comma-separated list placed as-is in the IN clause; "3,7" gives
                // "<table>._id in( 3,7)".
                String where = MANTENTable.DATABASE_TABLE + "._id in( " + ids + ")";
                String responseAsyncTaskManten = "";

                if (ValoresGenerales.options.AWS) {
                    // The documents field is filled only on this path. getDocumentsToSendMap and
                    // deleteDocumentsAfterUpload read it, so they depend on an earlier AWS send.
                    documents = getDocumentsToSend(ids);
                }

                responseAsyncTaskManten = FunctionsUtil.metodoEnviarOtModificadas("", where,"enviarOTSeleccionadasAsyncTask",ValoresGenerales.appContext);

                // This is a substring match against a string resource, so it follows the resource
                // text for the active locale.
                if(responseAsyncTaskManten.contains(ValoresGenerales.appContext.getString(R.string.str_no_hay_ots))){
                    //pausa breve cuando no hay OT's que enviar
                    Thread.sleep(1000);
                }
                callback.onComplete(responseAsyncTaskManten);
            }catch(Exception ex){
                // Any exception, including one from reading the documents, reaches the callback as
                // the literal "Error", so the caller always gets exactly one completion.
                FunctionsUtil.generateExceptionLog("Error: " + ex.getMessage());
                callback.onComplete("Error");
            }
        });
    }

    /**
     * Obtiene la lista de documentos en un mapa clave/valor.
     *
     * @return Mapa de ficheros a enviar con su nombre.
     */
    public Map<File, String> getDocumentsToSendMap() {
        // Keys are File paths, so two documents that resolve to the same path collapse into a
        // single entry.
        Map<File, String> filesToSend = new HashMap<>();

        for (int j = 0; j < documents.size(); j++) {

            //
            // Crear mapa de ficheros a subir
            //
            File file;

            // An empty INTERNO value means the file is in the work-order image folder; otherwise
            // INTERNO is its directory. For example, INTERNO "/data/x" with NOMBRE "a.jpg" gives
            // "/data/x/a.jpg", mapped to the name "a.jpg".
            if (!documents.get(j).localAddress.equals("")) {
                file = new File(documents.get(j).localAddress + "/", documents.get(j).URL);
            } else {
                file = new File(ValoresGenerales.EXT_STORAGE_DIRECTORY_IMAGENOT, documents.get(j).URL);
            }

            filesToSend.put(file, documents.get(j).URL);
        }

        return filesToSend;
    }

    /**
     * Obtiene el listado de documentos a enviar.
     *
     * @return Documentos a enviar.
     */
    public List<DocumentsToSendBL> getDocumentsToSend(String IDmantenimientos) {
        // Returns an empty list, never null, when the table cannot be opened or the query has no
        // rows.
        List<DocumentsToSendBL> documentsToSend = new ArrayList<>();
        DocumentsToSendBL docSend;

        DOCUMENTOADJUNTOTable documents = new DOCUMENTOADJUNTOTable(ValoresGenerales.appContext);
        //
        // Abrir tabla
        //
        if (documents.open()) {
            Cursor rs = documents.fetchdocumentEnviarMantens(IDmantenimientos);

            //
            // Cargar la información en la lista
            //
            if (FunctionsUtil.cursorHasData(rs)) {

                for (int i = 0; i < rs.getCount(); i++) {
                    docSend = new DocumentsToSendBL();
                    docSend.idManten = FunctionsUtil.safeCursorGetValueInt(rs, "ID");
                    docSend.rowId = FunctionsUtil.safeCursorGetValueInt(rs, "_id");
                    docSend.URL = FunctionsUtil.safeCursorGetValue(rs,"NOMBRE");
                    docSend.idType = FunctionsUtil.safeCursorGetValueInt(rs,"ID_TIPO_DOC");
                    docSend.type = FunctionsUtil.safeCursorGetValue(rs,"TIPO");
                    docSend.description = FunctionsUtil.safeCursorGetValue(rs,"DESCRIP");
                    docSend.rowIdType = FunctionsUtil.safeCursorGetValueInt(rs,"_id");
                    docSend.localAddress = FunctionsUtil.safeCursorGetValue(rs,"INTERNO");
                    docSend.idClass = FunctionsUtil.safeCursorGetValueInt(rs,"ID_CLASS");

                    documentsToSend.add(docSend);

                    // The cursor advances once per row, and the row count comes from getCount.
                    rs.moveToNext();
                }
            }

            if (rs != null) {
                rs.close();
            }
            documents.close();
        }

        return documentsToSend;
    }

    /**
     * Se ejecuta al finalizar la subida del documento al
     * servicio web.
     */
    public void processPostUploadDocuments() {
        // Finish is posted only after every document has been attempted, so observers see it only
        // after local cleanup.
        deleteDocumentsAfterUpload();
        finish.postValue(true);
    }

    /**
     * Se ejecuta si durante el proceso ocurre un error.
     */
    public void processPostUploadDocumentsError(String errorMessage) {
        // message is a plain field, not LiveData, so it has to be set before finish is posted for
        // observers to read the new text.
        message = "Se ha producido un error al guardar las imágenes: " + errorMessage;
        finish.postValue(true);
    }

    /**
     * Registra los documentos en el servicio web y elimina
     * localmente los registrados correctamente.
     */
    public void deleteDocumentsAfterUpload() {
        DOCUMENTOADJUNTOTable docAdjTable;

        SoapObject resultado;
        boolean operacionCorrecta = false;

        int id;

        //
        // Eliminar los documentos enviados
        // Para los documentos de tipo "checkm" se usa el id de CheckM
        //
        for (int j = 0; j < documents.size(); j++) {
            // Documents of type "checkm" are registered under checkmId instead of the work order
            // id.
            if(!documents.get(j).type.equals("checkm")) {
                id = documents.get(j).idManten;
            } else {
                id = documents.get(j).checkmId;
            }

            resultado = WSManager.uploadFileAWS(documents.get(j).URL,
                    String.valueOf(id), documents.get(j).type, documents.get(j).description,
                    documents.get(j).idType, 0, documents.get(j).idClass);

            try {
                // Success needs a non-null result whose first property parses as "true"
                // (case-insensitive). Any other result leaves the local file and its row in place.
                operacionCorrecta = resultado != null && resultado.getPropertyCount() > 0 && Boolean.parseBoolean(resultado.getProperty(0).toString());
                //
                // Si se ha logrado guardar correctamente, borrar el registro de nuestro lado
                //
                if (operacionCorrecta) {
                    // The image file is removed first, then the attachment row by its rowId.
                    FunctionsUtil.borrariMAGENES(documents.get(j).URL);
                    docAdjTable = new DOCUMENTOADJUNTOTable(ValoresGenerales.appContext);
                    docAdjTable.open();
                    docAdjTable.deleteUnique(documents.get(j).rowId);
                    docAdjTable.close();
                }
            } catch (Exception e) {
                //
                // Generar registro en el log
                //
                FunctionsUtil.generateExceptionLog("No se ha podido recoger/transformar correctamente el valor de devolución. \n" +
                        "Error: " + e.getMessage());
            }
        }
    }

    /**
     * Interfaz para implementar la función
     * callback para envío de Órdenes de Trabajo.
     *
     * @param <T> Clase a retornar.
     */
    public interface sendSelectedCallback<T> {
        void onComplete(T result);
    }
}
