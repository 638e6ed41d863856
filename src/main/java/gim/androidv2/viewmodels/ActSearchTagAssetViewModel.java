/*
 * Backs the asset search screen by holding the user's search inputs and turning them into a SQL
 * WHERE clause over the machine table. The clause is built by doSearchByItems, and getDnisToReturn
 * runs it to collect matching DNIs. Which columns are searched depends on the customer predicates,
 * and the tag branches are tried in a fixed priority. When a work order id is set,
 * getInvolvedMachines must run first so that "DNI IN (...)" has its list. Results and the work
 * order's machines both use the "/"-separated DNI format.
 */
package gim.androidv2.viewmodels;

import android.app.Application;
import android.database.Cursor;
import android.widget.Toast;

import androidx.lifecycle.AndroidViewModel;

import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.dataaccess.MANTENTable;
import gim.androidv2.dataaccess.MAQUINATable;
import gim.androidv2.util.FunctionsUtil;

public class ActSearchTagAssetViewModel extends AndroidViewModel {


    public ActSearchTagAssetViewModel(Application application) {
        super(application);
    }

    /**
     * Parses assetId as an int, so a non-numeric id throws NumberFormatException. Returns the DNI
     * only when the returned cursor is on its first row, otherwise "". Both the cursor and the
     * table are closed before returning.
     */
    public String getDNIAssetById(String assetId) {

        String dni = "";
        MAQUINATable db = new MAQUINATable(ValoresGenerales.appContext);
        Cursor data = db.fetchById(Integer.parseInt(assetId));

        if (data.isFirst()) {
            dni = FunctionsUtil.safeCursorGetValue(data, "DNI");
        }

        data.close();
        db.close();

        return dni;
    }


    /**
     * Every search input starts as "", so the equals("") checks below mean "not entered".
     */
    String tag = "";
    String intentName = "";
    String description = "";
    String vehicleNumber = "";
    String inventoryCode = "";
    String location = "";

    public String getTag() {
        return tag;
    }

    /**
     * The case rule reads intentName, so setIntentName must be called first; before that
     * intentName is "" and the tag is always uppercased.
     */
    public void setTag(String tag) {
        if (!intentName.equals("filtarMatriculachecks")){
            this.tag = tag.toUpperCase();
        }else{
            this.tag = tag;
        }

        // This strips the value set above, keeping the case chosen there: "ab-12"
        // becomes "AB12".
        if(ValoresGenerales.isCustomerTELEFONICA()){
            // For Telefonica we remove all special characters
            this.tag = this.tag.replaceAll("[^\\dA-Za-z]","");
        }
    }

    public String getIntentName() {
        return intentName;
    }

