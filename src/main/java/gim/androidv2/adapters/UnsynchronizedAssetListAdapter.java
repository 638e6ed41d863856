/*
 * Lists UnsynchronizedAssetListBL entries, each row showing description, tag, DNI and message, and
 * forwards row clicks with their adapter position to the ItemClickListener. The owner maps a
 * position back to its entry with getItemSelect, and replaces the whole list with updateData,
 * which redraws every row.
 */
package gim.androidv2.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import gim.androidv2.R;
import gim.androidv2.business_logic.UnsynchronizedAssetListBL;

import java.util.List;

public class UnsynchronizedAssetListAdapter extends RecyclerView.Adapter<UnsynchronizedAssetListAdapter.UnsynchronizedAssetListAdapterViewHolder> {

    private List<UnsynchronizedAssetListBL> items;
    private final UnsynchronizedAssetListAdapter.ItemClickListener listener;

    public UnsynchronizedAssetListAdapter(ItemClickListener listener, List<UnsynchronizedAssetListBL> items)
    {
        this.listener = listener;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // A null list shows nothing rather than failing, until updateData supplies a list.
        if (items != null){
            return items.size();
        }
        return 0;
    }

    @Override
    public UnsynchronizedAssetListAdapter.UnsynchronizedAssetListAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.list_item_unsynchronized_asset_list, parent, false);
        UnsynchronizedAssetListAdapter.UnsynchronizedAssetListAdapterViewHolder holder = new UnsynchronizedAssetListAdapter.UnsynchronizedAssetListAdapterViewHolder(v);

        // Attached once per holder, and the position is read at click time, so it matches
        // whichever entry the recycled holder shows.
        v.setOnClickListener(view -> {
            int pos = holder.getAdapterPosition();
            listener.onItemClick(view, pos);
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(UnsynchronizedAssetListAdapter.UnsynchronizedAssetListAdapterViewHolder holder, int position) {
        // All four fields are set on every bind, so a recycled row never keeps text from its
        // previous entry.
        holder.descriptionTxt.setText(items.get(position).description);
        holder.tagTxt.setText(items.get(position).tag);
        holder.DNITxt.setText(items.get(position).DNI);
        holder.messageTxt.setText(items.get(position).message);
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    public void updateData(List<UnsynchronizedAssetListBL> newItems)
    {
        items = newItems;
        notifyDataSetChanged();
    }

    /**
     * Caches the four TextViews of list_item_unsynchronized_asset_list so that binding needs no
     * repeated lookups.
     */
    static class UnsynchronizedAssetListAdapterViewHolder extends RecyclerView.ViewHolder {

        TextView descriptionTxt;
        TextView tagTxt;
        TextView DNITxt;
        TextView messageTxt;

        UnsynchronizedAssetListAdapterViewHolder(View v) {
            super(v);
            descriptionTxt = v.findViewById(R.id.descriptionTxt);
            tagTxt = v.findViewById(R.id.tagTxt);
            DNITxt = v.findViewById(R.id.DNITxt);
            messageTxt = v.findViewById(R.id.messageTxt);
        }
    }

    /**
     * Indexes the current list, so a position taken before updateData may point to a different
     * entry afterwards.
     */
    public UnsynchronizedAssetListBL getItemSelect(int position) {
        return this.items.get(position);
    }
}
