package gim.androidv2.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import gim.androidv2.R;
import gim.androidv2.business_logic.EPIToolBL;

import java.util.List;

/**
 * Shows EPI tools with a checkbox each. The checked state is stored in the items, not in the
 * views.
 */
public class EPIsAdapter extends RecyclerView.Adapter<EPIsAdapter.EpisAdapterViewHolder> {

    private List<EPIToolBL> items;

    final private ItemClickListener listener;

    public EPIsAdapter(ItemClickListener listener, List<EPIToolBL> items) {
        this.listener = listener;
        this.items = items;
    }

    @Override
    public int getItemCount() {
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
     * @return EpisAdapterViewHolder view holder with the layout applied
     */
    @Override
    public EPIsAdapter.EpisAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        boolean shouldAttachToParentImmediately = false;
        View view = inflater.inflate(R.layout.list_item_epis_card, parent, shouldAttachToParentImmediately);
        EpisAdapterViewHolder viewHolder = new EpisAdapterViewHolder(view);
        // Only the checkbox reacts to clicks. Tapping elsewhere on the row does nothing.
        viewHolder.checkChk.setOnClickListener(v -> {
            int clickedPosition = viewHolder.getAdapterPosition();
            if (clickedPosition == RecyclerView.NO_POSITION) return;
            // The new state is written to the model before the listener runs, so the listener sees
            // it and a later rebind shows the same tick.
            items.get(clickedPosition).check = viewHolder.checkChk.isChecked();
            listener.onItemClick(v, clickedPosition);
        });
        return viewHolder;
    }

    /**
     * <p>Set the data in the component of the layout</p>
     * @param holder EpisAdapterViewHolder
     * @param position int
     */
    @Override
    public void onBindViewHolder(EPIsAdapter.EpisAdapterViewHolder holder, int position) {
        String epiText;
        // Required items are prefixed, so "Gloves" is shown as "(*) Gloves".
        if (items.get(position).required)
            epiText = "(*) " + items.get(position).descrip;
        else
            epiText = items.get(position).descrip;
        holder.epiTxt.setText(epiText);
        // The state is always set from the model, so a recycled view never keeps another row's
        // tick.
        holder.checkChk.setChecked(items.get(position).check);
    }

    /**
     * <p>It set the component of the layout</p>
     */
    static class EpisAdapterViewHolder extends RecyclerView.ViewHolder {

        TextView epiTxt;
        CheckBox checkChk;

        /**
         * <p>It is created the holder class with the layout associated</p>
         * @param itemView View
         */
        EpisAdapterViewHolder(View itemView) {
            super(itemView);
            epiTxt = itemView.findViewById(R.id.epiTxt);
            checkChk = itemView.findViewById(R.id.checkChk);
        }
    }

    /**
     * <p>Update the data in the adapter</p>
     * @param data List
     */
    public void updateData(List<EPIToolBL> data){
        // The adapter keeps the caller's list reference. A null list gives zero rows.
        this.items = data;
        notifyDataSetChanged();
    }

    public EPIToolBL getItemSelect(int clickedItemIndex){
        return items.get(clickedItemIndex);
    }

}
