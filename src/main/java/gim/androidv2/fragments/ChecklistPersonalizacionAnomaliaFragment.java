/*
 * Lets the user pick an anomaly cause for a checklist item from a dropdown filled from the
 * ANOMALIA_CHECQ table. onCreate takes the preselected cause id from the check item, and
 * onViewCreated loads the rows into a cursor adapter and then selects the matching row. Each
 * selection, whether made in code or by a tap, is reported to the activity's OnDataIsInput
 * listener as a bundle carrying the cause id and this class name. Loading and selecting are both
 * skipped when the fragment was recreated without its item.
 */
package gim.androidv2.fragments;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.SimpleCursorAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import gim.androidv2.R;
import gim.androidv2.businessentities.CheckmBE;
import gim.androidv2.dataaccess.ANOMALIA_CHECQTable;
import gim.androidv2.interfaces.OnDataIsInput;
import gim.androidv2.util.FunctionsUtil;

public class ChecklistPersonalizacionAnomaliaFragment extends ChecklistPersonalizacionFragment {

    public static final String CLASS_NAME = "ChecklistPersonalizacionAnomaliaFragment";

    AutoCompleteTextView anomalias;
    /**
     * Current cause id; starts as the item's id_causa_anomalia and is replaced by the id of each
     * selected row.
     */
    private String mAnomaliaId;

    public ChecklistPersonalizacionAnomaliaFragment() {
        super();
    }

    /**
     * Private so instances come from newInstance; the system's own recreation goes through the
     * empty constructor and leaves mCheckItem null.
     */
    private ChecklistPersonalizacionAnomaliaFragment(CheckmBE checkItem) {
        super(checkItem);
    }

    public static ChecklistPersonalizacionAnomaliaFragment newInstance(CheckmBE checkItem) {
        return new ChecklistPersonalizacionAnomaliaFragment(checkItem);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The activity must be the listener, since every selection is reported through
        // dataSaverListener.
        if (context instanceof OnDataIsInput) {
            this.dataSaverListener = (OnDataIsInput) context;
        } else {
            throw new RuntimeException(context + " must implement OnDataIsInput fragment listener");
        }
    }

    public void bindViews(View view) {
        anomalias = view.findViewById(R.id.anomalias);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored by the system without its item: the checklist screen's presenter puts a new
        // fragment in this one's place.
        if (mCheckItem == null) return;
        this.mAnomaliaId = mCheckItem.id_causa_anomalia;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.checklist_item_anomalia, container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mCheckItem == null) return; // restored without its item, see onCreate
        this.cargarAnomalias();
        this.mostrarAnomaliaIndicada();
    }

    private void mostrarAnomaliaIndicada() {
        // Does nothing for an empty id, or when cargarAnomalias found no rows and left the
        // dropdown without an adapter.
        if (!this.mAnomaliaId.isEmpty()) {
            if (this.anomalias != null && this.anomalias.getAdapter() != null && this.anomalias.getAdapter().getCount() > 0) {
                int i = -1;
                int count = this.anomalias.getAdapter().getCount();

                // Linear scan of the cursor rows comparing the ID column; on a match i stops at
                // that row, otherwise it ends at count and the fallback picks row 0. With three
                // rows and no match, i becomes 3 and the first anomaly is chosen and saved.
                while (++i < count) {
                    String id = FunctionsUtil.safeCursorGetValue((Cursor) this.anomalias.getAdapter().getItem(i), "ID");
                    if (this.mAnomaliaId.equals(id)) break;
                }

                // Sin coincidencia se selecciona la primera anomalía
                this.setSpinnerAnomalia((Cursor) anomalias.getAdapter().getItem(i >= count ? 0 : i));
            }
        }
    }

    private void setSpinnerAnomalia(Cursor cursor) {
        // The field is updated before reporting, so later reads use the chosen id.
        this.mAnomaliaId = FunctionsUtil.safeCursorGetValue(cursor, "ID");
        // The false flag puts the text in without filtering, so the dropdown's suggestion list
        // does not open.
        this.anomalias.setText(FunctionsUtil.safeCursorGetValue(cursor, "TEXTO"), false);

        Bundle results = new Bundle();
        results.putString(ChecklistPersonalizacionFragment.STRING_VALUE, this.mAnomaliaId);
        results.putString(ChecklistPersonalizacionFragment.CLASS_NAME_KEY, CLASS_NAME);
        this.dataSaverListener.saveInputData(results);
    }

    private void cargarAnomalias() {
        try {
            ANOMALIA_CHECQTable table = new ANOMALIA_CHECQTable(getActivity());

            if (table.open()) {
                try {
                    Cursor anomaliasRows = table.fetch();

                    if (anomaliasRows != null && anomaliasRows.getCount() > 0) {
                        // The adapter keeps reading the cursor after this, so the cursor is closed
                        // here only when it is empty and not handed to an adapter.
                        SimpleCursorAdapter adapter = new SimpleCursorAdapter(getActivity(),
                                R.layout.spinner_item,
                                anomaliasRows,
                                new String[] {"TEXTO"},
                                new int[] {android.R.id.text1},
                                0);

                        anomalias.setAdapter(adapter);
                        // TYPE_NULL stops the keyboard, so the field acts as a pick list rather
                        // than free text.
                        anomalias.setInputType(InputType.TYPE_NULL);
                        anomalias.setOnItemClickListener((parent, view, position, id) -> {
                            setSpinnerAnomalia((Cursor) parent.getItemAtPosition(position));
                        });
                    } else if (anomaliasRows != null) {
                        anomaliasRows.close();
                    }
                } finally {
                    // Closes the table whether or not fetch succeeds; the cursor stays with the
                    // adapter.
                    table.close();
                }
            }
        } catch (Exception ex) {
            // Any failure, including one while opening the table, ends in a generic binding-data
            // error message instead of crashing the screen.
            FunctionsUtil.showMessage(getString(R.string.str_error_binding_data));
        }
    }
}
