/*
 * Reads and writes work-order stop and pause records in the local database through table adapters.
 * Each method opens its own adapter, runs its query or update, and closes its cursor and adapter
 * before returning, so no connection is shared between calls. Pause rows are read ordered by _id
 * descending. The key used is the isInternetAvalaible value when it is positive, and mantenId
 * otherwise. Ending a pause writes its end values and sets FLG_ACTIVO to "0". The maintenance
 * row's DATE_DET_DESDE and DATE_DET_HASTA are set through separate methods.
 */
package gim.androidv2.MVPModels;

import android.database.Cursor;

import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.businessentities.EstructuraGuellBE;
import gim.androidv2.businessentities.StopWorkOrderBE;
import gim.androidv2.dataaccess.AVISOSTable;
import gim.androidv2.dataaccess.MANTENTable;
import gim.androidv2.dataaccess.OTDETENIDATable;
import gim.androidv2.dataaccess.OTPAUSASTable;
import gim.androidv2.util.FunctionsUtil;

import java.util.ArrayList;
import java.util.List;

public class StopWorkOrderModel {

    /**
     * The first argument to fetchSpOtDetenida is a column expression, not a value. It yields an ID
     * of -1 and, as TEXTO, the str_seleccione_motivo_detencion text with a leading space. The
     * caller's where clause is passed through unchanged.
     */
    public List<EstructuraGuellBE> getStopReasons(String where){

        List<EstructuraGuellBE> returnCategory = new ArrayList<>();

        final OTDETENIDATable saOtDetenida = new OTDETENIDATable(ValoresGenerales.appContext);
        saOtDetenida.open();
        Cursor cr = saOtDetenida.fetchSpOtDetenida("-1 AS ID," + "' " + ValoresGenerales.appContext.getString(R.string.str_seleccione_motivo_detencion) + "'  AS TEXTO", where);

        if (cr != null){
            cr.moveToFirst();
            // The loop is bounded by getCount, so an empty cursor gives an empty list.
            for (int i = 0; i < cr.getCount(); i++) {
                EstructuraGuellBE categoria = new EstructuraGuellBE(cr.getInt(cr.getColumnIndex("ID")), cr.getString(cr.getColumnIndex("TEXTO")));
                returnCategory.add(categoria);
                cr.moveToNext();
            }
            cr.close();
        }

        saOtDetenida.close();

        return  returnCategory;
    }


    /**
     * Returns null when the adapter gives no cursor. Otherwise it fills one StopWorkOrderBE from
     * the first row, which is the row with the highest _id given the descending order.
     */
    public StopWorkOrderBE getDataWorkOrder(int mantenId, int isInternetAvalaible){

        StopWorkOrderBE workOrder = null;
        final OTPAUSASTable obdbOtpausas = new OTPAUSASTable(ValoresGenerales.appContext);
        obdbOtpausas.open();
        Cursor crLocal = null;
        // A positive isInternetAvalaible is used as the lookup key for fetchUnique2, and mantenId
        // is then ignored. Zero or a negative value falls back to fetchUniqueNouManten keyed by
        // mantenId.
        if (isInternetAvalaible > 0){
            crLocal = obdbOtpausas.fetchUnique2(String.valueOf(isInternetAvalaible),"  _id desc");
        }else{
            crLocal = obdbOtpausas.fetchUniqueNouManten(String.valueOf(mantenId),"  _id desc");
        }
        if (crLocal != null){
            crLocal.moveToFirst();

            workOrder = new StopWorkOrderBE();
            // A null start value is stored as an empty string, so callers never see null in
            // OT_DET_DESDE. OT_DET_HASTA is left as read and may be null.
            workOrder.OT_DET_DESDE = FunctionsUtil.safeCursorGetValue(crLocal,"OT_DET_DESDE") != null ? FunctionsUtil.safeCursorGetValue(crLocal,"OT_DET_DESDE") : "";
            String tmpMinInicio = FunctionsUtil.safeCursorGetValue(crLocal,"OT_DET_MIN_INI");
            // A null or empty start minute parses as 0, while "615" parses as 615. Other
            // non-numeric text still throws NumberFormatException.
            workOrder.OT_DET_MIN_INI = Integer.parseInt(tmpMinInicio == null || tmpMinInicio.equals("") ? "0" : tmpMinInicio);
            workOrder.OT_DET_HASTA = FunctionsUtil.safeCursorGetValue(crLocal,"OT_DET_HASTA");

           int minute = 0;
           // Any exception while reading the end minute is swallowed, leaving OT_DET_MIN_FIN at 0.
           try {
               minute = FunctionsUtil.safeCursorGetValueInt(crLocal,"OT_DET_MIN_FIN");
           }catch(Exception e) {
           }
            workOrder.OT_DET_MIN_FIN = minute;

            workOrder.OT_DETENIDA = FunctionsUtil.safeCursorGetValueInt(crLocal,"OT_DETENIDA");

            crLocal.close();
        }

        obdbOtpausas.close();

        return workOrder;

    }

