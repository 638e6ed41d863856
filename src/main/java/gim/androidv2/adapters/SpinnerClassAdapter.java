/*
 * An ArrayAdapter for SpinnerClassBE that shows getNameClass() both in the closed spinner and in
 * its dropdown, where the text is black. It keeps its own reference to the list, and getItem,
 * getCount and both views read that reference, so updateData can swap the data that is shown.
 */
package gim.androidv2.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import gim.androidv2.businessentities.SpinnerClassBE;

import java.util.List;

public class SpinnerClassAdapter extends ArrayAdapter<SpinnerClassBE> {
    /**
     * Holds the list all counts and lookups read from; it starts as the same list passed to
     * ArrayAdapter's constructor.
     */
    private List<SpinnerClassBE>
            noFiltervalues;

    public SpinnerClassAdapter(Context context, int textViewResourceId, List<SpinnerClassBE> noFiltervalues) {
        super(context, textViewResourceId, noFiltervalues);

        this.noFiltervalues= noFiltervalues;
    }




    @Override
    public SpinnerClassBE getItem(int position) {
        return noFiltervalues.get(position);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the spinner shows no entries.
        if (noFiltervalues!=null){
            return noFiltervalues.size();
        }
        return 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The parent inflates textViewResourceId, which must have a TextView as its root for this
        // cast to work. Its default text is then replaced with the class name.
        TextView label = (TextView) super.getView(position, convertView, parent);
        label.setText(noFiltervalues.get(position).getNameClass());
        return label;
    }

    @Override
    public View getDropDownView(int position, View convertView,ViewGroup parent) {
        TextView label = (TextView) super.getDropDownView(position, convertView, parent);
        // Forces black text on every dropdown row, recycled ones included.
        label.setTextColor(Color.BLACK);
        label.setText(noFiltervalues.get(position).getNameClass());
        return label;
    }

    /**
     * Only this adapter's own reference changes; ArrayAdapter's internal list stays as it was
     * passed to the constructor.
     */
    public void updateData(List<SpinnerClassBE> updateItem){
        this.noFiltervalues = updateItem;
        notifyDataSetChanged();
    }
}
