/*
 * Lists ReferenceData entries as "reference - description" lines with alternating background
 * colours, and reports taps to an ItemClickListener by adapter position. The caller turns that
 * position back into an entry with getItemSelect. updateData swaps in a new list and redraws every
 * row.
 */
package gim.androidv2.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.business_logic.ReferenceData;

import java.util.List;

public class ReferenceDataAdapter extends RecyclerView.Adapter<ReferenceDataAdapter.ReferenceDataAdapterViewHolder> {
    private List<ReferenceData> items;
    private final ItemClickListener listener;
    /**
     * The colours are resolved once from ValoresGenerales.appContext when the adapter is built, so
     * that context must already be set.
     */
    private final int[] colors = {
            ContextCompat.getColor(ValoresGenerales.appContext, R.color.solid_blanco),
            ContextCompat.getColor(ValoresGenerales.appContext, R.color.celesteclaro)
    };

    public ReferenceDataAdapter(ItemClickListener listener, List<ReferenceData> items) {
        this.listener = listener;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        if (items != null)
            return items.size();
        else
            return 0;
    }

    @Override
    public ReferenceDataAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_reference_data, parent, false);
        final ReferenceDataAdapterViewHolder holder = new ReferenceDataAdapterViewHolder(view);

        // The position is read from the holder at tap time, so it matches the row currently bound.
        // It is passed on without a check, even when it is NO_POSITION.
        view.setOnClickListener(view1 -> {
            int position = holder.getAdapterPosition();
            listener.onItemClick(view1, position);
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(ReferenceDataAdapterViewHolder holder, int position) {
        String reference = items.get(position).getReference() + " - " + items.get(position).getDescription();
        holder.referenceTxt.setText(reference);
        // Even positions take the first colour and odd ones the second; for example position 5
        // gives 5 % 2 = 1.
        int colorIndex = position % colors.length;
        holder.referenceTxt.setBackgroundColor(colors[colorIndex]);
    }

    public void updateData(List<ReferenceData> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * The position must be within the current list, or get throws.
     */
    public ReferenceData getItemSelect(int position) {
        return items.get(position);
    }

    public interface ItemClickListener {
        void onItemClick(View v, int position);
    }

    static class ReferenceDataAdapterViewHolder extends RecyclerView.ViewHolder {
        TextView referenceTxt;

        ReferenceDataAdapterViewHolder(View itemView) {
            super(itemView);
            referenceTxt = itemView.findViewById(R.id.referenceTxt);
        }
    }
}
