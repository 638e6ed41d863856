/*
 * Adds a customer-specific activity picker to the labour screen, inflated once and filled by the
 * presenter with an adapter, a starting row and a click handler.
 */
package gim.androidv2;

import android.database.Cursor;
import android.text.InputType;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.SimpleCursorAdapter;

import gim.androidv2.util.FunctionsUtil;

public class ActManoDeObraStreich extends ActManoDeObra {

    LinearLayout containerLayout;
    AutoCompleteTextView spActiDesa;

    @Override
    protected void setViews() {
        super.setViews();

        // The null check keeps later setViews calls from inflating the block a second time.
        if (containerLayout == null) {
            containerLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.mano_obra_streich, layoutPersonalizacionCliente);
            spActiDesa = containerLayout.findViewById(R.id.spActiDesa);
        }
    }

    @Override
    public void mostrarDatosStreich(SimpleCursorAdapter sActiDesaAdapter, int indexActiDesa, AdapterView.OnItemClickListener onItemClickListener) {
        spActiDesa.setAdapter(sActiDesaAdapter);
        spActiDesa.setInputType(InputType.TYPE_NULL);
        // indexActiDesa must be a valid adapter position, because that row's TEXTO becomes the
        // starting text.
        setTextSpinnerStreich(FunctionsUtil.safeCursorGetValue((Cursor) sActiDesaAdapter.getItem(indexActiDesa), "TEXTO"));

        // What a pick does is left to the caller's listener, which can call setTextSpinnerStreich
        // to show the chosen text.
        spActiDesa.setOnItemClickListener(onItemClickListener);
    }

    @Override
    public void setTextSpinnerStreich(String text) {
        // False keeps the new text from filtering or opening the dropdown.
        spActiDesa.setText(text, false);
    }
}
