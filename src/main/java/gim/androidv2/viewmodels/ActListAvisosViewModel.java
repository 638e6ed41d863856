/*
 * Backs a list screen of notices (avisos). generarListaOT reads the avisos table through
 * preparaCursor, turns each row into a ListAvisoBE with createListAvisosBEFromCursor, and posts
 * the list through LiveData. The query's WHERE joins a local filter, picked by labelFiltroLocal in
 * getLocalFilter, with the shared filter slot ValoresGenerales.filterCfg[whichFilter].
 * cargarListadoNFC rewrites that shared slot from a scanned or typed value, so it has to run
 * before generarListaOT for the scan to narrow the list. setAvisosLeidos clears the NUEVO flag,
 * but only under the local filter.
 */
package gim.androidv2.viewmodels;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.widget.Toast;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.businessentities.ListAvisoBE;
import gim.androidv2.dataaccess.ARBOL32Table;
import gim.androidv2.dataaccess.AVISOSTable;
import gim.androidv2.dataaccess.MAQUINATable;
import gim.androidv2.util.FilterConfiguration;
import gim.androidv2.util.FunctionsUtil;

import java.util.ArrayList;
import java.util.List;

public class ActListAvisosViewModel extends AndroidViewModel {
    /**
     * Scanned or typed value to search for; when it is null or empty, cargarListadoNFC returns
     * without touching the filter.
     */
    private String nfc_value;
    /**
     * Lookup mode for cargarListadoNFC: "displayArbol32" searches tree nodes, and any other value
     * searches machines.
     */
    private String nfc_method;
    /**
     * Row count of the last query, which the row limit in preparaCursor caps.
     */
    private int num_ot_lista;
    /**
     * Compared against two string resources in getLocalFilter; any other value adds no ID clause.
     */
    private String labelFiltroLocal;
    private String tipoListado;
    /**
     * Fixed at 0, so every read and write of ValoresGenerales.filterCfg in this class uses slot 0.
     */
    private final int whichFilter = 0;
    /**
     * Holds null until the first generarListaOT posts a list.
     */
    private final MutableLiveData<List<ListAvisoBE>> list_avisos;

    public void setLabelFiltroLocal(String labelFiltroLocal) {
        this.labelFiltroLocal = labelFiltroLocal;
    }

    public ActListAvisosViewModel(Application application) {
        super(application);
        nfc_value = "";
        nfc_method="";
        num_ot_lista = 0;
        list_avisos = new MutableLiveData<>(null);
        labelFiltroLocal = "";
        tipoListado = "";
    }

    public String getTipoListado() {
        return tipoListado;
    }

    public void setTipoListado(String tipoListado) {
        this.tipoListado = tipoListado;
    }

    public void setNfc_value(String nfc_value) {
        this.nfc_value = nfc_value;
    }

    public void setNfc_method(String nfc_method) {
        this.nfc_method = nfc_method;
    }

    public String getNfc_value() {
        return nfc_value;
    }

    /**
     * Obtiene el número de órdenes de la lista actual
     */
    public int getNum_ot_lista() {
        return num_ot_lista;
    }

    public MutableLiveData<List<ListAvisoBE>> getList_avisos(){
        return this.list_avisos;
    }

    public int getWhichFilter() {
        return whichFilter;
    }

    /**
     * Joins the work-mode text and the filter marker with a space, e.g. the offline text plus the
     * filter text wrapped in asterisks. With no filter, the trailing space is still there.
     */
    public String getTextBottomPanelData(){
        String textFilter = this.existeFiltro() ?  "*" + ValoresGenerales.appContext.getString(R.string.str_filter_on) + "*": "";
        String textoModoTrabajo =  ValoresGenerales.modoOffline ? ValoresGenerales.appContext.getString(R.string.msj_modo_offline) : ValoresGenerales.appContext.getString(R.string.msj_modo_Online);
        return String.format("%s %s", textoModoTrabajo, textFilter);
    }

