/*
 * A RecyclerView adapter that shows one card per SCSBL, with symptom, cause and solution each on
 * its own tagged line. A card tap is passed to ItemClickListener as an adapter position, which the
 * caller turns back into an item with getItemSelect. updateData swaps the list reference and
 * redraws every card.
 */
package gim.androidv2.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import gim.androidv2.R;
import gim.androidv2.business_logic.SCSBL;

import java.util.List;

public class SCSAdapter extends RecyclerView.Adapter<SCSAdapter.SCSViewHolder>{

private final ItemClickListener listener;
/**
 * May be null, in which case the adapter reports no items.
 */
private List<SCSBL> items;

    public SCSAdapter(ItemClickListener listener, List<SCSBL> items){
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
    public SCSViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.list_item_scs_card, parent, false);
        SCSViewHolder viewHolder = new SCSViewHolder(view);
        // Position is read at click time because holders are recycled; it is
        // RecyclerView.NO_POSITION (-1) if the item left the adapter first, and then the tap is
        // ignored.
        view.setOnClickListener(v -> {
            int pos = viewHolder.getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) return;
            listener.onItemClick(v,pos);
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(SCSViewHolder holder, int position) {
        // Each line gets a bracketed prefix; for example causa "X" is shown as "[C] - X".
        String sintoma = "[S] - " + items.get(position).sintoma;
        holder.sintomaTxt.setText(sintoma);

        String causa = "[C] - " + items.get(position).causa;
        holder.causaTxt.setText(causa);

        String solucion = "[S] - " + items.get(position).solucion;
        holder.solucionTxt.setText(solucion);
    }

    /**
     * Looks up the three TextViews once per inflated card so that binding does not search the view
     * tree again.
     */
    static class SCSViewHolder extends  RecyclerView.ViewHolder {

        TextView sintomaTxt;
        TextView causaTxt;
        TextView solucionTxt;

        SCSViewHolder(View itemView) {
            super(itemView);

            sintomaTxt = itemView.findViewById(R.id.sintomaTxt);
            causaTxt = itemView.findViewById(R.id.causaTxt);
            solucionTxt = itemView.findViewById(R.id.solucionTxt);

        }
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Stores the given list itself, not a copy, and rebinds everything. A null list shows as
     * empty.
     */
    public void updateData(List<SCSBL> updateItem){
        this.items = updateItem;
        notifyDataSetChanged();
    }

    /**
     * Expects a position taken from the current list, for example one passed to onItemClick; a
     * position out of range makes List.get throw.
     */
    public SCSBL getItemSelect(int position){
        return items.get(position);
    }
}
