/*
 * Lists CounterBL entries in a RecyclerView as cards showing each entry's text, valueIni and
 * valueFin, and passes taps to ItemClickListener as a view and adapter position. getItemSelect
 * maps that position back to an entry from the same list used for binding. updateData swaps the
 * list and redraws all rows so the two stay aligned.
 */
package gim.androidv2.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import gim.androidv2.R;
import gim.androidv2.business_logic.CounterBL;

import java.util.List;

public class CounterAdapter extends RecyclerView.Adapter<CounterAdapter.CounterViewHolder> {

    private final ItemClickListener listener;
    private List<CounterBL> items;


    public CounterAdapter(ItemClickListener listener, List<CounterBL> items) {
        this.listener = listener;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of an exception.
        return (this.items != null) ? this.items.size() : 0;
    }

    @Override
    public CounterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_counter_card, parent, false);
        final CounterViewHolder holder = new CounterViewHolder(view);
        view.setOnClickListener(v -> {
            // The position is read at click time, not at bind time, so it stays correct after
            // moves. It is NO_POSITION (-1) while the row is being removed, and then the listener
            // is not called.
            int pos = holder.getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) return;
            listener.onItemClick(v, pos);
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(CounterViewHolder holder, int position) {
        // Every bind sets all three labels, so a recycled card keeps nothing from its previous
        // entry.
        holder.counterTxt.setText(this.items.get(position).text);
        holder.valueTxt.setText(this.items.get(position).valueIni);
        holder.value2Txt.setText(this.items.get(position).valueFin);
    }

    public void updateData(List<CounterBL> items) {
        this.items = items;
        // A full refresh is used because the new list may differ in size and order. Positions
        // given to the listener afterwards index the new list.
        notifyDataSetChanged();
    }

    public CounterBL getItemSelect(int pos) {
        return this.items.get(pos);
    }

    public interface ItemClickListener {
        void onItemClick(View v, int position);
    }

    static class CounterViewHolder extends RecyclerView.ViewHolder {
        TextView counterTxt, valueTxt, value2Txt;

        /**
         * The views are looked up once, when the holder is made, and reused on every bind.
         */
        CounterViewHolder(View v) {
            super(v);
            this.counterTxt = v.findViewById(R.id.counterTxt);
            this.valueTxt = v.findViewById(R.id.valueTxt);
            this.value2Txt = v.findViewById(R.id.value2Txt);
        }
    }
}
