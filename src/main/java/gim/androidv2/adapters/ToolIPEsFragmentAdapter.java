/*
 * Shows a clickable list of EstructuraGuellBE entries, each row displaying the entry's toString
 * text. Clicks are forwarded to the ItemClickListener with the row's adapter position. The owner
 * maps that position back to an entry with getItemSelect, or swaps the whole list with updateData.
 */
package gim.androidv2.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import gim.androidv2.R;
import gim.androidv2.businessentities.EstructuraGuellBE;

import java.util.List;

public class ToolIPEsFragmentAdapter extends RecyclerView.Adapter<ToolIPEsFragmentAdapter.ToolIPEsFragmentAdapterViewHolder> {

    private List<EstructuraGuellBE> items;
    private final ItemClickListener listener;

    public ToolIPEsFragmentAdapter(ItemClickListener listener, List<EstructuraGuellBE> items)
    {
        this.listener = listener;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so nothing is bound until updateData supplies a list.
        if (items != null){
            return items.size();
        }
        return 0;
    }

    @Override
    public ToolIPEsFragmentAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.list_item_tool_ipes, parent, false);
        ToolIPEsFragmentAdapterViewHolder holder = new ToolIPEsFragmentAdapterViewHolder(v);

        // Attached once per created holder, and the position is read at click time, so it stays
        // correct after the holder is rebound to another row.
        v.setOnClickListener(view -> {
            int pos = holder.getAdapterPosition();
            listener.onItemClick(view, pos);
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(ToolIPEsFragmentAdapterViewHolder holder, int position) {
        holder.textTxt.setText(items.get(position).toString());
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Replaces the list reference and redraws every row; no per-item diff is computed.
     */
    public void  updateData(List<EstructuraGuellBE> newItems){
        items = newItems;
        notifyDataSetChanged();
    }

    static class ToolIPEsFragmentAdapterViewHolder extends RecyclerView.ViewHolder {

        TextView textTxt;

        ToolIPEsFragmentAdapterViewHolder(View v) {
            super(v);
            textTxt = v.findViewById(R.id.textTxt);
        }
    }

    /**
     * Indexes the current list, so the position must refer to the list that was on screen when the
     * row was clicked.
     */
    public EstructuraGuellBE getItemSelect(int position) {
        return this.items.get(position);
    }
}
