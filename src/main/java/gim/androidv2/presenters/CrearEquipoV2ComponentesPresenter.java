/*
 * Loads the components of one machine from the local MAQUINA table and hands them to the attached
 * fragment as a list of MaquinaBE objects. attachView must run before loadData, because
 * downloadComponents takes both the activity and the view from mView. Each cursor row becomes one
 * MaquinaBE, and an empty result or any failure is reported through a string resource instead.
 */
package gim.androidv2.presenters;

import android.database.Cursor;

import gim.androidv2.R;
import gim.androidv2.businessentities.MaquinaBE;
import gim.androidv2.dataaccess.MAQUINATable;
import gim.androidv2.fragments.CrearEquipoV2ComponentesFragment;
import gim.androidv2.util.FunctionsUtil;

import java.util.ArrayList;
import java.util.List;

public class CrearEquipoV2ComponentesPresenter extends Presenter {
    private final int maquinaId;
    private CrearEquipoV2ComponentesFragment mView;

    public CrearEquipoV2ComponentesPresenter(int maquinaId) {
        this.maquinaId = maquinaId;
    }

    @Override
    public void attachView(Object view) {
        mView = (CrearEquipoV2ComponentesFragment) view;
    }

    @Override
    public void loadData() {
        downloadComponents();
    }

    @Override
    public void showMessage(int message) {
        mView.showMessage(message);
    }

    /**
     * If open() returns false, nothing is displayed and no message is shown. The finally block
     * closes the cursor and the table whether or not reading succeeded, and an exception still
     * reaches the outer catch.
     */
    public void downloadComponents() {
        try {
            final var maquinaTable = new MAQUINATable(mView.getActivity());
            if (maquinaTable.open()) {
                Cursor cursor = null;
                try {
                    cursor = maquinaTable.fetchComponentsByMaquinaId(maquinaId);
                    if (FunctionsUtil.cursorHasData(cursor)) {
                        mView.displayData(getComponentsList(cursor));
                    } else {
                        showMessage(R.string.str_no_componentes);
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                    maquinaTable.close();
                }
            }
        } catch (Exception e) {
            showMessage(R.string.str_error_binding_data);
        }
    }

    /**
     * Reads the current row before calling moveToNext, so the cursor must already sit on the first
     * row when passed in. If building a row throws, the rows read so far are still returned after
     * the error message.
     */
    private List<MaquinaBE> getComponentsList(Cursor pCursor) {
        List<MaquinaBE> componentesBINBound = new ArrayList<MaquinaBE>();
        try {
            do {
                componentesBINBound.add(new MaquinaBE(pCursor));
            } while (pCursor.moveToNext());
        } catch (Exception e) {
            showMessage(R.string.str_error_binding_data);
        }
        return componentesBINBound;
    }
}
