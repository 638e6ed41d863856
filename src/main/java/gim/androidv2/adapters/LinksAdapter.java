/*
 * Shows a list of LinksBL entries, one text row per entry, displaying each entry's file field. A
 * tap passes the view and its adapter position to an ItemClickListener, and the caller uses that
 * position with getItemSelect to get the entry's link.
 */
package gim.androidv2.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import gim.androidv2.R;
import gim.androidv2.business_logic.LinksBL;

import java.util.List;

public class LinksAdapter extends RecyclerView.Adapter<LinksAdapter.EnlacesAdapterViewHolder> {

    /**
     * May be null, which getItemCount treats as an empty list. updateData replaces it whole.
     */
    private List<LinksBL> items;
    private final ItemClickListener listener;

    public LinksAdapter(ItemClickListener listener, List<LinksBL> items) {
        this.listener = listener;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        if (items != null) {
            return items.size();
        } else {
            return 0;

        }
    }

    @Override
    public EnlacesAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        final LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        final View view = layoutInflater.inflate(R.layout.list_item_link, parent, false);
        // The click listener is attached once per created view, not in onBindViewHolder, so
        // recycled rows never register it twice.
        final EnlacesAdapterViewHolder holder = new EnlacesAdapterViewHolder(view);

        // Listener para el click
        view.setOnClickListener(v -> {
            // The position is read at click time. It is RecyclerView.NO_POSITION (-1) while
            // the list is being rebuilt, and then the tap is ignored.
            final int position = holder.getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) return;
            listener.onItemClick(v, position);
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(EnlacesAdapterViewHolder holder, int position) {

        final LinksBL items = this.items.get(position);

        // The row shows only file. The link is read later through getItemSelect.
        holder.url.setText(items.file);
    }

    public void updateData(List<LinksBL> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public String getItemSelect(int position){
        // The position must be valid in the current list, e.g. the one the click listener reports.
        // An index past the end throws IndexOutOfBoundsException.
        return this.items.get(position).link;
    }

    static class EnlacesAdapterViewHolder extends RecyclerView.ViewHolder {
        TextView url;

        EnlacesAdapterViewHolder(View itemView) {
            super(itemView);

            url = itemView.findViewById(R.id.url);
        }
    }

    public interface ItemClickListener {
        void onItemClick(View view, int pos);
    }

}
