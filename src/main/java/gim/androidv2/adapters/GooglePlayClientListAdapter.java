package gim.androidv2.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import gim.androidv2.R;

/**
 * Shows a string array of client names. A click reports the row's position to the listener.
 */
public class GooglePlayClientListAdapter extends RecyclerView.Adapter<GooglePlayClientListAdapter.ViewHolder> {

    private final String[] clientList;

    final private ItemClickListener listener;

    /**
     *
     * @param listener ItemClickListener
     * @param clientList String[]
     */
    public GooglePlayClientListAdapter(ItemClickListener listener, String[] clientList) {
        // The array is kept as given, not copied. It must not be null, since getItemCount reads
        // its length.
        this.clientList = clientList;
        this.listener = listener;
    }

    /**
     * <p>Interface to the listener of the events</p>
     */
    public interface ItemClickListener {
        void onItemClick(View view, int clickedItemIndex);
    }

    /**
     * <p>Provide a reference to the views for each data item</p>
     * Complex data items may need more than one view per item, and
     * you provide access to all the views for a data item in a view holder
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView textView;

        public ViewHolder(View view) {
            super(view);
            textView = view.findViewById(R.id.client);
        }

        public TextView getTextView() {
            return textView;
        }
    }

    /**
     * <p>Create new views (invoked by the layout manager)</p>
     * @param viewGroup ViewGroup
     * @param viewType int
     * @return ViewHolder view holder with the layout applied
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View v = LayoutInflater
                .from(viewGroup.getContext())
                .inflate(R.layout.client_list_item, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(v);
        // The position is read at click time. It may be NO_POSITION (-1) while a layout is
        // pending.
        v.setOnClickListener(clickedView -> {
            int clickedPosition = viewHolder.getAdapterPosition();
            listener.onItemClick(clickedView, clickedPosition);
        });
        return viewHolder;
    }

    /**
     * <p>Set the data in the component of the layout</p>
     * @param viewHolder ViewHolder
     * @param position int
     */
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        viewHolder.getTextView().setText(clientList[position]);
    }

    /**
     * <p>Return the size of your dataset (invoked by the layout manager)</p>
     * @return int getItemCount size of the items processed
     */
    @Override
    public int getItemCount() {
        // Rows map one-to-one to array entries.
        return clientList.length;
    }

    /**
     * <p>It is recovered the item selected</p>
     * @param clickedItemIndex int
     * @return selecteditem String
     */
    public String getItemSelect(int clickedItemIndex){
        // The index must be inside the array. A -1 from a click during layout would throw.
        return clientList[clickedItemIndex];
    }


}
