/*
 * Shows OperAcompananteBE entries in a RecyclerView as cards with each entry's name, and reports
 * taps through ItemClickListener as a view and adapter position. The caller maps that position
 * back to an entry with getItemSelect, which reads the same list used for binding. updateData
 * replaces that list and redraws every row, so positions and entries stay in step.
 */
package gim.androidv2.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import gim.androidv2.R;
import gim.androidv2.businessentities.OperAcompananteBE;

import java.util.List;

public class CompanionWorkerAdapter extends RecyclerView.Adapter<CompanionWorkerAdapter.CompanionWorkerAdapterViewHolder> {

    private final ItemClickListener listener;
    private List<OperAcompananteBE> items;


    public CompanionWorkerAdapter(ItemClickListener listener, List<OperAcompananteBE> items) {
        this.listener = listener;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the list shows empty rather than failing.
        return (this.items != null) ? this.items.size() : 0;
    }

    @Override
    public CompanionWorkerAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the returned row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_acompanantes_card, parent, false);
        final CompanionWorkerAdapterViewHolder holder = new CompanionWorkerAdapterViewHolder(view);
        // The click handler is attached once per holder and reads the position only at click time,
        // so it follows moves and rebinds. A tap while the position is NO_POSITION (-1) is
        // ignored.
        view.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) return;
            listener.onItemClick(v, pos);
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(CompanionWorkerAdapterViewHolder holder, int position) {
        // position is supplied by RecyclerView within 0 to getItemCount() - 1, so items is
        // non-null and the index is in range here.
        holder.companionWorkerTxt.setText(this.items.get(position).getNombre());
    }

    public void updateData(List<OperAcompananteBE> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public OperAcompananteBE getItemSelect(int pos) {
        return this.items.get(pos);
    }

    public interface ItemClickListener {
        void onItemClick(View v, int position);
    }

    static class CompanionWorkerAdapterViewHolder extends RecyclerView.ViewHolder {
        TextView companionWorkerTxt;

        CompanionWorkerAdapterViewHolder(View v) {
            super(v);
            this.companionWorkerTxt = v.findViewById(R.id.companionWorkerTxt);
        }
    }
}
