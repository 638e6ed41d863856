/*
 * Shows the parts breakdown of a machine from the local ST_MAQ table, selected by the DNI passed
 * to newInstance. Once the view exists, loadStmaq queries the table on the calling (main) thread
 * and copies REF, DESCRIP and CANTIDAD of each row into a StmaqESMBE. The RecyclerView then
 * receives an adapter over that list.
 */
package gim.androidv2.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.adapters.stmaqESMAdapter;
import gim.androidv2.businessentities.StmaqESMBE;
import gim.androidv2.dataaccess.STMAQTable;
import gim.androidv2.util.FunctionsUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment para despiece del equipo desde ST_MAQ.
 */
public class CrearEquipoV2DespieceFragment extends Fragment {

    /**
     * Starts empty and is replaced by the "DNI" argument in onCreate.
     */
    private String mMaquinaDNI = "";

    // UI Elements
    RecyclerView stmaqList;

    public void bindViews(View view) {
        stmaqList = view.findViewById(R.id.stmaqList);
    }

    public static CrearEquipoV2DespieceFragment newInstance(String dni) {
        CrearEquipoV2DespieceFragment fragment = new CrearEquipoV2DespieceFragment();
        Bundle bundle = new Bundle();
        bundle.putString("DNI", dni);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mMaquinaDNI = getArguments().getString("DNI");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_crear_equipo_v2_despiece, container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadStmaq();
    }

    /**
     * Carga la información de despiece desde ST_MAQ
     */
    private void loadStmaq() {
        // Stays empty when the query finds no rows, so the adapter then shows an empty list.
        List<StmaqESMBE> listStmaq = new ArrayList<>();
        STMAQTable db = new STMAQTable(ValoresGenerales.appContext);
        db.open();
        // The table must be open before fetchByDNI and stays open until the cursor is closed.
        Cursor c = db.fetchByDNI(mMaquinaDNI);
        // The cursor is moved to the first row, then stepped once per row; for 3 rows the loop
        // reads rows 0, 1 and 2 and stops after the third moveToNext.
        if (c.getCount() > 0) {
            c.moveToFirst();
            for (int i = 0; i < c.getCount(); i++) {
                StmaqESMBE stmaq = new StmaqESMBE();
                // Values are read by column name through the helper, so the column order of the
                // query doesn't matter.
                stmaq.ref = FunctionsUtil.safeCursorGetValue(c, "REF");
                stmaq.descrip = FunctionsUtil.safeCursorGetValue(c, "DESCRIP"); // Descripción
                stmaq.amount = FunctionsUtil.safeCursorGetValue(c, "CANTIDAD"); // Cantidad

                listStmaq.add(stmaq);
                c.moveToNext();
            }
        }
        // The cursor is closed before the table, whatever the row count.
        c.close();
        db.close();

        // Crea el recyclerview con los datos de ST_MAQ
        stmaqList.setHasFixedSize(true);
        // The layout manager is set before the adapter so the list can lay out its rows.
        stmaqList.setLayoutManager(new LinearLayoutManager(getActivity()));
        stmaqESMAdapter adapter = new stmaqESMAdapter(listStmaq);
        stmaqList.setAdapter(adapter);
    }
}
