/*
 * Lists the tools linked to one maintenance id, meaning EPI rows with ES_HERRAMIENTA = 1, read
 * from a local table into a ListView through a SimpleCursorAdapter. The id comes from the
 * "Idmanten" argument in onCreate. The query runs in onViewCreated, after onCreateView has bound
 * the list. An empty result or any failure shows a long toast instead.
 */
package gim.androidv2.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import gim.androidv2.R;
import gim.androidv2.dataaccess.EPI_MANTENTable;
import gim.androidv2.util.FunctionsUtil;

public class MantenV2HerramientasFragment extends Fragment {
    private ListView lv_herramientas;
    /**
     * Stays 0 when no arguments or no "Idmanten" key were given, and the query then filters on 0.
     */
    private int idManten = 0;

public MantenV2HerramientasFragment(){}


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            idManten = args.getInt("Idmanten", 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View vw = inflater.inflate(R.layout.fragment_manten_v2_herramientas, container, false);
        lv_herramientas = vw.findViewById(R.id.lv_herramientas);
        return vw;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        EPI_MANTENTable epiManTab = new EPI_MANTENTable(getContext());
        epiManTab.open();
        // The id is an int, so it is concatenated straight into the WHERE clause text.
        String sql= "epi.ES_HERRAMIENTA = 1 AND epi_manten.ID_MANTEN = " + idManten;
        Cursor epiManCur = null;
        try {
            epiManCur = epiManTab.getEPIsAndMantensIDs(sql);
            // The table is closed as soon as the cursor is returned. The cursor itself stays open
            // for the adapter to read.
            epiManTab.close();
            // Taking the name of the "TEXTO" column's index gives back that name, and throws into
            // the catch if the column is missing.
            String epiTexto = epiManCur.getColumnName(epiManCur.getColumnIndexOrThrow("TEXTO"));
            if (epiManCur.getCount() > 0) {
                SimpleCursorAdapter adapter = new SimpleCursorAdapter(
                        getContext(), R.layout.herramientas_epis_item,
                        epiManCur,
                        new String[]{epiTexto}, new int[]{R.id.tv_item}, 0
                );
                lv_herramientas.setAdapter(adapter);
            } else {
                // An empty cursor is never bound, so it is closed here.
                epiManCur.close();
                FunctionsUtil.showMessage(getString(R.string.str_no_herramientas), Toast.LENGTH_LONG);
            }
        } catch (Exception e) {
            // The cursor is closed only if no adapter took it over, so a list already showing rows
            // is not left reading a closed cursor.
            if (epiManCur != null && lv_herramientas.getAdapter() == null) {
                epiManCur.close();
            }
            FunctionsUtil.showMessage(getString(R.string.str_no_accede_epis), Toast.LENGTH_LONG);
        }



    }


}
