/*
 * Builds two spinner adapters, one of hour or work types and one of projects for the attached
 * contract and project, and passes both to the presenter. Either adapter is null when its query
 * returns no rows, or when the cost-centre table fails to open.
 */
package gim.androidv2.presenters.auxiliares;

import android.database.Cursor;
import android.widget.SimpleCursorAdapter;

import gim.androidv2.R;
import gim.androidv2.business_logic.CentroCosteBL;
import gim.androidv2.business_logic.TipoTrabBL;
import gim.androidv2.dataaccess.CENTROCOSTETable;

public class DatosPersonalizadosManoDeObraAceuve extends DatosPersonalizadosManoDeObra {
    @Override
    public void mostrarDatos() {
        SimpleCursorAdapter adapterTipoTrabajo = obtenerAdapterTipoTrabajo();
        SimpleCursorAdapter adapterProyecto = obtenerAdapterProyecto();
        mPresenter.mostrarDatosAceuve(adapterTipoTrabajo,adapterProyecto);
    }

    public SimpleCursorAdapter obtenerAdapterProyecto() {
        SimpleCursorAdapter resultado = null;
        CENTROCOSTETable dataBaseAccess = new CENTROCOSTETable(mView);
        boolean open = dataBaseAccess.open();
        if (open){
            Cursor mCursor = CentroCosteBL.fetchProyectos2(dataBaseAccess, mContrato, mProyecto);
            // On success the cursor backs the adapter and is not closed here; only a null or empty
            // result closes the cursor and the table.
            if (mCursor!=null && mCursor.getCount() > 0) {
                mCursor.moveToFirst();
                resultado = new SimpleCursorAdapter(
                        mView,
                        R.layout.spinner_item,
                        mCursor,
                        new String[]{mCursor.getColumnName(mCursor.getColumnIndex("TEXTO"))},
                        new int[]{android.R.id.text1},
                        0);
                // The closed spinner uses spinner_item, while the open list uses the dropdown
                // layout.
                resultado.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
            } else {
                if (mCursor != null) {
                    mCursor.close();
                }
                dataBaseAccess.close();
            }
        }
        return resultado;
    }

    private SimpleCursorAdapter obtenerAdapterTipoTrabajo() {
        SimpleCursorAdapter resultado = null;
        // Rows come from TipoTrabBL.fetchTipoHoras, and each shows its TEXTO column.
        Cursor cursorHorarios = new TipoTrabBL().fetchTipoHoras();
        cursorHorarios.moveToFirst();
        // With zero rows no adapter is built, and the presenter receives null for the work-type
        // spinner.
        if (cursorHorarios.getCount() > 0) {
            resultado = new SimpleCursorAdapter(mView, R.layout.spinner_item, cursorHorarios, new String[]{cursorHorarios.getColumnName(cursorHorarios.getColumnIndex("TEXTO"))}, new int[]{android.R.id.text1}, 0);
            resultado.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        }
        return resultado;
    }
}
