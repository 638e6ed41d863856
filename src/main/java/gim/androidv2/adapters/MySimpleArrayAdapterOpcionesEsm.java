/*
 * Shows a fixed array of menu option titles in blue, each with a side data label. The title is
 * matched against localized strings: the new, list and list-view options hide the label, the
 * not-synchronized option fills it with the pending count, and any other title leaves the layout's
 * label as is.
 */
package gim.androidv2.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;

public class MySimpleArrayAdapterOpcionesEsm extends ArrayAdapter<String> {
    private final Context context;
    private final String[] values;

    public MySimpleArrayAdapterOpcionesEsm(Context context, String[] values) {
        super(context, R.layout.lista_opciones_esm, values);
        this.context = context;
        this.values = values;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call instead of reusing convertView, so each row starts
        // from the layout defaults and no earlier visibility carries over.
        View rowView = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.lista_opciones_esm, parent, false);
        TextView lblTexto = rowView.findViewById(R.id.lbltexto);
        TextView lblDato = rowView.findViewById(R.id.lbldato);
        lblTexto.setText(this.values[position]);
        pintarAzul(lblTexto);
        String nombre = this.values[position];
        if (nombre.equals(ValoresGenerales.appContext.getString(R.string.str_alt_nuevo_esm))) {
            lblDato.setVisibility(View.GONE);
        } else if (nombre.equals(ValoresGenerales.appContext.getString(R.string.str_alt_listar_esm)) || nombre.equals(ValoresGenerales.appContext.getString(R.string.str_alt_listaver_esm))) {
            lblDato.setVisibility(View.GONE);
        } else if (nombre.equals(ValoresGenerales.appContext.getString(R.string.str_alt_esm_no_sincronizados))) {
            // The count is padded with five leading spaces and one trailing space, so 3 becomes "
            // 3 ".
            lblDato.setText("     " + String.valueOf(ValoresGenerales.num_Esm_Sin_Sincronizar) + " ");
        }
        return rowView;
    }

    private void pintarAzul(TextView lblTexto) {
        lblTexto.setTextColor(Color.rgb(0, 98, 170));
    }
}
