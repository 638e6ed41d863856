/*
 * A RecyclerView adapter that shows one card per AssetBL, with its tag and description on one line
 * and its DNI on another. A tap hands the live adapter position to ItemClickListener, and
 * getItemSelect maps that position back to the asset. updateData replaces the backing list and
 * redraws all cards.
 */
package gim.androidv2.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import gim.androidv2.R;
import gim.androidv2.business_logic.AssetBL;

import java.util.List;

public class SelectionAssetAdapter extends RecyclerView.Adapter<SelectionAssetAdapter.SelectionAssetViewHolder> {

    private final ItemClickListener listener;
    private List<AssetBL> items;

    public SelectionAssetAdapter(ItemClickListener listener, List<AssetBL> items){
        this.listener = listener;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        if (items != null){
            return items.size();
        }
        return 0;
    }

    @Override
    public SelectionAssetViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.list_item_selection_asset_card, parent, false);
        SelectionAssetViewHolder viewHolder = new SelectionAssetViewHolder(view);
        // Reads the position when the tap happens, because a recycled holder may now show another
        // item; a holder already removed from the adapter gives NO_POSITION, and the tap is
        // dropped.
        view.setOnClickListener(v -> {
            int pos = viewHolder.getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) return;
            listener.onItemClick(v,pos);
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(SelectionAssetViewHolder holder, int position) {

        // Builds the label from tag and description; for example tag "P1" and description "Pump"
        // give "[P1] Pump".
        String description = "[" + items.get(position).tag + "] " + items.get(position).description;
        holder.descriptionTxt.setText(description);

        holder.dniTxt.setText(items.get(position).DNI);

    }

    static class SelectionAssetViewHolder extends  RecyclerView.ViewHolder {

        TextView descriptionTxt;
        TextView dniTxt;

        SelectionAssetViewHolder(View itemView) {
            super(itemView);
            descriptionTxt = itemView.findViewById(R.id.descriptionTxt);
            dniTxt = itemView.findViewById(R.id.dniTxt);
        }
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Keeps the caller's list reference; a null list makes getItemCount return 0.
     */
    public void updateData(List<AssetBL> updateItem){
        this.items = updateItem;
        notifyDataSetChanged();
    }

    /**
     * Indexes into the current list, so it must be called with a position from that list.
     */
    public AssetBL getItemSelect(int position){
        return items.get(position);
    }
}