    /**
     * Reads the shared slot, so a filter set by another screen through that slot also counts here.
     */
    public boolean existeFiltro(){
        return !ValoresGenerales.filterCfg[this.getWhichFilter()].isEmpty();
    }

    /**
     * Obtiene la lista de avisos de BBDD
     */
    public void generarListaOT() {
        AVISOSTable avisosTable = new AVISOSTable(ValoresGenerales.appContext);
        avisosTable.open();
        Cursor c = this.preparaCursor(avisosTable);

        // Set from the cursor before mapping, so it matches the number of items in the list posted
        // below.
        num_ot_lista = c.getCount();
        // Builds a new list each time, so the list held by the LiveData is not changed in
        // place.
        List<ListAvisoBE> listaAv = new ArrayList<>();
        if (listaAv != null)
            listaAv.clear();
        else
            listaAv = new ArrayList<>();
        // On an empty cursor isAfterLast is already true, so the loop is skipped and an empty list
        // is posted.
        c.moveToFirst();
        while (!c.isAfterLast()) {
            ListAvisoBE currentOT = this.createListAvisosBEFromCursor(c);
            listaAv.add(currentOT);
            c.moveToNext();
        }
        // The cursor is closed before its table so that no cursor outlives the open table.
        c.close();
        avisosTable.close();
        // postValue lets this run off the main thread; observers receive the list later on the
        // main thread.
        this.list_avisos.postValue(listaAv);
    }
    /**
     * Crea un nuevo ListAvisoBE a partir de la fila actual del cursor
     */
    private ListAvisoBE createListAvisosBEFromCursor(Cursor c) {
        // Columns read with plain getColumnIndex must exist in the query; optional columns go
        // through the safeCursorGetValue helpers.
        ListAvisoBE currentOT = new ListAvisoBE();
        currentOT.IdAviso = c.getString(c.getColumnIndex("ID"));
        currentOT._IdAviso = String.valueOf(c.getInt(c.getColumnIndex("_id")));

        //Prioridad
        if (ValoresGenerales.options.LL_ListaOT_Prioridad == 1) {
            currentOT.prioridad = FunctionsUtil.safeCursorGetValue(c, "PRIORIDAD");
        }

        if (ValoresGenerales.isCustomerTELEFONICA()) { //Tiempo de Atención, y el nombre del cliente Telefonica
            currentOT.minutosRespuesta = FunctionsUtil.safeCursorGetValueInt(c, "MINUTOS_ATENCION");
            // The stored value is multiplied by 60 before conversion, e.g. 2 becomes 120. Zero or
            // negative values leave tiempAtencion unset.
            currentOT.minutosRespuesta = currentOT.minutosRespuesta * 60;
            if (currentOT.minutosRespuesta > 0) {
                currentOT.tiempAtencion = FunctionsUtil.conversionDiasMinutoshoras(currentOT.minutosRespuesta);
            }
            currentOT.clienteNombre = FunctionsUtil.safeCursorGetValue(c, "CLIENTE_NOMBRE");
        }

        currentOT.nuevo = "";
        // A null value or any read error gives "0".
        try {
            currentOT.nuevo = c.getString(c.getColumnIndex("NUEVO"));
            if (currentOT.nuevo == null) currentOT.nuevo = "0";
        } catch (Exception e) {
            currentOT.nuevo = "0";
        }

        // Rows flagged as new skip this read, so their modificado keeps the entity's own default.
        if (!currentOT.nuevo.equals("1")) {
            currentOT.modificado = "";
            try {
                currentOT.modificado = c.getString(c.getColumnIndex("MODIFICADO"));
                if (currentOT.modificado == null) currentOT.modificado = "0";
            } catch (Exception e) {
                currentOT.modificado = "0";
            }
        }

        currentOT.avId = c.getString(c.getColumnIndex("AV_ID"));
        currentOT.fecha = c.getString(c.getColumnIndex("FECHA"));
        String minutos = c.getString(c.getColumnIndex("MINUTOS"));

        // For MINUTOS "90", convertToTime(90) is appended after " - ". A null or non-numeric value
        // throws NumberFormatException, and then "Hora" plus the not-available text is appended
        // with no separator.
        try {
            int nmin = Integer.parseInt(minutos);
            currentOT.fecha += " - " + FunctionsUtil.convertToTime(nmin);
        } catch (NumberFormatException ignored) {
            currentOT.fecha += "Hora " + ValoresGenerales.appContext.getString(R.string.str_no_disponible);
        }

        currentOT.descrip = c.getString(c.getColumnIndex("DESCRIP"));
        currentOT.cliente = c.getString(c.getColumnIndex("CLIENTE"));
        currentOT.documentosAdjuntos = c.getString(c.getColumnIndex("DOC_ADJUNTOS"));
        currentOT.tipoInci = c.getString(c.getColumnIndex("tipoincitexto"));
        currentOT.identificador_A = FunctionsUtil.safeCursorGetValue(c, "identificador_A");
        currentOT.dni = FunctionsUtil.safeCursorGetValue(c, "DNI");
        currentOT.ubicacion = "";
        // Location fields are filled only when the TIPOINCI option is 1 or one of the two customer
        // checks holds.
        if (ValoresGenerales.options.TIPOINCI == 1 || ValoresGenerales.isCustomerTEMANSA() || ValoresGenerales.isCustomerGEF()) {
            currentOT.matricula = FunctionsUtil.safeCursorGetValue(c, "MATRIC");
            // This branch fills only segundaUbicacion, and the else-if chain is skipped, so
            // ubicacion stays "".
            if (currentOT.dni.equals("") && !ValoresGenerales.isCustomerGEF()){//Es una ubicación
                currentOT.segundaUbicacion = obtenerSegundaUbicacion(c);
            }
            else if (ValoresGenerales.isCustomerEULEN()){
                String maquina = FunctionsUtil.safeCursorGetValue(c, "MAQUINA_ID_ARBOL32");
                String txtArbol = "";
                if(!maquina.equals("") && Integer.parseInt(maquina)>0){
                    ARBOL32Table arbol32Table = new ARBOL32Table(ValoresGenerales.appContext);
                    arbol32Table.open();
                    Cursor CursorArbol32 = arbol32Table.fetch(Integer.parseInt(maquina));
                    // The node's ID_ORIG points to its parent, giving "parentText-nodeText". When
                    // the node is missing, txtArbol stays "" and ubicacion ends as "dni / ".
                    if (CursorArbol32.getCount() > 0) {
                        // Texto del nodo padre seguido del texto del nodo
                        Cursor CursorPadre = arbol32Table.fetch(CursorArbol32.getInt(CursorArbol32.getColumnIndex("ID_ORIG")));
                        txtArbol = FunctionsUtil.safeCursorGetValue(CursorPadre,"TEXTO") + "-";
                        txtArbol+= CursorArbol32.getString(CursorArbol32.getColumnIndex("TEXTO"));
                        CursorPadre.close();
                    }
                    CursorArbol32.close();
                    arbol32Table.close();
                }
                currentOT.ubicacion = currentOT.dni + " / " + txtArbol;
            }
            else if (ValoresGenerales.isCustomerEULEN_PERU()){
                currentOT.ubicacion = currentOT.dni + " / " +  currentOT.matricula;
            }
            else if(ValoresGenerales.isCustomerTEMANSA()){
                currentOT.ubicacion =
                        FunctionsUtil.safeCursorGetValue(c, "ARBOL32_TXTACUM") + " / " + currentOT.dni;
            }
            else if(ValoresGenerales.isCustomerGEF()){
                    currentOT.ubicacion = FunctionsUtil.safeCursorGetValue(c, "UBICACION");
                    currentOT.segundaUbicacion= obtenerSegundaUbicacion(c);
            }
            else {
                // Only a non-empty plate sets ubicacion. Option LL_ListaAvisos_Ubicacion 1 shows
                // the DNI; otherwise the MATRIC column is shown.
                if (currentOT.matricula != null && !currentOT.matricula.equals("")){
                    if(ValoresGenerales.options.LL_ListaAvisos_Ubicacion==1)
                        currentOT.ubicacion = currentOT.dni;
                    else
                        currentOT.ubicacion = c.getString(c.getColumnIndex("MATRIC"));
                }
            }
        }

        if (ValoresGenerales.isCustomerELYO_NISSAN() || ValoresGenerales.isCustomerENGIE4()) {
            // Any read failure is printed, and the expiry fields keep whatever was set before the
            // failure.
            try {
                currentOT.fCaducidad = c.getString(c.getColumnIndex("FECHA_CADUCIDAD"));
                String Minutos_caducidad = c.getString(c.getColumnIndex("MINUTOS_CADUCIDAD"));
                currentOT.textoCaducidad = currentOT.fCaducidad + " " +
                        FunctionsUtil.obtenerHorasYMinutosDesdeMinutos(Minutos_caducidad);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (ValoresGenerales.isCustomerAISA()) {
            currentOT.numBus =  c.getString(c.getColumnIndex("DNI")) + " [" +
                    FunctionsUtil.safeCursorGetValue(c,"MAQUINA_NUMERO") + "]";
        }
        if (ValoresGenerales.isCustomerFIBRATEL() ){
            currentOT.numCliente = c.getString(c.getColumnIndex("NUM_CLIENTE"));
        }
        return currentOT;
    }

    private String obtenerSegundaUbicacion(Cursor c){
        // "0" counts as no second location. Any other non-empty value is parsed as a tree node id
        // and replaced by that node's TEXTO.
        String valor = FunctionsUtil.safeCursorGetValue(c,"SEGUNDA_UBICACION");
        if(valor.equals("0"))
            valor = "";
        if(!valor.isEmpty()){
            ARBOL32Table tbl = new ARBOL32Table(ValoresGenerales.appContext);
            tbl.open();
            Cursor c1 = tbl.fetch(Integer.parseInt(valor));
            valor = FunctionsUtil.safeCursorGetValue(c1,"TEXTO");
            c1.close();
            tbl.close();
        }
        return valor;
    }

    /**
     * Doubles single quotes so a value stays inside a quoted SQL literal, e.g. O'Neil becomes
     * O''Neil. Null passes through unchanged.
     */
    private static String escaparLiteralSql(String valor) {
        return valor == null ? null : valor.replace("'", "''");
    }

    private void limpiarvariablesFiltroWhere(){
        ValoresGenerales.filterCfg[this.getWhichFilter()].clearWhere();
    }

    private void limpiarVariablesFiltroOrder(){
        ValoresGenerales.filterCfg[this.getWhichFilter()].clearOrderBy();
    }


    /**
     * The shared WHERE and ORDER BY and the stored zone preference are cleared before the lookup,
     * so a scan that finds nothing leaves the list unfiltered.
     */
    public void cargarListadoNFC(){

        String dnis = "";
        if ((nfc_value == null) || (nfc_value .equals("")))
            return;

        // Valor con las comillas escapadas para usarlo dentro de literales SQL
        String nfcValueSql = nfc_value.replace("'", "''");
        Cursor cursorMaq = null;
        MAQUINATable maquinaTable = new MAQUINATable(ValoresGenerales.appContext);
        maquinaTable.open();
        limpiarvariablesFiltroWhere();
        limpiarVariablesFiltroOrder();
        ValoresGenerales.sharedPrefs
                .edit().putString("SelectedClienteZonaCentro_ID","").apply();
        // For these customers the value is a machine id. Dots and commas are stripped, so "1.234"
        // becomes 1234. A parse failure leaves cursorMaq null, which leads to the not-found
        // message below.
        if(ValoresGenerales.isCustomerACEUVE() || ValoresGenerales.isCustomerCampomayor() || ValoresGenerales.isCustomerENGIE6() || ValoresGenerales.isCustomerEJURPLUS()
        || ValoresGenerales.isCustomerOAMI()){
            try {
                cursorMaq = maquinaTable.fetchById(Integer.parseInt(nfc_value
                        .trim().replace(".", "").replace(",", "")));
            }
            catch(Exception e){
                e.printStackTrace();
            }
        }else {
            // The node found by COD_NFC gives its DNIACUM, which becomes a prefix LIKE on
            // avisos.DNI. This path returns early, closing its own cursor and both tables.
            if (nfc_method.equals("displayArbol32")) {
                ARBOL32Table arbol32Table;
                arbol32Table = new ARBOL32Table(ValoresGenerales.appContext);
                arbol32Table.open();
                Cursor cursorArbol =
                        arbol32Table.fetchfArbolWhere("COD_NFC='" + nfcValueSql + "'");
                if (cursorArbol.getCount() <= 0) {
                    String texto = ValoresGenerales.appContext.getString(R.string.str_not_found,nfc_value);
                    FunctionsUtil.showMessage(texto, Toast.LENGTH_LONG);
                    cursorArbol.close();
                    arbol32Table.close();
                    maquinaTable.close();
                    return;
                }
                String auxStr =cursorArbol.getString (cursorArbol.getColumnIndex("DNIACUM"));
                auxStr = "avisos.DNI LIKE '" + escaparLiteralSql(auxStr) + "%'";
                //Como estamos fuera del fragmento, accedemos directamente a Valores Generales
                ValoresGenerales.filterCfg[this.getWhichFilter()].addWhereClause("ÁRBOL DEPARTAMENTAL",auxStr);
                cursorArbol.close();
                arbol32Table.close();
                maquinaTable.close();
                return;
            }
            else{
                // Option NFC_COD 1 matches the value as a prefix of COD_NFC; otherwise it is
                // matched as a prefix of the plate (matric).
                if (ValoresGenerales.options.NFC_COD == 1)
                    cursorMaq = maquinaTable.fetchWhere(
                            " maquina.COD_NFC like   '"
                                    + nfcValueSql + "%'");
                else
                    cursorMaq = maquinaTable.fetchWhere(
                            "matric like   '" + nfcValueSql
                                    + "%'");

            }
        }

        if(cursorMaq!=null) {
            cursorMaq.moveToFirst();
            if (cursorMaq.getCount() < 1) {
                String texto = ValoresGenerales.appContext.getString(R.string.str_not_found,nfc_value);
                FunctionsUtil.showMessage(texto, Toast.LENGTH_LONG);
            } else {
                // Builds an OR of substring matches, one per machine. DNIs 10 and 20 give
                // "maquina.dni like '%10%'  or maquina.dni like '%20%' ".
                for (int i = 0; i < cursorMaq.getCount(); i++) {
                    if (i == 0)
                        dnis += "maquina.dni like '%"
                                + escaparLiteralSql(cursorMaq.getString(cursorMaq
                                .getColumnIndex("DNI")))
                                + "%' ";
                    else
                        dnis += " or "
                                +"maquina.dni like '%"
                                + escaparLiteralSql(cursorMaq.getString(cursorMaq
                                .getColumnIndex("DNI")))
                                + "%' ";

                    cursorMaq.moveToNext();
                }

                // Any match leaves dnis non-empty. The clause is saved both in preferences and in
                // the shared filter slot that preparaCursor reads.
                if (!dnis.equals("")) {
                    ValoresGenerales.sharedPrefs
                            .edit().putString("variableactibityfiltro", "ActBuscarMatricula").apply();
                    ValoresGenerales.sharedPrefs
                            .edit().putString("SelectedClienteZonaCentro_ID",dnis).apply();
                    ValoresGenerales.filterCfg[this.getWhichFilter()].addWhereClause("DNI",dnis);
                }
                else
                    ValoresGenerales.sharedPrefs
                            .edit().putString("SelectedClienteZonaCentro_ID", "").apply();
            }
            cursorMaq.close();
        }else{
            String texto = ValoresGenerales.appContext.getString(R.string.str_not_found,nfc_value);
            FunctionsUtil.showMessage(texto, Toast.LENGTH_LONG);
        }
        maquinaTable.close();
    }

    public void setAvisosLeidos() {
        AVISOSTable avisosTable = new AVISOSTable(ValoresGenerales.appContext);
        avisosTable.open();
        // The column is qualified with the table name, like the clauses from getLocalFilter, so
        // the combined WHERE names its columns the same way.
        String where = String.format("%s.%s = 1 ", avisosTable.getTableName(),"NUEVO");
        // Only the local filter is applied here, not the shared slot, so new rows hidden by a
        // shared filter are also marked as read.
        FilterConfiguration config = getLocalFilter(avisosTable);
        if (config.hasWhere()) {
            where += String.format(" AND %s", config.getWhere());
        }
        ContentValues valores = new ContentValues();
        valores.put("NUEVO", 0);
        avisosTable.update(valores, where);
        avisosTable.close();
    }

    /**
     * Prepara el cursor para la lista de avisos
     *
     * @param avisosTable - tabla de avisos abierta
     * @return - Objeto de tipo Cursor con la lista de avisos
     */
    protected Cursor preparaCursor(AVISOSTable avisosTable) {
        // The local WHERE and the shared WHERE are joined with AND. The shared ORDER BY is used
        // when it is non-blank; otherwise the local one is used, which getLocalFilter fills only
        // in that case.
        String consulta = "";
        FilterConfiguration config = getLocalFilter(avisosTable);
        String where = config.getWhere();

        String tmpWhere = ValoresGenerales.filterCfg[this.getWhichFilter()].getWhere();
        if (tmpWhere != null && !tmpWhere.isEmpty()) {
            if (where.length() > 0)
                where += " AND ";
            where += tmpWhere;
        }

        consulta = ValoresGenerales.filterCfg[this.getWhichFilter()].getOrderBy();
        if (consulta.trim().equals("")) consulta += config.getOrderBy();

        String sql500;
        // The limit is appended to the order text, e.g. "<order> limit 500", and passed as the
        // order argument.
        if (ValoresGenerales.isCustomerACCIONA_QATAR()) {
            sql500 =" limit 200";
        }
        else {
            sql500 =" limit 500";
        }

        return avisosTable.fetchAllAvisosNuevos(consulta + sql500, where);
    }

    /**
     * Builds a fresh FilterConfiguration on each call. The downloaded label keeps rows with a
     * non-zero id, and the new label keeps rows with id 0.
     */
    private FilterConfiguration getLocalFilter(AVISOSTable avisosTable) {
        FilterConfiguration config = new FilterConfiguration();
        if (this.labelFiltroLocal.equals(ValoresGenerales.appContext.getString(R.string.str_alt_descargados))) {
            config.addWhereClause("ID", "avisos.id != 0");
        }
        else if (this.labelFiltroLocal.equals(ValoresGenerales.appContext.getString(R.string.str_alt_nuevo))){
            config.addWhereClause("ID", "avisos.id = 0");
        }

        // The FECHA sort is added only when the shared slot has no ORDER BY, so a sort chosen
        // elsewhere takes priority.
        if (!ValoresGenerales.filterCfg[this.getWhichFilter()].hasOrderBy()){
            String byWhichOrder = "FECHA";
            config.addOrderBy("FECHA", avisosTable.generateSortBy(byWhichOrder,false));
        }

        return config;
    }

}
