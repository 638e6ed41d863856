/*
 * Bindable location row with a contract id, a name, and longitude and latitude kept as strings,
 * filled from a database cursor. As a GimDaoObject it exposes ID as its id and NOMBRE as its text
 * value. Only setId notifies data binding observers.
 */
package gim.androidv2.businessentities;

import android.database.Cursor;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import gim.androidv2.BR;
import gim.androidv2.interfaces.GimDaoObject;
import gim.androidv2.util.FunctionsUtil;

public class UbicacionCPBE extends BaseObservable implements GimDaoObject {
    public int ID;
    public String ID_CONTRATO;
    public String NOMBRE;
    public String LONGITUD;
    public String LATITUD;

    public UbicacionCPBE(){ }

    public UbicacionCPBE(Cursor cursor){

        // Columns are read by name from the cursor's current row, so the caller must already have
        // moved it onto a row.
        ID = FunctionsUtil.safeCursorGetValueInt(cursor,"ID");
        ID_CONTRATO=FunctionsUtil.safeCursorGetValue(cursor,"ID_CONTRATO");
        NOMBRE=FunctionsUtil.safeCursorGetValue(cursor,"NOMBRE");
        LONGITUD=FunctionsUtil.safeCursorGetValue(cursor,"LONGITUD");
        LATITUD=FunctionsUtil.safeCursorGetValue(cursor,"LATITUD");
    }

    @Override
    @Bindable
    public int getId() {
        return ID;
    }

    public void setId(int value) {

        ID = value;
        // Data binding id of the "id" property
        notifyPropertyChanged(BR.id);
    }

    public int getID_CONTRATO() {
        // ID_CONTRATO is stored as text and parsed on each call. A null or non-numeric value makes
        // Integer.parseInt throw NumberFormatException.
        return Integer.parseInt(ID_CONTRATO);
    }

    @Override
    public String getTextValue() {
        return NOMBRE;
    }
}
