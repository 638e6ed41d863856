/*
 * Serves the work-order consultation screen. It maps rows of the MANTEN_CONSULTA table, filtered
 * and ordered by the shared filter configuration at index 2, into ConsultaBL objects and adds
 * fields only for specific customers. It also resolves a scanned NFC code to an asset DNI or a
 * zone DNI pattern, loads the working-group and worker spinner lists, empties the consultation
 * table, and looks up a notice id. Each method opens and closes its own table adapter.
 */
package gim.androidv2.MVPModels;

import android.database.Cursor;

import gim.androidv2.ValoresGenerales;
import gim.androidv2.business_logic.ConsultaBL;
import gim.androidv2.businessentities.SpinnerClassBE;
import gim.androidv2.dataaccess.ARBOL32Table;
import gim.androidv2.dataaccess.FGRUPOTable;
import gim.androidv2.dataaccess.MANTEN_CONSULTATable;
import gim.androidv2.dataaccess.MAQUINATable;
import gim.androidv2.dataaccess.OPERARISTable;
import gim.androidv2.util.FunctionsUtil;

import java.util.ArrayList;
import java.util.List;

public class WOConsultationListModel {

    public List<ConsultaBL> getDatos(){
        // 1. OBTENER LOS DATOS DE LA BASE DE DATOS, SEGUN EL FILTRO SELECCIONADO
        MANTEN_CONSULTATable mAdb = new MANTEN_CONSULTATable(ValoresGenerales.appContext);
        mAdb.open();
        // Index 2 of ValoresGenerales.filterCfg supplies both the where clause and the ordering. A
        // change there changes which rows appear and in what order.
        Cursor crManten = mAdb.fetchAllWhere(ValoresGenerales.filterCfg[2].getWhere(), ValoresGenerales.filterCfg[2].getOrderBy());

        // 2. CREAR LA LISTA DE DATOS
        List<ConsultaBL> datos = new ArrayList<>();
        if (crManten != null){
            crManten.moveToFirst();
            int nreg = crManten.getCount();
            if(nreg>0){
                for(int I = 0; I < nreg; I++){
                    ConsultaBL consultaBL = new ConsultaBL();
                    consultaBL.id = FunctionsUtil.safeCursorGetValueInt(crManten,"ID");
                    consultaBL.rowId = FunctionsUtil.safeCursorGetValueInt(crManten,"_id");
                    // NMANTEN is parsed with Integer.parseInt. A null or non-numeric value throws
                    // here and is not caught by this method.
                    consultaBL.nmanten = Integer.parseInt(crManten.getString(crManten.getColumnIndex("NMANTEN")));
                    consultaBL.contrato = crManten.getString(crManten.getColumnIndex("CONTRATO_CONTRATO"));
                    consultaBL.data = crManten.getString(crManten.getColumnIndex("DATA"));
                    consultaBL.minIni = crManten.getString(crManten.getColumnIndex("MIN_INI"));
                    consultaBL.matric = crManten.getString(crManten.getColumnIndex("MATRIC"));
                    consultaBL.dni = crManten.getString(crManten.getColumnIndex("DNI"));
                    consultaBL.denom = crManten.getString(crManten.getColumnIndex("DENOM"));
                    consultaBL.descrip = crManten.getString(crManten.getColumnIndex("DESCRIP"));
                    consultaBL.operario = FunctionsUtil.safeCursorGetValue(crManten,"NOMBRE");
                    consultaBL.aviso = FunctionsUtil.safeCursorGetValueInt(crManten,"AVISO");

                    // Only for the TEMANSA customer: each row triggers its own ARBOL32 lookup by
                    // DNI to fill codigoESM. The adapter is closed before the cursor is read. Any
                    // failure in this block is printed and leaves codigoESM unset, while the row
                    // is still added.
                    if (ValoresGenerales.isCustomerTEMANSA()){
                        try {
                            ARBOL32Table aAdb2 = new ARBOL32Table(ValoresGenerales.appContext);
                            aAdb2.open();
                            Cursor crarbol2 = aAdb2.fechTextoUbicacion(consultaBL.dni);
                            aAdb2.close();

                            try {
                                consultaBL.codigoESM = crarbol2.getString(crarbol2.getColumnIndex("codigoESM"));
                            } finally {
                                crarbol2.close();
                            }

                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }


                    // NUM_CLIENTE_OT and NMANTEN_TXT are read only for the customers checked here.
                    if (ValoresGenerales.isCustomerFIBRATEL()) {
                        consultaBL.numClienteOT = crManten.getString(crManten.getColumnIndex("NUM_CLIENTE_OT"));
                    }

                    if (ValoresGenerales.isCustomerAGENOR_SNS()){
                        consultaBL.nmantenTxt = crManten.getString(crManten.getColumnIndex("NMANTEN_TXT"));
                    }

                    consultaBL.tipo = crManten.getString(crManten.getColumnIndex("TIPO"));


                    datos.add(consultaBL);
                    crManten.moveToNext();

                }
            }
                crManten.close();

        }


        mAdb.close();

        return datos;
    }


    public void clearMantenConsulta(){
        MANTEN_CONSULTATable mAdb = new MANTEN_CONSULTATable(ValoresGenerales.appContext);
        mAdb.open();
        mAdb.delete();
        mAdb.close();
    }


    /**
     * Returns the DNI of the first matching machine. The match uses MATRIC when options.NFC_COD is
     * 0 and COD_NFC otherwise. It returns null for null or empty input, no match, or a result
     * without a DNI column.
     */
    public String getDniFromNfc(String codNfc){
        /* Búsqueda por matrícula o por etiqueta NFC, según la configuración */
        String DNI = null;
        if (codNfc != null && !codNfc.isEmpty()){
            MAQUINATable asset = new MAQUINATable(ValoresGenerales.appContext);
            asset.open();
            // Single quotes are doubled so the code stays one SQL string literal: O'B becomes
            // 'O''B'.
            Cursor cr = asset.fetchwhere((ValoresGenerales.options.NFC_COD == 0 ? "MATRIC" : "COD_NFC") + "='" + codNfc.replace("'", "''") + "'");

            if (cr != null){
                if (cr.moveToFirst()) {
                    int index;
                    index = cr.getColumnIndex("DNI");
                    if (index >= 0) DNI = cr.getString(index);
                }
                cr.close();
            }
            asset.close();
        }
        return DNI;
    }


    /**
     * Looks up a tree node by COD_NFC and returns its DNIACUM with a trailing SQL % wildcard, so
     * "0102" becomes "0102%". It returns null for null or empty input, or when no node matches.
     */
    public String getDniZoneFromNfc(String codNfc){
        String DNI = null;
        if (codNfc != null && !codNfc.isEmpty()){

            ARBOL32Table tree = new ARBOL32Table(ValoresGenerales.appContext);
            tree.open();
            Cursor crArbol = tree.fetchfArbolWhere("COD_NFC='" + codNfc.replace("'", "''") + "'");

            if (crArbol != null) {
                if (crArbol.moveToFirst()) {
                    int index;
                    index = crArbol.getColumnIndex("DNIACUM");
                    if (index >= 0) DNI = crArbol.getString(index) + "%";
                }
                crArbol.close();
            }

            tree.close();
        }
        return DNI;
    }


    /**
     * Returns an empty list when the table does not open. An empty where string asks fetchWhere
     * for all rows. The do-while reads the current row before advancing.
     */
    public List<SpinnerClassBE> loadWorkingGroupSpinner(){

        List<SpinnerClassBE> fgrupo = new ArrayList<>();
        final FGRUPOTable workingGroupTable = new FGRUPOTable(ValoresGenerales.appContext);
        if (workingGroupTable.open()) {
            Cursor c = workingGroupTable.fetchWhere("");
            if (FunctionsUtil.cursorHasData(c)) {
                do {
                    fgrupo.add(new SpinnerClassBE(c.getInt(c.getColumnIndex("ID")), c.getString(c.getColumnIndex("TEXTO"))));
                } while (c.moveToNext());
            }
            if (c != null) c.close();
            workingGroupTable.close();
        }

        return fgrupo;

    }


    public List<SpinnerClassBE> loadWorkerSpinner(){

        String filtroOperario = "";
        // When Operarios_Asignacion is 0, the worker list is limited to the logged-in user's
        // operario, passed with a leading space. Any other value leaves the filter empty.
        if (ValoresGenerales.options.Operarios_Asignacion == 0){
            filtroOperario = " " + ValoresGenerales.beanUsuario.operario; //Filtrar por el operario del usuario.
        }

        // The result of contadorItemTable on CONTRATOOPERTable is passed as the fourth filter
        // argument of fetchAll2Filtro.
        String contratovalido = FunctionsUtil.contadorItemTable("CONTRATOOPERTable", ValoresGenerales.appContext ,"");


        List<SpinnerClassBE> operario = new ArrayList<>();
        OPERARISTable operariTable = new OPERARISTable(ValoresGenerales.appContext);
        if (operariTable.open()) {
            Cursor c = operariTable.fetchAll2Filtro("", "", filtroOperario, contratovalido);
            if (FunctionsUtil.cursorHasData(c)) {
                do {
                    operario.add(new SpinnerClassBE(c.getInt(c.getColumnIndex("OPERARIO")), c.getString(c.getColumnIndex("NOMBRE"))));
                } while (c.moveToNext());
            }
            if (c != null) c.close();
            operariTable.close();
        }

        return operario;
    }


    /**
     * Returns 0 when the consultation table cannot be opened. Otherwise it returns whatever
     * getNoticeIdByAvisoAndNmanten gives for this maintenance id and number.
     */
    public int getNoticeId(int mantenID, int nmanten){
        int aviso = 0;
        MANTEN_CONSULTATable obmantenconsulta = new MANTEN_CONSULTATable(ValoresGenerales.appContext);
        if (obmantenconsulta.open()){
            aviso = obmantenconsulta.getNoticeIdByAvisoAndNmanten(mantenID, nmanten);
            obmantenconsulta.close();
        }
        return aviso;
    }

}
