/*
 * Filters a list of SpinnerClassBE entries by their class name for an autocomplete or spinner
 * view, and shows that name on each row. The filter always searches the full list copied at
 * construction, then replaces the adapter's contents with the matches and redraws.
 */
package gim.androidv2.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import gim.androidv2.businessentities.SpinnerClassBE;

import java.util.ArrayList;
import java.util.List;

public class FilterAdapter extends ArrayAdapter<SpinnerClassBE> {

    private final List<SpinnerClassBE> noFiltervalues;

    public FilterAdapter(Context context, int resource, List<SpinnerClassBE> objects) {
        super(context, resource, objects);
        // The copy keeps every original item after publishResults clears the adapter's own list,
        // so a wider search later can bring entries back.
        this.noFiltervalues = new ArrayList<>(objects);
    }

    @Override
    public Filter getFilter() {
        return WorkOrderSpinnerClassFilter;
    }

    private final Filter WorkOrderSpinnerClassFilter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            List<SpinnerClassBE> suggestions = new ArrayList<>();

            if (constraint == null || constraint.length() == 0) {
                suggestions.addAll(noFiltervalues);
            } else {
                // Matching is a case-insensitive substring test, and entries whose name is null
                // never match. Example: " MOT " becomes "mot" and keeps "Motor" but not "Pump". A
                // constraint of only spaces trims to "", which every non-null name contains.
                String filterPattern = constraint.toString().toLowerCase().trim();

                for (SpinnerClassBE item : noFiltervalues) {
                    if (item.getNameClass() != null && item.getNameClass().toLowerCase().contains(filterPattern)) {
                        suggestions.add(item);
                    }
                }
            }

            results.values = suggestions;
            results.count = suggestions.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            clear();
            addAll((List) results.values);
            notifyDataSetChanged();
        }

        @Override
        public CharSequence convertResultToString(Object resultValue) {
            // This name is the text the field receives when a suggestion is picked.
            return ((SpinnerClassBE) resultValue).getNameClass();
        }
    };

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) super.getView(position, convertView, parent);
        SpinnerClassBE currentValue = getItem(position);
        textView.setText(currentValue.getNameClass());
        return textView;
    }
}
