package gim.androidv2.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import gim.androidv2.R;
import gim.androidv2.business_logic.DowntimeBL;

import java.util.List;

/**
 * Shows each DowntimeBL as a card with its start and end times.
 */
public class DowntimeAdapter extends RecyclerView.Adapter<DowntimeAdapter.DowntimeAdapterViewHolder> {

    private List<DowntimeBL> items;

    final private ItemClickListener listener;

    public DowntimeAdapter(ItemClickListener listener, List<DowntimeBL> items) {
        this.listener = listener;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        int count = 0;
        if (items != null){
            count = items.size();
        }
        return count;
    }

    /**
     * <p>Interface to the listener of the events</p>
     */
    public interface ItemClickListener {
        void onItemClick(View view, int clickedItemIndex);
    }

    /**
     * <p>It is applied the layout to the view holder and the listener of events is launched</p>
     * @param parent ViewGroup
     * @param viewType int
     * @return DowntimeAdapterViewHolder view holder with the layout applied
     */
    @Override
    public DowntimeAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        boolean shouldAttachToParentImmediately = false;
        View view = inflater.inflate(R.layout.list_item_downtime_card, parent, shouldAttachToParentImmediately);
        DowntimeAdapterViewHolder viewHolder = new DowntimeAdapterViewHolder(view);
        view.setOnClickListener(v -> {
            // The position is taken at click time, so it reflects moves since binding. It is
            // NO_POSITION (-1) during a pending layout, and then the tap is ignored.
            int clickedPosition = viewHolder.getAdapterPosition();
            if (clickedPosition == RecyclerView.NO_POSITION) return;
            listener.onItemClick(v, clickedPosition);
        });
        return viewHolder;
    }

    /**
     * <p>Set the data in the component of the layout</p>
     * @param holder DowntimeAdapterViewHolder
     * @param position int
     */
    @Override
    public void onBindViewHolder(DowntimeAdapterViewHolder holder, int position) {
        // Both initDowntime and finalDowntime must be set. A null value throws while binding.
        holder.initialTimeTxt.setText(items.get(position).initDowntime.toDateTimeFormat());
        holder.finalTimeTxt.setText(items.get(position).finalDowntime.toDateTimeFormat());
    }

    /**
     * <p>It set the component of the layout</p>
     */
    static class DowntimeAdapterViewHolder extends RecyclerView.ViewHolder {

        TextView initialTimeTxt;
        TextView finalTimeTxt;

        /**
         * <p>It is created the holder class with the layout associated</p>
         * @param itemView View
         */
        DowntimeAdapterViewHolder(View itemView) {
            super(itemView);
            initialTimeTxt = itemView.findViewById(R.id.initialTimeTxt);
            finalTimeTxt = itemView.findViewById(R.id.finalTimeTxt);
        }
    }

    /**
     * <p>Update the data in the adapter</p>
     * @param data List
     */
    public void updateData(List<DowntimeBL> data){
        // The adapter keeps the caller's list reference and redraws every row. A null list gives
        // zero rows.
        items = data;
        notifyDataSetChanged();
    }

    /**
     * <p>It is recovered the item selected</p>
     * @param clickedItemIndex int
     * @return selecteditem DowntimeBL
     */
    public DowntimeBL getItemSelect(int clickedItemIndex){
        // The index must be inside the current list.
        return items.get(clickedItemIndex);
    }
}
