/*
 * Connects the app's SOAP and JSON web-service calls to its local SQLite tables. Most public
 * methods call a WSManager or WSTransport operation, read the reply's properties by fixed
 * position, and then either return a status value or write the received records into the matching
 * table classes. Many replies put a status or message string at property 0 and data groups at
 * later indexes, and for many calls an empty message means success. State is shared through
 * ValoresGenerales (application context, current user, options, counters), which these methods
 * read and write directly. Three nested Runnables run a blocking call and post their progress
 * dialog and result back through a main-looper Handler.
 */
package gim.androidv2.business_logic;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;

import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.businessentities.Arbol32BE;
import gim.androidv2.businessentities.Dattec_MaqBE;
import gim.androidv2.businessentities.Detalle_HoperBE;
import gim.androidv2.businessentities.DocumentoAdjuntoOfflineBE;
import gim.androidv2.businessentities.HoperBE;
import gim.androidv2.businessentities.MagatzemBE;
import gim.androidv2.businessentities.MantenBE;
import gim.androidv2.businessentities.MantenConsultaBE;
import gim.androidv2.businessentities.MantenDniContadoresBE;
import gim.androidv2.businessentities.MantenServicioBE;
import gim.androidv2.businessentities.MaquinaBE;
import gim.androidv2.businessentities.MultialmacenBE;
import gim.androidv2.businessentities.OtpausasBE;
import gim.androidv2.businessentities.Resumen_DiarioBE;
import gim.androidv2.businessentities.ScsMantenBE;
import gim.androidv2.businessentities.SolucionOtBE;
import gim.androidv2.businessentities.StmantBE;
import gim.androidv2.businessentities.TiempoParoBE;
import gim.androidv2.dataaccess.AVISOSTable;
import gim.androidv2.dataaccess.DATTEC_MAQTable;
import gim.androidv2.dataaccess.DETALLE_HOPERTable;
import gim.androidv2.dataaccess.DOCUMENTOADJUNTOOFFLINETable;
import gim.androidv2.dataaccess.DOCUMENTOADJUNTOTable;
import gim.androidv2.dataaccess.DatabaseMgr;
import gim.androidv2.dataaccess.EPIS_TIPOCOMPTable;
import gim.androidv2.dataaccess.EPIS_TIPOINTERVTable;
import gim.androidv2.dataaccess.EPI_MAQTable;
import gim.androidv2.dataaccess.EPI_MANTENTable;
import gim.androidv2.dataaccess.HOPERTable;
import gim.androidv2.dataaccess.MAGATZEMTable;
import gim.androidv2.dataaccess.MANTENTable;
import gim.androidv2.dataaccess.MANTEN_CONSULTATable;
import gim.androidv2.dataaccess.MANTEN_DETAILTable;
import gim.androidv2.dataaccess.MANTEN_DNI_CONTADORESTable;
import gim.androidv2.dataaccess.MANTEN_SERVICIOTable;
import gim.androidv2.dataaccess.MAQUINATable;
import gim.androidv2.dataaccess.MOVIM_MAQ_WEBTable;
import gim.androidv2.dataaccess.MULTIALMACENTable;
import gim.androidv2.dataaccess.OTPAUSASTable;
import gim.androidv2.dataaccess.PREGUNTASOTTable;
import gim.androidv2.dataaccess.RESUMENDIARIOTable;
import gim.androidv2.dataaccess.SCS_MANTENTable;
import gim.androidv2.dataaccess.SOLUCION_OTTable;
import gim.androidv2.dataaccess.STMANTTable;
import gim.androidv2.dataaccess.TIEMPOPAROTable;
import gim.androidv2.interfaces.OnAsyncTaskFinished;
import gim.androidv2.resourceaccess.WSManager;
import gim.androidv2.resourceaccess.WSTransport;
import gim.androidv2.resourceaccess.XmlResponseParser;
import gim.androidv2.util.FunctionsUtil;
import gim.androidv2.util.WSResult;

import java.io.File;
import java.io.InputStream;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeoutException;

