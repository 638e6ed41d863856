package gim.androidv2.fragments;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;

import com.google.android.material.button.MaterialButton;

import gim.androidv2.ActMantenEdit;
import gim.androidv2.ActTiempoParo;
import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.dataaccess.TIEMPOPAROTable;

public class MantenV2TiempoParoFragment extends Fragment {

    private MaterialButton btnAnadirTiempoParo;
    private ListView listaTimpoParo;
    private TIEMPOPAROTable tiempoParoTable;
    private Cursor ctiempoparoTable;

    private int m_IdManten = 0;
    private int m_nIdManten = 0;
    private boolean m_isClosed = false;
    private boolean m_isStopped = false;

    public MantenV2TiempoParoFragment() { }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle params = getArguments();
        if(params != null) {
            m_isClosed = params.getBoolean("m_isClosed");
            m_isStopped = params.getBoolean("m_isStopped");
            m_IdManten = params.getInt("m_IdManten", 0);
            m_nIdManten = params.getInt("m_nIdManten", 0);
        }
        // On RESULT_OK the list is reloaded from the database. Other result codes leave it as it
        // was.
        this.requestTiempoParoResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        displayTiempoParoList();

                        // Si está aplicada la opción, se recalculan la fecha y hora de inicio y fin de la OT
                        if(ValoresGenerales.isCustomerEROM() && ValoresGenerales.options.Hoper_hora_fin_inicio == 1) {
                            // The cast requires this fragment to be hosted by ActMantenEdit. Any
                            // other host throws ClassCastException.
                            ActMantenEdit actMantenEdit = (ActMantenEdit) requireActivity();
                            actMantenEdit.resetStartAndFinishOTDates();
                        }
                    }
                });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_manten_v2_tiempo_paro, container, false);

        btnAnadirTiempoParo = view.findViewById(R.id.btnAnadirTiempoParo);
        // Adding and editing downtime are turned off while the OT is closed or stopped.
        btnAnadirTiempoParo.setEnabled(!m_isClosed && !m_isStopped);
        listaTimpoParo = view.findViewById(R.id.listaTimpoParo);
        listaTimpoParo.setClickable(!m_isClosed && !m_isStopped);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The table is opened here, replacing any one left by an earlier view, and closed in
        // onDestroy, together with the last cursor fetched.
        if(ctiempoparoTable != null)
            ctiempoparoTable.close();
        if(tiempoParoTable != null)
            tiempoParoTable.close();
        tiempoParoTable = new TIEMPOPAROTable(getActivity());
        tiempoParoTable.open();

        // Se carga el listado de los tiempos de paro
        displayTiempoParoList();

        setListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if(ctiempoparoTable != null)
            ctiempoparoTable.close();

        if(tiempoParoTable != null)
            tiempoParoTable.close();
    }

    private void displayTiempoParoList() {
        // Downtime rows are matched by ID_NOU (the offline maintenance id) when m_IdManten is 0,
        // and by IDMANT otherwise. For example, m_IdManten 0 and m_nIdManten 7 gives "ID_NOU = 7".
        if (listaTimpoParo.getAdapter() == null && ctiempoparoTable != null)
            ctiempoparoTable.close();
        ctiempoparoTable = tiempoParoTable.fetchWhere((m_IdManten == 0 ? "ID_NOU = "+m_nIdManten : "IDMANT = "+m_IdManten), "");

        if (listaTimpoParo.getAdapter() == null) {
            // Se prepara el objeto para que se vean en la lista los datos de la base de datos
            if (ctiempoparoTable.getCount() > 0) {
                SimpleCursorAdapter mSchedule = new SimpleCursorAdapter(
                        getContext(),
                        R.layout.listtiempoparo,
                        ctiempoparoTable, //Datos a colocar en  el listview
                        new String[] {ctiempoparoTable.getColumnName(ctiempoparoTable.getColumnIndex("T_TIEMPO_INI")), ctiempoparoTable.getColumnName(ctiempoparoTable.getColumnIndex("T_TIEMPO_FIN"))},
                        new int[] {R.id.lblLsFechaInicio, R.id.lblLsFechaFin},
                        0);

                listaTimpoParo.setAdapter(mSchedule);
            }
        } else {
            ((SimpleCursorAdapter)listaTimpoParo.getAdapter()).changeCursor(ctiempoparoTable);
        }
    }

    private void setListeners() {
        btnAnadirTiempoParo.setOnClickListener(view -> {
            Intent intent = new Intent(getContext(), ActTiempoParo.class);

            // Enviamos el ID del registro; 0 equivale a nuevo registro
            intent.putExtra("RowId", 0);
            // Enviamos el ID del mantenimiento de la OT
            intent.putExtra("IdMant", m_IdManten);
            // Enviamos tambien el ID del mantenimiento de la OT offline para no perder
            // el dato
            intent.putExtra("Id_Nou", m_nIdManten);

            requestTiempoParoResultLauncher.launch(intent);
        });

        listaTimpoParo.setOnItemClickListener((parent, view, position, id) -> {
            if (m_isClosed || m_isStopped)
                return;
            // Obtenemos la información detallada del registro que se ha pulsado.
            Cursor c = (Cursor) listaTimpoParo.getItemAtPosition(position);

            Intent intent = new Intent(getContext(), ActTiempoParo.class);

            // Enviamos el ID del registro
            intent.putExtra("RowId", c.getInt(c.getColumnIndex("_id")));
            // Enviamos el ID del mantenimiento de la OT
            intent.putExtra("IdMant", m_IdManten);
            // Enviamos tambien el ID del mantenimiento de la OT offline para no perder
            // el dato
            intent.putExtra("Id_Nou", m_nIdManten);

            requestTiempoParoResultLauncher.launch(intent);
        });
    }

    ActivityResultLauncher<Intent> requestTiempoParoResultLauncher;
}