    public void setIntentName(String intentName) {
        this.intentName = intentName;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Follows the same intentName rule as setTag, so setIntentName has to come first here too.
     */
    public void setDescription(String description) {
        if (!intentName.equals("filtarMatriculachecks")){
            this.description = description.toUpperCase();
        }else{
            this.description = description;
        }
    }

    public void setVehicleNumber(String vehicleNumber) {
        this.vehicleNumber = vehicleNumber;
    }

    public void setInventoryCode(String inventoryCode) {
        this.inventoryCode = inventoryCode;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    int mantenID = 0;

    public void setMantenID(int mantenID) {
        this.mantenID = mantenID;
    }

    /**
     * Starts as the opening parenthesis of an SQL IN list, and getInvolvedMachines appends the
     * quoted DNIs and the closing ")".
     */
    String involvedMachines = "(";
    String selectedDNIs="";

    public String getSelectedDNIs() {
        return selectedDNIs;
    }
    public void setSelectedDNIs(String selectedDNIs) {
        this.selectedDNIs = selectedDNIs;
    }

    /**
     * ELYO_NISSAN and ENGIE4 also match buscarMaquinaPorCodigoCristal, which is tested earlier in
     * doSearchByItems, so for them this branch is never taken.
     */
    public boolean buscarMaquinaPorDni()
    {
        return ValoresGenerales.isCustomerELYO_NISSAN() || ValoresGenerales.isCustomerENGIE4()||ValoresGenerales.isCustomerCOFELY_CONDUCCIONES()|| ValoresGenerales.isCustomerSIMALGA();
    }

    public boolean buscarMaquinaPorNumeroVehiculo()
    {
        return ValoresGenerales.options.Busqueda_esm_por_numero_vehiculo;
    }

    public boolean buscarMaquinaPorDniMatricula()
    {
        return ValoresGenerales.isCustomerFV() ||
                ValoresGenerales.isCustomerFCO() ||
                ValoresGenerales.isCustomerPREZERO() ||
                ValoresGenerales.isCustomerFERROSER_PORTUGAL() ||
                ValoresGenerales.isCustomerRALFAS() ||
                ValoresGenerales.isCustomerMASTERCOLD()||ValoresGenerales.isCustomerJockeyPlaza();
    }

    public boolean buscarMaquinaPorCodigoCristal()
    {
        return ValoresGenerales.isCustomerELYO_NISSAN() || ValoresGenerales.isCustomerENGIE4();
    }

    public boolean buscarMaquinaPorID()
    {
            return ValoresGenerales.isCustomerACEUVE() || ValoresGenerales.isCustomerCampomayor()|| ValoresGenerales.isCustomerENGIE6()||ValoresGenerales.isCustomerEJURPLUS() || ValoresGenerales.isCustomerOAMI()|| ValoresGenerales.isCustomerGENERAQ() || ValoresGenerales.isCustomerTQP();
    }

    public boolean buscarMaquinaPorCodigoInventario()
    {
        return ValoresGenerales.isCustomerQUIRONSALUD();
    }

    public boolean buscarMaquinaPorLocalizacion()
    {
        return ValoresGenerales.isCustomerTELEFONICA() || ValoresGenerales.isCustomerCampomayor() || ValoresGenerales.isCustomerACEUVE() || ValoresGenerales.isCustomerGEINSTAL();
    }

    /**
     * Only fields whose search mode is active count, but a non-empty tag counts in any mode. The
     * last block makes a description on its own enough, so the result is false only when every
     * checked field is empty.
     */
    public boolean validaDato(){
        boolean retorno = false;

        if(buscarMaquinaPorLocalizacion() && !location.equals(""))
        {
            retorno = true;
        }

        if(buscarMaquinaPorCodigoInventario() && !inventoryCode.equals(""))
        {
            retorno = true;
        }

        if(buscarMaquinaPorNumeroVehiculo() && !vehicleNumber.equals(""))
        {
            retorno = true;
        }

        if(!tag.equals("")){
            retorno = true;
        }

        if(description.equals("") && !retorno){
            retorno = false;
        }else{
            retorno = true;
        }

        return retorno;

    }

    /**
     * Reads the work order's machine DNIs, stored as "/"-separated text. "A1 / B2" becomes "'A1',
     * 'B2', " and the last ", " is cut, giving "('A1', 'B2')". A single "A1" gives "('A1')". A
     * null or empty value returns false and leaves the list as "(".
     */
    public boolean getInvolvedMachines(){
        boolean retorno = false;

        MANTENTable manten = new MANTENTable(ValoresGenerales.appContext);
        manten.open();

        String dnis = manten.getDNIByID(mantenID);

        manten.close();

        if(dnis!=null && !dnis.equals("")) {
            if (dnis.contains("/")) {
                StringBuilder strDNIs = new StringBuilder();

                for (String dni : dnis.split("/")) {
                    strDNIs.append("'" + dni.trim() + "'" + ", ");
                }
                involvedMachines = involvedMachines + strDNIs.toString();
                // Drops the trailing ", " left by the loop, so it must come before the closing
                // ")".
                involvedMachines = involvedMachines.substring(0, involvedMachines.length() - 2);
                involvedMachines = involvedMachines + ")";

            } else {
                involvedMachines = involvedMachines + "'" + dnis + "')";
            }
            retorno = true;
        }
        return retorno;
    }

    // Doubles single quotes so user input stays inside its SQL string literal
    private static String escapeSql(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Joins the conditions with AND, and condicionAgregada records whether a condition already
     * exists so that no leading AND is written. For example, TELEFONICA with location "PL2" and
     * tag "AB12" gives "LOCALIZA LIKE '%PL2%' AND matric like 'AB12%'". Returns "" when nothing
     * applies.
     */
    public String doSearchByItems(){
        String whereQuery = "";
        boolean condicionAgregada = false;

        // Depends on involvedMachines having been completed by getInvolvedMachines.
        if (mantenID > 0)
        {
            whereQuery = "DNI IN " + involvedMachines;
            condicionAgregada = true;
        }

        if(buscarMaquinaPorLocalizacion() && !location.equals(""))
        {
            if (condicionAgregada){
                whereQuery += " AND ";
            }

            whereQuery += "LOCALIZA LIKE " + "'%" + escapeSql(location) + "%'";

            condicionAgregada = true;

        }

        if(buscarMaquinaPorCodigoInventario() && !inventoryCode.equals(""))
        {
            if (condicionAgregada){
                whereQuery += " AND ";
            }

            whereQuery += "CODI_INVENTARIO = " + "'" + escapeSql(inventoryCode) + "'";

            condicionAgregada = true;

        }

        if(buscarMaquinaPorNumeroVehiculo() && !vehicleNumber.equals(""))
        {
            if (condicionAgregada){
                whereQuery += " AND ";
            }

            whereQuery += "NUMERO=" + "'" + escapeSql(vehicleNumber) + "'";

            condicionAgregada = true;

        }

        // Only the first matching tag mode is used. The ID, cristal, DNI and DNI/plate branches
        // are added even with an empty tag; in ID mode an empty tag gives "dni like '%'", which
        // matches every row.
        if(buscarMaquinaPorID())
        {
            if (condicionAgregada){
                whereQuery += " AND ";
            }

            // Dots and commas are removed before matching, so "12.345" searches "dni like
            // '12345%'".
            String filtro = tag.trim().replace(".","").replace(",","");
            whereQuery += "dni like " + "'" + escapeSql(filtro) + "%'";

            condicionAgregada = true;
        }
        else if (buscarMaquinaPorCodigoCristal())
        {
            if (condicionAgregada){
                whereQuery += " AND ";
            }

            whereQuery += "(matric = " + "'" + escapeSql(tag) + "'" + " or CODIGO_CRISTAL = " + "'" + escapeSql(tag) + "'" + ")";

            condicionAgregada = true;

        }
        else if (buscarMaquinaPorDni())
        {
            if (condicionAgregada)
            {
                whereQuery += " AND ";
            }

            whereQuery += "dni like " + "'" + escapeSql(tag) + "%'";

            condicionAgregada = true;
        }
        else if (buscarMaquinaPorDniMatricula())
        {
            if (condicionAgregada)
            {
                whereQuery += " AND ";
            }

            whereQuery += "(dni like " + "'" + escapeSql(tag) + "%'" + " or matric like " + "  '" + escapeSql(tag) + "%'" + ")";

            condicionAgregada = true;
        }
        else if (tag.trim().length()>0)
        {
            if (condicionAgregada)
            {
                whereQuery += " AND ";
            }

            whereQuery += "matric like " + "'" + escapeSql(tag) + "%'";

            condicionAgregada = true;
        }

        // A description is matched anywhere in DESCRIP, while the tag modes above match by prefix.
        if(description.trim().length()>0)
        {
            if (condicionAgregada)
            {
                whereQuery += " AND ";
            }

            whereQuery += "DESCRIP like " + "  '%" + escapeSql(description) + "%'";
        }

        return whereQuery;
    }

    /**
     * An empty WHERE clause runs no query, and selectedDNIs is left as it was.
     */
    public void getDnisToReturn(){
        MAQUINATable maquinaTable = new MAQUINATable(ValoresGenerales.appContext);
        maquinaTable.open();

        Cursor cDNIs = null;

        String strWhere = doSearchByItems();

        if (strWhere.length()>0) {
            cDNIs = maquinaTable.fetchWhere(strWhere);
        }

        if (cDNIs!=null){
            cDNIs.moveToFirst();

            // When no row matches, the user sees a message and the earlier selectedDNIs is kept.
            if (cDNIs.getCount()<1){
                FunctionsUtil.showMessage(ValoresGenerales.appContext.getString(R.string.str_no_se_encontro), Toast.LENGTH_LONG);
            }else{
                // Joins the DNIs with "/", the same format that getInvolvedMachines splits.
                StringBuilder strDnis= new StringBuilder();

                for (int i=0; i<cDNIs.getCount(); i++){
                    if (i == 0)
                        strDnis.append(cDNIs.getString(cDNIs.getColumnIndex("DNI")));
                    else
                        strDnis.append("/" + cDNIs.getString(cDNIs.getColumnIndex("DNI")));

                    cDNIs.moveToNext();
                }

                setSelectedDNIs(strDnis.toString());
            }

            cDNIs.close();
        }

        maquinaTable.close();
    }
}