import org.apache.commons.lang3.math.NumberUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class GIMManagerBL {
    /**
     * guardarMantenimientoOnline compares property 0's string form with this text, ignoring case.
     * An empty element is then read as no message, which means success.
     */
    public static final String ANY_TYPE_STRING = "anyType{}";
    private static final String CLASS_NAME = "GIMManagerBL";
    /**
     * Shared microlog4android logger that is passed into the FunctionsUtil.generaLog calls of this
     * class. The calls that use generateExceptionLog or generateInfoLog do not pass it.
     */
    private static final com.google.code.microlog4android.Logger logger = LoggerFactory.getLogger();

    // Escapa las comillas simples para usar el valor dentro de un literal SQL
    private static String escaparComillas(String valor) {
        // Doubling each quote turns a value such as l'eau into l''eau, which SQLite reads back as
        // l'eau inside a '...' literal. A null value is returned unchanged.
        return valor == null ? null : valor.replace("'", "''");
    }

    /**
     * Returns property 0 of the service reply as text. It returns null when the reply is null or
     * when anything throws, and exceptions are only logged, so callers can test only for null.
     */
    public String VerificarVercionWSHelloWorld() {
        SoapObject response;
        String resultado = null;

        try {
            response = WSManager.VerificarVercionWSHelloWorld();
            if (response != null) {
                resultado = response.getProperty(0).toString();
            }
        } catch (Exception e) {
            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "VerificarVercionWSHelloWorld", logger, e);
            resultado = null;
        }
        return resultado;
    }

    /**
     * Sends new coordinates for the machine rowid and returns true only when property 0 is blank.
     * A null reply leaves result as "" and so also returns true. If property 0 is not a
     * SoapPrimitive, the cast fails, the error is logged and result is reset to "", which again
     * means true. A SocketException or any other exception returns false.
     */
    public boolean SendUpdateMaquinaExistente(String rowid, Double longitud, Double latitud) {

        boolean existeRegistro = false;
        SoapObject response;
        String result = "";
        try {
            response = WSManager.SendUpdateMaquinaExistente(rowid, latitud, longitud);

            if (response != null) {
                try{
                    result = ((SoapPrimitive) response.getProperty(0)).toString();
                } catch (Exception e) {
                    result = "";
                    FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "SendUpdateMaquinaExistente", logger, "No se trata de una excepci\u00c3\u00b3n. Se ha utilizado para controlar el retorno. Error: " + e);
                }
            }

            // Blank text after trimming is the success signal. Any other text is a server message
            // and leaves existeRegistro false, so a reply of "  " still counts as success.
            if (result.trim().equals("")) {
                existeRegistro = true;
            }

        } catch (SocketException se) {
            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "SendUpdateMaquinaExistente", logger, "Error al actualizar los datos de la m\u00c3\u00a1quina (Timeout). Error: " + se);
        } catch (Exception e) {
            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "SendUpdateMaquinaExistente", logger, "Error al actualizar los datos de la m\u00c3\u00a1quina. Error: " + e);
        }

        return existeRegistro;

    }

    /**
     * Same protocol as SendUpdateMaquinaExistente, applied to a centre. It returns true when
     * property 0 is blank, missing or not a primitive, including for a null reply, and false on
     * any exception.
     */
    public boolean SendUpdateCentroExistente(String rowid, Double longitud, Double latitud) {

        boolean existeRegistro = false;
        SoapObject response;
        String resultado = "";
        try {
            response = WSManager.SendUpdateCentroExistente(rowid, latitud, longitud);

            if (response != null) {
                try{
                    resultado = ((SoapPrimitive) response.getProperty(0)).toString();
                } catch (Exception e) {
                    resultado = "";
                    FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "SendUpdateCentroExistente", logger, "No se trata de una excepci\u00c3\u00b3n. Se ha utilizado para controlar el retorno. Error: " + e);
                }
            }
            if (resultado.trim().equals("")) {
                existeRegistro = true;
            }

        } catch (SocketException se) {
            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "SendUpdateCentroExistente", logger, "Error al actualizar los datos del centro (Timeout). Error: " + se);
        } catch (Exception e) {
            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "SendUpdateCentroExistente", logger, "Error al actualizar los datos del centro. Error: " + e);
        }

        return existeRegistro;

    }

    /**
     * Reads the record list at property 1 of the reply and inserts every converted row into
     * SOLUCION_OT inside one transaction. Nothing is opened or written when the list has no
     * children or when conversion returns null. The loop runs once per SOAP child, so it depends
     * on the converted array having that many elements. Any exception is logged and swallowed, and
     * the caller gets no result.
     */
    public static void llenarTablaSOLUCION(SOLUCION_OTTable solOT, SoapObject result) {
        try {
            SoapObject root = (SoapObject) result.getProperty(1);
            SolucionOtBE[] solOTBE;
            int tam = root.getPropertyCount();

            if (tam > 0) {
                solOTBE = WSManager.Retrievesolucion_ot_FVFromSoap(root);

                if (solOTBE != null) {
                    // Abre la tabla en modo de escritura
                    solOT.open();
                    // The inserts are grouped in one transaction. setTransactionSuccessful is
                    // called before endTransaction so that the batch is kept.
                    solOT.beginTransaction();
                    for (int p = 0; p < tam; p++) {
                        solOT.create(solOTBE[p]);
                    }
                    // Indicar Exito y finalizar transacción
                    solOT.setTransactionSuccessful();
                    solOT.endTransaction();

                    // Cierra la tabla
                    solOT.close();
                }
            }
        } catch (Exception ex) {
            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "llenarTablaSOLUCION", logger, "Error al cargar los datos de la tabla SOLUCION_OT: ", ex);
        }

    }

    /**
     * Loads warehouses from property 1 and, when multisede is positive, multi-warehouse rows from
     * property 2, each group in its own transaction on its own table. Returns true only when both
     * stages finish without throwing. With multisede 0, property 2 is never read, so a reply with
     * only two properties is accepted.
     */
    public static boolean llenarTablaMAGATZEM(SoapObject result, int multisede) {
        boolean bloTodoBien=false;
        try {
            SoapObject root = (SoapObject) result.getProperty(1);
            MagatzemBE[] magBE;
            int tam = root.getPropertyCount();

            if (tam > 0) {
                magBE = WSManager.RetrieveMagatzemFromSoap(root);

                // The table is opened and the transaction started even when conversion returned
                // null. In that case an empty transaction is marked successful and closed.
                MAGATZEMTable magTable = new MAGATZEMTable(ValoresGenerales.appContext);
                magTable.open();
                magTable.beginTransaction();
                if (magBE != null) {
                    for (int p = 0; p < tam; p++) {
                        // Each ID is looked up before insert, so rows already stored are skipped.
                        // Example: a reply listing ID 5 twice produces one row, because the second
                        // lookup runs inside the same transaction and sees the first insert.
                        Cursor mag = magTable.fechbuscarids("magatzem.ID = "+magBE[p].id);
                        if(mag.getCount()==0)
                            magTable.create(magBE[p]);
                        mag.close();
                    }
                }

                // Indicar Exito y finalizar transacción
                magTable.setTransactionSuccessful();
                magTable.endTransaction();
                magTable.close();
            }

            // Property 2 is read only when multisede is positive. Its list is handled with the
            // same lookup-then-insert rule as the warehouses.
            if(multisede>0)
            {
                //Obtenemos la nueva bolsita en la que ha venido la información
                SoapObject multiAlmacen = (SoapObject) result.getProperty(2);
                MultialmacenBE[] multiBE;

                tam = multiAlmacen.getPropertyCount();

                if (tam > 0) {
                    //Transformamos la respuesta
                    multiBE = WSManager.RetrieveMultialmacenFromSoap(multiAlmacen);

                    MULTIALMACENTable mulTable = new MULTIALMACENTable(ValoresGenerales.appContext);
                    mulTable.open();
                    mulTable.beginTransaction();
                    //Recorremos la respuesta
                    if (multiBE != null) {
                        for (int p = 0; p < tam; p++) {
                            //Comprobamos si ya existe el multial, por si nos envían repetidos
                            Cursor multi = mulTable.fechbuscarids(" MULTIALMACEN.ID = "+multiBE[p].id);
                            if(multi.getCount()==0) mulTable.create(multiBE[p]);
                            multi.close();
                        }
                    }
                    // Indicar Exito y finalizar transacción
                    mulTable.setTransactionSuccessful();
                    mulTable.endTransaction();
                    mulTable.close();
                }
            }

            // Reached only when neither stage threw. An exception anywhere above skips this line,
            // and the catch returns false.
            bloTodoBien=true;
        } catch (Exception ex) {
            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "llenarTablaSOLUCION", logger, "Error al cargar los datos de la tabla MAGATZEM:", ex);
            bloTodoBien=false;
        }
        return bloTodoBien;
    }

    /**
     * Overwrites four columns of the stored manten whose ID equals element p: DATE_SIG, T_ESTIM,
     * MIN_INI and DATE_SOL, in that order. The else-if chain stops at the first update that
     * reports failure, so later columns keep their old values and false is returned. min_ini and
     * date_sol are written as their String.valueOf text.
     */
    private boolean actualizarCamposMantenSincroDetalle(MANTENTable mantenTable, final MantenBE[] mantenBE, int p){
        boolean bloCamposGuardados=true;
        if(!mantenTable.updateValueidmanten(mantenBE[p].id,"DATE_SIG",mantenBE[p].date_sig))
            bloCamposGuardados=false;
        else if(!mantenTable.updateValueidmanten(mantenBE[p].id,"T_ESTIM",mantenBE[p].t_stim))
            bloCamposGuardados=false;
        else if(!mantenTable.updateValueidmanten(mantenBE[p].id,"MIN_INI",String.valueOf(mantenBE[p].min_ini)))
            bloCamposGuardados=false;
        else if(!mantenTable.updateValueidmanten(mantenBE[p].id,"DATE_SOL",String.valueOf(mantenBE[p].date_sol)))
            bloCamposGuardados=false;
        return bloCamposGuardados;
    }

    /**
     * Merges a SOAP list of maintenances into MANTEN and returns the status of the last row that
     * changed it. Rows with ubicacion_pda equal to 8 are updated in place when their ID already
     * exists and inserted otherwise. Other rows are inserted only when absent, and an existing one
     * is left untouched without changing the status. The result is false when the list is empty or
     * the table fails to open. Only SQLException is caught here; other exceptions reach the
     * caller.
     */
    @SuppressWarnings("static-access")
    private boolean crearMantenFromSoapObject(SoapObject result) {
        boolean bloGuardadoCorrecto=false;
        MANTENTable manTable;
        MantenBE[] mantenBE;
        int tam;
        long taskid;
        try {
            manTable = new MANTENTable(ValoresGenerales.appContext);
            tam = result.getPropertyCount();
            if (tam > 0) {
                if(manTable.open()){
                    mantenBE = WSManager.RetrieveMantenFromSoap(result);
                    if (mantenBE != null) {
                        // El resultado refleja el último mantenimiento procesado
                        for (int p = 0; p < mantenBE.length; p++) {
                            // Only rows with ubicacion_pda equal to 8 take the update path through
                            // actualizarCamposMantenSincroDetalle. Every other value is
                            // insert-only.
                            if(mantenBE[p].ubicacion_pda==8){
                                //Lo buscamos por ID. Si encuentra el manten lo actualizamos si no lo encuentra lo creamos.
                                Cursor bloEncontrado = manTable.fechbuscarids(" manten.ID = "+mantenBE[p].id);
                                if(bloEncontrado.getCount()!=0){
                                    bloGuardadoCorrecto = actualizarCamposMantenSincroDetalle(manTable,mantenBE,p);
                                }
                                else{
                                    taskid = manTable.create(mantenBE[p]);
                                    // create returns the new row id. Any value above 0 counts as
                                    // saved, and 0 or less is treated as a failed insert.
                                    bloGuardadoCorrecto = taskid > 0;
                                }
                                bloEncontrado.close();
                            }else {
                                // Existence is checked with the joined fetch and the
                                // table-qualified ID column. If a row is found, nothing is written
                                // and bloGuardadoCorrecto keeps the value from the previous
                                // iteration.
                                Cursor bloEncontrado=manTable.joinedFetchWhereOrderBy(manTable.DATABASE_TABLE+".ID = "+mantenBE[p].id,null);
                                if(bloEncontrado.getCount()==0){
                                    taskid = manTable.create(mantenBE[p]);
                                    bloGuardadoCorrecto = taskid > 0;
                                }
                                bloEncontrado.close();
                            }
                        }
                    }
                    manTable.close();
                }
            }
        } catch (SQLException e) {
            FunctionsUtil.generateExceptionLog(e);
        }
        return bloGuardadoCorrecto;
    }

    /**
     * Uploads the maintenance with local key _ID in online mode. On success, it replaces the local
     * child tables of idmanten with the copies sent back in the reply. Returns "0" on success and
     * "1" when the server reports that the OT no longer exists, is not assigned, or sends a
     * message starting with "La OT ". Returns "" for any other server text, and the exception's
     * message when something throws. tipo is only written to the log.
     */
    public String guardarMantenimientoOnline(int _ID, int idmanten, int tipo) {

        SoapObject response;
        String res;
        FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Debug, CLASS_NAME, "guardarMantenimientoOnline", logger, "_ID: " + _ID);
        FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Debug, CLASS_NAME, "guardarMantenimientoOnline", logger, "IDManten: " + idmanten);
        FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Debug, CLASS_NAME, "guardarMantenimientoOnline", logger, "Type: " + tipo);
        String mensajeError;

        try {
            response = WSManager.ActualizarMantenimientoWS(_ID, true, ValoresGenerales.beanUsuario.id);
            // A null reply, or a property 0 equal to anyType{}, is read as an empty message, which
            // means success. Otherwise property 0 must be a SoapPrimitive, or the cast throws into
            // the outer catch.
            if (response != null && !response.getProperty(0).toString().equalsIgnoreCase(ANY_TYPE_STRING)) {
                res = ((SoapPrimitive) response.getProperty(0)).toString();
            } else {
                res = "";
            }
            if (res.trim().equals("")) {
                FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "guardarMantenimientoOnline", logger, "Guardado online correcto. Recuperando datos del mantenimiento.");
                if (response != null) {

                    // Only for certain customer configurations, and only when the reply has more
                    // than three properties, the manten list at index 3 is read. Its first
                    // element's id is then used to send EPIs for idmanten, and an id of 0 skips
                    // the send.
                    if ((ValoresGenerales.isCustomerFV() || ValoresGenerales.isCustomerFCO() || ValoresGenerales.isCustomerPREZERO() || ValoresGenerales.isCustomerFERROSER_PORTUGAL()) && response.getPropertyCount() > 3) {
                        SoapObject root = (SoapObject) response.getProperty(3);
                        int tam = root.getPropertyCount();
                        if (tam > 0) {
                            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "guardarMantenimientoOnline", logger, "Enviando EPIs al servidor.");
                            MantenBE[] mantenBE = WSManager.RetrieveMantenFromSoap(root);
                            if (mantenBE != null) {
                                int nmanten = mantenBE[0].id;
                                if (nmanten != 0) {
                                    WSManager.SendEPISManten(ValoresGenerales.appContext, nmanten, idmanten);
                                }
                            }
                        }

                    }
                    // Each refresh reads its own fixed index: 1 hopers, 2 STMANT, 4 pauses, 5 SCS,
                    // 6 hoper detail, 7 stop times, 8 services. Each one skips itself when the
                    // reply is too short. Example: a reply with three properties refreshes only
                    // the hopers. The stored questions for idmanten are then deleted in every
                    // case.
                    deleteCrearHopersFromSoapObject(response);
                    deleteCrearStmantFromSoapObject(response);
                    deleteCrearOtpausasFromSoapObject(response);
                    deleteCrearScsMantenFromSoapObject(response);
                    deleteCrearDetalleHoperFromSoapObject(response, idmanten);
                    deleteCreateTiempoParo(response, idmanten);
                    deleteCrearServicios(response, idmanten);
                    deletePreguntasOT(idmanten);
                }
                return "0";
            }
            // The codes "1" and "2" are mapped to the resource messages for a missing OT and an
            // unassigned OT. Both return "1", so callers cannot tell them apart.
            if (res.equals("1")) {
                mensajeError = ValoresGenerales.appContext.getString(R.string.str_error_ot_ya_no_existe);
                FunctionsUtil.showMessage(mensajeError, Toast.LENGTH_LONG);
                FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "guardarMantenimientoOnline", logger, mensajeError);
                return "1";
            } else if (res.equals("2")) {
                mensajeError = ValoresGenerales.appContext.getString(R.string.str_error_ot_no_asignada);
                FunctionsUtil.showMessage(mensajeError, Toast.LENGTH_LONG);
                FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "guardarMantenimientoOnline", logger, mensajeError);
                return "1";
            } else {
                // A free-text server message starting with "La OT " is shown word for word and
                // also returns "1". Any other text shows a generic message, logs the raw text and
                // returns "".
                if (res.startsWith("La OT ")) {
                    mensajeError = res;
                    FunctionsUtil.showMessage(mensajeError, Toast.LENGTH_LONG);
                    FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "guardarMantenimientoOnline", logger, mensajeError);
                    return "1";
                } else {
                    mensajeError = ValoresGenerales.appContext.getString(R.string.str_error_enviar_ot_ver_log);
                    FunctionsUtil.showMessage(mensajeError, Toast.LENGTH_LONG);
                    FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "guardarMantenimientoOnline", logger, res);
                    return "";
                }

            }
        } catch (Exception e) {
            mensajeError = e.getMessage();
            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "guardarMantenimientoOnline", logger, "Error en el proceso de guardado online: " + e);
        }
        return mensajeError;
    }

    /**
     * Replaces the stored hopers of the maintenance named by the first received row. It deletes
     * every row for horesBE[0].idmant and then inserts all received rows. It needs more than two
     * reply properties and reads index 1. Under one customer check, the parent from MANTEN_DETAIL
     * is cleared too, and when the parent is above 0 each row moves to it, keeping its own idmant
     * in conduc_individual_id. Example: child 120 with parent 100 gives deletes for 120 and 100,
     * then inserts with idmant 100 and conduc_individual_id 120.
     */
    private void deleteCrearHopersFromSoapObject(SoapObject myResult) {
        HoperBE[] horesBE;
        int tamHoper;
        HOPERTable hoperTable;
        SoapObject hopers;
        if (myResult.getPropertyCount() > 2) {
            hopers = (SoapObject) myResult.getProperty(1);
            tamHoper = hopers.getPropertyCount();
            if (tamHoper > 0) {
                horesBE = WSManager.RetrieveHoperFromSoap(hopers);
                if (horesBE != null) {
                    hoperTable = new HOPERTable(ValoresGenerales.appContext);
                    hoperTable.open();
                    if (horesBE.length > 0) {

                        // All rows in the reply are assumed to belong to one maintenance, since
                        // only the first row's idmant decides what is deleted.
                        hoperTable.delete(String.valueOf(horesBE[0].idmant));
                        if (ValoresGenerales.isCustomerFV()) {
                            int idPadre= 0;
                            MANTEN_DETAILTable mantDetailTable = new MANTEN_DETAILTable(ValoresGenerales.appContext);
                            mantDetailTable.open();
                            idPadre = mantDetailTable.getParentFromManten(horesBE[0].idmant);
                            hoperTable.delete(String.valueOf(idPadre));
                            for (HoperBE horeBE : horesBE) {
                                if (idPadre > 0) {
                                    horeBE.conduc_individual_id = horeBE.idmant;
                                    horeBE.idmant = idPadre;
                                    hoperTable.create(horeBE);
                                } else {
                                    hoperTable.create(horeBE);
                                }
                            }
                            mantDetailTable.close();
                        } else {
                            for (HoperBE horeBE : horesBE) {
                                hoperTable.create(horeBE);
                            }
                        }
                    }
                    hoperTable.close();
                }
            }
        }
    }

    /**
     * Same delete-then-insert and re-parenting logic as deleteCrearHopersFromSoapObject, applied
     * to STMANT rows. It reads index 2 and needs more than three reply properties.
     */
    private void deleteCrearStmantFromSoapObject(SoapObject myResult) {
        StmantBE[] stmantBE;
        int tamStmant;
        STMANTTable stmantTable;
        SoapObject stmants;
        if (myResult.getPropertyCount() > 3) {
            stmants = (SoapObject) myResult.getProperty(2);
            tamStmant = stmants.getPropertyCount();
            if (tamStmant > 0) {
                stmantBE = WSManager.RetrieveStmantFromSoap(stmants);
                if (stmantBE != null) {
                    stmantTable = new STMANTTable(ValoresGenerales.appContext);
                    stmantTable.open();
                    if (stmantBE.length > 0) {
                        stmantTable.delete(String.valueOf(stmantBE[0].idmant));
                        if (ValoresGenerales.isCustomerFV()) {
                            int idPadre= 0;
                            MANTEN_DETAILTable mantDetailTable = new MANTEN_DETAILTable(ValoresGenerales.appContext);
                            mantDetailTable.open();
                            idPadre = mantDetailTable.getParentFromManten(stmantBE[0].idmant);
                            stmantTable.delete(String.valueOf(idPadre));
                            for (StmantBE stmantBe : stmantBE) {
                                if (idPadre > 0 ) {
                                    stmantBe.conduc_individual_id = stmantBe.idmant;
                                    stmantBe.idmant = idPadre;
                                    stmantTable.create(stmantBe);
                                } else {
                                    stmantTable.create(stmantBe);
                                }
                            }
                            mantDetailTable.close();
                        } else {
                            for (StmantBE stmantBe : stmantBE) {
                                stmantTable.create(stmantBe);
                            }
                        }
                    }
                    stmantTable.close();
                }
            }
        }
    }

    /**
     * Inserts pause rows from index 4 and needs more than four reply properties. Nothing is
     * deleted: a pause is inserted only when fetch with its parsed idmant returns no rows, so
     * stored pauses are never replaced. Pause rows are passed field by field to create, followed
     * by the fixed values "0" and four empty strings.
     */
    private void deleteCrearOtpausasFromSoapObject(SoapObject myResult) {
        int tam;
        OTPAUSASTable otpausasTable;
        OtpausasBE[] otpausasBE;
        SoapObject otpausas;
        Cursor tmpCursor;
        if (myResult.getPropertyCount() > 4) {
            otpausas = (SoapObject) myResult.getProperty(4);
            tam = otpausas.getPropertyCount();

            if (tam > 0) {
                if (otpausas.getPropertyCount() > 0) {
                    otpausasTable = new OTPAUSASTable(ValoresGenerales.appContext);
                    otpausasBE = WSManager.RetrieveOtpausasFromSoap(otpausas);
                    otpausasTable.open();
                    if (otpausasBE != null) {
                        for (OtpausasBE otpausasBe : otpausasBE) {
                            // Integer.parseInt throws NumberFormatException for a non-numeric
                            // idmant or ot_detenida. Nothing here catches it, so it propagates to
                            // guardarMantenimientoOnline, whose catch returns the exception
                            // message instead of "0".
                            tmpCursor = otpausasTable.fetch(Integer.parseInt(otpausasBe.idmant));
                            //Si no encuentra nada lo inserta
                            if (tmpCursor.getCount() == 0)
                                otpausasTable.create(Integer.parseInt(otpausasBe.ot_detenida), otpausasBe.idmant, otpausasBe.ot_det_min_ini, otpausasBe.ot_det_min_fin,
                                        otpausasBe.ot_det_desde, otpausasBe.ot_det_hasta, otpausasBe.flg_activo,otpausasBe.paro_maquina_ini,otpausasBe.paro_maquina_fin,otpausasBe.bd,"0","","","","");

                            tmpCursor.close();
                        }
                    }
                    otpausasTable.close();
                }
            }
        }
    }

    /**
     * Replaces the stored SCS rows of the maintenance named by the first received row's ID_MANTEN
     * with the list at index 5. It needs more than five reply properties. An empty or null
     * conversion leaves the stored rows alone.
     */
    private void deleteCrearScsMantenFromSoapObject(SoapObject myResult) {
        SoapObject scsManten;
        int tam;
        SCS_MANTENTable scsMantenTable;
        ScsMantenBE[] scsManternBE;
        if (myResult.getPropertyCount() > 5) {
            scsManten = (SoapObject) myResult.getProperty(5);

            tam = scsManten.getPropertyCount();

            if (tam > 0) {
                if (scsManten.getPropertyCount() > 0) {
                    scsMantenTable = new SCS_MANTENTable(ValoresGenerales.appContext);
                    scsManternBE = WSManager.RetrieveSCSMantenFromSoap(scsManten);
                    scsMantenTable.open();
                    if (scsManternBE != null && scsManternBE.length > 0) {
                        scsMantenTable.delete(scsManternBE[0].ID_MANTEN);
                        for (ScsMantenBE scsMantenBE : scsManternBE) {
                            scsMantenTable.create(scsMantenBE);
                        }
                    }
                    scsMantenTable.close();
                }
            }
        }
    }

    /**
     * Replaces the hoper detail rows with the list at index 6, which needs more than six reply
     * properties. The rows deleted are those of the caller's idmanten, not an id read from the
     * rows. The delete happens only when at least one row was converted.
     */
    private void deleteCrearDetalleHoperFromSoapObject(SoapObject myResult, int idmanten) {
        SoapObject detalleHOPER;
        int tam;
        DETALLE_HOPERTable detalleTable;
        Detalle_HoperBE[] detalleBE;
        if (myResult.getPropertyCount() > 6) {
            detalleHOPER = (SoapObject) myResult.getProperty(6);
            tam = detalleHOPER.getPropertyCount();

            if (tam > 0) {
                if (detalleHOPER.getPropertyCount() > 0) {
                    detalleTable = new DETALLE_HOPERTable(ValoresGenerales.appContext);
                    detalleBE = WSManager.RetrieveHoperDetalleFromSoap(detalleHOPER);
                    detalleTable.open();
                    if (detalleBE != null && detalleBE.length > 0) {
                        detalleTable.deleteByIdmanten(idmanten);
                        for (Detalle_HoperBE detalleHoperBE : detalleBE) {
                            detalleTable.create(detalleHoperBE);
                        }
                    }
                    detalleTable.close();
                }
            }
        }
    }

    /**
     * Replaces the stop-time rows of idmanten with the list at index 7. The table object is always
     * built, but it is opened only when the reply has more than seven properties and that group is
     * non-empty.
     */
    private void deleteCreateTiempoParo(SoapObject myResult, int idmanten) {
        SoapObject tiempoParo;
        TIEMPOPAROTable tiempoparoTable;
        List<TiempoParoBE> tiempoparoBE;
        tiempoparoTable = new TIEMPOPAROTable(ValoresGenerales.appContext);
        if (myResult.getPropertyCount() > 7) {
            tiempoParo = (SoapObject) myResult.getProperty(7);
            if (tiempoParo != null && tiempoParo.getPropertyCount() > 0) {
                if (tiempoparoTable.open()) {
                    // The received rows are inserted only when delete reports true. A false result
                    // leaves the table as it was and the new rows are dropped.
                    if (tiempoparoTable.delete(idmanten)) {
                        tiempoparoBE = WSManager.RetrieveTiempoParoFromSoapObject(tiempoParo);
                        for (TiempoParoBE rowTiempoparoBE : tiempoparoBE) {
                            tiempoparoTable.create(rowTiempoparoBE);
                        }
                    }
                    tiempoparoTable.close();
                }
            }
        }
    }

    /**
     * Same delete-then-insert pattern for services at index 8, using deleteUniqueManten on
     * idmanten. Insertion again depends on the delete reporting true.
     */
    private void deleteCrearServicios(SoapObject myResult, int idmanten) {
        SoapObject servicios;
        MANTEN_SERVICIOTable mantenServicioTable;
        List<MantenServicioBE> servicioBE;
        mantenServicioTable = new MANTEN_SERVICIOTable(ValoresGenerales.appContext);
        if (myResult.getPropertyCount() > 8) {
            servicios = (SoapObject) myResult.getProperty(8);
            if (servicios != null && servicios.getPropertyCount() > 0) {
                if (mantenServicioTable.open()) {
                    if (mantenServicioTable.deleteUniqueManten(idmanten)) {
                        servicioBE = WSManager.RetrieveServiciosFromSoapObject(servicios);
                        for (MantenServicioBE servicioBe : servicioBE) {
                            mantenServicioTable.create(servicioBe);
                        }
                    }
                    mantenServicioTable.close();
                }
            }
        }
    }

    /**
     * Deletes every stored question row for idmanten. guardarMantenimientoOnline calls it last,
     * regardless of what the reply contained.
     */
    private void deletePreguntasOT(int idmanten){
        PREGUNTASOTTable preguntasOTtable = new PREGUNTASOTTable(ValoresGenerales.appContext);
        preguntasOTtable.open();
        preguntasOTtable.deleteByIdManten(idmanten);
        preguntasOTtable.close();
    }

    /**
     * Downloads the technical data of machine nMaq and merges it into DATTEC_MAQ. Returns false
     * when the server sends a message at property 0, which is shown as a toast, or on a socket
     * timeout. Returns true otherwise, including for a null reply, a missing data group, or any
     * other exception, which is only logged.
     */
    public boolean GetDattecMaq(int nMaq) {
        SoapObject response;
        String result = "";

        try {
            response = WSManager.obtenerDatosTecnicosESM(nMaq);

            if (response != null) {
                try{
                // If property 0 is not a primitive, the cast fails and result stays "". Processing
                // then continues as success and reads the data group.
                result = ((SoapPrimitive) response.getProperty(0)).toString();
                } catch (Exception e) {
                    FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "GetDattecMaq", logger, "Error al obtener los datos t\u00c3\u00a9cnicos del ESM: " + nMaq + " - Error: " + e);
                }

                SoapObject dattec_maq;
                if (!result.trim().equals("")) {
                    FunctionsUtil.showMessage(result, Toast.LENGTH_LONG);
                    return false;
                }else{
                    // recuperamos el elemento de la casuistica soap con los elementos de dattec_maq
                    if(response.getPropertyCount()>1){
                        dattec_maq = (SoapObject) response.getProperty(1);
                        // si tiene registros en la array
                        if (dattec_maq.getPropertyCount() > 0) {
                            crearDattecMaqFromSoapObject(dattec_maq);
                        }
                    }
                }
            }
        } catch (SocketTimeoutException se) {
            FunctionsUtil.showMessage(ValoresGenerales.appContext.getString(R.string.str_alt_no_asignar_intentelo_nuevamente), Toast.LENGTH_SHORT);
            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "GetDattecMaq", logger, "Error al obtener los datos t\u00c3\u00a9cnicos del ESM (TimeOut): " + nMaq + " - Error: " + se);
            return false;
        } catch (Exception e) {
            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "GetDattecMaq", logger, "Error al obtener los datos t\u00c3\u00a9cnicos del ESM: " + nMaq + " - Error: " + e);
        }

        return true;
    }

    /**
     * Upserts technical-data rows keyed by the pair (id_dattec, id_maq). No match inserts the row.
     * Exactly one match overwrites all six data columns of that row, found by its _id. Two or more
     * matches leave every copy unchanged. Reading getInt straight after fetch relies on fetch
     * returning the cursor already on its first row.
     */
    private void crearDattecMaqFromSoapObject(final SoapObject result) {
        Dattec_MaqBE[] dattec_MaqBE;
        int tam;
        DATTEC_MAQTable dattec_MaqTable;

        tam = result.getPropertyCount();
        if (tam > 0) {
            dattec_MaqBE = WSManager.RetrieveDattecMaqFromSoap(result);
            if (dattec_MaqBE != null) {
                dattec_MaqTable = new DATTEC_MAQTable(ValoresGenerales.appContext);
                dattec_MaqTable.open();
                Cursor cursor = null;
                for (Dattec_MaqBE dattecmaqBe : dattec_MaqBE) {
                    // comprobar que no existan ya, los actualizamos si ya estan
                    cursor = dattec_MaqTable.fetch(dattecmaqBe.id_dattec, dattecmaqBe.id_maq);
                    if (cursor.getCount() == 0) {
                        dattec_MaqTable.create(dattecmaqBe);
                    } else if (cursor.getCount() == 1) {
                        int id = cursor.getInt(cursor.getColumnIndex("_id"));
                        ContentValues args = new ContentValues();
                        args.put("id_maq", dattecmaqBe.id_maq);
                        args.put("id_dattec", dattecmaqBe.id_dattec);
                        args.put("dato", dattecmaqBe.dato);
                        args.put("datonum", dattecmaqBe.datonum);
                        args.put("datobool", dattecmaqBe.datobool);
                        args.put("datofecha", dattecmaqBe.datofecha);
                        // Si ya existe se sobreescribe con los valores recibidos
                        dattec_MaqTable.update(id,args);
                    }
                    cursor.close();
                }
                if (cursor != null) {
                    cursor.close();
                }
                dattec_MaqTable.close();
            }
        }
    }

    /**
     * Inserts daily summary rows into RESUMENDIARIO. The existence check queries HOPER by ID, so a
     * summary is inserted only when no hoper row has the same ID. Both tables stay open for the
     * whole loop and are closed in reverse order of opening.
     */
    private void crearResumenDiarioFromSoapObject(SoapObject result) {

        Resumen_DiarioBE[] resumendiarioBE;
        int tam;
        RESUMENDIARIOTable resumendiarioTable;
        HOPERTable hoperTable;
        Cursor  existeResumenDiario;

        tam = result.getPropertyCount();
        if(tam>0){
            resumendiarioBE = WSManager.RetrieveResumenDiarioFromSoap(result);

            if(resumendiarioBE!=null)
            {

                hoperTable = new HOPERTable(ValoresGenerales.appContext);
                hoperTable.open();

                resumendiarioTable = new RESUMENDIARIOTable(ValoresGenerales.appContext);
                resumendiarioTable.open();
                for (Resumen_DiarioBE resumendiarioBe : resumendiarioBE) {
                    // comprobar que no existan ya
                    existeResumenDiario = hoperTable.fetchAllWhereOrderBy("ID = " + resumendiarioBe.id, "");

                    if(existeResumenDiario.getCount()==0)
                    {
                        resumendiarioTable.create(resumendiarioBe);
                    }
                    existeResumenDiario.close();
                }
                resumendiarioTable.close();
                hoperTable.close();
            }
        }

    }

    /**
     * Takes the summary list at property 1 when the reply has more than one property, and passes
     * it on only when it has at least one child.
     */
    private void crearResumenDiario(SoapObject response){
        int tam;
        SoapObject resumendiario;
        if(response.getPropertyCount()>1)
        {
            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "crearResumenDiario", logger, "Se procesara ResumenDiario");

            resumendiario = (SoapObject) response.getProperty(1);

            tam = resumendiario.getPropertyCount();

            if (tam > 0) {
                //creamos los registros del resumen diario.
                crearResumenDiarioFromSoapObject(resumendiario);
            }
        }

    }

    /**
     * Fetches daily summaries for the given date range. Property 0 equal to "OK" (after trimming)
     * stores the data and returns true, and "1" returns true without storing anything. Any other
     * text, a timeout, an exception or a null reply returns false, and all but the null reply show
     * a generic error toast.
     */
    public boolean GetResumenDiario(String fechaInicio, String fechaFin) {
        SoapObject response;
        String result;

        try {

            response = WSManager.GetResumenDiario(fechaInicio, fechaFin);
            if (response != null) {

                result = "";

                // If property 0 is not a primitive, result stays "". The else branch below then
                // treats that as a server error and returns false.
                try {
                    result = ((SoapPrimitive) response.getProperty(0)).toString();

                } catch (Exception e) {
                    FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "GetResumenDiario", logger, "ERROR READ RESULT: " + e);
                    FunctionsUtil.showMessage(ValoresGenerales.appContext.getString(R.string.str_error_proceso),Toast.LENGTH_SHORT);
                }

                if (result.trim().equals("OK")) {
                    //CREAMOS TODOS LOS DATOS QUE RECIBIMOS
                    crearResumenDiario(response);
                    return true;
                }else if(result.equals("1"))
                {
                    return true;
                }
                else {
                    //Error devuelto por el WS
                    FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "GetResumenDiario", logger, "ERROR DEL WS: " + result);
                    FunctionsUtil.showMessage(ValoresGenerales.appContext.getString(R.string.str_error_proceso),Toast.LENGTH_SHORT);
                    return false;
                }

            }

        } catch (SocketTimeoutException ex) {

            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "GetResumenDiario", logger, "ERROR SocketTimeoutException: " + ex);
            FunctionsUtil.showMessage(ValoresGenerales.appContext.getString(R.string.str_error_proceso),Toast.LENGTH_SHORT);
            return false;

        } catch (Exception e) {
            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "GetResumenDiario", logger, "ERROR: " + e);
            FunctionsUtil.showMessage(ValoresGenerales.appContext.getString(R.string.str_error_proceso),Toast.LENGTH_SHORT);
            return false;
        }

        return false;
    }

    /**
     * Asks the server to create a maintenance from notification idAviso. On code 0, it moves the
     * local copy to the server's ids and returns a WSResult holding the new id and true. Codes 1
     * and 3 delete the local manten and its machine. Every other outcome adds the cannot-create
     * message and returns false: a null reply, another code, an empty manten group, or a manten id
     * of 0 or less. onlyTasks is passed on as updateMantenData's updateWholeManten flag.
     */
    public WSResult createMaintenanceInServer(int idAviso, boolean wholeManten, boolean onlyTasks, boolean firstTime) {
        WSResult wsResult = new WSResult();
        try {
            SoapObject requestResult = WSManager
                    .createNewMaintenance(idAviso, wholeManten, ValoresGenerales.beanUsuario.id, firstTime);

            if (requestResult != null) {
                // Property 0 is parsed as an integer code. Non-numeric text throws
                // NumberFormatException into the catch and ends in the failure result.
                int result = Integer.parseInt(requestResult.getPropertyAsString(0));
                if (result == 0) {
                    // Index 2 carries the manten data. updateMantenData reads it again from the
                    // whole reply when it recreates the row.
                    SoapObject mantenSoapObject = (SoapObject) requestResult.getProperty(2);
                    if (mantenSoapObject != null && mantenSoapObject.getPropertyCount() > 0) {
                        MantenBE mantenBE = WSManager.getMantenFromSoapObject(mantenSoapObject, idAviso);
                        if (mantenBE != null && mantenBE.id > 0) {
                            updateMantenData(mantenBE, onlyTasks, requestResult, wsResult);
                            // The id is stored first and the success flag second, and the WSResult
                            // returned by the second call is returned to the caller.
                            wsResult.setResult(mantenBE.id);
                            return wsResult.setResult(true);
                        }
                    }
                } else if (result == 1 || result == 3) {
                    // 1: el ESM no existe, 3: el ESM está de baja
                    deleteMantenAndESM(idAviso);
                    wsResult.setResultMessage(result == 1
                            ? R.string.str_no_existe_esm
                            : R.string.str_esm_baja);
                }
            }
        } catch (Exception e) {
           FunctionsUtil.generateExceptionLog(e);
        }
        // Reached by every path that did not return success, including codes 1 and 3. Their
        // code-specific message therefore has this text added to it.
        wsResult.addToResultMessage(R.string.str_no_crear_correctivo);
        return wsResult.setResult(false);
    }

    /**
     * Moves a locally created maintenance to its server identity. With updateWholeManten, the row
     * is deleted by rowId and recreated from reply index 2. Otherwise only its ID, NMANTEN and
     * ID_CONTRATO_FACT are written. It then sets ID_NOU 0, UBICACION_PDA 2 and TIPO 5, re-points
     * the child tables through udpateMantenAnnexData, and stores in wsResult which of two messages
     * to show. If the table fails to open, the flag stays false and the partial-update message is
     * chosen.
     */
    private void updateMantenData(MantenBE mantenBE,
                                  boolean updateWholeManten,
                                  SoapObject result,
                                  WSResult wsResult) {

        boolean allViewsAreUPdated = false;

        FunctionsUtil.generateInfoLog(
                String.format("\n MANTEN: [%s], \nupdateWholeManten: %s, \nRequest result: %s",
                        mantenBE.toString(),
                        updateWholeManten,
                        WSManager.getPropertiesInfoForLog(result)));
        MANTENTable mantenTable = new MANTENTable(ValoresGenerales.appContext);
        if (mantenTable.open()) {
            if (updateWholeManten) {
                // deleteOnlyMantenByRowId runs first. If it returns false, && skips the recreation
                // from the reply and the flag is false.
                allViewsAreUPdated = mantenTable.deleteOnlyMantenByRowId(mantenBE.rowId)
                        && crearMantenFromSoapObject((SoapObject) result.getProperty(2));
            } else {
                // Each update in this chain runs only if the previous one returned true, so a
                // failed ID change also skips NMANTEN and ID_CONTRATO_FACT.
                allViewsAreUPdated = (mantenTable.updateIdManten(mantenBE.rowId, mantenBE.id)
                        && mantenTable.updateById(mantenBE.id, "NMANTEN", mantenBE.nmanten)
                        && mantenTable.updateById(mantenBE.id, "ID_CONTRATO_FACT", mantenBE.id_contrato_fact));
            }

            // Los anexos se actualizan siempre, aunque falle la actualización anterior
            Cursor annexCursor = mantenTable.fetchWhere(String.format("%s = %s", "ID", mantenBE.id));
            // The cursor is fetched by the new server ID before the three column updates. The
            // single & before udpateMantenAnnexData means the annex update runs even when those
            // column updates failed, and the combined value is then ANDed into the earlier result.
            // Example: true before, column updates true, annex false gives false and the
            // partial-update message.
            allViewsAreUPdated &= (mantenTable.updateById(mantenBE.id, "ID_NOU", "0")
                                && mantenTable.updateById(mantenBE.id, "UBICACION_PDA", "2")
                                && mantenTable.updateById(mantenBE.id, "TIPO", "5"))
                                & udpateMantenAnnexData(mantenBE.id, mantenBE.rowId,
                                                        annexCursor,
                                                        result);
            if (annexCursor != null) {
                annexCursor.close();
            }
            // One customer configuration also stores the text form of the maintenance number. A
            // failed write there turns the whole result false.
            if(ValoresGenerales.isCustomerAGENOR_SNS()){
                allViewsAreUPdated &= mantenTable.updateById(mantenBE.id, "NMANTEN_TXT", mantenBE.nmanten_txt);
            }
            mantenTable.close();
        }
        wsResult.setResultMessage(allViewsAreUPdated
                ? R.string.str_correctivo_guardado
                : R.string.str_manten_actualizado_pero_anexos_no);
    }

    /**
     * Re-points child tables from the temporary local id rowId to the server id idManten. It also
     * renames the signature files and sends EPIs. tmpRowId is the _id of the manten row whose ID
     * is idManten. Returns true only when that cursor has a row and nothing threw. An empty cursor
     * changes nothing and returns false.
     */
    private boolean udpateMantenAnnexData(int idManten, int rowId, Cursor cursor, SoapObject requestResult) {
        boolean allViewsAreUpdated = false;
        try {
            if(FunctionsUtil.cursorHasData(cursor)){
                String tmpRowId = FunctionsUtil.safeCursorGetValue(cursor, "_id");
                HOPERTable hoperTable = new HOPERTable(ValoresGenerales.appContext);
                hoperTable.open();
                // Hopers, STMANT and SCS rows whose ID_NOU equals the temporary rowId receive the
                // server id in their own id column.
                hoperTable.updateall("IDMANT", idManten + "", "ID_NOU = " + rowId);
                hoperTable.close();
                STMANTTable stmantTable = new STMANTTable(ValoresGenerales.appContext);
                stmantTable.open();
                stmantTable.updateall("IDMANT", idManten + "", "ID_NOU = " + rowId);
                stmantTable.close();

                SCS_MANTENTable scsmantenTable = new SCS_MANTENTable(ValoresGenerales.appContext);
                scsmantenTable.open();
                scsmantenTable.updateall("ID_MANTEN", idManten + "", "ID_NOU = " + rowId);
                scsmantenTable.close();

                DOCUMENTOADJUNTOTable docadjuntoTable = new DOCUMENTOADJUNTOTable(ValoresGenerales.appContext);
                docadjuntoTable.open();

                // Two steps, in this order: attachment rows keyed by the old ROW_ID first get the
                // manten row's _id, then rows with that new ROW_ID receive the server ID. Example:
                // rowId 7, _id 31, idManten 9001 gives ROW_ID 7 to 31, then ID 9001 on rows with
                // ROW_ID 31.
                docadjuntoTable.updateall("ROW_ID", tmpRowId + "", "ROW_ID = " + rowId);
                docadjuntoTable.updateall("ID", idManten + "", "ROW_ID = " + tmpRowId);

                docadjuntoTable.close();

                OTPAUSASTable otpausasTable = new OTPAUSASTable(ValoresGenerales.appContext);
                otpausasTable.open();
                // Pauses are matched on NOU_MANTEN and moved to idManten. NOU_MANTEN is then set
                // to 0 on every pause of that manten, so they no longer match the temporary id.
                otpausasTable.updateall("IDMANT", idManten + "", "NOU_MANTEN = " + rowId);
                otpausasTable.updateall("NOU_MANTEN", "0", "IDMANT = " + (idManten));
                otpausasTable.close();

                // Actualiza la tabla de tiempo paro
                TIEMPOPAROTable tiempoparoTable = new TIEMPOPAROTable(ValoresGenerales.appContext);
                tiempoparoTable.open();
                tiempoparoTable.updateall("IDMANT", idManten + "", "ID_NOU = " + rowId);
                tiempoparoTable.close();

                // Services are re-pointed only for certain customer configurations, through
                // updateServiciosFromManten(rowId, idManten).
                if(ValoresGenerales.isCustomerACCIONA() || ValoresGenerales.isCustomerACCIONA_QATAR() || ValoresGenerales.isCustomerACCIONA_MEXICO() || ValoresGenerales.isCustomerEROM())
                {
                    updateServiciosFromManten(rowId, idManten);
                }

                // Index 3 of the creation reply holds counter rows. If it is missing, getProperty
                // throws into the outer catch and false is returned, after the child tables above
                // were already updated.
                SoapObject mantenDNIContadoresResult = (SoapObject) requestResult.getProperty(3);
                if(mantenDNIContadoresResult.getPropertyCount() > 0){
                    crearMantenDNIContadoresFromSoapObject(mantenDNIContadoresResult);
                }

                try{
                    // renombrar las firmas al nuevo identificador
                    File dirFirmas = new File(ValoresGenerales.EXT_STORAGE_DIRECTORY_FIRMAS);
                    // Two signature images follow the pattern rowId_N_operario.png for N equal to
                    // 1 and 2. Example: 7_1_<operario>.png becomes 31_1_<operario>.png. The
                    // boolean from renameTo is not checked, so a missing file is passed over
                    // without any log.
                    String oldFirmId = rowId+"_1_"+ValoresGenerales.beanUsuario.operario+".png";
                    String newFirmId = tmpRowId+"_1_"+ValoresGenerales.beanUsuario.operario+".png";
                    File from = new File(dirFirmas,oldFirmId);
                    File to = new File(dirFirmas,newFirmId);
                    from.renameTo(to);

                    File dirFirmas2 = new File(ValoresGenerales.EXT_STORAGE_DIRECTORY_FIRMAS);
                    String oldFirmId2 = rowId+"_2_"+ValoresGenerales.beanUsuario.operario+".png";
                    String newFirmId2 = tmpRowId+"_2_"+ValoresGenerales.beanUsuario.operario+".png";
                    File from2 = new File(dirFirmas2,oldFirmId2);
                    File to2 = new File(dirFirmas2,newFirmId2);
                    from2.renameTo(to2);
                }
                catch (Exception e) {
                    FunctionsUtil.generateExceptionLog(e);
                }

                // Enviar epis
                WSManager.SendEPISManten(ValoresGenerales.appContext, idManten, rowId);
                allViewsAreUpdated = true;
            }
        } catch (Exception e) {
            FunctionsUtil.generateExceptionLog(e);
        }
        return allViewsAreUpdated;
    }

    /**
     * Deletes a local maintenance and its machine. The row is found by rowId, and
     * createMaintenanceInServer passes idAviso here. The row's ID column is used to delete the
     * manten, and its ID_MAQ column to delete the machine. The manten table is closed in both
     * branches before the cursor is closed at the end.
     */
    private void deleteMantenAndESM(int rowId){
        MANTENTable mantenTable = new MANTENTable(ValoresGenerales.appContext);
        if(mantenTable.open()){
            Cursor mantenCursor = mantenTable.fetch(rowId);
            if(FunctionsUtil.cursorHasData(mantenCursor)){
                final int idManten = FunctionsUtil.safeCursorGetValueInt(mantenCursor, "ID");
                final boolean result = mantenTable.deleteId(idManten);
                FunctionsUtil.generateInfoLog(
                        String.format("MANTEN con ID: %s -> %s", idManten, result ? "borrado correctamente" : "no borrado."));
                mantenTable.close();
                MAQUINATable machineTable = new MAQUINATable(ValoresGenerales.appContext);
                if(machineTable.open()){
                    final int idMachine = FunctionsUtil.safeCursorGetValueInt(mantenCursor, "ID_MAQ");
                    final boolean machineDeleted = machineTable.deleteByIdMaq(idMachine);
                    FunctionsUtil.generateInfoLog(
                            String.format("MAQUINA con ID: %s -> %s", idMachine, machineDeleted ? "borrado correctamente" : "no borrado."));
                    machineTable.close();
                }
            } else {
                mantenTable.close();
            }
            if (mantenCursor != null) {
                mantenCursor.close();
            }
        }
    }

    /**
     * Inserts counter rows from the reply, skipping any whose (ID_CONTMAQ, ID_MANTEN) pair already
     * exists. Stored rows are never updated or deleted here.
     */
    private void crearMantenDNIContadoresFromSoapObject(SoapObject result){

        MantenDniContadoresBE[] mantenDniContadoresBEList;
        MANTEN_DNI_CONTADORESTable mantenDniContadoresTable;

        int tam = result.getPropertyCount();
        if(tam>0){

            mantenDniContadoresBEList = WSManager.RetrieveMantenDNIContadoresFromSoap(result);
            if(mantenDniContadoresBEList!=null){

                mantenDniContadoresTable = new MANTEN_DNI_CONTADORESTable(ValoresGenerales.appContext);
                mantenDniContadoresTable.open();
                for(MantenDniContadoresBE mantenDniContadoresBE : mantenDniContadoresBEList){
                    Cursor mantenContadoresCursor = mantenDniContadoresTable.fetchByIdContmaqManten(mantenDniContadoresBE.ID_CONTMAQ, mantenDniContadoresBE.ID_MANTEN);
                    if(mantenContadoresCursor.getCount() == 0){
                        mantenDniContadoresTable.create(mantenDniContadoresBE);
                    }
                    mantenContadoresCursor.close();
                }
                mantenDniContadoresTable.close();

            }

        }

    }

    /**
     * Copies every EPI configured for the given DNI into the maintenance's EPI list as asset-type
     * entries, carrying over each row's OBLIGATORIO value. The DNI goes into the SQL as a quoted
     * literal with its quotes doubled by escaparComillas.
     */
    public static void generarEPIMAQ(String dni, int idmanten, int nManten){
        EPI_MAQTable epimaqTable = new EPI_MAQTable(ValoresGenerales.appContext);
        epimaqTable.open();
        Cursor tmpCursor = epimaqTable.fetchWhereall("DNI = '" + escaparComillas(dni) + "'", null, false);
        if(tmpCursor!=null){
            while(tmpCursor.moveToNext()){
                FunctionsUtil.insertarEPIManten(tmpCursor.getInt(tmpCursor.getColumnIndex("ID_EPI")), idmanten, nManten, tmpCursor.getInt(tmpCursor.getColumnIndex("OBLIGATORIO")), EPI_MANTENTable.IPE_TYPE_ASSET);
            }
            tmpCursor.close();
        }
        epimaqTable.close();
    }

    /**
     * Same copy for the EPIs configured on component type tipocomp, tagged as functional-tree
     * entries. The numeric id is put into the condition without quotes.
     */
    public static void generarEPISTipoComp(int tipocomp, int idmanten, int nManten){
        EPIS_TIPOCOMPTable epistipocompTable = new EPIS_TIPOCOMPTable(ValoresGenerales.appContext);
        epistipocompTable.open();
        Cursor tmpCursor = epistipocompTable.fetchWhereall("ID = " + tipocomp, false);
        if(tmpCursor!=null){
            while(tmpCursor.moveToNext()){
                FunctionsUtil.insertarEPIManten(tmpCursor.getInt(tmpCursor.getColumnIndex("ID_EPI")), idmanten, nManten, tmpCursor.getInt(tmpCursor.getColumnIndex("OBLIGATORIO")), EPI_MANTENTable.IPE_TYPE_FUNCTIONALTREE);
            }
            tmpCursor.close();
        }
        epistipocompTable.close();
    }

    /**
     * Same copy for the EPIs configured on intervention type tipointerv, tagged as intervention
     * entries.
     */
    public static void generarEPISTipoIntervencion(int tipointerv, int idmanten, int nManten){
        EPIS_TIPOINTERVTable epistipointervTable = new EPIS_TIPOINTERVTable(ValoresGenerales.appContext);
        epistipointervTable.open();
        Cursor tmpCursor = epistipointervTable.fetchWhereall("ID_TIPOINTERV = " + tipointerv, null, false);
        if(tmpCursor!=null){
            while(tmpCursor.moveToNext()){
                FunctionsUtil.insertarEPIManten(tmpCursor.getInt(tmpCursor.getColumnIndex("ID_EPI")), idmanten, nManten, tmpCursor.getInt(tmpCursor.getColumnIndex("OBLIGATORIO")), EPI_MANTENTable.IPE_TYPE_INTERVENTION);
            }
            tmpCursor.close();
        }
        epistipointervTable.close();
    }

    /**
     * Uploads a maintenance with the online flag set to false, and returns true only when the
     * reply's Msg property is blank. On success it sends the attachments, unless one options flag
     * is on, and then clears the ESM substitution rows of idmanten. Msg "1" or "2" shows a message
     * and deletes the OT locally. Any other text only shows a failure message. A null reply or any
     * exception returns false.
     */
    public boolean enviarMantenimiento(int _ID, int idmanten, int tipo) {

        boolean res = false;
        SoapObject response;
        String mensajeError = "";
        FunctionsUtil.generateInfoLog(String.format("MANTEN_ROWID = %s, MANTEN_ID = %s, MANTEN_TIPO = %s",
                                                    _ID,
                                                    idmanten,
                                                    tipo));
        try {
            response = WSManager.ActualizarMantenimientoWS(_ID, false, ValoresGenerales.beanUsuario.id);
            if (response != null) {

                // Read by name rather than by position. getPropertySafelyAsString returns an empty
                // string instead of throwing when the property is absent, so a reply without Msg
                // counts as success.
                mensajeError = response.getPropertySafelyAsString("Msg");
                if (mensajeError.trim().isEmpty()) {
                    res = true;
                    //Enviar los documentos adjuntos
                    if(!ValoresGenerales.options.AWS)
                        enviarDocumentosAdjuntos(_ID, idmanten, response);

                    //Eliminamos las sustituciones del ESM
                    eliminarSustitucionesESM(idmanten);

                } else {
                    //Si la OT ya no existe borramos todos los datos
                    if (mensajeError.equals("1") || mensajeError.equals("2")) {
                        FunctionsUtil.showMessage(mensajeError.equals("1") ? R.string.str_ot_existe_y_borra : R.string.str_ot_no_asignada_borra);
                        FunctionsUtil.borrarOT(_ID, idmanten, ValoresGenerales.appContext);
                    }else{
                        FunctionsUtil.showMessage(R.string.str_no_se_pudo_actualizar_datos);
                    }
                }
            }
        } catch (Exception e) {
            FunctionsUtil.generateExceptionLog(e);
        }

        return res;
    }

    /**
     * Sets ID_MANTEN to the server id on every service row still keyed by the temporary id in
     * ID_NOU. Called with (rowId, idManten), so nManten here holds the temporary local id.
     */
    private void updateServiciosFromManten(int nManten, int idmanten){
        MANTEN_SERVICIOTable mantenServicioTable = new MANTEN_SERVICIOTable(ValoresGenerales.appContext);
        mantenServicioTable.open();
        ContentValues args = new ContentValues();
        args.put("ID_MANTEN", idmanten);
        mantenServicioTable.update(args, "ID_NOU = " + nManten);
        mantenServicioTable.close();
    }

    /**
     * Sends the stored images of the maintenance. When idManten is 0, the server-assigned id text
     * is taken from reply property 5 and passed along; otherwise an empty string is passed.
     * Failures are logged and do not change the caller's result, including a missing or
     * non-primitive property 5.
     */
    private void enviarDocumentosAdjuntos(int _ID, int idManten, SoapObject response) {
        try {
            String idTaskString = "";
            if (idManten == 0) {
                idTaskString = ((SoapPrimitive) response.getProperty(5)).toString();
            }
            FunctionsUtil.enviarimagen(_ID, idManten, idTaskString, ValoresGenerales.appContext, "manten", 0);
        }
        catch (Exception ex)
        {
            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "enviarDocumentosAdjuntos", logger, "Error durante la obtencion del ID del mantenimiento en el env\u00c3\u00ado de documentos. Error: " + ex);
        }
    }

    /**
     * Deletes every MOVIM_MAQ_WEB row of the maintenance, and skips the delete when the table
     * fails to open.
     */
    private void eliminarSustitucionesESM(int idMAnten) {
        //Borramos todos los datos de sustituciones asociados al mantenimiento
        MOVIM_MAQ_WEBTable movimMaqWEBTable = new MOVIM_MAQ_WEBTable(ValoresGenerales.appContext);
        if (movimMaqWEBTable.open()) {
            movimMaqWEBTable.deleteByMantenId(idMAnten);
            movimMaqWEBTable.close();
        }
    }

    /**
     * Requests a report for OT ot and returns the format name and the report joined by "--", taken
     * from properties 2 and 1. Example: format fmt and report data gives "fmt--data". The parts
     * are read only when property 0 holds a non-empty message, which is also shown as a toast. The
     * default "1" is returned for a null reply, an empty message, a timeout, or a failure reading
     * the parts.
     */
    public String imprimir_ot(String ot) {

        SoapObject response;
        String res = "1";
        String mensaje = "";
        try {
            response = WSManager.WriteReport(ot);
            if (response != null) {
                try{
                    mensaje = ((SoapPrimitive) response.getProperty(0)).toString();
                }catch (Exception e) {
                    FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "imprimir_ot", logger, "Error al imprimir la OT (Property 0). Error: " + e);
                }

                if (!mensaje.trim().equals("")) {
                    FunctionsUtil.showMessage(mensaje, Toast.LENGTH_LONG);
                    try {
                        String nomformato;
                        String informe = ((SoapPrimitive) response.getProperty(1)).toString();
                        nomformato = ((SoapPrimitive) response.getProperty(2)).toString();
                        final String separator = "--";
                        res = nomformato + separator + informe;
                    } catch (Exception ex) {
                        FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "imprimir_ot", logger, "Error al imprimir la OT (Property 1-2). Error: " + ex);
                    }
                }
            }
        } catch (SocketTimeoutException se) {
            FunctionsUtil.showMessage(ValoresGenerales.appContext.getString(R.string.str_alt_no_asignar_intentelo_nuevamente), Toast.LENGTH_SHORT);
            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "imprimir_ot", logger, "Error al imprimir la OT (timeout). Error: " + se);
        } catch (Exception e) {
            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "imprimir_ot", logger, "Error al imprimir la OT. Error: " + e);
        }
        return res;
    }

    /**
     * Returns the server's message from property 0 for the email request. It returns "" when that
     * message is blank or missing, or when the reply is null. A timeout returns the
     * connection-error string, and any other exception returns the literal "Error".
     */
    public String SendEmailOT(String rowid, String mails) {

        SoapObject response;
        String result = "";
        try {
            response = WSManager.SendEmailOT(rowid, mails);

            if (response != null) {
                String mensaje = "";
                try{
                    mensaje = ((SoapPrimitive) response.getProperty(0)).toString();
                }catch (Exception e){
                    FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "SendEmailOT", logger, "Error al recuperar la informaci\u00c3\u00b3n tras enviar la OT" + e);
                }

                if (!mensaje.trim().equals("")) {
                    result = mensaje;
                }
            }
        } catch (SocketTimeoutException se) {
            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "SendEmailOT", logger, "Error al enviar la OT por email (Timeout). Error:" + se);
            result = ValoresGenerales.appContext.getString(R.string.str_error_conexion);
        } catch (Exception e) {
            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "SendEmailOT", logger, "Error al enviar la OT por email. Error:" + e);
            result = "Error";
        }

        return result;

    }

    /**
     * Assigns maintenance idManten to operario on the server, or rejects it when rechazo is 1.
     * "CODEE" in property 0 shows the matching resource message and returns false. A blank message
     * returns true, shows a confirmation and sends the images for nau. Any other text is shown and
     * still returns true. A timeout returns false, and other exceptions return true.
     */
    public boolean enviarpdaapda(String operario, String idManten, String coment,
                                 int nau, int idt, int rechazo, int tipo_aviso) {


        SoapObject response;
        String mensajeError = "";
        boolean res = false;
        FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "enviarpdaapda", logger, "Env\u00c3\u00ado a al operario con ID = " + operario);
        try {
            response = WSManager.enviarpdaapda(operario, idManten, coment, ValoresGenerales.beanUsuario.id, nau, idt, rechazo, tipo_aviso);

            if (response != null) {
                try{
                    mensajeError = ((SoapPrimitive) response.getProperty(0)).toString();
                } catch (Exception e) {
                    FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "enviarpdaapda", logger, "No es una excepci\u00c3\u00b3n, se ha utilizado para leer un resultado. Error: " + e);
                }
            }

            // Checked before the blank test. A null reply leaves mensajeError as "" and so takes
            // the success branch.
            if (mensajeError.equals("CODEE")) {
                mensajeError = ValoresGenerales.appContext.getString(R.string.str_operario_no_tipointerv);
                FunctionsUtil.showMessage(mensajeError, Toast.LENGTH_LONG);
            } else if (mensajeError.trim().equals("")) {
                res = true;
                if (rechazo == 1)
                    FunctionsUtil.showMessage(ValoresGenerales.appContext.getString(R.string.str_alt_rechazo_correctamente), Toast.LENGTH_SHORT);
                else
                    FunctionsUtil.showMessage(ValoresGenerales.appContext.getString(R.string.str_atl_asigno_correctamente), Toast.LENGTH_SHORT);
                // idManten is parsed with Integer.parseInt here. A non-numeric value throws to the
                // generic catch, which returns true after the confirmation toast was already
                // shown.
                FunctionsUtil.enviarimagen(nau, Integer.parseInt(idManten), "", ValoresGenerales.appContext, "manten", 0);
            } else {
                res = true;
                FunctionsUtil.showMessage(mensajeError, Toast.LENGTH_LONG);
            }
        } catch (SocketTimeoutException se) {
            res = false;
            if (rechazo == 1) {
                FunctionsUtil.showMessage(ValoresGenerales.appContext.getString(R.string.str_alt_no_rechazar_intentelo_nuevamente), Toast.LENGTH_SHORT);
                FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "enviarpdaapda", logger, "SocketTimeoutException (rechazar): " + se);
            } else {
                FunctionsUtil.showMessage(ValoresGenerales.appContext.getString(R.string.str_alt_no_asignar_intentelo_nuevamente), Toast.LENGTH_SHORT);
                FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "enviarpdaapda", logger, "SocketTimeoutException: " + se);
            }
        } catch (Exception e) {
            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "enviarpdaapda", logger, "Error al asignar un mantenimiento a un operario. Error: " + e);
            res = true;
        }

        return res;
    }

    /**
     * Unassigns OT nOT on the server. Returns true whenever the call does not time out. A message
     * in property 0 is shown as it is, and a blank or missing one shows the success confirmation.
     * Only SocketTimeoutException returns false; other exceptions are logged and return true.
     */
    public boolean desAsignarOT(int nOT, int nMaq, int idoperario, int asignacionGuardada){

        SoapObject response;
        boolean esCorrecto = false;
        String mensaje = "";
        try{
            response = WSManager.desAsignarOt(nOT,nMaq,idoperario,asignacionGuardada);
            if(response!=null){
                try{
                    mensaje = ((SoapPrimitive) response.getProperty(0)).toString();
                } catch (Exception e) {
                    FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "desAsignarOT", logger, "No es una excepci\u00c3\u00b3n, se ha utilizado para leer un resultado. Error: " + e);
                }
            }

            esCorrecto = true;
            if(!mensaje.trim().equals("")) {
                FunctionsUtil.showMessage(mensaje, Toast.LENGTH_LONG);
            }
            else{
                FunctionsUtil.showMessage(ValoresGenerales.appContext.getString(R.string.str_alt_desasigno_correctamente), Toast.LENGTH_SHORT);
            }
        } catch (SocketTimeoutException se) {
            FunctionsUtil.showMessage(ValoresGenerales.appContext.getString(R.string.str_alt_no_desasignar_intentelo_nuevamente), Toast.LENGTH_SHORT);
            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "desAsignarOT", logger, "Error al asignar un mantenimiento a un operario. Error: " + se);
            esCorrecto = false;
        } catch (Exception e) {
            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "desAsignarOT", logger, "Error al asignar un mantenimiento a un operario. Error: " + e);
            esCorrecto = true;
        }

        return esCorrecto;
    }

    /**
     * Uploads machine nMaq, its local _id, and applies the outcome locally. A non-empty primitive
     * at property 0 is an error message: it is stored in MSJ_ENVIO, shown, and false is returned.
     * An empty primitive returns true at once. When property 0 is not a primitive, the cast throws
     * and control falls through to read the server's new ID at property 1 and rewrite the machine
     * row.
     */
    public boolean SendEquiposData(long nMaq, Activity activity) {

        FunctionsUtil.generaLog(FunctionsUtil.TipoLog.InicioMetodo, CLASS_NAME, "SendEquiposData", logger);
        FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Debug, CLASS_NAME, "SendEquiposData", logger, "Env\u00c3\u00ado de datos del Equipo con _ID: " + nMaq);
        String result;
        SoapObject response;

        try {
            response = WSManager.UpdateMaquina(nMaq);

            if (response != null) {
                //Se ha recibido el mensaje de error
                try {
                    result = ((SoapPrimitive) response.getProperty(0)).toString();
                    if(!result.equals("")) {
                        MAQUINATable maquinaTable = new MAQUINATable(ValoresGenerales.appContext);
                        maquinaTable.open();
                        maquinaTable.updateValue_s_id(String.valueOf(nMaq), "MSJ_ENVIO", result);
                        maquinaTable.close();

                        FunctionsUtil.showMessage(ValoresGenerales.appContext.getString(R.string.str_no_crear_equipo) + " " + result, Toast.LENGTH_SHORT);
                        // The message is also shown as a dialog on the activity, but only when
                        // valida_matric_new_esm is on and an activity was passed.
                        if (ValoresGenerales.options.valida_matric_new_esm && activity != null) {
                            FunctionsUtil.showMessageActivity(result, activity);
                        }
                        return false;
                    }
                    FunctionsUtil.generaLog(FunctionsUtil.TipoLog.FinMetodo, CLASS_NAME, "SendEquiposData", logger);
                    return true;
                } catch (Exception e) {
                    // Sin mensaje en la posición 0: se procesa el nuevo ID
                }

                // El nuevo ID esta en la posición 1
                try{

                    result = response.getProperty(1).toString();

                    String codiInventario = "";
                    String DNI = "";

                    // Property 2 is read for either of the two named fields. When the second one
                    // is present, its value is used for both DNI and the inventory code, replacing
                    // the first assignment.
                    if (response.hasProperty("codiInventario"))
                        codiInventario = response.getProperty(2).toString();

                    if (response.hasProperty("dniAgenor"))
                    {
                        DNI = response.getProperty(2).toString();
                        codiInventario = response.getProperty(2).toString();
                    }


                    // An ID of "0" skips every local update. The method still returns true at the
                    // end.
                    if (!result.equals("0")) {
                        MAQUINATable maquinaTable = new MAQUINATable(ValoresGenerales.appContext);
                        maquinaTable.open();
                        // The row keeps its local _id nMaq and receives the server ID. ID_NOU and
                        // UPDATE_MATRIC are reset to 0 and MSJ_ENVIO is cleared.
                        maquinaTable.updateValue_s_id(String.valueOf(nMaq), "ID", result);
                        maquinaTable.updateValue_s_id(String.valueOf(nMaq), "ID_NOU", "0");
                        maquinaTable.updateValue_s_id(String.valueOf(nMaq), "UPDATE_MATRIC", "0");
                        maquinaTable.updateValue_s_id(String.valueOf(nMaq), "MSJ_ENVIO", "");


                        if (response.hasProperty("codiInventario"))
                            maquinaTable.updateValue_s_id(String.valueOf(nMaq), "CODI_INVENTARIO", codiInventario);


                        if (response.hasProperty("dniAgenor")) {
                            maquinaTable.updateValue_s_id(String.valueOf(nMaq), "DNIORIG", DNI);
                            maquinaTable.updateValue_s_id(String.valueOf(nMaq), "DNI", DNI);
                        }

                        maquinaTable.close();
                        // With the nuevaEdicionOT option, technical-data rows linked by row_id_maq
                        // get the server id and are then sent with InsertDattecMaq. A non-numeric
                        // ID makes Integer.parseInt throw, and the inner catch logs it.
                        if (ValoresGenerales.options.nuevaEdicionOT) {
                            DATTEC_MAQTable datteMaqTable = new DATTEC_MAQTable(ValoresGenerales.appContext);
                            datteMaqTable.open();
                            ContentValues valores = new ContentValues();
                            valores.put("id_maq", result);
                            datteMaqTable.update(valores, " row_id_maq=" + nMaq);
                            datteMaqTable.close();
                            WSManager.InsertDattecMaq(Integer.parseInt(result));
                        }

                    }
                } catch (Exception e) {
                    FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "SendEquiposData", logger, "Error al actualizar los datos. Error: " + e);
                }

                FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Debug, CLASS_NAME, "SendEquiposData", logger, "Datos actualziados correctamente");
            }

        } catch (SocketTimeoutException se) {
            FunctionsUtil.showMessage(ValoresGenerales.appContext.getString(R.string.str_no_enviar_ot_se_guardo_auto), Toast.LENGTH_SHORT);
            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Debug, CLASS_NAME, "SendEquiposData", logger, "SocketTimeoutException: " + se);
            return false;
        } catch (Exception e) {
            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "SendEquiposData 3", logger, e);
            return false;
        }
        FunctionsUtil.generaLog(FunctionsUtil.TipoLog.FinMetodo, CLASS_NAME, "SendEquiposData", logger);
        return true;
    }

    /**
     * Same upload and local update as SendEquiposData, but it returns a message instead of a flag
     * and shows nothing itself. Returns "" on success, the server's error text, a timeout string,
     * or a fixed text on other exceptions. The machine table stays open across the technical-data
     * step and is closed after it.
     */
    public String SendEquiposDataMsg(long nMaq) {

        FunctionsUtil.generaLog(FunctionsUtil.TipoLog.InicioMetodo, CLASS_NAME, "SendEquiposData", logger);
        FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Debug, CLASS_NAME, "SendEquiposData", logger, "Env\u00c3\u00ado de datos del Equipo con _ID: " + nMaq);
        String result;
        SoapObject response;

        try {
            response = WSManager.UpdateMaquina(nMaq);

            if (response != null) {
                //Se ha recibido el mensaje de error
                try {
                    result = ((SoapPrimitive) response.getProperty(0)).toString();
                    if(!result.equals("")) {
                        MAQUINATable maquinaTable = new MAQUINATable(ValoresGenerales.appContext);
                        maquinaTable.open();
                        maquinaTable.updateValue_s_id(String.valueOf(nMaq), "MSJ_ENVIO", result);
                        maquinaTable.close();
                        return result;
                    }
                    FunctionsUtil.generaLog(FunctionsUtil.TipoLog.FinMetodo, CLASS_NAME, "SendEquiposData", logger);
                    return "";
                } catch (Exception e) {
                    // Sin mensaje en la posición 0: se procesa el nuevo ID
                }

                // El nuevo ID esta en la posición 1
                try{

                    result = response.getProperty(1).toString();

                    String codiInventario = "";
                    String DNI = "";

                    if (response.hasProperty("codiInventario"))
                        codiInventario = response.getProperty(2).toString();

                    if (response.hasProperty("dniAgenor"))
                    {
                        DNI = response.getProperty(2).toString();
                        codiInventario = response.getProperty(2).toString();
                    }


                    if (!result.equals("0")) {
                        MAQUINATable maquinaTable = new MAQUINATable(ValoresGenerales.appContext);
                        maquinaTable.open();
                        maquinaTable.updateValue_s_id(String.valueOf(nMaq), "ID", result);
                        maquinaTable.updateValue_s_id(String.valueOf(nMaq), "ID_NOU", "0");
                        maquinaTable.updateValue_s_id(String.valueOf(nMaq), "UPDATE_MATRIC", "0");
                        maquinaTable.updateValue_s_id(String.valueOf(nMaq), "MSJ_ENVIO", "");


                        if (response.hasProperty("codiInventario"))
                            maquinaTable.updateValue_s_id(String.valueOf(nMaq), "CODI_INVENTARIO", codiInventario);


                        if (response.hasProperty("dniAgenor")) {
                            maquinaTable.updateValue_s_id(String.valueOf(nMaq), "DNIORIG", DNI);
                            maquinaTable.updateValue_s_id(String.valueOf(nMaq), "DNI", DNI);
                        }

                        if (ValoresGenerales.options.nuevaEdicionOT) {
                            DATTEC_MAQTable datteMaqTable = new DATTEC_MAQTable(ValoresGenerales.appContext);
                            datteMaqTable.open();
                            ContentValues valores = new ContentValues();
                            valores.put("id_maq", result);
                            datteMaqTable.update(valores, " row_id_maq=" + nMaq);
                            datteMaqTable.close();
                            WSManager.InsertDattecMaq(Integer.parseInt(result));
                        }

                        maquinaTable.close();
                    }
                } catch (Exception e) {
                    FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "SendEquiposData", logger, "Error al actualizar los datos. Error: " + e);
                }

                FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Debug, CLASS_NAME, "SendEquiposData", logger, "Datos actualziados correctamente");
            }

        } catch (SocketTimeoutException se) {
            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Debug, CLASS_NAME, "SendEquiposData", logger, "SocketTimeoutException: " + se);
            return ValoresGenerales.appContext.getString(R.string.str_no_enviar_ot_se_guardo_auto);
        } catch (Exception e) {
            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "SendEquiposData 3", logger, e);
            return "Error - Se ha generado una excepci\u00c3\u00b3n";
        }
        FunctionsUtil.generaLog(FunctionsUtil.TipoLog.FinMetodo, CLASS_NAME, "SendEquiposData", logger);
        return "";
    }

    /**
     * Returns "0" when property 0 is empty or not a primitive, and "1" when it is exactly "1".
     * Returns "2" on any exception, and "" for a null reply or any other text.
     */
    public String SendAsignaraEquipoExistente(int idGrup, String cliente, String deposito)
    {

        SoapObject response;
        String mensajeError = "";
        String result;

        try {
            response = WSManager.SendAsignaraEquipoExistente(idGrup,cliente,deposito);
            if (response != null) {
                //Se ha recibido el mensaje del resultado
                try{
                    result = ((SoapPrimitive) response.getProperty(0)).toString();
                }catch (Exception e){
                    result = "";
                    FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "SendAsignaraEquipoExistente", logger, "No se trata de una excepci\u00c3\u00b3n. Se ha utilizado para controlar el retorno. Error: " + e);
                }
                if (result.equals("")) {
                    mensajeError = "0";
                } else if (result.equals("1")){
                    mensajeError = "1";
                }
            }
        } catch (Exception e) {
            mensajeError = "2";
            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "SendAsignaraEquipoExistente", logger, "Error al asignar equipo existente" + e);
        }
        return mensajeError;
    }

    /**
     * Looks up the machines for code nfc_cod and stores them. A blank property 0, or a null reply,
     * returns "". A non-blank one means data follows at property 1: the machines are upserted in
     * one transaction and "1" is returned. If that list is empty, a toast is shown and "3" is
     * returned. Exceptions return the initial "2".
     */
    public String verificarEquipoNFC(String nfc_cod) {

        SoapObject response = null;
        String result = "";
        String res = "2";

        try {

            response = WSManager.verificarEquipoNFC(nfc_cod);
            //Si tenemos respuesta
            if (response != null) {
                try {
                    result = ((SoapPrimitive) response.getProperty(0)).toString();
                }  catch (Exception e){
                result = "";
                FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "verificarEquipoNFC", logger, "No se trata de una excepci\u00c3\u00b3n. Se ha utilizado para controlar el retorno. Error: " + e);
                }
            }

            if (!result.trim().equals("")) {

                SoapObject maquinas = null;
                MaquinaBE[] maquinaBE = null;
                int tam = 0;

                //Cojemos la información con las máquinas
                maquinas = (SoapObject) response.getProperty(1);
                tam = maquinas.getPropertyCount();
                if(tam>0){
                    MAQUINATable maquinaTable = new MAQUINATable(ValoresGenerales.appContext);

                    //Recuperamos las máquinas de la respuesta
                    maquinaBE = WSManager.RetrieveMaquinaFromSoap(maquinas);

                    maquinaTable.open();
                    maquinaTable.beginTransaction();


                    for(int p=0;p<tam;p++)
                    {
                        //Comprobar que no existe ya y si existe modificarlo, si no crearlo
                        Cursor maq = maquinaTable.fetchById(String.valueOf(maquinaBE[p].id));
                        // Missing machines are inserted in full. For an existing one, only the NFC
                        // code is refreshed when the NFC_COD option is 1, and otherwise only the
                        // matric; all other fields keep their local values.
                        if(maq.getCount()==0){
                            maquinaTable.create(maquinaBE[p]);
                        }
                        else
                        {
                            if(ValoresGenerales.options.NFC_COD==1)
                                maquinaTable.update_id_Cod_nfc(String.valueOf(maquinaBE[p].id), maquinaBE[p].cod_nfc);
                            else
                                maquinaTable.updateMatric(maquinaBE[p].matric,maquinaBE[p].id);
                        }
                        maq.close();
                    }

                    // Indicar Exito y finalizar transacción
                    maquinaTable.setTransactionSuccessful();
                    maquinaTable.endTransaction();
                    maquinaTable.close();
                    res = "1";
                } else {
                    FunctionsUtil.showMessage(ValoresGenerales.appContext.getString(R.string.str_alt_no_rechazar_intentelo_nuevamente), Toast.LENGTH_SHORT);
                    res = "3";
                }
                return res;
            }
            return "";
        } catch (SocketTimeoutException se) {
            FunctionsUtil.showMessage(ValoresGenerales.appContext.getString(R.string.str_alt_no_rechazar_intentelo_nuevamente), Toast.LENGTH_SHORT);
            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "verificarEquipoNFC", logger, "Error al validar etiqueta NFC (Timeout). Error: " + se);
        } catch (Exception e) {
            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "verificarEquipoNFC", logger, "Error al validar etiqueta NFC. Error: " + e);
        }
        return res;
    }

    /**
     * Sends existing machine rowid. Returns true when property 0 is blank or missing, which
     * includes a null reply. "3" clears the row's local MATRIC, replaces the text with the
     * matric-exists message and also returns true. Any non-blank text is shown on the activity
     * when one is given. Socket and other exceptions return false.
     */
    public boolean SendUpdateEquipoExistente(String rowid, Activity activity) {

        boolean existeRegistro = false;
        SoapObject response;
        String result = "";
        try {
            response = WSManager.SendUpdateEquipoExistente(rowid);

            if (response != null) {
                //Se ha recibido el mensaje del result
                try{
                    result = ((SoapPrimitive) response.getProperty(0)).toString();

                } catch (Exception e) {
                    result = "";
                    FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "SendUpdateEquipoExistente", logger, "No se trata de una excepci\u00c3\u00b3n. Se ha utilizado para controlar el retorno. Error: " + e);
                }
            }

            if (result.trim().equals("")) {
                existeRegistro = true;
            } else {
                if (result.equals("3")) {

                    MAQUINATable maquinaTable = new MAQUINATable(ValoresGenerales.appContext);
                    maquinaTable.open();
                    maquinaTable.update_key_val_where("MATRIC", "", "_id=" + rowid);
                    maquinaTable.close();
                    result = ValoresGenerales.appContext.getString(R.string.str_matrc_existe);
                    existeRegistro = true;
                }

                if (activity != null)
                    FunctionsUtil.showMessageActivity(result, activity);
            }

        } catch (SocketException se) {
            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "SendUpdateEquipoExistente", logger, "Error al actualizar el equipo existente (Timeout). Error: " + se);
        } catch (Exception e) {
            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "SendUpdateEquipoExistente", logger, "Error al actualizar el equipo existente. Error: " + e);
        }

        return existeRegistro;

    }

    /**
     * Message-returning variant of SendUpdateEquipoExistente. Returns "" for a null reply or a
     * blank property 0. "3" clears MATRIC and returns the matric-exists text, and other text is
     * returned as it is. Exceptions return fixed error strings.
     */
    public String SendUpdateEquipoExistenteMsg(String rowid) {

        SoapObject response;
        String result = "";
        try {
            response = WSManager.SendUpdateEquipoExistente(rowid);

            if (response != null) {
                //Se ha recibido el mensaje del result
                try{
                    result = ((SoapPrimitive) response.getProperty(0)).toString();

                } catch (Exception e) {
                    result = "";
                    FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "SendUpdateEquipoExistente", logger, "No se trata de una excepci\u00c3\u00b3n. Se ha utilizado para controlar el retorno. Error: " + e);
                }

                if (!result.trim().equals("")) {
                    if(result.equals("3")){
                        MAQUINATable maquinaTable = new MAQUINATable(ValoresGenerales.appContext);
                        maquinaTable.open();
                        maquinaTable.update_key_val_where("MATRIC", "", "_id=" + rowid);
                        maquinaTable.close();
                        result =  ValoresGenerales.appContext.getString(R.string.str_matrc_existe);
                    }
                    return result;
                }
            }

        } catch (SocketException se) {
            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "SendUpdateEquipoExistente", logger, "Error al actualizar el equipo existente (Timeout). Error: " + se);
            return "Error al actualizar el equipo existente (Timeout).";
        } catch (Exception e) {
            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "SendUpdateEquipoExistente", logger, "Error al actualizar el equipo existente. Error: " + e);
            return "Error al actualizar el equipo existente.";
        }

        return result;

    }

    /**
     * Downloads the attachment list. The status is at property 1 and the data at property 0. "OK"
     * with a non-empty list rebuilds the offline table from it, and "NODOC" empties the table.
     * "OK" with an empty list returns true without touching the table. Anything else, including a
     * null reply, returns false.
     */
    public boolean GetDocAjuntosAndroid(String offset1, String offset2, int year, String nomCampoid, String cod) {
        String result = "";
        try {
            SoapObject response = WSManager.obtenerListaDocumetosURL(offset1, offset2, year, nomCampoid, cod);
            if (response != null) {
                try {
                    result = ((SoapPrimitive) response.getProperty(1)).toString();
                } catch (Exception ex) {
                    FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "GetDocAjuntosAndroid", logger, "Error al convertir el par\u00c3\u00a1metro: " + ex);
                }
            }

            if (result.equals("OK")) {
                SoapObject key = (SoapObject) response.getProperty(0);
                int Nkey = key.getPropertyCount();
                if (Nkey > 0) {
                    crearDocAdjOffLineFromSoapObject(key);
                }
            } else if (result.equals("NODOC")) {
                crearDocAdjOffLineFromSoapObject(null);
            } else {
                FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "GetDocAjuntosAndroid", logger, "Error al obtener los documentos adjuntos. Retorno sin c\u00c3\u00b3digo correcto: " + result);
                return false;
            }

            return true;

        } catch (Exception e) {
            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "GetDocAjuntosAndroid", logger, "Error al obtener los documentos adjuntos: " + e);
            return false;
        }
    }

    /**
     * Clears DOCUMENTOADJUNTOOFFLINE and refills it inside one transaction, so a null argument
     * leaves it empty. Each row is keyed by URL plus the first non-zero of id_manten, id_aviso and
     * idMaq, checked in that order. Rows with all three zero are dropped, and duplicates within
     * the reply are inserted once. Example: url a.pdf, id_manten 0, id_aviso 12 gives URL =
     * 'a.pdf' AND ID_AVISO = 12.
     */
    private void crearDocAdjOffLineFromSoapObject(SoapObject result) {

        DOCUMENTOADJUNTOOFFLINETable docadjOffTable;
        DocumentoAdjuntoOfflineBE[] docadjoffBE;
        Cursor datos;
        String condicion = "";

        docadjOffTable = new DOCUMENTOADJUNTOOFFLINETable(ValoresGenerales.appContext);
        docadjOffTable.open();
        docadjOffTable.beginTransaction();
        // Every stored offline row is deleted before the reply is applied, on an OK answer as well
        // as on NODOC.
        docadjOffTable.deleteAll();

        if (result != null) {
            docadjoffBE = WSManager.RetrieveDoc_Adj_offlineFromSoap(result);
            if (docadjoffBE != null) {
                for (DocumentoAdjuntoOfflineBE docadjofflineBe : docadjoffBE) {
                    // Buscamos en el ID correcto
                    if (!String.valueOf(docadjofflineBe.id_manten).equals("0")) {
                        // ot
                        condicion = "URL = '" + escaparComillas(docadjofflineBe.url) + "' AND ID_MANTEN = " + docadjofflineBe.id_manten;
                    } else if (!String.valueOf(docadjofflineBe.id_aviso).equals("0")) {
                        // aviso
                        condicion = "URL = '" + escaparComillas(docadjofflineBe.url) + "' AND ID_AVISO = " + docadjofflineBe.id_aviso;
                    } else if (!String.valueOf(docadjofflineBe.idMaq).equals("0")) {
                        // máquina
                        condicion = "URL = '" + escaparComillas(docadjofflineBe.url) + "' AND ID_MAQ = " + docadjofflineBe.idMaq;
                    } else {
                        condicion = "";
                    }
                    if (!condicion.isEmpty()) {
                        datos = docadjOffTable.fetchAll(condicion, "");
                        if (datos != null) {
                            // NO EXISTE EL REGISTRO, LO CREAMOS
                            if (datos.getCount() == 0) {
                                docadjOffTable.create(docadjofflineBe);
                            }
                            datos.close();
                        }
                    }
                }
            }
        }

        docadjOffTable.setTransactionSuccessful();
        docadjOffTable.endTransaction();
        docadjOffTable.close();
    }

    /**
     * Inserts the queried maintenances not yet stored, matched by nmanten and id through
     * fetchWhere2, in one transaction. When conversion returns null, the transaction is ended
     * without being marked successful, and nothing was written.
     */
    private void crearMantenConsultaFromSoapObject(SoapObject result) {
        MantenConsultaBE[] mantenConsultaBEList;
        MANTEN_CONSULTATable mantenConsultaTable;
        Cursor tmpCursor;

        int tam = result.getPropertyCount();
        if (tam > 0) {
            mantenConsultaTable = new MANTEN_CONSULTATable(ValoresGenerales.appContext);
            mantenConsultaBEList = WSManager.RetrieveMantenConsultaFromSoap(result);

            mantenConsultaTable.open();
            mantenConsultaTable.beginTransaction();

            if (mantenConsultaBEList != null) {
                for (MantenConsultaBE tmpbe : mantenConsultaBEList) {
                    //Comprobamos que no existe ya en la BBDD para que solo se muestre las nuevas
                    tmpCursor = mantenConsultaTable.fetchWhere2(tmpbe.nmanten, tmpbe.id);
                    if (tmpCursor.getCount() == 0)
                        mantenConsultaTable.create(tmpbe);
                    tmpCursor.close();

                }
                mantenConsultaTable.setTransactionSuccessful();
            }
            mantenConsultaTable.endTransaction();
            mantenConsultaTable.close();

        }

    }

    /**
     * Asks the server to turn notification idAviso into a maintenance for workerId, and deletes
     * the notification locally when that worked. Returns 1 on success or when the server message
     * contains '*', and 0 otherwise. A failed local delete also returns 0. A non-timeout exception
     * is logged and returns the current nman, which may already be 1.
     */
    public int CreateMaintenanceFromNotification(int idAviso, int workerId, Context context, int asignarOper, int idt, int nau, int idStatus, String coment, String coment2) {
        FunctionsUtil.generaLog(FunctionsUtil.TipoLog.InicioMetodo, CLASS_NAME, "CreateMaintenanceFromNotification", logger);
        FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Debug, CLASS_NAME, "CreateMaintenanceFromNotification", logger, "IDAviso: " + idAviso);
        FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Debug, CLASS_NAME, "CreateMaintenanceFromNotification", logger, "WorkerID: " + workerId);
        FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Debug, CLASS_NAME, "CreateMaintenanceFromNotification", logger, "0= operario 1=grupo: " + asignarOper);

        int nman = 0;
        try {
            SoapObject response = WSManager.CreateMaintenanceFromNotification(idAviso, workerId, asignarOper, idt, nau, idStatus, coment, coment2);

            if (response == null) {
                FunctionsUtil.showMessage(ValoresGenerales.appContext.getString(R.string.str_no_enviar_avisa_intentelo), Toast.LENGTH_SHORT);

                return nman; // 0 es que no se ha creado el manten en el servidor.
            }

            // The anyType{} marker is stripped so an empty element reads as a blank message.
            // Example: "anyType{}" becomes "" and counts as success.
            String mensaje = response.getPropertyAsString(0).replace("anyType{}", "");

            if (mensaje.trim().equals("")) {
                nman = 1;
                FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Debug, CLASS_NAME, "CreateMaintenanceFromNotification", logger, "El mensaje vino a null, sin errores.");
            } else {
                // Si contiene '*' se borra igualmente el aviso de la BBDD
                if (mensaje.contains("*")) {
                    nman = 1;
                }

                FunctionsUtil.showMessage(ValoresGenerales.appContext.getString(R.string.str_error) + " " + mensaje, Toast.LENGTH_SHORT);
                // Without '*', the error ends the call with 0 and the notification stays. With
                // '*', the error is still shown but the deletion goes ahead.
                if (nman == 0) {
                    return nman;
                }
            }

            try {
                FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "CreateMaintenanceFromNotification", logger, "Se eliminar\u00c3\u00a1 el aviso de la BDD SQL Lite con ID: " + idAviso);

                AVISOSTable avisoTB = new AVISOSTable(context);
                avisoTB.open();
                avisoTB.delete(idAviso);
                avisoTB.close();
            } catch (Exception ex) {
                FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "CreateMaintenanceFromNotification", logger, "Error al eliminar el aviso de la BDD de SQL Lite. Error: " + ex);
                FunctionsUtil.showMessage(ValoresGenerales.appContext.getString(R.string.str_error_borrar_aviso_ver_log), Toast.LENGTH_SHORT);

                return 0;
            }

        } catch (SocketTimeoutException se) {
            FunctionsUtil.showMessage(ValoresGenerales.appContext.getString(R.string.str_no_enviar_avisa_intentelo), Toast.LENGTH_SHORT);

            return 0;
        } catch (Exception e) {
            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "CreateMaintenanceFromNotification", logger, "Error al generar el correctivo del aviso. Error :" + e);
            FunctionsUtil.showMessage(ValoresGenerales.appContext.getString(R.string.str_error_crear_ot_ver_log), Toast.LENGTH_SHORT);
        }
        FunctionsUtil.generaLog(FunctionsUtil.TipoLog.FinMetodo, CLASS_NAME, "CreateMaintenanceFromNotification", logger);
        return nman;
    }

    /**
     * Returns true only when property 0's text is exactly "ok", case-sensitive. A null reply or an
     * exception returns false, and the exception message is logged at FinMetodo level.
     */
    public Boolean SaveDatosCliente(String xml, int idcliente) {
        try {

            SoapObject response = WSManager.SaveDatosCliente(xml, idcliente);

            if (response != null) {
                if (response.getProperty(0).toString().equals("ok")) {
                    return true;
                } else
                    return false;
            }

            return false;

        } catch (Exception ex) {
            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.FinMetodo, CLASS_NAME, "SaveDatosCliente", logger, ex.getMessage());
            return false;
        }

    }

    /**
     * Returns the XML at property 1 when property 0 is an element named anyType, which is taken as
     * the no-error marker. Otherwise it shows property 0's text on the activity and returns null.
     * A primitive property 0 makes the cast to SoapObject throw, so the catch shows the generic
     * retrieval error instead.
     */
    public String GetDatosCliente(int idcliente, Activity activity) {
        try {
            SoapObject response = WSManager.GetDatosCliente(idcliente);

            if (response != null) {
                if (((SoapObject) response.getProperty(0)).getName().equals("anyType")) {
                    return response.getProperty(1).toString(); // devueleve el xml si ha ido todo correcto
                } else {
                    FunctionsUtil.showMessageActivity(response.getProperty(0).toString(), activity); // muestra el mensaje de error devuelto
                    return null;
                }
            }

            return null;
        } catch (Exception ex) {
            FunctionsUtil.showMessageActivity(ValoresGenerales.appContext.getString(R.string.error_recovering_information), activity);
            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.FinMetodo, CLASS_NAME, "GetdatosCliente", logger, ex.getMessage());
            return null;
        }
    }

    /**
     * Centre counterpart of SaveDatosCliente: true only for an exact "ok" at property 0.
     */
    public Boolean SaveDatosCentro(String xmlCentro, int idCentro) {

        try {

            SoapObject response = WSManager.SaveDatosCentro(xmlCentro, idCentro);

            if (response != null) {

                if (response.getProperty(0).toString().equals("ok"))
                    return true;
                else
                    return false;
            }

            return false;
        } catch (Exception ex) {
            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.FinMetodo, CLASS_NAME, "SaveDatosCentro", logger, ex.getMessage());
            return false;
        }
    }

    /**
     * Centre counterpart of GetDatosCliente, with the same anyType test and null results.
     */
    public String GetDatosCentro(int idcentro, Activity activity) {

        SoapObject response = null;
        try {
            response = WSManager.GetDatosCentro(idcentro);
            if (response != null) {
                if (((SoapObject) response.getProperty(0)).getName().equals("anyType")) {
                    return response.getProperty(1).toString(); // devueleve el xml si ha ido todo correcto
                } else {
                    FunctionsUtil.showMessageActivity(response.getProperty(0).toString(), activity); // muestra el mensaje de error devuelto
                    return null;
                }
            }
            return null;
        } catch (Exception ex) {
            FunctionsUtil.showMessageActivity(ValoresGenerales.appContext.getString(R.string.error_recovering_information), activity);
            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.FinMetodo, CLASS_NAME, "GetDatosCentro", logger, ex.getMessage());
            return null;
        }

    }

    /**
     * Downloads the maintenances of a centre into MANTEN_CONSULTA. A non-blank property 0 is shown
     * as a message and returns true. With no message, a non-empty list at property 1 is stored and
     * true returned, while an empty list or a null reply returns false. Timeouts return false;
     * other exceptions are logged and return true.
     */
    public boolean GetCenterMaintenancesAndroid(int tipoMantenimiento, int idCentro, String precio, int idCliente, String consulta, String defoultSap) {
        FunctionsUtil.generaLog(FunctionsUtil.TipoLog.InicioMetodo, CLASS_NAME, "GetCenterMaintenancesAndroid", logger);
        String result = "";
        SoapObject response;
        try {
            response = WSManager.GetCenterMaintenancesAndroid(tipoMantenimiento, idCentro, precio, idCliente, consulta, defoultSap);

            if (response != null) {
                try{
                    result = ((SoapPrimitive) response.getProperty(0)).toString();
                } catch (Exception e) {
                    result = "";
                    FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "GetCenterMaintenancesAndroid", logger, "No se trata de una excepci\u00c3\u00b3n. Se ha utilizado para controlar el retorno. Error: " + e);
                }
            }
            if (!result.trim().equals("")) {
                FunctionsUtil.showMessage(result, Toast.LENGTH_LONG);
                return true;
            }

            SoapObject key = null;
            if (response != null) {
                key = (SoapObject) response.getProperty(1);
                if (key.getPropertyCount() > 0) {
                    crearMantenConsultaFromSoapObject(key);
                } else {
                    return false;
                }
            } else {
                return false;
            }

        } catch (SocketTimeoutException se) {
            FunctionsUtil.showMessage(ValoresGenerales.appContext.getString(R.string.str_alt_no_asignar_intentelo_nuevamente), Toast.LENGTH_SHORT);
            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "GetCenterMaintenancesAndroid", logger, "Error al obtener los mantenimientos (timeout): " + se);
            return false;
        } catch (Exception e) {
            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "GetCenterMaintenancesAndroid", logger, "Error al obtener los mantenimientos. Error: " + e);
        }


        FunctionsUtil.generaLog(FunctionsUtil.TipoLog.FinMetodo, CLASS_NAME, "GetCenterMaintenancesAndroid", logger);
        return true;
    }

    /**
     * Downloads pending-work counters into ValoresGenerales. Socket, timeout or other call
     * failures return early and leave every counter unchanged.
     */
    public void GetInfoMaintenancesOnline() {
        FunctionsUtil.generaLog(FunctionsUtil.TipoLog.InicioMetodo, CLASS_NAME, "GetInfoMaintenancesOnline ", logger);
        SoapObject response;

        try {
            response = WSManager.GetInfoMaintenancesOnline(ValoresGenerales.beanUsuario.id,ValoresGenerales.beanUsuario.operario);

        } catch (SocketException se) {
            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "GetInfoMaintenancesOnline ", logger, "Error al obtener informaci\u00c3\u00b3n de n\u00c2\u00ba mantenimientos (Socket). Error" + se);
            return;
        } catch (TimeoutException ex) {
            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "GetInfoMaintenancesOnline ", logger, "Error al obtener informaci\u00c3\u00b3n de n\u00c2\u00ba mantenimientos (TimeOut). Error" + ex);
            return;
        } catch (Exception e) {
            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "GetInfoMaintenancesOnline ", logger, "Error al obtener informaci\u00c3\u00b3n de n\u00c2\u00ba mantenimientos. Error" + e);
            return;
        }

        try{
            if (response != null) {
                int p = 0;
                ValoresGenerales.num_asignacion_de_trabajo = Integer.parseInt(((SoapPrimitive) response.getProperty(p++)).toString());
                ValoresGenerales.num_asignacion_de_trabajo_preasignada = Integer.parseInt(((SoapPrimitive) response.getProperty(p++)).toString());

                ValoresGenerales.num_SinOperAsigTodos = Integer.parseInt(((SoapPrimitive) response.getProperty(p++)).toString());
                ValoresGenerales.num_SinOperAsigPrev = Integer.parseInt(((SoapPrimitive) response.getProperty(p++)).toString());
                ValoresGenerales.num_SinOperAsigCorr = Integer.parseInt(((SoapPrimitive) response.getProperty(p++)).toString());
                ValoresGenerales.num_SinOperAsigCond = Integer.parseInt(((SoapPrimitive) response.getProperty(p++)).toString());

                ValoresGenerales.num_AsignadasGrupoTodos = Integer.parseInt(((SoapPrimitive) response.getProperty(p++)).toString());
                ValoresGenerales.num_AsignadasGrupoPrev = Integer.parseInt(((SoapPrimitive) response.getProperty(p++)).toString());
                ValoresGenerales.num_AsignadasGrupoCorr = Integer.parseInt(((SoapPrimitive) response.getProperty(p++)).toString());
                ValoresGenerales.num_AsignadasGrupoCond = Integer.parseInt(((SoapPrimitive) response.getProperty(p++)).toString());

                ValoresGenerales.num_ReasignacionTodos = Integer.parseInt(((SoapPrimitive) response.getProperty(p++)).toString());
                ValoresGenerales.num_ReasignacionPrev = Integer.parseInt(((SoapPrimitive) response.getProperty(p++)).toString());
                ValoresGenerales.num_ReasignacionCorr = Integer.parseInt(((SoapPrimitive) response.getProperty(p++)).toString());
                ValoresGenerales.num_ReasignacionCond = Integer.parseInt(((SoapPrimitive) response.getProperty(p++)).toString());
            } else {
                FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "GetInfoMaintenancesOnline ", logger, "Error al obtener informaci\u00c3\u00b3n de Num de mantenimientos. Error");
            }
        } catch (Exception e2) {
            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Exception, CLASS_NAME, "GetInfoMaintenancesOnline ", logger, "Error al obtener informaci\u00c3\u00b3n de Num de mantenimientos. Error" + e2);
        }
        FunctionsUtil.generaLog(FunctionsUtil.TipoLog.FinMetodo, CLASS_NAME, "GetInfoMaintenancesOnline ", logger);
    }

    /**
     * Downloads maintenances through WSTransport and parses the XML stream straight into the
     * database. Runs only when not offline and no other sync is in progress. Returns whether it
     * ran, not whether it succeeded. workerId, userId, customer and an empty rowVersion become
     * ksoap2 PropertyInfo entries for the downloadMaintenances operation. After a download
     * attempt, it counts the records and refreshes the pending counters through
     * GetInfoMaintenancesOnline.
     */
    public boolean SincronizarMantenimientosAvisos(final Context appContext) {
        FunctionsUtil.generaLog(FunctionsUtil.TipoLog.InicioMetodo, CLASS_NAME, "SincronizarMantenimientosAvisos", logger);
        boolean bloEjecutado = false;
        //Si no estamos en modo offline ejecutamos
        if (!ValoresGenerales.modoOffline) {
            //Comprobamos que no esté en proceso la sincronización de la BBDD
            if (!FunctionsUtil.sincronizacionEnProceso()) {
                bloEjecutado = true;
                // Set here and cleared at the end of this branch whether or not the device is
                // online.
                ValoresGenerales.gettingSincroManten = true;
                //Preparamos los parámetros
                JSONObject parameters = new JSONObject();
                boolean bloGenerado = false;
                try {
                    parameters.put("workerId", ValoresGenerales.beanUsuario.operario);
                    parameters.put("userId", ValoresGenerales.beanUsuario.id);
                    parameters.put("customer", PreferenceManager.getDefaultSharedPreferences(appContext).getString("customer", ""));
                    bloGenerado = true;
                } catch (JSONException e) {
                    // A JSON failure leaves bloGenerado false, so no request is sent and the
                    // counters are not refreshed.
                    Log.e(this.getClass().getName(), e.getMessage());
                }
                //Si tenemos conexión
                if (FunctionsUtil.isOnline()) {
                    //Si se han generado los parámetros correctamente se genera la sincro
                    if (bloGenerado) {
                        try {
                            // parametrosWS is a copy built from the JSON text of parameters, so
                            // adding rowVersion leaves the original object unchanged.
                            JSONObject parametrosWS = new JSONObject(parameters.toString());
                            parametrosWS.put("rowVersion", "");
                            List<PropertyInfo> lstProperties = null;
                            try {
                                JSONObject jsonActividad = new JSONObject(parametrosWS.toString());
                                JSONArray jsonArrayName = jsonActividad.names();
                                // toJSONArray(names) returns the values in the same order as
                                // names, so index i pairs each name with its own value.
                                JSONArray jsonArrayValues = jsonActividad.toJSONArray(jsonArrayName);
                                lstProperties = new ArrayList<PropertyInfo>();
                                if (jsonArrayName != null && jsonArrayValues != null) {
                                    for (int i = 0; i < jsonArrayName.length(); i++) {
                                        PropertyInfo info = new PropertyInfo();
                                        info.setName(jsonArrayName.getString(i));
                                        info.setValue(jsonArrayValues.get(i));
                                        lstProperties.add(info);
                                    }
                                }
                            } catch (JSONException ie) {
                                Log.e(this.getClass().getName(), ie.getMessage());
                                bloGenerado = false;
                            }
                            if (bloGenerado) {
                                WSTransport recoveryWS = new WSTransport(lstProperties, "downloadMaintenances");
                                InputStream response = null;
                                try {
                                    recoveryWS.send();
                                    response = recoveryWS.getResponse();
                                } catch (Exception e) {
                                    Log.e(this.getClass().getName(), e.getMessage());
                                }
                                // A missing stream is turned into an exception so that parsing is
                                // skipped and the problem is only logged.
                                try {
                                    if (response == null) {
                                        throw new Exception(String.format("%s: No response recieved from server", getClass().getName()));
                                    }
                                    DatabaseMgr mDatabaseMgr = new DatabaseMgr(appContext);
                                    try {
                                        // Open database
                                        mDatabaseMgr.open();
                                        // Start transaction
                                        mDatabaseMgr.beginTransaction();
                                        XmlResponseParser parser = new XmlResponseParser(response);
                                        parser.parse(mDatabaseMgr, false);
                                        mDatabaseMgr.setTransactionSuccessful();
                                    } catch (Exception e) {
                                        Log.e(this.getClass().getName(), e.getMessage());
                                    }
                                    // endTransaction and close run whether or not parsing
                                    // succeeded. setTransactionSuccessful is reached only after
                                    // parse returns normally.
                                    mDatabaseMgr.endTransaction();
                                    mDatabaseMgr.close();
                                } catch (Exception e) {
                                    Log.e(this.getClass().getName(), e.getMessage());
                                }
                                //Tras actualizar la bases de datos comprobamos el número de registros que tenemos
                                FunctionsUtil.contadorDeRegistros(appContext);
                            }
                        } catch (JSONException e) {
                            Log.e(this.getClass().getName(), e.getMessage());
                        }
                        //Nos descargamos el número de mantenimientos pendientes
                        GetInfoMaintenancesOnline();
                    }
                } else {
                    FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "SincronizarMantenimientosAvisos", logger, "No hay conexi\u00c3\u00b3n a internet. Se cancela ejecuci\u00c3\u00b3n...");
                }
                ValoresGenerales.gettingSincroManten = false;
            } else {
                FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Debug, CLASS_NAME, "SincronizarMantenimientosAvisos", logger,  "No se ha ejecutado la sincronizaci\u00c3\u00b3n. Hay otra tarea en ejecuci\u00c3\u00b3n");
            }
        } else {
            FunctionsUtil.generaLog(FunctionsUtil.TipoLog.Info, CLASS_NAME, "SincronizarMantenimientosAvisos", logger, "No se ejecut\u00c3\u00b3 la sincronizaci\u00c3\u00b3n debido a que est\u00c3\u00a1 trabajando en modo Offline.");
        }
        FunctionsUtil.generaLog(FunctionsUtil.TipoLog.FinMetodo, CLASS_NAME, "SincronizarMantenimientosAvisos", logger);
        return bloEjecutado;
    }

    /**
     * Property 0 is parsed with Boolean.parseBoolean, so only "true" in any case counts as
     * success. Success adds property 1 as data, and failure stores property 2 as the message. A
     * null reply or exception is logged and returns the WSResult as first built.
     */
    public WSResult downloadUbicationHistory() {
        WSResult result = new WSResult();
        try {
            SoapObject response = WSManager.downloadUbicationHistory();
            result.setResult(Boolean.parseBoolean(response.getProperty(0).toString()));
            if (result.isSuccessful()) {
                result.addResultData((SoapObject) response.getProperty(1));
            } else {
                result.setResultMessage(response.getPropertyAsString(2));
            }
        } catch (Exception e) {
           FunctionsUtil.generateExceptionLog(e);
        }
        return result;
    }

    /**
     * Rejects a non-numeric scsId at once with a fixed message. On success, the value at property
     * 1 is parsed as a double and replaced by the output of FunctionsUtil.obtenerTiempoDeHoras.
     * Exceptions fall through to the binding-error message and false. Example: isParsable accepts
     * "2.0", but Integer.parseInt rejects it, so that id ends in the binding-error result.
     */
    public WSResult getSelectedSCSAverageTime(String scsId) {
        WSResult result = new WSResult();
        if (NumberUtils.isParsable(scsId)) {
            try {
                SoapObject response = WSManager.getSelectedSCSAverageTime(Integer.parseInt(scsId));
                result.setResult(Boolean.parseBoolean(response.getProperty(0).toString()));
                if (result.isSuccessful()) {
                    result.setResult(Double.parseDouble(response.getPropertyAsString(1)));
                    result.setResult(FunctionsUtil.obtenerTiempoDeHoras(result.getDoubleResult()));
                } else {
                    result.setResultMessage(response.getPropertyAsString(2));
                }
                return result;
            } catch (Exception e) {
                FunctionsUtil.generateExceptionLog(e);
            }

            result.setResultMessage(R.string.str_error_binding_data);

        } else {
            result.setResultMessage("N\u00c3\u00bamero identificador del SCS seleccionado incorrecto.");
        }
        return result.setResult(false);
    }

    /**
     * Same boolean layout at property 0. Here the failure message sits at property 1, and success
     * carries no data.
     */
    public WSResult cloneEsm(Arbol32BE esm, String esmNewName, String esmImageUri, String esmCenterValidations) {
        WSResult result = new WSResult();
        try {
            SoapObject response = WSManager.cloneEsm(esm.getId(), esmNewName, esmImageUri, esmCenterValidations);
            result.setResult(Boolean.parseBoolean(response.getProperty(0).toString()));
            if(!result.isSuccessful()){
                result.setResultMessage(response.getPropertyAsString(1));
            }
            return result;
        } catch (Exception e) {
            FunctionsUtil.generateExceptionLog(e);
        }

        result.setResultMessage(R.string.str_error_binding_data);
        return result.setResult(false);
    }

    /**
     * Success adds property 1 as data. Failure stores property 2 as the message and also logs it.
     */
    public WSResult generateWorkOrderReport(List<Integer> idMantenList) {
        WSResult result = new WSResult();
        try {
            SoapObject response = WSManager.generateWorkOrderReport(idMantenList);
            result.setResult(Boolean.parseBoolean(response.getProperty(0).toString()));
            if(!result.isSuccessful()){
                result.setResultMessage(response.getPropertyAsString(2));
                FunctionsUtil.generateExceptionLog("Reporte no generado. Mensaje de error: " + result.getResultMessage());
            } else {
                result.addResultData((SoapObject) response.getProperty(1));
            }
            return result;
        } catch (Exception e) {
           FunctionsUtil.generateExceptionLog(e);
        }
        result.setResultMessage(R.string.str_error_binding_data);
        return result.setResult(false);
    }

    public SoapObject validateWebService(String url) {
        // Returns WSManager's reply to the caller unchanged.
        SoapObject result = WSManager.ValidateWebService(url);
        // An SSL failure comes back as the ERROR_MESSAGE object, which callers take as a failed
        // validation; the host is not added to docs/HTTPS_HOSTNAMES.
        return result;
    }

    /**
     * Same reply layout as generateWorkOrderReport: boolean at property 0, data at 1, message at
     * 2.
     */
    public WSResult downloadPostponedMaintenances(int reason){
        WSResult result = new WSResult();
        try {
            SoapObject response = WSManager.downloadPostponedMaintenances(reason);
            result.setResult(Boolean.parseBoolean(response.getProperty(0).toString()));
            if(!result.isSuccessful()) {
                result.setResultMessage(response.getPropertyAsString(2));
            } else{
                result.addResultData((SoapObject) response.getProperty(1));
            }
            return result;
        } catch (Exception e) {
            FunctionsUtil.generateExceptionLog(e);
        }
        result.setResultMessage(R.string.str_error_binding_data);
        return result.setResult(false);
    }

    /**
     * Runnable that posts a progress dialog to the main thread, makes the blocking
     * getDatosSolicitante call for avisoId on the calling thread, then dismisses the dialog and
     * hands the reply, possibly null, to the listener on the main thread. Both posts go to the
     * same main-looper Handler and run in posting order, so the dialog is created before the
     * dismissal that reads it.
     */
    public static class getDatosSolicitante implements Runnable{

        private final int avisoId;
        private final Activity activity;
        OnAsyncTaskFinished listener;
        /**
         * Bound to the main looper, so the dialog and listener work runs on the UI thread whatever
         * thread runs run().
         */
        private final Handler handler = new Handler(Looper.getMainLooper());
        /**
         * Assigned inside the runnable posted by preExecute and read in the one posted by
         * postExecute, both on the main thread.
         */
        private AlertDialog progressDialog;

        public getDatosSolicitante(int avisoId, OnAsyncTaskFinished listener, Activity activity) {
            this.avisoId = avisoId;
            this.activity = activity;
            this.listener = listener;
        }

        protected void preExecute() {
            handler.post(() -> progressDialog = FunctionsUtil.progressDialog(activity, activity.getString(R.string.msj_por_favor_espere), activity.getString(R.string.str_descargando)));
        }

        @Override
        public void run() {
            preExecute();
            SoapObject result = WSManager.getDatosSolicitante(avisoId);
            postExecute(result);
        }

        protected void postExecute(final SoapObject result) {
            handler.post(() -> {
                progressDialog.dismiss();
                listener.execute(result);
            });
        }
    }

    /**
     * Same pattern as getDatosSolicitante, for the request data fetched with getDatosSolicitud.
     */
    public static class getDatosSolicitud implements Runnable{

        private final int avisoId;
        private final Activity activity;
        OnAsyncTaskFinished listener;
        private final Handler handler = new Handler(Looper.getMainLooper());
        private AlertDialog progressDialog;

        public getDatosSolicitud(int avisoId, OnAsyncTaskFinished listener, Activity activity) {
            this.avisoId = avisoId;
            this.activity = activity;
            this.listener = listener;
        }

        protected void preExecute() {
            handler.post(() -> progressDialog = FunctionsUtil.progressDialog(activity,
                                                                             activity.getString(R.string.msj_por_favor_espere),
                                                                             activity.getString(R.string.str_descargando)));
        }

        protected void postExecute(final SoapObject result) {
            handler.post(() -> {
                progressDialog.dismiss();
                listener.execute(result);
            });
        }

        @Override
        public void run() {
            preExecute();
            SoapObject result = WSManager.getDatosSolicitud(avisoId);
            postExecute(result);
        }
    }

    /**
     * Deletes a material row on the server, using the ID2 and IDSTOCK columns of the local STMANT
     * row. It then deletes the row locally when the server answers msg "OK". On the main thread,
     * success finishes the activity with RESULT_OK, and failure shows a retry message. postExecute
     * runs in finally, so the dialog is dismissed even after an exception.
     */
    public static class deleteMaterialById implements Runnable{

        private final int materialRowId;
        private final Activity activity;
        private final Handler handler = new Handler(Looper.getMainLooper());
        private AlertDialog progressDialog;

        public deleteMaterialById(Activity activity, int materialRowId) {
            this.materialRowId = materialRowId;
            this.activity = activity;
        }

        protected void preExecute() {
            handler.post(() -> progressDialog = FunctionsUtil.progressDialog(activity,
                                                                             activity.getString(R.string.msj_por_favor_espere),
                                                                             ""));
        }

        @Override
        public void run() {
            preExecute();
            boolean isDeleted = false;
            try {
                STMANTTable material = new STMANTTable(activity.getApplicationContext());
                if (material.open()) {
                    Cursor materialCursor = material.fetchUnique(materialRowId);
                    SoapObject result =
                            WSManager.DeleteStmantById(FunctionsUtil.safeCursorGetValueInt(materialCursor, "ID2"),
                                                        FunctionsUtil.safeCursorGetValueInt(materialCursor, "IDSTOCK"));
                    materialCursor.close();
                    // getProperty("msg") throws if the reply lacks that field. The catch then
                    // leaves isDeleted false, and the local row is kept.
                    if(result != null && result.getProperty("msg").toString().equals("OK")){
                        isDeleted = material.deleteUnique(materialRowId);
                    }
                    material.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                postExecute(isDeleted);
            }
        }

        protected void postExecute(final Boolean result) {
            handler.post(() -> {
                progressDialog.dismiss();
                if(result){
                    activity.setResult(Activity.RESULT_OK, new Intent());
                    activity.finish();
                } else {
                    FunctionsUtil.showMessage(activity.getString(R.string.str_vuelva_a_intentarlo));
                }
            });
        }
    }
}
