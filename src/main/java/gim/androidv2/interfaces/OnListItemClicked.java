/*
 * List item callbacks passing the backing Cursor; only clicks also receive the position.
 */
package gim.androidv2.interfaces;

import android.database.Cursor;

public interface OnListItemClicked {

    void onListItemClicked(Cursor cursor, int position);
    void onListItemLongClicked(Cursor cursor);
}
