/*
 * Lists EPIToolBL entries as cards showing each entry's descrip text and forwards row clicks, with
 * their adapter position, to the ItemClickListener. getItemSelect turns that position back into an
 * entry from the current list, and updateData replaces the list and rebinds all rows.
 */
package gim.androidv2.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import gim.androidv2.R;
import gim.androidv2.business_logic.EPIToolBL;

import java.util.List;

public class ToolsAdapter  extends RecyclerView.Adapter<ToolsAdapter.ToolsAdapterViewHolder> {

    private List<EPIToolBL> items;
    private final ItemClickListener listener;

    public ToolsAdapter(ItemClickListener listener, List<EPIToolBL> items)
    {
        this.listener = listener;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no card is bound until updateData supplies a list.
        if (items != null){
            return items.size();
        }
        return 0;
    }

    @Override
    public ToolsAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.list_item_tool_card, parent, false);
        ToolsAdapterViewHolder holder = new ToolsAdapterViewHolder(v);

        // The position is looked up on each click rather than captured here, since the holder is
        // reused for other rows.
        v.setOnClickListener(view -> {
            int pos = holder.getAdapterPosition();
            listener.onItemClick(view, pos);
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ToolsAdapterViewHolder holder, int position) {
        holder.toolTxt.setText(items.get(position).descrip);
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Swaps in the new list and calls notifyDataSetChanged so every visible card is rebound.
     */
    public void  updateData(List<EPIToolBL> newItems){
        items = newItems;
        notifyDataSetChanged();
    }

    static class ToolsAdapterViewHolder extends RecyclerView.ViewHolder {

        TextView toolTxt;

        ToolsAdapterViewHolder(View v) {
            super(v);
            toolTxt = v.findViewById(R.id.toolTxt);
        }
    }

    public EPIToolBL getItemSelect(int position) {
        return this.items.get(position);
    }
}
