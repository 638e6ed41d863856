/*
 * Lets the user pick a clock-in reason from the local MOTIVO_FICHAJE table in a dropdown that
 * cannot be typed into, and returns the chosen ID as "IDMotivoFichaje". The table is opened in
 * onCreate, the cursor is created in cargarMotivos, and both are closed in onDestroy. The ID is
 * set either by tapping an item or automatically when there is only one reason.
 */
package gim.androidv2;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.SimpleCursorAdapter;

import gim.androidv2.dataaccess.MOTIVO_FICHAJETable;
import gim.androidv2.util.FunctionsUtil;

public class ActMotivoFichajeSpinner extends ActivityGIM {
    AutoCompleteTextView spMeMotivo;
    /**
     * Created with this activity at field initialization; it must be opened before cargarMotivos
     * queries it.
     */
    MOTIVO_FICHAJETable motivo_fichajeTable = new MOTIVO_FICHAJETable(this);
    Cursor cMotivoFichaje;
    /**
     * 0 means no reason was chosen, and it is returned unchanged if the user accepts without one.
     */
    private int m_Motivo_ID = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_motivo_fichaje_spinner);
        bindControls();
        motivo_fichajeTable.open();
        cargarMotivos();
    }

    @Override
    protected void bindControls() {
        spMeMotivo = findViewById(R.id.spMeMotivo);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (motivo_fichajeTable != null){
            motivo_fichajeTable.close();
        }

        if (cMotivoFichaje != null){
            cMotivoFichaje.close();
        }
    }

    public void cargarMotivos()
    {
        cMotivoFichaje = motivo_fichajeTable.fetchWhere("");

        // With a null or empty cursor the dropdown stays empty and no listener is attached, so
        // accepting returns 0.
        if (cMotivoFichaje != null && cMotivoFichaje.getCount() > 0) {

            SimpleCursorAdapter cursorAdapterFichaje = new SimpleCursorAdapter(this,
                    R.layout.spinner_item,
                    cMotivoFichaje,
                    new String[]{"TEXTO"},
                    new int[]{android.R.id.text1}, 0);

            spMeMotivo.setAdapter(cursorAdapterFichaje);
            // TYPE_NULL blocks typing, so the text can only come from the list.
            spMeMotivo.setInputType(InputType.TYPE_NULL);
            spMeMotivo.setOnItemClickListener((adapterView, view, i, l) -> {
                Cursor cItemField = (Cursor) adapterView.getItemAtPosition(i);
                m_Motivo_ID = FunctionsUtil.safeCursorGetValueInt(cItemField,"ID");
                // Passing false to setText keeps the dropdown from refiltering on the text it just
                // set.
                spMeMotivo.setText(cItemField.getString(cItemField.getColumnIndex("TEXTO")), false);
            });

            // Shows the first reason as text; with several reasons m_Motivo_ID stays 0 until an item is tapped.
            cMotivoFichaje.moveToFirst();
            spMeMotivo.setText(cMotivoFichaje.getString(cMotivoFichaje.getColumnIndex("TEXTO")), false);
            // With exactly one reason the dropdown is disabled and that row's ID is taken
            // directly; for example, a single row with ID 7 returns 7 without any tap.
            spMeMotivo.setEnabled(spMeMotivo.getAdapter().getCount() > 1);
            if (cMotivoFichaje.getCount() == 1) {
                m_Motivo_ID = FunctionsUtil.safeCursorGetValueInt(cMotivoFichaje, "ID");
            }

        }
    }

    /**
     * This returns RESULT_OK even when m_Motivo_ID is still 0.
     */
    public void aceptarMotivoFichaje(View view) {
        Intent i = new Intent();
        i.putExtra("IDMotivoFichaje", m_Motivo_ID);
        setResult(RESULT_OK, i);
        finish();
    }

    /**
     * Finishing without setResult gives the caller RESULT_CANCELED.
     */
    public void cancelarMotivoFichaje(View view) {
        finish();
    }
}
