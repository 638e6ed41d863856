/*
 * Binds service rows from a Cursor into the listservicios layout. It copies the CODIGO,
 * DESCRIPCION, tipo_serv_TXTACUM and PRECIO_UNIT columns into four labels and hides the quantity
 * section on every row.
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

public class CustomCursorServiciosAdapter extends CursorAdapter  {

    public CustomCursorServiciosAdapter(Context context, Cursor c) {
        super(context, c, 0);

    }

    /* Binds the Cursor column defined by the specific implementation of this
     * class to the given  resource */

    @Override
    public void bindView(View view, Context context, Cursor cur) {


        TextView codigo = view.findViewById(R.id.lblLsCodigo);
        TextView descripcion = view.findViewById(R.id.lblLsDescripcion);
        TextView tipo = view.findViewById(R.id.lblLsTipo);
        TextView  ventaUnidad = view.findViewById(R.id.lblLsVentaUnidad);
        LinearLayout  llCantidad = view.findViewById(R.id.ll_cantidad);

        // Each column is found by name on every bind. getColumnIndex returns -1 for a missing
        // name, so the cursor's query must supply all four columns.
        codigo.setText(cur.getString(cur
                .getColumnIndex("CODIGO")));
        descripcion.setText(cur.getString(cur
                .getColumnIndex("DESCRIPCION")));
        tipo.setText(cur.getString(cur
                .getColumnIndex("tipo_serv_TXTACUM")));
        ventaUnidad.setText(cur.getString(cur
                .getColumnIndex("PRECIO_UNIT")));

	    // Hidden on every bind, so a recycled row never shows the quantity area.
	    llCantidad.setVisibility(View.GONE);


    }

    /* Makes a new view to hold the data pointed to cursor.*/

    @Override
    public View newView (Context context, Cursor cur, ViewGroup parent){
        LayoutInflater li = LayoutInflater.from(parent.getContext());

        return li.inflate (R.layout.listservicios, parent, false);
    }
    
}