    /**
     * Uses the same key choice as getDataWorkOrder but maps every row, highest _id first. It also
     * copies _id and FLG_ACTIVO. A null cursor yields an empty list rather than null.
     */
    public List<StopWorkOrderBE> getDataWorkOrderList(int mantenId, int isInternetAvalaible){

        List<StopWorkOrderBE> workOrderLou = new ArrayList<>();

        StopWorkOrderBE workOrder = null;
        final OTPAUSASTable obdbOtpausas = new OTPAUSASTable(ValoresGenerales.appContext);
        obdbOtpausas.open();
        Cursor crLocal = null;
        if (isInternetAvalaible > 0){
            crLocal = obdbOtpausas.fetchUnique2(String.valueOf(isInternetAvalaible),"  _id desc");
        }else{
            crLocal = obdbOtpausas.fetchUniqueNouManten(String.valueOf(mantenId),"  _id desc");
        }

        if (crLocal != null){
            crLocal.moveToFirst();

            for (int i = 0; i < crLocal.getCount(); i++) {

                workOrder = new StopWorkOrderBE();


                workOrder.OT_DET_DESDE = FunctionsUtil.safeCursorGetValue(crLocal,"OT_DET_DESDE") != null ? FunctionsUtil.safeCursorGetValue(crLocal,"OT_DET_DESDE") : "";
                String tmpMinInicio = FunctionsUtil.safeCursorGetValue(crLocal,"OT_DET_MIN_INI");
                workOrder.OT_DET_MIN_INI = Integer.parseInt(tmpMinInicio == null || tmpMinInicio.equals("") ? "0" : tmpMinInicio);
                workOrder.OT_DET_HASTA = FunctionsUtil.safeCursorGetValue(crLocal,"OT_DET_HASTA");

               int minute = 0;
               try {
                   minute = FunctionsUtil.safeCursorGetValueInt(crLocal,"OT_DET_MIN_FIN");
               }catch(Exception e) {
               }
                workOrder.OT_DET_MIN_FIN = minute;

                workOrder.OT_DETENIDA = FunctionsUtil.safeCursorGetValueInt(crLocal,"OT_DETENIDA");


                workOrder._ID = FunctionsUtil.safeCursorGetValueInt(crLocal,"_id");
                workOrder.FLG_ACTIVO = crLocal.getString(crLocal.getColumnIndex("FLG_ACTIVO"));

                workOrderLou.add(workOrder);
                crLocal.moveToNext();

            }

            crLocal.close();
        }

        obdbOtpausas.close();

        return workOrderLou;

    }


    /**
     * mantenId is passed as the row key to each updateValue call. The five columns are written as
     * separate updates on one open adapter. Setting FLG_ACTIVO to "0" marks the pause as no longer
     * active.
     */
    public void updateOTPausas( int mantenId, String OT_DET_HASTA, String OT_DET_MIN_FIN, String longitudHasta, String latitudHasta){

        final OTPAUSASTable obdbOtpausas = new OTPAUSASTable(ValoresGenerales.appContext);
        obdbOtpausas.open();

        obdbOtpausas.updateValue(mantenId, "OT_DET_HASTA", OT_DET_HASTA);
        obdbOtpausas.updateValue(mantenId, "OT_DET_MIN_FIN", OT_DET_MIN_FIN);
        obdbOtpausas.updateValue(mantenId, "FLG_ACTIVO", "0");
        obdbOtpausas.updateValue(mantenId, "CC_LONGITUD_HASTA", longitudHasta);
        obdbOtpausas.updateValue(mantenId, "CC_LATITUD_HASTA", latitudHasta);

        obdbOtpausas.close();

    }


      /**
       * Writes the stop end date into the DATE_DET_HASTA column of the maintenance row.
       */
      public void updateMantenHASTA( int mantenId, String OT_DET_HASTA){

          MANTENTable obmanten = new MANTENTable(ValoresGenerales.appContext);
          obmanten.open();
          obmanten.update2(mantenId, "DATE_DET_HASTA", OT_DET_HASTA);
          obmanten.close();

      }

