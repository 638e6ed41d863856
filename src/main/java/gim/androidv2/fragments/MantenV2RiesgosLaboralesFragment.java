/*
 * Lists the occupational-risk texts for one machine, whose id comes from the "idMaq" argument.
 * onViewCreated opens the RIESGOS table, fetches rows for that id, binds their TEXTO column to a
 * list sized to its content, and closes the table. The cursor stays open for the adapter until
 * onDestroy.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import gim.androidv2.R;
import gim.androidv2.dataaccess.RIESGOSTable;
import gim.androidv2.util.FunctionsUtil;

/**
 * Fragment para mostrar riesgos laborales
 */
public class MantenV2RiesgosLaboralesFragment extends Fragment {
    private Cursor criesgostable;
    private ListView lvMnRisLab;
    /**
     * Stays 0 when the fragment has no arguments.
     */
    private int mIdMaq=0;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args=getArguments();
        if (args!=null){
            mIdMaq=args.getInt("idMaq");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflatedView=inflater.inflate(R.layout.fragment_manten_v2_riesgos_laborales, container, false);
        lvMnRisLab = inflatedView.findViewById(R.id.lvMnRisLab);
        return inflatedView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        RIESGOSTable riesgostable = new RIESGOSTable(getActivity());
        if (riesgostable.open()) {
            // A recreated view runs this again, so the previous cursor is closed before it is
            // replaced.
            if (criesgostable != null)
                criesgostable.close();
            criesgostable = riesgostable.fetchDniAndAcciones(" num ", mIdMaq);

            // The list is filled only when more than two rows come back; with two rows or fewer,
            // only a message is shown.
            if (criesgostable!=null && criesgostable.getCount()>2){

                SimpleCursorAdapter mnRisLabAdapter =
                        new SimpleCursorAdapter(getContext(),
                                R.layout.spinner_item_multiline,
                                criesgostable,
                                new String[]{"TEXTO"},
                                new int[]{android.R.id.text1}, 0);
                lvMnRisLab.setAdapter(mnRisLabAdapter);
                lvMnRisLab.setVisibility(View.VISIBLE);
                // Sets the list's height from its children so the whole list shows at once inside
                // its layout.
                FunctionsUtil.setListViewHeightBasedOnChildren(lvMnRisLab, 55);

            } else {
                FunctionsUtil.showMessage(getString(R.string.str_no_riesgos_laborales), Toast.LENGTH_LONG);
            }
            // The table closes right after the query, while the fetched cursor stays in use by the
            // adapter.
            riesgostable.close();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (criesgostable != null)
            criesgostable.close();

    }
}
