/*
 * Lists the machines of a maintenance as cards, each with "[dni] descrip", its denom text and a
 * notice when no work has been registered. A row click is passed to the ItemClickListener with the
 * adapter position, and the caller can map it back to the entity through getItemSelect. updateData
 * swaps the whole list and redraws it.
 */
package gim.androidv2.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.business_logic.MantenDetailBL;

import java.util.List;

public class MantenDetailAdapter extends RecyclerView.Adapter<MantenDetailAdapter.mantenDetailAdapterHolder> {

    private List<MantenDetailBL> items;
    private final ItemClickListener listener;

    public MantenDetailAdapter(ItemClickListener listener, List<MantenDetailBL> items) {
        this.listener = listener;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        if (items != null) return items.size();
        return 0;
    }

    @NonNull
    @Override
    public mantenDetailAdapterHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.list_item_manten_detail_card, parent, false);
        mantenDetailAdapterHolder holder = new mantenDetailAdapterHolder(view);
        // The listener is attached once, at creation, and reads the holder's position at click
        // time; clicks on rows at NO_POSITION are skipped.
        view.setOnClickListener(view1 -> {
            int position = holder.getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) return;
            listener.onItemClick(view1, position);
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull mantenDetailAdapterHolder holder, int position) {
        // For dni 12 and descrip Pump the label is "[12] Pump".
        String nombreMaquina = "[" + items.get(position).dni + "]" + " " + items.get(position).descrip;
        holder.maquinaTxt.setText(nombreMaquina);
        holder.denomTxt.setText(items.get(position).denom);

        // Both branches set visibility because holders are recycled; without the GONE branch a row
        // with hours registered could keep the notice shown for an earlier row.
        if (items.get(position).hasHOper) {
            holder.hasHOperTxt.setVisibility(View.GONE);
        } else {
            holder.hasHOperTxt.setVisibility(View.VISIBLE);
            holder.hasHOperTxt.setText(ValoresGenerales.appContext.getString(R.string.str_no_registro_trabajo));
        }
    }

    public void updateData(List<MantenDetailBL> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * The index must be in range of the current list, or List.get throws, so positions should come
     * from the same list the click was reported against.
     */
    public MantenDetailBL getItemSelect(int posicion) {
        return items.get(posicion);
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    static class mantenDetailAdapterHolder extends RecyclerView.ViewHolder {
        TextView maquinaTxt;
        TextView denomTxt;
        TextView hasHOperTxt;

        mantenDetailAdapterHolder(View v) {
            super(v);
            maquinaTxt = v.findViewById(R.id.maquinaTxt);
            denomTxt = v.findViewById(R.id.denomTxt);
            hasHOperTxt = v.findViewById(R.id.hasHOperTxt);
        }
    }
}
