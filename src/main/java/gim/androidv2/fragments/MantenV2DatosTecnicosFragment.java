/*
 * Shows a list of technical data and a machine picker, and hands loading, saving and downloading
 * to a DatosTecnicosPresenter built from the fragment's arguments. The presenter is created and
 * attached in onCreate, before any view exists. Its callbacks mostrarDatos,
 * habilitarGuardadoDeDatos and cargarMaquinas therefore rely on bindViews having run in
 * onCreateView. When datosVisibles() is false, the buttons and the picker are disabled and no load
 * is started.
 */
package gim.androidv2.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.cursoradapter.widget.SimpleCursorAdapter;
import androidx.fragment.app.Fragment;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;

import gim.androidv2.R;
import gim.androidv2.presenters.DatosTecnicosPresenter;
import gim.androidv2.util.FunctionsUtil;
import gim.androidv2.view.AdapterDatosTecnicos;

public class MantenV2DatosTecnicosFragment extends Fragment{
    ListView lvMnDatTec;
    AutoCompleteTextView  maquinas;
    MaterialButton btnguardardatostecnicos;
private DatosTecnicosPresenter mPresenter;
TextInputLayout maquinasLayout;
MaterialButton btnactualizardatostecnicos;


    /**
     * The click lambdas read mPresenter only when clicked, by which time onCreate has set it. Save
     * passes whatever adapter the list holds at that moment, which is null if mostrarDatos never
     * ran.
     */
    private void bindViews(View view){
        lvMnDatTec = view.findViewById(R.id.lvMnDatTec);
        btnguardardatostecnicos =  view.findViewById(R.id.btnguardardatostecnicos);
        btnguardardatostecnicos.setOnClickListener((l) -> { mPresenter.guardar(lvMnDatTec.getAdapter()); });
        btnactualizardatostecnicos =  view.findViewById(R.id.btnactualizardatostecnicos);
        btnactualizardatostecnicos.setOnClickListener((l) -> { mPresenter.descargar(); });
        maquinas = view.findViewById(R.id.maquinas);
        maquinasLayout = view.findViewById(R.id.maquinasLayout);

    }

/**
 * The id parameter is stored under "ID_MAQ", next to the DNI, the type and the editable flag.
 * onCreate passes this bundle unchanged to the presenter.
 */
public static MantenV2DatosTecnicosFragment newInstance(int idMan, String dni, int tipo, boolean dataIsEditable)
{
    MantenV2DatosTecnicosFragment fragment = new MantenV2DatosTecnicosFragment();
    Bundle args = new Bundle();
    args.putInt("ID_MAQ", idMan);
    args.putString("DNI", dni);
    args.putInt("TIPO", tipo);
    args.putBoolean("dataIsEditable", dataIsEditable);
    fragment.setArguments(args);
    return fragment;
}

@Override
public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The presenter must exist here, before onCreateView, because onCreateView already asks it for
    // datosVisibles().
    mPresenter = new DatosTecnicosPresenter(getArguments());
    mPresenter.attachView(this);

}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_manten_v2datos_tecnicos, container, false);
        bindViews(v);

        // Both the TextInputLayout and its inner field are disabled. onViewCreated skips loadData
        // under the same condition, so the list stays unfilled.
        if (!mPresenter.datosVisibles()) {
            btnguardardatostecnicos.setEnabled(false);
            btnactualizardatostecnicos.setEnabled(false);
            maquinasLayout.setEnabled(false);
            maquinas.setEnabled(false);
        }
        return v;
    }

@Override
public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // Loading starts only after bindViews, because the presenter's callbacks write into the bound
    // views.
    if(mPresenter.datosVisibles()){
        mPresenter.loadData();
    }
}

public void mostrarDatos(AdapterDatosTecnicos adapter, boolean editable){
    lvMnDatTec.setAdapter(adapter);
    // With editable false, the rows stay visible but the ListView ignores interaction.
    lvMnDatTec.setEnabled(editable);

}

public void habilitarGuardadoDeDatos(boolean habilitarDatosTecnicos) {
    // GONE, unlike INVISIBLE, also frees the button's space in the layout.
    btnguardardatostecnicos.setVisibility(habilitarDatosTecnicos ? View.VISIBLE : View.GONE);
}

/**
 * Fills the picker from a cursor adapter and preselects the row whose "ID" equals the presenter's
 * mMaquinaId.
 */
public void cargarMaquinas(SimpleCursorAdapter adapter, boolean editable) {
    maquinas.setAdapter(adapter);
    // TYPE_NULL keeps the soft keyboard away, so the field can only be set by choosing from the
    // dropdown.
    maquinas.setInputType(InputType.TYPE_NULL);
    maquinas.setOnItemClickListener((adapterView, view, position, id) -> {
        // The item is the Cursor moved to the tapped row, and its "DNI" column becomes the shown
        // text. Passing false to setText stops the dropdown from filtering on the new text.
        maquinas.setText(FunctionsUtil.safeCursorGetValue((Cursor) adapterView.getItemAtPosition(position),"DNI"), false);
        mPresenter.cargarDatosMaquinaSeleccionada(adapterView,position);
    });
    maquinas.setEnabled(editable);
    maquinasLayout.setEnabled(editable);

    // The scan never breaks, so if several rows share the id, the last one's text wins. With no
    // match the field keeps its current text. For example, with mMaquinaId 7 and rows whose IDs
    // are 3 and 7, the text of the second row is shown.
    for (int i = 0; i < maquinas.getAdapter().getCount() ; i++) {
        Cursor current = (Cursor) maquinas.getAdapter().getItem(i);
        int idCurrent = FunctionsUtil.safeCursorGetValueInt(current,"ID");
        if (mPresenter.mMaquinaId == idCurrent) {
            maquinas.setText(FunctionsUtil.safeCursorGetValue(current,"DNI"), false);
        }

    }

}

}
