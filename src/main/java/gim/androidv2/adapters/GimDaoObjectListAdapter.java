package gim.androidv2.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import gim.androidv2.R;
import gim.androidv2.interfaces.GimDaoObject;

import java.util.List;

/**
 * Spinner adapter for any GimDaoObject list. Both the closed spinner and the drop-down rows show
 * getTextValue().
 */
public class GimDaoObjectListAdapter extends ArrayAdapter {

    List<? extends GimDaoObject> objects;

    public GimDaoObjectListAdapter(Context context, List<? extends GimDaoObject> objects) {
        super(context, R.layout.spinner_item, objects);

        // Rows are read from this field, not through getItem.
        this.objects = objects;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        // Check if an existing view is being reused, otherwise inflate the view
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        GimDaoObjectViewHolder viewHolder;
        // A new row is only inflated when there is none to recycle. The tag keeps the holder so
        // recycled rows skip findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.autocompletetextview_dropdown_item, parent, false);
            viewHolder = new GimDaoObjectViewHolder();
            // The row layout must contain android.R.id.text1.
            viewHolder.text = convertView.findViewById(android.R.id.text1);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (GimDaoObjectViewHolder)convertView.getTag();
        }

        GimDaoObject item = objects.get(position);

        // Populate the data into the template view using the data object
        viewHolder.text.setText(item.getTextValue());

        // Return the completed view to render on screen
        return convertView;
    }

    /**
     * This uses the same drop-down layout, so the spinner_item resource given to super is not what
     * these rows show.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        // Check if an existing view is being reused, otherwise inflate the view
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        GimDaoObjectViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.autocompletetextview_dropdown_item, parent, false);
            viewHolder = new GimDaoObjectViewHolder();
            viewHolder.text = convertView.findViewById(android.R.id.text1);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (GimDaoObjectViewHolder)convertView.getTag();
        }

        GimDaoObject item = objects.get(position);

        // Populate the data into the template view using the data object
        viewHolder.text.setText(item.getTextValue());

        // Return the completed view to render on screen
        return convertView;
    }

    static class GimDaoObjectViewHolder {
        TextView text;
    }
}
