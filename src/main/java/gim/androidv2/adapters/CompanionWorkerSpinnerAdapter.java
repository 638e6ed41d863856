/*
 * Adapts a list of CompanionWorkerBL entries for a spinner-style view, showing each entry's name
 * field in black both in the closed view and in the drop-down list. ArrayAdapter builds or reuses
 * the row views, and only their text and color are replaced. The item id is simply the position.
 */
package gim.androidv2.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import gim.androidv2.business_logic.CompanionWorkerBL;

import java.util.List;

public class CompanionWorkerSpinnerAdapter extends ArrayAdapter<CompanionWorkerBL> {

    private final List<CompanionWorkerBL> values;

    public CompanionWorkerSpinnerAdapter(Context context, int textViewResourceId, List<CompanionWorkerBL> values) {
        super(context, textViewResourceId, values);
        this.values = values;
    }

    @Override
    public int getCount() {
        return (this.values != null) ? this.values.size() : 0;
    }

    @Override
    public CompanionWorkerBL getItem(int position) {
        return this.values.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // super.getView inflates or reuses the row and fills it from the item's toString(). The
        // cast needs the layout root to be a TextView, and the text is then overwritten with name.
        TextView label = (TextView) super.getView(position, convertView, parent);
        label.setTextColor(Color.BLACK);
        label.setText(this.values.get(position).name);
        return label;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView label = (TextView) super.getDropDownView(position, convertView, parent);
        label.setTextColor(Color.BLACK);
        label.setText(this.values.get(position).name);
        return label;
    }
}
