/*
 * A cursor-backed list adapter that binds columns as SimpleCursorAdapter does, then paints the
 * rows in alternating background colours.
 */
package gim.androidv2.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleCursorAdapter;

import androidx.core.content.ContextCompat;

import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;

public class SimpleCursorAdapterAltenateColors extends SimpleCursorAdapter {

    /**
     * The colours are resolved once per adapter from ValoresGenerales.appContext, not from the
     * constructor's context, so appContext must be set before the adapter is built.
     */
    private final int[] colors = new int[] { ContextCompat.getColor(ValoresGenerales.appContext, R.color.solid_blanco), ContextCompat.getColor(ValoresGenerales.appContext, R.color.celesteclaro) };

    public SimpleCursorAdapterAltenateColors(Context context, int layout, Cursor c, String[] from, int[] to) {
        // Passing flag 0 means the adapter neither requeries nor registers a content observer on
        // the cursor.
        super(context, layout, c, from, to, 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final View view = super.getView(position, convertView, parent);
        // Uses position modulo 2 to pick the colour: even rows get solid_blanco and odd rows get
        // celesteclaro, so position 5 gives index 1. The colour is set on every call because a
        // recycled view keeps the previous colour.
        int colorPos = position % colors.length;
        view.setBackgroundColor(colors[colorPos]);
        return view;
    }
}
