/*
 * Loads the developed-activity rows into a spinner adapter and finds the row marked as default. It
 * then hands the presenter the adapter, that row's position and a selection listener. Nothing is
 * shown if the table fails to open or the fetch returns null.
 */
package gim.androidv2.presenters.auxiliares;

import android.database.Cursor;
import android.widget.AdapterView;
import android.widget.SimpleCursorAdapter;

import gim.androidv2.R;
import gim.androidv2.dataaccess.ACTIVIDAD_DESARROLLADATable;
import gim.androidv2.util.FunctionsUtil;

public class DatosPersonalizadosManoDeObraStreich extends DatosPersonalizadosManoDeObra {
    @Override
    public void mostrarDatos() {
        SimpleCursorAdapter adapterSpinner = null;
        ACTIVIDAD_DESARROLLADATable dba = new ACTIVIDAD_DESARROLLADATable(mView);
        boolean opened = dba.open();
        if (opened) {
            Cursor Cur = dba.fetch();
            dba.close();
            if (Cur != null) {
                adapterSpinner = new SimpleCursorAdapter(mView, R.layout.spinner_item, Cur, new String[]{"TEXTO"}, new int[]{android.R.id.text1}, 0);
                adapterSpinner.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);

                // On selection, the presenter stores the row's ID column as the activity and shows
                // its TEXTO as the spinner text.
                AdapterView.OnItemClickListener listener = (parent, view, index, id) -> {
                    mPresenter.establecerActDesarrollada(FunctionsUtil.safeCursorGetValueInt((Cursor) parent.getItemAtPosition(index), "ID"));
                    mPresenter.setTextSpinnerStreich(FunctionsUtil.safeCursorGetValue((Cursor) parent.getItemAtPosition(index), "TEXTO"));
                };

                // This holds a position, not an ID. Every row whose PREDETERMINADO is "1"
                // overwrites it, so flags at positions 1 and 3 give 3, and no flag leaves 0.
                int idActividadDesarrollada = 0;
                for (int i = 0; i < Cur.getCount(); i++) {
                    if (FunctionsUtil.safeCursorGetValue(Cur, "PREDETERMINADO").equals("1")) {
                        idActividadDesarrollada = i;
                    }
                    Cur.moveToNext();
                }
                mPresenter.mostrarDatosStreich(adapterSpinner, idActividadDesarrollada,listener);
            }
        }
    }
}