    /**
     * Clears FLG_ACTIVO on one pause row, addressed by the id given.
     */
    public void updateFlg( int id){

        OTPAUSASTable otPausas = new OTPAUSASTable(ValoresGenerales.appContext);
        otPausas.open();
        otPausas.updateValue(id, "FLG_ACTIVO", "0");
        otPausas.close();
    }
    public void updateMantenDESDE( int mantenId,  String date){

        MANTENTable obmanten = new MANTENTable(ValoresGenerales.appContext);
        obmanten.open();
        obmanten.update2(mantenId, "DATE_DET_DESDE",date);
        obmanten.close();


    }

    /**
     * Forwards the caller's values to create. The three positional arguments after OT_DETENIDA are
     * always "", "" and 0.
     */
    public void createOtPausas( int mantenId,  String OT_DET_DESDE,  String OT_DET_HASTA,  String OT_DET_MIN_INI,  String OT_DET_MIN_FIN,  String OT_DET_PARADA,
                                int OT_DETENIDA,  String CC_LATITUD_PARADA,  String CC_LONGITUD_PARADA,  String CC_LATITUD_PAUSA,  String CC_LONGITUD_PAUSA, String USUARIO){

        final OTPAUSASTable obdbOtpausas = new OTPAUSASTable(ValoresGenerales.appContext);
        obdbOtpausas.open();

        obdbOtpausas.create(mantenId, OT_DET_DESDE, OT_DET_HASTA,  OT_DET_MIN_INI, OT_DET_MIN_FIN, OT_DET_PARADA,OT_DETENIDA, "", "", 0, CC_LATITUD_PARADA, CC_LONGITUD_PARADA, CC_LATITUD_PAUSA, CC_LONGITUD_PAUSA, USUARIO);

        obdbOtpausas.close();

    }

    /**
     * Finds all pause rows through fetchUnique2 keyed by mantenId. It then clears FLG_ACTIVO on
     * each one, using that row's own _id as the update key.
     */
    public void updateFlgAll(int mantenId){

        OTPAUSASTable oTPausasWS = new OTPAUSASTable(ValoresGenerales.appContext);
        oTPausasWS.open();
        Cursor crPausas = oTPausasWS.fetchUnique2(String.valueOf(mantenId),"  _id desc");
        crPausas.moveToFirst();
        if (crPausas.getCount() > 0){
            for (int i = 0; i < crPausas.getCount(); i++) {
                int _id = crPausas.getInt(crPausas.getColumnIndex("_id"));
                oTPausasWS.updateValue(_id, "FLG_ACTIVO", "0");
                crPausas.moveToNext();
            }
        }

        crPausas.close();
        oTPausasWS.close();

    }


    /**
     * Builds a quoted, comma-separated DNI list for the given date. Notice rows are used for
     * "FiltrarFechaAviso" and maintenance rows for "FiltrarFecha". Any other value, or no matching
     * rows, returns "".
     */
    public String getStringFilterDNIData(String isCodeScan, String date){

        String stringFilterDni = "";

        if (isCodeScan.equals("FiltrarFechaAviso")){


            AVISOSTable mAvisos = new AVISOSTable(ValoresGenerales.appContext);
            mAvisos.open();
            Cursor crAvisos = mAvisos.fetchWherelistot(date,"");
            crAvisos.moveToFirst();
            for (int i = 0; i < crAvisos.getCount(); i++) {
                // Only the last row skips the trailing comma. DNIs "10" and "20" give '10','20'.
                if(i == crAvisos.getCount()-1){
                    stringFilterDni += "'" + crAvisos.getString(crAvisos.getColumnIndex("DNI")) + "'";
                }else {
                    stringFilterDni += "'" + crAvisos.getString(crAvisos.getColumnIndex("DNI")) + "',";
                }
                crAvisos.moveToNext();
            }
            crAvisos.close();
            mAvisos.close();

        }

        if (isCodeScan.equals("FiltrarFecha")){

            MANTENTable mMantens = new MANTENTable(ValoresGenerales.appContext);
            mMantens.open();
            Cursor crMantens = mMantens.fetchWherelistot(date,"");
            crMantens.moveToFirst();
            for (int i = 0; i < crMantens.getCount(); i++) {
                if(i == crMantens.getCount()-1){
                    stringFilterDni += "'" + crMantens.getString(crMantens.getColumnIndex("DNI")) + "'";
                }else {
                    stringFilterDni += "'" + crMantens.getString(crMantens.getColumnIndex("DNI")) + "',";
                }
                crMantens.moveToNext();
            }

            crMantens.close();
            mMantens.close();

        }
        return stringFilterDni;
    }

}
