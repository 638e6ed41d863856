/*
 * Fills each row of a counter list from a database cursor. newView inflates the row layout for
 * each new row view, and bindView reads five named columns of the current cursor row into its
 * labels, showing or hiding the optional later-value and date views per row.
 */
package gim.androidv2.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;

import gim.androidv2.R;
import gim.androidv2.util.FunctionsUtil;

public class MySimpleArrayAdapterMantenDniContadores extends CursorAdapter {
    String ListaOpcion;

    public MySimpleArrayAdapterMantenDniContadores(Context context, Cursor cursor, String listaOpcion) {
        // Flags 0 means the adapter neither requeries nor registers a content observer, so new
        // data only arrives when a new cursor is swapped in.
        super(context, cursor, 0);
        this.ListaOpcion = listaOpcion;
    }

    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.listmantendnicontadores, parent, false);
    }

    public void bindView(View viewList, Context context, Cursor cursor) {
        TextView lblNombreContador = viewList.findViewById(R.id.lblLaNombreContador);
        TextView lblDni = viewList.findViewById(R.id.lblLaDNI);
        TextView lblValorDato = viewList.findViewById(R.id.lblLaValorDato);
        TextView lblValorDespDato = viewList.findViewById(R.id.lblLaValorDespDato);
        TextView lblFechaDato = viewList.findViewById(R.id.lblLaFechaDato);
        View lblValorDesp = viewList.findViewById(R.id.lblLaValorDesp);
        LinearLayout llFecha = viewList.findViewById(R.id.llfecha);
        // Columns are read by name through the helper, so the query must expose these exact
        // aliases.
        String nombreContador = FunctionsUtil.safeCursorGetValue(cursor, "CONTADOR");
        String dni = FunctionsUtil.safeCursorGetValue(cursor, "DNI");
        String fecha = FunctionsUtil.safeCursorGetValue(cursor, "FECHA");
        String valorAnt = FunctionsUtil.safeCursorGetValue(cursor, "VALOR_ANT");
        String valorDes = FunctionsUtil.safeCursorGetValue(cursor, "VALOR_DES");
        lblNombreContador.setText(nombreContador);
        lblDni.setText(dni);
        lblValorDato.setText(valorAnt);
        // Both branches set visibility because row views are recycled: a row hidden for "0" must
        // show again when rebound to, say, "12". The test compares strings, so "0.0" would still
        // show.
        if (valorDes.equals("") || valorDes.equals("0")) {
            lblValorDesp.setVisibility(View.GONE);
            lblValorDespDato.setVisibility(View.GONE);
        } else {
            lblValorDesp.setVisibility(View.VISIBLE);
            lblValorDespDato.setVisibility(View.VISIBLE);
            lblValorDespDato.setText(valorDes);
        }
        // A null date becomes empty, so the equals check below cannot throw on it and the date
        // block is hidden.
        if (fecha == null) {
            fecha = "";
        }
        if (fecha.equals("")) {
            llFecha.setVisibility(View.GONE);
        } else {
            llFecha.setVisibility(View.VISIBLE);
            lblFechaDato.setText(fecha);
        }
    }
}
