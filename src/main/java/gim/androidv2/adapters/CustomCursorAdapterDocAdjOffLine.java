package gim.androidv2.adapters;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.cursoradapter.widget.CursorAdapter;

import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;

/**
 * Lists cursor rows as either header rows or entries, showing the NOMBRE column and a downloaded
 * marker.
 */
public class CustomCursorAdapterDocAdjOffLine extends CursorAdapter{

    /* Constructor */

    public CustomCursorAdapterDocAdjOffLine(Context context, Cursor c) {
        super(context, c, 0);

    }

    /* Binds the Cursor column defined by the specific implementation of this
     * class to the given  resource */

    @Override
    public void bindView(View view, Context context, Cursor cur) {


        TextView descargado = (TextView) view.findViewById(R.id.tv_descargado);
        TextView nombre = (TextView) view.findViewById(R.id.tv_nombre);
        RelativeLayout title = (RelativeLayout) view.findViewById(R.id.La_MainLayout);

        String strDescargado = cur.getString(cur
                .getColumnIndex("DESCARGADO"));

        // _id is compared as text, so only the exact string "-1" marks a header row.
        String strId = cur.getString(cur
                .getColumnIndex("_id"));

        // An id of -1 marks a header row
        if (strId.equals("-1")) {
            // Header rows get bold white text on a dark blue background and no downloaded marker.
            nombre.setTextColor(Color.WHITE);
            nombre.setTypeface(null, Typeface.BOLD);
            title.setBackgroundColor(ContextCompat.getColor(ValoresGenerales.appContext, R.color.my_azul_oscuro));
            descargado.setVisibility(View.GONE);
        }
        else {
            // For entry rows, DESCARGADO must not be null. An empty value or "0" hides the marker.
            // This branch only ever hides the marker and never shows it.
            if (strDescargado.equals("")||strDescargado.equals("0")) {
                descargado.setVisibility(View.GONE);
            }
        }

        nombre.setText(cur.getString(cur
                .getColumnIndex("NOMBRE")));

       
    }

    /* Makes a new view to hold the data pointed to cursor.*/

    @Override
    public View newView (Context context, Cursor cur, ViewGroup parent){
        LayoutInflater li = LayoutInflater.from(parent.getContext());

        View v = li.inflate (R.layout.listadocadjoffline, parent, false);

        return v;
    }

}
