package gim.androidv2.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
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


        TextView descargado = view.findViewById(R.id.tv_descargado);
        TextView nombre = view.findViewById(R.id.tv_nombre);
        RelativeLayout title = view.findViewById(R.id.La_MainLayout);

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
            // Restore the layout's entry styling in case this view last showed a header row.
            Object[] estilo = (Object[]) nombre.getTag();
            nombre.setTextColor((ColorStateList) estilo[0]);
            nombre.setTypeface((Typeface) estilo[1]);
            Drawable.ConstantState fondo = (Drawable.ConstantState) title.getTag();
            title.setBackground(fondo == null ? null : fondo.newDrawable());
            // For entry rows, DESCARGADO must not be null. An empty value or "0" hides the marker.
            // Any other value shows the marker.
            if (strDescargado.equals("")||strDescargado.equals("0")) {
                descargado.setVisibility(View.GONE);
            } else {
                descargado.setVisibility(View.VISIBLE);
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

        // Keep the layout's entry styling so a view reused after a header row can be restored.
        TextView nombre = v.findViewById(R.id.tv_nombre);
        nombre.setTag(new Object[]{nombre.getTextColors(), nombre.getTypeface()});
        View title = v.findViewById(R.id.La_MainLayout);
        Drawable bg = title.getBackground();
        title.setTag(bg == null ? null : bg.getConstantState());

        return v;
    }

}
